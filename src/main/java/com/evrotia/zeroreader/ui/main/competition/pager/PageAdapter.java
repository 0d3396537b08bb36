/*
 * Feeds a ViewPager with ready-made views: the page at each index is the list's view there. It is
 * added to the container when the pager builds it and removed when the pager destroys it, and the
 * view itself serves as the page key.
 */
package com.evrotia.zeroreader.ui.main.competition.pager;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.viewpager.widget.PagerAdapter;

import java.util.ArrayList;
import java.util.List;

/**
 * Pages of a ViewPager that the screen builds in code (the competition lists and the rankings),
 * one view a page, in the order given.
 */
public class PageAdapter extends PagerAdapter {

    private final Context context;
    private List<? extends View> pages = new ArrayList<>();

    public PageAdapter(Context context) {
        this.context = context;
    }

    public void setPages(List<? extends View> pages) {
        // The given list is kept as it is, not copied; a null list makes getCount throw.
        this.pages = pages;
        notifyDataSetChanged();
    }

    @Override
    public int getCount() {
        return pages.size();
    }

    @Override
    public boolean isViewFromObject(@NonNull View view, @NonNull Object object) {
        return view == object;
    }

    @NonNull
    @Override
    public Object instantiateItem(@NonNull ViewGroup container, int position) {
        View page = pages.get(position);
        // addView throws for a view that still has a parent, so each view can be in only one pager
        // at a time.
        container.addView(page);
        return page;
    }

    @Override
    public void destroyItem(@NonNull ViewGroup container, int position, @NonNull Object object) {
        container.removeView((View) object);
    }
}
