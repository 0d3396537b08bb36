/*
 * Builds, in code, a vertical layout of a text line and a button. setData fills both from the
 * competition's numbers and status, and keeps the status so that a tap reports it to the listener.
 */
package com.evrotia.zeroreader.ui.main.competition.view;

import android.content.Context;
import android.view.Gravity;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

/**
 * The competition's action: a line on today's reading and a button that is active only when the
 * day can be signed (status 1: read enough, not signed; 5: not read enough; 2: signed today;
 * 3: the round failed; 4: the competition is over).
 */
public class CompetitionActionView extends LinearLayout {

    public interface ActionClickListener {
        void onActionClick(int status);
    }

    private final TextView readText;
    private final Button actionButton;
    private ActionClickListener listener;
    /**
     * The status of the last setData call; it stays 0 until setData runs.
     */
    private int status;

    public CompetitionActionView(Context context) {
        super(context);
        setOrientation(VERTICAL);
        setGravity(Gravity.CENTER_HORIZONTAL);
        readText = new TextView(context);
        actionButton = new Button(context);
        addView(readText);
        addView(actionButton);
        actionButton.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                // A tap with no listener set does nothing.
                if (listener != null) {
                    listener.onActionClick(status);
                }
            }
        });
    }

    public void setmOnBtnClick(ActionClickListener listener) {
        this.listener = listener;
    }

    public void setData(int status, int todayReadTime, int day, int threshold) {
        this.status = status;
        // For example, setData(1, 20, 3, 30) shows 20 minutes read today and 30 minutes needed on
        // day 3. The numbers are shown as given and not checked against each other.
        readText.setText("今日已阅读" + todayReadTime + "分钟，第" + day + "天打卡需阅读" + threshold + "分钟");
        switch (status) {
            case 1:
                actionButton.setText("立即打卡");
                break;
            case 2:
                actionButton.setText("今日已打卡");
                break;
            case 3:
                actionButton.setText("本轮挑战失败");
                break;
            case 4:
                actionButton.setText("活动已结束");
                break;
            // Catches status 5 and any other value, such as 0.
            default:
                actionButton.setText("阅读未达标");
                break;
        }
        // A disabled button takes no taps, so the listener only hears about status 1.
        actionButton.setEnabled(status == 1);
    }
}
