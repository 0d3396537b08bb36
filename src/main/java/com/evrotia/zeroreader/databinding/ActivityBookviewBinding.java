/*
 * Collects the reader screen's views into fields at construction: the page view over its
 * background view, the reading-time view, the banner and centre ad views, and the menu with its
 * actions and four mode buttons. bind wraps a given root, and inflate inflates activity_bookview
 * first. Each call returns a new instance, so the views are looked up only once per binding.
 */
package com.evrotia.zeroreader.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;

import androidx.databinding.ViewDataBinding;

import com.evrotia.zeroreader.R;
import com.evrotia.zeroreader.read.ReadView;
import com.evrotia.zeroreader.ui.main.bookView.other.ReadBGView;
import com.evrotia.zeroreader.ui.main.bookView.readTime.ReadTimeView;

/** Binding of activity_bookview: the page view over its background, the read-time ring, the reader ads and the menu. */
public final class ActivityBookviewBinding extends ViewDataBinding {

    /**
     * These three are app-specific view classes; the layout must declare the same classes under
     * these ids for the assignments to succeed.
     */
    public final ReadBGView readBg;
    public final ReadView readView;
    public final ReadTimeView readTime;
    public final TextView bannerAd;
    /**
     * The centre ad is a container typed as a plain View, while its title, video and close
     * children are separate TextView fields for setting text and handling clicks directly.
     */
    public final View centerAd;
    public final TextView centerAdTitle;
    public final TextView centerAdVideo;
    public final TextView centerAdClose;
    /**
     * The menu container is a plain View; its children are reached through their own fields rather
     * than through this one.
     */
    public final View menuLayout;
    public final TextView menuBack;
    public final TextView menuTitle;
    public final TextView menuDownload;
    public final TextView menuCatalogue;
    public final TextView menuTypeface;
    public final TextView menuSetting;
    public final TextView modeCurl;
    public final TextView modeCover;
    public final TextView modeSlide;
    public final TextView modeShift;

    private ActivityBookviewBinding(View root) {
        super(root);
        readBg = root.findViewById(R.id.read_bg);
        readView = root.findViewById(R.id.read_view);
        readTime = root.findViewById(R.id.read_time);
        bannerAd = root.findViewById(R.id.banner_ad);
        centerAd = root.findViewById(R.id.center_ad);
        centerAdTitle = root.findViewById(R.id.center_ad_title);
        centerAdVideo = root.findViewById(R.id.center_ad_video);
        centerAdClose = root.findViewById(R.id.center_ad_close);
        menuLayout = root.findViewById(R.id.menu_layout);
        menuBack = root.findViewById(R.id.menu_back);
        menuTitle = root.findViewById(R.id.menu_title);
        menuDownload = root.findViewById(R.id.menu_download);
        menuCatalogue = root.findViewById(R.id.menu_catalogue);
        menuTypeface = root.findViewById(R.id.menu_typeface);
        menuSetting = root.findViewById(R.id.menu_setting);
        // The four mode fields are independent views. Nothing in the binding links them, so any
        // single-choice behaviour among them belongs to the screen.
        modeCurl = root.findViewById(R.id.mode_curl);
        modeCover = root.findViewById(R.id.mode_cover);
        modeSlide = root.findViewById(R.id.mode_slide);
        modeShift = root.findViewById(R.id.mode_shift);
    }

    public static ActivityBookviewBinding inflate(LayoutInflater inflater) {
        return bind(inflater.inflate(R.layout.activity_bookview, null, false));
    }

    /**
     * BaseActivity calls the static bind(View) of its first type argument by reflection, so this
     * signature must stay.
     */
    public static ActivityBookviewBinding bind(View root) {
        return new ActivityBookviewBinding(root);
    }
}
