/*
 * Downloads the package named by an AppDData on a new thread and reports back on the main thread:
 * on success the file goes to the system installer, on failure a toast is shown. The shared
 * AppDData's downloading flag is true from startDownload until the attempt ends.
 */
package com.tormevex.appupdate;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Environment;
import android.os.Handler;
import android.os.Looper;

import androidx.core.content.FileProvider;

import com.tormevex.base.http.SuperDataMan;
import com.tormevex.base.util.ToastUtils;

import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;

/**
 * Downloads the update package in the background, then hands it to the system installer.
 */
public class AppDownload {
    private final Context context;
    private final AppDData data;

    public AppDownload(Context context, AppDData data) {
        this.context = context.getApplicationContext();
        this.data = data;
    }

    public void startDownload() {
        // Set before the thread starts so isDownloading answers true as soon as startDownload
        // returns.
        data.downloading = true;
        new Thread(() -> {
            File apk = download();
            // Cleared before the result is posted, whether or not the download worked.
            data.downloading = false;
            // The toast and the installer launch must run on the main thread, so the result is
            // posted to its looper.
            new Handler(Looper.getMainLooper()).post(() -> {
                if (apk == null) {
                    ToastUtils.show(context, "下载失败，请稍后再试");
                } else {
                    install(apk);
                }
            });
        }).start();
    }

    /** The saved file, or null on any failure (a partial file is removed). */
    private File download() {
        File dir = context.getExternalFilesDir(Environment.DIRECTORY_DOWNLOADS);
        // When external storage is unavailable getExternalFilesDir returns null, and the app's
        // internal files folder is used instead.
        File apk = new File(dir != null ? dir : context.getFilesDir(), data.appName + ".apk");
        HttpURLConnection conn = null;
        try {
            conn = (HttpURLConnection) new URL(SuperDataMan.serverUrl(data.url)).openConnection();
            conn.setConnectTimeout(15000);
            conn.setReadTimeout(30000);
            // Any status outside 200 to 299 fails; for example 404 / 100 is 4, not 2, so null is
            // returned before the file is opened.
            if (conn.getResponseCode() / 100 != 2) {
                return null;
            }
            apk.getParentFile().mkdirs();
            try (InputStream in = conn.getInputStream(); OutputStream out = new FileOutputStream(apk)) {
                byte[] b = new byte[8192];
                // read returns -1 at the end of the stream, which ends the loop.
                for (int n; (n = in.read(b)) > 0; ) {
                    out.write(b, 0, n);
                }
            }
            return apk;
        } catch (Exception e) {
            // Any exception, including a timeout after 15 s to connect or 30 s without data,
            // removes the partly written file so no broken package is left.
            apk.delete();
            return null;
        } finally {
            if (conn != null) {
                conn.disconnect();
            }
        }
    }

    private void install(File apk) {
        Uri uri = FileProvider.getUriForFile(context, context.getPackageName() + "fileprovider", apk);
        Intent intent = new Intent(Intent.ACTION_VIEW);
        intent.setDataAndType(uri, "application/vnd.android.package-archive");
        // NEW_TASK is needed because the context is the application's, not an activity; the read
        // grant lets the installer open the content URI.
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_GRANT_READ_URI_PERMISSION);
        context.startActivity(intent);
    }
}
