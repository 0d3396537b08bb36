package com.evrotia.zeroreader.network.responsebody;

/**
 * Only the code and message of BaseResponseBody.
 */
public class RedpackWithDrawResponeBody extends BaseResponseBody {
}
