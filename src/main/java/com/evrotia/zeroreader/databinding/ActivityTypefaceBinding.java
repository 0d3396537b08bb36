/*
 * Binds the typeface screen: a default and three numbered typeface TextViews, a back ImageView,
 * the title text and an ImageView preview. inflate inflates activity_typeface detached, and bind
 * resolves each id once in the private constructor.
 */
package com.evrotia.zeroreader.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.databinding.ViewDataBinding;

import com.evrotia.zeroreader.R;

/** Binding of activity_typeface: four typeface buttons, a preview, the title and back button. */
public final class ActivityTypefaceBinding extends ViewDataBinding {

    public final TextView defaultTypefaceBtn;
    public final TextView typeface1Btn;
    public final TextView typeface2Btn;
    public final TextView typeface3Btn;
    /**
     * backBtn is typed ImageView here, unlike the plain View back buttons of other screens. The
     * back_btn view in activity_typeface must therefore be an ImageView, or bind throws a
     * ClassCastException.
     */
    public final ImageView backBtn;
    public final TextView titleText;
    public final ImageView typefacePreview;

    private ActivityTypefaceBinding(View root) {
        super(root);
        defaultTypefaceBtn = root.findViewById(R.id.default_typeface_btn);
        typeface1Btn = root.findViewById(R.id.typeface1_btn);
        typeface2Btn = root.findViewById(R.id.typeface2_btn);
        typeface3Btn = root.findViewById(R.id.typeface3_btn);
        backBtn = root.findViewById(R.id.back_btn);
        titleText = root.findViewById(R.id.title_text);
        typefacePreview = root.findViewById(R.id.typeface_preview);
    }

    public static ActivityTypefaceBinding inflate(LayoutInflater inflater) {
        return bind(inflater.inflate(R.layout.activity_typeface, null, false));
    }

    public static ActivityTypefaceBinding bind(View root) {
        return new ActivityTypefaceBinding(root);
    }
}
