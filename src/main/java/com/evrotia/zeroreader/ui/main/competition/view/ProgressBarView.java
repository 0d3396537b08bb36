package com.evrotia.zeroreader.ui.main.competition.view;

import android.content.Context;
import android.widget.ProgressBar;

/** The days signed in this round, on a bar of a week (a round's days). */
public class ProgressBarView extends ProgressBar {

    public ProgressBarView(Context context) {
        super(context, null, android.R.attr.progressBarStyleHorizontal);
        setMax(7);
    }

    public void setProcess(int days) {
        setProgress(days);
    }
}
