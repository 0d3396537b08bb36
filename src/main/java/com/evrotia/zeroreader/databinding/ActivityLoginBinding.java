/*
 * Gives the login screen's code fixed references to its inputs and buttons. These are the phone
 * and code EditTexts, the send-code TextView, the agreement tick with its container, the two
 * agreement links and the two sign-in buttons. inflate inflates activity_login with no parent, and
 * bind resolves every id once in the private constructor.
 */
package com.evrotia.zeroreader.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.databinding.ViewDataBinding;

import com.evrotia.zeroreader.R;

/** Binding of activity_login: phone and code fields, the agreement tick, the two ways to sign in. */
public final class ActivityLoginBinding extends ViewDataBinding {

    public final CommonActionBarBinding loginActionbar;
    public final EditText loginPhone;
    public final EditText loginCode;
    public final TextView loginSendbtn;
    /**
     * The agreement tick is held twice, as a container View and as the ImageView, so a listener
     * and the displayed state can be set on different views.
     */
    public final View loginAgreementCheckbtnContainer;
    public final ImageView loginAgreementCheckbtn;
    public final View loginUseragreement;
    public final View loginPrivacy;
    public final View mineLogin;
    public final View wechatLogin;

    /**
     * Each lookup runs from root and returns null for a missing id. Since each field is final, a
     * view swapped into the layout later is not picked up.
     */
    private ActivityLoginBinding(View root) {
        super(root);
        loginActionbar = CommonActionBarBinding.bind(root.findViewById(R.id.login_actionbar));
        loginPhone = root.findViewById(R.id.login_phone);
        loginCode = root.findViewById(R.id.login_code);
        loginSendbtn = root.findViewById(R.id.login_sendbtn);
        loginAgreementCheckbtnContainer = root.findViewById(R.id.login_agreement_checkbtn_container);
        loginAgreementCheckbtn = root.findViewById(R.id.login_agreement_checkbtn);
        loginUseragreement = root.findViewById(R.id.login_useragreement);
        loginPrivacy = root.findViewById(R.id.login_privacy);
        mineLogin = root.findViewById(R.id.mine_login);
        wechatLogin = root.findViewById(R.id.wechat_login);
    }

    public static ActivityLoginBinding inflate(LayoutInflater inflater) {
        return bind(inflater.inflate(R.layout.activity_login, null, false));
    }

    public static ActivityLoginBinding bind(View root) {
        return new ActivityLoginBinding(root);
    }
}
