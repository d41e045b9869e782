/*
 * Response body that takes its type and length from a wrapped ResponseBody and exposes that body's
 * source through a single buffered source.
 */
package com.renvovik.vendition.utils.andfix;

import io.reactivex.annotations.Nullable;

import okhttp3.MediaType;
import okhttp3.ResponseBody;

import okio.BufferedSource;
import okio.Okio;

public class ProgressResponseBody extends ResponseBody {

    private    ResponseBody responseBody;
    private BufferedSource bufferedSource;

    @Override
    public long contentLength() {
        return responseBody.contentLength();
    }

    @Nullable
    @Override
    public MediaType contentType() {
        return responseBody.contentType();
    }

    @Override
    public BufferedSource source() {

        // The buffer is created once and cached, so repeated source() calls share it and no bytes
        // already buffered are lost.
        if (bufferedSource == null) {
            bufferedSource = Okio.buffer(responseBody.source());
        }
        return bufferedSource;
    }
}
