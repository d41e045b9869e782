/*
 * Full-screen image viewer built without a layout file. It reads the Uri list and start page from
 * the intent extras and feeds them to a ViewPager on a black background. Each page is a Fresco
 * view scaled to fit, and tapping it closes the activity.
 */
package com.renvovik.commonlib.gallery;

import android.graphics.Color;
import android.net.Uri;
import android.os.Bundle;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.support.v7.app.AppCompatActivity;
import android.view.View;
import android.view.ViewGroup;

import com.facebook.drawee.drawable.ScalingUtils;
import com.facebook.drawee.view.SimpleDraweeView;

import java.util.ArrayList;
import java.util.List;

/**
 * 大图浏览：extra "list_uri_key" 中的图片，从 "page_index" 页开始，点击图片关闭
 */
public class BeautyImageGalleryActivity extends AppCompatActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Bundle extras = getIntent().getExtras();
        final List<Uri> uris = new ArrayList<>();
        int pageIndex = 0;
        if (extras != null) {
            // A missing list leaves uris empty, which gives a pager with no pages. The cast is
            // unchecked, so the extra must hold Uri elements.
            if (extras.get("list_uri_key") != null) {
                uris.addAll((List<Uri>) extras.get("list_uri_key"));
            }
            // getInt returns 0 when the key is absent.
            pageIndex = extras.getInt("page_index");
        }

        ViewPager viewPager = new ViewPager(this);
        viewPager.setBackgroundColor(Color.BLACK);
        viewPager.setAdapter(new PagerAdapter() {
            @Override
            public int getCount() {
                return uris.size();
            }

            @Override
            public boolean isViewFromObject(View view, Object object) {
                // instantiateItem returns the page view itself, so an identity comparison is
                // enough.
                return view == object;
            }

            @Override
            public Object instantiateItem(ViewGroup container, int position) {
                // Pages are created fresh each time. ViewPager keeps only pages near the current
                // one and removes the rest through destroyItem.
                SimpleDraweeView view = new SimpleDraweeView(container.getContext());
                view.getHierarchy().setActualImageScaleType(ScalingUtils.ScaleType.FIT_CENTER);
                view.setImageURI(uris.get(position));
                view.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        finish();
                    }
                });
                container.addView(view);
                return view;
            }

            @Override
            public void destroyItem(ViewGroup container, int position, Object object) {
                container.removeView((View) object);
            }
        });
        // Set after the adapter so the index is clamped to the page count. For example, 3 images
        // with page_index 5 open on the last page, index 2.
        viewPager.setCurrentItem(pageIndex);
        setContentView(viewPager);
    }
}
