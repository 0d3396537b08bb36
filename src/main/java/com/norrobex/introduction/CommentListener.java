/*
 * Callback handed to BookCommentPager through setCommentListener that receives a star count.
 */
package com.norrobex.introduction;

public interface CommentListener {

	public void sendStatic(int starCount);
	
}
