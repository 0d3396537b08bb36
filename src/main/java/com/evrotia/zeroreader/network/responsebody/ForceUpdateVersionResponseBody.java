/*
 * Types the envelope's data as DataBean, which exposes the newVerson, updateMsg and updateUrl
 * strings plus the dayNumberTime and isMustUpdate ints.
 */
package com.evrotia.zeroreader.network.responsebody;

/**
 * Carries the envelope itself: status_code, status_msg and data.
 */
public class ForceUpdateVersionResponseBody extends VolcanonovleResponseBody<ForceUpdateVersionResponseBody.DataBean> {

    public static class DataBean {
        private String newVerson;
        /**
         * Both int fields read 0 when never assigned, so a 0 from getIsMustUpdate or
         * getDayNumberTime cannot be told apart from an absent value.
         */
        private int dayNumberTime;
        private int isMustUpdate;
        private String updateMsg;
        private String updateUrl;

        public String getNewVerson() {
            return newVerson;
        }

        public int getDayNumberTime() {
            return dayNumberTime;
        }

        public int getIsMustUpdate() {
            return isMustUpdate;
        }

        public String getUpdateMsg() {
            return updateMsg;
        }

        public String getUpdateUrl() {
            return updateUrl;
        }
    }
}
