/*
 * Describes one call to the server's auto endpoint and runs it as a Runnable on a worker thread.
 * Callers fill query and form parameters, set a listener and hand the object to RequestManager.
 * run then adds the common session fields, builds the URL, optionally parses a cached copy from
 * external storage, sends the request and passes the body to ParserControl. Failures reach the
 * listener as notNetConnection or error, and finish is called at the end of run. With caching on,
 * the fresh body is saved under a key derived from the final URL, which isExistsCache checks for.
 */
package com.norrobex.net;

import android.os.Environment;

import com.norrobex.GlobalVar;
import com.norrobex.protocol.ParserControl;
import com.norrobex.protocol.ProtocolParserType;
import com.norrobex.util.Log2SdCard;
import com.norrobex.util.LogExt;
import com.norrobex.util.MD5;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.DataInputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

import org.apache.http.HttpResponse;
import org.apache.http.NameValuePair;
import org.apache.http.client.entity.UrlEncodedFormEntity;
import org.apache.http.client.methods.HttpGet;
import org.apache.http.client.methods.HttpPost;
import org.apache.http.impl.client.DefaultHttpClient;
import org.apache.http.message.AbstractHttpMessage;
import org.apache.http.message.BasicNameValuePair;
import org.apache.http.params.HttpParams;

public class Request implements Runnable{

	static final String UserDefinedContent_type = "application/octet-stream";
	private static final String _Accept = "application/octet-stream, application/vnd.wap.xhtml+xml, application/xml, text/vnd.wap.wml, text/html, application/xhtml+xml, image/jpeg;q=0.5, image/png;q=0.5, image/gif;q=0.5, image/*;q=0.6, video/*, audio/*, */*;q=0.6";
	private static final String _Accept_Encoding = "gbk, utf-8, utf-16, iso-8859-1;q=0.6, identity;q=0.1";
	private static String _Content_Type = "application/xml";
	private static final String USER_AGENT_VALUE = "Mozilla/5.0 (Linux; U; Android 2.2; zh-cn; Desire_A8181 Build/FRF91) AppleWebKit/533.1 (KHTML, likeGecko) Version/4.0 Mobile Safari/533.1 ";
	private static final String Accept = "Accept";
	private static final String Accept_Encoding = "Accept-Encoding";
	private static final String CONTENT_TYPE = "Content-Type";
	private static final String CONTENT_TYPE_VALUE="application/x-www-form-urlencoded; charset=UTF-8";
	/**
	 * Milliseconds; used for both the socket read timeout and the connect timeout, so each can
	 * wait up to 20 seconds.
	 */
	private static final int overTime=20000;
	
	
	/**
	 * Set only when setRequestCallBack gets isActual true; this strong reference keeps the
	 * listener from being garbage collected while the request runs.
	 */
	private IRequstListenser mRequestCallBackIdel=null;
	/**
	 * Weak handle that every callback goes through; once the listener is collected, callbacks are
	 * skipped.
	 */
	private  WeakReference<IRequstListenser> mRequestCallBack=null;
	
	/**
	 * Stays 0 unless given to the constructor or parsed from a numeric funid query parameter.
	 */
	private int funid=0;

	/**
	 * Joined into the URL by buildUrl; as a HashMap, its iteration order is not insertion order.
	 */
	private Map<String, String> urlData = new HashMap<String, String>();
	private Map<String, String> postData = new HashMap<String, String>();
	
	/**
	 * When true, run reads a stored copy of the response before the network call and writes the
	 * fresh body afterwards.
	 */
	private boolean isCache=false;
	/**
	 * Null selects ParserControl's two-argument parse; otherwise the type is passed along.
	 */
	private ProtocolParserType parserType=null;
	
	public boolean isCache() {
		return isCache;
	}

	public void setCache(boolean isCache) {
		this.isCache = isCache;
	}

	public Request(int funid) {
		super();
		this.funid = funid;
		// funid is also put in the query so it travels to the server.
		setUrlData("funid", funid + "");
	}

	/**
	 * 从url的查询串中解析出参数，funid参数同时作为功能号
	 * 
	 * @param url
	 */
	public Request(String url) {
		// Only the text after the first '?' is read, and the host and path are dropped because
		// buildUrl always uses GlobalVar.host. Example: "h/p?funid=7&x" yields funid=7 and x with
		// an empty value.
		String[] urls = url.split("\\?");
		if (urls.length > 1) {
			String[] params = urls[1].split("&");
			for (String s : params) {
				try {
					// A value containing '=' keeps only its first segment, so "a=b=c" stores a
					// with value b.
					String[] kv = s.split("=");
					String k = "";
					String v = "";
					if (kv.length > 0) {
						k = kv[0];
					}
					if (kv.length > 1) {
						v = kv[1];
					}
					setUrlData(k, v);
				} catch (Exception ex) {
					ex.printStackTrace();
				}
			}
			try {
				if (urlData.containsKey("funid")) {
					// A non-numeric funid is logged and funid stays 0, while the text value
					// remains in the query.
					funid = Integer.parseInt(urlData.get("funid"));
				}
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
	}

	public void setUrlData(String key, String value) {
		urlData.put(key, value);
	}

	public void setUrlData(String key, int value) {
		urlData.put(key, Integer.toString(value));
	}

	public void setPostData(String key, String value) {
		postData.put(key, value);
	}

	/**
	 * 批量设置post参数
	 * 
	 * @param datas
	 */
	public void setPostData(List<NameValuePair> datas) {
		for (NameValuePair nameValuePair : datas) {
			setPostData(nameValuePair.getName(), nameValuePair.getValue());
		}
	}

	/**
	 * 先从post参数中查找，找不到再从url参数中查找
	 */
	public Object getRequestData(String key) {
		Object o = postData.get(key);
		if (o == null) {
			o = urlData.get(key);
		}
		return o;
	}

	public void setParserType(ProtocolParserType type) {
		parserType = type;
	}

	public void setRequestCallBack(IRequstListenser requestCallBack) {
		 setRequestCallBack(requestCallBack, false);
	}

	/**
	 * Always replaces the weak handle; isActual also pins the listener strongly, which matters
	 * when nothing else holds it.
	 */
	public void setRequestCallBack(IRequstListenser requestCallBack,
			boolean isActual) {
		mRequestCallBack = new WeakReference<IRequstListenser>(
				requestCallBack);
		if (isActual) {
			mRequestCallBackIdel = requestCallBack;
		}
	}

	public IRequstListenser getRequestCallBack() {
		// Returns null both when no listener was set and when it has been collected; unlike
		// verifyRequestCallback it ignores isRecycle.
		return (mRequestCallBack != null && mRequestCallBack.get() != null) ? mRequestCallBack
				.get() : null;
	}

	public void postItSelf() {
		// Nothing runs if RequestManager.Init has not been called, because PostRequest then drops
		// the request.
		RequestManager.getInstance().PostRequest(this);
	}

	private void addCommonHeader(AbstractHttpMessage request){
		
		request.addHeader(Accept, _Accept);
		request.addHeader(Accept_Encoding, _Accept_Encoding);
		request.addHeader(CONTENT_TYPE, CONTENT_TYPE_VALUE);
		
	}
	
	/**
	 * Example: after Request(12) and fetchBaseData, urlData holds funid=12 and pver=5, giving host
	 * + "/book60/auto?funid=12&pver=5" or the two in the other order. With no parameters the URL
	 * ends in '?'. Keys and values are appended without URL encoding.
	 */
	public String buildUrl() {
		StringBuilder sb = new StringBuilder();
		sb.append(GlobalVar.host).append("/book60/auto?");
		if (urlData.size() > 0) {
			Iterator<Map.Entry<String, String>> iter = urlData.entrySet()
					.iterator();
			while (iter.hasNext()) {
				Map.Entry<String, String> entry = iter.next();
				String key = entry.getKey();
				String val = entry.getValue();
				sb.append(key + "=" + val);
				if (iter.hasNext()) {
					sb.append("&");
				}
			}
		}
		return sb.toString();
	}

	private List<NameValuePair> buildPostData() {
		List<NameValuePair> result = new ArrayList<NameValuePair>();
		Iterator<Map.Entry<String, String>> iter = postData.entrySet()
				.iterator();
		while (iter.hasNext()) {
			Map.Entry<String, String> entry = iter.next();
			String key = entry.getKey();
			String val = entry.getValue();
			result.add(new BasicNameValuePair(key, val));
		}
		return result;
	}

	/**
	 * Adds the session and device fields. run and isExistsCache both call it, and repeated calls
	 * overwrite the same keys. sid, gg, acnt, vps, channel, versioncode and token are put even
	 * when null, while prdtype, imsi, imei and goid are skipped when empty.
	 */
	public void fetchBaseData(){
		setUrlData("pver", "5");
		
		setPostData("sid", GlobalVar.SID);
		setPostData("gg", GlobalVar.getGGNum());
		setPostData("acnt", GlobalVar.showAccount);
		setPostData("vps", GlobalVar.VPS);
		setPostData("channel", GlobalVar.channel);
		if (GlobalVar.getProductType() != null
				&& GlobalVar.getProductType().length() != 0) {
			setPostData("prdtype", GlobalVar.getProductType());
		}
		
		if (GlobalVar.imsi != null && GlobalVar.imsi.length() != 0) {
			setPostData("imsi", GlobalVar.imsi);
		}
		if (GlobalVar.KA != null && GlobalVar.KA.length() != 0) {
			setPostData("imei", GlobalVar.KA);
		}
		
		setPostData("versioncode", GlobalVar.versionCode);
		
		setPostData("csid", "1");
		
		if (GlobalVar.goId != null && GlobalVar.goId.length() != 0)
			setPostData("goid", GlobalVar.goId);
		
		if (GlobalVar.goAccountId != 0)
			setPostData("goaccount", GlobalVar.goAccountId+"");
		
		if(GlobalVar.isHtmlEnabled())
			setPostData("ishtml", "1");
		
		setPostData("token", GlobalVar.ggToken);
	}
	
	public int funId(){
		return funid;
	}
	
	@Override
	public void run() {
		fetchBaseData();
		// Spaces are stripped so the sent URL and the cache key match what isExistsCache computes.
		String url = buildUrl().replace(" ", "");
		String cacheKey = "";
		if(isCache){
			// 先解析本地缓存，再继续发起网络请求
			cacheKey=MD5.getInstance().encode(url);	
			try {
				if(Environment.getExternalStorageState().equals(Environment.MEDIA_MOUNTED)){
				File path = new File(GlobalVar.cachePath);  
				if (!path.exists()) path.mkdirs();
				File file = new File(GlobalVar.cachePath+cacheKey);
				if(file.exists()){
					FileInputStream fi=null;
					try {
						fi=new FileInputStream(file);
						DataInputStream di=new DataInputStream(fi);
						// The cached body is parsed before the network call, so parsing can run
						// twice: once here and again for the fresh response.
						parserData(di,this);
						
					} catch (Exception e) {
						e.printStackTrace();
					}finally{
						if(fi!=null)fi.close();
					}				
				}
				
				}
			} catch (OutOfMemoryError e) {
				// An out-of-memory error while reading the cache is swallowed, and the network
				// request still goes ahead.
				System.gc();
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
		LogExt.d("request", url);
		LogExt.d("request", postData.keySet());
		DefaultHttpClient httpclient=null;
		try {
			httpclient = new DefaultHttpClient();
			HttpParams httpParams = httpclient.getParams();
			// With no active connection, only notNetConnection and then finish reach the listener.
			if (NetHelper.getNetworkType(
					RequestManager.getInstance().getContext())==NetHelper.Connenction_null) {
				// 没有网络连接
				if (verifyRequestCallback()) {
					mRequestCallBack.get().notNetConnection(this);
				}
			} else {
				HttpResponse response;
				// Turns off the Expect: 100-continue handshake so the body is sent without waiting
				// for the server.
				httpParams.setBooleanParameter(
						"http.protocol.expect-continue", false);
				httpParams.setParameter("http.useragent", USER_AGENT_VALUE);
				httpParams.setParameter("http.socket.timeout",overTime);   
				httpParams.setParameter("http.connection.timeout", overTime);
				
				if(postData!=null&&postData.size()>0){
					HttpPost httppost = new HttpPost(url);
					addCommonHeader(httppost);
					// Fields are sent form-encoded in UTF-8, matching the charset in
					// CONTENT_TYPE_VALUE.
					httppost.setEntity(new UrlEncodedFormEntity(buildPostData(), "UTF-8"));
					response = httpclient.execute(httppost);
				}else{
					HttpGet httpget = new HttpGet(url);
					addCommonHeader(httpget);
					// addHeader appends, so this GET carries a second Content-Type after the one
					// from addCommonHeader.
					httpget.addHeader(CONTENT_TYPE, _Content_Type);
					response = httpclient.execute(httpget);
				}
				
				int reponseCode = response.getStatusLine().getStatusCode();
				Log2SdCard.getInstance().print(
						"request", url+";"+reponseCode);
				// Only status 200 is parsed; any other code goes to error without the body being
				// read.
				if (reponseCode == 200) {
					// 网络访问成功，连接服务器协议解析
					DataInputStream dis=new DataInputStream(response.getEntity().getContent());
					boolean need2Parser=true;
					if(isCache){
						// With caching on, the whole body is read into memory in 4096-byte chunks
						// so it can be offered to the listener, written to the cache and parsed
						// from the same bytes.
						ByteArrayOutputStream bos=new ByteArrayOutputStream();
						byte[] chunk=new byte[4096];
						int n;
						while((n=dis.read(chunk))!=-1){
							bos.write(chunk,0,n);
						}
						byte[] buffer=bos.toByteArray();
						try {
							dis.close();
						} catch (IOException e) {
							e.printStackTrace();
						}
						
						// Only an IRequstListenserExt can veto parsing, and the body is still
						// saved to the cache when it returns false.
						if(verifyRequestCallback()&&(mRequestCallBack.get() instanceof IRequstListenserExt)){
							need2Parser=((IRequstListenserExt)mRequestCallBack.get()).need2Parser(GlobalVar.cachePath,cacheKey,buffer);
						}
						saveCache(GlobalVar.cachePath,cacheKey,buffer);
						// The original stream was closed above, so parsing reads from a new stream
						// over the buffer.
						dis=new DataInputStream(new ByteArrayInputStream(buffer));
					}
					
					if(need2Parser)parserData(dis, this);
				} else {
					if (verifyRequestCallback()) {
						mRequestCallBack.get().error(this);
					}
				}
			}
		} catch (Exception e) {
			// Exceptions from connecting, reading or parsing all end up here and are reported as
			// error.
			e.printStackTrace();
			if (verifyRequestCallback()) {
				mRequestCallBack.get().error(this);
			}
		} finally {
			if (httpclient != null)
				httpclient.getConnectionManager().shutdown();
		}
		// finish follows each outcome handled above: success, error or no connection.
		if (verifyRequestCallback()) {
			mRequestCallBack.get().finish(this);
		}

	}

	/**
	 * 验证是否设置了异步请求回调实现类，并没有被回收 return : 如果调用回调方法 需要加 if
	 *          (verifyRequestCallback()) { mRequestCallBack.get().xxxx; }
	 */
	private boolean verifyRequestCallback() {
		return (mRequestCallBack != null && mRequestCallBack.get() != null && !mRequestCallBack
				.get().isRecycle());
	}
	
	protected void parserData(DataInputStream dis,Request req) throws Exception{
		// A null stream is ignored; otherwise the request itself is passed along with the stream.
		if(dis!=null){
			if(parserType==null){
				ParserControl.parser(dis,this);
			}else{
				ParserControl.parser(dis,this,parserType);
			}
		}
	}
	
	/**
	 * Does nothing unless external storage is mounted. On success fos is set to null, so the
	 * finally block keeps the file. If writing fails after the file was opened, the partial file
	 * is closed and deleted. Example: an IOException from write leaves fos non-null, so the file
	 * is removed.
	 */
	protected void saveCache(String path,String filename,byte[] buffer){
		if(Environment.getExternalStorageState().equals(Environment.MEDIA_MOUNTED)){
			File fp=new File(path);
			if(!fp.exists())fp.mkdirs();
			File f=new File(path+filename);
			FileOutputStream fos = null;
			try {
				fos = new FileOutputStream(f);
				fos.write(buffer);
				fos.close();
				fos = null;
			} catch (FileNotFoundException e1) {
				e1.printStackTrace();
			} catch (IOException e) {
				e.printStackTrace();
			} finally {
				if (fos != null) {
					try {
						fos.close();
					} catch (IOException e) {
						e.printStackTrace();
					}
					f.delete();
				}
			}
		}
	}

	/**
	 * Builds the key the same way as run, but first calls fetchBaseData, which adds pver and the
	 * session fields to this request. Returns false when external storage is not mounted.
	 */
	public boolean isExistsCache(){
		boolean result=false;
		fetchBaseData();
		String url = buildUrl().replace(" ", "");
		String cacheKey=MD5.getInstance().encode(url);	
		if(Environment.getExternalStorageState().equals(Environment.MEDIA_MOUNTED)){
			File file = new File(GlobalVar.cachePath+cacheKey);
			if(file.exists())result=true;
		}
		return result;
	}
}
