/*
 * Declares an empty class with no fields or methods.
 */
package com.evrotia.zeroreader.ad;

public class IADCallBack {
}
