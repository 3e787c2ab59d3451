package com.ixvoro.android.transportboss;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.DatePickerDialog;
import android.content.Intent;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.fasterxml.jackson.databind.JsonNode;
import com.ixvoro.android.transportboss.util.FormatUtils;
import com.ixvoro.android.transportboss.view.quantitycompletion.PolicyCompletionDetailActivity;
import com.ixvoro.android.transportboss.view.quantitycompletion.QuantityCompletionActivity2;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowToast;

import java.time.LocalDate;
import java.time.YearMonth;
import java.util.ArrayList;
import java.util.List;

import stubserver.Data;
import stubserver.StubServer;

/** Cargo-quantity completion for a day, policy completion for a month and an item's detail. */
@Config(qualifiers = "w411dp-h891dp")
public class CompletionTest extends AppTestCase {

    static final String DAY = "cargoQuantity/searchSiteSubTotalCargoQuantity";
    static final String MONTH = "policy/listPolicyCompletionForBossApp";

    static long hits(String path) {
        return StubServer.HITS.stream().filter(h -> h.endsWith(StubServer.API + path)).count();
    }

    static String text(android.app.Activity a, int id) {
        return ((TextView) view(a, id)).getText().toString();
    }

    static JsonNode site501() {
        return Data.object("policies", "sites").get("501");
    }

    /** The stand-in's figure (kg) of a day: 0 billed, 1 gold-tier, 2 precisely billed, -1 their sum. */
    static double kg(LocalDate day, int which) {
        // Rows are indexed by days back from today: yesterday is row 1 and the day before is row
        // 2.
        JsonNode row = site501().get("daily").get((int) (LocalDate.now().toEpochDay() - day.toEpochDay()));
        // With which = -1, the three columns are summed, e.g. 100, 20 and 5 kg give 125.
        return which >= 0 ? row.get(which).asDouble() : row.get(0).asDouble() + row.get(1).asDouble() + row.get(2).asDouble();
    }

    static String tons(double kg) {
        // The same FormatUtils call with a 0.001 scale and three digits, so the expected tonne
        // texts match the screen's form.
        return FormatUtils.formatScaledWithDefault(kg, 3, 0.001D, "0");
    }

    /** Signs in and opens the completion screen at a tab, as the home tab's tiles do. */
    static QuantityCompletionActivity2 open(int tab) {
        // Signs in first; tab 0 opens the day figures and tab 1 the monthly policies.
        signIn("zhangsan");
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), QuantityCompletionActivity2.class);
        intent.putExtra("tab_position", tab);
        return launch(QuantityCompletionActivity2.class, intent);
    }

    static void assertDay(QuantityCompletionActivity2 a, LocalDate day) {
        assertEquals(day.toString(), text(a, R.id.tv_de_time));
        // Total is the day's three columns added; index is every plan entry added.
        double total = kg(day, -1);
        double index = 0;
        for (JsonNode p : site501().get("plan")) {
            index += p.asDouble();
        }
        assertEquals(tons(kg(day, 0)), text(a, R.id.tv_bill_bill_qty));
        assertEquals(tons(kg(day, 1)), text(a, R.id.tv_ton_bill_qty));
        assertEquals(tons(kg(day, 2)), text(a, R.id.tv_accuracy_bill_qty));
        assertEquals(tons(site501().get("plan").get(1).asDouble()), text(a, R.id.tv_gov_ton_bill_qty));
        assertEquals(tons(index), text(a, R.id.tv_gov_revenue_index));
        // The completion amount rounds the kg total to one decimal before it is turned into
        // tonnes, e.g. 1234.56 kg becomes 1234.6.
        assertEquals(tons(Math.round(total * 10) / 10.0), text(a, R.id.tv_gov_completion_amount));
        assertEquals(FormatUtils.formatDecimal(FormatUtils.percentage(Math.round(total * 10) / 10.0, index), 2) + "%",
                text(a, R.id.tv_gov_completion_rate));
        // Award is the kg above the index in tonnes times awardPerTon, to cents: total 12000,
        // index 10000 and awardPerTon 5 give 2 t × 5 = 10.00; a total below the index gives a
        // negative award.
        double award = Math.round((total - index) / 1000 * site501().get("awardPerTon").asDouble() * 100) / 100.0;
        assertEquals(FormatUtils.formatDecimal(award, 2), text(a, R.id.tv_prize_money));
    }

    @Test
    public void theDayFiguresStepBackAndStopAtYesterday() {
        QuantityCompletionActivity2 a = open(0);
        LocalDate yesterday = LocalDate.now().minusDays(1);
        // "-" stays in the index field until the day's figures have loaded.
        idleUntil("yesterday's figures", () -> !"-".equals(text(a, R.id.tv_gov_revenue_index)));
        assertDay(a, yesterday);

        view(a, R.id.iv_prv_day).performClick();
        idleUntil("the day before", () -> text(a, R.id.tv_bill_bill_qty).equals(tons(kg(yesterday.minusDays(1), 0))));
        assertDay(a, yesterday.minusDays(1));

        view(a, R.id.iv_nx_day).performClick();
        idleUntil("yesterday again", () -> text(a, R.id.tv_bill_bill_qty).equals(tons(kg(yesterday, 0))));
        // Taken once yesterday is shown again, so the next forward click must add no request.
        long asked = hits(DAY);
        view(a, R.id.iv_nx_day).performClick();
        idleFor(200);
        assertEquals("已选择到最近日期~", ShadowToast.getTextOfLatestToast());
        assertEquals(yesterday.toString(), text(a, R.id.tv_de_time));
        assertEquals(asked, hits(DAY));

        // a day after today, as a picker that lets it through hands it on, is refused
        view(a, R.id.tv_de_time).performClick();
        LocalDate tomorrow = LocalDate.now().plusDays(1);
        // Calls the picker's listener directly with tomorrow; the month is passed minus one
        // because DatePicker months start at 0.
        shadowOf(shownDialog(DatePickerDialog.class)).getOnDateSetListenerCallback()
                .onDateSet(null, tomorrow.getYear(), tomorrow.getMonthValue() - 1, tomorrow.getDayOfMonth());
        assertEquals("最大查询日期不能超过" + LocalDate.now(), ShadowToast.getTextOfLatestToast());
        assertEquals(yesterday.toString(), text(a, R.id.tv_de_time));
        // The refused date sent no request either.
        assertEquals(asked, hits(DAY));
    }

    /** An item's completion in a month as the stand-in computes it: tonnes done, ratio, discount. */
    static double[] completion(JsonNode item, YearMonth month) {
        // A past month is counted to its end, the current one only up to yesterday.
        LocalDate last = month.atEndOfMonth().isBefore(LocalDate.now()) ? month.atEndOfMonth() : LocalDate.now().minusDays(1);
        double kg = 0;
        for (LocalDate d = month.atDay(1); !d.isAfter(last); d = d.plusDays(1)) {
            // The item's "quantity" picks the column (0, 1 or 2) of each day's row.
            kg += kg(d, item.get("quantity").asInt());
        }
        // Rounds the tonnes to three decimals: 2345.6 kg gives 2346 / 1000 = 2.346 t.
        double done = Math.round(kg / 1000 * 1000) / 1000.0;
        double target = item.get("targetTon").asDouble();
        // A discount is earned only once the target is reached, rounded to cents.
        double discount = done >= target ? Math.round(done * item.get("discountPerTon").asDouble() * 100) / 100.0 : 0;
        // The ratio is kept to four decimals before being shown as a percentage.
        return new double[]{done, Math.round(done / target * 10000) / 10000.0, discount};
    }

    /** The rows site 501's policies give a month (offset from yesterday's month), as the list shows them. */
    static List<String> rows(int offset, double[] total) {
        // Month offsets count from yesterday's month, so 0 is the latest month the screen shows.
        YearMonth latest = YearMonth.from(LocalDate.now().minusDays(1));
        List<String> out = new ArrayList<>();
        for (JsonNode p : Data.list("policies", "discountPolicies")) {
            // A policy appears in the month at this offset only when effectMonth ≤ offset ≤
            // expireMonth.
            if (p.get("siteId").asLong() != 501 || offset < p.get("effectMonth").asInt() || offset > p.get("expireMonth").asInt()) {
                continue;
            }
            // Dates in yyyy-MM-dd form drop the first two digits and swap '-' for '.', giving
            // yy.MM.dd.
            String range = latest.plusMonths(p.get("effectMonth").asInt()).atDay(1).toString().substring(2).replace('-', '.')
                    + "-" + latest.plusMonths(p.get("expireMonth").asInt()).atEndOfMonth().toString().substring(2).replace('-', '.');
            for (JsonNode item : p.get("items")) {
                double[] c = completion(item, latest.plusMonths(offset));
                // Discounts are added into total[0], which the caller reads back as the month's
                // sum.
                total[0] += c[2];
                // Fields are joined with '|' in the same order as the ids read by shown.
                out.add(p.get("applyCode").asText() + "|" + range + "|" + FormatUtils.formatDecimal(c[2], 2) + "|"
                        + FormatUtils.formatDecimal(item.get("targetTon").asDouble(), 2) + "|" + FormatUtils.formatPercent(c[1], 2));
            }
        }
        return out;
    }

    static List<String> shown(RecyclerView list) {
        int[] ids = {R.id.mohthPolicyCompilation_textView, R.id.dateRanl_textView, R.id.total_MoneyPolicyCompletion_textView,
                R.id.targetNum_MonthPolicyCompletion_textView, R.id.percentage_PolicyPolicyCompletion_textView};
        List<String> out = new ArrayList<>();
        // Reads only the rows the RecyclerView has laid out, which is why assertMonth waits for
        // the child count as well.
        for (int i = 0; i < list.getChildCount(); i++) {
            StringBuilder row = new StringBuilder();
            for (int id : ids) {
                row.append(row.length() == 0 ? "" : "|").append(((TextView) list.getChildAt(i).findViewById(id)).getText());
            }
            out.add(row.toString());
        }
        return out;
    }

    static void assertMonth(QuantityCompletionActivity2 a, int offset) {
        double[] total = {0};
        List<String> expected = rows(offset, total);
        RecyclerView list = view(a, R.id.list_recyclerView);
        String month = YearMonth.from(LocalDate.now().minusDays(1)).plusMonths(offset).toString();
        // Waits until the month label, the adapter's count and the laid-out rows all match the
        // expected month.
        idleUntil("the month's policies", () -> text(a, R.id.month_textView).equals(month)
                && list.getAdapter().getItemCount() == expected.size() && list.getChildCount() == expected.size());
        assertEquals(expected, shown(list));
        // The screen's total is the sum of the discounts, rounded to cents.
        assertEquals(FormatUtils.formatDecimal(Math.round(total[0] * 100) / 100.0, 2), text(a, R.id.totalAmount_textView));
    }

    @Test
    public void policyCompletionShowsTheMonthsItemsAndAnItemsDetail() {
        QuantityCompletionActivity2 a = open(1);
        assertMonth(a, 0);
        RecyclerView list = view(a, R.id.list_recyclerView);
        list.getChildAt(0).performClick();
        // The first row is taken to be the first policy's first item, whose detail is checked
        // below.
        PolicyCompletionDetailActivity detail = startedActivity(PolicyCompletionDetailActivity.class);
        JsonNode policy = Data.list("policies", "discountPolicies").get(0);
        JsonNode item = policy.get("items").get(0);
        idleUntil("the detail", () -> text(detail, R.id.content_textView).contains("申请编号"));
        String content = text(detail, R.id.content_textView);
        // The detail's lines are separated by "\r\n".
        assertTrue(content, content.startsWith("申请编号 : " + policy.get("applyCode").asText() + "\r\n"));
        assertTrue(content, content.contains("考核货量 : " + item.get("quantityName").asText()));
        // each month of the policy up to yesterday's: reached or not, then its figures indented
        YearMonth latest = YearMonth.from(LocalDate.now().minusDays(1));
        // Goes from the policy's first month up to offset 0, yesterday's month.
        for (int m = policy.get("effectMonth").asInt(); m <= 0; m++) {
            double[] c = completion(item, latest.plusMonths(m));
            // A month counts as reached when its tonnes meet targetTon; the tonnes are printed
            // with three decimals.
            String line = latest.plusMonths(m) + " : " + (c[0] >= item.get("targetTon").asDouble() ? "已达标" : "未达标") + "\r\n"
                    + "         完成量(吨) : " + String.format("%.3f", c[0]);
            assertTrue(content, content.contains(line));
        }
    }

    @Test
    public void theMonthsStepBackToAnEmptyMonthAndStopAtTheEarliest() {
        QuantityCompletionActivity2 a = open(1);
        assertMonth(a, 0);
        view(a, R.id.month_previous_imageView).performClick();
        assertMonth(a, -1);
        // no policy of the site runs two months back: no rows, nothing discounted
        view(a, R.id.month_previous_imageView).performClick();
        assertMonth(a, -2);
        assertEquals("0.00", text(a, R.id.totalAmount_textView));
        // Taken at the earliest month, so the refused step back must add no request.
        long asked = hits(MONTH);
        view(a, R.id.month_previous_imageView).performClick();
        idleFor(200);
        assertEquals("已选择到最早的月份~", ShadowToast.getTextOfLatestToast());
        assertEquals(asked, hits(MONTH));
        // the month picker opens on the month shown
        view(a, R.id.month_textView).performClick();
        DatePickerDialog picker = shownDialog(DatePickerDialog.class);
        // Two months before yesterday's month is the one on screen; the picker's month is 0-based,
        // so one is taken off.
        YearMonth shown = YearMonth.from(LocalDate.now().minusDays(1)).minusMonths(2);
        assertEquals(shown.getMonthValue() - 1, picker.getDatePicker().getMonth());
        assertEquals(shown.getYear(), picker.getDatePicker().getYear());
    }
}
