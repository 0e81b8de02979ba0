// Test helper: runs the stand-in server (stubs/standin) on a free port, publishing a temporary folder, as the JVM's HTTP proxy.
package com.daltavio.face;

import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import com.daltavio.face.manager.HeartbeatManager;

import org.junit.rules.ExternalResource;

import java.io.File;
import java.net.ServerSocket;
import java.nio.file.Files;
import java.util.function.BooleanSupplier;

import standin.StandInServer;

public class StandInRule extends ExternalResource {
    public File folder;
    public StandInServer server;

    @Override
    protected void before() throws Throwable {
        folder = Files.createTempDirectory("standin").toFile();
        server = StandInServer.start(0, folder);
        proxy(server.port());
    }

    @Override
    protected void after() {
        HeartbeatManager.getInstance().stop(); // and ends the heartbeat a test's main screen started
        for (Thread t : Thread.getAllStackTraces().keySet()) {
            if (t.getName().equals("startShareHandControl")) {
                t.interrupt();
                try {
                    t.join(5000);
                } catch (InterruptedException ignored) {
                }
            }
        }
        server.stop();
        System.clearProperty("http.proxyHost");
        System.clearProperty("http.proxyPort");
    }

    /** Points the proxy at a port nobody listens on. */
    public void down() throws Exception {
        try (ServerSocket free = new ServerSocket(0)) {
            proxy(free.getLocalPort());
        }
    }

    /** Publishes a release: configuration.xml naming apkName, the APK and the version name. */
    public File publish(int packageCode, String versionName, String apkName, byte[] apk) throws Exception {
        File dir = new File(folder, String.valueOf(packageCode));
        dir.mkdirs();
        Files.writeString(new File(dir, "configuration.xml").toPath(), "<update><name>" + apkName
                + "</name><md5>0123</md5><increased>a</increased><majorization>c</majorization></update>");
        Files.writeString(new File(dir, "version").toPath(), versionName);
        return Files.write(new File(dir, apkName).toPath(), apk).toFile();
    }

    /** Waits up to 10 s for done, running the main looper's due tasks in between when idleMain. */
    public static void await(boolean idleMain, BooleanSupplier done) throws InterruptedException {
        for (long end = System.currentTimeMillis() + 10000; !done.getAsBoolean() && System.currentTimeMillis() < end; ) {
            if (idleMain) {
                shadowOf(Looper.getMainLooper()).idle();
            }
            Thread.sleep(20);
        }
        assertTrue(done.getAsBoolean());
    }

    private static void proxy(int port) {
        System.setProperty("http.proxyHost", "127.0.0.1");
        System.setProperty("http.proxyPort", String.valueOf(port));
    }
}
