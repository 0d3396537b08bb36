/*
 * Holds one chapter as menu_id, menu_name and menu_content, read through getters only; the content
 * is a single string.
 */
package com.evrotia.zeroreader.network.responsebody;

/**
 * Payload of the envelope's data.
 */
public class ChapterResponseBody {
    private int menu_id;
    private String menu_name;
    private String menu_content;

    public int getMenu_id() {
        return menu_id;
    }

    public String getMenu_name() {
        return menu_name;
    }

    public String getMenu_content() {
        return menu_content;
    }
}
