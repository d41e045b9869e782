/*
 * Asks the server for the latest app version and, when it is newer than the one stored locally,
 * shows a dialog that can start the APK download. checkUpdate sends the request on an io thread
 * and handles the reply on the main thread. A successful reply fills updateInfo, saves the
 * mandatory flag and the check time to preferences, and compares the server version with the saved
 * "app_version". showUpdateDialog reads updateInfo, so it runs only after a successful reply has
 * filled it. An optional RequestCallback is told of every reply and every failure.
 */
package com.renvovik.vendition.utils;

import android.app.Activity;
import android.support.v7.app.AlertDialog;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.renvovik.commonlib.util.CommonUtils;
import com.renvovik.commonlib.util.FileDownloadManager;
import com.renvovik.commonlib.util.JLog;
import com.renvovik.commonlib.util.PermissionCompat;
import com.renvovik.commonlib.util.PreferenceUtil;
import com.renvovik.vendition.R;
import com.renvovik.vendition.bean.common.VersionUpdateInfo;
import com.renvovik.vendition.net.retrofit.RenvovikObserver;
import com.renvovik.vendition.net.retrofit.RxRequest;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.CompositeDisposable;
import io.reactivex.schedulers.Schedulers;

/**
 * 更新管理类
 */
public class UpdateManager {

    private final static String TAG = UpdateManager.class.getSimpleName();
    private Activity activity = null;
    /**
     * Kept so that a repeated check does not open a second dialog while one is still showing.
     */
    private AlertDialog dialog = null;
    private VersionUpdateInfo.Data updateInfo = null;
    /**
     * Holds each update subscription that checkUpdate makes.
     */
    private CompositeDisposable disposables = new CompositeDisposable();

    /**
     * 定义请求回调接口
     */
    public interface RequestCallback {
        void onSuccess(VersionUpdateInfo info);

        void onError(Throwable e);
    }

    /**
     * Read only when a reply or error arrives, so a callback set after checkUpdate is still used
     * if the reply has not yet come.
     */
    private RequestCallback callback = null;


    public UpdateManager(Activity activity) {
        this.activity = activity;
    }

    /**
     * 显示更新提示对话框
     */
    private void showUpdateDialog() {

        if (dialog != null && dialog.isShowing()) {
            return;
        }

        AlertDialog.Builder builder = new AlertDialog.Builder(activity);

        // 获取对话框视图，并初始化相关控件
        LinearLayout layout = (LinearLayout) activity.getLayoutInflater().inflate(
                R.layout.alert_dialog_updata_version, null);
        builder.setView(layout);
        // 初始化对话框
        dialog = builder.create();
        // 初始化控件
        TextView btnSure = (TextView) layout
                .findViewById(R.id.right_update_version);
        TextView btnCancle = (TextView) layout
                .findViewById(R.id.left_update_version);
        // A mandatory update ("1") hides the cancel button and makes the dialog non-cancelable, so
        // the back key cannot close it either, leaving only the download button.
        if (updateInfo.getIs_mandatory().equals("1")) {
            //强制升级
            btnCancle.setVisibility(View.GONE);
            dialog.setCancelable(false);
        } else {
            //不强制升级
            btnCancle.setVisibility(View.VISIBLE);
        }
        ((TextView) layout.findViewById(R.id.update_version)).setText("文件版本: " + updateInfo.getVersion());
        ((TextView) layout.findViewById(R.id.update_size)).setText("文件大小: " + updateInfo.getFilesize());
        ((TextView) layout.findViewById(R.id.update_content)).setText(updateInfo.getUpdate_content());

        // 按钮添加监听
        btnCancle.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                if (dialog.isShowing()) {
                    dialog.dismiss();
                }
            }
        });

        btnSure.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                // When the storage permission check returns false, the dialog stays open and
                // nothing downloads, so the tap can be repeated; the mandatory flag is passed on
                // to the download.
                if (PermissionCompat.getInstance().checkStoragePermission(activity)) {
                    if (dialog.isShowing()) {
                        dialog.dismiss();
                    }
                    FileDownloadManager.getInstance().download(activity,
                            "https://downloads.example/sales.apk",
                            "下载", "版本更新", "1".equals(updateInfo.getIs_mandatory()), true);
                }
            }
        });

        // 显示对话框
        if (activity.isFinishing()) {
            return;
        }
        // The check above skips showing when the Activity is finishing, since showing a dialog
        // then can throw WindowManager.BadTokenException.
        dialog.show();
    }

    /**
     * 设定请求回调处理接口
     */
    public void setCallback(RequestCallback callback) {
        this.callback = callback;
    }

    /**
     * 比较版本号: the dotted parts are compared as numbers one by one, a missing part counting as 0.
     * Negative, zero or positive as first is older than, the same as or newer than second.
     */
    public static int compareVersion(String first, String second) {
        String[] a = first.split("\\.");
        String[] b = second.split("\\.");
        for (int i = 0; i < Math.max(a.length, b.length); i++) {
            int diff = Integer.compare(i < a.length ? Integer.parseInt(a[i]) : 0, i < b.length ? Integer.parseInt(b[i]) : 0);
            if (diff != 0) {
                return diff;
            }
        }
        return 0;
    }

    /**
     * 检测更新
     */
    public void checkUpdate(final boolean show_result) {

        // 获取当前版本
        String local_version = PreferenceUtil.getString("app_version", "1.0.0");

        // 请求服务器
        try {

            // Versions on both sides are compared part by part as numbers (compareVersion), e.g.
            // "1.0.10" is newer than "1.0.9". The observer has no context, so the base class shows
            // no toast and the override below supplies one.
            disposables.add(RxRequest.create(1)
                    .getUpdateInfo("sales_android")
                    .subscribeOn(Schedulers.io())
                    .observeOn(AndroidSchedulers.mainThread())
                    .subscribeWith(new RenvovikObserver<VersionUpdateInfo>() {
                        @Override
                        public void onNext(VersionUpdateInfo info) {
                            handleUpdateInfo(info);
                        }

                        @Override
                        public void onError(Throwable e) {
                            // With no context the base call only prints the stack trace; the
                            // callback then hears of the failure before the toast shows.
                            super.onError(e);
                            if (callback != null) {
                                callback.onError(e);
                            }
                            Toast.makeText(activity, activity.getString(R.string.network_error), Toast.LENGTH_SHORT).show();
                        }

                        /**
                         * 处理信息更新
                         */
                        public void handleUpdateInfo(VersionUpdateInfo info) {
                            // The callback hears of every reply before status_code is checked, so
                            // it also receives replies that carry no update.
                            if (callback != null) {
                                callback.onSuccess(info);
                            }
                            // Only a status_code of "1" is treated as carrying update data; any
                            // other code shows the server's message when show_result is true.
                            if ("1".equals(info.getStatus_code())) {
                                // updateInfo has to be filled here before showUpdateDialog reads
                                // it, and the preferences below are written even when no newer
                                // version exists.
                                updateInfo = info.getData();
                                // 保存最近是否强制自动更新
                                PreferenceUtil.setStringValue("is_version_update", updateInfo.getIs_mandatory());
                                // 保存最近更新时间
                                PreferenceUtil.setLongValue("last_update_time", System.currentTimeMillis());
                                // A null version ends handling silently, with no dialog and no
                                // toast.
                                if (updateInfo.getVersion() != null) {

                                    if (CommonUtils.isEmpty(updateInfo.getVersion())) {
                                        // Splitting "" leaves one empty part that Integer.parseInt
                                        // rejects, so an empty version becomes "0"; that is not
                                        // newer than a local version such as "1.0.0", so no dialog
                                        // opens.
                                        updateInfo.setVersion("0");
                                    }
                                    // 判断获取下来的最新版本是否高于当前版本
                                    if (compareVersion(updateInfo.getVersion(), local_version) > 0) {
                                        // 发现新版本,提示用户更新
                                        showUpdateDialog();
                                    } else {
                                        // show_result only controls feedback for the no-update and
                                        // failed-status cases; a newer version opens the dialog
                                        // either way.
                                        if (show_result) {
                                            // 此处如果更新对话框没有消息的话,原因是服务器版本比本地版本低,或者相等。没有更新包。
                                            if (activity == null){
                                                JLog.i(TAG, " activity is null");
                                                return;
                                            }
                                            Toast.makeText(activity, activity.getString(R.string.is_last_version), Toast.LENGTH_SHORT).show();
                                        }
                                    }
                                }
                            } else {

                                if (show_result) {
                                    CommonUtils.showToast(activity, info.getMessage());
                                }
                            }
                        }
                    }));
        } catch (final Exception e) {
            // Only exceptions thrown while building or subscribing the request land here; request
            // failures arrive in onError instead.
            e.printStackTrace();
        }
    }
}
