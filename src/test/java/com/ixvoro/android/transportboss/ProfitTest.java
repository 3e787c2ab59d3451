/*
 * Exercises the profit calculator screens against the data the test server answers from,
 * recomputing expected money from Data's profit records and entries for site 501 and its
 * self-operated contract areas. Screens are reached the way the app starts them: opened() drains
 * the queues of started Intents until the wanted class appears and then launches it, and
 * reloadedAfter() hands a sub-screen's result back so the parent reloads. Loads are asynchronous
 * and the detail list is paged, so settled() and quiet() wait for load-more footers and waiting
 * views to disappear before a range changes or a test ends, which keeps late answers out of the
 * next step. hits() counts server requests by path, so a test can tell whether a request was made
 * at all. The last test fixes Joda's clock to check period edges.
 */
package com.ixvoro.android.transportboss;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.DatePickerDialog;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.RadioButton;
import android.widget.Spinner;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.fasterxml.jackson.databind.JsonNode;
import com.github.mikephil.charting.charts.LineChart;
import com.github.mikephil.charting.interfaces.datasets.IDataSet;
import com.ixvoro.android.transportboss.period.PeriodCalculator;
import com.ixvoro.android.transportboss.period.DateRange;
import com.ixvoro.android.transportboss.view.main.MainActivity;
import com.ixvoro.android.transportboss.view.profitcalc.CustomFeeEditActivity;
import com.ixvoro.android.transportboss.view.profitcalc.ExactSettingActivity;
import com.ixvoro.android.transportboss.view.profitcalc.IncomeCostSettingActivity;
import com.ixvoro.android.transportboss.view.profitcalc.MoneyDetailActivity;
import com.ixvoro.android.transportboss.view.profitcalc.ProfitCalcActivity;
import com.ixvoro.android.transportboss.view.profitcalc.RegisterMoneyDialogActivity;
import com.ixvoro.android.transportboss.view.profitcalc.StoreSettingActivity;
import com.ixvoro.android.transportboss.view.widget.waiting.WaitingView;

import org.joda.time.DateTime;
import org.joda.time.DateTimeUtils;
import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowToast;

import java.math.BigDecimal;
import java.math.RoundingMode;
import java.time.DayOfWeek;
import java.time.LocalDate;
import java.time.temporal.TemporalAdjusters;
import java.util.ArrayList;
import java.util.HashSet;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;

import stubserver.Data;
import stubserver.StubServer;

/** Profit calculator: the range's detail list, the report chart, entries, item types, stores. */
@Config(qualifiers = "w411dp-h2000dp")
public class ProfitTest extends AppTestCase {
    /**
     * Indexed Monday first, matching DayOfWeek.getValue() minus 1.
     */
    static final String[] WEEKDAYS = {"星期一", "星期二", "星期三", "星期四", "星期五", "星期六", "星期日"};

    static LocalDate day(JsonNode r) {
        // A row with feeDate uses that date, as saved entries do. Any other row counts daysAgo
        // back from today.
        return r.has("feeDate") ? LocalDate.parse(r.get("feeDate").asText()) : LocalDate.now().minusDays(r.get("daysAgo").asLong());
    }

    static JsonNode item(long id) {
        // Looks up the item by id, compared as text.
        return Data.find(Data.list("profit", "items"), "id", String.valueOf(id));
    }

    /** Site 501's records in [from, to] (system ones of it and its self-operated contract areas, its entries). */
    static List<JsonNode> records(LocalDate from, LocalDate to) {
        // Records (from the system) count for 501 and for each contract area listed as
        // self-operated under 501. Entries count only when 501 made them. Both ends of the range
        // are inclusive.
        Set<Long> sites = new HashSet<>();
        sites.add(501L);
        Data.object("profit", "selfOperated").get("501").forEach(n -> sites.add(n.asLong()));
        List<JsonNode> out = new ArrayList<>();
        for (String key : new String[]{"records", "entries"}) {
            for (JsonNode r : Data.list("profit", key)) {
                long site = r.get("siteId").asLong();
                if ((key.equals("records") ? sites.contains(site) : site == 501) && !day(r).isBefore(from) && !day(r).isAfter(to)) {
                    out.add(r);
                }
            }
        }
        return out;
    }

    /** Income and expenses in [from, to]. */
    static double[] totals(LocalDate from, LocalDate to) {
        double[] t = new double[2];
        for (JsonNode r : records(from, to)) {
            // Index 0 collects income items and index 1 everything else, by the item's itemType. A
            // record whose item is missing makes item() return null and the lookup fail.
            t["INCOME".equals(item(r.get("itemId").asLong()).get("itemType").asText()) ? 0 : 1] += r.get("money").asDouble();
        }
        return t;
    }

    static double profit(LocalDate from, LocalDate to) {
        double[] t = totals(from, to);
        return t[0] - t[1];
    }

    static String money(double v) {
        // new BigDecimal(double) keeps the exact binary value, which is then rounded HALF_UP to
        // two places. For example, 88.5 gives 88.50 and 1850.5 gives 1850.50.
        return new BigDecimal(v).setScale(2, RoundingMode.HALF_UP).toPlainString();
    }

    /** The view's text; "" while it is not there yet. */
    static String text(View root, int id) {
        // Returns "" for a missing root or view, so waits can poll text before the screen has
        // built it.
        TextView v = root == null ? null : root.findViewById(id);
        return v == null ? "" : v.getText().toString();
    }

    static String text(Activity a, int id) {
        return text(a.getWindow().getDecorView(), id);
    }

    static RecyclerView recycler(View v) {
        // Depth-first search for the first RecyclerView at or below v, since the id given may
        // point to a layout that wraps the list. Returns null when there is none.
        if (v == null) {
            return null;
        }
        if (v instanceof RecyclerView) {
            return (RecyclerView) v;
        }
        for (int i = 0; v instanceof ViewGroup && i < ((ViewGroup) v).getChildCount(); i++) {
            RecyclerView r = recycler(((ViewGroup) v).getChildAt(i));
            if (r != null) {
                return r;
            }
        }
        return null;
    }

    /** The list's rows with these views, as "a | b" (the detail list: left_item, right_item). */
    static List<String> rows(RecyclerView list, int... ids) {
        // Rows lacking the first view, such as a load-more footer, are skipped. A missing later
        // view contributes "", because text() treats absent views that way.
        List<String> out = new ArrayList<>();
        for (int i = 0; i < list.getChildCount(); i++) {
            if (list.getChildAt(i).findViewById(ids[0]) != null) {
                StringBuilder row = new StringBuilder(text(list.getChildAt(i), ids[0]));
                for (int j = 1; j < ids.length; j++) {
                    row.append(" | ").append(text(list.getChildAt(i), ids[j]));
                }
                out.add(row.toString());
            }
        }
        return out;
    }

    static List<String> rows(RecyclerView list) {
        return rows(list, R.id.left_item, R.id.right_item);
    }

    static RecyclerView detailList(Activity calc) {
        return recycler(calc.findViewById(R.id.list_detail));
    }

    /**
     * Waits until the list has rows and no load-more footer (its pages are all in): a range changed
     * while a page is still loading would get that page's late answer.
     */
    static void settled(RecyclerView list) {
        // The wait fails while any child lacks left_item (a footer is still there) and while the
        // list is empty, so it passes only once every page's rows are in.
        idleUntil("the list's pages", () -> {
            for (int i = 0; i < list.getChildCount(); i++) {
                if (list.getChildAt(i).findViewById(R.id.left_item) == null) {
                    return false;
                }
            }
            return list.getChildCount() > 0;
        });
    }

    static boolean waiting(View v) {
        // True when any descendant, though not v itself, is a WaitingView, the indicator shown
        // while a load runs.
        for (int i = 0; v instanceof ViewGroup && i < ((ViewGroup) v).getChildCount(); i++) {
            if (((ViewGroup) v).getChildAt(i) instanceof WaitingView || waiting(((ViewGroup) v).getChildAt(i))) {
                return true;
            }
        }
        return false;
    }

    /** Lets the calculator's loads finish (their answers must not reach the next test). */
    static void quiet(Activity calc) {
        // Waits on the detail list only when it is shown and has items. The report tab or an empty
        // list would never satisfy settled().
        if (detailList(calc) != null && detailList(calc).isShown() && detailList(calc).getAdapter().getItemCount() > 0) {
            settled(detailList(calc));
        }
        // Idles first so that a load just posted gets to show its WaitingView before the check for
        // none.
        idleFor(300);
        idleUntil("no load under way", () -> !waiting(calc.getWindow().getDecorView()));
    }

    static View rowWith(RecyclerView list, int id, String text) {
        // Returns the first row whose view holds exactly this text. Otherwise it fails and lists
        // every row.
        for (int i = 0; i < list.getChildCount(); i++) {
            View row = list.getChildAt(i);
            if (row.findViewById(id) != null && text.equals(text(row, id))) {
                return row;
            }
        }
        throw new AssertionError("no row " + text + " in " + rows(list));
    }

    static void check(View group, String label) {
        // Searches the group's touchable descendants for a CompoundButton labelled exactly so,
        // clicks it and idles, so that a radio button or a checkbox both work.
        for (View v : group.getTouchables()) {
            if (v instanceof CompoundButton && label.contentEquals(((CompoundButton) v).getText())) {
                v.performClick();
                idleFor(100);
                return;
            }
        }
        throw new AssertionError("no button " + label);
    }

    /**
     * ISO weekday 1 is Monday, so Monday maps to index 0.
     */
    static String weekday(LocalDate d) {
        return WEEKDAYS[d.getDayOfWeek().getValue() - 1];
    }

    /** Each day header of the list with the profit it shows; each must be its day's profit. */
    static List<LocalDate> checkDayHeaders(RecyclerView list) {
        List<LocalDate> days = new ArrayList<>();
        // A day header's left text starts with the 10-character ISO date followed by the weekday,
        // and its right text must be that day's profit computed from the data. The dates are
        // returned in list order.
        for (String row : rows(list)) {
            if (row.contains("合计利润:")) {
                LocalDate d = LocalDate.parse(row.substring(0, 10));
                assertEquals(d + " " + weekday(d) + " | 合计利润:" + money(profit(d, d)), row);
                days.add(d);
            }
        }
        return days;
    }

    static long hits(String path) {
        // Counts the recorded requests whose path ends with the API base plus this calculator
        // path, across everything the server has seen.
        return StubServer.HITS.stream().filter(h -> h.endsWith(StubServer.API + "profitCalculator/" + path)).count();
    }

    /** Signs in and opens the calculator as the mine tab's entry does: the report tab, loaded. */
    static ProfitCalcActivity openCalculator() {
        MainActivity main = MineTest.openMineTab("zhangsan");
        view(main, R.id.profit_calculator).performClick();
        // Opened by the mine tab without a result, so parent is null and the application's queue
        // is searched.
        ProfitCalcActivity calc = opened(null, ProfitCalcActivity.class);
        // The report's third summary filling in means its totals have loaded.
        idleUntil("the report's totals", () -> text(calc, R.id.stat_third_summary_text_view).length() > 0);
        return calc;
    }

    static ProfitCalcActivity openDetailTab() {
        ProfitCalcActivity calc = openCalculator();
        view(calc, R.id.profit_calc_tab1).performClick();
        // The detail list is built only after the tab is shown, so the wait is first for it to
        // exist and then for all its pages.
        idleUntil("the detail list", () -> detailList(calc) != null);
        settled(detailList(calc));
        return calc;
    }

    /**
     * The screen of this type that parent started for a result (with parent null: started at all),
     * created; other screens' starts (the home tab's, say) are skipped.
     */
    static <T extends Activity> T opened(Activity parent, Class<T> type) {
        // A one-element array, so the lambda can pass back the Intent it finds.
        Intent[] found = new Intent[1];
        idleUntil(type.getSimpleName(), () -> {
            // Drains the queue: starts of other classes are dropped, and the wait carries on when
            // the queue runs empty, so a start of the wanted class that comes later is still
            // found.
            while (true) {
                ShadowActivity.IntentForResult forResult = parent == null ? null : shadowOf(parent).getNextStartedActivityForResult();
                Intent next = parent == null ? shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity()
                        : forResult == null ? null : forResult.intent;
                if (next == null) {
                    return false;
                }
                if (next.getComponent() != null && next.getComponent().getClassName().equals(type.getName())) {
                    found[0] = next;
                    return true;
                }
            }
        });
        // Creates the screen from the exact Intent its parent sent, so its extras are the real
        // ones.
        return launch(type, found[0]);
    }

    /** Hands sub's result to parent, as when sub closes, and waits for what it reloads. */
    static void reloadedAfter(Activity sub, Activity parent, Runnable waitFor) {
        // Delivers sub's result code to parent under sub's own start Intent, which Robolectric
        // uses to find the request code, with null as the data Intent.
        shadowOf(parent).receiveResult(sub.getIntent(), shadowOf(sub).getResultCode(), null);
        // Gives the reload time to start before the caller's wait checks for its result.
        idleFor(300);
        waitFor.run();
    }

    @Test
    public void theDetailTabListsTheRangesDaysWithEachDaysProfit() {
        ProfitCalcActivity calc = openDetailTab();
        LocalDate today = LocalDate.now();
        LocalDate monday = today.with(DayOfWeek.MONDAY);
        // The default range is the current week, Monday through Sunday.
        assertEquals(monday.toString(), text(calc, R.id.startDate));
        assertEquals(monday.plusDays(6).toString(), text(calc, R.id.endDate));
        RecyclerView list = detailList(calc);
        List<LocalDate> days = checkDayHeaders(list);
        // The newest day comes first, so today's header heads the list.
        assertEquals(today, days.get(0));
        List<String> rows = rows(list);
        Map<String, Double> todays = new LinkedHashMap<>();
        for (JsonNode r : records(today, today)) {
            // Sums today's amounts by item name so they can be looked up as rows of the form "name
            // | amount".
            todays.merge(item(r.get("itemId").asLong()).get("itemName").asText(), r.get("money").asDouble(), Double::sum);
        }
        for (Map.Entry<String, Double> e : todays.entrySet()) {
            // The index must be above 0 because position 0 is today's header.
            assertTrue(e.getKey(), rows.indexOf(e.getKey() + " | " + money(e.getValue())) > 0);
        }

        // Lets every page finish loading before the range changes, so a late page cannot land in
        // last month's list.
        settled(list);
        check(view(calc, R.id.date_range_group), "上月");
        LocalDate first = today.minusMonths(1).withDayOfMonth(1);
        // Last month runs from its 1st to the day before this month's 1st.
        LocalDate last = today.withDayOfMonth(1).minusDays(1);
        assertEquals(first.toString(), text(calc, R.id.startDate));
        assertEquals(last.toString(), text(calc, R.id.endDate));
        idleUntil("last month's days", () -> rows(list).size() > 0
                && !rows(list).get(0).startsWith(today.toString()));
        days = checkDayHeaders(list);
        LocalDate latest = first;
        for (JsonNode r : records(first, last)) {
            latest = day(r).isAfter(latest) ? day(r) : latest;
        }
        // The latest day with data last month heads the list. Later days without records have no
        // header.
        assertEquals(latest, days.get(0));
        for (int i = 1; i < days.size(); i++) {
            // Headers must be strictly descending and none may fall before the month's first day.
            assertTrue(days.get(i).isBefore(days.get(i - 1)) && !days.get(i).isBefore(first));
        }

        view(calc, R.id.startDate).performClick();
        DatePickerDialog picker = shownDialog(DatePickerDialog.class);
        LocalDate earlier = first.minusDays(40);
        // DatePicker months start at 0, hence the minus 1.
        picker.updateDate(earlier.getYear(), earlier.getMonthValue() - 1, earlier.getDayOfMonth());
        picker.getButton(DatePickerDialog.BUTTON_POSITIVE).performClick();
        idleFor(100);
        assertEquals(earlier.toString(), text(calc, R.id.startDate));

        settled(list);
        // The load count is taken before the type changes so the wait can tell that a new load was
        // requested.
        long loads = hits("listProfitDetails");
        ((Spinner) view(calc, R.id.type_spiner)).setSelection(2);
        // Spinner position 2 filters the list to expenses. The wait is for the request to go out,
        // then for its pages.
        idleUntil("the expenses", () -> hits("listProfitDetails") > loads);
        settled(list);
        Set<String> expenses = new HashSet<>();
        Data.list("profit", "items").forEach(i -> {
            if ("EXPENSES".equals(i.get("itemType").asText())) {
                expenses.add(i.get("itemName").asText());
            }
        });
        for (String row : rows(list)) {
            // Each row must be either a day header or an expense item's name.
            assertTrue(row, row.contains("合计利润:") || expenses.contains(row.split(" \\| ")[0]));
        }
        // Every test ends by letting loads finish so their answers cannot reach the next test.
        quiet(calc);
    }

    @Test
    public void theReportShowsTheMonthsTotalsAndADayByDayChartAndTheYearByMonth() {
        ProfitCalcActivity calc = openCalculator();
        LocalDate today = LocalDate.now();
        LocalDate first = today.withDayOfMonth(1);
        // The report opens on the current calendar month, from its 1st to its last day.
        double[] month = totals(first, first.plusMonths(1).minusDays(1));
        assertEquals(money(month[0]), text(calc, R.id.stat_first_item_summary_text_view));
        assertEquals(money(month[1]), text(calc, R.id.stat_second_summary_text_view));
        assertEquals(money(month[0] - month[1]), text(calc, R.id.stat_third_summary_text_view));
        // The detail list's first row is the income total.
        assertEquals("收入 | 合计:" + money(month[0]),
                rows(view(calc, R.id.stat_detail_list), R.id.stat_detail_title, R.id.stat_detail_amount_text_view).get(0));
        LineChart chart = view(calc, R.id.stat_report_chart);
        IDataSet<?> line = chart.getData().getDataSetByIndex(0);
        // One chart point for each day of the month. Only the days up to today are compared, each
        // with a 0.01 tolerance because Y is a float.
        assertEquals(first.lengthOfMonth(), line.getEntryCount());
        for (int d = 1; d <= today.getDayOfMonth(); d++) {
            assertEquals(profit(first.withDayOfMonth(d), first.withDayOfMonth(d)), line.getEntryForIndex(d - 1).getY(), 0.01);
        }

        // Switching to the year unit redraws the chart with twelve monthly points, and the third
        // summary becomes the year's profit.
        check(view(calc, R.id.stat_interval_unit_radio_group), "年");
        idleUntil("the year's totals", () -> chart.getData().getDataSetByIndex(0).getEntryCount() == 12);
        LocalDate jan = today.withDayOfYear(1);
        assertEquals(money(profit(jan, jan.plusYears(1).minusDays(1))), text(calc, R.id.stat_third_summary_text_view));
        IDataSet<?> year = chart.getData().getDataSetByIndex(0);
        for (int m = 1; m <= today.getMonthValue(); m++) {
            LocalDate start = jan.withMonth(m);
            assertEquals(profit(start, start.plusMonths(1).minusDays(1)), year.getEntryForIndex(m - 1).getY(), 0.01);
        }
        // Five interval choices, the last one being the current year.
        assertEquals(5, ((ViewGroup) view(calc, R.id.stat_inteval_radio_group)).getChildCount());
        assertEquals("本年", ((TextView) ((ViewGroup) view(calc, R.id.stat_inteval_radio_group)).getChildAt(4)).getText().toString());
        quiet(calc);
    }

    @Test
    public void anExpenseRegisteredFromTheHomeButtonLowersTheDaysProfitInTheListAndTheChart() {
        MainActivity main = signIn("zhangsan");
        LocalDate today = LocalDate.now();
        // Expected figures are computed before saving because the helpers read Data live and would
        // otherwise include the new entry.
        double before = profit(today, today);
        double monthBefore = profit(today.withDayOfMonth(1), today.withDayOfMonth(1).plusMonths(1).minusDays(1));
        view(main, R.id.button_profitCalc).performClick();
        ProfitCalcActivity calc = opened(null, ProfitCalcActivity.class);
        // The calculator opened from the home button starts the register screen for a result
        // straight away.
        RegisterMoneyDialogActivity register = opened(calc, RegisterMoneyDialogActivity.class);
        assertEquals(today.toString(), text(register, R.id.profit_register_money_date));
        check(view(register, R.id.profit_register_money_item_type_group), "房租");
        ((EditText) view(register, R.id.profit_register_money_amount)).setText("88.5");
        ((EditText) view(register, R.id.profit_register_money_remark)).setText("打印机");
        view(register, R.id.profit_register_money_save).performClick();
        idleUntil("saved", register::isFinishing);
        assertEquals("操作成功", ShadowToast.getTextOfLatestToast());
        JsonNode entry = Data.find(Data.list("profit", "entries"), "reMark", "打印机");
        // This expense type is saved as item 10, dated today by default.
        assertEquals(10, entry.get("itemId").asLong());
        assertEquals(88.5, entry.get("money").asDouble(), 0);
        assertEquals(today.toString(), entry.get("feeDate").asText());

        RecyclerView list = detailList(calc);
        // After the result the list reloads, and the wait is for the new entry's row.
        reloadedAfter(register, calc, () -> idleUntil("the reloaded list", () -> rows(list)
                .contains("房租 | 88.50")));
        // Today's header stays first, with the profit lowered by the 88.5 expense.
        assertEquals(today + " " + weekday(today) + " | 合计利润:" + money(before - 88.5),
                rows(list).get(0));

        view(calc, R.id.profit_calc_tab2).performClick();
        idleUntil("the report", () -> text(calc, R.id.stat_third_summary_text_view).length() > 0);
        assertEquals(money(monthBefore - 88.5), text(calc, R.id.stat_third_summary_text_view));
        LineChart chart = view(calc, R.id.stat_report_chart);
        // Today's point is at index day-of-month minus 1.
        assertEquals(before - 88.5, chart.getData().getDataSetByIndex(0).getEntryForIndex(today.getDayOfMonth() - 1).getY(), 0.01);
        quiet(calc);
    }

    @Test
    public void theRegisterScreenChecksItsFieldsAndAnIncomeOnLastMonthsEndShowsUnderLastMonth() {
        ProfitCalcActivity calc = openDetailTab();
        view(calc, R.id.profit_calc_tab3).performClick();
        RegisterMoneyDialogActivity register = opened(calc, RegisterMoneyDialogActivity.class);
        View items = view(register, R.id.profit_register_money_item_type_group);
        // The expense choices offered here are only these two types, not every expense item the
        // settings list shows.
        assertEquals("[房租, 工资]", labels(items).toString());
        view(register, R.id.profit_register_money_save).performClick();
        // Saving without a type is refused on the screen.
        assertEquals("必须要选择一个费用类型", ShadowToast.getTextOfLatestToast());
        check(items, "工资");
        ((EditText) view(register, R.id.profit_register_money_amount)).setText("0.001");
        view(register, R.id.profit_register_money_save).performClick();
        // 0.001 is refused as a zero amount.
        assertEquals("金额不能为0", ShadowToast.getTextOfLatestToast());
        EditText remark = view(register, R.id.profit_register_money_remark);
        // A 120-character remark is cut to 100 characters by the field.
        remark.setText(new String(new char[120]).replace('\0', '备'));
        assertEquals(100, remark.getText().length());
        View dates = view(register, R.id.profit_register_money_quick_date_group);
        LocalDate today = LocalDate.now();
        check(dates, "昨日");
        assertEquals(today.minusDays(1).toString(), text(register, R.id.profit_register_money_date));
        check(dates, "上周末");
        // previous(SUNDAY) is strictly before today, so on a Sunday this is the Sunday a week
        // earlier.
        assertEquals(today.with(TemporalAdjusters.previous(DayOfWeek.SUNDAY)).toString(), text(register, R.id.profit_register_money_date));
        check(dates, "上月末");
        LocalDate monthEnd = today.withDayOfMonth(1).minusDays(1);
        assertEquals(monthEnd.toString(), text(register, R.id.profit_register_money_date));
        // Every refusal so far happened on the screen, so no create request has been sent.
        assertEquals(0, hits("createProfitCustomDetail"));

        double before = profit(monthEnd, monthEnd);
        check(view(register, R.id.profit_register_money_type_group), "收入");
        // Switching the kind to income swaps the item buttons for the income types.
        assertEquals("[废品回收]", labels(items).toString());
        check(items, "废品回收");
        ((EditText) view(register, R.id.profit_register_money_amount)).setText("66");
        view(register, R.id.profit_register_money_save).performClick();
        idleUntil("saved", register::isFinishing);
        RecyclerView list = detailList(calc);
        // The entry sits at last month's end, outside this week, so the list settles first and the
        // range is then moved to last month.
        reloadedAfter(register, calc, () -> settled(list));
        check(view(calc, R.id.date_range_group), "上月");
        idleUntil("last month's days", () -> rows(list).size() > 0
                && rows(list).get(0).startsWith(monthEnd.toString()));
        // Uses the right-hand text after the colon, which is the day's profit with the 66 added.
        assertEquals(money(before + 66), rows(list).get(0).split(":")[1]);
        assertTrue(rows(list).contains("废品回收 | 66.00"));
        quiet(calc);
    }

    static List<String> labels(View group) {
        List<String> out = new ArrayList<>();
        for (View v : group.getTouchables()) {
            if (v instanceof RadioButton) {
                out.add(((RadioButton) v).getText().toString());
            }
        }
        return out;
    }

    /** Opens the custom entry's row of the list; the edit screen, loaded. */
    static CustomFeeEditActivity openEntry(ProfitCalcActivity calc, String itemName) {
        // Clicks the first row showing this item name and waits for the edit screen to load its
        // amount.
        rowWith(detailList(calc), R.id.left_item, itemName).performClick();
        CustomFeeEditActivity edit = opened(calc, CustomFeeEditActivity.class);
        idleUntil("the entry", () -> text(edit, R.id.edt_amount).length() > 0);
        return edit;
    }

    @Test
    public void aCustomEntryIsEditedThenDeletedAndAStaleScreenIsToldItIsGone() {
        LocalDate today = LocalDate.now();
        ProfitCalcActivity calc = openDetailTab();
        JsonNode entry = Data.find(Data.list("profit", "entries"), "id", "102");
        LocalDate day = day(entry);
        // Entry 102 may fall in last week. If it does, the range moves there so its row can be
        // clicked.
        if (day.isBefore(today.with(DayOfWeek.MONDAY))) {
            check(view(calc, R.id.date_range_group), "上周");
            idleUntil("last week", () -> rows(detailList(calc)).contains("工资 | 1850.50"));
        }
        double before = profit(day, day);
        CustomFeeEditActivity edit = openEntry(calc, "工资");
        assertEquals(day.toString(), text(edit, R.id.edt_date));
        assertEquals("1850.50", text(edit, R.id.edt_amount));
        // The second kind button, expense, is checked for this entry.
        assertTrue(((RadioButton) ((ViewGroup) view(edit, R.id.type_radio_group)).getChildAt(1)).isChecked());
        assertEquals("[房租, 工资]", labels(view(edit, R.id.itemTypeGroup)).toString());
        ((EditText) view(edit, R.id.edt_amount)).setText("2000");
        view(edit, R.id.fee_edit_btn_save).performClick();
        idleUntil("saved", edit::isFinishing);
        assertEquals(2000, entry.get("money").asDouble(), 0);
        // The update raised the entry's lockVersion to 1.
        assertEquals(1, entry.get("lockVersion").asLong());
        RecyclerView list = detailList(calc);
        reloadedAfter(edit, calc, () -> idleUntil("the new amount", () -> rows(list).contains("工资 | 2000.00")));
        // 2000 - 1850.5 = 149.5, so that day's profit falls by 149.5.
        assertTrue(rows(list).contains(day + " " + weekday(day) + " | 合计利润:" + money(before - 149.5)));

        CustomFeeEditActivity stale = openEntry(calc, "工资");
        // A second screen built from the same Intent loads the same entry, and this one deletes it
        // while stale still shows it.
        CustomFeeEditActivity delete = launch(CustomFeeEditActivity.class, stale.getIntent());
        idleUntil("the entry", () -> text(delete, R.id.edt_amount).length() > 0);
        view(delete, R.id.btn_delete).performClick();
        clickDialogButton("确定");
        idleUntil("deleted", delete::isFinishing);
        assertEquals("删除成功", ShadowToast.getTextOfLatestToast());
        assertNull(Data.find(Data.list("profit", "entries"), "id", "102"));
        view(stale, R.id.fee_edit_btn_save).performClick();
        // Saving the stale screen is refused by the server because the entry is gone, and the
        // screen stays open.
        idleUntil("the server's answer", () -> "该笔费用不存在或已被删除".equals(ShadowToast.getTextOfLatestToast()));
        assertFalse(stale.isFinishing());
        quiet(calc);
    }

    @Test
    public void anEntryThatCouldNotBeLoadedIsNotSavedAndTheScreenStaysUp() {
        ProfitCalcActivity calc = openDetailTab();
        if (day(Data.find(Data.list("profit", "entries"), "id", "102")).isBefore(LocalDate.now().with(DayOfWeek.MONDAY))) {
            check(view(calc, R.id.date_range_group), "上周");
            idleUntil("last week", () -> rows(detailList(calc)).contains("工资 | 1850.50"));
        }
        CustomFeeEditActivity edit = openEntry(calc, "工资");
        view(edit, R.id.btn_delete).performClick();
        clickDialogButton("确定");
        idleUntil("deleted", edit::isFinishing);
        // Reopening the deleted entry fails to load and shows the not-found toast.
        CustomFeeEditActivity gone = launch(CustomFeeEditActivity.class, edit.getIntent());
        idleUntil("the server's answer", () -> "该笔费用不存在或已被删除".equals(ShadowToast.getTextOfLatestToast()));
        // The fields are filled in by hand, but the save must neither close the screen nor send an
        // update request.
        check(view(gone, R.id.date_radio_group), "今日");
        check(view(gone, R.id.itemTypeGroup), "工资");
        ((EditText) view(gone, R.id.edt_amount)).setText("2000");
        view(gone, R.id.fee_edit_btn_save).performClick();
        idleFor(300);
        assertFalse(gone.isFinishing());
        assertEquals(0, hits("updateCustomProfitDetail"));
        quiet(calc);
    }

    @Test
    public void aRangeChosenWhileThePreviousRangesPageIsLoadingListsItsOwnDays() {
        ProfitCalcActivity calc = openDetailTab();
        RecyclerView list = detailList(calc);
        View ranges = view(calc, R.id.date_range_group);
        View thisMonth = null;
        for (View v : ranges.getTouchables()) {
            // Clicks last month and keeps this month's button to click while last month's page is
            // still loading.
            if ("上月".contentEquals(((CompoundButton) v).getText())) {
                v.performClick();
            } else if ("本月".contentEquals(((CompoundButton) v).getText())) {
                thisMonth = v;
            }
        }
        // last month's page is asked for; its answer is not handled yet when this month is chosen
        for (int i = 0; i < 1000 && !waiting(calc.getWindow().getDecorView()); i++) {
            shadowOf(Looper.getMainLooper()).runOneTask();
        }
        assertTrue(waiting(calc.getWindow().getDecorView()));
        // This month is chosen now. Last month's late answer must not take over the list.
        thisMonth.performClick();
        idleFor(300);
        settled(list);
        assertEquals(LocalDate.now(), checkDayHeaders(list).get(0));
        quiet(calc);
    }

    @Test
    public void aSystemItemsRowOpensItsBreakdownByCourierForThatDay() {
        ProfitCalcActivity calc = openDetailTab();
        // A system item's row opens the breakdown with a plain start, so the application queue is
        // searched.
        rowWith(detailList(calc), R.id.left_item, "派件收入").performClick();
        MoneyDetailActivity detail = opened(null, MoneyDetailActivity.class);
        RecyclerView list = recycler(view(detail, R.id.money_detail_item_recycler_view));
        idleUntil("the breakdown", () -> list.getChildCount() > 0);
        LocalDate today = LocalDate.now();
        Map<String, Double> byCourier = new LinkedHashMap<>();
        double sum = 0;
        for (JsonNode r : records(today, today)) {
            // Item 1's records from today, summed by courier name and in total.
            if (r.get("itemId").asLong() == 1) {
                byCourier.merge(r.get("name").asText(), r.get("money").asDouble(), Double::sum);
                sum += r.get("money").asDouble();
            }
        }
        List<String> expected = new ArrayList<>();
        // Expected rows are ordered by amount, highest first. The sort is stable, so ties keep
        // their data order.
        byCourier.entrySet().stream().sorted((a, b) -> Double.compare(b.getValue(), a.getValue()))
                .forEach(e -> expected.add(e.getKey() + " | " + money(e.getValue())));
        assertEquals(today.toString(), text(detail, R.id.money_detail_date));
        assertEquals("派件收入", text(detail, R.id.money_detail_item_name));
        assertEquals(money(sum), text(detail, R.id.money_detail_money));
        assertEquals("业务员", text(detail, R.id.money_detail_column_name1));
        assertEquals("派费", text(detail, R.id.money_detail_column_name2));
        assertEquals(expected, rows(list, R.id.money_detail_list_item_name, R.id.money_detail_list_money));
        quiet(calc);
    }

    @Test
    public void itemTypesAreAddedRenamedAndDeletedInTheSettingsAndTheDeletedTypesEntriesGoToo() {
        ProfitCalcActivity calc = openCalculator();
        view(calc, R.id.profit_calc_exact_settings).performClick();
        ExactSettingActivity exact = opened(calc, ExactSettingActivity.class);
        view(exact, R.id.layout_income_cost).performClick();
        IncomeCostSettingActivity settings = opened(exact, IncomeCostSettingActivity.class);
        // The income and expense tabs are the first and second fragments.
        View income = settings.tabFragments.get(0).getView();
        View expenses = settings.tabFragments.get(1).getView();
        idleUntil("the item types", () -> recycler(expenses).getChildCount() > 0);
        assertEquals("[派件收入, 发件收入, 废品回收]", rows(recycler(income), R.id.text_name).toString());
        assertEquals("[中转费, 面单费, 房租, 工资]", rows(recycler(expenses), R.id.text_name).toString());
        // The remark button opens a popup with item 1's remark.
        recycler(income).getChildAt(0).findViewById(R.id.text_remark).performClick();
        assertEquals(item(1).get("reMark").asText(), ((TextView) shadowOf(RuntimeEnvironment.getApplication())
                .getLatestPopupWindow().getContentView()).getText().toString());
        // Renames the third income type, item 12 going by the check after saving.
        recycler(income).getChildAt(2).findViewById(R.id.btn_edit).performClick();
        ((EditText) dialogView(R.id.edit_name)).setText("废品收入");
        clickDialogButton("确定");

        expenses.findViewById(R.id.btn_add).performClick();
        EditText name = dialogView(R.id.edit_name);
        name.setText("房租");
        clickDialogButton("确定");
        // A name already in use is refused.
        assertEquals("这个费用已经存在", ShadowToast.getTextOfLatestToast());
        name.setText("水电费");
        clickDialogButton("确定");
        // Row 3 is the salary type, item 11. It is deleted together with its entries once saved.
        View salary = recycler(expenses).getChildAt(3);
        assertEquals("工资", text(salary, R.id.text_name));
        salary.findViewById(R.id.btn_delete).performClick();
        clickDialogButton("确定");
        idleFor(300);
        // The deleted type is gone and the added type is appended at the end.
        assertEquals("[中转费, 面单费, 房租, 水电费]", rows(recycler(expenses), R.id.text_name).toString());
        // The first expense row has no delete button.
        assertEquals(View.GONE, recycler(expenses).getChildAt(0).findViewById(R.id.btn_delete).getVisibility());

        view(settings, R.id.btn_save).performClick();
        idleUntil("saved", settings::isFinishing);
        // The changes reach the server only on save, which removes item 11 and its entries,
        // renames item 12 and adds a custom expense for 501.
        assertNull(Data.find(Data.list("profit", "items"), "id", "11"));
        assertEquals("废品收入", item(12).get("itemName").asText());
        JsonNode added = Data.find(Data.list("profit", "items"), "itemName", "水电费");
        assertEquals("EXPENSES", added.get("itemType").asText());
        assertEquals("CUSTOM", added.get("itemOrigin").asText());
        assertEquals(501, added.get("siteId").asLong());
        assertNull(Data.find(Data.list("profit", "entries"), "itemId", "11"));
        assertNotNull(Data.find(Data.list("profit", "entries"), "itemId", "10"));

        // The settings result goes to the exact-settings screen, which then finishes.
        shadowOf(exact).receiveResult(settings.getIntent(), shadowOf(settings).getResultCode(), null);
        assertTrue(exact.isFinishing());
        // These counts include the loads made when the calculator first opened, so the wait is for
        // one more item load and one more summary load.
        reloadedAfter(exact, calc, () -> idleUntil("the types again", () -> hits("listProfitItem") == 3
                && hits("listProfitSummaries") == 2));
        quiet(calc);
    }

    @Test
    public void choosingASelfOperatedContractAreaAddsItsRecordsToTheProfit() {
        ProfitCalcActivity calc = openCalculator();
        view(calc, R.id.profit_calc_exact_settings).performClick();
        ExactSettingActivity exact = opened(calc, ExactSettingActivity.class);
        view(exact, R.id.layout_store).performClick();
        StoreSettingActivity stores = opened(exact, StoreSettingActivity.class);
        RecyclerView list = view(stores, R.id.store_recycler_view);
        idleUntil("the contract areas", () -> list.getChildCount() > 0);
        // Each row shows the area name and whether it is counted as self-operated.
        assertEquals("[上海闵行站 false, 上海金桥站 true]", storeRows(list).toString());
        list.getChildAt(0).performClick();
        idleFor(100);
        assertEquals("[上海闵行站 true, 上海金桥站 true]", storeRows(list).toString());
        // Going back with an unsaved change asks for confirmation, and cancelling keeps the screen
        // open.
        stores.onBackPressed();
        assertEquals("确定要放弃已经编辑过的数据吗？", ((TextView) dialogView(android.R.id.message)).getText().toString());
        clickDialogButton("取消");
        assertFalse(stores.isFinishing());
        view(stores, R.id.store_setting_save_button).performClick();
        idleUntil("saved", stores::isFinishing);
        assertEquals("已成功保存!", ShadowToast.getTextOfLatestToast());
        // After saving, both areas are listed as self-operated under 501.
        assertEquals("[502,503]", Data.object("profit", "selfOperated").get("501").toString());

        shadowOf(exact).receiveResult(stores.getIntent(), shadowOf(stores).getResultCode(), null);
        LocalDate first = LocalDate.now().withDayOfMonth(1);
        // Computed after the save, so records() already includes the newly chosen area. The report
        // still shows the old total until it reloads.
        String income = money(totals(first, first.plusMonths(1).minusDays(1))[0]);
        assertFalse(income.equals(text(calc, R.id.stat_first_item_summary_text_view)));
        reloadedAfter(exact, calc, () -> idleUntil("the new totals", () -> income.equals(text(calc, R.id.stat_first_item_summary_text_view))));
        quiet(calc);
    }

    static List<String> storeRows(RecyclerView list) {
        List<String> out = new ArrayList<>();
        for (int i = 0; i < list.getChildCount(); i++) {
            out.add(text(list.getChildAt(i), R.id.store_name_text) + " "
                    + ((CheckBox) list.getChildAt(i).findViewById(R.id.store_check_box)).isChecked());
        }
        return out;
    }

    static String range(DateRange r) {
        // Both ends to the millisecond, so a range must end at the last millisecond of its day.
        return r.start.toString("yyyy-MM-dd HH:mm:ss.SSS") + " - " + r.end.toString("yyyy-MM-dd HH:mm:ss.SSS");
    }

    @Test
    public void periodsAtMonthAndYearEnds() {
        // Fixes Joda's clock, which PeriodCalculator reads, at month, week and year edges. The
        // finally block restores the system clock so later tests see real time.
        PeriodCalculator periods = new PeriodCalculator();
        try {
            // Late on a leap-year February's last day. Going back 12 months lands in a February
            // with 28 days, and the current week runs Monday to Sunday into March.
            DateTimeUtils.setCurrentMillisFixed(new DateTime(2024, 2, 29, 23, 30).getMillis());
            assertEquals("2024-02-01 00:00:00.000 - 2024-02-29 23:59:59.999", range(periods.getMonthRange(0)));
            assertEquals("2024-01-01 00:00:00.000 - 2024-01-31 23:59:59.999", range(periods.getMonthRange(1)));
            assertEquals("2023-02-01 00:00:00.000 - 2023-02-28 23:59:59.999", range(periods.getMonthRange(12)));
            assertEquals("2024-02-26 00:00:00.000 - 2024-03-03 23:59:59.999", range(periods.getWeekRange(0)));
            assertEquals("2023-01-01 00:00:00.000 - 2023-12-31 23:59:59.999", range(periods.getYearRange(1)));
            assertEquals(29, periods.daysInMonth(DateTime.now()));

            // Midnight on the year's last day. This week crosses into the new year, and last week
            // ends on the previous Sunday.
            DateTimeUtils.setCurrentMillisFixed(new DateTime(2024, 12, 31, 0, 0).getMillis());
            assertEquals("2024-12-30 00:00:00.000 - 2025-01-05 23:59:59.999", range(periods.getWeekRange(0)));
            assertEquals("2024-12-23 00:00:00.000 - 2024-12-29 23:59:59.999", range(periods.getWeekRange(1)));
            assertEquals("2024-01-01 00:00:00.000 - 2024-12-31 23:59:59.999", range(periods.getYearRange(0)));
            // lastMonthEnd and lastWeekend give the last millisecond of the previous month and of
            // the previous Sunday.
            assertEquals("2024-11-30 23:59:59.999", periods.lastMonthEnd().toString("yyyy-MM-dd HH:mm:ss.SSS"));
            assertEquals("2024-12-29 23:59:59.999", periods.lastWeekend().toString("yyyy-MM-dd HH:mm:ss.SSS"));

            // On a 31-day month's last day, one month back is all of February. daysAgo(1) is the
            // previous day at its start.
            DateTimeUtils.setCurrentMillisFixed(new DateTime(2025, 3, 31, 12, 0).getMillis());
            assertEquals("2025-02-01 00:00:00.000 - 2025-02-28 23:59:59.999", range(periods.getMonthRange(1)));
            assertEquals("2025-03-30 00:00:00.000", periods.daysAgo(1).toString("yyyy-MM-dd HH:mm:ss.SSS"));
        } finally {
            DateTimeUtils.setCurrentMillisSystem();
        }
    }
}
