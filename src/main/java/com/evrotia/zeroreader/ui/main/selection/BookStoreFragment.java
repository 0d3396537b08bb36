/*
 * Builds the book-store tab as a single RecyclerView fed by SelectionAdapter. load() reads the
 * saved preference labels, requests the selection page from the book API and gives the data to the
 * adapter only on a successful, non-empty answer. An EventCenter listener calls load() again when
 * preferences are saved; it is added when the view is created and removed when the view is
 * destroyed. The adapter's click callbacks come back here: book taps open BookDetailActivity, and
 * section links are matched against TARGET_ACT names to open the preference, rank or category
 * screens.
 */
package com.evrotia.zeroreader.ui.main.selection;

import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.fragment.app.Fragment;
import androidx.lifecycle.LiveData;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.evrotia.zeroreader.R;
import com.evrotia.zeroreader.eventcenter.EventCenter;
import com.evrotia.zeroreader.eventcenter.EventLisener;
import com.evrotia.zeroreader.eventcenter.EventType;
import com.evrotia.zeroreader.network.ApiManager;
import com.evrotia.zeroreader.network.NetworkBoundResource;
import com.evrotia.zeroreader.network.apiRequestBody.FemaleRequestBody;
import com.evrotia.zeroreader.network.responsebody.SelectionResponseBody;
import com.evrotia.zeroreader.network.vo.ApiResponse;
import com.evrotia.zeroreader.network.vo.Status;
import com.evrotia.zeroreader.ui.main.bookRank.BookRankActivity;
import com.evrotia.zeroreader.ui.main.bookdetail.BookDetailActivity;
import com.evrotia.zeroreader.ui.main.category.CategoryActivity;
import com.evrotia.zeroreader.ui.main.mine.preferenceSetting.PreferenceSettingActivity;
import com.evrotia.zeroreader.ui.main.selection.adapter.BaseAdapter;
import com.evrotia.zeroreader.ui.main.selection.adapter.SelectionAdapter;
import com.evrotia.zeroreader.util.SharePreferenceUtil;

/**
 * The home screen's book-store tab (and the red-packet home's book mall): the selection page the
 * server computes for the reader's preference labels (fetched again when they are saved). A book
 * opens its page with its section as the source; a section's link opens the screen its TARGET_ACT
 * names.
 */
public class BookStoreFragment extends Fragment implements BaseAdapter.SelectionListener {

    private SelectionAdapter adapter;
    /**
     * Kept in a field so the same instance can be removed in onDestroyView; a lambda created anew
     * there would not match the registered one.
     */
    private final EventLisener eventListener = (code, data) -> {
        if (code == EventType.PREFERENCE_SAVED) {
            load();
        }
    };

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // The layout's root must itself be a RecyclerView, since it is cast directly and returned
        // as the fragment's view.
        RecyclerView list = (RecyclerView) inflater.inflate(R.layout.fragment_bookstore, container, false);
        list.setLayoutManager(new LinearLayoutManager(getContext()));
        adapter = new SelectionAdapter(getContext());
        adapter.setListener(this);
        list.setAdapter(adapter);
        // Registered together with the view and unregistered in onDestroyView, so a saved
        // preference reloads only while the view exists.
        EventCenter.addEventLisener(eventListener);
        load();
        return list;
    }

    @Override
    public void onDestroyView() {
        EventCenter.removeEventListener(eventListener);
        super.onDestroyView();
    }

    /** Fetches the selection page for the stored preference labels. */
    private void load() {
        // requireContext throws if the fragment is detached, so load must only run while the
        // fragment is attached.
        final FemaleRequestBody body = new FemaleRequestBody(requireContext());
        // The labels come from the "like" preference file under the key "like"; whatever string is
        // stored there is sent as-is.
        body.setLable(SharePreferenceUtil.getInstance(requireContext(), "like").getString("like"));
        new NetworkBoundResource<SelectionResponseBody>() {
            @Override
            protected void onFetchSuccess(@NonNull SelectionResponseBody result) {
            }

            @NonNull
            @Override
            protected LiveData<ApiResponse<SelectionResponseBody>> createCall() {
                return ApiManager.getBookApi().getSelection(body);
            }

            @Override
            protected void onFetchFailed() {
            }
        }.asLiveData().observe(getViewLifecycleOwner(), resource -> {
            // Loading and error states are ignored, as is a success with no data, so the list
            // keeps showing what it had before.
            if (resource.status == Status.SUCCESS && resource.data != null && resource.data.getData() != null) {
                adapter.setData(resource.data.getData());
            }
        });
    }

    @Override
    public void onNormalItemClick(View v, int viewType, int position, int rowPosition, String extra) {
        // position is the adapter row and rowPosition is the book's index within that row's
        // section list, whether the tap came from a list row, a grid cell or a banner page.
        SelectionAdapter.Row row = adapter.getRow(position);
        startActivity(new Intent(getContext(), BookDetailActivity.class)
                .putExtra("bookid", row.books.get(rowPosition).getBookId())
                .putExtra(BookDetailActivity.EXTRA_FROM, getString(row.from)));
    }

    @Override
    public void onCategoryClick(String target) {
        // target must be the name of a TARGET_ACT constant, or valueOf throws
        // IllegalArgumentException; constants with no case here do nothing.
        switch (BaseAdapter.TARGET_ACT.valueOf(target)) {
            case LIKE:
                startActivity(new Intent(getContext(), PreferenceSettingActivity.class));
                break;
            case RANK:
            case RANK_MALE_SCORE:
            case RANK_FEMALE_SCORE:
                // Female rank sends channel 2; RANK and RANK_MALE_SCORE both send channel 1.
                startActivity(new Intent(getContext(), BookRankActivity.class).putExtra(BookRankActivity.KEY_CHANNEL,
                        BaseAdapter.TARGET_ACT.RANK_FEMALE_SCORE.name().equals(target) ? 2 : 1));
                break;
            case CATEGORY:
            case CATEGORY_FEMALE:
                // The same rule as for ranks: CATEGORY_FEMALE sends 2 and plain CATEGORY sends 1.
                startActivity(new Intent(getContext(), CategoryActivity.class).putExtra(CategoryActivity.KEY_CHANNEL,
                        BaseAdapter.TARGET_ACT.CATEGORY_FEMALE.name().equals(target) ? 2 : 1));
                break;
        }
    }

    @Override
    public void onPositionChanged(int newPosition) {
    }
}
