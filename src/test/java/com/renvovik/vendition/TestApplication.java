package com.renvovik.vendition;

import com.facebook.drawee.backends.pipeline.Fresco;
import com.facebook.imagepipeline.core.ImagePipelineConfig;
import com.facebook.imagepipeline.core.ImageTranscoderType;
import com.facebook.imagepipeline.core.MemoryChunkType;
import com.facebook.soloader.SoLoader;
import com.renvovik.commonlib.util.PreferenceUtil;

/**
 * The app's own MyApplication, adapted to its host (Robolectric): Fresco's native code cannot load
 * on the JVM, so SoLoader runs in test mode and Fresco is set up again without native code.
 */
public class TestApplication extends MyApplication {

    @Override
    public void onCreate() {
        SoLoader.setInTestMode();
        // Robolectric makes a new application with empty preferences for each test in one process,
        // while PreferenceUtil keeps the first store it was given: hand it this test's store.
        PreferenceUtil.initialize(this, true);
        super.onCreate();
        Fresco.shutDown();
        Fresco.initialize(this, ImagePipelineConfig.newBuilder(this)
                .setMemoryChunkType(MemoryChunkType.BUFFER_MEMORY)
                .setImageTranscoderType(ImageTranscoderType.JAVA_TRANSCODER)
                .experiment().setNativeCodeDisabled(true)
                .build());
    }
}
