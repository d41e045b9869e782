/*
 * Draws a horizontal bar chart of exactly four values supplied as numeric strings. Each row has a
 * label on the left, a bar starting at a shared x and scaled against the largest value, and the
 * formatted value next to or inside the bar. setValues and setIs_today only store state and do not
 * call invalidate, so callers must request a redraw themselves. The today flag switches to a
 * second set of colors.
 */
package com.renvovik.vendition.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.support.annotation.Nullable;
import android.util.AttributeSet;
import android.view.View;

import com.renvovik.commonlib.util.DensityUtil;
import com.renvovik.commonlib.util.JLog;
import com.renvovik.vendition.R;
import com.renvovik.vendition.utils.PriceUnitUtil;

import java.util.ArrayList;
import java.util.List;

public class HistogramView extends View {

    private static final String TAG = HistogramView.class.getSimpleName();
    private List<String> values;
    private Paint paint;
    private Context context;
    private boolean today;

    public HistogramView(Context context) {
        super(context);
        init(context);
    }

    public HistogramView(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        init(context);
    }


    private void init(Context context) {
        this.context = context;
        paint = new Paint();
        paint.setAntiAlias(true);
    }


    /**
     * Returns the same list that was passed to setValues.
     */
    public List<String> getValues() {
        return values;
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        // Any list size other than four draws nothing, because the colors, labels and bar_width
        // arrays all have four slots.
        if (values != null && values.size() == 4) {

            int[] color = new int[]{context.getResources().getColor(R.color.chart_color_1),
                    context.getResources().getColor(R.color.chart_color_2),
                    context.getResources().getColor(R.color.chart_color_3),
                    context.getResources().getColor(R.color.chart_color_4)};

            int[] colorToday = new int[]{context.getResources().getColor(R.color.chart_color_today_1),
                    context.getResources().getColor(R.color.chart_color_today_2),
                    context.getResources().getColor(R.color.chart_color_today_3),
                    context.getResources().getColor(R.color.chart_color_today_4)};

            String[] text = new String[]{context.getString(R.string.gmv), context.getString(R.string.fei_yan_xuan_gmv), context.getString(R.string.dai_cai_gmv), context.getString(R.string.cuo_he_gmv)};
            // Each row is a 25dp bar followed by a 17dp gap, and row i starts at i *
            // padding_height. At a density of 2, for example, height is 50 and padding_height is
            // 84, so row 2 spans y 168 to 218.
            float height = DensityUtil.dpToPx(context, 25.0f);
            float padding_height = height + DensityUtil.dpToPx(context, 17.0f);

            paint.setTextSize(getResources().getDimension(R.dimen.font_size_mid));
            // The label column's width is measured from the fei_yan_xuan_gmv label alone, plus
            // 10dp. Every bar starts at start_x, which is this width in pixels.
            float start_width = DensityUtil.pxTodp(context, paint.measureText(context.getString(R.string.fei_yan_xuan_gmv)))+10;
            JLog.d(TAG, "paint.measureText(context.getString(R.string.fei_yan_xuan_gmv)) = " + paint.measureText(context.getString(R.string.fei_yan_xuan_gmv)));
            float start_x = DensityUtil.dpToPx(context, start_width);
            // This uses the screen width in dp rather than the view's own width.
            float full_width = DensityUtil.pxTodp(context, DensityUtil.getScreenWidth(context));
            JLog.d(TAG, "start_width = " + start_width);
            JLog.d(TAG, "start_x = " + start_x);

            // max_long is the longest bar in pixels: the screen width minus 44dp and minus the
            // label column. For example, a 360dp screen with an 80dp column gives a 236dp bar.
            float max_long = DensityUtil.dpToPx(context, full_width - 24 * 1 - 20*1 - start_width);

            JLog.d(TAG, "max_long = " + max_long);

            List<String> gmv = new ArrayList<String>();
            float bar_width[] = new float[4];
            // Every value must parse as a float; otherwise NumberFormatException escapes onDraw.
            // Because max_value starts at 0, a negative value can never become the maximum.
            float max_value = 0;

            for (int i = 0; i < values.size(); i++) {
                String value = values.get(i);
                max_value = Float.parseFloat(value) > max_value ? Float.parseFloat(value) : max_value;
            }

            for (int i = 0; i < values.size(); i++) {
                String value = values.get(i);
                gmv.add( PriceUnitUtil.formatPrice(value));
                // bar_width[i] is the bar's right edge. The largest value reaches exactly start_x
                // + max_long, and smaller values scale in proportion.
                bar_width[i] = Float.parseFloat(values.get(i)) / max_value * max_long + start_x;
                // A nonzero value below one fiftieth of the maximum is given a minimum length so
                // it stays visible. With a maximum of 1000, a value of 5 is under 20 and gets
                // max_long / 50; a zero stays at start_x.
                if (Float.parseFloat(value) < max_value / 50 && Float.parseFloat(value) != 0) {
                    bar_width[i] = max_long / 50 + start_x;
                }
                // Index i ties the color, the label and the value to the same row.
                if(today) {
                    paint.setColor(colorToday[i]);
                }else {
                    paint.setColor(color[i]);
                }

                canvas.drawRect(start_x, padding_height * i, bar_width[i], height + padding_height * i, paint);

                paint.setColor(context.getResources().getColor(R.color.text_gray));
                paint.setTextSize(getResources().getDimension(R.dimen.font_size_mid));
                Paint.FontMetrics fontMetrics = paint.getFontMetrics();
                float fontTotalHeight = fontMetrics.bottom - fontMetrics.top;
                // Subtracting the text box height from the bar height and halving it gives the top
                // gap. Subtracting fontMetrics.top, which is negative, then moves from the top of
                // the text box down to the baseline, so the text is centred in the bar.
                float offY = (height - fontTotalHeight) / 2 - fontMetrics.top;
                float newY = padding_height * i + offY;

                canvas.drawText(text[i], 0, newY, paint);
                JLog.d(TAG, "start_x = " + start_x + "\nbar_width[i] = " + bar_width[i]);
                // A zero-length bar, such as one for a value of 0, gets no value text.
                if (start_x == bar_width[i]) {
                    continue;
                }
                //写数值
                paint.setTextSize(getResources().getDimension(R.dimen.font_size_sml));
                String st = gmv.get(i);
                float width_text = paint.measureText(st);
                // The text goes outside, in gray, when the space to the right of the bar (start_x
                // + max_long - bar_width) is larger than the text width plus 10. Otherwise it goes
                // in white just inside the bar's end. For example, max_long 500, start_x 100, bar
                // end 550 and text width 60 give -20, so the text is drawn inside.
                if (max_long - bar_width[i] - width_text + start_x-10 > 0) {
                    paint.setColor(context.getResources().getColor(R.color.text_gray));
                    canvas.drawText(st, bar_width[i] + 10, newY, paint);
                } else {
                    paint.setColor(context.getResources().getColor(R.color.text_white));
                    canvas.drawText(st, bar_width[i] - width_text - 10, newY, paint);
                }


            }
        }
    }

    /**
     * Stores the flag only; the new colors appear on the next draw.
     */
    public void setIs_today(boolean today) {
        this.today = today;
    }

    /**
     * The list is kept by reference, so later changes to it show up on the next draw.
     */
    public void setValues(List<String> values) {
        this.values = values;
    }
}
