/*
 * Parses the splash-screen response: the display mode, funid, version and current time, plus a
 * datalist array that is turned into StartDisplayItem objects. The constructor reads the scalar
 * fields and then fills the list. Any JSONException is rethrown with this class's message, so
 * callers get either a fully parsed object or an exception.
 */
package com.norrobex.protocol.control.dataControl;

import com.norrobex.protocol.control.IControl;
import com.norrobex.protocol.data.StartDisplayItem;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

//闪屏信息和模式
public class DCStartDisplayAtTimeList implements IControl {
	private int type;//0全屏   1小挂件
    private int funid ;
    private String version ;//当前版本号
    private String curtime ;//当前时间
    private List<StartDisplayItem> startDisplaylist;
	@Override
    public int getType() {
        // This returns the fixed control code, not the type field parsed from JSON; that parsed
        // value can only be overwritten through setType and has no getter here.
        return 20028;
    }
    
	public DCStartDisplayAtTimeList(byte[] data) throws JSONException {
        String jsonStr = new String(data);
        try {
        	 JSONObject jsonObj = new JSONObject(jsonStr);
        	 type = DCBase.getInt("type", jsonObj);
    	     funid = DCBase.getInt("funid", jsonObj);
    	     version = DCBase.getString("version", jsonObj);
    	     curtime = DCBase.getString("curtime", jsonObj);
    	     setStartDisplayList(jsonObj);
        } catch (JSONException e) {
        	throw new JSONException("!!!!!DCStartDisplayAtTimeList解释JSON数据异常!!!!!");
        }
    }
	
	private void setStartDisplayList(JSONObject jsonObj) throws JSONException {
        // When datalist is missing or JSON null the list stays null, so getStartDisplaylist can
        // return null rather than an empty list.
        if (!jsonObj.isNull("datalist")) {
            JSONArray jsonArray = jsonObj.getJSONArray("datalist");
            // The list is assigned before the loop. If an element fails to parse, the constructor
            // throws, so the partly filled list is never seen by callers.
            startDisplaylist = new ArrayList<StartDisplayItem>();
            JSONObject tempObj;
            StartDisplayItem startDisplayItem;
            
            int size = jsonArray.length();
            for (int i = 0; i < size; i++) {
                tempObj = jsonArray.getJSONObject(i);
                startDisplayItem = new StartDisplayItem(tempObj);
                startDisplaylist.add(startDisplayItem);
            }
        }
    }
	/**
	 * @return the startDisplaylist
	 */
	public List<StartDisplayItem> getStartDisplaylist() {
		return startDisplaylist;
	}

	/**
	 * @param startDisplaylist the startDisplaylist to set
	 */
	public void setStartDisplaylist(List<StartDisplayItem> startDisplaylist) {
		this.startDisplaylist = startDisplaylist;
	}

	/**
	 * @return the funid
	 */
	public int getFunid() {
		return funid;
	}

	/**
	 * @param funid the funid to set
	 */
	public void setFunid(int funid) {
		this.funid = funid;
	}

	/**
	 * @return the version
	 */
	public String getVersion() {
		return version;
	}

	/**
	 * @param version the version to set
	 */
	public void setVersion(String version) {
		this.version = version;
	}

	/**
	 * @return the curtime
	 */
	public String getCurtime() {
		return curtime;
	}

	/**
	 * @param curtime the curtime to set
	 */
	public void setCurtime(String curtime) {
		this.curtime = curtime;
	}

	/**
	 * @param type the type to set
	 */
	public void setType(int type) {
		this.type = type;
	}

}
