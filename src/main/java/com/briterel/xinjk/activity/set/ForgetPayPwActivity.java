/*
 * Lets the signed-in user set or reset the pay password by confirming an SMS code sent to the
 * stored mobile number. The intent's int extra "from" goes into flag, where 1 gives the set
 * wording and any other value the forgot wording. Tapping tvCode posts the user's prefix and
 * mobile with scene "10" to SmsSend and, on success, starts a countdown on tvCode. The button
 * posts the code, the new pay password, the mobile and the token to pay_set_pw. On success the
 * cached UserInfo is marked as having a pay password and the screen closes; a login response opens
 * LoginActivity instead.
 */
package com.briterel.xinjk.activity.set;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import butterknife.BindView;

import com.briterel.xinjk.R;
import com.briterel.xinjk.abase.BaseActivity;
import com.briterel.xinjk.activity.acc.LoginActivity;
import com.briterel.xinjk.constant.URLAPI;
import com.briterel.xinjk.myhelper.LoginHelper;
import com.briterel.xinjk.myhelper.SendCodeSetDownTimer;
import com.briterel.xinjk.myhttp.HttpActionImpl;
import com.briterel.xinjk.myinterfaces.ResponseLoginListener;
import com.briterel.xinjk.myinterfaces.ResponseSimpleListener;
import com.briterel.xinjk.util.SomeUtil;
import com.briterel.xinjk.vo.UserInfo;

import java.util.HashMap;
import java.util.Map;

/**
 * 描述：忘记支付密码/设置支付密码
 */
public class ForgetPayPwActivity extends BaseActivity {
    @BindView(R.id.tv_country)
    TextView tvCountry;
    @BindView(R.id.tv_phone)
    TextView tvPhone;
    @BindView(R.id.et_password)
    EditText etPassword;
    @BindView(R.id.et_code)
    EditText etCode;
    @BindView(R.id.tv_code)
    TextView tvCode;
    @BindView(R.id.btn_do)
    Button btnDo;

    private int flag = 0;//1 设置支付密码，其他为忘记支付密码

    private SendCodeSetDownTimer codeDownTimer;//倒计时
    /**
     * The countdown lasts 59000 ms with a 1000 ms tick, so it ticks once a second for 59 seconds.
     */
    private long millisFinish = 59000;
    private long countDownInterval = 1000;

    @Override
    public int getLayoutId() {
        return R.layout.activity_forget_pay_pw;
    }

    @Override
    public void initTitle() {
        super.initTitle();
        if (flag == 1) {
            mTvTitle.setText("设置支付密码");
        } else {
            mTvTitle.setText("忘记支付密码");
        }
    }

    @Override
    protected void onBackClick() {
        super.onBackClick();
        finish();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        mInit();
        mListener();
    }

    private void mInit() {
        // Defaults to 0, the forgot mode, when the extra is absent.
        flag = getIntent().getIntExtra("from", 0);
        // The prefix is shown only when a UserInfo is cached; the masked number comes from
        // LoginHelper.getMobile either way.
        if (LoginHelper.getUserInfo() != null) {
            tvCountry.setText("+" + LoginHelper.getUserInfo().getMobile_prefix());
        }
        tvPhone.setText(SomeUtil.anonymousMoble(LoginHelper.getMobile()));
    }

    private void mListener() {
        tvCode.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                smsSendCode();
            }
        });

        btnDo.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                doCommit();
            }
        });
    }

    //提交
    private void doCommit() {
        // Only an empty code is rejected before the request; the pay password field is sent as
        // typed.
        if (SomeUtil.isStrNull(etCode.getText().toString())) {
            displayMessage(getString(R.string.code_null));
        } else {
            Map<String, String> params = new HashMap<>();
            params.put("mobile", LoginHelper.getUserInfo().getMobile());
            params.put("code", etCode.getText().toString());
            params.put("paypwd", etPassword.getText().toString());
            // Uses the same scene value "10" that smsSendCode sends with the code request.
            params.put("scene", "10");
            params.put("token", LoginHelper.getToken());
            // The three callbacks separate a success, a response that needs a login, and a
            // failure.
            HttpActionImpl.getInstance().post_ActionLogin(this, URLAPI.pay_set_pw, params, false, new ResponseLoginListener() {
                @Override
                public void onSuccess(String result) {
                    // Only the toast wording depends on flag; the request is the same in both
                    // modes.
                    if (flag == 1) {
                        displayMessage("设置成功！");
                    } else {
                        displayMessage("修改成功！");
                    }
                    // The change is written back through updateUserInfo, so later reads of the
                    // cached user see the flag.
                    UserInfo userInfo = LoginHelper.getUserInfo();
                    if (userInfo != null) {
                        // Readers only ask whether a pay password is set; the password itself is not kept.
                        userInfo.setPaypwd("1");
                        LoginHelper.updateUserInfo(userInfo);
                    }
                    finish();
                }

                @Override
                public void onLogin(String result) {
                    // A login response sends the user to LoginActivity and closes this screen
                    // without a message.
                    startActivity(new Intent(ForgetPayPwActivity.this, LoginActivity.class));
                    finish();
                }

                @Override
                public void onFailure(String strMsg) {
                    dialogDismiss();
                    displayMessage(strMsg);
                }
            });
        }
    }

    //发送验证码
    private void smsSendCode() {
        Map<String, String> params = new HashMap<>();
        params.put("country_code", LoginHelper.getUserInfo().getMobile_prefix());
        params.put("mobile", LoginHelper.getUserInfo().getMobile());
        params.put("scene", "10");
        HttpActionImpl.getInstance().post_Action(this, URLAPI.SmsSend, params, false, new ResponseSimpleListener() {
            @Override
            public void onSuccess(String result) {
                dialogDismiss();
                // A new timer is made for each successful send. It holds this activity and tvCode,
                // which it updates while it runs.
                codeDownTimer = new SendCodeSetDownTimer(millisFinish, countDownInterval, ForgetPayPwActivity.this, tvCode);
                codeDownTimer.start();
                // Moves focus to the code field so the user can type the SMS code at once.
                etCode.requestFocus();
            }

            @Override
            public void onFailure(String strMsg) {
                dialogDismiss();
                displayMessage(strMsg);
            }
        });
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Stops a running countdown that still holds tvCode and this activity; the null check
        // covers the case where no code was ever sent.
        if (codeDownTimer != null) {
            codeDownTimer.cancel();
            codeDownTimer = null;
        }
    }
}
