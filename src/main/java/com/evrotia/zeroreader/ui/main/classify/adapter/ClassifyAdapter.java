/*
 * Binds a list of classify-page book entries to RecyclerView rows, one row per list element.
 * getItemViewType reports the ITEM type for each position, so onCreateViewHolder inflates the
 * normal book row and onBindViewHolder fills its title, rounded cover, score, detail,
 * status-and-word-count line and tags. A row click passes the book id to the registered
 * ItemClickListener when that id is non-zero. setBookList swaps the whole list and triggers a full
 * rebind.
 */
package com.evrotia.zeroreader.ui.main.classify.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.evrotia.zeroreader.util.ImageLoader;
import com.evrotia.zeroreader.util.WordCountFormatter;

import com.evrotia.zeroreader.R;
import com.evrotia.zeroreader.network.responsebody.ClassifyResponseBody;

import java.util.ArrayList;
import java.util.List;

public class ClassifyAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    /**
     * Passed as the first argument to ImageLoader.loadRounded for each cover.
     */
    private final int imageSize = 20;
    /**
     * The constructor and setBookList store the caller's list reference, so getBookList returns
     * the same list the adapter reads and binds from.
     */
    private List<ClassifyResponseBody.DataBean.BookListBean> bookList = new ArrayList<>();
    private Context context;
    /**
     * Holds the last inflated row view; each onCreateViewHolder call overwrites it.
     */
    private View currentView;
    private ItemClickListener itemClickListener;
    /**
     * Stays null until a FILTER holder is inflated, and each FILTER inflation replaces it.
     */
    private ClassifyFilterAdapter filterAdapter;

    /**
     * Each constant's ordinal is the RecyclerView view-type int, so reordering the constants
     * changes which layout a type maps to.
     */
    public enum ITEM_TYPE {
        ITEM,
        NO_MORE,
        FILTER
    }

    public ClassifyAdapter(List<ClassifyResponseBody.DataBean.BookListBean> bookList, Context context) {
        this.bookList = bookList;
        this.context = context;
    }

    public List<ClassifyResponseBody.DataBean.BookListBean> getBookList() {
        return bookList;
    }

    public void setItemClickListener(ItemClickListener itemClickListener) {
        this.itemClickListener = itemClickListener;
    }

    /**
     * Rebinds every visible row, since no per-item change is reported.
     */
    public void setBookList(List<ClassifyResponseBody.DataBean.BookListBean> data) {
        this.bookList = data;
        notifyDataSetChanged();
    }

    @Override
    public int getItemCount() {
        // Null entries count as rows too; the list itself must not be null.
        return bookList.size();
    }

    @Override
    public int getItemViewType(int position) {
        // Every position reports ITEM, so each holder is a NormalViewHolder and the casts in
        // onBindViewHolder hold.
        return ITEM_TYPE.ITEM.ordinal();
    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, final int position) {

        // A null entry still counts toward getItemCount, and its holder is cleared.
        if (bookList.get(position) != null) {
            NormalViewHolder normalHolder = (NormalViewHolder) holder;
            normalHolder.titleView.setText(bookList.get(position).getBookName());
            ImageLoader.getInstance().loadRounded(imageSize, bookList.get(position).getBookImg(), normalHolder.coverImage);
            normalHolder.scoreView.setText(bookList.get(position).getScore());
            normalHolder.descriptionView.setText(bookList.get(position).getDetail());
            // Status 1 shows the ongoing label (连载中); any other value, including 0, shows the
            // finished label (完结).
            StringBuffer sb = new StringBuffer(bookList.get(position).getBookStatus() == 1 ? "连载中" : "完结");
            // Joins the status label and the formatted count with " | ", e.g. status 1 gives "连载中
            // | " followed by whatever WordCountFormatter returns for the word sum.
            normalHolder.statusView.setText(sb + " | " + WordCountFormatter.format(bookList.get(position).getWordSum()));
            normalHolder.tagView.setText(bookList.get(position).getTags());

            // The listener looks the entry up again when clicked, using the position captured at
            // bind time.
            normalHolder.itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    // A book id of 0 is treated as no book, so the click does nothing.
                    if (bookList.get(position).getBookId()!= 0) {
                        itemClickListener.onBookClick(bookList.get(position).getBookId());
                    }
                }
            });
        } else {
            // Clearing every field, the cover tag and the click listener keeps a recycled holder
            // from showing or acting on the previous book's data.
            NormalViewHolder normalHolder = (NormalViewHolder) holder;
            normalHolder.titleView.setText(null);
            normalHolder.coverImage.setImageDrawable(null);
            normalHolder.coverImage.setTag(null);
            normalHolder.scoreView.setText(null);
            normalHolder.descriptionView.setText(null);
            normalHolder.statusView.setText(null);
            normalHolder.tagView.setText(null);
            normalHolder.itemView.setOnClickListener(null);
        }

    }

    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        // Each branch inflates with attachToRoot false, because RecyclerView attaches the row
        // itself.
        if (viewType == ITEM_TYPE.NO_MORE.ordinal()) {
            currentView = LayoutInflater.from(context)
                    .inflate(R.layout.selection_nomore, parent, false);
            return new NoMoreViewHolder(currentView);
        }else if (viewType == ITEM_TYPE.FILTER.ordinal()) {
            currentView = LayoutInflater.from(context)
                    .inflate(R.layout.classify_filterbar, parent, false);


            // The filter bar hosts its own horizontal RecyclerView backed by a freshly created
            // ClassifyFilterAdapter.
            LinearLayoutManager layoutManager=new LinearLayoutManager(parent.getContext());
            layoutManager.setOrientation(LinearLayoutManager.HORIZONTAL);
            RecyclerView recyclerView = currentView.findViewById(R.id.classify_filterbar_stype);
            recyclerView.setLayoutManager(layoutManager);
            filterAdapter = new ClassifyFilterAdapter(context);
            recyclerView.setAdapter(filterAdapter);

            return new FilterViewHolder(currentView);
        } else {
            currentView = LayoutInflater.from(context).inflate(R.layout.selection_normal_item, parent, false);
            return new NormalViewHolder(currentView);
        }
    }
    public class NoMoreViewHolder extends RecyclerView.ViewHolder {

        public NoMoreViewHolder(@NonNull View itemView) {
            super(itemView);
        }
    }
    public class FilterViewHolder extends RecyclerView.ViewHolder {

        public FilterViewHolder(@NonNull View itemView) {
            super(itemView);
        }
    }
    /**
     * Looks up the six row subviews once per holder so binding needs no further findViewById
     * calls.
     */
    public class NormalViewHolder extends RecyclerView.ViewHolder {

        private TextView titleView;
        private ImageView coverImage;
        private TextView scoreView;
        private TextView descriptionView;
        private TextView statusView;
        private TextView tagView;

        public NormalViewHolder(@NonNull View itemView) {
            super(itemView);
            coverImage = itemView.findViewById(R.id.normal_iv);
            titleView = itemView.findViewById(R.id.normal_title);
            scoreView = itemView.findViewById(R.id.normal_score);
            descriptionView = itemView.findViewById(R.id.normal_description);
            statusView = itemView.findViewById(R.id.normal_status_and_count);
            tagView = itemView.findViewById(R.id.normal_tag);
        }
    }

    /**
     * Receives the non-zero id of the tapped book.
     */
    public interface ItemClickListener {
        void onBookClick(int bookId);
    }
}
