package com.obviro.libad.core;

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

import common.ads.sdk.runtime.ActivityAspect;

import com.dravidor.utils.LogUtils;
import com.jaeger.library.StatusBarUtil;

import org.aspectj.lang.JoinPoint;
import org.aspectj.runtime.reflect.Factory;

import java.lang.reflect.Field;
import java.lang.reflect.Method;

public abstract class ActivityBase extends AppCompatActivity{

    private static JoinPoint.StaticPart onCreateStaticPart;

    private boolean backNavigationAllowed = true;

    protected Toolbar toolbar;

    protected AppCompatTextView titleView;

    private int menuResId;

    protected View rightView;

    static {
        initJoinPoints();
    }

    private static void initJoinPoints() {
        Factory factory = new Factory("ActivityBase.java", ActivityBase.class);
        onCreateStaticPart = factory.makeSJP("method-execution",
                factory.makeMethodSig("4", "onCreate", "com.obviro.libad.core.ActivityBase", "android.os.Bundle",
                        "savedInstanceState", "", "void"), 45);
    }

    // Body of onCreate, invoked through the aspect's around advice.
    static final void fixOrientationOnCreate(ActivityBase activity, Bundle savedInstanceState, JoinPoint joinPoint) {
        if (Build.VERSION.SDK_INT == Build.VERSION_CODES.O && activity.isWindowTranslucent()) {
            LogUtils.i("myl", "onCreate fixOrientation when Oreo, result = " + activity.resetScreenOrientation());
        }
        activity.superOnCreate(savedInstanceState);
        activity.setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        try {
            JoinPoint joinPoint = Factory.makeJP(onCreateStaticPart, this, this, savedInstanceState);
            ActivityAspect aspect = ActivityAspect.aspectOf();
            Object[] state = {this, savedInstanceState, joinPoint};
            aspect.around(new OnCreateClosure(state).linkClosureAndJoinPoint(69648));
        } catch (Throwable thrown) {
            throw rethrow(thrown);
        }
    }

    private boolean resetScreenOrientation() {
        try {
            Field activityInfoField = Activity.class.getDeclaredField("mActivityInfo");
            activityInfoField.setAccessible(true);
            ActivityInfo activityInfo = (ActivityInfo) activityInfoField.get(this);
            activityInfo.screenOrientation = ActivityInfo.SCREEN_ORIENTATION_UNSPECIFIED;
            activityInfoField.setAccessible(false);
            return true;
        } catch (Exception e) {
            e.printStackTrace();
            return false;
        }


    }

    @Override
    public void setRequestedOrientation(int requestedOrientation) {
        if (Build.VERSION.SDK_INT == Build.VERSION_CODES.O && isWindowTranslucent())
            LogUtils.i("myl", "avoid calling setRequestedOrientation when Oreo.");
        else
            super.setRequestedOrientation(requestedOrientation);
    }

    private boolean isWindowTranslucent() {
        boolean result = false;
        try {
            Class styleableClass = Class.forName("com.android.internal.R$styleable");
            Field windowField = styleableClass.getField("Window");
            int[] windowStyleable = (int[]) windowField.get(null);
            final TypedArray ta = obtainStyledAttributes(windowStyleable);
            Method m = ActivityInfo.class.getMethod("isTranslucentOrFloating", TypedArray.class);
            m.setAccessible(true);
            result = (boolean) m.invoke(null, ta);
            ta.recycle();
            m.setAccessible(false);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return result;
    }

    @Override
    public void setContentView(int layoutResID) {
        super.setContentView(layoutResID);
        afterContentSet();
    }

    @Override
    public void setContentView(View view) {
        super.setContentView(view);
        afterContentSet();
    }

    @Override
    public void setContentView(View view, ViewGroup.LayoutParams params) {
        super.setContentView(view, params);
        afterContentSet();
    }

    private void afterContentSet() {

    }

    protected void setImmersiveStatusBar() {
        StatusBarUtil.setTransparent(this);
    }

    protected void setupToolbar(int toolbarId) {
        this.setupToolbar(toolbarId, 0);
    }

    protected void setupToolbar(int toolbarId, int titleId) {
        this.toolbar = this.findViewById(toolbarId);
        this.setSupportActionBar(this.toolbar);
        if (titleId > 0) {
            this.titleView = this.findViewById(titleId);
        }
    }

    protected void setupHomeNavigation(int navigationIconResId) {
        if (this.getSupportActionBar() == null) {
            return;
        }
        this.getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        this.getSupportActionBar().setDisplayShowHomeEnabled(true);
        if (this.toolbar == null) {
            return;
        }
        if (navigationIconResId > 0) {
            this.toolbar.setNavigationIcon(navigationIconResId);
        }
        this.toolbar.setNavigationOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (ActivityBase.this.isBackNavigationAllowed()) {
                    ActivityBase.this.finish();
                }
            }
        });
    }

    protected void setMenuResId(int menuResId) {
        this.menuResId = menuResId;
        this.invalidateOptionsMenu();
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        if (this.menuResId > 0) {
            this.getMenuInflater().inflate(this.menuResId, menu);
        }

        return super.onCreateOptionsMenu(menu);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        return super.onOptionsItemSelected(item);
    }

    public void setNavigationRightView(View v) {
        if (this.rightView != null && this.rightView != v) {
            if (this.rightView.getParent() != null) {
                ((ViewGroup) this.rightView.getParent()).removeView(this.rightView);
            }
        }
        this.rightView = v;
        if (v == null || v.getParent() == this.toolbar) {
            return;
        }
        Toolbar.LayoutParams lp = new Toolbar.LayoutParams(Gravity.RIGHT);
        this.toolbar.addView(v, lp);
    }

    public boolean isBackNavigationAllowed() {
        return this.backNavigationAllowed;
    }

    @Override
    public void setTitle(CharSequence title) {
        if (this.titleView == null) {
            super.setTitle(title);
        } else {
            super.setTitle(null);
            this.titleView.setText(title);
        }
    }

    @Override
    public void setTitle(int titleId) {
        if (this.titleView == null) {
            super.setTitle(titleId);
        } else {
            super.setTitle(null);
            this.titleView.setText(titleId);
        }
    }

    // Rethrows a checked throwable without declaring it.
    private static <T extends Throwable> RuntimeException rethrow(Throwable thrown) throws T {
        throw (T) thrown;
    }

    private void superOnCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }
}
