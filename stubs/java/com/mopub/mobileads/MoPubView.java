// Stand-in for the MoPub banner view (com.mopub.mobileads.MoPubView); the app names it only as a type.
package com.mopub.mobileads;

import android.content.Context;
import android.widget.FrameLayout;

public class MoPubView extends FrameLayout {

    public MoPubView(Context context) {
        super(context);
    }
}
