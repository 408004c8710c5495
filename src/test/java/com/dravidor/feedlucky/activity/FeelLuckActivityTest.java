/*
 * Robolectric tests of FeelLuckActivity's wheel. Before each test a fresh PrizeServer starts and
 * feedlucky.prizes.url points at it. Each test launches the activity and presses the wheel's
 * button, then idles the main looper so the turn finishes. It then reads the draw counter, toasts,
 * the latest dialog, stored RewardTheme rows and preferences. Draw counts are seeded as JSON with
 * date and times under lucky_deals_count. Outcomes are fixed by replacing the activity's private
 * random with one that returns set values. Tests that spin with prizes first wait for the preview
 * dialog.
 */
package com.dravidor.feedlucky.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.TextView;

import com.dravidor.app_base.logic.PreferencesManager;
import com.dravidor.feedlucky.AppHost;
import com.dravidor.feedlucky.R;
import com.dravidor.feedlucky.data.RewardTheme;
import com.dravidor.feedlucky.db.DBHelper;
import com.j256.ormlite.dao.Dao;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpHandler;
import com.sun.net.httpserver.HttpServer;

import common.app.lib.core.PrizePreviewDialog;
import common.app.lib.core.TryAgainDialog;
import common.app.lib.core.WinDialog;

import org.json.JSONObject;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.IOException;
import java.lang.reflect.Field;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.time.Duration;
import java.util.Random;
import java.util.concurrent.Callable;

import prizeserver.PrizeServer;

@RunWith(RobolectricTestRunner.class)
public class FeelLuckActivityTest {
    /**
     * 86,400,000 ms; subtracted from now to store a date that falls on an earlier day.
     */
    private static final long DAY = 24L * 60 * 60 * 1000;

    private PrizeServer server;
    private FeelLuckActivity activity;

    /**
     * Runs before every test, so each launch meets a live server unless the test stops it or
     * overrides the property.
     */
    @Before
    public void startPrizeServer() throws Exception {
        server = PrizeServer.start();
        System.setProperty("feedlucky.prizes.url", server.baseUrl() + "/getPrizes");
    }

    @After
    public void stopPrizeServer() {
        server.stop();
    }

    @Test
    public void showsThePrizeServersPrizesAndTheDrawsLeft() throws Exception {
        launchAndWaitForPrizes();

        Dialog dialog = ShadowDialog.getLatestDialog();
        assertTrue(dialog instanceof PrizePreviewDialog);
        assertEquals(3, ((ViewGroup) dialog.findViewById(R.id.prize_container)).getChildCount());
        // Three draws on a first launch with nothing stored, shown as two digits.
        assertEquals("You get 03 draws today", luckInfo());
    }

    @Test
    public void aFailedAnswerShowsTryAgainAndRefusesSpins() throws Exception {
        // Stopping the server before launch makes the prize request fail, so the activity has no
        // prize list.
        server.stop();
        launch();
        assertTryAgainToastWithoutPreview();

        // Cleared so the next check sees only the toast from this spin, not the one from launch.
        ShadowToast.reset();
        spin();
        assertEquals(text(R.string.try_again), ShadowToast.getTextOfLatestToast());
        // Rotation 0 and the unchanged count show that the refused spin neither turned the wheel
        // nor used a draw.
        assertEquals(0f, activity.findViewById(R.id.view_rotatepan).getRotation(), 0f);
        assertEquals("You get 03 draws today", luckInfo());
    }

    @Test
    public void anAnswerThatIsNoPrizeListShowsTryAgain() throws Exception {
        // Port 0 lets the system pick a free port, which is read back below to build the URL. The
        // answer is status 200 with a valid JSON object that holds no prize list, so only its
        // content differs from a good answer.
        HttpServer errorServer = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
        errorServer.createContext("/getPrizes", new HttpHandler() {
            @Override
            public void handle(HttpExchange exchange) throws IOException {
                byte[] body = "{\"error\":\"busy\"}".getBytes(StandardCharsets.UTF_8);
                exchange.sendResponseHeaders(200, body.length);
                exchange.getResponseBody().write(body);
                exchange.close();
            }
        });
        errorServer.start();
        // Overrides the property set before the test; the PrizeServer keeps running and is still
        // stopped after the test.
        System.setProperty("feedlucky.prizes.url",
                "http://127.0.0.1:" + errorServer.getAddress().getPort() + "/getPrizes");
        try {
            launch();
            assertTryAgainToastWithoutPreview();
        } finally {
            // A delay of 0 closes the server at once, without waiting for open exchanges.
            errorServer.stop(0);
        }
    }

    @Test
    public void drawsAreBackToThreeOnALaterDay() throws Exception {
        // Zero draws stored with yesterday's date, so a launch today must show three again, not
        // zero.
        storeDraws(System.currentTimeMillis() - DAY, 0);
        launch();
        assertEquals("You get 03 draws today", luckInfo());
    }

    @Test
    public void aWinStoresThePrizeShowsWinDialogAndGoOpensThePrizeList() throws Exception {
        launchAndWaitForPrizes();
        // Must follow launch, since the field belongs to this activity instance.
        fixOutcome(0, true);

        spin();
        // The count drops when the button is pressed, before the wheel has turned.
        assertEquals("You get 02 draws today", luckInfo());
        turnWheel();

        // Pair 0 with a win is slot 1, turned under the top pointer.
        assertEquals(300f, activity.findViewById(R.id.view_rotatepan).getRotation() % 360, 0.01f);
        Dialog dialog = ShadowDialog.getLatestDialog();
        assertTrue(dialog instanceof WinDialog && dialog.isShowing());
        // Row 101, with URLs under this server's base URL, shows that the won prize was stored
        // from the server's answer.
        RewardTheme won = rewardDao().queryForId(101);
        assertEquals(server.baseUrl() + "/files/preview_101.png", won.getPreviewUrl());
        assertEquals(server.baseUrl() + "/files/theme_101.zip", won.getResourceUrl());

        dialog.findViewById(R.id.btn_go).performClick();
        // Takes the intent that the go click started.
        Intent started = shadowOf(activity).getNextStartedActivity();
        assertEquals(PrizeListActivity.class.getName(), started.getComponent().getClassName());

        // The used draw is kept when the screen pauses.
        activity.onPause();
        // The preference holds JSON text; times 2 is the three daily draws minus the one this test
        // used.
        assertEquals(2, new JSONObject(new PreferencesManager(activity)
                .getString("lucky_deals_count", "").get()).getInt("times"));
    }

    @Test
    public void aLossShowsTryAgainWithTheDrawsLeftAndItsButtonSpinsAgain() throws Exception {
        launchAndWaitForPrizes();
        fixOutcome(0, false);

        spin();
        turnWheel();
        Dialog dialog = ShadowDialog.getLatestDialog();
        assertTrue(dialog instanceof TryAgainDialog && dialog.isShowing());
        // The string formatted with 2, the draws left after one spin.
        assertEquals(activity.getString(R.string.try_again_times, 2), tryAgainMessage(dialog));

        // The dialog's own button starts the next spin without touching the wheel, so after the
        // turn the message shows 1.
        dialog.findViewById(R.id.btn_try_again).performClick();
        turnWheel();
        assertEquals(activity.getString(R.string.try_again_times, 1), tryAgainMessage(ShadowDialog.getLatestDialog()));
    }

    @Test
    public void withNoDrawsLeftTodayASpinGivesNoChanceAndNoTurn() throws Exception {
        // Zero draws stored with today's date, so none are left.
        storeDraws(System.currentTimeMillis(), 0);
        launchAndWaitForPrizes();

        spin();
        turnWheel();
        assertEquals(text(R.string.no_chance), ShadowToast.getTextOfLatestToast());
        assertEquals(0f, activity.findViewById(R.id.view_rotatepan).getRotation(), 0f);
        // The preview dialog is still the latest, so no result dialog opened.
        assertTrue(ShadowDialog.getLatestDialog() instanceof PrizePreviewDialog);
    }

    @Test
    public void withEveryPrizeStoredASpinLoses() throws Exception {
        launchAndWaitForPrizes();
        // Ids 101 to 103 are stored as already won, so even a forced win (pair 2, win true) must
        // end in TryAgainDialog.
        for (int id = 101; id <= 103; id++) {
            RewardTheme theme = new RewardTheme();
            theme.setResId(id);
            rewardDao().create(theme);
        }
        fixOutcome(2, true);

        spin();
        turnWheel();
        assertTrue(ShadowDialog.getLatestDialog() instanceof TryAgainDialog);
    }

    private void launch() {
        // setup takes the activity through create and resume, so its views and the prize request
        // exist on return.
        activity = Robolectric.buildActivity(FeelLuckActivity.class).setup().get();
    }

    private void launchAndWaitForPrizes() throws Exception {
        launch();
        // Unlike launch, this fails the test if no dialog shows within the poll's bound.
        assertTrue(AppHost.runMainLooperUntil(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                Dialog dialog = ShadowDialog.getLatestDialog();
                return dialog != null && dialog.isShowing();
            }
        }));
    }

    /**
     * Waits for any toast, then requires the try_again text and no dialog created at all.
     */
    private static void assertTryAgainToastWithoutPreview() throws Exception {
        assertTrue(AppHost.runMainLooperUntil(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return ShadowToast.getLatestToast() != null;
            }
        }));
        assertEquals(text(R.string.try_again), ShadowToast.getTextOfLatestToast());
        assertNull(ShadowDialog.getLatestDialog());
    }

    /** Presses the spin button in the middle of the wheel. */
    private void spin() {
        ViewGroup wheel = activity.findViewById(R.id.luckpan_layout);
        // Clicks every Button child of luckpan_layout; the test expects the spin button to be the
        // only one.
        for (int i = 0; i < wheel.getChildCount(); i++) {
            if (wheel.getChildAt(i) instanceof Button) {
                wheel.getChildAt(i).performClick();
            }
        }
    }

    private void turnWheel() {
        // Moves the main looper's clock ten seconds ahead, running the delayed tasks and animation
        // frames due in that span, so a turn ends and its dialog opens.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(10));
    }

    /** Makes the activity's draw pick this slot pair and this outcome. */
    private void fixOutcome(final int pair, final boolean win) throws Exception {
        // Reflection reaches the private field. The replacement returns pair from nextInt whatever
        // the bound, and win from nextBoolean. All other Random methods behave as usual.
        Field random = FeelLuckActivity.class.getDeclaredField("random");
        random.setAccessible(true);
        random.set(activity, new Random() {
            @Override
            public int nextInt(int bound) {
                return pair;
            }

            @Override
            public boolean nextBoolean() {
                return win;
            }
        });
    }

    private static void storeDraws(long date, int times) throws Exception {
        // The same JSON shape, date and times, that the win test reads back after onPause.
        JSONObject data = new JSONObject().put("date", date).put("times", times);
        new PreferencesManager(RuntimeEnvironment.getApplication())
                .getString("lucky_deals_count", "").set(data.toString());
    }

    private Dao<RewardTheme, Integer> rewardDao() {
        // Reads the same database the activity writes, through DBHelper's helper for this context.
        return DBHelper.getHelper(activity).getDao(RewardTheme.class);
    }

    private String luckInfo() {
        return ((TextView) activity.findViewById(R.id.tv_luck_info)).getText().toString();
    }

    private static String tryAgainMessage(Dialog dialog) {
        return ((TextView) dialog.findViewById(R.id.tv_try_again_message)).getText().toString();
    }

    /**
     * Resolved through the application, so static helpers need no activity.
     */
    private static String text(int id) {
        return RuntimeEnvironment.getApplication().getString(id);
    }
}
