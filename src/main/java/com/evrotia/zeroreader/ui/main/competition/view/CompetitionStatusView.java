package com.evrotia.zeroreader.ui.main.competition.view;

import android.content.Context;
import android.view.Gravity;

import androidx.appcompat.widget.AppCompatTextView;

/** The outcome of a finished competition: the aim reached or missed. */
public class CompetitionStatusView extends AppCompatTextView {

    public CompetitionStatusView(Context context) {
        super(context);
        setGravity(Gravity.CENTER);
    }

    public void setStatus(boolean isSuccess) {
        setText(isSuccess ? "挑战成功" : "挑战失败");
    }
}
