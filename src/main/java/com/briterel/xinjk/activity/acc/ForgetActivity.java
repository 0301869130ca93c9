/*
 * Resets a password with an SMS code. Tapping the country label opens CountryCodeChoseActivity
 * under request 1001, and the returned code replaces the default "86". Text watchers copy the
 * trimmed phone and code fields into phoneStr and codeStr, which the click handlers check before
 * any request is sent. A successful code request starts a countdown on the send label. A
 * successful reset opens LoginActivity and closes this screen. onDestroy cancels the countdown so
 * it does not keep updating the label.
 */
package com.briterel.xinjk.activity.acc;

import android.content.Intent;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import butterknife.BindView;

import com.briterel.xinjk.R;
import com.briterel.xinjk.abase.BaseActivity;
import com.briterel.xinjk.constant.URLAPI;
import com.briterel.xinjk.myhelper.SendCodeRegisterDownTimer;
import com.briterel.xinjk.myhttp.HttpActionImpl;
import com.briterel.xinjk.myinterfaces.ResponseSimpleListener;
import com.briterel.xinjk.util.SomeUtil;

import java.util.HashMap;
import java.util.Map;

/**
 * 忘记密码
 */

public class ForgetActivity extends BaseActivity {

    @Override
    public int getLayoutId() {
        return R.layout.activity_forget;
    }

    @Override
    public void initTitle() {
        super.initTitle();
        mTvTitle.setText("忘记密码");
    }

    @Override
    protected void onBackClick() {
        super.onBackClick();
        finish();
    }

    @BindView(R.id.tv_country)
    TextView tvCountry;
    @BindView(R.id.et_phone)
    EditText etPhone;

    @BindView(R.id.tv_code)
    TextView tvCode;
    @BindView(R.id.et_code)
    EditText etCode;

    @BindView(R.id.et_password)
    EditText etPassword;
    @BindView(R.id.btn_do)
    Button btnDo;


    /**
     * phoneStr and codeStr start empty, so both buttons refuse to send until the user types;
     * countroyCode stays "86" until a picker result changes it.
     */
    private String phoneStr = "", codeStr = "", countroyCode = "86";
    private SendCodeRegisterDownTimer codeDownTimer;
    // 倒计时总时间
    private long millisFinish = 59 * 1000;
    // 间隔
    private long countDownInterval = 1000;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        mInit();
        mLoad();
        mListener();
    }

    private void mInit() {

    }

    private void mLoad() {

    }

    private void mListener() {

        tvCountry.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                Intent intent = new Intent(ForgetActivity.this, CountryCodeChoseActivity.class);
                // 1001 is the request code that onActivityResult matches.
                startActivityForResult(intent, 1001);

            }
        });
        //输入手机号
        etPhone.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence charSequence, int i, int i1, int i2) {

            }

            @Override
            public void onTextChanged(CharSequence charSequence, int i, int i1, int i2) {

            }

            @Override
            public void afterTextChanged(Editable editable) {
                // Stored trimmed, so spaces around the number never reach the SMS or reset
                // request.
                phoneStr = editable.toString().trim();
            }
        });

        //获取验证码
        tvCode.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Only presence is checked; the number's format is left to the server.
                if (SomeUtil.isStrNull(phoneStr)) {
                    displayMessage(getString(R.string.phone_number_null));
                    return;
                }
                smsSendCode();
            }
        });

        //验证码输入

        etCode.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence charSequence, int i, int i1, int i2) {

            }

            @Override
            public void onTextChanged(CharSequence charSequence, int i, int i1, int i2) {

            }

            @Override
            public void afterTextChanged(Editable editable) {
                codeStr = editable.toString().trim();
            }
        });


        btnDo.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (SomeUtil.isStrNull(phoneStr)) {
                    displayMessage(getString(R.string.phone_number_null));
                    return;
                }
                // The password is checked later, inside postResetPassword.
                if (SomeUtil.isStrNull(codeStr)){
                    displayMessage(getString(R.string.code_null));
                    return;
                }
                postResetPassword();
            }
        });


    }

    /**
     * 发送验证码
     */
    private void smsSendCode() {
        Map<String, String> params = new HashMap<>();
        params.put("country_code", countroyCode);
        params.put("mobile", phoneStr);
        // This screen always sends scene "2". InputCodeActivity sends "0" to register and "11"
        // otherwise.
        params.put("scene", "2");
        HttpActionImpl.getInstance().post_Action(this, URLAPI.SmsSend, params, false, new ResponseSimpleListener() {
            @Override
            public void onSuccess(String result) {
                dialogDismiss();
                // Each successful send creates a new timer on tvCode and keeps only the latest one
                // in codeDownTimer.
                codeDownTimer = new SendCodeRegisterDownTimer(millisFinish, countDownInterval, ForgetActivity.this, tvCode);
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
     * 忘记密码
     */
    private void postResetPassword() {
        // The trimmed text is used only for the empty check; the raw field text is what gets sent.
        String pwStr = etPassword.getText().toString().trim();
        if (SomeUtil.isStrNull(pwStr)) {
            displayMessage(getString(R.string.password_null));
        } else {
            // Unlike the SMS request, this one sends no country_code, and it reads the code from
            // the field rather than from codeStr.
            Map<String, String> params = new HashMap<>();
            params.put("mobile", phoneStr);
            params.put("code", etCode.getText().toString());
            params.put("password", etPassword.getText().toString());
            dialogShow();
            HttpActionImpl.getInstance().post_Action(this, URLAPI.FORGET, params, false, new ResponseSimpleListener() {
                @Override
                public void onSuccess(String result) {
                    dialogDismiss();
                    displayMessage("修改成功,");
                    // After a reset the user is sent to the login screen and this screen is
                    // closed.
                    startActivity(new Intent(ForgetActivity.this, LoginActivity.class));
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


    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Cancelling stops the timer from touching tvCode after the activity is gone.
        if (codeDownTimer != null) {
            codeDownTimer.cancel();
            codeDownTimer = null;
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only a RESULT_OK picker result with data changes the code; for example, a returned "44"
        // shows "+44" and is sent as country_code "44".
        if (requestCode == 1001 && resultCode == RESULT_OK) {
            if (data != null) {
                countroyCode = data.getStringExtra("code");
                tvCountry.setText("+" + countroyCode);
            }
        }
    }
}
