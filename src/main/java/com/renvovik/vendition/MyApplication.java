/*
 * Sets up the application process and keeps a PatchManager for the app. attachBaseContext stores
 * the base context, and onCreate later uses it, after starting Bugtags crash-log tracking, to
 * build the PatchManager. onCreate then makes sure an Andfix folder exists in the external cache
 * directory, loads the stored patches and adds out.apatch from that folder when the file exists.
 * clearSession empties the stored token preference and clears the shared OkHttp client provider.
 */
package com.renvovik.vendition;

import android.content.Context;

import com.alipay.euler.andfix.patch.PatchManager;
import com.bugtags.library.Bugtags;
import com.bugtags.library.BugtagsOptions;
import com.renvovik.commonlib.base.ApplicationLib;
import com.renvovik.commonlib.net.http.OkHttpClientProvider;
import com.renvovik.commonlib.util.JLog;
import com.renvovik.commonlib.util.PreferenceUtil;

import java.io.File;

public class MyApplication extends ApplicationLib {


	private static final String TAG = MyApplication.class.getSimpleName();

	private Context context;
	private PatchManager patchManager;

	public void clearSession() {
		PreferenceUtil.setStringValue("token", "");

		//清空session
		OkHttpClientProvider.getInstance().clear();
	}

	@Override
	protected void attachBaseContext(Context base) {
		super.attachBaseContext(base);

		// attachBaseContext runs before onCreate, so this context is set by the time onCreate
		// builds the PatchManager from it.
		context = base;

	}

	public PatchManager getPatchManager() {
		return patchManager;
	}

	@Override
	public void onCreate() {
		super.onCreate();
		JLog.i(TAG,"onCreate");

		BugtagsOptions options = new BugtagsOptions.Builder()
				.trackingCrashLog(true)
				.build();
		Bugtags.start("YOUR_BUGTAGS_APP_KEY", this, 0,options);

		patchManager = new PatchManager(context);
		// The patch manager is initialised with the and_fix_version preference, which falls back
		// to 1.0.0 when nothing is stored.
		patchManager.init(PreferenceUtil.getString("and_fix_version", "1.0.0"));
		if (getExternalCacheDir() != null) {
			JLog.d(TAG,"filepath = "+ getExternalCacheDir().getAbsolutePath() + "/Andfix");

			File file = new File(getExternalCacheDir().getAbsolutePath() + "/Andfix");
			if (!file.exists()){
				file.mkdirs();
			}
		}

		// Any exception from loading or adding patches is only printed, so application startup
		// carries on without patches.
		try {
			patchManager.loadPatch();

			File patch = new File(getExternalCacheDir().getAbsolutePath() + "/Andfix/out.apatch");
			if (patch != null && patch.exists()) {
				patchManager.addPatch(getExternalCacheDir().getAbsolutePath() + "/Andfix/out.apatch");
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
	}
}
