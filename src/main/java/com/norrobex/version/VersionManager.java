/*
 * Checks the server for a newer app version and reacts to the answer. start posts a type-11
 * request with this object as its callback. handleData receives the matching VersionInfo and
 * passes its action, message and download URL to doBussiness, which decides on the UI thread
 * whether to show a toast or the download dialog and records the outcome in the static need2update
 * flag. The same object also listens to the tip dialog built by showUpdateTip: it saves the
 * checkbox choice and broadcasts the stored download URL when the confirm button is pressed.
 * checkUpdateCycle keeps the date of the last check in local preferences.
 */
package com.norrobex.version;

import android.app.Activity;
import android.app.Dialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Color;
import android.net.Uri;
import android.util.Log;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.norrobex.IBookActivityBase;
import com.norrobex.download.UpdateManager;
import com.norrobex.net.IRequstListenser;
import com.norrobex.net.Request;
import com.norrobex.net.RequestManager;
import com.norrobex.preferences.LocalSettingPreference;
import com.norrobex.protocol.control.IControl;
import com.norrobex.protocol.control.otherControl.VersionInfo;
import com.norrobex.util.RegularUtil;
import com.norrobex.view.dialog.IDialogListener;
import com.evrotia.zeroreader.R;

import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;

/**
 * 版本管理器
 * 
 */
public class VersionManager implements IRequstListenser, IDialogListener, View.OnClickListener {

    /**
     * Activity taken from the IBookActivityBase passed in; showUpdateTip casts it back to
     * IBookActivityBase, so it must implement that interface.
     */
    private Activity context;
    /**
     * True for a check the user started: it shows the start toast and lets action 3 report its
     * message. False is the quiet check, which opens a dialog only when a URL is present.
     */
    private boolean isUser;
    /**
     * Checkbox state in the tip dialog; it is loaded from the checkforupdate preference and
     * written back on any dialog button press.
     */
    private boolean mIsCheckFlag = false;
    /**
     * Checkbox icon, assigned only by showUpdateTip; onClick(View) dereferences it, so it is valid
     * only after the tip dialog has been built.
     */
    private ImageView isCheck = null;
    /**
     * Static, so the last result is shared by every instance; it is true after an action-2 answer
     * and false after the other handled answers.
     */
    public static boolean need2update = false;
    /**
     * Download URL of the last answer, read when the tip dialog's confirm button broadcasts it.
     */
    private String realUrl;

    private void notifyUpdate(boolean isNew) {
    	need2update = isNew;
    }
    
    public VersionManager(IBookActivityBase context, boolean isUser) {
        this.context = context.getContextActivity();
        this.isUser = isUser;
    }

    /**
     * Request id 11 must match the type that handleData accepts; with isUser set, the toast
     * appears before the request is posted.
     */
    public void start() {
        if (isUser) {
            Toast t = Toast.makeText(context,
                    "亲,正在检查更新中，请稍候!",
                    Toast.LENGTH_SHORT);
            t.setGravity(Gravity.BOTTOM, 0, 0);
            t.show();
        }
        Request r = new Request(11);
        r.setRequestCallBack(this, true);
        RequestManager.getInstance().PostRequest(r);
    }
    
    /**
     * Returns true when a check is due. On first run it stores today's date as yyyy-MM-dd and
     * returns true; otherwise it compares that date with today against verupdatecycle (default 1).
     * Example: a date three days back with cycle 1 gives 3 > 1, so true, while one day back gives
     * 1 <= 1, so false. A parse or overflow failure leaves the result true. This method writes the
     * date only when none is stored.
     */
    private boolean checkUpdateCycle() {
        boolean z = true;
    	String lastUpdateTime = LocalSettingPreference.getInstance().getValue("verupdatetime", "");
    	
    	if(lastUpdateTime.equals("")){
    		//首次升级 记录更新时间
    		Calendar cl = Calendar.getInstance();
            cl.setTime(new Date());
            SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd");
            String dateStr = sdf.format(cl.getTime());
            LocalSettingPreference.getInstance().setValue("verupdatetime", dateStr);
    	}else{
    		SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd");
    		try {
    			Date date = sdf.parse(lastUpdateTime);
    			Calendar cl1 = Calendar.getInstance();
    			cl1.setTime(date);
    			Calendar cl2 = Calendar.getInstance();
    			cl2.setTime(new Date());
    			int daysBetween = daysBetween(cl1, cl2);
    			int updateCycle = LocalSettingPreference.getInstance().getValue("verupdatecycle", 1);
    			if(daysBetween <= updateCycle){
    				z = false;
    			}
    		} catch (Exception e) {
    			e.printStackTrace();
    		}
    		
    	}
    	return z;
	}
    
    /**
     * Counts whole days, truncated by integer division and made positive by Math.abs, so argument
     * order does not matter; 36 hours gives 1. Integer.parseInt throws NumberFormatException if
     * the count exceeds the int range, and checkUpdateCycle catches it.
     */
    private int daysBetween(Calendar cal1, Calendar cal2) {
        long time1 = cal1.getTimeInMillis();
        long time2 = cal2.getTimeInMillis();
        long between_days = (time2 - time1) / (1000 * 3600 * 24);
        return Math.abs(Integer.parseInt(String.valueOf(between_days)));
    }

    @Override
    public boolean isRecycle() {
        return false;
    }

    @Override
    public void finish(Request request) {
    }

    @Override
    public void notNetConnection(Request request) {
        // Posted through runOnUiThread so this callback can be invoked from any thread.
        context.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                Toast.makeText(context, R.string.no_net, Toast.LENGTH_SHORT).show();
            }
        });
    }

    @Override
    public void error(Request request) {
        // Request errors show the same no-network toast.
        notNetConnection(request);
    }

    @Override
    public void handleData(Request request, IControl control) {
        // Only type-11 answers are handled; other types are ignored. realUrl is set after
        // doBussiness runs and is read only later, when the tip dialog's confirm button is
        // pressed.
        int type = control.getType();
        Log.e("version", "3g**********");
        if (type == 11) {
            Log.e("version", "3g-----");
            VersionInfo versionInfo = (VersionInfo) control;
            doBussiness(versionInfo.getAction(), versionInfo.getMsg(), versionInfo.getDownUrl());
            realUrl = versionInfo.getDownUrl();
        }
    }

    // 处理升级响应
    private void doBussiness(final int action, final String msg1, final String url) {
        // If the message contains the sgl: marker, str becomes the text after the first marker
        // (split with limit -1 always yields a second element), and that marker plus str is
        // removed to form the shown msg. Example: "Bug fixes sgl:tail" shows "Bug fixes ". Without
        // the marker, str gets a default text that does not occur in the message, so msg equals
        // msg1.
        String str = "";
        if (msg1.contains("sgl:")) {
            String[] s = msg1.split("sgl:", -1);
            if (s[1] != null)
                str = s[1];
        } else {
            str = "<font color=\"#444444\" size=\"6\">更多精彩小说,请升级至GGBook看书,更新后,我会变成猫头鹰。</font>";
        }
        final String msg = msg1.replace("sgl:" + str, "");

        // For a user-started check, action 3 toasts the message and clears need2update. Action 2
        // sets need2update and opens the download dialog even for an empty URL. Other actions
        // change nothing.
        if (isUser) {
            context.runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    if (action == 3) {
                        Toast.makeText(context, msg, Toast.LENGTH_SHORT).show();
                        notifyUpdate(false);
                    } else if (action == 2) {
                        notifyUpdate(true);
                        showDownloadDialog(url, msg);
                    }
                }
            });

        } else {
            // For a quiet check, action 2 sets need2update and opens the dialog only when the URL
            // is non-null and non-empty; every other action clears the flag.
            context.runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    if (action == 2) {
                        notifyUpdate(true);
                        if (url != null && !url.equals("")) {
                            showDownloadDialog(url, msg);
                        }
                    }else{
                    	notifyUpdate(false);
                    }
                }
            });
        }
    }

    private void showUpdateTip(final String url, String msg) {
        // Builds the release-notes tip dialog. Carriage returns are removed from msg and it is
        // split into lines, one row per line. The first row is shown in black without its index;
        // later rows are trimmed and have leading numbering stripped.
        LayoutInflater inflater = LayoutInflater.from(context);
        View contentView = inflater.inflate(R.layout.version_tip, null);
        ViewGroup container = (ViewGroup) contentView.findViewById(R.id.content);

        String updateString = msg.replaceAll("\r", "");
        String[] textStrs = updateString.split("\n");
        for (int i = 0; i < textStrs.length; i++) {
            View updateView = inflater.inflate(R.layout.version_tip_item, null);
            TextView tvId = (TextView) updateView.findViewById(R.id.titletid);
            TextView content = (TextView) updateView.findViewById(R.id.content);
            String item1 = textStrs[i];
            if (i == 0) {
                tvId.setVisibility(View.GONE);
                content.setVisibility(View.VISIBLE);
                content.setTextColor(Color.BLACK);
            } else {
                // For lines of at least two characters, a leading digit is dropped. Then a digit
                // at index 1 of what remains is dropped. If either digit was found, one more
                // character, the separator, is dropped. Example: "1.Fix crash" becomes ".Fix
                // crash"; index 1 is 'F', so the final drop gives "Fix crash".
                item1 = item1.trim();
                if (item1.length() >= 2) {
                    boolean isnum = false;
                    String headChar1 = item1.charAt(0) + "";

                    if (RegularUtil.isNumeric(headChar1)) {
                        isnum = true;
                        item1 = item1.substring(1, item1.length());
                    }
                    String headChar2 = item1.charAt(1) + "";
                    if (RegularUtil.isNumeric(headChar2)) {
                        isnum = true;
                        item1 = item1.substring(1, item1.length());
                    }
                    if (isnum)
                        item1 = item1.substring(1, item1.length());
                }

            }

            // Labels count from 0, but the first row hides its label, so the visible labels start
            // at 1.
            tvId.setText(i + ".");
            content.setText(item1);

            container.addView(updateView);
        }

        // The check row toggles through onClick(View). The dialog is shown with id -2041, which is
        // the value the dialog onClick tests before broadcasting.
        View check = contentView.findViewById(R.id.check);
        check.setOnClickListener(this);
        isCheck = (ImageView) contentView.findViewById(R.id.ischeck);
        // The checkbox starts from the saved value; toggling changes only mIsCheckFlag until a
        // dialog button saves it.
        mIsCheckFlag = LocalSettingPreference.getInstance().getValue("checkforupdate", false);
        if (mIsCheckFlag) {
            isCheck.setImageResource(R.drawable.ischeck);
        } else {
            isCheck.setImageResource(R.drawable.uncheck);
        }

        ((IBookActivityBase) context).showTipDialog(this, -2041, contentView, 0,
                R.string.tip_update, R.string.update_now, R.string.cancel, url, null);

    }

    private void showDownloadDialog(final String url, String msg) {
        // Creates a new dialog on every call, which touching outside can close. The OK button
        // dismisses it before UpdateManager starts downloading the APK from url.
        final Dialog dialog = new Dialog(context, R.style.msg_dialog);
        View contentView = LayoutInflater.from(context).inflate(R.layout.update_dialog, null);
        dialog.setContentView(contentView);
        dialog.setCanceledOnTouchOutside(true);
        dialog.show();
        Button ok = (Button) contentView.findViewById(R.id.button_ok);
        TextView textView = (TextView) contentView.findViewById(R.id.text);
        textView.setText(msg);
        ok.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
                new UpdateManager(context, url, 1).downloadApk();
            }
        });

    }

    @Override
    public void onCancel(DialogInterface dialog) {
    }

    @Override
    public boolean onKey(DialogInterface dialog, int keyCode, KeyEvent event) {
        return false;
    }

    @Override
    public Object getData(String id) {
        return null;
    }

    @Override
    public void onClick(DialogInterface dialog, int funid, int buttonId, String action,
            int statKey) {
        // Any button press saves the checkbox state. Only button 1 on the -2041 dialog acts:
        // isHere is fixed at false, so the market intent is skipped and an action_version_update
        // broadcast carries realUrl as update_url. The dialog is cancelled in every case.
        LocalSettingPreference.getInstance().setValue("checkforupdate",
                mIsCheckFlag);
        if (buttonId == 1
                && funid == -2041) {
            boolean isHere = false;
            if (isHere) {
                Intent intent = new Intent(Intent.ACTION_VIEW);
                intent.setData(Uri.parse("market://details?id=" + context.getPackageName()));
                context.startActivity(intent);
            } else {
                Intent intent = new Intent();
                intent.setAction("action_version_update");
                intent.putExtra("update_url", realUrl);
                if(context != null){
                    context.sendBroadcast(intent);
                }
                
            }
        }
        dialog.cancel();
    }

    @Override
    public void onClick(View v) {
        // Toggles the in-memory flag and its icon; the preference is written only when a dialog
        // button is pressed.
        if (mIsCheckFlag) {
            mIsCheckFlag = false;
            isCheck.setImageResource(R.drawable.uncheck);
        } else {
            mIsCheckFlag = true;
            isCheck.setImageResource(R.drawable.ischeck);
        }
    }

}
