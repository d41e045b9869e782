/*
 * Builds the app's IService through the base class's createSSL, calling getToken on every create
 * call; create() uses version 1 and create(int) takes the version from the caller.
 */
package com.renvovik.vendition.net.retrofit;

import com.renvovik.vendition.net.IService;

public class RxRequest extends com.renvovik.commonlib.net.retrofit.RxRequest {

    protected static final String TAG = RxRequest.class.getSimpleName();
    private static final int DEFAULT_VERSION = 1;

    /**
     * 创建服务（默认版本号为{@link #DEFAULT_VERSION}）
     */
    public static IService create() {

        return createSSL(IService.class, DEFAULT_VERSION, getToken());
    }

    /**
     * 创建服务
     *
     * @param version 版本号
     */
    public static IService create(int version) {

        return createSSL(IService.class, version, getToken());
    }
}
