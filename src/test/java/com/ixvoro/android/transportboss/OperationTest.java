/*
 * Tests of the operation report's day and month tabs and the charts opened from them. Expected
 * values are recomputed from the stub data: sitesOf gathers a site and its direct sub-sites, sum
 * adds their per-day arrays (index 0 is today), day narrows that to site 501 on one date, and
 * tonnes and change reproduce the screen's formatting. Operation.RECEIVED keeps each endpoint's
 * request bodies, and sentDates turns them into "TYPE yyyy-MM-dd" strings. openReport signs in,
 * opens the report and waits until both tabs show figures, so every test starts from loaded tabs.
 */
package com.ixvoro.android.transportboss;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.DatePickerDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.hardware.Sensor;
import android.hardware.SensorManager;
import android.view.View;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.RecyclerView;

import com.github.mikephil.charting.charts.BarChart;
import com.github.mikephil.charting.charts.PieChart;
import com.github.mikephil.charting.interfaces.datasets.IDataSet;

import com.fasterxml.jackson.databind.JsonNode;
import com.fasterxml.jackson.databind.node.ObjectNode;
import com.ixvoro.android.transportboss.util.FormatUtils;
import com.ixvoro.android.transportboss.view.chart.BarChartHorizonalActivity;
import com.ixvoro.android.transportboss.view.operation.OperationDataActivity;
import com.ixvoro.android.transportboss.view.operation.arrive.ArriveChartActivity;
import com.ixvoro.android.transportboss.view.operation.report.DayReportFragment;
import com.ixvoro.android.transportboss.view.operation.report.MonthReportFragment;
import com.ixvoro.android.transportboss.view.operation.second.pie.SecondSitePieChartActivity;
import com.ixvoro.android.transportboss.view.operation.send.SendChartActivity;
import com.ixvoro.android.transportboss.view.operation.sign.SignChartActivity;

import org.junit.Before;
import org.junit.Test;
import org.robolectric.shadows.SensorEventBuilder;
import org.robolectric.shadows.ShadowSensor;
import org.robolectric.shadows.ShadowToast;

import java.time.LocalDate;
import java.time.format.DateTimeFormatter;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import stubserver.Data;
import stubserver.Operation;

/** Operation data and charts, for zhangsan, whose site 501 has the sub-sites 502 and 503. */
public class OperationTest extends AppTestCase {

    @Before
    public void forgetRequests() {
        // RECEIVED is static and outlives a test, so it is cleared first. Index-based reads such
        // as get(1) on the send endpoint depend on this.
        Operation.RECEIVED.clear();
    }

    /** The sites counted for a site: itself and those whose parent it is. */
    private static List<Long> sitesOf(long site) {
        List<Long> ids = new ArrayList<>();
        ids.add(site);
        for (JsonNode s : Data.list("sites", "sites")) {
            // path gives a missing node for sites without a parentId, and its asLong is 0, so only
            // direct children of the given site are added.
            if (s.path("parentId").asLong() == site) {
                ids.add(s.get("id").asLong());
            }
        }
        return ids;
    }

    /** The data file's sum of a daily field over the sites, for the days from..to. */
    private static double sum(List<Long> sites, String field, LocalDate from, LocalDate to) {
        double total = 0;
        for (long site : sites) {
            // Each site's record holds one array per field, looked up by the site id as a string.
            JsonNode days = Data.find(Data.list("operation", "sites"), "siteId", String.valueOf(site)).get(field);
            for (LocalDate d = from; !d.isAfter(to); d = d.plusDays(1)) {
                // ago counts days back from today. For example, yesterday gives 1 and reads
                // element 1.
                int ago = (int) (LocalDate.now().toEpochDay() - d.toEpochDay());
                // Future dates (negative ago) and dates older than the array add 0.
                total += ago >= 0 && ago < days.size() ? days.get(ago).asDouble() : 0;
            }
        }
        return total;
    }

    private static double day(String field, LocalDate d) {
        return sum(sitesOf(501), field, d, d);
    }

    private static String tonnes(double kg) {
        // Converts kilograms to tonnes shown to 3 decimals. For example, 1500 kg becomes 1.5,
        // shown with three places.
        return FormatUtils.formatDecimal(kg / 1000.0, 3);
    }

    /** The change as the server reports it and the screen shows it ("+" only above zero). */
    private static String change(double now, double before) {
        // When the earlier value is zero, growth is 100 if the new value is positive, else 0. So 0
        // to 5 gives "+100.00%" and 0 to 0 gives "0.00%". Otherwise 200 to 150 gives -25, shown as
        // "-25.00%".
        double p = before == 0 ? (now > 0 ? 100 : 0) : (now - before) / before * 100;
        // Only a positive change gets "+". Negative numbers carry their own minus sign.
        return (p > 0 ? "+" : "") + FormatUtils.formatDecimal(p, 2) + "%";
    }

    private static String text(View root, int id) {
        return ((TextView) root.findViewById(id)).getText().toString();
    }

    private static <T extends Fragment> View tab(OperationDataActivity activity, Class<T> type) {
        // Returns the root view of the first fragment of the given type, and fails with an
        // AssertionError naming it when none is attached.
        for (Fragment f : activity.getSupportFragmentManager().getFragments()) {
            if (type.isInstance(f)) {
                return f.getView();
            }
        }
        throw new AssertionError("no tab " + type.getSimpleName());
    }

    private OperationDataActivity openReport() {
        signIn("zhangsan");
        OperationDataActivity.navigate();
        idleFor(100);
        OperationDataActivity activity = startedActivity(OperationDataActivity.class);
        View day = tab(activity, DayReportFragment.class);
        View month = tab(activity, MonthReportFragment.class);
        // Both tabs load separately, so the test waits for each one's send weight.
        idleUntil("the report's figures", () -> !text(day, R.id.tv_report_day_query_send_weight).isEmpty()
                && !text(month, R.id.tv_report_day_query_send_weight).isEmpty());
        return activity;
    }

    /** The periods that the endpoint was asked for, in order, e.g. "DAY 2024-05-03". */
    private static List<String> sentDates(String endpoint) {
        List<String> dates = new ArrayList<>();
        for (ObjectNode req : Operation.RECEIVED.get(endpoint)) {
            // Keeps only the first 10 characters of collectDate, the yyyy-MM-dd part.
            dates.add(req.get("dateType").asText() + " " + req.get("collectDate").asText().substring(0, 10));
        }
        return dates;
    }

    private static String lastSentDate(String endpoint) {
        List<String> dates = sentDates(endpoint);
        // The newest request is the last in the list, since they are kept in arrival order.
        return dates.get(dates.size() - 1);
    }

    /** The bars' values, one per bar. */
    private static List<Float> bars(BarChart chart) {
        // Only the first data set is read, and each entry's y value is one bar.
        IDataSet<?> set = chart.getData().getDataSetByIndex(0);
        List<Float> ys = new ArrayList<>();
        for (int i = 0; i < set.getEntryCount(); i++) {
            ys.add(set.getEntryForIndex(i).getY());
        }
        return ys;
    }

    private static String label(BarChart chart, int i) {
        // The label is taken from the x-axis formatter for bar index i, as the chart draws it.
        return chart.getXAxis().getValueFormatter().getFormattedValue(i, chart.getXAxis());
    }

    private static void clickIn(View root, int id) {
        root.findViewById(id).performClick();
        idleFor(100);
    }

    @Test
    public void theDayReportShowsTodaysFiguresAndTheChangeSinceYesterday() {
        OperationDataActivity activity = openReport();
        View day = tab(activity, DayReportFragment.class);
        LocalDate today = LocalDate.now();
        LocalDate yesterday = today.minusDays(1);
        // contains rather than equality, since the endpoint also receives the month tab's request.
        assertTrue(sentDates("searchSiteTotalCargoQuantity").contains("DAY " + today));
        assertEquals(today.toString(), text(day, R.id.tv_report_day_query_date));
        assertEquals(tonnes(day("sendWeight", today)), text(day, R.id.tv_report_day_query_send_weight));
        assertEquals(String.valueOf((long) day("signNum", today)), text(day, R.id.tv_report_day_query_sign));
        assertEquals(tonnes(day("arrivalWeight", today)), text(day, R.id.tv_report_day_query_arrive));
        assertEquals(change(day("sendWeight", today), day("sendWeight", yesterday)),
                text(day, R.id.tv_report_day_query_percent_send));
        assertEquals(change(day("signNum", today), day("signNum", yesterday)),
                text(day, R.id.tv_report_day_query_percent_sign));
        assertEquals(change(day("arrivalWeight", today), day("arrivalWeight", yesterday)),
                text(day, R.id.tv_report_day_query_percent_arrive));
    }

    @Test
    public void theMonthTabShowsTheMonthSoFarAndStepsBackToTheWholeMonthBefore() {
        View month = tab(openReport(), MonthReportFragment.class);
        LocalDate first = LocalDate.now().withDayOfMonth(1);
        LocalDate before = first.minusMonths(1);
        LocalDate twoBefore = first.minusMonths(2);
        List<Long> sites = sitesOf(501);
        assertTrue(sentDates("searchSiteTotalCargoQuantity").contains("MONTH " + LocalDate.now()));
        // The month tab shows its date as yyyy-MM.
        assertEquals(first.toString().substring(0, 7), text(month, R.id.tv_report_day_query_date));
        assertEquals(tonnes(sum(sites, "sendWeight", first, LocalDate.now())),
                text(month, R.id.tv_report_day_query_send_weight));
        // The sign change compares the month so far with the whole previous month.
        assertEquals(change(sum(sites, "signNum", first, LocalDate.now()), sum(sites, "signNum", before, first.minusDays(1))),
                text(month, R.id.tv_report_day_query_percent_sign));

        clickIn(month, R.id.iv_report_day_query_prev);
        String asked = before.toString().substring(0, 7);
        String arrived = tonnes(sum(sites, "arrivalWeight", before, first.minusDays(1)));
        // The wait is on the previous month's arrival figure, so the assertions below read a
        // finished answer.
        idleUntil("the month before", () -> text(month, R.id.tv_report_day_query_arrive).equals(arrived));
        // startsWith matches the month whatever day collectDate carries.
        assertTrue(lastSentDate("searchSiteTotalCargoQuantity").startsWith("MONTH " + asked));
        assertEquals(asked, text(month, R.id.tv_report_day_query_date));
        assertEquals(change(sum(sites, "sendWeight", before, first.minusDays(1)), sum(sites, "sendWeight", twoBefore, before.minusDays(1))),
                text(month, R.id.tv_report_day_query_percent_send));

        clickIn(month, R.id.ll_report_day_query_picker);
        DatePickerDialog picker = shownDialog(DatePickerDialog.class);
        // DatePicker months are 0-based, hence the minus 1. Day 1 is chosen.
        picker.updateDate(twoBefore.getYear(), twoBefore.getMonthValue() - 1, 1);
        picker.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        String signed = String.valueOf((long) sum(sites, "signNum", twoBefore, before.minusDays(1)));
        idleUntil("the picked month", () -> text(month, R.id.tv_report_day_query_sign).equals(signed));
        // The picked first of the month is sent exactly as chosen.
        assertEquals("MONTH " + twoBefore, lastSentDate("searchSiteTotalCargoQuantity"));
        assertEquals(twoBefore.toString().substring(0, 7), text(month, R.id.tv_report_day_query_date));
    }

    @Test
    public void aPickedDayShowsItsFiguresAndGrowthFromAClosedDayIsAHundredPercent() {
        View day = tab(openReport(), DayReportFragment.class);
        LocalDate closed = LocalDate.now().minusDays(15);
        clickIn(day, R.id.ll_report_day_query_picker);
        DatePickerDialog picker = shownDialog(DatePickerDialog.class);
        picker.updateDate(closed.getYear(), closed.getMonthValue() - 1, closed.getDayOfMonth());
        picker.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        // The test expects every figure for that day to be zero in the stub data, so the wait ends
        // when the sign count reads "0".
        idleUntil("the closed day", () -> text(day, R.id.tv_report_day_query_sign).equals("0"));
        assertEquals("DAY " + closed, lastSentDate("searchSiteTotalCargoQuantity"));
        assertEquals("0.000", text(day, R.id.tv_report_day_query_send_weight));
        // Zero before and zero now gives 0.00% under the change rule.
        assertEquals("0.00%", text(day, R.id.tv_report_day_query_percent_send));

        clickIn(day, R.id.iv_report_day_query_next);
        LocalDate after = closed.plusDays(1);
        idleUntil("the day after", () -> !text(day, R.id.tv_report_day_query_sign).equals("0"));
        assertEquals(after.toString(), text(day, R.id.tv_report_day_query_date));
        assertEquals(String.valueOf((long) day("signNum", after)), text(day, R.id.tv_report_day_query_sign));
        // Growth from the zero day to a day with shipments is +100%, the zero-base case of change.
        assertEquals("+100.00%", text(day, R.id.tv_report_day_query_percent_send));
        assertEquals("+100.00%", text(day, R.id.tv_report_day_query_percent_arrive));
    }

    @Test
    public void nextStopsAtTodayAndWithoutNetworkTheFiguresGiveWayToDashes() {
        View day = tab(openReport(), DayReportFragment.class);
        // a day after today, as a picker that lets it through hands it on, is refused and kept nowhere
        clickIn(day, R.id.ll_report_day_query_picker);
        LocalDate tomorrow = LocalDate.now().plusDays(1);
        // Calls the picker's listener directly with tomorrow, bypassing any limit the dialog
        // itself sets, so that the fragment's own check is what refuses the date.
        shadowOf(shownDialog(DatePickerDialog.class)).getOnDateSetListenerCallback()
                .onDateSet(null, tomorrow.getYear(), tomorrow.getMonthValue() - 1, tomorrow.getDayOfMonth());
        assertTrue(ShadowToast.showedToast("最大查询日期不能超过" + LocalDate.now()));
        // Counts the requests so far, so the next checks can show that neither refusal sent a new
        // one.
        int asked = Operation.RECEIVED.get("searchSiteTotalCargoQuantity").size();
        clickIn(day, R.id.iv_report_day_query_next);
        assertTrue(ShadowToast.showedToast("已选择到最近日期~"));
        assertEquals(asked, Operation.RECEIVED.get("searchSiteTotalCargoQuantity").size());

        // The prev click below would leave today, but without a network it shows a toast and
        // dashes and sends nothing.
        loseNetwork();
        clickIn(day, R.id.iv_report_day_query_prev);
        assertTrue(ShadowToast.showedToast("请检查你的网络"));
        assertEquals("--", text(day, R.id.tv_report_day_query_send_weight));
        assertEquals("--", text(day, R.id.tv_report_day_query_arrive));
        assertEquals(asked, Operation.RECEIVED.get("searchSiteTotalCargoQuantity").size());
    }

    /** Opens a chart from the day tab's button and waits for its figures. */
    private <T extends android.app.Activity> T chartFromDayTab(int button, Class<T> type, int summary) {
        View day = tab(openReport(), DayReportFragment.class);
        clickIn(day, button);
        T chart = startedActivity(type);
        // The summary text is the sign that the first answer arrived. The extra wait gives the
        // chart time to be filled too.
        idleUntil("the chart's figures", () -> !text(chart.getWindow().getDecorView(), summary).isEmpty());
        idleFor(1500);
        return chart;
    }

    @Test
    public void theSendChartShowsTheLastSevenDaysAndItsDetailTheWholeMonth() {
        SendChartActivity send = chartFromDayTab(R.id.tv_report_day_query_btn_send, SendChartActivity.class, R.id.tv_d_tips);
        LocalDate today = LocalDate.now();
        assertEquals("日出货量 " + tonnes(day("sendWeight", today)) + "吨", text(send.getWindow().getDecorView(), R.id.tv_d_tips));
        assertEquals(tonnes(sum(sitesOf(501), "sendWeight", today.withDayOfMonth(1), today)),
                text(send.getWindow().getDecorView(), R.id.value_total_weight));
        BarChart chart = view(send, R.id.bar_chart);
        List<Float> ys = bars(chart);
        assertEquals(7, ys.size());
        // Only days of the current month are checked. On the 3rd, for example, bars 0 to 2 hold
        // the 1st to the 3rd, and the chart still has 7 bars.
        int shown = Math.min(7, today.getDayOfMonth());
        for (int i = 0; i < shown; i++) {
            // Bar i is shown-1-i days before today, so the last checked bar is today.
            LocalDate d = today.minusDays(shown - 1 - i);
            assertEquals(day("sendWeight", d) / 1000, ys.get(i), 0.001);
            assertEquals(d.format(DateTimeFormatter.ofPattern("MM/dd")), label(chart, i));
        }
        view(send, R.id.label_goto_detail).performClick();
        idleFor(100);
        BarChartHorizonalActivity detail = startedActivity(BarChartHorizonalActivity.class);
        List<Float> all = bars(view(detail, R.id.bar_chart));
        // The detail chart has a bar for each day of the month, and never fewer than 20.
        assertEquals(Math.max(20, today.lengthOfMonth()), all.size());
        for (int i = 0; i < today.getDayOfMonth(); i++) {
            assertEquals(day("sendWeight", today.withDayOfMonth(i + 1)) / 1000, all.get(i), 0.001);
        }

        // the phone held upright, then turned on its side: the same full-month chart
        SensorManager sensors = (SensorManager) send.getSystemService(Context.SENSOR_SERVICE);
        // Gravity along y means the phone is upright, and gravity along x means it is on its side.
        // Both readings are sent as accelerometer events to the registered listeners.
        for (float[] gravity : new float[][]{{1f, 9.8f, 0f}, {9.8f, 0f, 0f}}) {
            shadowOf(sensors).sendSensorEventToListeners(SensorEventBuilder.newBuilder().setValues(gravity)
                    .setSensor(ShadowSensor.newInstance(Sensor.TYPE_ACCELEROMETER)).build());
        }
        idleFor(100);
        // After the turn, the horizontal chart still shows the same number of bars as the detail
        // opened by the button.
        assertEquals(all.size(), bars(view(startedActivity(BarChartHorizonalActivity.class), R.id.bar_chart)).size());
    }

    @Test
    public void theArrivalChartShowsTheDaysCountAsItsLastBar() {
        ArriveChartActivity arrive = chartFromDayTab(R.id.tv_report_day_query_btn_arrive, ArriveChartActivity.class, R.id.tv_sub_title);
        LocalDate today = LocalDate.now();
        long count = (long) day("arrivalNum", today);
        assertEquals("日到件量 " + count + "票", text(arrive.getWindow().getDecorView(), R.id.tv_sub_title));
        assertEquals(change(count, day("arrivalNum", today.minusDays(1))), text(arrive.getWindow().getDecorView(), R.id.tvGrowthValue));
        List<Float> ys = bars(view(arrive, R.id.lineChart));
        // Index min(7, day of month) - 1 is today's bar.
        assertEquals(count, ys.get(Math.min(7, today.getDayOfMonth()) - 1), 0.001);
        assertEquals(View.VISIBLE, view(arrive, R.id.btnSonSite).getVisibility());
    }

    @Test
    public void theMonthSignChartShowsEachMonthOfTheYear() {
        View month = tab(openReport(), MonthReportFragment.class);
        clickIn(month, R.id.tv_report_day_query_btn_sign);
        SignChartActivity sign = startedActivity(SignChartActivity.class);
        idleUntil("the sign chart", () -> !text(sign.getWindow().getDecorView(), R.id.txt_total).isEmpty());
        LocalDate first = LocalDate.now().withDayOfMonth(1);
        // The first 13 characters hold "MONTH yyyy-MM".
        assertEquals("MONTH " + first.toString().substring(0, 7), lastSentDate("searchSiteSignCargoQuantity").substring(0, 13));
        assertEquals("月签收件量 " + (long) sum(sitesOf(501), "signNum", first, LocalDate.now()) + "票",
                text(sign.getWindow().getDecorView(), R.id.txt_total));
        assertEquals("--", text(sign.getWindow().getDecorView(), R.id.txt_9));
        BarChart chart = view(sign, R.id.bc_sendData);
        List<Float> ys = bars(chart);
        // Only months of this year are checked. In March, for example, 3 bars hold January to
        // March.
        int shown = Math.min(7, first.getMonthValue());
        for (int i = 0; i < shown; i++) {
            LocalDate m = first.minusMonths(shown - 1 - i);
            // Each month's sum runs from its 1st to its last day. The 0.5 tolerance covers float
            // rounding of whole counts.
            assertEquals(sum(sitesOf(501), "signNum", m, m.plusMonths(1).minusDays(1)), ys.get(i), 0.5);
            assertEquals(m.format(DateTimeFormatter.ofPattern("yy/MM")), label(chart, i));
        }
    }

    @Test
    public void theSubSitesSharesAddUpToTheSitesTotalAndASubSiteOpensItsOwnChart() {
        SendChartActivity send = chartFromDayTab(R.id.tv_report_day_query_btn_send, SendChartActivity.class, R.id.tv_d_tips);
        assertEquals("查看承包区出货量详情", text(send.getWindow().getDecorView(), R.id.son_site_info1));
        view(send, R.id.son_site_info1).performClick();
        idleFor(100);
        SecondSitePieChartActivity pie = startedActivity(SecondSitePieChartActivity.class);
        RecyclerView list = view(pie, R.id.list_view);
        // Three rows, one for each site that sitesOf(501) returns.
        idleUntil("the sub-sites", () -> list.getChildCount() == 3);
        LocalDate today = LocalDate.now();
        assertEquals("出货量 " + tonnes(day("sendWeight", today)) + "吨", text(pie.getWindow().getDecorView(), R.id.summary_text));
        double rows = 0;
        View subSite = null;
        for (int i = 0; i < 3; i++) {
            View row = list.getChildAt(i);
            rows += Double.parseDouble(text(row, R.id.amount_text));
            if (text(row, R.id.name_text).equals("上海闵行站")) {
                subSite = row;
            }
        }
        // Each row shows tonnes rounded to 3 decimals, so the rows may differ from the total by a
        // few thousandths.
        assertEquals(day("sendWeight", today) / 1000, rows, 0.002);
        PieChart chart = view(pie, R.id.pie_chart);
        float percents = 0;
        for (int i = 0; i < chart.getData().getDataSet().getEntryCount(); i++) {
            percents += chart.getData().getDataSet().getEntryForIndex(i).getY();
        }
        // The slices' percentages add to 100, within rounding.
        assertEquals(100f, percents, 0.02f);

        subSite.performClick();
        idleFor(100);
        SendChartActivity own = startedActivity(SendChartActivity.class);
        idleUntil("the sub-site's chart", () -> !text(own.getWindow().getDecorView(), R.id.tv_d_tips).isEmpty());
        // Index 1 is the second request to this endpoint. The first came from the parent site's
        // chart.
        assertEquals(502, Operation.RECEIVED.get("searchSiteSendCargoQuantity").get(1).get("siteId").asLong());
        double its = sum(Collections.singletonList(502L), "sendWeight", today, today);
        assertEquals("日出货量 " + tonnes(its) + "吨", text(own.getWindow().getDecorView(), R.id.tv_d_tips));
        // A sub-site's own chart hides the link to further sub-sites.
        assertEquals(View.GONE, view(own, R.id.son_site_info1).getVisibility());
    }
}
