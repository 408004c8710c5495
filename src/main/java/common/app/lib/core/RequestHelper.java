/*
 * Sends JSON POST requests with the shared OkHttpClient and turns OkHttp's two outcomes into one
 * HttpEngine.Callback call carrying either the body text or an exception.
 */
package common.app.lib.core;

import org.json.JSONObject;

import java.io.IOException;

import okhttp3.Call;
import okhttp3.MediaType;
import okhttp3.Request;
import okhttp3.RequestBody;
import okhttp3.Response;

public class RequestHelper {
    private static final MediaType JSON = MediaType.get("application/json; charset=utf-8");

    /**
     * Posts body as JSON on okhttp's own threads. The callback gets the response text, or a null
     * body and the exception when the request fails or the answer is not a 2xx one.
     */
    public static void post(String url, JSONObject body, final HttpEngine.Callback<String> callback) {
        Request request = new Request.Builder()
                .url(url)
                .post(RequestBody.create(JSON, body.toString()))
                .build();
        HttpEngine.getClient().newCall(request).enqueue(new okhttp3.Callback() {
            @Override
            public void onFailure(Call call, IOException e) {
                // A network failure has no response, so both response and body are null.
                callback.onResult(null, null, e);
            }

            @Override
            public void onResponse(Call call, Response response) {
                String text;
                try {
                    if (!response.isSuccessful()) {
                        // A non-2xx answer becomes an IOException, so it takes the same path as a
                        // failed read, and the response is still passed along.
                        throw new IOException("HTTP " + response.code());
                    }
                    text = response.body().string();
                } catch (IOException e) {
                    callback.onResult(response, null, e);
                    return;
                } finally {
                    // Closing here frees the connection on every path; the callback runs only
                    // after the body is closed.
                    response.close();
                }
                callback.onResult(response, text, null);
            }
        });
    }
}
