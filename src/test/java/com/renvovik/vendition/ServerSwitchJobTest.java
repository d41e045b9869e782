/*
 * Opens the server switch by clicking the login logo, and checks that exactly one of its eight
 * switches is on, matching the stored address. It opens once as first stored, then again after
 * storing another address, then turns on the last switch and checks that the stored address
 * follows.
 */
package com.renvovik.vendition;

import android.content.Intent;
import android.support.v7.widget.SwitchCompat;

import com.renvovik.commonlib.util.PreferenceUtil;
import com.renvovik.vendition.activity.LoginActivity;
import com.renvovik.vendition.activity.ServerConfigActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

/** Job 3: the logo of the login screen opens the server switch, where one address is on at a time. */
@RunWith(RobolectricTestRunner.class)
public class ServerSwitchJobTest {

    /**
     * Every switch on the screen; assertOnlyOn needs them all to prove that no second one is on.
     */
    private static final int[] SWITCHES = {R.id.cb_dev, R.id.cb_dev_3, R.id.cb_test_1, R.id.cb_test_2,
            R.id.cb_test_3, R.id.cb_yufa_1, R.id.cb_yufa_2, R.id.cb_line};

    private static ServerConfigActivity openFromLogo() {
        LoginActivity login = Robolectric.buildActivity(LoginActivity.class).setup().get();
        login.findViewById(R.id.iv_logo).performClick();
        Intent next = shadowOf(login).getNextStartedActivity();
        assertEquals(ServerConfigActivity.class.getName(), next.getComponent().getClassName());
        return Robolectric.buildActivity(ServerConfigActivity.class, next).setup().get();
    }

    private static void assertOnlyOn(ServerConfigActivity screen, int on) {
        for (int id : SWITCHES) {
            assertEquals(id == on, ((SwitchCompat) screen.findViewById(id)).isChecked());
        }
    }

    @Test
    public void switchStartsOnStoredAddressAndStoresTheOneTurnedOn() {
        // On the first open the test_1 switch is the one on.
        assertOnlyOn(openFromLogo(), R.id.cb_test_1);

        PreferenceUtil.setStringValue(Config.IP, "http://staging.server.example");
        ServerConfigActivity screen = openFromLogo();
        assertOnlyOn(screen, R.id.cb_yufa_1);

        // Turning on cb_line turns the others off and stores its address.
        screen.findViewById(R.id.cb_line).performClick();
        assertOnlyOn(screen, R.id.cb_line);
        assertEquals("http://app.server.example", PreferenceUtil.getString(Config.IP, ""));
    }
}
