/*
 * Settings screen with two custom switches bound to ReadConfig: a main switch and a volume-key
 * switch. Both use the same thumb images through a state list and set track images for on and off.
 * A vip flag from the launching intent gates the volume switch twice. Its change listener writes
 * to ReadConfig only for vip, and its touch listener turns away a non-vip press with a toast.
 * Initial checked states come from ReadConfig, and the volume switch is then forced off for
 * non-vip.
 */
package com.evrotia.zeroreader.ui.main.bookView;

import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.StateListDrawable;
import android.os.Bundle;
import android.view.MotionEvent;
import android.view.View;
import android.widget.CompoundButton;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.Toast;

import androidx.annotation.Nullable;
import androidx.appcompat.app.AppCompatActivity;

import com.evrotia.zeroreader.util.StatusBarHelper;
import com.evrotia.zeroreader.setting.ReadConfig;

import com.evrotia.zeroreader.R;
import com.evrotia.zeroreader.cumstonView.Switch;

public class ReadSettingActivity extends AppCompatActivity {
    /**
     * Intent extra key read in onCreate. If it is absent or false, vip stays false.
     */
    public static final String VIP_KEY = "isvip";
    private Switch mainSwitch, volumeSwitch;
    private boolean vip;

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.activity_readsetting);

        StatusBarHelper.setColor(this, Color.WHITE);

        if (getIntent() != null && getIntent().getExtras() != null) {
            Bundle bundle = getIntent().getExtras();
            // Only a true extra is copied, so vip otherwise keeps its default of false.
            if (bundle.getBoolean(VIP_KEY)) {
                vip = bundle.getBoolean(VIP_KEY);
            }

        }


        mainSwitch = (Switch) findViewById(R.id.switch_Btn);
        FrameLayout volumeLayout = findViewById(R.id.volume_layout);

        BitmapDrawable onDrawable = new BitmapDrawable(getResources(), BitmapFactory.decodeResource(
                getResources(), R.drawable.read_setting_on_ovl));
        BitmapDrawable offDrawable = new BitmapDrawable(getResources(), BitmapFactory.decodeResource(
                getResources(), R.drawable.read_setting_off_ovl));

        StateListDrawable drawable = new StateListDrawable();

        // StateListDrawable uses the first entry that matches. So checked shows the on image,
        // unchecked and not pressed shows off, and unchecked while pressed shows on.
        drawable.addState(new int[]{android.R.attr.state_checked}, onDrawable);
        drawable.addState(new int[]{-android.R.attr.state_pressed}, offDrawable);
        drawable.addState(new int[]{android.R.attr.state_pressed}, onDrawable);
        mainSwitch.setThumbDrawable(drawable);
        mainSwitch.setTrackOnResource(R.drawable.read_setting_on_bg);
        mainSwitch.setTrackOffResource(R.drawable.read_setting_off_bg);

        volumeSwitch = (Switch) findViewById(R.id.switch_volume_btn);
        // The volume switch gets its own drawable built from the same constant state and mutated.
        // State changes on one switch's thumb then do not alter the other's.
        volumeSwitch.setThumbDrawable(drawable.getConstantState().newDrawable().mutate());
        volumeSwitch.setTrackOnResource(R.drawable.read_setting_on_bg);
        volumeSwitch.setTrackOffResource(R.drawable.read_setting_off_bg);

        mainSwitch.setOnCheckedChangeListener(new Switch.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked, boolean fromUser) {
                // The main switch writes to ReadConfig with no vip check.
                if (isChecked) {
                    ReadConfig.getInstance().enableMainSwitch();
                } else {
                    ReadConfig.getInstance().disableMainSwitch();
                }
            }
        });
        volumeSwitch.setOnCheckedChangeListener(new Switch.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked, boolean fromUser) {

                // For non-vip users a checked change is not saved, so the stored volume-key
                // setting is left as it was.
                if (vip) {
                    if (isChecked) {
                        ReadConfig.getInstance().enableVolumeKey();
                    } else {
                        ReadConfig.getInstance().disableVolumeKey();
                    }
                }

            }

        });
        volumeSwitch.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View view, MotionEvent motionEvent) {
                switch (motionEvent.getAction()) {
                    case MotionEvent.ACTION_DOWN:
                        // Returning true on a non-vip down means the switch's own touch handling
                        // does not receive that down. The toast says the volume key is a member
                        // feature. Every other event falls through with false.
                        if (!vip) {
                            Toast.makeText(getBaseContext(), "音量键是会员权限，开通会员即可使用", Toast.LENGTH_SHORT).show();
                            return true;
                        }
                        return false;
                }
                return false;


            }
        });



        // Checked states are set after the listeners are attached and mirror the values already
        // stored in ReadConfig.
        if (ReadConfig.getInstance().isMainSwitchOn()) {
            mainSwitch.setChecked(true);
        } else {
            mainSwitch.setChecked(false);
        }

        if (ReadConfig.getInstance().isVolumeKeyEnabled()) {
            volumeSwitch.setChecked(true);
        } else {
            volumeSwitch.setChecked(false);

        }
        // Non-vip users see the volume switch off whatever the stored value is. The change
        // listener above ignores this because vip is false.
        if (!vip) {
            volumeSwitch.setChecked(false);
        }

        ImageView backBtn = findViewById(R.id.back_btn);
        backBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onBackPressed();
            }
        });


    }

    /**
     * Static accessor for the vip flag of a given instance.
     */
    public static boolean isVip(ReadSettingActivity readSettingActivity) {
        return readSettingActivity.vip;
    }
}
