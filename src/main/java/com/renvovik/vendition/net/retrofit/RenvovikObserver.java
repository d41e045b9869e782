/*
 * Base RxJava observer that turns a failed request into a toast chosen by HTTP status, and on a
 * 401 clears the saved "token" and opens the login screen marked as expired. Subclasses supply
 * onNext, and onError and onComplete are @CallSuper, so overrides must call up. The constructor
 * used decides the behaviour: with no context onError only prints the stack trace, with a plain
 * Context it shows toasts, and the (Context, boolean) form shows toasts through the Activity and
 * can also finish it 200 ms later.
 */
package com.renvovik.vendition.net.retrofit;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.support.annotation.CallSuper;

import com.renvovik.commonlib.util.CommonUtils;
import com.renvovik.commonlib.util.JLog;
import com.renvovik.commonlib.util.PreferenceUtil;
import com.renvovik.vendition.R;
import com.renvovik.vendition.activity.LoginActivity;

import io.reactivex.observers.DisposableObserver;

import retrofit2.HttpException;

public abstract class RenvovikObserver<T> extends DisposableObserver<T> {
    private final static String TAG = RenvovikObserver.class.getSimpleName();
    /**
     * 错误类型定义
     */
    //请求超时
    private static final int REQUEST_TIMEOUT = 408;

    //401:未认证(签名错误)
    private static final int UNAUTHORIZED = 401;

    //403:服务器拒绝执行
    private static final int FORBIDDEN = 403;

    //404:请求的资源不存在
    private static final int NOT_FOUND = 404;

    //500:内部服务错误
    private static final int INTERNAL_SERVER_ERROR = 500;

    //501（未实现）服务器不支持实现请求所需要的功能
    private static final int NOT_IMPLEMENTED = 501;

    //502（错误网关）代理服务器无法获取到合法响应
    private static final int BAD_GATEWAY = 502;

    //服务不可用(停机维护)
    private static final int SERVICE_UNAVAILABLE = 503;

    // 服务连接超时
    private static final int GATEWAY_TIMEOUT = 504;

    /**
     * Each constructor sets at most one of context and activity; onError uses activity when it is
     * non-null and falls back to context.
     */
    private Context context = null;
    private Activity activity = null;
    private boolean force_close = false;

    public RenvovikObserver() {

    }

    public RenvovikObserver(Context context) {
        this.context = context;
    }

    /**
     * The argument must be an Activity or the cast throws ClassCastException; context stays null,
     * so this Activity is the only source for strings and toasts.
     */
    public RenvovikObserver(Context context, boolean force_close) {
        this.activity = (Activity) context;
        this.force_close = force_close;
    }

    /**
     * 对错误进行统一处理
     *
     * @param e              异常
     * @param force_finished 是否强制关闭Activity
     * @param context        上下文
     */
    private void handleError(Throwable e, Context context, boolean force_finished) {
        JLog.i(TAG, "handleError");

        if (e != null) {
            e.printStackTrace();
        }

        if (context == null) {
            return; //context为空时 无法获取 字符串
        }

        if (e instanceof HttpException) {
            HttpException httpException = (HttpException) e;
            // Any code not listed below, such as 504, falls to the default and shows the generic
            // request-error text.
            switch (httpException.code()) {
                case UNAUTHORIZED:
                    CommonUtils.showToast(context, context.getString(R.string.token_invalid));
                    // Order matters: the toast is shown, the stored token is blanked, and only
                    // then is LoginActivity started with the TYPE_OVERDUE extra.
                    PreferenceUtil.setStringValue("token","");
                    toLogin(context);
                    break;

                case FORBIDDEN:
                case NOT_FOUND:
                    CommonUtils.showToast(context, context.getString(R.string.request_error));
                    break;

                case INTERNAL_SERVER_ERROR:
                case NOT_IMPLEMENTED:
                case BAD_GATEWAY:
                    CommonUtils.showToast(context, context.getString(R.string.server_error));
                    break;

                case SERVICE_UNAVAILABLE:
                    CommonUtils.showToast(context, context.getString(R.string.server_update));
                    break;

                case REQUEST_TIMEOUT:
                    CommonUtils.showToast(context, context.getString(R.string.request_timeout));
                    break;
                default:
                    CommonUtils.showToast(context, context.getString(R.string.request_error));
                    break;
            }

        } else {
            JLog.e(TAG, "The error is not the HttpException.");
            CommonUtils.showToast(context, context.getString(R.string.request_error));
        }

        // 关闭Activity
        if (force_finished && activity != null) {
            // new Handler() binds to the calling thread's Looper, so onError must run on a thread
            // that has one, such as the main thread via observeOn. Finishing only happens with the
            // (Context, boolean) constructor and true, since only that constructor sets activity.
            new Handler().postDelayed(new Runnable() {
                @Override
                public void run() {
                    activity.finish();
                }
            }, 200);
        }
    }

    /**
     * TOKEN过期，去登录界面
     */
    private void toLogin(Context context) {
        Intent intent = new Intent(context, LoginActivity.class);
        Bundle b = new Bundle();
        b.putString("TYPE", LoginActivity.TYPE_OVERDUE);
        intent.putExtras(b);
        context.startActivity(intent);
    }

    /**
     * Subclasses overriding onError must call super so the toast, the token reset and the optional
     * finish still happen.
     */
    @CallSuper
    @Override
    public void onError(Throwable e) {

        handleError(e, activity == null ? context : activity, force_close);
    }

    @CallSuper
    @Override
    public void onComplete() {

    }

    @Override
    public abstract void onNext(T t);
}
