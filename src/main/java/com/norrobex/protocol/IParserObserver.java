package com.norrobex.protocol;

import com.norrobex.protocol.control.IControl;

/**
 * Told by ParserControl.oldProtocalParser of each step of reading a reply.
 */
public interface IParserObserver {
	void onParserStart();

	void onParserFinish();

	void onParserDataSuccess(IControl data);

	void onParserFailure(byte errorCode);
}
