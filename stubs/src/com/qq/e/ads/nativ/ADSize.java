// Stand-in for the GDT ad SDK (com.qq.e, not served): the size an express ad is asked for, in dp.
package com.qq.e.ads.nativ;

public class ADSize {
    public static final int FULL_WIDTH = -1, AUTO_HEIGHT = -2;
    private final int width, height;

    public ADSize(int width, int height) {
        this.width = width;
        this.height = height;
    }

    /** height / width, or 0 when either is left to the SDK. */
    float aspect() {
        return width > 0 && height > 0 ? (float) height / width : 0;
    }
}
