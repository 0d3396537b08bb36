package com.evrotia.zeroreader.read.model;

import com.evrotia.zeroreader.read.base.ReadTracker;

import java.util.ArrayList;

/**
 * The lines a chapter's text was broken into, with the chapter and its visible text.
 */
public class LineBuffer {

    private final ArrayList<ReadTracker> lines = new ArrayList<>();
    private BookChapter chapter;
    private String content;

    public ArrayList<ReadTracker> getLines() {
        return lines;
    }

    public void setChapter(BookChapter chapter) {
        this.chapter = chapter;
    }

    public void setContent(String content) {
        this.content = content;
    }
}
