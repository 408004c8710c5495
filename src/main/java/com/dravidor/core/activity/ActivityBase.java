/*
 * Base activity that requests portrait orientation in onCreate, except on Android 8.0 (API 26)
 * when the window theme is translucent or floating. In that case onCreate first sets the
 * orientation stored in the activity's hidden ActivityInfo to unspecified, and
 * setRequestedOrientation drops every request. The window check uses reflection on the platform's
 * internal Window styleable and on ActivityInfo.isTranslucentOrFloating. The class also sends
 * titles to an optional custom titleView, inflates an options menu when a menu resource id is set,
 * and keeps one extra view at the right end of the toolbar.
 */
package com.dravidor.core.activity;

import android.app.Activity;
import android.content.pm.ActivityInfo;
import android.content.res.TypedArray;
import android.os.Build;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.AppCompatTextView;
import android.support.v7.widget.Toolbar;
import android.view.Gravity;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;

import com.dravidor.utils.LogUtils;

import java.lang.reflect.Field;
import java.lang.reflect.Method;

public abstract class ActivityBase extends AppCompatActivity {
    private boolean fixOrientation = true;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // SDK_INT is compared for equality, so only API 26 takes this path. The reset happens
        // before super.onCreate, and its boolean result is only logged, so creation goes on even
        // if the reflection fails.
        if (android.os.Build.VERSION.SDK_INT == Build.VERSION_CODES.O && isWindowTranslucent()) {
            LogUtils.i("myl", "onCreate fixOrientation when Oreo, result = " + forceUnspecifiedOrientation());
        }
        super.onCreate(savedInstanceState);
        // This call goes through the override below, so on API 26 with a translucent window the
        // portrait request is skipped as well.
        setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
    }

    // Resets the orientation stored in the hidden Activity#mActivityInfo field.
    private boolean forceUnspecifiedOrientation() {
        // Any reflection failure, such as the field being absent, is caught and reported as false.
        // Accessibility is turned off again only when the write succeeds.
        try {
            Field field = Activity.class.getDeclaredField("mActivityInfo");
            field.setAccessible(true);
            ActivityInfo activityInfo = (ActivityInfo) field.get(this);
            activityInfo.screenOrientation = ActivityInfo.SCREEN_ORIENTATION_UNSPECIFIED;
            field.setAccessible(false);
        } catch (Exception e) {
            e.printStackTrace();
            return false;
        }
        return true;
    }
    @Override
    public void setRequestedOrientation(int requestedOrientation) {
        if (android.os.Build.VERSION.SDK_INT == Build.VERSION_CODES.O && isWindowTranslucent()) {
            LogUtils.i("myl", "avoid calling setRequestedOrientation when Oreo.");
            return;
        }
        super.setRequestedOrientation(requestedOrientation);
    }
    /**
     * Looks up the internal Window attribute array by class and field name, resolves it against
     * this activity's theme, and passes the resulting TypedArray to the static
     * ActivityInfo.isTranslucentOrFloating. Any exception makes the result false, which lets
     * orientation requests through. The TypedArray is recycled only on the success path.
     */
    private boolean isWindowTranslucent() {
        boolean result = false;
        try {
            int[] attrs = (int[]) Class.forName("com.android.internal.R$styleable").getField("Window").get(null);
            TypedArray array = this.obtainStyledAttributes(attrs);
            Method method = ActivityInfo.class.getMethod("isTranslucentOrFloating", TypedArray.class);
            method.setAccessible(true);
            result = (boolean) method.invoke(null, array);
            array.recycle();
            method.setAccessible(false);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return result;
    }
    protected Toolbar toolbar;
    protected View navigationView;
    private int menuResId;
    protected AppCompatTextView titleView;

    @Override
    public void setContentView(int layoutResID) {
        super.setContentView(layoutResID);
        afterSetContentView();
    }

    @Override
    public void setContentView(View view) {
        super.setContentView(view);
        afterSetContentView();
    }

    @Override
    public void setContentView(View view, ViewGroup.LayoutParams params) {
        super.setContentView(view, params);
        afterSetContentView();
    }

    private void afterSetContentView() {
    }
    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        // Only a positive menuResId is inflated; zero, the int default, leaves the menu to the
        // superclass.
        if (menuResId > 0) {
            getMenuInflater().inflate(menuResId, menu);
        }
        return super.onCreateOptionsMenu(menu);
    }
    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        return super.onOptionsItemSelected(item);
    }
    public void setNavigationRightView(View view) {
        // The previous right view is taken out of its parent before a new one is added. Passing
        // null only removes the old view, and the same view again stays as it is. A non-null view
        // needs toolbar to be set.
        if (navigationView != null && navigationView != view) {
            if (navigationView.getParent() != null) {
                ((ViewGroup) navigationView.getParent()).removeView(navigationView);
            }
        }

        // The field is updated even when view is null, so a later call finds nothing left to
        // remove.
        navigationView = view;
        // A view whose parent is already the toolbar is not added a second time.
        if (view == null || view.getParent() == toolbar) {
            return;
        }
        toolbar.addView(view, new Toolbar.LayoutParams(Gravity.RIGHT));
    }

    @Override
    public void setTitle(CharSequence title) {
        // With a custom titleView, the built-in title is cleared and the text goes only into
        // titleView; without one, the default title handling applies.
        if(this.titleView == null) {
            super.setTitle(title);
        } else {
            super.setTitle(null);
            titleView.setText(title);
        }
    }

    @Override
    public void setTitle(int titleId) {
        // Same routing as setTitle(CharSequence), but for a string resource id.
        if(this.titleView == null) {
            super.setTitle(titleId);
        } else {
            super.setTitle(null);
            titleView.setText(titleId);
        }
    }
}
