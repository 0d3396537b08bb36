/*
 * Declares no members; all it holds comes from BaseResponseBody.
 */
package com.evrotia.zeroreader.network.responsebody;

public class WithDrawResponseBody extends BaseResponseBody {

}
