/*
 * Static holder for one progress dialog built in code. show always dismisses any earlier dialog
 * before creating a new one, and dismiss closes the dialog and forgets it, so at most one is
 * tracked at a time.
 */
package com.renvovik.commonlib.dialog.loading;

import android.app.Dialog;
import android.content.Context;
import android.view.Gravity;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.renvovik.commonlib.util.DensityUtil;

/**
 * 全局唯一的加载对话框：转圈加提示文字
 */
public class LoadingDialog {
    private static Dialog dialog;

    private LoadingDialog() {}

    public static void show(Context context, String message) {
        // Dismissing first keeps a second show from leaving the earlier dialog on screen with no
        // reference to close it.
        dismiss();
        // 16 dp, for example 32 px at density 2.0.
        int padding = DensityUtil.dpToPx(context, 16);
        LinearLayout layout = new LinearLayout(context);
        layout.setOrientation(LinearLayout.HORIZONTAL);
        layout.setGravity(Gravity.CENTER_VERTICAL);
        layout.setPadding(padding, padding, padding, padding);
        layout.addView(new ProgressBar(context));
        TextView textView = new TextView(context);
        textView.setPadding(padding, 0, 0, 0);
        textView.setText(message);
        layout.addView(textView);

        dialog = new Dialog(context);
        dialog.setContentView(layout);
        // Only outside taps are blocked. The back key can still cancel the dialog, and the static
        // reference then stays set until dismiss runs.
        dialog.setCanceledOnTouchOutside(false);
        dialog.show();
    }

    public static void dismiss() {
        if (dialog != null) {
            if (dialog.isShowing()) {
                dialog.dismiss();
            }
            dialog = null;
        }
    }
}
