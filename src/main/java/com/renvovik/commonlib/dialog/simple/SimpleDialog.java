/*
 * Shows an AlertDialog from the dialog_simple layout with an optional title and up to two text
 * buttons created in code. Constructors store the activity, orientation and optional title, then
 * inflate the layout. The button setters only store text and a listener, and show() builds the
 * title and button row from whatever is stored at that moment. Each button reports its click with
 * 0 for positive and 1 for negative, then closes the dialog if it is still showing.
 */
package com.renvovik.commonlib.dialog.simple;

import android.app.Activity;
import android.support.v7.app.AlertDialog;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.renvovik.commonlib.R;

public class SimpleDialog {
    /**
     * Pass as orientation to lay buttons side by side; any other value, not only VERTICAL, stacks
     * them.
     */
    public static final int                            HORIZONTAL = 0;
    public static final int                            VERTICAL   = 1;
    private             String                         TAG        = "SimpleDialog";

    private             Activity                       activity;
    private             AlertDialog                    dialog;

    private             int                            orientation;

    private             LinearLayout                   ll_btn;
    private             LinearLayout                   ll_title;
    private             TextView                       tv_title;

    private             String                         title_txt;
    private             String                         positive_txt;
    private             String                         negative_txt;

    /**
     * Optional; when null, the button still dismisses the dialog on click.
     */
    private SimpleDialog.OnClickListener       negative_listener;
    private SimpleDialog.OnClickListener       positive_listener;

    public SimpleDialog(Activity activity) {
        this.activity = activity;
        this.orientation = HORIZONTAL;
        initDialog();
    }

    public SimpleDialog(Activity activity, int orientation) {
        this.activity = activity;
        this.orientation = orientation;
        initDialog();
    }

    public SimpleDialog(Activity activity, String title_txt) {
        this.activity = activity;
        this.orientation = HORIZONTAL;
        this.title_txt = title_txt;

        initDialog();
    }

    public SimpleDialog(Activity activity, String title_txt, int orientation) {
        this.activity = activity;
        this.title_txt = title_txt;
        this.orientation = orientation;
        initDialog();
    }

    /**
     * No cancelable flag is set, so AlertDialog's default cancelable behaviour applies.
     */
    private void initDialog() {
        AlertDialog.Builder builder = new AlertDialog.Builder(activity);
        View dialog_view = activity.getLayoutInflater().inflate(R.layout.dialog_simple, null);

        ll_title = dialog_view.findViewById(R.id.ll_title);
        tv_title = dialog_view.findViewById(R.id.tv_title);

        ll_btn = dialog_view.findViewById(R.id.ll_btn);

        builder.setView(dialog_view);
        dialog = builder.create();
    }

    public void dismiss() {
        dialog.dismiss();
    }

    public void setNegativeButton(int resId, SimpleDialog.OnClickListener listener) {
        setNegativeButton(activity.getString(resId), listener);
    }

    /**
     * A null or empty text means show() creates no negative button, even if a listener is given.
     */
    public void setNegativeButton(String text, SimpleDialog.OnClickListener listener) {
        this.negative_txt = text;
        this.negative_listener = listener;
    }

    public void setPositiveButton(int resId, SimpleDialog.OnClickListener listener) {
        setPositiveButton(activity.getString(resId), listener);
    }

    /**
     * A null or empty text means show() creates no positive button, even if a listener is given.
     */
    public void setPositiveButton(String text, SimpleDialog.OnClickListener listener) {
        this.positive_txt = text;
        this.positive_listener = listener;
    }

    public void setTitle(int resId) {
        setTitle(activity.getString(resId));
    }

    public void setTitle(String title_txt) {
        this.title_txt = title_txt;
    }

    /**
     * The buttons are built anew on every call.
     */
    public void show() {
        // Clearing the row first keeps repeated show() calls from stacking duplicate buttons.
        ll_btn.removeAllViews();
        if (title_txt != null && !title_txt.equals("")) {
            ll_title.setVisibility(View.VISIBLE);
            tv_title.setText(title_txt);
        } else {
            ll_title.setVisibility(View.GONE);
        }

        // For example, two side-by-side buttons in a 301-pixel row with a 1-pixel divider get 150
        // pixels each.
        int btn_width = orientation == HORIZONTAL ? 0 : ViewGroup.LayoutParams.MATCH_PARENT;
        if (orientation == HORIZONTAL) {
            ll_btn.setOrientation(LinearLayout.HORIZONTAL);
        } else {
            ll_btn.setOrientation(LinearLayout.VERTICAL);
        }

        // Exactly one case applies. Negative text alone gives one negative button, positive text
        // alone gives one positive button, both give negative, divider and positive in that order,
        // and neither leaves the row empty.
        if ((positive_txt == null || positive_txt.equals("")) && (negative_txt != null && !negative_txt.equals(""))) {
            TextView tv_negative = new TextView(activity);
            LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(btn_width, (int) activity.getResources().getDimension(R.dimen.text_height_lib));
            layoutParams.weight = 1;
            tv_negative.setGravity(Gravity.CENTER);
            tv_negative.setText(negative_txt);
            tv_negative.setTextColor(activity.getResources().getColor(R.color.colorAccent));
            tv_negative.setTextSize(15);
            tv_negative.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (negative_listener != null) {
                        // 1 tells the listener the negative button was clicked.
                        negative_listener.onClick(SimpleDialog.this, 1);
                    }
                    // The listener may already have dismissed the dialog, so the check avoids
                    // dismissing twice.
                    if (dialog.isShowing()) {
                        dismiss();
                    }
                }
            });
            ll_btn.addView(tv_negative, layoutParams);
        } else if ((negative_txt == null || negative_txt.equals("")) && (positive_txt != null && !positive_txt.equals(""))) {
            TextView tv_positive = new TextView(activity);
            LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(btn_width, (int) activity.getResources().getDimension(R.dimen.text_height_lib));
            layoutParams.weight = 1;
            tv_positive.setGravity(Gravity.CENTER);
            tv_positive.setText(positive_txt);
            tv_positive.setTextColor(activity.getResources().getColor(R.color.colorAccent));
            tv_positive.setTextSize(15);
            tv_positive.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (positive_listener != null) {
                        // 0 tells the listener the positive button was clicked.
                        positive_listener.onClick(SimpleDialog.this, 0);
                    }
                    if (dialog.isShowing()) {
                        dismiss();
                    }
                }
            });
            ll_btn.addView(tv_positive, layoutParams);
        } else if (!((negative_txt == null || negative_txt.equals("")) && (positive_txt == null || positive_txt.equals("")))) {
            if (negative_txt != null && !negative_txt.equals("") && positive_txt != null && !positive_txt.equals("")) {
                TextView tv_negative = new TextView(activity);
                // Side by side, width 0 with weight 1 makes the two buttons split the row's spare
                // width equally; stacked, each takes the full width.
                LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(btn_width, (int) activity.getResources().getDimension(R.dimen.text_height_lib));
                layoutParams.weight = 1;
                tv_negative.setLayoutParams(layoutParams);
                tv_negative.setText(negative_txt);
                tv_negative.setGravity(Gravity.CENTER);
                tv_negative.setTextColor(activity.getResources().getColor(R.color.colorAccent));
                tv_negative.setTextSize(15);
                tv_negative.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        if (negative_listener != null) {
                            negative_listener.onClick(SimpleDialog.this, 1);
                        }
                        if (dialog.isShowing()) {
                            dismiss();
                        }
                    }
                });
                ll_btn.addView(tv_negative);

                // The divider between the two buttons is a vertical line line_bg_height_lib wide
                // when side by side, and a horizontal line of that height when stacked.
                View view = new View(activity);
                LinearLayout.LayoutParams viewLayoutParams = null;
                if (orientation == HORIZONTAL) {
                    viewLayoutParams = new LinearLayout.LayoutParams((int) activity.getResources().getDimension(R.dimen.line_bg_height_lib), ViewGroup.LayoutParams.MATCH_PARENT);
                } else {
                    viewLayoutParams = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, (int) activity.getResources().getDimension(R.dimen.line_bg_height_lib));
                }
                view.setBackgroundColor(activity.getResources().getColor(R.color.line_bg));
                view.setLayoutParams(viewLayoutParams);
                ll_btn.addView(view);

                TextView tv_positive = new TextView(activity);
                LinearLayout.LayoutParams positiveLayoutParams = new LinearLayout.LayoutParams(btn_width, (int) activity.getResources().getDimension(R.dimen.text_height_lib));
                positiveLayoutParams.weight = 1;
                tv_positive.setLayoutParams(positiveLayoutParams);
                tv_positive.setGravity(Gravity.CENTER);
                tv_positive.setText(positive_txt);
                tv_positive.setTextColor(activity.getResources().getColor(R.color.colorAccent));
                tv_positive.setTextSize(15);
                tv_positive.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        if (positive_listener != null) {
                            positive_listener.onClick(SimpleDialog.this, 0);
                        }
                        if (dialog.isShowing()) {
                            dismiss();
                        }
                    }
                });
                ll_btn.addView(tv_positive);
            }
        }

        // Shown even when no button text was set, in which case the button row stays empty.
        dialog.show();
    }

    /**
     * which is 0 for the positive button and 1 for the negative one.
     */
    public interface OnClickListener {
        void onClick(SimpleDialog dialog, int which);
    }
}
