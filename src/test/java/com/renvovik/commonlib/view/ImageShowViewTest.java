/*
 * Tests ImageShowView end to end. XML attributes style the tip TextView at child 0, and setImages
 * with notifyDataSetChanged builds a thumbnail row at child 1 once the view has a width. Tapping a
 * thumbnail starts BeautyImageGalleryActivity with the images' URIs and the tapped position. The
 * gallery is then built from that intent to check it opens on that page and closes on a tap.
 */
package com.renvovik.commonlib.view;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Color;
import android.net.Uri;
import android.os.Looper;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.renvovik.commonlib.R;
import com.renvovik.commonlib.bean.Image;
import com.renvovik.commonlib.gallery.BeautyImageGalleryActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.util.Arrays;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** ImageShowView: its tip attributes, a row of thumbnails, and a tap opening the gallery there. */
@RunWith(RobolectricTestRunner.class)
public class ImageShowViewTest {

    @Test
    public void showsThumbnailsAndOpensGalleryAtTappedImage() {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        // Attributes are given as strings and parsed by the view: a px size, an ARGB colour and
        // the visibility enum name.
        AttributeSet attrs = Robolectric.buildAttributeSet()
                .addAttribute(R.attr.tips_text, "Shop photos")
                .addAttribute(R.attr.tips_size, "20px")
                .addAttribute(R.attr.tips_color, "#ff00ff00")
                .addAttribute(R.attr.tips_visibility, "gone")
                .build();
        ImageShowView view = new ImageShowView(activity, attrs);
        TextView tips = (TextView) view.getChildAt(0);
        assertEquals("Shop photos", tips.getText().toString());
        // getTextSize reports pixels, so 20px stays 20.
        assertEquals(20f, tips.getTextSize(), 0f);
        // #ff00ff00 is opaque green, equal to Color.GREEN.
        assertEquals(Color.GREEN, tips.getCurrentTextColor());
        assertEquals(View.GONE, tips.getVisibility());

        // Images set before the first layout are drawn once the view has its width.
        view.setImages(Arrays.asList(new Image("/sdcard/a_s.jpg", "http://127.0.0.1/a.jpg"),
                new Image("/sdcard/b_s.jpg", "http://127.0.0.1/b.jpg"),
                new Image("/sdcard/c_s.jpg", "http://127.0.0.1/c.jpg")));
        view.notifyDataSetChanged();
        activity.setContentView(view, new ViewGroup.LayoutParams(432, ViewGroup.LayoutParams.WRAP_CONTENT));
        // Runs the pending layout so the view gets its 432px width.
        shadowOf(Looper.getMainLooper()).idle();
        // Called again after layout, so the thumbnails are sized from that width.
        view.notifyDataSetChanged();
        ViewGroup row = (ViewGroup) view.getChildAt(1);
        // Three images make one row of three, fewer than the four a row holds.
        assertEquals(3, row.getChildCount());
        // four to a row: (432 - 3 margins of 8) / 4
        assertEquals(102, row.getChildAt(0).getLayoutParams().width);

        // The second thumbnail is tapped, which is position 1.
        row.getChildAt(1).performClick();
        Intent intent = shadowOf(activity).getNextStartedActivity();
        assertEquals(BeautyImageGalleryActivity.class.getName(), intent.getComponent().getClassName());
        // The list carries each Image's second string, the network address, in list order, so
        // index 2 is the third image.
        assertEquals(Uri.parse("http://127.0.0.1/c.jpg"),
                intent.getParcelableArrayListExtra("list_uri_key").get(2));

        BeautyImageGalleryActivity gallery =
                Robolectric.buildActivity(BeautyImageGalleryActivity.class, intent).setup().get();
        // The gallery's content view holds the ViewPager as its only child.
        ViewPager pager = (ViewPager) ((ViewGroup) gallery.findViewById(android.R.id.content)).getChildAt(0);
        assertEquals(3, pager.getAdapter().getCount());
        // The pager opens on the tapped position.
        assertEquals(1, pager.getCurrentItem());
        // Tapping the page finishes the gallery.
        pager.getChildAt(0).performClick();
        assertTrue(gallery.isFinishing());

        // Made in code, it shows its tip too.
        ImageShowView plain = new ImageShowView(activity);
        // Text set in code reaches the tip only after notifyDataSetChanged.
        plain.setText("Photos");
        plain.notifyDataSetChanged();
        assertEquals("Photos", ((TextView) plain.getChildAt(0)).getText().toString());
    }
}
