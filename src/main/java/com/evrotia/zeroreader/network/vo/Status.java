package com.evrotia.zeroreader.network.vo;

/**
 * Outcome of a network request: succeeded, failed, or still loading.
 */
public enum Status {
    SUCCESS,//成功
    ERROR,//错误、失败
    LOADING;//加载中
}
