/*
 * Registers four API handlers with StubServer that read and write the balance data set: account
 * reports a site's money and alert levels; createOrder appends an unpaid recharge with the next id
 * and a serial built from today's date and that id modulo 10000; records pages a site's recharges
 * newest first; and detail returns one recharge only to a user whose ownerSiteId matches its
 * siteId. Each handler returns at once when SignIn.user gives null. The pay parameters returned
 * with an order are built here from its serial, with a random nonce and the current time for the
 * in-app WeChat form, so no payment service produces them.
 */
package stubserver;

import com.fasterxml.jackson.databind.JsonNode;
import com.fasterxml.jackson.databind.node.ArrayNode;
import com.fasterxml.jackson.databind.node.ObjectNode;

import java.math.BigDecimal;
import java.time.LocalDateTime;
import java.time.format.DateTimeFormatter;
import java.util.ArrayList;
import java.util.Comparator;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.UUID;

/**
 * The site's account (balance, alert levels) and its recharges (data/balance.json). A pay order the
 * app asks for is kept among the recharges as unpaid: no payment service stands behind the wallet,
 * so none ever completes.
 */
public final class Balance {
    private static final DateTimeFormatter TIME = DateTimeFormatter.ofPattern("yyyy-MM-dd HH:mm:ss");

    private Balance() {
    }

    static void register() {
        StubServer.api("balanceAccountService/getAccountBySiteId", Balance::account);
        StubServer.api("alipay/aliOrWeixinCharge", Balance::createOrder);
        StubServer.api("alipay/searchAlipay", Balance::records);
        StubServer.api("alipay/getAlipay", Balance::detail);
    }

    /** The account of a site, or null. */
    public static ObjectNode account(long siteId) {
        return Data.find(Data.list("balance", "accounts"), "siteId", String.valueOf(siteId));
    }

    /** The recharges of a site as kept now (created orders included), newest first. */
    public static List<JsonNode> recharges(long siteId) {
        List<JsonNode> out = new ArrayList<>();
        for (JsonNode r : Data.list("balance", "recharges")) {
            if (r.get("siteId").asLong() == siteId) {
                out.add(r);
            }
        }
        out.sort(Comparator.comparing((JsonNode r) -> r.get("createdTime").asText())
                .thenComparing(r -> r.get("id").asLong()).reversed());
        return out;
    }

    private static void account(Call call) throws Exception {
        ObjectNode user = SignIn.user(call);
        if (user == null) {
            return;
        }
        ObjectNode site = SignIn.site(call, user);
        ObjectNode account = account(site.get("id").asLong());
        if (account == null) {
            call.fail("站点账户不存在");
            return;
        }
        Map<String, Object> res = new LinkedHashMap<>();
        res.put("money", account.get("money").asDouble());
        res.put("receiveMoney", account.get("receiveMoney").asDouble());
        res.put("siteCode", site.get("code").asText());
        res.put("siteName", site.get("name").asText());
        res.put("createdTime", account.get("createdTime").asText());
        res.put("alertMoney1", plain(site.get("alertMoney1").asDouble()));
        res.put("alertMoney2", plain(account.get("alertMoney2").asDouble()));
        call.ok(res);
    }

    /** A pay order for the signed-in user's site, kept as an unpaid recharge. */
    private static void createOrder(Call call) throws Exception {
        ObjectNode user = SignIn.user(call);
        if (user == null) {
            return;
        }
        ObjectNode req = call.req();
        long siteId = user.get("ownerSiteId").asLong();
        String payType = req.path("payType").asText("");
        double amount = req.path("amonut").asDouble(0);
        double fee = req.path("chargeFee").asDouble(0);
        if (req.path("siteId").asLong() != siteId) {
            call.fail("只能为本站点充值");
            return;
        }
        if (!Data.object("balance", "payTypes").has(payType)) {
            call.fail("不支持的支付方式");
            return;
        }
        if (amount <= 0 || fee < 0) {
            call.fail("充值金额必须大于0");
            return;
        }
        ArrayNode recharges = Data.list("balance", "recharges");
        long id = 0;
        for (JsonNode r : recharges) {
            id = Math.max(id, r.get("id").asLong());
        }
        id++;
        LocalDateTime now = LocalDateTime.now();
        String serial = "CZ" + now.format(DateTimeFormatter.ofPattern("yyyyMMdd")) + String.format("%04d", id % 10000);
        ObjectNode order = recharges.addObject();
        order.put("id", id);
        order.put("siteId", siteId);
        order.put("serialNumber", serial);
        order.put("payType", payType);
        order.put("amonut", amount);
        order.put("chargeFee", fee);
        order.put("createdTime", now.format(TIME));
        order.put("res", "STATUS_NULL");
        order.putNull("errorDesc");

        Map<String, Object> res = fields(order);
        res.put("qrCodeImageUrl", payParams(order, now));
        call.ok(res);
    }

    /**
     * What the app hands on for the pay type: the wallet's QR page for the scan types, the order
     * string for Alipay in-app, the pay_params query for WeChat in-app.
     */
    private static String payParams(ObjectNode order, LocalDateTime now) {
        String serial = order.get("serialNumber").asText();
        String total = plain(total(order));
        switch (order.get("payType").asText()) {
            case "ALIBAR":
            case "WXBAR":
                return "https://wallet.logistics.example/web/apppay/qrcode?orderId=" + serial + "&type="
                        + order.get("payType").asText();
            case "ALIONLINE":
                return "out_trade_no=" + serial + "&total_amount=" + total + "&subject=站点充值";
            default:
                return "prepayid=" + serial + "&noncestr=" + UUID.randomUUID().toString().replace("-", "")
                        + "&package=Sign=WXPay&timestamp=" + now.atZone(java.time.ZoneId.systemDefault()).toEpochSecond();
        }
    }

    /** One page of the site's recharges, newest first; udf1 = how many there are. */
    private static void records(Call call) throws Exception {
        ObjectNode user = SignIn.user(call);
        if (user == null) {
            return;
        }
        ObjectNode req = call.req();
        int page = Math.max(1, req.path("currentPage").asInt(1));
        int size = Math.max(1, req.path("pageSize").asInt(50));
        List<JsonNode> all = recharges(user.get("ownerSiteId").asLong());
        List<Map<String, Object>> rows = new ArrayList<>();
        for (int i = (page - 1) * size; i < Math.min(all.size(), page * size); i++) {
            Map<String, Object> row = new LinkedHashMap<>();
            JsonNode r = all.get(i);
            row.put("id", r.get("id").asLong());
            row.put("createdTime", r.get("createdTime").asText());
            row.put("amonut", r.get("amonut").asDouble());
            row.put("payType", r.get("payType").asText());
            row.put("payTypeDesc", Data.object("balance", "payTypes").get(r.get("payType").asText()).asText());
            row.put("res", r.get("res").asText());
            row.put("result", Data.object("balance", "states").get(r.get("res").asText()).asText());
            rows.add(row);
        }
        ObjectNode env = call.envelope(true, "");
        env.put("udf1", all.size());
        env.set("responseDataList", Data.MAPPER.valueToTree(rows));
        call.json(env);
    }

    private static void detail(Call call) throws Exception {
        ObjectNode user = SignIn.user(call);
        if (user == null) {
            return;
        }
        ObjectNode r = Data.find(Data.list("balance", "recharges"), "id", call.req().path("id").asText());
        if (r == null || r.get("siteId").asLong() != user.get("ownerSiteId").asLong()) {
            call.fail("充值记录不存在");
            return;
        }
        call.ok(fields(r));
    }

    /** A recharge as RechargeBillDetailResModel reads it; moneyCharge = amount + fee. */
    private static Map<String, Object> fields(JsonNode r) {
        Map<String, Object> res = new LinkedHashMap<>();
        res.put("amonut", r.get("amonut").asDouble());
        res.put("chargeFee", r.get("chargeFee").asDouble());
        res.put("moneyCharge", total(r));
        res.put("payType", r.get("payType").asText());
        res.put("payTypeDesc", Data.object("balance", "payTypes").get(r.get("payType").asText()).asText());
        res.put("createdTime", r.get("createdTime").asText());
        res.put("serialNumber", r.get("serialNumber").asText());
        res.put("res", r.get("res").asText());
        res.put("result", Data.object("balance", "states").get(r.get("res").asText()).asText());
        res.put("errorDesc", r.get("errorDesc").isNull() ? null : r.get("errorDesc").asText());
        return res;
    }

    private static double total(JsonNode r) {
        return new BigDecimal(r.get("amonut").asText()).add(new BigDecimal(r.get("chargeFee").asText())).doubleValue();
    }

    /** 5000.0 -> "5000", 1.5 -> "1.5". */
    private static String plain(double value) {
        return new BigDecimal(String.valueOf(value)).stripTrailingZeros().toPlainString();
    }
}
