/*
 * A dialog that ignores back presses and outside touches, shows VIP tips in a five-column grid,
 * and closes only through its close button, which dismisses it and then calls the optional close
 * listener. Callers build it, pass the tips to setTips, and may set a listener for what follows
 * the close.
 */
package com.evrotia.zeroreader.ui.main.vip.dialog;

import android.app.Dialog;
import android.content.Context;
import android.view.View;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.evrotia.zeroreader.R;
import com.evrotia.zeroreader.network.responsebody.VipInitResponseBody;
import com.evrotia.zeroreader.ui.main.vip.adapter.VipTipAdapter;

import java.util.List;

/** Shown once VIP is bought: the privileges now open, and a button that closes it. */
public class VipOrderDialog extends Dialog {

    public interface OnCloseListener {
        void onClose();
    }

    private final VipTipAdapter tipAdapter;
    private OnCloseListener onCloseListener;

    public VipOrderDialog(Context context) {
        super(context);
        setContentView(R.layout.vip_order_dialog);
        // With back and outside touches ignored, a back press cannot close the dialog without the
        // listener running.
        setCancelable(false);
        RecyclerView tipList = findViewById(R.id.tip_list);
        tipList.setLayoutManager(new GridLayoutManager(context, 5));
        tipAdapter = new VipTipAdapter(context, true);
        tipList.setAdapter(tipAdapter);
        findViewById(R.id.close).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Dismissing first means the listener runs with the dialog already gone.
                dismiss();
                if (onCloseListener != null) {
                    onCloseListener.onClose();
                }
            }
        });
    }

    public void setOnCloseListener(OnCloseListener listener) {
        this.onCloseListener = listener;
    }

    public void setTips(List<VipInitResponseBody.TipBean> tips) {
        tipAdapter.setTips(tips);
        tipAdapter.notifyDataSetChanged();
    }
}
