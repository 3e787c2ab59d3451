package stubserver;

import com.fasterxml.jackson.databind.JsonNode;
import com.fasterxml.jackson.databind.node.ArrayNode;
import com.fasterxml.jackson.databind.node.ObjectNode;

import java.time.LocalDate;
import java.util.LinkedHashMap;
import java.util.Map;

/**
 * The mine tab's site score (siteScoreResource/getSiteScore), by the star-rating rules the app's
 * rule screen shows: the level from the years since the site joined the network (<1, 1-3, 4-6,
 * 7-9, 10+), the stars from the last settled month's send and sign volumes (settled on the 5th of
 * the next month) in the bands of the site's kind; -1 is the open-ended top band. The profile
 * (siteService/getSiteForTransportBoss) is SignIn's.
 */
final class Mine {
    private static final String[] LEVELS = {"初创", "新锐", "精英", "资深", "元老"};
    /** Lower bounds of stars 1..5 and of the top band, network sites and contract areas. */
    private static final double[] SITE_BANDS = {0, 200, 400, 600, 800, 1000};
    private static final double[] CONTRACT_BANDS = {0, 50, 100, 150, 200, 300};

    private Mine() {
    }

    static void register() {
        StubServer.api("siteScoreResource/getSiteScore", Mine::siteScore);
    }

    private static void siteScore(Call call) throws Exception {
        ObjectNode user = SignIn.user(call);
        if (user == null) {
            return;
        }
        ObjectNode site = SignIn.site(call, user);
        ObjectNode score = Data.find(Data.list("mine", "siteScores"), "siteId", site.get("id").asText());
        if (score == null) {
            call.ok(null);
            return;
        }
        boolean contract = "承包区".equals(site.path("typeName").asText());
        int years = score.get("joinedMonthsAgo").asInt() / 12;
        int level = years < 1 ? 0 : years <= 3 ? 1 : years <= 6 ? 2 : years <= 9 ? 3 : 4;
        int settled = LocalDate.now().getDayOfMonth() >= 5 ? 1 : 2;
        JsonNode month = Data.find((ArrayNode) score.get("monthly"), "monthsAgo", String.valueOf(settled));
        Map<String, Object> res = new LinkedHashMap<>();
        res.put("siteScore", LEVELS[level] + (contract ? "门店" : "网点"));
        res.put("netWorkNumber", years < 1 ? "<1年" : years + "年");
        res.put("sendStar", month == null ? null : String.valueOf(star(month.get("sendWeight").asDouble(), contract)));
        res.put("signStar", month == null ? null : String.valueOf(star(month.get("signWeight").asDouble(), contract)));
        call.ok(res);
    }

    /** 0 for no volume, 1..5 by band, -1 from the top band's bound on. */
    static int star(double weight, boolean contract) {
        double[] bands = contract ? CONTRACT_BANDS : SITE_BANDS;
        if (weight <= 0) {
            return 0;
        }
        if (weight >= bands[5]) {
            return -1;
        }
        int star = 1;
        while (star < 5 && weight >= bands[star]) {
            star++;
        }
        return star;
    }
}
