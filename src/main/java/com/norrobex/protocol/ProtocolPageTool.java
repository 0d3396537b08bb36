package com.norrobex.protocol;

import android.app.Activity;
import android.content.DialogInterface;
import android.graphics.Paint;
import android.widget.Toast;

import com.norrobex.IBookActivityBase;
import com.norrobex.net.IRequstListenser;
import com.norrobex.net.Request;
import com.norrobex.protocol.control.IControl;
import com.norrobex.protocol.control.baseControl.BCHyperlink;
import com.norrobex.protocol.control.baseControl.BCText;
import com.norrobex.protocol.control.otherControl.OCCommonPage;
import com.norrobex.protocol.control.otherControl.OCPopupPage;
import com.norrobex.protocol.control.otherControl.OCToast;
import com.norrobex.stat.Static;
import com.norrobex.util.Measurement;
import com.norrobex.view.ProtocolView;
import com.evrotia.zeroreader.R;

import java.util.ArrayList;
import java.util.List;

/**
 * Carries out a server order: a link such as "...?funid=N&..." that a page, a dialog button or a
 * list item holds. The order is sent to the server; its reply goes to the caller's listener, or,
 * without one, is shown on the calling screen (a toast, or a popup page in a tip dialog).
 */
public class ProtocolPageTool {

	public static void handleServerOrder(IBookActivityBase context, DialogInterface dialog,
			String order, int funid, Static stat) {
		handleServerOrder(context, dialog, null, order, funid, null, null, stat);
	}

	public static void handleServerOrder(IBookActivityBase context, DialogInterface dialog,
			IRequstListenser listener, String order, int funid, Static stat) {
		handleServerOrder(context, dialog, listener, order, funid, null, null, stat);
	}

	/**
	 * @param dialog the dialog the order came from, if any (its listener closes it)
	 * @param funid the function number of the calling page; a popup page in the reply is shown
	 *            under it
	 * @param postKeys names of the values posted with the order (may be null)
	 * @param stat where the tap came from; kept for the screen an order opens (none is opened
	 *            here yet: the screens are not in the build)
	 */
	public static void handleServerOrder(IBookActivityBase context, DialogInterface dialog,
			IRequstListenser listener, String order, int funid, String[] postKeys,
			String[] postValues, Static stat) {
		if (order == null || order.length() == 0) {
			return;
		}
		Request request = new Request(order);
		if (postKeys != null) {
			for (int i = 0; i < postKeys.length; i++) {
				request.setPostData(postKeys[i], postValues[i]);
			}
		}
		if (listener == null) {
			listener = new ReplyOnScreen(context, funid);
		}
		// The request keeps its listener, so a listener made here lives until the reply.
		request.setRequestCallBack(listener, true);
		request.postItSelf();
	}

	/**
	 * Builds the view of a server page, to be shown inside a tip dialog.
	 */
	public static ProtocolView handleControlPage(IBookActivityBase context, OCPopupPage page) {
		if (page == null) {
			return null;
		}
		layout(page, Measurement.screenWidth);
		return new ProtocolView(context, page, page.getFunid());
	}

	/**
	 * Lays the page's texts and links out for ProtocolView: each one's lines, broken where the
	 * width (less a margin each side) ends, under the one before; then the page's size.
	 */
	private static void layout(OCCommonPage page, int width) {
		Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
		int margin = width / 20, y = margin;
		for (IControl control : page.getControls()) {
			String value;
			int size;
			if (control instanceof BCText) {
				value = ((BCText) control).getValue();
				size = ((BCText) control).getFontsize();
			} else if (control instanceof BCHyperlink) {
				value = ((BCHyperlink) control).getValue();
				size = ((BCHyperlink) control).getFontsize();
			} else {
				continue;
			}
			paint.setTextSize(size);
			List<String> lines = new ArrayList<String>();
			for (int i = 0; i < value.length();) {
				int n = paint.breakText(value, i, value.length(), true, width - 2 * margin, null);
				lines.add(value.substring(i, i + n));
				i += n;
			}
			int[][] locations = new int[lines.size()][];
			for (int i = 0; i < locations.length; i++) {
				y += size;
				locations[i] = new int[] { margin, y, (int) paint.measureText(lines.get(i)) };
				y += size / 2;
			}
			if (control instanceof BCText) {
				((BCText) control).subStrings = lines.toArray(new String[0]);
				((BCText) control).subStringLocations = locations;
			} else {
				((BCHyperlink) control).subStrings = lines.toArray(new String[0]);
				((BCHyperlink) control).subStringLocations = locations;
			}
		}
		page.maxWidth = width;
		page.contentHeight = y + margin;
	}

	/** Shows a reply on the screen that sent the order. */
	private static class ReplyOnScreen implements IRequstListenser {
		private final IBookActivityBase context;
		private final int funid;

		ReplyOnScreen(IBookActivityBase context, int funid) {
			this.context = context;
			this.funid = funid;
		}

		public boolean isRecycle() {
			return context.getContextActivity().isFinishing();
		}

		public void handleData(Request request, final IControl control) {
			final Activity activity = context.getContextActivity();
			activity.runOnUiThread(new Runnable() {
				public void run() {
					if (30001 == control.getType()) {
						OCToast toast = (OCToast) control;
						Toast.makeText(activity, toast.getMsg(), toast.getShowTime()).show();
					} else if (30002 == control.getType()) {
						OCPopupPage pop = (OCPopupPage) control;
						ProtocolView pv = handleControlPage(context, pop);
						context.showTipDialog(funid, pv, "", pop.getTitle(), pop.getLstr(),
								pop.getRstr(), pop.getLaction(), pop.getRaction());
					}
				}
			});
		}

		public void error(Request request) {
			notNetConnection(request);
		}

		public void notNetConnection(Request request) {
			final Activity activity = context.getContextActivity();
			activity.runOnUiThread(new Runnable() {
				public void run() {
					Toast.makeText(activity, R.string.no_net, Toast.LENGTH_SHORT).show();
				}
			});
		}

		public void finish(Request request) {
		}
	}
}
