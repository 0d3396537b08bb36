/*
 * Tracks leftover rectangles in a layout, each optionally linked to a paragraph, that later
 * content can be placed into. A list of them works as a stack: lookups try the last entry and pop
 * entries that are too small until one fits or the list is empty. Popping also clears the
 * paragraph's back-reference. Callers then use up the chosen space by moving its top or a side
 * edge.
 */
package com.jb.reader.data;

import android.graphics.RectF;

import java.util.List;

public class HtmlRemainSpace {

	/**
	 * A one-line space is used up completely by any consume call; a more-lines space shrinks only
	 * by the amount asked.
	 */
	public static final int REMAIN_RECT_TYPE_ONE_LINE = 1;
	public static final int REMAIN_RECT_TYPE_MORE_LINES = 2;

	public HtmlBaseParagraph para;
	public RectF rect;
	public int type;

	public HtmlRemainSpace(HtmlBaseParagraph para, int type, float left, float top, float right, float bottom) {
		this.para = para;
		this.rect = new RectF(left, top, right, bottom);
		this.type = type;
	}

	/**
	 * A one-line space gets zero height no matter what h is; otherwise the top moves down by h.
	 */
	public void consumeSpace(float h) {
		if (this.type == REMAIN_RECT_TYPE_ONE_LINE) {// 当空弘为当前行高的空弘时，内容填不进，y要换行。
			this.rect.top = this.rect.bottom;
		} else {
			this.rect.top += h;
		}
	}

	/**
	 * This is the horizontal counterpart of consumeSpace: one-line spaces get zero width, others
	 * lose w from the chosen side.
	 */
	public void consumeWidthSpace(boolean fromRight2Left, float w) {
		if (this.type == REMAIN_RECT_TYPE_ONE_LINE) {// 当空弘为当前行高的空弘时，内容填不进，y要换行。
			this.rect.left = this.rect.right;
		} else {
			if (fromRight2Left)
				this.rect.right -= w;
			else
				this.rect.left += w;
		}
	}

	public boolean checkSpace(float h) {
		return this.rect.height() >= h;
	}

	public boolean checkSpace(float h, float w) {
		return this.rect.height() >= h && this.rect.width() >= w;
	}

	/**
	 * A space counts as empty when either extent is zero or negative.
	 */
	public boolean isEmpty() {
		return this.rect.height() <= 0 || this.rect.width() <= 0;
	}

	@Override
	public String toString() {
		String s = "remainSpace:";
		s += "type(" + type + "), ";
		s += rect.toString();
		return s + "\n";
	}

	/**
	 * Returns null for a null or empty list, so the lookup loops below stop there.
	 */
	public static HtmlRemainSpace getLastRemainSpace(List<HtmlRemainSpace> remainSpaceList) {
		return remainSpaceList == null || remainSpaceList.size() == 0 ? null : remainSpaceList.get(remainSpaceList.size() - 1);
	}

	/**
	 * This changes the caller's list. For example, with heights [50, 10] and h = 20, the 10 entry
	 * is removed and the 50 entry is returned.
	 */
	public static HtmlRemainSpace getAndVerifyLastRemainSpace(List<HtmlRemainSpace> remainSpaceList, float h) {
		HtmlRemainSpace rs = getLastRemainSpace(remainSpaceList);
		boolean hasFound = false;
		while (rs != null && !hasFound) {
			if (rs.checkSpace(h)) {
				hasFound = true;
			} else {
				removeRemainSpace(remainSpaceList, rs);
				rs = getLastRemainSpace(remainSpaceList);
			}
		}
		return hasFound ? rs : null;
	}

	/**
	 * -1 for an alignment edge means no limit on that side; if both are -1 the width-aware
	 * overload is used. Otherwise a tall-enough space is clipped to the alignment range, and
	 * spaces with no horizontal overlap are dropped. For example, a rect from 0 to 100 with
	 * alignLeft 30 and alignRight -1 becomes 30 to 100.
	 */
	public static HtmlRemainSpace getAndVerifyLastRemainSpace4Text(List<HtmlRemainSpace> remainSpaceList, float alignLeft, float alignRight, float w,
			float h, boolean isFirstLine) {
		if (alignLeft == -1 && alignRight == -1) {
			return getAndVerifyLastRemainSpace4Text(remainSpaceList, w, h, isFirstLine);
		}

		HtmlRemainSpace rs = getAndVerifyLastRemainSpace(remainSpaceList, h);
		boolean hasFound = false;
		while (rs != null && !hasFound) {
			float rsLeft = rs.rect.left;
			float rsRight = rs.rect.right;
			float tempAlignLeft = alignLeft;
			float tempAlignRight = alignRight;

			if (tempAlignLeft == -1)
				tempAlignLeft = rsLeft;
			if (tempAlignRight == -1)
				tempAlignRight = rsRight;

			if (!(tempAlignRight > rsLeft && tempAlignLeft < rsRight)) {
				removeRemainSpace(remainSpaceList, rs);
				rs = getAndVerifyLastRemainSpace(remainSpaceList, h);
			} else {
				if (tempAlignLeft > rsLeft) {
					rs.rect.left = tempAlignLeft;
				}
				if (tempAlignRight < rsRight) {
					rs.rect.right = tempAlignRight;
				}

				hasFound = true;
			}
		}

		return hasFound ? rs : null;
	}

	/**
	 * After the first line, a space that is wide enough but not taller than h is grown at the
	 * bottom instead of being dropped. Height 10 with h = 25 gets 15 added to reach 25. Height 25
	 * with h = 25 gets 25 added, giving 50.
	 */
	public static HtmlRemainSpace getAndVerifyLastRemainSpace4Text(List<HtmlRemainSpace> remainSpaceList, float w, float h, boolean isFirstLine) {
		HtmlRemainSpace rs = getLastRemainSpace(remainSpaceList);
		boolean hasFound = false;
		while (rs != null && !hasFound) {
			float rsH = rs.rect.height();
			float rsW = rs.rect.width();

			if (!isFirstLine && rsH > 0 && rsH <= h && rsW >= w) {
				float expandH = 0f;
				if (rsH == h) {
					expandH = h;
				} else {
					expandH = h - rsH;
				}
				expandSpace(remainSpaceList, rs, 0, 0, 0, expandH);
				hasFound = true;
			} else {
				if (rs.checkSpace(h, w)) {
					hasFound = true;
				} else {
					removeRemainSpace(remainSpaceList, rs);
					rs = getLastRemainSpace(remainSpaceList);
				}
			}
		}
		return hasFound ? rs : null;
	}

	public static HtmlRemainSpace getAndVerifyLastRemainSpace(List<HtmlRemainSpace> remainSpaceList, float w, float h) {
		HtmlRemainSpace rs = getLastRemainSpace(remainSpaceList);
		boolean hasFound = false;
		while (rs != null && !hasFound) {
			if (rs.checkSpace(h, w)) {
				hasFound = true;
			} else {
				removeRemainSpace(remainSpaceList, rs);
				rs = getLastRemainSpace(remainSpaceList);
			}
		}
		return hasFound ? rs : null;
	}

	/**
	 * Both links are cleared so the paragraph no longer points at a discarded space; rs must not
	 * be null.
	 */
	public static void removeRemainSpace(List<HtmlRemainSpace> remainSpaceList, HtmlRemainSpace rs) {
		if (remainSpaceList == null || remainSpaceList.size() == 0) {
			return;
		}
		if (rs.para != null) {
			rs.para.mRemainSpace = null;
			rs.para = null;
		}
		remainSpaceList.remove(rs);
	}

	/**
	 * Removal by index; an index out of range throws from List.remove.
	 */
	public static void removeRemainSpace(List<HtmlRemainSpace> remainSpaceList, int i) {
		if (remainSpaceList == null || remainSpaceList.size() == 0) {
			return;
		}
		HtmlRemainSpace rs = remainSpaceList.remove(i);
		if (rs != null && rs.para != null) {
			rs.para.mRemainSpace = null;
			rs.para = null;
		}
	}

	/**
	 * Reads only the first entry's bottom, with no scan; returns 0 for a null or empty list.
	 */
	public static float getMaxRSY(List<HtmlRemainSpace> remainSpaceList) {
		float maxY = 0;
		if (remainSpaceList != null && remainSpaceList.size() > 0) {
			HtmlRemainSpace rs = remainSpaceList.get(0);
			maxY = rs.rect.bottom;
		}
		return maxY;
	}

	private void expandSpace(float dl, float dt, float dr, float db) {
		this.rect.left += dl;
		this.rect.top += dt;
		this.rect.right += dr;
		this.rect.bottom += db;
	}

	/**
	 * After growing rs, every entry except the last is pushed down by db through consumeSpace.
	 * One-line entries among them collapse to zero height. The list must not be null.
	 */
	public static void expandSpace(List<HtmlRemainSpace> remainSpaceList, HtmlRemainSpace rs, float dl, float dt, float dr, float db) {
		rs.expandSpace(dl, dt, dr, db);
		int size = remainSpaceList.size();
		for (int i = 0; i < size - 1; i++)
			remainSpaceList.get(i).consumeSpace(db);
	}

}
