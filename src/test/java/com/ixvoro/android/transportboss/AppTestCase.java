package com.ixvoro.android.transportboss;

import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.Application;
import android.app.Dialog;
import android.content.ContentProvider;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.content.pm.ProviderInfo;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import androidx.core.content.FileProvider;

import com.ixvoro.android.transportboss.view.login.LoginActivity;
import com.ixvoro.android.transportboss.view.main.MainActivity;
import com.ixvoro.android.transportboss.view.splash.SplashActivity;

import org.junit.After;
import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowNetworkInfo;

import java.lang.reflect.Field;
import java.time.Duration;
import java.util.Collection;
import java.util.Map;
import java.util.function.BooleanSupplier;

import stubserver.StubServer;

/**
 * Base of the app's tests: the manifest's Application under Robolectric, with the server stand-in
 * running in this JVM and its data reset before each test.
 */
@RunWith(RobolectricTestRunner.class)
public abstract class AppTestCase {

    @BeforeClass
    public static void startServer() throws Exception {
        StubServer.start();
    }

    @Before
    public void resetServer() throws Exception {
        StubServer.reset();
        createProviders();
    }

    /**
     * A device creates the manifest's content providers as the process starts (the updater's
     * FileProvider starts the updater); Robolectric only when one is first used: they are created
     * here as the host does.
     */
    public static void createProviders() throws Exception {
        // FileProvider keeps each authority's paths in a static cache, which would outlive this
        // test's files directory
        Field cache = FileProvider.class.getDeclaredField("sCache");
        cache.setAccessible(true);
        ((Map<?, ?>) cache.get(null)).clear();
        Application app = RuntimeEnvironment.getApplication();
        PackageManager pm = app.getPackageManager();
        for (ProviderInfo provider : pm.getPackageInfo(app.getPackageName(), PackageManager.GET_PROVIDERS).providers) {
            Robolectric.buildContentProvider(Class.forName(provider.name).asSubclass(ContentProvider.class))
                    .create(pm.resolveContentProvider(provider.authority, PackageManager.GET_META_DATA));
        }
    }

    /**
     * The app keeps process-wide singletons (router, stores, databases, network monitor...) that
     * outlive one Robolectric Application: they are dropped after each test so the next test's
     * Application sets them up afresh, as a new process would.
     */
    @After
    public void dropAppSingletons() throws Exception {
        // requests already under way reach the server before the next test forgets the hits
        long end = System.currentTimeMillis() + 3000;
        for (int seen = -1; seen != StubServer.HITS.size() && System.currentTimeMillis() < end; ) {
            seen = StubServer.HITS.size();
            Thread.sleep(200);
        }
        Object logManager = staticField("com.ixvoro.android.bslog.core.LogManager", "instance");
        if (logManager != null) {
            Object writer = field(logManager, "uploadThread");
            android.os.Handler handler = writer == null ? null : (android.os.Handler) field(writer, "handler");
            if (handler != null) {
                handler.getLooper().quitSafely();
            }
        }
        for (String db : new String[]{"com.ixvoro.android.transportboss.data.address.AddressDao#database",
                "com.ixvoro.android.transportboss.db.service.CustomerService#database",
                "com.ixvoro.android.discovery.db.DiscoveryDatabase#instance"}) {
            Object database = staticField(db.split("#")[0], db.split("#")[1]);
            if (database != null) {
                ((androidx.room.RoomDatabase) database).close();
            }
        }
        for (String name : new String[]{
                "com.ixvoro.android.route.BestRoute#initialized", "com.ixvoro.android.route.RouteCore#inited",
                "com.ixvoro.android.route.RouteCore#instance", "com.ixvoro.android.route.RouteCore#appContext",
                "com.ixvoro.android.route.core.RouteInitializer#groupsIndex",
                "com.ixvoro.android.route.core.RouteInitializer#routes",
                "com.ixvoro.android.route.ActivityManager#activities",
                "com.ixvoro.android.netstate.NetState#instance", "com.ixvoro.android.bslog.core.LogManager#instance",
                "com.ixvoro.android.transportboss.session.PrefsStore#instance",
                "com.ixvoro.android.transportboss.model.common.UserPrivilage#_instance",
                "com.ixvoro.android.transportboss.location.LocationHelper#instance",
                "com.ixvoro.android.transportboss.util.OrientationManager#instance",
                "com.ixvoro.android.transportboss.data.address.AddressDao#database",
                "com.ixvoro.android.transportboss.db.service.CustomerService#database",
                "com.ixvoro.android.discovery.db.DiscoveryDatabase#instance",
                "com.ixvoro.android.bpush.api.ApiClient#instance", "com.ixvoro.android.bpush.BPushManager#instance",
                "com.ixvoro.android.appupdate.AppUpdater#instance",
                "com.ixvoro.android.transportboss.api.ApiClient#clearServiceCache"}) {
            dropStatic(name.split("#")[0], name.split("#")[1]);
        }
    }

    private static Field declared(Class<?> type, String name) throws Exception {
        Field f = type.getDeclaredField(name);
        f.setAccessible(true);
        return f;
    }

    private static Object staticField(String className, String name) throws Exception {
        return declared(Class.forName(className), name).get(null);
    }

    private static Object field(Object target, String name) throws Exception {
        return declared(target.getClass(), name).get(target);
    }

    private static void dropStatic(String className, String name) throws Exception {
        Field f = declared(Class.forName(className), name);
        Object value = f.get(null);
        if (value instanceof Collection) {
            ((Collection<?>) value).clear();
        } else if (value instanceof Map) {
            ((Map<?, ?>) value).clear();
        } else if (f.getType() == boolean.class) {
            f.setBoolean(null, false);
        } else {
            f.set(null, null);
        }
    }

    /**
     * Runs the main looper, and its clock, until the condition holds; work on other threads
     * (RxJava's io threads, OkHttp) goes on meanwhile. Fails after 30 s of real time.
     */
    public static void idleUntil(String what, BooleanSupplier condition) {
        long end = System.currentTimeMillis() + 30000;
        while (!condition.getAsBoolean()) {
            if (System.currentTimeMillis() > end) {
                fail("timed out waiting for " + what);
            }
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
            try {
                Thread.sleep(10);
            } catch (InterruptedException e) {
                Thread.currentThread().interrupt();
            }
        }
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** The device loses its network: no active network, and each registered callback told. */
    public static void loseNetwork() {
        ConnectivityManager cm = (ConnectivityManager) RuntimeEnvironment.getApplication()
                .getSystemService(Context.CONNECTIVITY_SERVICE);
        shadowOf(cm).setActiveNetworkInfo(ShadowNetworkInfo.newInstance(NetworkInfo.DetailedState.DISCONNECTED,
                ConnectivityManager.TYPE_WIFI, 0, false, NetworkInfo.State.DISCONNECTED));
        for (ConnectivityManager.NetworkCallback callback : shadowOf(cm).getNetworkCallbacks()) {
            callback.onLost(cm.getActiveNetwork());
        }
    }

    /** Runs the main looper's clock on by the given time. */
    public static void idleFor(long millis) {
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(millis));
    }

    /** The Activity that the program started last (by route or Intent), created and resumed. */
    @SuppressWarnings("unchecked")
    public static <T extends Activity> T startedActivity(Class<T> expected) {
        Intent intent = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        assertNotNull("no activity was started", intent);
        if (intent.getComponent() == null || !intent.getComponent().getClassName().equals(expected.getName())) {
            fail("started " + intent + ", expected " + expected.getName());
        }
        return Robolectric.buildActivity(expected, intent).setup().get();
    }

    /** Launches an Activity the way the program's Intent would, created and resumed. */
    public static <T extends Activity> T launch(Class<T> type, Intent intent) {
        return Robolectric.buildActivity(type, intent).setup().get();
    }

    public static <T extends View> T view(Activity activity, int id) {
        T view = activity.findViewById(id);
        assertNotNull("no view " + activity.getResources().getResourceEntryName(id), view);
        return view;
    }

    /** The dialog shown last. */
    public static Dialog latestDialog() {
        Dialog dialog = ShadowDialog.getLatestDialog();
        assertNotNull("no dialog", dialog);
        return dialog;
    }

    /**
     * The view with this id in the newest dialog that is up and holds one, waiting for it to come
     * up (other screens, such as the home tab, may show dialogs of their own meanwhile).
     */
    @SuppressWarnings("unchecked")
    public static <T extends View> T dialogView(int id) {
        View[] view = new View[1];
        idleUntil("a dialog with " + RuntimeEnvironment.getApplication().getResources().getResourceEntryName(id), () -> {
            java.util.List<Dialog> shown = ShadowDialog.getShownDialogs();
            for (int i = shown.size() - 1; i >= 0 && view[0] == null; i--) {
                if (shown.get(i).isShowing()) {
                    view[0] = shown.get(i).findViewById(id);
                }
            }
            return view[0] != null;
        });
        return (T) view[0];
    }

    /**
     * The last dialog of this type that is up, waiting for one to come up (other screens, such as
     * the home tab, may show dialogs of their own meanwhile).
     */
    public static <T extends Dialog> T shownDialog(Class<T> type) {
        java.util.List<T> found = new java.util.ArrayList<>();
        idleUntil("a " + type.getSimpleName(), () -> {
            for (Dialog dialog : ShadowDialog.getShownDialogs()) {
                if (type.isInstance(dialog) && dialog.isShowing()) {
                    found.add(0, type.cast(dialog));
                }
            }
            return !found.isEmpty();
        });
        return found.get(0);
    }

    /** Clicks the button with this text in a dialog that is up (waiting for it to come up). */
    public static void clickDialogButton(String text) {
        Button[] button = new Button[1];
        idleUntil("a dialog with the button " + text, () -> {
            java.util.List<Dialog> shown = ShadowDialog.getShownDialogs();
            for (int i = shown.size() - 1; i >= 0 && button[0] == null; i--) {
                if (shown.get(i).isShowing()) {
                    button[0] = findButton(shown.get(i).getWindow().getDecorView(), text);
                }
            }
            return button[0] != null;
        });
        button[0].performClick();
        idleFor(100);
    }

    private static Button findButton(View view, String text) {
        if (view instanceof Button && text.contentEquals(((Button) view).getText()) && view.isShown()) {
            return (Button) view;
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                Button found = findButton(((ViewGroup) view).getChildAt(i), text);
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }

    /**
     * Starts the program from its launcher up to the login screen, as a user does on the first
     * start: the permissions granted, the privacy policy agreed, the install-permission prompt
     * put off.
     */
    public static LoginActivity openLoginScreen() {
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.CAMERA,
                Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE);
        Intent launcher = RuntimeEnvironment.getApplication().getPackageManager()
                .getLaunchIntentForPackage(RuntimeEnvironment.getApplication().getPackageName());
        launch(SplashActivity.class, launcher);
        idleFor(1100);
        LoginActivity login = startedActivity(LoginActivity.class);
        clickDialogButton("同意");
        clickDialogButton("以后再说");
        return login;
    }

    /** Types the user name and a password on the login screen and presses login. */
    public static void typeAndLogin(LoginActivity login, String userName, String password) {
        ((EditText) view(login, R.id.et_login_username)).setText(userName);
        ((EditText) view(login, R.id.et_login_pwd)).setText(password);
        view(login, R.id.bt_login).performClick();
    }

    /** Signs in through the login screen and returns the main screen it opens. */
    public static MainActivity signIn(String userName) {
        LoginActivity login = openLoginScreen();
        typeAndLogin(login, userName, "secret123");
        idleUntil("the main screen", () -> shadowOf(RuntimeEnvironment.getApplication()).peekNextStartedActivity() != null);
        return startedActivity(MainActivity.class);
    }
}
