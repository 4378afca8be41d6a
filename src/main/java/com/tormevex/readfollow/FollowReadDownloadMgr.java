/*
 * Downloads audio for a URL into a private app directory and hands the local file path to a
 * listener. Each URL maps to a file named by the MD5 of the URL plus .mp3. loadVideo and
 * loadVideos check that file and a shared synchronized status map before starting an AsyncTask.
 * Its background step, VideoCacheHandler, prepares the paths, fetches into a temp file with an
 * HTTP range request so partial files resume, then renames the result. The map is marked started
 * before a task runs and reset on failure, so one URL is not fetched twice at once but can be
 * retried.
 */
package com.tormevex.readfollow;

import android.os.AsyncTask;
import android.text.TextUtils;
import android.util.Log;

import com.tormevex.base.ETApplication;
import com.tormevex.base.http.EToolLog;
import com.tormevex.base.http.HttpClientUtils;
import com.tormevex.base.util.AsyncTasks;
import com.tormevex.base.util.Md5Util;

import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.io.RandomAccessFile;
import java.lang.ref.WeakReference;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.apache.http.Header;
import org.apache.http.HttpResponse;
import org.apache.http.HttpStatus;
import org.apache.http.client.HttpClient;
import org.apache.http.client.methods.HttpGet;
import org.apache.http.impl.client.DefaultHttpClient;

public class FollowReadDownloadMgr {
    public static final String AUDIO_PATH = ETApplication.getInstance().getFilesDir() + "/tatatimes/etata/audio";

    public static final int DOWNLOAD_STATUS_START = 0;
    public static final int DOWNLOAD_STATUS_STOP = 1;
    /**
     * Shared by the UI thread and download threads and keyed by source URL. It holds
     * DOWNLOAD_STATUS_START while a task runs and DOWNLOAD_STATUS_STOP after a failure. A
     * successful download keeps START, but the finished file alone then blocks another download.
     */
    private static Map<String, Integer> videoDownloadMap = Collections.synchronizedMap(new HashMap<String, Integer>());

    /**
     * A URL may start downloading only when its .mp3 is absent and it is not marked as started.
     * The literal 1 is DOWNLOAD_STATUS_STOP, so a failed URL can be retried.
     */
    private static boolean canDownload(String sourceUrl) {
        if (isAudioExist(sourceUrl))
            return false;
        Integer status = videoDownloadMap.get(sourceUrl);
        return status == null || status == 1;
    }

    /**
     * The same URL always gives the same path, AUDIO_PATH + "/" + md5(url) + ".mp3". The temp file
     * used during a download is this path without the extension.
     */
    public static String getAudioPath(String sourceUrl) {
        String fileName = Md5Util.MD5(sourceUrl);
        return getFilePath(fileName) + ".mp3";
    }

    private static String getFilePath(String fileName) {
        return AUDIO_PATH + "/" + fileName;
    }

    public static boolean isAudioExist(String sourceUrl) {
        String path = getAudioPath(sourceUrl);
        return new File(path).exists();
    }

    /**
     * Reports through the listener in every case except an empty URL, which is ignored without a
     * callback.
     */
    public static void loadVideo(final String sourceUrl, final AudioLoadListener audioLoadListener) {
        if (TextUtils.isEmpty(sourceUrl))
            return;

        // Anything that does not start with http, checked case-insensitively, is taken as a local
        // path and passed back unchanged as both arguments.
        if (!sourceUrl.toLowerCase().startsWith("http")) {
            if (audioLoadListener != null)
                audioLoadListener.load(sourceUrl, sourceUrl);
            return;
        }

        // When a download is not allowed, either the file is already cached, so its path is
        // returned at once, or this URL is still downloading, which is reported as a failure. The
        // running task still calls the listener it was started with.
        if (canDownload(sourceUrl))
            startDownloadVideo(sourceUrl, audioLoadListener);
        else {
            if (audioLoadListener != null) {
                if (isAudioExist(sourceUrl))
                    audioLoadListener.load(FollowReadDownloadMgr.getAudioPath(sourceUrl), sourceUrl);
                else
                    audioLoadListener.fail("video downloading", sourceUrl);
            }
        }
    }

    /**
     * Prefetches a batch. Unlike loadVideo, entries are not checked for empty or non-http values,
     * and cached or in-progress URLs are skipped without any listener call. Every task started
     * here shares the one listener.
     */
    public static void loadVideos(List<String> videoUrls, final AudioLoadListener audioLoadListener) {
        if (videoUrls.size() == 0)
            return;
        for (int j = 0; j < videoUrls.size(); j++) {
            String sourceUrl = videoUrls.get(j);
            if (canDownload(sourceUrl))
                startDownloadVideo(sourceUrl, audioLoadListener);
        }
    }

    private static void startDownloadVideo(String videoUrl, final AudioLoadListener audioLoadListener) {
        // Marked before the task is queued, so a second call for the same URL made before this
        // task finishes sees it as in progress.
        videoDownloadMap.put(videoUrl, FollowReadDownloadMgr.DOWNLOAD_STATUS_START);
        DownloadTask downloadVideoTask = new DownloadTask(videoUrl, audioLoadListener);
        try {
            AsyncTasks.safeExecuteOnExecutor(downloadVideoTask);
        } catch (Exception e) {
            // If the executor rejects the task, the mark is reset so the URL can be requested
            // again.
            EToolLog.d("fail to fetch data: ", e);
            videoDownloadMap.put(videoUrl, DOWNLOAD_STATUS_STOP);
        }
    }

    public interface AudioLoadListener {
        void load(String filePath, String fileUrl);

        void fail(String reason, String fileUrl);
    }

    /**
     * Holds the listener only weakly, so a pending download does not keep it, for example a
     * screen, in memory. If the listener has been collected the result is dropped, though the file
     * is still saved.
     */
    static class DownloadTask extends AsyncTask<Void, Void, File> {

        private final WeakReference<AudioLoadListener> refer;
        private final String mUrl;

        public DownloadTask(String url, AudioLoadListener listener) {
            mUrl = url;
            refer = new WeakReference<AudioLoadListener>(listener);
        }

        @Override
        protected File doInBackground(Void... params) {
            return new VideoCacheHandler(mUrl).startCache();
        }

        @Override
        protected void onPostExecute(File cacheFile) {
            super.onPostExecute(cacheFile);
            if (isCancelled()) {
                onCancelled();
                return;
            }
            AudioLoadListener listener = refer.get();
            if (listener == null)
                return;

            // A null file covers every failure of VideoCacheHandler.startCache, including HTTP
            // errors and incomplete transfers.
            if (cacheFile == null) {
                listener.fail("video download fail", mUrl);
            } else {
                listener.load(cacheFile.getAbsolutePath(), mUrl);
            }
        }

        @Override
        protected void onCancelled() {

        }
    }

    /**
     * Does the blocking work of one download. checkDownloadDir must run first, because
     * downloadFile and defineFileName read the two paths it sets.
     */
    static class VideoCacheHandler {

        /**
         * Request header name for a byte range. HTTP header names are case-insensitive.
         */
        public static final String RANGES = "RANGE";
        public static final String ACCEPT_RANGES = "Accept-Ranges";
        public static final String CONTENT_RANGES = "Content-Range";
        public static final int TIME_OUT = 10 * 1000;

        private String videoUrl;

        /**
         * Temp path, the hash without an extension, where bytes are written. It is kept after a
         * failure so a later attempt resumes from it.
         */
        private String filePathTemp = null;

        /**
         * Final .mp3 path checked by getAudioPath and isAudioExist. The file appears there only
         * after defineFileName renames the temp file.
         */
        private String finaFilePath = null;
        /**
         * Expected total file size: the response body length, plus the resume offset when the
         * server returned a range.
         */
        private long mContentSize;
        private InputStream in = null;

        public VideoCacheHandler(String videoUrl) {
            this.videoUrl = videoUrl;
        }

        /**
         * getFilePath("") yields AUDIO_PATH with a trailing slash, so this creates the audio
         * directory when it is missing.
         */
        private void checkDownloadDir() {
            String audioPath = getFilePath("");
            File file = new File(audioPath);
            if (!file.exists())
                Log.i("----", "checkDownloadDir: mkdirs " + file.mkdirs());
            String fileName = Md5Util.MD5(videoUrl);

            filePathTemp = getFilePath(fileName);
            finaFilePath = getFilePath(fileName) + ".mp3";
        }

        /**
         * Only after this rename does the download count as cached for canDownload and
         * isAudioExist.
         */
        private void defineFileName() {
            File file = new File(filePathTemp);
            if (file.exists()) {
                file.renameTo(new File(finaFilePath));
            }
        }

        private File downloadFile() throws IOException {
            RandomAccessFile rndFile = null;
            HttpGet request = new HttpGet(videoUrl);
            HttpClient httpClient = new DefaultHttpClient();
            HttpClientUtils.setTimeout(httpClient, TIME_OUT);
            File file = new File(filePathTemp);
            int start = 0;
            // 断点续传：从已下载部分回退 256KB 处重新请求
            if (file.exists()) {
                // Worked numbers: a 1,000,000-byte temp file gives start = 1,000,000 - 262,144 =
                // 737,856. A temp file of 262,144 bytes or less restarts at 0.
                start = Math.max(0, (int) file.length() - 256 * 1024);
            }
            request.setHeader(RANGES, "bytes=" + start + "-");
            HttpResponse response = httpClient.execute(request);
            // getContentLength gives the length of this response body only, or -1 when it is
            // unknown. With -1 the final size check below cannot pass.
            mContentSize = response.getEntity().getContentLength();
            // A 206 reply holds the bytes from start onward, so the total is body plus start, e.g.
            // 400,000 + 737,856 = 1,137,856. Otherwise the server sent the whole file, and writing
            // restarts at offset 0.
            if (supportBreakPointDownload(response)) {
                mContentSize += start;
            } else {
                start = 0;
            }
            int code = response.getStatusLine().getStatusCode();
            // Any status other than 200 or 206 is a failure, and the temp file is left as it is.
            if (code != HttpStatus.SC_OK && code != HttpStatus.SC_PARTIAL_CONTENT) {
                httpClient.getConnectionManager().shutdown();
                return null;
            }
            // If the final file is already present, the body is not read and the existing file is
            // returned.
            File finalFile = new File(finaFilePath);
            if (finalFile.exists()) {
                httpClient.getConnectionManager().shutdown();
                return finalFile;
            }
            int downSize = start;
            try {
                rndFile = new RandomAccessFile(filePathTemp, "rw");
                // Writes over the temp file from the resume offset, so the re-fetched tail
                // replaces the bytes already there.
                rndFile.seek(downSize);
                in = response.getEntity().getContent();
                byte[] buf = new byte[1024 * 4];
                int numRead = in.read(buf);
                long currentTime = System.currentTimeMillis();
                while (numRead > 0) {
                    downSize += numRead;
                    rndFile.write(buf, 0, numRead);
                    if (System.currentTimeMillis() - currentTime > 500) {
                        currentTime = System.currentTimeMillis();
                    }
                    numRead = in.read(buf);
                }
                // Any shortfall or surplus against the expected size is a failure. The temp file
                // is kept, so the next attempt resumes from it.
                if (mContentSize - downSize != 0)
                    return null;
                // The returned path is the .mp3 name even though the bytes are still in the temp
                // file. startCache renames the file before handing it on.
                return finalFile;
            } catch (Exception e) {
                Log.i("------", "downloadFile: e: " + e.getMessage());
            } finally {
                try {
                    if (in != null) {
                        in.close();
                    }
                    if (rndFile != null) {
                        rndFile.close();
                    }
                } finally {
                    httpClient.getConnectionManager().shutdown();
                }
            }
            return null;
        }

        /**
         * On any failure, including exceptions thrown by the request itself, the status is set to
         * stopped so canDownload allows a retry. Success leaves the status unchanged.
         */
        public File startCache() {
            try {
                checkDownloadDir();
                File file = downloadFile();
                if (file != null) {
                    defineFileName();
                    return file;
                } else {
                    videoDownloadMap.put(videoUrl, DOWNLOAD_STATUS_STOP);
                }
            } catch (Exception e) {
                EToolLog.d("video download", e);
                videoDownloadMap.put(videoUrl, DOWNLOAD_STATUS_STOP);
            }
            return null;
        }

        /**
         * The reply counts as a range reply only when the status is 206.
         */
        public boolean supportBreakPointDownload(HttpResponse response) {
            if (response.getStatusLine().getStatusCode() != HttpStatus.SC_PARTIAL_CONTENT)
                return false;
            Header ranges = response.getFirstHeader(ACCEPT_RANGES);
            Header contentRanges = response.getFirstHeader(CONTENT_RANGES);
            if (ranges != null && ranges.getValue() != null && ranges.getValue().equalsIgnoreCase("bytes")) {
                return true;
            }

            if (contentRanges != null && contentRanges.getValue() != null &&
                    !contentRanges.getValue().startsWith("bytes")) {
                return true;
            }

            if (response.getStatusLine().getStatusCode() == HttpStatus.SC_PARTIAL_CONTENT)
                return true;
            return false;
        }
    }
}
