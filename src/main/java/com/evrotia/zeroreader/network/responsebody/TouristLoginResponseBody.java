/*
 * Wraps a tourist login's account in the envelope. getData() returns a DataBean whose id,
 * nick_name, sex, headimg_url and channel are all strings.
 */
package com.evrotia.zeroreader.network.responsebody;

/**
 * Carries the envelope itself: status_code, status_msg and data.
 */
public class TouristLoginResponseBody extends VolcanonovleResponseBody<TouristLoginResponseBody.DataBean> {

    public static class DataBean {
        /**
         * The id here is a string, while RankResponseBody's userId is an int.
         */
        private String id;
        private String nick_name;
        private String sex;
        private String headimg_url;
        /**
         * create_time and update_time are 32-bit ints returned as sent, and nothing here turns
         * them into a date.
         */
        private int create_time;
        private int update_time;
        private String channel;

        public String getId() {
            return id;
        }

        public String getNick_name() {
            return nick_name;
        }

        public String getSex() {
            return sex;
        }

        public String getHeadimg_url() {
            return headimg_url;
        }

        public int getCreate_time() {
            return create_time;
        }

        public int getUpdate_time() {
            return update_time;
        }

        public String getChannel() {
            return channel;
        }
    }
}
