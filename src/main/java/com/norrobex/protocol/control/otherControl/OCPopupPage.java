/*
 * Reads a popup dialog from a binary stream. The parent class consumes the shared page fields
 * first. This class then reads the two button labels, their actions and a function ID, in an order
 * that must match the writer.
 */
package com.norrobex.protocol.control.otherControl;

import com.norrobex.protocol.control.IControl;

import java.io.DataInputStream;
import java.io.IOException;

/**
 * 弹出框的界面
 */
public class OCPopupPage extends OCCommonPage implements IControl {
	private String lstr;
	private String laction;
	private String rstr;
	private String raction;
	private int funid = 0;

	public OCPopupPage(DataInputStream dis) throws IOException {
		super(dis);
		String lstr;
		String laction;
		String rstr;
		String raction;
		// Each readUTF expects a two-byte length followed by modified UTF-8. The sequence is left
		// text, left action, right text, right action, then a four-byte int.
		try {
			lstr = dis.readUTF();
			setLstr(lstr);
			laction = dis.readUTF();
			setLaction(laction);
			rstr = dis.readUTF();
			setRstr(rstr);
			raction = dis.readUTF();
			setRaction(raction);
			funid = dis.readInt();
		} catch (IOException e) {
			// Any read error, including a truncated stream, is replaced by an IOException with a
			// fixed message.
			throw new IOException("!!!!!OCPopupPage解释异常!!!!!");
		}
	}

	@Override
	public int getType() {
		return 30002;
	}

	/**
	 * @return 确定字符串
	 */
	public String getLstr() {
		return lstr;
	}

	/**
	 * @param lstr
	 *            确定字符串
	 */
	public void setLstr(String lstr) {
		this.lstr = lstr;
	}

	/**
	 * @return 确定链接地址
	 */
	public String getLaction() {
		return laction;
	}

	/**
	 * @param laction
	 *            确定链接地址
	 */
	public void setLaction(String laction) {
		this.laction = laction;
	}

	/**
	 * @return 取消字符串
	 */
	public String getRstr() {
		return rstr;
	}

	/**
	 * @param rstr
	 *            取消字符串
	 */
	public void setRstr(String rstr) {
		this.rstr = rstr;
	}

	/**
	 * @return 取消链接地址
	 */
	public String getRaction() {
		return raction;
	}

	/**
	 * @param raction
	 *            取消链接地址
	 */
	public void setRaction(String raction) {
		this.raction = raction;
	}

	/**
	 * @return 弹出框id
	 */
	public int getFunid() {
		return funid;
	}

}
