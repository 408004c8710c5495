/*
 * Keeps one OkHttpClient for the whole process, built on the first getClient call.
 */
package common.app.lib.core;

import okhttp3.OkHttpClient;

/**
 * Holds the app's one shared OkHttpClient and the callback type of its requests.
 */
public class HttpEngine {

    public interface Callback<T> {
        /**
         * Called off the main thread. On failure body is null and e is set.
         */
        void onResult(okhttp3.Response response, T body, Exception e);
    }

    private static OkHttpClient client;

    public static synchronized OkHttpClient getClient() {
        // synchronized, so threads racing on the first call still share one client and its
        // connection pool.
        if (client == null) {
            client = new OkHttpClient();
        }
        return client;
    }
}
