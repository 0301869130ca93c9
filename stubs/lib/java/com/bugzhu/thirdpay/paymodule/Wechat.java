/*
 * Stand-in for the private pay module com.bugzhu.thirdpay.paymodule (not served by any registry here; a
 * billing service that is not rebuilt): the WeChat Pay order the app hands to WechatPayActivity.
 */
package com.bugzhu.thirdpay.paymodule;

import java.io.Serializable;

public class Wechat implements Serializable {
    private String appid;
    private String partnerid;
    private String prepayid;
    private String packages;
    private String noncestr;
    private String timestamp;
    private String sign;

    public void setAppid(String appid) {
        this.appid = appid;
    }

    public void setPartnerid(String partnerid) {
        this.partnerid = partnerid;
    }

    public void setPrepayid(String prepayid) {
        this.prepayid = prepayid;
    }

    public void setPackages(String packages) {
        this.packages = packages;
    }

    public void setNoncestr(String noncestr) {
        this.noncestr = noncestr;
    }

    public void setTimestamp(String timestamp) {
        this.timestamp = timestamp;
    }

    public void setSign(String sign) {
        this.sign = sign;
    }
}
