/*
 * Builds a RecyclerView backed by a BookRankAdapter for the channel that getChannel returns: 1
 * here, and subclasses override it. It then observes the ranking for that channel and the argument
 * filter through the activity-scoped BookRankPresenter. A tapped book opens BookDetailActivity,
 * with the rank and channel names as its source.
 */
package com.evrotia.zeroreader.ui.home.rank.fragment;

import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;
import androidx.lifecycle.ViewModelProvider;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.evrotia.zeroreader.R;
import com.evrotia.zeroreader.network.responsebody.BookRankResponseBody;
import com.evrotia.zeroreader.network.vo.Status;
import com.evrotia.zeroreader.ui.home.rank.BookRankPresenter;
import com.evrotia.zeroreader.ui.main.bookRank.BookRankActivity;
import com.evrotia.zeroreader.ui.main.bookdetail.BookDetailActivity;
import com.evrotia.zeroreader.ui.main.bookRank.adapter.BookRankAdapter;

/**
 * The boy ranking list of BookRankActivity: the top, new and more lists of its channel in one
 * BookRankAdapter, loaded through the activity's BookRankPresenter with the filter of its
 * arguments (0 without them). A book opens its detail page with the rank as its source.
 */
public class BoyRankFragment extends Fragment {
    protected BookRankAdapter adapter;

    /**
     * Controls the adapter category, the source label and the sex sent in the request.
     */
    protected int getChannel() {
        return 1;
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container,
                             @Nullable Bundle savedInstanceState) {
        RecyclerView list = new RecyclerView(inflater.getContext());
        list.setLayoutManager(new LinearLayoutManager(inflater.getContext()));
        adapter = new BookRankAdapter(inflater.getContext());
        adapter.setCategory(getChannel() == 1 ? "男频" : "女频");
        // The listener gets the book id, and the two extras record where the detail page was
        // opened from.
        adapter.setListener((v, viewType, bookId) -> startActivity(new Intent(getContext(), BookDetailActivity.class)
                .putExtra("bookid", bookId)
                .putExtra(BookDetailActivity.EXTRA_FROM, getString(R.string.bookrank))
                .putExtra(BookDetailActivity.EXTRA_FROM2, getString(getChannel() == 1 ? R.string.boy_rank : R.string.girl_rank))));
        list.setAdapter(adapter);
        return list;
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        // Without arguments, or without the key, the filter is 0.
        int filter = getArguments() == null ? 0 : getArguments().getInt(BookRankActivity.KEY_FILTER);
        // Scoped to the activity, so the boy and girl lists share one presenter instance, though
        // each call still makes its own request.
        BookRankPresenter presenter = new ViewModelProvider(requireActivity(),
                ViewModelProvider.AndroidViewModelFactory.getInstance(requireActivity().getApplication()))
                .get(BookRankPresenter.class);
        // Observed with the view lifecycle owner, so updates stop when the view is destroyed and
        // the observer does not pile up when the view is rebuilt.
        presenter.loadRank(getChannel(), filter).observe(getViewLifecycleOwner(), resource -> {
            // Loading and error states, and a response without data, leave the list unchanged.
            if (resource.status != Status.SUCCESS || resource.data == null || resource.data.getData() == null) {
                return;
            }
            BookRankResponseBody.DataBean data = resource.data.getData();
            // A null section keeps the list it had before; only sections that are present are
            // replaced.
            if (data.getRankOne() != null) {
                adapter.setTopBeans(data.getRankOne());
            }
            if (data.getRankTwo() != null) {
                adapter.setNewBeans(data.getRankTwo());
            }
            if (data.getRankMore() != null) {
                adapter.setMoreBeans(data.getRankMore());
            }
            // One refresh after all three setters, so the list redraws once per result.
            adapter.notifyDataSetChanged();
        });
    }
}
