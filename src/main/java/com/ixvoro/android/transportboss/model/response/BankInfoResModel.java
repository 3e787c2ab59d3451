/*
 * Describes a site's receiving bank account. It gives the card number's last four digits for
 * display and can be turned into a RechargeReqModel that starts a recharge request.
 */
package com.ixvoro.android.transportboss.model.response;

import com.ixvoro.android.transportboss.util.ConvertUtils;
import com.ixvoro.android.transportboss.model.request.RechargeReqModel;

public class BankInfoResModel {

    public String companyName;
    /**
     * 公司id
     */
    public Long companyId;
    /**
     * 收款账户所属的网点id
     */
    public Long siteId;
    /**
     * 收款账户所属的网点名称
     */
    public String siteName;
    /**
     * 银行账户名称
     */
    public String ownerName;
    /**
     * 银行卡号
     */
    public String cardNo;
    /**
     * 银行卡名称（中国农业银行）
     */
    public String bankName;
    /**
     * 手续费
     */
    public Double chargeFee;

    public String idcard;

    /**
     * Returns the last four characters of cardNo, so "12345678" gives "5678". Returns null when
     * cardNo is empty by ConvertUtils.isEmpty or shorter than four characters; the length check
     * guards substring against a negative start index.
     */
    public String getLastFourBankNumber() {
        if (!ConvertUtils.isEmpty(cardNo) && cardNo.length() >= 4) {
            int length = cardNo.length();
            return cardNo.substring(length - 4, length);
        } else {
            return null;
        }
    }

    /**
     * Copies site, company, bank name, card number, owner and idcard into a new RechargeReqModel;
     * chargeFee is not carried over.
     */
    public RechargeReqModel toRechargeReqModel() {
        RechargeReqModel rechargeReqModel = new RechargeReqModel();
        rechargeReqModel.siteId = siteId;
        rechargeReqModel.siteName = siteName;
        rechargeReqModel.companyId = companyId;
        rechargeReqModel.companyName = companyName;
        rechargeReqModel.bankName = bankName;
        rechargeReqModel.cardNo = cardNo;
        rechargeReqModel.ownerName = ownerName;
        rechargeReqModel.idcard = idcard;
        return rechargeReqModel;
    }
}
