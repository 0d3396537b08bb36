package com.evrotia.zeroreader.ui.main.wallet.fragment;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.fragment.app.Fragment;
import androidx.lifecycle.Observer;
import androidx.lifecycle.ViewModelProvider;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.evrotia.zeroreader.R;
import com.evrotia.zeroreader.network.apiRequestBody.WithDrawRecordRequestBody;
import com.evrotia.zeroreader.network.responsebody.VolcanonovleResponseBody;
import com.evrotia.zeroreader.network.responsebody.WithDrawRecordResponseBody;
import com.evrotia.zeroreader.network.vo.Resource;
import com.evrotia.zeroreader.ui.main.goldCenter.withdrawRecord.WithDrawRecordViewModel;
import com.evrotia.zeroreader.ui.main.goldCenter.withdrawRecord.adapter.WithDrawRecordAdapter;
import com.evrotia.zeroreader.util.ResponseUtils;
import com.evrotia.zeroreader.util.SharePreferenceUtil;

/**
 * The wallet's second tab: the user's withdrawals, as the server lists them.
 */
public class WalletRecordFragment extends Fragment {

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        RecyclerView list = (RecyclerView) inflater.inflate(R.layout.fragment_wallet_record, container, false);
        final WithDrawRecordAdapter adapter = new WithDrawRecordAdapter(requireContext());
        list.setLayoutManager(new LinearLayoutManager(getContext()));
        list.setAdapter(adapter);
        WithDrawRecordViewModel viewModel = new ViewModelProvider(this,
                ViewModelProvider.AndroidViewModelFactory.getInstance(requireActivity().getApplication()))
                .get(WithDrawRecordViewModel.class);
        viewModel.getWithDrawRecordResponseBody().observe(getViewLifecycleOwner(),
                new Observer<Resource<VolcanonovleResponseBody<WithDrawRecordResponseBody>>>() {
                    @Override
                    public void onChanged(Resource<VolcanonovleResponseBody<WithDrawRecordResponseBody>> resource) {
                        if (ResponseUtils.isSuccess(resource) && resource.data.getData().getList() != null) {
                            adapter.setRecords(resource.data.getData().getList());
                            adapter.notifyDataSetChanged();
                        }
                    }
                });
        WithDrawRecordRequestBody body = new WithDrawRecordRequestBody(requireContext());
        body.setIs_tourist(String.valueOf(SharePreferenceUtil.getInstance(requireContext(), "userLogin").getInt("isTourist")));
        viewModel.getWithDrawRecord(body);
        return list;
    }
}
