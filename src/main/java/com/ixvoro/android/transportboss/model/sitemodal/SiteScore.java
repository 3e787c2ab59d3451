package com.ixvoro.android.transportboss.model.sitemodal;

/**
 * The site's score and stars (siteScoreResource/getSiteScore). The rule screen also builds rows
 * of its legend with it.
 */
public class SiteScore {

    public SiteScore() {
    }

    /**
     * A level row of the legend: entry-age range and level name, e.g. "1-3年", "新锐网点".
     */
    public SiteScore(String netWorkNumber, String siteScore) {
        this.netWorkNumber = netWorkNumber;
        this.siteScore = siteScore;
    }

    /**
     * A star row of the legend: volume band and its star count, e.g. "[200,400))", 2. -1 marks
     * the open-ended top band.
     */
    public SiteScore(String sendWeightMonth, int sendStar) {
        this.sendWeightMonth = sendWeightMonth;
        this.sendStar = String.valueOf(sendStar);
    }

    /**
     * 网点级别, e.g. "精英网点"
     */
    public String siteScore;
    /**
     * 入网年限
     */
    public String netWorkNumber;
    /**
     * 收件星级 and 派件星级, as number text; "-1" is the top band
     */
    public String sendStar;
    public String signStar;
    /**
     * 月寄件货量区间
     */
    public String sendWeightMonth;
}
