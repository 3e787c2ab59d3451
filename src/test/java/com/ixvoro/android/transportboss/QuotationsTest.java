package com.ixvoro.android.transportboss;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.drawable.BitmapDrawable;
import android.os.Environment;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.Spinner;
import android.widget.TextView;

import androidx.appcompat.widget.Toolbar;
import androidx.recyclerview.widget.RecyclerView;

import com.fasterxml.jackson.databind.JsonNode;
import com.fasterxml.jackson.databind.node.ArrayNode;
import com.fasterxml.jackson.databind.node.ObjectNode;
import com.google.zxing.BinaryBitmap;
import com.google.zxing.RGBLuminanceSource;
import com.google.zxing.common.HybridBinarizer;
import com.google.zxing.qrcode.QRCodeReader;
import com.ixvoro.android.transportboss.if2.JsonUtils;
import com.ixvoro.android.transportboss.model.customerpriceoffer.CustomerPriceOffer;
import com.ixvoro.android.transportboss.view.customer.priceoffer.CustomerPriceOfferCreateStep1Activity;
import com.ixvoro.android.transportboss.view.customer.priceoffer.CustomerPriceOfferCreateStep2Activity;
import com.ixvoro.android.transportboss.view.customer.priceoffer.CustomerPriceOfferListActivity;
import com.ixvoro.android.transportboss.view.customer.priceoffer.PriceOfferCreateSegmentEditActivity;
import com.ixvoro.android.transportboss.view.customer.priceoffer.PriceOfferCreateSumarryEditActivity;
import com.ixvoro.android.transportboss.view.customer.priceoffer.PriceOfferShareActivity;
import com.ixvoro.android.transportboss.view.customer.priceoffer.PricePatternCreateOrEditActivity;
import com.ixvoro.android.transportboss.view.customer.priceoffer.PricePatternListActivity;
import com.ixvoro.android.transportboss.view.main.MainActivity;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.math.BigDecimal;
import java.math.RoundingMode;
import java.time.LocalDate;
import java.util.ArrayList;
import java.util.Comparator;
import java.util.List;
import java.util.stream.Collectors;
import java.util.stream.StreamSupport;

import stubserver.Data;
import stubserver.StubServer;

/** Customer price quotations and price patterns, from the mine tab's "price_offer" entry (issue 16). */
@Config(qualifiers = "w411dp-h891dp")
public class QuotationsTest extends AppTestCase {

    static ArrayNode stored(String key) {
        return Data.list("quotations", key);
    }

    static ObjectNode quotation(long id) {
        return Data.find(stored("quotations"), "id", String.valueOf(id));
    }

    static String text(View view) {
        return ((TextView) view).getText().toString();
    }

    static String text(Activity activity, int id) {
        return text(view(activity, id));
    }

    /** The rows of the first list under root, in order, each scrolled into sight (those laid out). */
    static List<View> rows(View root) {
        RecyclerView list = findList(root);
        List<View> rows = new ArrayList<>();
        for (int i = 0; list != null && list.getAdapter() != null && i < list.getAdapter().getItemCount(); i++) {
            list.scrollToPosition(i);
            idleFor(50);
            View row = list.getLayoutManager().findViewByPosition(i);
            if (row != null) {
                rows.add(row);
            }
        }
        return rows;
    }

    private static RecyclerView findList(View view) {
        if (view instanceof RecyclerView) {
            return (RecyclerView) view;
        }
        for (int i = 0; view instanceof ViewGroup && i < ((ViewGroup) view).getChildCount(); i++) {
            RecyclerView found = findList(((ViewGroup) view).getChildAt(i));
            if (found != null) {
                return found;
            }
        }
        return null;
    }

    /** The texts of view id in the rows that have it. */
    static List<String> column(Activity activity, int listId, int id) {
        return rows(view(activity, listId)).stream().filter(r -> r.findViewById(id) != null)
                .map(r -> text(r.findViewById(id))).collect(Collectors.toList());
    }

    /** Picks the option with this label in the list dialog shown last. */
    static void choose(String label) {
        ListView list = latestDialog().findViewById(R.id.listview);
        for (int i = 0; i < list.getAdapter().getCount(); i++) {
            View item = list.getAdapter().getView(i, null, list);
            if (label.equals(text(item.findViewById(R.id.item_name)))) {
                list.performItemClick(item, i, i);
                idleFor(100);
                return;
            }
        }
        fail("no option " + label);
    }

    /** Hands the finished child's result to the screen that started it, as Android does. */
    static void returnTo(Activity parent, Activity child) {
        assertTrue(child.getClass().getSimpleName() + " finished", child.isFinishing());
        shadowOf(parent).receiveResult(child.getIntent(), shadowOf(child).getResultCode(), shadowOf(child).getResultIntent());
        idleFor(100);
    }

    static String toast() {
        return String.valueOf(ShadowToast.getTextOfLatestToast());
    }

    static <T extends Activity> T next(Class<T> type) {
        idleFor(100);
        return startedActivity(type);
    }

    /** zhangsan's quotation list, opened from the mine tab's entry, its first page shown. */
    static CustomerPriceOfferListActivity openList() {
        MainActivity main = MineTest.openMineTab("zhangsan");
        view(main, R.id.price_offer).performClick();
        CustomerPriceOfferListActivity list = next(CustomerPriceOfferListActivity.class);
        idleUntil("the quotations", () -> !column(list, R.id.recycler_view, R.id.text_title).isEmpty());
        return list;
    }

    /** The names the list should show: the site's final quotations, newest first. */
    static List<String> expectedNames(long site) {
        return StreamSupport.stream(stored("quotations").spliterator(), false)
                .filter(q -> q.get("siteId").asLong() == site && "FINALIZE".equals(q.get("infoStatus").asText()))
                .sorted(Comparator.comparing((JsonNode q) -> q.has("daysAgo") ? LocalDate.now().minusDays(q.get("daysAgo").asLong())
                        : LocalDate.parse(q.get("quotationDate").asText().substring(0, 10))).reversed())
                .map(q -> q.get("name").asText()).collect(Collectors.toList());
    }

    /** Opens the quotation named so from the list: the detail screen, its areas shown. */
    static CustomerPriceOfferCreateStep2Activity openQuotation(CustomerPriceOfferListActivity list, String name) {
        for (View row : rows(view(list, R.id.recycler_view))) {
            if (row.findViewById(R.id.text_title) != null && name.equals(text(row.findViewById(R.id.text_title)))) {
                row.performClick();
                return shown(next(CustomerPriceOfferCreateStep2Activity.class));
            }
        }
        throw new AssertionError("no row " + name);
    }

    static CustomerPriceOfferCreateStep2Activity shown(CustomerPriceOfferCreateStep2Activity detail) {
        idleUntil("the areas", () -> !rows(view(detail, R.id.recycler_view)).isEmpty());
        return detail;
    }

    /** Each area row as "01 江苏省 南京市: 0 - 100kg 1.8, ...", as the detail screen shows it. */
    static List<String> areaRows(Activity detail) {
        List<String> out = new ArrayList<>();
        for (View row : rows(view(detail, R.id.recycler_view))) {
            StringBuilder sb = new StringBuilder(text(row.findViewById(R.id.text_number)) + " " + text(row.findViewById(R.id.text_province)));
            if (row.findViewById(R.id.text_city).getVisibility() == View.VISIBLE) {
                sb.append(" ").append(text(row.findViewById(R.id.text_city)));
            }
            ViewGroup segments = row.findViewById(R.id.line_segments);
            for (int i = 0; i < segments.getChildCount(); i++) {
                View seg = segments.getChildAt(i);
                sb.append(i == 0 ? ": " : ", ").append(text(seg.findViewById(R.id.text_weight))).append(" ")
                        .append(text(seg.findViewById(R.id.text_price)));
            }
            out.add(sb.toString());
        }
        return out;
    }

    /** The rows a quotation of the site should show for a pattern: the tariff's band fee at each segment's start plus the profit. */
    static List<String> expectedAreaRows(long site, long modeId, String quotationProfitType, double quotationProfit) {
        JsonNode mode = Data.find(stored("modes"), "id", String.valueOf(modeId));
        List<String> out = new ArrayList<>();
        int n = 0;
        for (JsonNode area : Data.object("quotations", "tariffs").get(String.valueOf(site))) {
            StringBuilder sb = new StringBuilder(String.format("%02d %s", ++n, area.get("province").asText()));
            if (!area.get("city").isNull()) {
                sb.append(" ").append(area.get("city").asText());
            }
            int i = 0;
            for (JsonNode seg : mode.get("modeDetailVoList")) {
                int start = seg.get("kgSegStart").asInt();
                double fee = 0;
                for (JsonNode band : area.get("bands")) {
                    fee = band.get("from").asInt() <= start ? band.get("fee").asDouble() : fee;
                }
                String type = quotationProfitType != null ? quotationProfitType : seg.get("floatingProfitType").asText();
                double profit = quotationProfitType != null ? quotationProfit : seg.get("floatingProfitContent").asDouble();
                BigDecimal price = BigDecimal.valueOf(type.equals("RATIO") ? fee * (1 + profit / 100) : fee + profit);
                sb.append(i++ == 0 ? ": " : ", ").append(String.format("%d - %dkg %s", start, seg.get("kgSegEnd").asInt(),
                        price.setScale(1, RoundingMode.HALF_UP).toPlainString()));
            }
            out.add(sb.toString());
        }
        return out;
    }

    @Test
    public void theListShowsTheSitesSavedQuotationsNewestFirst() {
        CustomerPriceOfferListActivity list = openList();
        // drafts and the other site's quotations stay out
        assertEquals(expectedNames(501), column(list, R.id.recycler_view, R.id.text_title));
        assertTrue(StubServer.HITS.stream().anyMatch(h -> h.endsWith("customerQuotation/listCustomerQuotation")));
    }

    @Test
    public void aPatternBuildsADraftQuotationPricedForEachArea() {
        CustomerPriceOfferListActivity list = openList();
        view(list, R.id.btn_create).performClick();
        CustomerPriceOfferCreateStep1Activity step1 = next(CustomerPriceOfferCreateStep1Activity.class);
        idleUntil("the patterns", () -> view(step1, R.id.price_offer_step1_next).isEnabled());
        // the default pattern comes first, with the quotation's own profit
        assertEquals("统一上浮", text(step1, R.id.price_offer_step1_mode));
        assertEquals(LocalDate.now().toString(), text(step1, R.id.price_offer_step1_date));
        view(step1, R.id.price_offer_step1_mode).performClick();
        choose("大客户阶梯");
        assertEquals("0 ~ 100 至 500 ~ 999999", text(step1, R.id.price_offer_step1_segment_hint));
        assertEquals(View.GONE, view(step1, R.id.price_offer_step1_profit_content).getVisibility());
        ((EditText) view(step1, R.id.price_offer_step1_volume)).setText("20");
        view(step1, R.id.price_offer_step1_next).performClick();
        idleUntil("the draft", () -> shadowOf(RuntimeEnvironment.getApplication()).peekNextStartedActivity() != null);
        CustomerPriceOfferCreateStep2Activity detail = shown(startedActivity(CustomerPriceOfferCreateStep2Activity.class));

        assertEquals("未保存的报价", String.valueOf(((Toolbar) view(detail, R.id.toolbar)).getTitle()));
        assertEquals(expectedAreaRows(501, 31, null, 0), areaRows(detail));
        assertEquals(View.GONE, view(detail, R.id.layout_operation).getVisibility());
        ObjectNode draft = (ObjectNode) stored("quotations").get(stored("quotations").size() - 1);
        assertEquals("DRAFT", draft.get("infoStatus").asText());
        assertEquals(20.0, draft.get("cargoVolumeScale").asDouble(), 0);
        assertEquals(LocalDate.now().toString(), draft.get("quotationDate").asText().substring(0, 10));
    }

    @Test
    public void theDefaultPatternTakesTheQuotationsOwnProfit() {
        CustomerPriceOfferListActivity list = openList();
        view(list, R.id.btn_create).performClick();
        CustomerPriceOfferCreateStep1Activity step1 = next(CustomerPriceOfferCreateStep1Activity.class);
        idleUntil("the patterns", () -> view(step1, R.id.price_offer_step1_next).isEnabled());
        assertEquals(View.VISIBLE, view(step1, R.id.price_offer_step1_profit_content).getVisibility());
        assertEquals("元", text(step1, R.id.price_offer_step1_unit));
        assertEquals("0.1", text(step1, R.id.price_offer_step1_value_picker));
        // no volume: the field says so and nothing is asked of the server
        view(step1, R.id.price_offer_step1_next).performClick();
        assertEquals("必须填写货量规模", String.valueOf(((EditText) view(step1, R.id.price_offer_step1_volume)).getError()));
        assertFalse(StubServer.HITS.stream().anyMatch(h -> h.endsWith("generateCustomerQuotationDetail")));

        ((Spinner) view(step1, R.id.price_offer_step1_profit_type)).setSelection(1);
        idleFor(100);
        assertEquals("%", text(step1, R.id.price_offer_step1_unit));
        assertEquals("5", text(step1, R.id.price_offer_step1_value_picker));
        ((EditText) view(step1, R.id.price_offer_step1_value_picker)).setText("12");
        ((EditText) view(step1, R.id.price_offer_step1_volume)).setText("5");
        view(step1, R.id.price_offer_step1_next).performClick();
        idleUntil("the draft", () -> shadowOf(RuntimeEnvironment.getApplication()).peekNextStartedActivity() != null);
        CustomerPriceOfferCreateStep2Activity detail = shown(startedActivity(CustomerPriceOfferCreateStep2Activity.class));
        assertEquals(expectedAreaRows(501, -1, "RATIO", 12), areaRows(detail));
    }

    /** The detail screen as step 1 opens it for a quotation the server made. */
    static CustomerPriceOfferCreateStep2Activity openDetail(long id) {
        CustomerPriceOffer summary = new CustomerPriceOffer();
        summary.id = id;
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), CustomerPriceOfferCreateStep2Activity.class)
                .putExtra("offer_summary", JsonUtils.toJson(summary));
        return shown(launch(CustomerPriceOfferCreateStep2Activity.class, intent));
    }

    /** Types into the price field of the segment editor's row, focus on it, as a user does. */
    static void typePrice(View row, String price) {
        EditText edit = row.findViewById(R.id.edit_price);
        edit.requestFocus();
        edit.setText(price);
    }

    static String decodeQr(Bitmap bitmap) throws Exception {
        int[] pixels = new int[bitmap.getWidth() * bitmap.getHeight()];
        bitmap.getPixels(pixels, 0, bitmap.getWidth(), 0, 0, bitmap.getWidth(), bitmap.getHeight());
        RGBLuminanceSource source = new RGBLuminanceSource(bitmap.getWidth(), bitmap.getHeight(), pixels);
        return new QRCodeReader().decode(new BinaryBitmap(new HybridBinarizer(source))).getText();
    }

    @Test
    public void aDraftGetsItsEditedSegmentAndANameOnSubmitAndIsListed() {
        signIn("zhangsan");
        ObjectNode draft = quotation(9003);
        CustomerPriceOfferCreateStep2Activity detail = openDetail(9003);
        assertEquals(expectedAreaRows(501, 32, null, 0), areaRows(detail));
        rows(view(detail, R.id.recycler_view)).get(1).performClick();
        PriceOfferCreateSegmentEditActivity segments = next(PriceOfferCreateSegmentEditActivity.class);
        assertEquals("江苏省南京市", String.valueOf(((Toolbar) view(segments, R.id.toolbar)).getTitle()));
        typePrice(rows(view(segments, R.id.recycler_view)).get(0), "1.86");
        view(segments, R.id.btn_save).performClick();
        idleFor(200);
        returnTo(detail, segments);
        assertTrue(areaRows(detail).get(1).startsWith("02 江苏省 南京市: 0 - 70kg 1.9, "));

        // a draft without a name asks for one before it is saved
        view(detail, R.id.btn_submit).performClick();
        PriceOfferCreateSumarryEditActivity summary = next(PriceOfferCreateSumarryEditActivity.class);
        ((EditText) view(summary, R.id.edtName)).setText("浦东生鲜报价");
        ((EditText) view(summary, R.id.edtRemark)).setText("冷链另计");
        view(summary, R.id.btnSubmit).performClick();
        returnTo(detail, summary);
        idleUntil("the save", () -> "报价已保存".equals(toast()) && "FINALIZE".equals(draft.get("infoStatus").asText()));
        assertEquals("浦东生鲜报价", draft.get("name").asText());
        assertEquals("冷链另计", draft.get("reMark").asText());
        assertEquals(1.9, draft.get("quotationDetailList").get(1).get("regionDetailList").get(0).get("quotationFee").asDouble(), 0);
        idleUntil("the saved quotation", () -> view(detail, R.id.layout_operation).getVisibility() == View.VISIBLE);
        assertEquals("浦东生鲜报价", String.valueOf(((Toolbar) view(detail, R.id.toolbar)).getTitle()));
        detail.onBackPressed();
        assertEquals(Activity.RESULT_OK, shadowOf(detail).getResultCode());

        CustomerPriceOfferListActivity list = launch(CustomerPriceOfferListActivity.class,
                new Intent(RuntimeEnvironment.getApplication(), CustomerPriceOfferListActivity.class));
        idleUntil("the list", () -> column(list, R.id.recycler_view, R.id.text_title).equals(expectedNames(501)));
        assertEquals("浦东生鲜报价", expectedNames(501).get(0));
    }

    @Test
    public void aSavedQuotationAsksBeforeSavingChangesAndIsDeletedFromTheList() {
        CustomerPriceOfferListActivity list = openList();
        CustomerPriceOfferCreateStep2Activity detail = openQuotation(list, "华东电器月结报价");
        assertEquals(expectedAreaRows(501, 31, null, 0), areaRows(detail));
        assertEquals("每月5日前对账", text(detail, R.id.text_remark));
        view(detail, R.id.btn_submit).performClick();
        idleFor(100);
        assertEquals("若已分享给客户，修改确认后客户再次查看数据将同步更新，请确认是否保存修改？",
                text(latestDialog().findViewById(android.R.id.message)));
        clickDialogButton("取消");
        idleFor(300);
        assertFalse(StubServer.HITS.stream().anyMatch(h -> h.endsWith("updateCustomerQuotation")));
        view(detail, R.id.btn_submit).performClick();
        idleFor(100);
        clickDialogButton("确认");
        idleUntil("the save", () -> "报价已保存".equals(toast()));

        view(detail, R.id.btn_delete).performClick();
        idleFor(100);
        clickDialogButton("确定");
        idleUntil("the deletion", () -> detail.isFinishing());
        assertEquals("报价已删除", toast());
        assertNull(quotation(9001));
        returnTo(list, detail);
        idleUntil("the list without it", () -> column(list, R.id.recycler_view, R.id.text_title).equals(expectedNames(501)));
        assertFalse(column(list, R.id.recycler_view, R.id.text_title).contains("华东电器月结报价"));
    }

    @Test
    public void theShareScreenShowsTheLinkAsQrCodeCopiesItAndSavesTheImage() throws Exception {
        CustomerPriceOfferListActivity list = openList();
        CustomerPriceOfferCreateStep2Activity detail = openQuotation(list, "散客标准报价");
        view(detail, R.id.btn_share).performClick();
        PriceOfferShareActivity share = next(PriceOfferShareActivity.class);
        ImageView qr = view(share, R.id.qrCodeImageView);
        idleUntil("the QR code", () -> qr.getDrawable() != null);
        String link = "https://ltlv5.logistics.example/ltlv5-boss/customerQuotation/sharedQuotation?code="
                + quotation(9002).get("shareCode").asText();
        assertEquals(link, decodeQr(((BitmapDrawable) qr.getDrawable()).getBitmap()));

        view(share, R.id.copyLinkLayout).performClick();
        ClipboardManager clipboard = (ClipboardManager) share.getSystemService(Context.CLIPBOARD_SERVICE);
        assertEquals(link, clipboard.getPrimaryClip().getItemAt(0).getText().toString());
        assertEquals("成功复制到剪贴板", toast());

        // the gallery folder, as a device has it
        new File(Environment.getExternalStorageDirectory(), "DCIM").mkdirs();
        view(share, R.id.saveImageLayout).performClick();
        assertTrue(toast(), toast().startsWith("二维码已保存到" + Environment.getExternalStorageDirectory() + "/DCIM/CPrice"));
        File saved = new File(toast().substring("二维码已保存到".length()));
        assertEquals(link, decodeQr(BitmapFactory.decodeFile(saved.getPath())));
        assertFalse("the shown QR code stays drawable", ((BitmapDrawable) qr.getDrawable()).getBitmap().isRecycled());
    }

    @Test
    public void aNewPatternIsCheckedSavedAndOfferedForQuotations() {
        CustomerPriceOfferListActivity list = openList();
        view(list, R.id.btn_create).performClick();
        CustomerPriceOfferCreateStep1Activity step1 = next(CustomerPriceOfferCreateStep1Activity.class);
        idleUntil("the patterns", () -> view(step1, R.id.price_offer_step1_next).isEnabled());
        view(step1, R.id.price_offer_step1_mode).performClick();
        choose("零担小件");
        view(step1, R.id.price_offer_step1_pattern).performClick();
        PricePatternListActivity patterns = next(PricePatternListActivity.class);
        idleUntil("the site's patterns", () -> column(patterns, R.id.pricePatternManageRecyclerView,
                R.id.pricePatternManageNameText).equals(List.of("大客户阶梯", "零担小件")));

        view(patterns, R.id.pricePetternManageAddButton).performClick();
        PricePatternCreateOrEditActivity edit = next(PricePatternCreateOrEditActivity.class);
        assertEquals("报价模式新增", String.valueOf(((Toolbar) view(edit, R.id.priceOfferCreateToolbar)).getTitle()));
        assertEquals(View.GONE, view(edit, R.id.priceOfferDeleteButton).getVisibility());
        ((EditText) view(edit, R.id.priceOfferNameEdit)).setText("冷链专线");
        view(edit, R.id.priceOfferAddSegment).performClick();
        view(edit, R.id.priceOfferAddSegment).performClick();
        idleFor(100);
        // each new segment starts where the last one ends, to the next weight break
        assertEquals(List.of("0kg ", "70kg "), column(edit, R.id.priceOfferSegmentsView, R.id.priceOfferSegKgStart));
        assertEquals(List.of("70kg ", "100kg "), column(edit, R.id.priceOfferSegmentsView, R.id.priceOfferSegKgEnd));
        View second = rows(view(edit, R.id.priceOfferSegmentsView)).get(1);
        second.findViewById(R.id.priceOfferSegKgStart).performClick();
        choose("0");
        view(edit, R.id.priceOfferSaveButton).performClick();
        idleFor(100);
        assertEquals("分段1、2: 公斤段有交叉请修改后保存\n", text(latestDialog().findViewById(android.R.id.message)));
        clickDialogButton("确定");

        second = rows(view(edit, R.id.priceOfferSegmentsView)).get(1);
        second.findViewById(R.id.priceOfferSegKgStart).performClick();
        choose("70");
        second.findViewById(R.id.priceOfferSegKgEnd).performClick();
        choose("300");
        second = rows(view(edit, R.id.priceOfferSegmentsView)).get(1);
        second.findViewById(R.id.priceOfferSegLastProfitType).performClick();
        choose("按百分比");
        second = rows(view(edit, R.id.priceOfferSegmentsView)).get(1);
        assertEquals("5", text(second.findViewById(R.id.priceOfferSegProfitValue)));
        assertEquals("%", text(second.findViewById(R.id.priceOfferSegProfitValueUnit)));
        ((EditText) second.findViewById(R.id.priceOfferSegProfitValue)).setText("15");
        view(edit, R.id.priceOfferSaveButton).performClick();
        idleUntil("the save", () -> edit.isFinishing());
        assertEquals("报价模式已保存!", toast());
        JsonNode saved = Data.find(stored("modes"), "name", "冷链专线");
        assertEquals(501, saved.get("siteId").asLong());
        assertEquals("[{\"kgSegStart\":0,\"kgSegEnd\":70,\"floatingProfitType\":\"UNIT_ADD\",\"floatingProfitContent\":0.1},"
                + "{\"kgSegStart\":70,\"kgSegEnd\":300,\"floatingProfitType\":\"RATIO\",\"floatingProfitContent\":15.0}]",
                saved.get("modeDetailVoList").toString().replaceAll("\"id\":\\d+,", ""));

        returnTo(patterns, edit);
        idleUntil("the new pattern listed", () -> column(patterns, R.id.pricePatternManageRecyclerView,
                R.id.pricePatternManageNameText).contains("冷链专线"));
        patterns.onBackPressed();
        returnTo(step1, patterns);
        // reloaded: the first pattern is chosen again
        idleUntil("the patterns again", () -> "统一上浮".equals(text(step1, R.id.price_offer_step1_mode)));
        view(step1, R.id.price_offer_step1_mode).performClick();
        choose("冷链专线");
        assertEquals("0 ~ 70 至 70 ~ 300", text(step1, R.id.price_offer_step1_segment_hint));
    }

    @Test
    public void aDeletedPatternLeavesTheListWhenItRefreshes() {
        CustomerPriceOfferListActivity list = openList();
        view(list, R.id.btn_create).performClick();
        CustomerPriceOfferCreateStep1Activity step1 = next(CustomerPriceOfferCreateStep1Activity.class);
        idleUntil("the patterns", () -> view(step1, R.id.price_offer_step1_next).isEnabled());
        view(step1, R.id.price_offer_step1_pattern).performClick();
        PricePatternListActivity patterns = next(PricePatternListActivity.class);
        idleUntil("the site's patterns", () -> column(patterns, R.id.pricePatternManageRecyclerView,
                R.id.pricePatternManageNameText).size() == 2);
        rows(view(patterns, R.id.pricePatternManageRecyclerView)).get(1).performClick();
        PricePatternCreateOrEditActivity edit = next(PricePatternCreateOrEditActivity.class);
        idleUntil("the pattern", () -> "零担小件".equals(text(edit, R.id.priceOfferNameEdit)));
        assertEquals(List.of("0kg ", "70kg "), column(edit, R.id.priceOfferSegmentsView, R.id.priceOfferSegKgStart));
        view(edit, R.id.priceOfferDeleteButton).performClick();
        idleFor(100);
        clickDialogButton("确定");
        idleUntil("the deletion", () -> edit.isFinishing());
        assertEquals("删除成功!", toast());
        assertNull(Data.find(stored("modes"), "name", "零担小件"));
        returnTo(patterns, edit);
        idleUntil("the list refreshed", () -> column(patterns, R.id.pricePatternManageRecyclerView,
                R.id.pricePatternManageNameText).equals(List.of("大客户阶梯")));
    }

    @Test
    public void theSegmentAndSummaryEditorsCheckTheirFields() {
        signIn("zhangsan");
        CustomerPriceOfferCreateStep2Activity detail = openDetail(9001);
        rows(view(detail, R.id.recycler_view)).get(0).performClick();
        PriceOfferCreateSegmentEditActivity segments = next(PriceOfferCreateSegmentEditActivity.class);
        List<View> fields = rows(view(segments, R.id.recycler_view));
        // a price keeps one decimal; 0 or nothing leaves the segment without a price
        typePrice(fields.get(0), "2.96");
        typePrice(fields.get(1), "0");
        typePrice(fields.get(2), "");
        view(segments, R.id.btn_save).performClick();
        idleFor(200);
        returnTo(detail, segments);
        assertEquals("01 北京市 北京市: 0 - 100kg 3.0, 100 - 500kg -, 500 - 999999kg -", areaRows(detail).get(0));

        view(detail, R.id.text_btn).performClick();
        PriceOfferCreateSumarryEditActivity summary = next(PriceOfferCreateSumarryEditActivity.class);
        assertEquals("华东电器月结报价", text(summary, R.id.edtName));
        assertEquals(String.format("(剩余%d字)", 300 - "每月5日前对账".length()), text(summary, R.id.txtCount));
        ((EditText) view(summary, R.id.edtName)).setText("");
        view(summary, R.id.btnSubmit).performClick();
        assertEquals("必须填写报价名称", String.valueOf(((EditText) view(summary, R.id.edtName)).getError()));
        assertFalse(summary.isFinishing());
        // the remark stops at 300 characters
        String remark = new String(new char[301]).replace('\0', '注');
        ((EditText) view(summary, R.id.edtRemark)).setText(remark);
        assertEquals(300, text(summary, R.id.edtRemark).length());
        assertEquals("(剩余0字)", text(summary, R.id.txtCount));
        ((EditText) view(summary, R.id.edtName)).setText("华东电器报价");
        view(summary, R.id.btnSubmit).performClick();
        returnTo(detail, summary);
        assertEquals("华东电器报价", String.valueOf(((Toolbar) view(detail, R.id.toolbar)).getTitle()));
        assertEquals(remark.substring(1), text(detail, R.id.text_remark));
    }
}
