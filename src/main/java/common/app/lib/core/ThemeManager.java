/*
 * Downloads a theme's file into app storage and records the current theme in preferences.
 * getThemeFile gives the one path that load and apply share, built from resourceId. load fills
 * that path in the background, and apply stores the id and path without touching the file.
 */
package common.app.lib.core;

import android.content.Context;

import com.dravidor.feedlucky.adapter.ThemeInfo;
import com.dravidor.utils.LogUtils;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.Request;
import okhttp3.Response;

/**
 * Fetches won themes' files and keeps which theme is the current one.
 */
public class ThemeManager {
    public static final String PREFS_NAME = "theme_manager";
    public static final String KEY_CURRENT_THEME_ID = "current_theme_id";
    public static final String KEY_CURRENT_THEME_FILE = "current_theme_file";

    private static final String TAG = "ThemeManager";
    private static ThemeManager instance;

    /**
     * Lazily made process-wide instance; synchronized so concurrent first calls share one.
     */
    public static synchronized ThemeManager getInstance() {
        if (instance == null) {
            instance = new ThemeManager();
        }
        return instance;
    }

    /**
     * The file that {@link #load} fetches the theme into: filesDir/themes/&lt;resourceId&gt;.
     */
    public static File getThemeFile(Context context, ThemeInfo theme) {
        // For resourceId 12 this is filesDir/themes/12; load makes the themes directory, this
        // method does not.
        return new File(new File(context.getFilesDir(), "themes"), String.valueOf(theme.getResourceId()));
    }

    /**
     * Fetches the theme's file from its resourceUrl off the main thread, unless it is already
     * there. The body goes to a temp file that is renamed once complete, so a half-fetched file
     * is never taken as done.
     */
    public void load(ThemeInfo theme, Context context) {
        final File target = getThemeFile(context, theme);
        // A theme already on disk is not fetched again; the check runs on the calling thread,
        // before any request.
        if (target.exists()) {
            return;
        }
        final String url = theme.getResourceUrl();
        Request request = new Request.Builder().url(url).build();
        HttpEngine.getClient().newCall(request).enqueue(new Callback() {
            @Override
            public void onFailure(Call call, IOException e) {
                LogUtils.e(TAG, "fetch " + url + " failed: " + e.getMessage());
            }

            @Override
            public void onResponse(Call call, Response response) {
                File temp = null;
                try {
                    if (!response.isSuccessful()) {
                        LogUtils.e(TAG, "fetch " + url + " failed: HTTP " + response.code());
                        return;
                    }
                    File dir = target.getParentFile();
                    // The result of mkdirs is not checked; if the directory is missing,
                    // createTempFile throws and the IOException is logged below.
                    dir.mkdirs();
                    // The temp file sits beside the target, so the rename stays within one
                    // directory, and its unique name keeps concurrent loads of one theme from
                    // writing into the same file.
                    temp = File.createTempFile("theme_" + target.getName() + "_", ".tmp", dir);
                    InputStream in = response.body().byteStream();
                    OutputStream out = new FileOutputStream(temp);
                    try {
                        byte[] buffer = new byte[8192];
                        int read;
                        while ((read = in.read(buffer)) != -1) {
                            out.write(buffer, 0, read);
                        }
                    } finally {
                        // Closing in finally releases the file even when reading the body fails
                        // midway.
                        out.close();
                    }
                    if (temp.renameTo(target)) {
                        LogUtils.d(TAG, "fetched " + url + " to " + target);
                        // Clearing temp stops the finally block from deleting the file that is now
                        // the target.
                        temp = null;
                    } else {
                        LogUtils.e(TAG, "could not rename " + temp + " to " + target);
                    }
                } catch (IOException e) {
                    LogUtils.e(TAG, "save " + url + " failed: " + e.getMessage());
                } finally {
                    response.close();
                    // Any other exit, after a failed read, write or rename, deletes the partial
                    // temp file.
                    if (temp != null) {
                        temp.delete();
                    }
                }
            }
        });
    }

    /**
     * Makes the theme the current one: its id and the path of the file {@link #load} fetches
     * are kept in the "theme_manager" preferences.
     */
    public void apply(Context context, ThemeInfo theme) {
        String path = getThemeFile(context, theme).getAbsolutePath();
        // The path is computed, not checked; the file exists only once load has finished for this
        // theme. apply on the editor writes to disk later.
        context.getSharedPreferences(PREFS_NAME, Context.MODE_PRIVATE).edit()
                .putInt(KEY_CURRENT_THEME_ID, theme.getResourceId())
                .putString(KEY_CURRENT_THEME_FILE, path)
                .apply();
        LogUtils.i(TAG, "applied theme " + theme.getResourceId() + ", file " + path);
    }
}
