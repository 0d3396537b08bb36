/*
 * Decodes a JSON reply from raw bytes and keeps only its "href" value. A parse error is rethrown
 * as a JSONException with a fixed message. getType returns a constant that differs from every
 * other reply class shown.
 */
package com.norrobex.protocol.control.dataControl;

import com.norrobex.protocol.control.IControl;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 返回书的详细信息,简介
 *
 */
public class DCBookSummary implements IControl {

	private String href;
	
	public DCBookSummary(byte[] data) throws JSONException{
			String jsonStr = new String(data);
			
			try {
				JSONObject jsonObj = new JSONObject(jsonStr);
				
				if(jsonObj != null){
					href = DCBase.getString("href", jsonObj);
				}
			} catch (JSONException e) {
				throw new JSONException("!!!!!DCBookSummary解释JSON数据异常!!!!!");
			}
	}
	
	@Override
	public int getType() {
		return 20006;
	}

	public String getHref() {
		return href;
	}

	public void setHref(String href) {
		this.href = href;
	}

}
