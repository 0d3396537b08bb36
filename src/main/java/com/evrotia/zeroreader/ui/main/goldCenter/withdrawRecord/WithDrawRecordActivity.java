package com.evrotia.zeroreader.ui.main.goldCenter.withdrawRecord;

import android.graphics.Color;
import android.view.View;
import android.widget.Toast;

import androidx.annotation.Nullable;
import androidx.lifecycle.Observer;
import androidx.recyclerview.widget.LinearLayoutManager;

import b.g.a.e_2;
import app.reader.core.base.BaseActivity;
import app.reader.core.databinding.ActivityWithdrawrecordBinding;
import com.evrotia.zeroreader.network.vo.Resource;
import com.evrotia.zeroreader.ui.main.goldCenter.withdrawRecord.WithDrawRecordViewModel;
import app.reader.core.ui.main.goldcenter.withdrawrecord.dialog.WithDrawRecordDialog;
import app.reader.core.util.SpHelper;
import app.reader.core.widget.dialog.BaseDialog;
import b.n.a.b.b.l;
import b.n.a.b.d.b_2;
import b.n.a.b.g.d_2;

import com.evrotia.zeroreader.R;
import com.evrotia.zeroreader.network.apiRequestBody.WithDrawRecordRequestBody;
import com.evrotia.zeroreader.network.responsebody.VolcanonovleResponseBody;
import com.evrotia.zeroreader.network.responsebody.WithDrawRecordResponseBody;
import com.evrotia.zeroreader.ui.main.goldCenter.withdrawRecord.adapter.WithDrawRecordAdapter;

/**
 * Lists withdrawal records. The first load and the d_2 callback both go through loadRecords.
 */
public class WithDrawRecordActivity extends BaseActivity<ActivityWithdrawrecordBinding, WithDrawRecordViewModel>
        implements d_2 {
    private WithDrawRecordDialog recordDialog = null;
    private WithDrawRecordAdapter adapter;
    private WithDrawRecordRequestBody requestBody = null;

    @Override
    public void initView() { }

    //观察数据
    @Override
    public void observeData(WithDrawRecordViewModel viewModel) {
        // Only SUCCESS and ERROR change the screen. Other statuses fall to default and leave it as
        // it is.
        viewModel.getRecordData().observe(this, new Observer<Resource<VolcanonovleResponseBody<WithDrawRecordResponseBody>>>() {
            @Override
            public void onChanged(@Nullable Resource<VolcanonovleResponseBody<WithDrawRecordResponseBody>> volcanonovleResponseBodyResource) {
                if (volcanonovleResponseBodyResource != null) {
                    switch (volcanonovleResponseBodyResource.status) {
                        case SUCCESS:
                            // A SUCCESS without data leaves the list and the empty view unchanged.
                            if (volcanonovleResponseBodyResource.data != null) {

                                // Expects getData() and its list to be non-null. An empty list
                                // shows the empty view in place of the records.
                                if (volcanonovleResponseBodyResource.data.getData().getList().size() == 0) {
                                    binding.recyclerView.setVisibility(View.GONE);
                                    binding.emptyView.getRoot().setVisibility(View.VISIBLE);
                                } else {
                                    binding.recyclerView.setVisibility(View.VISIBLE);
                                    binding.emptyView.getRoot().setVisibility(View.GONE);
                                    // A new adapter and layout manager replace the previous ones
                                    // on every non-empty result.
                                    adapter = new WithDrawRecordAdapter(context);
                                    adapter.setRecords(volcanonovleResponseBodyResource.data.getData().getList());
                                    binding.recyclerView.setLayoutManager(new LinearLayoutManager(context));
                                    binding.recyclerView.setAdapter(adapter);
                                }
                                if (binding.refreshLayout.p()) {
                                    binding.refreshLayout.T();
                                }
                            }
                            break;
                        case ERROR: {
                            // Any error hides the earlier records and shows the empty view.
                            binding.recyclerView.setVisibility(View.GONE);
                            binding.emptyView.getRoot().setVisibility(View.VISIBLE);
                            if (binding.refreshLayout.p()) {
                                binding.refreshLayout.T();
                                // The toast sits inside the p() check, so it appears only when
                                // that check passes.
                                Toast.makeText(context, "网络错误", Toast.LENGTH_SHORT).show();
                            }
                            break;
                        }
                        default: break;
                    }
                }
            }
        });
    }

    @Override
    public void initListener() {
        binding.actionBar.rightTitle.setOnClickListener(this);
        binding.actionBar.commonActionBarBack.setOnClickListener(this);
    }

    @Override
    public void initData() {
        initViews();
        loadRecords();
    }

    /**
     * Reuses the request body the view model already holds, so a reload sends the same object
     * again with only is_tourist re-read.
     */
    private void loadRecords() {
        if (viewModel.getRequestBody().getValue() == null) {
            requestBody = new WithDrawRecordRequestBody(context);
        } else {
            requestBody = viewModel.getRequestBody().getValue();
        }
        // Read again on every load, so a change in the stored tourist flag reaches the next
        // request.
        requestBody.setIs_tourist(String.valueOf(SpHelper.getInstance(context, "userLogin").getInt("isTourist")));
        viewModel.setRequestBody(requestBody);
        // adapter stays null until the first non-empty result, hence the check.
        if (adapter != null) {
            adapter.notifyDataSetChanged();
        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.right_title://点击提现记录右边状态说明
                // The dialog is built once and reused, and its listener is attached only when it
                // is created.
                if (recordDialog == null) {
                    recordDialog = new WithDrawRecordDialog(context);
                    recordDialog.setDialogListener(dialogListener);
                }
                recordDialog.show();
                break;
            case R.id.common_action_bar_back:
                finish();
                break;
        }
    }

    @Override
    public int getLayoutId() {
        return R.layout.activity_withdrawrecord;
    }

    private void initViews() {
        e_2.h(this, Color.WHITE);
        binding.actionBar.commonActionBarBack.setOnClickListener(this);
        binding.actionBar.title.setVisibility(View.VISIBLE);
        binding.actionBar.rightTitle.setVisibility(View.VISIBLE);
        binding.actionBar.title.setText("提现记录");
        binding.actionBar.rightTitle.setText("状态说明");

        b_2 decoration = new b_2(context);
        decoration.T(0, getResources().getDimension(R.dimen.dp_12));
        decoration.V(0, getResources().getDimension(R.dimen.dp_14));
        binding.refreshLayout.A(decoration);

        binding.refreshLayout.u0(false);
        binding.refreshLayout.H(true);
        binding.refreshLayout.x0(this);
    }

    @Override
    public void o(l refreshLayout) {
        binding.refreshLayout.H(true);
        loadRecords();
    }

    /**
     * A field initializer runs at construction, so this listener exists before any click attaches
     * it. recordDialog is non-null in onConfirm because the listener is attached only after the
     * dialog is created.
     */
    private BaseDialog.OnDialogClickListener dialogListener = new BaseDialog.OnDialogClickListener() {
        @Override
        public void onConfirm() {
            recordDialog.dismissDialog();
        }
    };
}
