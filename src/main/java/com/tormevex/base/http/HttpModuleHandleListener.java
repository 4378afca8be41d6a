package com.tormevex.base.http;

/**
 * Answer of a SuperDataMan request. tag is the params object of the request; result is what the
 * request's IHttpJsonConvert made of the body.
 */
public interface HttpModuleHandleListener {
    void onComplete(Object tag, Object result);

    /** No usable reply: error status, IO error or timeout. message is readable text. */
    void onFail(Object tag, String message);
}
