/*
 * Holds a chapter title and two int fields, package-private, with no accessors.
 */
package com.jb.readlib;

public class ChapterInfo {

	String title;
	int nextChapterMn;
	int lastChapterMn;
}
