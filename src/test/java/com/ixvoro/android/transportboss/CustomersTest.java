/*
 * Drives the customer screens under Robolectric against the stub server and checks what they show
 * against figures recomputed from the same stub data. Each screen test starts from openCustomers,
 * which signs in, launches the screen and waits until the start requests of all three tabs are
 * recorded in Customers.RECEIVED, so that later lastRequest lookups see only the test's own
 * requests. weights sums waybill kg per site-501 customer over the matching days, and expectedRows
 * orders and formats those sums. rows binds every adapter position to read the list, and awaitRows
 * polls until it matches. Customers.RECEIVED is shared static state, and forgetRequests clears it
 * before each test.
 */
package com.ixvoro.android.transportboss;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.DatePickerDialog;
import android.content.Intent;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.fasterxml.jackson.databind.JsonNode;
import com.github.mikephil.charting.charts.BarChart;
import com.github.mikephil.charting.data.BarData;
import com.google.android.material.tabs.TabLayout;
import com.ixvoro.android.transportboss.view.billtrace.BillTraceActivity;
import com.ixvoro.android.transportboss.view.chart.BarChartHorizonalActivity;
import com.ixvoro.android.transportboss.view.customer.MyCustomerActivity;
import com.ixvoro.android.transportboss.view.customer.billnum.CustomerOutputActivity;
import com.ixvoro.android.transportboss.view.customer.list.detail.CustomerDetailActivity;
import com.ixvoro.android.transportboss.view.widget.ZCJBSearchView;

import org.junit.Before;
import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import java.math.BigDecimal;
import java.math.RoundingMode;
import java.time.LocalDate;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.Map;
import java.util.function.Predicate;

import stubserver.Customers;
import stubserver.Data;
import stubserver.StubServer;

/** Customers: daily and monthly shipments, the customer search, one customer's waybills, trend and detail. */
public class CustomersTest extends AppTestCase {

    /**
     * Customers.RECEIVED is static and outlives a test, so without this clear lastRequest could
     * return a body recorded by an earlier test.
     */
    @Before
    public void forgetRequests() {
        Customers.RECEIVED.clear();
    }

    /** Signs in as zhangsan (site 501) and opens the customers screen as the home tile does. */
    private MyCustomerActivity openCustomers() {
        signIn("zhangsan");
        MyCustomerActivity.launch();
        // The idle gives the launch a chance to run before the started screen is looked up.
        idleFor(100);
        MyCustomerActivity screen = startedActivity(MyCustomerActivity.class);
        // each of the three tabs asks at start: once all are recorded, a later request is the test's own
        idleUntil("the tabs' start requests", () -> lastRequest(SEND_LIST, "\"DAY\"") != null
                && lastRequest(SEND_LIST, "\"MONTH\"") != null && lastRequest("codCustomer/searchCustomerForTransportBoss") != null);
        return screen;
    }

    /**
     * Both the daily and the monthly shipment requests go to this path; the bodies are told apart
     * by "DAY" or "MONTH".
     */
    private static final String SEND_LIST = "cargoQuantity/searchCustomerSendCargoQuantityList";
    /**
     * Used to spot the waybill request that a pull-to-refresh sends.
     */
    private static final String WAYBILLS = "transOrder/searchTransOrderForTransportBoss";

    /** The customer list tab, once it shows the site's customers. */
    private MyCustomerActivity openCustomerList() {
        MyCustomerActivity screen = openCustomers();
        ((TabLayout) screen.findViewById(R.id.my_customer_layout_tab)).getTabAt(2).select();
        // Tab index 2 is the customer list; waiting for every site-501 name, in the data's order,
        // confirms that its load has finished.
        awaitRows("the site's customers", screen.findViewById(R.id.recyclerView), customersOf501(), R.id.name);
        return screen;
    }

    /** The kg each customer of site 501 sent on the days that match, by name. */
    private static Map<String, BigDecimal> weights(Predicate<LocalDate> days) {
        // A waybill's day is today minus its daysAgo. Waybills of other sites' customers, or on
        // days the predicate rejects, are skipped, and merge adds up the kg per customer name. A
        // customer with no matching waybill gets no key, which callers read as zero.
        Map<String, BigDecimal> out = new java.util.HashMap<>();
        for (JsonNode w : Data.list("customers", "waybills")) {
            // The customer is found by its id as text, because that is how the waybill's
            // customerId is read here.
            JsonNode c = Data.find(Data.list("customers", "customers"), "id", w.get("customerId").asText());
            if (c.get("siteId").asLong() == 501 && days.test(LocalDate.now().minusDays(w.get("daysAgo").asLong()))) {
                out.merge(c.get("cusName").asText(), w.get("weight").decimalValue(), BigDecimal::add);
            }
        }
        return out;
    }

    /** The rows of the list (all of them, as its adapter binds them): the texts of these views, by spaces. */
    @SuppressWarnings("unchecked")
    private static List<String> rows(RecyclerView list, int... ids) {
        // Binding through the adapter covers every position, including rows that the RecyclerView
        // has not laid out, which getChildAt would miss.
        RecyclerView.Adapter<RecyclerView.ViewHolder> adapter = list.getAdapter();
        List<String> out = new ArrayList<>();
        for (int i = 0; i < adapter.getItemCount(); i++) {
            // Each position gets a fresh holder of its own view type, so rows of different types
            // bind correctly; these holders are never attached to the list.
            RecyclerView.ViewHolder holder = adapter.createViewHolder(list, adapter.getItemViewType(i));
            adapter.bindViewHolder(holder, i);
            StringBuilder row = new StringBuilder();
            for (int id : ids) {
                // The separator depends on how long the builder is so far, so an empty first text
                // adds no space before the next one.
                row.append(row.length() == 0 ? "" : " ").append(((TextView) holder.itemView.findViewById(id)).getText());
            }
            out.add(row.toString());
        }
        return out;
    }

    /** Runs the app until the list shows these rows. */
    private static void awaitRows(String what, RecyclerView list, List<String> expected, int... ids) {
        // If waiting fails with an AssertionError, the rows are compared once more so the failure
        // shows both lists. If they match by then, the first error is still thrown.
        try {
            idleUntil(what, () -> rows(list, ids).equals(expected));
        } catch (AssertionError e) {
            assertEquals(what, expected, rows(list, ids));
            throw e;
        }
    }

    /** The Activity Intent the program started last. */
    private static Intent opened() {
        // Idles first so that a click's navigation has run. getNextStartedActivity takes the
        // intent off Robolectric's queue, so a second call returns the next intent, or null.
        idleFor(100);
        return shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
    }

    /** The rows a shipment list should show: the customers in the data's order, heaviest first, tonnes, change. */
    private static List<String> expectedRows(Map<String, BigDecimal> now, Map<String, BigDecimal> before) {
        // Names are collected in the data's customer order from either period, so a customer who
        // shipped only in the earlier period still gets a row, with 0 tonnes.
        List<String> names = new ArrayList<>();
        for (JsonNode c : Data.list("customers", "customers")) {
            if (now.containsKey(c.get("cusName").asText()) || before.containsKey(c.get("cusName").asText())) {
                names.add(c.get("cusName").asText());
            }
        }
        // Sorts by current kg, heaviest first, with a missing entry counted as zero; List.sort is
        // stable, so ties keep the data's order.
        names.sort((a, b) -> now.getOrDefault(b, BigDecimal.ZERO).compareTo(now.getOrDefault(a, BigDecimal.ZERO)));
        List<String> out = new ArrayList<>();
        for (String n : names) {
            BigDecimal w = now.getOrDefault(n, BigDecimal.ZERO);
            BigDecimal b = before.getOrDefault(n, BigDecimal.ZERO);
            // The change is (now - before) * 100 / before, to 2 places half-up, and 0.00 when
            // nothing was shipped before. For example, now 1500 kg and before 1200 kg gives 300 *
            // 100 / 1200 = 25.00.
            BigDecimal p = b.signum() == 0 ? BigDecimal.ZERO.setScale(2)
                    : w.subtract(b).multiply(BigDecimal.valueOf(100)).divide(b, 2, RoundingMode.HALF_UP);
            // A plus sign is added only for a positive change; a negative change already carries
            // its minus, and zero shows as 0.00%.
            out.add(n + " " + tonnes(w) + " " + (p.signum() > 0 ? "+" : "") + p + "%");
        }
        return out;
    }

    /** kg as the app shows tonnes: the double kg / 1000 rounded half-up to 3 decimals. */
    private static BigDecimal tonnes(BigDecimal kg) {
        // The division is done in double, not as an exact BigDecimal division. new
        // BigDecimal(double) keeps the stored binary value, so a halfway quotient rounds by its
        // stored digits. For example, 1500 kg gives 1.5, which becomes 1.500.
        return new BigDecimal(kg.doubleValue() / 1000.0).setScale(3, RoundingMode.HALF_UP);
    }

    /**
     * Site 501's customer names in the data's order, which is the order the customer list is
     * expected to show.
     */
    private static List<String> customersOf501() {
        List<String> out = new ArrayList<>();
        for (JsonNode c : Data.list("customers", "customers")) {
            if (c.get("siteId").asLong() == 501) {
                out.add(c.get("cusName").asText());
            }
        }
        return out;
    }

    private static String lastRequest(String path) {
        // An empty text is contained in every body, so this matches any request to the path.
        return lastRequest(path, "");
    }

    /** The body of the last recorded request to the path whose body holds the text. */
    private static String lastRequest(String path, String text) {
        String last = null;
        for (String r : Customers.RECEIVED) {
            // Each recorded entry is the path, one space, then the body. The space keeps a path
            // from matching a longer path that starts with it.
            if (r.startsWith(path + " ") && r.contains(text)) {
                // The loop keeps overwriting, so the latest match wins; null means that nothing
                // matched.
                last = r.substring(path.length() + 1);
            }
        }
        return last;
    }

    @Test
    public void dailyShipmentsListTheCustomersOfTheChosenDay() {
        MyCustomerActivity screen = openCustomers();
        RecyclerView list = screen.findViewById(R.id.recycleView);
        LocalDate today = LocalDate.now();
        // Today's rows are compared with yesterday's weights, the day before the day shown.
        List<String> expected = expectedRows(weights(today::equals), weights(today.minusDays(1)::equals));
        awaitRows("today's customers", list, expected, R.id.name, R.id.weight, R.id.percent);
        assertEquals(today.toString(), ((TextView) screen.findViewById(R.id.dateText)).getText().toString());
        // The request count before the click must not grow, which shows that the next button sends
        // nothing for a day after today.
        int asked = Customers.RECEIVED.size();
        screen.findViewById(R.id.nextButton).performClick();
        assertEquals("可查询最大日期为" + today, ShadowToast.getTextOfLatestToast());
        assertEquals("no day after today is asked for", asked, Customers.RECEIVED.size());

        // the date picker: two days ago
        LocalDate day = today.minusDays(2);
        screen.findViewById(R.id.dateText).performClick();
        DatePickerDialog picker = shownDialog(DatePickerDialog.class);
        // DatePickerDialog months are zero-based, hence the minus one.
        picker.updateDate(day.getYear(), day.getMonthValue() - 1, day.getDayOfMonth());
        picker.getButton(DatePickerDialog.BUTTON_POSITIVE).performClick();
        List<String> thatDay = expectedRows(weights(day::equals), weights(day.minusDays(1)::equals));
        awaitRows("that day's customers", list, thatDay, R.id.name, R.id.weight, R.id.percent);
        // The date followed by a space means the collectDate is a date-time whose date part is the
        // picked day.
        assertTrue(lastRequest("cargoQuantity/searchCustomerSendCargoQuantityList").contains("\"collectDate\":\"" + day + " "));

        // The first child is expected to be the heaviest customer of that day, as ordered by
        // expectedRows.
        list.getChildAt(0).performClick();
        Intent opened = opened();
        assertEquals(CustomerOutputActivity.class.getName(), opened.getComponent().getClassName());
        // The name is taken as the row text before the first space.
        assertEquals(thatDay.get(0).split(" ")[0], opened.getStringExtra("CUSTOMER_NAME"));
        // A daily row sends DATE_TYPE 1; the monthly test expects 2.
        assertEquals(1, opened.getIntExtra("DATE_TYPE", 0));
        assertEquals(day.toString(), opened.getStringExtra("DATE"));
    }

    @Test
    public void monthlyShipmentsAskFromTheMonthsFirstDay() {
        MyCustomerActivity screen = openCustomers();
        ((TabLayout) screen.findViewById(R.id.my_customer_layout_tab)).getTabAt(1).select();
        RecyclerView list = screen.findViewById(R.id.monthly_recycler_view);
        // month is the first of the current month; a waybill belongs to a month when its day,
        // moved to the 1st, equals that month's first day.
        LocalDate month = LocalDate.now().withDayOfMonth(1);
        List<String> expected = expectedRows(weights(d -> d.withDayOfMonth(1).equals(month)),
                weights(d -> d.withDayOfMonth(1).equals(month.minusMonths(1))));
        awaitRows("this month's customers", list, expected, R.id.cargo_name, R.id.weight, R.id.percent);
        // the daily tab's start request may be recorded after this one
        assertTrue(lastRequest(SEND_LIST, "\"MONTH\"").matches(".*\"collectDate\":\"" + month + " .*\"MONTH\".*"));

        // The previous-month button should show and request the month before, with the month
        // before that as the comparison.
        screen.findViewById(R.id.prev_btn).performClick();
        LocalDate before = month.minusMonths(1);
        List<String> lastMonth = expectedRows(weights(d -> d.withDayOfMonth(1).equals(before)),
                weights(d -> d.withDayOfMonth(1).equals(before.minusMonths(1))));
        awaitRows("last month's customers", list, lastMonth, R.id.cargo_name, R.id.weight, R.id.percent);
        // The month label is yyyy-MM, the first seven characters of the ISO date.
        assertEquals(before.toString().substring(0, 7), ((TextView) screen.findViewById(R.id.month)).getText().toString());
        assertTrue(lastRequest("cargoQuantity/searchCustomerSendCargoQuantityList").contains("\"collectDate\":\"" + before + " "));

        list.getChildAt(0).performClick();
        Intent opened = opened();
        // A monthly row opens with DATE_TYPE 2 and the name of that month's heaviest customer.
        assertEquals(2, opened.getIntExtra("DATE_TYPE", 0));
        assertEquals(lastMonth.get(0).split(" ")[0], opened.getStringExtra("CUSTOMER_NAME"));
    }

    @Test
    public void theCustomerListIsSearchedByPinyinAndARowOpensTheCustomer() {
        MyCustomerActivity screen = openCustomerList();
        RecyclerView list = screen.findViewById(R.id.recyclerView);
        ZCJBSearchView search = screen.findViewById(R.id.searchView);
        // A full-pinyin query should narrow the list to one customer, whose name and phone are
        // both checked.
        search.setEditText("zhangjiang");
        awaitRows("the found customer", list, Arrays.asList("张江科技有限公司 13912340001"), R.id.name, R.id.phone);

        list.getChildAt(0).performClick();
        Intent opened = opened();
        assertEquals(CustomerDetailActivity.class.getName(), opened.getComponent().getClassName());
        // 9001 is that customer's id in the data; the detail test looks up the same id.
        assertEquals(9001L, opened.getLongExtra("CUSTOMER_ID", 0));
    }

    @Test
    public void thePinyinSearchFindsByInitialsAndFullPinyinAndAnEmptySearchShowsAll() {
        MyCustomerActivity screen = openCustomerList();
        RecyclerView list = screen.findViewById(R.id.recyclerView);
        ZCJBSearchView search = screen.findViewById(R.id.searchView);

        // Initials in capitals are expected to match.
        search.setEditText("ZJKJ");
        awaitRows("found by initials", list, Arrays.asList("张江科技有限公司"), R.id.name);
        search.setEditText("qiao");
        awaitRows("found by pinyin", list, Arrays.asList("金桥电子商务公司", "高桥五金店"), R.id.name);
        // This pinyin matches only a customer of another site, so an empty list shows that the
        // list holds site 501's customers only.
        search.setEditText("hongqiao");
        awaitRows("none of another site", list, Arrays.asList(), R.id.name);
        search.setEditText("");
        awaitRows("all again", list, customersOf501(), R.id.name);
        // After all the searches and the clear, the customer search path was hit only once, by the
        // tab's start request, so filtering happens on the already loaded list.
        assertEquals("the search is made offline", 1,
                StubServer.HITS.stream().filter(h -> h.endsWith("codCustomer/searchCustomerForTransportBoss")).count());
    }

    /** Opens one customer's parcels from today's list: the first (heaviest) customer of today. */
    private CustomerOutputActivity openFirstCustomersParcels() {
        MyCustomerActivity screen = openCustomers();
        RecyclerView list = screen.findViewById(R.id.recycleView);
        // This waits only for some laid-out child, not for exact rows; the first child is today's
        // heaviest customer.
        idleUntil("today's customers", () -> list.getChildCount() > 0);
        list.getChildAt(0).performClick();
        idleFor(100);
        return startedActivity(CustomerOutputActivity.class);
    }

    @Test
    public void aCustomersWaybillsOpenAndARowOpensItsTrace() {
        CustomerOutputActivity screen = openFirstCustomersParcels();
        // The customer is identified by the name the parcel screen shows, and its id is then taken
        // from the data.
        String name = ((TextView) screen.findViewById(R.id.textViewCustomerName)).getText().toString();
        long id = Data.find(Data.list("customers", "customers"), "cusName", name).get("id").asLong();
        List<JsonNode> todays = new ArrayList<>();
        for (JsonNode w : Data.list("customers", "waybills")) {
            if (w.get("customerId").asLong() == id && w.get("daysAgo").asLong() == 0) {
                todays.add(w);
            }
        }
        // Expected order is newest first, by descending string order of the time field.
        todays.sort((a, b) -> b.get("time").asText().compareTo(a.get("time").asText()));
        RecyclerView list = screen.findViewById(R.id.recyclerView);
        List<String> expected = new ArrayList<>();
        for (JsonNode w : todays) {
            // Each row is the code, the courier and today's date.
            expected.add(w.get("code").asText() + " " + w.get("courierName").asText() + " " + LocalDate.now());
        }
        awaitRows("the customer's waybills", list, expected, R.id.textViewCode, R.id.textViewCourierName, R.id.textViewTime);
        assertEquals("总共" + todays.size() + "条", ((TextView) screen.findViewById(R.id.textViewTotal)).getText().toString());

        // searching one code among all of the customer's waybills
        String older = null;
        // Keeps the last waybill in the data older than 20 days. It is not in today's list, so
        // finding it shows that the search covers all of the customer's waybills.
        for (JsonNode w : Data.list("customers", "waybills")) {
            if (w.get("customerId").asLong() == id && w.get("daysAgo").asLong() > 20) {
                older = w.get("code").asText();
            }
        }
        // The search view's first child is taken as its EditText.
        EditText code = (EditText) ((ZCJBSearchView) screen.findViewById(R.id.searchView)).getChildAt(0);
        code.setText(older);
        // The search is triggered through the IME search action, as the keyboard's search key
        // would.
        code.onEditorAction(EditorInfo.IME_ACTION_SEARCH);
        String found = older;
        awaitRows("the searched waybill", list, Arrays.asList(found), R.id.textViewCode);

        list.getChildAt(0).performClick();
        Intent trace = opened();
        assertEquals(BillTraceActivity.class.getName(), trace.getComponent().getClassName());
        assertEquals(found, trace.getStringExtra("BILL_ID"));
        // the trace shows the waybill the customer sent: taken in by the site, with its goods
        BillTraceActivity traceScreen = launch(BillTraceActivity.class, trace);
        idleUntil("the trace", () -> {
            TextView status = traceScreen.findViewById(R.id.statusText);
            // The status view may still be null before layout; contentEquals compares the
            // CharSequence without converting it first.
            return status != null && "物流状态： 已收件".contentEquals(status.getText());
        });
        assertEquals("货物名称： " + Data.find(Data.list("customers", "waybills"), "code", found).get("cargo").asText(),
                ((TextView) traceScreen.findViewById(R.id.cargoNameText)).getText().toString());
    }

    @Test
    public void pullingTheCustomersWaybillsDownAsksForTheirFirstPageAgain() {
        CustomerOutputActivity screen = openFirstCustomersParcels();
        RecyclerView list = screen.findViewById(R.id.recyclerView);
        idleUntil("the customer's waybills", () -> list.getAdapter().getItemCount() > 0);
        // Clearing after the first page has loaded means any waybill request recorded afterwards
        // comes from the pull.
        Customers.RECEIVED.clear();
        WaybillsTest.pull(screen.findViewById(R.id.refreshLayout), 1000);
        idleUntil("the first page asked again", () -> lastRequest(WAYBILLS) != null);
        // The refresh must ask again for page 1, not for a next page.
        assertTrue(lastRequest(WAYBILLS).contains("\"currentPage\":1"));
    }

    @Test
    public void aCustomersTrendShowsTheLastSevenDaysAndOpensTheHorizontalChart() {
        CustomerOutputActivity screen = openFirstCustomersParcels();
        ((TabLayout) screen.findViewById(R.id.output_layout_tab)).getTabAt(1).select();
        BarChart chart = screen.findViewById(R.id.chart);
        idleUntil("the trend", () -> chart.getData() != null);
        idleFor(1600);
        String name = ((TextView) screen.findViewById(R.id.customerNameText)).getText().toString();
        LocalDate today = LocalDate.now();
        Map<String, BigDecimal> todays = weights(today::equals);
        // The total is this customer's kg today, converted by tonnes().
        assertEquals("出货量" + tonnes(todays.get(name)) + "吨",
                ((TextView) screen.findViewById(R.id.totalWeightText)).getText().toString());
        BarData data = chart.getData();
        // The chart always has seven entries, but only days of the current month are checked. On
        // the 3rd, bars is 3, covering the 1st to the 3rd at indexes 0 to 2.
        assertEquals(7, data.getEntryCount());
        int bars = Math.min(7, today.getDayOfMonth());
        for (int i = 0; i < bars; i++) {
            // Index i holds the day bars-1-i days before today, so the last checked index is
            // today.
            LocalDate day = today.minusDays(bars - 1 - i);
            BigDecimal kg = weights(day::equals).getOrDefault(name, BigDecimal.ZERO);
            // The axis label is the month-day part of the ISO date with '/' as the separator.
            assertEquals(day.toString().substring(5).replace('-', '/'), chart.getXAxis().getValueFormatter().getFormattedValue(i, chart.getXAxis()));
            // Bar heights are tonnes, the kg with the decimal point moved three places, within
            // 0.0005.
            assertEquals(kg.movePointLeft(3).floatValue(), data.getDataSetByIndex(0).getEntryForIndex(i).getY(), 0.0005f);
        }

        screen.findViewById(R.id.enlargeButton).performClick();
        Intent opened = opened();
        assertEquals(BarChartHorizonalActivity.class.getName(), opened.getComponent().getClassName());
        assertEquals(1, opened.getIntExtra("DATE_TYPE", 0));
        // LIST_JSON must hold today's date at midnight.
        assertTrue(opened.getStringExtra("LIST_JSON").contains("\"collectDate\":\"" + today + " 00:00:00\""));
    }

    /** Opens the customer list tab and the detail of the customer named so, as its row does. */
    private CustomerDetailActivity openDetailFromList(String name) {
        MyCustomerActivity screen = openCustomerList();
        RecyclerView list = screen.findViewById(R.id.recyclerView);
        // The name's index in the adapter order is used as a child index, so the row must be laid
        // out.
        list.getChildAt(rows(list, R.id.name).indexOf(name)).performClick();
        idleFor(100);
        CustomerDetailActivity detail = startedActivity(CustomerDetailActivity.class);
        TextView shown = detail.findViewById(R.id.activity_customer_detail_nameTv);
        // The detail screen loads asynchronously; a non-empty name means it has arrived.
        idleUntil("the customer", () -> shown.getText().length() > 0);
        return detail;
    }

    @Test
    public void theCustomerDetailShowsTheCustomerAndTheCallButtonDials() {
        // Data.find compares the id as text, hence "9001".
        JsonNode c = Data.find(Data.list("customers", "customers"), "id", "9001");
        CustomerDetailActivity screen = openDetailFromList(c.get("cusName").asText());
        assertEquals(c.get("cusName").asText(), ((TextView) screen.findViewById(R.id.activity_customer_detail_nameTv)).getText().toString());
        // The number view shows the customer code after a fixed prefix.
        assertEquals("客户编号:" + c.get("cusCode").asText(), ((TextView) screen.findViewById(R.id.activity_customer_detail_numTv)).getText().toString());
        assertEquals(c.get("cusLinkman").asText(), ((TextView) screen.findViewById(R.id.activity_customer_detail_contactNameTv)).getText().toString());
        assertEquals(c.get("cusPhone1").asText(), ((TextView) screen.findViewById(R.id.activity_customer_detail_contactPhoneTv)).getText().toString());
        assertEquals(c.get("cusAddress").asText(), ((TextView) screen.findViewById(R.id.activity_customer_detail_contactAddressTv)).getText().toString());
        screen.findViewById(R.id.activity_customer_detail_callCustomer).performClick();
        Intent dial = opened();
        // ACTION_DIAL with a tel: URI opens the dialer with the number filled in, rather than
        // placing the call.
        assertEquals(Intent.ACTION_DIAL, dial.getAction());
        assertEquals("tel:" + c.get("cusPhone1").asText(), dial.getDataString());
    }

    @Test
    public void aCustomerWithoutPhoneCannotBeCalled() {
        CustomerDetailActivity screen = openDetailFromList("高桥五金店");
        assertEquals("", ((TextView) screen.findViewById(R.id.activity_customer_detail_contactPhoneTv)).getText().toString());
        // A customer without a phone keeps the call button present but not clickable.
        assertFalse(screen.findViewById(R.id.activity_customer_detail_callCustomer).isClickable());
    }
}
