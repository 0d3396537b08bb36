/*
 * Binds the red pack success screen. It holds an ad container group, the balance text, a close
 * view, a TickerView for the coin count and the double button. inflate inflates
 * activity_redpack_success with no parent, and bind resolves each id once against the given root.
 */
package com.evrotia.zeroreader.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.databinding.ViewDataBinding;

import com.evrotia.zeroreader.R;
import com.robinhood.ticker.TickerView;

/** Binding of activity_redpack_success: the coins won, the balance, the double and close buttons, an ad slot. */
public final class ActivityRedpackSuccessBinding extends ViewDataBinding {

    public final ViewGroup adContainer;
    public final TextView balanceText;
    public final View closeView;
    /**
     * The field is typed as the library's TickerView, so the view with id coins_ticker must be
     * that class, or the assignment throws a ClassCastException at bind time.
     */
    public final TickerView coinsTicker;
    public final TextView doubleButton;

    private ActivityRedpackSuccessBinding(View root) {
        super(root);
        adContainer = root.findViewById(R.id.ad_container);
        balanceText = root.findViewById(R.id.balance_text);
        closeView = root.findViewById(R.id.close_view);
        coinsTicker = root.findViewById(R.id.coins_ticker);
        doubleButton = root.findViewById(R.id.double_button);
    }

    public static ActivityRedpackSuccessBinding inflate(LayoutInflater inflater) {
        return bind(inflater.inflate(R.layout.activity_redpack_success, null, false));
    }

    public static ActivityRedpackSuccessBinding bind(View root) {
        return new ActivityRedpackSuccessBinding(root);
    }
}
