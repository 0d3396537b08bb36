/*
 * Pairs an image key used for banner loading with any payload object.
 */
package com.norrobex.view;

public class ItemWrapper {
	public String img="";
	public Object item = null;
}
