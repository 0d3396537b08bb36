/*
 * Plain data holder for one entry's fields, each stored privately and exposed through a getter and
 * a setter that read or replace it with no checks or conversion.
 */
package com.evrotia.zeroreader.ui.main.bookView.bookCache.data;

/**
 * Has the same fields as ContentData except that it carries check_status and has no menu_content,
 * so one cannot stand in for the other.
 */
public class CategoryData {
    /**
     * Times, flags, price and word count are all held as text. Nothing here parses or checks them,
     * and any field never set stays null.
     */
    private String add_time;
    private String book_id;
    private String check_status;
    private String id;
    private String is_free;
    private String is_vip;
    /**
     * The only numeric field. Unlike the strings it reads 0 rather than null when never set, so a
     * stored 0 cannot be told apart from a missing value.
     */
    private int menu_id;
    private String menu_name;
    private String upd_time;
    private String vip_price;
    private String volume_id;
    private String word_count;

    public String getAdd_time() {
        return add_time;
    }

    public void setAdd_time(String add_time) {
        this.add_time = add_time;
    }

    public String getBook_id() {
        return book_id;
    }

    public void setBook_id(String book_id) {
        this.book_id = book_id;
    }

    public String getCheck_status() {
        return check_status;
    }

    public void setCheck_status(String check_status) {
        this.check_status = check_status;
    }

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getIs_free() {
        return is_free;
    }

    public void setIs_free(String is_free) {
        this.is_free = is_free;
    }

    public String getIs_vip() {
        return is_vip;
    }

    public void setIs_vip(String is_vip) {
        this.is_vip = is_vip;
    }

    public int getMenu_id() {
        return menu_id;
    }

    public void setMenu_id(int menu_id) {
        this.menu_id = menu_id;
    }

    public String getMenu_name() {
        return menu_name;
    }

    public void setMenu_name(String menu_name) {
        this.menu_name = menu_name;
    }

    public String getUpd_time() {
        return upd_time;
    }

    public void setUpd_time(String upd_time) {
        this.upd_time = upd_time;
    }

    public String getVip_price() {
        return vip_price;
    }

    public void setVip_price(String vip_price) {
        this.vip_price = vip_price;
    }

    public String getVolume_id() {
        return volume_id;
    }

    public void setVolume_id(String volume_id) {
        this.volume_id = volume_id;
    }

    public String getWord_count() {
        return word_count;
    }

    public void setWord_count(String word_count) {
        this.word_count = word_count;
    }
}
