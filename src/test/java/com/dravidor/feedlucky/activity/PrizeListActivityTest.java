/*
 * Robolectric tests of PrizeListActivity. One test seeds two RewardTheme rows whose URLs point at
 * a live PrizeServer and launches the screen. It waits until both rows show and both theme files
 * are saved under files/themes, then taps the second row and checks the stored current theme and
 * that back finishes the screen. The other launches with an empty table and expects no items.
 */
package com.dravidor.feedlucky.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.Context;
import android.content.SharedPreferences;
import android.support.v7.widget.RecyclerView;

import com.dravidor.feedlucky.AppHost;
import com.dravidor.feedlucky.R;
import com.dravidor.feedlucky.data.RewardTheme;
import com.dravidor.feedlucky.db.DBHelper;

import common.app.lib.core.ThemeManager;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.io.File;
import java.util.concurrent.Callable;

import prizeserver.PrizeServer;

@RunWith(RobolectricTestRunner.class)
public class PrizeListActivityTest {

    @Test
    public void storedThemesAreFetchedAndShownAndATapAppliesTheTappedOne() throws Exception {
        PrizeServer server = PrizeServer.start();
        try {
            Context app = RuntimeEnvironment.getApplication();
            // Ids 101 and 102, each with preview and resource URLs under the server's /files path.
            for (int id = 101; id <= 102; id++) {
                RewardTheme theme = new RewardTheme();
                theme.setResId(id);
                theme.setPreviewUrl(server.baseUrl() + "/files/preview_" + id + ".png");
                theme.setResourceUrl(server.baseUrl() + "/files/theme_" + id + ".zip");
                DBHelper.getHelper(app).getDao(RewardTheme.class).create(theme);
            }
            PrizeListActivity activity = Robolectric.buildActivity(PrizeListActivity.class).setup().get();
            final RecyclerView list = activity.findViewById(R.id.list_prize);
            // Theme files are expected here, named by resId, e.g. themes/101.
            final File themes = new File(app.getFilesDir(), "themes");
            // Files arrive from HTTP in the background, so the main looper is polled until both
            // rows are laid out and both files exist.
            assertTrue(AppHost.runMainLooperUntil(new Callable<Boolean>() {
                @Override
                public Boolean call() {
                    return list.getChildCount() == 2 && new File(themes, "101").isFile()
                            && new File(themes, "102").isFile();
                }
            }));

            // The test expects the row at index 1 to be theme 102, the second one stored.
            list.getChildAt(1).performClick();
            SharedPreferences current = app.getSharedPreferences(ThemeManager.PREFS_NAME, Context.MODE_PRIVATE);
            // The default 0 matches no stored id, so an unset key fails the check.
            assertEquals(102, current.getInt(ThemeManager.KEY_CURRENT_THEME_ID, 0));
            assertEquals(new File(themes, "102").getAbsolutePath(),
                    current.getString(ThemeManager.KEY_CURRENT_THEME_FILE, null));

            activity.findViewById(R.id.btn_back).performClick();
            assertTrue(activity.isFinishing());
        } finally {
            server.stop();
        }
    }

    @Test
    public void withNoStoredThemeTheGridStaysEmpty() {
        PrizeListActivity activity = Robolectric.buildActivity(PrizeListActivity.class).setup().get();
        RecyclerView list = activity.findViewById(R.id.list_prize);
        // Counts the adapter's items, not child views, so an empty result needs no layout pass or
        // wait.
        assertEquals(0, list.getAdapter().getItemCount());
    }
}
