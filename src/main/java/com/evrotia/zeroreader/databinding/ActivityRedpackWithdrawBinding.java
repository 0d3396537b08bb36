/*
 * Binds the red pack withdraw screen: the active days label, progress and rule text, six amount
 * slots, and the back, withdraw and tip views. Each amount slot is held as a numbered pair, so
 * amountShadowN and amountTextN belong to the same slot. inflate inflates
 * activity_redpack_withdraw detached, and bind resolves all eighteen ids once in the private
 * constructor.
 */
package com.evrotia.zeroreader.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;

import androidx.databinding.ViewDataBinding;

import com.evrotia.zeroreader.R;
import com.lihang.ShadowLayout;

/** Binding of activity_redpack_withdraw: six amounts (each TextView inside its ShadowLayout), the activity text, withdraw and back. */
public final class ActivityRedpackWithdrawBinding extends ViewDataBinding {

    public final TextView activeDaysLabel;
    public final TextView activeDaysProgress;
    public final TextView activeRuleText;
    /**
     * The slots are fields, not an array, so code that loops over them must build its own array in
     * slot order 1 to 6. A seventh amount would need a new id, field and lookup for both the
     * shadow and the text.
     */
    public final ShadowLayout amountShadow1;
    public final ShadowLayout amountShadow2;
    public final ShadowLayout amountShadow3;
    public final ShadowLayout amountShadow4;
    public final ShadowLayout amountShadow5;
    public final ShadowLayout amountShadow6;
    public final TextView amountText1;
    public final TextView amountText2;
    public final TextView amountText3;
    public final TextView amountText4;
    public final TextView amountText5;
    public final TextView amountText6;
    public final View backButton;
    public final View withdrawButton;
    public final View withdrawTip;

    /**
     * Each lookup runs from root rather than from the matching ShadowLayout, so the amount_text
     * ids must be unique across the whole layout. Otherwise findViewById returns the first match
     * it meets.
     */
    private ActivityRedpackWithdrawBinding(View root) {
        super(root);
        activeDaysLabel = root.findViewById(R.id.active_days_label);
        activeDaysProgress = root.findViewById(R.id.active_days_progress);
        activeRuleText = root.findViewById(R.id.active_rule_text);
        amountShadow1 = root.findViewById(R.id.amount_shadow_1);
        amountShadow2 = root.findViewById(R.id.amount_shadow_2);
        amountShadow3 = root.findViewById(R.id.amount_shadow_3);
        amountShadow4 = root.findViewById(R.id.amount_shadow_4);
        amountShadow5 = root.findViewById(R.id.amount_shadow_5);
        amountShadow6 = root.findViewById(R.id.amount_shadow_6);
        amountText1 = root.findViewById(R.id.amount_text_1);
        amountText2 = root.findViewById(R.id.amount_text_2);
        amountText3 = root.findViewById(R.id.amount_text_3);
        amountText4 = root.findViewById(R.id.amount_text_4);
        amountText5 = root.findViewById(R.id.amount_text_5);
        amountText6 = root.findViewById(R.id.amount_text_6);
        backButton = root.findViewById(R.id.back_button);
        withdrawButton = root.findViewById(R.id.withdraw_button);
        withdrawTip = root.findViewById(R.id.withdraw_tip);
    }

    public static ActivityRedpackWithdrawBinding inflate(LayoutInflater inflater) {
        return bind(inflater.inflate(R.layout.activity_redpack_withdraw, null, false));
    }

    public static ActivityRedpackWithdrawBinding bind(View root) {
        return new ActivityRedpackWithdrawBinding(root);
    }
}
