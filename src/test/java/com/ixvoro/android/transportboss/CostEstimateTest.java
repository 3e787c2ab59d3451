/*
 * Robolectric tests for the freight cost estimate screens, run against a stub server. The form is
 * opened from the mine tab, filled with weight, volume and ratio, and given a destination through
 * the canton picker. The tests then check the request handed to the result screen and the calls
 * the stub recorded. The result and sub-level screens are also started directly with built models,
 * and their rows are compared with fees recomputed from the stub's price tables.
 * CostEstimate.RECEIVED is shared between tests and is cleared before each one, so any null check
 * there only sees calls made by the current test.
 */
package com.ixvoro.android.transportboss;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.fasterxml.jackson.databind.JsonNode;
import com.ixvoro.android.route.BestRoute;
import com.ixvoro.android.transportboss.data.address.AddressDao;
import com.ixvoro.android.transportboss.greendao.entity.AddressEntity;
import com.ixvoro.android.transportboss.util.JsonUtils;
import com.ixvoro.android.transportboss.model.request.InsureMeasureReqModel;
import com.ixvoro.android.transportboss.model.response.InsureMeasureResModel;
import com.ixvoro.android.transportboss.model.response.SubLevelQuoteResultModel;
import com.ixvoro.android.transportboss.view.main.MainActivity;
import com.ixvoro.android.transportboss.view.my.insure.measure.InsureMeasureActivity;
import com.ixvoro.android.transportboss.view.my.insure.result.InsureMeasureResultActivity;
import com.ixvoro.android.transportboss.view.my.insure.resultList.InsureMeasureResultListActivity;
import com.ixvoro.android.transportboss.view.widget.cantonpicker.CantonPickerActivity;

import org.junit.Before;
import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowToast;

import java.util.Arrays;

import stubserver.CostEstimate;
import stubserver.Data;

/** The freight cost estimate: destination, weight, volume and ratio, the cost breakdown, the sub-level list. */
public class CostEstimateTest extends AppTestCase {

    @Before
    public void forgetRequests() {
        // Without this, requests recorded by an earlier test would leak into later assertions, and
        // the checks that no server call happened would fail.
        CostEstimate.RECEIVED.clear();
    }

    private static String text(android.app.Activity activity, int id) {
        // Casts the view to TextView, so an id that names some other widget throws
        // ClassCastException rather than returning text.
        return ((TextView) view(activity, id)).getText().toString();
    }

    private static InsureMeasureActivity openEstimate() {
        // Signs in as zhangsan on the way, so each test that uses this helper starts from a
        // signed-in session.
        MainActivity main = MineTest.openMineTab("zhangsan");
        view(main, R.id.insure_measure).performClick();
        // Lets the click's activity start be queued before startedActivity looks for it.
        idleFor(100);
        return startedActivity(InsureMeasureActivity.class);
    }

    /** Picks the destination in the area picker as it comes up (the first of each level) and confirms. */
    private static void pickDestination(InsureMeasureActivity estimate) {
        view(estimate, R.id.activity_insure_measure_area).performClick();
        // Robolectric only records this request, so the picker is launched by hand with the same
        // intent and its result is fed back later.
        ShadowActivity.IntentForResult pick = shadowOf(estimate).getNextStartedActivityForResult();
        CantonPickerActivity picker = launch(CantonPickerActivity.class, pick.intent);
        // Confirming only after the district wheel has data gives a full province, city and
        // district path, which matches the first-of-each-level check in the calling test.
        idleUntil("the districts", () -> picker.findViewById(R.id.town_picker) != null
                && !((com.aigestudio.wheelpicker.WheelPicker) picker.findViewById(R.id.town_picker)).getData().isEmpty());
        view(picker, R.id.confirmButton).performClick();
        assertTrue(picker.isFinishing());
        // Passes the original request intent back so the estimate matches the result to its own
        // request code.
        shadowOf(estimate).receiveResult(pick.intent, shadowOf(picker).getResultCode(), shadowOf(picker).getResultIntent());
        // Drops the picker start so that later peekNextStartedActivity checks only see activities
        // started after the pick.
        shadowOf(RuntimeEnvironment.getApplication()).clearNextStartedActivities();
        idleFor(100);
    }

    @Test
    public void anEstimateFromTheMineTabTakesTheDestinationWeightVolumeAndRatio() {
        InsureMeasureActivity estimate = openEstimate();
        ((EditText) view(estimate, R.id.activity_insure_measure_weight)).setText("120");
        ((EditText) view(estimate, R.id.activity_insure_measure_volume)).setText("0.5");
        // the charged weight follows once typing pauses: the larger of the weight and the volume weight
        double volumeWeight = 0.5 * Data.file("costestimate").get("kgPerCubic").asDouble();
        // The field fills in later, so the test polls for it instead of reading it at once.
        idleUntil("the charged weight", () -> !text(estimate, R.id.activity_insure_measure_measure_weight).isEmpty());
        assertEquals(String.format("%.2f", Math.max(120, volumeWeight)), text(estimate, R.id.activity_insure_measure_measure_weight));

        // the picker lists the address store's levels, as the sign-in's sync filled it
        pickDestination(estimate);
        // The first root, its first child and that child's first child: the same choice
        // pickDestination makes on each wheel.
        AddressEntity province = AddressDao.queryRootAddresses().get(0);
        AddressEntity city = AddressDao.findByParentId(province.id).get(0);
        AddressEntity district = AddressDao.findByParentId(city.id).get(0);
        assertEquals(Arrays.asList(province.name, city.name, district.name), Arrays.asList(
                text(estimate, R.id.activity_insure_measure_province), text(estimate, R.id.activity_insure_measure_city),
                text(estimate, R.id.activity_insure_measure_area)));

        ((EditText) view(estimate, R.id.activity_insure_measure_magnification)).setText("1.06");
        view(estimate, R.id.activity_insure_measure_search).performClick();
        // Polls until some activity has been started, which happens only once the server calls
        // behind the search have answered.
        idleUntil("the result screen", () -> shadowOf(RuntimeEnvironment.getApplication()).peekNextStartedActivity() != null);
        InsureMeasureResultActivity result = startedActivity(InsureMeasureResultActivity.class);
        // The request reaches the result screen only as JSON in the KEY_MODEL_JSON extra.
        InsureMeasureReqModel req = JsonUtils.fromJson(result.getIntent().getStringExtra("KEY_MODEL_JSON"), InsureMeasureReqModel.class);
        // the district and the site that delivers there, as the stand-in parsed the address
        JsonNode site = null;
        // Keeps the last site whose townIds, read as JSON text, contain the district id. If no
        // site matches, site stays null and reading its siteId throws.
        for (JsonNode s : Data.list("costestimate", "dispatchSites")) {
            site = s.get("townIds").toString().contains(String.valueOf(district.id)) ? s : site;
        }
        // The stub receives the three names joined with no separator, for example 江苏省南京市玄武区.
        assertEquals(province.name + city.name + district.name, CostEstimate.RECEIVED.get("parseSiteByAddressForBossApp").get(0).get("address").asText());
        assertEquals(site.get("siteId").asLong(), (long) req.dispSiteId);
        assertEquals(district.id, req.townId);
        // The ratio typed into the magnification field travels as ration.
        assertEquals(Arrays.asList(120.0, 0.5, 1.06), Arrays.asList(req.actualWeight, req.cubic, req.ration));
        assertEquals("中国", req.country);
    }

    @Test
    public void theResultScreenShowsEachFeeOfThePriceTableAndItTimesTheRatio() {
        // Builds the request by hand, skipping the form, so this test depends only on the
        // price-table path.
        signIn("zhangsan");
        InsureMeasureReqModel req = new InsureMeasureReqModel();
        req.townId = 320102L;
        req.dispSiteId = 601L;
        req.country = "中国";
        req.actualWeight = 80.0;
        req.cubic = 0.1;
        req.ration = 1.06;
        InsureMeasureResultActivity.start(req);
        idleFor(100);
        InsureMeasureResultActivity result = startedActivity(InsureMeasureResultActivity.class);
        LinearLayout rows = view(result, R.id.cost_list_layout);
        // Fee rows are added after the server answers, so the test waits for the first one to
        // appear.
        idleUntil("the fees", () -> rows.getChildCount() > 0);

        // 80 kg (more than 0.1 m³ weighs) in the first band of Jiangsu's table (南京市玄武区 lies in it)
        JsonNode band = Data.list("costestimate", "priceTables").get(1).get("bands").get(0);
        // Guards the index used above: table 1 must be the one for canton 320000.
        assertEquals(320000, Data.list("costestimate", "priceTables").get(1).get("cantonId").asInt());
        // Row 0 holds the total, so fee i sits at child i + 1.
        assertEquals(band.get("fees").size() + 1, rows.getChildCount());
        double total = 0;
        for (int i = 0; i < band.get("fees").size(); i++) {
            JsonNode fee = band.get("fees").get(i);
            // Each fee is the per-kg rate times 80, rounded to cents, raised to the minimum fee.
            // For example, 0.35 per kg gives 28.00, and a 30 minimum lifts that to 30.00.
            double money = Math.max(fee.get("minFee").asDouble(), Math.round(80 * fee.get("perKg").asDouble() * 100) / 100.0);
            total += money;
            View row = rows.getChildAt(i + 1);
            assertEquals(fee.get("priceType").asText(), ((TextView) row.findViewById(R.id.fee_name_text)).getText().toString());
            assertEquals(String.format("%.2f", money), ((TextView) row.findViewById(R.id.fee_value_text)).getText().toString());
            // The right-hand column is the fee times the 1.06 ratio set on the request.
            assertEquals(String.format("%.2f", money * 1.06), ((TextView) row.findViewById(R.id.tax_fee_value_text)).getText().toString());
        }
        View sum = rows.getChildAt(0);
        assertEquals("费用总额", ((TextView) sum.findViewById(R.id.fee_name_text)).getText().toString());
        assertEquals(String.format("%.2f", total), ((TextView) sum.findViewById(R.id.fee_value_text)).getText().toString());
        assertEquals(String.format("%.2f", total * 1.06), ((TextView) sum.findViewById(R.id.tax_fee_value_text)).getText().toString());
        // The title is the country followed by a single trailing space.
        assertEquals("中国 ", text(result, R.id.title_text));
    }

    @Test
    public void theSubLevelListShowsTheQuotesPerArea() {
        signIn("zhangsan");
        // nothing in the program opens it now: its route with the bundle its screen reads
        InsureMeasureResModel quotes = new InsureMeasureResModel();
        // Only this quote has its fees set. The second keeps them unset to show how missing values
        // render.
        SubLevelQuoteResultModel xuanwu = new SubLevelQuoteResultModel();
        xuanwu.cantonName = "玄武区";
        xuanwu.transferFee = 72.0;
        xuanwu.avgTransferFee = 0.9;
        xuanwu.receiveDispFee = 40.0;
        xuanwu.avgReceiveDispFee = 0.5;
        SubLevelQuoteResultModel qinhuai = new SubLevelQuoteResultModel();
        qinhuai.cantonName = "秦淮区";
        quotes.subLevelFeeList = Arrays.asList(xuanwu, qinhuai);
        Bundle bundle = new Bundle();
        // The list screen reads the quotes as JSON under the insure_city_list key.
        bundle.putString("insure_city_list", JsonUtils.toJson(quotes));
        BestRoute.build("/my/insureMeasureResultListActivity").withExtras(bundle).navigate();
        idleFor(100);
        InsureMeasureResultListActivity list = startedActivity(InsureMeasureResultListActivity.class);
        RecyclerView rows = view(list, R.id.quote_recycler_view);
        // The two quotes become exactly two rows, in the order given.
        idleUntil("the rows", () -> rows.getChildCount() == 2);
        View first = rows.getLayoutManager().findViewByPosition(0);
        // The fees appear in Double's default text form, so 72.0 and not 72.00.
        assertEquals(Arrays.asList("玄武区", "72.0", "0.9", "40.0", "0.5"), Arrays.asList(
                ((TextView) first.findViewById(R.id.canton_name_text)).getText().toString(),
                ((TextView) first.findViewById(R.id.transfer_fee_text)).getText().toString(),
                ((TextView) first.findViewById(R.id.avg_transfer_fee_text)).getText().toString(),
                ((TextView) first.findViewById(R.id.receive_disp_fee_text)).getText().toString(),
                ((TextView) first.findViewById(R.id.avg_receive_disp_fee_text)).getText().toString()));
        View second = rows.getLayoutManager().findViewByPosition(1);
        // An unset fee shows up as the literal text null.
        assertEquals("null", ((TextView) second.findViewById(R.id.transfer_fee_text)).getText().toString());
    }

    @Test
    public void theEstimateAsksForTheDestinationAndTheWeightBeforeAskingTheServer() {
        InsureMeasureActivity estimate = openEstimate();
        ((EditText) view(estimate, R.id.activity_insure_measure_magnification)).setText("1.06");
        view(estimate, R.id.activity_insure_measure_search).performClick();
        // Without a destination the search stops at a toast.
        assertEquals("请选择省市区", ShadowToast.getTextOfLatestToast());
        idleFor(1000);
        pickDestination(estimate);
        view(estimate, R.id.activity_insure_measure_search).performClick();
        // With a destination but no weight, the next check fails in the same way.
        assertEquals("请输入重量", ShadowToast.getTextOfLatestToast());
        idleFor(1000);
        // Neither server call was recorded, so validation ran before any request.
        assertNull(CostEstimate.RECEIVED.get("parseSiteByAddressForBossApp"));
        assertNull(CostEstimate.RECEIVED.get("calcFeeWeightForTransportBoss"));
    }

    @Test
    public void aDestinationNoSiteDeliversToShowsTheServersMessage() {
        InsureMeasureActivity estimate = openEstimate();
        ((EditText) view(estimate, R.id.activity_insure_measure_weight)).setText("12");
        ((EditText) view(estimate, R.id.activity_insure_measure_magnification)).setText("1");
        // 秦淮区: in the address store, with no site delivering there
        Intent picked = new Intent().putExtra("picked_canton", "中国|江苏省|南京市|秦淮区");
        view(estimate, R.id.activity_insure_measure_area).performClick();
        // Delivered as RESULT_OK against the request the area click made.
        shadowOf(estimate).receiveResult(shadowOf(estimate).getNextStartedActivityForResult().intent, android.app.Activity.RESULT_OK, picked);
        shadowOf(RuntimeEnvironment.getApplication()).clearNextStartedActivities();
        idleFor(1000);
        view(estimate, R.id.activity_insure_measure_search).performClick();
        // The server's message is shown as a toast once the site lookup comes back empty.
        idleUntil("the message", () -> "该地址暂无派送网点".equals(ShadowToast.getTextOfLatestToast()));
        // No result screen was started for a destination with no delivering site.
        assertNull(shadowOf(RuntimeEnvironment.getApplication()).peekNextStartedActivity());
    }
}
