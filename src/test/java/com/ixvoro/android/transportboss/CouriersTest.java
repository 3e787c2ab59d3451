/*
 * Robolectric tests for the courier screens: the day's dispatch list, one courier's month with its
 * bar chart, and the courier's profile. Expected values are recomputed from the stub's courier
 * data. couriersOf501 picks a site's couriers, signs reads a courier's count for a day, and hits
 * counts the requests StubServer.HITS logged for an endpoint, so a test can prove that a reload
 * happened or that none did. Each test signs in first, then opens a screen through its route and
 * idles so the main looper runs the start. The screen is fixed at 411x891dp.
 */
package com.ixvoro.android.transportboss;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.DatePickerDialog;
import android.content.Intent;
import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.fasterxml.jackson.databind.JsonNode;
import com.github.mikephil.charting.charts.BarChart;
import com.github.mikephil.charting.interfaces.datasets.IDataSet;
import com.ixvoro.android.transportboss.view.chart.BarChartHorizonalActivity;
import com.ixvoro.android.transportboss.view.courier.courierdetail.CourierDetailActivity;
import com.ixvoro.android.transportboss.view.courier.dispatchdetail.DispatchDetailActivity;
import com.ixvoro.android.transportboss.view.courier.dispatchlist.DispatchListActivity;
import com.robinhood.ticker.TickerView;

import org.json.JSONArray;
import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowToast;

import java.time.LocalDate;
import java.time.ZoneId;
import java.util.ArrayList;
import java.util.List;

import stubserver.Data;
import stubserver.StubServer;

/** Couriers: the day's dispatch list, one courier's month, the courier's profile. */
@Config(qualifiers = "w411dp-h891dp")
public class CouriersTest extends AppTestCase {

    /**
     * The endpoint path suffix, matched against the hit log after StubServer.API.
     */
    static final String LIST = "cargoQuantity/searchDispatcherSignCargoQuantityList";

    /** The couriers of site 501 in the stand-in's data. */
    static List<JsonNode> couriersOf501() {
        List<JsonNode> out = new ArrayList<>();
        // Keeps the data file's order, which later acts as the tie order when sorting.
        for (JsonNode c : Data.list("couriers", "couriers")) {
            if (c.get("siteId").asLong() == 501) {
                out.add(c);
            }
        }
        return out;
    }

    static long signs(JsonNode courier, LocalDate day) {
        // Counts days back from today: yesterday is 1 and reads signs[1]. Future days, and days
        // past the end of the array, count as 0.
        int ago = (int) (LocalDate.now().toEpochDay() - day.toEpochDay());
        return ago >= 0 && ago < courier.get("signs").size() ? courier.get("signs").get(ago).asLong() : 0;
    }

    static long hits(String path) {
        // Matches on the suffix, so any host or prefix in front of API + path is ignored.
        return StubServer.HITS.stream().filter(h -> h.endsWith(StubServer.API + path)).count();
    }

    static List<String> column(RecyclerView list, int id) {
        List<String> out = new ArrayList<>();
        // Reads only the children the RecyclerView has laid out, so it covers every row only while
        // they all fit on the screen.
        for (int i = 0; i < list.getChildCount(); i++) {
            out.add(((TextView) list.getChildAt(i).findViewById(id)).getText().toString());
        }
        return out;
    }

    /** The screen a route opened: routes start their Activity from the main looper. */
    static <T extends android.app.Activity> T routed(Class<T> type) {
        // Routes post the start to the main looper, so the test idles before reading the started
        // activity.
        idleFor(100);
        return startedActivity(type);
    }

    static String text(android.app.Activity a, int id) {
        return ((TextView) view(a, id)).getText().toString();
    }

    /** Signs in and opens the dispatch list as the home tile does, with the day's rows shown. */
    static DispatchListActivity openList() {
        signIn("zhangsan");
        DispatchListActivity.start();
        DispatchListActivity list = routed(DispatchListActivity.class);
        RecyclerView rows = view(list, R.id.recyclerView);
        // The day is shown once one row per site-501 courier is present.
        idleUntil("the couriers", () -> rows.getChildCount() == couriersOf501().size());
        return list;
    }

    @Test
    public void theDayListShowsEachCourierWithTheSiteTotalAndTheMenuReloadsIt() {
        DispatchListActivity list = openList();
        LocalDate today = LocalDate.now();
        assertEquals(today.toString(), text(list, R.id.dateText));
        RecyclerView rows = view(list, R.id.recyclerView);
        long total = 0;
        List<JsonNode> couriers = couriersOf501();
        // Expected order is today's count from highest to lowest. List.sort is stable, so couriers
        // with equal counts keep their data order.
        couriers.sort((a, b) -> Long.compare(signs(b, today), signs(a, today)));
        List<String> names = new ArrayList<>();
        List<String> counts = new ArrayList<>();
        List<String> months = new ArrayList<>();
        for (JsonNode c : couriers) {
            names.add(c.get("userNameCN").asText());
            counts.add(String.valueOf(signs(c, today)));
            long month = 0;
            // Sums from the first of the month through today, inclusive.
            for (LocalDate d = today.withDayOfMonth(1); !d.isAfter(today); d = d.plusDays(1)) {
                month += signs(c, d);
            }
            months.add("月总派件量 " + month);
            total += signs(c, today);
        }
        assertEquals(names, column(rows, R.id.nameView));
        assertEquals(counts, column(rows, R.id.countView));
        assertEquals(months, column(rows, R.id.monthView));
        JsonNode first = couriers.get(0);
        long before = signs(first, today.minusDays(1));
        // Change from yesterday as a percentage: 12 today against 10 yesterday gives 20.0. A zero
        // yesterday gives 0 to avoid dividing by zero.
        double change = before == 0 ? 0 : (signs(first, today) - before) * 100.0 / before;
        // Only a positive change gets a plus sign, as in +20.00%. A negative value carries its own
        // minus from the format.
        assertEquals((change > 0 ? "+" : "") + String.format("%.2f", change) + "%", column(rows, R.id.percentView).get(0));
        TickerView ticker = view(list, R.id.signCountView);
        // The ticker shows the site total, which is the sum of today's counts.
        assertEquals(String.valueOf(total), ticker.getText());

        long asked = hits(LIST);
        shadowOf(list).clickMenuItem(R.id.menu_refresh_gold);
        // The refresh item must cause exactly one more list request and show the same rows again.
        idleUntil("the reload", () -> hits(LIST) == asked + 1 && rows.getChildCount() == couriers.size());
        assertEquals(names, column(rows, R.id.nameView));
    }

    @Test
    public void theDayAndMonthStepBackAndStopAtTheLatestOne() {
        DispatchListActivity list = openList();
        RecyclerView rows = view(list, R.id.recyclerView);
        long asked = hits(LIST);
        // Today is already the latest day, so the button only shows a toast.
        view(list, R.id.nextDayButton).performClick();
        idleFor(200);
        assertEquals("已选择到最近日期~", ShadowToast.getTextOfLatestToast());
        // No request was made for a day after today.
        assertEquals(asked, hits(LIST));

        LocalDate yesterday = LocalDate.now().minusDays(1);
        view(list, R.id.prevDayButton).performClick();
        // The date label changes at once, before the data arrives.
        assertEquals(yesterday.toString(), text(list, R.id.dateText));
        long sum = couriersOf501().stream().mapToLong(c -> signs(c, yesterday)).sum();
        TickerView ticker = view(list, R.id.signCountView);
        // Waits for one more request and for the ticker to show yesterday's total.
        idleUntil("yesterday's total", () -> hits(LIST) == asked + 1 && String.valueOf(sum).equals(ticker.getText()));
        view(list, R.id.nextDayButton).performClick();
        assertEquals(LocalDate.now().toString(), text(list, R.id.dateText));

        // the date picker reaches up to today and loads the picked day
        view(list, R.id.dateText).performClick();
        DatePickerDialog picker = shownDialog(DatePickerDialog.class);
        // The maximum date is one millisecond before tomorrow's midnight in the default time zone,
        // that is, the last instant of today.
        assertEquals(LocalDate.now().plusDays(1).atStartOfDay(ZoneId.systemDefault()).toInstant().toEpochMilli() - 1,
                picker.getDatePicker().getMaxDate());
        LocalDate picked = LocalDate.now().minusDays(3);
        // DatePicker months are zero-based, so one is subtracted.
        picker.updateDate(picked.getYear(), picked.getMonthValue() - 1, picked.getDayOfMonth());
        picker.getButton(DatePickerDialog.BUTTON_POSITIVE).performClick();
        idleFor(100);
        assertEquals(picked.toString(), text(list, R.id.dateText));
        long pickedSum = couriersOf501().stream().mapToLong(c -> signs(c, picked)).sum();
        idleUntil("the picked day's total", () -> String.valueOf(pickedSum).equals(ticker.getText()));

        // one courier's month: the next month stops at this month, the previous one is asked for
        rows.getChildAt(0).performClick();
        DispatchDetailActivity detail = routed(DispatchDetailActivity.class);
        idleUntil("the month", () -> text(detail, R.id.view_single_num).endsWith(" 票"));
        // The yyyy-MM part of today's ISO date.
        String month = LocalDate.now().toString().substring(0, 7);
        assertEquals(month, text(detail, R.id.view_month));
        view(detail, R.id.bt_next_month).performClick();
        // Moving past the current month is refused with a toast, and the month stays the same.
        assertEquals("已选择到最近月份~", ShadowToast.getTextOfLatestToast());
        assertEquals(month, text(detail, R.id.view_month));
        view(detail, R.id.bt_prev_month).performClick();
        // The previous month is allowed and is shown as yyyy-MM.
        assertEquals(LocalDate.now().minusMonths(1).toString().substring(0, 7), text(detail, R.id.view_month));
    }

    @Test
    public void aCouriersMonthChartShowsTheLastSevenDaysOfTheirCounts() throws Exception {
        DispatchListActivity list = openList();
        RecyclerView rows = view(list, R.id.recyclerView);
        String name = column(rows, R.id.nameView).get(0);
        JsonNode courier = couriersOf501().stream().filter(c -> c.get("userNameCN").asText().equals(name)).findFirst().get();
        rows.getChildAt(0).performClick();
        idleFor(100);
        Intent started = shadowOf(RuntimeEnvironment.getApplication()).peekNextStartedActivity();
        // The row passes the courier's id as dispatcherId and the list's date as date.
        assertEquals(courier.get("id").asLong(), started.getLongExtra("dispatcherId", 0));
        assertEquals(LocalDate.now().toString(), started.getStringExtra("date"));
        DispatchDetailActivity detail = routed(DispatchDetailActivity.class);
        idleUntil("the month", () -> text(detail, R.id.view_single_num).endsWith(" 票"));

        LocalDate today = LocalDate.now();
        long month = 0;
        for (LocalDate d = today.withDayOfMonth(1); !d.isAfter(today); d = d.plusDays(1)) {
            month += signs(courier, d);
        }
        // The headline is the month-to-date total followed by a space and 票.
        assertEquals(month + " 票", text(detail, R.id.view_single_num));
        assertEquals(name, text(detail, R.id.view_title));
        BarChart chart = view(detail, R.id.chart);
        IDataSet<?> bars = chart.getData().getDataSetByIndex(0);
        assertEquals(7, bars.getEntryCount());
        // The chart shows seven days: days 1 to 7 while today is the 7th or earlier, and otherwise
        // the week ending today. On the 4th, days 5 to 7 are empty bars with blank labels. On the
        // 20th, it shows the 14th to the 20th.
        LocalDate start = today.getDayOfMonth() <= 7 ? today.withDayOfMonth(1) : today.minusDays(6);
        for (int i = 0; i < 7; i++) {
            LocalDate d = start.plusDays(i);
            boolean shown = !d.isAfter(today);
            assertEquals(shown ? signs(courier, d) : 0, (long) bars.getEntryForIndex(i).getY());
            // Shown days are labelled MM/dd, and days after today get a single space.
            assertEquals(shown ? String.format("%02d/%02d", d.getMonthValue(), d.getDayOfMonth()) : " ",
                    chart.getXAxis().getFormattedLabel(i));
        }

        // the whole month to date goes to the horizontal chart
        view(detail, R.id.bt_detail).performClick();
        idleFor(100);
        Intent horizontal = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        assertEquals(BarChartHorizonalActivity.class.getName(), horizontal.getComponent().getClassName());
        // One entry per day of the month so far, ending with today's count.
        JSONArray days = new JSONArray(horizontal.getStringExtra("LIST_JSON"));
        assertEquals(today.getDayOfMonth(), days.length());
        assertEquals(signs(courier, today), days.getJSONObject(days.length() - 1).getLong("num"));
        // This type is passed as 1 in DATE_TYPE.
        assertEquals(1, horizontal.getIntExtra("DATE_TYPE", 0));

        // The courier block opens the profile with the same id, passed as courierCode.
        view(detail, R.id.ll_courier).performClick();
        idleFor(100);
        Intent profile = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        assertEquals(CourierDetailActivity.class.getName(), profile.getComponent().getClassName());
        assertEquals(courier.get("id").asLong(), profile.getLongExtra("courierCode", 0));
    }

    @Test
    public void theProfileShowsTheCourierAndTheCallButtonDialsThem() {
        signIn("zhangsan");
        // The second courier of site 501, so the data must list at least two.
        JsonNode courier = couriersOf501().get(1);
        CourierDetailActivity.start(courier.get("id").asLong());
        CourierDetailActivity profile = routed(CourierDetailActivity.class);
        // The phone field fills last in the wait, marking the profile as loaded.
        idleUntil("the profile", () -> text(profile, R.id.view_phone).length() > 0);
        assertEquals(courier.get("userNameCN").asText(), text(profile, R.id.view_chinese_name));
        assertEquals(courier.get("userName").asText(), text(profile, R.id.view_name));
        assertEquals(courier.get("jobName").asText(), text(profile, R.id.view_job));
        assertEquals(courier.get("ownerRole").asText(), text(profile, R.id.view_role));

        view(profile, R.id.bt_call).performClick();
        Intent dial = shadowOf(profile).getNextStartedActivity();
        assertEquals(Intent.ACTION_DIAL, dial.getAction());
        // The dial intent carries the phone number from the data as a tel: URI.
        assertEquals("tel:" + courier.get("phoneNum").asText(), dial.getDataString());
        // FLAG_ACTIVITY_NEW_TASK must be set on the dial intent.
        assertTrue((dial.getFlags() & Intent.FLAG_ACTIVITY_NEW_TASK) != 0);
        assertEquals(View.VISIBLE, profile.findViewById(R.id.bt_call).getVisibility());
    }
}
