/*
 * Abstract vertical container for editable lists. It holds an optional title bar, then a frame
 * that stacks an empty-state view, a list with a spacer below it, and a 60 dp operation bar
 * overlaid at the bottom. The back button and the bar's three groups are routed to onClick, and
 * subclasses implement edit. The show methods switch between the empty-state view and the list,
 * and toggle the bar together with its spacer.
 */
package com.norrobex.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.norrobex.util.Measurement;
import com.evrotia.zeroreader.R;

public abstract class BaseEditableListView extends LinearLayout implements View.OnClickListener {
    protected TitleTopView topView = null;
    protected NotRecordView noRecordView = null;
    protected ListView listView = null;
    protected LinearLayout bottomView = null;
    protected TextView blankView = null;

    public BaseEditableListView(Context context, AttributeSet attrs, boolean needTopView) {
        super(context, attrs);

        setOrientation(VERTICAL);

        // The title bar and its back-button listener exist only when needTopView is true;
        // otherwise topView stays null.
        if (needTopView) {
            topView = new TitleTopView(getContext());
            LayoutParams llpfw = new LayoutParams(LayoutParams.FILL_PARENT, LayoutParams.WRAP_CONTENT);
            topView.setLayoutParams(llpfw);
            topView.getBack().setOnClickListener(this);

            addView(topView);
        }

        FrameLayout frameLayout = new FrameLayout(getContext());
        LayoutParams llpff = new LayoutParams(LayoutParams.FILL_PARENT, LayoutParams.FILL_PARENT);
        frameLayout.setLayoutParams(llpff);

        FrameLayout.LayoutParams flp = new FrameLayout.LayoutParams(
                FrameLayout.LayoutParams.FILL_PARENT, FrameLayout.LayoutParams.FILL_PARENT);
        // Added to the frame first, so it lies beneath the list layout; the show methods make one
        // of the two visible.
        noRecordView = new NotRecordView(getContext());
        noRecordView.setLayoutParams(flp);
        frameLayout.addView(noRecordView);

        LinearLayout layout = new LinearLayout(getContext());
        layout.setLayoutParams(llpff);
        layout.setGravity(Gravity.BOTTOM);
        layout.setOrientation(LinearLayout.VERTICAL);

        listView = new ListView(getContext());
        listView.setVerticalScrollBarEnabled(false);
        listView.setCacheColorHint(0);
        listView.setDividerHeight(0);
        LayoutParams lvlp = new LayoutParams(LayoutParams.FILL_PARENT, LayoutParams.FILL_PARENT);
        // Weight 1 gives the list the height left over after the spacer, which has weight 0.
        lvlp.weight = 1;
        layout.addView(listView, lvlp);

        // Empty spacer with the same 60 dp height as the bottom bar. It is shown together with the
        // bar, so the last list rows are not hidden under the overlay.
        blankView = new TextView(getContext());
        LayoutParams bvlp = new LayoutParams(LayoutParams.FILL_PARENT,
                Measurement.dip2px(getContext(), 60));
        bvlp.weight = 0;
        layout.addView(blankView, bvlp);
        frameLayout.addView(layout);

        bottomView = (LinearLayout) LayoutInflater.from(getContext()).inflate(
                R.layout.recent_read_opreat, null);
        FrameLayout.LayoutParams flp2 = new FrameLayout.LayoutParams(
                FrameLayout.LayoutParams.FILL_PARENT, Measurement.dip2px(getContext(), 60));
        // Placed in the frame at the bottom rather than inside the list layout, so it overlays the
        // list area.
        flp2.gravity = Gravity.BOTTOM;
        bottomView.setLayoutParams(flp2);
        frameLayout.addView(bottomView);
        addView(frameLayout);
        // The bar and spacer start hidden; showBottomView reveals or hides both together.
        bottomView.setVisibility(View.GONE);
        blankView.setVisibility(View.GONE);

        // The three group buttons report to onClick, which is empty here, so subclasses must
        // override it to react.
        bottomView.findViewById(R.id.groupone).setOnClickListener(this);
        bottomView.findViewById(R.id.grouptwo).setOnClickListener(this);
        bottomView.findViewById(R.id.groupthree).setOnClickListener(this);
    }

    public void showBottomView(boolean b) {
        bottomView.setVisibility(b ? View.VISIBLE : View.GONE);
        blankView.setVisibility(b ? View.VISIBLE : View.GONE);
    }

    public void showNoRecordView() {
        noRecordView.setVisibility(View.VISIBLE);
        listView.setVisibility(View.GONE);
    }

    public void showListdView() {
        listView.setVisibility(View.VISIBLE);
        noRecordView.setVisibility(View.GONE);
    }

    @Override
    public void onClick(View v) {

    }

    public abstract void edit();
}
