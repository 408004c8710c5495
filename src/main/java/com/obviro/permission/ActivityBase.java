/*
 * Base activity that sends its onCreate through the ActivityAspect around advice and manages a
 * toolbar with an optional custom title view and a right-aligned view. onCreate packs itself, the
 * bundle and a join point into a closure for the aspect. The join point is built from a static
 * part prepared when the class loads. invokeOnCreate and superOnCreate give a path back to the
 * framework onCreate. Subclasses assign toolbar and titleView, and setTitle and
 * setNavigationRightView depend on them.
 */
package com.obviro.permission;

import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.AppCompatTextView;
import android.support.v7.widget.Toolbar;
import android.view.Gravity;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;

import com.jaeger.library.StatusBarUtil;

import org.aspectj.lang.JoinPoint;
import org.aspectj.runtime.reflect.Factory;

import common.ads.sdk.runtime.ActivityAspect;

public abstract class ActivityBase extends AppCompatActivity {
    private boolean immersive = true;
    private int menuResId;
    protected Toolbar toolbar;
    protected AppCompatTextView titleView;
    protected View rightView;

    @Override
    protected void onCreate(Bundle bundle) {
        try {
            // The join point names this activity as both this and target and the bundle as its
            // single argument, using the static part made in initStaticParts.
            JoinPoint joinPoint = Factory.makeJP(onCreateStaticPart, this, this, bundle);
            ActivityAspect aspect = ActivityAspect.aspectOf();
            // Activity, bundle and join point are packed in the same order as invokeOnCreate's
            // parameters.
            Object[] stateSet = {this, bundle, joinPoint};
            aspect.around(new ActivityOnCreateClosure(stateSet).linkClosureAndJoinPoint(69648));
        } catch (Throwable throwable) {
            // rethrow never returns normally; writing it as a throw only lets the catch block end
            // without a return path.
            throw rethrow(throwable);
        }
    }

    /**
     * Each of the three overloads calls onContentViewSet only after the framework has attached the
     * layout.
     */
    @Override
    public void setContentView(int id) {
        super.setContentView(id);
        onContentViewSet();
    }

    @Override
    public void setContentView(View view) {
        super.setContentView(view);
        onContentViewSet();
    }

    @Override
    public void setContentView(View view, ViewGroup.LayoutParams layoutParams) {
        super.setContentView(view, layoutParams);
        onContentViewSet();
    }

    private void onContentViewSet() {
    }

    /**
     * The field is declared above the static block on purpose: its null initializer runs first and
     * initStaticParts then fills it, whereas the reverse order would reset it to null.
     */
    private static JoinPoint.StaticPart onCreateStaticPart = null;
    static {
        initStaticParts();
    }

    protected void applySystemBar() {
        StatusBarUtil.setTransparent(this);
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        // A menuResId of zero or less inflates nothing, leaving only whatever the superclass adds.
        if (menuResId > 0) {
            getMenuInflater().inflate(menuResId, menu);
        }
        return super.onCreateOptionsMenu(menu);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        return super.onOptionsItemSelected(item);
    }

    /**
     * Detaches the previous right view unless it is the same one; a null view only detaches. A
     * new view is added right-aligned, so toolbar must already be set.
     */
    public void setNavigationRightView(View view) {
        if (rightView != null) {
            if (rightView != view) {
                // Removing through the actual parent detaches the old view even if it was placed
                // somewhere other than toolbar.
                if (rightView.getParent() != null) {
                    ((ViewGroup) rightView.getParent()).removeView(rightView);
                }
            }
        }
        rightView = view;
        // A view already inside toolbar is not added again. A view with any other parent reaches
        // addView, and addView throws when the child already has a parent.
        if (view == null || view.getParent() == toolbar) {
            return;
        }

        Toolbar.LayoutParams layoutParams = new Toolbar.LayoutParams(Gravity.RIGHT);
        toolbar.addView(view, layoutParams);
    }

    @Override
    public void setTitle(CharSequence title) {
        // With a titleView, the framework title is set to null so the text shows only in
        // titleView.
        if (titleView == null) {
            super.setTitle(title);
        } else {
            super.setTitle(null);
            titleView.setText(title);
        }
    }

    @Override
    public void setTitle(int id) {
        if (titleView == null) {
            super.setTitle(id);
        } else {
            // The string resource id is passed straight to setText, which resolves it.
            super.setTitle(null);
            titleView.setText(id);
        }
    }

    private static void initStaticParts() {
        Factory factory = new Factory("ActivityBase.java", ActivityBase.class);
        // Describes a method-execution join point for the protected (modifier flag 4)
        // onCreate(Bundle savedInstanceState) returning void.
        onCreateStaticPart = factory.makeSJP("method-execution", factory.makeMethodSig("4", "onCreate", "com.obviro.permission.ActivityBase", "android.os.Bundle", "savedInstanceState", "", "void"), 38);
    }

    /**
     * Static bridge that gives code holding only an activity reference a way to reach the
     * superclass onCreate.
     */
    static final void invokeOnCreate(ActivityBase activity, Bundle bundle, JoinPoint joinPoint) {
          activity.superOnCreate(bundle);
    }

    // Rethrows checked throwables from the aspect advice without wrapping them.
    @SuppressWarnings("unchecked")
    private static <T extends Throwable> RuntimeException rethrow(Throwable thrown) throws T {
        throw (T) thrown;
    }

    /**
     * Needed because super.onCreate can only be invoked from inside this class.
     */
    private void superOnCreate(Bundle bundle) {
        super.onCreate(bundle);
    }
}
