package com.norrobex.net;

import com.norrobex.protocol.control.IControl;
import com.norrobex.util.IAsyncListenser;

/**
 * Request.run calls error or notNetConnection on failure, then finish, but only while the listener
 * is still held and not recycled.
 */
public interface IRequstListenser extends IAsyncListenser{

	/**
	 * 成功获取数据后的回调
	 * 
	 * @param request
	 *            请求对象
	 * @param model
	 *            服务器返回的数据
	 */
	void handleData(Request request, IControl model);

	/**
	 * 如果因各种异常出现网络请求失败的情况，则回调这个方法
	 * 
	 * @param request
	 *            请求对象
	 */
	void error(Request request);

	/**
	 * 未检测到网络链接
	 * 
	 * @param request
	 */
	void notNetConnection(Request request);

	/**
	 * 请求结束后回调，无论请求成功还是失败
	 * 
	 * @param request
	 */
	void finish(Request request);
	
}
