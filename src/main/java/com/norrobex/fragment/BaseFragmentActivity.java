package com.norrobex.fragment;

import com.norrobex.BaseActivity;

/**
 * A screen that hosts BaseFragment pages; the pages are plain objects, so it is a BaseActivity
 * (the screen base, its dialogs and keys) and the host does the rest.
 */
public class BaseFragmentActivity extends BaseActivity {
}
