/*
 * Robolectric tests showing how RenvovikObserver maps request failures to toast messages and, when
 * asked to, closes the activity it was given. A small subclass fills in onNext and exposes the
 * three constructors: no context, a context, and a context with a close flag. HTTP failures are
 * built from error responses with empty bodies.
 */
package com.renvovik.commonlib.net.retrofit;

import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.os.Looper;

import com.renvovik.commonlib.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import java.io.IOException;
import java.time.Duration;

import okhttp3.ResponseBody;
import retrofit2.HttpException;
import retrofit2.Response;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** RenvovikObserver turning request errors into toasts, and closing the page when asked. */
@RunWith(RobolectricTestRunner.class)
public class RenvovikObserverTest {

    /**
     * Exists only to supply onNext and make the three constructors reachable.
     */
    static class Observer extends RenvovikObserver<String> {
        Observer() {
        }

        Observer(Context context) {
            super(context);
        }

        Observer(Context context, boolean close) {
            super(context, close);
        }

        @Override
        public void onNext(String s) {
        }
    }

    /**
     * An error response with the given code and an empty body, wrapped as Retrofit's
     * HttpException.
     */
    private static HttpException http(int code) {
        return new HttpException(Response.error(code, ResponseBody.create(null, "")));
    }

    @Test
    public void errorsBecomeToasts() {
        Application app = RuntimeEnvironment.getApplication();
        // Pairs of error and expected message: 404, 504 and an IOException share request_error,
        // while 401, 503, 502 and 408 each have their own.
        Object[][] cases = {{http(401), R.string.token_invalid}, {http(404), R.string.request_error},
                {http(503), R.string.server_update}, {http(504), R.string.request_error},
                {http(502), R.string.server_error}, {new IOException("offline"), R.string.request_error},
                {http(408), R.string.request_timeout}};
        for (Object[] c : cases) {
            new Observer(app).onError((Throwable) c[0]);
            assertEquals(app.getString((Integer) c[1]), ShadowToast.getTextOfLatestToast());
        }

        int shown = ShadowToast.shownToastCount();
        // Without a context no toast is shown, so the count stays the same.
        new Observer().onError(http(500));
        assertEquals(shown, ShadowToast.shownToastCount());
    }

    @Test
    public void closesThePageOnlyWhenAsked() {
        Activity kept = Robolectric.buildActivity(Activity.class).setup().get();
        Activity closed = Robolectric.buildActivity(Activity.class).setup().get();
        // Both observers toast, but only the one built with close set to true finishes its
        // activity.
        new Observer(kept).onError(http(500));
        new Observer(closed, true).onError(http(500));
        assertEquals(closed.getString(R.string.server_error), ShadowToast.getTextOfLatestToast());
        // Finishing is posted for later, not done at once.
        assertFalse(closed.isFinishing());

        // Running 200 ms of main-looper time is enough for the posted finish to run.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(200));
        assertTrue(closed.isFinishing());
        assertFalse(kept.isFinishing());
    }
}
