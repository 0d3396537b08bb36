/*
 * Backs a category book list and handles its clicks. addData appends each DCBookList page to one
 * growing list. getView fills a recycled row holder with name, author, latest chapter, a finished
 * label, a marker image and a cover loaded by URL through the parent adapter. A click on a row
 * opens the introduction screen for that book.
 */
package com.norrobex.category;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.res.Resources;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.norrobex.adapter.ImageScrollableAdapter;
import com.norrobex.introduction.BookIntroductionActivity;
import com.norrobex.protocol.control.dataControl.DCBookList;
import com.norrobex.protocol.data.BookInfo;
import com.evrotia.zeroreader.R;

import java.util.ArrayList;

public class BookCategoryItemAdapter extends ImageScrollableAdapter implements
		AdapterView.OnItemClickListener {
	Resources resources;
	private LayoutInflater inflater = null;
	private Context mContext = null;
	private ArrayList<BookInfo> infos = null;

	public BookCategoryItemAdapter(Context context) {
		mContext = context;
		inflater = LayoutInflater.from(context);
	}

	/**
	 * The list is created on the first call and never cleared, so successive pages accumulate.
	 * Until the first call, getCount returns 0.
	 */
	public void addData(DCBookList data) {
		if (this.infos == null)
			infos = new ArrayList<BookInfo>();
		for (int i = 0; i < data.getBookList().size(); i++) {
			this.infos.add(data.getBookList().get(i));
		}
	}

	@Override
	public int getCount() {
		return this.infos != null ? this.infos.size() : 0;
	}

	@Override
	public Object getItem(int position) {
		return this.infos != null ? infos.get(position) : null;
	}

	@Override
	public long getItemId(int position) {
		// Every row reports id 0.
		return 0;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		BookInfo info = infos.get(position);
		MyHolder holder = null;
		// A recycled view without a holder tag is treated like no view, and a fresh row is
		// inflated.
		if (convertView == null || convertView.getTag() == null) {
			holder = new MyHolder();
			View lay = inflater.inflate(
					R.layout.book_categoryitem_listview_item_layout, null);
			holder.relativeLayout = (RelativeLayout) lay
					.findViewById(R.id.categoryitem_listview_item);
			holder.bookName = (TextView) holder.relativeLayout
					.findViewById(R.id.categoryitem_bookname);
			holder.bookImg = (ImageView) holder.relativeLayout
					.findViewById(R.id.categoryitem_bookcover);
			holder.author = (TextView) holder.relativeLayout
					.findViewById(R.id.categoryitem_bookauthor);
			holder.newest = (TextView) holder.relativeLayout
					.findViewById(R.id.categoryitem_rank_newest);
			holder.finished = (TextView) holder.relativeLayout
					.findViewById(R.id.categoryitem_finished_tv);
			holder.html = (ImageView) lay.findViewById(R.id.book_recom_html);
			convertView = lay;
			convertView.setTag(holder);
		} else {
			holder = (MyHolder) convertView.getTag();
		}
		holder.relativeLayout.setBackgroundResource(R.drawable.book_list_item_selector);
		holder.bookName.setText(info.getBookName());
		holder.author.setText(info.getAuthor());
		// For example, a newest id of 120 gives "最新章节:第120章".
		holder.newest.setText("最新章节:第" + info.getNewestid() + "章");
		// Status 2 shows the finished label; any other status hides it.
		if (info.getStatus() == 2) {
			holder.finished.setVisibility(View.VISIBLE);
		} else {
			holder.finished.setVisibility(View.GONE);
		}

		// An ishtml value of 1 shows the marker image; any other value hides it.
		if (info.getIshtml() == 1) {
			holder.html.setVisibility(View.VISIBLE);
		} else {
			holder.html.setVisibility(View.GONE);
		}
		loadImageViewByURL(holder.bookImg, R.drawable.default_norrobex_cover, info
				.getCover().getSrc());
		return convertView;
	}

	class MyHolder {
		TextView bookName;
		ImageView bookImg;
		TextView author;
		TextView newest;
		TextView finished;
		RelativeLayout relativeLayout;
		ImageView html;
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position,
			long id) {
		BookInfo bookInfo = infos.get(position);
		// Requires the adapter's context to be an Activity; any other context fails this cast.
		Activity activity = (Activity) mContext;
		Intent intent = new Intent(activity, BookIntroductionActivity.class);
		// If the introduction screen is already in the task, the activities above it are closed
		// and it is brought forward.
		intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
		intent.putExtra("BOOKINFO_KEY", bookInfo);
		// The book's statkey is passed as a string tab id.
		intent.putExtra("tabid", "" + bookInfo.getStatkey());
		activity.startActivity(intent);
	}
}
