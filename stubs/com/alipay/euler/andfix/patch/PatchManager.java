/*
 * init must run first. It creates the folder, and when the stored version differs or appVersion is
 * null it empties the folder and stores the new version. loadPatch and addPatch then keep loaded
 * in step with the folder.
 */
package com.alipay.euler.andfix.patch;

import android.content.Context;
import android.content.SharedPreferences;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.ArrayList;
import java.util.List;

/**
 * Stand-in for the PatchManager of the AndFix hot-patching library, which no registry here serves.
 * Native method patching cannot run here, so nothing is applied: the manager only keeps the patch
 * files it is given in its own folder (files/apatch), drops them when the app version it is
 * initialised with changes, and lists them on loadPatch.
 */
public class PatchManager {

    private static final String DIR = "apatch";
    private static final String PREFS = "_andfix_";
    private static final String VERSION_KEY = "version";

    private final Context context;
    private final File patchDir;
    private final List<File> loaded = new ArrayList<>();

    public PatchManager(Context context) {
        this.context = context;
        this.patchDir = new File(context.getFilesDir(), DIR);
    }

    /**
     * Patches kept under another app version are removed.
     */
    public void init(String appVersion) {
        if (!patchDir.exists()) {
            patchDir.mkdirs();
        }
        SharedPreferences prefs = context.getSharedPreferences(PREFS, Context.MODE_PRIVATE);
        if (appVersion == null || !appVersion.equals(prefs.getString(VERSION_KEY, null))) {
            removeAllPatch();
            prefs.edit().putString(VERSION_KEY, appVersion).apply();
        }
    }

    /**
     * Collects the kept patch files.
     */
    public void loadPatch() {
        loaded.clear();
        File[] files = patchDir.listFiles();
        if (files != null) {
            for (File file : files) {
                if (file.isFile()) {
                    loaded.add(file);
                }
            }
        }
    }

    /**
     * Copies the patch at path into the manager's folder, replacing one of the same name.
     */
    public void addPatch(String path) throws IOException {
        File source = new File(path);
        if (!patchDir.exists()) {
            patchDir.mkdirs();
        }
        File target = new File(patchDir, source.getName());
        InputStream in = new FileInputStream(source);
        try {
            OutputStream out = new FileOutputStream(target);
            try {
                byte[] buffer = new byte[8192];
                int len;
                while ((len = in.read(buffer)) != -1) {
                    out.write(buffer, 0, len);
                }
            } finally {
                out.close();
            }
        } finally {
            in.close();
        }
        if (!loaded.contains(target)) {
            loaded.add(target);
        }
    }

    private void removeAllPatch() {
        File[] files = patchDir.listFiles();
        if (files != null) {
            for (File file : files) {
                file.delete();
            }
        }
        loaded.clear();
    }
}
