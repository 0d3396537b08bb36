/*
 * Each overload chooses a constructor by exact type code and passes the whole payload to it, so
 * all parsing, and any exception it raises, happens inside that constructor and reaches the caller
 * unchanged. Empty input returns null, while non-empty input with an unlisted code throws, so
 * callers see two different results for "nothing built". Codes in the gaps, such as 20008, 20014
 * or 20016, are not handled and throw.
 */
package com.norrobex.protocol;

import com.norrobex.protocol.control.IControl;
import com.norrobex.protocol.control.dataControl.DCAccountSelectList;
import com.norrobex.protocol.control.dataControl.DCActionResult;
import com.norrobex.protocol.control.dataControl.DCBookBagList;
import com.norrobex.protocol.control.dataControl.DCBookContent;
import com.norrobex.protocol.control.dataControl.DCBookList;
import com.norrobex.protocol.control.dataControl.DCBookSummary;
import com.norrobex.protocol.control.dataControl.DCChapter;
import com.norrobex.protocol.control.dataControl.DCCommentList;
import com.norrobex.protocol.control.dataControl.DCCommentListNew;
import com.norrobex.protocol.control.dataControl.DCDirList;
import com.norrobex.protocol.control.dataControl.DCFoundList;
import com.norrobex.protocol.control.dataControl.DCGetGuliFreeAuthData;
import com.norrobex.protocol.control.dataControl.DCMessageList;
import com.norrobex.protocol.control.dataControl.DCNewestList;
import com.norrobex.protocol.control.dataControl.DCOrderNumber;
import com.norrobex.protocol.control.dataControl.DCRecList;
import com.norrobex.protocol.control.dataControl.DCRecListAndBookList;
import com.norrobex.protocol.control.dataControl.DCRecordList;
import com.norrobex.protocol.control.dataControl.DCStartDisplayAtTimeList;
import com.norrobex.protocol.control.dataControl.DCTopicList;
import com.norrobex.protocol.control.dataControl.DCTypeFaceList;
import com.norrobex.protocol.control.dataControl.DCTypeList;
import com.norrobex.protocol.control.dataControl.DCUserAvatar;
import com.norrobex.protocol.control.dataControl.DCUserInfo;
import com.norrobex.protocol.control.otherControl.OCCommonPage;
import com.norrobex.protocol.control.otherControl.OCPopupPage;
import com.norrobex.protocol.control.otherControl.OCToast;
import com.norrobex.protocol.control.otherControl.VersionInfo;

import java.io.DataInputStream;

/**
 * Maps protocol control type codes to control classes. 2xxxx codes are built from a byte array and
 * 3xxxx codes (and 11, the version answer) from a stream. A new control type needs a case in the
 * matching switch.
 */
public class CFactory {
	// 创建各dataControl控件
	public static IControl factory(int controlType, byte[] data)
			throws Exception {
		IControl result = null;

		// This check runs before the switch, so a null or zero-length array returns null even when
		// controlType is unknown.
		if (data == null || data.length == 0)
			return null;

		// For example, 20007 with a non-empty array gives a DCBookContent, and 20008 with the same
		// array reaches the default branch and throws.
		switch (controlType) {
		case 20001:
			result = new DCTypeList(data);
			break;
		case 20002:
			result = new DCBookList(data);
			break;
		case 20003:
			result = new DCCommentList(data);
			break;
		case 20004:
			result = new DCDirList(data);
			break;
		case 20005:
			result = new DCTopicList(data);
			break;
		case 20006:
			result = new DCBookSummary(data);
			break;
		case 20007:
			result = new DCBookContent(data);
			break;
		case 20009:
			result = new DCRecList(data);
			break;
		case 20010:
			result = new DCUserInfo(data);
			break;
		case 20011:
			result = new DCRecordList(data);
			break;
		case 20012:
			result = new DCOrderNumber(data);
			break;
		case 20013:
			result = new DCGetGuliFreeAuthData(data);
			break;
		case 20015:
			result = new DCFoundList(data);
			break;
		case 20017:
			result = new DCBookBagList(data);
			break;
		case 20018:
			result = new DCMessageList(data);
			break;
		case 20019:
			result = new DCNewestList(data);
			break;
		case 20020:
			result = new DCAccountSelectList(data);
			break;
		case 20024:
			result = new DCUserAvatar(data);
			break;
		case 20025:
			result = new DCActionResult(data);
			break;
		case 20028:
			result = new DCStartDisplayAtTimeList(data);
			break;
		case 20029:
			result = new DCTypeFaceList(data);
			break;
		case 20033:
			result = new DCChapter(data);
			break;
		case 20037:
			result = new DCRecListAndBookList(data);
			break;
		case 20038:
			result = new DCCommentListNew(data);
			break;
		default:
			// The message is fixed and does not include controlType, so the failing code has to be
			// logged by the caller.
			throw new Exception("!!!!!未知控件类型!!!!!");
		}

		return result;
	}

	// 创建各otherControl控件
	public static IControl factory(int controlType, DataInputStream dis)
			throws Exception {
		IControl result = null;

		// Only a null stream is rejected here; an empty stream still reaches the constructor,
		// which then does its own reading.
		if (dis == null)
			return null;

		// Code 11 appears only in this stream switch, so calling the byte-array overload with 11
		// throws.
		switch (controlType) {
		case 11:
			result = new VersionInfo(dis);
			break;
		case 30001:
			result = new OCToast(dis);
			break;
		case 30002:
			result = new OCPopupPage(dis);
			break;
		case 30003:
			result = new OCCommonPage(dis);
			break;
		default:
			throw new Exception("!!!!!未知控件类型!!!!!");
		}

		return result;
	}
}
