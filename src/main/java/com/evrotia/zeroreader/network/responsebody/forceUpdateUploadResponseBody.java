package com.evrotia.zeroreader.network.responsebody;

/**
 * Carries the envelope itself: status_code, status_msg and data.
 */
public class forceUpdateUploadResponseBody extends VolcanonovleResponseBody<Object> {
}
