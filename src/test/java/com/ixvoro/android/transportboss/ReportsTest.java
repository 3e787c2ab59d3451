/*
 * Robolectric tests for two report screens, checked against values recomputed from the Data
 * fixtures and Operation sums rather than against fixed numbers. The annual-bill test launches
 * AnnualBillActivity after signIn and reads each ViewPager page, located by its tag, through
 * texts. It compares the year's figures for the site and then clicks the save button, expecting
 * one non-empty JPEG per page, a media-scanner entry for each and a toast. The cargo-route tests
 * open the list from the mine tab and compare the sorted rows that todaysLoads predicts with the
 * sorted rows shownLoads reads; one also changes the organization spinner and checks the last
 * query in Reports.LOAD_QUERIES.
 */
package com.ixvoro.android.transportboss;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.os.Environment;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.Spinner;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager.widget.ViewPager;

import com.fasterxml.jackson.databind.JsonNode;
import com.ixvoro.android.transportboss.view.annualbill.AnnualBillActivity;
import com.ixvoro.android.transportboss.view.cargoroute.CargoRouteListActivity;
import com.ixvoro.android.transportboss.view.main.MainActivity;

import org.junit.Test;
import org.robolectric.shadows.ShadowMediaScannerConnection;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.time.LocalDate;
import java.time.format.DateTimeFormatter;
import java.util.ArrayList;
import java.util.List;

import stubserver.Data;
import stubserver.Operation;
import stubserver.Reports;
import stubserver.SignIn;

/** Site reports: the annual bill and the cargo routes, for zhangsan of site 501 (sub-sites 502, 503). */
public class ReportsTest extends AppTestCase {

    /** The texts of a view and all views in it, joined. */
    private static String texts(View view) {
        // A TextView returns only its own text, and this also covers its subclasses such as
        // buttons and edit fields. A ViewGroup concatenates the texts of its children, and any
        // other view yields the empty string.
        if (view instanceof TextView) {
            return ((TextView) view).getText().toString();
        }
        StringBuilder all = new StringBuilder();
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                // Each child's text is followed by a newline, so a group holding TextViews "a" and
                // "b" yields "a\nb\n". The peak-page assertion depends on this newline falling
                // between the date text and the weight text.
                all.append(texts(((ViewGroup) view).getChildAt(i))).append('\n');
            }
        }
        return all.toString();
    }

    /**
     * Finds the page by tag, not by child index, because pager children are not kept in adapter
     * order. It relies on each page view being tagged with its Integer position, and it can only
     * find pages the pager has already created.
     */
    private static View page(ViewPager pager, int position) {
        for (int i = 0; i < pager.getChildCount(); i++) {
            // A missing tag, or a tag of another type, fails equals, so such children are skipped
            // rather than causing an error.
            if (Integer.valueOf(position).equals(pager.getChildAt(i).getTag())) {
                return pager.getChildAt(i);
            }
        }
        throw new AssertionError("no page " + position);
    }

    @Test
    public void theAnnualBillShowsTheSitesYearAndSavesEveryPageToTheGallery() {
        MainActivity main = signIn("zhangsan");
        // the mine tab hides the bill's icon and nothing shows it again: started as its click handler does
        AnnualBillActivity bill = launch(AnnualBillActivity.class, new Intent(main, AnnualBillActivity.class));
        ViewPager pager = view(bill, R.id.viewPager);
        // page() needs every page to exist, so the test waits until the pager's child count
        // reaches the adapter's count.
        idleUntil("the bill's pages", () -> pager.getAdapter() != null && pager.getChildCount() == pager.getAdapter().getCount());

        // the year: the 365 days up to today, of the site and its sub-sites; 501 sends more than it signs
        LocalDate today = LocalDate.now();
        // The sums cover the site together with its sub-sites over 365 days inclusive, from today
        // minus 364 through today.
        List<Long> sites = Operation.tree(501);
        double send = Operation.sum(sites, "sendWeight", today.minusDays(364), today);
        assertTrue(send > Operation.sum(sites, "signWeight", today.minusDays(364), today));
        // Keeps the first day with the largest single-day send weight. Because the comparison is
        // strict, a later day with an equal weight does not replace the earlier one.
        LocalDate peak = today.minusDays(364);
        for (LocalDate d = today.minusDays(364); !d.isAfter(today); d = d.plusDays(1)) {
            peak = Operation.sum(sites, "sendWeight", d, d) > Operation.sum(sites, "sendWeight", peak, peak) ? d : peak;
        }
        // Days since joining are counted as the epoch-day difference to a date joinedMonthsAgo
        // calendar months back. For example, 12 months back gives 365 days, or 366 if a leap day
        // falls in between.
        long joined = today.toEpochDay() - today.minusMonths(Data.find(Data.list("mine", "siteScores"), "siteId", "501").get("joinedMonthsAgo").asInt()).toEpochDay();
        JsonNode truck = Data.file("reports").get("annualBill");
        String intro = texts(page(pager, 0));
        assertTrue(intro, intro.contains("网点名称：" + SignIn.siteById(501).get("name").asText()));
        assertTrue(intro, intro.contains("您已经陪伴百世快运" + joined + "个日日夜夜"));
        String star = texts(page(pager, 1));
        // The truck count is rounded up. A send weight of 25000 with a truckLoadKg of 10000 gives
        // ceil(2.5) = 3.
        assertTrue(star, star.contains("您寄件的货量相当于" + (int) Math.ceil(send / truck.get("truckLoadKg").asDouble()) + "辆货车"));
        String peakPage = texts(page(pager, 2));
        // The date has no zero padding, for example 2024年3月5日. The weight is divided by 1000 and
        // shown with one decimal, so 1530 becomes "1.5".
        assertTrue(peakPage, peakPage.contains("在" + peak.format(DateTimeFormatter.ofPattern("yyyy年M月d日")) + "\n单日寄件"
                + String.format("%.1f", Operation.sum(sites, "sendWeight", peak, peak) / 1000) + "吨"));
        // the new service: 橙异提 first used 143 days ago (代收货款 before the year)
        assertEquals(7, pager.getAdapter().getCount());
        assertTrue(texts(page(pager, 5)).contains("第一次使用V5发了橙异提"));

        // the save button shows on the last page and writes every page to the gallery
        new File(Environment.getExternalStorageDirectory(), "DCIM").mkdirs(); // as on a device
        // Moves to the last of the 7 pages (index 6) without animation.
        pager.setCurrentItem(6, false);
        idleFor(100);
        ImageView save = view(bill, R.id.next_btn);
        assertEquals(View.VISIBLE, save.getVisibility());
        save.performClick();
        // Saved file names are numbered from 1 while pager positions start at 0. Each file must be
        // non-empty and must also appear among the media scanner's paths.
        for (int i = 1; i <= 7; i++) {
            String path = Environment.getExternalStorageDirectory() + "/DCIM/annualbill2023_" + i + ".jpg";
            assertTrue(path, new File(path).length() > 0);
            assertTrue(ShadowMediaScannerConnection.getSavedPaths().contains(path));
        }
        assertEquals("已成功保存到相册", ShadowToast.getTextOfLatestToast());
    }

    /** Today's loads of the organization (all when null): "center|spare volume". */
    private static List<String> todaysLoads(Long orgId) {
        // Predicts the rows the list should show, in the same "center|spare" form that shownLoads
        // produces, so the two lists can be compared directly.
        List<String> rows = new ArrayList<>();
        for (JsonNode load : Data.list("reports", "loads")) {
            // Only loads for today (daysFromToday 0) are kept. A null orgId skips the organization
            // filter entirely.
            if (load.get("daysFromToday").asInt() == 0 && (orgId == null || load.get("orgId").asLong() == orgId)) {
                double booked = 0;
                for (JsonNode b : load.get("bookings")) {
                    booked += b.get("weight").asDouble();
                }
                // Spare volume is the capacity minus the total booked weight, floored and clamped
                // at 0. Capacity 30 with bookings of 12.5 and 8 gives 9, and an overbooked load
                // gives 0.
                rows.add(load.get("destCenterName").asText() + "|" + (int) Math.max(0, Math.floor(load.get("capacity").asDouble() - booked)));
            }
        }
        // Sorting in natural order makes the comparison ignore the order in which the list shows
        // its rows.
        rows.sort(null);
        return rows;
    }

    /** The rows the list shows, scrolled through: "center|spare volume". */
    private static List<String> shownLoads(RecyclerView list) {
        List<String> rows = new ArrayList<>();
        for (int i = 0; i < list.getAdapter().getItemCount(); i++) {
            // Scrolling to each position makes the RecyclerView bind that row, because
            // findViewHolderForAdapterPosition only returns holders that are currently laid out.
            list.scrollToPosition(i);
            idleFor(10);
            RecyclerView.ViewHolder holder = list.findViewHolderForAdapterPosition(i);
            // Adding "?" keeps the result from ever equalling the expected rows, so a waiting
            // predicate that uses it retries.
            if (holder == null) {
                // the list changed while it was read
                rows.add("?");
                continue;
            }
            View row = holder.itemView;
            TextView center = row.findViewById(R.id.tv_dest_center);
            // Items without a destination-center view are left out of the result.
            if (center != null) {
                rows.add(center.getText() + "|" + ((TextView) row.findViewById(R.id.tv_spare_volume)).getText());
            }
        }
        rows.sort(null);
        return rows;
    }

    /** The row showing this center. */
    private static View row(RecyclerView list, String center) {
        // Uses the same scroll-then-find walk as shownLoads and returns the first row whose joined
        // texts contain the center name.
        for (int i = 0; i < list.getAdapter().getItemCount(); i++) {
            list.scrollToPosition(i);
            idleFor(10);
            View row = list.findViewHolderForAdapterPosition(i).itemView;
            if (texts(row).contains(center)) {
                return row;
            }
        }
        throw new AssertionError("no row " + center);
    }

    private static CargoRouteListActivity openCargoRoutes() {
        MainActivity main = MineTest.openMineTab("zhangsan");
        view(main, R.id.cargo_route_manager).performClick();
        CargoRouteListActivity routes = startedActivity(CargoRouteListActivity.class);
        RecyclerView list = view(routes, R.id.recycler_list);
        // Waits until at least one route row has been bound before any test reads the list.
        idleUntil("the routes", () -> !shownLoads(list).isEmpty());
        return routes;
    }

    @Test
    public void theCargoRoutesListTodaysLoadsWithTheirRemainingCapacity() {
        CargoRouteListActivity routes = openCargoRoutes();
        // The date label must match LocalDate's ISO form, yyyy-MM-dd.
        assertEquals(LocalDate.now().toString(), ((TextView) view(routes, R.id.tv_date)).getText().toString());
        assertEquals(todaysLoads(null), shownLoads(view(routes, R.id.recycler_list)));
        // the organizations after "全部", the load's organization without "分公司", its discount bands
        Spinner orgs = view(routes, R.id.spinner_org);
        // The spinner holds one entry more than the organizations, the extra one being "全部", which
        // is selected first.
        assertEquals(Data.list("reports", "organizations").size() + 1, orgs.getCount());
        assertEquals("全部", texts(orgs.getSelectedView()));
        RecyclerView list = view(routes, R.id.recycler_list);
        View guangzhou = row(list, "广州转运中心");
        assertEquals("广州", ((TextView) guangzhou.findViewById(R.id.tv_bl_org)).getText().toString());
        // Discount bands appear one per line as "[low,high] : rate".
        assertEquals("[0,8] : 0.92\n[8,25] : 0.80", ((TextView) guangzhou.findViewById(R.id.tv_discount)).getText().toString());
    }

    @Test
    public void choosingAnotherOrganizationAsksForItsRoutes() {
        CargoRouteListActivity routes = openCargoRoutes();
        Spinner orgs = view(routes, R.id.spinner_org);
        idleFor(300);
        // Organization index 1 corresponds to spinner position 2, because position 0 is the "全部"
        // entry.
        JsonNode beijing = Data.list("reports", "organizations").get(1);
        // (Robolectric's setSelection(int) tells the listener once more than Android does)
        orgs.setSelection(2, false);
        RecyclerView list = view(routes, R.id.recycler_list);
        // The predicate passes only once the shown rows equal today's loads for that organization,
        // so it also catches a list that has not yet been replaced.
        idleUntil("Beijing's routes", () -> shownLoads(list).equals(todaysLoads(beijing.get("orgId").asLong())));
        // The newest entry in LOAD_QUERIES must carry the chosen organization's id.
        assertEquals(beijing.get("orgId").asLong(), Reports.LOAD_QUERIES.get(Reports.LOAD_QUERIES.size() - 1).get("orgId").asLong());
    }
}
