/*
 * Holds the source URL and local target path of one download, unchanged after construction, and is
 * handed back to the progress listener.
 */
package com.tallerel.framework.download.core;

public class DownloadFile {

    private final String url;
    private final String path;

    public DownloadFile(String url, String path) {
        this.url = url;
        this.path = path;
    }

    public String getUrl() {
        return url;
    }

    public String getPath() {
        return path;
    }
}
