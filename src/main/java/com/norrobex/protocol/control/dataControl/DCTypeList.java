/*
 * Parses a JSON payload given as bytes into paging fields, a list of TypeInfo entries and two
 * lookup maps of TypeMidInfo and TypeLargeInfo entries keyed by their ids. The constructor reads
 * the scalar fields through DCBase helpers, fills the list through setTypeList, then builds the
 * maps from the "midlist" and "largelist" arrays. Any JSON error during parsing comes out as a
 * JSONException with a fixed message. The list and each map stay null when their key is absent, so
 * callers must tell apart the methods that guard against null and those that don't. Through
 * IControlWithPic, each list entry's cover is exposed as an image, and getImageCount bounds the
 * index passed to getImage.
 */
package com.norrobex.protocol.control.dataControl;

import com.norrobex.protocol.control.IControlWithPic;
import com.norrobex.protocol.control.baseControl.BCImage;
import com.norrobex.protocol.data.TypeInfo;
import com.norrobex.protocol.data.TypeLargeInfo;
import com.norrobex.protocol.data.TypeMidInfo;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class DCTypeList implements IControlWithPic {
	private String href;
	private int total;
	private int totalpage;// 总页数
	private int currentpage;// 当前页面
	private List<TypeInfo> typelist = null;

	/**
	 * Keyed by each TypeMidInfo's own id; null until the constructor finds a midlist array or
	 * setMids is called.
	 */
	private Map<Integer, TypeMidInfo> mids;
	/**
	 * Keyed by each TypeLargeInfo's own id; null until the constructor finds a largelist array or
	 * setLarges is called.
	 */
	private Map<Integer, TypeLargeInfo> larges;

	public Map<Integer, TypeMidInfo> getMids() {
		return mids;
	}

	public Map<Integer, TypeLargeInfo> getLarges() {
		return larges;
	}

	public DCTypeList(byte[] data) throws JSONException {
		// The bytes are decoded with the platform default charset, so Chinese or other non-ASCII
		// text only decodes correctly when that default matches the payload's encoding.
		String jsonStr = new String(data);
		try {
			JSONObject jsonObj = new JSONObject(jsonStr);
			// 设置属性参数
			if (jsonObj != null) {
				// What a missing key yields for these fields is decided by the DCBase helpers, not
				// here.
				this.href = DCBase.getString("href", jsonObj);
				this.total = DCBase.getInt("total", jsonObj);
				this.totalpage = DCBase.getInt("totalpage", jsonObj);
				this.currentpage = DCBase.getInt("currentpage", jsonObj);
				// Runs before the maps are built; if typelist is missing or JSON null, the field
				// keeps its initial null.
				setTypeList(jsonObj);

				// For duplicate ids the later entry wins, because HashMap.put replaces it: two
				// midlist entries with id 3 leave one map entry, so the map size counts distinct
				// ids, not array length.
				JSONArray jsonArray = DCBase.getJSONArray("midlist", jsonObj);
				if (jsonArray != null) {
					mids = new HashMap<Integer, TypeMidInfo>();
					int size = jsonArray.length();
					for (int i = 0; i < size; i++) {
						JSONObject tempObj = jsonArray.getJSONObject(i);
						TypeMidInfo midType = new TypeMidInfo(tempObj);
						mids.put(Integer.valueOf(midType.getId()), midType);
					}
				}

				// The array variable is reused for the second list; larges is filled by the same
				// rules as mids and stays null on its own if largelist is absent, even when
				// midlist was present.
				jsonArray = DCBase.getJSONArray("largelist", jsonObj);
				if (jsonArray != null) {
					larges = new HashMap<Integer, TypeLargeInfo>();
					int size = jsonArray.length();
					for (int i = 0; i < size; i++) {
						JSONObject tempObj = jsonArray.getJSONObject(i);
						TypeLargeInfo midType = new TypeLargeInfo(tempObj);
						larges.put(Integer.valueOf(midType.getId()), midType);
					}
				}
			}
		} catch (JSONException e) {
			// Any parse failure, including a malformed entry deep in one of the arrays, is
			// rethrown with this fixed text, so the original exception's message does not reach
			// the caller.
			throw new JSONException("!!!!!DCTypeList解释JSON数据异常!!!!!");
		}
	}

	private void test() {
		typelist = new ArrayList<TypeInfo>();
		mids = new HashMap<Integer, TypeMidInfo>();
		larges = new HashMap<Integer, TypeLargeInfo>();
		genType(0, "", 1, "", "男生免费", 0xFF0000FF, 1);
		genType(0, "", 2, "", "女生免费", 0xFF0000FF, 1);

		genType(1, "男频", 0, "奇幻玄幻", "东方玄幻", 0xFF00B0F9, 0);
		genType(1, "男频", 0, "奇幻玄幻", "西方玄幻", 0xFF313031, 0);
		genType(1, "男频", 0, "奇幻玄幻", "东方玄幻", 0xFF313031, 0);
		genType(1, "男频", 0, "奇幻玄幻", "东方玄幻", 0xFF313031, 0);
		genType(1, "男频", 0, "奇幻玄幻", "东方玄幻", 0xFF313031, 0);
		genType(1, "男频", 0, "奇幻玄幻", "东方玄幻", 0xFF313031, 0);

		genType(1, "男频", 1, "奇幻玄幻", "东方玄幻", 0xFF00B0F9, 0);
		genType(1, "男频", 1, "奇幻玄幻", "西方玄幻", 0xFF313031, 0);
		genType(1, "男频", 1, "奇幻玄幻", "东方玄幻", 0xFF313031, 0);
		genType(1, "男频", 1, "奇幻玄幻", "东方玄幻", 0xFF313031, 0);
		genType(1, "男频", 1, "奇幻玄幻", "东方玄幻", 0xFF313031, 0);
		genType(1, "男频", 1, "奇幻玄幻", "东方玄幻", 0xFF313031, 0);

		genType(1, "男频", 2, "奇幻玄幻", "东方玄幻", 0xFF00B0F9, 0);
		genType(1, "男频", 2, "奇幻玄幻", "西方玄幻", 0xFF313031, 0);
		genType(1, "男频", 2, "奇幻玄幻", "东方玄幻", 0xFF313031, 0);
		genType(1, "男频", 2, "奇幻玄幻", "东方玄幻", 0xFF313031, 0);
		genType(1, "男频", 2, "奇幻玄幻", "东方玄幻", 0xFF313031, 0);
		genType(1, "男频", 2, "奇幻玄幻", "东方玄幻", 0xFF313031, 0);

		genType(1, "男频", 3, "奇幻玄幻", "东方玄幻", 0xFF00B0F9, 0);
		genType(1, "男频", 3, "奇幻玄幻", "西方玄幻", 0xFF313031, 0);
		genType(1, "男频", 3, "奇幻玄幻", "东方玄幻", 0xFF313031, 0);
		genType(1, "男频", 3, "奇幻玄幻", "东方玄幻", 0xFF313031, 0);
		genType(1, "男频", 3, "奇幻玄幻", "东方玄幻", 0xFF313031, 0);
		genType(1, "男频", 3, "奇幻玄幻", "东方玄幻", 0xFF313031, 0);

		genType(1, "男频", 4, "奇幻玄幻", "东方玄幻", 0xFF00B0F9, 0);
		genType(1, "男频", 4, "奇幻玄幻", "西方玄幻", 0xFF313031, 0);
		genType(1, "男频", 4, "奇幻玄幻", "东方玄幻", 0xFF313031, 0);
		genType(1, "男频", 4, "奇幻玄幻", "东方玄幻", 0xFF313031, 0);
		genType(1, "男频", 4, "奇幻玄幻", "东方玄幻", 0xFF313031, 0);
		genType(1, "男频", 4, "奇幻玄幻", "东方玄幻", 0xFF313031, 0);

		genType(2, "女频", 5, "爱情宣言", "异界传说", 0xFFFF0000, 0);
		genType(2, "女频", 5, "爱情宣言", "异界传说", 0xFF313031, 0);
		genType(2, "女频", 5, "爱情宣言", "异界传说", 0xFF313031, 0);
		genType(2, "女频", 5, "爱情宣言", "异界传说", 0xFF313031, 0);
		genType(2, "女频", 5, "爱情宣言", "异界传说", 0xFF313031, 0);
		genType(2, "女频", 5, "爱情宣言", "异界传说", 0xFF313031, 0);

		genType(2, "女频", 6, "爱情宣言", "异界传说", 0xFFFF0000, 0);
		genType(2, "女频", 6, "爱情宣言", "异界传说", 0xFF313031, 0);
		genType(2, "女频", 6, "爱情宣言", "异界传说", 0xFF313031, 0);
		genType(2, "女频", 6, "爱情宣言", "异界传说", 0xFF313031, 0);
		genType(2, "女频", 6, "爱情宣言", "异界传说", 0xFF313031, 0);
		genType(2, "女频", 6, "爱情宣言", "异界传说", 0xFF313031, 0);

		genType(2, "女频", 7, "爱情宣言", "异界传说", 0xFFFF0000, 0);
		genType(2, "女频", 7, "爱情宣言", "异界传说", 0xFF313031, 0);
		genType(2, "女频", 7, "爱情宣言", "异界传说", 0xFF313031, 0);
		genType(2, "女频", 7, "爱情宣言", "异界传说", 0xFF313031, 0);
		genType(2, "女频", 7, "爱情宣言", "异界传说", 0xFF313031, 0);
		genType(2, "女频", 7, "爱情宣言", "异界传说", 0xFF313031, 0);

		genType(2, "女频", 8, "爱情宣言", "异界传说", 0xFFFF0000, 0);
		genType(2, "女频", 8, "爱情宣言", "异界传说", 0xFF313031, 0);
		genType(2, "女频", 8, "爱情宣言", "异界传说", 0xFF313031, 0);
		genType(2, "女频", 8, "爱情宣言", "异界传说", 0xFF313031, 0);
		genType(2, "女频", 8, "爱情宣言", "异界传说", 0xFF313031, 0);
		genType(2, "女频", 8, "爱情宣言", "异界传说", 0xFF313031, 0);

		genType(3, "畅销", 9, "励志小说", "现代玄幻", 0xFFFF00FF, 0);
		genType(3, "畅销", 9, "励志小说", "现代玄幻", 0xFF313031, 0);
		genType(3, "畅销", 9, "励志小说", "现代玄幻", 0xFF313031, 0);
		genType(3, "畅销", 9, "励志小说", "现代玄幻", 0xFF313031, 0);
		genType(3, "畅销", 9, "励志小说", "现代玄幻", 0xFF313031, 0);
		genType(3, "畅销", 9, "励志小说", "现代玄幻", 0xFF313031, 0);

		genType(3, "畅销", 10, "励志小说", "现代玄幻", 0xFFFF00FF, 0);
		genType(3, "畅销", 10, "励志小说", "现代玄幻", 0xFF313031, 0);
		genType(3, "畅销", 10, "励志小说", "现代玄幻", 0xFF313031, 0);
		genType(3, "畅销", 10, "励志小说", "现代玄幻", 0xFF313031, 0);
		genType(3, "畅销", 10, "励志小说", "现代玄幻", 0xFF313031, 0);
		genType(3, "畅销", 10, "励志小说", "现代玄幻", 0xFF313031, 0);

		genType(3, "畅销", 11, "励志小说", "现代玄幻", 0xFFFF00FF, 0);
		genType(3, "畅销", 11, "励志小说", "现代玄幻", 0xFF313031, 0);
		genType(3, "畅销", 11, "励志小说", "现代玄幻", 0xFF313031, 0);
		genType(3, "畅销", 11, "励志小说", "现代玄幻", 0xFF313031, 0);
		genType(3, "畅销", 11, "励志小说", "现代玄幻", 0xFF313031, 0);
		genType(3, "畅销", 11, "励志小说", "现代玄幻", 0xFF313031, 0);

		genType(3, "畅销", 12, "名家书籍", "亡灵异族", 0xFF0000FF, 0);
		genType(3, "畅销", 12, "名家书籍", "亡灵异族", 0xFF313031, 0);
		genType(3, "畅销", 12, "名家书籍", "亡灵异族", 0xFF313031, 0);
		genType(3, "畅销", 12, "名家书籍", "亡灵异族", 0xFF313031, 0);
		genType(3, "畅销", 12, "名家书籍", "亡灵异族", 0xFF313031, 0);
		genType(3, "畅销", 12, "名家书籍", "亡灵异族", 0xFF313031, 0);

		genType(4, "现言", 13, "都市人情", "魔法校园", 0xFF00B0F9, 0);
		genType(4, "现言", 13, "都市人情", "魔法校园", 0xFF313031, 0);
		genType(4, "现言", 13, "都市人情", "魔法校园", 0xFF313031, 0);
		genType(4, "现言", 13, "都市人情", "魔法校园", 0xFF313031, 0);
		genType(4, "现言", 13, "都市人情", "魔法校园", 0xFF313031, 0);
		genType(4, "现言", 13, "都市人情", "魔法校园", 0xFF313031, 0);

		genType(5, "纯爱", 14, "校园爱情", "纯属暧昧", 0xFFFFFF00, 0);
		genType(5, "纯爱", 14, "校园爱情", "纯属暧昧", 0xFF313031, 0);
		genType(5, "纯爱", 14, "校园爱情", "纯属暧昧", 0xFF313031, 0);
		genType(5, "纯爱", 14, "校园爱情", "纯属暧昧", 0xFF313031, 0);
		genType(5, "纯爱", 14, "校园爱情", "纯属暧昧", 0xFF313031, 0);
	}

	private void genType(int lid, String lname, int mid, String mname,
			String name, int color, int css) {
		TypeInfo ti = new TypeInfo(null);
		ti.setName(name);
		ti.setColor(color);
		ti.setLargeid(lid);
		ti.setMidid(mid);
		ti.setCss(css);
		typelist.add(ti);

		TypeLargeInfo tli = larges.get(lid);
		if (tli == null) {
			tli = new TypeLargeInfo(null);
			tli.setId(lid);
			tli.setName(lname);
			larges.put(lid, tli);
		}

		TypeMidInfo tmi = mids.get(mid);
		if (tmi == null) {
			tmi = new TypeMidInfo(null);
			tmi.setId(mid);
			tmi.setName(mname);
			tmi.setNewnum(1000);
			mids.put(mid, tmi);
		}
	}

	/**
	 * 构造TypeInfo
	 *
	 * @param jsonObj
	 * @throws JSONException
	 */
	public void setTypeList(JSONObject jsonObj) throws JSONException {
		// isNull is true both for a missing key and for an explicit JSON null; a present value
		// that is not an array makes getJSONArray throw instead.
		if (!jsonObj.isNull("typelist")) {
			JSONArray jsonArray = jsonObj.getJSONArray("typelist");
			List<TypeInfo> jsonTypeList = new ArrayList<TypeInfo>();
			int size = jsonArray.length();
			for (int i = 0; i < size; i++) {
				JSONObject tempObj = jsonArray.getJSONObject(i);
				TypeInfo typeInfo = new TypeInfo(tempObj);
				jsonTypeList.add(typeInfo);
			}
			// The new list is assigned only after every entry has been built, so an exception
			// partway through leaves the previous typelist in place.
			setTypelist(jsonTypeList);
		}
	}

	/*
	 * 接口 (non-Javadoc)
	 *
	 * @see com.norrobex.protocol.control.IControl#getType()
	 */
	@Override
	public int getType() {
		// Fixed code reported through IControl for this class; DCUserAvatar reports a different
		// constant.
		return 20001;
	}

	public String getHref() {
		return href;
	}

	public void setHref(String href) {
		this.href = href;
	}

	public int getTotal() {
		return total;
	}

	public void setTotal(int total) {
		this.total = total;
	}

	public int getTotalpage() {
		return totalpage;
	}

	public void setTotalpage(int totalpage) {
		this.totalpage = totalpage;
	}

	public int getCurrentpage() {
		return currentpage;
	}

	public void setCurrentpage(int currentpage) {
		this.currentpage = currentpage;
	}

	public List<TypeInfo> getTypelist() {
		return typelist;
	}

	public void setTypelist(List<TypeInfo> typelist) {
		this.typelist = typelist;
	}

	/*
	 * 接口 (non-Javadoc)
	 *
	 * @see com.norrobex.protocol.control.IControlWithPic#getImageCount()
	 */
	@Override
	public int getImageCount() {
		// Returns 0 when no typelist was parsed or set, so valid getImage indices run from 0 to
		// this count minus one.
		return (typelist != null) ? typelist.size() : 0;
	}

	/*
	 * 接口 (non-Javadoc)
	 *
	 * @see com.norrobex.protocol.control.IControlWithPic#getImage(int)
	 */
	@Override
	public BCImage getImage(int index) {
		// Unlike getImageCount there is no null check here, so the caller must only pass indices
		// below getImageCount.
		return typelist.get(index).getCover();
	}

	public TypeMidInfo getMidType(int id) {
		// The int is boxed to match the map's Integer keys; null is returned both when no midlist
		// exists and when the id is not in it.
		return mids == null ? null : mids.get(Integer.valueOf(id));
	}

	public void setMids(Map<Integer, TypeMidInfo> mids) {
		this.mids = mids;
	}

	public void setLarges(Map<Integer, TypeLargeInfo> larges) {
		this.larges = larges;
	}

	public int getMidTypeCount() {
		// Requires mids to be non-null, meaning a midlist was parsed or setMids was called; unlike
		// getMidType this has no null guard.
		return mids.size();
	}

	public TypeLargeInfo getLargeType(int id) {
		// Same lookup rules as getMidType: null both for a missing map and for an unknown id.
		return larges == null ? null : larges.get(Integer.valueOf(id));
	}

	public int getLargeTypeCount() {
		// Like getMidTypeCount, this needs larges to be non-null before it is called.
		return larges.size();
	}

}
