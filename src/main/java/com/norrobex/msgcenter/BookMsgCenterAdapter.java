/*
 * Backs the message-center list and opens a message's link when its row is tapped. Read state is a
 * comma-separated list of message ids under the preference key msgisread. The constructor loads it
 * into isReadMsgIdList, and transDataToList marks incoming messages read or unread from it and
 * prunes ids missing from the full list. onItemClick adds newly opened ids and sends an
 * action_msgcount broadcast. Both onItemClick and the pruning step change isReadString and
 * isReadMsgIdList together.
 */
package com.norrobex.msgcenter;

import android.content.Context;
import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.TextView;

import com.norrobex.IBookActivityBase;
import com.norrobex.adapter.ImageScrollableAdapter;
import com.norrobex.preferences.LocalSettingPreference;
import com.norrobex.protocol.ProtocolPageTool;
import com.norrobex.protocol.control.dataControl.DCMessageList;
import com.norrobex.protocol.data.MessageInfo;
import com.evrotia.zeroreader.R;

import java.util.ArrayList;

public class BookMsgCenterAdapter extends ImageScrollableAdapter implements AdapterView.OnItemClickListener{
	private LayoutInflater inflater=null;
	private ArrayList<MsgInfo> msgInfoList = null;
	
	// 小色块的各种颜色值
	private final int colorOne = 0xff3dabdc;
	private final int colorTwo = 0xffdc843d;
	private final int colorThree = 0xff94db3d;
	private final int colorIsRead = 0xff9d9d9e;
	
	/**
	 * Mirrors the stored preference text. New ids are appended with a trailing comma, for example
	 * "12,7,".
	 */
	private String isReadString = "";
	private ArrayList<String> isReadMsgIdList = null;
	
	private Context context;
	
	public BookMsgCenterAdapter(Context context){
		this.context = context;
		msgInfoList= new ArrayList<MsgInfo>();
		inflater=LayoutInflater.from(context);
		
		isReadString = LocalSettingPreference.getInstance().getValue("msgisread", "");
	     isReadMsgIdList = new ArrayList<String>();
	     // For a stored value "12,7,12,", split drops the trailing empty piece and the duplicate
	     // check leaves [12, 7].
	     String[] isReads = isReadString.split(",");
	     for(int i=0;i<isReads.length;i++){
	    	 if(!isReadMsgIdList.contains(isReads[i]))
	    		 isReadMsgIdList.add(isReads[i]);
	     }
	}
	
	@Override
	public int getCount(){
		return msgInfoList != null ? msgInfoList.size() : 0;
	}

	@Override
	public Object getItem(int position){
		if (msgInfoList != null && position >= 0 && position < msgInfoList.size()){
			return msgInfoList.get(position);
		}
		else{
			return null;
		}
	}

	@Override
	public long getItemId(int position){
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent){
		MsgInfo info = (MsgInfo)getItem(position);
		MsgHolder holder = null;
		View layout = null;
		if (convertView == null || convertView.getTag() == null){
			holder = new MsgHolder();
			layout = inflater.inflate(R.layout.msg_center_list_item, null);
			holder.cover = (ImageView)layout.findViewById(R.id.msgcover);
			holder.headColor = (ImageView)layout.findViewById(R.id.headcolor);
			holder.titleText = (TextView)layout.findViewById(R.id.title);
			holder.timeText = (TextView)layout.findViewById(R.id.time);
			holder.triIcon = (ImageView)layout.findViewById(R.id.triimg);
			holder.divideLine = (ImageView)layout.findViewById(R.id.devideline);
			layout.setTag(holder);
			convertView = layout;
		}
		else{
			holder = (MsgHolder)convertView.getTag();
		}
		holder.position = position;
		
		// 通过设置背景颜色显示小色块
		if (position % 3 == 0){
			holder.headColor.setBackgroundColor(colorOne);
		}
		else if (position % 3 == 1){
			holder.headColor.setBackgroundColor(colorTwo);
		}
		else if (position % 3 == 2){
			holder.headColor.setBackgroundColor(colorThree);
		}
		
		// coverImgId holds the read or unread drawable chosen in transDataToList or onItemClick.
		// It is passed with the image URL to the inherited loader.
		this.loadImageViewByURL(holder.cover, info.coverImgId, info.imgSrc);
		if (1 == info.isRead){
			holder.headColor.setBackgroundColor(colorIsRead);
		}
		
		if (info.titleStr != null){
			holder.titleText.setText(info.titleStr);
		}
		else{
			holder.titleText.setText(" ");
		}
		if (info.time != null){
			holder.timeText.setText(info.time);
		}
		else{
			holder.timeText.setText(" ");
		}
		return convertView;
	}

	@Override
	public void onItemClick(AdapterView<?> arg0, View arg1, int arg2, long arg3){
		MsgInfo info = (MsgInfo)getItem(arg2);
		// Rows without a link are ignored entirely, so they never become read.
		if (info != null && info.linkUrl != null && info.linkUrl.length() > 0){
		
			ProtocolPageTool.handleServerOrder((IBookActivityBase)context, null, info.linkUrl, 4457, null);
			// 消息置为已读状态图片显示
			info.isRead = 1;
			// Changing the in-memory entry is what lets the notifyDataSetChanged below redraw the
			// row grey with the read cover.
			info.coverImgId = R.drawable.msg_read;
			
			// 点击后在本地存储已经点击的消息数据信息 msgid
			String msgId = info.msgId + "";
			boolean isRead = isReadMsgIdList.contains(msgId);
			if (!isRead){	// 如果这个消息id还没有读过
				isReadMsgIdList.add(msgId);
				isReadString += msgId + ",";
		    	// The id is saved and broadcast only the first time, so reopening a read message
		    	// sends nothing.
		    	LocalSettingPreference.getInstance().setValue("msgisread", isReadString);
				// 发送消息已读的广播
				Intent i = new Intent();
				i.setAction("action_msgcount");
				context.sendBroadcast(i);
			}
			
			notifyDataSetChanged();
		}
	}
	
	public void transDataToList(DCMessageList dcMessageList){
		if (dcMessageList.getCurrentPage() <= 1){ // 如果是第一页，就清空原来的数据，重新加载
			msgInfoList.clear();
		}
		//将数据放入消息列表中
		ArrayList<MessageInfo> list = (ArrayList<MessageInfo>)dcMessageList.getMsgList();
		if(null != list){
			for(int j = 0; j < list.size(); j ++){
				MessageInfo info = list.get(j);
				MsgInfo msgInfo = new MsgInfo();
				msgInfo.msgId = info.getMsgID();
				// Stored ids are strings, so the int id is turned into text before the lookup.
				boolean isRead = isReadMsgIdList.contains("" + msgInfo.msgId);
				if (isRead){
					msgInfo.isRead = 1;
					msgInfo.coverImgId = R.drawable.msg_read;
				}
				else{
					msgInfo.isRead = 0;
					msgInfo.coverImgId = R.drawable.msg_unread;
				}
				msgInfo.titleStr = info.getTitle();
				msgInfo.time = info.getSubmitTime();
				msgInfo.linkUrl = info.getLink();
				msgInfo.imgId = info.getImgID();
				msgInfo.imgSrc = info.getImgSrc();
				
				msgInfoList.add(msgInfo);
			}
		}
		
		// 删除多余的本地消息id，节省空间
		// Only once the last page is in the list: an id on a page not loaded yet stays read.
		ArrayList<String> msgDeleteList = new ArrayList<String>();
		// Example on the last page: stored [5, 9] and loaded ids {9, 11} leave 5 unfound, so 5 is
		// dropped and the preference becomes "9,".
		for (int j = 0; dcMessageList.getCurrentPage() >= dcMessageList.getTotalPage() && j < isReadMsgIdList.size(); j++){
			String strMsgId = isReadMsgIdList.get(j).trim();
			boolean isFound = false;
			for (int t = 0; t < msgInfoList.size(); t++){
				MsgInfo info = msgInfoList.get(t);
				String msgIdTmp = info.msgId + "";
				if (msgIdTmp.equals(strMsgId)){
					isFound = true;
					break;
				}
			}
			
			if (!isFound){	// 如果这个消息id不在当前列表中，本地也删除
				msgDeleteList.add(strMsgId);
			}
		}
		if (msgDeleteList.size() > 0){
			isReadMsgIdList.removeAll(msgDeleteList);
			// 再重新保存到本地
			isReadString = "";
			for (int t = 0; t < isReadMsgIdList.size(); t++){
				isReadString += isReadMsgIdList.get(t) + ",";
			}
			LocalSettingPreference.getInstance().setValue("msgisread", isReadString);
		}
		
		// Runs after every page, even one with a null message list.
		notifyDataSetChanged();
	}
	
	/**
	 * Row views cached as the tag of each inflated item layout. getView inflates a fresh row when
	 * the recycled view has no tag.
	 */
	class MsgHolder{				
		ImageView cover;
		ImageView headColor;
		ImageView triIcon;
		TextView titleText;
		TextView timeText;
		ImageView divideLine;
		int position = -1;
    }
	
	class MsgInfo{
		int msgId;			//消息ID
		int coverImgId;		//封面图片的ID
		
		/**
		 * Stays -1 until transDataToList sets 0 (unread) or 1 (read). getView greys the colour
		 * block only for 1.
		 */
		int isRead = -1;	//是否阅读过
		
		String titleStr = null;		//题目字符串
		String time  = null;		//时间字符串
		String linkUrl = null;		//链接 
		String imgId = null;		//资源ID
		String imgSrc = null;		//资源路径地址
		
		public MsgInfo(){
			
		}
	}
}
