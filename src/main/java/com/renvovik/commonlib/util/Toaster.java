/*
 * Shows messages through one reused Toast, like ToastUtil, but the context is passed with each
 * call.
 */
package com.renvovik.commonlib.util;

import android.content.Context;
import android.widget.Toast;

public class Toaster {
    private static Toast toast;

    public static void showToast(Context context,String message) {
        if (toast == null) {
            synchronized (CommonUtils.class) {
                if (toast == null) {
                    // The context argument is used only when the Toast is first created; later
                    // calls ignore it.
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
