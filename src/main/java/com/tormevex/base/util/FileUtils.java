/*
 * Copies a file byte for byte into the app's private files area under a new name and removes a
 * partial copy on failure.
 */
package com.tormevex.base.util;

import com.tormevex.base.ETApplication;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.io.OutputStream;

public class FileUtils {
    /**
     * Copies a recording into the app's files/follow/<followId>/ folder under a new time-stamped
     * name and answers the copy's path; null when the copy fails.
     */
    public static String copyFollowTo(String srcPath, String followId) {
        File src = new File(srcPath);
        String name = src.getName();
        int dot = name.lastIndexOf('.');
        File dir = new File(ETApplication.getInstance().getFilesDir(), "follow/" + followId);
        // The new name keeps the source extension from the last dot: "take.m4a" copied at time t
        // becomes "<t>.m4a", while ".rec", whose only dot comes first, gets no extension.
        File dest = new File(dir, System.currentTimeMillis() + (dot > 0 ? name.substring(dot) : ""));
        // Answers null before opening anything when the source is not a regular file or the folder
        // can't be made.
        if (!src.isFile() || !(dir.isDirectory() || dir.mkdirs())) {
            return null;
        }
        try (InputStream in = new FileInputStream(src); OutputStream out = new FileOutputStream(dest)) {
            byte[] buf = new byte[8192];
            for (int n; (n = in.read(buf)) > 0; ) {
                out.write(buf, 0, n);
            }
            return dest.getAbsolutePath();
        } catch (Exception e) {
            // Deletes the half-written copy so no partial file is left behind.
            dest.delete();
            return null;
        }
    }
}
