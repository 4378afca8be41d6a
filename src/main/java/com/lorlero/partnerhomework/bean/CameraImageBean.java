/*
 * A single, eagerly created instance that every getInstance caller shares. It holds one mutable
 * path string, which stays null until setPath is called.
 */
package com.lorlero.partnerhomework.bean;

public class CameraImageBean {

    private String mPath = null;
    private static final CameraImageBean INSTANCE = new CameraImageBean();

    public static CameraImageBean getInstance() {
        return INSTANCE;
    }

    public String getPath() {
        return mPath;
    }

    public void setPath(String path) {
        this.mPath = path;
    }
}
