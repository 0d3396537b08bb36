/*
 * Sends a form-encoded HTTP POST to a URL and reports the outcome through an
 * ISimpleRequestCallBack. Callers add fields with setPostData, set the callback, then call
 * postItSelf, which passes this Runnable to RequestManager; run() does the actual work. run first
 * merges shared account and device fields from GlobalVar into the same field map. It then either
 * reports notNetConnection or sends the POST with fixed headers and timeouts and hands the raw
 * response to handleResponse. Exceptions go to error, and finish comes last, each call skipped
 * when the callback is null or reports isRecycle.
 */
package com.norrobex.net;

import com.norrobex.GlobalVar;
import com.norrobex.util.IAsyncListenser;
import com.norrobex.util.Log2SdCard;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Map.Entry;
import java.util.Set;

import org.apache.http.HttpResponse;
import org.apache.http.NameValuePair;
import org.apache.http.client.entity.UrlEncodedFormEntity;
import org.apache.http.client.methods.HttpPost;
import org.apache.http.impl.client.DefaultHttpClient;
import org.apache.http.message.AbstractHttpMessage;
import org.apache.http.message.BasicNameValuePair;
import org.apache.http.params.HttpConnectionParams;
import org.apache.http.params.HttpParams;

public class SimpleRequest implements Runnable {

	/** 请求超时时间 **/
	private static final int overTime = 20 * 1000;
	private static final String CONTENT_TYPE_VALUE = "application/x-www-form-urlencoded; charset=UTF-8";
	private static final String CONTENT_TYPE = "Content-Type";
	
	private static final String USER_AGENT_VALUE = "Mozilla/5.0 (Linux; U; Android 2.2; zh-cn; Desire_A8181 Build/FRF91) AppleWebKit/533.1 (KHTML, likeGecko) Version/4.0 Mobile Safari/533.1 ";
	private static final String Accept_Encoding = "Accept-Encoding";
	private static final String Accept = "Accept";
	private static String _Content_Type = "application/xml";

	/**自定义类型*/
	final static String UserDefinedContent_type = "application/octet-stream";
	/**
	 * Sent as the Accept header on every request, with the octet-stream type listed first.
	 */
	private static final String _Accept = UserDefinedContent_type
			+ ", application/vnd.wap.xhtml+xml, application/xml, text/vnd.wap.wml, "
			+ "text/html, application/xhtml+xml, image/jpeg;q=0.5, image/png;q=0.5, image/gif;q=0.5, image/*;q=0.6, "
			+ "video/*, audio/*, */*;q=0.6";
	private static final String _Accept_Encoding = "gbk, utf-8, utf-16, iso-8859-1;q=0.6, identity;q=0.1";
	/**
	 * A HashMap, so a repeated key keeps only its last value, and body fields come out in hash
	 * order rather than in the order they were added.
	 */
	private Map<String, String>/*<name, value>*/ postData = new HashMap<String, String>();
	private ISimpleRequestCallBack mSimpleRequestCallBack = null;
	private String url = "";
	
	/**
	 * Each callback runs on whatever thread executes run(); isRecycle, inherited from
	 * IAsyncListenser, is checked before every call so a recycled listener receives nothing.
	 */
	public interface ISimpleRequestCallBack extends IAsyncListenser{
		void notNetConnection(SimpleRequest req);
		void handleResponse(SimpleRequest req, HttpResponse response);
		void error(SimpleRequest req);//网络请求异常情况
		void finish(SimpleRequest req);//处理完成：无网，有网
	}
	
	public String getUrl() {
		return url;
	}

	public void setRequestCallBack(ISimpleRequestCallBack mSimpleRequestCallBack) {
		this.mSimpleRequestCallBack = mSimpleRequestCallBack;
	}
	
	public SimpleRequest(String url){
		this.url = url;
	}
	
	public void setPostData(String key, String value) {
		postData.put(key, value);
	}

	/**
	 * Each pair goes through setPostData, so a later pair with the same name overwrites an earlier
	 * one.
	 */
	public void setPostData(List<NameValuePair> datas) {
		for (NameValuePair nameValuePair : datas) {
			setPostData(nameValuePair.getName(), nameValuePair.getValue());
		}
	}
	
	public void postItSelf(){
		RequestManager.getInstance().PostRequest(this);
	}
	
	@Override
	public void run() {
		// The base fields are merged before the network check, so they are in postData even when
		// nothing is sent; a second run overwrites these keys rather than duplicating them.
		fetchBaseData();
		DefaultHttpClient httpclient = null ;
		try{
			httpclient = new DefaultHttpClient();
			HttpParams params = httpclient.getParams();
			// A network type of -1 is treated as no connection; no request is sent, but the client
			// created above is still shut down in finally.
			if(NetHelper.getNetworkType(RequestManager.getInstance().getContext()) == -1){
				if(mSimpleRequestCallBack != null && !mSimpleRequestCallBack.isRecycle()){
					mSimpleRequestCallBack.notNetConnection(this);
				}
			}else{
				// With expect-continue off, the body is sent without waiting for a 100 Continue
				// reply.
				params.setBooleanParameter("http.protocol.expect-continue", false);
				params.setParameter("http.useragent",USER_AGENT_VALUE);
				params.setParameter(HttpConnectionParams.SO_TIMEOUT, overTime);
				params.setParameter(HttpConnectionParams.CONNECTION_TIMEOUT, overTime);
				HttpPost httppost = new HttpPost(url.replace(" ", ""));
				addCommonHeader(httppost);
				// UTF-8 here matches the charset named in the Content-Type header.
				httppost.setEntity(new UrlEncodedFormEntity(buildPostData(), "UTF-8"));
				// An exception here, or one thrown from handleResponse, lands in the catch below
				// and is reported as error.
				HttpResponse response = httpclient.execute(httppost);
				Log2SdCard.getInstance().print("request",url);
				if(mSimpleRequestCallBack != null && !mSimpleRequestCallBack.isRecycle()){
					// The connection manager is shut down in finally right after this returns, so
					// the response entity has to be consumed inside handleResponse.
					mSimpleRequestCallBack.handleResponse(this, response);
				}
			}	
		}catch (Exception e) {
			e.printStackTrace();
			if(mSimpleRequestCallBack != null && !mSimpleRequestCallBack.isRecycle()){
				mSimpleRequestCallBack.error(this);
			}
		}finally
		{
			if(httpclient != null)
			{
				httpclient.getConnectionManager().shutdown();
			}
		}
		// Called after whichever of notNetConnection, handleResponse or error ran, once the client
		// has been shut down.
		if(mSimpleRequestCallBack != null && !mSimpleRequestCallBack.isRecycle()){
			mSimpleRequestCallBack.finish(this);
		}
	}
	
	private void addCommonHeader(AbstractHttpMessage request) {
		request.addHeader(Accept, _Accept);
		request.addHeader(Accept_Encoding, _Accept_Encoding);
		request.addHeader(CONTENT_TYPE, CONTENT_TYPE_VALUE);
	}
	/**
	 * Converts the map into name/value pairs for UrlEncodedFormEntity; an empty map gives an empty
	 * body.
	 */
	private List<NameValuePair> buildPostData() {
		List<NameValuePair> result = new ArrayList<NameValuePair>();
		Set<Entry<String, String>> set = postData.entrySet();
		Iterator<Entry<String, String>> iter = set.iterator();
		while (iter.hasNext()) {
			Entry<String, String>  entry = iter.next();
		 	String key = entry.getKey();
		 	String val = entry.getValue();
		 	result.add(new BasicNameValuePair(key, val));
		}
		return result;
	}
	

	/**
	 * 获取基础数据并加入提交参数
	 *
	 */
	public void fetchBaseData() {
		
		setPostData("sid", GlobalVar.SID);
		setPostData("gg", GlobalVar.getGGNum());
		// 帐号
		setPostData("acnt", GlobalVar.showAccount);

		// VPS信息设置
		setPostData("vps", GlobalVar.VPS);
		
		setPostData("pver", "5");
		
		setPostData("channel", GlobalVar.channel);
		
		/**内购渠道标识**/
		if(GlobalVar.getProductType() != null && !"".equals(GlobalVar.getProductType())){
			setPostData("prdtype", GlobalVar.getProductType());
		}
		// 设备信息
		if(GlobalVar.imsi  != null && !"".equals(GlobalVar.imsi)){
			setPostData("imsi", GlobalVar.imsi);
		}
		if(GlobalVar.KA != null && !"".equals(GlobalVar.KA)){
			setPostData("imei", GlobalVar.KA);
		}
		/**版本号码**/
		 setPostData("versioncode", GlobalVar.versionCode);
		 setPostData("csid", "1");
		 if(GlobalVar.goId != null && !"".equals(GlobalVar.goId)){
			 setPostData("goid", GlobalVar.goId);
		 }
		 if(GlobalVar.goAccountId != 0){
			 setPostData("goaccount", GlobalVar.goAccountId + "");
		 }
	}
}
