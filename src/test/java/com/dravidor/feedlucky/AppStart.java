/*
 * Launches whatever activity the manifest marks as launcher, waits until a dialog shows with every
 * image drawn, then prints the screen's class, the draw counter and the dialog's texts and image
 * tags. The server is started and the URL property is set before the activity is built. The server
 * is stopped in a finally block, so its port is released even when a launch step throws.
 */
package com.dravidor.feedlucky;

import android.app.Activity;
import android.app.Application;
import android.app.Dialog;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

import java.util.concurrent.Callable;

import prizeserver.PrizeServer;

/**
 * Starts the app as its users meet it, with Robolectric as the host: the prize-server stand-in
 * on this machine, the Application (created by Robolectric), CorerService bound for it, and the
 * manifest's launcher activity; then prints what the screen shows. Run it with
 * {@code mvn -q test -Dtest=AppStart}; the test run leaves it out (its name ends in no "Test").
 */
@RunWith(RobolectricTestRunner.class)
public class AppStart {
    @Test
    public void start() throws Exception {
        PrizeServer server = PrizeServer.start();
        // Set before the launcher is built, so anything that reads feedlucky.prizes.url during
        // launch gets the local server's address.
        System.setProperty("feedlucky.prizes.url", server.baseUrl() + "/getPrizes");
        try {
            Application app = RuntimeEnvironment.getApplication();
            // The launch intent comes from the manifest's launcher entry, and its component names
            // the class. That class is loaded by name, so this start follows the manifest instead
            // of naming a screen.
            Intent launch = app.getPackageManager().getLaunchIntentForPackage(app.getPackageName());
            Class<? extends Activity> launcher =
                    Class.forName(launch.getComponent().getClassName()).asSubclass(Activity.class);
            // setup runs create, start, postCreate, resume and visible in turn, so the screen is
            // live before the wait begins.
            final Activity activity = Robolectric.buildActivity(launcher, launch).setup().get();
            // The result is ignored: if about 200 rounds pass, the printout still runs and reports
            // whatever state was reached, such as images marked not loaded.
            AppHost.runMainLooperUntil(new Callable<Boolean>() {
                @Override
                public Boolean call() {
                    Dialog dialog = ShadowDialog.getLatestDialog();
                    // Waits for every image as well as the dialog, so the printout shows loaded
                    // pictures rather than empty placeholders.
                    return dialog != null && dialog.isShowing() && imagesLoaded(dialog.getWindow().getDecorView());
                }
            });

            System.out.println("Screen: " + activity.getClass().getSimpleName());
            System.out.println("Draws left: " + ((TextView) activity.findViewById(R.id.tv_luck_info)).getText());
            // Read again here because the wait kept its dialog local; null means no dialog was
            // created at all.
            Dialog dialog = ShadowDialog.getLatestDialog();
            if (dialog == null || !dialog.isShowing()) {
                System.out.println("Preview dialog: not shown");
            } else {
                System.out.println("Preview dialog shows:");
                printImages(dialog.getWindow().getDecorView());
            }
        } finally {
            server.stop();
        }
    }

    /**
     * True only when every ImageView in the tree has a drawable; a view that is neither image nor
     * group counts as loaded, so an empty group gives true. It stops at the first gap: if the
     * second of three images is empty, the result is false and the third is never visited.
     */
    private static boolean imagesLoaded(View view) {
        if (view instanceof ImageView) {
            return ((ImageView) view).getDrawable() != null;
        }
        if (view instanceof ViewGroup) {
            ViewGroup group = (ViewGroup) view;
            for (int i = 0; i < group.getChildCount(); i++) {
                if (!imagesLoaded(group.getChildAt(i))) {
                    return false;
                }
            }
        }
        return true;
    }

    /**
     * Depth-first walk. TextView is tested first, so a Button prints as text. A group only
     * recurses, and any other view prints nothing.
     */
    private static void printImages(View view) {
        if (view instanceof TextView) {
            System.out.println("  text: " + ((TextView) view).getText());
        } else if (view instanceof ImageView) {
            ImageView image = (ImageView) view;
            // An image with no tag prints as "null", because string concatenation prints null that
            // way.
            System.out.println("  prize image: " + image.getTag()
                    + (image.getDrawable() != null ? " (loaded)" : " (not loaded)"));
        } else if (view instanceof ViewGroup) {
            ViewGroup group = (ViewGroup) view;
            for (int i = 0; i < group.getChildCount(); i++) {
                printImages(group.getChildAt(i));
            }
        }
    }
}
