/*
 * The same button countdown as SendCodeDownTimer with different labels: 45 seconds left reads
 * "45秒后重新获取", and the end reads "重新获取".
 */
package com.briterel.xinjk.myhelper;

import android.app.Activity;
import android.widget.TextView;

/**
 * 注册/找回密码页的验证码倒计时
 */
public class SendCodeRegisterDownTimer extends SendCodeDownTimer {

    public SendCodeRegisterDownTimer(long millisInFuture, long countDownInterval, Activity activity, TextView textView) {
        super(millisInFuture, countDownInterval, activity, textView);
    }

    @Override
    protected String tickText(long seconds) {
        return seconds + "秒后重新获取";
    }

    @Override
    protected String finishText() {
        return "重新获取";
    }
}
