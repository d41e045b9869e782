/*
 * Sets up the shared preference store, the toast helper and Fresco in onCreate, before any
 * activity starts, so later code can use PreferenceUtil and show Fresco images.
 */
package com.renvovik.commonlib.base;

import android.app.Application;

import com.facebook.drawee.backends.pipeline.Fresco;
import com.renvovik.commonlib.fresco.ImagePipelineFactory;
import com.renvovik.commonlib.net.http.OkHttpClientProvider;
import com.renvovik.commonlib.util.PreferenceUtil;
import com.renvovik.commonlib.util.ToastUtil;

/**
 * 在任何界面之前初始化偏好存储、Toast 与 Fresco
 */
public class ApplicationLib extends Application {

    @Override
    public void onCreate() {
        super.onCreate();
        PreferenceUtil.initialize(this);
        ToastUtil.getInstance().init(this);
        // Fresco's image pipeline is given the process-wide OkHttpClient from
        // OkHttpClientProvider, not a client of its own.
        Fresco.initialize(this, ImagePipelineFactory.getImagePipelineConfig(this,
                OkHttpClientProvider.getInstance().getOkHttpClient()));
    }
}
