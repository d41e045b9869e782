/*
 * Singleton that hands a file download to the system DownloadManager, saving it in the app's
 * external Downloads directory. A loading dialog can cover the wait. A receiver registered on the
 * application context ignores completion broadcasts for other ids. On its own completion it
 * unregisters, closes the dialog and optionally opens the package installer on the result.
 */
package com.renvovik.commonlib.util;

import android.app.Activity;
import android.app.DownloadManager;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.net.Uri;
import android.os.Build;
import android.os.Environment;

import com.renvovik.commonlib.dialog.loading.LoadingDialog;

/**
 * 通过系统 DownloadManager 下载文件（APK 更新）
 */
public class FileDownloadManager {
    private static FileDownloadManager instance;

    private FileDownloadManager() {}

    public static synchronized FileDownloadManager getInstance() {
        if (instance == null) {
            instance = new FileDownloadManager();
        }
        return instance;
    }

    /**
     * @param isMandatory 强制更新：下载完成前显示加载框
     * @param install     下载完成后打开安装界面
     */
    public void download(Activity activity, String url, String title, String description,
                         final boolean isMandatory, final boolean install) {
        // The application context outlives the activity, so the receiver and the install intent do
        // not depend on the activity staying alive.
        final Context context = activity.getApplicationContext();
        final DownloadManager manager = (DownloadManager) context.getSystemService(Context.DOWNLOAD_SERVICE);
        DownloadManager.Request request = new DownloadManager.Request(Uri.parse(url));
        request.setTitle(title);
        request.setDescription(description);
        // The APK MIME type is fixed, and the install intent below uses the same type.
        request.setMimeType("application/vnd.android.package-archive");
        request.setNotificationVisibility(DownloadManager.Request.VISIBILITY_VISIBLE_NOTIFY_COMPLETED);
        // Saves under getExternalFilesDir(DIRECTORY_DOWNLOADS), which belongs to the app and is
        // deleted with it.
        request.setDestinationInExternalFilesDir(context, Environment.DIRECTORY_DOWNLOADS,
                CommonUtils.getNameFromPath(Uri.parse(url).getPath()));
        // enqueue returns at once. The returned id identifies this download in the completion
        // broadcast.
        final long downloadId = manager.enqueue(request);
        if (isMandatory) {
            // Uses the activity, not the application context, because a Dialog needs an activity
            // window.
            LoadingDialog.show(activity, description);
        }

        BroadcastReceiver receiver = new BroadcastReceiver() {
            @Override
            public void onReceive(Context c, Intent intent) {
                // Every finished download broadcasts. -1 is the fallback when the id extra is
                // missing, so only this download's id gets past this check.
                if (intent.getLongExtra(DownloadManager.EXTRA_DOWNLOAD_ID, -1) != downloadId) {
                    return;
                }
                // Unregistering first means the receiver handles exactly one completion.
                context.unregisterReceiver(this);
                if (isMandatory) {
                    LoadingDialog.dismiss();
                }
                // Null when the download did not succeed, and nothing is launched then.
                Uri uri = manager.getUriForDownloadedFile(downloadId);
                if (install && uri != null) {
                    Intent view = new Intent(Intent.ACTION_VIEW);
                    view.setDataAndType(uri, "application/vnd.android.package-archive");
                    // NEW_TASK is required to start an activity from a non-activity context. The
                    // read grant lets the installer open the content Uri.
                    view.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_GRANT_READ_URI_PERMISSION);
                    context.startActivity(view);
                }
            }
        };
        IntentFilter filter = new IntentFilter(DownloadManager.ACTION_DOWNLOAD_COMPLETE);
        // 完成广播来自系统下载服务，Android 13 起须声明为可接收外部广播
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
            context.registerReceiver(receiver, filter, Context.RECEIVER_EXPORTED);
        } else {
            context.registerReceiver(receiver, filter);
        }
    }
}
