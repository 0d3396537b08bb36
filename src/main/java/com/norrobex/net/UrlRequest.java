/*
 * Wraps a ready-made URL as a Request: buildUrl returns the constructor's url unchanged, and the
 * caller-supplied ProtocolParserType selects the parser.
 */
package com.norrobex.net;

import com.norrobex.protocol.ProtocolParserType;

public class UrlRequest extends Request {

	private String url = null;
	/**
	 * 通过直接url请求数据的方法
	 * @param url 请求路径
	 * @param protocolParserType
	 */
	public UrlRequest(String url, ProtocolParserType protocolParserType) {
		super(url);
		this.url = url;
		this.setParserType(protocolParserType);
	}

	@Override
	public String buildUrl() {
		return url;
	}

}
