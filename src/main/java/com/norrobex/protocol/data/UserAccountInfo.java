/*
 * Builds a user account record from one JSON object. The constructor reads the scalar fields
 * through DCBase and hands the "links" and "faceids" arrays to the two JSON-taking setters, which
 * parse them into lists and store them through their List-taking overloads. Reading stops at the
 * first JSONException, whose stack trace is printed, so every field after the failing key keeps
 * its Java default (null, 0 or false). getDisplayName derives a label from the name fields.
 */
package com.norrobex.protocol.data;

import com.norrobex.protocol.control.dataControl.DCBase;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class UserAccountInfo implements DataInfo{

	/**
	 * Regex for the literal two-character separator "||" inside each links entry; the pipes are
	 * escaped because split takes a regular expression.
	 */
	private static final String DECOLL = "\\|\\|";
	public UserAccountInfo(JSONObject jsonObj) {
		// A null object leaves every field at its default instead of throwing.
		if(jsonObj != null) {
			try {
				gg = (String) DCBase.getString("gg", jsonObj);
				nickName = (String) DCBase.getString("nickname", jsonObj);
				phone = (String) DCBase.getString("phone", jsonObj);
				balance = (int) DCBase.getInt("balance", jsonObj);
				isauto = (int) DCBase.getInt("isauto", jsonObj);
				qqBind = (boolean) DCBase.getBoolean("qqbind", jsonObj);
				// Links are parsed before score and the later keys, so a malformed links array
				// also leaves score, the avatar fields, sex, loginclass and the level, tip and
				// experience fields unset.
				setLinks(jsonObj);
				score = DCBase.getInt("score", jsonObj);
				headimgSrc = DCBase.getString("imgsrc", jsonObj);
				faceid = DCBase.getInt("faceid", jsonObj);
				setFaceids(jsonObj);
				sex=DCBase.getInt("sex", jsonObj);
				loginclass=DCBase.getInt("loginclass", jsonObj);
				level=DCBase.getString("level", jsonObj);
				leveltip=DCBase.getInt("leveltip", jsonObj);
				rechargetip=DCBase.getInt("rechargetip", jsonObj);
				experience=DCBase.getString("experience", jsonObj);
			} catch (JSONException e) {
				e.printStackTrace();
				
			}
		}
	}
	private String gg;
	private String nickName;// 昵称
	private String phone;
	private int balance;
	private int isauto;
	private boolean qqBind;// qq是否被绑定
	private List<LinkInfo> links;
	private int score;
	private String level;//用户等级
	private int leveltip;//是否提示1提示  0 不提示。
	private int rechargetip;//是否提示充值 1充值  0不充值
	private String experience;//用户经验
	
	private String headimgSrc;// 头像图片地址
	private int faceid;// 头像id
	private List<String> faceids;// 头像列表id 数组

	private int sex;// 性别
	private int loginclass;
	
	/**
	 * A missing or JSON-null "faceids" key leaves the current list untouched (null on a fresh
	 * object); otherwise each element is turned into its string form, so a number 7 is stored as
	 * "7".
	 */
	public void setFaceids(JSONObject jsonObj) throws JSONException {
		if(!jsonObj.isNull("faceids")) {
			JSONArray faceidsJson = jsonObj.getJSONArray("faceids");
			ArrayList<String> faceids = new ArrayList<String>();
			int length = faceidsJson.length();
			for(int i=0; i<length; i++) {
				String faceidTmp = faceidsJson.get(i).toString();
				faceids.add(faceidTmp);
			}
			setFaceids(faceids);
		}
	}

	/**
	 * Each links entry is stringified and split on "||", and the LinkInfo constructor with that
	 * many arguments (one to four) is used; "a||b" gives a two-argument LinkInfo, and "a||" gives
	 * just "a" because split drops trailing empty strings. A missing or JSON-null "links" key
	 * leaves the list unchanged.
	 */
	public void setLinks(JSONObject jsonObj) throws JSONException {
		if(!jsonObj.isNull("links")) {
			JSONArray linksJson = jsonObj.getJSONArray("links");
			ArrayList<LinkInfo> links = new ArrayList<LinkInfo>();
			int length = linksJson.length();
			for(int i=0; i<length; i++) {
				LinkInfo linkInfo = null;
				String[] tempString = linksJson.get(i).toString().split(DECOLL);
				if(tempString.length == 1) {
					linkInfo = new LinkInfo(tempString[0]);
				} else if(tempString.length == 2) {
					linkInfo = new LinkInfo(tempString[0], tempString[1]);
				} else if(tempString.length == 3) {
					linkInfo = new LinkInfo(tempString[0], tempString[1], tempString[2]);
				} else if(tempString.length == 4) {
					linkInfo = new LinkInfo(tempString[0], tempString[1], tempString[2], tempString[3]);
				}
				links.add(linkInfo);
			}
			setLinks(links);
		}
	}
	
	/**
	 * Returns the nickname if it is non-null and non-empty, else the phone under the same test,
	 * else gg as is, which may itself be null or empty.
	 */
	public String getDisplayName() {
		if(nickName != null && nickName.length() > 0) {
			return nickName;
		}
		if(phone != null && phone.length() > 0) {
			return phone;
		}
		return gg;
	}
	
	public String getGg() {
		return gg;
	}
	public void setGg(String gg) {
		this.gg = gg;
	}
	public String getNickName() {
		return nickName;
	}
	public void setNickName(String nickName) {
		this.nickName = nickName;
	}
	public String getPhone() {
		return phone;
	}
	public void setPhone(String phone) {
		this.phone = phone;
	}
	public int getBalance() {
		return balance;
	}
	public void setBalance(int balance) {
		this.balance = balance;
	}
	public int getIsauto() {
		return isauto;
	}
	public void setIsauto(int isauto) {
		this.isauto = isauto;
	}
	public List<LinkInfo> getLinks() {
		return links;
	}
	public void setLinks(List<LinkInfo> links) {
		this.links = links;
	}
	public void setFaceids(List<String> faceids) {
		this.faceids = faceids;
	}
	public boolean isQqBind() {
		return qqBind;
	}
	public void setQqBind(boolean qqBind) {
		this.qqBind = qqBind;
	}
	public int getScore() {
		return score;
	}
	public void setScore(int score) {
		this.score = score;
	}
	public void setHeadimgSrc(String headimgSrc) {
		this.headimgSrc = headimgSrc;
	}
	public String getHeadimgSrc() {
		return headimgSrc;
	}
	public int getFaceid() {
		return faceid;
	}
	public void setFaceid(int faceid) {
		this.faceid = faceid;
	}
	public int getSex() {
		return sex;
	}
	public void setSex(int sex) {
		this.sex = sex;
	}
	public int getLoginclass() {
		return loginclass;
	}
	public void setLoginclass(int loginclass) {
		this.loginclass = loginclass;
	}
	public List<String> getFaceids() {
		return faceids;
	}
	public int getRechargetip() {
		return rechargetip;
	}
	public String getExperience() {
		return experience;
	}
	@Override
	public String toString() {
		return "UserAccountInfo [gg=" + gg + ", nickName=" + nickName
				+ ", phone=" + phone + ", balance=" + balance + ", isauto="
				+ isauto + ", qqBind=" + qqBind + ", links=" + links
				+ ", score=" + score + ", level=" + level + ", leveltip="
				+ leveltip + ", rechargetip=" + rechargetip + ", experience="
				+ experience + ", headimgSrc=" + headimgSrc + ", faceid="
				+ faceid + ", faceids=" + faceids + ", sex=" + sex
				+ ", loginclass=" + loginclass + "]";
	}

	
	
	
}
