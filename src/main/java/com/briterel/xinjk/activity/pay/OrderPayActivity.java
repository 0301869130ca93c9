/*
 * Lets the user choose how to pay for one order and hands the order to the payment screens.
 * onCreate reads the order id, order number and amount from the launching Intent and lists the six
 * check icons, and each onResume fetches the user's balance and card points for the order. Tapping
 * an option sets payType and moves the check mark through setImageData. The pay button routes on
 * payType: balance and card go through a password popup checked by the server, VBC goes to
 * SubmitPayGiftActivity, and the rest go straight to PaymentActivity. PaymentActivity's result
 * comes back under CODE_PAY and decides whether to show success, resend an SMS code or close.
 */
package com.briterel.xinjk.activity.pay;

import android.app.Dialog;
import android.content.Intent;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.Gravity;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.BindView;

import com.bugzhu.thirdpay.paymodule.PaywayType;
import com.briterel.xinjk.R;
import com.briterel.xinjk.abase.BaseActivity;
import com.briterel.xinjk.activity.acc.LoginActivity;
import com.briterel.xinjk.constant.URLAPI;
import com.briterel.xinjk.myhelper.AppInfoHelper;
import com.briterel.xinjk.myhelper.LoginHelper;
import com.briterel.xinjk.myhelper.SendCodeDownTimer;
import com.briterel.xinjk.myhttp.HttpActionImpl;
import com.briterel.xinjk.myinterfaces.ResponseLoginListener;
import com.briterel.xinjk.myinterfaces.ResponseSimpleListener;
import com.briterel.xinjk.util.JsonUtil;
import com.briterel.xinjk.util.SomeUtil;
import com.briterel.xinjk.view.PayPwPopupWindow;
import com.briterel.xinjk.vo.PayOrderBean;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class OrderPayActivity extends BaseActivity {



    @BindView(R.id.iv_weixin)
    ImageView ivWeixin;
    @BindView(R.id.iv_alipay)
    ImageView ivAlipay;
    @BindView(R.id.iv_balance)
    ImageView ivBalance;
    @BindView(R.id.tv_price)
    TextView tvPrice;
    @BindView(R.id.btn_do)
    Button btnDo;
    @BindView(R.id.tv_balance)
    TextView tvBalance;
    @BindView(R.id.tv_card)
    TextView tvCard;
    @BindView(R.id.iv_vbc)
    ImageView ivVbc;
    @BindView(R.id.tv_vbc)
    TextView tvVbc;
    @BindView(R.id.ll_weixin)
    LinearLayout llWeixin;
    @BindView(R.id.ll_alipay)
    LinearLayout llAlipay;
    @BindView(R.id.ll_balance)
    LinearLayout llBalance;
    @BindView(R.id.ll_vbc)
    LinearLayout llVbc;
    @BindView(R.id.tv_balance_mark)
    TextView tv_balance_mark;
    @BindView(R.id.tv_vbc_mark)
    TextView tvVbcMark;
    @BindView(R.id.ll_visa)
    LinearLayout llVisa;
    @BindView(R.id.iv_visa)
    ImageView ivVisa;

    /**
     * Request code shared by every launch of PaymentActivity: the direct pay path, the SMS dialog
     * and the password check. onActivityResult only reacts to results carrying it.
     */
    private static final int CODE_PAY = 108;
    @BindView(R.id.ll_card)
    LinearLayout llCard;
    @BindView(R.id.iv_card)
    ImageView ivCard;
    @BindView(R.id.tv_card_mark)
    TextView tvCardMark;
    @BindView(R.id.ll_all)
    LinearLayout llAll;


    /**
     * Starts as WeChat to match currentIndex 0, so pressing pay without tapping any option pays by
     * WeChat.
     */
    private int payType = PaywayType.WECHAT_PAY.getType();
    /**
     * Kept as the string passed in the Intent and parsed with Double.valueOf wherever it is
     * compared; an empty value is treated as 0.00 in the balance checks.
     */
    private String payables;//支付金额
    /**
     * Indexed by the numbers setImageData takes, so the order of the adds in mIint must stay
     * weixin, alipay, visa, balance, card, vbc.
     */
    private List<ImageView> imageViews;
    private int currentIndex = 0;
    /**
     * After each change of option it equals currentIndex, so on the next change it names the icon
     * to uncheck.
     */
    private int beforeIndex = 0;
    /**
     * Stays null until mLoad succeeds, so the balance and card options are refused until the
     * server has answered.
     */
    private String balanceStr;
    private String cardStr;

    private String order_id;//订单ID
    private String orderSn;//订单号

    /**
     * Set only when the sixth digit is typed in the SMS dialog; doCommit sends whatever it holds,
     * null if no code has been entered.
     */
    private String verify_code;//验证码
    private SendCodeDownTimer codeDownTimer;
    private long millisFinish = 59000;//倒计时总时间 毫秒
    private long countDownInterval = 1000;//间隔 毫秒数

    private PayPwPopupWindow payPwPopupWindow;//输入支付密码的View

    @Override
    public int getLayoutId() {
        return R.layout.activity_order_pay;
    }

    @Override
    protected void onBackClick() {
        // The base handling runs first, then the activity closes without returning a result.
        super.onBackClick();
        finish();
    }

    @Override
    public void initTitle() {
        super.initTitle();
        mTvTitle.setText(getString(R.string.order_pay_title));
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // mIint must run before mListener because the listeners read fields it fills, such as
        // payables and imageViews.
        mIint();
        mListener();
    }

    private void mIint() {
        order_id = getIntent().getStringExtra("order_id");
        orderSn = getIntent().getStringExtra("orderSn");
        payables = getIntent().getStringExtra("payables");
        imageViews = new ArrayList<>();
        imageViews.add(ivWeixin);
        imageViews.add(ivAlipay);
        imageViews.add(ivVisa);
        imageViews.add(ivBalance);
        imageViews.add(ivCard);
        imageViews.add(ivVbc);
        // The amount is shown as received from the Intent; no parsing happens here, so a
        // non-numeric value still displays.
        tvPrice.setText(String.format(getString(R.string.price_format), payables));
    }

    private void mLoad() {
        // The loading dialog is closed in every callback branch below, including onLogin.
        dialogShow();
        String url = "";
        // The order is looked up by order_sn when isStrNull holds for order_id, otherwise by
        // order_id; the token rides in the query string either way.
        if (SomeUtil.isStrNull(order_id)) {
            url = URLAPI.get_order_pay_user + "&order_sn=" + orderSn + "&token=" + LoginHelper.getToken();
        } else {
            url = URLAPI.get_order_pay_user + "&order_id=" + order_id + "&token=" + LoginHelper.getToken();
        }
        HttpActionImpl.getInstance().get_ActionLogin(this, url, false, new ResponseLoginListener() {
            @Override
            public void onSuccess(String result) {
                dialogDismiss();
                PayOrderBean payOrderBean = JsonUtil.getInstance().jsonObj(result, PayOrderBean.class);
                // A null result means the server has no pay data yet; the balance row is hidden so
                // it cannot be picked, while the card and VBC rows stay as they were.
                if (payOrderBean.getResult() == null) {
                    displayMessage("数据还没更新，请稍后");
                    llBalance.setVisibility(View.GONE);
                } else {
                    llBalance.setVisibility(View.VISIBLE);
                    balanceStr = payOrderBean.getResult().getUser_money();
                    cardStr = payOrderBean.getResult().getPay_points();

                    // Copies the fresh figures into the cached user info so other screens reading
                    // LoginHelper see the same balance and points.
                    LoginHelper.getUserInfo().setUser_money(payOrderBean.getResult().getUser_money());
                    LoginHelper.getUserInfo().setPay_points(payOrderBean.getResult().getPay_points());

                    tvBalance.setText(balanceStr);
                    tvCard.setText(cardStr);
                    tvVbc.setText(payOrderBean.getResult().getPay_vbc_price());
                }
            }

            @Override
            public void onLogin(String result) {
                dialogDismiss();
                // The server asked for a new login, so this screen is closed and the user must
                // reopen the order after logging in.
                startActivity(new Intent(OrderPayActivity.this, LoginActivity.class));
                finish();
            }

            @Override
            public void onFailure(String strMsg) {
                dialogDismiss();
                displayMessage(strMsg);
            }
        });
    }

    private void mListener() {
        // Each option has two listeners, on the icon and on its row, that do the same thing, so a
        // change to one must be made to both.
        ivWeixin.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                payType = PaywayType.WECHAT_PAY.getType();
                setImageData(0);
            }
        });
        llWeixin.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                payType = PaywayType.WECHAT_PAY.getType();
                setImageData(0);
            }
        });
        ivAlipay.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                payType = PaywayType.ALI_PAY.getType();
                setImageData(1);
            }
        });
        llAlipay.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                payType = PaywayType.ALI_PAY.getType();
                setImageData(1);
            }
        });
        ivVisa.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                payType = PaywayType.VISA_PAY.getType();
                setImageData(2);
            }
        });
        llVisa.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                payType = PaywayType.VISA_PAY.getType();
                setImageData(2);
            }
        });
        ivBalance.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Accepts balance only when it covers the amount. Example: balance "50.00",
                // payables "80.00" gives 50.0 < 80.0, so the message shows and payType and the
                // check mark stay unchanged.
                if (SomeUtil.isStrNull(balanceStr) || Double.valueOf(balanceStr) < Double.valueOf(SomeUtil.isStrNull(payables) ? "0.00" : payables)) {
                    displayMessage("您的金币余额不足");
                } else {
                    payType = PaywayType.BALANCE_PAY.getType();
                    setImageData(3);
                }

            }
        });
        llBalance.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (SomeUtil.isStrNull(balanceStr) || Double.valueOf(balanceStr) < Double.valueOf(SomeUtil.isStrNull(payables) ? "0.00" : payables)) {
                    displayMessage("您的金币余额不足");
                } else {
                    payType = PaywayType.BALANCE_PAY.getType();
                    setImageData(3);
                }

            }
        });

        ivCard.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Same rule as the balance option but against the card points loaded by mLoad;
                // example: points "100" and payables "80.00" passes and selects index 4.
                if (SomeUtil.isStrNull(cardStr) || Double.valueOf(cardStr) < Double.valueOf(SomeUtil.isStrNull(payables) ? "0.00" : payables)) {
                    displayMessage("您的购物卡余额不足");
                } else {
                    payType = PaywayType.CARD_PAY.getType();
                    setImageData(4);
                }

            }
        });
        llCard.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (SomeUtil.isStrNull(cardStr) || Double.valueOf(cardStr) < Double.valueOf(SomeUtil.isStrNull(payables) ? "0.00" : payables)) {
                    displayMessage("您的购物卡余额不足");
                } else {
                    payType = PaywayType.CARD_PAY.getType();
                    setImageData(4);
                }

            }
        });

        ivVbc.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                payType = PaywayType.VBC_PAY.getType();
                setImageData(5);
            }
        });
        llVbc.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                payType = PaywayType.VBC_PAY.getType();
                setImageData(5);
            }
        });
        btnDo.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Balance and card spend stored value, so they first need the payment password
                // through doDonation before PaymentActivity is opened.
                if (payType == PaywayType.BALANCE_PAY.getType() || payType == PaywayType.CARD_PAY.getType()) {
                    //金币或购物卡支付，做二次验证
                    doDonation();
                } else if (payType == PaywayType.VBC_PAY.getType()) {
                    //VBC支付
                    Intent i_payment = new Intent(OrderPayActivity.this, SubmitPayGiftActivity.class);
                    i_payment.putExtra("order_sn", orderSn);
                    i_payment.putExtra("orderFlag", 1);
                    startActivity(i_payment);
                    // This screen closes here, so the VBC route never delivers a CODE_PAY result
                    // back.
                    finish();
                } else {
                    Intent intent = new Intent(OrderPayActivity.this, PaymentActivity.class);
                    intent.putExtra("order_sn", orderSn);
                    intent.putExtra("payMoney", payables);
                    // A missing or zero amount forces balance as the pay way whatever the user
                    // picked. Example: payables "0.00" gives 0.0 == 0.00, so BALANCE_PAY is sent.
                    if (SomeUtil.isStrNull(payables) || Double.valueOf(payables) == 0.00) {
                        intent.putExtra("pay_way", PaywayType.BALANCE_PAY.getType());
                    } else {
                        intent.putExtra("pay_way", payType);
                    }
                    startActivityForResult(intent, CODE_PAY);
                }
            }
        });
    }


    /**
     * 改变图片背景数据
     *
     * @param index 0:微信，1:支付宝，2:VISA，3:金币支付，4:购物卡，5:VBC
     */
    private void setImageData(int index) {
        // Tapping the option already chosen does nothing. Example: current 0, tap Alipay (1): icon
        // 1 is checked, icon 0 is unchecked, and both indices become 1.
        if (index != currentIndex) {
            currentIndex = index;
            imageViews.get(currentIndex).setImageResource(R.drawable.icon_checked);//设置图片
            imageViews.get(beforeIndex).setImageResource(R.drawable.icon_checkno);
            beforeIndex = currentIndex;

        }
    }


    //发送短信验证码
    private void smsSendCode() {
        Map<String, String> params = new HashMap<>();
        // The request names the device, the user's country prefix and mobile number, and the fixed
        // scene "10"; the server decides which message that sends.
        params.put("device_no", AppInfoHelper.getMacAddressOfMd5(OrderPayActivity.this));
        params.put("country_code", LoginHelper.getUserInfo().getMobile_prefix());
        params.put("mobile", LoginHelper.getMobile());
        params.put("scene", "10");
        // Only onActivityResult calls this, after PaymentActivity reports a wrong SMS code, so a
        // new code is requested and the input dialog opens again.
        HttpActionImpl.getInstance().post_Action(OrderPayActivity.this, URLAPI.SmsSend, params, false, new ResponseSimpleListener() {
            @Override
            public void onSuccess(String result) {
                dialogDismiss();
                disPlayerificationDialog();

            }

            @Override
            public void onFailure(String strMsg) {
                dialogDismiss();
                // A failure saying a code was already sent still opens the dialog, since the
                // earlier code can still be typed; any other failure only shows its message.
                if (!SomeUtil.isStrNull(strMsg) && strMsg.indexOf("已经发送过验证码") >= 0) {
                    disPlayerificationDialog();
                } else {
                    displayMessage(strMsg);
                }
            }
        });

    }

    //显示短信验证码对话框并开始计时
    private void disPlayerificationDialog() {
        final Dialog myDialog = new Dialog(OrderPayActivity.this, R.style.myDialogStyle);
        myDialog.show();
        // Back and outside taps cannot close the dialog; only the iv_close icon or a complete
        // six-digit code dismisses it.
        myDialog.setCancelable(false);
        myDialog.getWindow().setContentView(R.layout.mydialog_verification_sms);
        ImageView iv_close = (ImageView) myDialog.getWindow().findViewById(R.id.iv_close);
        final TextView editCode = (TextView) myDialog.getWindow().findViewById(R.id.edit_code);
        final TextView tvCode1 = (TextView) myDialog.getWindow().findViewById(R.id.tv_code_1);
        final TextView tvCode2 = (TextView) myDialog.getWindow().findViewById(R.id.tv_code_2);
        final TextView tvCode3 = (TextView) myDialog.getWindow().findViewById(R.id.tv_code_3);
        final TextView tvCode4 = (TextView) myDialog.getWindow().findViewById(R.id.tv_code_4);
        final TextView tvCode5 = (TextView) myDialog.getWindow().findViewById(R.id.tv_code_5);
        final TextView tvCode6 = (TextView) myDialog.getWindow().findViewById(R.id.tv_code_6);
        TextView tv_mark = (TextView) myDialog.getWindow().findViewById(R.id.tv_mark);
        TextView tv_send = (TextView) myDialog.getWindow().findViewById(R.id.tv_send);

        // Counts down for 59000 ms in 1000 ms steps, about 59 ticks shown on tv_send. The timer is
        // kept in a field so onDestroy can cancel it; the one an earlier dialog started is cancelled.
        if (codeDownTimer != null) codeDownTimer.cancel();
        codeDownTimer = new SendCodeDownTimer(millisFinish, countDownInterval, OrderPayActivity.this, tv_send);//开始记时
        codeDownTimer.start();

        // Focus goes to the hidden input so typed digits land in editCode, which the six tv_code
        // boxes mirror.
        editCode.requestFocus();
        // The number is passed through anonymousMoble before display, so the full mobile number is
        // not shown in the message.
        tv_mark.setText("已向您" + SomeUtil.anonymousMoble(LoginHelper.getMobile()) + "的手机号发送验证码");

        iv_close.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                myDialog.dismiss();
            }
        });
        //对验证码内容进行监听
        editCode.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence charSequence, int i, int i1, int i2) {

            }

            @Override
            public void onTextChanged(CharSequence charSequence, int start, int i1, int count) {
                // This changes the activity's pay button background, not a control inside the
                // dialog.
                if (TextUtils.isEmpty(charSequence.toString().trim())) {
                    btnDo.setBackgroundResource(R.drawable.shape_btn_un);
                } else {
                    btnDo.setBackgroundResource(R.drawable.shape_login_btn);
                }
                // start is where the edit began, which for one digit at a time equals the number
                // of digits before it. Typing "123456" puts "1" in box 1, substring(1)="2" in box
                // 2, and so on. Deleting the last of "123" gives start 2 and substring(2) of "12"
                // is "", which clears box 3.
                switch (start) {
                    case 0:
                        tvCode1.setText(charSequence.toString());
                        break;
                    case 1:
                        tvCode2.setText(charSequence.toString().substring(start));
                        break;
                    case 2:
                        tvCode3.setText(charSequence.toString().substring(start));
                        break;
                    case 3:
                        tvCode4.setText(charSequence.toString().substring(start));
                        break;
                    case 4:
                        tvCode5.setText(charSequence.toString().substring(start));
                        break;
                    case 5:
                        tvCode6.setText(charSequence.toString().substring(start));
                        // The sixth digit completes the code: the whole trimmed text, for example
                        // "123456", becomes verify_code and is sent on to PaymentActivity.
                        verify_code = charSequence.toString().trim();
                        //携带验证码跳转支付页面
                        Intent intent = new Intent(OrderPayActivity.this, PaymentActivity.class);
                        intent.putExtra("code", verify_code);
                        intent.putExtra("order_sn", orderSn);
                        intent.putExtra("payMoney", payables);
                        // Same zero-amount rule as the direct pay path: no amount or 0.00 is sent
                        // as a balance payment.
                        if (SomeUtil.isStrNull(payables) || Double.valueOf(payables) == 0.00) {
                            intent.putExtra("pay_way", PaywayType.BALANCE_PAY.getType());
                        } else {
                            intent.putExtra("pay_way", payType);
                        }

                        startActivityForResult(intent, CODE_PAY);
                        // Closing the dialog drops this watcher with it; the countdown timer keeps
                        // running in its field until replaced or destroyed.
                        myDialog.dismiss();
                        break;
                    default:
                        break;
                }
            }

            @Override
            public void afterTextChanged(Editable editable) {

            }
        });


    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Result codes other than 802, 825 and 824 are ignored and leave the user on this screen
        // with the current choice.
        if (requestCode == CODE_PAY) {
            switch (resultCode) {
                case 802:
                    Intent i = new Intent(OrderPayActivity.this, OrderPaySuccessActivity.class);
                    // The success screen receives the chosen pay type and order details; this
                    // screen then closes so Back does not return to a paid order.
                    i.putExtra("orderType", payType);
                    i.putExtra("payMoney", payables);
                    i.putExtra("orderSn", orderSn);
                    i.putExtra("order_id", order_id);
                    startActivity(i);
                    finish();
                    break;
                case 825:
                    displayMessage("短信验证码填写错误");
                    // A wrong SMS code requests a new one, and a successful send reopens the input
                    // dialog.
                    smsSendCode();
                    break;
                case 824:
                    displayMessage("支付操作异常，请联系客服");
                    finish();
                    break;

            }
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Running the load on every resume refreshes balance and points after returning from
        // PaymentActivity, not only on first display.
        mLoad();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Stopping the timer keeps it from updating tv_send after the activity is gone; the popup
        // is dismissed for the same reason.
        if (codeDownTimer != null) {
            codeDownTimer.cancel();
            codeDownTimer = null;
        }
        if (payPwPopupWindow != null) {
            payPwPopupWindow.dismiss();
            payPwPopupWindow = null;
        }
    }

    /**
     * 二次验证-支付密码
     */
    private void doDonation() {
        // Any popup still on screen is closed first so that only one password window exists and
        // the field points at the visible one.
        if (payPwPopupWindow != null && payPwPopupWindow.isShowing()) {
            payPwPopupWindow.dismiss();
            payPwPopupWindow = null;
        }
        payPwPopupWindow = new PayPwPopupWindow(this, getWindow());
        payPwPopupWindow.setDoActionInterface(new PayPwPopupWindow.DoActionInterface() {
            @Override
            public void doChoseAction(String payPw) {
                // The entered password goes straight to the server check; nothing is checked
                // locally.
                doCommit(payPw);
            }

            @Override
            public void doForgetAction() {
            }
        });

        // Centered over the root layout llAll, which the popup needs as an anchor view already
        // attached to the window.
        payPwPopupWindow.showAtLocation(llAll, Gravity.CENTER, 0, 0);
    }

    private void doCommit(String payPw) {
        Map<String, String> params = new HashMap<>();
        // The password is posted with the login token to the pay-password check; the payment
        // itself happens only after this succeeds.
        params.put("token", LoginHelper.getToken());
        params.put("paypwd", payPw);
        dialogShow();
        HttpActionImpl.getInstance().post_ActionLogin(this, URLAPI.pay_check_pw, params, false, new ResponseLoginListener() {
            @Override
            public void onSuccess(String result) {
                dialogDismiss();
                // The popup is closed before PaymentActivity opens so it is not left over this
                // screen when the result comes back.
                if (payPwPopupWindow != null && payPwPopupWindow.isShowing()) {
                    payPwPopupWindow.dismiss();
                    payPwPopupWindow = null;
                }
                Intent intent = new Intent(OrderPayActivity.this, PaymentActivity.class);
                // verify_code is null here unless an SMS code was typed earlier on this screen,
                // for example after a 825 result.
                intent.putExtra("code", verify_code);
                intent.putExtra("order_sn", orderSn);
                intent.putExtra("payMoney", payables);
                if (SomeUtil.isStrNull(payables) || Double.valueOf(payables) == 0.00) {
                    intent.putExtra("pay_way", PaywayType.BALANCE_PAY.getType());
                } else {
                    intent.putExtra("pay_way", payType);
                }

                startActivityForResult(intent, CODE_PAY);
            }

            @Override
            public void onLogin(String result) {
                dialogDismiss();
                startActivity(new Intent(OrderPayActivity.this, LoginActivity.class));
                finish();
            }

            @Override
            public void onFailure(String strMsg) {
                dialogDismiss();
                // A rejected password shows the server message while the popup stays open for
                // another try.
                displayMessage(strMsg);
            }
        });
    }
}
