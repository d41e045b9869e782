/*
 * Robolectric tests of FollowRecordActivity, opened from the follow button of row 2 on the
 * customers tab that CustomersTab has loaded. setUp opens the screen before every test, and push
 * types text and then taps the toolbar's push item. One test checks how empty, blank and real text
 * are handled, and that the row on the tab shows the new record. The other test checks that
 * leaving asks for confirmation first.
 */
package com.renvovik.vendition;

import android.support.v7.widget.Toolbar;
import android.view.KeyEvent;
import android.widget.EditText;

import com.renvovik.vendition.activity.FollowRecordActivity;

import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.text.SimpleDateFormat;
import java.util.Date;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** Adding a follow record from a row of the customers tab. */
@RunWith(RobolectricTestRunner.class)
public class FollowRecordJobTest {

    @Rule
    public final CustomersTab tab = new CustomersTab();
    private FollowRecordActivity follow;

    @Before
    public void setUp() {
        tab.row(2).findViewById(R.id.iv_edit).performClick();
        follow = CustomersTab.open(tab.main, FollowRecordActivity.class);
    }

    private void push(String text) {
        ((EditText) follow.findViewById(R.id.et_follow)).setText(text);
        Toolbar toolbar = follow.findViewById(com.renvovik.commonlib.R.id.lib_toolbar);
        toolbar.getMenu().performIdentifierAction(R.id.i_push, 0);
    }

    @Test
    public void pushedRecordIsSavedAndUpdatesTheRowInPlace() throws Exception {
        // Empty text only brings up the please-add-record toast.
        push("");
        assertEquals(follow.getString(R.string.please_add_record), ShadowToast.getTextOfLatestToast());
        String last = tab.text(2, R.id.tv_follow_message_last);
        // Blank text gets a different toast that arrives later, hence the wait. The screen stays
        // open and the row keeps its old text.
        push("   ");
        Backend.waitFor(() -> "请填写跟进内容".equals(ShadowToast.getTextOfLatestToast()));
        assertFalse(follow.isFinishing());
        assertEquals(last, tab.text(2, R.id.tv_follow_message_last));

        push("约好周五看样");
        Backend.waitFor(() -> follow.isFinishing());
        assertEquals("添加成功", ShadowToast.getTextOfLatestToast());
        // Result code 12 is set when the screen finishes. The row then shows the new text with a
        // leading dot and today's date.
        assertEquals(12, shadowOf(follow).getResultCode());
        Backend.waitFor(() -> tab.text(2, R.id.tv_follow_message_last).equals("·约好周五看样"));
        assertTrue(tab.text(2, R.id.tv_follow_date).startsWith(new SimpleDateFormat("yyyy-MM-dd").format(new Date())));
        // The count stays at 10, so the update loaded no further page.
        assertEquals(10, tab.count());
    }

    @Test
    public void backAndNavigationAskBeforeLeaving() {
        // Back only opens a dialog, and choosing cancel there keeps the screen open.
        follow.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
        assertFalse(follow.isFinishing());
        CustomersTab.click(ShadowDialog.getLatestDialog().getWindow().getDecorView(), follow.getString(R.string.cancel));
        assertFalse(follow.isFinishing());

        // Empty text clicks the toolbar's navigation icon, which also asks first; choosing ok then
        // finishes the screen.
        CustomersTab.click(follow.findViewById(com.renvovik.commonlib.R.id.lib_toolbar), "");
        CustomersTab.click(ShadowDialog.getLatestDialog().getWindow().getDecorView(), follow.getString(R.string.ok));
        assertTrue(follow.isFinishing());
    }
}
