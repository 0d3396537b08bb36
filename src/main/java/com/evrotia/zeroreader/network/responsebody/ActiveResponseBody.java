package com.evrotia.zeroreader.network.responsebody;

/**
 * Payload of the envelope's data; the callers read nothing from it.
 */
public class ActiveResponseBody {
}
