/*
 * Runs the order payment screen. It reads the order from the launching intent and reloads the
 * user's balances from the server on every resume. It then lets the user pick balance, card or VBC
 * payment and routes the order to the matching next screen. Balance and card go through a
 * payment-password popup; once the server accepts the password, PaymentActivity starts for a
 * result. VBC hands the order number to SubmitPayGiftActivity and closes this screen. The SMS code
 * dialog launches PaymentActivity the same way, and onActivityResult then opens the success
 * screen, closes on error, or asks for a new SMS code.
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

/**
 *
 * 订单支付
 *
 */

public class OrderPayOtherActivity extends BaseActivity {
    /**
     * Views are injected through ButterKnife, and mIint reads them right after super.onCreate, so
     * they must be bound by the time that call returns.
     */
    @BindView(R.id.iv_balance)
    ImageView ivBalance;
    @BindView(R.id.tv_balance)
    TextView tvBalance;
    @BindView(R.id.tv_balance_mark)
    TextView tvBalanceMark;
    @BindView(R.id.ll_balance)
    LinearLayout llBalance;
    @BindView(R.id.iv_card)
    ImageView ivCard;
    @BindView(R.id.tv_card)
    TextView tvCard;
    @BindView(R.id.tv_card_mark)
    TextView tvCardMark;
    @BindView(R.id.ll_card)
    LinearLayout llCard;
    @BindView(R.id.iv_vbc)
    ImageView ivVbc;
    @BindView(R.id.tv_vbc)
    TextView tvVbc;
    @BindView(R.id.tv_vbc_mark)
    TextView tvVbcMark;
    @BindView(R.id.ll_vbc)
    LinearLayout llVbc;
    @BindView(R.id.tv_price)
    TextView tvPrice;
    @BindView(R.id.btn_do)
    Button btnDo;
    @BindView(R.id.root_view)
    LinearLayout rootView;

    /**
     * Request code for PaymentActivity launches; onActivityResult reacts only to results carrying
     * this code.
     */
    private static final int CODE_PAY = 109;

    /**
     * Selection icons indexed by setImageData: mIint puts ivBalance at index 0 and ivVbc at index
     * 1.
     */
    private List<ImageView> imageViews;

    /**
     * The selected payment way; it is checked by btnDo, sent as pay_way to PaymentActivity and
     * passed as orderType to the success screen.
     */
    private int payType = PaywayType.BALANCE_PAY.getType();

    /**
     * Both start at 0, so setImageData treats the balance icon as already selected and a first
     * selection of index 0 changes nothing.
     */
    private int currentIndex = 0;
    private int beforeIndex = 0;

    /**
     * Filled from intent extras in mIint; payables is an amount string that the checks parse as a
     * double, with an empty value treated as 0.00.
     */
    private String order_id;
    private String orderSn;
    private String payables;
    private String goodsType = "";

    /**
     * Server balances kept as strings; they stay null until mLoad succeeds, and until then every
     * balance or card selection is rejected as insufficient.
     */
    private String balanceStr;
    private String cardStr;

    /**
     * Set only when the sixth character is typed in the SMS dialog; doCommit sends its current
     * value, which is null if the dialog was never completed.
     */
    private String verify_code;

    /**
     * 59000 ms counted down in 1000 ms ticks, so the resend label updates 59 times.
     */
    private  long millisFinish = 59 * 1000;
    private  long countDownInterval = 1000;

    private SendCodeDownTimer codeDownTimer;
    /**
     * Kept in a field so doDonation, doCommit and onDestroy can dismiss the popup that is showing.
     */
    private PayPwPopupWindow payPwPopupWindow;

    @Override
    public int getLayoutId() {
        return R.layout.activity_order_pay_other;
    }

    @Override
    protected void onBackClick() {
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
        // mIint must run first because the click handlers use imageViews and the intent extras it
        // fills in.
        mIint();
        mListener();
    }

    private void mIint() {
        order_id = getIntent().getStringExtra("order_id");
        orderSn = getIntent().getStringExtra("orderSn");
        payables = getIntent().getStringExtra("payables");
        goodsType = getIntent().getStringExtra("goods_type");

        imageViews = new ArrayList<>();
        imageViews.add(ivBalance);
        imageViews.add(ivVbc);

        // The card row is hidden here, so the card click handlers can only fire if this visibility
        // is changed.
        llVbc.setVisibility(View.VISIBLE);
        llCard.setVisibility(View.GONE);

        // The raw payables string is put into the price_format resource without any parsing.
        tvPrice.setText(String.format(getString(R.string.price_format), payables));
    }

    /**
     * Fetches the user's balances for this order with a GET request; the success callback fills
     * balanceStr and cardStr, which the selection checks depend on.
     */
    private void mLoad() {
        dialogShow();

        String url = "";
        // The order is looked up by order_sn when order_id is null or empty, and by order_id
        // otherwise, always with the login token appended.
        if (SomeUtil.isStrNull(order_id)) {
            url = URLAPI.get_order_pay_user + "&order_sn=" + orderSn
                    + "&token=" + LoginHelper.getToken();
        } else {
            url = URLAPI.get_order_pay_user + "&order_id=" + order_id
                    + "&token=" + LoginHelper.getToken();
        }

        HttpActionImpl.getInstance().get_ActionLogin(this, url, false, new ResponseLoginListener() {
            @Override
            public void onSuccess(String result) {
                dialogDismiss();
                PayOrderBean payOrderBean = JsonUtil.getInstance().jsonObj(result, PayOrderBean.class);
                // With no result object the balance row is hidden and earlier balance values are
                // left as they were, so a stale balanceStr can still pass the checks.
                if (payOrderBean.getResult() == null) {
                    displayMessage("数据还没更新，请稍后");
                    llBalance.setVisibility(View.GONE);
                    return;
                } else {
                    llBalance.setVisibility(View.VISIBLE);
                }

                balanceStr = payOrderBean.getResult().getUser_money();
                cardStr = payOrderBean.getResult().getPay_points();

                // Copies the fresh values into the shared user info held by LoginHelper so other
                // readers see them.
                LoginHelper.getUserInfo().setUser_money(payOrderBean.getResult().getUser_money());
                LoginHelper.getUserInfo().setPay_points(payOrderBean.getResult().getPay_points());

                tvBalance.setText(balanceStr);
                tvCard.setText(cardStr);

                tvVbc.setText(payOrderBean.getResult().getPay_vbc_price());
            }

            @Override
            public void onLogin(String result) {
                dialogDismiss();
                // The server asked for a login: open the login screen and close this one.
                startActivity(new Intent(OrderPayOtherActivity.this, LoginActivity.class));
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
        //金币支付
        ivBalance.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Balance must cover the amount, for example balanceStr "10.5" against payables
                // "12.00" gives 10.5 < 12.0 and is refused. A non-numeric string makes
                // Double.valueOf throw NumberFormatException.
                if (SomeUtil.isStrNull(balanceStr) || (Double.valueOf(balanceStr) < Double.valueOf(SomeUtil.isStrNull(payables) ? "0.00" : payables))) {
                    displayMessage("您的金币余额不足");
                    return;
                }
                payType = PaywayType.BALANCE_PAY.getType();
                setImageData(0);
            }
        });
        llBalance.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The row runs the same check as the icon, so tapping either one has the same
                // effect.
                if (SomeUtil.isStrNull(balanceStr) || (Double.valueOf(balanceStr) < Double.valueOf(SomeUtil.isStrNull(payables) ? "0.00" : payables))) {
                    displayMessage("您的金币余额不足");
                    return;
                }
                payType = PaywayType.BALANCE_PAY.getType();
                setImageData(0);
            }
        });
        //购物卡支付
        ivCard.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The card check compares the pay_points value from mLoad against the amount.
                if (SomeUtil.isStrNull(cardStr) || (Double.valueOf(cardStr) < Double.valueOf(SomeUtil.isStrNull(payables) ? "0.00" : payables))) {
                    displayMessage("您的购物卡余额不足");
                    return;
                }
                payType = PaywayType.CARD_PAY.getType();
                // Index 1 of imageViews is the ivVbc icon.
                setImageData(1);
            }
        });
        llCard.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (SomeUtil.isStrNull(cardStr) || (Double.valueOf(cardStr) < Double.valueOf(SomeUtil.isStrNull(payables) ? "0.00" : payables))) {
                    displayMessage("您的购物卡余额不足");
                    return;
                }
                payType = PaywayType.CARD_PAY.getType();
                setImageData(1);
            }
        });
        //VBC支付
        ivVbc.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(final View view) {
                // VBC selection has no balance check and is always accepted.
                payType = PaywayType.VBC_PAY.getType();

                setImageData(1);
            }
        });
        llVbc.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(final View view) {
                payType = PaywayType.VBC_PAY.getType();

                setImageData(1);
            }
        });
        //确认支付
        btnDo.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Balances are checked again at confirm time because mLoad may have replaced them
                // on a resume since the user made the selection.
                if (payType == PaywayType.BALANCE_PAY.getType() || payType == PaywayType.CARD_PAY.getType()) {
                    if (payType == PaywayType.BALANCE_PAY.getType()) {
                        if (SomeUtil.isStrNull(balanceStr) || (Double.valueOf(balanceStr) < Double.valueOf(SomeUtil.isStrNull(payables) ? "0.00" : payables))) {
                            displayMessage("您的金币余额不足");
                            return;
                        }
                    } else if (payType == PaywayType.CARD_PAY.getType()) {
                        if (SomeUtil.isStrNull(cardStr) || (Double.valueOf(cardStr) < Double.valueOf(SomeUtil.isStrNull(payables) ? "0.00" : payables))) {
                            displayMessage("您的购物卡余额不足");
                            return;
                        }
                    }

                    // Balance and card payments continue through the payment-password popup.
                    doDonation();
                } else if (payType == PaywayType.VBC_PAY.getType()) {
                    //VBC支付
                    Intent intent = new Intent(OrderPayOtherActivity.this, SubmitPayGiftActivity.class);
                    // The VBC flow skips the password popup and the CODE_PAY result handling; this
                    // screen closes at once.
                    intent.putExtra("order_sn", orderSn);
                    intent.putExtra("orderFlag", 1);
                    startActivity(intent);
                    finish();
                }
            }
        });
    }

    /**
     * Moves the check mark. Example: with currentIndex 0, index 1 checks icon 1, unchecks icon 0
     * and sets beforeIndex to 1, and a repeated index 1 is a no-op.
     */
    private void setImageData(int index) {
        if (index != currentIndex) {
            currentIndex = index;

            imageViews.get(currentIndex).setImageResource(R.drawable.icon_checked);
            imageViews.get(beforeIndex).setImageResource(R.drawable.icon_checkno);
            beforeIndex = currentIndex;
        }
    }

    /**
     * 发送验证码
     */
    private void smsSendCode() {
        //参数（device_no,scene,mobile,country_code）
        Map<String, String> params = new HashMap<>();
        params.put("device_no", AppInfoHelper.getMacAddressOfMd5(this));
        params.put("country_code", LoginHelper.getUserInfo().getMobile_prefix());
        params.put("mobile", LoginHelper.getMobile());
        //验证码类型
        params.put("scene", "10");
        HttpActionImpl.getInstance().post_Action(this, URLAPI.SmsSend, params,
                false, new ResponseSimpleListener() {
                    @Override
                    public void onSuccess(String result) {
                        dialogDismiss();
                        //验证码页面
                        disPlayerificationDialog();
                    }

                    @Override
                    public void onFailure(String strMsg) {
                        dialogDismiss();
                        // An "already sent" error still opens the dialog, so the user can type a
                        // code that was sent earlier.
                        if (!SomeUtil.isStrNull(strMsg) && strMsg.indexOf("已经发送过验证码") >= 0) {
                            //验证码页面
                            disPlayerificationDialog();
                        } else {
                            displayMessage(strMsg);
                        }
                    }
                });
    }

    /**
     * 验证码页面
     */
    private void disPlayerificationDialog() {
        // The dialog is shown before its content view is set, and it is made non-cancelable, so
        // only the close icon or a completed code dismisses it.
        final Dialog myDialog = new Dialog(this, R.style.myDialogStyle);
        myDialog.show();
        myDialog.setCancelable(false);
        myDialog.getWindow().setContentView(R.layout.mydialog_verification_sms);
        ImageView iv_close = (ImageView) myDialog.getWindow().findViewById(R.id.iv_close);
        // A single input field feeds six separate display boxes, one character each.
        final TextView editCode = (TextView) myDialog.getWindow().findViewById(R.id.edit_code);
        final TextView tvCode1 = (TextView) myDialog.getWindow().findViewById(R.id.tv_code_1);
        final TextView tvCode2 = (TextView) myDialog.getWindow().findViewById(R.id.tv_code_2);
        final TextView tvCode3 = (TextView) myDialog.getWindow().findViewById(R.id.tv_code_3);
        final TextView tvCode4 = (TextView) myDialog.getWindow().findViewById(R.id.tv_code_4);
        final TextView tvCode5 = (TextView) myDialog.getWindow().findViewById(R.id.tv_code_5);
        final TextView tvCode6 = (TextView) myDialog.getWindow().findViewById(R.id.tv_code_6);
        final TextView tv_mark = (TextView) myDialog.getWindow().findViewById(R.id.tv_mark);
        final TextView tv_send = (TextView) myDialog.getWindow().findViewById(R.id.tv_send);

        // A new timer is created each time the dialog opens; the earlier one is cancelled first and
        // the latest is kept for onDestroy to cancel. It counts 59000 ms in 1000 ms ticks on tv_send.
        if (codeDownTimer != null) codeDownTimer.cancel();
        codeDownTimer = new SendCodeDownTimer(millisFinish,countDownInterval,this,tv_send);

        codeDownTimer.start();
        editCode.requestFocus();
        // Shows the masked mobile number produced by SomeUtil.anonymousMoble.
        tv_mark.setText("已向您" + SomeUtil.anonymousMoble(LoginHelper.getMobile()) + "的手机号发送验证码");
        iv_close.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                myDialog.dismiss();
            }
        });
        editCode.addTextChangedListener(new TextWatcher() {
                                            @Override
                                            public void beforeTextChanged(CharSequence charSequence,
                                                                          int start, int count, int after) {

                                            }

                                            @Override
                                            public void onTextChanged(CharSequence charSequence,
                                                                      int start, int before, int count) {
                                                // This recolours the activity's confirm button, not
                                                // a control inside the dialog.
                                                if (TextUtils.isEmpty(charSequence.toString().trim())) {
                                                    btnDo.setBackgroundResource(R.drawable.shape_btn_un);
                                                } else {
                                                    btnDo.setBackgroundResource(R.drawable.shape_login_btn);
                                                }
                                                // start is where the change happened, so typing one
                                                // character at a time sends start 0 to 5 in order.
                                                // Example: with "12345" in the field, typing "6"
                                                // gives start 5 and substring(5) is "6".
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
                                                        // The whole trimmed input, for example "123456",
                                                        // becomes the verification code.
                                                        verify_code = charSequence.toString().trim();

                                                        Intent intent = new Intent(OrderPayOtherActivity.this, PaymentActivity.class);
                                                        intent.putExtra("code",verify_code);
                                                        intent.putExtra("order_sn", orderSn);
                                                        intent.putExtra("payMoney",payables);

                                                        //余额支付或金币支付都走这一个接口，通过pay_way区别
                                                        if (SomeUtil.isStrNull(payables) || Double.valueOf(payables).doubleValue() == 0.00f) {
                                                            intent.putExtra("pay_way", PaywayType.BALANCE_PAY.getType());
                                                        } else {
                                                            intent.putExtra("pay_way", payType);
                                                        }

                                                        // The outcome comes back to onActivityResult under
                                                        // CODE_PAY; the dialog closes after the launch.
                                                        startActivityForResult(intent, CODE_PAY);
                                                        myDialog.dismiss();
                                                        break;
                                                    default:
                                                        break;
                                                }
                                            }

                                            @Override
                                            public void afterTextChanged(Editable editable) {

                                            }
                                        }
        );
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Result codes other than the three below are ignored here, and onResume still reloads the
        // balances afterwards.
        if (requestCode == CODE_PAY) {
            switch (resultCode) {
                // The payment failed with an error that the message sends to customer service;
                // this screen closes.
                case 824:
                    displayMessage("支付操作异常，请联系客服");
                    finish();
                    break;
                // Payment succeeded: the success screen gets the pay way, amount and both order
                // identifiers.
                case 802:
                    Intent intent = new Intent(this, OrderPaySuccessActivity.class);
                    intent.putExtra("orderType", payType);
                    intent.putExtra("payMoney", payables);
                    intent.putExtra("orderSn", orderSn);
                    intent.putExtra("order_id", order_id);
                    startActivity(intent);
                    finish();
                    break;
                // The SMS code was wrong; a new code is requested, and that request reopens the
                // code dialog on success or on the already-sent error.
                case 825:
                    displayMessage("短信验证码填写错误");
                    smsSendCode();
                    break;
            }
        }

    }

    @Override
    protected void onResume() {
        super.onResume();

        // Reloading on every resume refreshes the balances after returning from PaymentActivity or
        // any other screen.
        mLoad();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Cancelling stops the countdown from updating tv_send after this screen is gone.
        if (codeDownTimer != null) {
            codeDownTimer.cancel();
            codeDownTimer = null;
        }

        if (payPwPopupWindow != null) {
            payPwPopupWindow.dismiss();
            payPwPopupWindow = null;
        }
    }

   //输入支付密码
    private void doDonation() {
        // Any popup already showing is dismissed first, so only one password popup exists at a
        // time.
        if(payPwPopupWindow!=null && payPwPopupWindow.isShowing()){
            payPwPopupWindow.dismiss();
            payPwPopupWindow=null;
        }

        payPwPopupWindow = new PayPwPopupWindow(this,getWindow());
        payPwPopupWindow.setDoActionInterface(new PayPwPopupWindow.DoActionInterface() {
            @Override
            public void doChoseAction(String payPw) {
                doCommit(payPw);
            }

            @Override
            public void doForgetAction() {
            }
        });
        // The popup is centred over rootView.
        payPwPopupWindow.showAtLocation(rootView, Gravity.CENTER,0,0);
    }

    private void doCommit(String payPw) {
        //参数（token,paypwd,）
        Map<String, String> params = new HashMap<>();
        // Only the token and the entered password are sent; the order is not part of this check.
        params.put("token", LoginHelper.getToken());
        params.put("paypwd", payPw);

        dialogShow();

        HttpActionImpl.getInstance().post_ActionLogin(this, URLAPI.pay_check_pw, params,
                false, new ResponseLoginListener() {
                    @Override
                    public void onSuccess(String result) {
                        dialogDismiss();

                        // The popup closes only after a successful check; on failure it stays open
                        // so the user can try again.
                        if(payPwPopupWindow!=null && payPwPopupWindow.isShowing()){
                            payPwPopupWindow.dismiss();
                            payPwPopupWindow=null;
                        }

                        // These are the same extras and pay_way rule as the SMS dialog launch,
                        // with whatever verify_code currently holds.
                        Intent intent = new Intent(OrderPayOtherActivity.this, PaymentActivity.class);
                        intent.putExtra("code",verify_code);
                        intent.putExtra("order_sn", orderSn);
                        intent.putExtra("payMoney",payables);

                        //余额支付或金币支付都走这一个接口，通过pay_way区别
                        if (SomeUtil.isStrNull(payables) || Double.valueOf(payables).doubleValue() == 0.00f) {
                            intent.putExtra("pay_way", PaywayType.BALANCE_PAY.getType());
                        } else {
                            intent.putExtra("pay_way", payType);
                        }

                        startActivityForResult(intent, CODE_PAY);
                    }

                    @Override
                    public void onLogin(String result) {
                        dialogDismiss();
                        startActivity(new Intent(OrderPayOtherActivity.this, LoginActivity.class));
                        finish();
                    }

                    @Override
                    public void onFailure(String strMsg) {
                        dialogDismiss();
                        // The server's message is shown as is, and no payment screen is opened.
                        displayMessage(strMsg);
                    }
                });
    }

}
