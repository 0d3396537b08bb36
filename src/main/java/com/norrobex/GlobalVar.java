/*
 * Holds process-wide settings and state as static fields: account, payment and search state,
 * storage paths, display and reading-layout values. init reads the version, product type, HTML
 * flag and install channel once, guarded by isInit. The reading-layout setters write each value
 * both here and into GlobalValue and CRDisplay. They must run before setWebCanShowW and
 * setWebCanShowH, which derive the usable text area from those values. A few private fields are
 * reached only through accessors. Those accessors filter the user id, turn show switches into
 * booleans, and read-and-clear the current cover id.
 */
package com.norrobex;

import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.os.Environment;

import com.norrobex.protocol.control.dataControl.DCAccountSelectList;
import com.norrobex.protocol.control.otherControl.StartGetData;
import com.norrobex.util.LogExt;
import com.norrobex.util.PageBussinessTool;
import com.norrobex.util.SystemTool;
import com.jb.book.util.CRDisplay;
import com.jb.book.util.GlobalValue;

import java.util.ArrayList;
import java.util.List;

public class GlobalVar
{
	public static String version; 		//版本
	public static String versionCode; //版本号
	public static String alipay_UserId = ""; //支付宝支付服务用户id 
	public static String alipay_authCode = "";//支付宝认证	
	public static String alipay_appId = "";// 支付宝合作者id	
	public static String alipay_version = ""; //支付宝支付安全支付服务版本号
	public static String alipay_ClientVersion = ""; //支付宝支付控件版本号
	public static String alipay_source = ""; //支付宝支付来源
	public static boolean bForAlipay = false;      //支付宝支付需要
	public static boolean isUserLocalIp = false; 
	public static final boolean isShowEditIPDialog = false;
	public static boolean log2SdCard = false;
	public static final String locaRootPath = "/ZeroReader"; // 零阅根目录
	public static String http_prex = "http://";  // http前缀
	/**
	 * Read once at class load from the system property norrobex.host, with a default built from
	 * http_prex; changing http_prex later does not change host.
	 */
	public static String host = System.getProperty("norrobex.host", http_prex + "books.example:8060"); //零阅请求地址
	public static final String CODE_REF   = "ref"; //来源标识代码
	public static final String BOOK_DIR_FLAG = "/book60/auto?";
	/**
	 * 001 is an octal literal in Java and equals 1; GO_PRO_ID below works the same way.
	 */
	public static final int CSID = 001;
	public static final int CANVAS_MODE_PORTRAIT = 0;//默认为纵屏
	public static final int CANVAS_MODE_LANDSCAPE = 1;//横屏
	public static final String PAGE_MODE_HORIZONTAL = "水平滑屏";
	public static final String PAGE_MODE_VERTICAL = "上下滑屏";
	public static final String PAGE_MODE_3D = "仿真翻页";
	public static final int FT_USER_FRID = 1193;
	public static final int GO_PRO_ID = 001; //GO专区的ID
	public static final int PHONE_REG_SMSFID = 3; //手机注册短信
	public static final int PHONE_REPWD_SMSFID = 5; //手机修改密码验证短信
	public static final int PHONE_LOGIN_SMSFID =19; 	 //免密码登录
	public static final int pro_ID = 128;
	public static  int  bsShowType; //接口类型
	/**
	 * 下载、断点下载缓存文件所放的目录
	 */
	public static final String cachePath = Environment.getExternalStorageDirectory() + "/ZeroReader/cache/"; 
	// Log所放的目录
	public static final String logPath = Environment.getExternalStorageDirectory() + "/ZeroReader/log/"; 
	// file目录
	public static final String filePath = Environment.getExternalStorageDirectory() + "/ZeroReader/file/";
	// 字体文件侧放目录
	public static final String typeFacePath = "/ZeroReader/Typeface/";
	// 图片侧放目录
	public static final String picturePath = "/ZeroReader/picture/";
	public static final String softPath = "/ZeroReader/app/"; // APK
	/**
	 * 皮肤色调识别配置路径
	 */
	public static final String CSS_FILER = "/css/";

	public static final String CSS_LISTFILENAME = "csslist.txt";

	public static final int IMGID = 1232323;

	public static final int UPDATETEXTID = 1232324;

	public static final int UPDATETIMEID = 1232325;
	
	// 本地书更换封面目录
	public static final String bookCoverPath = Environment.getExternalStorageDirectory() + "/ZeroReader/BookCover/";
	// 网络封面所在目录
	public static final String coverPathNet =Environment.getExternalStorageDirectory() + "/ZeroReader/NetRead/covers/"; // 网络封面所在目录
	// java插件所在目录
	public static final String pluginPath = "/ZeroReader/plugin/";
	// java插件运行过程中优化生成的文件所放的目录
	public static final String pluginDexPath = "/ZeroReader/plugin/dex";
	
	public static final int LOCALTYPE = 0; //标识本地书
	public static final int NETTYPE = 1; //标识网络书
	
	//软件版本   src：零阅自有书城   det： 搜索书城
	public final static  String PRODUCT_TYPE_SRC= "src";// 切换到搜索书城时，在Manifest中修改
	public final static  String pver= "5";// 软件版本
/*******************************************GO版本信息*************************************************/
	
	public static  DCAccountSelectList dcAccountSelectList = null; //个人中心管理对象
	/**
	 * Private, so it can be written only through setGGNum, which allows only integer text.
	 */
	private static String ggNum = ""; //用户ID
	public static  String phoneNum = ""; //用户电话号吗
	public static  String SID = "";  //用户sid
	public static  String password = ""; //用户密码
	public static  String rememberPW = "";
	public static  String showAccount = "";
	public static boolean bNewUser = false; //是否新用户
	public static  boolean bBundling = false; //是否手机绑定
	public static  String ggToken = "";
	public static  List<Integer> monthlyBookID = null;
	public static  String nickName = ""; //用户昵称
	public static  String VPS = "";
	
	public static  String macAdr = null; //用户登录后返回的帐号
	public static  String KA = "";  //手机注册返回的唯一标识码 
	public static  String imsi;
	
	public static String PROCESS_NAME="";
	private static String productType = "";
	private static boolean isHtmlEnabled=false;
	
	/******** operator **********/
	public static String channel = "";
	public static int networkOperator = -1;

	/**
	 * 是否首次登陆
	 */
	public static boolean isFirstUser = false;
	/**
	 * 是否更新登陆
	 */
	public static boolean isUpdateUser = false;
	/**
	 * 是否首次登陆账户中心
	 */
	public static boolean isFirstPersonCenterLogin = false;
	
	/**
	 * 是否首页出现弹出框广告 0未出现，1已出现
	 */
	public static int isShowRegistPop = 0;
	
	public static List<String> searchKeys = new ArrayList<String>();//推荐搜索
	/**
	 * Two slots, each starting as an empty string.
	 */
	public static String[] searchRecords =new String[]{"",""};
	public static int srchHotWordVersion = -1; //搜索热词版本
	public static int srchHotWordMods = -1; // 搜索热词格式
	public static String superRecomText;
	
	public static float moreTextSize = 13; //客户端所处理每个按钮的文字
	public static int moreItemHeight = 40; //客户端所处理每个按钮的高度
	public static int muluUpdateToRightMargin = 8;// 目录（最新）文字到右边的宽度
	public static int muluUpdateToLeftMargin = 20;//目录（最新）文字到黑块的宽度
	public static float muluUpdateToTextSize = (float) 12.5;// 目录（最新）文字大小
	public static float muluUpdateTimeTextSize = (float) 10;// 目录（最新）时间大小
	public static int muluUpdateTimeToLeftMargin = 50;// 目录（最新）时间到瞩左边的宽度
	public static int automaticLoadMore = 1;// 是否自动加载 n页之后全部加载 1 否 2 是
	public static int movement = 1; //摇一摇功能
	public static int preDownLoadNum = 3;//自动预先下载功能 1:关闭 ，其他用户列表ID [";分隔（1;5;20）]；
	public static int isShowImage = 1;// 是否显示图片 1;显示 2：不显示
	public static int bgLightTypeNight = 23;//夜间颜色
	public static boolean isSystemLight = true; //系统亮度 
	public static boolean isImei = true;//是否传IMEI号
	public static boolean volumeSwitch;


	/** 免费看小说顶导航按钮*/
	private static    int switch_show_bookshelf = 1;		// 1显示
	private static    int switch_show_account = 1;		// 1显示
	private static    int switch_show_free_get = 1;		// 1显示
	private static  String curBookCoverImgSrc = "";	// 当前活跃书籍封面图片的唯一标识

	public static int isTipNewUser= 0; //判断是否新手引导

	//默认显示的边距数据定义          
	public  static  int  ocWebFontSize=27;
	public  static  int  showDISup=60;
	public  static  int  showDISdown=49;
	public  static  int  showDISleft=28;
	public  static  int  showDISright=28;
	public  static  byte pageFootFontSize=(byte) 17;
	public  static  byte webFontSize=(byte)27;
	public  static  int  webFontSpace=9;
	public  static  int  skinSetting=2; //皮肤设定，默认为普通主题
	public  static  int keepScreenOn = 1;//屏幕常亮模式 -1为不设置,1屏幕常亮,2默认
	/**
	 * Assigning this directly leaves GlobalValue.currFlipStyle unchanged; setFlipPageMode updates
	 * both.
	 */
	public static  String pageMode = PAGE_MODE_3D; //翻页模式
	public static  int canvasMode = CANVAS_MODE_PORTRAIT; //屏幕模式，则默认为0竖屏
	public static int bgLightType = 40;//背景模式
	public static float  canvasScale; //获得屏幕根据新分辨率与设计屏分辩率比例
	public static float  canvasScaleHeight;
	public static int specialPhone = 0; //0表示正常,1-4标识缩小,-1-4标识放大,
	/**
	 * Created at class load, so it is never null unless replaced.
	 */
	public static StartGetData startData = new StartGetData();
	public static boolean isHadAddShortcut = false; //是否已经创建桌面快捷方式
	public static boolean isFullScreen = false; //是否全屏，默认为非全屏
	public static int ps = 1;
	public static String changeKeywordUrl = "http://passport.example/JsonApi/PassChange.aspx";   //修改密码
	/**go**/
	public static String goId = ""; //手机返回的go用户Id
	public static long goAccountId = 0L; //go账户的Id
	/**go**/
	public static boolean isPreVersion = false;//是否无线网的体验版
	
	/**
	 * Needs a Context that can reach the package manager and assets.
	 */
	public static void init(Context context)
	{
		// isInit makes later calls return without doing anything, so version, product type and
		// channel reflect the first call only.
		if (!isInit)
		{
			try
			{
				PackageManager  PM = context.getPackageManager();
				ApplicationInfo appInfo = PM.getApplicationInfo(context.getPackageName(),
						PackageManager. GET_META_DATA);
				PackageInfo info= PM.getPackageInfo(context.getPackageName(), 0);
				Bundle metaData = appInfo.metaData;
				version = info.versionName ;
				versionCode = info.versionCode + "";
				
				if( metaData != null ){
					// A missing ProductType key gives null here. A missing isHtmlEnabled key reads
					// as 0, which makes the flag false.
					setProductType(metaData.getString("ProductType"));
					isHtmlEnabled = metaData.getInt("isHtmlEnabled")==1;
				}
			} catch (PackageManager.NameNotFoundException e) {
				// On this failure only productType is set to "src"; version stays null if the
				// lookup failed before assigning it.
				setProductType(PRODUCT_TYPE_SRC); // 如发生异常则试作是零阅
				e.printStackTrace();
			}
			
			///////////////////////安装包渠道号////////////////////////////////////////////
			channel = PageBussinessTool.getCodeValueFromUrl(SystemTool.getAssetsFileString(context, "channel.txt"), "channel");
			
			// The channel extracted just above comes from the channel.txt asset and is read even
			// when the package lookup failed, since it sits outside the try.
			LogExt.d("GlobalVar init",channel);
			///////////////////////渠道号////////////////////////////////////////////

			isInit=true;
		}
	}
	
	
	public static String getGGNum() {
		return ggNum;
	}


	/**
	 * Null, non-numeric or out-of-range input stores "". For example, "12345" is kept, but "abc"
	 * or "99999999999", which is past the int limit, makes parseInt throw and becomes "".
	 */
	public static void setGGNum(String ggNum) {
		try {
			Integer.parseInt(ggNum) ;
		} catch (Exception e) {
			ggNum = "";
		}
		
		GlobalVar.ggNum = ggNum;
	}


	public static int getSelfMsgCount() {
		return selfMsgCount;
	}


	public static void setSelfMsgCount(int selfMsgCount) {
		GlobalVar.selfMsgCount = selfMsgCount;
	}


	/**
	 * Declared below init; static fields are initialised before any method runs, so the order does
	 * not matter.
	 */
	private static boolean isInit = false;
	private static int selfMsgCount = 0;


	/**
	 * Only the value 1 makes isShowAccount return true; any other number hides the button. The two
	 * setters below work the same way.
	 */
	public static void setAccountShow(int show) {
		switch_show_account = show;
	}

	public static void setBookshelfShow(int show) {
		switch_show_bookshelf = show;
	}

	public static void setFreeGetBtnShow(int show) {
		switch_show_free_get = show;
	}

	public static boolean isShowAccount() {
		return switch_show_account == 1;
	}

	public static boolean isShowBookshelf() {
		return switch_show_bookshelf == 1;
	}

	public static boolean isShowFreeGetBtn() {
		return switch_show_free_get == 1;
	}


	/**
	 * Read-and-clear: returns the stored id and resets it, so a second call returns "" until
	 * setCurBookCoverImgSrc runs again.
	 */
	public static String removeCurBookCoverImgSrc() {
		String imgSrc = curBookCoverImgSrc;
		curBookCoverImgSrc = "";
		return imgSrc;
	}

	public static void setCurBookCoverImgSrc(String curBookCoverImgID) {
		curBookCoverImgSrc = curBookCoverImgID;
	}
	
	/**
	 * 设置文本文件的字体大小
	 * @param dis
	 */
	public static void setWebTextSize(int dis)
	{
		// The byte copy wraps above 127; for example, 200 is stored as -56 here, while GlobalValue
		// keeps 200.
		GlobalValue.textSize = dis;
		webFontSize = (byte) dis;
	}
	
	public static void setDIUp(int dis)
	{
		// Each margin setter keeps the GlobalVar and GlobalValue copies equal; setWebCanShowW and
		// setWebCanShowH read the GlobalVar copies.
		showDISup = dis;
		GlobalValue.showDISup = dis;
	}
	
	public static void setDIDown(int dis)
	{
		showDISdown = dis;
		GlobalValue.showDISdown = dis;
	}
	
	public static void setDILeft(int dis)
	{
		showDISleft = dis;
		GlobalValue.showDISleft = dis;
	}
	
	public static void setDIRight(int dis)
	{
		showDISright = dis;
		GlobalValue.showDISright = dis;
	}
	
	public static void setFootFontSize(int size)
	{
		pageFootFontSize = (byte) size;
		// Same wrap-around as webFontSize: sizes above 127 become negative in the byte copy.
		GlobalValue.mPageFootFontSize = size;
	}
	
	public static void setBottomInfoY(int dis)
	{
		GlobalValue.mBottomInfoY = dis;
	}

	public static void initBatteryMeasurement(float scale)
	{
		// Each call multiplies the current values, so a second call scales again. For example,
		// width 20 at scale 1.5 becomes 30, then 45.
		GlobalValue.mBatteryW = (int)(GlobalValue.mBatteryW * scale);
		GlobalValue.mBatteryH = (int) (GlobalValue.mBatteryH * scale);
		GlobalValue.mBatteryLineW = (int) (GlobalValue.mBatteryLineW * scale);
		
		// Truncation can reach 0; for example, 3 × 0.3 = 0.9 becomes 0. These checks raise any
		// zero to 1.
		if (GlobalValue.mBatteryW == 0)
			GlobalValue.mBatteryW = 1;
		
		if (GlobalValue.mBatteryH == 0)
			GlobalValue.mBatteryH = 1;
		
		if (GlobalValue.mBatteryLineW == 0)
			GlobalValue.mBatteryLineW = 1;
		
	}
	
	public static void setCRDisplayW(int dis)
	{
		CRDisplay.crdisplayW= dis;
	}
	
	public static void setCRDisplayH(int dis)
	{
		CRDisplay.crdisplayH= dis;
	}
	
	public static void setWebCanShowW()
	{
		// Needs setCRDisplayW and the left and right margins set first; for example, 720 − 28 − 28
		// = 664.
		GlobalValue.webCanShowW = CRDisplay.crdisplayW- showDISleft- showDISright;
	}
	
	public static void setWebCanShowH()
	{
		// Needs setCRDisplayH and the top and bottom margins set first; for example, 1280 − 60 −
		// 49 = 1171.
		GlobalValue.webCanShowH= CRDisplay.crdisplayH-showDISup-showDISdown;
	}
	
	public static void setRateXPos(int dis)
	{
		GlobalValue.mRateXPos = dis;
	}
	
	public static void setTitleXPos(int dis)
	{
		GlobalValue.mTitleXPos = dis;
	}	
	
	/**
	 * 设置翻页模式
	 * @param mode
	 */
	public static void setFlipPageMode(String mode)
	{
		pageMode = mode;
		// 3D maps to 0 and vertical to 1; any other string, including the horizontal constant or
		// null, maps to 2.
		if(PAGE_MODE_3D.equals(pageMode))
			GlobalValue.currFlipStyle = 0;
		else if(PAGE_MODE_VERTICAL.equals(pageMode))
			GlobalValue.currFlipStyle = 1;
		else
			GlobalValue.currFlipStyle = 2;
	}

	public static   String getProductType(){
		return productType;
	}
	
	public static   boolean isHtmlEnabled(){
		return isHtmlEnabled;
	}
	
	/**
	 * Also called by init with the manifest value, which may be null when the ProductType key is
	 * missing.
	 */
	public static   void setProductType(String productType){
		GlobalVar.productType = productType;
	}
	
}
