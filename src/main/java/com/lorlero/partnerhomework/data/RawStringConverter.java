package com.lorlero.partnerhomework.data;

import com.tormevex.base.http.IHttpJsonConvert;

/**
 * Holds no state, so the one shared instance can serve every request.
 */
public final class RawStringConverter implements IHttpJsonConvert {
    public static final RawStringConverter instance = new RawStringConverter();

    private RawStringConverter() {

    }

    // Hands the raw response to AccountApi and passes it on unchanged.
    @Override
    public final Object convert(String httpBackString)
    {
        AccountApi.handleRawResponse(httpBackString);
        return httpBackString;
    }
}
