package com.evrotia.zeroreader.ad;

/**
 * The reader's ad store, handed to ReadViewViewModel.setADDataMgr; the first commit keeps it but
 * calls nothing on it.
 */
public class ADDataMgr {
}
