/*
 * Abstract activity base. In onCreate it stores itself and the shared preferences, inflates the
 * layout id returned by setLayout, and only then calls initBaseView, so subclasses can look up
 * their views there. Requests added to subscription are disposed in onDestroy. The empty onClick
 * lets subclasses pass this as a click listener and override only what they need.
 */
package com.renvovik.commonlib.base;

import android.app.Activity;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.view.View;

import com.renvovik.commonlib.util.CommonUtils;
import com.renvovik.commonlib.util.PreferenceUtil;

import io.reactivex.disposables.CompositeDisposable;

/**
 * 界面基类：onCreate 中先 setContentView(setLayout())，再 initBaseView()
 */
public abstract class BaseLibActivity extends AppCompatActivity implements View.OnClickListener {
    protected String TAG = getClass().getSimpleName();
    protected Activity activity;
    /**
     * PreferenceUtil 的 "share_info" 存储
     */
    protected SharedPreferences preferences;
    /**
     * 界面销毁时统一取消的请求
     */
    protected CompositeDisposable subscription = new CompositeDisposable();

    public abstract int setLayout();

    public abstract void initBaseView();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        activity = this;
        // Expects ApplicationLib to have initialized PreferenceUtil before any activity is
        // created.
        preferences = PreferenceUtil.getPreference();
        // Subclasses such as BaseLibTitleActivity override setContentView, so the layout they wrap
        // is already in place when initBaseView runs.
        setContentView(setLayout());
        initBaseView();
    }

    @Override
    protected void onDestroy() {
        // dispose rather than clear: once disposed, the container also disposes anything added
        // later, so a late request cannot outlive the activity.
        subscription.dispose();
        super.onDestroy();
    }

    @Override
    public void onClick(View view) {
    }

    /**
     * 隐藏软键盘
     */
    public void closeKeyWords() {
        CommonUtils.hideSoft(this);
    }
}
