/*
 * Gathers the views of activity_bookdetail into final fields in one pass when bind calls the
 * constructor. Plain views are found directly; the title bar, the three fact items and the three
 * liked-book cards are included layouts, each wrapped in its own binding that searches only its
 * own subtree. inflate builds the layout detached and routes its root through bind.
 */
package com.evrotia.zeroreader.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.databinding.ViewDataBinding;

import com.evrotia.zeroreader.R;
import com.evrotia.zeroreader.cumstonView.ChapterView;
import com.evrotia.zeroreader.ui.main.bookdetail.customView.CustomScrollView;

/** Binding of activity_bookdetail. */
public final class BookDetailBinding extends ViewDataBinding {

    public final View addShelf;
    public final TextView addShelfText;
    public final TextView author;
    public final View back;
    public final View backLayout;
    public final ImageView blurBackground;
    public final TextView bookName;
    public final View catalogue;
    public final View chapterInfo;
    public final View chapterLayout;
    public final ChapterView chapterView;
    public final TextView collectCount;
    public final TextView copyright;
    public final ImageView cover;
    public final TextView hitCount;
    public final TextView intro;
    public final TextView latestChapter;
    public final TextView readChapter;
    public final TextView score;
    public final CustomScrollView scrollView;
    public final View startRead;
    public final BookdetailTitlebarBinding titleBar;
    /**
     * The three fact items reuse one layout; each finds its single value view within its own root,
     * so wordCountItem.value lies inside word_count_item.
     */
    public final BookdetailValueItemBinding tagsItem;
    public final BookdetailValueItemBinding statusItem;
    public final BookdetailValueItemBinding wordCountItem;
    /**
     * The three liked-book cards share ItemBookBinding, so likeBookSecond.cover is the cover view
     * inside the like_book_second include, not the first matching cover in the whole layout.
     */
    public final ItemBookBinding likeBookFirst;
    public final ItemBookBinding likeBookSecond;
    public final ItemBookBinding likeBookThird;

    /**
     * Each typed field is cast from findViewById's generic result, so a view of the wrong type
     * under an id throws ClassCastException here, while an absent plain view leaves its field
     * null.
     */
    private BookDetailBinding(View root) {
        super(root);
        // Several ids carry a bookdetail_ prefix (back container, background, name, cover) while
        // the rest do not; the field names drop it, so renaming an id means editing the lookup
        // here.
        addShelf = root.findViewById(R.id.add_shelf);
        addShelfText = root.findViewById(R.id.add_shelf_text);
        author = root.findViewById(R.id.author);
        back = root.findViewById(R.id.back);
        backLayout = root.findViewById(R.id.bookdetail_back_container);
        blurBackground = root.findViewById(R.id.bookdetail_blur_background);
        bookName = root.findViewById(R.id.bookdetail_book_name);
        catalogue = root.findViewById(R.id.catalogue);
        chapterInfo = root.findViewById(R.id.chapter_info);
        chapterLayout = root.findViewById(R.id.chapter_layout);
        chapterView = root.findViewById(R.id.chapter_view);
        collectCount = root.findViewById(R.id.collect_count);
        copyright = root.findViewById(R.id.copyright);
        cover = root.findViewById(R.id.bookdetail_cover);
        hitCount = root.findViewById(R.id.hit_count);
        intro = root.findViewById(R.id.intro);
        latestChapter = root.findViewById(R.id.latest_chapter);
        readChapter = root.findViewById(R.id.read_chapter);
        score = root.findViewById(R.id.score);
        scrollView = root.findViewById(R.id.scroll_view);
        startRead = root.findViewById(R.id.start_read);
        // titleBar is a separate binding over the bookdetail_titlebar include; its back view uses
        // the id titlebar_back, distinct from back above.
        titleBar = BookdetailTitlebarBinding.bind(root.findViewById(R.id.bookdetail_titlebar));
        tagsItem = BookdetailValueItemBinding.bind(root.findViewById(R.id.tags_item));
        statusItem = BookdetailValueItemBinding.bind(root.findViewById(R.id.status_item));
        wordCountItem = BookdetailValueItemBinding.bind(root.findViewById(R.id.word_count_item));
        likeBookFirst = ItemBookBinding.bind(root.findViewById(R.id.like_book_first));
        likeBookSecond = ItemBookBinding.bind(root.findViewById(R.id.like_book_second));
        likeBookThird = ItemBookBinding.bind(root.findViewById(R.id.like_book_third));
    }

    public static BookDetailBinding inflate(LayoutInflater inflater) {
        return bind(inflater.inflate(R.layout.activity_bookdetail, null, false));
    }

    public static BookDetailBinding bind(View root) {
        return new BookDetailBinding(root);
    }
}
