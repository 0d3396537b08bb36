/*
 * Feeds a list view with reply comments, one row per comment, built from a comment-item layout
 * whose reply and agree buttons are hidden. The constructor and
 * notifyDataSetChanged(DCCommentListNew, boolean) copy comments out of a DCCommentListNew into one
 * private list, either replacing or appending, and notifyDataSetChangedAdd puts a locally built
 * comment at the top. getView reuses rows through a ViewHolder kept as the view tag and fills it
 * from the entry at that position.
 */
package com.norrobex.introduction;

import android.annotation.SuppressLint;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.norrobex.adapter.ImageScrollableAdapter;
import com.norrobex.protocol.control.dataControl.DCCommentListNew;
import com.norrobex.protocol.data.CommentInfoNew;
import com.evrotia.zeroreader.R;

import java.util.ArrayList;
import java.util.List;

@SuppressLint("InflateParams")
public class CommentReplyAdapter extends ImageScrollableAdapter {
    private LayoutInflater inflater;
    /**
     * Owned copy of the comments; it is created in the constructor and never null, so getCount
     * works before any data arrives.
     */
    private List<CommentInfoNew> commentListReply;	//评论列表
    
    
    public CommentReplyAdapter(Context context,DCCommentListNew CommentsReply) {
		inflater=LayoutInflater.from(context);
		commentListReply = new ArrayList<CommentInfoNew>();
		if(CommentsReply != null)
			commentListReply.addAll(CommentsReply.getCommentList());
	}
	
	public int getCount() {
		return commentListReply.size();
	}

	public Object getItem(int position) {
		return commentListReply.get(position);
	}

	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		ViewHolder holder; 
		if(convertView == null){
			convertView = inflater.inflate(R.layout.introduction_vpc_commentitem, null);
			holder = new ViewHolder(convertView);
			convertView.setTag(holder);
		} else {
			holder = ((ViewHolder)convertView.getTag());
		}
		holder.setData(commentListReply.get(position));
		return convertView;
	}

	public void notifyDataSetChanged(DCCommentListNew CommentsReply,boolean b) {
		// b true appends the new comments after the existing rows; b false replaces them.
		if(!b)
			commentListReply.clear();
		if(CommentsReply != null)
			commentListReply.addAll(CommentsReply.getCommentList());
		notifyDataSetChanged();
	}
	
	public void notifyDataSetChangedAdd(String user,String userLevel,String userImgSrc,String content) {		
		CommentInfoNew dto= new CommentInfoNew(null);
		dto.setUserName(user);
		dto.setLevelname(userLevel);
		dto.setImgsrc(userImgSrc);
		dto.setCommentContent(content);
		dto.setIsAgreed(1);
		// Index 0 puts the new comment above all loaded ones, so it shows as the first row.
		commentListReply.add(0,dto);
		notifyDataSetChanged();
    }
	
	private class ViewHolder{
		private TextView tvUserName;
		private TextView tvLevel;
		private TextView tvDate;
		private TextView tvComments;
		private ImageView ivHead;
		
		private ViewHolder(View v){
			tvComments = (TextView)v.findViewById(R.id.introduction_vpc_tv_comments);
			// INVISIBLE rather than GONE hides both buttons but keeps their space in the row.
			v.findViewById(R.id.introduction_vpc_btn_reply).setVisibility(View.INVISIBLE);
			v.findViewById(R.id.introduction_vpc_btn_agree).setVisibility(View.INVISIBLE);
			
			ivHead = (ImageView)v.findViewById(R.id.introduction_vpc_iv_head);
			
			tvUserName = (TextView)v.findViewById(R.id.introduction_vpc_tv_username);
			tvDate = (TextView)v.findViewById(R.id.introduction_vpc_tv_date);
			tvLevel = (TextView)v.findViewById(R.id.introduction_vpc_tv_level);
		}
		
		private void setData(CommentInfoNew commentInfoNew){
			if(commentInfoNew != null){
				tvUserName.setText(commentInfoNew.getUserName() == null ? "":commentInfoNew.getUserName());
				tvComments.setText(commentInfoNew.getCommentContent() == null ? "" : commentInfoNew.getCommentContent());
				tvLevel.setText(commentInfoNew.getLevelname() == null?"":commentInfoNew.getLevelname());
				
				String date = commentInfoNew.getPubTime();
				// Keeps the first 16 characters of the publish time. A shorter string makes
				// substring throw and is shown whole. A null time also throws, stays null, and is
				// shown as an empty string below.
				try {
					date = date.substring(0, 16);
				} catch (Exception e) {
				}
				tvDate.setText(date == null ? "" : date);
				
				loadImageViewByURL(ivHead, R.drawable.dialog_icon,commentInfoNew.getImgsrc());
			}
		}
		
	}
	
}
