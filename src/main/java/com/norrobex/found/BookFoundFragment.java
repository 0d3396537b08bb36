/*
 * Fragment showing the discovery list. On construction it inflates its layout, adds it to the
 * given container and optionally hides the top bar. It also wires one BookFoundAdapter as both the
 * list's adapter and its click listener, and a BookFoundDataContext that fills that adapter and
 * switches between loading, failure, empty and list views. LoadFragment shows the data, or
 * requests a given function id. The back key is consumed only to dismiss a visible loading view.
 */
package com.norrobex.found;

import android.app.Activity;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;

import com.norrobex.fragment.BaseFragment;
import com.norrobex.view.LoadingView;
import com.norrobex.view.NetFailShowView;
import com.norrobex.view.NotRecordView;
import com.norrobex.view.TopView;
import com.evrotia.zeroreader.R;

public class BookFoundFragment extends BaseFragment {
    public static final String PARENT_TAB_ID = "p_tab_id";
    private BookFoundDataContext dataContext;
    private ListView lv;
    private TopView tv = null;
    private LoadingView loadingView;
    private boolean hideTopView;
    private int ptabid;

    /**
     * With this constructor the top bar stays visible and ptabid keeps its default of 0.
     */
    public BookFoundFragment(Activity c, ViewGroup container) {
        super(c, container);
        setContView(c, container);
    }

    public BookFoundFragment(Activity c, ViewGroup container, boolean hideTopView, int ptabid) {
        super(c, container);
        // Both fields are set before setContView because onCreateView reads them while building
        // the layout.
        this.hideTopView = hideTopView;
        this.ptabid = ptabid;
        setContView(c, container);
    }

    private void setContView(Activity c, ViewGroup container) {
        this.mLayout = onCreateView(c);
        container.addView(this.mLayout);
    }

    @Override
    protected View onCreateView(Activity c) {
        super.onCreateView(c);

        View contentView = LayoutInflater.from(c).inflate(R.layout.book_found, null, false);

        tv = (TopView) contentView.findViewById(R.id.topview);
        tv.setTitle(TopView.TOPTITLE_TYPE_FOUND);
        if (hideTopView) tv.setVisibility(View.GONE);
        lv = (ListView) contentView.findViewById(R.id.lay);

        NetFailShowView netfailView = (NetFailShowView) contentView.findViewById(R.id.netFailView);
        loadingView = (LoadingView) contentView.findViewById(R.id.loading);
        NotRecordView notRecordView = (NotRecordView) contentView.findViewById(R.id.notRecordView);

        BookFoundAdapter adapter = new BookFoundAdapter(c);
        // The adapter needs ptabid before any click, since its statistics report it.
        adapter.setPTabId(ptabid);
        lv.setAdapter(adapter);
        dataContext = new BookFoundDataContext(adapter);
        dataContext.setStateView(loadingView, null, netfailView, notRecordView, lv);
        lv.setOnItemClickListener(adapter);

        return contentView;
    }

    @Override
    public void LoadFragment() {
        super.LoadFragment();
        dataContext.ShowData();
    }

    @Override
    public void LoadFragment(int funid) {
        // Unlike the no-argument overload, this one skips the base LoadFragment and asks the data
        // context to request the given function id.
        dataContext.request(funid);
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        boolean ret = false;
        // Back is consumed only while the loading view is visible; it hides that view and returns
        // true, otherwise false lets others handle the key.
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            if (loadingView.getVisibility() == View.VISIBLE) {
                loadingView.setVisibility(View.GONE);
                ret = true;
            }
        }

        return ret;
    }

    @Override
    public int getFunid() {
        return 4300;
    }

}
