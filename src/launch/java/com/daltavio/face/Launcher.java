// The app's start under Robolectric: the host's part of an install and a tap on the launcher icon.
package com.daltavio.face;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.Looper;
import android.view.View;

import com.daltavio.face.manager.HeartbeatManager;

import org.junit.Test;
import org.junit.runner.JUnitCore;
import org.junit.runner.Result;
import org.junit.runner.RunWith;
import org.junit.runner.notification.Failure;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;

import java.io.File;
import java.io.FileOutputStream;
import java.io.OutputStream;
import java.nio.file.Files;
import java.time.Duration;

import standin.StandInServer;

/** Starts the stand-in server, launches the app and writes target/launch/main-screen.png. */
public class Launcher {

    /**
     * Runs Start as a JUnit suite, prints the trace of each failure to stderr, and exits with 0
     * only when every test passed, so a script can check the exit status.
     */
    public static void main(String[] args) {
        // This is set before the runner loads, so Robolectric instruments the Android framework
        // jars at run time instead of using preinstrumented ones.
        System.setProperty("robolectric.usePreinstrumentedJars", "false");
        Result result = JUnitCore.runClasses(Start.class);
        for (Failure failure : result.getFailures()) {
            System.err.println(failure.getTrace());
        }
        System.exit(result.wasSuccessful() ? 0 : 1);
    }

    /**
     * Native graphics mode makes drawing into a Bitmap produce real pixels, and the PNG written
     * below depends on that; xhdpi fixes the density of that image.
     */
    @RunWith(RobolectricTestRunner.class)
    @Config(sdk = 35, qualifiers = "xhdpi")
    @GraphicsMode(GraphicsMode.Mode.NATIVE)
    public static class Start {

        @Test
        public void launch() throws Exception {
            // Port 0 lets the server take any free port, which port() reports; the server is given
            // a new temporary folder.
            StandInServer server = StandInServer.start(0, Files.createTempDirectory("standin").toFile());
            // HTTP clients that honour these JVM properties send their requests through the server
            // on localhost.
            System.setProperty("http.proxyHost", "127.0.0.1");
            System.setProperty("http.proxyPort", String.valueOf(server.port()));

            // The manifest's application is made by Robolectric; an install grants what the manifest asks.
            Application app = RuntimeEnvironment.getApplication();
            // Every permission the manifest requests is granted up front, as an install would, so
            // permission checks during launch succeed.
            shadowOf(app).grantPermissions(app.getPackageManager()
                    .getPackageInfo(app.getPackageName(), PackageManager.GET_PERMISSIONS).requestedPermissions);

            // The launcher intent names the first activity. The looper clock then moves four
            // seconds ahead, so work that activity posted with a delay inside that span runs.
            Activity splash = start(app.getPackageManager().getLaunchIntentForPackage(app.getPackageName())).get();
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(4));
            // The activity that the first screen asked to start is built and taken through its
            // lifecycle in the same way.
            Activity main = start(shadowOf(splash).getNextStartedActivity()).get();
            shadowOf(Looper.getMainLooper()).idle();

            View screen = main.getWindow().getDecorView();
            // The size comes from the decor view's laid-out width and height; a zero size would
            // make createBitmap throw.
            Bitmap bitmap = Bitmap.createBitmap(screen.getWidth(), screen.getHeight(), Bitmap.Config.ARGB_8888);
            screen.draw(new Canvas(bitmap));
            File png = new File("target/launch/main-screen.png").getAbsoluteFile();
            png.getParentFile().mkdirs();
            try (OutputStream out = new FileOutputStream(png)) {
                bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
            }
            System.out.println(main.getClass().getSimpleName() + " shown; its screen: " + png);

            // Stops the heartbeat that the main screen started, then the server.
            HeartbeatManager.getInstance().stop();
            server.stop();
        }

        /**
         * Loads the class named by the intent's component, checks that it is an Activity, and
         * takes it through Robolectric's setup() lifecycle; an intent without a component fails
         * here.
         */
        private static ActivityController<? extends Activity> start(Intent intent) throws ClassNotFoundException {
            Class<? extends Activity> type = Class.forName(intent.getComponent().getClassName()).asSubclass(Activity.class);
            return Robolectric.buildActivity(type, intent).setup();
        }
    }
}
