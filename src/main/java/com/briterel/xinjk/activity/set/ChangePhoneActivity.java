/*
 * First step of changing the mobile number: the user proves they hold the current number with an
 * SMS code. tvCode requests a code for the stored prefix and number and starts the resend
 * countdown. btnDo posts the code to LOGIN_quick. The "result" object in the response replaces the
 * token, mobile and user info stored in LoginHelper. Then ChangePhoneNewActivity opens and this
 * screen finishes; onDestroy cancels any countdown still running.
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
import com.briterel.xinjk.constant.URLAPI;
import com.briterel.xinjk.myhelper.LoginHelper;
import com.briterel.xinjk.myhelper.SendCodeSetDownTimer;
import com.briterel.xinjk.myhttp.HttpActionImpl;
import com.briterel.xinjk.myinterfaces.ResponseSimpleListener;
import com.briterel.xinjk.util.JsonUtil;
import com.briterel.xinjk.util.SomeUtil;
import com.briterel.xinjk.vo.UserInfo;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * describe:修改手机号码,原手机号验证
 */

public class ChangePhoneActivity extends BaseActivity {

    private SendCodeSetDownTimer codeDownTimer;

    @BindView(R.id.tv_country)
    TextView tvCountry;
    @BindView(R.id.tv_phone)
    TextView tvPhone;
    @BindView(R.id.et_code)
    EditText etCode;
    @BindView(R.id.tv_code)
    TextView tvCode;
    @BindView(R.id.btn_do)
    Button btnDo;

    private String country_code = "";

    /**
     * The countdown runs 59000 ms in steps of 1000 ms, and a new SendCodeSetDownTimer gets these
     * values after each successful code request.
     */
    private long millisFinish = 59000;
    private long countDownInterval = 1000;


    @Override
    public int getLayoutId() {
        return R.layout.activity_change_phone;
    }

    @Override
    public void initTitle() {
        super.initTitle();

        mTvTitle.setText("修改手机号码");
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
        // The label and the code request both read LoginHelper's stored data, so the code goes to
        // the number already on the account.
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
                if (SomeUtil.isStrNull(etCode.getText().toString())) {
                    displayMessage(getString(R.string.code_null));
                } else {
                    postCheckPhone();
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
        // The same scene value "11" is sent again by postCheckPhone together with the code the
        // user entered.
        params.put("scene", "11");

        HttpActionImpl.getInstance().post_Action(this, URLAPI.SmsSend, params, false, new ResponseSimpleListener() {
            @Override
            public void onSuccess(String result) {

                dialogDismiss();
                codeDownTimer = new SendCodeSetDownTimer(millisFinish, countDownInterval, ChangePhoneActivity.this, tvCode);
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
     * 用验证码验证原手机号码
     */
    private void postCheckPhone() {
        // The dialog is dismissed in both callbacks below.
        dialogShow();
        Map<String, String> params = new HashMap<>();
        params.put("country_code", LoginHelper.getUserInfo().getMobile_prefix());
        // The stored number is sent as username and the typed code as check_code.
        params.put("username", LoginHelper.getUserInfo().getMobile());
        params.put("check_code", etCode.getText().toString());
        params.put("scene", "11");

        HttpActionImpl.getInstance().post_Action(this, URLAPI.LOGIN_quick, params, false, new ResponseSimpleListener() {
            @Override
            public void onSuccess(String result) {
                dialogDismiss();

                JSONObject jsonObject;
                try {
                    // The account data sits under "result". getString throws JSONException when
                    // token or mobile is missing.
                    jsonObject = new JSONObject(result).optJSONObject("result");

                    String token = jsonObject.getString("token");
                    String mobile = jsonObject.getString("mobile");
                    LoginHelper.setToken(token);
                    LoginHelper.setMobile(mobile);

                    // The return value of getInstance is unused; jsonObj is then called on the
                    // class.
                    JsonUtil.getInstance();
                    // The whole result object, not only token and mobile, is mapped onto a
                    // UserInfo and stored.
                    UserInfo userInfo = JsonUtil.jsonObj(jsonObject.toString(), UserInfo.class);
                    LoginHelper.setUserInfo(userInfo);
                } catch (JSONException e) {
                    e.printStackTrace();
                }
                startActivity(new Intent(ChangePhoneActivity.this, ChangePhoneNewActivity.class));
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
}
