/*
 * Robolectric test of a token that the server rejects. The Backend rule starts the server without
 * signing in, and the test stores a token the server refuses. Opening the customers tab then sends
 * a request, and the test checks that the app clears the token, shows a toast and starts
 * LoginActivity in its overdue mode. Logging in there stores a new token and finishes the login
 * screen without starting another.
 */
package com.renvovik.vendition;

import android.content.Intent;
import android.os.Looper;
import android.widget.EditText;
import android.widget.TabWidget;

import com.renvovik.commonlib.util.PreferenceUtil;
import com.renvovik.vendition.activity.LoginActivity;
import com.renvovik.vendition.activity.MainActivity;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowToast;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** Job 7: a call answered 401 sends the user to the login screen, which then returns to the screen below. */
@RunWith(RobolectricTestRunner.class)
public class ExpiredTokenJobTest {

    @Rule
    public final Backend backend = new Backend(false);

    @Test
    public void unauthorizedCallOpensOverdueLoginThatReturnsAfterLogin() throws Exception {
        // Stored before MainActivity is built, so its requests carry this token.
        PreferenceUtil.setStringValue("token", "expired");
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        final ShadowActivity shadow = shadowOf(main);
        shadowOf(Looper.getMainLooper()).idle();
        shadow.clearNextStartedActivities(); // the main screen's storage permission request
        ((TabWidget) main.findViewById(android.R.id.tabs)).getChildTabViewAt(1).performClick();
        // Switching to the customers tab sends a request, and the wait ends once some activity has
        // been started.
        Backend.waitFor(() -> shadow.peekNextStartedActivity() != null);

        Intent next = shadow.getNextStartedActivity();
        assertEquals(LoginActivity.class.getName(), next.getComponent().getClassName());
        assertEquals(LoginActivity.TYPE_OVERDUE, next.getStringExtra("TYPE"));
        assertTrue(ShadowToast.showedToast(main.getString(R.string.token_invalid)));
        // The rejected token has been cleared, so reading it gives back the empty default.
        assertEquals("", PreferenceUtil.getString("token", ""));

        final LoginActivity login = Robolectric.buildActivity(LoginActivity.class, next).setup().get();
        ((EditText) login.findViewById(R.id.et_user_name)).setText("zhangsan");
        ((EditText) login.findViewById(R.id.et_password)).setText("123456");
        login.findViewById(R.id.btn_login).performClick();
        Backend.waitFor(login::isFinishing);
        assertFalse(PreferenceUtil.getString("token", "").isEmpty());
        // It finishes with no further start, which leaves the user on the screen beneath instead
        // of a new main screen.
        assertNull(shadowOf(login).getNextStartedActivity());
    }
}
