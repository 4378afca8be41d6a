package com.tormevex.base.http;

/** Turns a response body into the listener's result; runs off the main thread. */
public interface IHttpJsonConvert {
    Object convert(String body);
}
