/*
 * Shows a Toast for a failed RxJava/Retrofit request and can close the screen afterwards;
 * subclasses supply onNext. The constructor chosen decides what onError passes to handleError: the
 * one-argument form keeps a Context and never closes anything. The two-argument form keeps the
 * Activity and the force_close flag, so the Activity is finished once the message is shown.
 */
package com.renvovik.commonlib.net.retrofit;

import android.app.Activity;
import android.content.Context;
import android.os.Handler;
import android.support.annotation.CallSuper;

import com.renvovik.commonlib.R;
import com.renvovik.commonlib.util.CommonUtils;

import io.reactivex.observers.DisposableObserver;

import retrofit2.HttpException;

public abstract class RenvovikObserver<T> extends DisposableObserver<T> {
    private static final String TAG = RenvovikObserver.class.getSimpleName();
    /**
     * 错误码
     */
    private static final int UNAUTHORIZED = 401;
    private static final int FORBIDDEN = 403;
    private static final int NOT_FOUND = 404;
    private static final int REQUEST_TIMEOUT = 408;
    private static final int INTERNAL_SERVER_ERROR = 500;
    private static final int NOT_IMPLEMENTED = 501;
    private static final int BAD_GATEWAY = 502;
    private static final int SERVICE_UNAVAILABLE = 503;
    private static final int GATEWAY_TIMEOUT = 504;

    /**
     * Set only by the two-argument constructor, while context is set only by the one-argument one.
     * The no-argument constructor leaves both null, so onError then only prints the stack trace.
     */
    private Activity activity;
    private Context context;
    /**
     * Milliseconds handed to postDelayed before the Activity is finished.
     */
    private static final int DELAY_TIME = 200;
    private boolean force_close = false;

    public RenvovikObserver() {

    }

    /**
     * 不关闭当前页面
     * @param context
     */
    public RenvovikObserver(Context context) {
        this.context = context;
    }

    /**
     * 需要关闭当前页面
     * @param context
     * @param force_close
     */
    public RenvovikObserver(Context context, boolean force_close) {
        // Throws ClassCastException if the argument is not an Activity. The context field stays
        // null here, so onError falls back to this field.
        this.activity = (Activity) context;
        this.force_close = force_close;
    }

    /**
     * 统一处理错误信息
     * @param e
     * @param context
     * @param isFinished
     */
    public void handleError(Throwable e, final Context context, boolean isFinished) {
        // The trace is printed even when no Context is available and no message can be shown.
        if (e != null) {
            e.printStackTrace();
        }
        if (context != null) {
            // Status codes map to message strings: 401 shows token_invalid, 503 shows
            // server_update, and an unlisted code such as 400 falls to the default request_error.
            if (e instanceof HttpException) {     //HTTP错误
                HttpException exception = (HttpException) e;
                switch (exception.code()) {
                    case UNAUTHORIZED:
                        CommonUtils.showToast(context, context.getString(R.string.token_invalid));
                        break;
                    case FORBIDDEN:
                    case NOT_FOUND:
                        CommonUtils.showToast(context, context.getString(R.string.request_error));
                        break;
                    case SERVICE_UNAVAILABLE:
                        CommonUtils.showToast(context, context.getString(R.string.server_update));
                        break;
                    case INTERNAL_SERVER_ERROR:
                    case BAD_GATEWAY:
                    case NOT_IMPLEMENTED:
                        CommonUtils.showToast(context, context.getString(R.string.server_error));
                        break;
                    case REQUEST_TIMEOUT:
                        CommonUtils.showToast(context, context.getString(R.string.request_timeout));
                        break;
                    default:
                        CommonUtils.showToast(context, context.getString(R.string.request_error));
                        break;
                }
            } else {
                // Any non-HTTP failure, such as an IOException, gets the generic request_error
                // message.
                CommonUtils.showToast(context, context.getString(R.string.request_error));
            }

            // Reads the activity field, not the context argument, so isFinished has no effect for
            // observers built with the one-argument constructor.
            if (isFinished && activity != null) {
                // new Handler() binds to the calling thread's Looper, so handleError must run on a
                // thread that has one, such as the main thread.
                Handler handler = new Handler();
              handler.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        activity.finish();
                    }
                }, DELAY_TIME);
            }
        }
    }

    @CallSuper
    @Override
    public void onError(Throwable e) {
        // An observer built with (activity, true) passes that Activity and true, so the screen is
        // finished 200 ms after the Toast.
        handleError(e, activity == null ? context : activity, force_close);
    }

    @CallSuper
    @Override
    public void onComplete() {

    }

    @Override
    public abstract void onNext(T t);
}
