/*
 * Lets a logged-in user give part of their balance or points to another user, identified by the
 * phone number typed into etPhone. Each onResume calls mLoad, which fetches the current balance
 * and points into fields. The option listeners keep `type` in step with the chosen source, and a
 * text watcher keeps `money` in step with the amount field. The send button validates the amount
 * and opens a payment-password popup; doCommit checks the password and only then does doPay post
 * the transfer. A separate SMS path (smsSendCode, a six-box code dialog, postRelease) submits the
 * same transfer with a verification code instead, and any response that asks for login opens
 * LoginActivity and finishes this screen.
 */
package com.briterel.xinjk.activity.minewallet;

import android.app.Dialog;
import android.content.Intent;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.Gravity;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.BindView;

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
import com.briterel.xinjk.vo.MineWalletBean;

import java.util.HashMap;
import java.util.Map;

public class MineDonationActivity extends BaseActivity {


    @BindView(R.id.et_money)
    EditText etMoney;
    @BindView(R.id.tv_money_mark)
    TextView tvMoneyMark;
    @BindView(R.id.tv_money_all)
    TextView tvMoneyAll;
    @BindView(R.id.et_phone)
    EditText etPhone;
    @BindView(R.id.btn_do)
    Button btnDo;
    @BindView(R.id.iv_chose_balance)
    ImageView ivChoseBalance;
    @BindView(R.id.tv_chose_balance)
    TextView tvChoseBalance;
    @BindView(R.id.iv_chose_card)
    ImageView ivChoseCard;
    @BindView(R.id.tv_chose_card)
    TextView tvChoseCard;
    @BindView(R.id.root_view)
    LinearLayout rootView;

    /**
     * points and balance hold the server's strings and start at "0", so until mLoad succeeds the
     * all button fills in "0" and any positive amount fails the sufficiency check.
     */
    private String points = "0";
    private String balance = "0";
    /**
     * money mirrors the amount field through the text watcher, is also set directly by the all
     * button, and is sent as points_money by both transfer requests.
     */
    private String money = "0";
    /**
     * verify_code is filled only from the code dialog, on a change at its sixth position, and is
     * reset to "" on any failed request.
     */
    private String verify_code = "";
    /**
     * type picks the source: 1 is the balance option and 2 is the option whose available amount is
     * points; it is sent to the server as its decimal string.
     */
    private int type = 1;
    /**
     * At most one popup is referenced here; doDonation replaces it, and a successful password
     * check, a successful transfer or onDestroy dismisses it.
     */
    private PayPwPopupWindow payPwPopupWindow;

    @Override
    public int getLayoutId() {
        return R.layout.activity_mine_donation;
    }

    //标题栏
    @Override
    public void initTitle() {
        super.initTitle();
        mTvTitle.setText("赠送好友");
    }

    //实现标题栏返回按钮
    @Override
    protected void onBackClick() {
        super.onBackClick();
        finish();
    }


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Amounts are not loaded here but in onResume, so they are refetched every time the screen
        // comes back to the foreground.
        mInit();
        mListener();

    }

    private void mInit() {

    }

    /**
     * Shows the progress dialog, fetches wallet data with the login token, and on success writes
     * balance and points both into this screen and into LoginHelper's cached user info, so other
     * screens read the same values. A null result shows a retry message and keeps the previous
     * values, and a failure only hides the progress dialog.
     */
    private void mLoad() {
        dialogShow();
        // The token is appended with "&", so get_user_money must already carry a query string.
        String url = URLAPI.get_user_money + "&token=" + LoginHelper.getToken();
        HttpActionImpl.getInstance().get_ActionLogin(this, url, true, new ResponseLoginListener() {
            @Override
            public void onSuccess(String result) {
                dialogDismiss();
                MineWalletBean mineWalletBean = JsonUtil.getInstance().jsonObj(result, MineWalletBean.class);
                // Checking for a null result first keeps the getter chain below from being reached
                // without data.
                if (mineWalletBean.getResult() == null) {
                    displayMessage("数据还没更新，请稍后");
                } else {
                    balance = mineWalletBean.getResult().getUser_money();
                    points = mineWalletBean.getResult().getPay_points();
                    tvMoneyMark.setText("当前可赠送金额" + balance + "元,");
                    LoginHelper.getUserInfo().setUser_money(mineWalletBean.getResult().getUser_money());
                    LoginHelper.getUserInfo().setPay_points(mineWalletBean.getResult().getPay_points());
                }
            }

            @Override
            public void onLogin(String result) {
                dialogDismiss();
                startActivity(new Intent(MineDonationActivity.this, LoginActivity.class));
                finish();
            }

            @Override
            public void onFailure(String strMsg) {
                dialogDismiss();
            }
        });
    }

    private void mListener() {

        // Copies the full available amount of the selected source into the field and moves the
        // cursor to its end. Setting the text also fires the watcher below, which assigns the same
        // string to money again.
        tvMoneyAll.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (type == 1) {
                    money = balance;
                    etMoney.setText(money);
                    if (money.length() > 0) {
                        etMoney.setSelection(money.length());
                    }
                } else {
                    money = points;
                    etMoney.setText(money);
                    if (money.length() > 0) {
                        etMoney.setSelection(money.length());
                    }
                }

            }
        });
        // Only afterTextChanged is used: it keeps money equal to the field, so both typing and the
        // all button feed the same value into validation and the requests.
        etMoney.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                money = s.toString();
            }
        });

        // The icon and the label of each option share the same handler body. The guard skips
        // redrawing when that option is already selected, and the hint is rewritten with the
        // matching available amount. Switching does not clear the amount field, so an amount
        // entered for one source is checked against the other source when sending.
        ivChoseBalance.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (type != 1) {
                    type = 1;
                    ivChoseBalance.setImageResource(R.drawable.icon_checked);
                    ivChoseCard.setImageResource(R.drawable.icon_checkno);
                    tvMoneyMark.setText("当前可赠送金额" + balance + "元,");
                }
            }
        });

        tvChoseBalance.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (type != 1) {
                    type = 1;
                    ivChoseBalance.setImageResource(R.drawable.icon_checked);
                    ivChoseCard.setImageResource(R.drawable.icon_checkno);
                    tvMoneyMark.setText("当前可赠送金额" + balance + "元,");
                }
            }
        });

        ivChoseCard.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (type != 2) {
                    type = 2;
                    ivChoseBalance.setImageResource(R.drawable.icon_checkno);
                    ivChoseCard.setImageResource(R.drawable.icon_checked);
                    tvMoneyMark.setText("当前可赠送金额" + points + "元,");
                }
            }
        });

        tvChoseCard.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (type != 2) {
                    type = 2;
                    ivChoseBalance.setImageResource(R.drawable.icon_checkno);
                    ivChoseCard.setImageResource(R.drawable.icon_checked);
                    tvMoneyMark.setText("当前可赠送金额" + points + "元,");
                }
            }
        });


        // Checks run in a fixed order: an amount must be entered, it must not exceed what is
        // available for the chosen type, and it must be a multiple of 10. Only after all three
        // pass does the payment password popup open. An amount that reads as zero, such as "0" or
        // a lone ".", counts as empty here.
        btnDo.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (SomeUtil.isStrNull(money) || SomeUtil.strToDouble(money) == 0) {
                    displayMessage("请填写赠送金额");
                } else {
                    if (type == 2) {
                        // Example: with points "35" and money "40", 35 < 40 shows the shortfall
                        // message and returns before the multiple-of-10 check.
                        if (Double.valueOf(points) < Double.valueOf(money)) {
                            displayMessage("可赠送金额不足");
                            return;
                        }
                    } else {
                        if (Double.valueOf(balance) < Double.valueOf(money)) {
                            displayMessage("可赠送金额不足");
                            return;
                        }
                    }
                    // Example: 30 % 10 is 0 and passes; 25 % 10 is 5 and 20.5 % 10 is 0.5, so both
                    // are rejected.
                    if (Double.valueOf(money) % 10 != 0) {
                        displayMessage("赠送金额为10的整数倍");
                    } else {
                        if (type == 0) {
                            displayMessage("请勾选赠送类型");
                        } else {
                            doDonation();
                        }
                    }
                }
            }
        });

    }


    /**
     * 获取验证码
     */
    private void smsSendCode() {
        // Requests an SMS code for the logged-in user's own number, not for etPhone, together with
        // an MD5-based device id, the user's country prefix and scene "10". Both success and a
        // failure whose message contains the already-sent text open the code dialog, so the user
        // can still type a code sent earlier. Any other failure message is shown instead.
        Map<String, String> params = new HashMap<>();
        params.put("device_no", AppInfoHelper.getMacAddressOfMd5(this));
        params.put("country_code", LoginHelper.getUserInfo().getMobile_prefix());
        params.put("mobile", LoginHelper.getMobile());  // 手机号
        params.put("scene", "10");
        HttpActionImpl.getInstance().post_Action(this, URLAPI.SmsSend, params, false, new ResponseSimpleListener() {
            @Override
            public void onSuccess(String result) {
                dialogDismiss();
                disPlayerificationDialog();
            }

            @Override
            public void onFailure(String strMsg) {
                dialogDismiss();
                if (!SomeUtil.isStrNull(strMsg) && strMsg.indexOf("已经发送过验证码") >= 0) {
                    disPlayerificationDialog();
                } else {
                    displayMessage(strMsg);
                }
            }
        });
    }


    /**
     * The countdown runs for 59 s in 1 s ticks. It is held in a field so that onDestroy can cancel
     * it, and each new dialog creates a new timer and overwrites the reference.
     */
    private SendCodeDownTimer codeDownTimer;
    private long millisFinish = 59 * 1000; //倒计时总时间，ms
    private long countDownInterval = 1000;   //间隔时间

    /**
     * 点击发送验证码弹出验证码输入dialog
     */
    private void disPlayerificationDialog() {
        // The dialog is shown before its window content is set, and all findViewById calls must
        // follow setContentView or they return nothing from the layout. Because it is not
        // cancelable, only iv_close dismisses it.
        final Dialog myDialog = new Dialog(this, R.style.myDialogStyle);
        myDialog.show();
        myDialog.setCancelable(false); //不可取消
        myDialog.getWindow().setContentView(R.layout.mydialog_verification_sms);  //填充布局

        ImageView iv_close = (ImageView) myDialog.getWindow().findViewById(R.id.iv_close);
        final EditText editCode = (EditText) myDialog.getWindow().findViewById(R.id.edit_code);
        final TextView tvCode1 = (TextView) myDialog.getWindow().findViewById(R.id.tv_code_1);
        final TextView tvCode2 = (TextView) myDialog.getWindow().findViewById(R.id.tv_code_2);
        final TextView tvCode3 = (TextView) myDialog.getWindow().findViewById(R.id.tv_code_3);
        final TextView tvCode4 = (TextView) myDialog.getWindow().findViewById(R.id.tv_code_4);
        final TextView tvCode5 = (TextView) myDialog.getWindow().findViewById(R.id.tv_code_5);
        final TextView tvCode6 = (TextView) myDialog.getWindow().findViewById(R.id.tv_code_6);
        TextView tv_mark = (TextView) myDialog.getWindow().findViewById(R.id.tv_mark);
        TextView tv_send = (TextView) myDialog.getWindow().findViewById(R.id.tv_send);
        codeDownTimer = new SendCodeDownTimer(millisFinish, countDownInterval, this, tv_send);  //倒计时期间禁止重新发送
        codeDownTimer.start();
        editCode.requestFocus();
        tv_mark.setText("已向您" + SomeUtil.anonymousMoble(LoginHelper.getMobile()) + "的手机号发送验证码");

        iv_close.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                myDialog.dismiss();
            }
        });

        editCode.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                // This toggles the background of the activity's send button, btnDo, according to
                // whether the code field has text.
                if (TextUtils.isEmpty(s.toString().trim())) {
                    btnDo.setBackgroundResource(R.drawable.shape_btn_un);
                } else {
                    btnDo.setBackgroundResource(R.drawable.shape_login_btn);
                }
                // start is the index where the edit happened, and each index maps to one display
                // box. Example: typing "3" after "12" gives start 2, and substring(2) puts "3" in
                // box 3. Deleting that "3" gives s "12" with start 2, so substring(2) is "" and
                // the box is cleared. Any change at index 5 stores the trimmed text as verify_code
                // and submits it.
                switch (start) {
                    case 0:
                        tvCode1.setText(s.toString());
                        break;
                    case 1:
                        tvCode2.setText(s.toString().substring(start));
                        break;
                    case 2:
                        tvCode3.setText(s.toString().substring(start));
                        break;
                    case 3:
                        tvCode4.setText(s.toString().substring(start));
                        break;
                    case 4:
                        tvCode5.setText(s.toString().substring(start));
                        break;
                    case 5:
                        tvCode6.setText(s.toString().substring(start));
                        verify_code = s.toString().trim();
                        //完成
                        postRelease(editCode, tvCode1, tvCode2, tvCode3, tvCode4, tvCode5, tvCode6);
                        break;
                }
            }

            @Override
            public void afterTextChanged(Editable s) {
            }
        });
    }

    /**
     * Posts the transfer with the SMS code: token, verify_code, scene "10", the recipient phone
     * from etPhone, money and type go to give_user_points. On success it shows a message and
     * finishes. On failure it clears the code and all six boxes so typing restarts at index 0. The
     * dialog's views are passed in because they exist only as locals of the dialog method.
     */
    private void postRelease(final EditText editCode, final TextView tvCode1, final TextView tvCode2,
                             final TextView tvCode3, final TextView tvCode4, final TextView tvCode5,
                             final TextView tvCode6) {
        dialogShow();
        Map<String, String> params = new HashMap<>();
        params.put("token", LoginHelper.getToken());
        params.put("code", verify_code);
        params.put("scene", "10");
        params.put("mobile", etPhone.getText().toString());
        params.put("points_money", money);
        params.put("type", String.valueOf(type));
        HttpActionImpl.getInstance().post_ActionLogin(this, URLAPI.give_user_points, params, false, new ResponseLoginListener() {
            @Override
            public void onSuccess(String result) {
                dialogDismiss();
                displayMessage("赠送成功");
                finish();
            }

            @Override
            public void onLogin(String result) {
                dialogDismiss();
                startActivity(new Intent(MineDonationActivity.this, LoginActivity.class));
                finish();
            }

            @Override
            public void onFailure(String strMsg) {
                dialogDismiss();
                displayMessage(strMsg);
                verify_code = "";
                editCode.setText("");
                tvCode1.setText("");
                tvCode2.setText("");
                tvCode3.setText("");
                tvCode4.setText("");
                tvCode5.setText("");
                tvCode6.setText("");

            }
        });
    }

    /**
     * Cancelling the timer stops it from updating tv_send after the screen is gone, and dismissing
     * the popup keeps its window from outliving the activity.
     */
    @Override
    protected void onDestroy() {
        super.onDestroy();
        if (codeDownTimer != null) {
            codeDownTimer.cancel();
            codeDownTimer = null;
        }
        if (payPwPopupWindow != null) {
            payPwPopupWindow.dismiss();
            payPwPopupWindow = null;
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        mLoad();
    }

    /**
     * 转赠
     */
    private void doDonation() {
        // Dismisses a popup that is still showing so that only one is visible, then shows a new
        // one centred over rootView. The popup hands the entered password to doCommit, and the
        // forget action does nothing here.
        if (payPwPopupWindow != null && payPwPopupWindow.isShowing()) {
            payPwPopupWindow.dismiss();
            payPwPopupWindow = null;
        }
        payPwPopupWindow = new PayPwPopupWindow(this, getWindow());
        payPwPopupWindow.setDoActionInterface(new PayPwPopupWindow.DoActionInterface() {
            @Override
            public void doChoseAction(String payType) {
                doCommit(payType);
            }

            @Override
            public void doForgetAction() {
            }
        });
        payPwPopupWindow.showAtLocation(rootView, Gravity.CENTER, 0, 0);
    }

    /**
     * First step of the password path: the payment password is checked at pay_check_pw, and only
     * on success is the popup closed and doPay called. A failed check therefore never sends the
     * transfer, and this code does not dismiss the popup on failure.
     */
    private void doCommit(String payType) {
        Map<String, String> params = new HashMap<>();
        params.put("token", LoginHelper.getToken());
        // The string the popup passes back through doChoseAction is sent as paypwd.
        params.put("paypwd", payType);
        dialogShow();
        HttpActionImpl.getInstance().post_ActionLogin(this, URLAPI.pay_check_pw, params, false, new ResponseLoginListener() {
            @Override
            public void onSuccess(String result) {
                dialogDismiss();
                if (payPwPopupWindow != null && payPwPopupWindow.isShowing()) {
                    payPwPopupWindow.dismiss();
                    payPwPopupWindow = null;
                }
                doPay();
            }

            @Override
            public void onLogin(String result) {
                dialogDismiss();
                startActivity(new Intent(MineDonationActivity.this, LoginActivity.class));
                finish();
            }

            @Override
            public void onFailure(String strMsg) {
                dialogDismiss();
                displayMessage(strMsg);
                verify_code = "";
            }
        });
    }

    /**
     * Second step of the password path: it posts token, money, the recipient phone and type to
     * give_user_points_new, with no SMS code. On success it closes any remaining popup, shows a
     * message and finishes.
     */
    private void doPay() {
        dialogShow();
        Map<String, String> params = new HashMap<>();
        params.put("token", LoginHelper.getToken());
        params.put("points_money", money);
        params.put("mobile", etPhone.getText().toString());
        params.put("type", String.valueOf(type));
        HttpActionImpl.getInstance().post_ActionLogin(this, URLAPI.give_user_points_new, params, false, new ResponseLoginListener() {
            @Override
            public void onSuccess(String result) {
                dialogDismiss();
                if (payPwPopupWindow != null && payPwPopupWindow.isShowing()) {
                    payPwPopupWindow.dismiss();
                    payPwPopupWindow = null;
                }
                displayMessage("赠送成功");
                finish();
            }

            @Override
            public void onLogin(String result) {
                dialogDismiss();
                startActivity(new Intent(MineDonationActivity.this, LoginActivity.class));
                finish();
            }

            @Override
            public void onFailure(String strMsg) {
                dialogDismiss();
                displayMessage(strMsg);
                verify_code = "";
            }
        });
    }

}
