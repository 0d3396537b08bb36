/*
 * Parses a recommendation-slot JSON object into header fields (link, title, style, colour, stat
 * key) and a list of RecInfo entries. Each entry's cover is exposed as an image through
 * IControlWithPic. Both constructors read the scalar fields first and then call
 * setRecList(JSONObject) to build the entry list. The byte-array constructor also reads updatetime
 * and imgsrc and keeps the raw text in jStringCache. A JSONException during parsing is rethrown as
 * a new one with this class's message, so the caller gets either an exception or a parsed object.
 */
package com.norrobex.protocol.control.dataControl;

import com.norrobex.protocol.control.IControlWithPic;
import com.norrobex.protocol.control.baseControl.BCImage;
import com.norrobex.protocol.data.RecInfo;
import com.norrobex.util.LogExt;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 标签包含在一些数据的列表头里
 */
public class DCRecList implements IControlWithPic {
	
    /**
     * These are the known values of the style field; this class only stores and returns style, so
     * choosing a layout by style is left to callers.
     */
    public static final int STYLE_IMG = 1;//图推荐位  实际样式：图标:文件名
    public static final int STYLE_LIST = 0;// 列表推荐位  实际样式：链接:名称
    public static final int STYLE_YIDIAN = 4;//一点推荐位
    public static final int STYLE_LIKE = 5;//猜你喜欢
    public static final int STYLE_ZAIKAN = 6;//再刊推荐位  实际样式：图标:书名:作者:简介:最新章节
    public static final int STYLE_LINK = 7;//链接推荐位  实际样式，类似列表推荐位多了一个一个icon 
    public static final int STYLE_STAR = 8;//星星推荐位  实际样式：封面/icon:书名:作者:热度:评分
    public static final int STYLE_TAB = 9;// 标签书城主页  实际样式：标签:标题
    public static final int STYLE_BANNER = 10;//书城主页滚动图片推荐位  实际样式：图标(逗号分隔):链接(逗号分隔):标题(逗号分隔)
    public static final int STYLE_LUMP = 11;//书城主页显示推荐位
    public static final int STYLE_FREEBOOKS = 12;//爱看小说限免书单  
    public static final int STYLE_SPECIALBOOK = 13;//专题推荐
    public static final int STYLE_SINGLE_BANNER = 14;//单列显示的滚动的banner推荐位
    public static final int STYLE_CATEGORY = 15;//排行榜推荐位
    private String href;
    private String title;
    private int style;
    private String imgsrc;
    private String defaultcolor;
    private List<RecInfo> recList;
    private int statkey;//书城首页统计用字段 , 不用于书城首页推荐位请的字段 = 0  
    private String updatetime ;// 上次更新时间
    
    public String getUpdatetime() {
		return updatetime;
	}
    
    
    public DCRecList(byte[] data) throws JSONException {
        // The bytes are decoded with the platform default charset, so non-ASCII titles come out
        // correctly only when the sender used the same charset.
        String jsonStr = new String(data);
        try {
            JSONObject jsonObj = new JSONObject(jsonStr);
            if (jsonObj != null) {
                //标签内容
            	href = DCBase.getString("href", jsonObj);
        	    title = DCBase.getString("title", jsonObj);
        	    style = DCBase.getInt("style", jsonObj);
        	    updatetime = DCBase.getString("updatetime",jsonObj);
        	    imgsrc = DCBase.getString("imgsrc",jsonObj);
        	    defaultcolor = DCBase.getString("defaultcolor",jsonObj);
        	    statkey = DCBase.getInt("statkey",jsonObj);
                setRecList(jsonObj);
            }
            // The raw text is cached only after the fields parsed, so jStringCache holds the exact
            // JSON this object was built from.
            this.jStringCache =jsonStr;
            LogExt.d("DCRecList", jsonStr);
        } catch (JSONException e) {
        	throw new JSONException("!!!!!DCRecList解释JSON数据异常!!!!! e:"+e.getMessage());
        }
    }
    
    /**
     * This constructor reads only a subset of the fields, so updatetime, imgsrc and jStringCache
     * stay null and getUpdatetime and getImgsrc return null on objects built here. Unlike the
     * byte-array constructor, the rethrown exception drops the original message.
     */
    public DCRecList(String jsonStr) throws JSONException {
        try {
        	 JSONObject jsonObj = new JSONObject(jsonStr);
             if (jsonObj != null) {
                 //标签内容
             	href = DCBase.getString("href", jsonObj);
         	    title = DCBase.getString("title", jsonObj);
         	    style = DCBase.getInt("style", jsonObj);
         	    defaultcolor = DCBase.getString("defaultcolor",jsonObj);
         	    statkey = DCBase.getInt("statkey",jsonObj);
            
        	    setRecList(jsonObj);
            }
            LogExt.d("DCRecList", jsonStr);
        } catch (JSONException e) {
        	throw new JSONException("!!!!!DCRecList解释JSON数据异常!!!!!");
        }
    }

    @Override
    public int getType() {
        return 20009;
    }

    public int getStyle() {
        return style;
    }

    public void setStyle(int sty) {
        style = sty;
    }
    
    public String getImgsrc() {
		return imgsrc;
	}
    
	public void setRecList(JSONObject jsonObj) throws JSONException {
        // isNull is true both for a missing key and for JSON null, so in either case recList keeps
        // its current value (null right after construction) and getImageCount reports 0.
        if (!jsonObj.isNull("reclist")) {
            JSONArray jsonArray = jsonObj.getJSONArray("reclist");
            List<RecInfo> jsonRecLists = new ArrayList<RecInfo>();
            RecInfo recInfo;
            JSONObject jsonOb;
            int size = jsonArray.length();
            // An element that is not an object makes getJSONObject throw and abandons the whole
            // list; because the field is assigned only after the loop, recList is never left half
            // filled.
            for (int i = 0; i < size; i++) {
                jsonOb = jsonArray.getJSONObject(i);
                LogExt.d("setRecList", "RecInfo:" + jsonOb.toString());
                recInfo = new RecInfo(jsonOb);
                jsonRecLists.add(recInfo);
            }
            setRecList(jsonRecLists);
        }
    }

	public String getHref() {
		return href;
	}

	public void setHref(String href) {
		this.href = href;
	}

	public String getTitle() {
		return title;
	}

	public void setTitle(String title) {
		this.title = title;
	}

	public List<RecInfo> getRecList() {
		return recList;
	}

	public void setRecList(List<RecInfo> recList) {
		this.recList = recList;
	}

	/**
	 * This field is public and is written only by the byte-array constructor.
	 */
	public String jStringCache;
	@Override
	public int getImageCount() {
		return recList!=null?recList.size():0;
	}

	@Override
	public BCImage getImage(int index) {
		// The index must be at least 0 and below getImageCount(); there is no null or range check
		// here.
		return recList.get(index).getCover();
	}
	
	public String getDefaultcolor() {
		return defaultcolor;
	}
	
	public int getStatkey() {
		return statkey;
	}
	
}
