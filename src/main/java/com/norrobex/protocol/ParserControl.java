package com.norrobex.protocol;

import com.norrobex.net.IRequstListenser;
import com.norrobex.net.Request;
import com.norrobex.protocol.control.IControl;
import com.norrobex.protocol.control.RawControl;

import java.io.ByteArrayOutputStream;
import java.io.DataInputStream;
import java.io.IOException;

/**
 * Reads a reply into controls. The binary protocol: UTF "evrotia", UTF "norrobex", int n, n x (UTF
 * name, UTF value) header pairs, int count, then count controls, each an int type and its body:
 * 2xxxx types an int length and that many bytes of JSON (CFactory builds them from the bytes),
 * the others (3xxxx, and 11 for the version check) read their own fields from the stream.
 */
public class ParserControl {
	/** the reply does not start with the protocol's two names */
	public static final byte ERROR_HEAD = 1;
	/** the reply broke off or a control could not be read */
	public static final byte ERROR_DATA = 2;

	public static void parser(DataInputStream dis, Request request) throws Exception {
		parser(dis, request, null);
	}

	/**
	 * Hands each control to the request's listener (handleData). A reply that cannot be read
	 * throws; Request reports that to the listener as error().
	 */
	public static void parser(DataInputStream dis, Request request, ProtocolParserType type)
			throws Exception {
		if (type == ProtocolParserType.PROTOCOL_JSON_PARSRE) {
			deliver(request, new RawControl(new String(readAll(dis), "UTF-8")));
			return;
		}
		readHead(dis);
		int count = dis.readInt();
		for (int i = 0; i < count; i++) {
			deliver(request, readControl(dis));
		}
	}

	/** Reads a reply for an observer; failures go to onParserFailure, never thrown. */
	public static void oldProtocalParser(DataInputStream dis, IParserObserver observer) {
		observer.onParserStart();
		try {
			readHead(dis);
		} catch (IOException e) {
			observer.onParserFailure(ERROR_HEAD);
			return;
		}
		try {
			int count = dis.readInt();
			for (int i = 0; i < count; i++) {
				observer.onParserDataSuccess(readControl(dis));
			}
		} catch (Exception e) {
			e.printStackTrace();
			observer.onParserFailure(ERROR_DATA);
			return;
		}
		observer.onParserFinish();
	}

	private static void readHead(DataInputStream dis) throws IOException {
		if (!"evrotia".equals(dis.readUTF()) || !"norrobex".equals(dis.readUTF())) {
			throw new IOException("!!!!!协议头错误!!!!!");
		}
		int n = dis.readInt();
		for (int i = 0; i < n; i++) {
			dis.readUTF();
			dis.readUTF();
		}
	}

	private static IControl readControl(DataInputStream dis) throws Exception {
		int type = dis.readInt();
		if (type / 10000 == 2) {
			byte[] data = new byte[dis.readInt()];
			dis.readFully(data);
			return CFactory.factory(type, data);
		}
		return CFactory.factory(type, dis);
	}

	private static void deliver(Request request, IControl control) {
		IRequstListenser listener = request.getRequestCallBack();
		if (listener != null && !listener.isRecycle()) {
			listener.handleData(request, control);
		}
	}

	private static byte[] readAll(DataInputStream dis) throws IOException {
		ByteArrayOutputStream bos = new ByteArrayOutputStream();
		byte[] chunk = new byte[4096];
		int n;
		while ((n = dis.read(chunk)) != -1) {
			bos.write(chunk, 0, n);
		}
		return bos.toByteArray();
	}
}
