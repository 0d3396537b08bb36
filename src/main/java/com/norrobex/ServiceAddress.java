/*
 * Holds the endpoint addresses the app uses for account, SMS verification, top-up and payment
 * requests. Every field is public, static and not final, so any code can replace an address at run
 * time, and later readers see whichever value was set last.
 */
package com.norrobex;

public class ServiceAddress {
	public static String	forgetPWUrl			= "http://auth.example/xuan/forgetpass.aspx";// 忘记密码web页面
	public static String	loginUrl			= "http://auth.example/JsonApi/Login.aspx";// 登录地址
	public static String	regUrl				= "http://auth.example/JsonApi/Reg.aspx";// 注册地址
	public static String	checkUserExists		= "http://auth.example/JsonApi/UserExists.aspx";
	public static String	authCodeUrl			= "http://auth.example/Vacode.aspx";
	public static String	changeKeywordUrl	= "http://auth.example/JsonApi/PassChange.aspx";
	public static String	protectPWUrl		= "http://auth.example/xuan/protectchange.aspx";
	public static String	qqLoginUrl			= "http://auth.example/JsonAPI/GetInfo.aspx";
	public static String	smsDownCodeUrl		= "http://auth.example/JsonApi/SMS_Down.aspx";// 下行验证码
	public static String	smsCodeCheck		= "http://auth.example/JsonApi/SMS_Check.aspx";// 上行手机码校验
	public static String	bindQQUrl			= "http://auth.example/JsonApi/Ref.aspx";// 绑定qq号
	public static String	newEpayUrl			= "http://billing.example/newfeeserver/webcontent/html/index.jsp";// 充值web
	/**
	 * The two easy-recharge endpoints share one base path and differ only in the final script
	 * name.
	 */
	public static String	cartoonBasePayUrl	= "http://payments.example/PayServer/interface/payplatform/norrobex/android/easyrecharge/geturl.jsp";
	public static String	cartoonPayList		= "http://payments.example/PayServer/interface/payplatform/norrobex/android/easyrecharge/getValidInfo.jsp";
	public static String	mobileMMUrl			= "http://payments.example/PayServer/interface/payplatform/norrobex/android/mm/notify.jsp";
	public static String	aliPayOrderUrl		= "http://payments.example/PayServer/interface/alipay/sdk.jsp";// 支付宝订单

}
