/*
 * Shows the user's VIP purchase records with pull-to-refresh. initData sets up the title bar and
 * adapter, configures the refresh header, then issues the first request through the view model.
 * Results arrive asynchronously through the LiveData observed in observeViewModel. On success it
 * ends any running refresh, switches between the list and the empty view, and hands the list to
 * the adapter. On error it only ends the refresh. onRefresh sends the same request again, and the
 * back button finishes the activity.
 */
package com.evrotia.zeroreader.ui.main.vip.vipRecord;

import android.graphics.Color;
import android.view.View;

import androidx.annotation.Nullable;
import androidx.lifecycle.Observer;
import androidx.recyclerview.widget.LinearLayoutManager;

import com.evrotia.zeroreader.util.StatusBarHelper;
import com.evrotia.zeroreader.base.BaseActivity;
import com.evrotia.zeroreader.databinding.ActivityViprecordBinding;
import com.evrotia.zeroreader.network.vo.Resource;
import com.evrotia.zeroreader.ui.main.vip.vipRecord.VipRecordViewModel;
import com.scwang.smart.refresh.layout.api.RefreshLayout;
import com.scwang.smart.refresh.layout.listener.OnRefreshListener;

import com.evrotia.zeroreader.R;
import com.evrotia.zeroreader.network.apiRequestBody.VipRecordRequestBody;
import com.evrotia.zeroreader.network.responsebody.VipRecordResponseBody;
import com.evrotia.zeroreader.network.responsebody.VolcanonovleResponseBody;
import com.evrotia.zeroreader.ui.main.vip.vipRecord.adapter.VipRecordAdapter;

import java.util.List;

public class VipRecordActivity extends BaseActivity<ActivityViprecordBinding,VipRecordViewModel> implements OnRefreshListener {
    /**
     * Stays null until initViews runs, which is why the observer checks it before use.
     */
    private VipRecordAdapter adapter = null;



    @Override
    public int getLayoutId() {
        return R.layout.activity_viprecord;
    }

    @Override
    public void initListener() {
        // The activity itself is the click listener, and onClick dispatches by view id.
        dataBinding.actionBar.commonActionBarBack.setOnClickListener(this);
    }

    @Override
    public void initData() {
        // Views and the adapter are set up before the request is sent, so a result always has an
        // adapter to fill.
        initViews();
        initRecycler();
        requestRecords();
    }



    @Override
    public void initExtras() {

    }

    @Override
    public void onRefresh(RefreshLayout refreshlayout) {
        dataBinding.refreshLayout.setEnableRefresh(true);//打开下拉刷新功能
        requestRecords();
    }

    private void initRecycler() {
        // getDimension returns pixels, and the leading 0 is passed to the header as the size unit
        // for those values.
        com.scwang.smart.refresh.header.ClassicsHeader decoration = new com.scwang.smart.refresh.header.ClassicsHeader(context);
        decoration.setTextSizeTitle(0,getResources().getDimension(R.dimen.dp_12));
        decoration.setTextSizeTime(0,getResources().getDimension(R.dimen.dp_14));
        dataBinding.refreshLayout.setRefreshHeader(decoration);
        // Only pull-down refresh is used, and each refresh reloads the whole list through
        // requestRecords.
        dataBinding.refreshLayout.setEnableLoadMore(false);//禁止上拉加载
        dataBinding.refreshLayout.setEnableRefresh(true);
        dataBinding.refreshLayout.setOnRefreshListener(this);
    }

    private void requestRecords() {
        // Nothing is returned here; the response is delivered to the observer registered in
        // observeViewModel.
        VipRecordRequestBody viprecordBody = new VipRecordRequestBody(this);
        viewModel.requestVipRecords(viprecordBody);

    }


    private void initViews(){
        dataBinding.actionBar.commonActionBarTitle.setVisibility(View.VISIBLE);
        StatusBarHelper.setColor(this, Color.WHITE);
        dataBinding.actionBar.commonActionBarTitle.setText("会员购买记录");
        adapter = new VipRecordAdapter(this);
        dataBinding.recyclerView.setLayoutManager(new LinearLayoutManager(this));
        dataBinding.recyclerView.setAdapter(adapter);

    }

    @Override
    public void observeViewModel(VipRecordViewModel dataModel) {
        // The observer is bound to this activity's lifecycle, so updates stop once it is
        // destroyed.
        dataModel.getVipRecords().observe(this, new Observer<Resource<VolcanonovleResponseBody<List<VipRecordResponseBody>>>>() {
            @Override
            public void onChanged(@Nullable Resource<VolcanonovleResponseBody<List<VipRecordResponseBody>>> resources) {
                if (resources != null) {
                    switch (resources.status) {
                        case SUCCESS:
                            // The initial load also ends in SUCCESS without any pull, so
                            // finishRefresh is called only when a refresh is actually running.
                            if(dataBinding.refreshLayout.isRefreshing()){
                                dataBinding.refreshLayout.finishRefresh();
                            }
                            if (resources.data != null) {
                                // A body whose list is null throws at the size check below.
                                List<VipRecordResponseBody> data = resources.data.getData();
                                if(data.size()==0){
                                    dataBinding.refreshLayout.setVisibility(View.GONE);
                                    dataBinding.emptyView.setVisibility(View.VISIBLE);
                                }else {
                                    dataBinding.refreshLayout.setVisibility(View.VISIBLE);
                                    dataBinding.emptyView.setVisibility(View.GONE);
                                }
                                // setRecords does not notify, so the full rebind here is what
                                // makes the new list appear.
                                if(adapter!=null) {
                                    adapter.setRecords(data);
                                    adapter.notifyDataSetChanged();
                                }
                            }
                            break;
                        // On error the previous list and visibility are kept, and any other status
                        // is ignored.
                        case ERROR:
                            if(dataBinding.refreshLayout.isRefreshing()){
                                dataBinding.refreshLayout.finishRefresh();
                            }
                            break;
                    }
                }
            }
        });
    }



    @Override
    public void onClick(View v) {
        // Only the back button is handled; other clicks do nothing.
        if (v.getId() == R.id.common_action_bar_back) {
            finish();
        }
    }
}
