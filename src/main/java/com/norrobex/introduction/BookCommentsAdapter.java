/*
 * Feeds a ListViewExt with a book's comments, one page at a time. Each server CommentInfo is
 * copied into a CommentsInfo row holding name, time and text. getView shows these rows in recycled
 * views, with the comment indented past the name. A ListViewBottom footer, clicked directly or
 * fired when the list reports edge 2, calls onRequestClick, which posts request 4020 for page pn +
 * 1 with the introduction page view as callback. setCommentsList replaces the rows and
 * addCommentsList appends them; both take pn and total from the page data and drop the footer once
 * pn reaches total.
 */
package com.norrobex.introduction;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.norrobex.datalistcontext.IOnClickRequest;
import com.norrobex.net.Request;
import com.norrobex.net.RequestManager;
import com.norrobex.protocol.control.dataControl.DCCommentList;
import com.norrobex.protocol.data.CommentInfo;
import com.norrobex.view.ListViewBottom;
import com.norrobex.view.ListViewExt;
import com.evrotia.zeroreader.R;

import java.util.ArrayList;

public class BookCommentsAdapter extends BaseAdapter implements IOnClickRequest
{	int bookId = 0;
	Context context = null;
	LayoutInflater inflater = null;
	/**
	 * Rows in list order; created once in the constructor, and only setCommentsList clears it.
	 */
	private ArrayList<CommentsInfo> commentsList = null;
	/**
	 * Last page number known to be loaded; the constructor raises it to 1, and each page of data
	 * overwrites it with the server's current page.
	 */
	int pn = 0;
	int total = 0;
	/**
	 * Load-more footer whose look is driven by onStateChange codes; its click requests come back
	 * to onRequestClick.
	 */
	ListViewBottom lvb = null;
	/**
	 * Set to false by setCommentsList; nothing in this class sets it true.
	 */
	public boolean isFirst = false;
	private ListView listView;
	private BookIntroductionPageView introductionPageView = null;
	public BookCommentsAdapter(Context context, BookCommentView commentsView, ListViewExt listView, int bookId, BookIntroductionPageView introView)
	{
		this.context = context;
		this.bookId = bookId;
		this.introductionPageView = introView;
		inflater = LayoutInflater.from(context);
		commentsList = new ArrayList<CommentsInfo>();
		lvb = new ListViewBottom(context);
		lvb.onStateChange(0);
		lvb.setOnClickReuqest(this);
		listView.addFooterView(lvb);
		listView.setOnEdgeListener(new ListViewExt.OnEdgeListener() {
			
			@Override
			public void onEdgeNotify(int side) {
				// Reaching edge 2 acts as a click on the footer, so the next page loads without a
				// tap.
				if(side == 2)
				{
					lvb.onClick(lvb);
				}
			}
		});
		this.listView = listView;
		// pn goes from 0 to 1 here, so a footer request made before any data arrives asks for page
		// 2.
		pn++;
	}
	
	public void setCommentsList(Object data)
	{
		if(data instanceof DCCommentList)
		{
			isFirst = false;
			DCCommentList dcCommentList = (DCCommentList)data;
			ArrayList<CommentInfo> comList = (ArrayList<CommentInfo>)dcCommentList.getCommentList();
			// Both counts come from the page data; for example, current page 3 of total 3 removes
			// the footer below, so no further page can be requested.
			total = dcCommentList.getTotalPage();
			pn = dcCommentList.getCurrentPage();
			if(pn >= total)
			{
				listView.removeFooterView(lvb);
			}
			lvb.onStateChange(1);
			// A null list sets the footer back to state 0 and keeps the old rows, since the clear
			// below is skipped.
			if(comList == null)
			{
				lvb.onStateChange(0);
				return;
			}
			// Replaces rather than appends: the previous rows are dropped before this page's rows
			// are added.
			commentsList.clear();
			for(int i = 0; i < comList.size(); i ++)
			{
				CommentInfo comInfo = comList.get(i);
		        CommentsInfo comInfo_local = new CommentsInfo();
		        comInfo_local.data = comInfo;
		        comInfo_local.name = comInfo.getUserName();
		        comInfo_local.time = comInfo.getPubTime();
		        comInfo_local.comments = comInfo.getContent();
		        
		        commentsList.add(comInfo_local);
			}
		}
		// Also runs when data is not a DCCommentList, refreshing with unchanged rows.
		notifyDataSetChanged();
	}
	
	public void addCommentsList(Object data)
	{
		if(data instanceof DCCommentList)
		{
			DCCommentList dcCommentList = (DCCommentList)data;
			ArrayList<CommentInfo> comList = (ArrayList<CommentInfo>)dcCommentList.getCommentList();
			total = dcCommentList.getTotalPage();
			pn = dcCommentList.getCurrentPage();
			// Unlike setCommentsList, a null list returns before the footer check, so the footer
			// stays even if this was the last page.
			if(comList == null)
			{
				lvb.onStateChange(0);
				return;
			}
			lvb.onStateChange(1);
			for(int i = 0; i < comList.size(); i ++)
			{
				CommentInfo comInfo = comList.get(i);
		        CommentsInfo comInfo_local = new CommentsInfo();
		        comInfo_local.data = comInfo;
		        comInfo_local.name = comInfo.getUserName();
		        comInfo_local.time = comInfo.getPubTime();
		        comInfo_local.comments = comInfo.getContent();
		        
		        commentsList.add(comInfo_local);
			}
		}
		// Also runs for data that is not a DCCommentList, using the pn and total left from the
		// last page.
		if(pn >= total)
		{
			listView.removeFooterView(lvb);
		}
		notifyDataSetChanged();
	}
	public void addComInfo()
	{
	}
	public void moreDateFailShow()
	{
		// Footer state 2 marks a failed load; with more than 6 rows the list jumps so row size - 6
		// is selected, for example row 14 of 20.
		lvb.onStateChange(2);
		if(commentsList != null && commentsList.size() > 6)
		{
			if(commentsList != null)
			{
				listView.setSelection(commentsList.size() - 6);
			}
		}
	}

	@Override
	public int getCount() 
	{
		return commentsList == null ? -1 : commentsList.size();
	}

	@Override
	public Object getItem(int position) 
	{
		return commentsList != null&&position<=commentsList.size() ? commentsList.get(position) : null;
	}

	@Override
	public long getItemId(int position) 
	{
		return commentsList != null&&position<=commentsList.size() ? position : -1;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) 
	{
		CommentsInfo comInfo = (CommentsInfo)getItem(position);
		MyHolder holder = null;
		// A convertView without a tag is rebuilt; a tagged one reuses its holder's TextViews.
		if(convertView != null && convertView.getTag() != null)
			holder = (MyHolder)convertView.getTag();
		else
		{
			holder = new MyHolder();
			// The inflated item is wrapped in a fresh RelativeLayout, and the holder is stored as
			// the wrapper's tag.
			RelativeLayout layout = new RelativeLayout(context);
			RelativeLayout relativeLayout = (RelativeLayout)inflater.inflate(R.layout.book_comments_listview_item_layout, null);
			holder.name = (TextView)relativeLayout.findViewById(R.id.name);
			holder.comment = (TextView)relativeLayout.findViewById(R.id.comments);
			holder.time = (TextView)relativeLayout.findViewById(R.id.time);
			layout.addView(relativeLayout);
			convertView = layout;
			convertView.setTag(holder);
		}
		
		// A null field clears the text of the reused row, because recycled rows keep their old
		// text.
		if(comInfo.name != null){
			holder.name.setText((comInfo.name+":"));
		}
		else
		{
			holder.name.setText("");
		}
		if(comInfo.comments != null)
		{
			String strL = "";
			
			// indent the comment so it starts after the "name:" label
			for(int i = 0; comInfo.name != null && i < comInfo.name.length(); i ++)
			{
				// Four spaces per name character plus three more: the name Ann gives 3 * 4 + 3 =
				// 15 spaces before the trimmed comment.
				strL = strL + "    ";
			}
			strL = strL + "   ";
			holder.comment.setText(strL + comInfo.comments.trim());
		}
		else
		{
			holder.comment.setText("");
		}
		if(comInfo.time != null)
		{
			holder.time.setText("" + comInfo.time);
		}
		else
		{
			holder.time.setText("");
		}
		return convertView;
	}

	public boolean recycle() 
	{
		return false;
	}

	/**
	 * Flattened copy of one server comment; data keeps the original CommentInfo alongside the
	 * copied fields.
	 */
	public class CommentsInfo
	{
		String name;
		String time;
		String comments;
		CommentInfo data;
	}
	
	class MyHolder
	{	TextView name;
		TextView time;
		TextView comment;
	}

	@Override
	public void onRequestClick(View v) 
	{
		// Footer state 3 is set before posting, as soon as the request starts.
		lvb.onStateChange(3);
		com.norrobex.net.Request request;
			request = new Request(4020);
			// The introduction page view receives the response, not this adapter.
			request.setRequestCallBack(introductionPageView);
			request.setUrlData("bookid", bookId);
			// Asks for the page after the last one loaded; pn itself changes only when page data
			// arrives.
			request.setUrlData("pn", pn + 1);
			RequestManager.getInstance().PostRequest(
			request);
	}
}
