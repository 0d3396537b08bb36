package com.evrotia.zeroreader.ui.main.signup;

import com.evrotia.zeroreader.network.responsebody.SignupResponseBody;

/** The sign-up screen, told when the sign-up went through (with the competition's steps). */
public interface SignupView {
    void onSignupSuccess(SignupResponseBody signupResp);
}
