package com.evrotia.zeroreader.ui.main.wallet.fragment;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.fragment.app.Fragment;

import com.evrotia.zeroreader.R;
import com.evrotia.zeroreader.util.SharePreferenceUtil;

/**
 * The wallet's first tab: the user's coins and money as last stored with the user's information.
 */
public class WalletBalanceFragment extends Fragment {

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View root = inflater.inflate(R.layout.fragment_wallet_balance, container, false);
        SharePreferenceUtil prefs = SharePreferenceUtil.getInstance(requireContext(), "userLogin");
        ((TextView) root.findViewById(R.id.wallet_coins)).setText(prefs.getString("userCoin"));
        ((TextView) root.findViewById(R.id.wallet_money)).setText(prefs.getString("userMoney"));
        return root;
    }
}
