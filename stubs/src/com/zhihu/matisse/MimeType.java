// Stand-in for Matisse's MimeType (com.zhihu.matisse, not served).
package com.zhihu.matisse;

import java.util.EnumSet;
import java.util.Set;

public enum MimeType {
    JPEG("image/jpeg"), PNG("image/png"), GIF("image/gif"), BMP("image/x-ms-bmp"), WEBP("image/webp");

    final String type;

    /**
     * Matisse's own enum also stores file extensions.
     */
    MimeType(String type) {
        this.type = type;
    }

    /** ofImage */
    public static Set<MimeType> f() {
        return EnumSet.allOf(MimeType.class);
    }
}
