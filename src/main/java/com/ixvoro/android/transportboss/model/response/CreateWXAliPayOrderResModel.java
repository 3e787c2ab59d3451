/*
 * Result of creating a WeChat or Alipay recharge order: QR code image address, amount, fee, total
 * charged, and the result and serial fields.
 */
package com.ixvoro.android.transportboss.model.response;

public class CreateWXAliPayOrderResModel {

    /**
     *  二维码图片地址
     */
    public String qrCodeImageUrl;

    /**
     * 充值金额
     */
    public Double amonut;

    /**
     * 手续费
     */
    public Double chargeFee;

    /**
     * 金额合计
     */
    public Double moneyCharge;

    public String result;

    public String serialNumber;

    public String res;
}
