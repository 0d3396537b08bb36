/*
 * Types the envelope's data as DataBean, which splits CategoryBean entries into a boy list and a
 * girl list. Each entry exposes stypeId, stypeName and img.
 */
package com.evrotia.zeroreader.network.responsebody;

import java.util.List;

/**
 * Carries the envelope itself: status_code, status_msg and data.
 */
public class CategoryResponseBody extends VolcanonovleResponseBody<CategoryResponseBody.DataBean> {

    public static class DataBean {
        private List<CategoryBean> boy;
        private List<CategoryBean> girl;

        public List<CategoryBean> getBoy() {
            return boy;
        }

        public List<CategoryBean> getGirl() {
            return girl;
        }

        /**
         * Both lists share this one entry type, so a change to its fields affects boy and girl
         * entries alike.
         */
        public static class CategoryBean {
            private int stypeId;
            private String stypeName;
            private String img;

            public int getStypeId() {
                return stypeId;
            }

            public String getStypeName() {
                return stypeName;
            }

            public String getImg() {
                return img;
            }
        }
    }
}
