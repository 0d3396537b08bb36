/*
 * Looks up the phone-binding screen's views once, in the constructor, and keeps them in public
 * final fields. bind wraps a root that is already inflated; inflate inflates the layout without a
 * parent and then binds it.
 */
package com.evrotia.zeroreader.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import androidx.databinding.ViewDataBinding;

import com.evrotia.zeroreader.R;

/** Binding of activity_bindingphone: the phone and code fields, the send-code and bind buttons. */
public final class ActivityBindingphoneBinding extends ViewDataBinding {

    public final CommonActionBarBinding bindingActionBar;
    public final TextView bindingTitle;
    public final EditText bindingPhone;
    public final EditText bindingCode;
    public final TextView bindingSendbtn;
    public final View bindingBtn;

    private ActivityBindingphoneBinding(View root) {
        super(root);
        // The action bar is an included layout, so its root view gets its own nested binding.
        bindingActionBar = CommonActionBarBinding.bind(root.findViewById(R.id.binding_action_bar));
        bindingTitle = root.findViewById(R.id.binding_title);
        bindingPhone = root.findViewById(R.id.binding_phone);
        bindingCode = root.findViewById(R.id.binding_code);
        bindingSendbtn = root.findViewById(R.id.binding_sendbtn);
        bindingBtn = root.findViewById(R.id.binding_btn);
    }

    public static ActivityBindingphoneBinding inflate(LayoutInflater inflater) {
        // With no parent, the layout params of the root tag are not applied until the view is
        // attached, as setContentView does.
        return bind(inflater.inflate(R.layout.activity_bindingphone, null, false));
    }

    /**
     * Each call creates a new binding. BaseActivity reaches this method by reflection, so its name
     * and signature must stay.
     */
    public static ActivityBindingphoneBinding bind(View root) {
        return new ActivityBindingphoneBinding(root);
    }
}
