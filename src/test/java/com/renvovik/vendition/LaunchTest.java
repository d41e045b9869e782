/*
 * Drives the start path under Robolectric. The launcher is set up, and the intent it records is
 * replayed into a login activity. The form is then submitted with a name but no password. The test
 * checks the password field's error, that no dialog appeared and that no token was stored.
 * printTexts walks the reached screen's view tree to print a readable dump.
 */
package com.renvovik.vendition;

import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;
import android.widget.TextView;

import com.renvovik.commonlib.util.PreferenceUtil;
import com.renvovik.vendition.activity.LaunchActivity;
import com.renvovik.vendition.activity.LoginActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

/**
 * The start job: the launcher opens the login screen, which refuses an empty password. Run alone
 * (see README) it prints the texts of the screen it reaches.
 */
@RunWith(RobolectricTestRunner.class)
public class LaunchTest {

    @Test
    public void launcherOpensLoginWhichRefusesEmptyPassword() {
        LaunchActivity launch = Robolectric.buildActivity(LaunchActivity.class).setup().get();
        // getNextStartedActivity takes the recorded intent off the queue; replaying it is the only
        // link from launcher to login, since Robolectric starts nothing by itself.
        Intent next = shadowOf(launch).getNextStartedActivity();
        assertEquals(LoginActivity.class.getName(), next.getComponent().getClassName());

        LoginActivity login = Robolectric.buildActivity(LoginActivity.class, next).setup().get();
        System.out.println("Screen reached: " + login.getClass().getSimpleName());
        printTexts(login.getWindow().getDecorView());

        ((EditText) login.findViewById(R.id.et_user_name)).setText("zhangsan");
        EditText password = login.findViewById(R.id.et_password);
        // Pressing done on the password box is the submit path here; with the password empty it
        // has to stop at the field error.
        password.onEditorAction(EditorInfo.IME_ACTION_DONE);

        assertEquals(login.getString(R.string.hit_input_password), password.getError().toString());
        // The null dialog and the empty token show that nothing followed the field error: no
        // dialog opened and no session was stored.
        assertNull(ShadowDialog.getLatestDialog());
        assertEquals("", PreferenceUtil.getString("token", ""));
    }

    /**
     * Prints visible texts depth first. A hidden view cuts off its whole subtree. An empty text
     * falls back to its hint in brackets, so an empty box whose hint is Password prints
     * (Password), and a box with neither prints nothing.
     */
    private static void printTexts(View view) {
        if (view.getVisibility() != View.VISIBLE) {
            return;
        }
        if (view instanceof TextView) {
            TextView text = (TextView) view;
            String shown = text.getText().length() > 0 ? text.getText().toString()
                    : text.getHint() == null ? "" : "(" + text.getHint() + ")";
            if (!shown.isEmpty()) {
                System.out.println("  " + shown);
            }
        }
        // Only ViewGroups are descended into; an EditText is a TextView, so it is printed but has
        // no children to visit.
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                printTexts(((ViewGroup) view).getChildAt(i));
            }
        }
    }
}
