/*
 * Shows a bottom-anchored dialog for editing the remark on one or more notes. Callers set the
 * public NoteInfos list and EditType before show, which joins their contents and remarks into the
 * two text fields. Done writes the typed remark to each note: EditType 0 stores it via
 * NoteManager.put, and 1 also stamps the current date and uses NoteManager.update. A
 * "broadcast_read_data_chg" broadcast follows. dismiss calls the callback's Reload whenever one is
 * set.
 */
package com.norrobex.notes;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup.LayoutParams;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.norrobex.protocol.data.NoteInfo;
import com.norrobex.util.ToastUtil;
import com.evrotia.zeroreader.R;

import java.util.Date;
import java.util.List;

public class NodeEditDialog extends Dialog implements View.OnClickListener {

	private Context mContext;
	private View layout;
	private ImageView back;
	private Button btnDone;
	private LayoutInflater inflater;
	private EditText noteRemark;
	private TextView noteContent;
	public List<NoteInfo> NoteInfos;
	public int EditType;
	private NodeEditCallback callback;
	private TextView tvTitle;
	/**
	 * Static, so it is shared by all instances: while any dialog is showing, show on another one
	 * does nothing until dismiss or detach clears it.
	 */
	private static boolean shown = false;

	public NodeEditDialog(Context context) {
		super(context, R.style.dialog_tran);
		this.mContext = context;
		init();
	}

	private void init() {
		getWindow().setGravity(Gravity.BOTTOM);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		inflater = LayoutInflater.from(getContext());
		layout = inflater.inflate(R.layout.notes_edit_layout, null);
		LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(LayoutParams.FILL_PARENT, LayoutParams.FILL_PARENT);
		back = (ImageView) layout.findViewById(R.id.category_back);
		back.setOnClickListener(this);
		tvTitle = (TextView) layout.findViewById(R.id.tvTitle);
		tvTitle.setOnClickListener(this);
		btnDone = (Button) layout.findViewById(R.id.btnDone);
		btnDone.setOnClickListener(this);
		noteRemark = (EditText) layout.findViewById(R.id.note_remark);
		noteContent = (TextView) layout.findViewById(R.id.note_content);
		setContentView(layout);
		WindowManager.LayoutParams winParams = getWindow().getAttributes();
		winParams.width = LayoutParams.FILL_PARENT;
		winParams.height = LayoutParams.FILL_PARENT;
	}

	@Override
	public void onClick(View v) {
		if (v == back || v == tvTitle) {
			this.dismiss();
		} else if (v == btnDone) {
			// Any other EditType saves nothing but still broadcasts, toasts and dismisses.
			if (EditType == 0) {
				for (NoteInfo ni : NoteInfos) {
					// Every note in the list receives the same remark text.
					ni.setRemark(noteRemark.getText().toString());
					NoteManager.put(ni);
				}
			} else if (EditType == 1) {
				for (NoteInfo ni : NoteInfos) {
					ni.setNoteDate(new Date());
					ni.setRemark(noteRemark.getText().toString());
					NoteManager.update(ni);
				}
			}
			mContext.sendBroadcast(new Intent("broadcast_read_data_chg"));
			ToastUtil.showLong(mContext, "保存成功");
			this.dismiss();
		}
	}

	@Override
	public void show() {
		if (!shown) {
			String noteStr = "";
			String remarkStr = "";
			// A null list leaves both fields empty; null remarks are skipped, e.g. remarks "a" and
			// null give "a".
			if (NoteInfos != null) {
				for (NoteInfo n : NoteInfos) {
					noteStr += n.getContent();
					if (n.getRemark() != null) {
						remarkStr += n.getRemark();
					}
				}
			}
			// Each "§" becomes a line break followed by four tabs.
			noteContent.setText(noteStr.replace("§", "\n\t\t\t\t"));
			noteRemark.setText(remarkStr);
			// Places the cursor at the end of the existing remark.
			noteRemark.setSelection(remarkStr.length());
			shown = true;
			super.show();
		}
	}

	@Override
	public void dismiss() {
		shown = false;
		super.dismiss();
		if (callback != null) {
			callback.Reload();
		}
	}

	@Override
	public void onDetachedFromWindow() {
		// Also cleared here so a dialog removed without dismiss does not block later ones.
		shown = false;
		super.onDetachedFromWindow();
	}

	public interface NodeEditCallback {
		public void Reload();
	}

	public void setCallback(NodeEditCallback callback) {
		this.callback = callback;
	}

}
