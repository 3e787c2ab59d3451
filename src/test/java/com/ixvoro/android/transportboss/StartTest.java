/*
 * Robolectric tests that walk the app's start chain against the stub server. The launcher intent
 * opens the splash screen, and about a second later the router opens login. The router reports a
 * path it cannot resolve as lost. Buffered log records are uploaded in one call and sorted into
 * two log categories. A network loss reaches a NetState listener, and push registration sends the
 * stored user's fields as a device record. Tests that read the stub server's static collections
 * clear them first, and every Room read goes through offMain.
 */
package com.ixvoro.android.transportboss;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.Intent;
import android.graphics.drawable.ColorDrawable;
import android.view.ViewGroup;

import androidx.core.content.ContextCompat;

import com.ixvoro.android.bslog.core.LogManager;
import com.ixvoro.android.netstate.NetState;
import com.ixvoro.android.route.BestRoute;
import com.ixvoro.android.route.Postcard;
import com.ixvoro.android.route.callback.NavigationCallback;
import com.ixvoro.android.transportboss.application.BaseApplication;
import com.ixvoro.android.transportboss.config.model.UserModel;
import com.ixvoro.android.transportboss.log.LogUtil;
import com.ixvoro.android.transportboss.log.PageTracker;
import com.ixvoro.android.transportboss.session.PrefsStore;
import com.ixvoro.android.transportboss.view.login.LoginActivity;
import com.ixvoro.android.transportboss.view.splash.SplashActivity;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.Callable;
import java.util.concurrent.Executors;

import stubserver.Logs;
import stubserver.Push;

/** The start chain: launcher, router, log upload, network state, push registration. */
public class StartTest extends AppTestCase {

    @Test
    public void launcherShowsTheSplashScreenThenTheRouterOpensLogin() {
        Context app = RuntimeEnvironment.getApplication();
        // The launch intent is resolved from the manifest's launcher entry, so this asserts that
        // the splash screen is the app's entry point.
        Intent launcher = app.getPackageManager().getLaunchIntentForPackage(app.getPackageName());
        assertEquals(SplashActivity.class.getName(), launcher.getComponent().getClassName());
        SplashActivity splash = launch(SplashActivity.class, launcher);
        ViewGroup content = splash.findViewById(android.R.id.content);
        // The first child of the content frame is the layout root, and the cast requires its
        // background to be a plain color.
        ColorDrawable background = (ColorDrawable) content.getChildAt(0).getBackground();
        assertEquals(ContextCompat.getColor(app, R.color.app_background), background.getColor());

        // The two idles bracket the splash delay: after 900 ms nothing has started, and by 1100 ms
        // in total login has started.
        idleFor(900);
        assertNull("the splash waits a second", shadowOf(RuntimeEnvironment.getApplication()).peekNextStartedActivity());
        idleFor(200);
        LoginActivity login = startedActivity(LoginActivity.class);
        assertTrue(login.findViewById(R.id.bt_login).isShown());
    }

    @Test
    public void aPathNoTableHoldsIsReportedLost() {
        List<String> outcome = new ArrayList<>();
        // The context is null because only the callbacks are checked, and exactly one of them
        // should fire.
        BestRoute.build("/recharge/rechargeActivity").navigateWithCallback(null, new NavigationCallback() {
            @Override
            public void onFound(Postcard postcard) {
                outcome.add("found");
            }

            @Override
            public void onLost(Postcard postcard) {
                outcome.add("lost " + postcard.getPath());
            }
        });
        idleFor(100);
        assertEquals("[lost /recharge/rechargeActivity]", outcome.toString());
        assertNull(shadowOf(RuntimeEnvironment.getApplication()).peekNextStartedActivity());
    }

    @Test
    public void loggedRecordsReachTheLogServiceInOneUploadAndLeaveTheBuffer() throws Exception {
        // Clearing the stub log service keeps earlier tests' uploads out of the counts below.
        Logs.clear();
        PageTracker.logMessage("首页");
        LogUtil.logInfo("StartTest", "页面打开");
        // Records reach the Room buffer asynchronously, so the test polls until at least the two
        // just logged are stored.
        idleUntil("two buffered records", () -> offMain(() -> buffered()) >= 2);
        // The count can exceed two when records from app start are still buffered, which is why
        // later assertions compare against it.
        int before = offMain(() -> buffered());
        offMain(() -> {
            LogManager.getInstance().upload();
            return null;
        });
        // The upload counts as done once the buffer reads empty.
        idleUntil("the upload", () -> offMain(() -> buffered()) == 0);
        assertEquals(1, Logs.entries("page-log").size());
        assertTrue(Logs.entries("page-log").get(0).toString().contains("首页"));
        // Every buffered record must land in exactly one of the two categories. For example, a
        // count of 3 before means 1 page-log entry plus 2 app-log entries.
        assertEquals(before, Logs.entries("page-log").size() + Logs.entries("app-log").size());
    }

    @Test
    public void aNetworkChangeReachesARegisteredListener() {
        List<String> changes = new ArrayList<>();
        // The listener is a method reference that appends each reported state string.
        NetState.addListener(changes::add);
        assertTrue(NetState.isNetworkAvailable());
        loseNetwork();
        idleFor(100);
        // Only the last change is checked, since earlier notifications may already be in the list.
        assertEquals("NONE", changes.get(changes.size() - 1));
        assertFalse(NetState.isNetworkAvailable());
    }

    @Test
    public void pushRegistrationReachesThePushServerWithTheDevicesFields() {
        Push.clear();
        UserModel user = new UserModel();
        user.id = 1001L;
        user.userName = "zhangsan";
        user.ownerSiteCode = "021001";
        // The user is stored before registering because the device record's access code, customer
        // code and user id come from it.
        PrefsStore.getInstance().setUserInfo(user);
        BaseApplication.getInstance().notificationMessageHandler.register(BaseApplication.getAppContext());
        // Registration is asynchronous, so the test polls the stub's list of registered devices.
        idleUntil("the registration", () -> !Push.REGISTERED.isEmpty());
        Push.Device device = Push.REGISTERED.get(0);
        assertEquals("com.ixvoro.android.transportboss", device.serviceId);
        assertEquals("android", device.platform);
        assertEquals("zhangsan", device.accessCode);
        assertEquals("021001", device.customerCode);
        // The numeric id 1001L arrives at the push server as the string "1001".
        assertEquals("1001", device.userId);
        assertEquals("2.0.4", device.versionName);
        assertFalse(device.deviceId.isEmpty());
    }

    /**
     * The dao read is capped at 1000 rows, so any larger buffer counts as 1000.
     */
    private static int buffered() {
        return LogManager.getInstance().getDatabase().getLogItemDao().getFirstLogs(1000).size();
    }

    /** Room refuses queries on the main thread: this runs one on another. */
    private static <T> T offMain(Callable<T> work) {
        try {
            // The call blocks on get until the query finishes, and any failure, including a
            // wrapped exception from the work, becomes an AssertionError that fails the test.
            return Executors.newSingleThreadExecutor().submit(work).get();
        } catch (Exception e) {
            throw new AssertionError(e);
        }
    }
}
