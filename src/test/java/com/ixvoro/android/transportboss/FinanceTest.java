/*
 * Drives the finance screens under Robolectric and checks their texts, lists and charts against
 * totals recomputed from the stub data's finance records. records filters by site and an inclusive
 * day range, taking each record's day as today minus daysAgo. sum and money round as the screens
 * do, and feeRows groups details by price type. Tests start from openFinancial, from a screen's
 * static opener or from an explicit Intent, and routed finds the started screen. hits counts stub
 * server requests, to show that a step sent none; the last test adds records to the shared Data
 * before opening its screen.
 */
package com.ixvoro.android.transportboss;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.DatePickerDialog;
import android.content.Intent;
import android.view.View;
import android.widget.TextView;

import androidx.appcompat.widget.Toolbar;
import androidx.recyclerview.widget.RecyclerView;

import com.fasterxml.jackson.databind.JsonNode;
import com.github.mikephil.charting.charts.PieChart;
import com.github.mikephil.charting.data.PieEntry;
import com.github.mikephil.charting.interfaces.datasets.IDataSet;
import com.ixvoro.android.transportboss.view.abnormaldata.AbNormalDataActivity;
import com.ixvoro.android.transportboss.view.billtrace.BillTraceActivity;
import com.ixvoro.android.transportboss.view.financial.FinancialActivity;
import com.ixvoro.android.transportboss.view.financial.FinancialSubSiteActivity;
import com.ixvoro.android.transportboss.view.operation.bill.fine.FineDetailActivity;
import com.ixvoro.android.transportboss.view.profitcalc.ProfitCalcActivity;

import org.json.JSONObject;
import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowToast;

import java.math.BigDecimal;
import java.math.RoundingMode;
import java.time.LocalDate;
import java.time.ZoneId;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.stream.Collectors;

import stubserver.Data;
import stubserver.StubServer;

/** Finance: reconciliation by day and month, sub-sites' shares, fines, abnormal data. */
@Config(qualifiers = "w411dp-h891dp")
public class FinanceTest extends AppTestCase {

    static LocalDate day(JsonNode record) {
        // Days are relative to the run date, so the data keeps the same shape whenever the tests
        // run.
        return LocalDate.now().minusDays(record.get("daysAgo").asLong());
    }

    /** The site's records under key whose day lies in [from, to]. */
    static List<JsonNode> records(String key, long site, LocalDate from, LocalDate to) {
        List<JsonNode> out = new ArrayList<>();
        for (JsonNode r : Data.list("finance", key)) {
            // Both ends are inclusive: a record on from or on to is kept.
            if (r.get("siteId").asLong() == site && !day(r).isBefore(from) && !day(r).isAfter(to)) {
                out.add(r);
            }
        }
        return out;
    }

    static double sum(List<JsonNode> records, String field) {
        // Sums as double, then rounds to cents. For example, 0.1 + 0.2 gives 0.30000000000000004,
        // times 100 rounds to 30, and the result is 0.3.
        return Math.round(records.stream().mapToDouble(r -> r.get(field).asDouble()).sum() * 100) / 100.0;
    }

    /** As the screens format money: rounded half up to cents. */
    static String money(double v) {
        // new BigDecimal(double) takes the exact binary value, so a halfway case rounds by its
        // stored digits; 2.5 gives 2.50.
        return new BigDecimal(v).setScale(2, RoundingMode.HALF_UP).toPlainString();
    }

    static JsonNode priceType(JsonNode record) {
        return Data.find(Data.list("finance", "priceTypes"), "id", record.get("priceTypeId").asText());
    }

    /** The fee rows the bill shows: each price type with records, in the types' order, with its sum. */
    static List<String> feeRows(List<JsonNode> details) {
        // Rows follow the priceTypes order, not the order of the details, and types without
        // records are left out. For example, two records of one type with 20 and 30 give a single
        // row ending in 50.00.
        List<String> rows = new ArrayList<>();
        for (JsonNode type : Data.list("finance", "priceTypes")) {
            List<JsonNode> of = details.stream().filter(d -> d.get("priceTypeId").asLong() == type.get("id").asLong())
                    .collect(Collectors.toList());
            if (!of.isEmpty()) {
                rows.add(type.get("name").asText() + " " + money(sum(of, "money")));
            }
        }
        return rows;
    }

    static List<String> rows(RecyclerView list, int... ids) {
        List<String> out = new ArrayList<>();
        // Only laid-out children are read, so the result depends on the screen size set by the
        // class's Config.
        for (int i = 0; i < list.getChildCount(); i++) {
            StringBuilder row = new StringBuilder();
            for (int id : ids) {
                row.append(row.length() == 0 ? "" : " ").append(((TextView) list.getChildAt(i).findViewById(id)).getText());
            }
            out.add(row.toString());
        }
        return out;
    }

    static String text(Activity a, int id) {
        return ((TextView) view(a, id)).getText().toString();
    }

    static <T extends Activity> T routed(Class<T> type) {
        // Idles so that the route has run before the started screen is looked up.
        idleFor(100);
        return startedActivity(type);
    }

    static long hits(String path) {
        // A hit counts when its URL ends with the API prefix followed by the path.
        return StubServer.HITS.stream().filter(h -> h.endsWith(StubServer.API + path)).count();
    }

    /** Signs in and opens the reconciliation as its home tile does, both tabs loaded. */
    static FinancialActivity openFinancial() {
        signIn("zhangsan");
        FinancialActivity.start();
        FinancialActivity financial = routed(FinancialActivity.class);
        // Waits until both the daily and the monthly totals are non-empty.
        idleUntil("both tabs' bills", () -> text(financial, R.id.tv_total_money).length() > 0
                && text(financial, R.id.tv_month_total_money).length() > 0);
        return financial;
    }

    @Test
    public void theDailyAndMonthlyBillsShowTheSitesTotalsAndTheButtonOpensTheProfitCalculator() {
        FinancialActivity financial = openFinancial();
        LocalDate today = LocalDate.now();
        List<JsonNode> details = records("details", 501, today, today);
        assertEquals(today.toString(), text(financial, R.id.tv_date));
        assertEquals(money(sum(details, "money")), text(financial, R.id.tv_total_money));
        assertEquals(feeRows(details), rows(view(financial, R.id.rv_money_differ), R.id.tv_price_type, R.id.tv_money));
        List<JsonNode> statements = records("statements", 501, today, today);
        double send = sum(statements, "sendOrderMoneyDiffer");
        double disp = sum(statements, "dispOrderMoneyDiffer");
        assertEquals(money(send), text(financial, R.id.tv_send_order_money_differ));
        assertEquals(money(disp), text(financial, R.id.tv_disp_order_money_differ));
        // The combined difference is expected to equal the sum of the two separately rounded
        // parts.
        assertEquals(money(send + disp), text(financial, R.id.tv_order_money_differ));
        // Takes the updateTime of today's first statement, so at least one statement is needed
        // today.
        assertEquals("更新于 " + today + " " + statements.get(0).get("updateTime").asText(), text(financial, R.id.tv_update_time));
        assertTrue("501 has sub-sites", view(financial, R.id.btn_query_detail).getVisibility() == View.VISIBLE);

        // The month's details run from the 1st through today.
        List<JsonNode> month = records("details", 501, today.withDayOfMonth(1), today);
        assertEquals(today.toString().substring(0, 7), text(financial, R.id.tv_month_date));
        assertEquals(money(sum(month, "money")), text(financial, R.id.tv_month_total_money));
        assertEquals(feeRows(month), rows(view(financial, R.id.rv_month_money_differ), R.id.tv_price_type, R.id.tv_money));
        assertEquals(View.VISIBLE, view(financial, R.id.tabLayout).getVisibility());

        view(financial, R.id.calcPriceButton).performClick();
        // Robolectric's shadow of the activity returns the intent it started, which is checked
        // without launching the target.
        Intent calc = shadowOf(financial).getNextStartedActivity();
        assertEquals(ProfitCalcActivity.class.getName(), calc.getComponent().getClassName());
    }

    @Test
    public void theSubSitePieSharesTheSubSitesTotalsAndARowOpensThatSitesBill() throws Exception {
        FinancialActivity financial = openFinancial();
        view(financial, R.id.btn_query_detail).performClick();
        Intent intent = shadowOf(financial).getNextStartedActivity();
        // The sub-site screen is launched directly with the intent that the button produced.
        FinancialSubSiteActivity subSites = launch(FinancialSubSiteActivity.class, intent);
        RecyclerView list = view(subSites, R.id.cp_recycler_view);
        idleUntil("the sub-sites", () -> list.getChildCount() == 2);

        LocalDate today = LocalDate.now();
        List<Object[]> shares = new ArrayList<>();
        double all = 0;
        // The two sub-sites expected under site 501; each total is that site's details for today.
        for (long site : new long[]{502, 503}) {
            double total = sum(records("details", site, today, today), "money");
            shares.add(new Object[]{site, Data.find(Data.list("sites", "sites"), "id", "" + site).get("name").asText(), total});
            all += total;
        }
        final double grand = all;
        // Sorts by total, largest first, the order that both the list and the pie slices should
        // follow.
        shares.sort((a, b) -> Double.compare((double) b[2], (double) a[2]));
        List<String> expected = shares.stream().map(s -> s[1] + " " + money((double) s[2]) + " "
                + money((double) s[2] / grand * 100) + "%").collect(Collectors.toList());
        assertEquals(expected, rows(list, R.id.sy_site_name_text, R.id.sy_site_total_money_text, R.id.sy_site_percent_text));
        PieChart pie = view(subSites, R.id.cp_pie_chart);
        IDataSet<?> slices = pie.getData().getDataSetByIndex(0);
        for (int i = 0; i < 2; i++) {
            PieEntry slice = (PieEntry) slices.getEntryForIndex(i);
            assertEquals(shares.get(i)[1], slice.getLabel());
            // Slice values are fractions of the grand total, not percents.
            assertEquals((double) shares.get(i)[2] / grand, slice.getValue(), 1e-6);
        }
        // The centre text describes the largest share.
        assertEquals(String.format("%s %.2f (%.2f%%)", shares.get(0)[1], (double) shares.get(0)[2],
                (double) shares.get(0)[2] / grand * 100), text(subSites, R.id.cp_center_text));

        list.getChildAt(1).performClick();
        Intent site = shadowOf(subSites).getNextStartedActivity();
        assertEquals(FinancialActivity.class.getName(), site.getComponent().getClassName());
        // The query extra is a JSON string that is parsed here.
        JSONObject query = new JSONObject(site.getStringExtra("query"));
        assertEquals((long) shares.get(1)[0], query.getLong("siteId"));
        assertEquals(shares.get(1)[1], query.getString("siteName"));
        assertEquals("DAY", query.getString("dateType"));
    }

    @Test
    public void theQueryExtraShowsOnlyThatSitesTabOfItsPeriod() throws Exception {
        signIn("zhangsan");
        LocalDate today = LocalDate.now();
        // The query opens the reconciliation for site 503's month, as a sub-site row would.
        JSONObject query = new JSONObject().put("siteId", 503).put("siteName", "上海金桥站").put("dateType", "MONTH")
                .put("collectDate", today + " 00:00:00");
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), FinancialActivity.class).putExtra("query", query.toString());
        FinancialActivity financial = launch(FinancialActivity.class, intent);
        idleUntil("the month's bill", () -> text(financial, R.id.tv_month_total_money).length() > 0);
        assertEquals("上海金桥站", ((Toolbar) view(financial, R.id.financial_toolbar)).getTitle().toString());
        assertEquals(View.GONE, view(financial, R.id.tabLayout).getVisibility());
        // With a MONTH query, the daily tab's views are not in the hierarchy at all.
        assertEquals(null, financial.findViewById(R.id.tv_total_money));
        List<JsonNode> month = records("details", 503, today.withDayOfMonth(1), today);
        assertEquals(money(sum(month, "money")), text(financial, R.id.tv_month_total_money));
        assertEquals(feeRows(month), rows(view(financial, R.id.rv_month_money_differ), R.id.tv_price_type, R.id.tv_money));
        assertEquals("a site without sub-sites", View.GONE, view(financial, R.id.btn_month_query_detail).getVisibility());
    }

    @Test
    public void aFineRowListsThatDaysFinesOfItsTypeAndARowOpensTheWaybillTrace() {
        FinancialActivity financial = openFinancial();
        LocalDate today = LocalDate.now();
        RecyclerView fees = view(financial, R.id.rv_money_differ);
        int row = 0;
        // Walks down the fee rows until one whose price type is marked as a fine; an out-of-range
        // index is thrown if no row is.
        while (!priceTypeNamed(rows(fees, R.id.tv_price_type).get(row)).get("fine").asBoolean()) {
            row++;
        }
        JsonNode type = priceTypeNamed(rows(fees, R.id.tv_price_type).get(row));
        assertEquals(View.VISIBLE, fees.getChildAt(row).findViewById(R.id.iv_detail_flag).getVisibility());
        fees.getChildAt(row).performClick();
        FineDetailActivity fines = routed(FineDetailActivity.class);
        // bill_type carries the price type id.
        assertEquals(type.get("id").asLong(), fines.getIntent().getLongExtra("bill_type", 0));
        assertEquals(today.toString(), text(fines, R.id.timeFilterText));

        List<JsonNode> records = records("details", 501, today, today).stream()
                .filter(d -> d.get("priceTypeId").asLong() == type.get("id").asLong()).collect(Collectors.toList());
        // Fine rows are expected in ascending code order.
        records.sort((a, b) -> a.get("code").asText().compareTo(b.get("code").asText()));
        RecyclerView list = view(fines, R.id.recyclerView);
        idleUntil("the fines", () -> list.getChildCount() == records.size());
        // The fee text is Java's plain double string, such as 50.0, not money's 50.00.
        assertEquals(String.valueOf(sum(records, "money")), text(fines, R.id.feeFilterText));
        assertEquals(records.stream().map(r -> r.get("code").asText() + " " + r.get("reMark").asText() + " "
                        + r.get("money").asDouble()).collect(Collectors.toList()),
                rows(list, R.id.item_fine_detail_code, R.id.item_fine_detail_remark, R.id.item_fine_detail_money));

        list.getChildAt(0).performClick();
        idleFor(100);
        // The intent is read from the application's queue, because the row click starts the
        // activity.
        Intent trace = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        assertEquals(BillTraceActivity.class.getName(), trace.getComponent().getClassName());
        assertEquals(records.get(0).get("code").asText(), trace.getStringExtra("BILL_ID"));
        // The trace's cargo comes from the waybills data set, not from the finance data.
        JsonNode waybill = Data.find(Data.list("waybills", "waybills"), "code", records.get(0).get("code").asText());
        BillTraceActivity traceScreen = launch(BillTraceActivity.class, trace);
        idleUntil("the waybill's trace", () -> {
            TextView cargo = traceScreen.findViewById(R.id.cargoNameText);
            return cargo != null && ("货物名称： " + waybill.get("cargo").asText()).contentEquals(cargo.getText());
        });
    }

    static JsonNode priceTypeNamed(String name) {
        return Data.find(Data.list("finance", "priceTypes"), "name", name);
    }

    @Test
    public void theAbnormalDataOpensOnYesterdayWhichIsTheLatestDay() {
        signIn("zhangsan");
        AbNormalDataActivity.openPage();
        AbNormalDataActivity abnormal = routed(AbNormalDataActivity.class);
        LocalDate yesterday = LocalDate.now().minusDays(1);
        // The date is checked before the figures arrive: the screen opens on yesterday.
        assertEquals(yesterday.toString(), text(abnormal, R.id.dateText));
        idleUntil("yesterday's figures", () -> text(abnormal, R.id.levelTypeValue).length() > 0);

        JsonNode r = records("abnormal", 501, yesterday, yesterday).get(0);
        // Month fines run from the 1st of yesterday's month through yesterday, so on the 1st of a
        // month they cover the previous month.
        List<JsonNode> fines = records("details", 501, yesterday.withDayOfMonth(1), yesterday).stream()
                .filter(d -> priceType(d).get("fine").asBoolean()).collect(Collectors.toList());
        // The day's figure counts only records of price type id 201 on yesterday itself.
        List<JsonNode> unsigned = fines.stream().filter(d -> day(d).equals(yesterday) && d.get("priceTypeId").asLong() == 201)
                .collect(Collectors.toList());
        assertEquals(money(sum(fines, "money")), text(abnormal, R.id.curMonthFineSumValue));
        assertEquals(money(sum(unsigned, "money")), text(abnormal, R.id.CurDayFineSumValue));
        // The arrears figure is availableBalance plus receivable.
        assertEquals(money(r.get("availableBalance").asDouble() + r.get("receivable").asDouble()),
                text(abnormal, R.id.totalArrearageMoneySumValue));
        // stockWeight is scaled by 0.001 before it is formatted.
        assertEquals(money(r.get("stockWeight").asDouble() * 0.001), text(abnormal, R.id.stockWeightSumValue));
        assertEquals(r.get("accumNoSign").asText(), text(abnormal, R.id.accumNoSignSumValue));
        // Each level is the number of that indicator's thresholds that the value reaches.
        long[] levels = {level("unclose24h", r.get("unclose24h")), level("arrearage", r.get("arrearageMoney")),
                level("unsign", r.get("accumNoSign")), level("unclear", r.get("unclearStk"))};
        assertEquals(String.valueOf(levels[2]), text(abnormal, R.id.unsignLevelValue));
        // The overall level is the highest of the four, and it also indexes the levelTypes list.
        long worst = Math.max(Math.max(levels[0], levels[1]), Math.max(levels[2], levels[3]));
        assertEquals(String.valueOf(worst), text(abnormal, R.id.abnormalLevelValue));
        assertEquals(Data.list("finance", "levelTypes").get((int) worst).asText(), text(abnormal, R.id.levelTypeValue));

        // Clicking next day on the latest day must show a toast, keep the date and send no
        // request.
        long asked = hits("site/abnormalData");
        view(abnormal, R.id.nextDayButton).performClick();
        idleFor(200);
        assertEquals("已选择到最近日期~", ShadowToast.getTextOfLatestToast());
        assertEquals(yesterday.toString(), text(abnormal, R.id.dateText));
        assertEquals(asked, hits("site/abnormalData"));
        view(abnormal, R.id.dateText).performClick();
        // The picker's max date is one millisecond before today's local midnight, so the latest
        // day that can be picked is yesterday.
        assertEquals(LocalDate.now().atStartOfDay(ZoneId.systemDefault()).toInstant().toEpochMilli() - 1,
                (shownDialog(DatePickerDialog.class)).getDatePicker().getMaxDate());
    }

    static long level(String name, JsonNode value) {
        // Counts the thresholds that the value reaches or passes: with thresholds 10, 20 and 30, a
        // value of 25 gives 2.
        long n = 0;
        for (JsonNode threshold : Data.object("finance", "levels").get(name)) {
            n += value.asDouble() >= threshold.asDouble() ? 1 : 0;
        }
        return n;
    }

    /** The first day before today on which the site has no record under key. */
    static LocalDate dayWithout(String key, long site) {
        // Starts at yesterday and walks back; the loop ends only if such a day exists in the data.
        LocalDate d = LocalDate.now().minusDays(1);
        while (!records(key, site, d, d).isEmpty()) {
            d = d.minusDays(1);
        }
        return d;
    }

    @Test
    public void aDayWithoutRecordsShowsTheEmptyState() {
        signIn("zhangsan");
        AbNormalDataActivity.openPage();
        AbNormalDataActivity abnormal = routed(AbNormalDataActivity.class);
        idleUntil("yesterday's figures", () -> text(abnormal, R.id.levelTypeValue).length() > 0);
        LocalDate empty = dayWithout("abnormal", 501);
        // Goes back one day per click and waits for each request, so clicks never outrun loading.
        while (!text(abnormal, R.id.dateText).equals(empty.toString())) {
            long asked = hits("site/abnormalData");
            view(abnormal, R.id.prevDayButton).performClick();
            idleUntil("the day's figures", () -> hits("site/abnormalData") == asked + 1);
        }
        idleUntil("no data", () -> "没有数据".equals(ShadowToast.getTextOfLatestToast()));
        assertEquals("-", text(abnormal, R.id.levelTypeValue));
        assertEquals("0", text(abnormal, R.id.curMonthFineSumValue));
        assertEquals("0", text(abnormal, R.id.stockWeightSumValue));

        LocalDate noFines = dayWithout("details", 501);
        FineDetailActivity.openFineDetail(Data.list("finance", "priceTypes").get(3).get("id").asLong(), noFines.toString());
        FineDetailActivity fines = routed(FineDetailActivity.class);
        // An empty fee sum shows as 0.0.
        idleUntil("the empty list", () -> text(fines, R.id.feeFilterText).equals("0.0"));
        assertEquals(View.GONE, view(fines, R.id.recyclerView).getVisibility());
        assertEquals(Collections.emptyList(), rows(view(fines, R.id.recyclerView), R.id.item_fine_detail_code));
    }

    @Test
    public void aDayWithoutFinesAfterADayOfTwoPagesHasNoNextPage() {
        signIn("zhangsan");
        LocalDate empty = dayWithout("details", 501);
        long type = Data.list("finance", "priceTypes").get(3).get("id").asLong();
        // Adds 60 records of one type. Their daysAgo is today minus the empty day minus 1, which
        // places them on the day after the empty day. At 50 per page, as the wait below shows,
        // that is two pages.
        for (int i = 0; i < 60; i++) {
            Data.list("finance", "details").addObject().put("siteId", 501).put("priceTypeId", type)
                    .put("daysAgo", LocalDate.now().toEpochDay() - empty.toEpochDay() - 1)
                    .put("code", String.valueOf(880000000000L + i)).put("money", 1.0).put("reMark", "");
        }
        FineDetailActivity.openFineDetail(type, empty.plusDays(1).toString());
        FineDetailActivity fines = routed(FineDetailActivity.class);
        RecyclerView list = view(fines, R.id.recyclerView);
        // The first page holds 50 of the 60 records.
        idleUntil("the first page", () -> list.getAdapter().getItemCount() == 50);
        // Moving back to the empty day should reset the paging.
        view(fines, R.id.prevDay).performClick();
        idleUntil("the empty day", () -> list.getVisibility() == View.GONE);
        long asked = hits("balanceDetail/searchBalanceDetailForTransportBoss");
        // A negative distance pulls up to load more. The toast and the unchanged hit count show
        // that the empty day asks for no second page left over from the previous day.
        WaybillsTest.pull(view(fines, R.id.componentRefreshLayout), -1000);
        idleFor(500);
        assertEquals("已经到最后一页了哦~", ShadowToast.getTextOfLatestToast());
        assertEquals(asked, hits("balanceDetail/searchBalanceDetailForTransportBoss"));
        assertEquals(View.GONE, list.getVisibility());
    }
}
