/*
 * Builds the picker from dialog_sex_select and sends both choice rows through select, which marks
 * the tapped row and reports its code. The cancel row instead dismisses the dialog first and then
 * reports.
 */
package com.evrotia.zeroreader.cumstonView;

import android.app.Activity;
import android.app.Dialog;
import android.view.View;

import com.evrotia.zeroreader.R;

/**
 * Picks the user's sex: position 1 is female, 2 is male; cancel reports onCancel. reset() clears
 * the mark of the last pick before the dialog is shown again.
 */
public class SexSelectDialog extends Dialog {

    public interface OnSelectListener {
        void onSelect(int position);

        void onCancel();
    }

    private OnSelectListener listener;
    private final View female;
    private final View male;

    public SexSelectDialog(Activity activity) {
        super(activity, R.style.dialog_tran);
        setContentView(R.layout.dialog_sex_select);
        female = findViewById(R.id.sex_select_female);
        male = findViewById(R.id.sex_select_male);
        female.setOnClickListener(v -> select(1, female));
        male.setOnClickListener(v -> select(2, male));
        // dismiss runs before onCancel, so the listener is called with the dialog already closed.
        findViewById(R.id.sex_select_cancel).setOnClickListener(v -> {
            dismiss();
            if (listener != null) {
                listener.onCancel();
            }
        });
    }

    /**
     * Picking neither dismisses the dialog nor unmarks the other row: tapping female and then male
     * leaves both selected until reset. The owner closes the dialog with closeDialog.
     */
    private void select(int position, View row) {
        row.setSelected(true);
        if (listener != null) {
            listener.onSelect(position);
        }
    }

    public void setOnSelectListener(OnSelectListener listener) {
        this.listener = listener;
    }

    /**
     * Both rows are cleared whichever one was picked, so one call is enough before the next show.
     */
    public void reset() {
        female.setSelected(false);
        male.setSelected(false);
    }

    public void closeDialog() {
        dismiss();
    }
}
