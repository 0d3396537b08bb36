/*
 * Finds the views of activity_luckyturntable once by id and keeps them in final fields; inflate
 * builds the layout with no parent and passes its root to bind, which runs the constructor. The
 * action bar is the shared CommonActionBarBinding over the action_bar include.
 */
package com.evrotia.zeroreader.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.databinding.ViewDataBinding;

import com.evrotia.zeroreader.R;

/** Binding of activity_luckyturntable. */
public final class LuckyTurnTableBinding extends ViewDataBinding {

    public final CommonActionBarBinding actionBar;
    public final ImageView clickHint;
    public final TextView content;
    public final ImageView cursor;
    public final TextView drawText;
    public final TextView haveNumber;
    public final ImageView image;
    public final ImageView lightImage;

    /**
     * Every image and text field is cast from findViewById's generic result, so a view of the
     * wrong type under one of these ids throws ClassCastException during binding.
     */
    private LuckyTurnTableBinding(View root) {
        super(root);
        actionBar = CommonActionBarBinding.bind(root.findViewById(R.id.action_bar));
        clickHint = root.findViewById(R.id.click_hint);
        content = root.findViewById(R.id.content);
        cursor = root.findViewById(R.id.cursor);
        drawText = root.findViewById(R.id.draw_text);
        haveNumber = root.findViewById(R.id.have_number);
        image = root.findViewById(R.id.image);
        lightImage = root.findViewById(R.id.light_image);
    }

    public static LuckyTurnTableBinding inflate(LayoutInflater inflater) {
        return bind(inflater.inflate(R.layout.activity_luckyturntable, null, false));
    }

    public static LuckyTurnTableBinding bind(View root) {
        return new LuckyTurnTableBinding(root);
    }
}
