/*
 * Carries a subtitle flag and text alongside a MoneyDetail and a desc string.
 */
package com.ixvoro.android.transportboss.model.profitcalc;

public class ProfitCalcInfo {

    /**
     * isSubTitle is a primitive boolean, so it defaults to false.
     */
    public boolean isSubTitle;

    public String subTitle;

    public MoneyDetail moneyDetail;

    public String desc;
}
