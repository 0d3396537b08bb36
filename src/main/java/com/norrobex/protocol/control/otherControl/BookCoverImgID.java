/*
 * Carries a single book cover image ID string, fixed at construction because it has no setter.
 */
package com.norrobex.protocol.control.otherControl;

import com.norrobex.protocol.control.IControl;

public class BookCoverImgID implements IControl {
	private String mCoverImgID;

	public BookCoverImgID(String imgid) {
		mCoverImgID = imgid;
	}

	@Override
	public int getType() {
		return 4479;
	}

	public String getCoverImgID() {
		return mCoverImgID;
	}
}
