/*
 * Builds the path of the app's image directory directly under the root of shared external storage.
 * The directory is not created here.
 */
package com.renvovik.commonlib.util;

import android.os.Environment;

import java.io.File;

/**
 * 文件目录
 */
public class FileUtil {

    private FileUtil() {}

    /**
     * 图片目录，位于外部存储根目录下一级（调用方只用 mkdir 创建最后一级）
     */
    public static String getBaseImageDir() {
        return Environment.getExternalStorageDirectory().getAbsolutePath() + File.separator + "renvovikImages";
    }
}
