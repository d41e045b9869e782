/*
 * Robolectric tests for the library's three dialog types, driven through their real views.
 * SimpleDialog is checked for title visibility, button order, horizontal and vertical layout and
 * closing after its listener runs. PrettyDialog is checked for hiding the parts that were not set
 * and for leaving dismissal to its own listeners. LoadingDialog's static show and dismiss are
 * checked to keep only one dialog open. The calls list records listener order across every dialog
 * in a test.
 */
package com.renvovik.commonlib;

import android.app.Activity;
import android.app.Dialog;
import android.support.v7.app.AppCompatActivity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.renvovik.commonlib.dialog.loading.LoadingDialog;
import com.renvovik.commonlib.dialog.pretty.PrettyDialog;
import com.renvovik.commonlib.dialog.simple.SimpleDialog;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

import java.util.ArrayList;
import java.util.List;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

/** The library's dialogs: SimpleDialog, PrettyDialog and LoadingDialog. */
@RunWith(RobolectricTestRunner.class)
public class DialogsTest {
    private final Activity activity = Robolectric.buildActivity(AppCompatActivity.class).setup().get();
    /**
     * Shared by every dialog within a test, so later assertions also contain earlier entries.
     */
    private final List<String> calls = new ArrayList<>();

    @Test
    public void simpleDialogShowsTitleAndButtonsAndClosesAfterTheListener() {
        // The second constructor argument becomes the title, which makes the title row visible.
        SimpleDialog two = new SimpleDialog(activity, "Leave?");
        two.setNegativeButton(R.string.cancel, (d, which) -> calls.add("negative"));
        two.setPositiveButton(R.string.ok, (d, which) -> calls.add("positive"));
        two.show();
        Dialog shown = ShadowDialog.getLatestDialog();
        assertEquals(View.VISIBLE, shown.findViewById(R.id.ll_title).getVisibility());
        assertEquals("Leave?", ((TextView) shown.findViewById(R.id.tv_title)).getText().toString());
        LinearLayout buttons = shown.findViewById(R.id.ll_btn);
        assertEquals(3, buttons.getChildCount()); // negative, divider, positive
        assertEquals(activity.getString(R.string.cancel), ((TextView) buttons.getChildAt(0)).getText().toString());
        // Child 2 is the positive button, since child 1 is the divider; its listener runs and then
        // the dialog closes itself.
        buttons.getChildAt(2).performClick();
        assertEquals("[positive]", calls.toString());
        assertFalse(shown.isShowing());

        // One button and no title: the button spans the row.
        SimpleDialog one = new SimpleDialog(activity);
        one.setNegativeButton("Close", (d, which) -> calls.add("negative"));
        one.show();
        shown = ShadowDialog.getLatestDialog();
        assertEquals(View.GONE, shown.findViewById(R.id.ll_title).getVisibility());
        buttons = shown.findViewById(R.id.ll_btn);
        assertEquals(1, buttons.getChildCount());
        // With one button in a row measured exactly 400 wide, that button takes all 400.
        assertEquals(400, measuredWidth(buttons, 0));
        buttons.getChildAt(0).performClick();
        // Still holds "positive" from the first dialog, followed by this dialog's "negative".
        assertEquals("[positive, negative]", calls.toString());
        assertFalse(shown.isShowing());

        // A button with no listener only closes the dialog.
        SimpleDialog plain = new SimpleDialog(activity);
        // A null listener is accepted.
        plain.setPositiveButton("OK", null);
        plain.show();
        shown = ShadowDialog.getLatestDialog();
        ((LinearLayout) shown.findViewById(R.id.ll_btn)).getChildAt(0).performClick();
        assertFalse(shown.isShowing());
    }

    @Test
    public void verticalSimpleDialogStacksFullWidthButtons() {
        // VERTICAL stacks the buttons in a vertical ll_btn, with the divider at index 1 between
        // them.
        SimpleDialog dialog = new SimpleDialog(activity, SimpleDialog.VERTICAL);
        dialog.setNegativeButton("No", (d, which) -> calls.add("negative"));
        dialog.setPositiveButton("Yes", (d, which) -> calls.add("positive"));
        dialog.show();
        LinearLayout buttons = ShadowDialog.getLatestDialog().findViewById(R.id.ll_btn);
        assertEquals(LinearLayout.VERTICAL, buttons.getOrientation());
        // Each stacked button takes the full 400 width.
        assertEquals(400, measuredWidth(buttons, 0));
        assertEquals(400, measuredWidth(buttons, 2));
        buttons.getChildAt(0).performClick();
        assertEquals("[negative]", calls.toString());
    }

    @Test
    public void prettyDialogShowsTitleImageContentAndCallsItsListeners() {
        PrettyDialog pretty = new PrettyDialog(activity, "Notice", "Body text");
        // Points to a file that does not exist, so only the presence of a controller is checked,
        // not a loaded image.
        pretty.setImgUrl("file:///nonexistent/pretty.png");
        pretty.setTargetClickListener((d, v) -> calls.add("image"));
        pretty.setCloseClickListener((d, v) -> {
            calls.add("close");
            d.dismiss();
        });
        pretty.show();
        Dialog shown = ShadowDialog.getLatestDialog();
        assertEquals("Notice", pretty.getTv_title().getText().toString());
        assertEquals("Body text", pretty.getTv_content().getText().toString());
        View image = shown.findViewById(R.id.sdv);
        assertEquals(View.VISIBLE, image.getVisibility());
        assertNotNull(((com.facebook.drawee.view.SimpleDraweeView) image).getController());
        assertEquals(View.VISIBLE, shown.findViewById(R.id.i_split).getVisibility());
        // The image listener runs, but the dialog stays open.
        image.performClick();
        assertTrue(shown.isShowing());
        // The closing comes from the close listener's own dismiss call; the empty dialog below
        // shows that the close view does not dismiss on its own.
        shown.findViewById(R.id.i_close).performClick();
        assertEquals("[image, close]", calls.toString());
        assertFalse(shown.isShowing());

        // Nothing set: title, image, content and the split line are hidden; close does not dismiss.
        PrettyDialog empty = new PrettyDialog(activity);
        empty.show();
        shown = ShadowDialog.getLatestDialog();
        for (int id : new int[]{R.id.tv_title, R.id.sdv, R.id.tv_content, R.id.i_split}) {
            assertEquals(View.GONE, shown.findViewById(id).getVisibility());
        }
        shown.findViewById(R.id.i_close).performClick();
        assertTrue(shown.isShowing());
    }

    @Test
    public void loadingDialogShowsOneMessageAtATimeAndDismisses() {
        // Static calls with no instance kept by the caller: a second show dismisses the first
        // dialog, and dismiss closes whichever dialog is current.
        LoadingDialog.show(activity, "first");
        Dialog first = ShadowDialog.getLatestDialog();
        assertTrue(first.isShowing());
        assertTrue(hasText(first.getWindow().getDecorView(), "first"));
        LoadingDialog.show(activity, "second");
        Dialog second = ShadowDialog.getLatestDialog();
        assertFalse(first.isShowing());
        assertTrue(second.isShowing());
        assertTrue(hasText(second.getWindow().getDecorView(), "second"));
        LoadingDialog.dismiss();
        assertFalse(second.isShowing());
    }

    /**
     * Measures the whole row each time at exactly 400 wide with an unbounded height, then reads
     * one child's measured width.
     */
    private static int measuredWidth(LinearLayout row, int child) {
        row.measure(View.MeasureSpec.makeMeasureSpec(400, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED));
        return row.getChildAt(child).getMeasuredWidth();
    }

    /**
     * Searches depth-first through the view tree for a TextView whose text is exactly the given
     * string.
     */
    private static boolean hasText(View view, String text) {
        if (view instanceof TextView && text.equals(((TextView) view).getText().toString())) {
            return true;
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                if (hasText(((ViewGroup) view).getChildAt(i), text)) {
                    return true;
                }
            }
        }
        return false;
    }
}
