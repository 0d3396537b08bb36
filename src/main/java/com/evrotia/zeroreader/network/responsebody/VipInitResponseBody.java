/*
 * Groups four parts of one response: a list of MenuBean entries, a single UserBean, a list of
 * DescriptionBean entries and a list of TipBean entries. Each part is a static nested class of
 * plain fields with getters and setters. Gson field mapping is in use, as the @SerializedName on
 * MenuBean shows. The outer accessors return and store the list and object references as they are,
 * so unset parts read null and a list passed to a setter is shared, not copied.
 */
package com.evrotia.zeroreader.network.responsebody;

import com.google.gson.annotations.SerializedName;

import java.util.List;

public class VipInitResponseBody extends BaseResponseBody {

    private List<MenuBean> menu;
    private UserBean user;
    private List<DescriptionBean> description;
    private List<TipBean> tip;

    public List<DescriptionBean> getDescription() {
        return description;
    }

    public List<MenuBean> getMenu() {
        return menu;
    }

    public List<TipBean> getTip() {
        return tip;
    }

    public UserBean getUser() {
        return user;
    }

    public void setDescription(List<DescriptionBean> description) {
        this.description = description;
    }

    public void setMenu(List<MenuBean> menu) {
        this.menu = menu;
    }

    public void setTip(List<TipBean> tip) {
        this.tip = tip;
    }

    public void setUser(UserBean user) {
        this.user = user;
    }

    /**
     * Pairs an icon string with a text string; neither value is checked.
     */
    public static class TipBean {

        private String icon;
        private String text;

        public String getIcon() {
            return icon;
        }

        public String getText() {
            return text;
        }

        public void setIcon(String icon) {
            this.icon = icon;
        }

        public void setText(String text) {
            this.text = text;
        }
    }

    /**
     * Nothing here checks key_pos or key_len against text. If a caller uses them as substring
     * bounds, a position past text.length() throws StringIndexOutOfBoundsException.
     */
    public static class DescriptionBean {

        public String getHref_title() {
            return href_title;
        }

        public String getKey() {
            return key;
        }

        public String getKey_href() {
            return key_href;
        }

        public int getKey_len() {
            return key_len;
        }

        public int getKey_pos() {
            return key_pos;
        }

        public String getText() {
            return text;
        }

        public void setHref_title(String href_title) {
            this.href_title = href_title;
        }

        public void setKey(String key) {
            this.key = key;
        }

        public void setKey_href(String key_href) {
            this.key_href = key_href;
        }

        public void setKey_len(int key_len) {
            this.key_len = key_len;
        }

        public void setKey_pos(int key_pos) {
            this.key_pos = key_pos;
        }

        public void setText(String text) {
            this.text = text;
        }

        private String href_title;
        private String key;
        private String key_href;
        private int key_len;
        private int key_pos;
        private String text;
    }

    public static class MenuBean {

        /**
         * default is a Java keyword and cannot name a field, so Gson maps the "default" key onto
         * defaultX through this annotation. Changing the annotation value breaks that mapping.
         */
        @SerializedName("default")
        private String defaultX;
        private String apple_key;
        private String description;
        private String id;
        private String tag;
        private String title;
        /**
         * Both prices are Strings, so comparing or summing them needs parsing first.
         */
        private String original_price;
        private String current_price;
        /**
         * sort is a String, so ordering by it compares characters: "10" sorts before "9".
         */
        private String sort;

        public String getApple_key() {
            return apple_key;
        }

        public String getCurrent_price() {
            return current_price;
        }

        public String getDefaultX() {
            return defaultX;
        }

        public String getDescription() {
            return description;
        }

        public String getId() {
            return id;
        }

        public String getOriginal_price() {
            return original_price;
        }

        public String getSort() {
            return sort;
        }

        public String getTag() {
            return tag;
        }

        public String getTitle() {
            return title;
        }

        public void setApple_key(String apple_key) {
            this.apple_key = apple_key;
        }

        public void setCurrent_price(String current_price) {
            this.current_price = current_price;
        }

        public void setDefaultX(String defaultX) {
            this.defaultX = defaultX;
        }

        public void setDescription(String description) {
            this.description = description;
        }

        public void setId(String id) {
            this.id = id;
        }

        public void setOriginal_price(String original_price) {
            this.original_price = original_price;
        }

        public void setSort(String sort) {
            this.sort = sort;
        }

        public void setTag(String tag) {
            this.tag = tag;
        }

        public void setTitle(String title) {
            this.title = title;
        }
    }

    /**
     * Keeps its own nick name, avatar URL, is_vip and expires_time fields, separate from
     * UserInfoResponseBody. is_vip is an int that reads 0 when unset.
     */
    public static class UserBean {


        private String headimg_url;
        private int is_vip;
        private String nick_name;
        private String expires_time;

        public String getExpires_time() {
            return expires_time;
        }

        public String getHeadimg_url() {
            return headimg_url;
        }

        public int getIs_vip() {
            return is_vip;
        }

        public String getNick_name() {
            return nick_name;
        }

        public void setExpires_time(String expires_time) {
            this.expires_time = expires_time;
        }

        public void setHeadimg_url(String headimg_url) {
            this.headimg_url = headimg_url;
        }

        public void setIs_vip(int is_vip) {
            this.is_vip = is_vip;
        }

        public void setNick_name(String nick_name) {
            this.nick_name = nick_name;
        }
    }
}
