/*
 * A vertical layout shows a caption row above one horizontal row of square thumbnails loaded
 * through Fresco. Tapping a thumbnail opens BeautyImageGalleryActivity at that index, passing the
 * URIs of every image. Callers pass a list to setImages and then call notifyDataSetChanged, which
 * clears the row and rebuilds it. Rendering waits for a nonzero width, so onSizeChanged starts the
 * first build after layout. The caption's text, size, color and visibility come from the
 * ImageShowView styleable attributes read in initView.
 */
package com.renvovik.commonlib.view;

import android.content.Context;
import android.content.Intent;
import android.content.res.TypedArray;
import android.net.Uri;
import android.os.Bundle;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.facebook.drawee.backends.pipeline.Fresco;
import com.facebook.drawee.controller.AbstractDraweeController;
import com.facebook.drawee.view.SimpleDraweeView;
import com.facebook.imagepipeline.common.ResizeOptions;
import com.facebook.imagepipeline.request.ImageRequest;
import com.facebook.imagepipeline.request.ImageRequestBuilder;
import com.renvovik.commonlib.R;
import com.renvovik.commonlib.bean.Image;
import com.renvovik.commonlib.gallery.BeautyImageGalleryActivity;
import com.renvovik.commonlib.util.DensityUtil;

import java.util.ArrayList;
import java.util.List;

public class ImageShowView extends LinearLayout {
    private final String TAG = ImageShowView.class.getSimpleName();
    private TextView tv_img;
    private LinearLayout ll_img;
    private String tips_text = "";
    private int tips_size = 15;
    private int tips_color = 0xFF000000;
    /**
     * Holds the tips_visibility attribute value: 1 hides the caption with GONE, and any other
     * value shows it.
     */
    private int visibility = 0;
    /**
     * This is in dp and is converted to pixels where it is used. It serves as both the gap between
     * thumbnails and the bottom margin of the row.
     */
    private float IMAGE_MARGIN = 8;
    private Context context;
    private List<Image> imgs = new ArrayList<>();

    public ImageShowView(Context context) {
        super(context);
        initView(context, null);
    }

    public ImageShowView(Context context, AttributeSet attrs) {
        super(context, attrs);
        initView(context, attrs);
    }

    private void attachData(final int position, SimpleDraweeView sdv_item) {
        final Image img = imgs.get(position);
        String url;
        if (img.getS_ident() != null && img.getS_ident().startsWith("http")) {
            url = img.getS_ident();
        } else {
            url = "file://" + img.getS_ident();
        }
        Uri uri = Uri.parse(url);
        // renderViews sets these params before calling, so the resize options carry the computed
        // thumbnail size in pixels. Fresco can then decode a smaller bitmap instead of the
        // full-size image.
        ViewGroup.LayoutParams mLayoutParams = sdv_item.getLayoutParams();
        ResizeOptions mResizeOptions = new ResizeOptions(mLayoutParams.width, mLayoutParams.height);
        ImageRequest request = ImageRequestBuilder.newBuilderWithSource(uri)
                .setResizeOptions(mResizeOptions)
                .build();
        AbstractDraweeController mAbstractDraweeController =
                Fresco.newDraweeControllerBuilder().
                        //旧的controller先释放：oldController为View已经设置的controller，在设置新Controller的时候，需要将它释放。
                        setOldController(sdv_item.getController())
                .setImageRequest(request)
                .build();
        sdv_item.setController(mAbstractDraweeController);
        sdv_item.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View view) {
                Intent intent = new Intent(context, BeautyImageGalleryActivity.class);
                Bundle bundle = new Bundle();
                bundle.putInt("page_index", position);
                // The gallery list is built when the thumbnail is tapped, from whatever list imgs
                // holds at that moment, and it uses getL_ident rather than getS_ident.
                bundle.putParcelableArrayList("list_uri_key", parseImageList2UriList(imgs));
                intent.putExtras(bundle);
                context.startActivity(intent);
            }
        });
    }

    private void initView(Context context, AttributeSet attrs) {
        // In the layout editor this returns before the children exist, leaving tv_img and ll_img
        // null, which is why onSizeChanged checks ll_img.
        if (isInEditMode()) {
            return;
        }
        this.context = context;
        setOrientation(VERTICAL);
        tv_img = new TextView(context);
        tv_img.setGravity(Gravity.CENTER_VERTICAL);
        LinearLayout.LayoutParams tv_img_params = new LinearLayout.LayoutParams(
                LinearLayout.LayoutParams.MATCH_PARENT, DensityUtil.dpToPx(context, 48));
        tv_img.setLayoutParams(tv_img_params);
        ll_img = new LinearLayout(context);
        ll_img.setOrientation(HORIZONTAL);
        LinearLayout.LayoutParams ll_imgs_params = new LinearLayout.LayoutParams(
                LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT);
        ll_imgs_params.bottomMargin = DensityUtil.dpToPx(context, IMAGE_MARGIN);
        ll_img.setLayoutParams(ll_imgs_params);

        addView(tv_img);
        addView(ll_img);

        // With null attrs, as from the one-argument constructor, the defaults apply, except that
        // getString returns null for an unset tips_text.
        TypedArray typedArray = context.obtainStyledAttributes(attrs, R.styleable.ImageShowView);
        tips_text = typedArray.getString(R.styleable.ImageShowView_tips_text);
        tips_size = typedArray.getDimensionPixelSize(R.styleable.ImageShowView_tips_size, tips_size);
        tips_color = typedArray.getColor(R.styleable.ImageShowView_tips_color, tips_color);
        visibility = typedArray.getInt(R.styleable.ImageShowView_tips_visibility, visibility);
        typedArray.recycle();

        tv_img.setText(tips_text);
        // getDimensionPixelSize already yields pixels, so the default of 15 is treated as 15 px,
        // not sp.
        tv_img.setTextSize(TypedValue.COMPLEX_UNIT_PX, tips_size);
        tv_img.setTextColor(tips_color);
        tv_img.setVisibility(visibility == 1 ? View.GONE : View.VISIBLE);

    }

    private ArrayList<Uri> parseImageList2UriList(List<Image> imgs

    ) {
        ArrayList<Uri> list = new ArrayList<>();
        if (imgs == null || imgs.size() == 0) {
            return list;
        }
        for (int i = 0; i < imgs.size(); i++) {
            list.add(Uri.parse(imgs.get(i).getL_ident()));
        }
        return list;
    }


    private void renderViews() {
        // Before the first layout the width is unknown; onSizeChanged renders then.
        if (imgs == null || imgs.size() == 0 || getWidth() == 0) {
            return;
        }
        int margin = DensityUtil.dpToPx(context, IMAGE_MARGIN);
        // four square images per row, separated by three margins
        int width = (getWidth() - getPaddingRight() - getPaddingLeft() - margin * 3) / 4;
        for (int i = 0; i < imgs.size(); i++) {
            SimpleDraweeView sdv_item = new SimpleDraweeView(context);
            sdv_item.setScaleType(ImageView.ScaleType.FIT_CENTER);
            LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(
                    width, width);
            // The last thumbnail gets no right margin, so four thumbnails fill the row exactly.
            // Every image goes into this single row, with no wrapping to a new line.
            if (i < imgs.size() - 1) {
                params.rightMargin = margin;
            }
            sdv_item.setLayoutParams(params);
            attachData(i, sdv_item);
            ll_img.addView(sdv_item);
        }
    }


    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);
        // Only the first change away from a width of zero triggers a rebuild, and later resizes do
        // not. Posting the call runs the rebuild after the current layout pass, when getWidth
        // returns the new size.
        if (oldw == 0 && ll_img != null) {
            post(new Runnable() {
                @Override
                public void run() {
                    notifyDataSetChanged();
                }
            });
        }
    }

    public void notifyDataSetChanged() {
        // Clearing the row first keeps repeated calls from stacking duplicate thumbnails.
        ll_img.removeAllViews();
        renderViews();
    }

    public void setImages(List<Image> imgs) {
        // Only the reference is stored; nothing is drawn until notifyDataSetChanged runs.
        this.imgs = imgs;
    }

    public void setText(String tips_text){
        this.tips_text = tips_text;
        // tv_img must already exist, which initView guarantees outside edit mode.
        tv_img.setText(tips_text);
    }


}
