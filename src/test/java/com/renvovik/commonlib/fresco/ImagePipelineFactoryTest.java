/*
 * Robolectric test showing that ImagePipelineFactory builds two separate Fresco configurations and
 * keeps each after its first request. The plain one downsamples and fetches through OkHttp. The
 * cached one turns downsampling off and sets its own memory cache limit and two named disk caches
 * with their size limits.
 */
package com.renvovik.commonlib.fresco;

import android.app.Application;

import com.facebook.cache.disk.DiskCacheConfig;
import com.facebook.imagepipeline.backends.okhttp3.OkHttpNetworkFetcher;
import com.facebook.imagepipeline.core.ImagePipelineConfig;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import okhttp3.OkHttpClient;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

/** The two Fresco configurations: the app's downsampling one and the one with its own caches. */
@RunWith(RobolectricTestRunner.class)
public class ImagePipelineFactoryTest {

    @Test
    public void eachGetterKeepsItsOwnConfiguration() {
        Application app = RuntimeEnvironment.getApplication();
        // the app's Application asked first, with the session's OkHttp client
        ImagePipelineConfig plain = ImagePipelineFactory.getImagePipelineConfig(app);
        assertTrue(plain.isDownsampleEnabled());
        assertTrue(plain.getNetworkFetcher() instanceof OkHttpNetworkFetcher);

        // Built separately from the plain configuration, with downsampling off and its own cache
        // limits.
        ImagePipelineConfig cached = ImagePipelineFactory.getCachedImagePipelineConfig(app);
        assertFalse(cached.isDownsampleEnabled());
        assertEquals(ImagePipelineFactory.MAX_MEMORY_CACHE_SIZE,
                cached.getBitmapMemoryCacheParamsSupplier().get().maxCacheSize);
        DiskCacheConfig main = cached.getMainDiskCacheConfig();
        assertEquals("tradingImageCache", main.getBaseDirectoryName());
        assertEquals(ImagePipelineFactory.MAX_DISK_CACHE_SIZE, main.getDefaultSizeLimit());
        DiskCacheConfig small = cached.getSmallImageDiskCacheConfig();
        assertEquals("tradingSmallImageCache", small.getBaseDirectoryName());
        assertEquals(ImagePipelineFactory.MAX_SMALL_DISK_CACHE_SIZE, small.getDefaultSizeLimit());

        // Asking again with a new OkHttpClient returns the kept object for each getter, so the
        // client passed on a later call is ignored and the two configurations never replace each
        // other.
        assertSame(cached, ImagePipelineFactory.getCachedImagePipelineConfig(app, new OkHttpClient()));
        assertSame(plain, ImagePipelineFactory.getImagePipelineConfig(app, new OkHttpClient()));
    }
}
