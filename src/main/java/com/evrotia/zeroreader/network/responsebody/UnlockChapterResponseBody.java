/*
 * Empty type with no fields or methods; it does not extend BaseResponseBody.
 */
package com.evrotia.zeroreader.network.responsebody;

public class UnlockChapterResponseBody {
}
