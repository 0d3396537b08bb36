/*
 * Parses a message-list reply from raw bytes into a function id, paging counts and a list of
 * MessageInfo built from "datalist". The constructor reads the scalar fields first, then calls
 * setMsgList(JSONObject). That method builds all entries locally and hands the finished list to
 * the List overload of setMsgList.
 */
package com.norrobex.protocol.control.dataControl;

import com.norrobex.protocol.control.IControl;
import com.norrobex.protocol.data.MessageInfo;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 获取消息列表
 *
 */
public class DCMessageList implements IControl {

	private int funID;
	private int total;
	private int totalPage;
	private int currentPage;
	/**
	 * Null until a non-null "datalist" is parsed or the List setter is called.
	 */
	private List<MessageInfo> msgList;

	public DCMessageList(byte[] data) throws JSONException {
		String jsonStr = new String(data);

		try {
			JSONObject jsonObj = new JSONObject(jsonStr);

			if (jsonObj != null) {
			
				funID = DCBase.getInt("funid", jsonObj);
				total = DCBase.getInt("total", jsonObj);
				totalPage = DCBase.getInt("totalpage", jsonObj);
				currentPage = DCBase.getInt("currentpage", jsonObj);
				setMsgList(jsonObj); //设置msgList
			}
		} catch (JSONException e) {
			// A JSONException from anywhere in parsing, including inside setMsgList, is replaced
			// by this fixed message.
			throw new JSONException("!!!!!DCMessageList解释JSON数据异常!!!!!");
		}
	}

	/**
	 * 设置setMsgList属性
	 * @param jsonObj
	 */
	@SuppressWarnings("all")
	public void setMsgList(JSONObject jsonObj) throws JSONException {
		if (!jsonObj.isNull("datalist")) {
			JSONArray jsonArray = jsonObj.getJSONArray("datalist");

			// This local shadows the field, so the field changes only at the setMsgList call
			// below.
			List<MessageInfo> msgList = new ArrayList<MessageInfo>();
			int size = jsonArray.length();

			for (int i = 0; i < size; i++) {
				JSONObject tempObj = jsonArray.getJSONObject(i);
				MessageInfo messageInfo = new MessageInfo(tempObj);

				msgList.add(messageInfo);
			}
			setMsgList(msgList);
		}
	}

	public int getType() {
		return 20018;
	}

	/**
	 * 消息频道及列表属性
	 */
	public int getFunID() {
		return funID;
	}

	public void setFunID(int funID) {
		this.funID = funID;
	}

	public int getTotal() {
		return total;
	}

	public void setTotal(int total) {
		this.total = total;
	}

	public int getTotalPage() {
		return totalPage;
	}

	public void setTotalPage(int totalPage) {
		this.totalPage = totalPage;
	}

	public int getCurrentPage() {
		return currentPage;
	}

	public void setCurrentPage(int currentPage) {
		this.currentPage = currentPage;
	}

	public List<MessageInfo> getMsgList() {
		return msgList;
	}

	public void setMsgList(List<MessageInfo> msgInfo) {
		this.msgList = msgInfo;
	}


}
