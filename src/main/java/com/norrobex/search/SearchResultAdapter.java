/*
 * Feeds a list with book search results split into two groups: books whose matched flag is 1, and
 * all others. Each group gets a title row, which exists only when that group is non-empty.
 * AddBookInfo appends to both groups. getCount, getItem and getItemViewType all derive positions
 * from the same order (matched title, matched books, related title, related books), so they must
 * change together. getView builds or reuses a row per type and records the row's position in its
 * holder, and onClick reads that position to open the book's introduction screen.
 */
package com.norrobex.search;

import android.content.Context;
import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.norrobex.adapter.ImageScrollableAdapter;
import com.norrobex.introduction.BookIntroductionActivity;
import com.norrobex.protocol.data.BookInfo;
import com.evrotia.zeroreader.R;

import java.util.ArrayList;
import java.util.List;

public class SearchResultAdapter  extends ImageScrollableAdapter implements View.OnClickListener
{
    /**
     * These values are also the type indexes ListView uses for recycling, so they must stay
     * between 0 and getViewTypeCount() minus one.
     */
    private static final int ITEM_TYPE_MATCHED = 1;
    private static final int ITEM_TYPE_RELATED = 2;
    private static final int ITEM_TYPE_ITEM = 0;

    private Context mContext = null;
    private LayoutInflater inflater = null;

    /**
     * Both counters are private and are never reset here, so matchCount keeps growing across every
     * AddBookInfo call.
     */
    private int matchCount = 0;
    private int relateCount = 0;

    private List<BookInfo> matchedList = new ArrayList<BookInfo>();
    private List<BookInfo> relatedList = new ArrayList<BookInfo>();

    private String groupNameMatched = "完全符合结果";
    private String groupNameRelated = "为你找到相关书籍";

    public SearchResultAdapter(Context context)
    {
        mContext = context;
        inflater = LayoutInflater.from(context);
    }

    /**
     * Appends to the results already held rather than replacing them. relateCount is searchCount
     * minus all matched books seen so far: with searchCount 20 and 2 matched books it becomes 18,
     * however many related books were actually delivered. No change notification is sent from this
     * method.
     */
    public void AddBookInfo(List<BookInfo> list,int searchCount)
    {
        for (int i=0; i<list.size(); i++)
        {
            BookInfo info = list.get(i);
            if (info.getMatched() == 1)
            {
                matchedList.add(info);
                matchCount++;
            }
            else
            {
                relatedList.add(info);
            }
        }

        relateCount = searchCount - matchCount;
    }


    @Override
    public int getCount()
    {
        // Each non-empty group adds one title row, so 2 matched and 3 related books give 7 rows.
        int count = matchedList.size() + relatedList.size();
        if (!matchedList.isEmpty())
        {
            count++;
        }
        if (!relatedList.isEmpty())
        {
            count++;
        }

        return count;
    }

    @Override
    public Object getItem(int position)
    {
        BookInfo book = null;

        // Trace with 2 matched and 3 related books. Position 0 is the matched title and gives
        // null. Positions 1 and 2 map to matchedList 0 and 1. Position 3 drops to 0 after removing
        // the title and the 2 matched books, which is the related title, so it gives null.
        // Position 4 gives relatedList 0.
        if (!matchedList.isEmpty() && position > 0) {
            position--;
            if (position < matchedList.size()) {
                book = matchedList.get(position);
            } else {
                position -= matchedList.size();
            }
        }

        // When matchedList is empty the position is used unchanged, so position 0 is the related
        // title and position n maps to relatedList n-1.
        if (book == null && !relatedList.isEmpty()) {
            if (position > 0) {
                int relate = position -1;
                book = relatedList.get(relate);
            }
        }

        return book;
    }

    @Override
    public long getItemId(int position) {
        // Every row reports id 0, so ids cannot tell rows apart.
        return 0;
    }

    @Override
    public int getViewTypeCount() {
        // The three types are book row, matched title and related title.
        return 3;
    }

    @Override
    public int getItemViewType(int position) {
        int type = ITEM_TYPE_ITEM;

        if (!matchedList.isEmpty())
        {
            if (position == 0)
            {
                type = ITEM_TYPE_MATCHED;
            }
            // Moves past the matched title and its books so that 0 now means the related title;
            // with 2 matched books, position 3 becomes 0. A matched-title position goes negative
            // here and keeps its type.
            position -= 1+matchedList.size();
        }

        if (!relatedList.isEmpty())
        {
            if (position == 0)
            {
                type = ITEM_TYPE_RELATED;
            }
        }

        return type;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup viewgroup)
    {
        BookInfo bookInfo = (BookInfo)getItem(position);

        int itemType = getItemViewType(position);
        MyHolder holder;
        // A recycled view without a holder tag is treated as new. Title and book visibility is set
        // only when a row is inflated. That works because ListView hands back only views of the
        // same item type.
        if (convertView == null || convertView.getTag() == null){
            holder = new MyHolder();

            LinearLayout layout = (LinearLayout)inflater.inflate(R.layout.book_recom_listview_item_frame_layout, null);
            holder.ly = layout;

            holder.relative = (LinearLayout) layout.findViewById(R.id.recom_listview_item_data);
            holder.imgLayout = (RelativeLayout) layout.findViewById(R.id.bookcoverext);
            holder.cover = (ImageView) layout.findViewById(R.id.bookcover);
            holder.cover.setImageResource(R.drawable.default_norrobex_cover);
            holder.name = (TextView) layout.findViewById(R.id.bookname);
            holder.bookbrief = (TextView) layout.findViewById(R.id.bookbrief);
            holder.bookauthor = (TextView) layout.findViewById(R.id.bookauthor);

            holder.titleTextView = (TextView) layout.findViewById(R.id.titleid);
            holder.booktype = (TextView) layout.findViewById(R.id.booktype);

            holder.html = (ImageView) layout.findViewById(R.id.book_recom_html);

            convertView = layout;
            convertView.setTag(holder);

            if (itemType == ITEM_TYPE_ITEM) {
                holder.name.setVisibility(View.VISIBLE);
                holder.bookbrief.setVisibility(View.VISIBLE);
                holder.bookauthor.setVisibility(View.VISIBLE);
                holder.cover.setVisibility(View.VISIBLE);
                holder.imgLayout.setVisibility(View.VISIBLE);
                holder.titleTextView.setVisibility(View.GONE);
            } else if (itemType == ITEM_TYPE_MATCHED || itemType == ITEM_TYPE_RELATED) {
                holder.relative.setVisibility(View.GONE);
                holder.titleTextView.setVisibility(View.VISIBLE);
                int bgid = mContext.getResources().getColor(R.color.fragment_bg_color);
                holder.titleTextView.setTextColor(mContext.getResources().getColor(R.color.recom_title));
                holder.titleTextView.setBackgroundColor(bgid);
            }

            layout.setOnClickListener(this);
        } else {
            holder = (MyHolder) convertView.getTag();
        }

        // Refreshed on every bind because a reused row may now show another entry, and onClick
        // looks the book up by this value.
        holder.position = position;
        if (itemType == ITEM_TYPE_ITEM) {
            holder.position = position;
            holder.relative.setBackgroundResource(R.drawable.book_recom_textlink_selector);
            // Book rows need getItem to be non-null here; the default cover resource and the cover
            // URL go to the inherited loader.
            loadImageViewByURL(holder.cover, R.drawable.default_norrobex_cover, bookInfo.getCover().getSrc());

            if (bookInfo.getBookName() != null)
            {
                holder.name.setText(bookInfo.getBookName());
            }
            else
            {
                holder.name.setText("");
            }

            if (bookInfo.getAuthor()!=null) {
                holder.bookauthor.setText("作者:"+bookInfo.getAuthor());
            } else {
                holder.bookauthor.setText("");
            }

            if (bookInfo.getType()!=null) {
                holder.booktype.setText("类型:"+bookInfo.getType());
            } else {
                holder.booktype.setText("");
            }

            if (bookInfo.getDetail()!=null) {
                // 去掉简介中的§和各种空格
                String detailStr = bookInfo.getDetail();
                // Removes the section sign, ASCII spaces and the full-width space; replaceAll
                // takes a regex, but these patterns have no special characters and match
                // literally.
                detailStr = detailStr.replace("§", "");
                detailStr = detailStr.replaceAll("  ", "");
                detailStr = detailStr.replaceAll(" ", "");
                detailStr = detailStr.replaceAll("　", "");
                holder.bookbrief.setText("简介:"+detailStr);
            } else {
                holder.bookbrief.setText("");
            }

            // An Ishtml of 1 shows the marker; any other value hides it, which also resets a
            // recycled row.
            if (bookInfo.getIshtml() == 1) {
                holder.html.setVisibility(View.VISIBLE);
            } else {
                holder.html.setVisibility(View.GONE);
            }

        } else if (itemType == ITEM_TYPE_MATCHED) {
            holder.titleTextView.setText(groupNameMatched);
        } else if (itemType == ITEM_TYPE_RELATED) {
            holder.titleTextView.setText(groupNameRelated);
        }

        return convertView;
    }

    @Override
    public void onClick(View view) {

        // The listener is set on the row layout, whose tag is the holder stored in getView.
        MyHolder holder = (MyHolder) view.getTag();
        BookInfo book = (BookInfo)getItem(holder.position);
        // Title rows give null from getItem, so clicks on them do nothing.
        if (book != null) {
            Intent i = new Intent(mContext, BookIntroductionActivity.class);
            // FLAG_ACTIVITY_CLEAR_TOP reuses an existing BookIntroductionActivity in the task,
            // closing the activities above it, instead of stacking another.
            i.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
            i.putExtra("BOOKINFO_KEY", book);
            mContext.startActivity(i);
        }
    }

    /**
     * Caches a row's child views so a recycled row skips findViewById.
     */
    class MyHolder{
        LinearLayout ly;
        LinearLayout relative;
        RelativeLayout imgLayout;
        ImageView cover;
        ImageView html;
        TextView name;
        TextView bookauthor;
        TextView booktype;
        TextView bookbrief;
        ImageView defaultCover;
        int position;
        public TextView titleTextView;
    }
}
