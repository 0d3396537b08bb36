package com.evrotia.zeroreader.cumstonView;

import android.content.Context;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;
import android.widget.Toast;

import com.evrotia.zeroreader.R;

/**
 * The app's toasts: a plain message at a gravity, and the "mission complete" toast with the
 * mission's name and the money it paid.
 */
public class VolToast {

    public static void showToast(Context context, String msg, int gravity) {
        Toast toast = Toast.makeText(context, msg, Toast.LENGTH_SHORT);
        toast.setGravity(gravity, 0, 0);
        toast.show();
    }

    public static void showMissionCompleteToast(Context context, String title, String money) {
        View view = LayoutInflater.from(context).inflate(R.layout.toast_mission_complete, null);
        ((TextView) view.findViewById(R.id.toast_mission_title)).setText(title);
        ((TextView) view.findViewById(R.id.toast_mission_money)).setText("+" + money);
        Toast toast = new Toast(context);
        toast.setView(view);
        toast.setDuration(Toast.LENGTH_SHORT);
        toast.setGravity(Gravity.CENTER, 0, 0);
        toast.show();
    }
}
