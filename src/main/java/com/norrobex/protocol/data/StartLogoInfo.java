package com.norrobex.protocol.data;

/**
 * The start-up advert that StartGetData holds.
 */
public class StartLogoInfo {
}
