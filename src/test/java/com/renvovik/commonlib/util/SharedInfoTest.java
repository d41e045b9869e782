/*
 * Tests that UuidCompat makes a uuid once and stores it under UUID_KEY in PreferenceUtil. It
 * returns that stored value on later calls until the store is cleared, after which a new uuid is
 * made and stored.
 */
package com.renvovik.commonlib.util;

import android.app.Application;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;

/** UuidCompat keeps its uuid in PreferenceUtil's "share_info" store. */
@RunWith(RobolectricTestRunner.class)
public class SharedInfoTest {

    @Test
    public void uuidIsKeptUntilPreferencesAreCleared() {
        Application app = RuntimeEnvironment.getApplication();
        String id = UuidCompat.getUUID(app);
        assertEquals(id, PreferenceUtil.getString(UuidCompat.UUID_KEY, ""));
        assertEquals(id, UuidCompat.getUUID(app));
        // This host's serial is the platform's "unknown" placeholder: the uuid stands in for it.
        assertEquals(id, UuidCompat.getInstance().getDeviceId(app));

        PreferenceUtil.clearData(app);
        // After clearing, the next call finds no stored id, makes a different one and saves it.
        assertNotEquals(id, UuidCompat.getUUID(app));
        assertEquals(UuidCompat.getUUID(app), PreferenceUtil.getString(UuidCompat.UUID_KEY, ""));
    }
}
