/*
 * Decodes a JSON reply from raw bytes and keeps the single "udata" string it carries, exposing it
 * through a getter and a setter. Parse errors are rethrown as a JSONException with a fixed
 * message.
 */
package com.norrobex.protocol.control.dataControl;

import com.norrobex.protocol.control.IControl;

import org.json.JSONException;
import org.json.JSONObject;

public class DCGetGuliFreeAuthData implements IControl {

	private String udata;
	
	public DCGetGuliFreeAuthData(byte[] data) throws JSONException{
		String jsonStr = new String(data);
		
		try {
			JSONObject jsonObj = new JSONObject(jsonStr);
			
			if(jsonObj != null){
				udata = DCBase.getString("udata", jsonObj);
				
			}
		
		} catch (JSONException e) {
			throw new JSONException("!!!!!DCGetGuliFreeAuthData解释JSON数据异常!!!!!");
		}
	}
	
	
	public String getUdata() {
		return udata;
	}
	
	public void setUdata(String data) {
		this.udata = data;
	}


	@Override
	public int getType() {
		return 20013;
	}

}
