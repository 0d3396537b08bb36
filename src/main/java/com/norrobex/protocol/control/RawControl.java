package com.norrobex.protocol.control;

/**
 * A reply body kept as it came, as text (the JSON replies).
 */
public class RawControl implements IControl {
	private String datas;

	public RawControl(String datas) {
		this.datas = datas;
	}

	@Override
	public int getType() {
		return 0;
	}

	public String getDatas() {
		return datas;
	}
}
