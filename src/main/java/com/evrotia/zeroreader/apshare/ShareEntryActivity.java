/*
 * An empty activity whose only behavior is what the inherited share callback activity provides.
 */
package com.evrotia.zeroreader.apshare;

import com.umeng.socialize.media.ShareCallbackActivity;

public class ShareEntryActivity extends ShareCallbackActivity {
}
