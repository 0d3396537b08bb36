package com.evrotia.zeroreader.ui.main.mine;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.lifecycle.Observer;
import androidx.lifecycle.ViewModelProvider;

import com.evrotia.zeroreader.R;
import com.evrotia.zeroreader.network.apiRequestBody.UserInfoRequestBody;
import com.evrotia.zeroreader.network.responsebody.UserInfoResponseBody;
import com.evrotia.zeroreader.network.responsebody.VolcanonovleResponseBody;
import com.evrotia.zeroreader.network.vo.Resource;
import com.evrotia.zeroreader.util.Md5Util;
import com.evrotia.zeroreader.util.ResponseUtils;
import com.evrotia.zeroreader.util.SharePreferenceUtil;

/**
 * The home screen's "mine" tab: the signed-in user's name, id, coins and money, asked of the
 * server each time the tab's view is made.
 */
public class MineFragment extends Fragment {

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View root = inflater.inflate(R.layout.fragment_mine, container, false);
        final TextView name = root.findViewById(R.id.mine_name);
        final TextView id = root.findViewById(R.id.mine_id);
        final TextView coins = root.findViewById(R.id.mine_coins);
        final TextView money = root.findViewById(R.id.mine_money);
        MineViewModel viewModel = new ViewModelProvider(this,
                ViewModelProvider.AndroidViewModelFactory.getInstance(requireActivity().getApplication()))
                .get(MineViewModel.class);
        viewModel.getUserInfoResponseBody().observe(getViewLifecycleOwner(),
                new Observer<Resource<VolcanonovleResponseBody<UserInfoResponseBody>>>() {
                    @Override
                    public void onChanged(Resource<VolcanonovleResponseBody<UserInfoResponseBody>> resource) {
                        if (ResponseUtils.isSuccess(resource)) {
                            UserInfoResponseBody user = resource.data.getData();
                            name.setText(user.getNick_name());
                            id.setText("ID：" + user.getShow_id());
                            coins.setText("金币：" + user.getUser_coin());
                            money.setText("余额：" + user.getUser_money());
                        }
                    }
                });
        SharePreferenceUtil prefs = SharePreferenceUtil.getInstance(requireContext(), "userLogin");
        UserInfoRequestBody body = new UserInfoRequestBody(requireContext());
        body.setUserid(prefs.getString("userId"));
        body.setSign(Md5Util.encrypt32(prefs.getString("userId")));
        body.setIs_tourist(prefs.getInt("isTourist"));
        viewModel.getUserInfo(body);
        return root;
    }
}
