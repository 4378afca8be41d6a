package com.tormevex.base.http;

import org.apache.http.client.HttpClient;
import org.apache.http.params.HttpConnectionParams;

public class HttpClientUtils {
    /** Sets both the connect and the read timeout of the client, in milliseconds. */
    public static void setTimeout(HttpClient client, int millis) {
        HttpConnectionParams.setConnectionTimeout(client.getParams(), millis);
        HttpConnectionParams.setSoTimeout(client.getParams(), millis);
    }
}
