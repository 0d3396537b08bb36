package com.evrotia.zeroreader.network.responsebody;

//书架中下拉刷新更新返回信息
public class BookrackUpdateResponseBody {

}
