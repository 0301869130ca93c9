/*
 * Second step of changing the mobile number: the user enters the new number, verifies it with an
 * SMS code, and the app saves it. Two TextWatchers keep phoneStr and codeStr in step with their
 * fields. The country picker reports back through onActivityResult into countroyCode. tvCode sends
 * a code to the new number once one is typed. btnDo posts the number, code and token to
 * change_mobile, and on success opens ChangeSuccessActivity with isFrom set to "1". onDestroy
 * cancels any running countdown.
 */
package com.briterel.xinjk.activity.set;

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
import com.briterel.xinjk.activity.acc.CountryCodeChoseActivity;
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
 * describe:修改手机号码,修改新的手机号码
 */


public class ChangePhoneNewActivity extends BaseActivity {

    private SendCodeSetDownTimer codeDownTimer;

    @BindView(R.id.tv_country)
    TextView tvCountry;
    @BindView(R.id.et_phone)
    EditText etPhone;
    @BindView(R.id.et_code)
    EditText etCode;
    @BindView(R.id.tv_code)
    TextView tvCode;
    @BindView(R.id.btn_do)
    Button btnDo;

    /**
     * Trimmed copies of the phone and code fields, refreshed after every edit. The click handlers
     * read these copies, not the EditTexts.
     */
    private String phoneStr = "";
    private String codeStr = "";
    /**
     * Defaults to "86" until a country is picked. The code request and postChangePhone both send it.
     */
    private String countroyCode = "86";

    /**
     * The countdown runs 59000 ms in steps of 1000 ms, and a new SendCodeSetDownTimer gets these
     * values after each successful code request.
     */
    private long millisFinish = 59000;
    private long countDownInterval = 1000;

    @Override
    public int getLayoutId() {
        return R.layout.activity_change_phone_new;
    }

    @Override
    public void initTitle() {
        super.initTitle();

        mTvTitle.setText("设置新手机号码");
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

    }

    private void mListener() {
        tvCountry.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Intent intent = new Intent(ChangePhoneNewActivity.this, CountryCodeChoseActivity.class);
                // Request code 1001 lets onActivityResult tell the picker's reply apart from other
                // results.
                startActivityForResult(intent, 1001);
            }
        });

        etPhone.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence charSequence, int i, int i1, int i2) {
            }

            @Override
            public void onTextChanged(CharSequence charSequence, int i, int i1, int i2) {
            }

            @Override
            public void afterTextChanged(Editable editable) {
                // Trimming means a field holding only spaces stays empty and blocks both buttons.
                phoneStr = editable.toString().trim();
            }
        });

        tvCode.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // A code cannot be requested until a number has been typed.
                if (SomeUtil.isStrNull(phoneStr)) {
                    displayMessage(getString(R.string.phone_number_null));
                } else {
                    smsSendCode();
                }
            }
        });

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
            public void onClick(View view) {
                // The number is checked before the code, and only the first missing value is
                // reported.
                if (SomeUtil.isStrNull(phoneStr)) {
                    displayMessage(getString(R.string.phone_number_null));
                } else if (SomeUtil.isStrNull(codeStr)) {
                    displayMessage(getString(R.string.code_null));
                } else {
                    postChangePhone();
                }
            }
        });
    }

    /**
     * 发送验证码
     */
    private void smsSendCode() {
        Map<String, String> params = new HashMap<>();
        // The code goes to the new number, with the country chosen on this screen.
        params.put("country_code", countroyCode);
        params.put("mobile", phoneStr);
        // Scene "7" here equals the type "7" sent later with the change request.
        params.put("scene", "7");

        HttpActionImpl.getInstance().post_Action(this, URLAPI.SmsSend, params, false, new ResponseSimpleListener() {
            @Override
            public void onSuccess(String result) {
                dialogDismiss();
                codeDownTimer = new SendCodeSetDownTimer(millisFinish, countDownInterval, ChangePhoneNewActivity.this, tvCode);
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
     * 修改手机号码
     */
    private void postChangePhone() {
        Map<String, String> params = new HashMap<>();
        // The key here is countroy_code, while the code request sends country_code.
        params.put("countroy_code", countroyCode);
        params.put("mobile", phoneStr);
        params.put("check_code", codeStr);
        params.put("type", "7");
        // The token read here is the one ChangePhoneActivity stored after the old number was
        // checked.
        params.put("token", LoginHelper.getToken());

        HttpActionImpl.getInstance().post_ActionLogin(this, URLAPI.change_mobile, params, false, new ResponseLoginListener() {
            @Override
            public void onSuccess(String result) {
                // The new number is saved locally only after the server accepts the change, in the
                // stored user info too, which the other settings screens send codes to.
                LoginHelper.setMobile(phoneStr);
                UserInfo userInfo = LoginHelper.getUserInfo();
                userInfo.setMobile(phoneStr);
                // The prefix is saved along with the number. For example, picking "44" in the
                // picker stores prefix "44" with the new mobile.
                userInfo.setMobile_prefix(countroyCode);
                LoginHelper.updateUserInfo(userInfo);

                Intent it = new Intent(ChangePhoneNewActivity.this, ChangeSuccessActivity.class);
                // The extra isFrom is set to "1" for ChangeSuccessActivity to read.
                it.putExtra("isFrom", "1");
                startActivity(it);
                finish();
            }

            @Override
            public void onLogin(String result) {
                // An onLogin response opens LoginActivity without saving the new number.
                startActivity(new Intent(ChangePhoneNewActivity.this, LoginActivity.class));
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

        // The null check covers the case where no code was sent; cancelling stops the countdown
        // once the screen is gone.
        if (codeDownTimer != null) {
            codeDownTimer.cancel();
            codeDownTimer = null;
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        // Only an OK reply to request 1001 that carries data changes the code. A cancelled picker
        // leaves the previous value, which is "86" at first. The new value drives both the label
        // and the next requests.
        if (requestCode == 1001 && resultCode == RESULT_OK && data != null) {
            countroyCode = data.getStringExtra("code");
            tvCountry.setText("+" + countroyCode);
        }
    }
}
