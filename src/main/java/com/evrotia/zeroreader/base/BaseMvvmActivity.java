package com.evrotia.zeroreader.base;

import androidx.databinding.ViewDataBinding;

/**
 * BaseActivity under the hook names of the MVVM screens: bindViewModel(VM) and initObserver().
 */
public abstract class BaseMvvmActivity<B extends ViewDataBinding, VM> extends BaseActivity<B, VM> {

    @Override
    public void initViewModel(VM viewModel) {
        bindViewModel(viewModel);
    }

    @Override
    public void initObserver(VM viewModel) {
        initObserver();
    }

    public void bindViewModel(VM viewModel) {
    }

    public void initObserver() {
    }
}
