/*
 * Holds the withdrawal history in list. Each entry is a ListBean whose four fields are all
 * strings, including status and stime.
 */
package com.evrotia.zeroreader.network.responsebody;

import java.util.List;

/**
 * Payload of the envelope's data.
 */
public class WithDrawRecordResponseBody {
    private List<ListBean> list;

    public List<ListBean> getList() {
        return list;
    }

    public static class ListBean {
        private String detail;
        private String errMsg;
        /**
         * status is a string, not an int code, so comparisons need equals() rather than ==.
         */
        private String status;
        private String stime;

        public String getDetail() {
            return detail;
        }

        public String getErrMsg() {
            return errMsg;
        }

        public String getStatus() {
            return status;
        }

        public String getStime() {
            return stime;
        }
    }
}
