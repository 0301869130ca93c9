/*
 * Changes only the ticking label, so 30 seconds left reads "重新发送(30s)", while the finish label
 * stays the base "重新发送".
 */
package com.briterel.xinjk.myhelper;

import android.app.Activity;
import android.widget.TextView;

/**
 * 设置页（换手机号、改密码、支付密码）的验证码倒计时
 */
public class SendCodeSetDownTimer extends SendCodeDownTimer {

    public SendCodeSetDownTimer(long millisInFuture, long countDownInterval, Activity activity, TextView textView) {
        super(millisInFuture, countDownInterval, activity, textView);
    }

    @Override
    protected String tickText(long seconds) {
        return "重新发送(" + seconds + "s)";
    }
}
