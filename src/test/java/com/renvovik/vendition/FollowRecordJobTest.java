package com.renvovik.vendition;

import android.content.Intent;
import android.support.v7.widget.Toolbar;
import android.view.KeyEvent;
import android.widget.EditText;

import com.renvovik.vendition.activity.FollowRecordActivity;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import backend.BackendServer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** Adding a follow record from a row of the customers tab. */
@RunWith(RobolectricTestRunner.class)
@Config(shadows = {RealTabHost.class, RealTabHost.Spec.class})
public class FollowRecordJobTest {

    private BackendServer server;
    private CustomersTab tab;
    private FollowRecordActivity follow;

    @Before
    public void setUp() throws Exception {
        server = Backend.start();
        Backend.signIn();
        tab = new CustomersTab();
        tab.row(2).findViewById(R.id.iv_edit).performClick();
        Intent intent = CustomersTab.nextStarted(tab.main);
        follow = Robolectric.buildActivity(FollowRecordActivity.class, intent).setup().get();
    }

    @After
    public void tearDown() {
        tab.controller.destroy();
        server.stop();
    }

    private void push() {
        Toolbar toolbar = follow.findViewById(com.renvovik.commonlib.R.id.lib_toolbar);
        toolbar.getMenu().performIdentifierAction(R.id.i_push, 0);
    }

    @Test
    public void pushedRecordIsSavedAndUpdatesTheRowInPlace() throws Exception {
        push();
        assertEquals(follow.getString(R.string.please_add_record), ShadowToast.getTextOfLatestToast());
        assertFalse(follow.isFinishing());

        ((EditText) follow.findViewById(R.id.et_follow)).setText("约好周五看样");
        push();
        Backend.waitFor(() -> follow.isFinishing());
        assertEquals("添加成功", ShadowToast.getTextOfLatestToast());
        assertEquals(12, shadowOf(follow).getResultCode());
        Backend.waitFor(() -> tab.text(2, R.id.tv_follow_message_last).equals("·约好周五看样"));
        assertTrue(tab.text(2, R.id.tv_follow_date).startsWith(
                new java.text.SimpleDateFormat("yyyy-MM-dd").format(new java.util.Date())));
        assertEquals(10, tab.count());
        assertEquals("义乌小商品服饰商行", tab.text(6, R.id.tv_shop));
    }

    @Test
    public void backAndNavigationAskBeforeLeaving() {
        follow.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
        assertFalse(follow.isFinishing());
        CustomersTab.click(ShadowDialog.getLatestDialog().getWindow().getDecorView(), follow.getString(R.string.cancel));
        assertFalse(follow.isFinishing());

        CustomersTab.click(follow.findViewById(com.renvovik.commonlib.R.id.lib_toolbar), "");
        CustomersTab.click(ShadowDialog.getLatestDialog().getWindow().getDecorView(), follow.getString(R.string.ok));
        assertTrue(follow.isFinishing());
    }
}
