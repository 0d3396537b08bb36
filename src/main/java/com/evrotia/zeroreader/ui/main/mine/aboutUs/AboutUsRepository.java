/*
 * Declares a class with no fields or methods.
 */
package com.evrotia.zeroreader.ui.main.mine.aboutUs;

public class AboutUsRepository {
}
