/*
 * Abstract ProgressHandler whose ResponseHandler passes each message to dispatchProgress on the
 * main thread.
 */
package com.renvovik.vendition.utils.andfix;

import android.os.Looper;

public abstract class DownloadProgressHandler extends ProgressHandler {

    private final String TAG = DownloadProgressHandler.class.getSimpleName();

    protected ResponseHandler responseHandler = new ResponseHandler(this, Looper.getMainLooper());

}
