/*
 * Keeps the coin text, money text and withdraw button of fragment_redpack_mine, found once in the
 * root given to bind. With no inflate, the root must come from the fragment's own inflation;
 * coin_text and money_text repeat the withdraw screen's ids, but lookups stay within this root.
 */
package com.evrotia.zeroreader.databinding;

import android.view.View;
import android.widget.TextView;

import androidx.databinding.ViewDataBinding;

import com.evrotia.zeroreader.R;

/** Binding of fragment_redpack_mine: the red-packet coins, their money and the withdraw button. */
public final class FragmentRedpackMineBinding extends ViewDataBinding {

    public final TextView coinText;
    public final TextView moneyText;
    public final View withdrawButton;

    private FragmentRedpackMineBinding(View root) {
        super(root);
        coinText = root.findViewById(R.id.coin_text);
        moneyText = root.findViewById(R.id.money_text);
        withdrawButton = root.findViewById(R.id.withdraw_button);
    }

    public static FragmentRedpackMineBinding bind(View root) {
        return new FragmentRedpackMineBinding(root);
    }
}
