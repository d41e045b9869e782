/*
 * Downloads a patch file and saves it on external storage. downloadPatch first checks that the
 * external cache directory exists. It then builds a one-off Retrofit client, enqueues
 * IService.andFixDownload and returns at once. When the response arrives, onResponse streams the
 * body into Andfix/out.apatch under that directory, replacing any earlier file.
 * DownOver.onDownloadComplete is called only after the whole file has been written and closed; an
 * HTTP error, an IOException or a network failure is only logged, and the callback never fires.
 */
package com.renvovik.vendition.utils.andfix;

import android.content.Context;

import com.alipay.euler.andfix.AndFix;
import com.renvovik.commonlib.util.JLog;
import com.renvovik.vendition.net.IService;

import io.reactivex.disposables.CompositeDisposable;

import java.io.BufferedInputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;

import okhttp3.OkHttpClient;
import okhttp3.ResponseBody;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;
import retrofit2.Retrofit;
import retrofit2.adapter.rxjava2.RxJava2CallAdapterFactory;
import retrofit2.converter.gson.GsonConverterFactory;

public class AndFixUtil {
    protected CompositeDisposable disposables = new CompositeDisposable();
    /**
     * The tag comes from the AndFix class, so these log lines share AndFix's tag.
     */
    private static final String LOG_TAG = AndFix.class.getSimpleName();

    public static void downloadPatch(final Context context, final DownOver downOver) {
        // Android returns null here when external storage is unavailable, and then there is
        // nowhere to save the patch.
        if (context.getExternalCacheDir() == null) {
            JLog.d(LOG_TAG, "下载失败");
            return;
        }

        // A new Retrofit and OkHttp client is built on every call; enqueue does not block, and the
        // result arrives later in onResponse or onFailure.
        new Retrofit.Builder().addCallAdapterFactory(RxJava2CallAdapterFactory.create())
                .addConverterFactory(GsonConverterFactory.create())
                .baseUrl("http://patches.example")
                .client(new OkHttpClient.Builder().build())
                .build()
                .create(IService.class).andFixDownload().enqueue(new Callback<ResponseBody>() {
            @Override
            public void onResponse(Call<ResponseBody> call, Response<ResponseBody> response) {
                // A non-2xx status is logged and dropped without touching the file or the
                // callback.
                if (!response.isSuccessful()) {
                    JLog.d(LOG_TAG, "下载失败");
                    return;
                }
                // try-with-resources closes the response body even when writing throws.
                try (ResponseBody body = response.body()) {
                    InputStream is = body.byteStream();
                    File file = new File(context.getExternalCacheDir().getAbsolutePath() + "/Andfix/out.apatch");


                    // Removing the previous patch first means out.apatch only ever holds this
                    // download.
                    if (file != null && file.exists()) {
                        file.delete();
                    }
                    // mkdirs creates the Andfix folder on the first run, so that createNewFile can
                    // succeed.
                    file.getParentFile().mkdirs();
                    file.createNewFile();
                    FileOutputStream fileOutputStream = new FileOutputStream(file);
                    BufferedInputStream bufferedInputStream = new BufferedInputStream(is);
                    // Copies 1024 bytes at a time until read returns -1, flushing after every
                    // chunk.
                    byte[] buffer = new byte[1024];
                    int len = 0;
                    while ((len = bufferedInputStream.read(buffer)) != -1) {
                        fileOutputStream.write(buffer, 0, len);
                        fileOutputStream.flush();
                    }
                    fileOutputStream.close();
                    bufferedInputStream.close();
                    is.close();
                    // Runs only after every stream is closed, so the listener can read a complete
                    // file.
                    downOver.onDownloadComplete();

                } catch (IOException e) {
                    JLog.d(LOG_TAG, "下载失败");
                    e.printStackTrace();
                }
            }

            @Override
            public void onFailure(Call<ResponseBody> call, Throwable t) {
                JLog.d(LOG_TAG, "下载失败onFailure");
            }
        });

    }

    /**
     * Receives a single notification after a successful, complete write.
     */
    public interface DownOver {
        public void onDownloadComplete();
    }


}
