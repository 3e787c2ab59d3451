/*
 * Robolectric tests of MainActivity's home tab, run against stub server data in Data, Balance,
 * Completion and StubServer. Each test may first edit that stub data, then signs in as "zhangsan",
 * whose site is 501, and idles until the views fill. It then recomputes the expected figures from
 * the same stub data and compares them with the views, the dialogs shown and the activities
 * started. Helpers collect visible text from view trees, find the pager's current page and send
 * synthetic touch events through the window.
 */
package com.ixvoro.android.transportboss;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import com.fasterxml.jackson.databind.JsonNode;
import com.fasterxml.jackson.databind.node.ArrayNode;
import com.fasterxml.jackson.databind.node.ObjectNode;
import com.github.mikephil.charting.charts.BarChart;
import com.github.mikephil.charting.data.BarData;
import com.ixvoro.android.transportboss.config.model.AlertBalanceModel;
import com.ixvoro.android.transportboss.session.PrefsStore;
import com.ixvoro.android.transportboss.view.abnormaldata.AbNormalDataActivity;
import com.ixvoro.android.transportboss.view.courier.dispatchlist.DispatchListActivity;
import com.ixvoro.android.transportboss.view.customer.MyCustomerActivity;
import com.ixvoro.android.transportboss.view.financial.FinancialActivity;
import com.ixvoro.android.transportboss.view.first.sign.SignNumStateActivity;
import com.ixvoro.android.transportboss.view.jf.JFHistoryActivity;
import com.ixvoro.android.transportboss.view.jf.JFListActivity;
import com.ixvoro.android.transportboss.view.localconfirm.LocationConfirmActivity;
import com.ixvoro.android.transportboss.view.localconfirm.LocationDipActivity;
import com.ixvoro.android.transportboss.view.main.MainActivity;
import com.ixvoro.android.transportboss.view.my.balance.SiteBalanceActivity;
import com.ixvoro.android.transportboss.view.operation.OperationDataActivity;
import com.ixvoro.android.transportboss.view.profitcalc.ProfitCalcActivity;
import com.ixvoro.android.transportboss.view.profitcalc.RegisterMoneyDialogActivity;
import com.ixvoro.android.transportboss.view.pushmessage.MessageDetailEConfirmActivity;
import com.ixvoro.android.transportboss.view.pushmessage.MessageDetailWebViewerActivity;
import com.ixvoro.android.transportboss.view.quantitycompletion.QuantityCompletionActivity2;
import com.ixvoro.android.transportboss.view.widget.CircleProgressView;
import com.ixvoro.android.transportboss.view.widget.VerticalViewPager;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.lang.reflect.Field;
import java.time.LocalDate;
import java.time.YearMonth;
import java.time.format.DateTimeFormatter;
import java.util.ArrayList;
import java.util.List;

import stubserver.Balance;
import stubserver.Completion;
import stubserver.Data;
import stubserver.StubServer;

/** The home tab: the day's figures, discount, notices, address prompt, points panel, tiles. */
public class HomeTest extends AppTestCase {

    /**
     * The exact text of the store-address dialog; it is matched against a dialog's visible texts.
     */
    private static final String PROMPT = "为了保护您账户的安全性，建议您更新网点的门店地址";

    /**
     * The stub's home figures for one site, keyed by the id as a string; its "daily" array holds
     * one entry per day, where entry n is n days ago and entry 0 is today.
     */
    private static JsonNode figures(String siteId) {
        return Data.object("home", "sites").get(siteId);
    }

    /**
     * Ids are stored as strings, so the long is converted before the lookup.
     */
    private static ObjectNode notice(long id) {
        return Data.find(Data.list("notices", "notices"), "id", String.valueOf(id));
    }

    /** Marks the site's pop-up notices read on the server, so the home tab shows none. */
    static void readAllPopUps() {
        for (JsonNode n : Data.list("notices", "notices")) {
            ((ObjectNode) n).put("isRead", true);
        }
    }

    /**
     * The view must be a TextView, or the cast throws.
     */
    private static String text(Activity activity, int id) {
        return ((TextView) view(activity, id)).getText().toString();
    }

    /** Signs in and waits until the home tab shows the day's figures. */
    private static MainActivity signInAndLoad(String user) {
        MainActivity main = signIn(user);
        waitForFigures(main);
        return main;
    }

    /**
     * The null check comes first because the view may not exist before the layout is inflated; a
     * non-empty site name is taken as the sign that the figures have arrived.
     */
    private static void waitForFigures(Activity main) {
        idleUntil("the day's figures", () -> main.findViewById(R.id.textView_siteName) != null
                && text(main, R.id.textView_siteName).length() > 0);
    }

    /**
     * Building the BigDecimal from the double's string keeps the decimal value as written: 2.345
     * gives "2.35", while the raw binary double would round down to "2.34". toPlainString avoids
     * exponent notation.
     */
    private static String format(double value, int decimals) {
        return new java.math.BigDecimal(String.valueOf(value)).setScale(decimals, java.math.RoundingMode.HALF_UP).toPlainString();
    }

    /**
     * Walks the whole decor view, so titles, messages and button labels all count.
     */
    private static List<String> dialogTexts(Dialog dialog) {
        return texts(dialog.getWindow().getDecorView(), new ArrayList<>());
    }

    /** The texts shown in a view tree. */
    private static List<String> texts(View v, List<String> out) {
        // Only shown views count, so labels that are gone or hidden never match a text check.
        if (v instanceof TextView && v.isShown()) {
            out.add(((TextView) v).getText().toString());
        }
        // The instanceof test in the loop condition makes leaf views loop zero times, without a
        // separate branch.
        for (int i = 0; v instanceof ViewGroup && i < ((ViewGroup) v).getChildCount(); i++) {
            texts(((ViewGroup) v).getChildAt(i), out);
        }
        return out;
    }

    /** The pager's current page (the pager lays page n out at n widths). */
    private static View currentPage(VerticalViewPager pager) {
        // Child order need not follow page order, so pages are matched by offset: with width 1080
        // and item 2, the page at left 2160 is chosen. If none matches it returns null, and
        // currentBulletin would then fail.
        for (int i = 0; i < pager.getChildCount(); i++) {
            if (pager.getChildAt(i).getLeft() == pager.getCurrentItem() * pager.getWidth()) {
                return pager.getChildAt(i);
            }
        }
        return null;
    }

    private static String currentBulletin(VerticalViewPager pager) {
        return ((TextView) currentPage(pager).findViewById(R.id.textview_title)).getText().toString();
    }

    @Test
    public void theHomeTabShowsTheSitesFiguresOfTheDay() throws Exception {
        readAllPopUps();
        MainActivity main = signInAndLoad("zhangsan");
        idleFor(1500);
        JsonNode site = figures("501");
        JsonNode today = site.get("daily").get(0);
        assertEquals(Data.find(Data.list("sites", "sites"), "id", "501").get("name").asText(),
                text(main, R.id.textView_siteName));
        assertEquals("当前余额(元)\n" + format(Balance.account(501).get("money").asDouble(), 2), text(main, R.id.textView_balance));
        assertEquals(today.get("arrival").asText(), text(main, R.id.textView_arrivalNum));
        assertEquals("签收件量\n" + today.get("sign").asText(), text(main, R.id.textView_sign));
        CircleProgressView progress = view(main, R.id.circleProgressView_sign);
        // The percentage label is a private field of the widget, so reflection reads it.
        Field progressText = CircleProgressView.class.getDeclaredField("progressText");
        progressText.setAccessible(true);
        // Integer division truncates: 37 signed of 40 arrived gives 3700 / 40 = 92.
        assertEquals(String.valueOf(today.get("sign").asInt() * 100 / today.get("arrival").asInt()), progressText.get(progress));
        // The month's volume target in tonnes, and how much of it was done up to yesterday.
        double target = site.get("monthTargetWeight").asDouble();
        LocalDate yesterday = LocalDate.now().minusDays(1);
        double done = 0;
        // On the 5th, yesterday is the 4th, so daily[1] to daily[4] are summed: this month's days
        // before today.
        for (int ago = 1; ago <= yesterday.getDayOfMonth(); ago++) {
            done += site.get("daily").get(ago).get("weight").asDouble();
        }
        // A target of 1234567 becomes "1234.567".
        assertEquals(format(target / 1000, 3), text(main, R.id.textView_revenueIndex));
        // The rate is rounded to hundredths before formatting: 12345 done of 100000 gives 12.345,
        // then round(1234.5) = 1235, then "12.35%".
        assertEquals(format(Math.round(done * 100 / target * 100) / 100.0, 2) + "%", text(main, R.id.textView_completionRate));
        // The week's weights (t) as bars, labelled with their days.
        BarChart chart = view(main, R.id.barChart_revenue);
        BarData data = chart.getData();
        // Bars run oldest first: entry i is 6 - i days ago, so entry 0 is six days back and entry
        // 6 is today.
        assertEquals(7, data.getDataSets().get(0).getEntryCount());
        for (int i = 0; i < 7; i++) {
            double weight = site.get("daily").get(6 - i).get("weight").asDouble() / 1000;
            // The tolerance absorbs the chart's float Y against the double computed here, to about
            // the third decimal.
            assertEquals(weight, data.getDataSets().get(0).getEntryForIndex(i).getY(), 0.0006);
            assertEquals(LocalDate.now().minusDays(6 - i).format(DateTimeFormatter.ofPattern("MM/dd")),
                    chart.getXAxis().getFormattedLabel(i));
        }
        // The store's registered location, and no prompt to set one.
        assertEquals(Data.object("sitelocations", "locations").get("501").get("label").asText(),
                text(main, R.id.textView_siteLocation));
        // Every dialog shown so far is checked, not only the latest one.
        for (Dialog d : ShadowDialog.getShownDialogs()) {
            assertFalse(dialogTexts(d).contains(PROMPT));
        }
    }

    @Test
    public void theHomeTabShowsTheMonthsPolicyDiscount() {
        readAllPopUps();
        MainActivity main = signInAndLoad("zhangsan");
        // The month's completions for site 501 are totalled by the stub's own rule, then rounded
        // to cents like the view.
        double sum = Completion.totalDiscount(Completion.completions(501, YearMonth.now()));
        assertEquals(View.VISIBLE, view(main, R.id.linearLayout_profit).getVisibility());
        assertEquals(format(Math.round(sum * 100) / 100.0, 2), text(main, R.id.textView_profit));
    }

    @Test
    public void aContractAreaSiteKeepsTheCompletionAndDiscountSectionsHidden() {
        readAllPopUps();
        // The type is changed before sign-in so that the site data the tab loads already carries
        // it.
        Data.find(Data.list("sites", "sites"), "id", "501").put("typeName", "承包区");
        MainActivity main = signInAndLoad("zhangsan");
        assertEquals(View.GONE, view(main, R.id.linearLayout_completion).getVisibility());
        assertEquals(View.GONE, view(main, R.id.linearLayout_profit).getVisibility());
    }

    @Test
    public void bulletinsRollAndAPopUpNoticeOpensItsDetail() {
        // Pop-ups are left unread here, so notice 7001 appears as a dialog.
        MainActivity main = signIn("zhangsan");
        idleUntil("the pop-up notice", () -> ShadowDialog.getLatestDialog() != null
                && ShadowDialog.getLatestDialog().isShowing());
        // The site's rolling bulletins, newest first.
        List<String> titles = new ArrayList<>();
        // Each entry is "publishDate|title" so that the reverse sort orders by date first; equal
        // dates then fall back to reverse title order.
        for (JsonNode n : Data.list("notices", "notices")) {
            if (n.get("siteId").asLong() == 501 && n.get("roll").asBoolean()) {
                titles.add(n.get("publishDate").asText() + "|" + n.get("title").asText());
            }
        }
        titles.sort(java.util.Collections.reverseOrder());
        VerticalViewPager pager = view(main, R.id.verticalViewPager_bulletins);
        assertEquals(titles.size(), pager.getAdapter().getCount());
        // This runs size + 1 times, so the last step checks the wrap from the final bulletin back
        // to 0; each 3000 ms idle should advance by exactly one.
        for (int step = 0; step <= titles.size(); step++) {
            int current = pager.getCurrentItem();
            // A limit of 2 keeps any "|" inside a title.
            assertEquals(titles.get(current).split("\\|", 2)[1], currentBulletin(pager));
            idleFor(3000);
            assertEquals((current + 1) % titles.size(), pager.getCurrentItem());
        }
        // A tap on the bulletin opens it.
        currentPage(pager).performClick();
        // The tapped notice is found by the title now showing, which relies on titles being
        // unique.
        ObjectNode tapped = Data.find(Data.list("notices", "notices"), "title", currentBulletin(pager));
        // getNextStartedActivity removes the intent from the queue, so later startedActivity calls
        // see only later starts.
        Intent open = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        assertEquals(tapped.get("id").asLong(), open.getLongExtra("MessageId", 0));
        // Notices whose bulletinFirst is E_MAIL open the e-confirm screen; all others open the web
        // viewer.
        assertEquals("E_MAIL".equals(tapped.get("bulletinFirst").asText()) ? MessageDetailEConfirmActivity.class.getName()
                : MessageDetailWebViewerActivity.class.getName(), open.getComponent().getClassName());
        // The unread pop-up notice; its confirm opens the notice's detail.
        Dialog popUp = ShadowDialog.getLatestDialog();
        assertTrue(dialogTexts(popUp).contains(notice(7001).get("title").asText()));
        clickDialogButton("确定");
        assertFalse(popUp.isShowing());
        MessageDetailWebViewerActivity detail = startedActivity(MessageDetailWebViewerActivity.class);
        assertEquals(7001L, detail.getIntent().getLongExtra("MessageId", 0));
    }

    @Test
    public void aConfirmedPopUpNoticeIsNotShownAgain() {
        MainActivity main = signIn("zhangsan");
        idleUntil("the pop-up notice", () -> ShadowDialog.getLatestDialog() != null
                && ShadowDialog.getLatestDialog().isShowing());
        clickDialogButton("确定");
        MessageDetailWebViewerActivity detail = startedActivity(MessageDetailWebViewerActivity.class);
        WebView web = view(detail, R.id.wv);
        // The viewer must load the notice's h5url before the page can be reported finished.
        idleUntil("the notice's page", () -> notice(7001).get("h5url").asText().equals(shadowOf(web).getLastLoadedUrl()));
        // The page finishes loading (Robolectric's WebView loads nothing by itself).
        shadowOf(web).getWebViewClient().onPageFinished(web, shadowOf(web).getLastLoadedUrl());
        // The notice counts as read only once the server's record has isRead set, so the test
        // polls the stub data.
        idleUntil("the notice marked read", () -> notice(7001).path("isRead").asBoolean());
        // Back on the home tab the pop-up queue goes on, and the points panel loads.
        shadowOf(main).receiveResult(new Intent(main, MessageDetailWebViewerActivity.class), Activity.RESULT_OK, null);
        LinearLayout points = view(main, R.id.linearLayout_points);
        idleUntil("the points panel", () -> points.getChildCount() > 0);
        // The next start shows no pop-up.
        int dialogs = ShadowDialog.getShownDialogs().size();
        // Clearing the log leaves only the second launch's requests.
        StubServer.HITS.clear();
        MainActivity again = launch(MainActivity.class, new Intent());
        waitForFigures(again);
        idleUntil("the points panel", () -> ((LinearLayout) view(again, R.id.linearLayout_points)).getChildCount() > 0);
        // The pop-up endpoint is still queried, yet no new dialog appears, so the read flag is
        // what suppresses it.
        assertTrue(StubServer.HITS.toString().contains("bossAppNotice/searchNoticePopUp"));
        assertEquals(dialogs, ShadowDialog.getShownDialogs().size());
    }

    @Test
    public void withoutAStoreLocationThePromptLeadsToTheLocationScreen() {
        readAllPopUps();
        // remove returns the stored entry, which is put back once the location screen answers.
        JsonNode stored = Data.object("sitelocations", "locations").remove("501");
        MainActivity main = signIn("zhangsan");
        idleUntil("the address prompt", () -> ShadowDialog.getLatestDialog() != null
                && dialogTexts(ShadowDialog.getLatestDialog()).contains(PROMPT));
        clickDialogButton("去更新");
        startedActivity(LocationDipActivity.class);
        // The location screen saves a location and answers OK: the tab looks it up again and shows it.
        Data.object("sitelocations", "locations").set("501", stored);
        shadowOf(main).receiveResult(new Intent(main, LocationDipActivity.class), Activity.RESULT_OK, null);
        idleUntil("the stored location", () -> stored.get("label").asText().equals(text(main, R.id.textView_siteLocation)));
        // One lookup at start and one after the OK result.
        assertEquals(2, StubServer.HITS.stream().filter(h -> h.endsWith("sitelocation/find")).count());
    }

    @Test
    public void thePointsPanelShowsTheMonthsPointsAndOpensJoinAndHistory() {
        readAllPopUps();
        MainActivity main = signInAndLoad("zhangsan");
        LinearLayout panel = view(main, R.id.linearLayout_points);
        idleUntil("the points panel", () -> panel.getChildCount() > 0);
        double points = 0;
        for (JsonNode p : Data.list("points", "points")) {
            // Points count only when their date falls in this calendar month: on the 3rd, daysAgo
            // 2 counts and daysAgo 3 falls in last month.
            if (p.get("siteId").asLong() == 501
                    && YearMonth.from(LocalDate.now().minusDays(p.get("daysAgo").asLong())).equals(YearMonth.now())) {
                points += p.get("point").asDouble();
            }
        }
        // The first argument is the failure message, listing the panel's texts.
        assertTrue(texts(panel, new ArrayList<>()).toString(), texts(panel, new ArrayList<>()).contains("当月总积分：" + format(Math.round(points * 100) / 100.0, 2)));
        clickButton(panel, "立即参与");
        startedActivity(JFListActivity.class);
        clickButton(panel, "收益历史");
        startedActivity(JFHistoryActivity.class);
    }

    @Test
    public void withNoPolicyLeftToJoinConfirmOnTheJoinPageDoesNothing() {
        readAllPopUps();
        // Site 501's offer for next month is gone, so none is open to join.
        ArrayNode offers = Data.list("policies", "pointOffers");
        // Walking backwards keeps the indices still to visit from shifting when an element is
        // removed.
        for (int i = offers.size() - 1; i >= 0; i--) {
            if (offers.get(i).get("siteId").asLong() == 501 && offers.get(i).get("policyId").asLong() == 33) {
                offers.remove(i);
            }
        }
        MainActivity main = signInAndLoad("zhangsan");
        LinearLayout panel = view(main, R.id.linearLayout_points);
        idleUntil("the points panel", () -> panel.getChildCount() > 0);
        clickButton(panel, "立即参与");
        JFListActivity join = startedActivity(JFListActivity.class);
        // String.valueOf turns a missing toast into "null" instead of throwing while polling.
        idleUntil("the answer", () -> "没有可用的政策".equals(String.valueOf(ShadowToast.getTextOfLatestToast())));
        view(join, R.id.confirm_button_activity8).performClick();
        // With no policy to join, confirm leaves the join screen open.
        assertFalse(join.isFinishing());
    }

    private static void clickButton(View root, String label) {
        ArrayList<View> found = new ArrayList<>();
        // FIND_VIEWS_WITH_TEXT matches any view whose text contains the label, ignoring case; the
        // first match is clicked and must be a Button.
        root.findViewsWithText(found, label, View.FIND_VIEWS_WITH_TEXT);
        assertFalse("no button " + label, found.isEmpty());
        ((Button) found.get(0)).performClick();
    }

    @Test
    public void theLowBalanceDialogShowsOnlyWithTheAlertOnAndTheBalanceAtOrUnderTheLevel() {
        readAllPopUps();
        // The balance is set exactly to the site's alertMoney1 level, the boundary where the
        // dialog must still show.
        double level = Data.find(Data.list("sites", "sites"), "id", "501").get("alertMoney1").asDouble();
        ObjectNode account = Balance.account(501);
        account.put("money", level);
        MainActivity main = signInAndLoad("zhangsan");
        Dialog alert = ShadowDialog.getLatestDialog();
        assertNotNull(alert);
        assertTrue(dialogTexts(alert).contains("您的站点账户余额已经不足" + format(level, 2) + ",请您及时充值。"));
        clickDialogButton("确定");
        // Later launches are compared against this count, so any new dialog fails the test.
        int dialogs = ShadowDialog.getShownDialogs().size();
        // The alert switched off: no dialog.
        AlertBalanceModel off = new AlertBalanceModel();
        off.ownerSiteId = 501L;
        off.isOpen = false;
        PrefsStore.getInstance().setBalanceAlert(off);
        waitForFigures(launch(MainActivity.class, new Intent()));
        assertEquals(dialogs, ShadowDialog.getShownDialogs().size());
        // On again, with the balance a cent over the level: no dialog.
        off.isOpen = true;
        PrefsStore.getInstance().setBalanceAlert(off);
        // One cent over the level must not trigger the dialog.
        account.put("money", level + 0.01);
        waitForFigures(launch(MainActivity.class, new Intent()));
        assertEquals(dialogs, ShadowDialog.getShownDialogs().size());
    }

    @Test
    public void eachTileOpensItsScreen() {
        readAllPopUps();
        MainActivity main = signInAndLoad("zhangsan");
        // Each row pairs a clickable view id with the activity it must start.
        Object[][] tiles = {
                {R.id.linearLayout_myCustomers, MyCustomerActivity.class},
                {R.id.linearLayout_dispatchList, DispatchListActivity.class},
                {R.id.linearLayout_optionData, OperationDataActivity.class},
                {R.id.linearLayout_financial, FinancialActivity.class},
                {R.id.linearLayout_abNormalData, AbNormalDataActivity.class},
                {R.id.button_siteBalance, SiteBalanceActivity.class},
                {R.id.textView_sign, SignNumStateActivity.class},
                {R.id.linearLayout_completion, QuantityCompletionActivity2.class},
                {R.id.linearLayout_profit, QuantityCompletionActivity2.class},
                {R.id.button_profitCalc, ProfitCalcActivity.class},
                {R.id.textView_siteLocation, LocationConfirmActivity.class},
                {R.id.imageView_leaflet, LocationConfirmActivity.class},
        };
        for (Object[] tile : tiles) {
            // performClick returns true only when a click listener is set, so a tile without a
            // handler fails here.
            assertTrue(view(main, (Integer) tile[0]).performClick());
            // Lets the click's queued work run before the started intent is read.
            idleFor(100);
            @SuppressWarnings("unchecked")
            Activity screen = startedActivity((Class<? extends Activity>) tile[1]);
            if (tile[1] == QuantityCompletionActivity2.class) {
                // The completion tile opens tab 0 and the profit tile tab 1; the default of -1
                // exposes a missing extra.
                assertEquals((Integer) tile[0] == R.id.linearLayout_completion ? 0 : 1,
                        screen.getIntent().getIntExtra("tab_position", -1));
            } else if (tile[1] == ProfitCalcActivity.class) {
                assertTrue(screen.getIntent().getBooleanExtra("intent_key_auto_pop_register", false));
                // which opens the register screen by itself
                idleUntil("the register screen", () -> shadowOf(RuntimeEnvironment.getApplication()).peekNextStartedActivity() != null);
                startedActivity(RegisterMoneyDialogActivity.class);
            } else if (tile[1] == LocationConfirmActivity.class) {
                // The extra carries the site location as JSON text, which must name site 501.
                assertTrue(screen.getIntent().getStringExtra("site_loation_key").contains("\"siteId\":501"));
            }
        }
    }

    /** One event of a finger on the window, at (x, y), time ms into the gesture. */
    private static void touch(View window, int action, int x, int y, long time) {
        // The arguments are down time 0, event time, action, x, y and meta state 0, so the events
        // share one gesture; recycle returns each event to the pool.
        MotionEvent event = MotionEvent.obtain(0, time, action, x, y, 0);
        window.dispatchTouchEvent(event);
        event.recycle();
    }

    @Test
    public void aPullUpAtTheBottomLeavesTheTilesWorking() {
        readAllPopUps();
        MainActivity main = signInAndLoad("zhangsan");
        // The ScrollView is the layout's second child; any other view there fails the cast.
        ScrollView scroll = (ScrollView) ((ViewGroup) view(main, R.id.pullToRefreshLayout)).getChildAt(1);
        View window = main.getWindow().getDecorView();
        // at the bottom of the tab the finger goes slowly up a long way and lets go
        scroll.scrollTo(0, scroll.getChildAt(0).getHeight());
        int[] at = new int[2];
        scroll.getLocationInWindow(at);
        int x = at[0] + 100;
        // The finger starts 100 px in from the scroll view's left edge, halfway down it.
        int y = at[1] + scroll.getHeight() / 2;
        touch(window, MotionEvent.ACTION_DOWN, x, y, 0);
        // Ten moves of 100 px, 200 ms apart: 1000 px up over 2000 ms, released at 2200 ms.
        for (int step = 1; step <= 10; step++) {
            touch(window, MotionEvent.ACTION_MOVE, x, y - step * 100, step * 200);
        }
        touch(window, MotionEvent.ACTION_UP, x, y - 1000, 2200);
        idleFor(500);
        // back up at a tile, a tap on it opens its screen
        View tile = view(main, R.id.linearLayout_myCustomers);
        // The tile's position in the window is read only after scrolling, so the tap lands inside
        // it.
        scroll.scrollTo(0, tile.getTop());
        tile.getLocationInWindow(at);
        // The tap comes 10 px inside the tile's corner, timed after the pull gesture.
        touch(window, MotionEvent.ACTION_DOWN, at[0] + 10, at[1] + 10, 3000);
        touch(window, MotionEvent.ACTION_UP, at[0] + 10, at[1] + 10, 3100);
        idleFor(100);
        startedActivity(MyCustomerActivity.class);
    }
}
