/*
 * Replaces the app's application class under Robolectric, so every test starts the app with a
 * fresh event bus, this test's preference store, a thread handler that fails the test, and Fresco
 * running without native code. onCreate runs these steps in a set order: the static resets go
 * before super.onCreate, so the app's own start-up already sees them, and Fresco is rebuilt after
 * it. The noSharedStorage flag is read on every getExternalCacheDir call, so a test can flip it at
 * any time.
 */
package com.renvovik.vendition;

import com.facebook.drawee.backends.pipeline.Fresco;
import com.facebook.imagepipeline.core.ImagePipelineConfig;
import com.facebook.imagepipeline.core.ImageTranscoderType;
import com.facebook.imagepipeline.core.MemoryChunkType;
import com.facebook.soloader.SoLoader;
import com.renvovik.commonlib.rxbus.RxBus;
import com.renvovik.commonlib.util.PreferenceUtil;

import java.io.File;
import java.lang.reflect.Field;

/**
 * The app's own MyApplication, adapted to its host (Robolectric): Fresco's native code cannot load
 * on the JVM, so SoLoader runs in test mode and Fresco is set up again without native code. Each
 * test has a new application while statics live on, as a new process would not: PreferenceUtil
 * takes this one's store, and RxBus starts without the subscribers of screens left by earlier tests.
 */
public class TestApplication extends MyApplication {

    /** When set, shared storage is unavailable (as when unmounted): getExternalCacheDir is null. */
    boolean noSharedStorage;

    @Override
    public File getExternalCacheDir() {
        // When the flag is off, the call goes to the real method, so only tests that set the flag
        // see the null.
        return noSharedStorage ? null : super.getExternalCacheDir();
    }

    @Override
    public void onCreate() {
        // Called before super.onCreate, so any native loading that the app's start-up triggers
        // runs in test mode.
        SoLoader.setInTestMode();
        try {
            Field bus = RxBus.class.getDeclaredField("instance");
            bus.setAccessible(true);
            // The field is static, so the instance argument is null, and the value written is null
            // too.
            bus.set(null, null);
        } catch (ReflectiveOperationException e) {
            // If the private field is renamed or missing, creating the app fails at once instead
            // of keeping earlier subscribers.
            throw new IllegalStateException(e);
        }
        PreferenceUtil.initialize(this, true);
        // RxJava hands an error that a callback throws on to the thread, which ends the app on a
        // device: on the main thread here it fails the test instead of being printed.
        Thread.currentThread().setUncaughtExceptionHandler((thread, e) -> {
            // Errors and other non-runtime throwables are wrapped, because the lambda can rethrow
            // only unchecked exceptions.
            throw e instanceof RuntimeException ? (RuntimeException) e : new IllegalStateException(e);
        });
        super.onCreate();
        // Shut down first, because super.onCreate has already set Fresco up.
        Fresco.shutDown();
        Fresco.initialize(this, ImagePipelineConfig.newBuilder(this)
                .setMemoryChunkType(MemoryChunkType.BUFFER_MEMORY)
                .setImageTranscoderType(ImageTranscoderType.JAVA_TRANSCODER)
                .experiment().setNativeCodeDisabled(true)
                .build());
    }
}
