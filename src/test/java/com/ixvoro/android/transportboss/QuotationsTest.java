/*
 * Robolectric tests that drive the customer quotation and price pattern screens against the stub
 * server's "quotations" data. The helpers open each screen the way a user reaches it: mine tab,
 * then list, then step 1, then the generated detail; or step 1, then the pattern list, then the
 * pattern editor. Each helper waits until the screen's data has arrived. Expected rows and names
 * are computed from the same stored nodes the server answers from, so the assertions follow the
 * data rather than fixed text. Results of finished child screens are delivered to their parents
 * explicitly through returnTo before the parent is checked.
 */
package com.ixvoro.android.transportboss;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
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
import com.ixvoro.android.transportboss.util.JsonUtils;
import com.ixvoro.android.transportboss.model.customerpriceoffer.CustomerPriceOffer;
import com.ixvoro.android.transportboss.view.customer.priceoffer.CustomerPriceOfferCreateStep1Activity;
import com.ixvoro.android.transportboss.view.customer.priceoffer.CustomerPriceOfferCreateStep2Activity;
import com.ixvoro.android.transportboss.view.customer.priceoffer.CustomerPriceOfferListActivity;
import com.ixvoro.android.transportboss.view.customer.priceoffer.PriceOfferCreateSegmentEditActivity;
import com.ixvoro.android.transportboss.view.customer.priceoffer.PriceOfferCreateSumarryEditActivity;
import com.ixvoro.android.transportboss.view.customer.priceoffer.PriceOfferShareActivity;
import com.ixvoro.android.transportboss.view.customer.priceoffer.PricePatternCreateOrEditActivity;
import com.ixvoro.android.transportboss.view.customer.priceoffer.PricePatternListActivity;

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

/** Customer price quotations and price patterns, from the mine tab's "price_offer" entry. */
@Config(qualifiers = "w411dp-h891dp")
public class QuotationsTest extends AppTestCase {

    /**
     * Returns the stored collection itself, not a copy of it. Tests read it after server calls to
     * see saves and deletions, and one test removes a mode from it to make the server treat that
     * mode as gone.
     */
    static ArrayNode stored(String key) {
        return Data.list("quotations", key);
    }

    /**
     * Matches on the id as a string. The deletion test asserts null here once the quotation is
     * gone.
     */
    static ObjectNode quotation(long id) {
        return Data.find(stored("quotations"), "id", String.valueOf(id));
    }

    static String text(View view) {
        return ((TextView) view).getText().toString();
    }

    static String text(Activity activity, int id) {
        return text(view(activity, id));
    }

    /**
     * String.valueOf turns a null title into "null" instead of throwing, so a missing title fails
     * the comparison rather than the helper.
     */
    static String title(Activity activity, int toolbarId) {
        return String.valueOf(((Toolbar) view(activity, toolbarId)).getTitle());
    }

    /**
     * Idles after the click so that work the click posts has run before the caller inspects the
     * screen.
     */
    static void click(Activity activity, int id) {
        view(activity, id).performClick();
        idleFor(100);
    }

    static void type(Activity activity, int id, String text) {
        ((EditText) view(activity, id)).setText(text);
    }

    /**
     * String.valueOf makes the result "null" when there is no latest toast text, so callers can
     * compare with equals without guarding.
     */
    static String toast() {
        return String.valueOf(ShadowToast.getTextOfLatestToast());
    }

    /**
     * Idles first so that an activity started by the preceding click is recorded before
     * startedActivity looks for it.
     */
    static <T extends Activity> T next(Class<T> type) {
        idleFor(100);
        return startedActivity(type);
    }

    /** The rows (laid out) of the list under root, in order, each scrolled into sight. */
    static List<View> rows(View root) {
        // Scrolls to each position in turn, because findViewByPosition only returns rows the
        // layout manager has laid out.
        RecyclerView list = findList(root);
        List<View> rows = new ArrayList<>();
        // A list without an adapter yields no rows. Positions that are still not laid out after
        // scrolling are skipped, so the result can be shorter than the item count.
        for (int i = 0; list.getAdapter() != null && i < list.getAdapter().getItemCount(); i++) {
            list.scrollToPosition(i);
            idleFor(50);
            View row = list.getLayoutManager().findViewByPosition(i);
            if (row != null) {
                rows.add(row);
            }
        }
        return rows;
    }

    static RecyclerView findList(View view) {
        // Depth-first search in child order. The loop does not run when the view is already a
        // RecyclerView or has no children, so the first match found is the outermost one on the
        // leftmost path.
        for (int i = 0; !(view instanceof RecyclerView) && view instanceof ViewGroup && i < ((ViewGroup) view).getChildCount(); i++) {
            RecyclerView found = findList(((ViewGroup) view).getChildAt(i));
            if (found != null) {
                return found;
            }
        }
        // Null means that no RecyclerView exists under this view.
        return view instanceof RecyclerView ? (RecyclerView) view : null;
    }

    static List<View> rows(Activity activity, int listId) {
        return rows(view(activity, listId));
    }

    /** The texts of view id in the rows that have it. */
    static List<String> column(Activity activity, int listId, int id) {
        // Rows lacking the view id are dropped rather than failing, so the column lists only the
        // rows that carry that field.
        return rows(activity, listId).stream().filter(r -> r.findViewById(id) != null)
                .map(r -> text(r.findViewById(id))).collect(Collectors.toList());
    }

    /** Picks the option with this label in the list dialog shown last. */
    static void choose(String label) {
        ListView list = dialogView(R.id.listview);
        for (int i = 0; i < list.getAdapter().getCount(); i++) {
            // getView with a null convert view builds a fresh item for each position, so every
            // label can be read without scrolling the dialog.
            View item = list.getAdapter().getView(i, null, list);
            if (label.equals(text(item.findViewById(R.id.item_name)))) {
                // Passing the built view and its position fires the list's item click listener, as
                // a tap would.
                list.performItemClick(item, i, i);
                idleFor(100);
                return;
            }
        }
        // Reached only when no item's name equals the label.
        fail("no option " + label);
    }

    /** Hands the finished child's result to the screen that started it, as Android does. */
    static void returnTo(Activity parent, Activity child) {
        // A child that has not finished has no result yet, so the check comes first and names the
        // child's class on failure.
        assertTrue(child.getClass().getSimpleName() + " finished", child.isFinishing());
        // Passes the child's starting intent, result code and result data, which reaches the
        // parent's activity result handling.
        shadowOf(parent).receiveResult(child.getIntent(), shadowOf(child).getResultCode(), shadowOf(child).getResultIntent());
        idleFor(100);
    }

    /** zhangsan's quotation list, opened from the mine tab's entry, its first page shown. */
    static CustomerPriceOfferListActivity openList() {
        click(MineTest.openMineTab("zhangsan"), R.id.price_offer);
        CustomerPriceOfferListActivity list = startedActivity(CustomerPriceOfferListActivity.class);
        // The list loads after the screen starts, so the test waits until at least one title is
        // shown.
        idleUntil("the quotations", () -> !column(list, R.id.recycler_view, R.id.text_title).isEmpty());
        return list;
    }

    /** The list's "new" button: step 1, its patterns loaded. */
    static CustomerPriceOfferCreateStep1Activity openStep1() {
        click(openList(), R.id.btn_create);
        CustomerPriceOfferCreateStep1Activity step1 = startedActivity(CustomerPriceOfferCreateStep1Activity.class);
        // The next button is enabled only once the patterns have arrived, which makes it the
        // signal to wait on.
        idleUntil("the patterns", () -> view(step1, R.id.price_offer_step1_next).isEnabled());
        return step1;
    }

    /** Step 1's pattern button: the site's patterns listed. */
    static PricePatternListActivity openPatterns(CustomerPriceOfferCreateStep1Activity step1) {
        click(step1, R.id.price_offer_step1_pattern);
        PricePatternListActivity patterns = startedActivity(PricePatternListActivity.class);
        // Rows appear only after the server answers, so the test waits for at least one pattern
        // name.
        idleUntil("the site's patterns", () -> !patternNames(patterns).isEmpty());
        return patterns;
    }

    static List<String> patternNames(PricePatternListActivity patterns) {
        return column(patterns, R.id.pricePatternManageRecyclerView, R.id.pricePatternManageNameText);
    }

    /** Step 1's next button: step 2 with the draft the server made. */
    static CustomerPriceOfferCreateStep2Activity generate(CustomerPriceOfferCreateStep1Activity step1) {
        click(step1, R.id.price_offer_step1_next);
        // The draft comes from a server call made before step 2 opens, so the test waits until
        // some activity start is queued.
        idleUntil("the draft", () -> shadowOf(RuntimeEnvironment.getApplication()).peekNextStartedActivity() != null);
        return shown(startedActivity(CustomerPriceOfferCreateStep2Activity.class));
    }

    /** The names the list should show: the site's final quotations, newest first. */
    static List<String> expectedNames(long site) {
        // Keeps only finalized quotations of the given site. The date comes from daysAgo counted
        // back from today when present, otherwise from the first ten characters (yyyy-MM-dd) of
        // quotationDate. The order is then reversed so the newest comes first: a quotation with
        // daysAgo 2 sorts before one dated ten days back. Because sorting an ordered stream is
        // stable, quotations with equal dates keep their stored order.
        return StreamSupport.stream(stored("quotations").spliterator(), false)
                .filter(q -> q.get("siteId").asLong() == site && "FINALIZE".equals(q.get("infoStatus").asText()))
                .sorted(Comparator.comparing((JsonNode q) -> q.has("daysAgo") ? LocalDate.now().minusDays(q.get("daysAgo").asLong())
                        : LocalDate.parse(q.get("quotationDate").asText().substring(0, 10))).reversed())
                .map(q -> q.get("name").asText()).collect(Collectors.toList());
    }

    /** Opens the quotation named so from the list: the detail screen, its areas shown. */
    static CustomerPriceOfferCreateStep2Activity openQuotation(CustomerPriceOfferListActivity list, String name) {
        // The row index is the name's position in expectedNames(501), so this relies on the list
        // showing exactly that order, which the first test checks. An unknown name gives -1, and
        // get then throws.
        rows(list, R.id.recycler_view).get(expectedNames(501).indexOf(name)).performClick();
        return shown(next(CustomerPriceOfferCreateStep2Activity.class));
    }

    /** The detail screen as step 1 opens it for a quotation the server made. */
    static CustomerPriceOfferCreateStep2Activity openDetail(long id) {
        // Only the id is filled in. The detail screen receives it as JSON under "offer_summary",
        // the way step 1 passes the draft it made.
        CustomerPriceOffer summary = new CustomerPriceOffer();
        summary.id = id;
        return shown(launch(CustomerPriceOfferCreateStep2Activity.class, new Intent(RuntimeEnvironment.getApplication(),
                CustomerPriceOfferCreateStep2Activity.class).putExtra("offer_summary", JsonUtils.toJson(summary))));
    }

    static CustomerPriceOfferCreateStep2Activity shown(CustomerPriceOfferCreateStep2Activity detail) {
        // Area rows arrive after a server call, so the detail is usable only once at least one row
        // is laid out.
        idleUntil("the areas", () -> !rows(detail, R.id.recycler_view).isEmpty());
        return detail;
    }

    /** Each area row as "02 江苏省 南京市: 0 - 100kg 1.8, ...", as the detail screen shows it. */
    static List<String> areaRows(Activity detail) {
        List<String> out = new ArrayList<>();
        for (View row : rows(detail, R.id.recycler_view)) {
            // Each row starts with its number and province, for example "02 江苏省", followed by the
            // city only when its view is visible.
            StringBuilder sb = new StringBuilder(text(row.findViewById(R.id.text_number)) + " " + text(row.findViewById(R.id.text_province)));
            if (row.findViewById(R.id.text_city).getVisibility() == View.VISIBLE) {
                sb.append(" ").append(text(row.findViewById(R.id.text_city)));
            }
            ViewGroup segments = row.findViewById(R.id.line_segments);
            for (int i = 0; i < segments.getChildCount(); i++) {
                View seg = segments.getChildAt(i);
                // The first segment is introduced by ": " and each later one by ", ". Each segment
                // reads as its weight text, a space, then its price text.
                sb.append(i == 0 ? ": " : ", ").append(text(seg.findViewById(R.id.text_weight))).append(" ")
                        .append(text(seg.findViewById(R.id.text_price)));
            }
            out.add(sb.toString());
        }
        return out;
    }

    /**
     * The rows a site's quotation from a pattern shows: per area of the site's tariff, each segment at the band fee of
     * its start plus the profit (the pattern's, or for the default pattern the quotation's), half up to 0.1.
     */
    static List<String> expectedAreaRows(long site, long modeId, String profitType, double profit) {
        List<String> out = new ArrayList<>();
        // Areas follow the stored tariff order of the site. The row number is the count so far
        // plus one, padded to two digits, so the first area is "01".
        for (JsonNode area : Data.object("quotations", "tariffs").get(String.valueOf(site))) {
            StringBuilder sb = new StringBuilder(String.format("%02d %s", out.size() + 1, area.get("province").asText()));
            sb.append(area.get("city").isNull() ? "" : " " + area.get("city").asText());
            // The segments come from the mode with this id. The default-pattern tests pass -1,
            // which is looked up the same way.
            for (JsonNode seg : Data.find(stored("modes"), "id", String.valueOf(modeId)).get("modeDetailVoList")) {
                int start = seg.get("kgSegStart").asInt();
                double fee = 0;
                for (JsonNode band : area.get("bands")) {
                    // Bands are scanned in stored order and every band starting at or below the
                    // segment's start overwrites the fee. With ascending bands, that leaves the
                    // last band the segment has reached. Example: with bands from 0 at 1.5 and
                    // from 100 at 1.2, a segment starting at 100 gets 1.2. A segment below every
                    // band keeps 0.
                    fee = band.get("from").asInt() <= start ? band.get("fee").asDouble() : fee;
                }
                // A non-null profitType overrides every segment's own profit, which is how the
                // default pattern takes the quotation's single profit.
                String type = profitType != null ? profitType : seg.get("floatingProfitType").asText();
                double p = profitType != null ? profit : seg.get("floatingProfitContent").asDouble();
                // RATIO adds p percent and any other type adds p. Example: fee 1.5 with RATIO 12
                // gives 1.68, which rounds half up to 1.7. Fee 1.5 with UNIT_ADD 0.5 gives 2.0.
                BigDecimal price = BigDecimal.valueOf(type.equals("RATIO") ? fee * (1 + p / 100) : fee + p);
                // The separator is chosen by start == 0 rather than by position, so this matches
                // areaRows only when the first segment starts at 0 and no later one does.
                sb.append(start == 0 ? ": " : ", ").append(String.format("%d - %dkg %s", start, seg.get("kgSegEnd").asInt(),
                        price.setScale(1, RoundingMode.HALF_UP).toPlainString()));
            }
            out.add(sb.toString());
        }
        return out;
    }

    /** Types into the price field of the segment editor's row, focus on it, as a user does. */
    static void typePrice(View row, String price) {
        EditText edit = row.findViewById(R.id.edit_price);
        // Focus comes before the text so the change lands in the focused field, as it does when a
        // user types.
        edit.requestFocus();
        edit.setText(price);
    }

    static String decodeQr(Bitmap bitmap) throws Exception {
        int[] pixels = new int[bitmap.getWidth() * bitmap.getHeight()];
        // Copies every ARGB pixel, using the image width as the row stride, into one array for the
        // luminance source.
        bitmap.getPixels(pixels, 0, bitmap.getWidth(), 0, 0, bitmap.getWidth(), bitmap.getHeight());
        RGBLuminanceSource source = new RGBLuminanceSource(bitmap.getWidth(), bitmap.getHeight(), pixels);
        // The hybrid binarizer turns luminance into black and white for the QR reader. The decode
        // throws when no code is found, which fails the calling test.
        return new QRCodeReader().decode(new BinaryBitmap(new HybridBinarizer(source))).getText();
    }

    @Test
    public void theListShowsTheSitesSavedQuotationsNewestFirst() {
        CustomerPriceOfferListActivity list = openList();
        // drafts and the other site's quotations stay out
        assertEquals(expectedNames(501), column(list, R.id.recycler_view, R.id.text_title));
    }

    @Test
    public void aPatternBuildsADraftQuotationPricedForEachArea() {
        CustomerPriceOfferCreateStep1Activity step1 = openStep1();
        // the default pattern comes first
        assertEquals("统一上浮", text(step1, R.id.price_offer_step1_mode));
        assertEquals(LocalDate.now().toString(), text(step1, R.id.price_offer_step1_date));
        click(step1, R.id.price_offer_step1_mode);
        // Choosing a non-default pattern hides the profit fields and shows that pattern's segment
        // range in the hint.
        choose("大客户阶梯");
        assertEquals("0 ~ 100 至 500 ~ 999999", text(step1, R.id.price_offer_step1_segment_hint));
        assertEquals(View.GONE, view(step1, R.id.price_offer_step1_profit_content).getVisibility());
        type(step1, R.id.price_offer_step1_volume, "20");
        CustomerPriceOfferCreateStep2Activity detail = generate(step1);

        // The title marks the draft as not yet saved.
        assertEquals("未保存的报价", title(detail, R.id.toolbar));
        // Mode 31 is the pattern chosen above. A null profit type means each segment's own profit
        // is applied.
        assertEquals(expectedAreaRows(501, 31, null, 0), areaRows(detail));
        // The operation buttons stay hidden while the quotation is an unsaved draft.
        assertEquals(View.GONE, view(detail, R.id.layout_operation).getVisibility());
        // The draft the server just made is expected at the end of the stored list.
        JsonNode draft = stored("quotations").get(stored("quotations").size() - 1);
        assertEquals("DRAFT", draft.get("infoStatus").asText());
        assertEquals(20.0, draft.get("cargoVolumeScale").asDouble(), 0);
        assertEquals(LocalDate.now().toString(), draft.get("quotationDate").asText().substring(0, 10));
    }

    @Test
    public void theDefaultPatternTakesTheQuotationsOwnProfit() {
        CustomerPriceOfferCreateStep1Activity step1 = openStep1();
        // The default pattern shows the profit fields, starting with the unit-add type and a value
        // of 0.1.
        assertEquals(View.VISIBLE, view(step1, R.id.price_offer_step1_profit_content).getVisibility());
        assertEquals("元", text(step1, R.id.price_offer_step1_unit));
        assertEquals("0.1", text(step1, R.id.price_offer_step1_value_picker));
        // no volume: the field says so and nothing is asked of the server
        click(step1, R.id.price_offer_step1_next);
        // An empty volume sets an error on the field instead of generating, and the check that
        // follows proves no generate request reached the server.
        assertEquals("必须填写货量规模", String.valueOf(((EditText) view(step1, R.id.price_offer_step1_volume)).getError()));
        assertFalse(StubServer.HITS.stream().anyMatch(h -> h.endsWith("generateCustomerQuotationDetail")));

        ((Spinner) view(step1, R.id.price_offer_step1_profit_type)).setSelection(1);
        idleFor(100);
        assertEquals("%", text(step1, R.id.price_offer_step1_unit));
        assertEquals("5", text(step1, R.id.price_offer_step1_value_picker));
        type(step1, R.id.price_offer_step1_value_picker, "12");
        type(step1, R.id.price_offer_step1_volume, "5");
        // The profit of 12 is applied as a percentage to every segment of the default mode.
        assertEquals(expectedAreaRows(501, -1, "RATIO", 12), areaRows(generate(step1)));
    }

    @Test
    public void aProfitTypedFromItsDecimalPointIsTaken() {
        CustomerPriceOfferCreateStep1Activity step1 = openStep1();
        // typed key by key: "." alone is not a number yet
        type(step1, R.id.price_offer_step1_value_picker, ".");
        type(step1, R.id.price_offer_step1_value_picker, ".5");
        type(step1, R.id.price_offer_step1_volume, "5");
        assertEquals(expectedAreaRows(501, -1, "UNIT_ADD", 0.5), areaRows(generate(step1)));
    }

    @Test
    public void aDraftGetsItsEditedSegmentAndANameOnSubmitAndIsListed() {
        // Signs in directly because openDetail skips the list and launches the detail screen on
        // its own.
        signIn("zhangsan");
        // Held as the stored node so that the fields the save writes can be read afterwards.
        ObjectNode draft = quotation(9003);
        CustomerPriceOfferCreateStep2Activity detail = openDetail(9003);
        assertEquals(expectedAreaRows(501, 32, null, 0), areaRows(detail));
        // Row 1 is the second area, whose segment editor is titled with province and city joined
        // together.
        rows(detail, R.id.recycler_view).get(1).performClick();
        PriceOfferCreateSegmentEditActivity segments = next(PriceOfferCreateSegmentEditActivity.class);
        assertEquals("江苏省南京市", title(segments, R.id.toolbar));
        typePrice(rows(segments, R.id.recycler_view).get(0), "1.86");
        click(segments, R.id.btn_save);
        idleFor(100);
        returnTo(detail, segments);
        // The typed 1.86 is shown rounded half up to one decimal, 1.9.
        assertTrue(areaRows(detail).get(1).startsWith("02 江苏省 南京市: 0 - 70kg 1.9, "));

        // a draft without a name asks for one before it is saved
        click(detail, R.id.btn_submit);
        PriceOfferCreateSumarryEditActivity summary = startedActivity(PriceOfferCreateSumarryEditActivity.class);
        type(summary, R.id.edtName, "浦东生鲜报价");
        type(summary, R.id.edtRemark, "冷链另计");
        click(summary, R.id.btnSubmit);
        returnTo(detail, summary);
        // The operation buttons appear once the save succeeds, which marks the quotation as saved.
        idleUntil("the saved quotation", () -> view(detail, R.id.layout_operation).getVisibility() == View.VISIBLE);
        assertEquals("报价已保存", toast());
        assertEquals("FINALIZE", draft.get("infoStatus").asText());
        assertEquals("冷链另计", draft.get("reMark").asText());
        // The stored fee for the edited segment is the rounded 1.9, not the typed 1.86.
        assertEquals(1.9, draft.get("quotationDetailList").get(1).get("regionDetailList").get(0).get("quotationFee").asDouble(), 0);
        assertEquals("浦东生鲜报价", title(detail, R.id.toolbar));
        detail.onBackPressed();
        // Leaving a saved quotation reports RESULT_OK to whichever screen started it.
        assertEquals(Activity.RESULT_OK, shadowOf(detail).getResultCode());

        CustomerPriceOfferListActivity list = launch(CustomerPriceOfferListActivity.class,
                new Intent(RuntimeEnvironment.getApplication(), CustomerPriceOfferListActivity.class));
        // A fresh list launched after the save must match the stored order, and the new quotation
        // is dated today, so it comes first.
        idleUntil("the list", () -> column(list, R.id.recycler_view, R.id.text_title).equals(expectedNames(501)));
        assertEquals("浦东生鲜报价", expectedNames(501).get(0));
    }

    @Test
    public void aSavedQuotationAsksBeforeSavingChangesAndIsDeletedFromTheList() {
        CustomerPriceOfferListActivity list = openList();
        CustomerPriceOfferCreateStep2Activity detail = openQuotation(list, "华东电器月结报价");
        assertEquals(expectedAreaRows(501, 31, null, 0), areaRows(detail));
        assertEquals("每月5日前对账", text(detail, R.id.text_remark));
        click(detail, R.id.btn_submit);
        // Saving an already-saved quotation first asks for confirmation, because a customer who
        // was sent the link would see the change.
        assertEquals("若已分享给客户，修改确认后客户再次查看数据将同步更新，请确认是否保存修改？",
                text(shownDialog(android.app.AlertDialog.class).findViewById(android.R.id.message)));
        clickDialogButton("取消");
        // Waits long enough for a request to have been sent had the cancel not stopped it.
        idleFor(300);
        assertFalse(StubServer.HITS.stream().anyMatch(h -> h.endsWith("updateCustomerQuotation")));
        click(detail, R.id.btn_submit);
        clickDialogButton("确认");
        idleUntil("the save", () -> "报价已保存".equals(toast()));

        click(detail, R.id.btn_delete);
        clickDialogButton("确定");
        idleUntil("the deletion", detail::isFinishing);
        assertEquals("报价已删除", toast());
        assertNull(quotation(9001));
        returnTo(list, detail);
        // The list refreshes after the finished detail's result is delivered to it.
        idleUntil("the list without it", () -> column(list, R.id.recycler_view, R.id.text_title).equals(expectedNames(501)));
        assertFalse(expectedNames(501).contains("华东电器月结报价"));
    }

    @Test
    public void theShareScreenShowsTheLinkAsQrCodeCopiesItAndSavesTheImage() throws Exception {
        CustomerPriceOfferCreateStep2Activity detail = openQuotation(openList(), "散客标准报价");
        click(detail, R.id.btn_share);
        PriceOfferShareActivity share = startedActivity(PriceOfferShareActivity.class);
        ImageView qr = view(share, R.id.qrCodeImageView);
        idleUntil("the QR code", () -> qr.getDrawable() != null);
        String link = "https://ltlv5.logistics.example/ltlv5-boss/customerQuotation/sharedQuotation?code="
                + quotation(9002).get("shareCode").asText();
        assertEquals(link, decodeQr(((BitmapDrawable) qr.getDrawable()).getBitmap()));

        click(share, R.id.copyLinkLayout);
        ClipboardManager clipboard = (ClipboardManager) share.getSystemService(Context.CLIPBOARD_SERVICE);
        assertEquals(link, clipboard.getPrimaryClip().getItemAt(0).getText().toString());
        assertEquals("成功复制到剪贴板", toast());

        // the gallery folder, as a device has it
        new File(Environment.getExternalStorageDirectory(), "DCIM").mkdirs();
        click(share, R.id.saveImageLayout);
        assertTrue(toast(), toast().startsWith("二维码已保存到" + Environment.getExternalStorageDirectory() + "/DCIM/CPrice"));
        // Strips the prefix from the toast to get the file path, then decodes the file to prove it
        // holds the same link.
        assertEquals(link, decodeQr(BitmapFactory.decodeFile(toast().substring("二维码已保存到".length()))));
        // Saving must not recycle the bitmap that the QR image view still displays.
        assertFalse("the shown QR code stays drawable", ((BitmapDrawable) qr.getDrawable()).getBitmap().isRecycled());
    }

    @Test
    public void aNewPatternIsCheckedSavedAndOfferedForQuotations() {
        CustomerPriceOfferCreateStep1Activity step1 = openStep1();
        click(step1, R.id.price_offer_step1_mode);
        // Choosing a pattern other than the default first shows that the reload later resets the
        // selection to the first pattern.
        choose("零担小件");
        PricePatternListActivity patterns = openPatterns(step1);
        // the site's own, without the default one
        assertEquals(List.of("大客户阶梯", "零担小件"), patternNames(patterns));
        click(patterns, R.id.pricePetternManageAddButton);
        PricePatternCreateOrEditActivity edit = startedActivity(PricePatternCreateOrEditActivity.class);
        assertEquals("报价模式新增", title(edit, R.id.priceOfferCreateToolbar));
        assertEquals(View.GONE, view(edit, R.id.priceOfferDeleteButton).getVisibility());
        type(edit, R.id.priceOfferNameEdit, "冷链专线");
        click(edit, R.id.priceOfferAddSegment);
        click(edit, R.id.priceOfferAddSegment);
        // each new segment starts where the last one ends, to the next weight break
        assertEquals(List.of("0kg ", "70kg "), column(edit, R.id.priceOfferSegmentsView, R.id.priceOfferSegKgStart));
        assertEquals(List.of("70kg ", "100kg "), column(edit, R.id.priceOfferSegmentsView, R.id.priceOfferSegKgEnd));
        rows(edit, R.id.priceOfferSegmentsView).get(1).findViewById(R.id.priceOfferSegKgStart).performClick();
        choose("0");
        click(edit, R.id.priceOfferSaveButton);
        // Moving the second segment's start to 0 overlaps the first segment, so saving is refused
        // with a message naming segments 1 and 2.
        assertEquals("分段1、2: 公斤段有交叉请修改后保存\n", text(dialogView(android.R.id.message)));
        clickDialogButton("确定");

        rows(edit, R.id.priceOfferSegmentsView).get(1).findViewById(R.id.priceOfferSegKgStart).performClick();
        choose("70");
        rows(edit, R.id.priceOfferSegmentsView).get(1).findViewById(R.id.priceOfferSegKgEnd).performClick();
        choose("300");
        rows(edit, R.id.priceOfferSegmentsView).get(1).findViewById(R.id.priceOfferSegLastProfitType).performClick();
        choose("按百分比");
        View second = rows(edit, R.id.priceOfferSegmentsView).get(1);
        // Switching a segment to the percentage type resets its value to 5 and its unit to "%".
        assertEquals("5", text(second.findViewById(R.id.priceOfferSegProfitValue)));
        assertEquals("%", text(second.findViewById(R.id.priceOfferSegProfitValueUnit)));
        ((EditText) second.findViewById(R.id.priceOfferSegProfitValue)).setText("15");
        click(edit, R.id.priceOfferSaveButton);
        idleUntil("the save", edit::isFinishing);
        assertEquals("报价模式已保存!", toast());
        JsonNode saved = Data.find(stored("modes"), "name", "冷链专线");
        assertEquals(501, saved.get("siteId").asLong());
        // Segment ids assigned by the server are stripped with the regex, so only the limits and
        // profits are compared, in saved order.
        assertEquals("[{\"kgSegStart\":0,\"kgSegEnd\":70,\"floatingProfitType\":\"UNIT_ADD\",\"floatingProfitContent\":0.1},"
                + "{\"kgSegStart\":70,\"kgSegEnd\":300,\"floatingProfitType\":\"RATIO\",\"floatingProfitContent\":15.0}]",
                saved.get("modeDetailVoList").toString().replaceAll("\"id\":\\d+,", ""));

        returnTo(patterns, edit);
        idleUntil("the new pattern listed", () -> patternNames(patterns).contains("冷链专线"));
        patterns.onBackPressed();
        returnTo(step1, patterns);
        // reloaded: the first pattern is chosen again
        idleUntil("the patterns again", () -> "统一上浮".equals(text(step1, R.id.price_offer_step1_mode)));
        click(step1, R.id.price_offer_step1_mode);
        choose("冷链专线");
        // The hint spans from the first segment's range to the last one's.
        assertEquals("0 ~ 70 至 70 ~ 300", text(step1, R.id.price_offer_step1_segment_hint));
    }

    @Test
    public void aDeletedPatternLeavesTheListWhenItRefreshes() {
        PricePatternListActivity patterns = openPatterns(openStep1());
        // Row 1 is the second of the site's two patterns.
        rows(patterns, R.id.pricePatternManageRecyclerView).get(1).performClick();
        PricePatternCreateOrEditActivity edit = next(PricePatternCreateOrEditActivity.class);
        idleUntil("the pattern", () -> "零担小件".equals(text(edit, R.id.priceOfferNameEdit)));
        assertEquals(List.of("0kg ", "70kg "), column(edit, R.id.priceOfferSegmentsView, R.id.priceOfferSegKgStart));
        click(edit, R.id.priceOfferDeleteButton);
        clickDialogButton("确定");
        idleUntil("the deletion", edit::isFinishing);
        assertEquals("删除成功!", toast());
        assertNull(Data.find(stored("modes"), "name", "零担小件"));
        returnTo(patterns, edit);
        // Only the remaining pattern is listed once the editor's result is delivered.
        idleUntil("the list refreshed", () -> patternNames(patterns).equals(List.of("大客户阶梯")));
    }

    @Test
    public void aPatternDeletedElsewhereClosesItsEditorWithTheServersMessage() {
        PricePatternListActivity patterns = openPatterns(openStep1());
        // deleted on another phone after the list was shown
        ArrayNode modes = stored("modes");
        // Walks backwards so that removing an entry does not shift the indices still to be
        // visited. Every mode with that name is removed.
        for (int i = modes.size() - 1; i >= 0; i--) {
            if ("零担小件".equals(modes.get(i).get("name").asText())) {
                modes.remove(i);
            }
        }
        rows(patterns, R.id.pricePatternManageRecyclerView).get(1).performClick();
        PricePatternCreateOrEditActivity edit = next(PricePatternCreateOrEditActivity.class);
        // The editor loads the pattern when it opens, and the server's reply that it does not
        // exist closes the editor with that message.
        idleUntil("the failed load", () -> "报价模式不存在".equals(toast()));
        assertTrue(edit.isFinishing());
    }

    @Test
    public void theSegmentAndSummaryEditorsCheckTheirFields() {
        signIn("zhangsan");
        CustomerPriceOfferCreateStep2Activity detail = openDetail(9001);
        rows(detail, R.id.recycler_view).get(0).performClick();
        PriceOfferCreateSegmentEditActivity segments = next(PriceOfferCreateSegmentEditActivity.class);
        List<View> fields = rows(segments, R.id.recycler_view);
        // a price keeps one decimal; 0 or nothing leaves the segment without a price
        typePrice(fields.get(0), "2.96");
        typePrice(fields.get(1), "0");
        typePrice(fields.get(2), "");
        click(segments, R.id.btn_save);
        idleFor(100);
        returnTo(detail, segments);
        assertEquals("01 北京市 北京市: 0 - 100kg 3.0, 100 - 500kg -, 500 - 999999kg -", areaRows(detail).get(0));

        click(detail, R.id.text_btn);
        PriceOfferCreateSumarryEditActivity summary = startedActivity(PriceOfferCreateSumarryEditActivity.class);
        assertEquals("华东电器月结报价", text(summary, R.id.edtName));
        // The counter shows 300 minus the remark's current length.
        assertEquals(String.format("(剩余%d字)", 300 - "每月5日前对账".length()), text(summary, R.id.txtCount));
        type(summary, R.id.edtName, "");
        click(summary, R.id.btnSubmit);
        assertEquals("必须填写报价名称", String.valueOf(((EditText) view(summary, R.id.edtName)).getError()));
        assertFalse(summary.isFinishing());
        // the remark stops at 300 characters
        String remark = new String(new char[301]).replace('\0', '注');
        type(summary, R.id.edtRemark, remark);
        assertEquals(300, text(summary, R.id.edtRemark).length());
        assertEquals("(剩余0字)", text(summary, R.id.txtCount));
        type(summary, R.id.edtName, "华东电器报价");
        click(summary, R.id.btnSubmit);
        returnTo(detail, summary);
        assertEquals("华东电器报价", title(detail, R.id.toolbar));
        assertEquals(remark.substring(1), text(detail, R.id.text_remark));
    }
}
