/*
 * Produces Fresco image pipeline configurations and can route network fetches through a given
 * OkHttp client. configureCaches sets up three caches: a bitmap memory cache sized from the heap,
 * a small-image disk cache in the app cache directory and a main disk cache on external storage.
 * getCachedImagePipelineConfig keeps that first result in a static field. getImagePipelineConfig
 * instead uses Fresco's default caches with downsampling turned on, and keeps its own static
 * result.
 */
package com.renvovik.commonlib.fresco;

import android.content.Context;
import android.os.Environment;

import com.facebook.cache.disk.DiskCacheConfig;
import com.facebook.common.internal.Supplier;
import com.facebook.common.util.ByteConstants;
import com.facebook.imagepipeline.backends.okhttp3.OkHttpNetworkFetcher;
import com.facebook.imagepipeline.cache.MemoryCacheParams;
import com.facebook.imagepipeline.core.ImagePipelineConfig;

import okhttp3.OkHttpClient;

/**
 * Builds Fresco ImagePipelineConfig instances; each getter family keeps its own config.
 */
public class ImagePipelineFactory {
    /**
     * Folder names under each cache's base directory: the main cache lives on external storage,
     * the small cache in the app's cache directory.
     */
    private static final String IMAGE_PIPELINE_CACHE_DIR       = "tradingImageCache";
    private static final String IMAGE_PIPELINE_SMALL_CACHE_DIR = "tradingSmallImageCache";

    /**
     * Byte limits for normal, low and very-low disk space; for example, the main cache cap shrinks
     * from 50 MB to 30 MB to 10 MB as free space runs low.
     */
    public static final int MAX_DISK_CACHE_VERYLOW_SIZE  = 10 * ByteConstants.MB;
    public static final int MAX_DISK_CACHE_LOW_SIZE      = 30 * ByteConstants.MB;
    public static final int MAX_DISK_CACHE_SIZE          = 50 * ByteConstants.MB;
    public static final int MAX_SMALL_DISK_LOW_CACHE_SIZE         = 10 * ByteConstants.MB;
    public static final int MAX_SMALL_DISK_VERYLOW_CACHE_SIZE     = 5 * ByteConstants.MB;
    public static final int MAX_SMALL_DISK_CACHE_SIZE             = 20 * ByteConstants.MB;
    /**
     * One eighth of the maximum heap; with a 256 MB heap this is 32 MB, which makes the memory
     * cache 16 MB.
     */
    private static final int MAX_HEAP_SIZE = (int) Runtime.getRuntime().maxMemory() / 8;
    public static final int MAX_MEMORY_CACHE_SIZE                 = MAX_HEAP_SIZE / 2;

    private static ImagePipelineConfig imagePipelineConfig;
    private static ImagePipelineConfig cachedImagePipelineConfig;

    private ImagePipelineFactory() {

    }

    private static ImagePipelineConfig configureCaches(Context context, OkHttpClient okHttpClient) {
        ImagePipelineConfig config = null;
        try {
            // Entry counts and entry size are effectively unbounded, so only the byte limit causes
            // bitmaps to be evicted.
            final MemoryCacheParams bitmapCacheParams = new MemoryCacheParams(
                    MAX_MEMORY_CACHE_SIZE, // Max total memory cache size
                    Integer.MAX_VALUE, // Max entries in the cache
                    MAX_MEMORY_CACHE_SIZE, // Max total memory cache size for the eviction queue
                    Integer.MAX_VALUE, // Max entries in the eviction queue
                    Integer.MAX_VALUE // Max cacheable entry size
            );

            // Returns the same params object on every call, so the memory limits stay fixed while
            // the app runs.
            Supplier<MemoryCacheParams> bitmapCacheParamsSupplier = new Supplier<MemoryCacheParams>() {
                @Override
                public MemoryCacheParams get() {
                    return bitmapCacheParams;
                }
            };

            DiskCacheConfig smallImageDiskCacheConfig = DiskCacheConfig.newBuilder(context)
                    .setBaseDirectoryPath(context.getApplicationContext().getCacheDir())
                    .setBaseDirectoryName(IMAGE_PIPELINE_SMALL_CACHE_DIR)
                    .setMaxCacheSize(MAX_SMALL_DISK_CACHE_SIZE)
                    .setMaxCacheSizeOnLowDiskSpace(MAX_SMALL_DISK_LOW_CACHE_SIZE)
                    .setMaxCacheSizeOnVeryLowDiskSpace(MAX_SMALL_DISK_VERYLOW_CACHE_SIZE)
                    .build();

            DiskCacheConfig mainDiskCacheConfig = DiskCacheConfig.newBuilder(context)
                    .setBaseDirectoryPath(Environment.getExternalStorageDirectory().getAbsoluteFile())
                    .setBaseDirectoryName(IMAGE_PIPELINE_CACHE_DIR)
                    .setMaxCacheSize(MAX_DISK_CACHE_SIZE)
                    .setMaxCacheSizeOnLowDiskSpace(MAX_DISK_CACHE_LOW_SIZE)
                    .setMaxCacheSizeOnVeryLowDiskSpace(MAX_DISK_CACHE_VERYLOW_SIZE)
                    .build();

            ImagePipelineConfig.Builder configBuilder = ImagePipelineConfig.newBuilder(context)
                    .setBitmapMemoryCacheParamsSupplier(bitmapCacheParamsSupplier)
                    .setMainDiskCacheConfig(mainDiskCacheConfig)
                    .setSmallImageDiskCacheConfig(smallImageDiskCacheConfig);

            // Without a client, Fresco's default network fetcher is used.
            if (okHttpClient != null) {
                configBuilder.setNetworkFetcher(new OkHttpNetworkFetcher(okHttpClient));
            }

            config = configBuilder.build();
        } catch (Exception e) {
            e.printStackTrace();
        }

        return config;
    }

    public static ImagePipelineConfig getCachedImagePipelineConfig(Context context) {
        return getCachedImagePipelineConfig(context, null);
    }

    public static ImagePipelineConfig getCachedImagePipelineConfig(Context context, OkHttpClient okHttpClient) {
        // The first call fixes the config; later calls return it and ignore their okHttpClient.
        if (cachedImagePipelineConfig == null) {
            cachedImagePipelineConfig = configureCaches(context, okHttpClient);
        }

        return cachedImagePipelineConfig;
    }

    public static ImagePipelineConfig getImagePipelineConfig(Context context) {
        return getImagePipelineConfig(context, null);
    }

    /**
     * The first call builds the config, and later calls return it whatever client they pass.
     */
    public static ImagePipelineConfig getImagePipelineConfig(Context context, OkHttpClient okHttpClient) {
        if (imagePipelineConfig == null) {
            ImagePipelineConfig.Builder builder = ImagePipelineConfig.newBuilder(context);
            if (okHttpClient != null) {
                builder.setNetworkFetcher(new OkHttpNetworkFetcher(okHttpClient));
            }

            imagePipelineConfig = builder.setDownsampleEnabled(true)
                    .build();
        }

        return imagePipelineConfig;
    }
}
