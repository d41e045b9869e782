/*
 * Builds a Retrofit service on each call. The shared OkHttpClient is copied with an interceptor
 * that adds the version header and, when a token is given, the token header. The base URL is read
 * from preferences under Config.IP at that moment, so a server switch applies only to services
 * created afterwards.
 */
package com.renvovik.commonlib.net.retrofit;

import com.renvovik.commonlib.Config;
import com.renvovik.commonlib.net.http.OkHttpClientProvider;
import com.renvovik.commonlib.util.PreferenceUtil;

import java.io.IOException;

import okhttp3.Interceptor;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;
import retrofit2.Retrofit;
import retrofit2.adapter.rxjava2.RxJava2CallAdapterFactory;
import retrofit2.converter.gson.GsonConverterFactory;

/**
 * 创建 Retrofit 服务：地址取自 Config.IP，每个请求带上 token 与 version 请求头
 */
public class RxRequest {
    /**
     * 未选择服务器时的默认地址，与服务器切换界面的默认值一致
     */
    private static final String DEFAULT_IP = "http://beta.server.example";
    public static final String HEADER_TOKEN = "token";
    public static final String HEADER_VERSION = "version";

    public static <T> T createSSL(Class<T> service, final int version, final String token) {
        // newBuilder keeps the shared cookie jar, so these requests share session cookies with the
        // base client.
        OkHttpClient client = OkHttpClientProvider.getInstance().getOkHttpClient().newBuilder()
                .addInterceptor(new Interceptor() {
                    @Override
                    public Response intercept(Chain chain) throws IOException {
                        Request.Builder builder = chain.request().newBuilder()
                                .header(HEADER_VERSION, String.valueOf(version));
                        // A null token sends no token header, but an empty string still sends one.
                        if (token != null) {
                            builder.header(HEADER_TOKEN, token);
                        }
                        return chain.proceed(builder.build());
                    }
                })
                .build();
        Retrofit retrofit = new Retrofit.Builder()
                .baseUrl(PreferenceUtil.getString(Config.IP, DEFAULT_IP))
                .client(client)
                .addConverterFactory(GsonConverterFactory.create())
                .addCallAdapterFactory(RxJava2CallAdapterFactory.create())
                .build();
        return retrofit.create(service);
    }

    public static String getToken() {
        // Never null: returns the empty string when nothing is stored under token, and createSSL
        // still sends that as a header.
        return PreferenceUtil.getString("token", "");
    }
}
