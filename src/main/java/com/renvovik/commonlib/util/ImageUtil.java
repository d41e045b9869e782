/*
 * Shrinks images and writes bitmaps to disk as JPEG. The sampled decodes first read only the
 * bounds with inJustDecodeBounds, pass them to calculateInSampleSize, then decode again with the
 * power-of-two inSampleSize it returns. getCompressFile adds a file-size check in front of that
 * and hands the decoded bitmap to saveTempBitmapFile. getCcompressImage(Bitmap) instead keeps the
 * pixel size and lowers JPEG quality until the encoded bytes fit MAX_SIZE. saveTempBitmapFile
 * recycles the bitmap it is given once writing succeeds, and saveBitmapFile recycles it even when
 * writing fails, so callers must not draw it afterwards.
 */
package com.renvovik.commonlib.util;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Build;
import android.support.annotation.NonNull;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileOutputStream;

public class ImageUtil {
    private static final String TAG = "ImageUtil";

    /**
     * Bounds used by getCompressFile. As it passes them to calculateInSampleSize, the short side
     * is held to 720 and the long side to 1280.
     */
    private static final int WIDTH = 720;
    private static final int HEIGHT = 1280;
    //最大图片byte数
    private final static int MAX_SIZE = 128 * 1024;

    //计算压缩数：短边与reqHeight比较，长边与reqWidth比较
    public static int calculateInSampleSize(BitmapFactory.Options options, int reqHeight, int reqWidth) {

        // Orientation is normalized first: width becomes the longer side and height the shorter,
        // so a portrait and a landscape photo of the same size get the same result.
        int height  = options.outHeight;
        int width = options.outWidth;
        if(width <= height) {
            int temp = width;
            width = height;
            height = temp;

        }
        int times;
        // times starts at 1 and grows until both sides, shifted right by times, fit their limits,
        // so the result is never below 2, even for an image already smaller than the limits.
        // Example with 720 (short) and 1280 (long) on a 4000x3000 image: times 1 gives 2000x1500,
        // times 2 gives 1000x750 (750 > 720), and times 3 gives 500x375, which fits, so
        // inSampleSize is 8. After a failed bounds decode the sides are -1, the loop stops at
        // once, and 2 is returned.
        for(times = 1; (height >> times) > reqHeight || (width >> times) > reqWidth; times++);
        int inSampleSize = (int)Math.pow(2, times);

        JLog.i(TAG,"in_sample_size:" + inSampleSize);
        return inSampleSize;
    }

    /**
     * Returns 0 for null. Otherwise it uses the newest call the device has: on KitKat and later
     * the allocation size, which can exceed the pixel data of a reused bitmap, then getByteCount,
     * and on older releases row bytes times height.
     */
    public static int getBitmapSize(Bitmap bitmap) {
        int size = 0;
        if(bitmap != null) {
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
                size = bitmap.getAllocationByteCount();
            } else if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.HONEYCOMB_MR1) {
                size = bitmap.getByteCount();
            } else {
                size = bitmap.getRowBytes() * bitmap.getHeight();
            }
            JLog.i(TAG,"size:" + size);
        }
        return size;
    }

    //压缩图片
    public static Bitmap getCcompressImage(Bitmap image) {

        // Returns null for null input. The pixel dimensions are not changed, only JPEG quality
        // drops, and the bytes are decoded back, so the returned bitmap takes as much memory as a
        // full-size decode.
        if(image == null)
            return null;
        //质量压缩方法，这里100表示不压缩，把压缩后的数据存放到baos中
        ByteArrayOutputStream baos = new ByteArrayOutputStream();
        image.compress(Bitmap.CompressFormat.JPEG, 100, baos);
        int quality = 100;
        //循环判断 如果压缩后图片是大于最大故意压缩大小，再进行压缩
        while (baos.toByteArray().length > MAX_SIZE && quality >= 0) {
            // Qualities are tried from 100 down to 0 in steps of 10, stopping at the first output
            // within MAX_SIZE. After quality 0 the quality check ends the loop, so the result can
            // still exceed MAX_SIZE.
            baos.reset();//重置baos，清空baos
            //这里压缩quality%，把压缩后的数据存放到baos中
            image.compress(Bitmap.CompressFormat.JPEG, quality, baos);

            quality = quality - 10;//每次都减少10
        }
        ByteArrayInputStream bais = new ByteArrayInputStream(baos.toByteArray());//把压缩后的数据baos存放到ByteArrayInputStream中

        // The input bitmap is not recycled; the caller still owns it alongside the new one.
        return BitmapFactory.decodeStream(bais, null, null);//把ByteArrayInputStream数据生成图片
    }

    /**
     * 压缩图片
     * @param bytes
     * @return
     */
    public static Bitmap getCcompressImage(byte[] bytes) {
        JLog.i(TAG, "getCcompressImage is:" + bytes);
        // Null bytes give null. Otherwise the bounds pass fills outWidth/outHeight without
        // allocating pixels, and the second decode divides both sides by at least 2 so that
        // neither exceeds 320. For example, 1000x800 gives 4 and is decoded as 250x200.
        if(bytes != null) {
            final BitmapFactory.Options options = new BitmapFactory.Options();
            options.inJustDecodeBounds = true;
            BitmapFactory.decodeByteArray(bytes, 0, bytes.length, options);

            int reqWidth = 320;
            int reqHeight = 320;

            // Calculate inSampleSize
            options.inSampleSize = calculateInSampleSize(options, reqWidth, reqHeight);

            // Decode bitmap with inSampleSize set
            options.inJustDecodeBounds = false;
            ByteArrayInputStream bais = new ByteArrayInputStream(bytes);//把原始数据存放到ByteArrayInputStream中
            return BitmapFactory.decodeStream(bais, null, options);
        }
        return null;
    }

    /**
     * 压缩原文件
     * @param file_path
     */
    public static File getCompressFile(String file_path) {
        return getCompressFile(file_path, MAX_SIZE);
    }

    /**
     * width is compared with the file length in bytes, not pixels. Returns null for an empty path
     * or a missing or undecodable file, the same file when it is no larger than the limit, and
     * otherwise a new temp JPEG at quality 90.
     */
    public static File getCompressFile(String file_path,int width) {
        if(!CommonUtils.isEmpty(file_path)) {
            JLog.i(TAG, "getCompressImage filePath:" + file_path);
            File file = new File(file_path);
            if (file.exists()) {
                JLog.i(TAG, "file.length():" + file.length());
                if (file.length() > width) {
                    final BitmapFactory.Options options = new BitmapFactory.Options();
                    options.inJustDecodeBounds = true;
                    BitmapFactory.decodeFile(file_path, options);

                    // Passed positionally, WIDTH lands in calculateInSampleSize's reqHeight and
                    // HEIGHT in reqWidth, so the short side is held to 720 and the long side to
                    // 1280.
                    int reqWidth = WIDTH;
                    int reqHeight = HEIGHT;

                    // Calculate inSampleSize
                    options.inSampleSize = ImageUtil.calculateInSampleSize(options, reqWidth, reqHeight);

                    // Decode bitmap with inSampleSize set
                    options.inJustDecodeBounds = false;
                    Bitmap image = BitmapFactory.decodeFile(file_path, options);
                    JLog.i(TAG, "options.width:" + options.outWidth + ",options.height:" + options.outHeight);
                    // saveTempBitmapFile recycles image after writing, and it returns null if the
                    // temp file could not be created.
                    return image == null ? null : saveTempBitmapFile(image, true);
                } else {
                    return file;
                }
            }
        }
        return null;
    }

    /**
     * Same two-pass sampled decode as the byte-array overload, limited to 320 on each side, but
     * without an existence check: a missing or unreadable file makes the second decode return
     * null.
     */
    public static Bitmap getCompressSmallImage(String file_path) {
        JLog.i(TAG, "getCompressSmallImage file_path:" + file_path);
        final BitmapFactory.Options options = new BitmapFactory.Options();
        options.inJustDecodeBounds = true;
        BitmapFactory.decodeFile(file_path, options);

        int reqWidth = 320;
        int reqHeight = 320;

        // Calculate inSampleSize
        options.inSampleSize = ImageUtil.calculateInSampleSize(options, reqWidth, reqHeight);

        // Decode bitmap with inSampleSize set
        options.inJustDecodeBounds = false;
        return BitmapFactory.decodeFile(file_path, options);
    }
    //获取本地图片
    public static Bitmap getLocalImage(String src) {
        JLog.i(TAG, "src:" + src);
        // Full-size decode with default options; returns null when the file cannot be decoded.
        return BitmapFactory.decodeFile(src, null);
    }

    //保存图片到图片目录中.并返回该文件的物理地址
    public static String saveBitmap(Bitmap bitmap, String src) {
        // saveBitmapFile returns a File object even when writing fails, so this path can name a
        // missing or incomplete file.
        return saveBitmapFile(bitmap, src).getAbsolutePath();
    }

    public static File saveBitmapFile(Bitmap bitmap, String src) {
        return saveBitmapFile(bitmap, src, false);
    }

    public static File saveBitmapFile(@NonNull Bitmap bitmap, String src, boolean isCompress) {
        // The target is the image directory plus the name taken from src. An existing file of that
        // name is deleted first, so saving twice under the same src overwrites it.
        String name = CommonUtils.getNameFromPath(src);
        String path_of_images = FileUtil.getBaseImageDir();
        File file_path = new File(path_of_images);
        // mkdir creates only the last directory level; if a parent is missing, the directory is
        // not created and the write below fails into the catch.
        if (!file_path.exists())
            file_path.mkdir();
        File file = new File(path_of_images, name);
        if (file.exists()) {
            file.delete();
        }

        // With a null bitmap nothing is written, and the returned File points at a path that was
        // just deleted.
        if (bitmap != null) {
            try (FileOutputStream fos = new FileOutputStream(file)) {
                bitmap.compress(Bitmap.CompressFormat.JPEG, isCompress ? 90 : 100, fos);
                fos.flush();
            } catch (Exception e) {
                e.printStackTrace();
            }
            // Recycled even if the write threw, so the bitmap cannot be drawn again after this
            // call.
            bitmap.recycle();
            JLog.i(TAG, "save bitmap file:" + file.length() + ",path:" + file.getAbsolutePath());
        }
        return file;
    }

    public static File saveTempBitmapFile(@NonNull Bitmap bitmap, boolean isCompress) {
        File file = null;
        try {
            // The millisecond timestamp is only a prefix. createTempFile adds a unique part in the
            // default temporary-file directory, so two calls in the same millisecond still get
            // different files.
            file = File.createTempFile("" +System.currentTimeMillis(), ".jpg");
            try (FileOutputStream fos = new FileOutputStream(file)) {
                bitmap.compress(Bitmap.CompressFormat.JPEG, isCompress ? 90 : 100, fos);
                fos.flush();
            }
            // Recycling happens only after a successful write. If creating or writing the file
            // throws, the error is printed, the bitmap is left unrecycled, and the returned file
            // is null or partly written.
            bitmap.recycle();
            JLog.i(TAG, "save bitmap file:" + file.length() + ",path:" + file.getAbsolutePath());
        } catch (Exception e) {
            e.printStackTrace();
        }
        return file;
    }
}
