/*
 * Shows the user's coins and money from the activity-scoped WalletViewModel and asks for page 1 of
 * the wallet each time the fragment resumes. The record tab shares that ViewModel, so each of
 * these requests also refreshes it, and that tab replaces its list when page 1 arrives.
 */
package com.evrotia.zeroreader.ui.main.wallet.fragment;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.lifecycle.Observer;
import androidx.lifecycle.ViewModelProvider;

import com.evrotia.zeroreader.R;
import com.evrotia.zeroreader.network.responsebody.VolcanonovleResponseBody;
import com.evrotia.zeroreader.network.responsebody.WalletResponseBody;
import com.evrotia.zeroreader.network.vo.Resource;
import com.evrotia.zeroreader.ui.main.wallet.WalletViewModel;
import com.evrotia.zeroreader.util.ResponseUtils;

import java.util.Locale;

/**
 * The wallet's first tab: the user's coins and money as the server's wallet gives them (through the
 * screen's WalletViewModel), loaded again each time the screen comes back.
 */
public class WalletBalanceFragment extends Fragment {

    private WalletViewModel viewModel;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        final View root = inflater.inflate(R.layout.fragment_wallet_balance, container, false);
        // Scoped to the activity rather than the fragment, so both tabs hold the same instance and
        // the same LiveData.
        viewModel = new ViewModelProvider(requireActivity(),
                ViewModelProvider.AndroidViewModelFactory.getInstance(requireActivity().getApplication()))
                .get(WalletViewModel.class);
        viewModel.getWalletData().observe(getViewLifecycleOwner(), new Observer<Resource<VolcanonovleResponseBody<WalletResponseBody>>>() {
            @Override
            public void onChanged(Resource<VolcanonovleResponseBody<WalletResponseBody>> resource) {
                // A resource that isSuccess rejects leaves the numbers on screen as they were.
                if (ResponseUtils.isSuccess(resource)) {
                    // Coins are rounded to a whole number and money to two decimals, with a dot in
                    // any locale: 12.5 coins show as "13" and 3.456 money as "3.46".
                    WalletResponseBody wallet = resource.data.getData();
                    ((TextView) root.findViewById(R.id.wallet_coins)).setText(String.format(Locale.US, "%.0f", wallet.getUser_coin()));
                    ((TextView) root.findViewById(R.id.wallet_money)).setText(String.format(Locale.US, "%.2f", wallet.getUser_money()));
                }
            }
        });
        return root;
    }

    @Override
    public void onResume() {
        super.onResume();
        // This runs on every resume, not only the first, so the numbers are reloaded after the
        // user comes back from another screen.
        viewModel.requestWallet(requireContext(), 1);
    }
}
