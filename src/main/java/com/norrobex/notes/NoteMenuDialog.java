/*
 * Long-press menu for a note in NoteListAdapter: it offers delete one, edit one and delete all
 * when a note is given, and only two delete items otherwise. Tapping the background dismisses it.
 * Tapping an item reads the item's Integer tag, acts through NoteManager, NodeEditDialog or the
 * books database, then reloads the adapter with the note's book id. Deletions also broadcast
 * broadcast_read_data_chg.
 */
package com.norrobex.notes;

import android.content.Context;
import android.content.Intent;
import android.view.View;

import com.norrobex.database.SQLiteBooksDatabase;
import com.norrobex.protocol.data.NoteInfo;
import com.norrobex.view.dialog.BookCityMenuDialog;
import com.evrotia.zeroreader.R;

import java.util.ArrayList;

/**
 * 定义笔记对话框
 **/
public class NoteMenuDialog extends BookCityMenuDialog
{
	private Context context;
	private NoteListAdapter noteListAdapter;
	public NoteInfo editNote;
	
	public NoteMenuDialog(Context context, NoteInfo info, NoteListAdapter noteListAdapter)
	{
		super(context);
		
		this.context = context;
		this.editNote = info;
		this.noteListAdapter = noteListAdapter;
		
		if(info!=null)
		{
			// Each item's tag is its position in these arrays, which onClick matches against 0, 1
			// and 2.
			strItems 			= new int[]{R.string.menu_delone,  
					R.string.menu_editone,R.string.menu_delall};	
			drawableItems 		= new int[]{R.drawable.menu_delone, 
					R.drawable.menu_editone,R.drawable.menu_delall};
		}
		else
		{
			strItems 			= new int[]{R.string.menu_delone,  
					R.string.menu_delall};	
			drawableItems 		= new int[]{R.drawable.menu_delone, 
					R.drawable.menu_delall};
		}
	}
	
	@Override
	protected View createContentView() 
	{
		View v = super.createContentView();
		
		// The background gets this dialog as its listener, so a tap outside the items closes the
		// menu.
		background.setOnClickListener(this);
		return v;
	}
	
	@Override
	public void onClick(View v)
	{
		if(background == v)
		{
			dismiss();
		}
		else if(v.getTag()!=null&&v.getTag() instanceof Integer)
		{
			int index = (Integer)v.getTag();
			if(index==0)//删除一条笔记
			{
				if(editNote!=null)
				{
					NoteManager.remove(editNote);
					noteListAdapter.LoadData(editNote.getBookId());
					context.sendBroadcast(new Intent(
							"broadcast_read_data_chg"));
				}
			}
			else if(index 	== 1)//编辑一条笔记
			{
				if(editNote!=null)
				{
					NodeEditDialog nodtEditDialog =new NodeEditDialog(context);
					nodtEditDialog.NoteInfos = new ArrayList<NoteInfo>();
					nodtEditDialog.NoteInfos.add(editNote);
					nodtEditDialog.EditType=1;
					nodtEditDialog.setCallback(new NodeEditDialog.NodeEditCallback() {
						
						@Override
						public void Reload() {
							if(noteListAdapter!=null)
							{
								noteListAdapter.LoadData(editNote.getBookId());
							}
						}
					});
					nodtEditDialog.show();
				}
			}	
			else if(index 	== 2)//删除所有笔记
			{
				if(editNote!=null)
				{
					// NoteManager.recycle follows, so its page cache, which may still hold the
					// deleted notes, is reloaded on the next getCurList.
					SQLiteBooksDatabase.getInstance().deleteAllReadNote(editNote.getBookId());
					noteListAdapter.LoadData(editNote.getBookId());
					NoteManager.recycle();
					context.sendBroadcast(new Intent(
							"broadcast_read_data_chg"));
				}
			}
			// Every tagged item closes the dialog after its action, including edit, whose own
			// dialog stays open.
			dismiss();
		}
	}
}
