/*
 * Stand-in for the private pay module com.bugzhu.thirdpay.paymodule (not served by any registry here; a
 * billing service that is not rebuilt): the pay ways with the type codes the app sends to the server and
 * the names it shows.
 */
package com.bugzhu.thirdpay.paymodule;

public enum PaywayType {
    WECHAT_PAY(1, "微信支付"),
    ALI_PAY(2, "支付宝支付"),
    BALANCE_PAY(3, "金币支付"),
    VISA_PAY(4, "VISA支付"),
    CARD_PAY(5, "购物卡支付"),
    VBC_PAY(6, "VBC支付");

    private final int type;
    private final String desc;

    PaywayType(int type, String desc) {
        this.type = type;
        this.desc = desc;
    }

    public int getType() {
        return type;
    }

    public String getDesc() {
        return desc;
    }
}
