/*
 * Robolectric tests of the main screen's second tab. Each test signs a stub user in through
 * openMineTab, which waits first for the home tab's points panel and then for the mine tab's own
 * views. The test then reads the views, clicks entries and checks which activity or intent the app
 * started next. Expected values come from the stubserver data, such as SignIn.siteById and the
 * Data lists. A test that trims that data must do so before openMineTab, since the tab is filled
 * as the user signs in.
 */
package com.ixvoro.android.transportboss;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.content.pm.PackageInfo;
import android.net.Uri;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.fasterxml.jackson.databind.node.ObjectNode;
import com.ixvoro.android.transportboss.view.annualbill.AnnualBillActivity;
import com.ixvoro.android.transportboss.view.billtrace.BillTraceMainActivity;
import com.ixvoro.android.transportboss.view.cargoroute.CargoRouteListActivity;
import com.ixvoro.android.transportboss.view.customer.priceoffer.CustomerPriceOfferListActivity;
import com.ixvoro.android.transportboss.view.jf.JFPolicyListActivity;
import com.ixvoro.android.transportboss.view.main.MainActivity;
import com.ixvoro.android.transportboss.view.my.about.AboutAppActivity;
import com.ixvoro.android.transportboss.view.my.alarm.BalanceAlarmActivity;
import com.ixvoro.android.transportboss.view.my.balance.SiteBalanceActivity;
import com.ixvoro.android.transportboss.view.my.insure.measure.InsureMeasureActivity;
import com.ixvoro.android.transportboss.view.my.personal.PersonalActivity;
import com.ixvoro.android.transportboss.view.my.personal.SiteServiceAreaActivity;
import com.ixvoro.android.transportboss.view.my.update.AppUpdateActivity;
import com.ixvoro.android.transportboss.view.profitcalc.ProfitCalcActivity;
import com.ixvoro.android.transportboss.view.pushmessage.MessageCenterActivity;
import com.ixvoro.android.transportboss.view.sitemodal.SiteModalActivity;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;

import java.time.LocalDate;

import stubserver.Data;
import stubserver.SignIn;

/** The mine tab: site score, star rules, profile and service area, support ticket, about, entries. */
public class MineTest extends AppTestCase {

    /**
     * Signs in, lets the home tab's points panel load (the site's pop-up notices read before, so
     * none holds the tab's queue), and opens the mine tab, its queued tasks done.
     */
    static MainActivity openMineTab(String userName) {
        HomeTest.readAllPopUps();
        MainActivity main = signIn(userName);
        // The mine tab's points entry depends on the home tab having found the site in the points
        // policies, so the test waits for that panel to fill before switching tabs.
        idleUntil("the points panel", () -> ((ViewGroup) view(main, R.id.linearLayout_points)).getChildCount() > 0);
        view(main, R.id.tabTwoLayout).performClick();
        // findViewById returns null until the tab's layout is inflated, so the null check has to
        // come before the visibility check, and && keeps that order.
        idleUntil("the mine tab's queue", () -> main.findViewById(R.id.score) != null
                && main.findViewById(R.id.location_help).getVisibility() == View.VISIBLE);
        return main;
    }

    private static String text(android.app.Activity activity, int id) {
        // Reads a TextView's current text as a plain String, so it can be compared with
        // assertEquals.
        return ((TextView) view(activity, id)).getText().toString();
    }

    private static int drawableId(android.app.Activity activity, int id) {
        // The shadow records the resource id the drawable was loaded from, so a test can compare
        // it with an R.drawable constant instead of comparing pixels.
        return shadowOf(((ImageView) view(activity, id)).getDrawable()).getCreatedFromResId();
    }

    private static String nextTarget() {
        // getNextStartedActivity takes the intent off the recorder's queue, so each call returns
        // the next started activity in turn.
        Intent intent = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        // When nothing was started this yields null rather than throwing, so assertEquals fails
        // with the expected class name in its message.
        return intent == null ? null : intent.getComponent().getClassName();
    }

    @Test
    public void theHeaderShowsTheSiteScoreAndStars() {
        MainActivity main = openMineTab("zhangsan");
        ObjectNode site = SignIn.siteById(501);
        assertEquals(site.get("name").asText(), text(main, R.id.owner_site_name));
        assertEquals(site.get("code").asText(), text(main, R.id.owner_site_code));
        // stubdata/mine.json: joined 62 months ago -> 5 years -> the 4-6 years level
        assertEquals("精英网点", text(main, R.id.score));
        assertEquals("5年", text(main, R.id.network_number));
        // settled on the 5th: last month (send 512.5 in [400,600), sign 1260 top band) or the one before
        // (send 388 in [200,400), sign 940.5 in [800,1000))
        boolean lastMonth = LocalDate.now().getDayOfMonth() >= 5;
        assertEquals(lastMonth ? 3 : 2, ((LinearLayout) view(main, R.id.send_item_star_wrapper)).getChildCount());
        // Five children in either case, so the sign row's count does not depend on which month is
        // settled.
        assertEquals(5, ((LinearLayout) view(main, R.id.sign_in_item_star_wrapper)).getChildCount());
        // The badge is shown only when last month's sign figure reaches the top band, so its
        // visibility follows the same date switch as the send stars.
        assertEquals("top-band badge", lastMonth ? View.VISIBLE : View.GONE, view(main, R.id.sign_star_level).getVisibility());
        assertEquals(View.GONE, view(main, R.id.send_star_level).getVisibility());
        // the level's medal in the network sites' orange; no avatar in the user's data: the default one
        assertEquals(R.drawable.site_level_3_orange, drawableId(main, R.id.level));
        assertEquals(R.drawable.avatar_default, drawableId(main, R.id.iv_mine_avatar));
    }

    @Test
    public void theStarRulesOpenFromTheScoreRow() {
        MainActivity main = openMineTab("zhangsan");
        view(main, R.id.location_help).performClick();
        SiteModalActivity rules = startedActivity(SiteModalActivity.class);
        assertTrue(text(rules, R.id.open_star_rule).startsWith("根据网点入网年限评定网点级别"));
        LinearLayout levels = view(rules, R.id.site_score_listview);
        assertEquals(5, levels.getChildCount());
        // Child 2 is the third level in the rules list, the same label the header showed for this
        // site.
        assertEquals("精英网点", ((TextView) levels.getChildAt(2).findViewById(R.id.site_score_number)).getText().toString());
        LinearLayout bands = view(rules, R.id.weight_score_listview);
        assertEquals(7, bands.getChildCount());
        // The last of the seven bands is the open-ended top band.
        View top = bands.getChildAt(6);
        assertEquals("[1000,无限大))", ((TextView) top.findViewById(R.id.send_weigth_month)).getText().toString());
        assertEquals("five stars and the badge", 6, ((LinearLayout) top.findViewById(R.id.send_start_layout)).getChildCount());
        view(rules, R.id.back_close_layout).performClick();
        // The close button finishes the rules screen rather than starting another one.
        assertTrue(rules.isFinishing());
    }

    @Test
    public void theProfileShowsTheSiteAndItsServiceArea() {
        MainActivity main = openMineTab("zhangsan");
        view(main, R.id.personal).performClick();
        // Gives the click's work time to run before the started activity is read.
        idleFor(100);
        PersonalActivity personal = startedActivity(PersonalActivity.class);
        // The profile fields fill in only once the site's details arrive, so the test waits for
        // the name to be non-empty before comparing any field.
        idleUntil("the profile", () -> !text(personal, R.id.name_text).isEmpty());
        ObjectNode site = SignIn.siteById(501);
        assertEquals(site.get("name").asText(), text(personal, R.id.name_text));
        assertEquals(site.get("code").asText(), text(personal, R.id.code_text));
        assertEquals(site.get("parentSiteName").asText(), text(personal, R.id.parent_site_text));
        assertEquals(site.get("typeName").asText(), text(personal, R.id.type_text));
        assertEquals(site.get("principal").asText(), text(personal, R.id.principal_text));

        view(personal, R.id.service_area_layout).performClick();
        idleFor(100);
        SiteServiceAreaActivity area = startedActivity(SiteServiceAreaActivity.class);
        assertEquals(site.get("dispatchRange").asText(), text(area, R.id.service_area_text));
        assertEquals(site.get("notDispatchRange").asText(), text(area, R.id.not_service_area_text));
    }

    @Test
    public void aSupportTicketOpensTheHelpdeskForTheSite() {
        MainActivity main = openMineTab("zhangsan");
        // Each entry is a ViewGroup whose first child is its label.
        assertEquals("我的反馈", ((TextView) ((ViewGroup) view(main, R.id.support_ticket)).getChildAt(0)).getText().toString());
        view(main, R.id.support_ticket).performClick();
        // This entry opens an external ACTION_VIEW link rather than an app activity, so the raw
        // intent is read instead of nextTarget.
        Intent intent = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, intent.getAction());
        Uri uri = intent.getData();
        assertEquals("helpdesk.example", uri.getHost());
        assertEquals("V5_021001", uri.getQueryParameter("externalId"));
        // The name parameter joins the site's code and name with a dash.
        assertEquals("021001-上海浦东站", uri.getQueryParameter("name"));
        assertEquals("上海浦东站", uri.getQueryParameter("ticket_customField_185253"));
        assertEquals("/ticket/list/mine", uri.getFragment());
    }

    @Test
    public void aboutShowsTheVersionNameAndCode() throws Exception {
        MainActivity main = openMineTab("wangwu");
        view(main, R.id.about).performClick();
        idleFor(100);
        AboutAppActivity about = startedActivity(AboutAppActivity.class);
        // The expected string is built from the package manager's own record, so the test follows
        // whatever version the build declares.
        PackageInfo info = main.getPackageManager().getPackageInfo(main.getPackageName(), 0);
        assertEquals(info.versionName + "-" + info.versionCode, text(about, R.id.version_name_text));
    }

    @Test
    public void everyEntryShowsItsWordAndOpensItsScreen() {
        // the points entry shows: the home tab found the site in the points policies
        MainActivity main = openMineTab("zhangsan");
        // words, ids and targets are parallel arrays: index i of each describes one entry. An
        // added entry must go into all three at the same position.
        String[] words = {"站点余额", "余额预警", "快件查询", "货运线路", "客户报价", "消息中心", "利润计算器", "积分政策",
                "保价测算", "个人详情", "关于", "版本更新", "评星规则"};
        int[] ids = {R.id.site_balance, R.id.balance_alarm, R.id.bill_trace, R.id.cargo_route_manager,
                R.id.price_offer, R.id.msg_center, R.id.profit_calculator, R.id.jf_policy, R.id.insure_measure,
                R.id.personal, R.id.about, R.id.app_update, R.id.location_help};
        Class<?>[] targets = {SiteBalanceActivity.class, BalanceAlarmActivity.class, BillTraceMainActivity.class,
                CargoRouteListActivity.class, CustomerPriceOfferListActivity.class, MessageCenterActivity.class,
                ProfitCalcActivity.class, JFPolicyListActivity.class, InsureMeasureActivity.class,
                PersonalActivity.class, AboutAppActivity.class, AppUpdateActivity.class, SiteModalActivity.class};
        // Clears intents left over from sign-in, so the first nextTarget call sees only the first
        // entry's start.
        shadowOf(RuntimeEnvironment.getApplication()).clearNextStartedActivities();
        for (int i = 0; i < ids.length; i++) {
            View entry = view(main, ids[i]);
            // The failure message is the view's resource name, so a hidden entry is reported by
            // its id.
            assertTrue(entry.getResources().getResourceEntryName(ids[i]), entry.isShown());
            assertEquals(words[i], ((TextView) ((ViewGroup) entry).getChildAt(0)).getText().toString());
            entry.performClick();
            idleFor(100);
            // nextTarget consumes one intent per click, so each click must start exactly one
            // activity. A click that started two would shift every later comparison.
            assertEquals(targets[i].getName(), nextTarget());
        }
        // the annual bill icon shows once the site's bill has answered; its click opens the bill
        View annualBill = view(main, R.id.annual_bill);
        // This icon appears only after the site's bill request answers, so the test waits for it
        // instead of checking it inside the loop.
        idleUntil("the annual bill entry", () -> annualBill.getVisibility() == View.VISIBLE);
        annualBill.performClick();
        assertEquals(AnnualBillActivity.class.getName(), nextTarget());
    }

    @Test
    public void optionalEntriesFollowThePrivilegeAndThePointsPolicies() {
        // wangwu lacks the price-offer privilege; no site has points or has joined a points policy
        Data.list("points", "points").removeAll();
        Data.list("points", "joins").removeAll();
        MainActivity main = openMineTab("wangwu");
        assertEquals(View.GONE, view(main, R.id.price_offer).getVisibility());
        assertEquals(View.GONE, view(main, R.id.jf_policy).getVisibility());
        // The message centre stays visible, which shows the hidden entries are due to the data and
        // privilege rather than to an unloaded tab.
        assertEquals(View.VISIBLE, view(main, R.id.msg_center).getVisibility());
    }
}
