/*
 * Robolectric tests of sign-in and what it leaves behind: the user stored in PrefsStore, the menu
 * privileges, the canton address table, the order of API calls and the main screen's tabs.
 * Expected values come from the SignIn and Data fixtures. apiCalls turns StubServer.HITS into API
 * paths in call order, while changesAfter and newestVersion replay the canton change log to
 * predict what AddressDao should hold. Other tests drive the login screen through empty fields, a
 * rejected user, a weak password, the privacy-policy dialog and the environment picker. The last
 * test signs out from the personal page and signs back in as another user.
 */
package com.ixvoro.android.transportboss;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.text.Spanned;
import android.text.style.ClickableSpan;
import android.widget.ListView;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;

import com.fasterxml.jackson.databind.JsonNode;
import com.fasterxml.jackson.databind.node.ObjectNode;
import com.ixvoro.android.transportboss.api.ApiEnvironment;
import com.ixvoro.android.transportboss.config.model.UserModel;
import com.ixvoro.android.transportboss.data.address.AddressDao;
import com.ixvoro.android.transportboss.fragment.firstpage.FirstPageFragment;
import com.ixvoro.android.transportboss.greendao.entity.AddressEntity;
import com.ixvoro.android.transportboss.util.JsonUtils;
import com.ixvoro.android.transportboss.model.common.UserPrivilage;
import com.ixvoro.android.transportboss.model.response.CantonInfoModel;
import com.ixvoro.android.transportboss.session.PrefsStore;
import com.ixvoro.android.transportboss.ui.mine.MineFragment;
import com.ixvoro.android.transportboss.view.login.LoginActivity;
import com.ixvoro.android.transportboss.view.main.MainActivity;
import com.ixvoro.android.transportboss.view.my.personal.PersonalActivity;
import com.ixvoro.android.transportboss.view.password.forgetPassword.ForgetPasswordActivity;
import com.ixvoro.android.transportboss.view.privacepolicy.PrivacyPolicyActivity;
import com.ixvoro.android.transportboss.view.splash.SplashActivity;
import com.ixvoro.android.v5.v5comm.DeviceIdProvider;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import stubserver.Data;
import stubserver.SignIn;
import stubserver.StubServer;

/** Sign-in, session, main screen and sign-out. */
public class SignInTest extends AppTestCase {

    private static boolean mainStarted() {
        // Peeking leaves the intent queued, so a later startedActivity can still consume it.
        Intent next = shadowOf(RuntimeEnvironment.getApplication()).peekNextStartedActivity();
        return next != null && MainActivity.class.getName().equals(next.getComponent().getClassName());
    }

    /** The API paths the app called, in order. */
    private static List<String> apiCalls() {
        List<String> calls = new ArrayList<>();
        for (String hit : StubServer.HITS) {
            // Hits that do not contain StubServer.API are dropped, and for the rest only the text
            // after the first occurrence of API is kept. For example, if API were "/x/", the hit
            // "POST h /x/user/a" would become "user/a".
            if (hit.contains(StubServer.API)) {
                calls.add(hit.substring(hit.indexOf(StubServer.API) + StubServer.API.length()));
            }
        }
        return calls;
    }

    /** The last change of each canton after version since, from the stand-in's data. */
    private static Map<Long, JsonNode> changesAfter(long since) {
        // Entries are keyed by canton id, so a later entry in the list overwrites an earlier one.
        // For instance, an id inserted and then deleted ends up as its DELETE entry. Passing -1
        // takes every change.
        Map<Long, JsonNode> last = new LinkedHashMap<>();
        for (JsonNode change : Data.list("cantons", "changes")) {
            if (change.get("version").asLong() > since) {
                last.put(change.get("id").asLong(), change);
            }
        }
        return last;
    }

    private static long newestVersion() {
        // Returns -1 when the change list is empty.
        long newest = -1;
        for (JsonNode c : Data.list("cantons", "changes")) {
            newest = Math.max(newest, c.get("version").asLong());
        }
        return newest;
    }

    private static boolean shown(MainActivity main, Class<?> type) {
        // A fragment that is attached but hidden does not count as shown.
        return main.getSupportFragmentManager().getFragments().stream().anyMatch(f -> type.isInstance(f) && f.isVisible());
    }

    private static AddressEntity stored(JsonNode canton) {
        // Looks the canton up among its parent's children and returns null when it is absent, so
        // deleted cantons read as null.
        for (AddressEntity e : AddressDao.findByParentId(canton.get("parentId").asLong())) {
            if (e.id == canton.get("id").asLong()) {
                return e;
            }
        }
        return null;
    }

    @Test
    public void aKnownUserSignsInThroughTheTaskQueueAndTheMainScreenOpensWithItsTwoTabs() {
        MainActivity main = signIn("zhangsan");
        ObjectNode user = SignIn.userByName("zhangsan");
        ObjectNode site = SignIn.siteById(user.get("ownerSiteId").asLong());
        UserModel stored = PrefsStore.getInstance().getUserInfo();
        assertEquals(user.get("id").asLong(), (long) stored.id);
        assertEquals(site.get("code").asText(), stored.ownerSiteCode);
        assertEquals("zhangsan", PrefsStore.getInstance().getLoginInfo().userName);
        // (a request the test before left running may come first)
        idleUntil("the menu", () -> apiCalls().contains("menu/getMenuKyzgApp"));
        List<String> calls = apiCalls();
        // The first login call anchors the check: the four calls starting there must occur in
        // exactly this order.
        int login = calls.indexOf("user/loginForTransportBoss");
        assertEquals("[user/loginForTransportBoss, cantonInfoService/syncCantonInfoForTransportBoss, "
                + "siteService/getSiteForTransportBoss, menu/getMenuKyzgApp]", calls.subList(login, login + 4).toString());
        assertTrue(main.findViewById(R.id.tabOneLayout).isSelected());
        assertTrue(shown(main, FirstPageFragment.class));
        // Switching to the second tab must hide the first page's fragment while showing the mine
        // fragment.
        main.findViewById(R.id.tabTwoLayout).performClick();
        idleFor(200);
        assertTrue(main.findViewById(R.id.tabTwoLayout).isSelected());
        assertTrue(shown(main, MineFragment.class) && !shown(main, FirstPageFragment.class));
    }

    @Test
    public void siteInfoAndMenuPrivilegesAreKeptForTheScreens() {
        signIn("zhangsan");
        ObjectNode user = SignIn.userByName("zhangsan");
        ObjectNode site = SignIn.siteById(user.get("ownerSiteId").asLong());
        assertEquals(site.get("typeName").asText(), PrefsStore.getInstance().getUserInfo().ownerSiteType);
        // The privilege is detected as the quoted menu code anywhere in the user's menus JSON. The
        // next line requires it to be present, so the check against UserPrivilage cannot pass
        // vacuously.
        boolean quotes = user.get("menus").toString().contains("\"0402KHBJ01\"");
        assertTrue(quotes);
        assertEquals(quotes, UserPrivilage.getInstance().hasPrivilege(UserPrivilage.MenuPrivilege.customerPriceOffer));
    }

    @Test
    public void emptyFieldsGetTheScreensPromptsAndAnUnknownUserTheServersMessage() {
        LoginActivity login = openLoginScreen();
        typeAndLogin(login, "", "secret123");
        idleFor(300);
        // An empty username is rejected with a toast before the password is looked at.
        assertEquals("请输入用户名", ShadowToast.getTextOfLatestToast());
        typeAndLogin(login, "zhangsan", "");
        idleFor(300);
        assertEquals("请输入密码", ShadowToast.getTextOfLatestToast());
        typeAndLogin(login, "nobody", "secret123");
        TextView fail = view(login, R.id.tv_login_fail);
        idleUntil("the server's message", () -> fail.getText().length() > 0);
        assertEquals("用户名或密码错误", fail.getText().toString());
        // A rejected sign-in shows the server's message, relabels the login button, stores no user
        // and starts no activity.
        assertEquals("登录失败", ((TextView) view(login, R.id.bt_login)).getText().toString());
        assertNull(PrefsStore.getInstance().getUserInfo());
        assertNull(shadowOf(RuntimeEnvironment.getApplication()).peekNextStartedActivity());
    }

    @Test
    public void theFirstAddressSyncLoadsEveryCantonAndKeepsTheNewestVersion() {
        signIn("zhangsan");
        Map<Long, JsonNode> all = changesAfter(-1);
        long cantons = 0;
        for (JsonNode c : all.values()) {
            // Deleted cantons count toward nothing and must be absent from the table, while every
            // other canton must be stored with its namePath.
            boolean deleted = "DELETE".equals(c.get("operate").asText());
            cantons += deleted ? 0 : 1;
            assertEquals(deleted ? null : c.get("namePath").asText(), deleted ? stored(c) : stored(c).namePath);
        }
        // The table must hold exactly the cantons that were not deleted.
        assertEquals(cantons, AddressDao.countAddresses());
        assertEquals(newestVersion(), PrefsStore.getInstance().getAddressVersion());
    }

    @Test
    public void aLaterSyncAppliesTheInsertsUpdatesAndDeletesSinceTheKeptVersion() {
        // the app synced version 1 before
        List<AddressEntity> version1 = new ArrayList<>();
        // Seeds the table with the version-1 rows and the version marker, so that sign-in syncs
        // only later changes.
        for (JsonNode c : Data.list("cantons", "changes")) {
            if (c.get("version").asLong() == 1) {
                version1.add(JsonUtils.fromJson(c.toString(), CantonInfoModel.class).toAddressEntity());
            }
        }
        AddressDao.saveAddresses(version1);
        PrefsStore.getInstance().setAddressVersion(1);
        signIn("zhangsan");
        Map<Long, JsonNode> changes = changesAfter(1);
        List<String> operations = new ArrayList<>();
        for (JsonNode c : changes.values()) {
            operations.add(c.get("operate").asText());
            if ("DELETE".equals(c.get("operate").asText())) {
                assertNull(stored(c));
            } else {
                assertEquals(c.get("namePath").asText(), stored(c).namePath);
            }
        }
        // The fixture must contain all three kinds of operation for this test to mean anything.
        assertTrue(operations.containsAll(java.util.Arrays.asList("INSERT", "UPDATE", "DELETE")));
        long inserted = operations.stream().filter("INSERT"::equals).count();
        long deleted = operations.stream().filter("DELETE"::equals).count();
        // Updates leave the count unchanged. For example, 10 seeded rows, 3 inserts and 2 deletes
        // give 11.
        assertEquals(version1.size() + inserted - deleted, AddressDao.countAddresses());
        assertEquals(newestVersion(), PrefsStore.getInstance().getAddressVersion());
    }

    @Test
    public void aWeakPasswordStopsAtTheDialogThatLeadsToPasswordRecovery() {
        LoginActivity login = openLoginScreen();
        typeAndLogin(login, "lisi", "123456");
        // Waits until the latest dialog is showing with the weak-password message.
        idleUntil("the weak-password dialog", () -> {
            TextView message = latestDialog().findViewById(android.R.id.message);
            return message != null && latestDialog().isShowing()
                    && "您现在使用的密码强度太弱，需要修改密码".equals(message.getText().toString());
        });
        // The weak password stops the flow before the main screen starts.
        assertFalse(mainStarted());
        clickDialogButton("去修改");
        startedActivity(ForgetPasswordActivity.class);
        // Password recovery is the only screen started.
        assertNull(shadowOf(RuntimeEnvironment.getApplication()).peekNextStartedActivity());
    }

    @Test
    public void thePrivacyPolicyIsAskedUntilAgreedAndItsLinkOpensThePolicyPage() throws Exception {
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.CAMERA,
                Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE);
        // refused on the first start: the login screen closes, and the splash before it keeps no
        // history, so no screen is left
        Intent launcher = RuntimeEnvironment.getApplication().getPackageManager()
                .getLaunchIntentForPackage(RuntimeEnvironment.getApplication().getPackageName());
        SplashActivity splash = launch(SplashActivity.class, launcher);
        idleFor(1100);
        LoginActivity refused = startedActivity(LoginActivity.class);
        clickDialogButton("不同意");
        assertTrue(refused.isFinishing());
        // Checks the splash screen's manifest entry for FLAG_NO_HISTORY.
        assertTrue((splash.getPackageManager().getActivityInfo(splash.getComponentName(), 0).flags
                & ActivityInfo.FLAG_NO_HISTORY) != 0);

        // A fresh login screen asks about the policy again, because the earlier refusal stored
        // nothing.
        LoginActivity login = launch(LoginActivity.class, new Intent());
        idleFor(100);
        TextView message = latestDialog().findViewById(R.id.tv_message);
        Spanned text = (Spanned) message.getText();
        // The first clickable span must cover exactly the policy title, and clicking it opens the
        // policy page in a WebView.
        ClickableSpan[] links = text.getSpans(0, text.length(), ClickableSpan.class);
        assertEquals("《隐私政策》", text.subSequence(text.getSpanStart(links[0]), text.getSpanEnd(links[0])).toString());
        links[0].onClick(message);
        PrivacyPolicyActivity page = startedActivity(PrivacyPolicyActivity.class);
        assertEquals("https://app.example/webhtml/app-privacy-policy.htm",
                shadowOf((android.webkit.WebView) view(page, R.id.wv_privacy)).getLastLoadedUrl());
        clickDialogButton("同意");
        // Agreeing stores policy version 1 under "key_policy_ver", which reads as 0 before
        // anything is stored.
        assertEquals(1, DeviceIdProvider.getPreferences(login).getInt("key_policy_ver", 0));
        assertEquals("以后再说", ((TextView) latestDialog().findViewById(android.R.id.button2)).getText().toString());
    }

    @Test
    public void theEnvironmentPickerSwitchesTheServerTheAppCalls() {
        LoginActivity login = openLoginScreen();
        view(login, R.id.iv_login_env).performClick();
        ListView list = ((AlertDialog) latestDialog()).getListView();
        // The row is found by name in envNames, so the test does not depend on where DEV1 sits in
        // the list.
        int dev1 = ApiEnvironment.envNames().indexOf("DEV1");
        list.performItemClick(list.getAdapter().getView(dev1, null, list), dev1, dev1);
        idleFor(100);
        // The version label is prefixed with the chosen environment's name.
        assertEquals("DEV1 v2.0.4 (168)", ((TextView) view(login, R.id.tv_login_version)).getText().toString());
        assertEquals(dev1, ApiEnvironment.currentEnvIndex());
        typeAndLogin(login, "zhangsan", "secret123");
        idleUntil("the main screen", SignInTest::mainStarted);
        // After the switch, the login request goes to the DEV1 host.
        assertTrue(StubServer.HITS.contains("POST v5-dev1.logistics.example /ltlv5-boss/user/loginForTransportBoss"));
    }

    @Test
    public void signingOutFromThePersonalPageReturnsToLoginAndSigningInAgainWorks() {
        MainActivity main = signIn("zhangsan");
        main.findViewById(R.id.tabTwoLayout).performClick();
        idleFor(200);
        main.findViewById(R.id.personal).performClick();
        idleFor(100);
        PersonalActivity personal = startedActivity(PersonalActivity.class);
        view(personal, R.id.logout_button).performClick();
        idleFor(100);
        // Signing out clears the stored user before the login screen appears.
        assertNull(PrefsStore.getInstance().getUserInfo());
        LoginActivity login = startedActivity(LoginActivity.class);
        // Dismisses the same "以后再说" dialog button that appears after the policy is agreed.
        clickDialogButton("以后再说");
        typeAndLogin(login, "wangwu", "secret123");
        idleUntil("the main screen", SignInTest::mainStarted);
        startedActivity(MainActivity.class);
        assertEquals("wangwu", PrefsStore.getInstance().getUserInfo().userName);
        // The second user lacks the price-offer privilege, which shows that privileges follow the
        // new user rather than carrying over from the previous one.
        assertFalse(UserPrivilage.getInstance().hasPrivilege(UserPrivilage.MenuPrivilege.customerPriceOffer));
    }
}
