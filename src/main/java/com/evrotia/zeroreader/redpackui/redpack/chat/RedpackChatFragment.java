/*
 * Opens RedPackActivity with the group type of the tapped row: family, city or novel. The three
 * rows share this fragment as their click listener.
 */
package com.evrotia.zeroreader.redpackui.redpack.chat;

import android.content.Intent;
import android.view.View;

import com.evrotia.zeroreader.R;
import com.evrotia.zeroreader.base.BaseDatabindFragment;
import com.evrotia.zeroreader.databinding.FragmentRedpackChatBinding;
import com.evrotia.zeroreader.redpackui.redpack.RedPackActivity;

/** The chat tab of the red-packet home: the family, city and novel groups, each opening its red-packet group. */
public class RedpackChatFragment extends BaseDatabindFragment<FragmentRedpackChatBinding> {

    @Override
    protected int getContentViewId() {
        return R.layout.fragment_redpack_chat;
    }

    @Override
    protected void initView() {
    }

    @Override
    protected void initListener() {
        viewBinding.familyGroup.setOnClickListener(this);
        viewBinding.cityGroup.setOnClickListener(this);
        viewBinding.novelGroup.setOnClickListener(this);
    }

    @Override
    protected void touchToRefresh() {
    }

    @Override
    public void onClick(View v) {
        // Chosen by comparing the clicked view with each bound row.
        int type;
        if (v == viewBinding.familyGroup) {
            type = RedPackActivity.TYPE_FAMILY_GROUP;
        } else if (v == viewBinding.cityGroup) {
            type = RedPackActivity.TYPE_CITY_GROUP;
        } else if (v == viewBinding.novelGroup) {
            type = RedPackActivity.TYPE_NOVEL_GROUP;
        } else {
            // Any other view opens nothing.
            return;
        }
        // RedPackActivity reads the group type from EXTRA_TYPE.
        startActivity(new Intent(mContext, RedPackActivity.class).putExtra(RedPackActivity.EXTRA_TYPE, type));
    }
}
