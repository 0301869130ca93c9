/*
 * Drives a send-code button, which stays disabled from construction until onFinish. It shows a
 * seconds label on every tick and a finish label at the end. Subclasses change only those labels,
 * through tickText and finishText.
 */
package com.briterel.xinjk.myhelper;

import android.app.Activity;
import android.os.CountDownTimer;
import android.widget.TextView;

/**
 * 发送验证码倒计时：计时期间按钮不可点并显示剩余秒数，结束后恢复为“重新发送”
 */
public class SendCodeDownTimer extends CountDownTimer {
    private TextView textView;

    public SendCodeDownTimer(long millisInFuture, long countDownInterval, Activity activity, TextView textView) {
        super(millisInFuture, countDownInterval);
        this.textView = textView;
        // 总是紧接着 start()，在第一次 onTick 之前就不让再点
        textView.setEnabled(false);
    }

    @Override
    public void onTick(long millisUntilFinished) {
        textView.setEnabled(false);
        // The count is rounded up, so 59001 ms shows "60s".
        textView.setText(tickText((millisUntilFinished + 999) / 1000));
    }

    @Override
    public void onFinish() {
        textView.setEnabled(true);
        textView.setText(finishText());
    }

    protected String tickText(long seconds) {
        return seconds + "s";
    }

    protected String finishText() {
        return "重新发送";
    }
}
