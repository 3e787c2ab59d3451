/*
 * Tests of the app-update flow. checkForUpdate signs in, opens the update screen, checks the
 * installed version label and presses the check button. The app then queries the stub update
 * server, downloads a patch or a whole APK into the files directory, verifies its MD5, shows a
 * toast and puts up an install prompt. signedAlike must run before the check so that the
 * downloaded file's archive info carries the installed app's signatures. Updates.served records
 * what the server handed out, and the @After method resets the install permission that the package
 * manager keeps across tests.
 */
package com.ixvoro.android.transportboss;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.app.Dialog;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.Signature;
import android.widget.TextView;

import com.fasterxml.jackson.databind.JsonNode;
import com.fasterxml.jackson.databind.node.ObjectNode;
import com.ixvoro.android.bsdiff.FileDigest;
import com.ixvoro.android.transportboss.view.main.MainActivity;
import com.ixvoro.android.transportboss.view.my.update.AppUpdateActivity;

import org.junit.After;
import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowPackageManager;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.util.Arrays;
import java.util.Collections;

import stubserver.StubServer;
import stubserver.Updates;

/** Checking for an app update from the mine tab, and the login screen's check. */
public class MineUpdateTest extends AppTestCase {
    /**
     * The stub server's hit string for the update check, counted in StubServer.HITS to see how
     * often the check ran.
     */
    private static final String CHECK = "POST update.example /KYZGAPI/v1/ApkCheckUpdateService/ApkCheckUpdate";

    /** Robolectric keeps the install permission between tests (static); the next login asks again. */
    @After
    public void installsNotAllowed() {
        shadowOf(RuntimeEnvironment.getApplication().getPackageManager()).setCanRequestPackageInstalls(false);
    }

    /** Signs in, opens the mine tab's update screen and presses the check. */
    private static AppUpdateActivity checkForUpdate(String userName) {
        MainActivity main = MineTest.openMineTab(userName);
        view(main, R.id.app_update).performClick();
        idleFor(100);
        AppUpdateActivity update = startedActivity(AppUpdateActivity.class);
        assertEquals("快运掌柜2.0.4", ((TextView) view(update, R.id.version_text)).getText().toString());
        view(update, R.id.check_update_Layout).performClick();
        return update;
    }

    /**
     * Robolectric's package manager checks no signatures: it is told, as a device would find, that
     * the installed app and an APK downloaded under this name are signed alike.
     */
    private static void signedAlike(String apkName) {
        Application app = RuntimeEnvironment.getApplication();
        ShadowPackageManager pm = shadowOf(app.getPackageManager());
        // The one array is given to both the installed package and the archive, so the signature
        // comparison finds them equal.
        Signature[] signatures = {new Signature(new byte[]{0x30, 0x31, 0x32})};
        pm.getInternalMutablePackageInfo(app.getPackageName()).signatures = signatures;
        PackageInfo archive = new PackageInfo();
        archive.packageName = app.getPackageName();
        archive.signatures = signatures;
        // The archive info is registered at the files-directory path where the download lands,
        // which is the same getFileStreamPath location the first test reads.
        pm.setPackageArchiveInfo(app.getFileStreamPath(apkName).getAbsolutePath(), archive);
    }

    /** The updater's prompt, if it is up (the home tab may show dialogs of its own meanwhile). */
    private static Dialog updatePrompt() {
        for (Dialog dialog : ShadowDialog.getShownDialogs()) {
            // Shown dialogs that are no longer up are skipped, so a dismissed prompt from earlier
            // does not count.
            TextView message = dialog.isShowing() ? dialog.findViewById(android.R.id.message) : null;
            // The updater's prompt is recognised by its message prefix, because other dialogs from
            // the home tab may be up at the same time.
            if (message != null && message.getText().toString().startsWith("检测到新版本")) {
                return dialog;
            }
        }
        return null;
    }

    private static boolean updatePromptShowing() {
        return updatePrompt() != null;
    }

    private static String toast() {
        // Returns null when no toast has been shown, which is why callers compare with the
        // expected constant on the left.
        return ShadowToast.getTextOfLatestToast();
    }

    @Test
    public void theCheckFindsTheNewerVersionPatchesTheInstalledApkAndPromptsToInstall() throws Exception {
        // Release 169 is newer than the installed 168, which the served "patch 168-169" below
        // confirms.
        JsonNode newer = Updates.release(169);
        String apkName = Updates.apkName(newer);
        signedAlike(apkName);
        checkForUpdate("zhangsan");
        idleUntil("the install prompt", MineUpdateTest::updatePromptShowing);

        // Only a patch was served, so the new APK was built from the installed one without
        // downloading the whole file.
        assertEquals("the patch from the installed APK", Collections.singletonList("patch 168-169"), Updates.served());
        File apk = RuntimeEnvironment.getApplication().getFileStreamPath(apkName);
        // The patched file must match the MD5 of the full release APK byte for byte.
        assertEquals(Updates.md5(Updates.apk(newer)), FileDigest.fileMd5(apk.getAbsolutePath()));
        // The files directory holds the APK alone, so no patch or temporary file is left behind.
        assertEquals(Collections.singletonList(apkName), Arrays.asList(apk.getParentFile().list()));
        assertEquals("新版本下载成功", toast());
        Dialog prompt = updatePrompt();
        TextView message = prompt.findViewById(android.R.id.message);
        assertEquals("检测到新版本，是否更新？\n" + newer.get("description").asText(), message.getText().toString());

        // the user allowed installs from this app in the settings meanwhile
        shadowOf(RuntimeEnvironment.getApplication().getPackageManager()).setCanRequestPackageInstalls(true);
        ((android.widget.Button) prompt.findViewById(android.R.id.button1)).performClick();
        idleFor(100);
        Intent install = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, install.getAction());
        assertEquals("application/vnd.android.package-archive", install.getType());
        // The APK is handed over as a FileProvider content URI under app_update, and the
        // read-permission flag lets the installer open it.
        assertEquals("content://com.ixvoro.android.transportboss.fileprovider/app_update/" + apkName,
                install.getData().toString());
        assertTrue((install.getFlags() & Intent.FLAG_GRANT_READ_URI_PERMISSION) != 0);
    }

    @Test
    public void okWithoutTheInstallPermissionOpensItsSetting() throws Exception {
        signedAlike(Updates.apkName(Updates.release(169)));
        checkForUpdate("zhangsan");
        idleUntil("the install prompt", MineUpdateTest::updatePromptShowing);
        // Clears earlier intents so the next one read is the one started by the OK click.
        shadowOf(RuntimeEnvironment.getApplication()).clearNextStartedActivities();
        ((android.widget.Button) updatePrompt().findViewById(android.R.id.button1)).performClick();
        idleFor(100);
        Intent settings = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        // The permission is off, as the @After method reset it, so OK opens the unknown-sources
        // setting for this package rather than the installer.
        assertEquals(android.provider.Settings.ACTION_MANAGE_UNKNOWN_APP_SOURCES, settings.getAction());
        assertEquals("package:" + RuntimeEnvironment.getApplication().getPackageName(), settings.getDataString());
    }

    @Test
    public void downloadsWithAWrongMd5AreRefused() throws Exception {
        signedAlike(Updates.apkName(Updates.release(169)));
        ((ObjectNode) stubserver.Data.file("updates")).put("damagedTransfers", 2);
        checkForUpdate("zhangsan");
        idleUntil("the download's end", () -> "新版本下载失败".equals(toast()));

        // the patch is refused, then the whole APK, and neither file stays
        assertEquals(Arrays.asList("patch 168-169", "apk 169"), Updates.served());
        // An empty files directory shows that each refused download was deleted.
        assertEquals(0, RuntimeEnvironment.getApplication().getFilesDir().list().length);
        assertFalse(updatePromptShowing());
    }

    @Test
    public void noUpdateWhenTheVersionIsCurrent() {
        // the server holds 168 only
        stubserver.Data.list("updates", "releases").remove(1);
        assertEquals(168, stubserver.Data.list("updates", "releases").get(0).get("versionCode").asInt());
        checkForUpdate("wangwu");
        idleUntil("the check's answer", () -> "未检测到新版本".equals(toast()));
        // The extra wait gives any late download or prompt time to appear before the negative
        // checks below.
        idleFor(500);
        // the login screen checked too, before sign-in; nothing was downloaded nor prompted
        assertEquals(2, StubServer.HITS.stream().filter(CHECK::equals).count());
        assertEquals(Collections.emptyList(), Updates.served());
        assertFalse(updatePromptShowing());
    }
}
