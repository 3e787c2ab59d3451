/*
 * Checks the points policy screens against the data the test server answers from: points,
 * policies, joins and site 501's daily quantities. Static helpers recompute what each screen
 * should show, namely month points, tier rewards and daily averages in tonnes, and the tests
 * compare these with row texts gathered into pipe-joined strings. openList signs in through the
 * mine tab and builds the list through an ActivityController, so a test can pause and resume it to
 * force a reload after joining or cancelling. Expected values are worked out from LocalDate.now(),
 * and the data's daysAgo and monthOffset fields tie each record to the day the tests run.
 */
package com.ixvoro.android.transportboss;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager.widget.ViewPager;

import com.fasterxml.jackson.databind.JsonNode;
import com.ixvoro.android.transportboss.util.FormatUtils;
import com.ixvoro.android.transportboss.view.jf.JFHistoryActivity;
import com.ixvoro.android.transportboss.view.jf.JFListActivity;
import com.ixvoro.android.transportboss.view.jf.JFPolicyListActivity;
import com.ixvoro.android.transportboss.view.main.MainActivity;
import com.ixvoro.android.transportboss.view.widget.RadioGroupEx;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowToast;

import java.time.LocalDate;
import java.time.YearMonth;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import stubserver.Data;

/** Points (JF) policies: the list, joining or cancelling a month's tier, the history. */
@Config(qualifiers = "w411dp-h891dp")
public class PointsTest extends AppTestCase {

    /**
     * Fails with a NullPointerException when the id is not under root, and with a
     * ClassCastException when the view is not a TextView.
     */
    static String text(View root, int id) {
        return ((TextView) root.findViewById(id)).getText().toString();
    }

    /** Site 501's offer of the points policy at monthOffset (policies.json, points.json). */
    static JsonNode offer(int monthOffset) {
        // First finds the points policy at monthOffset (0 is this month, 1 next month, -1 last
        // month, going by the callers), then that policy's offer for site 501. Returns null when
        // either is absent.
        for (JsonNode p : Data.list("points", "policies")) {
            if (p.get("monthOffset").asInt() == monthOffset) {
                for (JsonNode o : Data.list("policies", "pointOffers")) {
                    if (o.get("siteId").asLong() == 501 && o.get("policyId").asLong() == p.get("policyId").asLong()) {
                        return o;
                    }
                }
            }
        }
        return null;
    }

    static JsonNode tier(JsonNode offer, long policyItemId) {
        // Tiers are grouped under the policy id written as text. Returns the tier whose
        // policyItemId matches, or null.
        for (JsonNode t : Data.object("policies", "pointTiers").get(offer.get("policyId").asText())) {
            if (t.get("policyItemId").asLong() == policyItemId) {
                return t;
            }
        }
        return null;
    }

    static JsonNode joinOf(JsonNode offer) {
        // The join record sharing the offer's canJoinId. It is null while the month is not joined,
        // for example after a cancel.
        return Data.find(Data.list("points", "joins"), "canJoinId", offer.get("canJoinId").asText());
    }

    /** The points site 501 earned in a month (on one day of it when day is given). */
    static double points(YearMonth month, LocalDate day) {
        // Each record's day is today minus its daysAgo. With day null, every day of the month
        // counts. For example, a record with daysAgo 1 falls on yesterday, so points(now,
        // yesterday) sums only yesterday's records, which is the figure the list shows as not yet
        // settled.
        double sum = 0;
        for (JsonNode p : Data.list("points", "points")) {
            LocalDate d = LocalDate.now().minusDays(p.get("daysAgo").asLong());
            if (p.get("siteId").asLong() == 501 && YearMonth.from(d).equals(month) && (day == null || day.equals(d))) {
                sum += p.get("point").asDouble();
            }
        }
        return sum;
    }

    static double reward(JsonNode flow, YearMonth month) {
        // A flow's reward for a whole month is the daily target in tonnes times the days in the
        // month times the reward per tonne. For example, 2 t × 30 days × 5 = 300.
        return flow.get("targetWeight").asDouble() * month.lengthOfMonth() * flow.get("rewardPerTon").asDouble();
    }

    /** Site 501's daily average (tonnes) of a quantity in a month, up to yesterday. */
    static double dailyTons(YearMonth month, int which) {
        // Counts to the month's end once it has passed. For the running month it counts only up to
        // yesterday.
        LocalDate last = month.atEndOfMonth().isBefore(LocalDate.now()) ? month.atEndOfMonth() : LocalDate.now().minusDays(1);
        double kg = 0;
        for (LocalDate d = month.atDay(1); !d.isAfter(last); d = d.plusDays(1)) {
            // daily is indexed by days before today (index 0 is today), so day d sits at today's
            // epoch day minus d's. `which` picks the quantity column inside that day's entry.
            kg += Data.object("policies", "sites").get("501").get("daily").get((int) (LocalDate.now().toEpochDay() - d.toEpochDay())).get(which).asDouble();
        }
        // Divides by the last day's day-of-month, which is the number of days counted from the
        // 1st. The daily kilograms are rounded to whole kilograms and then turned into tonnes. For
        // example, 45 000 kg over 15 days gives 3000 kg, which is 3.0 t. A month whose first day
        // is after `last` (next month, or this month on its 1st) gives 0.
        return last.isBefore(month.atDay(1)) ? 0 : Math.round(kg / last.getDayOfMonth() / 1000 * 1000) / 1000.0;
    }

    static List<String> rows(ViewGroup list) {
        List<String> out = new ArrayList<>();
        // One string per row: months, join state, money, and the button text or "-" when the
        // button is hidden. Comparing whole lists checks the order and the row count at once.
        for (int i = 0; i < list.getChildCount(); i++) {
            View row = list.getChildAt(i);
            View button = row.findViewById(R.id.jf_button);
            out.add(text(row, R.id.jf_months) + "|" + text(row, R.id.join_state) + "|" + text(row, R.id.money) + "|"
                    + (button.getVisibility() == View.VISIBLE ? text(row, R.id.jf_button) : "-"));
        }
        return out;
    }

    static String monthTitle(YearMonth month) {
        return month.getYear() + "年" + month.getMonthValue() + "月积分活动";
    }

    /** Signs in and opens the policy list from the mine tab's entry, its rows shown. */
    static ActivityController<JFPolicyListActivity> openList() {
        MainActivity main = MineTest.openMineTab("zhangsan");
        // Clears the starts queued during sign-in, so the next started Intent is the one the entry
        // opens.
        shadowOf(RuntimeEnvironment.getApplication()).clearNextStartedActivities();
        view(main, R.id.jf_policy).performClick();
        Intent entry = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        assertEquals(JFPolicyListActivity.class.getName(), entry.getComponent().getClassName());
        // Built from the entry's own Intent through a controller, which is returned so tests can
        // pause and resume the list.
        ActivityController<JFPolicyListActivity> c = Robolectric.buildActivity(JFPolicyListActivity.class, entry).setup();
        ViewGroup list = view(c.get(), R.id.policy_list);
        // Three rows are expected: next month's, this month's and last month's policy.
        idleUntil("the policies", () -> list.getChildCount() == 3);
        return c;
    }

    @Test
    public void theListShowsThisMonthsPointsAndEachMonthsPolicy() {
        JFPolicyListActivity a = openList().get();
        YearMonth now = YearMonth.now();
        assertEquals(View.VISIBLE, view(a, R.id.active_layout).getVisibility());
        assertEquals(View.GONE, view(a, R.id.join_hint_layout).getVisibility());
        assertEquals(now.getMonthValue() + "月活动累计积分", text(a.getWindow().getDecorView(), R.id.month_total_point_text));
        // This month's points so far, then yesterday's alone for the unsettled figure, each with
        // two decimals.
        assertEquals(String.format("%.2f", points(now, null)), text(a.getWindow().getDecorView(), R.id.day_point_text));
        assertEquals(String.format("%.2f", points(now, LocalDate.now().minusDays(1))),
                text(a.getWindow().getDecorView(), R.id.unsettle_point_text));
        // The remaining days include today, so on the month's last day this is 1.
        long left = java.time.temporal.ChronoUnit.DAYS.between(LocalDate.now(), now.atEndOfMonth()) + 1;
        assertEquals("距离活动结束还剩" + left + "天", text(a.getWindow().getDecorView(), R.id.month_duration_text));
        // this month's flows: the joined tier's, against the month's daily averages so far
        JsonNode joined = tier(offer(0), joinOf(offer(0)).get("policyItemId").asLong());
        ViewGroup flows = view(a, R.id.flow_list);
        // One flow row for each flow of this month's joined tier, found through the join record's
        // policyItemId.
        assertEquals(joined.get("flows").size(), flows.getChildCount());
        JsonNode flow = joined.get("flows").get(0);
        assertEquals(flow.get("flowName").asText(), text(flows.getChildAt(0), R.id.progress_hint_text));
        // The current amount is the month's daily average so far, shown in whole tonnes.
        assertEquals(String.format("当前量:%.0f吨", dailyTons(now, flow.get("quantity").asInt())),
                text(flows.getChildAt(0), R.id.weight_text));

        // next month's may be joined (up to its best tier's reward), this month's runs, last month's ended
        double best = 0;
        // Next month is not joined yet, so its row shows the highest full-month reward any tier
        // offers. Each tier's reward is the sum over its flows.
        for (JsonNode t : Data.object("policies", "pointTiers").get(offer(1).get("policyId").asText())) {
            double sum = 0;
            for (JsonNode f : t.get("flows")) {
                sum += reward(f, now.plusMonths(1));
            }
            best = Math.max(best, sum);
        }
        double running = 0;
        // The running month shows the joined tier's full-month reward whether or not the targets
        // are being met.
        for (JsonNode f : joined.get("flows")) {
            running += reward(f, now);
        }
        double earned = 0;
        for (JsonNode f : tier(offer(-1), joinOf(offer(-1)).get("policyItemId").asLong()).get("flows")) {
            // The ended month counts only those flows whose daily average reached the target.
            earned += dailyTons(now.minusMonths(1), f.get("quantity").asInt()) >= f.get("targetWeight").asDouble() ? reward(f, now.minusMonths(1)) : 0;
        }
        // Rows run from next month down to last month. The ended month has no button.
        assertEquals(Arrays.asList(
                monthTitle(now.plusMonths(1)) + "|待参与|￥" + FormatUtils.formatDecimal(best, 2) + "|立即参与",
                monthTitle(now) + "|参与中|￥" + FormatUtils.formatDecimal(running, 2) + "|查看详情",
                monthTitle(now.minusMonths(1)) + "|已结束|￥" + FormatUtils.formatDecimal(earned, 2) + "|-"),
                rows(view(a, R.id.policy_list)));
    }

    /** Clicks the list's first row's button and returns the tier page it opens, loaded. */
    static JFListActivity openFirstRow(JFPolicyListActivity list, int pages) {
        ((ViewGroup) view(list, R.id.policy_list)).getChildAt(0).findViewById(R.id.jf_button).performClick();
        JFListActivity tiers = startedActivity(JFListActivity.class);
        ViewPager pager = view(tiers, R.id.pager_activity8);
        // pages is the number of tiers the pager must end up with. Waiting on the adapter's count
        // ensures the tier data has arrived.
        idleUntil("the tiers", () -> pager.getAdapter() != null && pager.getAdapter().getCount() == pages);
        return tiers;
    }

    static String dialogMessage() {
        // Message of the AlertDialog currently shown.
        return shadowOf(shownDialog(AlertDialog.class)).getMessage().toString();
    }

    @Test
    public void joiningATierShowsItJoinedAndCancellingItReturnsToTheFirstState() {
        ActivityController<JFPolicyListActivity> c = openList();
        ViewGroup list = view(c.get(), R.id.policy_list);
        // Joins and rows are saved as strings so the cancel at the end can be checked to restore
        // both exactly.
        String joinsBefore = Data.list("points", "joins").toString();
        List<String> rowsBefore = rows(list);
        JsonNode next = offer(1);
        YearMonth month = YearMonth.now().plusMonths(1);
        JsonNode tiers = Data.object("policies", "pointTiers").get(next.get("policyId").asText());

        JFListActivity join = openFirstRow(c.get(), tiers.size());
        assertEquals(String.format("%d月份活动(%.0f-%.0f公斤)", month.getMonthValue(), next.get("weightMin").asDouble(),
                next.get("weightMax").asDouble()), text(join.getWindow().getDecorView(), R.id.month_activity8));
        RadioGroupEx indicator = view(join, R.id.tier_indicator);
        assertEquals(tiers.size(), indicator.getChildCount());
        ViewPager pager = view(join, R.id.pager_activity8);
        // Moves the pager to the second tier.
        pager.setCurrentItem(1);
        idleFor(100);
        // The indicator's radio buttons take their page index as id, so page 1 checks id 1.
        assertEquals(1, indicator.getCheckedRadioButtonId());
        view(join, R.id.confirm_button_activity8).performClick();
        assertEquals("确定参与" + month.getMonthValue() + "月积分政策吗？", dialogMessage());
        clickDialogButton("确定参与");
        // The tier page closes once the join request succeeds. The join record must then hold tier
        // 1's item.
        idleUntil("the join", join::isFinishing);
        JsonNode joined = joinOf(next);
        assertNotNull(joined);
        assertEquals(tiers.get(1).get("policyItemId").asLong(), joined.get("policyItemId").asLong());

        // back on the list: the month shows joined
        c.pause().resume();
        // The pause and resume above make the list reload. This waits until the first row shows
        // the month as joined.
        idleUntil("the joined month", () -> rows(list).get(0).contains("|已参与|"));
        // Compares only the title and the state: the title's length plus the two separators and
        // the three-character state.
        assertEquals(monthTitle(month) + "|已参与|", rows(list).get(0).substring(0, monthTitle(month).length() + 5));
        assertEquals("查看详情", text(list.getChildAt(0), R.id.jf_button));
        // nothing is left to join: the tier page alone (as the home tab's panel opens it) says so
        launch(JFListActivity.class, new Intent(RuntimeEnvironment.getApplication(), JFListActivity.class));
        // Opened on its own with no extras, the tier page finds nothing left to join and says so
        // in a toast.
        idleUntil("the answer", () -> "没有可用的政策".equals(ShadowToast.getTextOfLatestToast()));
        // and the history lists it first
        view(c.get(), R.id.jf_history_1).performClick();
        JFHistoryActivity history = startedActivity(JFHistoryActivity.class);
        RecyclerView historyRows = view(history, R.id.recyclerView);
        // Three history rows once next month is joined, with the newly joined month first.
        idleUntil("the history", () -> historyRows.getChildCount() == 3);
        // The history shows the month as YearMonth's text with the dash replaced by a dot.
        assertEquals(month.toString().replace('-', '.'), text(historyRows.getChildAt(0), R.id.tvCanjoinMonth));
        assertEquals("已参与", text(historyRows.getChildAt(0), R.id.tvJoinStatus));

        // its detail shows the joined tier alone and cancels it
        JFListActivity cancel = openFirstRow(c.get(), 1);
        // The joined month's detail shows just its one tier, with an icon and no indicator
        // buttons.
        assertEquals(View.VISIBLE, view(cancel, R.id.tier_icon_image).getVisibility());
        assertEquals(0, ((ViewGroup) view(cancel, R.id.tier_indicator)).getChildCount());
        view(cancel, R.id.confirm_button_activity8).performClick();
        LocalDate lastDay = YearMonth.now().atEndOfMonth();
        // The cancel prompt gives this month's last day as the deadline for joining next month's
        // policy again.
        assertEquals("确定取消参与" + month.getMonthValue() + "月积分政策吗？您可以在" + lastDay.getMonthValue() + "月"
                + lastDay.getDayOfMonth() + "日前重新参与。", dialogMessage());
        clickDialogButton("确定取消");
        idleUntil("the cancel", cancel::isFinishing);
        // The joins data matches the saved copy, so the cancel removed the join record.
        assertEquals(joinsBefore, Data.list("points", "joins").toString());
        c.pause().resume();
        // The rows return exactly to what they were before the join.
        idleUntil("the first state", () -> rows(list).equals(rowsBefore));
    }

    @Test
    public void theHistoryShowsEachJoinedMonthWithItsFlowsTargets() {
        JFPolicyListActivity list = openList().get();
        view(list, R.id.jf_history_1).performClick();
        JFHistoryActivity history = startedActivity(JFHistoryActivity.class);
        RecyclerView rows = view(history, R.id.recyclerView);
        // Two rows before any new join: this month and last month.
        idleUntil("the history", () -> rows.getChildCount() == 2);
        YearMonth now = YearMonth.now();
        // this month: the points so far
        View current = rows.getChildAt(0);
        assertEquals(now.toString().replace('-', '.'), text(current, R.id.tvCanjoinMonth));
        assertEquals("参与中", text(current, R.id.tvJoinStatus));
        assertEquals("活动累计积分", text(current, R.id.tvTitle));
        // The running month shows its points so far, with two decimals.
        assertEquals(FormatUtils.formatDecimal(points(now, null), 2), text(current, R.id.tvReward));
        // last month: what the reached flows earned, each flow against its target
        View ended = rows.getChildAt(1);
        YearMonth last = now.minusMonths(1);
        assertEquals("已结束", text(ended, R.id.tvJoinStatus));
        assertEquals("活动累计奖励", text(ended, R.id.tvTitle));
        // Last month's joined tier, whose flows each become one row below.
        JsonNode flowsData = tier(offer(-1), joinOf(offer(-1)).get("policyItemId").asLong()).get("flows");
        ViewGroup flows = ended.findViewById(R.id.nestFullListView);
        double earned = 0;
        List<String> expected = new ArrayList<>();
        List<String> shown = new ArrayList<>();
        for (int i = 0; i < flowsData.size(); i++) {
            JsonNode f = flowsData.get(i);
            // Each flow's daily average over last month, compared against its target to get the
            // expected reached or not-reached label.
            double weight = dailyTons(last, f.get("quantity").asInt());
            boolean reached = weight >= f.get("targetWeight").asDouble();
            earned += reached ? reward(f, last) : 0;
            expected.add(f.get("flowName").asText() + "|" + String.format("%.0f吨", f.get("targetWeight").asDouble()) + "|"
                    + String.format("%.0f吨", weight) + "|" + (reached ? "已达标" : "未达标"));
            View row = flows.getChildAt(i);
            shown.add(text(row, R.id.tvName) + "|" + text(row, R.id.tvTarget) + "|" + text(row, R.id.tvWeight) + "|"
                    + text(row, R.id.tvStatus));
        }
        assertEquals(expected, shown);
        // The ended month's total is the sum of the rewards of the flows that reached their
        // targets.
        assertEquals("￥" + FormatUtils.formatDecimal(earned, 2), text(ended, R.id.tvReward));
    }
}
