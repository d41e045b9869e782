/*
 * Covers the login screen against the Backend rule's server. startApp replays the launcher's
 * started intent into a login activity, which is stored in the login field. field and submit read
 * that field, so each test calls startApp before using them. The tests check button enabling, the
 * clear icons, the empty-account error, the wrong and right password answers, and the skip that
 * follows when Backend.signIn has stored a token first.
 */
package com.renvovik.vendition;

import android.content.Intent;
import android.widget.EditText;

import com.renvovik.commonlib.util.PreferenceUtil;
import com.renvovik.vendition.activity.LaunchActivity;
import com.renvovik.vendition.activity.LoginActivity;
import com.renvovik.vendition.activity.MainActivity;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** Jobs 1 and 2: the login screen against the backend stand-in, and the skip with a stored token. */
@RunWith(RobolectricTestRunner.class)
public class LoginJobTest {

    /**
     * JUnit makes a new test object per test, so each test gets a fresh rule instance.
     */
    @Rule
    public final Backend backend = new Backend(false);
    private LoginActivity login;

    private LoginActivity startApp() {
        LaunchActivity launch = Robolectric.buildActivity(LaunchActivity.class).setup().get();
        return Robolectric.buildActivity(LoginActivity.class, shadowOf(launch).getNextStartedActivity())
                .setup().get();
    }

    private EditText field(int id) {
        return login.findViewById(id);
    }

    private void submit(String account, String password) {
        field(R.id.et_user_name).setText(account);
        field(R.id.et_password).setText(password);
        // Submitting by the button, unlike the editor action LaunchTest uses.
        login.findViewById(R.id.btn_login).performClick();
    }

    @Test
    public void formEnablesButtonClearsFieldsAndRefusesEmptyAccount() {
        login = startApp();
        // Five characters leave the button disabled and six enable it, so the enabling length lies
        // between them.
        field(R.id.et_password).setText("12345");
        assertFalse(login.findViewById(R.id.btn_login).isEnabled());
        field(R.id.et_password).setText("123456");
        assertTrue(login.findViewById(R.id.btn_login).isEnabled());

        field(R.id.et_user_name).setText("zhangsan");
        // Each delete icon empties its own field, as the next two assertions check.
        login.findViewById(R.id.user_delete).performClick();
        login.findViewById(R.id.password_delete).performClick();
        assertEquals("", field(R.id.et_user_name).getText().toString());
        assertEquals("", field(R.id.et_password).getText().toString());

        // An empty account with a password of valid length puts the error on the account field,
        // and no dialog opens.
        submit("", "123456");
        assertEquals(login.getString(R.string.hit_input_account), field(R.id.et_user_name).getError().toString());
        assertNull(ShadowDialog.getLatestDialog());
    }

    @Test
    public void wrongPasswordShowsServerMessage() throws Exception {
        login = startApp();
        submit("zhangsan", "654321");
        // The reply does not come back synchronously, so the test waits until a toast exists
        // before reading its text.
        Backend.waitFor(() -> ShadowToast.getTextOfLatestToast() != null);
        assertEquals("账号或密码错误", ShadowToast.getTextOfLatestToast());
        // The refused login stores no token and starts no activity.
        assertEquals("", PreferenceUtil.getString("token", ""));
        assertNull(shadowOf(login).getNextStartedActivity());
    }

    @Test
    public void rightPasswordStoresSessionAndOpensMainScreen() throws Exception {
        login = startApp();
        submit("zhangsan", "123456");
        final ShadowActivity shadow = shadowOf(login);
        // peek leaves the intent recorded, so getNextStartedActivity on the next line still finds
        // it.
        Backend.waitFor(() -> shadow.peekNextStartedActivity() != null);
        assertEquals(MainActivity.class.getName(), shadow.getNextStartedActivity().getComponent().getClassName());
        // Success stores a non-empty token and the typed account under USER_NAME, then finishes
        // the login screen.
        assertFalse(PreferenceUtil.getString("token", "").isEmpty());
        assertEquals("zhangsan", PreferenceUtil.getString("USER_NAME", ""));
        assertTrue(login.isFinishing());
    }

    @Test
    public void storedTokenSkipsToMainScreen() {
        // The token is stored before the launcher runs, so the login screen forwards at once
        // without any form input.
        Backend.signIn();
        login = startApp();
        Intent next = shadowOf(login).getNextStartedActivity();
        assertEquals(MainActivity.class.getName(), next.getComponent().getClassName());
        assertTrue(login.isFinishing());
    }
}
