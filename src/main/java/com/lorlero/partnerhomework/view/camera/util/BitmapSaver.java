package com.lorlero.partnerhomework.view.camera.util;

import android.graphics.Bitmap;
import android.util.Log;

import com.lorlero.partnerhomework.PnApplication;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.OutputStream;

/**
 * Photo files of the app's cameras, under the app's external files folder.
 */
public class BitmapSaver {
    private static final String DEFAULT_DIR = "JCamera";

    /** The folder camera photos go to; made when missing. */
    public static String getSaveDir() {
        return dir(DEFAULT_DIR).getAbsolutePath();
    }

    /** Writes bitmap as a JPEG into the named subfolder; returns its path, or null when it fails. */
    public static String saveBitmap(String dirName, Bitmap bitmap) {
        if (bitmap == null) return null;
        File file = new File(dir(dirName), "picture_" + System.currentTimeMillis() + ".jpg");
        try (OutputStream out = new FileOutputStream(file)) {
            bitmap.compress(Bitmap.CompressFormat.JPEG, 90, out);
            return file.getAbsolutePath();
        } catch (IOException e) {
            Log.w("BitmapSaver", "cannot write " + file, e);
            return null;
        }
    }

    private static File dir(String name) {
        File dir = new File(PnApplication.getInstance().getExternalFilesDir(null), name);
        if (!dir.exists()) dir.mkdirs();
        return dir;
    }
}
