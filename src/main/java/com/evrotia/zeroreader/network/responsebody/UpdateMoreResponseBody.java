package com.evrotia.zeroreader.network.responsebody;

/**
 * The update list's page: the same body as the end list's.
 */
public class UpdateMoreResponseBody extends EndMoreResponseBody {
}
