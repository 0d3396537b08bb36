/*
 * Lists the shelf books kept in the local database and tracks an edit mode with a set of marked
 * books. load() reads every BookrackInfo row into books and gives their names to the adapter in
 * the same order, so a list position indexes books. Taps, the edit toggle and delete all work
 * through editMode, marked and load(), and setEditMode empties marked on every switch. The
 * EventCenter listener added in onCreateView stays registered until release() is called.
 */
package com.evrotia.zeroreader.ui.main.shelf;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.evrotia.zeroreader.R;
import com.evrotia.zeroreader.base.BaseRecyclerAdapter;
import com.evrotia.zeroreader.db.AppDataBaseManager;
import com.evrotia.zeroreader.db.Entity.BookrackInfo;
import com.evrotia.zeroreader.db.dao.BookrackInfoDao;
import com.evrotia.zeroreader.eventcenter.EventCenter;
import com.evrotia.zeroreader.eventcenter.EventLisener;
import com.evrotia.zeroreader.eventcenter.EventType;
import com.evrotia.zeroreader.ui.main.bookdetail.BookDetailActivity;
import com.evrotia.zeroreader.ui.main.bookdetail.bookcategory.CatalogAdapter;
import com.evrotia.zeroreader.util.SharePreferenceUtil;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

/**
 * The home screen's shelf tab: the books on the shelf (tap one for its page), reloaded when a
 * book is added or the shelf changes; an empty shelf offers to go and earn, and the edit button
 * switches the edit mode the home screen hides its tabs for. In edit mode a tap marks or unmarks a
 * book, and delete removes the marked ones and leaves the edit mode.
 */
public class BookshelfFragment extends Fragment {

    /**
     * Implemented by the host. onEditModeChanged runs after every switch of edit mode, and
     * onSelectRequested runs when the empty-shelf hint is tapped.
     */
    public interface Listener {
        void onEditModeChanged(boolean isEditMode);

        void onSelectRequested();
    }

    private Listener listener;
    private boolean editMode;
    /**
     * Row order of the list: adapter position i is books.get(i), because load() fills the
     * adapter's names from this list in one loop.
     */
    private final List<BookrackInfo> books = new ArrayList<>();
    /**
     * A HashSet, so whether a book counts as marked depends on BookrackInfo's equals and hashCode.
     */
    private final Set<BookrackInfo> marked = new HashSet<>();
    private final CatalogAdapter adapter = new CatalogAdapter() {
        @Override
        public void onBindViewHolder(Holder holder, int position) {
            super.onBindViewHolder(holder, position);
            // super binds the row's name first, then the row's selected state is set from marked,
            // so a marked book stays highlighted each time the row is rebound.
            holder.itemView.setSelected(marked.contains(books.get(position)));
        }
    };
    private TextView empty;
    private View delete;

    private final EventLisener eventLisener = new EventLisener() {
        @Override
        public void onEvent(int eventCode, Object data) {
            // Either event means the database shelf may differ from books, so the whole list is
            // read again.
            if (eventCode == EventType.SHELF_ADDED || eventCode == EventType.BOOKSHELF_REFRESH) {
                load();
            }
        }
    };

    public void setListener(Listener listener) {
        this.listener = listener;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View root = inflater.inflate(R.layout.fragment_bookshelf, container, false);
        RecyclerView list = root.findViewById(R.id.shelf_list);
        list.setLayoutManager(new LinearLayoutManager(getContext()));
        list.setAdapter(adapter);
        adapter.setOnItemClickListener(new BaseRecyclerAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(View view, int position, Object obj) {
                // Negative positions are ignored. Outside edit mode a tap opens the book's detail
                // page, with the book's id text parsed to an int for the bookid extra, so the id
                // must be numeric text.
                if (position > -1 && !editMode) {
                    startActivity(new Intent(getContext(), BookDetailActivity.class)
                            .putExtra("bookid", Integer.parseInt(books.get(position).getId())));
                } else if (position > -1) {
                    // remove returns false when the book was not marked, so a single tap toggles
                    // it: a marked book becomes unmarked, and an unmarked one becomes marked.
                    if (!marked.remove(books.get(position))) {
                        marked.add(books.get(position));
                    }
                    // Only this row is rebound, which runs the onBindViewHolder override that
                    // reads marked.
                    adapter.notifyItemChanged(position);
                }
            }
        });
        empty = root.findViewById(R.id.shelf_empty);
        empty.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (listener != null) {
                    listener.onSelectRequested();
                }
            }
        });
        root.findViewById(R.id.shelf_edit).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                setEditMode(!editMode);
            }
        });
        delete = root.findViewById(R.id.shelf_delete);
        delete.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Each marked book is deleted from the local table and its id is taken out of the
                // pending sync list. The list is then reloaded, and setEditMode(false) empties
                // marked and hides delete.
                BookrackInfoDao dao = AppDataBaseManager.getInstance().getDatabase().bookrackInfoDao();
                for (BookrackInfo book : marked) {
                    dao.delete(book);
                    dropFromSync(book.getId());
                }
                load();
                setEditMode(false);
            }
        });
        // Registered before the first load, so a later SHELF_ADDED or BOOKSHELF_REFRESH event
        // reloads the list.
        EventCenter.addEventLisener(eventLisener);
        load();
        return root;
    }

    private void load() {
        // The database manager is initialised with this context before its instance is read.
        // requireContext needs the fragment to be attached.
        AppDataBaseManager.init(requireContext());
        books.clear();
        books.addAll(AppDataBaseManager.getInstance().getDatabase().bookrackInfoDao().getAll());
        List<String> names = new ArrayList<>();
        for (BookrackInfo book : books) {
            names.add(book.getBookname());
        }
        adapter.setData(names);
        // The hint is shown only when the shelf has no rows. Tapping it calls onSelectRequested.
        empty.setVisibility(books.isEmpty() ? View.VISIBLE : View.GONE);
    }

    private void setEditMode(boolean on) {
        editMode = on;
        // Emptying marked on every switch means that both entering and leaving edit mode start
        // with nothing marked. notifyDataSetChanged rebinds every row so old highlights disappear.
        marked.clear();
        adapter.notifyDataSetChanged();
        delete.setVisibility(on ? View.VISIBLE : View.GONE);
        if (listener != null) {
            listener.onEditModeChanged(editMode);
        }
    }

    /** A removed book leaves the ids the shelf sync (MainViewModel.updateBookInfo) still has to send. */
    private void dropFromSync(String id) {
        SharePreferenceUtil prefs = SharePreferenceUtil.getInstance(requireContext(), "userLogin");
        // The ids are stored as one string joined by "_". For example, removing "40" from
        // "12_40_7" leaves "12_7". The list is copied into an ArrayList because Arrays.asList has
        // a fixed size and its remove would throw.
        List<String> ids = new ArrayList<>(Arrays.asList(prefs.getString("update_id_save").split("_")));
        // remove(Object) drops only the first id that equals the given one.
        ids.remove(id);
        prefs.putString("update_id_save", TextUtils.join("_", ids));
    }

    /** Stops hearing shelf events. */
    public void release() {
        // Pairs with addEventLisener in onCreateView. Without this call, the listener can still
        // call load() after this fragment's views are gone.
        EventCenter.removeEventListener(eventLisener);
    }
}
