/*
 * Maps an advertising-configuration reply: a top-level list of InfoBean entries, each of which
 * nests its own list of AdvertisingCompanysBean entries. Every class is a plain holder with one
 * getter and one setter per field. Nothing here validates, sorts or defaults a value, so a caller
 * reads exactly what was stored. The sample JSON above the field shows the expected shape: four
 * entries, each with a slot name and a company list in a different order.
 */
package com.evrotia.zeroreader.network.responsebody;

import java.util.List;

public class ADConfigResponseBody {
    /**
     * info : [{"start_chapter":8,"is_display":1,"show_frequency":4,"protection_day":30,"advertising_companys":[{"advertising_company":"tecent","advertising_id":""},{"advertising_company":"gdt","advertising_id":""},{"advertising_company":"union","advertising_id":""},{"advertising_company":"baidu","advertising_id":""}],"version":"0","platform_id":"","app_id":"YOUR_APP_ID","slot_id":"YOUR_SLOT_ID","slot_name":"终焉界","defult_ad":""},{"start_chapter":7,"is_display":1,"show_frequency":1,"protection_day":3,"advertising_companys":[{"advertising_company":"baidu","advertising_id":""},{"advertising_company":"union","advertising_id":""},{"advertising_company":"tecent","advertising_id":""},{"advertising_company":"gdt","advertising_id":""}],"version":"0","platform_id":"","app_id":"YOUR_APP_ID","slot_id":"YOUR_SLOT_ID","slot_name":"天降无敌大师兄","defult_ad":""},{"start_chapter":6,"is_display":1,"show_frequency":2,"protection_day":0,"advertising_companys":[{"advertising_company":"gdt","advertising_id":""},{"advertising_company":"tecent","advertising_id":""},{"advertising_company":"baidu","advertising_id":""},{"advertising_company":"union","advertising_id":""}],"version":"0","platform_id":"","app_id":"YOUR_APP_ID","slot_id":"YOUR_SLOT_ID","slot_name":"大副太凶猛","defult_ad":""},{"start_chapter":5,"is_display":1,"show_frequency":2,"protection_day":0,"advertising_companys":[{"advertising_company":"tecent","advertising_id":""},{"advertising_company":"union","advertising_id":""},{"advertising_company":"baidu","advertising_id":""},{"advertising_company":"gdt","advertising_id":""}],"version":"0","platform_id":"","app_id":"YOUR_APP_ID","slot_id":"YOUR_SLOT_ID","slot_name":"天涯明月刀","defult_ad":""}]
     */

    private List<InfoBean> info;

    /**
     * Returns the stored list itself, not a copy, so a caller that edits it changes this object.
     * It is null until setInfo runs.
     */
    public List<InfoBean> getInfo() {
        return info;
    }

    public void setInfo(List<InfoBean> info) {
        this.info = info;
    }

    /**
     * Holds one slot's settings. The chapter and frequency numbers, the identifiers and the
     * company list travel together, so code reading one value should take the others from the same
     * entry.
     */
    public static class InfoBean {
        /**
         * start_chapter : 8
         * is_display : 1
         * show_frequency : 4
         * protection_day : 30
         * advertising_companys : [{"advertising_company":"tecent","advertising_id":""},{"advertising_company":"gdt","advertising_id":""},{"advertising_company":"union","advertising_id":""},{"advertising_company":"baidu","advertising_id":""}]
         * version : 0
         * platform_id :
         * app_id : YOUR_APP_ID
         * slot_id : YOUR_SLOT_ID
         * slot_name : 终焉界
         * defult_ad :
         */

        private int start_chapter;
        /**
         * Held as an int, although the sample only shows 1. Any other value passes through
         * unchanged.
         */
        private int is_display;
        private int show_frequency;
        private int protection_day;
        /**
         * version is a String, and the sample sends it quoted as "0", so comparing it as a number
         * needs an explicit parse.
         */
        private String version;
        private String platform_id;
        private String app_id;
        private String slot_id;
        private String slot_name;
        /**
         * Spelled defult_ad, as in the sample's key, and the accessors keep the same spelling.
         */
        private String defult_ad;
        /**
         * Kept in the order received. The sample lists the same company names in a different order
         * for each slot, so a company's position in this list is per-entry data.
         */
        private List<AdvertisingCompanysBean> advertising_companys;

        public int getStart_chapter() {
            return start_chapter;
        }

        public void setStart_chapter(int start_chapter) {
            this.start_chapter = start_chapter;
        }

        public int getIs_display() {
            return is_display;
        }

        public void setIs_display(int is_display) {
            this.is_display = is_display;
        }

        public int getShow_frequency() {
            return show_frequency;
        }

        public void setShow_frequency(int show_frequency) {
            this.show_frequency = show_frequency;
        }

        public int getProtection_day() {
            return protection_day;
        }

        public void setProtection_day(int protection_day) {
            this.protection_day = protection_day;
        }

        public String getVersion() {
            return version;
        }

        public void setVersion(String version) {
            this.version = version;
        }

        public String getPlatform_id() {
            return platform_id;
        }

        public void setPlatform_id(String platform_id) {
            this.platform_id = platform_id;
        }

        public String getApp_id() {
            return app_id;
        }

        public void setApp_id(String app_id) {
            this.app_id = app_id;
        }

        public String getSlot_id() {
            return slot_id;
        }

        public void setSlot_id(String slot_id) {
            this.slot_id = slot_id;
        }

        public String getSlot_name() {
            return slot_name;
        }

        public void setSlot_name(String slot_name) {
            this.slot_name = slot_name;
        }

        public String getDefult_ad() {
            return defult_ad;
        }

        public void setDefult_ad(String defult_ad) {
            this.defult_ad = defult_ad;
        }

        public List<AdvertisingCompanysBean> getAdvertising_companys() {
            return advertising_companys;
        }

        /**
         * Stores the reference without copying, so later changes to the passed list show through
         * getAdvertising_companys.
         */
        public void setAdvertising_companys(List<AdvertisingCompanysBean> advertising_companys) {
            this.advertising_companys = advertising_companys;
        }

        /**
         * Pairs a company name with an id. Both are Strings stored as they arrive, with no lookup
         * against a known set of names.
         */
        public static class AdvertisingCompanysBean {
            /**
             * advertising_company : tecent
             * advertising_id :
             */

            private String advertising_company;
            private String advertising_id;

            public String getAdvertising_company() {
                return advertising_company;
            }

            public void setAdvertising_company(String advertising_company) {
                this.advertising_company = advertising_company;
            }

            /**
             * Returns null until setAdvertising_id runs.
             */
            public String getAdvertising_id() {
                return advertising_id;
            }

            public void setAdvertising_id(String advertising_id) {
                this.advertising_id = advertising_id;
            }
        }
    }
}
