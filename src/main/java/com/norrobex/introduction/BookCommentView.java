/*
 * Gives a book page a comment box made of an edit field, a publish button, a clear button and a
 * frame that callers fill through the box methods. A text watcher shows the clear button only
 * while the field holds text. Publishing strips spaces and newlines and URL-encodes what is left.
 * It then builds request 4019 with the book id and that text, and passes its URL to
 * ProtocolPageTool with the host context. After that it logs a stat, calls the finish listener and
 * empties the field. The host context must be both an Activity and an IBookActivityBase, because
 * publishing casts it to each.
 */
package com.norrobex.introduction;

import android.app.Activity;
import android.content.Context;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.AbsListView;
import android.widget.Button;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.Toast;

import com.norrobex.IBookActivityBase;
import com.norrobex.net.Request;
import com.norrobex.protocol.ProtocolPageTool;
import com.norrobex.stat.NorroBexStat;
import com.norrobex.util.SystemTool;
import com.evrotia.zeroreader.R;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;

public class BookCommentView extends LinearLayout implements View.OnClickListener, AbsListView.OnScrollListener
{	private int bookId = 0;
	Context context = null;
	LayoutInflater inflater = null;
	private EditText edit;
	private Button publish;
	private Button deleteCom;
	private FrameLayout box;
	/**
	 * Optional; when it is null, publishing still sends the comment but notifies no one.
	 */
	private OnCommentSendFinishListener listener;
	LinearLayout editLy;

	/**
	 * Used when the view is inflated from XML; bookId keeps its default of 0 here, and that 0 is
	 * what publishing then sends as the book id.
	 */
	public BookCommentView(Context context, AttributeSet attrs) 
	{
		super(context, attrs);
		this.context = context;
		init();
	}
	public BookCommentView(Context context, int bookid) 
	{
		super(context);
		this.context = context;
		bookId = bookid;
		init();
	}
	private void init()
	{	
		inflater = LayoutInflater.from(context);
		LinearLayout layout = (LinearLayout)inflater.inflate(R.layout.book_comments_layout, this);
		edit = (EditText)layout.findViewById(R.id.edit);
		publish = (Button)layout.findViewById(R.id.report);
		deleteCom = (Button)layout.findViewById(R.id.delete_com);
		box = (FrameLayout)layout.findViewById(R.id.box);
		
		publish.setOnClickListener(this);
		deleteCom.setOnClickListener(this);
		editLy = (LinearLayout)layout.findViewById(R.id.editcomments);
		editLy.setVisibility(LinearLayout.VISIBLE);
		// Starts hidden because the field starts empty; the watcher below keeps it in step with
		// the text.
		deleteCom.setVisibility(View.GONE);
		
		edit.addTextChangedListener(new TextWatcher() 
		{
            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) 
            {
            }
            
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) 
            {
            	
            }
            
            @Override
            public void afterTextChanged(Editable s) 
            {
            	// Any non-empty text, even a single space, shows the clear button.
            	String inputStr = edit.getText().toString();
            	if(inputStr==null || inputStr.equals(""))
        		{
            		deleteCom.setVisibility(View.GONE);
        		}
            	else
            	{
            		deleteCom.setVisibility(View.VISIBLE);
            	}
            }
        });
	}
	
	@Override
	public void onScrollStateChanged(AbsListView view, int scrollState){}
	
	/**
	 * Each of these three helpers does nothing when the layout had no box view, since findViewById
	 * then returned null.
	 */
	public void addViewToBox(View v)
	{
		if(box != null)
			box.addView(v);
	}
	
	public void removeViewOutBox(View v)
	{
		if(box != null)
			box.removeView(v);
	}
	
	public void removeAllViewOutBox()
	{
		if(box != null)
			box.removeAllViews();
	}

	@Override
	public void onScroll(AbsListView view, int firstVisibleItem,
			int visibleItemCount, int totalItemCount) {
	}

	@Override
	public void onClick(View v) 
	{
		if(v.getId() == R.id.delete_com)
		{
			// Clearing the text fires the watcher, which hides this button again.
			edit.setText("");
			edit.setCursorVisible(true);
		}
		else if(v.getId() == R.id.report)
		{
			// Every space and newline is removed, not just those at the ends, so 'nice book'
			// followed by a newline becomes 'nicebook', and that joined text is what gets sent;
			// tabs and carriage returns are kept.
			String strCom = edit.getText().toString().replaceAll(" ", "").replaceAll("\n", "");
			if(!strCom.equals(""))
			{
				// Throws ClassCastException unless the host context is an Activity; the keyboard
				// is closed before the request goes out.
				SystemTool.closeImm((Activity)this.getContext());
				
				Request request = new Request(4019);
				request.setUrlData("bookid", bookId);
				try {
					// UTF-8 is a charset every Java platform must support, so the catch is not
					// expected to run; if it did, cont would be left unset.
					request.setUrlData("cont",URLEncoder.encode(strCom,"utf-8"));
				} catch (UnsupportedEncodingException e) {
					e.printStackTrace();
				}
				ProtocolPageTool.handleServerOrder((IBookActivityBase)this.getContext(), null, request.buildUrl(), 0, null);
				// One stat event per sent comment, with the book id passed as text.
				NorroBexStat.sendStaticInfo(context, bookId+"", "comm_user", "1101", "", "");
				// Called right after the URL is handed off, before the field is cleared.
				if(listener != null)
					listener.onFinish();
				edit.setText("");
			}
			else
			{
				// Reached when the text was empty or held only spaces and newlines; nothing is
				// sent.
				edit.setCursorVisible(true);

				Toast.makeText(context, "请输入评论内容", 
						Toast.LENGTH_SHORT).show();
			}
			
		}
	}
	public void setEditLyGone() 
	{
		editLy.setVisibility(LinearLayout.GONE);
	}
	public void setEditLyVisible() 
	{
		editLy.setVisibility(LinearLayout.VISIBLE);
	}
	public void setImmClose(boolean b)
	{
		// Only true closes the keyboard; false does nothing.
		if(b)
		{
			SystemTool.closeImm((Activity)this.getContext());
		}
	}
	
	public void setOnCommentSendFinishListener(OnCommentSendFinishListener listener)
	{
		this.listener = listener;
	}
	
	/**
	 * Implemented by the host to react once a non-empty comment has been passed on for sending.
	 */
	public interface OnCommentSendFinishListener
	{
		public void onFinish();
	}

}
