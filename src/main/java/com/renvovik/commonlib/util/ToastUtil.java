/*
 * Shows short toasts through a single shared Toast. The first showToast creates it from the
 * context stored by init, and later calls only replace its text and show it again, so a new
 * message replaces the previous one instead of queuing.
 */
package com.renvovik.commonlib.util;

import android.content.Context;
import android.widget.Toast;

public class ToastUtil {
    private static Toast toast;
    private static Context context;
    private static ToastUtil instance;
    private ToastUtil() {}

    public static ToastUtil getInstance() {
        if(instance == null) {
            synchronized (ToastUtil.class) {
                if(instance == null)
                    instance = new ToastUtil();
            }
        }
        return instance;
    }


    /**
     * Must run before the first showToast, since the Toast is built from this context, which is
     * kept in a static field.
     */
    public void init(Context context) {
        ToastUtil.context = context;
    }

    public void showToast(String message) {
        if (toast == null) {
            // The lock is CommonUtils.class, shared with Toaster, though each class keeps its own
            // Toast.
            synchronized (CommonUtils.class) {
                if (toast == null) {
                    toast = Toast.makeText(context, message, Toast.LENGTH_SHORT);
                    toast.show();
                } else {
                    show(message);
                }
            }
        } else {
            show(message);
        }

    }

    private static void show(String message) {
        toast.setText(message);
        toast.show();
    }
}
