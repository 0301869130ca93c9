/*
 * Shows the remaining payment time in a TextView on each tick. When the countdown ends, it
 * switches to a waiting text and asks the listener to refresh the order. Nothing runs until
 * start() is called.
 */
package com.briterel.xinjk.myhelper;

import android.app.Activity;
import android.os.CountDownTimer;
import android.widget.TextView;

import java.util.Locale;

/**
 * 订单剩余支付时间倒计时，结束时让页面刷新订单
 */
public class OrderPayCodeDownTimer extends CountDownTimer {
    private Activity activity;
    private TextView textView;
    private DoActionInterface doActionInterface;

    public interface DoActionInterface {
        void doRefreshAction();
    }

    public OrderPayCodeDownTimer(long millisInFuture, long countDownInterval, Activity activity, TextView textView) {
        super(millisInFuture, countDownInterval);
        this.activity = activity;
        this.textView = textView;
    }

    public void setDoActionInterface(DoActionInterface doActionInterface) {
        this.doActionInterface = doActionInterface;
    }

    @Override
    public void onTick(long millisUntilFinished) {
        // Rounds up to whole seconds: 61500 ms gives 62, shown as "01:02", and the last partial
        // second shows "00:01" rather than "00:00". Past 99 minutes the minute field simply grows
        // wider.
        long seconds = (millisUntilFinished + 999) / 1000;
        textView.setText(String.format(Locale.US, "剩余支付时间 %02d:%02d", seconds / 60, seconds % 60));
    }

    @Override
    public void onFinish() {
        textView.setText("等待支付中");
        // The activity is kept only for this check, so no refresh is requested for a page that is
        // closing.
        if (doActionInterface != null && !activity.isFinishing()) {
            doActionInterface.doRefreshAction();
        }
    }
}
