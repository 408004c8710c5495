/*
 * Three nested screens differ only in their base class. Each calls super.onCreate, then gives the
 * base's titleView and toolbar fields fresh views and uses the title view as the whole content.
 * Tests build each screen with Robolectric and check the requested orientation and that setTitle
 * fills titleView. They also check that setNavigationRightView swaps the toolbar's right view. A
 * separate test checks which permissions PermissionUtils.getDeniedPermissions lists under
 * different grants and settings.
 */
package com.obviro.libad.core;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.AppOpsManager;
import android.content.pm.ActivityInfo;
import android.os.Bundle;
import android.os.Process;
import android.support.v7.widget.AppCompatTextView;
import android.support.v7.widget.Toolbar;
import android.view.View;
import android.view.ViewGroup;

import com.obviro.permission.annotation.PermissionUtils;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowSettings;

import java.lang.reflect.Method;
import java.util.Arrays;

/**
 * Screens built on the three ActivityBase classes (libad's and permission's run onCreate through
 * the aspect), and PermissionUtils.getDeniedPermissions.
 */
@RunWith(RobolectricTestRunner.class)
public class ActivityBaseTest {

    /**
     * The fields are filled after super.onCreate and before setContentView, the same order in all
     * three screens, so any difference comes from the base class.
     */
    public static class CoreScreen extends com.dravidor.core.activity.ActivityBase {
        @Override
        protected void onCreate(Bundle savedInstanceState) {
            super.onCreate(savedInstanceState);
            titleView = new AppCompatTextView(this);
            toolbar = new Toolbar(this);
            // The title view is the entire content, so assertTitleInTitleView can read it back as
            // the content view.
            setContentView(titleView);
        }
    }

    public static class LibadScreen extends ActivityBase {
        @Override
        protected void onCreate(Bundle savedInstanceState) {
            super.onCreate(savedInstanceState);
            titleView = new AppCompatTextView(this);
            toolbar = new Toolbar(this);
            setContentView(titleView);
        }
    }

    public static class PermissionScreen extends com.obviro.permission.ActivityBase {
        @Override
        protected void onCreate(Bundle savedInstanceState) {
            super.onCreate(savedInstanceState);
            titleView = new AppCompatTextView(this);
            toolbar = new Toolbar(this);
            setContentView(titleView);
        }
    }

    @Test
    public void coreScreenIsCreatedInPortraitWithTitleInTitleView() {
        CoreScreen screen = Robolectric.buildActivity(CoreScreen.class).setup().get();
        assertEquals(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT, screen.getRequestedOrientation());
        assertTitleInTitleView(screen);
    }

    @Test
    public void libadScreenIsCreatedThroughTheAspectInPortraitWithTitleInTitleView() {
        LibadScreen screen = Robolectric.buildActivity(LibadScreen.class).setup().get();
        assertEquals(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT, screen.getRequestedOrientation());
        assertTitleInTitleView(screen);
    }

    @Test
    public void permissionScreenIsCreatedThroughTheAspectWithTitleInTitleView() {
        PermissionScreen screen = Robolectric.buildActivity(PermissionScreen.class).setup().get();
        // No orientation check here; only the title behaviour is compared for this base.
        assertTitleInTitleView(screen);
    }

    @Test
    public void deniedPermissionsAreTheUngrantedOnesInOrderWithSettingsChecksForOverlayAndWriteSettings() {
        Activity activity = Robolectric.buildActivity(CoreScreen.class).setup().get();
        // Only CAMERA is granted, so RECORD_AUDIO is listed in both rounds below.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.CAMERA);
        String[] asked = {Manifest.permission.CAMERA, Manifest.permission.RECORD_AUDIO,
                Manifest.permission.SYSTEM_ALERT_WINDOW, Manifest.permission.WRITE_SETTINGS};

        // These two are judged by settings checks, not by a run-time grant: with overlays off and
        // the app-op errored, both are listed after RECORD_AUDIO, in the order they were asked.
        ShadowSettings.setCanDrawOverlays(false);
        setWriteSettings(AppOpsManager.MODE_ERRORED);
        assertEquals(Arrays.asList(Manifest.permission.RECORD_AUDIO, Manifest.permission.SYSTEM_ALERT_WINDOW,
                Manifest.permission.WRITE_SETTINGS), PermissionUtils.getDeniedPermissions(activity, asked));

        // Allowed in settings, though never granted at run time: no longer listed.
        ShadowSettings.setCanDrawOverlays(true);
        setWriteSettings(AppOpsManager.MODE_ALLOWED);
        assertEquals(Arrays.asList(Manifest.permission.RECORD_AUDIO),
                PermissionUtils.getDeniedPermissions(activity, asked));
    }

    @Test
    public void aNewRightViewReplacesTheOldOneAndTheSameViewAgainStaysInEachBase() throws Exception {
        // The method is looked up by name on each class and called by reflection, so one loop
        // covers all three bases.
        for (Class<? extends Activity> type : Arrays.<Class<? extends Activity>>asList(
                CoreScreen.class, LibadScreen.class, PermissionScreen.class)) {
            Activity screen = Robolectric.buildActivity(type).setup().get();
            Method setRightView = type.getMethod("setNavigationRightView", View.class);
            View first = new View(screen);
            View second = new View(screen);
            setRightView.invoke(screen, first);
            // The toolbar is found as the first view's parent, so the check needs no access to the
            // base's toolbar field.
            ViewGroup toolbar = (ViewGroup) first.getParent();

            setRightView.invoke(screen, second);
            // Setting the same view a second time must leave it attached, with the toolbar still
            // as its parent.
            setRightView.invoke(screen, second);
            assertNull(first.getParent());
            assertEquals(toolbar, second.getParent());
        }
    }

    // Settings.System.canWrite has no shadow; it reads the WRITE_SETTINGS app-op.
    private static void setWriteSettings(int mode) {
        // Sets the mode for this app's uid and package, the pair the settings check asks about.
        shadowOf((AppOpsManager) RuntimeEnvironment.getApplication().getSystemService(AppOpsManager.class))
                .setMode(AppOpsManager.OPSTR_WRITE_SETTINGS, Process.myUid(),
                        RuntimeEnvironment.getApplication().getPackageName(), mode);
    }

    private static void assertTitleInTitleView(Activity screen) {
        screen.setTitle("Prizes");
        // The content view is the titleView set in onCreate.
        AppCompatTextView titleView = (AppCompatTextView) shadowOf(screen).getContentView();
        assertEquals("Prizes", titleView.getText().toString());
        // The test expects the activity's own title to stay null, so the text went only to
        // titleView.
        assertNull(screen.getTitle());
    }
}
