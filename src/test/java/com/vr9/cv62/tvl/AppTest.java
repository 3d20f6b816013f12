/*
 * Base class for the app's Robolectric tests, run on a 360 x 720 dp xhdpi screen. Before each test
 * it resets static state that would otherwise carry over between tests: utilcodex's application,
 * the external storage state, both fast-click timestamps and FileProvider's cache. After each test
 * it runs pending work, destroys every activity built through start and tears Glide down. The main
 * looper is paused, so the helpers run it by hand: start and click idle after acting, and waitFor
 * idles while polling.
 */
package com.vr9.cv62.tvl;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Environment;
import android.os.Looper;
import android.view.View;

import com.blankj.utilcode.util.Utils;
import com.bumptech.glide.Glide;
import com.raldator.ex_name.base.EXNameBaseConstraintLayout;

import org.junit.After;
import org.junit.Before;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowEnvironment;
import org.robolectric.shadows.ShadowToast;

import java.util.ArrayList;
import java.util.List;

import app.watermark.ui.DialogUtils;

/**
 * What every test of the app shares: a fresh app for utilcodex, open click windows, and the
 * activities it started closed again afterwards.
 */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w360dp-h720dp-xhdpi")
public abstract class AppTest {
    /**
     * Every controller made by start, in start order; tearDownApp destroys them in that same
     * order.
     */
    private final List<ActivityController<?>> controllers = new ArrayList<>();

    @Before
    public void setUpApp() throws Exception {
        Utils.init(RuntimeEnvironment.getApplication());
        // External storage is reported as mounted for the code under test.
        ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
        // Both fast-click guards are static and keep their time across tests; setting them to 0
        // keeps one test's last click from blocking the next test's first click.
        EXNameBaseConstraintLayout.lastClickTime = 0;
        DialogUtils.lastClickTime = 0;
        // FileProvider keeps a static cache of path strategies per authority, so it is cleared by
        // reflection and each test's new application builds its own from scratch.
        java.lang.reflect.Field cache = androidx.core.content.FileProvider.class.getDeclaredField("sCache");
        cache.setAccessible(true);
        ((java.util.Map<?, ?>) cache.get(null)).clear();
    }

    @After
    public void tearDownApp() {
        idle();
        for (ActivityController<?> controller : controllers) {
            controller.pause().stop().destroy();
        }
        // Glide keeps a process-wide instance, and tearing it down gives the next test a new one.
        Glide.tearDown();
    }

    public static void idle() {
        shadowOf(Looper.getMainLooper()).idle();
    }

    /**
     * setup() takes the activity through create, start, resume and visible; the controller is kept
     * for teardown, and idling lets work posted during those steps run before the activity is
     * returned.
     */
    public <T extends Activity> T start(Class<T> type, Intent intent) {
        ActivityController<T> controller = Robolectric.buildActivity(type, intent).setup();
        controllers.add(controller);
        idle();
        return controller.get();
    }

    /**
     * Uses an explicit intent naming the class itself.
     */
    public <T extends Activity> T start(Class<T> type) {
        return start(type, new Intent(RuntimeEnvironment.getApplication(), type));
    }

    /** Clicks a view, then lets the click's posted work run; fast-click windows are reopened. */
    public static void click(View view) {
        // Resetting the guards lets clicks made in quick succession all go through.
        EXNameBaseConstraintLayout.lastClickTime = 0;
        DialogUtils.lastClickTime = 0;
        view.performClick();
        idle();
    }

    /** Lets worker threads (Glide, saving) finish and post back, for at most ten seconds. */
    public static void waitFor(java.util.function.BooleanSupplier done) throws InterruptedException {
        // Checks the condition first, then idles and sleeps 10 ms between checks; idling on the
        // test thread is what delivers results that worker threads post back.
        for (long end = System.currentTimeMillis() + 10000; !done.getAsBoolean(); Thread.sleep(10)) {
            org.junit.Assert.assertTrue("timed out", System.currentTimeMillis() < end);
            idle();
        }
    }

    /**
     * Each call takes one intent off the recorded queue, so successive calls return successive
     * starts, and null when none is left.
     */
    public static Intent nextStarted(Activity activity) {
        return shadowOf(activity).getNextStartedActivity();
    }

    /**
     * Returns the text of the latest toast, so a test checks only the last message shown.
     */
    public static String lastToast() {
        return ShadowToast.getTextOfLatestToast();
    }
}
