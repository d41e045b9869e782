/*
 * Fragment base with a cached host activity, an empty click handler and a container of requests
 * cleared on destroy. Subclasses inflate their own view and call initView themselves.
 */
package com.renvovik.commonlib.base;

import android.app.Activity;
import android.content.Context;
import android.support.v4.app.Fragment;
import android.view.View;

import io.reactivex.disposables.CompositeDisposable;

/**
 * Fragment 基类：子类自己创建视图并调用 initView
 */
public class BaseLibFragment extends Fragment implements View.OnClickListener {
    protected String TAG = getClass().getSimpleName();
    protected Activity activity;
    /**
     * Fragment 销毁时统一取消的请求
     */
    protected CompositeDisposable subscription = new CompositeDisposable();

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        // activity stays null until onAttach runs, so it cannot be used from constructors or field
        // initializers.
        activity = getActivity();
    }

    protected void initView(View view) {
    }

    @Override
    public void onDestroy() {
        // clear disposes the current requests but keeps the container usable, unlike the dispose
        // call in BaseLibActivity.
        subscription.clear();
        super.onDestroy();
    }

    @Override
    public void onClick(View view) {
    }
}
