/*
 * Gives the Alipay account screen typed access to the views of activity_modifyalipay, looked up
 * once when the binding is built, with the action bar behind its own nested binding.
 */
package com.evrotia.zeroreader.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.widget.EditText;

import androidx.databinding.ViewDataBinding;

import com.evrotia.zeroreader.R;

/** Binding of activity_modifyalipay: real name, phone and Alipay account fields and the save button. */
public final class ModifyAlipayBinding extends ViewDataBinding {

    public final CommonActionBarBinding commonActionBar;
    public final EditText realNameInput;
    public final EditText telNumberInput;
    public final EditText alipayAccountInput;
    public final View bindingBtn;

    private ModifyAlipayBinding(View root) {
        super(root);
        commonActionBar = CommonActionBarBinding.bind(root.findViewById(R.id.common_action_bar));
        realNameInput = root.findViewById(R.id.real_name_input);
        telNumberInput = root.findViewById(R.id.tel_number_input);
        alipayAccountInput = root.findViewById(R.id.alipay_account_input);
        // Kept as a plain View, so callers can set click listeners on it but need a cast for
        // anything specific to a button type.
        bindingBtn = root.findViewById(R.id.binding_btn);
    }

    public static ModifyAlipayBinding inflate(LayoutInflater inflater) {
        // Passing a null parent with attach false returns the layout's root unattached.
        return bind(inflater.inflate(R.layout.activity_modifyalipay, null, false));
    }

    public static ModifyAlipayBinding bind(View root) {
        return new ModifyAlipayBinding(root);
    }
}
