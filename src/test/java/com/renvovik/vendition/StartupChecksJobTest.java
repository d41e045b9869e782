/*
 * Tests what the main screen does shortly after starting. It runs an app update check at most once
 * a week unless the update is mandatory. Otherwise it runs a hot-fix patch check, which downloads
 * a newer patch to the external cache, keeps a copy under files/apatch and records its version.
 * startMainScreen builds the activity and advances the looper 200 ms so the delayed check runs,
 * and logged and downloadFailed search Robolectric's captured log lines. The first test walks one
 * sequence of starts, the second covers missing shared storage and an error answer, and the third
 * covers dotted version comparison.
 */
package com.renvovik.vendition;

import android.app.Dialog;
import android.os.Looper;

import com.renvovik.commonlib.util.PreferenceUtil;
import com.renvovik.vendition.activity.MainActivity;
import com.renvovik.vendition.utils.andfix.AndFixUtil;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLog;

import java.io.File;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.time.Duration;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * Job 6: the main screen's start-up checks, the app update as scheduleUpdateCheck decides, else the
 * hot-fix patch, whose host Backend.start points at the stand-in through the JVM's proxy setting.
 */
@RunWith(RobolectricTestRunner.class)
public class StartupChecksJobTest {

    @Rule
    public final Backend backend = new Backend(true);

    /** Starts the main screen and lets its delayed start-up check run. */
    private static void startMainScreen() {
        Robolectric.buildActivity(MainActivity.class).setup();
        // 200 ms of looper time lets the posted start-up check run.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(200));
    }

    /** Whether the main screen logged a line holding text. */
    private static boolean logged(String text) {
        return ShadowLog.getLogsForTag("MainActivity").stream().anyMatch(log -> log.msg.contains(text));
    }

    /** Whether the patch download logged its failure. */
    private static boolean downloadFailed() {
        return ShadowLog.getLogsForTag("AndFix").stream().anyMatch(log -> log.msg.equals("下载失败"));
    }

    @Test
    public void updateCheckRunsAsScheduledElsePatchIsDownloadedAndLoadedAtNextStart() throws Exception {
        backend.server.setAppUpdate("sales_android", "1.0.1", "0");
        startMainScreen();
        // The first start shows an update dialog for 1.0.1; the dialog is kept to tell later
        // dialogs apart from it.
        Backend.waitFor(() -> ShadowDialog.getLatestDialog() != null);
        final Dialog first = ShadowDialog.getLatestDialog();

        // Checked less than a week ago and not mandatory: no app check, the patch check instead.
        startMainScreen();
        File kept = new File(RuntimeEnvironment.getApplication().getFilesDir(), "apatch/out.apatch");
        // The stored patch version changing to 2.0.1 marks the end of the patch path.
        Backend.waitFor(() -> "2.0.1".equals(PreferenceUtil.getString("and_fix_version", null)));
        assertTrue(kept.exists());
        // The latest dialog is the same one, so this start opened no update dialog.
        assertSame(first, ShadowDialog.getLatestDialog());
        byte[] served = Files.readAllBytes(Paths.get("stubs/backend/out.apatch"));
        File downloaded = new File(RuntimeEnvironment.getApplication().getExternalCacheDir(), "Andfix/out.apatch");
        // Both the downloaded file and the kept copy must equal the served bytes.
        assertArrayEquals(served, Files.readAllBytes(downloaded.toPath()));
        assertArrayEquals(served, Files.readAllBytes(kept.toPath()));

        // The next start of the app hands the downloaded patch to its PatchManager again.
        assertTrue(kept.delete());
        // Running the application's onCreate again acts as the next app start and must write the
        // kept copy back.
        RuntimeEnvironment.getApplication().onCreate();
        assertTrue(kept.exists());

        // The same patch version at the next start: checked, not downloaded again.
        ShadowLog.clear();
        startMainScreen();
        // The check logged the server's version, while no line with the download text shows that
        // nothing was fetched again.
        Backend.waitFor(() -> logged("server_version = 2.0.1"));
        assertFalse(logged("下载"));

        // A week after the last check the app check runs again.
        PreferenceUtil.setLongValue("last_update_time", System.currentTimeMillis() - 8 * 24 * 3600 * 1000L);
        startMainScreen();
        Backend.waitFor(() -> ShadowDialog.getLatestDialog() != first);
        assertNotSame(first, ShadowDialog.getLatestDialog());
    }

    @Test
    public void patchWaitsForSharedStorageAndAGoodAnswerThenMakesItsFolder() throws Exception {
        TestApplication app = (TestApplication) RuntimeEnvironment.getApplication();
        File folder = new File(app.getExternalCacheDir(), "Andfix");
        // Removing the Andfix folder lets the last step show that a good download creates it
        // again.
        assertTrue(folder.delete());
        // Started without shared storage: no crash, and a download has nowhere to go.
        app.noSharedStorage = true;
        // With shared storage off, onCreate must not crash, and a direct downloadPatch call ends
        // in the logged failure.
        app.onCreate();
        AndFixUtil.downloadPatch(app, null);
        Backend.waitFor(StartupChecksJobTest::downloadFailed);

        // Storage back, an error answer is a failed download; then a good one makes the folder.
        app.noSharedStorage = false;
        // The server answers with an error, which must count as a failed download.
        backend.server.servePatch(false);
        // Cleared so that the earlier failure cannot satisfy the next wait.
        ShadowLog.clear();
        startMainScreen();
        Backend.waitFor(StartupChecksJobTest::downloadFailed);

        // Now the server serves the patch, which must land in the recreated folder and record
        // 2.0.1.
        backend.server.servePatch(true);
        startMainScreen();
        Backend.waitFor(() -> "2.0.1".equals(PreferenceUtil.getString("and_fix_version", null)));
        assertTrue(new File(folder, "out.apatch").exists());
    }

    @Test
    public void versionsCompareByTheirNumberedParts() throws Exception {
        // App 1.1.0 is newer than 1.0.10 on the server, so the patch check runs: 2.1.0 is newer than 2.0.10.
        PreferenceUtil.setStringValue("app_version", "1.1.0");
        PreferenceUtil.setStringValue("and_fix_version", "2.0.10");
        backend.server.setAppUpdate("sales_android", "1.0.10", "0");
        backend.server.setAppUpdate("android_hotfix", "2.1.0", "0");
        startMainScreen();
        Backend.waitFor(() -> "2.1.0".equals(PreferenceUtil.getString("and_fix_version", null)));
        // No dialog confirms that the server's 1.0.10 was judged older than the app's 1.1.0.
        assertNull(ShadowDialog.getLatestDialog());
    }
}
