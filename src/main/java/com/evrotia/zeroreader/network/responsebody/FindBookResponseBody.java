package com.evrotia.zeroreader.network.responsebody;

/**
 * Carries the envelope itself: status_code, status_msg and data.
 */
public class FindBookResponseBody extends VolcanonovleResponseBody<FindBookResponseBody.DataBean> {

    public static class DataBean {
        private String msg;

        public String getMsg() {
            return msg;
        }
    }
}
