/*
 * Shows every note of one book as rows in an editable list and turns taps into reading jumps.
 * LoadData gets all notes for a book path from NoteManager and wraps each one with the book's
 * name, path and key from the books database. It then switches the list between its list view and
 * its no-record view and refreshes. getView binds each wrapper to a reused row, applying the
 * current Theme when one is set. A tap opens the note's position in the hosting BookReadActivity,
 * while a long press in show mode opens a NoteMenuDialog whose actions call back into LoadData.
 */
package com.norrobex.notes;

import android.content.Context;
import android.content.res.Resources;
import android.os.Vibrator;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.norrobex.database.Book;
import com.norrobex.database.SQLiteBooksDatabase;
import com.norrobex.protocol.data.NoteInfo;
import com.norrobex.readpage.BookReadActivity;
import com.norrobex.util.Util;
import com.norrobex.view.BaseEditableListView;
import com.jb.book.parse.GBookParser;
import com.jb.book.readerui.Theme;
import com.evrotia.zeroreader.R;

import java.util.ArrayList;
import java.util.List;

/**
 * The adapter is also the item click and long-click listener, so the host list must register it
 * for both for taps to navigate and long presses to open the menu.
 */
public class NoteListAdapter extends BaseAdapter implements View.OnClickListener, AdapterView.OnItemClickListener, AdapterView.OnItemLongClickListener
{
	private static final int SHOW				= 0;								//显示模式
	private static final int EDIT				= 1;								//编辑模式

	private Context 				context 				= null;					//主框架Activity
	private LayoutInflater 			inflater				= null;					//Xml转换器
	private int 					bookType 				= 0;					//书籍类型：0-本地书籍；1-网络书籍
	private Resources 				resources;										//系统资源定义以及访问
	private BaseEditableListView 	editableListView 		= null;					//可编辑ListView的引用
	private int 					primaryKey 				= 0;					//主键，书本数据库中书的标识
	private Theme 					theme 					= null;					//当前主题
	
	/**存储展示的数据**/
	private List<NoteInfoWrapper> noteInfoList = new ArrayList<NoteInfoWrapper>();		//记录数据列表
	
	/**
	 * The list view reference lets LoadData switch between list and empty state; the context is
	 * later cast to BookReadActivity on item click, so it must be that activity for taps to work.
	 */
	public NoteListAdapter(Context context, BaseEditableListView baseEditableListView) 
	{
		this.context 			= context;
		this.editableListView 	= baseEditableListView;
		this.inflater 			= LayoutInflater.from(context);
		resources = context.getResources();
	}
	
	/**
	 * 加载书籍的所有笔记
	 * @param bookPath 书籍标识
	 * @param primaryKey 书本标识
	 * @param bookType 书籍类型
	 **/
	public void LoadData(String bookPath, int primaryKey, int bookType)
	{
		// Stored so the one-argument LoadData overload can reload with the same key and type.
		this.bookType 	= bookType;
		this.primaryKey = primaryKey;

		if(noteInfoList!=null)
		{
			noteInfoList.clear();
		}
		
		// The name and path for every row come from this one book row, looked up by primaryKey and
		// not by bookPath.
		Book curBook = SQLiteBooksDatabase.getInstance().getBook(primaryKey);				//从书本数据库中获取指定书本ID
		// The list is rebuilt from scratch on each call, so stale wrappers from an earlier book
		// never remain.
		ArrayList<NoteInfo> list = NoteManager.getAllList(bookPath);
		for (NoteInfo item : list) {
			NoteInfoWrapper tmpNoteInfoWrapper = new NoteInfoWrapper();
			tmpNoteInfoWrapper.data = item;
			tmpNoteInfoWrapper.bookName = curBook.bk_name;
			tmpNoteInfoWrapper.bookPath = curBook.bk_path;
			tmpNoteInfoWrapper.bk_id = primaryKey;
			noteInfoList.add(tmpNoteInfoWrapper);
		}
		
		// An empty result swaps the list for the no-record view; otherwise the list view is shown.
		if(noteInfoList!=null&&noteInfoList.size()>0)
		{
			editableListView.showListdView();
		}
		else
		{
			editableListView.showNoRecordView();					//没有记录则显示无记录标签
		}
		this.notifyDataSetChanged();
	}
	
	public void LoadData(String bookPath)
	{
		// Reuses the key and type from the last three-argument call; before any such call both are
		// 0, so the book loads as local with key 0.
		LoadData(bookPath, primaryKey, bookType);
	}
	
	/**
	 * 更新主题
	 * @param theme 当前主题对象
	 **/
	public void updateTheme(Theme theme)
	{
		this.theme = theme;
		// Rebinding is needed because theme colors are only applied inside getView.
		this.notifyDataSetChanged();
	}
	
	@Override
	public int getCount() 
	{
		return noteInfoList!=null?noteInfoList.size():0;
	}
	
	@Override
	public Object getItem(int position) 
	{
		return null;
	}
	
	@Override
	public long getItemId(int position) 
	{
		return 0;
	}
	
	@Override
	public View getView(int position, View convertView, ViewGroup parent) 
	{
		// The row's data is taken by position from the wrapper list; rows are recycled through the
		// ViewHolder kept in the view's tag.
		NoteInfo note = noteInfoList.get(position).data;
		ViewHolder holder = null;
		// A recycled view without a tag is not trusted as a row and a new one is inflated.
		if(convertView != null && convertView.getTag() != null)
		{
			holder = (ViewHolder)convertView.getTag();
		}
		else 
		{
			holder = new ViewHolder();
			LinearLayout linearlayout = (LinearLayout)inflater.inflate(R.layout.notes_listview_item_layout, null);
			holder.relative = (LinearLayout)linearlayout.findViewById(R.id.read_bookmark);
			holder.notes_time = (TextView)linearlayout.findViewById(R.id.notes_time);
			holder.notes_time.setText(null);
			holder.info = (TextView)linearlayout.findViewById(R.id.info);
			holder.notes_remark = (TextView)linearlayout.findViewById(R.id.notes_remark);
			holder.icon = (ImageView)linearlayout.findViewById(R.id.icon);
			holder.icon_eidt = (ImageView)linearlayout.findViewById(R.id.icon_edit);
			holder.v = (ImageView)linearlayout.findViewById(R.id.mark_v);
			convertView = linearlayout;
			convertView.setTag(holder);
		}
		//主题
		if(theme!=null)
		{
			// With no theme set, rows keep the colors and icons from the layout, or whatever a
			// recycled row last received.
			holder.relative.setBackgroundResource(theme.mDAM_item_selector);
			holder.v.setBackgroundColor(theme.mDAM_lineColor);
			holder.notes_time.setTextColor(theme.mNote_dateColor);
			holder.info.setTextColor(theme.mNote_contentColor);
			holder.notes_remark.setTextColor(theme.mDAM_selectColor);
			holder.icon.setImageDrawable(theme.mNote_icon);
			holder.icon_eidt.setImageDrawable(theme.mNote_edit_icon);
		}
		// Stored content uses § as a line separator, so "ab§cd" shows as two lines.
		holder.info.setText(note.getContent().replace("§", "\n"));
		holder.notes_time.setText(Util.convertTimeDateToString(note.getNoteDate(),
		"yyyy-MM-dd"));
		// A non-empty remark shows the remark line and the edit icon; otherwise the remark line is
		// removed with GONE and the plain icon shows. INVISIBLE keeps the hidden icon's space, so
		// the row layout doesn't shift.
		if(note.getRemark()!=null&&note.getRemark().length()>0){
			holder.notes_remark.setText("笔记："+note.getRemark());
			holder.notes_remark.setVisibility(View.VISIBLE);
			holder.icon.setVisibility(View.INVISIBLE);
			holder.icon_eidt.setVisibility(View.VISIBLE);
		}else{
			holder.notes_remark.setVisibility(View.GONE);
			holder.icon.setVisibility(View.VISIBLE);
			holder.icon_eidt.setVisibility(View.INVISIBLE);
		}
		return convertView;
	}
	
	/**
	 * Caches the row's child views so recycled rows skip findViewById.
	 */
	public final class ViewHolder 
	{
		LinearLayout relative;
		TextView info, notes_time, notes_remark;
		ImageView icon,icon_eidt,v;
	}
	
	/**
	 * 列表项单击事件
	 **/
	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position, long id) 
	{
		// Fails with a ClassCastException if the adapter was built with any other context.
		BookReadActivity activity = (BookReadActivity)context;
		NoteInfoWrapper curNoteWrapper = noteInfoList.get(position);

		// Type 0 builds a local reading URL from the note's page, segment, start index and
		// percent; type 1 builds a network URL from the book key and name; any other value does
		// nothing.
		if(bookType == 0)
		{			
			activity.jump(BookReadActivity.getLocalReadUrl(Integer.parseInt(curNoteWrapper.data.getBookId()),
					curNoteWrapper.bookPath,
					GBookParser.getBookType(curNoteWrapper.bookPath),
					curNoteWrapper.data.getpId(),
					curNoteWrapper.data.getSegId(),
					1,
					curNoteWrapper.data.getBeginIndex(),
					curNoteWrapper.data.getPercent()));
		}
		else if(bookType == 1)
		{			
			activity.jump(BookReadActivity.getNetReadUrl(4009, curNoteWrapper.bookPath, curNoteWrapper.bk_id, curNoteWrapper.bookName,
					curNoteWrapper.data.getpId(), curNoteWrapper.data.getBeginIndex(), 1));
		}
	}
	
	@Override
	public void onClick(View v)
	{}

	@Override
	public boolean onItemLongClick(AdapterView<?> parent, View view, int position, long id) 
	{
		boolean result = false;
		// Only SHOW mode opens the menu and consumes the long press; in EDIT mode false is
		// returned, leaving the event unconsumed.
		if(MODE == SHOW)
		{
			//震动提示
			Vibrator vibrator = (Vibrator) context.getSystemService(Context.VIBRATOR_SERVICE);
			// A 50 ms vibration marks the long press.
			vibrator.vibrate(50);
			
			// The dialog gets this adapter so its delete and edit actions can reload the list.
			NoteMenuDialog menu = new NoteMenuDialog(context, noteInfoList.get(position).data, this);
			menu.show();
			
			result = true;
		}
		else if(MODE == EDIT)
		{
			result = false;
		}
		
		return result;
	}
	
	/**
	 * The mode starts as SHOW, so long presses open the menu by default.
	 */
	int MODE = SHOW;
	/**
	 * Pairs a note with the book key, name and path that onItemClick reads alongside it.
	 */
	public class NoteInfoWrapper{
		NoteInfo data;
		int bk_id;
		String bookName;
		String bookPath;
	}
}
