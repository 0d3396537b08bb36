/*
 * Shows one book category page. It reads the page title from the launching intent and posts one
 * cached request with function id 55556, using itself as the listener. Each DCRecList it receives
 * is turned into an item view and appended to the category layout. The finish callback then shows
 * either that layout or the network-failure view, depending on whether any item was added.
 * Listener callbacks are posted to a Handler so that all view changes happen on the thread that
 * created the activity.
 */
package com.norrobex.category;

import android.os.Bundle;
import android.os.Handler;
import android.view.View;
import android.widget.LinearLayout;

import com.norrobex.BaseActivity;
import com.norrobex.fragment.RecomViewFactory;
import com.norrobex.net.IRequstListenser;
import com.norrobex.net.Request;
import com.norrobex.net.RequestManager;
import com.norrobex.protocol.control.IControl;
import com.norrobex.protocol.control.dataControl.DCRecList;
import com.norrobex.recom.IBookRecomItemView;
import com.norrobex.view.LoadingView;
import com.norrobex.view.NetFailShowView;
import com.norrobex.view.NotRecordView;
import com.norrobex.view.TitleTopView;
import com.evrotia.zeroreader.R;

import java.util.ArrayList;
import java.util.List;

public class BooktCategoryActivity extends BaseActivity implements View.OnClickListener, IRequstListenser {
    public static final String CATEGORY_TITLE = "category_title";

    /**
     * Created with no Looper argument while the activity is constructed, so it binds to the main
     * thread's looper and runnables posted from request callbacks run there.
     */
    private Handler handler = new Handler();
    private TitleTopView tv = null;
    private LinearLayout ly = null;
    private NetFailShowView netfailView = null;
    private LoadingView loadingView = null;
    private NotRecordView notRecordView = null;

    /**
     * Default title, overwritten in onCreate by the CATEGORY_TITLE extra; that value may be null,
     * in which case the title bar shows an empty string.
     */
    private String name = "分类";

    /**
     * Pool of item views searched by getRecView; a view whose item type matches a list's style is
     * reused, refilled and taken out of the pool.
     */
    private List<IBookRecomItemView> bookRecomItemViewRecyle = new ArrayList<IBookRecomItemView>();

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.book_category);
        // The launching intent must carry extras, because b is used without a null check.
        Bundle b = getIntent().getExtras();
        name = b.getString(CATEGORY_TITLE);
        tv = (TitleTopView) this.findViewById(R.id.topview);
        tv.setTitle(name == null ? "" : name);
        tv.getBack().setOnClickListener(this);
        ly = (LinearLayout) this.findViewById(R.id.category_ly);
        netfailView = (NetFailShowView) this.findViewById(R.id.netFailView);
        loadingView = (LoadingView) this.findViewById(R.id.loading);
        notRecordView = (NotRecordView) this.findViewById(R.id.notRecordView);

        // Called only after every view is bound, because handleData and finish write to ly and the
        // state views.
        loadData();
    }

    @Override
    protected void onResume() {
        super.onResume();
    }

    private void loadData() {
        // Uses the same function id that getFunid reports, with caching turned on for this
        // request.
        Request request = new Request(55556);
        request.setRequestCallBack(BooktCategoryActivity.this);
        request.setCache(true);
        RequestManager.getInstance().PostRequest(request);
    }

    @Override
    public int getFunid() {
        return 55556;
    }

    /**
     * Returns the first pooled view whose getItemType equals the list's style, after giving it the
     * new data and removing it from the pool. With no match, a new view is built by
     * RecomViewFactory from the list.
     */
    protected View getRecView(DCRecList dc) {
        View v = null;
        for (int i = 0; i < bookRecomItemViewRecyle.size(); i++) {
            IBookRecomItemView iv = bookRecomItemViewRecyle.get(i);
            if (iv.getItemType() == dc.getStyle()) {
                v = (View) iv;
                break;
            }
        }
        if (v == null) {
            v = RecomViewFactory.getInstance().buildViewByDCRecList(this, (DCRecList) dc);
        } else {
            ((IBookRecomItemView) v).setData(dc);
            bookRecomItemViewRecyle.remove(v);
        }
        return v;
    }

    protected void recyleRecomView() {
        ly.removeAllViews();
    }

    @Override
    public void onClick(View v) {
        // Only the title bar's back button is handled; it closes the activity.
        if (v == tv.getBack()) {
            finish();
        }

    }

    @Override
    public boolean isRecycle() {
        return false;
    }

    @Override
    public void notNetConnection(Request request) {

    }

    /**
     * Routed to notNetConnection, which does nothing here, so an error leaves the views as they
     * are.
     */
    @Override
    public void error(Request request) {
        this.notNetConnection(request);

    }

    @Override
    public void handleData(final Request request, final IControl control) {
        handler.post(new Runnable() {
            @Override
            public void run() {
                if (control != null) {
                    // Only controls of type 20009 are treated as DCRecList; any other control, or
                    // null, adds nothing.
                    if (control.getType() == 20009) {
                        DCRecList recList = (DCRecList) control;
                        // A list with style 0x09 first removes every view already added, so it
                        // replaces the page content rather than appending to it.
                        if (recList.getStyle() == 0x09) {
                            recyleRecomView();
                        }
                        View v = getRecView((DCRecList) control);
                        if (v != null)
                            ly.addView(v);
                    }
                }
            }
        });

    }

    @Override
    public void finish(Request request) {
        // Posted to the same Handler as handleData, so it runs after the item views queued earlier
        // for this request have been added, and the child count below includes them.
        handler.post(new Runnable() {
            @Override
            public void run() {
                // An empty layout counts as a failure: the network-failure view is shown even if
                // the request itself succeeded with no items, and notRecordView is not used here.
                if (ly.getChildCount() == 0) {
                    ly.setVisibility(View.GONE);
                    netfailView.setVisibility(View.VISIBLE);
                    loadingView.setVisibility(View.GONE);
                    return;
                } else {
                    ly.setVisibility(View.VISIBLE);
                    loadingView.setVisibility(View.GONE);
                    netfailView.setVisibility(View.GONE);
                }
            }
        });
    }

}
