/*
 * Callback for a list's bottom loading indicator, receiving one of the four STATE_ constants
 * whenever it changes.
 */
package com.norrobex.datalistcontext;

public interface IButtomLoadState {
    static final int STATE_NULL = 0;  // 初始状态
    static final int STATE_MORE = 1;  // 加载更多
    static final int STATE_FAIL = 2;  // 加载失败
    static final int STATE_LOADING = 3;  // 正在加载
    void onStateChange(int state);
}
