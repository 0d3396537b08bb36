/*
 * A mutable holder that LineBuffer keeps as its chapter. title and content are null until their
 * setters run, and each setter replaces the old value outright.
 */
package com.evrotia.zeroreader.read.model;

/**
 * A chapter's title and its text ('§' between paragraphs).
 */
public class BookChapter {

    private String title;
    private String content;

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getContent() {
        return content;
    }

    public void setContent(String content) {
        this.content = content;
    }
}
