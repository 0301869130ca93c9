/*
 * Shows a full-width bottom popup for entering a payment password, dimming the host window while
 * it is open. The constructor inflates the layout and reads the logged-in user's stored pay
 * password to choose between a set mode and a reset mode. It then wires the close, forget and
 * confirm taps and starts the dimming. The window's shared LayoutParams object lp is animated
 * toward 0.4 alpha on construction and back to 1 by the dismiss listener. Callers register a
 * DoActionInterface through setDoActionInterface to receive the typed password or the forget
 * event.
 */
package com.briterel.xinjk.view;

import android.animation.ValueAnimator;
import android.app.Activity;
import android.content.Intent;
import android.graphics.drawable.ColorDrawable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.briterel.xinjk.R;
import com.briterel.xinjk.activity.set.ForgetPayPwActivity;
import com.briterel.xinjk.myhelper.LoginHelper;
import com.briterel.xinjk.util.SomeUtil;
import com.briterel.xinjk.util.ToastUtil;
import com.briterel.xinjk.vo.UserInfo;

public class PayPwPopupWindow extends PopupWindow {
    private Activity context;
    /**
     * Window of the host screen whose alpha is animated; its LayoutParams are cached in lp.
     */
    private Window window;
    private WindowManager.LayoutParams lp;
    private View myView;
    private ImageView ivClose;
    private TextView tvTitle, tvForget, tvSure;
    private EditText etPw;
    private DoActionInterface doActionInterface;
    /**
     * Stays 1 unless a token and user info exist and the stored pay password is empty, in which
     * case it becomes 0.
     */
    private int payFlag = 1; // 0 设置密码  1 修改密码

    public PayPwPopupWindow(Activity context, Window window) {
        super(context);
        this.context = context;
        this.window = window;
        initView();
    }

    private void initView() {
        LayoutInflater mInflater = (LayoutInflater) context.getSystemService(Activity.LAYOUT_INFLATER_SERVICE);
        myView = mInflater.inflate(R.layout.popup_pay_pw, null);
        ivClose = (ImageView) myView.findViewById(R.id.iv_close);
        tvTitle = (TextView) myView.findViewById(R.id.tv_title);
        etPw = (EditText) myView.findViewById(R.id.et_pw);
        tvForget = (TextView) myView.findViewById(R.id.tv_forget);
        tvSure = (TextView) myView.findViewById(R.id.tv_sure);

        // A mode is chosen only for a logged-in user with user info; otherwise the label keeps its
        // layout text and payFlag keeps its default 1.
        if (!SomeUtil.isStrNull(LoginHelper.getToken())) {
            UserInfo userInfo = LoginHelper.getUserInfo();
            if (userInfo != null) {
                String isPayPw = userInfo.getPaypwd();
                if (SomeUtil.isStrNull(isPayPw)) {
                    tvForget.setText("设置支付密码");
                    payFlag = 0;
                } else {
                    tvForget.setText("忘记支付密码?");
                    payFlag = 1;
                }
            }
        }


        ivClose.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
            }
        });

        tvForget.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The callback runs before the activity starts and before the popup is dismissed.
                if (doActionInterface != null) {
                    doActionInterface.doForgetAction();
                }
                // The extra is the reverse of payFlag: payFlag 0 (no password yet) sends from=1,
                // and payFlag 1 sends from=0.
                Intent intent = new Intent(context, ForgetPayPwActivity.class);
                if (payFlag==0){ // 设置
                    intent.putExtra("from",1);
                }else { // 修改
                    intent.putExtra("from",0);
                }
                context.startActivity(intent);
                dismiss();
            }
        });

        tvSure.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Input is trimmed, so a password of only spaces counts as empty and shows the
                // prompt toast instead of reaching the callback. The popup is not dismissed here,
                // so closing it after a valid entry is left to the callback's owner.
                String pwStr = etPw.getText().toString().trim();
                if (SomeUtil.isStrNull(pwStr)) {
                    ToastUtil.showShortToast(context, "请输入支付密码");
                    return;
                }
                if (doActionInterface != null) {
                    doActionInterface.doChoseAction(pwStr);
                }
            }
        });

        this.setContentView(myView);
        this.setWidth(WindowManager.LayoutParams.MATCH_PARENT);
        this.setHeight(WindowManager.LayoutParams.WRAP_CONTENT);
        this.setFocusable(true);
        this.setOutsideTouchable(true);
        // 0x000000 has zero alpha, so this background draws nothing and only gives the popup a
        // background.
        ColorDrawable cd = new ColorDrawable(0x000000);
        this.setBackgroundDrawable(cd);
        // 设置弹出窗体动画效果
        this.setAnimationStyle(R.style.popwindow_anim_style);
        // lp is the window's own attribute object, changed in place by both animations and written
        // back on each frame.
        lp = window.getAttributes();
        // Dimming begins as soon as the popup is constructed, not when it is shown.
        changeLight2Show();
        // 监听popwindow消失
        this.setOnDismissListener(new OnDismissListener() {

            @Override
            public void onDismiss() {
                // Every way of closing the popup, whether close icon, forget link, outside tap or
                // back key, ends here and restores the alpha.
                changeLight2close();
            }
        });

    }

    /**
     * 透明度变亮动画
     */
    public void changeLight2close() {
        // Each frame writes the current value into lp.alpha and reapplies it with setAttributes,
        // so over 300 ms the host window goes from 0.4 back to fully opaque 1.
        ValueAnimator animation = ValueAnimator.ofFloat(0.4f, 1f);
        animation.setDuration(300);
        animation.start();
        animation.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator valueAnimator) {
                lp.alpha = (Float) valueAnimator.getAnimatedValue();
                window.setAttributes(lp);
            }
        });

    }

    public void changeLight2Show() {//半透明
        // Alpha falls from 1 to 0.4 over 300 ms; with the default easing it is about 0.7 near the
        // 150 ms midpoint.
        ValueAnimator animation = ValueAnimator.ofFloat(1f, 0.4f);
        animation.setDuration(300);
        animation.start();
        animation.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator valueAnimator) {
                lp.alpha = (Float) valueAnimator.getAnimatedValue();
                window.setAttributes(lp);
            }
        });
    }

    /**
     * 自定义接口，点击的时候向主界面传值
     */
    public interface DoActionInterface {
        /**
         * Receives the trimmed, non-empty password from the confirm button.
         */
        void doChoseAction(String pw);

        void doForgetAction();
    }

    /**
     * 设置页面的点击方法事件
     */
    public void setDoActionInterface(DoActionInterface doActionInterface) {
        // Optional here: both click paths check for null, so without a listener the password is
        // dropped while the forget link still opens the activity.
        this.doActionInterface = doActionInterface;
    }


}
