/*
 * Checks the app wiring and the splash delay. The application must be FZSApplication, CrashHandler
 * must be the default uncaught exception handler, and the package's launch intent must name
 * SplashActivity. The splash starts MainActivity and finishes once more than 3900 ms but no more
 * than 4100 ms of looper time have passed. A splash that is paused, stopped and destroyed first
 * starts nothing, even after 5 seconds.
 */
package com.daltavio.face.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;

import com.daltavio.face.CrashHandler;
import com.daltavio.face.FZSApplication;

import java.time.Duration;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

@RunWith(RobolectricTestRunner.class)
public class SplashActivityTest {

    @Test
    public void opensMainAfterFourSecondsUnlessClosed() {
        assertTrue(RuntimeEnvironment.getApplication() instanceof FZSApplication);
        assertSame(CrashHandler.getInstance(), Thread.getDefaultUncaughtExceptionHandler());
        Intent launch = RuntimeEnvironment.getApplication().getPackageManager()
                .getLaunchIntentForPackage("com.daltavio.face");
        assertEquals(SplashActivity.class.getName(), launch.getComponent().getClassName());

        SplashActivity splash = Robolectric.buildActivity(SplashActivity.class, launch).setup().get();
        // idleFor moves the Robolectric clock forward and runs the tasks that come due. Nothing
        // has started at 3900 ms, but MainActivity has started by 4100 ms.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(3900));
        assertNull(shadowOf(splash).getNextStartedActivity());
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(200));
        assertEquals(MainActivity.class.getName(),
                shadowOf(splash).getNextStartedActivity().getComponent().getClassName());
        assertTrue(splash.isFinishing());

        // This second splash is built without the launch intent and closed right away, before its
        // delay runs out.
        ActivityController<SplashActivity> closed = Robolectric.buildActivity(SplashActivity.class).setup();
        closed.pause().stop().destroy();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(5));
        assertNull(shadowOf(closed.get()).getNextStartedActivity());
    }
}
