/*
 * Holds the startup configuration the client works from: service URLs with built-in defaults,
 * statistics switches, logo and search-hot-word data, and verification-code message templates,
 * mostly as getter/setter pairs on each instance. Two values are also kept in a private
 * SharedPreferences file held in a static field shared by all instances: the app switch, and the
 * rank-tab list stored as a JSON array of title/pty objects. InitCache must run once with a
 * Context before getAppOnOff or setAppOnOff, which use that file directly. The rank-tab methods
 * skip storage while it is unset. The rank-tab list is itself static, so every instance and caller
 * sees the same list.
 */
package com.norrobex.protocol.control.otherControl;

import android.content.Context;
import android.content.SharedPreferences;
import android.graphics.Bitmap;

import com.norrobex.protocol.control.IControl;
import com.norrobex.protocol.data.RankTabInfo;
import com.norrobex.protocol.data.StartLogoInfo;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class StartGetData implements IControl {
	/**
	 * Backing store for the app switch and rank tabs. Because it is static, one file serves every
	 * instance.
	 */
	private static SharedPreferences sp = null;
	/**
	 * Name of the preferences file, opened in private mode by InitCache.
	 */
	private static  String SP_KEY = "NORROBEX_START_DATA";
	/**
	 * Key under which setRankTabs stores the tab list as a JSON string and getRankTabs reads it
	 * back.
	 */
	private static final String NAME_RANK_TAB = "rankTab";
	/**
	 * Key for the persisted int behind getAppOnOff and setAppOnOff.
	 */
	private static final String LOCAL_APP_SWITCH = "local_app_switch";
	public static void InitCache(Context context)
	{
		// The null check makes repeated calls harmless: the first Context opens the file and later
		// ones are ignored.
		if(sp == null) sp = context.getSharedPreferences(SP_KEY, Context.MODE_PRIVATE);
	}
	
	private String dataType;
	private String serverTime;//服务器时间
	private String currentMnStr;//当前账期
	private String nextMnStr;//下个月账期
	private String logoStarttime;//特殊logo开始时间
	private String logoEndtime;//特殊logo结束时间
	private Bitmap specialLogo;//特殊logo
	/**
	 * Stays null until setServerList or the first addServer call.
	 */
	private List<String> serverList;//可用server列表
	private String getPhoneNumUrl;
	/**
	 * These URL defaults stay in force unless the matching setter replaces them.
	 */
	private String forgetPWUrl = "http://passport.example/xuan/forgetpass.aspx";//忘记密码地址
	private String protectPWUrl = "http://passport.example/xuan/protectchange.aspx";//修改密码地址
	private String bindPhoneChinaMobile;//中国移动绑定手机号码json地址
	private String bindPhoneChinaUnicom;//中国联通绑定手机号码json地址
	private String bindPhoneChinaTelecom;//中国电信绑定手机号码json地址
	private String regUrl = "http://passport.example/JsonApi/Reg.aspx"; // 注册地址
	private String loginUrl = "http://passport.example/JsonApi/Login.aspx"; // 登陆地址
	private String authCodeUrl = "http://passport.example/Vacode.aspx"; // 获取验证码地址
	private String checkUserExists = "http://passport.example/JsonApi/UserExists.aspx"; // 检查用户是否存在地址
	private String changePwdUrl = "http://passport.example/JsonApi/PassChange.aspx";//获取修改密码的地址
	private String newEpayUrl = "http://pay.example/newfeeserver/webcontent/html/index.jsp";//新的充值地址
	private String bindQQUrl = "http://passport.example/JsonApi/Ref.aspx";
	private String smsCodeCheck = "http://passport.example/JsonApi/SMS_Check.aspx";
	private String smsDownCodeUrl = "http://passport.example/JsonApi/SMS_Down.aspx";//返回验证码的
	private String aliPayOrderUrl = "http://paygateway.example/PayServer/interface/alipay/sdk.jsp";//返回支付宝订单信息 
	private String mobileMMUrl = "http://paygateway.example/PayServer/interface/payplatform/norrobex/android/mm/notify.jsp";
	private String cartoonPayList = "http://paygateway.example/PayServer/interface/payplatform/norrobex/android/easyrecharge/getValidInfo.jsp";
	/**
	 * Starts as an empty list rather than null, so it can be iterated before any setter runs.
	 */
	private List<String> searchKeys = new ArrayList<String>();//搜索热词
	private String searchKeysTime;//搜索热词到期时间
	private String versionUpdateCycle;//版本检测周期
	private String tipAfterRegistSucc;//注册成功后提示信息
	private String actionOnTipAfterRegistSucc;//注册成功后提示动作
	/**
	 * Null until setStartLogoInfo is called.
	 */
	private StartLogoInfo startLogoInfo = null;// 启动广告
	/**
	 * Both hot-word values stay at -1 until their setters run.
	 */
	private int srchHotWordVersion = -1;
	private int srchHotWordMods = -1;
	private String packageName = "jb.activity.mbook";
	/**
	 * Fallback for getAppOnOff when nothing is stored yet; once setAppOnOff has run in any
	 * instance, the stored value wins.
	 */
	private int appOnOff = 0;
	private String superRecomText;//超级推荐文字
	private boolean statisUserBehavior = true;//使用行为统计开关
	private boolean statisPerformance = true;//性能统计开关
	private boolean statisError = true;//错误统计开关
	private boolean statisDeep = true;//深度统计开关
	private int msgCount;//收件箱消息个数
	/**
	 * Static and shared: getRankTabs fills this same list and returns it, so changes a caller
	 * makes to the returned list are seen everywhere.
	 */
	private static List<RankTabInfo> rankTabs = new ArrayList<RankTabInfo>();//排行榜标签
	private int  versionUpdateFlag;//版本强制升级flag
	private boolean isShowReadEndingRec = false;//是否显示读后续看推荐广告
	private boolean isUseMobileCode = true;
	//微信支付需要的数据
	private String wxAppId = "";
	private String wxAppKey = "";
	private String wxPartnerId = "";
	//取回验证码后需要的参数 
	private String codeContentChinaMobile = "【示例科技】尊敬的用户你好，这是你的验证码[0-9][0-9][0-9][0-9][0-9][0-9]，有效期是20分钟，请尽快输入验证码!";
	private String codeContentChinaUnicom = "【示例科技】尊敬的用户你好，这是你的验证码[0-9][0-9][0-9][0-9][0-9][0-9]，有效期是20分钟，请尽快输入验证码!";
	private String codeContentChinaTelecom = "【示例科技】尊敬的用户你好，这是你的验证码[0-9][0-9][0-9][0-9][0-9][0-9]，有效期是20分钟，请尽快输入验证码!";
	/**
	 * Matches exactly six consecutive digits, for example the 482913 inside a received message.
	 */
	private String codeRegex = "[0-9][0-9][0-9][0-9][0-9][0-9]";
	
	public String getDataType() {
		return dataType;
	}
	public void setDataType(String dataType) {
		this.dataType = dataType;
	}
	public String getServerTime() {
		return serverTime;
	}
	public void setServerTime(String serverTime) {
		this.serverTime = serverTime;
	}
	public String getCurrentMnStr() {
		return currentMnStr;
	}
	public void setCurrentMnStr(String currentMnStr) {
		this.currentMnStr = currentMnStr;
	}
	public String getNextMnStr() {
		return nextMnStr;
	}
	public void setNextMnStr(String nextMnStr) {
		this.nextMnStr = nextMnStr;
	}
	public String getLogoStarttime() {
		return logoStarttime;
	}
	public void setLogoStarttime(String logoStarttime) {
		this.logoStarttime = logoStarttime;
	}
	public String getLogoEndtime() {
		return logoEndtime;
	}
	public void setLogoEndtime(String logoEndtime) {
		this.logoEndtime = logoEndtime;
	}
	public Bitmap getSpecialLogo() {
		return specialLogo;
	}
	public void setSpecialLogo(Bitmap specialLogo) {
		this.specialLogo = specialLogo;
	}
	public List<String> getServerList() {
		return serverList;
	}
	public void setServerList(List<String> serverList) {
		this.serverList = serverList;
	}
	/**
	 * Creates the list on first use, so servers can be appended without a prior setServerList;
	 * duplicates are kept.
	 */
	public void addServer(String server){
		if(serverList==null){
			serverList = new ArrayList<String>();
		}
		serverList.add(server);
	}
	public String getPhoneNumUrl() {
		return getPhoneNumUrl;
	}
	public void setPhoneNumUrl(String getPhoneNumUrl) {
		this.getPhoneNumUrl = getPhoneNumUrl;
	}
	public String getForgetPWUrl() {
		return forgetPWUrl;
	}
	public void setForgetPWUrl(String forgetPWUrl) {
		this.forgetPWUrl = forgetPWUrl;
	}
	public String getProtectPWUrl() {
		return protectPWUrl;
	}
	public void setProtectPWUrl(String protectPWUrl) {
		this.protectPWUrl = protectPWUrl;
	}
	public String getBindPhoneChinaMobile() {
		return bindPhoneChinaMobile;
	}
	public void setBindPhoneChinaMobile(String bindPhoneChinaMobile) {
		this.bindPhoneChinaMobile = bindPhoneChinaMobile;
	}
	public String getBindPhoneChinaUnicom() {
		return bindPhoneChinaUnicom;
	}
	public void setBindPhoneChinaUnicom(String bindPhoneChinaUnicom) {
		this.bindPhoneChinaUnicom = bindPhoneChinaUnicom;
	}
	public String getBindPhoneChinaTelecom(){
		return bindPhoneChinaTelecom;
	}
	public void setBindPhoneChinaTelecom(String bindPhoneChinaTelecom){
		this.bindPhoneChinaTelecom = bindPhoneChinaTelecom;
	}
	public String getRegUrl() {
		return regUrl;
	}
	public void setRegUrl(String regUrl) {
		this.regUrl = regUrl;
	}
	public String getLoginUrl() {
		return loginUrl;
	}
	public void setLoginUrl(String loginUrl) {
		this.loginUrl = loginUrl;
	}
	public String getAuthCodeUrl() {
		return authCodeUrl;
	}
	public void setAuthCodeUrl(String authCodeUrl) {
		this.authCodeUrl = authCodeUrl;
	}
	public String getCheckUserExists() {
		return checkUserExists;
	}
	public void setCheckUserExists(String checkUserExists) {
		this.checkUserExists = checkUserExists;
	}
	public String getChangePwdUrl() {
		return changePwdUrl;
	}
	public void setChangePwdUrl(String changePwdUrl) {
		this.changePwdUrl = changePwdUrl;
	}
	public String getNewEpayUrl(){
		return newEpayUrl;
	}
	public void setNewEpayUrl(String newEpayUrl){
		this.newEpayUrl = newEpayUrl;
	}
	public String getBindQQUrl() {
		return bindQQUrl;
	}
	public void setBindQQUrl(String qqUrl) {
		this.bindQQUrl = qqUrl;
	}
	public String getSmsCodeCheck() {
		return smsCodeCheck;
	}
	public void setSmsCodeCheck(String smsCodeCheck) {
		this.smsCodeCheck = smsCodeCheck;
	}
	public String getSmsDownCodeUrl() {
		return smsDownCodeUrl;
	}
	public void setSmsDownCodeUrl(String smsDownCodeUrl) {
		this.smsDownCodeUrl = smsDownCodeUrl;
	}
	public String getAliPayOrderUrl() {
		return aliPayOrderUrl;
	}
	public void setAliPayOrderUrl(String aliPayOrderUrl) {
		this.aliPayOrderUrl = aliPayOrderUrl;
	}
	public String getCartoonPayList() {
		return cartoonPayList;
	}
	public void setCartoonPayList(String cartoonPayList) {
		this.cartoonPayList = cartoonPayList;
	}
	public List<String> getSearchKeys() {
		return searchKeys;
	}
	public void setSearchKeys(List<String> searchKeys) {
		this.searchKeys = searchKeys;
	}
	public String getSearchKeysTime() {
		return searchKeysTime;
	}
	public void setSearchKeysTime(String searchKeysTime) {
		this.searchKeysTime = searchKeysTime;
	}
	public String getVersionUpdateCycle() {
		return versionUpdateCycle;
	}
	public void setVersionUpdateCycle(String versionUpdateCycle) {
		this.versionUpdateCycle = versionUpdateCycle;
	}
	public String getTipAfterRegistSucc() {
		return tipAfterRegistSucc;
	}
	public void setTipAfterRegistSucc(String tipAfterRegistSucc) {
		this.tipAfterRegistSucc = tipAfterRegistSucc;
	}
	public String getActionOnTipAfterRegistSucc() {
		return actionOnTipAfterRegistSucc;
	}
	public void setActionOnTipAfterRegistSucc(String actionOnTipAfterRegistSucc) {
		this.actionOnTipAfterRegistSucc = actionOnTipAfterRegistSucc;
	}
	public int getSrchHotWordVersion() {
		return srchHotWordVersion;
	}
	public void setSrchHotWordVersion(int srchHotWordVersion) {
		this.srchHotWordVersion = srchHotWordVersion;
	}
	public int getSrchHotWordMods() {
		return srchHotWordMods;
	}
	public void setSrchHotWordMods(int srchHotWordMods) {
		this.srchHotWordMods = srchHotWordMods;
	}
	public StartLogoInfo getStartLogoInfo() {
		return startLogoInfo;
	}
	public void setStartLogoInfo(StartLogoInfo startLogoInfo) {
		this.startLogoInfo = startLogoInfo;
	}
	public String getPackageName(){
		return packageName;
	}
	public void setPackageName(String packageName){
		this.packageName = packageName;
	}
	/**
	 * Reads the persisted value, falling back to the in-memory field (0 by default) when the key
	 * is absent. InitCache must have run first, since sp is dereferenced here.
	 */
	public int getAppOnOff() {
		return sp.getInt(LOCAL_APP_SWITCH, appOnOff);
	}
	/**
	 * Updates the field and writes the value synchronously with commit, so a later getAppOnOff on
	 * any instance returns it. This also requires InitCache first.
	 */
	public void setAppOnOff(int appOnOff) {
		this.appOnOff = appOnOff;
		sp.edit().putInt(LOCAL_APP_SWITCH, appOnOff).commit();
	}
	public String getSuperRecomText() {
		return superRecomText;
	}
	public void setSuperRecomText(String superRecomText) {
		this.superRecomText = superRecomText;
	}
	public boolean isStatisUserBehavior() {
		return statisUserBehavior;
	}
	public void setStatisUserBehavior(boolean statisUserBehavior) {
		this.statisUserBehavior = statisUserBehavior;
	}
	public boolean isStatisPerformance() {
		return statisPerformance;
	}
	public void setStatisPerformance(boolean statisPerformance) {
		this.statisPerformance = statisPerformance;
	}
	public boolean isStatisError() {
		return statisError;
	}
	public void setStatisError(boolean statisError) {
		this.statisError = statisError;
	}
	public boolean isStatisDeep() {
		return statisDeep;
	}
	public void setStatisDeep(boolean statisDeep) {
		this.statisDeep = statisDeep;
	}
	/**
	 * Returns the constant -1 whatever the fields hold.
	 */
	@Override
	public int getType() {
		return -1;
	}
	/**
	 * Returns the shared list, filling it only when it is empty. It first loads the stored JSON
	 * array; if that yields nothing, it adds four built-in tabs with pty values 1 to 4.
	 */
	public static List<RankTabInfo> getRankTabs() {
		// Recreates the list if the static field has become null.
		if(rankTabs==null)
			rankTabs=new ArrayList<RankTabInfo>();
		if(rankTabs.size()==0)
		{
			// Without InitCache there is nothing to read, so only the built-in tabs apply.
			if(sp != null)
			{
				String strRank = sp.getString(NAME_RANK_TAB, null);
				if(strRank != null)
				{
					// A bad element stops parsing, but tabs already added stay. For example, a
					// stored array of three whose third entry lacks pty yields two tabs and no
					// defaults.
					try
					{
						JSONArray jsonArray = new JSONArray(strRank);
						for (int i = 0; i < jsonArray.length(); i++)
						{
							JSONObject jsonObj = jsonArray.getJSONObject(i);
							String stitle= jsonObj.getString("title");
							int pty = jsonObj.getInt("pty");
							rankTabs.add(new RankTabInfo(stitle, pty));
						}
					}
					catch(JSONException e)
					{
						e.printStackTrace();
					}
				}
			}
			
			// Reached when storage is unset, holds no key, or failed before producing any tab.
			if(rankTabs.size() == 0)
			{
				rankTabs.add(new RankTabInfo("最新", 1));
				rankTabs.add(new RankTabInfo("最热", 2));
				rankTabs.add(new RankTabInfo("男生", 3));
				rankTabs.add(new RankTabInfo("女生", 4));
			}
		}
		return rankTabs;
	}
	/**
	 * Replaces the shared list even when it is empty, but persists only a non-empty list and only
	 * with storage open. An empty list therefore leaves the earlier stored tabs in place, and the
	 * next getRankTabs loads them into this same list.
	 */
	public static void setRankTabs(List<RankTabInfo> rankTabs) {
		StartGetData.rankTabs = rankTabs;
		if(sp != null && rankTabs.size() > 0)
		{
			JSONArray rankTabsJson = new JSONArray();
			for(int j = 0; j < rankTabs.size(); j++)
			{
				RankTabInfo tabInfo = rankTabs.get(j);
				// A tab whose fields cannot be put is left out, while the rest are still written.
				try
				{
					JSONObject obj = new JSONObject();
					obj.put("title", tabInfo.getTitle());
					obj.put("pty", tabInfo.getPty());
					rankTabsJson.put(obj);
				}
				catch(JSONException e)
				{
					e.printStackTrace();
				}
			}
			// Writes the whole array synchronously, replacing any earlier stored tabs; getRankTabs
			// reads back the same title and pty keys.
			sp.edit().putString(NAME_RANK_TAB, rankTabsJson.toString()).commit();
		}
	}
	public int getMsgCount() {
		return msgCount;
	}
	public void setMsgCount(int msgCount) {
		this.msgCount = msgCount;
	}
	public int getVersionUpdateFlag() {
		return versionUpdateFlag;
	}
	public void setVersionUpdateFlag(int versionUpdateFlag) {
		this.versionUpdateFlag = versionUpdateFlag;
	}
	public String getMobileMMUrl() {
		return mobileMMUrl;
	}
	public void setMobileMMUrl(String mobileMMUrl) {
		this.mobileMMUrl = mobileMMUrl;
	}
	public boolean isShowReadEndingRec() {
		return isShowReadEndingRec;
	}
	public void setShowReadEndingRec(boolean isShowReadEndingRec) {
		this.isShowReadEndingRec = isShowReadEndingRec;
	}
	public boolean isUseMobileCode() {
		return isUseMobileCode;
	}
	public void setUseMobileCode(boolean isUseMobileCode) {
		this.isUseMobileCode = isUseMobileCode;
	}
	public String getWxAppId() {
		return wxAppId;
	}
	public void setWxAppId(String wxAppId) {
		this.wxAppId = wxAppId;
	}
	public String getWxAppKey() {
		return wxAppKey;
	}
	public void setWxAppKey(String wxAppKey) {
		this.wxAppKey = wxAppKey;
	}
	public String getWxPartnerId() {
		return wxPartnerId;
	}
	public void setWxPartnerId(String wxPartnerId) {
		this.wxPartnerId = wxPartnerId;
	}
	public String getCodeRegex() {
		return codeRegex;
	}
	public void setCodeRegex(String codeRegex) {
		this.codeRegex = codeRegex;
	}
	public String getCodeContentChinaMobile() {
		return codeContentChinaMobile;
	}
	public void setCodeContentChinaMobile(String codeContentChinaMobile) {
		this.codeContentChinaMobile = codeContentChinaMobile;
	}
	public String getCodeContentChinaUnicom() {
		return codeContentChinaUnicom;
	}
	public void setCodeContentChinaUnicom(String codeContentChinaUnicom) {
		this.codeContentChinaUnicom = codeContentChinaUnicom;
	}
	public String getCodeContentChinaTelecom() {
		return codeContentChinaTelecom;
	}
	public void setCodeContentChinaTelecom(String codeContentChinaTelecom) {
		this.codeContentChinaTelecom = codeContentChinaTelecom;
	}

	
	
}
