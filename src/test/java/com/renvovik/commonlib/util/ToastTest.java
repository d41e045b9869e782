/*
 * Tests that ToastUtil and Toaster each reuse one Toast instance, replacing its text for every
 * message. The shadow application's list of shown toasts is used to compare instances.
 */
package com.renvovik.commonlib.util;

import android.app.Application;
import android.widget.Toast;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import java.util.List;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertSame;
import static org.robolectric.Shadows.shadowOf;

/** ToastUtil and Toaster each show their messages through one reused toast. */
@RunWith(RobolectricTestRunner.class)
public class ToastTest {

    @Test
    public void laterMessagesReplaceTheTextOfOneToast() {
        Application app = RuntimeEnvironment.getApplication();
        // The shadow records every show call, so the list grows even when the same toast is shown
        // again.
        List<Toast> shown = shadowOf(app).getShownToasts();

        ToastUtil.getInstance().showToast("saved");
        ToastUtil.getInstance().showToast("sent");
        // Two messages, one instance: only the text changed.
        assertSame(shown.get(0), shown.get(1));
        assertEquals("sent", ShadowToast.getTextOfLatestToast());

        Toaster.showToast(app, "copied");
        Toaster.showToast(app, "deleted");
        // Each show adds an entry, so four calls give four entries even though each pair shares an
        // instance.
        assertEquals(4, shown.size());
        assertSame(shown.get(2), shown.get(3));
        assertEquals("deleted", ShadowToast.getTextOfLatestToast());
    }
}
