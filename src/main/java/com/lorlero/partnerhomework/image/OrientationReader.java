package com.lorlero.partnerhomework.image;

import android.media.ExifInterface;

import java.io.ByteArrayInputStream;

/**
 * Reads a JPEG's EXIF orientation, so a photo can be turned upright before it is saved.
 */
public class OrientationReader {
    public static final OrientationReader SINGLE = new OrientationReader();

    public boolean needsRotation(byte[] data) {
        return getRotationDegrees(data) != 0;
    }

    /**
     * 90, 180 or 270 clockwise; 0 when upright or without EXIF.
     */
    public int getRotationDegrees(byte[] data) {
        try {
            switch (new ExifInterface(new ByteArrayInputStream(data)).getAttributeInt(
                    ExifInterface.TAG_ORIENTATION, ExifInterface.ORIENTATION_NORMAL)) {
                case ExifInterface.ORIENTATION_ROTATE_90:
                    return 90;
                case ExifInterface.ORIENTATION_ROTATE_180:
                    return 180;
                case ExifInterface.ORIENTATION_ROTATE_270:
                    return 270;
                default:
                    return 0;
            }
        } catch (Exception e) {
            return 0;
        }
    }
}
