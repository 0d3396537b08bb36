/*
 * Collects a feedback message and a contact entry and submits them through the view model. The
 * submit button is enabled only while both fields hold text, and that state is recomputed after
 * every edit. A click on the feedback button builds a request from both fields and passes it to
 * the view model. The view model's resource stream then drives a loading dialog, a result toast
 * and closing the screen.
 */
package com.evrotia.zeroreader.ui.main.mine.feedback;

import android.graphics.Color;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;
import android.widget.EditText;
import android.widget.Toast;

import androidx.annotation.Nullable;
import androidx.lifecycle.Observer;

import com.evrotia.zeroreader.util.StatusBarHelper;
import com.evrotia.zeroreader.base.BaseActivity;
import com.evrotia.zeroreader.databinding.MineFeedbackBinding;
import com.evrotia.zeroreader.ui.main.mine.feedback.FeedBackViewModel;
import com.evrotia.zeroreader.util.KeyboardUtils;

import com.evrotia.zeroreader.R;
import com.evrotia.zeroreader.network.apiRequestBody.FeedBackRequestBody;
import com.evrotia.zeroreader.network.responsebody.FeedBackResponseBody;

/**
 * des:意见反馈
 */
public class FeedBackActivity extends BaseActivity<MineFeedbackBinding, FeedBackViewModel> {

    /**
     * Shared by InputWatcher and onClick: true only while both the content and contact fields are
     * non-empty.
     */
    private boolean canSubmit = false;

    @Override
    public int getLayoutId() {
        return R.layout.mine_feedback;
    }

    @Override
    public void initData() {
    }

    @Override
    public void initView() {
        ((MineFeedbackBinding) binding).titleBar.titleText.setVisibility(View.VISIBLE);
        ((MineFeedbackBinding) binding).titleBar.titleText.setText("问题反馈");

        ((MineFeedbackBinding) binding).feedbackBtn.setOnClickListener(this);
        ((MineFeedbackBinding) binding).feedbackContentContainer.setOnClickListener(this);
        ((MineFeedbackBinding) binding).titleBar.backButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                FeedBackActivity.this.finish();
            }
        });

    }

    /**
     * One watcher class is attached to both fields, so editing either one re-evaluates submission.
     * The submit button starts disabled because canSubmit is false until both fields have text.
     */
    @Override
    public void initListeners() {
        StatusBarHelper.setColor(this, Color.WHITE);
        ((MineFeedbackBinding) binding).feedbackContent.addTextChangedListener(new InputWatcher(((MineFeedbackBinding) binding).feedbackContent));
        ((MineFeedbackBinding) binding).feedbackContact.addTextChangedListener(new InputWatcher(((MineFeedbackBinding) binding).feedbackContact));
        ((MineFeedbackBinding) binding).submitButton.setEnabled(canSubmit);
        //聚焦
        focusContentEditor();
    }


    /**
     * 聚焦反馈的内容编辑器
     */
    private void focusContentEditor() {
        ((MineFeedbackBinding) binding).feedbackContent.setFocusable(true);
        ((MineFeedbackBinding) binding).feedbackContent.setFocusableInTouchMode(true);
        ((MineFeedbackBinding) binding).feedbackContent.requestFocus();
        KeyboardUtils.toggleSoftInput(this, ((MineFeedbackBinding) binding).feedbackContent);
    }

    @Override
    public void onClick(View v) {
        // The feedback_btn case has no break and falls into the container case, so a submit click
        // also toggles the keyboard. A click while canSubmit is false only toggles the keyboard.
        switch (v.getId()) {
            case R.id.feedback_btn:
                if (canSubmit) {
                    FeedBackRequestBody mFeedBackRequestBody = new FeedBackRequestBody(context);
                    // Only ASCII spaces are stripped; other whitespace is kept. Example: content
                    // "a b" and contact "1 2" give "mContent:ab mContact:12".
                    mFeedBackRequestBody.setContent("mContent:" + ((MineFeedbackBinding) binding).feedbackContent.getText().toString().replaceAll(" ", "") + " mContact:" + ((MineFeedbackBinding) binding).feedbackContact.getText().toString().replaceAll(" ", ""));
                    // No result is returned here; the outcome arrives in the observer registered
                    // in observeViewModel.
                    viewModel.setFeedBackData(mFeedBackRequestBody);
                }
                //no break;
            case R.id.feedback_content_container:
                KeyboardUtils.toggleSoftInput(context, ((MineFeedbackBinding) binding).feedbackContent);
                break;
        }
    }

    @Override
    public void observeViewModel(FeedBackViewModel mViewModel) {
        mViewModel.getFeedBackData().observe(this, new Observer<com.evrotia.zeroreader.network.vo.Resource<FeedBackResponseBody>>() {
            @Override
            public void onChanged(@Nullable com.evrotia.zeroreader.network.vo.Resource<FeedBackResponseBody> resource) {
                // A null resource is ignored and leaves the dialog and screen unchanged.
                if (resource == null) {
                    return;
                }
                switch (resource.status) {
                    case SUCCESS:
                        //隐藏dialog
                        hideLoading();
                        //成功提示
                        if (resource.data!=null) {
                            // A status code of 1 means success; any other code shows the server's
                            // status_msg instead.
                            if (resource.data.getStatus_code() == 1) {
                                Toast.makeText(getBaseContext(), "火山小说：反馈成功！", Toast.LENGTH_SHORT).show();
                            } else {
                                Toast.makeText(getBaseContext(), resource.data.getStatus_msg(), Toast.LENGTH_SHORT).show();
                            }
                        }
                        // The screen closes after every SUCCESS resource, even when data is null
                        // or the code is not 1. ERROR leaves it open so the user can resubmit.
                        finish();
                        break;
                    case ERROR:
                        //隐藏dialog
                        hideLoading();
                        //失败提示
                        Toast.makeText(getBaseContext(), "火山小说：反馈失败！", Toast.LENGTH_SHORT).show();
                        break;
                    case LOADING:
                        //显示dialog
                        showLoading();
                        break;
                }
            }
        });
    }


    public class InputWatcher implements TextWatcher {
        /**
         * Stored by the constructor, but afterTextChanged reads both fields through the binding.
         */
        private EditText editText;

        public InputWatcher(EditText editText) {
            this.editText = editText;
        }

        @Override
        public void beforeTextChanged(CharSequence s, int start, int count, int after) {

        }

        @Override
        public void onTextChanged(CharSequence s, int start, int before, int count) {

        }

        @Override
        public void afterTextChanged(Editable s) {
            // Both fields are checked whichever one changed, so the two watchers always reach the
            // same answer. Example: content "x" with an empty contact gives false and disables
            // submit.
            if (!TextUtils.isEmpty(((MineFeedbackBinding) binding).feedbackContent.getText())
                    && !TextUtils.isEmpty(((MineFeedbackBinding) binding).feedbackContact.getText())) {
                canSubmit = true;
                ((MineFeedbackBinding) binding).submitButton.setEnabled(canSubmit);
            } else {
                canSubmit = false;
                ((MineFeedbackBinding) binding).submitButton.setEnabled(canSubmit);
            }
        }

    }
}
