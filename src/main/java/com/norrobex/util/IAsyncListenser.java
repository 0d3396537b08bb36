/*
 * Declares a single query, isRecycle, through which implementers report whether recycling is
 * needed.
 */
package com.norrobex.util;

public interface IAsyncListenser {
	/**
	 * 是否需要回收
	 */
	 boolean isRecycle();
}
