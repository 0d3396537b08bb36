/*
 * Parses a typefaceList array into TypefaceInfo objects and keeps the source JSON text, which
 * getJsonStr returns. The byte-array constructor decodes the bytes with the platform default
 * charset and delegates to the String constructor.
 */
package com.norrobex.protocol.control.dataControl;

import com.norrobex.protocol.control.IControl;
import com.norrobex.protocol.data.TypefaceInfo;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class DCTypeFaceList implements IControl {

	private List<TypefaceInfo> typefaceInfos = null;
	private String jsonStr=null;
	public List<TypefaceInfo> getTypefaceInfos() {
		return typefaceInfos;
	}
	public String getJsonStr() {
		return jsonStr;
	}
	
	public DCTypeFaceList(String json) throws JSONException{
		// jsonStr is stored before parsing. A parse failure is rethrown as a JSONException with
		// only this class's message.
		jsonStr=json;
		try {
			JSONObject jsonObj = new JSONObject(jsonStr);
			if (jsonObj != null) {
				setTypefaceList(jsonObj);
			}
		} catch (Exception e) {
			throw new JSONException("!!!!!DCTypeFaceList解释JSON数据异常!!!!!");
		}
	}
	
	public DCTypeFaceList(byte[] data) throws JSONException {
		this(new String(data));
	}
	
	protected void setTypefaceList(JSONObject jsonObj) throws JSONException {
        if (!jsonObj.isNull("typefaceList")) {
            JSONArray jsonArray = jsonObj.getJSONArray("typefaceList");
             
            // The list is created only once and then appended to, so calling setTypefaceList again
            // adds entries to the existing ones instead of replacing them.
            if(typefaceInfos ==null ){
            	typefaceInfos = new ArrayList<TypefaceInfo>();
            }
            TypefaceInfo data;
            JSONObject tempObj;
            int size = jsonArray.length();
            for (int i = 0; i < size; i++) {
                tempObj = jsonArray.getJSONObject(i);
                data = new TypefaceInfo(tempObj);
                typefaceInfos.add(data);
            }
        }
    }
	@Override
	public int getType() {
		return 20029;
	}
}
