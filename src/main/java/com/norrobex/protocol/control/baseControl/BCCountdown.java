/*
 * Extends the button with a countdown. It reads bold, color and two timestamps in "yyyy-MM-dd
 * HH:mm:ss" form and stores the end time minus the server time, in milliseconds, as remain. value
 * is set to a fixed placeholder, not a formatted time. A missing timestamp or one that fails to
 * parse leaves remain at 0 with the all-zero placeholder.
 */
package com.norrobex.protocol.control.baseControl;

import com.norrobex.protocol.control.dataControl.DCBase;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Date;

import org.json.JSONException;
import org.json.JSONObject;

public class BCCountdown extends BCButton {
	public long remain = 0;//剩余时间(毫秒)
	private String serverTime;
	private String countDownTime;
	public BCCountdown(JSONObject jsonObj)
			throws JSONException {
		super(jsonObj);
		try {
			if(jsonObj != null) {
				isbold = DCBase.getInt("isbold", jsonObj);
				color = DCBase.getInt("color", jsonObj);
				serverTime = DCBase.getString("servertime", jsonObj);
				countDownTime = DCBase.getString("countdowntime", jsonObj);
				if(serverTime == null || serverTime.length() <= 0 || countDownTime==null || countDownTime.length()<=0){
					value = "00天00时00分00秒";
				}else{
					SimpleDateFormat dfs = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");   
				     try {   
				         Date begin = dfs.parse(serverTime);   
				         Date end = dfs.parse(countDownTime);   
				         // For example, timestamps one hour apart give remain = 3,600,000; a
				         // countdown time earlier than the server time gives a negative value.
				         remain = end.getTime() - begin.getTime();   
				         value = "99天99时99分99秒";
				     } catch (ParseException e) {   
				         e.printStackTrace();   
				         remain = 0;
				         value = "00天00时00分00秒";
				     }
				}
			}
		} catch (JSONException e) {			
			throw new JSONException("!!!!!BCButton解释异常!!!!!");
		} 
	}
	
	@Override
	public int getType() {
		return 10007;
	}

	public String getServerTime() {
		return serverTime;
	}

	public String getCountDownTime() {
		return countDownTime;
	}
}
