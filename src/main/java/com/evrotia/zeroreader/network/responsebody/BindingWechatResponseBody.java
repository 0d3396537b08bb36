package com.evrotia.zeroreader.network.responsebody;

//绑定微信返回信息
public class BindingWechatResponseBody extends BaseResponseBody{

}
