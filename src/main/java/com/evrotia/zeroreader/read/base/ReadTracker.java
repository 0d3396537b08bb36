package com.evrotia.zeroreader.read.base;

/**
 * Base type of the text lines a chapter is broken into (ChapterView keeps its lines as these).
 */
public abstract class ReadTracker {
}
