/*
 * Abstract ProgressHandler with a main-Looper ResponseHandler that feeds dispatchProgress.
 */
package com.renvovik.vendition.utils.andfix;

import android.os.Looper;

public abstract class UploadProgressHandler extends ProgressHandler {

    protected ResponseHandler responseHandler = new ResponseHandler(this, Looper.getMainLooper());

}
