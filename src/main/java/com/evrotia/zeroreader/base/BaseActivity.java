package com.evrotia.zeroreader.base;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.databinding.ViewDataBinding;
import androidx.lifecycle.ViewModel;
import androidx.lifecycle.ViewModelProvider;

import com.evrotia.zeroreader.R;
import com.evrotia.zeroreader.util.ScreenUtils;

import java.lang.reflect.ParameterizedType;
import java.lang.reflect.Type;

/**
 * Base of the app's screens: inflates {@link #getLayoutId()} into the binding B (its static
 * bind(View)), makes the VM of the second type argument (through ViewModelProvider when it is a
 * ViewModel, else by its (Application) constructor), then calls the hooks: extras, the VM's
 * observers (so that the requests made later are observed), views, listeners, data, and the end
 * of the set-up.
 */
public abstract class BaseActivity<B extends ViewDataBinding, VM> extends AppCompatActivity
        implements View.OnClickListener {

    protected B binding;
    protected B dataBinding;
    protected B mBinding;
    protected B mDataBinding;
    protected VM viewModel;
    protected VM mViewModel;
    protected Context context;
    protected Context mContext;
    private ProgressDialog loadingDialog;
    private View errorView;

    @Override
    @SuppressWarnings("unchecked")
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        context = this;
        mContext = this;
        Type[] types = ((ParameterizedType) getClass().getGenericSuperclass()).getActualTypeArguments();
        try {
            View root = getLayoutInflater().inflate(getLayoutId(), null);
            binding = (B) ((Class<?>) types[0]).getMethod("bind", View.class).invoke(null, root);
            dataBinding = binding;
            mBinding = binding;
            mDataBinding = binding;
            setContentView(root);
            Class<?> vmClass = (Class<?>) types[1];
            if (ViewModel.class.isAssignableFrom(vmClass)) {
                viewModel = (VM) new ViewModelProvider(this,
                        ViewModelProvider.AndroidViewModelFactory.getInstance(getApplication()))
                        .get((Class<? extends ViewModel>) vmClass);
            } else {
                viewModel = (VM) vmClass.getConstructor(android.app.Application.class).newInstance(getApplication());
            }
            mViewModel = viewModel;
        } catch (ReflectiveOperationException e) {
            throw new IllegalStateException(e);
        }
        initExtras();
        initExtra();
        initViewModel(viewModel);
        initObserver(viewModel);
        initPresenter(viewModel);
        setPresenter(viewModel);
        observeData(viewModel);
        observeViewModel(viewModel);
        onStateChanged(viewModel);
        initView();
        initListener();
        initListeners();
        bindTouchListeners();
        bindClickListeners();
        bindListeners();
        initData();
        afterViewCreated();
        onPageReady();
        onPrepared();
    }

    public abstract int getLayoutId();

    public void initExtras() {
    }

    public void initExtra() {
    }

    public void initViewModel(VM viewModel) {
    }

    public void initObserver(VM viewModel) {
    }

    public void initPresenter(VM presenter) {
    }

    public void setPresenter(VM presenter) {
    }

    public void observeViewModel(VM viewModel) {
    }

    public void onStateChanged(VM viewModel) {
    }

    public void observeData(VM viewModel) {
    }

    public void initView() {
    }

    public void initListener() {
    }

    public void initListeners() {
    }

    public void bindTouchListeners() {
    }

    public void bindClickListeners() {
    }

    public void bindListeners() {
    }

    public void initData() {
    }

    public void afterViewCreated() {
    }

    public void onPageReady() {
    }

    public void onPrepared() {
    }

    /** A screen's own listener set-up, which it calls itself. */
    public void setListeners() {
    }

    /** The error view's retry. */
    public void onReload() {
    }

    @Override
    public void onClick(View view) {
    }

    public void showLoading() {
        if (loadingDialog == null) {
            loadingDialog = new ProgressDialog(this);
        }
        if (!isFinishing()) {
            loadingDialog.show();
        }
    }

    public void hideLoading() {
        if (loadingDialog != null) {
            loadingDialog.dismiss();
        }
    }

    public void dismissLoading() {
        hideLoading();
    }

    /** Shows the screen's content container (id container_view) and hides the error view. */
    public void showContentView(int containerId) {
        findViewById(containerId).setVisibility(View.VISIBLE);
        if (errorView != null) {
            errorView.setVisibility(View.GONE);
        }
    }

    /** Hides the content container and shows, beside it, an error view whose tap calls {@link #onReload()}. */
    public void showErrorView(int containerId) {
        View container = findViewById(containerId);
        container.setVisibility(View.GONE);
        if (errorView == null) {
            TextView text = new TextView(this);
            text.setText(R.string.zr_find_load_error);
            text.setGravity(Gravity.CENTER);
            text.setOnClickListener(v -> onReload());
            ViewGroup parent = (ViewGroup) container.getParent();
            parent.addView(text, parent.indexOfChild(container) + 1, container.getLayoutParams());
            errorView = text;
        }
        errorView.setVisibility(View.VISIBLE);
    }

    public void openActivity(Class<?> cls, Bundle bundle) {
        Intent intent = new Intent(this, cls);
        if (bundle != null) {
            intent.putExtras(bundle);
        }
        startActivity(intent);
    }

    public void openActivityForResult(Class<?> cls, Bundle bundle, int requestCode) {
        Intent intent = new Intent(this, cls);
        if (bundle != null) {
            intent.putExtras(bundle);
        }
        startActivityForResult(intent, requestCode);
    }

    /** Transparent status bar with the content under it. */
    public void setStatusBar(Activity activity) {
        ScreenUtils.setTransparentStatusBar(activity);
    }

    /** The window as the home screen wants it: content under a transparent status bar. */
    public void initWindow(Activity activity) {
        ScreenUtils.setTransparentStatusBar(activity);
    }

    /** Same as {@link #setStatusBar(Activity)}. */
    public void initStatusBar(Activity activity) {
        ScreenUtils.setTransparentStatusBar(activity);
    }

    @Override
    protected void onDestroy() {
        hideLoading();
        super.onDestroy();
    }
}
