/*
 * Parses a paged topic list: link, title and paging counters from the top-level object, plus a
 * topiclist array turned into TopicInfo objects. Topic covers are exposed as images through
 * IControlWithPic. The constructor catches every Exception, not only JSONException, so a runtime
 * failure inside TopicInfo parsing also reaches the caller as a JSONException carrying only this
 * class's message.
 */
package com.norrobex.protocol.control.dataControl;

import com.norrobex.protocol.control.IControlWithPic;
import com.norrobex.protocol.control.baseControl.BCImage;
import com.norrobex.protocol.data.TopicInfo;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 专题列表
 */
public class DCTopicList implements IControlWithPic {
	
	private String href;
	private String title;
	private int total;
	private int totalPage;
	private int currentPage;
	private List<TopicInfo> topiclist;
	
	public DCTopicList(byte[] data) throws JSONException {
        String jsonStr = new String(data);
        try {
            JSONObject jsonObj = new JSONObject(jsonStr);
            if (jsonObj != null) {
                href = DCBase.getString("href", jsonObj);
                title = DCBase.getString("title", jsonObj);
                total = DCBase.getInt("total", jsonObj);
                totalPage = DCBase.getInt("totalpage", jsonObj);
                currentPage = DCBase.getInt("currentpage", jsonObj);
                setTopicList(jsonObj);
            }
            
        } catch (Exception e) {
        	throw new JSONException("!!!!!DCTopicList解释JSON数据异常!!!!!");
        }
    }

    public void setTopicList(JSONObject jsonObj) throws JSONException {
        // A fresh list is built and assigned only after every element has parsed, so a failure
        // keeps the previous topiclist. A missing or null key also leaves it untouched.
        if (!jsonObj.isNull("topiclist")) {
            JSONArray jsonArray = jsonObj.getJSONArray("topiclist");
            List<TopicInfo> jsonTopicList = new ArrayList<TopicInfo>();
            JSONObject tempObj;
            TopicInfo topicInfo;
            int size = jsonArray.length();
            for (int i = 0; i < size; i++) {
                tempObj = jsonArray.getJSONObject(i);
                topicInfo = new TopicInfo(tempObj);
                jsonTopicList.add(topicInfo);
            }
            setTopiclist(jsonTopicList);
        }
    }

    @Override
    public int getType() {
        return 20005;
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

	public List<TopicInfo> getTopiclist() {
		return topiclist;
	}

	public void setTopiclist(List<TopicInfo> topiclist) {
		this.topiclist = topiclist;
	}

	@Override
	public int getImageCount() {
		// This returns 0 while topiclist is null, for example when the response had no topiclist
		// key.
		return topiclist!=null?topiclist.size():0;
	}

	@Override
	public BCImage getImage(int index) {
		// The index must be below getImageCount(); topiclist itself is not null-checked.
		return topiclist.get(index).getCover();
	}

}
