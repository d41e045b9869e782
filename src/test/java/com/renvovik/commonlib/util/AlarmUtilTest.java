/*
 * Checks that the shared alarm loads and plays raw/deop. It does this by reading the private
 * soundpool field and asking Robolectric's shadow pool whether that resource was played.
 */
package com.renvovik.commonlib.util;

import android.media.SoundPool;

import com.renvovik.commonlib.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.lang.reflect.Field;

import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** AlarmUtil loads raw/deop once and plays it. */
@RunWith(RobolectricTestRunner.class)
public class AlarmUtilTest {

    @Test
    public void playsDeop() throws Exception {
        AlarmUtil alarm = AlarmUtil.getInstance(RuntimeEnvironment.getApplication());
        alarm.play();

        // The pool is private, so it is read by reflection. Renaming the field breaks this test
        // only when it runs, not when it compiles.
        Field pool = AlarmUtil.class.getDeclaredField("soundpool");
        pool.setAccessible(true);
        assertTrue(shadowOf((SoundPool) pool.get(alarm)).wasResourcePlayed(R.raw.deop));
    }
}
