/*
 * Reads a page of base controls from a binary stream: a title string, then one JSON string naming
 * the page background and its controls. Each control object goes through baseControl, which picks
 * the class by its type code. ProtocolPageTool.layout later walks the controls list before
 * ProtocolView draws the page.
 */
package com.norrobex.protocol.control.otherControl;

import com.norrobex.protocol.control.IControl;
import com.norrobex.protocol.control.baseControl.BCButton;
import com.norrobex.protocol.control.baseControl.BCCountdown;
import com.norrobex.protocol.control.baseControl.BCHyperlink;
import com.norrobex.protocol.control.baseControl.BCImage;
import com.norrobex.protocol.control.baseControl.BCInputbox;
import com.norrobex.protocol.control.baseControl.BCText;
import com.norrobex.protocol.control.baseControl.BCTypeset;
import com.norrobex.protocol.control.dataControl.DCBase;

import java.io.DataInputStream;
import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * A page of base controls. On the wire: UTF title, then UTF page JSON: the background image keys
 * (imgsrc …, none for no background) and "controls", an array of base controls, each telling its
 * kind in "type" ({"type":"10001", ...}). maxWidth and contentHeight are set by layout.
 */
public class OCCommonPage implements IControl {
	private String title;
	private BCImage bgImage;
	private List<IControl> controls = new ArrayList<IControl>();

	public int maxWidth;
	public int contentHeight;

	public OCCommonPage(DataInputStream dis) throws IOException {
		// Both strings use DataInputStream.readUTF, a two-byte length followed by modified UTF-8,
		// so their order here must match the sender's, and each is limited to 65535 bytes.
		title = dis.readUTF();
		try {
			JSONObject page = new JSONObject(dis.readUTF());
			// The background image keys sit on the page object itself, so the whole page is handed
			// to BCImage; a missing or null imgsrc leaves bgImage null.
			if (!page.isNull(DCBase.IMGSRC))
				bgImage = new BCImage(page);
			// A page with no controls array comes out empty rather than failing.
			JSONArray array = page.optJSONArray("controls");
			for (int i = 0; array != null && i < array.length(); i++) {
				JSONObject c = array.getJSONObject(i);
				controls.add(baseControl(DCBase.getInt(DCBase.TYPE, c), c));
			}
		} catch (JSONException e) {
			// Any JSON fault, including an unknown control type, ends the read with an
			// IOException; by then the title has already been consumed from the stream.
			throw new IOException("!!!!!OCCommonPage解释异常!!!!!");
		}
	}

	private static IControl baseControl(int type, JSONObject c) throws JSONException {
		switch (type) {
		case 10001:
			return new BCText(c);
		case 10002:
			return new BCHyperlink(c);
		case 10003:
			return new BCImage(c);
		case 10004:
			return new BCButton(c);
		case 10005:
			return new BCTypeset(c);
		case 10006:
			return new BCInputbox(c);
		case 10007:
			return new BCCountdown(c);
		default:
			throw new JSONException("!!!!!未知控件类型!!!!! " + type);
		}
	}

	@Override
	public int getType() {
		return 30003;
	}

	public String getTitle() {
		return title;
	}

	public BCImage getBgImage() {
		return bgImage;
	}

	public List<IControl> getControls() {
		return controls;
	}
}
