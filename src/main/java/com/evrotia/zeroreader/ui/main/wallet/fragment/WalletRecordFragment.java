/*
 * Lists the user's wallet records page by page from the activity-scoped WalletViewModel, whose
 * results this tab shares with the balance tab. Each successful response sets whether more pages
 * exist and hands its list to the adapter. The adapter appends when the last requested page is
 * above 1 and replaces the list otherwise. A scroll listener asks for the next page when the list
 * can scroll no further down and more pages remain.
 */
package com.evrotia.zeroreader.ui.main.wallet.fragment;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.fragment.app.Fragment;
import androidx.lifecycle.Observer;
import androidx.lifecycle.ViewModelProvider;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.evrotia.zeroreader.R;
import com.evrotia.zeroreader.network.responsebody.VolcanonovleResponseBody;
import com.evrotia.zeroreader.network.responsebody.WalletResponseBody;
import com.evrotia.zeroreader.network.vo.Resource;
import com.evrotia.zeroreader.ui.main.wallet.WalletViewModel;
import com.evrotia.zeroreader.ui.main.wallet.adapter.WalletRecordAdapter;
import com.evrotia.zeroreader.util.ResponseUtils;

/**
 * The wallet's second tab: the user's coin changes and their reasons, from the screen's WalletViewModel;
 * page 1 starts the list, scrolling to its end loads the next page until the last.
 */
public class WalletRecordFragment extends Fragment {

    /**
     * Starts true so that scrolling asks for no page until a response says more exist; it also
     * keeps a second request from going out while one is pending.
     */
    private boolean lastPage = true;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        RecyclerView list = (RecyclerView) inflater.inflate(R.layout.fragment_wallet_record, container, false);
        final WalletRecordAdapter adapter = new WalletRecordAdapter(requireContext());
        list.setLayoutManager(new LinearLayoutManager(getContext()));
        list.setAdapter(adapter);
        final WalletViewModel viewModel = new ViewModelProvider(requireActivity(),
                ViewModelProvider.AndroidViewModelFactory.getInstance(requireActivity().getApplication()))
                .get(WalletViewModel.class);
        viewModel.getWalletData().observe(getViewLifecycleOwner(), new Observer<Resource<VolcanonovleResponseBody<WalletResponseBody>>>() {
            @Override
            public void onChanged(Resource<VolcanonovleResponseBody<WalletResponseBody>> resource) {
                // A response with no list leaves both the flag and the rows unchanged.
                if (ResponseUtils.isSuccess(resource) && resource.data.getData().getList() != null) {
                    lastPage = resource.data.getData().getIsLastPage() == 1;
                    // Page 1, also sent by the balance tab on each resume, replaces the rows; page
                    // 2 or later is added after them.
                    adapter.setRecords(resource.data.getData().getList(), viewModel.getPage() > 1);
                }
            }
        });
        list.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrolled(@NonNull RecyclerView recyclerView, int dx, int dy) {
                // canScrollVertically(1) is false once the bottom is reached, and onScrolled can
                // fire many times there.
                if (!lastPage && !recyclerView.canScrollVertically(1)) {
                    // The flag is set before the request, so repeated onScrolled calls send a
                    // single request, and the response sets it again. Example: after page 2
                    // arrives with isLastPage 0, reaching the bottom asks for page 3.
                    lastPage = true;
                    viewModel.requestWallet(requireContext(), viewModel.getPage() + 1);
                }
            }
        });
        return list;
    }
}
