package com.evrotia.zeroreader.ui.main.selection;

import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.fragment.app.Fragment;
import androidx.lifecycle.Observer;
import androidx.lifecycle.ViewModelProvider;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.evrotia.zeroreader.R;
import com.evrotia.zeroreader.base.BaseRecyclerAdapter;
import com.evrotia.zeroreader.network.apiRequestBody.SearchInitRequestBody;
import com.evrotia.zeroreader.network.responsebody.SearchInitResponseBody;
import com.evrotia.zeroreader.network.vo.Resource;
import com.evrotia.zeroreader.ui.main.bookdetail.BookDetailActivity;
import com.evrotia.zeroreader.ui.main.bookdetail.bookcategory.CatalogAdapter;
import com.evrotia.zeroreader.ui.main.search.SearchViewModel;
import com.evrotia.zeroreader.util.ResponseUtils;

import java.util.ArrayList;
import java.util.List;

/**
 * The home screen's book-store tab: the books the server recommends (its popular list); tap one
 * for its page.
 */
public class BookStoreFragment extends Fragment {

    private final CatalogAdapter adapter = new CatalogAdapter();
    private final List<Integer> bookIds = new ArrayList<>();

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        RecyclerView list = (RecyclerView) inflater.inflate(R.layout.fragment_bookstore, container, false);
        list.setLayoutManager(new LinearLayoutManager(getContext()));
        list.setAdapter(adapter);
        adapter.setOnItemClickListener(new BaseRecyclerAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(View view, int position, Object obj) {
                if (position > -1) {
                    startActivity(new Intent(getContext(), BookDetailActivity.class).putExtra("bookid", bookIds.get(position)));
                }
            }
        });
        SearchViewModel viewModel = new ViewModelProvider(this,
                ViewModelProvider.AndroidViewModelFactory.getInstance(requireActivity().getApplication()))
                .get(SearchViewModel.class);
        viewModel.getSearchInit().observe(getViewLifecycleOwner(), new Observer<Resource<SearchInitResponseBody>>() {
            @Override
            public void onChanged(Resource<SearchInitResponseBody> resource) {
                if (ResponseUtils.isSuccess(resource)) {
                    bookIds.clear();
                    List<String> names = new ArrayList<>();
                    for (SearchInitResponseBody.DataBean.BookListBean book : resource.data.getData().getBookList()) {
                        bookIds.add(book.getBookId());
                        names.add(book.getBookName());
                    }
                    adapter.setData(names);
                }
            }
        });
        viewModel.requestSearchInit(new SearchInitRequestBody(requireContext()));
        return list;
    }
}
