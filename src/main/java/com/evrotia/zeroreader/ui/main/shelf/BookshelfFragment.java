package com.evrotia.zeroreader.ui.main.shelf;

import android.content.Intent;
import android.os.Bundle;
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
import com.evrotia.zeroreader.eventcenter.EventCenter;
import com.evrotia.zeroreader.eventcenter.EventLisener;
import com.evrotia.zeroreader.eventcenter.EventType;
import com.evrotia.zeroreader.ui.main.bookdetail.BookDetailActivity;
import com.evrotia.zeroreader.ui.main.bookdetail.bookcategory.CatalogAdapter;

import java.util.ArrayList;
import java.util.List;

/**
 * The home screen's shelf tab: the books on the shelf (tap one for its page), reloaded when a
 * book is added or the shelf changes; an empty shelf offers to go and earn, and the edit button
 * switches the edit mode the home screen hides its tabs for.
 */
public class BookshelfFragment extends Fragment {

    public interface Listener {
        void onEditModeChanged(boolean isEditMode);

        void onSelectRequested();
    }

    private Listener listener;
    private boolean editMode;
    private final CatalogAdapter adapter = new CatalogAdapter();
    private final List<BookrackInfo> books = new ArrayList<>();
    private TextView empty;

    private final EventLisener eventLisener = new EventLisener() {
        @Override
        public void onEvent(int eventCode, Object data) {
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
                if (position > -1 && !editMode) {
                    startActivity(new Intent(getContext(), BookDetailActivity.class)
                            .putExtra("bookid", Integer.parseInt(books.get(position).getId())));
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
                editMode = !editMode;
                if (listener != null) {
                    listener.onEditModeChanged(editMode);
                }
            }
        });
        EventCenter.addEventLisener(eventLisener);
        load();
        return root;
    }

    private void load() {
        AppDataBaseManager.init(requireContext());
        books.clear();
        books.addAll(AppDataBaseManager.getInstance().getDatabase().bookrackInfoDao().getAll());
        List<String> names = new ArrayList<>();
        for (BookrackInfo book : books) {
            names.add(book.getBookname());
        }
        adapter.setData(names);
        empty.setVisibility(books.isEmpty() ? View.VISIBLE : View.GONE);
    }

    /** Stops hearing shelf events. */
    public void release() {
        EventCenter.removeEventListener(eventLisener);
    }
}
