package com.ixvoro.android.transportboss;

import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.os.Looper;
import android.view.View;

import com.ixvoro.android.transportboss.view.login.LoginActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;

import java.io.File;
import java.io.FileOutputStream;
import java.time.Duration;

import stubserver.Logs;
import stubserver.StubServer;

/**
 * The start command (README): the server stand-in, then the manifest's Application and launcher
 * Activity under Robolectric; runs the main looper, follows every Activity the program starts and
 * writes a PNG of each screen it reaches to target/screens/. With -Dstart.user=<name> it also
 * signs in on the login screen as a user does (permissions allowed, privacy policy agreed, the
 * install prompt put off, that user name and a password typed) and follows to the main screen.
 * Last it lets the app's log-upload countdown run out and says what the log service received.
 * Not a test: surefire runs it only when asked for by name.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class AppStart {
    private int screens;

    @Test
    public void start() throws Exception {
        StubServer.start();
        // the host creates the manifest's providers (the updater's starts the updater)
        AppTestCase.createProviders();
        String user = System.getProperty("start.user");
        boolean signedIn = false;
        if (user != null) {
            shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.CAMERA,
                    Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE);
        }
        Intent launcher = RuntimeEnvironment.getApplication().getPackageManager()
                .getLaunchIntentForPackage(RuntimeEnvironment.getApplication().getPackageName());
        Activity current = Robolectric.buildActivity(launcherClass(launcher), launcher).setup().get();
        capture(current);
        long seconds = Long.getLong("start.seconds", user == null ? 10 : 30);
        long end = System.currentTimeMillis() + seconds * 1000;
        while (System.currentTimeMillis() < end) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
            Thread.sleep(10);
            Intent next = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
            if (next != null && next.getComponent() != null) {
                Class<? extends Activity> type = Class.forName(next.getComponent().getClassName()).asSubclass(Activity.class);
                current = Robolectric.buildActivity(type, next).setup().get();
                shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(500));
                capture(current);
                if (user != null && !signedIn && current instanceof LoginActivity) {
                    AppTestCase.clickDialogButton("同意");
                    AppTestCase.clickDialogButton("以后再说");
                    AppTestCase.typeAndLogin((LoginActivity) current, user, "secret123");
                    signedIn = true;
                }
            }
        }
        if (signedIn) {
            // the last screen again, with what it loaded meanwhile
            capture(current);
        }
        // the app uploads the log records it buffered when its countdown (5 minutes) runs out
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMinutes(5).plusSeconds(1));
        long until = System.currentTimeMillis() + 15000;
        while (Logs.RECEIVED.isEmpty() && System.currentTimeMillis() < until) {
            Thread.sleep(100);
            shadowOf(Looper.getMainLooper()).idle();
        }
        int records = 0;
        for (Logs.Group group : Logs.RECEIVED) {
            records += group.logs.size();
        }
        System.out.println("log service: received " + records + " log records in " + Logs.RECEIVED.size() + " posts");
    }

    private static Class<? extends Activity> launcherClass(Intent launcher) throws ClassNotFoundException {
        return Class.forName(launcher.getComponent().getClassName()).asSubclass(Activity.class);
    }

    private void capture(Activity activity) throws Exception {
        View root = activity.getWindow().getDecorView();
        int width = 1080;
        int height = 1920;
        root.measure(View.MeasureSpec.makeMeasureSpec(width, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(height, View.MeasureSpec.EXACTLY));
        root.layout(0, 0, width, height);
        Bitmap bitmap = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(bitmap);
        canvas.drawColor(Color.WHITE);
        root.draw(canvas);
        File dir = new File("target/screens");
        dir.mkdirs();
        File file = new File(dir, String.format("%02d-%s.png", ++screens, activity.getClass().getSimpleName()));
        try (FileOutputStream out = new FileOutputStream(file)) {
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        System.out.println("screen: " + file);
    }
}
