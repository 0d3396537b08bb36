/*
 * Adapts a growing list of BookInfo items to list rows. getView inflates a row once, stores a
 * MyHolder in its tag and reuses it for later binds, filling cover, name, author, type, a cleaned
 * brief and an html marker. Each row is its own click target, and onClick reads the holder's
 * position to open BookIntroductionActivity for that book.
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

public class SearchBookListResultAdapter extends ImageScrollableAdapter implements  View.OnClickListener{

	private Context mContext = null;
	private LayoutInflater inflater = null;
	/**
	 * Grows only through AddBookInfo; nothing in this adapter removes items.
	 */
	private List<BookInfo> booklist = new ArrayList<BookInfo>();

	public SearchBookListResultAdapter(Context mContext) {
		this.mContext = mContext;
		this.inflater = LayoutInflater.from(mContext);
	}

	
	/**
	 * Appends every item in order, keeps duplicates and ignores fileType; it does not call
	 * notifyDataSetChanged.
	 */
	public void AddBookInfo(List<BookInfo> bookInfos, int fileType) {
		for (int i = 0; i < bookInfos.size(); i++) {
			BookInfo bookInfo = bookInfos.get(i);
			booklist.add(bookInfo);
		}
	}

	@Override
	public int getCount() {
		// Yields the list size in both branches: an empty list gives 0 and three books give 3.
		return booklist != null & booklist.size() == 0 ? 0 : booklist.size();
	}

	@Override
	public Object getItem(int position) {
		// An empty list yields null rather than throwing, and onClick checks for that null.
		Object object = null;
		if (!booklist.isEmpty()) {
			object = booklist.get(position);
		}
		return object;
	}

	@Override
	public long getItemId(int position) {
		return 0;
	}
	
	@Override
	public int getViewTypeCount() {
		return 3;
	}
	
	
	@Override
	public View getView(final int position, View convertView, ViewGroup parent) {
		final BookInfo bookInfo =  (BookInfo) getItem(position);
		MyHolder holder = null;
		// A view that comes back without a tag is treated like a fresh one and gets a newly
		// inflated row.
		if (convertView == null || convertView.getTag() == null) {
			holder = new MyHolder();
			// 获取布局文件的居对象
			LinearLayout layout = (LinearLayout) inflater.inflate(R.layout.book_recom_listview_item_frame_layout, null);
			holder.ly = layout;
			holder.relative = (LinearLayout) layout.findViewById(R.id.recom_listview_item_data);
			holder.imgLayout = (RelativeLayout) layout.findViewById(R.id.bookcoverext);
			// 封面
			holder.cover = (ImageView) layout.findViewById(R.id.bookcover);
			holder.name = (TextView) layout.findViewById(R.id.bookname);
			holder.bookbrief = (TextView) layout.findViewById(R.id.bookbrief);
			holder.bookauthor = (TextView) layout.findViewById(R.id.bookauthor);
			holder.titleTextView = (TextView) layout.findViewById(R.id.titleid);
			holder.booktype = (TextView) layout.findViewById(R.id.booktype);
			holder.html = (ImageView) layout.findViewById(R.id.book_recom_html);
		
			// 初始化ui  
			convertView = layout;
			// The tag carries the holder, so recycled rows skip findViewById and onClick can
			// recover the row's position.
			convertView.setTag(holder);
			
			holder.name.setVisibility(View.VISIBLE);
			holder.bookbrief.setVisibility(View.VISIBLE);
			holder.bookauthor.setVisibility(View.VISIBLE);
			
			holder.cover.setVisibility(View.VISIBLE);
			holder.imgLayout.setVisibility(View.VISIBLE);
			holder.titleTextView.setVisibility(View.GONE);
			// The listener is set only when a row is created; the position it relies on is
			// refreshed on every bind below.
			layout.setOnClickListener(this);
		} else {
			holder = (MyHolder) convertView.getTag();
		}

		// Updating the position on each bind makes a click on a recycled row open the book it now
		// shows, not the one it first held.
		holder.position = position;
		holder.relative.setBackgroundResource(R.drawable.book_recom_textlink_selector);
		// 封面区域
		
		loadImageViewByURL(holder.cover, R.drawable.default_norrobex_cover, bookInfo.getCover().getSrc());
		// Null fields are cleared, so a recycled row does not keep the text of the book it showed before.
		if (bookInfo.getBookName()!=null) {
			holder.name.setText(bookInfo.getBookName());
		} else {
			holder.name.setText("");
		}
		if (bookInfo.getAuthor()!=null) {
			holder.bookauthor.setText("作者:"+bookInfo.getAuthor());
		} else {
			holder.bookauthor.setText("");
		}
		if (bookInfo.getType() != null) {
			holder.booktype.setText("类型:"+bookInfo.getType());
		} else {
			holder.booktype.setText("");
		}
		if (bookInfo.getDetail() != null) {
			holder.bookbrief.setText("简介:"+
					bookInfo.getDetail()
					.replace("§", "")
					.replaceAll("  ", "")
					.replaceAll(" ", "")
					.replaceAll("　", ""));
		} else {
			holder.bookbrief.setText("");
		}
		// Only a value of exactly 1 shows the marker; any other value hides it, which also resets
		// recycled rows.
		if (bookInfo.getIshtml() == 1) {
			holder.html.setVisibility(View.VISIBLE);
		} else {
			holder.html.setVisibility(View.GONE);
		}

		return convertView;
	}

	class MyHolder {
		LinearLayout ly;
		TextView name;
		TextView bookbrief, bookauthor,booktype;
		public TextView titleTextView;
		ImageView cover, defaultCover,html;
		int position;
		RelativeLayout imgLayout;
		LinearLayout relative;
	}


	@Override
	public void onClick(View view) {
		// The tag is the MyHolder set in getView, since each row's layout is the view passed to
		// this listener.
		MyHolder holder = (MyHolder) view.getTag();
		BookInfo bookInfo = (BookInfo) getItem(holder.position);
		if(bookInfo != null){
			Intent intent = new Intent(mContext, BookIntroductionActivity.class);
			// FLAG_ACTIVITY_CLEAR_TOP reuses an existing BookIntroductionActivity in the task and
			// closes the activities above it.
			intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
			// Putting BookInfo in an extra requires it to be Parcelable or Serializable.
			intent.putExtra("BOOKINFO_KEY", bookInfo);
			mContext.startActivity(intent);
		}
	}
	
	
	
}
