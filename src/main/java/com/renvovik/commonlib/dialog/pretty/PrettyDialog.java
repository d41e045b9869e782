/*
 * Shows a non-cancelable AlertDialog built from the dialog_pretty layout, with an optional title,
 * an optional Fresco image loaded from a URL and optional content text. Every constructor inflates
 * the views once through initDialog. The setters only store text, URL and listeners; show()
 * applies them, decides each view's visibility and then displays the dialog. Clicks on the image
 * and on the close icon are passed to the caller's listeners along with this dialog and the
 * clicked view.
 */
package com.renvovik.commonlib.dialog.pretty;

import android.app.Activity;
import android.graphics.drawable.ColorDrawable;
import android.net.Uri;
import android.support.v7.app.AlertDialog;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.facebook.drawee.view.SimpleDraweeView;
import com.renvovik.commonlib.R;
import com.renvovik.commonlib.util.JLog;

public class PrettyDialog {
    /**
     * Log tag used when show() logs the image URL and content text.
     */
    private String                 TAG                = PrettyDialog.class.getSimpleName();

    private               Activity        activity;
    private               AlertDialog     dialog;

    private               SimpleDraweeView sdv;
    private               ImageView       i_close;
    private               TextView        tv_title;
    private               View            i_split;
    private               TextView        tv_content;

    private               String          title_txt;
    private               String          content_txt;
    private               String          img_url;

    /**
     * Called when the image is clicked; while null, clicking the image does nothing.
     */
    private OnClickListener target_listener;
    /**
     * Called when the close icon is clicked. The click handler does not dismiss the dialog, so
     * this listener must call dismiss() to close it.
     */
    private OnClickListener       close_listener;

    public PrettyDialog(Activity activity) {
        this.activity = activity;
        initDialog();
    }

    public PrettyDialog(Activity activity, String title_txt) {
        this.activity = activity;
        this.title_txt = title_txt;
        initDialog();
    }

    public PrettyDialog(Activity activity, String title_txt, String content_txt) {
        this.activity = activity;
        this.title_txt = title_txt;
        this.content_txt = content_txt;
        initDialog();
    }

    /**
     * Runs from every constructor, so dialog is set before any other method can use it.
     * setCancelable(false) keeps back presses and outside touches from closing the dialog until
     * setCancelable(true) is called.
     */
    private void initDialog() {
        AlertDialog.Builder builder = new AlertDialog.Builder(activity);
        View dialog_view = activity.getLayoutInflater().inflate(R.layout.dialog_pretty, null);
        tv_title = dialog_view.findViewById(R.id.tv_title);
        sdv = dialog_view.findViewById(R.id.sdv);
        i_split = dialog_view.findViewById(R.id.i_split);
        tv_content = dialog_view.findViewById(R.id.tv_content);
        i_close = dialog_view.findViewById(R.id.i_close);

        builder.setView(dialog_view);
        dialog = builder.create();
        dialog.setCancelable(false);
        // A ColorDrawable created with no color is transparent, so the window shows only the
        // inflated layout's own background instead of the default dialog frame.
        dialog.getWindow().setBackgroundDrawable(new ColorDrawable());
    }

    public void dismiss() {
        dialog.dismiss();
    }

    public TextView getTv_content() {
        return tv_content;
    }

    public TextView getTv_title() {
        return tv_title;
    }

    public void setCancelable(boolean cancel) {
        if (dialog != null) {
            dialog.setCancelable(cancel);
        }
    }

    public void setCloseClickListener(OnClickListener close_listener) {
        this.close_listener = close_listener;
    }

    /**
     * The string is resolved through the activity, and an unknown resource id throws from
     * getString.
     */
    public void setContent(int resId) {
        setContent(activity.getString(resId));
    }

    public void setContent(String content_txt) {
        this.content_txt = content_txt;
    }

    public void setImgUrl(String img_url) {
        this.img_url = img_url;
    }

    public void setTargetClickListener(OnClickListener target_listener) {
        this.target_listener = target_listener;
    }

    public void setTitle(int resId) {
        setTitle(activity.getString(resId));
    }

    public void setTitle(String title_txt) {
        this.title_txt = title_txt;
    }

    /**
     * Only changes which view show() writes content into; this call does not add the new TextView
     * to the dialog's layout.
     */
    public void setTv_content(TextView tv_content) {
        this.tv_content = tv_content;
    }

    public void setTv_title(TextView tv_title) {
        this.tv_title = tv_title;
    }

    /**
     * Reads the stored values each time it runs, so setters called after show() take effect on the
     * next call. A null or empty string hides the matching view. An empty title or empty content
     * also hides the split line.
     */
    public void show() {
        if (title_txt != null && !title_txt.equals("")) {
            tv_title.setVisibility(View.VISIBLE);
            tv_title.setText(title_txt);
        } else {
            tv_title.setVisibility(View.GONE);
            i_split.setVisibility(View.GONE);
        }

        if (img_url != null && !img_url.equals("")) {
            sdv.setVisibility(View.VISIBLE);
            JLog.i(TAG, "url:" + img_url + ",content_txt:" + content_txt);
            sdv.setImageURI(Uri.parse(img_url));
        } else {
            sdv.setVisibility(View.GONE);
        }

        if (content_txt != null && !content_txt.equals("")) {
            tv_content.setVisibility(View.VISIBLE);
            tv_content.setText(content_txt);
        } else {
            tv_content.setVisibility(View.GONE);
            i_split.setVisibility(View.GONE);
        }

        // The listener fields are read at click time, so listeners set after show() still receive
        // clicks.
        sdv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (target_listener != null) {
                    target_listener.onClick(PrettyDialog.this, v);
                }
            }
        });

        i_close.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (close_listener != null) {
                    close_listener.onClick(PrettyDialog.this, v);
                }
            }
        });
        dialog.show();
    }


    public interface OnClickListener {
        void onClick(PrettyDialog dialog, View view);
    }
}
