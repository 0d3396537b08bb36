package com.evrotia.zeroreader.base;

/**
 * Common parent of the repositories; each one builds its requests with NetworkBoundResource.
 */
public class BaseRepository {
}
