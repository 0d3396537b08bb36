/*
 * Holds a list of DirsBean entries, each exposing one chapName string; getDirs returns the stored
 * list itself.
 */
package com.evrotia.zeroreader.network.responsebody;

import java.util.List;

/**
 * Payload of the envelope's data.
 */
public class CatalogueResponse {
    private List<DirsBean> dirs;

    public List<DirsBean> getDirs() {
        return dirs;
    }

    public static class DirsBean {
        private String chapName;

        public String getChapName() {
            return chapName;
        }
    }
}
