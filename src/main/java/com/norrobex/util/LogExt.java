/*
 * Wraps android.util.Log error, info and debug calls behind the static switch logable. Any object
 * becomes text through String.valueOf, so null logs as "null".
 */
package com.norrobex.util;

import android.util.Log;

public class LogExt {

	private static boolean logable = true;
	
	private static int e(String tag,String msg){
		if(logable)
			return Log.e(tag, msg);
		return 0;
	}
	
	public static synchronized void e(String tag,Object data){
		e(tag, String.valueOf(data));
	}
	
	private static int i(String tag,String msg){
		if(logable)
			return Log.i(tag, msg);
		return 0;
	}
	
	public static synchronized void i(String tag,Object data){
		i(tag, String.valueOf(data));
	}
	
	private static int d(String tag,String msg){
		// Debug output repeats the tag as a prefix, e.g. tag "A" and msg "x" give "A--x".
		if(logable)
			return Log.d(tag, tag + "--" + msg);
		return 0;
	}
	
	public static synchronized void d(String tag,Object data){
		d(tag, String.valueOf(data));
	}
}
