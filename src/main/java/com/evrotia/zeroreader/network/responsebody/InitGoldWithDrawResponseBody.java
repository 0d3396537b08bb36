package com.evrotia.zeroreader.network.responsebody;

/**
 * Payload of the gold withdrawal screen's init reply: the same fields as the withdraw screen's.
 */
public class InitGoldWithDrawResponseBody extends InitWithDrawResponseBody {
}
