/*
 * Types the envelope's data as DataBean, which exposes isMustUpdate as an int plus msg and
 * updateUrl strings.
 */
package com.evrotia.zeroreader.network.responsebody;

/**
 * Carries the envelope itself: status_code, status_msg and data.
 */
public class CheckNewResponseBody extends VolcanonovleResponseBody<CheckNewResponseBody.DataBean> {

    public static class DataBean {
        /**
         * isMustUpdate is an int, so an unassigned value reads as 0.
         */
        private int isMustUpdate;
        private String msg;
        private String updateUrl;

        public int getIsMustUpdate() {
            return isMustUpdate;
        }

        public String getMsg() {
            return msg;
        }

        public String getUpdateUrl() {
            return updateUrl;
        }
    }
}
