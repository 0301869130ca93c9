/*
 * Sets a new login password, using an SMS code sent to the mobile number stored for the signed-in
 * user. onCreate shows the stored country prefix and a masked copy of the number. It then sets up
 * two buttons: tvCode asks for a code and starts a countdown on itself, and btnDo posts the code
 * and the new password to the FORGET endpoint. After a successful change it opens LoginActivity,
 * asks MyApplication to close SettingActivity and finishes this screen, so the user has to sign in
 * again. onDestroy cancels any countdown still running.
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
import com.briterel.xinjk.application.MyApplication;
import com.briterel.xinjk.constant.URLAPI;
import com.briterel.xinjk.myhelper.LoginHelper;
import com.briterel.xinjk.myhelper.SendCodeSetDownTimer;
import com.briterel.xinjk.myhttp.HttpActionImpl;
import com.briterel.xinjk.myinterfaces.ResponseLoginListener;
import com.briterel.xinjk.myinterfaces.ResponseSimpleListener;
import com.briterel.xinjk.util.SomeUtil;

import java.util.HashMap;
import java.util.Map;

/**
 * describe:设置登录密码
 */

public class ChangePasswordActivity extends BaseActivity {

    private SendCodeSetDownTimer codeDownTimer;

    @BindView(R.id.tv_country)
    TextView tvCountry;
    @BindView(R.id.tv_phone)
    TextView tvPhone;
    @BindView(R.id.et_code)
    EditText etCode;
    @BindView(R.id.tv_code)
    TextView tvCode;
    @BindView(R.id.et_password)
    EditText etPassword;
    @BindView(R.id.btn_do)
    Button btnDo;

    private String country_code = "";

    /**
     * The resend countdown runs 59000 ms in steps of 1000 ms. A new SendCodeSetDownTimer gets
     * these values after each successful code request.
     */
    private long millisFinish = 59000;
    private long countDownInterval = 1000;

    @Override
    public int getLayoutId() {
        return R.layout.activity_change_password;
    }

    @Override
    public void initTitle() {
        super.initTitle();

        mTvTitle.setText("设置登录密码");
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
        // The prefix and number come from LoginHelper's stored login data. The number is shown
        // masked through SomeUtil.anonymousMoble.
        tvCountry.setText("+" + LoginHelper.getUserInfo().getMobile_prefix());
        tvPhone.setText(SomeUtil.anonymousMoble(LoginHelper.getMobile()));
    }

    private void mListener() {

        tvCode.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                smsSendCode();
            }
        });

        btnDo.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Only the code is checked for emptiness here; the password field is sent as it
                // was typed.
                if (SomeUtil.isStrNull(etCode.getText().toString())) {
                    displayMessage(getString(R.string.code_null));
                } else {
                    postChangePassword();
                }
            }
        });
    }

    /**
     * 发送验证码
     */
    private void smsSendCode() {
        Map<String, String> params = new HashMap<>();
        params.put("country_code", LoginHelper.getUserInfo().getMobile_prefix());
        params.put("mobile", LoginHelper.getUserInfo().getMobile());
        // Scene "2" goes with this request. The phone-change screens send "11" and "7" for their
        // codes.
        params.put("scene", "2");

        HttpActionImpl.getInstance().post_Action(this, URLAPI.SmsSend, params, false, new ResponseSimpleListener() {
            @Override
            public void onSuccess(String result) {

                dialogDismiss();
                // The countdown starts only after the server accepts the request, so a failed send
                // leaves tvCode as it was.
                codeDownTimer = new SendCodeSetDownTimer(millisFinish, countDownInterval, ChangePasswordActivity.this, tvCode);
                codeDownTimer.start();
                etCode.requestFocus();
            }

            @Override
            public void onFailure(String strMsg) {
                dialogDismiss();
                displayMessage(strMsg);
            }
        });
    }

    /**
     * 修改密码
     */
    private void postChangePassword() {

        Map<String, String> params = new HashMap<>();
        params.put("mobile", LoginHelper.getUserInfo().getMobile());
        params.put("code", etCode.getText().toString());
        params.put("password", etPassword.getText().toString());

        // post_ActionLogin reports through a ResponseLoginListener. Besides success and failure,
        // its onLogin callback opens LoginActivity and closes this screen.
        HttpActionImpl.getInstance().post_ActionLogin(this, URLAPI.FORGET, params, false, new ResponseLoginListener() {

            @Override
            public void onSuccess(String result) {
                displayMessage("修改成功,请重新登录");
                startActivity(new Intent(ChangePasswordActivity.this, LoginActivity.class));
                // MyApplication is asked to close SettingActivity as well, before this screen
                // finishes behind the new LoginActivity.
                MyApplication.getInstance().finishActivity(SettingActivity.class);
                finish();
            }

            @Override
            public void onLogin(String result) {
                startActivity(new Intent(ChangePasswordActivity.this, LoginActivity.class));
                finish();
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

        // The null check covers the case where no code was ever sent; clearing the field drops the
        // finished timer.
        if (codeDownTimer != null) {
            codeDownTimer.cancel();
            codeDownTimer = null;
        }
    }
}
