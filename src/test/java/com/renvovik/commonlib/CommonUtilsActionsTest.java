/*
 * Robolectric tests that drive CommonUtils' phone-call, add-image and date-picker actions through
 * a real activity and then check the toasts, dialogs, permission requests and started intents they
 * leave behind. The add-image test also runs the gallery activity it opens, picks images and reads
 * back its result. The pick helper opens a date picker, taps a day relative to today and confirms
 * it. The button helper finds a dialog button by its label.
 */
package com.renvovik.commonlib;

import android.Manifest;
import android.app.Activity;
import android.app.Dialog;
import android.app.FragmentManager;
import android.content.ContentValues;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Environment;
import android.os.Looper;
import android.provider.MediaStore;
import android.support.v7.app.AppCompatActivity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.GridView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.renvovik.commonlib.bean.Image;
import com.renvovik.commonlib.gallery.ImageGalleryActivity;
import com.renvovik.commonlib.util.CommonUtils;
import com.renvovik.commonlib.util.PermissionCompat;
import com.wdullaer.materialdatetimepicker.date.DatePickerDialog;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowEnvironment;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** CommonUtils' actions: calling a phone, adding an image, picking a date. */
@RunWith(RobolectricTestRunner.class)
public class CommonUtilsActionsTest {
    /**
     * Built per test instance, so each test starts with a fresh activity and no granted
     * permissions.
     */
    private final Activity activity = Robolectric.buildActivity(AppCompatActivity.class).setup().get();
    /**
     * Records started activities and permission requests, and the getNext… calls consume them one
     * at a time in order.
     */
    private final ShadowActivity shadow = shadowOf(activity);

    @Test
    public void callPhoneNeedsPermissionAndANumberThenDialsOnConfirm() {
        // No CALL_PHONE permission yet, so the call is refused with a toast and a permission
        // request carrying REQUEST_CALL_PHONE, and no dialog appears.
        CommonUtils.callPhone(activity, "13812345678");
        assertEquals(activity.getString(R.string.phone_permission_need), ShadowToast.getTextOfLatestToast());
        assertEquals(PermissionCompat.REQUEST_CALL_PHONE, shadow.getLastRequestedPermission().requestCode);
        // Robolectric records the permission request as a started activity, so it is taken from
        // the queue here; otherwise the later check that cancelling starts nothing would find it.
        assertEquals(PackageManager.ACTION_REQUEST_PERMISSIONS, shadow.getNextStartedActivity().getAction());
        assertNull(ShadowDialog.getLatestDialog());

        shadowOf(activity.getApplication()).grantPermissions(Manifest.permission.CALL_PHONE);
        // With permission granted, an empty number is still refused with a toast, and this happens
        // before any dialog is built.
        CommonUtils.callPhone(activity, "");
        assertEquals(activity.getString(R.string.need_call), ShadowToast.getTextOfLatestToast());
        assertNull(ShadowDialog.getLatestDialog());

        CommonUtils.callPhone(activity, "13812345678");
        Dialog confirm = ShadowDialog.getLatestDialog();
        assertEquals("13812345678", ((TextView) confirm.findViewById(R.id.tv_title)).getText().toString());
        // Cancel only closes the confirm dialog, so the queue of started activities stays empty.
        button(confirm, activity.getString(R.string.cancel)).performClick();
        assertFalse(confirm.isShowing());
        assertNull(shadow.getNextStartedActivity());

        CommonUtils.callPhone(activity, "13812345678");
        confirm = ShadowDialog.getLatestDialog();
        // Call starts ACTION_CALL with the number wrapped as a tel: URI, for example "13812345678"
        // becomes "tel:13812345678", and then closes the dialog.
        button(confirm, activity.getString(R.string.call)).performClick();
        Intent call = shadow.getNextStartedActivity();
        assertEquals(Intent.ACTION_CALL, call.getAction());
        assertEquals("tel:13812345678", call.getDataString());
        assertFalse(confirm.isShowing());
    }

    @Test
    public void addImageOpensTheCameraOnThePathOrTheGalleryWhichReturnsThePicks() {
        // Where the camera is told to write its photo; the file is not created here.
        String path = new File(activity.getCacheDir(), "new.jpg").getPath();
        // The 1 reaches the gallery as its "count" extra, which is the most images it lets the
        // user pick.
        CommonUtils.showAddImageDialog(activity, 1, path);
        Dialog chooser = ShadowDialog.getLatestDialog();
        // The camera option needs CAMERA and storage permissions: without them it closes the
        // chooser and sends a REQUEST_GALLERY permission request through startActivityForResult.
        chooser.findViewById(R.id.tv_add_image_phone).performClick();
        assertFalse(chooser.isShowing());
        assertEquals(PermissionCompat.REQUEST_GALLERY, shadow.getLastRequestedPermission().requestCode);
        assertEquals(PackageManager.ACTION_REQUEST_PERMISSIONS, shadow.getNextStartedActivityForResult().intent.getAction());
        // Only that permission request was queued, so the camera itself did not open.
        assertNull(shadow.getNextStartedActivityForResult());

        shadowOf(activity.getApplication()).grantPermissions(Manifest.permission.CAMERA,
                Manifest.permission.WRITE_EXTERNAL_STORAGE);
        // Permissions are granted but storage is reported removed, so the camera option only shows
        // the no-card toast and starts nothing.
        ShadowEnvironment.setExternalStorageState(Environment.MEDIA_REMOVED);
        CommonUtils.showAddImageDialog(activity, 1, path);
        ShadowDialog.getLatestDialog().findViewById(R.id.tv_add_image_phone).performClick();
        assertEquals(activity.getString(R.string.msg_nosdcard), ShadowToast.getTextOfLatestToast());
        assertNull(shadow.getNextStartedActivityForResult());

        ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
        CommonUtils.showAddImageDialog(activity, 1, path);
        ShadowDialog.getLatestDialog().findViewById(R.id.tv_add_image_phone).performClick();
        // With storage mounted, the camera opens with EXTRA_OUTPUT set to the file URI of path and
        // request code 2.
        ShadowActivity.IntentForResult camera = shadow.getNextStartedActivityForResult();
        assertEquals(MediaStore.ACTION_IMAGE_CAPTURE, camera.intent.getAction());
        assertEquals(Uri.fromFile(new File(path)), camera.intent.getParcelableExtra(MediaStore.EXTRA_OUTPUT));
        assertEquals(2, camera.requestCode);

        // The gallery option opens ImageGalleryActivity for result under request code 11010.
        CommonUtils.showAddImageDialog(activity, 1, path);
        ShadowDialog.getLatestDialog().findViewById(R.id.tv_add_image_galley).performClick();
        ShadowActivity.IntentForResult album = shadow.getNextStartedActivityForResult();
        assertEquals(ImageGalleryActivity.class.getName(), album.intent.getComponent().getClassName());
        assertEquals(1, album.intent.getIntExtra("count", 0));
        assertEquals(11010, album.requestCode);

        // The gallery lists the album's images; it keeps to "count" picks and returns them.
        for (String name : new String[]{"a", "b"}) {
            ContentValues row = new ContentValues();
            row.put(MediaStore.Images.Media.DISPLAY_NAME, name + ".jpg");
            row.put(MediaStore.Images.Media.MIME_TYPE, "image/jpeg");
            // The gallery's count of 2 depends on these two inserted rows.
            activity.getContentResolver().insert(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, row);
        }
        // Started with the same intent the action produced, so it receives count = 1.
        ImageGalleryActivity gallery = Robolectric.buildActivity(ImageGalleryActivity.class, album.intent).setup().get();
        // Relies on the gallery layout: the content root's first child holds the grid at index 0
        // and the confirm button at index 1.
        ViewGroup root = (ViewGroup) ((ViewGroup) gallery.findViewById(android.R.id.content)).getChildAt(0);
        GridView grid = (GridView) root.getChildAt(0);
        Button confirm = (Button) root.getChildAt(1);
        assertEquals(2, grid.getAdapter().getCount());
        // Confirm stays disabled while nothing is picked.
        assertFalse(confirm.isEnabled());
        // Position 1 is picked first; the tap on position 0 then exceeds count 1 and is not added,
        // so the button reads (1/1) and the result holds position 1's path.
        grid.performItemClick(grid.getChildAt(1), 1, 1);
        grid.performItemClick(grid.getChildAt(0), 0, 0);
        assertTrue(confirm.getText().toString().endsWith("(1/1)"));
        confirm.performClick();
        assertTrue(gallery.isFinishing());
        assertEquals(Activity.RESULT_OK, shadowOf(gallery).getResultCode());
        // The picks come back as a serializable list of Image under EXTRA_IMAGES.
        ArrayList<?> picked = (ArrayList<?>) shadowOf(gallery).getResultIntent().getSerializableExtra(ImageGalleryActivity.EXTRA_IMAGES);
        assertEquals(1, picked.size());
        assertEquals(grid.getAdapter().getItem(1), ((Image) picked.get(0)).getFile_path());
    }

    @Test
    public void showDateSelectedRefusesDaysBeforeToday() {
        TextView text = new TextView(activity);
        // Offset -1 is yesterday, which this picker refuses with a toast and leaves the text
        // unchanged; today is accepted and written with "/" between the fields, as yyyy/MM/dd.
        pick(() -> CommonUtils.showDateSelected(text, "/", activity.getFragmentManager(), activity), -1);
        assertEquals(activity.getString(R.string.date_need_over_now), ShadowToast.getTextOfLatestToast());
        assertEquals("", text.getText().toString());
        pick(() -> CommonUtils.showDateSelected(text, "/", activity.getFragmentManager(), activity), 0);
        assertEquals(day(0, "yyyy/MM/dd"), text.getText().toString());
    }

    @Test
    public void showDateSelected2RefusesDaysAfterToday() {
        TextView text = new TextView(activity);
        // The mirror rule: tomorrow (+1) is refused, today is accepted and written with "-" as
        // yyyy-MM-dd.
        pick(() -> CommonUtils.showDateSelected2(text, "-", activity.getFragmentManager(), activity), 1);
        assertEquals(activity.getString(R.string.date_not_over_now), ShadowToast.getTextOfLatestToast());
        assertEquals("", text.getText().toString());
        pick(() -> CommonUtils.showDateSelected2(text, "-", activity.getFragmentManager(), activity), 0);
        assertEquals(day(0, "yyyy-MM-dd"), text.getText().toString());
    }

    /** Opens the picker, taps the day `offset` days from today and presses its OK button. */
    private void pick(Runnable open, int offset) {
        open.run();
        FragmentManager manager = activity.getFragmentManager();
        // Flushes the fragment transaction that show queued, so the picker can be found by its
        // tag.
        manager.executePendingTransactions();
        // The tag must match the one CommonUtils shows the picker under, or this lookup returns
        // null.
        DatePickerDialog picker = (DatePickerDialog) manager.findFragmentByTag("日期选择");
        Calendar day = Calendar.getInstance();
        day.add(Calendar.DATE, offset);
        // Calendar's month is zero-based and is passed on unchanged, just as the date picker's own
        // selection callback receives it.
        picker.onDayOfMonthSelected(day.get(Calendar.YEAR), day.get(Calendar.MONTH), day.get(Calendar.DAY_OF_MONTH));
        // Pressing OK is what fires CommonUtils' date callback, which applies the accept or refuse
        // rule.
        picker.getDialog().findViewById(com.wdullaer.materialdatetimepicker.R.id.mdtp_ok).performClick();
        manager.executePendingTransactions();
        // Runs posted main-thread work, such as toasts, before the caller makes its assertions.
        shadowOf(Looper.getMainLooper()).idle();
    }

    /**
     * Builds the expected text for the day offset days from now, in the same pattern the action
     * writes.
     */
    private static String day(int offset, String format) {
        Calendar day = Calendar.getInstance();
        day.add(Calendar.DATE, offset);
        return new SimpleDateFormat(format).format(day.getTime());
    }

    /**
     * Matches only TextView children by exact label, so dividers are skipped; the test fails if no
     * button has that label.
     */
    private static View button(Dialog dialog, String text) {
        LinearLayout buttons = dialog.findViewById(R.id.ll_btn);
        for (int i = 0; i < buttons.getChildCount(); i++) {
            View child = buttons.getChildAt(i);
            if (child instanceof TextView && text.equals(((TextView) child).getText().toString())) {
                return child;
            }
        }
        throw new AssertionError("no button " + text);
    }
}
