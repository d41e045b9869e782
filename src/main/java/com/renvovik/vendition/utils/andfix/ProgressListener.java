/*
 * Callback that receives the bytes done, the total length and a completion flag.
 */
package com.renvovik.vendition.utils.andfix;

public interface ProgressListener {

    void onProgress(long currentBytes, long contentLength, boolean done);

}
