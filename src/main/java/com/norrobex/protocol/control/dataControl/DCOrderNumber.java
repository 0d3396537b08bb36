/*
 * Decodes an order reply from raw bytes into an href, two order ids and a message string, each
 * read through DCBase.getString, and exposes them through plain getters and setters.
 */
package com.norrobex.protocol.control.dataControl;

import com.norrobex.protocol.control.IControl;

import org.json.JSONException;
import org.json.JSONObject;

public class DCOrderNumber implements IControl {

	private String href;
	/**
	 * Whenever the constructor returns normally it has assigned both ids, so these empty defaults
	 * are always replaced by whatever DCBase.getString returns.
	 */
	private String orderid = "";
	private String orderid2 = "";
	private String msg;
	
	public DCOrderNumber(byte[] data) throws JSONException{
		String jsonStr = new String(data);
		
		try {
			JSONObject jsonObj = new JSONObject(jsonStr);
			
			if(jsonObj != null){
				href = DCBase.getString("href", jsonObj);
				orderid = DCBase.getString("orderid", jsonObj);
				orderid2 = DCBase.getString("orderid2", jsonObj);
				msg = DCBase.getString("msg", jsonObj);
				
			}
		
		} catch (JSONException e) {
			// The message text names OrderIdInfo rather than this class, so log searches for this
			// failure must use that text.
			throw new JSONException("!!!!!OrderIdInfo解释JSON数据异常!!!!!");
		}
	}
	
	public int getType() {
		return 20012;
	}

	public String getHref() {
		return href;
	}

	public void setHref(String href) {
		this.href = href;
	}
	
	public String getOrderid() {
		return orderid;
	}

	public void setOrderid(String orderid) {
		this.orderid = orderid;
	}
	public String getOrderid2() {
		return orderid2;
	}

	public void setOrderid2(String orderid2) {
		this.orderid2 = orderid2;
	}
	

	public String getMsg() {
		return msg;
	}

	public void setMsg(String msg) {
		this.msg = msg;
	}

}
