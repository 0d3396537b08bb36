package com.norrobex.protocol.control;

/**
 * A control parsed from a server reply; its type code tells which one (1xxxx base controls,
 * 2xxxx data controls, 3xxxx page controls).
 */
public interface IControl {
	int getType();
}
