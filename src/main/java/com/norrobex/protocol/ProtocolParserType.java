package com.norrobex.protocol;

/**
 * How a reply body is read. No type (null) means the binary control protocol; PROTOCOL_JSON_PARSRE
 * hands the whole body over as text in one RawControl.
 */
public enum ProtocolParserType {
	PROTOCOL_JSON_PARSRE
}
