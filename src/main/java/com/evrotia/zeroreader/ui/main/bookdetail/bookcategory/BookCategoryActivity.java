/*
 * Screen showing a book's chapter list. The book name and id come from intent extras, and the id
 * is passed to ReadViewViewModel to load the catalogue. The observer fills the adapter with the
 * names of non-null chapters and records each row's index in the full directory list. Tapping a
 * row opens BookViewActivity at that chapter. The list and a vertical seek bar drive each other:
 * scrolling moves the bar, and dragging the bar scrolls the list.
 */
package com.evrotia.zeroreader.ui.main.bookdetail.bookcategory;

import android.graphics.Color;
import android.os.Bundle;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.lifecycle.Observer;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.evrotia.zeroreader.util.StatusBarHelper;
import com.evrotia.zeroreader.base.BaseActivity;
import com.evrotia.zeroreader.base.BaseRecyclerAdapter;
import com.evrotia.zeroreader.databinding.ActivityBookcategoryBinding;
import com.evrotia.zeroreader.network.vo.Resource;
import com.evrotia.zeroreader.ui.main.bookView.ReadViewViewModel;
import com.evrotia.zeroreader.ui.main.bookdetail.BookRecordManager;
import com.evrotia.zeroreader.util.ResponseUtils;

import com.evrotia.zeroreader.R;
import com.evrotia.zeroreader.network.responsebody.CatalogueResponse;
import com.evrotia.zeroreader.network.responsebody.VolcanonovleResponseBody;
import com.evrotia.zeroreader.ui.main.bookView.BookViewActivity;
import com.evrotia.zeroreader.ui.main.bookView.MyVericalSeekBar;

import java.util.ArrayList;

public class BookCategoryActivity extends BaseActivity<ActivityBookcategoryBinding, ReadViewViewModel>
{
    /**
     * Intent extra keys: EXTRA_DATA carries the book id and EXTRA_BOOK_NAME the title shown in the
     * title bar.
     */
    public static final String EXTRA_DATA      = "data";
    public static final String EXTRA_BOOK_NAME = "bookname";
    private             CatalogAdapter adapter;
    private BookRecordManager loader;
    /**
     * Maps each adapter row to its index in the response's dirs list. The two differ whenever null
     * entries were skipped.
     */
    private ArrayList<Integer> chapterIndexes = new ArrayList<>();

    @Override
    public int getLayoutId() {
        return R.layout.activity_bookcategory;
    }

    @Override
    public void initListener() {
        binding.titleBar.back.setOnClickListener(this);
    }

    @Override
    public void initView() {
        StatusBarHelper.setColor(this, Color.WHITE);
        adapter = new CatalogAdapter();
        binding.catalogList.setLayoutManager(new LinearLayoutManager(context));
        binding.catalogList.setAdapter(adapter);
        binding.seekBar.setOnProgressChangeListener(seekListener);
        // Without extras the default title stays and no catalogue is requested.
        if (getIntent().getExtras()!=null){
            String name = getIntent().getExtras().getString(EXTRA_BOOK_NAME);
            if (name!=null)
                binding.titleBar.title.setText(name);
            else
                binding.titleBar.title.setText("目录");
            String bookId=getIntent().getExtras().getString(EXTRA_DATA);
            if (bookId != null) {
                // The result arrives through the catalogue LiveData watched in observeData, not as
                // a return value.
                viewModel.getCatalogue(bookId,context);
            }
        }

        binding.catalogList.addOnScrollListener(new RecyclerView.OnScrollListener()
        {
            @Override
            public void onScrollStateChanged(@NonNull RecyclerView recyclerView, int newState) {
                super.onScrollStateChanged(recyclerView, newState);
            }

            @Override
            public void onScrolled(@NonNull RecyclerView recyclerView, int dx, int dy) {
                super.onScrolled(recyclerView, dx, dy);
                if (viewModel.getmCatalogueLiveData()
                                      .getValue().data == null)
                    return;
                LinearLayoutManager manager = ((LinearLayoutManager) recyclerView.getLayoutManager());
                View childAt = manager.getChildAt(1);
                int currentPosition=recyclerView.getChildAdapterPosition(childAt);
                float ratio = (currentPosition) * 1.0f / (((VolcanonovleResponseBody<CatalogueResponse>) viewModel.getmCatalogueLiveData()
                                                                                                         .getValue().data)
                                                                                                         .getData()
                                                                                                         .getDirs()
                        .size() - (manager.getChildCount() - 1)) * 1.0f;
                if (ratio > 1)
                    ratio = 1;
                if (ratio < 0) {
                    ratio = -1 * 1.0f;
                } else if (ratio == 0) {
                    ratio = 0;
                } else {
                    ratio = 1.0f;
                }
                // Fraction of the scrollable distance already scrolled, 0 at the top and 1 at the
                // bottom. For example, range 5000, view height 1000 and offset 2000 give 2000 /
                // 4000 = 0.5.
                float v = (recyclerView.computeVerticalScrollOffset() * 1.0f / (recyclerView.computeVerticalScrollRange() - recyclerView.getHeight()))*1.0f;
                binding.seekBar.setRatio(v);

            }
        });
        adapter.setOnItemClickListener(new BaseRecyclerAdapter.OnItemClickListener()
        {
            @Override
            public void onItemClick(View view, int positon, Object obj) {
                // Guards against RecyclerView.NO_POSITION (-1).
                if (positon > -1) {
                    Bundle bundle = new Bundle();
                    // Reads the book id under the literal key "data", the same key as EXTRA_DATA.
                    bundle.putString("bookid",getIntent().getExtras().getString("data"));
                    bundle.putBoolean("isfromcateagete", true);
                    // Chapters are 1-based: dirs index 0 is chapter 1.
                    bundle.putInt("chapterindex", chapterIndexes.get(positon) + 1);
                    bundle.putInt("index", 1);
                    openActivity(BookViewActivity.class, bundle);
                }
            }
        });
    }

    @Override
    public void onClick(View v) {
        if (v==binding.titleBar.back){
            onBackPressed();
        }
    }

    @Override
    public void initData() {

    }

    @Override
    public void observeData(ReadViewViewModel bookViewModel) {
        loader = new BookRecordManager(getApplication());
        // Observers run on the main thread and are tied to this activity's lifecycle, so updates
        // stop when it is destroyed.
        bookViewModel.getmCatalogueLiveData().observe(this, new Observer<Resource<VolcanonovleResponseBody<CatalogueResponse>>>()
        {
            @Override
            public void onChanged(@Nullable Resource<VolcanonovleResponseBody<CatalogueResponse>> state) {
                switch (state.status) {
                    case SUCCESS:
                        if (ResponseUtils.isSuccess(state)) {
                            ArrayList<String> toCatalog = new ArrayList<>();
                            ArrayList<Integer> indexes = new ArrayList<>();
                            // Null directory entries are skipped, but each kept entry records its
                            // original index. For example, dirs [A, null, C] gives names [A, C]
                            // and indexes [0, 2], so tapping row 1 opens chapter 2 + 1 = 3.
                            for (int i = 0; i < state.data.getData().getDirs().size(); i++) {
                                if (state.data.getData().getDirs().get(i) != null) {
                                    indexes.add(i);
                                    toCatalog.add(state.data.getData()
                                                         .getDirs().get(i)
                                                         .getChapName());
                                }
                            }
                            // If every entry is null or the list is empty, the adapter and
                            // chapterIndexes keep their previous contents, so rows and indexes
                            // stay aligned.
                            if (toCatalog.size() > 0) {
                                adapter.setData(toCatalog);
                                chapterIndexes = indexes;
                            }
                        }
                        // Loading is hidden on SUCCESS even when ResponseUtils reports an
                        // unsuccessful response, so the spinner never stays stuck.
                        hideLoading();
                        break;
                    case ERROR:
                        hideLoading();
                        break;
                    case LOADING:
                        showLoading();
                        break;
                }
            }
        });
    }

    public MyVericalSeekBar.OnVerticalProgressChangeListener seekListener = new MyVericalSeekBar.OnVerticalProgressChangeListener()
    {
        @Override
        public void onProgressChanged(MyVericalSeekBar myseekbar, int currentProgress) {
            int itemCount = binding.catalogList.getAdapter()
                                                        .getItemCount();
            LinearLayoutManager manager = (LinearLayoutManager) binding.catalogList.getLayoutManager();
            // Maps progress 0..100 onto the range of first-visible positions, using item count
            // minus visible children plus 2. For example, 200 items, 12 visible and progress 50
            // give (int)(0.5 × 190) = 95.
            final int position = (int) ((1.0f * currentProgress / 100) * (itemCount - manager.getChildCount() + 2));
            binding.catalogList.scrollToPosition(
                    position);
            // scrollToPosition only brings the row into view somewhere. scrollToPositionWithOffset
            // with offset 0 pins it to the top, so the list matches the bar position.
            manager.scrollToPositionWithOffset(position, 0);//使position成为第一个item
        }

        @Override
        public void onStartTracking(MyVericalSeekBar myseekbar) {

        }

        @Override
        public void onStopTracking(MyVericalSeekBar myseekbar) {

        }
    };
}
