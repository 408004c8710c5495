/*
 * Fetches an image by URL through the shared OkHttpClient, decodes it on OkHttp's thread and sets
 * it on the main thread. The view's tag holds the last URL requested for it, and that decides
 * whether a late result may still be shown.
 */
package common.app.lib.core;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.widget.ImageView;

import com.dravidor.app_base.util.ThreadUtil;
import com.dravidor.utils.LogUtils;

import java.io.IOException;

import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.Request;
import okhttp3.Response;

/**
 * Loads URL images into ImageViews. No cache: each call fetches the image again.
 */
public class ImageLoader {

    /**
     * Fetches and decodes the image off the main thread, then sets it on the main thread unless
     * the view has been given another URL meanwhile (views are reused in lists).
     */
    public static void load(final ImageView view, final String url) {
        // The tag is set before the request, so when several loads target one view, only the
        // latest URL's image is shown.
        view.setTag(url);
        Request request = new Request.Builder().url(url).build();
        HttpEngine.getClient().newCall(request).enqueue(new Callback() {
            @Override
            public void onFailure(Call call, IOException e) {
                LogUtils.e("ImageLoader", "load " + url + " failed: " + e.getMessage());
            }

            @Override
            public void onResponse(Call call, Response response) {
                final Bitmap bitmap;
                try {
                    // A non-2xx answer or an undecodable body leaves the view as it was; like a
                    // failed fetch, it is only logged.
                    if (!response.isSuccessful()) {
                        LogUtils.e("ImageLoader", "load " + url + " failed: HTTP " + response.code());
                        return;
                    }
                    bitmap = BitmapFactory.decodeStream(response.body().byteStream());
                } finally {
                    // Closing in finally frees the connection on every path, including the early
                    // return.
                    response.close();
                }
                if (bitmap == null) {
                    LogUtils.e("ImageLoader", "decode " + url + " failed");
                    return;
                }
                ThreadUtil.postOnUIThread(new Runnable() {
                    @Override
                    public void run() {
                        if (url.equals(view.getTag())) {
                            view.setImageBitmap(bitmap);
                        }
                    }
                });
            }
        });
    }
}
