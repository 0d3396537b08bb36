/*
 * Shows the type-ahead hint list: one row per hinted book, with the first match of the typed
 * keyword in its name coloured red. setKeyword and setHints only change state, so the caller is
 * expected to refresh the list afterwards; clear() empties the list and refreshes it at once. A
 * tap on a row passes the book's id to the Listener, if one is set.
 */
package com.evrotia.zeroreader.ui.main.search.adapter;

import android.content.Context;
import android.graphics.Color;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.style.ForegroundColorSpan;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.evrotia.zeroreader.R;
import com.evrotia.zeroreader.network.responsebody.SearchHintResponseBody;

import java.util.ArrayList;
import java.util.List;

/** The books suggested while typing: one row a book name, the typed keyword marked; a tap opens the book. */
public class SearchHintAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    /**
     * Callback to the screen; onBookItemClick receives the tapped hint's book id.
     */
    public interface Listener {
        void onInitDone();

        void onBookItemClick(int bookId);
    }

    private final Context context;
    /**
     * Owned copy of the hints; setHints copies the given list in, so later changes to the caller's
     * list do not affect this one.
     */
    private final List<SearchHintResponseBody.DataBean.BookListBean> hints = new ArrayList<>();
    /**
     * Starts empty so binding before any setKeyword draws names without a highlight.
     */
    private String keyword = "";
    private Listener listener;

    public SearchHintAdapter(Context context) {
        this.context = context;
    }

    public void setListener(Listener listener) {
        this.listener = listener;
    }

    public void setKeyword(String keyword) {
        this.keyword = keyword;
    }

    /**
     * Replaces the rows without a notify call, so the change appears only after the caller
     * refreshes the adapter.
     */
    public void setHints(List<SearchHintResponseBody.DataBean.BookListBean> hints) {
        this.hints.clear();
        this.hints.addAll(hints);
    }

    public void clear() {
        hints.clear();
        notifyDataSetChanged();
    }

    @Override
    public int getItemCount() {
        return hints.size();
    }

    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        // Inflated with the parent but not attached, as RecyclerView requires; each row is then
        // looked up by the search_hint_text id.
        View view = LayoutInflater.from(context).inflate(R.layout.search_hint_item, parent, false);
        // An anonymous holder is enough because binding looks the text view up from itemView each
        // time.
        return new RecyclerView.ViewHolder(view) {
        };
    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
        final SearchHintResponseBody.DataBean.BookListBean book = hints.get(position);
        // A null name is shown as an empty row rather than failing the SpannableString.
        String name = book.getBookName() == null ? "" : book.getBookName();
        SpannableString text = new SpannableString(name);
        // The empty check matters: indexOf("") returns 0, which would give a zero-length span.
        // Example: name "Dragon King", keyword "King" gives at = 7 and colours characters 7 to 10;
        // only the first match is marked, and case must match exactly.
        int at = keyword.isEmpty() ? -1 : name.indexOf(keyword);
        if (at >= 0) {
            text.setSpan(new ForegroundColorSpan(Color.RED), at, at + keyword.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        }
        ((TextView) holder.itemView.findViewById(R.id.search_hint_text)).setText(text);
        // The listener is read when the row is tapped, not when it is bound, so a listener set
        // later still receives taps on rows already shown.
        holder.itemView.setOnClickListener(v -> {
            if (listener != null) {
                listener.onBookItemClick(book.getBookId());
            }
        });
    }
}
