/*
 * Turns a tab fragment's layout into its binding when the view is created, then runs the subclass
 * hooks once the view exists. onCreateView inflates the layout and finds the binding class from
 * the fragment's generic superclass. onViewCreated runs after it and calls initView and then
 * initListener, so both hooks can already use viewBinding.
 */
package com.evrotia.zeroreader.base;

import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.databinding.ViewDataBinding;
import androidx.fragment.app.Fragment;

import java.lang.reflect.ParameterizedType;

/**
 * Base of the app's tab fragments: inflates {@link #getContentViewId()} into the binding B (its
 * static bind(View)), then sets the views up and their listeners.
 */
public abstract class BaseDatabindFragment<B extends ViewDataBinding> extends Fragment
        implements View.OnClickListener {

    protected B viewBinding;
    protected Context mContext;

    @Override
    @SuppressWarnings("unchecked")
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        mContext = getActivity();
        View root = inflater.inflate(getContentViewId(), container, false);
        // This only works when the concrete fragment extends this class directly with a real
        // binding class as its type argument; otherwise the cast to ParameterizedType or to Class
        // throws ClassCastException.
        Class<?> bindingClass = (Class<?>) ((ParameterizedType) getClass().getGenericSuperclass()).getActualTypeArguments()[0];
        try {
            // bind is static, so the receiver passed to invoke is null.
            viewBinding = (B) bindingClass.getMethod("bind", View.class).invoke(null, root);
        } catch (ReflectiveOperationException e) {
            throw new IllegalStateException(e);
        }
        return root;
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        initView();
        initListener();
    }

    protected abstract int getContentViewId();

    protected abstract void initView();

    protected abstract void initListener();

    /** Pull-to-refresh of the page. */
    protected abstract void touchToRefresh();

    @Override
    public void onClick(View v) {
    }
}
