/*
 * Hosts the app's three bottom tabs and, shortly after start-up, runs the app-version and
 * hot-patch checks. initBaseView builds a FragmentTabHost whose tab tags are the localized tab
 * titles, and each tab uses an indicator view from createTabView. The tab-change listener maps a
 * tag back to its index, and selectTab restyles the old and new indicators, with currentTab
 * holding the highlighted index. scheduleUpdateCheck chooses between checkAppVersion and
 * checkAndFixPatch, and the version check falls through to the patch check when no newer app
 * version is reported or the request fails.
 */
package com.renvovik.vendition.activity;

import android.os.Build;
import android.os.Handler;
import android.support.v4.app.FragmentTabHost;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TabHost;
import android.widget.TextView;

import com.renvovik.commonlib.base.BaseLibActivity;
import com.renvovik.commonlib.util.CommonUtils;
import com.renvovik.commonlib.util.JLog;
import com.renvovik.commonlib.util.PermissionCompat;
import com.renvovik.commonlib.util.PreferenceUtil;
import com.renvovik.vendition.MyApplication;
import com.renvovik.vendition.R;
import com.renvovik.vendition.bean.common.VersionUpdateInfo;
import com.renvovik.vendition.fragment.CustomerFragment;
import com.renvovik.vendition.fragment.MineFragment;
import com.renvovik.vendition.fragment.VenditionFragment;
import com.renvovik.vendition.net.retrofit.RenvovikObserver;
import com.renvovik.vendition.net.retrofit.RxRequest;
import com.renvovik.vendition.utils.UpdateManager;
import com.renvovik.vendition.utils.andfix.AndFixUtil;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.schedulers.Schedulers;

public class MainActivity extends BaseLibActivity {


  private MyApplication myApplication;

  private FragmentTabHost tabHost;
  /**
   * The icon, title and fragment arrays are indexed together by tab position, so all four must
   * keep the same length and order.
   */
  private Integer[] tabIconsNormal = new Integer[]{
      R.drawable.vendition,
      R.drawable.customer,
      R.drawable.mine
  };
  private Integer[] tabIconsSelected = new Integer[]{
      R.drawable.vendition_un,
      R.drawable.customer_un,
      R.drawable.mine_un
  };
  private Integer[] tabTitles = new Integer[]{
      R.string.vendition,
      R.string.customer,
      R.string.mime
  };
  private Class[] tabFragments = new Class[]{
      VenditionFragment.class,
      CustomerFragment.class,
      MineFragment.class
  };

  /**
   * Index of the tab whose indicator is styled as selected; selectTab reads it to restyle the old
   * tab before overwriting it.
   */
  private int currentTab = 0;

  @Override
  public int setLayout() {
    return R.layout.activity_main;
  }

  /**
   * 创建tab按钮
   *
   * @param tab_position 位置
   */
  private View createTabView(int tab_position) {
    // Builds a vertical indicator with the icon at child 0 and the title at child 1, and selectTab
    // depends on those positions and on the LinearLayout type. Position 0 gets the selected style
    // here because selectTab(0) during setup does nothing while currentTab is already 0.
    LinearLayout tabIndicator = new LinearLayout(activity);
    LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.MATCH_PARENT);
    // Weight 1 on every indicator lets them share the tab bar width equally.
    params.weight = 1;
    tabIndicator.setLayoutParams(params);
    tabIndicator.setOrientation(LinearLayout.VERTICAL);
    tabIndicator.setGravity(Gravity.CENTER);

    ImageView icon = new ImageView(activity);
    icon.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT));
    if (tab_position == 0) {
      icon.setBackgroundDrawable(getResources().getDrawable(tabIconsSelected[tab_position]));
    } else {
      icon.setBackgroundDrawable(getResources().getDrawable(tabIconsNormal[tab_position]));
    }
    TextView text = new TextView(activity);
    text.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT,
        ViewGroup.LayoutParams.WRAP_CONTENT));
    if (tab_position == 0) {
      text.setTextColor(getResources().getColor(R.color.colorAccent));
    } else {
      text.setTextColor(getResources().getColor(R.color.text_gray));
    }
    text.setText(tabTitles[tab_position]);

    tabIndicator.addView(icon);
    tabIndicator.addView(text);

    return tabIndicator;
  }

  private void scheduleUpdateCheck() {
    // The check is posted 200 ms later on the thread that ran initBaseView, so it runs after the
    // tabs are set up.
    new Handler().postDelayed(new Runnable() {
      @Override
      public void run() {
        // The app version is always checked unless the stored flag is "0" (the default is "1").
        // With the flag at "0", the version check runs only when more than seven days (7 × 24 × 60
        // × 60 × 1000 = 604,800,000 ms) have passed since last_update_time; otherwise only the hot
        // patch is checked.
        if (preferences.getString("is_version_update", "1").equals("0")) {
          // A missing last_update_time defaults to now, which gives an interval near zero, so that
          // case goes to the patch check.
          long last_time = preferences.getLong("last_update_time", System.currentTimeMillis());
          long interval = System.currentTimeMillis() - last_time;
          if (interval > 7 * 24 * 60 * 60 * 1000L) {
            checkAppVersion();
          } else {
            checkAndFixPatch();
          }
        } else {
          checkAppVersion();
        }
      }
    }, 200);
  }

  private void checkAppVersion() {
    UpdateManager updateManager = new UpdateManager(activity);
    updateManager.setCallback(new UpdateManager.RequestCallback() {
      @Override
      public void onSuccess(VersionUpdateInfo info) {
        // Only a status of "1" with a non-null version is acted on; any other success result ends
        // the chain here. An empty version is replaced by "0" before it is compared with the
        // stored app_version (default "1.0.0").
        if ("1".equals(info.getStatus_code()) && info.getData().getVersion() != null) {
          if (CommonUtils.isEmpty(info.getData().getVersion())) {
            info.getData().setVersion("0");
          }
          String ser_version = info.getData().getVersion();
          String loc_version = PreferenceUtil.getString("app_version", "1.0.0");
          // The patch check follows only when the server version is not ranked above the local
          // one; when a newer app version is reported, nothing more happens in this callback.
          if (UpdateManager.compareVersion(ser_version, loc_version) <= 0) {
            checkAndFixPatch();
          }
        }
      }

      @Override
      public void onError(Throwable e) {
        // A failed version request still goes on to the patch check.
        checkAndFixPatch();
      }
    });
    updateManager.checkUpdate(false);
  }

  private void selectTab(int currentPosition) {
    // Does nothing when the position is already current. Otherwise it gives the previous indicator
    // the normal icon and gray text, updates currentTab, then gives the new indicator the selected
    // icon and accent color; the casts assume the layout built by createTabView.
    if (currentTab != currentPosition) {
      LinearLayout tabBtn = (LinearLayout) tabHost.getTabWidget().getChildAt(currentTab);
      ImageView pre_icon = (ImageView) tabBtn.getChildAt(0);

      pre_icon.setBackgroundDrawable(getResources().getDrawable(tabIconsNormal[currentTab]));
      TextView pre_text = (TextView) tabBtn.getChildAt(1);

      pre_text.setTextColor(getResources().getColor(R.color.text_gray));
      currentTab = currentPosition;

      LinearLayout tabBtn_current = (LinearLayout) tabHost.getTabWidget().getChildAt(currentTab);
      ImageView icon = (ImageView) tabBtn_current.getChildAt(0);

      icon.setBackgroundDrawable(getResources().getDrawable(tabIconsSelected[currentTab]));
      TextView text = (TextView) tabBtn_current.getChildAt(1);

      text.setTextColor(getResources().getColor(R.color.colorAccent));
    }
  }

  private void checkAndFixPatch() {
    // Asks for the "android_hotfix" update info on the I/O scheduler and handles it on the main
    // thread; the disposable goes into subscription.
    subscription.add(RxRequest.create(1)
        .getUpdateInfo("android_hotfix")
        .subscribeOn(Schedulers.io())
        .observeOn(AndroidSchedulers.mainThread())
        .subscribeWith(new RenvovikObserver<VersionUpdateInfo>() {
          @Override
          public void onNext(VersionUpdateInfo info) {
            if ("1".equals(info.getStatus_code())) {
              // The stored patch version defaults to "2.0.0" when none has been saved.
              String version = PreferenceUtil.getString("and_fix_version", "2.0.0");
              String server_version = info.getData().getVersion();
              boolean isUpdate = false;
              if (!CommonUtils.isEmpty(version) && !CommonUtils.isEmpty(server_version)) {
                isUpdate = UpdateManager.compareVersion(server_version, version) > 0;
              }
              JLog.d(TAG, "version = " + version + "\n server_version = " + server_version);
              // Taken together with isUpdate, a download starts when compareVersion ranks the
              // server version above the stored one, or when the stored version is empty and the
              // server's is not. An empty server version never downloads. For example, stored
              // "2.0.0" and server "2.0.0" leave isUpdate false and return early.
              if (!CommonUtils.isEmpty(version) || CommonUtils.isEmpty(server_version)) {
                if (!isUpdate) {
                  return;
                }
              }
              JLog.d(TAG, "下载");
              AndFixUtil.downloadPatch(MainActivity.this, new AndFixUtil.DownOver() {
                @Override
                public void onDownloadComplete() {
                  try {
                    // The downloaded patch is read from Andfix/out.apatch under the external cache
                    // directory.
                    String patchFilePath = getExternalCacheDir().getAbsolutePath() + "/Andfix/out.apatch";
                    JLog.d(TAG, "string1 = " + patchFilePath);
                    myApplication.getPatchManager().addPatch(patchFilePath);
                    // The new version is saved only after addPatch returns normally, so a failed
                    // add keeps the old value and the next check again sees the server version as
                    // newer.
                    PreferenceUtil.setStringValue("and_fix_version", info.getData().getVersion());
                  } catch (Exception e) {
                    JLog.e(TAG, "addPatch error");
                    e.printStackTrace();
                  }
                }
              });
            } else {
              // A status other than "1" shows the server's message.
              CommonUtils.showToast(MainActivity.this, info.getMessage());
            }
          }

          @Override
          public void onError(Throwable e) {
            super.onError(e);
          }
        })
    );
  }

  private void initTabChangeListener() {
    // Tab ids are the titles given to newTabSpec, so titles must be distinct for this lookup to
    // find the right index; an id that matches no title changes nothing.
    tabHost.setOnTabChangedListener(new TabHost.OnTabChangeListener() {
      @Override
      public void onTabChanged(String tabId) {
        for (int i = 0; i < tabTitles.length; i++) {
          if (tabId.equals(getString(tabTitles[i]))) {
            selectTab(i);
            break;
          }
        }
      }
    });
  }

  @Override
  public void initBaseView() {
    TAG = MainActivity.class.getSimpleName();

    myApplication = ((MyApplication) getApplication());

    tabHost = findViewById(android.R.id.tabhost);
    // setup must run before any tab is added; tab fragments are placed into
    // android.R.id.tabcontent.
    tabHost.setup(this, getSupportFragmentManager(), android.R.id.tabcontent);
    tabHost.getTabWidget().setDividerDrawable(android.R.color.transparent);
    for (int i = 0; i < tabFragments.length; i++) {
      TabHost.TabSpec tab = tabHost.newTabSpec(getString(tabTitles[i])).setIndicator(createTabView(i));
      tabHost.addTab(tab, tabFragments[i], null);
    }
    tabHost.setCurrentTab(0);
    selectTab(0);

    initTabChangeListener();

    // The storage permission check runs only on Android 6.0 (API 23) and above, where runtime
    // permissions apply.
    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
      PermissionCompat.getInstance().checkStoragePermission(activity);
    }

    scheduleUpdateCheck();
  }
}
