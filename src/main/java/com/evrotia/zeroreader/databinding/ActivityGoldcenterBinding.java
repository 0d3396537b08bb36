/*
 * Holds direct references to the gold center screen's views, so activity code can read and set
 * them without repeating id lookups. inflate builds the view tree from activity_goldcenter and
 * hands its root to bind. bind runs the private constructor, which resolves each id once against
 * that root. It also nests bindings for the action bar, the status bar and the two red envelope
 * blocks. Callers then use the final fields, and the inflated root still has to be set as content
 * or attached by the caller.
 */
package com.evrotia.zeroreader.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.databinding.ViewDataBinding;

import com.evrotia.zeroreader.R;
import com.evrotia.zeroreader.ui.main.bookdetail.customView.CustomScrollView;

/** Binding of activity_goldcenter. */
public final class ActivityGoldcenterBinding extends ViewDataBinding {

    public final CommonActionBarBinding actionBar;
    public final TextView allCoin;
    public final CommonStatusBarLayoutBinding commonStatusBarLayout;
    public final LinearLayout dailyMissionContainer;
    public final View goWithdraw;
    public final View goldcenterActionbarContainer;
    public final View goldcenterLogin;
    public final TextView goldcenterMoney;
    /**
     * The two red envelope blocks and the two bars are passed to their own bind methods with the
     * view found here, so their inner ids are looked up inside those views rather than across the
     * whole screen.
     */
    public final GoldcenterRedenvelopLoginBinding goldcenterRedenvelopLogin;
    public final GoldcenterRedenvelopReadBinding goldcenterRedenvelopRead;
    public final CustomScrollView goldcenterScrollview;
    public final View loginedview;
    public final LinearLayout noobMissionContainer;
    public final View noobWelfare;
    public final LinearLayout readMissionContainer;
    public final View regularContainer;
    public final View unloginview;

    /**
     * findViewById searches root and its descendants and returns null for an id it cannot find, so
     * a field is null if the layout lacks that id. Because the fields are final, these lookups
     * happen only here and never again.
     */
    private ActivityGoldcenterBinding(View root) {
        super(root);
        actionBar = CommonActionBarBinding.bind(root.findViewById(R.id.action_bar));
        allCoin = root.findViewById(R.id.all_coin);
        commonStatusBarLayout = CommonStatusBarLayoutBinding.bind(root.findViewById(R.id.common_status_bar_layout));
        dailyMissionContainer = root.findViewById(R.id.daily_mission_container);
        goWithdraw = root.findViewById(R.id.go_withdraw);
        goldcenterActionbarContainer = root.findViewById(R.id.goldcenter_actionbar_container);
        goldcenterLogin = root.findViewById(R.id.goldcenter_login);
        goldcenterMoney = root.findViewById(R.id.goldcenter_money);
        goldcenterRedenvelopLogin = GoldcenterRedenvelopLoginBinding.bind(root.findViewById(R.id.goldcenter_redenvelop_login));
        goldcenterRedenvelopRead = GoldcenterRedenvelopReadBinding.bind(root.findViewById(R.id.goldcenter_redenvelop_read));
        goldcenterScrollview = root.findViewById(R.id.goldcenter_scrollview);
        loginedview = root.findViewById(R.id.loginedview);
        noobMissionContainer = root.findViewById(R.id.noob_mission_container);
        noobWelfare = root.findViewById(R.id.noob_welfare);
        readMissionContainer = root.findViewById(R.id.read_mission_container);
        regularContainer = root.findViewById(R.id.regular_container);
        unloginview = root.findViewById(R.id.unloginview);
    }

    /**
     * A null parent with attachToRoot false returns the layout's root detached, with no parent
     * layout params applied to it, and the caller decides where it goes.
     */
    public static ActivityGoldcenterBinding inflate(LayoutInflater inflater) {
        return bind(inflater.inflate(R.layout.activity_goldcenter, null, false));
    }

    public static ActivityGoldcenterBinding bind(View root) {
        return new ActivityGoldcenterBinding(root);
    }
}
