/*
 * Request body that takes its content type and length from a wrapped RequestBody and reports
 * upload progress. writeTo wraps OkHttp's sink in a counting ForwardingSink and lets the wrapped
 * body write through it. Every chunk that reaches the real sink then triggers
 * ProgressListener.onProgress.
 */
package com.renvovik.vendition.utils.andfix;

import java.io.IOException;

import okhttp3.MediaType;
import okhttp3.RequestBody;

import okio.Buffer;
import okio.BufferedSink;
import okio.ForwardingSink;
import okio.Okio;
import okio.Sink;

public class ProgressRequestBody extends RequestBody {

    private    BufferedSink bufferedSink;
    private RequestBody requestBody;
    private ProgressListener   progressListener;

    @Override
    public long contentLength() throws IOException {
        return requestBody.contentLength();
    }

    @Override
    public MediaType contentType() {
        return requestBody.contentType();
    }

    @Override
    public void writeTo(BufferedSink sink) throws IOException {
        bufferedSink = Okio.buffer(wrapSink(sink));
        requestBody.writeTo(bufferedSink);
        // The Okio buffer keeps bytes until it is flushed; without this, the last chunk would
        // neither reach the sink nor be counted.
        bufferedSink.flush();
    }
    private Sink wrapSink(Sink sink) {
        return new ForwardingSink(sink) {
            long     bytesWritten = 0L; // 当前写入字节数

            long     totalLength  = 0L; // 总的字节

            @Override
            public void write(Buffer source, long byteCount) throws IOException {
                super.write(source, byteCount);
                // The total is read once, on the first write, and then cached. If contentLength
                // keeps returning 0, it is asked again on every write.
                if (totalLength == 0) {
                    totalLength = contentLength();
                }
                bytesWritten += byteCount;

                // done is true only when the count exactly equals the total. For example, a
                // 2048-byte body written in two 1024-byte chunks reports (1024, 2048, false) and
                // then (2048, 2048, true).
                progressListener.onProgress(bytesWritten, totalLength, bytesWritten == totalLength);
            }
        };
    }
}
