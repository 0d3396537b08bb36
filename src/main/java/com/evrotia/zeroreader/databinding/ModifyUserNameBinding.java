/*
 * Looks up the views of activity_modifyusername once, so the nickname screen reads its input
 * field, its save button and its nested action bar as fields instead of searching the tree itself.
 */
package com.evrotia.zeroreader.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.widget.EditText;

import androidx.databinding.ViewDataBinding;

import com.evrotia.zeroreader.R;

/** Binding of activity_modifyusername: the nickname field and its save button. */
public final class ModifyUserNameBinding extends ViewDataBinding {

    public final CommonActionBarBinding commonActionBar;
    public final View btn;
    public final EditText nickNameInput;

    private ModifyUserNameBinding(View root) {
        super(root);
        commonActionBar = CommonActionBarBinding.bind(root.findViewById(R.id.common_action_bar));
        btn = root.findViewById(R.id.btn);
        nickNameInput = root.findViewById(R.id.nick_name_input);
    }

    public static ModifyUserNameBinding inflate(LayoutInflater inflater) {
        // Inflates without a parent, so the returned root still has to be attached by the caller,
        // for example as the activity's content view.
        return bind(inflater.inflate(R.layout.activity_modifyusername, null, false));
    }

    public static ModifyUserNameBinding bind(View root) {
        return new ModifyUserNameBinding(root);
    }
}
