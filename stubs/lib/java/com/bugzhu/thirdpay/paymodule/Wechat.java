/*
 * Stand-in for the private pay module com.bugzhu.thirdpay.paymodule (not served by any registry here; a
 * billing service that is not rebuilt): the WeChat Pay order the app hands to WechatPayActivity. That
 * screen answers unpaid without reading it, so it keeps nothing.
 */
package com.bugzhu.thirdpay.paymodule;

import java.io.Serializable;

public class Wechat implements Serializable {
    public void setAppid(String appid) {
    }

    public void setPartnerid(String partnerid) {
    }

    public void setPrepayid(String prepayid) {
    }

    public void setPackages(String packages) {
    }

    public void setNoncestr(String noncestr) {
    }

    public void setTimestamp(String timestamp) {
    }

    public void setSign(String sign) {
    }
}
