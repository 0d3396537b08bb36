/*
 * Holds one book's bookmarks for a list, with per-row selection, batch delete and a jump to the
 * saved reading position. LoadData reads the bookmark record from the database by a numeric key
 * and wraps each item with the book's path and name. It then tells the owning editable list
 * whether to show the rows or the empty view. Check-box clicks toggle a wrapper's isSel and show
 * the bottom bar while any row is selected. deleteAction removes the selected rows from both the
 * database and the list, and row clicks hand a reading URL to the hosting BookReadActivity.
 */
package com.norrobex.bookdir;

import android.content.Context;
import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.norrobex.database.SQLiteBooksDatabase;
import com.norrobex.readpage.BookReadActivity;
import com.norrobex.view.BaseEditableListView;
import com.jb.book.parse.GBookParser;
import com.jb.book.parse.data.BookMark;
import com.jb.book.parse.data.BookMarkItem;
import com.jb.book.readerui.Theme;
import com.evrotia.zeroreader.R;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class BookmarkAdapter extends BaseAdapter implements View.OnClickListener,AdapterView.OnItemClickListener{
	
	private Context context;
	private LayoutInflater inflater;
	private String bookId;
	private String primaryKey;
	private int type;
	/**
	 * One wrapper per bookmark item, in markItems order; the positions used in getView and the
	 * click handlers index into this list.
	 */
	public ArrayList<BookmarkInfoWrapper> bookmarkList;
	private BaseEditableListView editableListView=null;
	private Theme theme=null;
	
	public class BookmarkInfoWrapper {
		BookMarkItem data;
		String bookName;
		String path = null;
		boolean isSel;
	}
	
	public BookmarkAdapter(Context context,BaseEditableListView editableListView){
		this.context=context;
		this.editableListView=editableListView;
		inflater=LayoutInflater.from(context);
		this.bookmarkList=new ArrayList<BookmarkInfoWrapper>();
	}
	
	public void updateTheme(Theme theme) {
		this.theme = theme;
		notifyDataSetChanged();
	}

	/**
	 * Keeps bookID, key and type for later row clicks. A key that is null or not all digits, or a
	 * record that is not found, leaves marks empty, so the empty view shows.
	 */
	public void LoadData(String bookID, String primaryKey,int type) {
		this.bookId = bookID;
		this.primaryKey=primaryKey;
		this.type = type;
		bookmarkList.clear();
		ArrayList<BookMarkItem> marks = new ArrayList<BookMarkItem>();
		BookMark bookMark = null;
		if (isNumeric(primaryKey)) {
			int bkid = Integer.parseInt(primaryKey);
			bookMark = SQLiteBooksDatabase.getInstance().getBookMark(bkid);
			if (bookMark !=null) {
				marks = (ArrayList) bookMark.markItems;
			}
		}
		for(int i=0;i<marks.size();i++){
			BookmarkInfoWrapper wrapper =new BookmarkInfoWrapper();
			BookMarkItem mark=marks.get(i);
			wrapper.data =mark;
			// Every item shares the record's path and name, which onItemClick needs in order to
			// open the book.
			wrapper.path=bookMark.bk_path;
			wrapper.bookName=bookMark.bk_name;
			wrapper.isSel=false;
			bookmarkList.add(wrapper);
		}
		if(bookmarkList.size()>0){
			editableListView.showListdView();
		} else {
			editableListView.showNoRecordView();
		}
		notifyDataSetChanged();
	}
	
	public void setAllSelected(){
		for(int i=0;i<bookmarkList.size();i++){
			bookmarkList.get(i).isSel=true;
		}
		notifyDataSetChanged();
	}
	
	public void setAllUnSelected(){
		for(int i=0;i<bookmarkList.size();i++){
			bookmarkList.get(i).isSel=false;
		}
		notifyDataSetChanged();
	}
	 
	public void deleteAction(){
		// Selected wrappers are collected first and removed in a second pass, so removing from
		// bookmarkList does not shift the indices of the scan.
		ArrayList<BookmarkInfoWrapper> deletelist=new ArrayList<BookmarkInfoWrapper>();
		int i;
		for(i=0;i<bookmarkList.size();i++){
			BookmarkInfoWrapper wrapper=bookmarkList.get(i);
			if(wrapper.isSel){
				bookmarkList.get(i).isSel=false;
				deletelist.add(wrapper);
			}
		}
		
		for(i=0;i<deletelist.size();i++){
			BookmarkInfoWrapper wrapper=deletelist.get(i);
			// Each row is deleted in the database by its bm_id before it leaves the list.
			SQLiteBooksDatabase.getInstance().deleteBookMark(wrapper.data.bm_id);
			bookmarkList.remove(wrapper);
		}
		
		if(bookmarkList.size() == 0){
			editableListView.showNoRecordView();
			// With nothing left to select, the bottom bar is hidden as well.
			editableListView.showBottomView(false);
		} else {
			editableListView.showListdView();
		}
		
		// Only a delete that removed something refreshes the list and sends the data-change
		// broadcast.
		if(deletelist.size()>0){
			notifyDataSetChanged();
			context.sendBroadcast(new Intent("broadcast_read_data_chg"));
		}
	}

    /**
     * Matches only when the whole string is one or more ASCII digits, so "12" passes while "-3",
     * "" and "1a" fail.
     */
    public boolean isNumeric(String str){
    	boolean flag = false;
    	if(str!=null){
	    	Pattern pattern = Pattern.compile("[0-9]+"); 
	    	Matcher isNum = pattern.matcher(str); 
	    	if( isNum.matches() ){ 
	    		flag = true; 
	    	}
    	}
    	return flag;
    }
	
	@Override
	public int getCount() {
		return bookmarkList.size();
	}

	@Override
	public Object getItem(int position) {
		return null;
	}

	@Override
	public long getItemId(int position) {
		return 0;
	}
	
	class MyHolder{
		TextView time,name;
		ImageView check,v;
		LinearLayout relative;
	}
	
	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		BookmarkInfoWrapper wrapper=bookmarkList.get(position);
        MyHolder holder;
        // A recycled row is reused only if it carries the holder tag that is set when the row is
        // inflated.
        if (convertView != null&&convertView.getTag() != null) {  
            holder = (MyHolder)convertView.getTag();
        }else{
        	holder = new MyHolder();
        	LinearLayout relativeLayout = (LinearLayout)inflater.inflate(R.layout.reading_bookmark_listview_item_layout, null);
        	holder.relative = (LinearLayout) relativeLayout.findViewById(R.id.read_bookmark);
        	holder.time = (TextView) relativeLayout.findViewById(R.id.name);
        	holder.time.setText(null);
        	holder.name= (TextView) relativeLayout.findViewById(R.id.info);
        	holder.check = (ImageView) relativeLayout.findViewById(R.id.issel);
        	holder.v = (ImageView) relativeLayout.findViewById(R.id.mark_v);
        	// The adapter handles check-box clicks itself; the position tag set below tells
        	// onClick which wrapper to toggle.
        	holder.check.setOnClickListener(this);
        	convertView=relativeLayout;
        	convertView.setTag(holder);
        }
		
		if(theme!=null){
			holder.relative.setBackgroundResource(theme.mDAM_item_selector);
		}
		// Set on every bind because recycled rows move between positions.
		holder.check.setTag(position);
		SimpleDateFormat sDateFormat = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
		// estab_time is shown in the form yyyy-MM-dd HH:mm:ss.
		String timeString=sDateFormat.format(wrapper.data.estab_time);
		holder.time.setText(timeString);
		if(!(wrapper.data.rd_text==null)){
			holder.name.setText(wrapper.data.rd_text);
		} else {
			holder.name.setText(null);
		}
		// Selected rows show the checked image with the theme's select color on the text, while
		// other rows use the plain text color; without a theme only the check image changes.
		if(wrapper.isSel){
			holder.check.setImageResource(R.drawable.ischeck);
			if(theme != null){
				holder.name.setTextColor(theme.mDAM_selectColor);
				holder.v.setBackgroundColor(theme.mDAM_lineColor);
				holder.time.setTextColor(theme.mDAM_textColor);
			}
		}else{
			holder.check.setImageResource(R.drawable.uncheck);
			if(theme != null){
				holder.name.setTextColor(theme.mDAM_textColor);
				holder.v.setBackgroundColor(theme.mDAM_lineColor);
				holder.time.setTextColor(theme.mDAM_textColor);
			}
		}
		return convertView;
	}

	@Override
	public void onClick(View v) {
		// Toggles the tapped row directly on screen without a full refresh, then scans all
		// wrappers so the bottom bar shows while at least one is selected and hides when none is.
		if (v.getId() == R.id.issel) {
			if (v.getTag() != null) {
				int position = (Integer) v.getTag();
				BookmarkInfoWrapper wrapper = bookmarkList.get(position);
				TextView title = (TextView) ((RelativeLayout) v.getParent()).findViewById(R.id.info);
				if (wrapper.isSel) {
					wrapper.isSel = false;
					if (v instanceof ImageView) {
						((ImageView) v).setImageResource(R.drawable.uncheck);
						if (theme != null) {
							title.setTextColor(theme.mDAM_textColor);
						}					
					}
				} else {
					wrapper.isSel = true;
					if (v instanceof ImageView) {
						((ImageView) v).setImageResource(R.drawable.ischeck);
						if (theme != null) {
							title.setTextColor(theme.mDAM_selectColor);
						}	
					}
				}
			}
			boolean isChecked = false;
			for (int i = 0; i < bookmarkList.size(); i++) {
				BookmarkInfoWrapper wrapper = bookmarkList.get(i);
				if (wrapper.isSel) {
					isChecked = true;
					break;
				}
			}
			if (isChecked) {
				editableListView.showBottomView(true);
			}else {
				editableListView.showBottomView(false);
			}
			
		}
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position,
			long id) {
		// The context passed to the constructor must be a BookReadActivity for this cast.
		BookReadActivity activity=(BookReadActivity)context;
		BookmarkInfoWrapper wrapper=bookmarkList.get(position);
		// Type 0 opens a local book by the numeric key, its path and the stored chapter, segment,
		// char index and progress. Type 1 opens an online book by its bk_id and name, and any
		// other type does nothing.
		if(type == 0) {
			activity.jump( BookReadActivity.getLocalReadUrl(
					Integer.parseInt(primaryKey), wrapper.path, GBookParser
							.getBookType(wrapper.path), wrapper.data.rd_chapterId,
					wrapper.data.rd_segmentId, 1, wrapper.data.rd_charIndex,wrapper.data.rd_progress));
		} else if(type == 1) {
			activity.jump(BookReadActivity.getNetReadUrl(4009, wrapper.path, wrapper.data.bk_id, wrapper.bookName, wrapper.data.rd_chapterId, wrapper.data.rd_charIndex, 1));
		}
	}

}
