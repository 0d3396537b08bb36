/*
 * Holds the JSON key names used by the protocol parsers, plus static getters that read a key from
 * a JSONObject and return a fixed default when the key is absent or explicitly null. A value that
 * is present but of the wrong kind still raises JSONException from org.json, and the parsers
 * rethrow it with their own message. DCActionResult, DCBookBagList and DCBookContent call these
 * getters with literal key strings, and the constants hold the same strings. getBookList turns the
 * "blist" array into BookInfo objects and, unlike the other helpers, is an instance method.
 */
package com.norrobex.protocol.control.dataControl;

import com.norrobex.protocol.control.baseControl.BCImage;
import com.norrobex.protocol.data.BookInfo;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class DCBase {
	/**
	 * org.json matches keys case-sensitively. Pairs such as NAME "name" and NAME2 "Name", or SID1
	 * "sid" and SID "Sid", therefore address different fields.
	 */
	public static final String ISSELECTED = "isselected";
	public static final String TITLE = "title";
	public static final String COUNTDOWNTIME = "countdowntime";
	public static final String LOGINCLASS = "loginclass";
	public static final String CONTENT = "content";
	public static final String FONTSIZE = "fontsize";
	public static final String PADDINGTOP = "paddingtop";
	public static final String PADDINGLEFT = "paddingleft";
	/**
	 * The wire key is exactly "paddingrigth", and MARGINRIGTH is likewise "marginrigth". Lookups
	 * only match a field spelled this way.
	 */
	public static final String PADDINGRIGTH = "paddingrigth";
	public static final String ISBOLD = "isbold";
	public static final String ALIGN = "align";
	public static final String HEIGHT = "height";
	public static final String WIDTH = "width";
	public static final String MARGINLEFT = "marginleft";
	public static final String MARGINRIGTH = "marginrigth";
	public static final String COLOR = "color";
	public static final String CLICKCOLOR = "clickcolor";
	public static final String DEFAULTCOLOR = "defaultcolor";
	public static final String VALUE = "value";
	public static final String GRAVITY = "gravity";
	public static final String SUBTITLE = "subtitle";
	public static final String NAME2 = "Name";
	public static final String CODE = "code";
	public static final String MSG = "msg";
	/**
	 * Differs from MSG only by case, so it reads a separate field.
	 */
	public static final String MSG2 = "Msg";
	public static final String ACTIONTYPE = "actionType";
	public static final String BOOKID = "bookid";
	public static final String READTIME = "readtime";
	public static final String PID = "pid";
	/**
	 * ID and ID3 hold the same "id" string, so either one finds the same field. ID2 "ID" and ID4
	 * "_id" are distinct keys.
	 */
	public static final String ID = "id";
	public static final String ORDERID = "orderid";
	public static final String ID2 = "ID";
	public static final String TOKEN = "token";
	public static final String ST = "st";
	public static final String LINK = "link";
	public static final String ISAUTO = "isauto";
	public static final String USERIP = "userIp";
	public static final String IFREC = "ifrec";
	public static final String SIGNRECORD = "signrecord";
	public static final String SIGNCONTENT = "signcontent";
	public static final String SIGNTITLE = "signtitle";
	public static final String READDAY = "readday";
	public static final String CONTINUEDAY = "continueday";
	public static final String COMMENTCONTENT = "commentContent";
	public static final String COMMENTCOUNT = "commentCount";
	public static final String MATCHED = "matched";
	public static final String GG = "gg";
	public static final String ANIME = "anime";
	public static final String SHOW = "show";
	public static final String TIME = "time";
	public static final String INFO = "info";
	public static final String REWARD = "reward";
	public static final String RECORDLIST = "recordlist";
	public static final String ACCOUNTLIST = "accountlist";
	/**
	 * ACCOUNT2 "Account" and MOBILE2 "Mobile" differ from ACCOUNT and MOBILE only by case and name
	 * separate fields.
	 */
	public static final String ACCOUNT2 = "Account";
	public static final String MOBILE2 = "Mobile";
	public static final String ISVIP = "isvip";
	public static final String IFLOGIN = "iflogin";
	public static final String SIGNED = "signed";
	public static final String FEETYPE = "feetype";
	public static final String GUIDE = "guide";
	public static final String SIGNTIME = "signtime";
	public static final String CURTIME = "curtime";
	public static final String REWARDSDETAIL = "rewardsdetail";
	public static final String LOVETIME = "lovetime";
	public static final String DATESTR = "datestr";
	public static final String LINKS = "links";
	public static final String DIRLIST = "dirlist";
	public static final String KEYLIST = "keylist";
	public static final String NAME = "name";
	public static final String SID = "Sid";
	public static final String SID1 = "sid";
	public static final String ID3 = "id";
	public static final String DATATYPE = "datatype";
	public static final String FEELIST = "feelist";
	public static final String BLIST = "blist";
	public static final String HREF = "href";
	public static final String TYPEFACELIST = "typefaceList";
	public static final String FLAG = "flag";
	public static final String DETAIL = "detail";
	public static final String TYPE = "type";
	public static final String TYPELIST = "typelist";
	public static final String MENULIST = "menulist";
	public static final String BALANCE = "balance";
	public static final String ACCOUNT = "account";
	public static final String MENUID = "menuid";
	public static final String REURL = "reurl";
	public static final String BOOKLIST = "booklist";
	public static final String TIPS = "tips";
	public static final String COL = "col";
	public static final String ROW = "row";
	public static final String TIMES = "times";
	public static final String CSS = "css";
	public static final String KEY = "key";
	public static final String INDEXES = "indexes";
	/**
	 * GENDER and GENDER2 are both "Gendercapitalised "Gender"; no constant here holds a lowercase
	 * gender key.
	 */
	public static final String GENDER = "Gender";
	public static final String GENDER2 = "Gender";
	public static final String MOBILE = "mobile";
	public static final String MONEY = "money";
	public static final String ORDERID2 = "orderid2";
	public static final String ISFREE = "isfree";
	public static final String CAPACITY = "capacity";
	public static final String BTNTITLE = "btnTitle";
	public static final String BTNSTATUS = "btnStatus";
	public static final String BTNURL = "btnUrl";
	public static final String REWARDS = "rewards";
	/**
	 * The key is "totalfan", without a trailing s.
	 */
	public static final String TOTALFANS = "totalfan";
	public static final String ISORDER = "isorder";
	public static final String SIZETYPE = "sizetype";
	public static final String STATKEY = "statkey";
	public static final String AVERAGETIME = "averagetime";
	public static final String WORDPERDAY = "wordperday";
	public static final String BACKDAY = "backday";
	public static final String WORDSUM = "wordsum";
	public static final String READALLCOUNT = "readallcount";
	public static final String FINISHBOOK = "finishbook";
	public static final String READBOOK = "readbook";
	public static final String SENT = "sent";
	public static final String VALUETYPE = "valuetype";
	/**
	 * These level keys drop the prefix: "maxscore", "levelname", "score", "upscore". LEVELSCORE
	 * and SCORE are the same "score" string.
	 */
	public static final String LEVELMAXSCORE = "maxscore";
	public static final String LEVELNAME = "levelname";
	public static final String LEVELSCORE = "score";
	public static final String LEVELUPSCORE = "upscore";
	public static final String PV = "pv";
	public static final String PICID = "picid";
	public static final String IFUSE = "ifuse";
	public static final String BANNERURL = "bannerurl";
	public static final String BANNERLOCAL = "bannerlocal";
	public static final String LEVELID = "levelid";
	public static final String LEVELTIP = "leveltip";
	public static final String SRC = "src";
	public static final String BUNDLEID = "bundleid";
	public static final String USERNAME = "username";
	public static final String USERNAME1 = "userName";
	public static final String VER = "ver";
	public static final String BOOKNAME = "bookname";
	public static final String TOPICLIST = "topiclist";
	public static final String TOTAL = "total";
	public static final String RCSS = "rcss";
	public static final String USERID = "userId";
	public static final String MIDID = "midid";
	public static final String PNAME = "pname";
	public static final String LARGEID = "largeid";
	public static final String SIZE = "size";
	public static final String CATEGORYMAP = "categoryMap";
	public static final String TAG = "tag";
	public static final String PINYIN = "pinyin";
	public static final String INFOURL = "infourl";
	public static final String UPCOUNT = "upCount";
	public static final String DOWNCOUNT = "downCount";
	public static final String GGNUM = "ggnum";
	public static final String BUYCOUNT = "buycount";
	public static final String COMCOUNT = "comcount";
	public static final String BOLD = "bold";
	/**
	 * REWARDID is "rid". REWARDTYPE is "rtype", the same string as RTYPE.
	 */
	public static final String REWARDID = "rid";
	public static final String REWARDTYPE = "rtype";
	public static final String GRAINS = "grains";
	public static final String UDATA = "udata";
	public static final String LENGTH = "length";
	public static final String FWI = "fwi";
	public static final String USERINFO = "userInfo";
	public static final String FACENAME = "facename";
	public static final String GGID = "ggid";
	public static final String STARTIME = "startime";
	public static final String ENDTIME = "endtime";
	/**
	 * The key is "experience".
	 */
	public static final String USEREXP = "experience";
	public static final String MSGID = "msgid";
	public static final String ISBAG = "isbag";
	/**
	 * The key is "imagemid".
	 */
	public static final String SRCHD = "imagemid";
	public static final String AUTHOR = "author";
	public static final String ALLPRICE = "allprice";
	public static final String GGINFO = "ggInfo";
	public static final String HOURMAP = "hourMap";
	/**
	 * The key is "midlist", and LARGETYPELIST below is "largelist".
	 */
	public static final String MIDTYPELIST = "midlist";
	/**
	 * Holds "lcommentkey", while COMMENDKEY holds "commendkey". The spellings differ, so they are
	 * distinct keys.
	 */
	public static final String LCOMMENDKEY = "lcommentkey";
	public static final String RTYPE = "rtype";
	public static final String DESC = "desc";
	public static final String EXPIRETIME = "expiretime";
	public static final String WEIGHT = "weight";
	public static final String TOTALPAGE = "totalpage";
	public static final String FACEID = "faceid";
	public static final String FACEIDS = "faceids";
	public static final String CURRENTPAGE = "currentpage";
	public static final String OLDSCORE = "oldscore";
	public static final String STARTTIME = "starttime";
	public static final String ISBUY = "isbuy";
	public static final String RECHARGETIP = "rechargetip";
	public static final String CANMIX = "canmix";
	public static final String DATALIST = "datalist";
	public static final String TOPICID = "topicId";
	public static final String USERS = "users";
	public static final String AUTO = "auto";
	public static final String PUBTYPE = "pubType";
	public static final String CURRENTDAY = "currentday";
	public static final String PUBTIME = "pubtime";
	public static final String VERSION = "version";
	/**
	 * The level-intro keys are the short strings "level" and "r1" through "r4", and USERLEVELINTRO
	 * is "uli".
	 */
	public static final String LEVELINTRO_NAME = "level";
	public static final String LEVELINTRO_R1 = "r1";
	public static final String LEVELINTRO_R2 = "r2";
	public static final String LEVELINTRO_R3 = "r3";
	public static final String LEVELINTRO_R4 = "r4";
	public static final String USERLEVELINTRO = "uli";
	public static final String NICKNAME = "nickname";
	public static final String HOTCOMMENTLIST = "hotcommentlist";
	public static final String COMMENTLIST = "commentlist";
	public static final String PARENTID = "parentId";
	public static final String QQNAME = "qqname";
	public static final String QQBIND = "qqbind";
	public static final String CITY = "city";
	public static final String LINE = "line";
	public static final String START = "start";
	public static final String ITALIC = "italic";
	public static final String IMGID = "imgid";
	public static final String END = "end";
	public static final String HEADIMGID = "headimgid";
	public static final String IMGSRC = "imgsrc";
	/**
	 * DIRTIME and UPDATETIME both hold "updatetime", so they name the same field.
	 */
	public static final String DIRTIME = "updatetime";
	public static final String PICSRC = "picsrc";
	public static final String SOFTLIST = "softlist";
	public static final String RESIGNABLE = "resignable";
	public static final String INTRO = "intro";
	public static final String IFBUY = "ifbuy";
	public static final String VERTICAL = "vertical";
	public static final String RESIGNTIP = "resigntip";
	public static final String REVIEW = "review";
	public static final String ISABLE = "isable";
	/**
	 * RDETAIL and DETAIL are the same "detail" string. RAMOUNT is "amount".
	 */
	public static final String RDETAIL = "detail";
	public static final String RAMOUNT = "amount";
	public static final String PASS = "pass";
	public static final String PHONE = "phone";
	public static final String ISGOOD = "isGood";
	public static final String DESCRIPTION = "description";
	public static final String ISDOWN = "isdown";
	public static final String FUNID = "funid";
	public static final String PRICE = "price";
	public static final String ISHTML = "ishtml";
	public static final String UNITPRICE = "unitprice";
	public static final String ORIGINAL = "original";
	public static final String SPECIALACT = "specialact";
	public static final String SPECIALPRICE = "specialprice";
	public static final String SPECIALSAVE = "specialsave";
	public static final String SPECNAME = "specname";
	public static final String ID4 = "_id";
	public static final String NUM = "num";
	public static final String NUMBER = "number";
	public static final String COMMENDKEY = "commendkey";
	public static final String STATE = "state";
	public static final String KEYWORDS = "keywords";
	/**
	 * Differs from PUBTIME "pubtime" only by case.
	 */
	public static final String PUBTIME1 = "pubTime";
	public static final String SEARCHCOUNT = "searchcount";
	public static final String URL = "url";
	public static final String NEWNUM = "newnum";
	public static final String LARGETYPELIST = "largelist";
	public static final String NEWEST = "newest";
	public static final String STYLE = "style";
	public static final String RECLIST = "reclist";
	public static final String CSSCONTENT = "csscontent";
	public static final String CSSMODIFYTIME = "cssmodifytime";
	public static final String FLOOR = "floor";
	public static final String NEWESTNAME = "newestname";
	public static final String NEWESTID = "newestid";
	public static final String NEWESTTIME = "newesttime";
	public static final String SEX = "sex";
	public static final String DTYPE = "dtype";
	/**
	 * The key is "commentnewlist".
	 */
	public static final String COMMENTTYPE = "commentnewlist";
	public static final String UPDATETIME = "updatetime";
	public static final String SERVERTIME = "servertime";
	public static final String STATUS = "status";
	public static final String EDITOR = "editor";
	public static final String LEFT = "left";
	public static final String PACKAGENAME = "packagename";
	public static final String SCORE = "score";
	public static final String SOURCE = "source";
	public static final String SUBMITTIME = "submittime";
	public static final String SUMMARY = "summary";
	public static final String WIN = "win";

	/**
	 * Returns null, not an empty array, for an absent or JSON-null key, so callers must check
	 * before calling length(). A present value that is not an array throws JSONException.
	 */
	public static JSONArray getJSONArray(String key, JSONObject jsonObj)
			throws JSONException {
		return jsonObj.isNull(key) ? null : jsonObj.getJSONArray(key);
	}

	/**
	 * An absent or JSON-null key yields 0, which looks the same as a real 0. org.json's getInt
	 * also accepts a numeric string, so {"total":"20"} gives 20, while a non-numeric value throws.
	 */
	public static int getInt(String key, JSONObject jsonObj)
			throws JSONException {
		return jsonObj.isNull(key) ? 0 : jsonObj.getInt(key);
	}
	
	/**
	 * Same as the two-argument form but with a caller-chosen fallback, which lets a caller tell
	 * absence from a real 0. For example, getInt("flag", obj, -99) on {} returns -99.
	 */
	public static int getInt(String key, JSONObject jsonObj,int defualt)
			throws JSONException {
		return jsonObj.isNull(key) ? defualt : jsonObj.getInt(key);
	}

	/**
	 * Long read with a caller-chosen fallback. A value outside int range, such as 3000000000, fits
	 * here where getInt would not.
	 */
	public static long getLong(String key, JSONObject jsonObj, long defualt)
			throws JSONException {
		return jsonObj.isNull(key) ? defualt : jsonObj.getLong(key);
	}

	/**
	 * Absent or JSON-null gives 0L.
	 */
	public static long getLong(String key, JSONObject jsonObj)
			throws JSONException {
		return jsonObj.isNull(key) ? 0l : jsonObj.getLong(key);
	}

	/**
	 * Absent or JSON-null gives the empty string, so results can be used without a null check. A
	 * JSON null therefore comes back as "" rather than the text "null".
	 */
	public static String getString(String key, JSONObject jsonObj)
			throws JSONException {
		return jsonObj.isNull(key) ? "" : jsonObj.getString(key);
	}

	/**
	 * Reads as double and narrows to float, so precision beyond about seven significant digits is
	 * lost. For example, 16777217 becomes 16777216.0f.
	 */
	public static float getFloat(String key, JSONObject jsonObj)
			throws JSONException {
		return jsonObj.isNull(key) ? 0 : (float) jsonObj.getDouble(key);
	}

	/**
	 * Absent or JSON-null gives 0.0.
	 */
	public static double getDouble(String key, JSONObject jsonObj)
			throws JSONException {
		return jsonObj.isNull(key) ? 0 : jsonObj.getDouble(key);
	}

	/**
	 * Absent or null gives false. org.json's getBoolean also accepts the strings "true" and
	 * "false" in any case, but a number such as 1 throws.
	 */
	public static boolean getBoolean(String key, JSONObject jsonObj)
			throws JSONException {
		return jsonObj.isNull(key) ? false : jsonObj.getBoolean(key);
	}

	/**
	 * Hands the object to the BCImage constructor unchanged; no null or key check happens here.
	 */
	public static BCImage getBCImage(JSONObject jsonObj) throws JSONException {
		return new BCImage(jsonObj);
	}

	/**
	 * Needs a DCBase instance. The returned list is never null: it is empty when "blist" is absent
	 * or null, otherwise it holds one BookInfo per element in array order.
	 */
	public List<BookInfo> getBookList(JSONObject jsonObj) throws JSONException {
		List<BookInfo> jsonBookLists = new ArrayList<BookInfo>();
		if (!jsonObj.isNull("blist")) {
			// A present "blist" that is not an array throws JSONException here.
			JSONArray jsonArray = jsonObj.getJSONArray("blist");
			int size = jsonArray.length();
			for (int i = 0; i < size; i++) {
				// Each element must be a JSON object. A string or number element throws, and the
				// entries built so far are discarded.
				JSONObject tempObj = jsonArray.getJSONObject(i);
				BookInfo bookInfo = new BookInfo(tempObj);
				jsonBookLists.add(bookInfo);
			}
		}
		return jsonBookLists;
	}


}
