package com.evrotia.zeroreader.dialog;

import android.app.Dialog;
import android.content.Context;
import android.view.View;
import android.widget.EditText;

import com.evrotia.zeroreader.R;

/**
 * The find-book form: the reader names a book and its author; the button hands both to the
 * {@link Callback} and shows the loading mark until the screen calls {@link #hideLoading()}.
 */
public class FindBookDialog extends Dialog {

    public interface Callback {
        void onFindBook(String bookName, String authorName);
    }

    private Callback callback;

    public FindBookDialog(Context context) {
        super(context);
        setContentView(R.layout.dialog_findbook);
        findViewById(R.id.findbook_btn).setOnClickListener(v -> {
            if (callback != null) {
                findViewById(R.id.findbook_loading).setVisibility(View.VISIBLE);
                callback.onFindBook(((EditText) findViewById(R.id.findbook_name)).getText().toString(),
                        ((EditText) findViewById(R.id.findbook_author)).getText().toString());
            }
        });
    }

    public void setCallback(Callback callback) {
        this.callback = callback;
    }

    public void hideLoading() {
        findViewById(R.id.findbook_loading).setVisibility(View.GONE);
    }
}
