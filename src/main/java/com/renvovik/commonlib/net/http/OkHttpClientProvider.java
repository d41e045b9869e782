/*
 * Lazily created singleton holding one OkHttpClient. Its cookie jar keeps cookies in an in-memory
 * list shared by every request. Responses add or replace cookies, requests receive those that are
 * unexpired and match the URL, and clear empties the list. All three paths lock the list, so
 * network threads and callers do not interleave.
 */
package com.renvovik.commonlib.net.http;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

import okhttp3.Cookie;
import okhttp3.CookieJar;
import okhttp3.HttpUrl;
import okhttp3.OkHttpClient;

/**
 * 全局共享一个 OkHttpClient，会话 cookie 保存在内存中，clear() 清空会话
 */
public class OkHttpClientProvider {
    private static OkHttpClientProvider instance;

    /**
     * Guarded by its own monitor, and lost when the process ends.
     */
    private final List<Cookie> cookies = new ArrayList<>();
    private final OkHttpClient okHttpClient;

    private OkHttpClientProvider() {
        okHttpClient = new OkHttpClient.Builder()
                .cookieJar(new CookieJar() {
                    @Override
                    public void saveFromResponse(HttpUrl url, List<Cookie> list) {
                        synchronized (cookies) {
                            for (Cookie cookie : list) {
                                // Replaces by name, domain and path, so a refreshed cookie does
                                // not sit beside its old value.
                                remove(cookie);
                                cookies.add(cookie);
                            }
                        }
                    }

                    @Override
                    public List<Cookie> loadForRequest(HttpUrl url) {
                        List<Cookie> result = new ArrayList<>();
                        synchronized (cookies) {
                            for (Cookie cookie : cookies) {
                                // expiresAt is in epoch milliseconds. Expired cookies are skipped
                                // here but stay in the list until a cookie with the same key or
                                // clear removes them.
                                if (cookie.expiresAt() > System.currentTimeMillis() && cookie.matches(url)) {
                                    result.add(cookie);
                                }
                            }
                        }
                        // A fresh list is returned so OkHttp never iterates the shared one outside
                        // the lock.
                        return result;
                    }
                })
                .build();
    }

    public static synchronized OkHttpClientProvider getInstance() {
        if (instance == null) {
            instance = new OkHttpClientProvider();
        }
        return instance;
    }

    public OkHttpClient getOkHttpClient() {
        return okHttpClient;
    }

    /**
     * 清空会话 cookie
     */
    public void clear() {
        synchronized (cookies) {
            cookies.clear();
        }
    }

    /**
     * 同名、同域、同路径的旧 cookie 被新的替换
     */
    private void remove(Cookie cookie) {
        // Called only from saveFromResponse, while the cookies lock is held.
        Iterator<Cookie> iterator = cookies.iterator();
        while (iterator.hasNext()) {
            Cookie old = iterator.next();
            // For example, a new sid for the same domain at path / replaces the older sid, but a
            // sid at /api is kept as a separate entry.
            if (old.name().equals(cookie.name()) && old.domain().equals(cookie.domain())
                    && old.path().equals(cookie.path())) {
                iterator.remove();
            }
        }
    }
}
