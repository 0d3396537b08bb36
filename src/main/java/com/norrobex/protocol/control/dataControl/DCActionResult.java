/*
 * Parses a JSON action-result reply into a flag code, message, id and request funid, either from
 * raw bytes or from an already parsed JSONObject. Every field goes through the DCBase getters, so
 * an absent or null key becomes 0 or an empty string instead of failing.
 */
package com.norrobex.protocol.control.dataControl;

import com.norrobex.protocol.control.IControl;

import org.json.JSONException;
import org.json.JSONObject;

/*
{  
    "type": " 数据类型",  
	"funid": "请求 的FunId",
    "flag":"操作结果代码值",  
    "msg": "提示信息",  
    "id": "034z"  
    }
 * */
public class DCActionResult implements IControl {
	private int type;
	private int funid;
	private int flag;
	private String msg;
	private String id;
	private String token;
	
	/**
	 * These codes are compared against getFlag(). A missing "flag" key reads as 0, so it matches
	 * FLAG_FAILURE.
	 */
	public static int FLAG_SUCCECC = 1;
	public static int FLAG_FAILURE = 0;
	public static int FLAG_NOT_ENOUGH_MONEY = -1;
	public static int FLAG_NOT_BUY = -2;
	public static int FLAG_SUCCECC_FRESH = 2;
	
	/**
	 * Decodes the bytes with the platform default charset. Unlike the JSONObject constructor, this
	 * one also reads "token".
	 */
	public DCActionResult(byte[] bufData) throws JSONException {
		String str = new String(bufData);
		JSONObject jsonObj = null;
		try {
			jsonObj = new JSONObject(str);
			if (jsonObj!= null) {
				this.type = DCBase.getInt("type", jsonObj);
				this.funid= DCBase.getInt("funid", jsonObj);
				this.flag = DCBase.getInt("flag", jsonObj);
				this.msg = DCBase.getString("msg", jsonObj);
				this.id= DCBase.getString("id", jsonObj);
				this.token = DCBase.getString("token", jsonObj);
			}
		} catch (JSONException e) {
			// Any parse or type error comes out with this fixed message, and the original
			// exception's detail is not kept.
			throw new JSONException("!!!!!DCActionResult解释JSON数据异常!!!!!");
		}
	}
	
	/**
	 * A null object leaves every field at its default. Token stays null here because this path
	 * never reads it.
	 */
	public DCActionResult(JSONObject jsonObj) throws JSONException {
		if (jsonObj != null) {
			try {
				this.type = DCBase.getInt("type", jsonObj);
				this.funid= DCBase.getInt("funid", jsonObj);
				this.flag = DCBase.getInt("flag", jsonObj);
				this.msg = DCBase.getString("msg", jsonObj);
				this.id= DCBase.getString("id", jsonObj);
			} catch (JSONException e) {
				throw new JSONException("!!!!!DCActionResult解释JSON数据异常!!!!!");
			}
		}
	}

	/**
	 * Returns 20025 whatever the parsed "type" field held.
	 */
	public int getType() {
		return 20025;
	}

	public int getFunid() {
		return funid;
	}
	
	public void setFunid(int funid) {
		this.funid = funid;
	}

	public int getFlag() {
		return flag;
	}

	public void setFlag(int flag) {
		this.flag = flag;
	}

	public String getMsg() {
		return msg;
	}

	public void setMsg(String msg) {
		this.msg = msg;
	}

	public void setType(int type) {
		this.type = type;
	}

	public String getId() {
		return id;
	}

	public void setId(String id) {
		this.id = id;
	}

	public String getToken() {
		return token;
	}

}
