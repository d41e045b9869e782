package com.renvovik.vendition;

import android.content.Intent;
import android.widget.EditText;

import com.renvovik.commonlib.util.PreferenceUtil;
import com.renvovik.vendition.activity.LoginActivity;
import com.renvovik.vendition.activity.MainActivity;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowActivity;

import backend.BackendServer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.robolectric.Shadows.shadowOf;

/** Logging in through the app's own login screen against the backend stand-in. */
@RunWith(RobolectricTestRunner.class)
public class BackendLoginTest {

    private BackendServer server;

    @Before
    public void setUp() throws Exception {
        server = Backend.start();
    }

    @After
    public void tearDown() {
        server.stop();
    }

    @Test
    public void loginReachesMainScreenWithTokenStored() throws Exception {
        LoginActivity login = Robolectric.buildActivity(LoginActivity.class).setup().get();
        ((EditText) login.findViewById(R.id.et_user_name)).setText("zhangsan");
        ((EditText) login.findViewById(R.id.et_password)).setText("123456");
        login.findViewById(R.id.btn_login).performClick();

        final ShadowActivity shadow = shadowOf(login);
        Backend.waitFor(() -> shadow.peekNextStartedActivity() != null);
        Intent next = shadow.getNextStartedActivity();
        assertEquals(MainActivity.class.getName(), next.getComponent().getClassName());
        assertFalse(PreferenceUtil.getString("token", "").isEmpty());
        assertEquals("zhangsan", PreferenceUtil.getString("USER_NAME", ""));
    }
}
