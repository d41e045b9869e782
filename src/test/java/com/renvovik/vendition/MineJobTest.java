/*
 * Exercises the profile tab of the main screen against the Backend rule's server. setUp logs in
 * through RxRequest to obtain a token and fixes the stored app version. It then opens the main
 * screen, switches to tab 2, and waits until the name is filled and the start-up update check has
 * recorded its time. Each test therefore starts from a loaded, settled profile. The tests cover
 * the profile fields and pull-to-refresh, the version row's outcomes as the server's update entry
 * changes, and the exit path that clears the token and cookies.
 */
package com.renvovik.vendition;

import android.Manifest;
import android.app.Dialog;
import android.app.DownloadManager;
import android.content.Context;
import android.os.Looper;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.Toolbar;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TabWidget;
import android.widget.TextView;

import com.renvovik.commonlib.net.http.OkHttpClientProvider;
import com.renvovik.commonlib.util.PreferenceUtil;
import com.renvovik.vendition.activity.LoginActivity;
import com.renvovik.vendition.activity.MainActivity;
import com.renvovik.vendition.net.retrofit.RxRequest;

import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.time.Duration;
import java.util.Collections;

import okhttp3.Cookie;
import okhttp3.CookieJar;
import okhttp3.HttpUrl;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** Job 5: the "me" tab shows the profile from api/users, runs the update check and logs out. */
@RunWith(RobolectricTestRunner.class)
public class MineJobTest {

    @Rule
    public final Backend backend = new Backend(false);
    private MainActivity main;

    @Before
    public void setUp() throws Exception {
        // A blocking login runs before the activity starts, so the main screen finds a stored
        // token from its first frame.
        PreferenceUtil.setStringValue("token",
                RxRequest.create().login("lisi", "123456").blockingFirst().getData().getToken());
        // Pins the local version at 1.0.0, so the entries 1.0.1 and 1.0.2 set later count as
        // newer.
        PreferenceUtil.setStringValue("app_version", "1.0.0");
        main = Robolectric.buildActivity(MainActivity.class).setup().get();
        ((TabWidget) main.findViewById(android.R.id.tabs)).getChildTabViewAt(2).performClick();
        // The profile arrives asynchronously; a non-empty name marks it loaded.
        Backend.waitFor(() -> text(R.id.tv_name).length() > 0);
        // The main screen's own start-up check (nothing newer yet) runs now, not amid a test.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(200));
        Backend.waitFor(() -> PreferenceUtil.contains("last_update_time"));
    }

    /**
     * Returns an empty string for a missing view, so waitFor can poll before the tab's views
     * exist.
     */
    private String text(int id) {
        TextView view = main.findViewById(id);
        return view == null ? "" : view.getText().toString();
    }

    @Test
    public void profileShowsAndPullToRefreshReloadsIt() throws Exception {
        assertEquals("李四", text(R.id.tv_name));
        TextView name = main.findViewById(R.id.tv_name);
        // Index 2 of getCompoundDrawables is the end-side drawable, which must come from women_tag
        // for this profile.
        assertEquals(R.drawable.women_tag, shadowOf(name.getCompoundDrawables()[2]).getCreatedFromResId());
        assertEquals("销售一部", text(R.id.tv_department));
        assertEquals("销售专员", text(R.id.tv_job));
        assertEquals(main.getString(R.string.email_info, "lisi@renvovik.example"), text(R.id.tv_email));
        assertEquals(main.getString(R.string.phone_info, "13800000002"), text(R.id.tv_phone));
        assertEquals(main.getString(R.string.sn_info, "XS002"), text(R.id.tv_sn));
        assertEquals(main.getString(R.string.status_info, "在职"), text(R.id.tv_status));
        assertEquals(main.getString(R.string.invite_code, "LS8002"), text(R.id.tv_invite_code));
        assertEquals("1.0.0", text(R.id.tv_version));

        final SwipeRefreshLayout refresh = main.findViewById(R.id.msrl);
        // Blanking the name first proves the refresh wrote it again, rather than the old text
        // simply remaining.
        name.setText("");
        VenditionJobTest.pullToRefresh(refresh);
        Backend.waitFor(() -> !refresh.isRefreshing());
        assertEquals("李四", text(R.id.tv_name));
    }

    /**
     * Clicks the version row and waits until the row is enabled again, which is taken as the end
     * of the check. Returns the newest dialog only if it differs from the one before the click;
     * otherwise it returns null, meaning no update was offered.
     */
    private Dialog checkVersion() throws Exception {
        final View row = main.findViewById(R.id.rl_version);
        Dialog before = ShadowDialog.getLatestDialog();
        row.performClick();
        Backend.waitFor(row::isEnabled);
        Dialog dialog = ShadowDialog.getLatestDialog();
        return dialog == before ? null : dialog;
    }

    @Test
    public void versionRowShowsLatestOrOpensUpdateDialogThatDownloads() throws Exception {
        // With no newer entry on the server, no dialog opens and the toast says this is the latest
        // version.
        assertNull(checkVersion());
        assertEquals(main.getString(R.string.is_last_version), ShadowToast.getTextOfLatestToast());

        // A newer entry with flag 0: the dialog keeps its left button and can be cancelled.
        backend.server.setAppUpdate("sales_android", "1.0.1", "0");
        Dialog dialog = checkVersion();
        assertTrue(dialog.isShowing());
        assertEquals(View.VISIBLE, dialog.findViewById(R.id.left_update_version).getVisibility());
        assertTrue(shadowOf(dialog).isCancelable());
        // Write permission is granted first. The right button then closes the dialog and queues
        // exactly one DownloadManager request, for the served URL.
        shadowOf(main.getApplication()).grantPermissions(Manifest.permission.WRITE_EXTERNAL_STORAGE);
        dialog.findViewById(R.id.right_update_version).performClick();
        assertFalse(dialog.isShowing());
        DownloadManager downloads = (DownloadManager) main.getSystemService(Context.DOWNLOAD_SERVICE);
        assertEquals(1, shadowOf(downloads).getRequestCount());
        assertEquals("https://downloads.example/sales.apk",
                shadowOf(shadowOf(downloads).getRequest(0)).getUri().toString());

        // Flag 1 makes the update forced: the left button is gone and the dialog cannot be
        // cancelled.
        backend.server.setAppUpdate("sales_android", "1.0.2", "1");
        dialog = checkVersion();
        assertTrue(dialog.isShowing());
        assertEquals(View.GONE, dialog.findViewById(R.id.left_update_version).getVisibility());
        assertFalse(shadowOf(dialog).isCancelable());
    }

    @Test
    public void exitAsksThenClearsSessionAndOpensLogin() throws Exception {
        // A cookie saved for the local server's address, which logging out must remove from the
        // shared client's jar.
        HttpUrl url = HttpUrl.get("http://127.0.0.1:" + backend.server.getPort() + "/");
        CookieJar cookies = OkHttpClientProvider.getInstance().getOkHttpClient().cookieJar();
        cookies.saveFromResponse(url, Collections.singletonList(Cookie.parse(url, "session=1; Max-Age=3600")));

        ((Toolbar) main.findViewById(R.id.toolbar)).getMenu().performIdentifierAction(R.id.i_exit, 0);
        assertFalse(PreferenceUtil.getString("token", "").isEmpty());
        ViewGroup buttons = ShadowDialog.getLatestDialog().findViewById(com.renvovik.commonlib.R.id.ll_btn);
        // The OK button is found by its text among ll_btn's children.
        for (int i = 0; i < buttons.getChildCount(); i++) {
            if (buttons.getChildAt(i) instanceof TextView
                    && main.getString(R.string.ok).equals(((TextView) buttons.getChildAt(i)).getText().toString())) {
                buttons.getChildAt(i).performClick();
            }
        }
        // After OK, the token and the cookie are gone, the main screen is finishing and the login
        // screen is started.
        assertEquals("", PreferenceUtil.getString("token", ""));
        assertTrue(cookies.loadForRequest(url).isEmpty());
        assertTrue(main.isFinishing());
        assertEquals(LoginActivity.class.getName(),
                shadowOf(main).getNextStartedActivity().getComponent().getClassName());
    }
}
