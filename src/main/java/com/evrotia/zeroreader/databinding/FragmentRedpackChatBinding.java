/*
 * Finds the three group views of fragment_redpack_chat inside the given root. Only bind is
 * offered, so the fragment must inflate the layout itself and pass the root; an absent id leaves
 * that field null.
 */
package com.evrotia.zeroreader.databinding;

import android.view.View;

import androidx.databinding.ViewDataBinding;

import com.evrotia.zeroreader.R;

/** Binding of fragment_redpack_chat: the three red-packet groups. */
public final class FragmentRedpackChatBinding extends ViewDataBinding {

    public final View familyGroup;
    public final View cityGroup;
    public final View novelGroup;

    private FragmentRedpackChatBinding(View root) {
        super(root);
        familyGroup = root.findViewById(R.id.family_group);
        cityGroup = root.findViewById(R.id.city_group);
        novelGroup = root.findViewById(R.id.novel_group);
    }

    public static FragmentRedpackChatBinding bind(View root) {
        return new FragmentRedpackChatBinding(root);
    }
}
