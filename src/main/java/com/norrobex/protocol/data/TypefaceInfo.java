/*
 * Copies six string fields of one typeface entry from a JSON object into public fields, each of
 * which starts as an empty string.
 */
package com.norrobex.protocol.data;

import com.norrobex.protocol.control.dataControl.DCBase;

import org.json.JSONException;
import org.json.JSONObject;

public class TypefaceInfo {
    public String name = "";       // 字体名称
    public String imgsrc = "";     // 字体形象图地址
    public String description = "";// 字体描述
    public String url = "";        // 字体地址
    public String reurl = "";
    public String id = "";

    public TypefaceInfo(JSONObject jsonObj) {
        try {
            id = DCBase.getString("id", jsonObj);
            name = DCBase.getString("name", jsonObj);
            imgsrc = DCBase.getString("imgsrc", jsonObj);
            description = DCBase.getString("description", jsonObj);
            url = DCBase.getString("url", jsonObj);
            reurl = DCBase.getString("reurl", jsonObj);
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }
}
