package com.evrotia.zeroreader.read.model;

import com.evrotia.zeroreader.read.base.ReadTracker;

/**
 * One drawn line of a chapter; the last line of a paragraph is marked so a wider gap follows it.
 */
public class ChapterLine extends ReadTracker {

    private String text = "";
    private boolean paragraphEnd;

    public String getText() {
        return text;
    }

    public void setText(String text) {
        this.text = text;
    }

    public boolean isParagraphEnd() {
        return paragraphEnd;
    }

    public void setParagraphEnd(boolean paragraphEnd) {
        this.paragraphEnd = paragraphEnd;
    }
}
