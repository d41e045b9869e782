/*
 * Base type for progress handlers. The nested ResponseHandler is bound to a given Looper and
 * forwards every Message it receives to its owner's dispatchProgress. Subclasses therefore handle
 * progress on that Looper's thread.
 */
package com.renvovik.vendition.utils.andfix;

import android.os.Handler;
import android.os.Looper;
import android.os.Message;

abstract public class ProgressHandler {

    protected static class ResponseHandler extends Handler {

        private ProgressHandler progressHandler;

        public ResponseHandler(ProgressHandler progressHandler, Looper looper) {
            super(looper);
            this.progressHandler = progressHandler;
        }

        @Override
        public void handleMessage(Message msg) {
            // Messages with any `what` are forwarded as they are; all filtering is left to
            // dispatchProgress.
            progressHandler.dispatchProgress(msg);
        }

    }

    protected abstract void dispatchProgress(Message msg);
}
