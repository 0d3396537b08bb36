/*
 * Supplies the ViewPager pages for the store's banner row: one centre-cropped ImageView per url,
 * loaded through ImageLoader. setData records which row of the owning adapter the pages belong to,
 * so that each page's tap is routed through owner.setItemClick with that row and the page index.
 */
package com.evrotia.zeroreader.ui.main.selection.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.viewpager.widget.PagerAdapter;

import com.evrotia.zeroreader.util.ImageLoader;

import java.util.ArrayList;
import java.util.List;

/**
 * The store list's banner pages: one picture per url.
 */
public class BannerAdapter extends PagerAdapter {

    private final Context context;
    private final List<String> urls = new ArrayList<>();

    /**
     * Null until setData is called, and instantiateItem calls owner.setItemClick, so setData must
     * run before the pager creates any page.
     */
    private BaseAdapter owner;
    private int row;

    public BannerAdapter(Context context) {
        this.context = context;
    }

    /** The pages of the owner's row: a tap on page i reaches the owner's listener with i as rowPosition. */
    public void setData(List<String> urls, BaseAdapter owner, int row) {
        this.urls.clear();
        this.urls.addAll(urls);
        this.owner = owner;
        this.row = row;
        notifyDataSetChanged();
    }

    @Override
    public int getCount() {
        return urls.size();
    }

    @Override
    public boolean isViewFromObject(@NonNull View view, @NonNull Object object) {
        // The page object returned by instantiateItem is the ImageView itself, so identity is
        // enough here.
        return view == object;
    }

    @Override
    public int getItemPosition(@NonNull Object object) {
        // Tells ViewPager that every page is out of date when notified, so setData with new urls
        // rebuilds all pages instead of keeping old images.
        return POSITION_NONE;
    }

    @NonNull
    @Override
    public Object instantiateItem(@NonNull ViewGroup container, int position) {
        ImageView view = new ImageView(context);
        view.setScaleType(ImageView.ScaleType.CENTER_CROP);
        // position indexes urls directly, which holds because getCount equals urls.size().
        ImageLoader.getInstance().load(urls.get(position), view);
        owner.setItemClick(view, row, position, null);
        container.addView(view);
        return view;
    }

    @Override
    public void destroyItem(@NonNull ViewGroup container, int position, @NonNull Object object) {
        // Removes the view added in instantiateItem; the object is that same ImageView.
        container.removeView((View) object);
    }
}
