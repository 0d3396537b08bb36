/*
 * Lets a listener inspect the downloaded body and decide whether it gets parsed.
 */
package com.norrobex.net;

public interface IRequstListenserExt extends IRequstListenser{
	boolean need2Parser(String path,String fileName,byte[] buffer);
}
