package com.norrobex.protocol.data;

/**
 * Marker of the data items that data controls hold.
 */
public interface DataInfo {
}
