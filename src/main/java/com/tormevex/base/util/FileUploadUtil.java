/*
 * Assembles a multipart/form-data body in memory: text parts first, then one part per file, then
 * the closing boundary. It POSTs the body with a fixed length to the address
 * SuperDataMan.serverUrl gives and reads the reply with SuperDataMan.readAll.
 */
package com.tormevex.base.util;

import com.tormevex.base.http.SuperDataMan;

import java.io.ByteArrayOutputStream;
import java.io.DataOutputStream;
import java.io.File;
import java.io.IOException;
import java.net.HttpURLConnection;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.Map;

/** Multipart uploads to the file server. */
public class FileUploadUtil {
    private static final int TIMEOUT = 30 * 1000;

    /**
     * POSTs the params as text parts and the files as parts "file0", "file1", ... and answers the
     * server's body (JSON naming each stored file under its part name). Blocks: call it off the
     * main thread. Throws on an error status or an IO error.
     */
    public static String uploadSubmit(String url, Map<String, String> params, File[] files) throws Exception {
        // The boundary changes with each call through nanoTime and must match the one set in the
        // Content-Type header below.
        String boundary = "----pn" + System.nanoTime();
        String crlf = "\r\n";
        ByteArrayOutputStream buf = new ByteArrayOutputStream();
        DataOutputStream out = new DataOutputStream(buf);
        if (params != null) {
            for (Map.Entry<String, String> e : params.entrySet()) {
                out.write(("--" + boundary + crlf + "Content-Disposition: form-data; name=\"" + e.getKey() + "\""
                        + crlf + crlf + e.getValue() + crlf).getBytes(StandardCharsets.UTF_8));
            }
        }
        // Part names follow the array index, so files[0] is sent as "file0"; a null files array
        // sends only the text parts.
        for (int i = 0; files != null && i < files.length; i++) {
            out.write(("--" + boundary + crlf + "Content-Disposition: form-data; name=\"file" + i + "\"; filename=\""
                    + files[i].getName() + "\"" + crlf + "Content-Type: application/octet-stream" + crlf + crlf)
                    .getBytes(StandardCharsets.UTF_8));
            // Each file is read whole into memory before any byte is sent.
            out.write(Files.readAllBytes(files[i].toPath()));
            out.write(crlf.getBytes(StandardCharsets.UTF_8));
        }
        out.write(("--" + boundary + "--" + crlf).getBytes(StandardCharsets.UTF_8));

        HttpURLConnection conn = (HttpURLConnection) new URL(SuperDataMan.serverUrl(url)).openConnection();
        try {
            conn.setConnectTimeout(TIMEOUT);
            conn.setReadTimeout(TIMEOUT);
            conn.setRequestMethod("POST");
            conn.setDoOutput(true);
            conn.setRequestProperty("Content-Type", "multipart/form-data; boundary=" + boundary);
            // The exact length is known because the whole body is built before the connection
            // opens.
            conn.setFixedLengthStreamingMode(buf.size());
            buf.writeTo(conn.getOutputStream());
            int code = conn.getResponseCode();
            // Any status outside 200 to 299, such as 413, throws IOException("HTTP 413") without
            // reading the body.
            if (code < 200 || code >= 300) {
                throw new IOException("HTTP " + code);
            }
            return SuperDataMan.readAll(conn.getInputStream());
        } finally {
            conn.disconnect();
        }
    }
}
