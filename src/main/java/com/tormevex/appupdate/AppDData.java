package com.tormevex.appupdate;

/**
 * One package download: where from, the name it is saved under, and whether it is running.
 */
public class AppDData {
    final String url;
    final String appName;
    volatile boolean downloading;

    public AppDData(String url, String appName) {
        this.url = url;
        this.appName = appName;
    }

    public boolean isDownloading() {
        return downloading;
    }
}
