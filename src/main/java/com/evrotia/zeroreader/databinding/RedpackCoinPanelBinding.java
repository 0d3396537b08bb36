/*
 * Finds the two views of a redpack_coin_panel subtree from its root; unlike the other bindings
 * here, it extends nothing and has no inflate.
 */
package com.evrotia.zeroreader.databinding;

import android.view.View;
import android.widget.TextView;

/** Binding of redpack_coin_panel: the red-packet balance and the withdraw button. */
public final class RedpackCoinPanelBinding {

    public final TextView coinText;
    public final View withdrawButton;

    private RedpackCoinPanelBinding(View root) {
        // Searches only inside the panel's own root.
        coinText = root.findViewById(com.evrotia.zeroreader.R.id.coin_text);
        withdrawButton = root.findViewById(com.evrotia.zeroreader.R.id.withdraw_button);
    }

    public static RedpackCoinPanelBinding bind(View root) {
        return new RedpackCoinPanelBinding(root);
    }
}
