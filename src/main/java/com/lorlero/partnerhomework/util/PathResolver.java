package com.lorlero.partnerhomework.util;

import android.content.Context;
import android.database.Cursor;
import android.net.Uri;
import android.provider.MediaStore;

import com.lorlero.partnerhomework.PnApplication;

import java.io.File;
import java.io.InputStream;
import java.nio.file.Files;

/**
 * Local file paths for the images the user picks.
 */
public class PathResolver {
    /**
     * The file of a file Uri; for a content Uri the media store's file, or else a copy of the
     * content in the cache dir. Null when the content can't be read.
     */
    public static String getPath(Context context, Uri uri) {
        if (uri.getScheme() == null || "file".equals(uri.getScheme())) {
            return uri.getPath();
        }
        try (Cursor cursor = context.getContentResolver().query(uri, new String[]{MediaStore.MediaColumns.DATA}, null, null, null)) {
            if (cursor != null && cursor.moveToFirst() && cursor.getColumnIndex(MediaStore.MediaColumns.DATA) >= 0) {
                String path = cursor.getString(cursor.getColumnIndex(MediaStore.MediaColumns.DATA));
                if (path != null && new File(path).exists()) {
                    return path;
                }
            }
        } catch (Exception e) {
        }
        try (InputStream in = context.getContentResolver().openInputStream(uri)) {
            File copy = new File(context.getCacheDir(), "picked_" + System.nanoTime());
            Files.copy(in, copy.toPath());
            return copy.getAbsolutePath();
        } catch (Exception e) {
            return null;
        }
    }

    public static String getRealFilePath(Context context, Uri uri) {
        return getPath(context, uri);
    }

    /**
     * A path, or a file:// or content:// Uri written as text, as a local path.
     */
    public static String resolve(String path) {
        if (path != null && path.contains("://")) {
            return getPath(PnApplication.getInstance(), Uri.parse(path));
        }
        return path;
    }
}
