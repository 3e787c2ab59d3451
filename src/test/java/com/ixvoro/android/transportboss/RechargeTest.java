package com.ixvoro.android.transportboss;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.text.Spanned;
import android.text.style.ForegroundColorSpan;
import android.view.View;
import android.webkit.WebView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;
import androidx.test.platform.app.InstrumentationRegistry;

import com.fasterxml.jackson.databind.JsonNode;
import com.ixvoro.android.transportboss.util.StorageUtils;
import com.ixvoro.android.transportboss.session.PrefsStore;
import com.ixvoro.android.transportboss.session.WxConfig;
import com.ixvoro.android.transportboss.view.main.MainActivity;
import com.ixvoro.android.transportboss.view.my.alarm.BalanceAlarmActivity;
import com.ixvoro.android.transportboss.view.my.balance.SiteBalanceActivity;
import com.ixvoro.android.transportboss.view.recharge.detail.RechargeBillDetailActivity;
import com.ixvoro.android.transportboss.view.recharge.record.RechargeRecordsActivity;
import com.ixvoro.android.transportboss.view.recharge.web.RechargeWebActivity;
import com.ixvoro.android.transportboss.wxapi.WXPayEntryActivity;
import com.tencent.mm.opensdk.modelbase.BaseResp;
import com.tencent.mm.opensdk.modelpay.PayResp;

import org.joda.time.DateTime;
import org.joda.time.format.DateTimeFormat;
import org.joda.time.format.DateTimeFormatter;
import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.util.List;

import stubserver.Balance;
import stubserver.Data;

/** Site balance, recharge through the wallet page, recharge records and detail, balance alert. */
public class RechargeTest extends AppTestCase {

    /**
     * The site of the signed-in user "zhangsan", whose balance and recharges the stub serves.
     */
    private static final long SITE = 501;
    /**
     * The layout of the stored createdTime strings. Row times are parsed with it and then
     * reformatted.
     */
    private static final DateTimeFormatter TIME = DateTimeFormat.forPattern("yyyy-MM-dd HH:mm:ss");

    private static String text(Activity activity, int id) {
        return ((TextView) view(activity, id)).getText().toString();
    }

    private static String money(JsonNode node, String field) {
        // Two decimals, so 200 becomes "200.00".
        return String.format("%.2f", node.get(field).asDouble());
    }

    /** The Activity that the program starts next, once it is started. */
    private static <T extends Activity> T opened(Class<T> type) {
        // Waits until some activity start has been queued, then takes it as the given type.
        idleUntil(type.getSimpleName(), () -> shadowOf(RuntimeEnvironment.getApplication()).peekNextStartedActivity() != null);
        return startedActivity(type);
    }

    /** Signs in, opens the mine tab and clicks one of its entries. */
    private static MainActivity mineEntry(int id) {
        MainActivity main = signIn("zhangsan");
        view(main, R.id.tabTwoLayout).performClick();
        // Lets the tab switch finish before an entry on the mine tab is clicked.
        idleFor(200);
        view(main, id).performClick();
        return main;
    }

    /** Signs in and opens the wallet's page from the home tab's balance button. */
    private static RechargeWebActivity walletPage() {
        MainActivity main = signIn("zhangsan");
        view(main, R.id.button_siteBalance).performClick();
        // The balance screen's refresh button is what opens the wallet page here.
        view(balanceScreen(), R.id.refresh_button).performClick();
        return opened(RechargeWebActivity.class);
    }

    /** The records screen from the balance screen's menu, its rows laid out. */
    private static RecyclerView records(SiteBalanceActivity balance, int rows) {
        shadowOf(balance).clickMenuItem(R.id.btn_deta_list);
        RecyclerView list = view(opened(RechargeRecordsActivity.class), R.id.rv_recharge_records);
        // Records load asynchronously, so the test waits until the adapter holds the expected
        // count.
        idleUntil("the records", () -> list.getAdapter().getItemCount() == rows);
        // Measures and lays out the list at a fixed 1080 by 4000 so that all rows exist as
        // children. rowText indexes children by position, which matches adapter positions only
        // when every row from the top is laid out.
        list.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(4000, View.MeasureSpec.EXACTLY));
        list.layout(0, 0, 1080, 4000);
        return list;
    }

    private static String rowText(RecyclerView list, int row, int id) {
        // Child index row is taken as adapter position, which holds after records has laid out the
        // whole list.
        return ((TextView) list.getChildAt(row).findViewById(id)).getText().toString();
    }

    private static SiteBalanceActivity balanceScreen() {
        SiteBalanceActivity balance = opened(SiteBalanceActivity.class);
        // The balance text stays empty until the server answers, so its length marks the end of
        // loading.
        idleUntil("the balance", () -> text(balance, R.id.balance_text).length() > 0);
        return balance;
    }

    private static String lastUrl(RechargeWebActivity web) {
        return shadowOf((WebView) view(web, R.id.webView)).getLastLoadedUrl();
    }

    /** The wallet page's link, handed to the app's WebViewClient as the page would. */
    private static boolean follow(RechargeWebActivity web, String url) {
        WebView webView = view(web, R.id.webView);
        // Returns whether the app's client took over the link. The tests expect true for bestapp
        // links.
        return shadowOf(webView).getWebViewClient().shouldOverrideUrlLoading(webView, url);
    }

    @Test
    public void theMineTabShowsTheSitesBalanceAndAlertLevels() {
        mineEntry(R.id.site_balance);
        SiteBalanceActivity balance = balanceScreen();
        JsonNode account = Balance.account(SITE);
        assertEquals(money(account, "money"), text(balance, R.id.balance_text));
        assertEquals(money(account, "receiveMoney"), text(balance, R.id.receive_money_text));
        assertEquals("021001", text(balance, R.id.site_code_text));
        assertEquals("上海浦东站", text(balance, R.id.site_name_text));
        assertEquals("5000", text(balance, R.id.alert_money1_text));
        assertEquals("1000", text(balance, R.id.alert_money2_text));
        // The update time shows only the date part of the account's createdTime.
        assertEquals(account.get("createdTime").asText().substring(0, 10), text(balance, R.id.update_time_text));
    }

    @Test
    public void aPayRequestCreatesAnUnpaidOrderAndAlipaysUnpaidAnswerOpensTheResultPage() {
        MainActivity main = signIn("zhangsan");
        view(main, R.id.button_siteBalance).performClick();
        SiteBalanceActivity balance = balanceScreen();
        view(balance, R.id.refresh_button).performClick();
        RechargeWebActivity wallet = opened(RechargeWebActivity.class);
        assertTrue(lastUrl(wallet), lastUrl(wallet).startsWith("https://wallet.logistics.example/web/apppay?token="
                + PrefsStore.getInstance().getUserInfo().token + "&business_type=SITE&customheader="));
        // Counted before the request so that the test can prove exactly one order was added.
        int before = Balance.recharges(SITE).size();

        assertTrue(follow(wallet, "bestapp://payment-request?type=ALIONLINE&amount=200&fee=0.00"));
        RechargeWebActivity result = opened(RechargeWebActivity.class);
        List<JsonNode> kept = Balance.recharges(SITE);
        assertEquals(before + 1, kept.size());
        // The newest order is first in the stub list, and its amount is stored under "amonut".
        JsonNode order = kept.get(0);
        assertEquals("ALIONLINE", order.get("payType").asText());
        assertEquals(200.0, order.get("amonut").asDouble(), 0);
        // A new order starts with the result STATUS_NULL, which the records and detail screens
        // show as unpaid.
        assertEquals("STATUS_NULL", order.get("res").asText());
        assertEquals("充值结果", result.getSupportActionBar().getTitle().toString());
        // The result page URL carries the answer's status code, the order's serial number and the
        // pay type.
        assertEquals("https://wallet.logistics.example/web/apppay/syncresult?resultStatus=6001&orderId="
                + order.get("serialNumber").asText() + "&type=ALIONLINE", lastUrl(result));

        // The order is listed first among the records, unpaid, and its detail answers from it.
        RecyclerView list = records(balance, before + 1);
        assertTrue(rowText(list, 0, R.id.tv_rv_recharge_result_time).startsWith("未支付  "));
        list.getChildAt(0).performClick();
        RechargeBillDetailActivity detail = opened(RechargeBillDetailActivity.class);
        idleUntil("the detail", () -> text(detail, R.id.tv_dt_serila_number).length() > 0);
        assertEquals(order.get("serialNumber").asText(), text(detail, R.id.tv_dt_serila_number));
        assertEquals("未支付", text(detail, R.id.tv_dt_result));
    }

    @Test
    public void theRecordsListTheSitesRechargesNewestFirstColouredByState() {
        mineEntry(R.id.site_balance);
        List<JsonNode> kept = Balance.recharges(SITE);
        RecyclerView list = records(balanceScreen(), kept.size());
        for (int i = 0; i < kept.size(); i++) {
            JsonNode r = kept.get(i);
            // Maps the stored result code to the label the row shows first.
            String state = Data.object("balance", "states").get(r.get("res").asText()).asText();
            assertEquals(Data.object("balance", "payTypes").get(r.get("payType").asText()).asText(),
                    rowText(list, i, R.id.tv_rv_pay_type));
            // The label is followed by two spaces and then the time reformatted as yy-MM-dd HH:mm.
            assertEquals(state + "  " + DateTime.parse(r.get("createdTime").asText(), TIME).toString("yy-MM-dd HH:mm"),
                    rowText(list, i, R.id.tv_rv_recharge_result_time));
            assertEquals("¥" + money(r, "amonut"), rowText(list, i, R.id.tv_rv_recharge_amount));
            Spanned text = (Spanned) ((TextView) list.getChildAt(i).findViewById(R.id.tv_rv_recharge_result_time)).getText();
            ForegroundColorSpan span = text.getSpans(0, text.length(), ForegroundColorSpan.class)[0];
            // The colour span covers the label and the two spaces after it.
            assertEquals(state.length() + 2, text.getSpanEnd(span));
            String res = r.get("res").asText();
            // FAIL and EXCEPTION share one colour, STATUS_NULL has its own, and every other state
            // gets the third.
            int colour = res.equals("FAIL") || res.equals("EXCEPTION") ? 0xffd23d38 : res.equals("STATUS_NULL") ? 0xff57d1c2 : 0xff999999;
            assertEquals(res, colour, span.getForegroundColor());
        }
        ((Activity) list.getContext()).onBackPressed();
        idleUntil("the way back", () -> shadowOf(RuntimeEnvironment.getApplication()).peekNextStartedActivity() != null);
        Intent back = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        assertEquals(SiteBalanceActivity.class.getName(), back.getComponent().getClassName());
        // Going back from records restarts the balance screen with FLAG_ACTIVITY_CLEAR_TOP rather
        // than just finishing.
        assertTrue(back.getFlags() + "", (back.getFlags() & Intent.FLAG_ACTIVITY_CLEAR_TOP) != 0);
    }

    @Test
    public void aRecordsDetailShowsItsFeeTotalAndErrorOrNone() {
        mineEntry(R.id.site_balance);
        List<JsonNode> kept = Balance.recharges(SITE);
        RecyclerView list = records(balanceScreen(), kept.size());
        // The newest (paid, no error) and a failed one.
        int failed = 0;
        // Finds the first FAIL record. The stub list must contain one, or get runs past its end.
        while (!kept.get(failed).get("res").asText().equals("FAIL")) {
            failed++;
        }
        for (int i : new int[]{0, failed}) {
            JsonNode r = kept.get(i);
            list.getChildAt(i).performClick();
            RechargeBillDetailActivity detail = opened(RechargeBillDetailActivity.class);
            idleUntil("the detail", () -> text(detail, R.id.tv_dt_serila_number).length() > 0);
            assertEquals(r.get("serialNumber").asText(), text(detail, R.id.tv_dt_serila_number));
            assertEquals("¥" + money(r, "amonut"), text(detail, R.id.toolbar_title_tv));
            // The fee is shown as the raw double, so 0.9 shows as "¥0.9".
            assertEquals("¥" + r.get("chargeFee").asDouble(), text(detail, R.id.tv_dt_charge_fee));
            // The total is amount plus fee as a double, so 300 and 0.9 give "¥300.9".
            assertEquals("¥" + (r.get("amonut").asDouble() + r.get("chargeFee").asDouble()), text(detail, R.id.tv_dt_money_charge));
            assertEquals(r.get("createdTime").asText(), text(detail, R.id.tv_dt_created_time));
            // A null errorDesc shows the fixed placeholder text instead of the description.
            assertEquals(r.get("errorDesc").isNull() ? "无" : r.get("errorDesc").asText(), text(detail, R.id.tv_dt_error_desc));
        }
    }

    @Test
    public void theScanTypesOpenTheQrPageWeChatNeedsItsAppAndARefusedOrderShowsWhy() {
        RechargeWebActivity wallet = walletPage();
        int before = Balance.recharges(SITE).size();
        follow(wallet, "bestapp://payment-request?type=ALIONLINE&amount=0&fee=0.00");
        // A zero amount is refused with a toast, and the count check proves no order was made.
        idleUntil("the refusal", () -> "充值金额必须大于0".equals(String.valueOf(ShadowToast.getTextOfLatestToast())));
        assertEquals(before, Balance.recharges(SITE).size());

        String[][] scans = {{"ALIBAR", "支付宝扫码充值"}, {"WXBAR", "微信扫码充值"}};
        for (String[] scan : scans) {
            // Each scan type opens its own QR page, titled for that type and loading the new
            // order's serial number.
            follow(wallet, "bestapp://payment-request?type=" + scan[0] + "&amount=300&fee=0.90");
            RechargeWebActivity qr = opened(RechargeWebActivity.class);
            JsonNode order = Balance.recharges(SITE).get(0);
            assertEquals(scan[0], order.get("payType").asText());
            assertEquals(scan[1], qr.getSupportActionBar().getTitle().toString());
            assertTrue(lastUrl(qr), lastUrl(qr).contains("orderId=" + order.get("serialNumber").asText()));
        }

        follow(wallet, "bestapp://payment-request?type=WXONLINE&amount=100&fee=0.30");
        // WXONLINE creates its order before reporting that WeChat is missing, so the final count
        // includes it.
        idleUntil("the WeChat answer", () -> "未安装最新版本微信，无法支付".equals(String.valueOf(ShadowToast.getTextOfLatestToast())));
        assertEquals("WXONLINE", Balance.recharges(SITE).get(0).get("payType").asText());
        // Three orders in all: the two scans and WXONLINE. The refused zero amount adds none.
        assertEquals(before + 3, Balance.recharges(SITE).size());
    }

    @Test
    public void weChatsAnswerToThePaymentOpensTheResultPageWithItsStatus() {
        RechargeWebActivity wallet = walletPage();
        follow(wallet, "bestapp://payment-request?type=WXONLINE&amount=100&fee=0.30");
        idleUntil("the order", () -> "未安装最新版本微信，无法支付".equals(String.valueOf(ShadowToast.getTextOfLatestToast())));
        JsonNode order = Balance.recharges(SITE).get(0);

        // WeChat calls the app's wxapi entry with its answer: the user cancelled the payment
        PayResp cancelled = new PayResp();
        // ERR_USER_CANCEL stands for a user cancelling the payment in WeChat.
        cancelled.errCode = BaseResp.ErrCode.ERR_USER_CANCEL;
        Bundle answer = new Bundle();
        cancelled.toBundle(answer);
        String content = "weixin://sendresp?appid=" + WxConfig.getWxAppId();
        int sdkVersion = com.tencent.mm.opensdk.constants.Build.SDK_INT;
        // The extras carry the answer bundle plus the message content, SDK version, package and
        // checksum that WeChat's SDK reads on the receiving side.
        launch(WXPayEntryActivity.class, new Intent(wallet, WXPayEntryActivity.class).putExtras(answer)
                .putExtra("wx_token_key", "com.tencent.mm.openapi.token").putExtra("_mmessage_content", content)
                .putExtra("_mmessage_sdkVersion", sdkVersion).putExtra("_mmessage_appPackage", "com.tencent.mm")
                .putExtra("_mmessage_checksum", com.tencent.mm.opensdk.channel.a.a.a(content, sdkVersion, "com.tencent.mm")));
        // The entry screen answers by starting the recharge page with the result.
        Intent back = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        assertEquals(RechargeWebActivity.class.getName(), back.getComponent().getClassName());
        // the recharge page on top takes it in
        InstrumentationRegistry.getInstrumentation().callActivityOnNewIntent(wallet, back);
        RechargeWebActivity result = opened(RechargeWebActivity.class);
        assertEquals("充值结果", result.getSupportActionBar().getTitle().toString());
        // The result URL carries the cancel code -2 and the order created above.
        assertEquals("https://wallet.logistics.example/web/apppay/syncresult?resultStatus=-2&orderId="
                + order.get("serialNumber").asText() + "&type=WXONLINE", lastUrl(result));
    }

    @Test
    public void theQrImageIsSavedToTheGallery() {
        RechargeWebActivity wallet = walletPage();
        // The download link is taken over by the client and opens a dialog whose save button is
        // clicked next.
        assertTrue(follow(wallet, "bestapp://download/image"));
        dialogView(R.id.down_load_img).performClick();
        idleUntil("the saved image", () -> "图片保存成功!".equals(String.valueOf(ShadowToast.getTextOfLatestToast())));
        File[] saved = new File(StorageUtils.getDataDirectory(), "充值").listFiles();
        // Exactly one file must exist, named kyzg followed by 14 digits and .jpg, and it must not
        // be empty.
        assertEquals(1, saved.length);
        assertTrue(saved[0].getName(), saved[0].getName().matches("kyzg\\d{14}\\.jpg") && saved[0].length() > 0);
        // The first broadcast asks the media scanner to index the saved file.
        assertEquals(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE, shadowOf(wallet).getBroadcastIntents().get(0).getAction());
    }

    @Test
    public void theAlertSwitchIsKept() {
        MainActivity main = mineEntry(R.id.balance_alarm);
        BalanceAlarmActivity alarm = opened(BalanceAlarmActivity.class);
        assertEquals("5000.00", text(alarm, R.id.alert_money_text));
        // The switch starts selected for this account.
        assertTrue(view(alarm, R.id.imageButton).isSelected());
        view(alarm, R.id.imageButton).performClick();
        assertFalse(view(alarm, R.id.imageButton).isSelected());
        alarm.finish();

        view(main, R.id.balance_alarm).performClick();
        BalanceAlarmActivity again = opened(BalanceAlarmActivity.class);
        // Reopening the screen shows the switch still off, so the change outlived the first
        // screen.
        assertFalse(view(again, R.id.imageButton).isSelected());
    }
}
