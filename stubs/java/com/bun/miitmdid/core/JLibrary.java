// Stand-in for the MSA OAID library loader (com.bun.miitmdid.core.JLibrary): there is no native
// library to load on this host.
package com.bun.miitmdid.core;

import android.content.Context;

public class JLibrary {

    public static void InitEntry(Context context) {
    }
}
