/*
 * A cancelable exit prompt whose confirm and cancel buttons forward to one listener without
 * dismissing. A central FrameLayout holds at most one ad, because each show call clears it first.
 * A native ad is shown as a plain TextView built here from its title, and an express ad is shown
 * by inserting the SDK's own view.
 */
package com.evrotia.zeroreader.dialog;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.bytedance.sdk.openadsdk.TTNativeExpressAd;
import com.evrotia.zeroreader.R;
import com.qq.e.ads.nativ.NativeUnifiedADData;

/**
 * Asks before leaving the app: confirm leaves, cancel stays; an ad may show in the middle.
 */
public class ExitDialog extends Dialog {

    public interface Listener {
        void onConfirm();

        void onCancel();
    }

    private Listener listener;
    private final FrameLayout adContainer;

    public ExitDialog(Activity activity) {
        super(activity, R.style.dialog_tran);
        setContentView(R.layout.dialog_exit);
        adContainer = findViewById(R.id.exit_ad_container);
        findViewById(R.id.exit_confirm).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (listener != null) {
                    listener.onConfirm();
                }
            }
        });
        findViewById(R.id.exit_cancel).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The dialog keeps the default cancelable state, so a back press or outside tap
                // closes it without calling onCancel; only this button reaches the listener.
                if (listener != null) {
                    listener.onCancel();
                }
            }
        });
    }

    public void setListener(Listener listener) {
        this.listener = listener;
    }

    /** A GDT native ad, shown by its title. */
    public void showNativeAd(Context context, NativeUnifiedADData ad) {
        TextView title = new TextView(context);
        title.setText(ad.getTitle());
        adContainer.removeAllViews();
        adContainer.addView(title);
    }

    /** A CSJ express ad, shown by its own view. */
    public void showExpressAd(Context context, TTNativeExpressAd ad) {
        View view = ad.getExpressAdView();
        // A View can have only one parent, and addView throws IllegalStateException for a view
        // that is still attached. An express view that was left in another container is therefore
        // detached before it is added here.
        if (view.getParent() != null) {
            ((ViewGroup) view.getParent()).removeView(view);
        }
        adContainer.removeAllViews();
        adContainer.addView(view);
    }
}
