/*
 * Collects a phone number, an SMS code, a login password and a different pay password, then
 * registers the account. Watchers copy each field's trimmed text into a string field after every
 * edit, and the checks and requests read those copies, not the views. The code button sends an SMS
 * request; on success, or when the server says a code was already sent, it starts a countdown on
 * the code button. postRegister sends every value along with the user_code from the starting
 * intent. On success it stores the session through LoginHelper and closes this screen along with
 * the login and invite screens. onDestroy cancels the countdown.
 */
package com.briterel.xinjk.activity.acc;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import butterknife.BindView;

import com.briterel.xinjk.R;
import com.briterel.xinjk.abase.BaseActivity;
import com.briterel.xinjk.activity.browser.BrowserActivity;
import com.briterel.xinjk.application.MyApplication;
import com.briterel.xinjk.constant.URLAPI;
import com.briterel.xinjk.myhelper.LoginHelper;
import com.briterel.xinjk.myhelper.SendCodeRegisterDownTimer;
import com.briterel.xinjk.myhttp.HttpActionImpl;
import com.briterel.xinjk.myinterfaces.ResponseSimpleListener;
import com.briterel.xinjk.util.JsonUtil;
import com.briterel.xinjk.util.SomeUtil;
import com.briterel.xinjk.vo.UserInfo;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

public class RegisterActivity extends BaseActivity {

    @BindView(R.id.tv_country)
    TextView tvCountry;
    @BindView(R.id.et_phone)
    EditText etPhone;
    @BindView(R.id.tv_code)
    TextView tvCode;
    @BindView(R.id.et_code)
    EditText etCode;
    @BindView(R.id.et_pw)
    EditText etPw;
    @BindView(R.id.et_pw_pay)
    EditText etPwPay;
    @BindView(R.id.btn_agree)
    TextView btnAgree;
    @BindView(R.id.btn_do)
    Button btnDo;

    /**
     * Created anew on each successful code request and cancelled in onDestroy.
     */
    private SendCodeRegisterDownTimer codeDownTimer;
    /**
     * Comes from the "user_code" extra of the starting intent and is sent with registration; it is
     * null when the extra is absent.
     */
    private String user_code = "";
    private String phoneStr = "";
    private String codeStr = "";
    private String countroyCode = "86";
    /**
     * Countdown length of 59 000 ms with a 1 000 ms step, both passed to
     * SendCodeRegisterDownTimer.
     */
    private long millisFinish = 59 * 1000;
    private long countDownInterval = 1000;
    private String loginPwStr = "";
    private String payPwStr = "";

    @Override
    public int getLayoutId() {
        return R.layout.activity_register;
    }

    @Override
    public void initTitle() {
        super.initTitle();
        mTvTitle.setText("注册");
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
        mLoad();
        mListener();
    }

    /**
     * 界面初始化
     */
    private void mInit() {
        tvCountry.setText("+" + countroyCode);
        // Read once at creation; a later intent does not change it.
        user_code = getIntent().getStringExtra("user_code");
    }

    /**
     * 获取界面数据
     */
    private void mLoad() {

    }

    /**
     * 监听
     */
    private void mListener() {
        tvCountry.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Intent intent = new Intent(RegisterActivity.this, CountryCodeChoseActivity.class);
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
                // Trimmed on every edit, so a number typed with spaces at either end is sent
                // without them.
                phoneStr = editable.toString().trim();
            }
        });
        tvCode.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Reads the cached phoneStr, which the watcher above keeps current.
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
                // The code, login password and pay password watchers follow the same pattern: each
                // keeps its cached string equal to the trimmed field text.
                codeStr = editable.toString().trim();
            }
        });
        etPw.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence charSequence, int i, int i1, int i2) {

            }

            @Override
            public void onTextChanged(CharSequence charSequence, int i, int i1, int i2) {

            }

            @Override
            public void afterTextChanged(Editable editable) {
                loginPwStr = editable.toString().trim();
            }
        });
        etPwPay.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence charSequence, int i, int i1, int i2) {

            }

            @Override
            public void onTextChanged(CharSequence charSequence, int i, int i1, int i2) {

            }

            @Override
            public void afterTextChanged(Editable editable) {
                payPwStr = editable.toString().trim();
            }
        });
        btnDo.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Checks run in the order shown and stop at the first failure. The last check
                // compares the trimmed passwords, so "123" and " 123 " count as the same.
                if (SomeUtil.isStrNull(phoneStr)) {
                    displayMessage(getString(R.string.phone_number_null));
                } else if (SomeUtil.isStrNull(codeStr)) {
                    displayMessage(getString(R.string.code_null));
                } else if (SomeUtil.isStrNull(loginPwStr)) {
                    displayMessage("请输入登录密码");
                } else if (SomeUtil.isStrNull(payPwStr)) {
                    displayMessage("请输入支付密码");
                } else if (loginPwStr.equals(payPwStr)) {
                    displayMessage("支付密码不能与登录密码相同");
                } else {
                    postRegister();
                }
            }
        });
        //注册协议
        btnAgree.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Intent it=new Intent(RegisterActivity.this, BrowserActivity.class);
                it.putExtra("title","用户协议");
                // The agreement page is opened by appending an article id to URLAPI.article.
                it.putExtra("url", URLAPI.article + "33");
                startActivity(it);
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
        // The same scene value "0" is sent with registration, so the code and the registration
        // request match.
        params.put("scene", "0");
        HttpActionImpl.getInstance().post_Action(this, URLAPI.SmsSend, params, false, new ResponseSimpleListener() {
            @Override
            public void onSuccess(String result) {
                dialogDismiss();
                // The countdown runs on tvCode; it starts only after the server accepts the
                // request, so a failed send leaves the button as it was.
                codeDownTimer = new SendCodeRegisterDownTimer(millisFinish, countDownInterval, RegisterActivity.this, tvCode);
                codeDownTimer.start();
                etCode.requestFocus();
            }

            @Override
            public void onFailure(String strMsg) {
                dialogDismiss();
                // A reply containing the "code already sent" phrase is handled like success: the
                // countdown starts and focus moves to the code field. Any other failure only shows
                // its message.
                if (!SomeUtil.isStrNull(strMsg) && strMsg.indexOf("已经发送过验证码") >= 0) {
                    codeDownTimer = new SendCodeRegisterDownTimer(millisFinish, countDownInterval, RegisterActivity.this, tvCode);
                    codeDownTimer.start();
                    etCode.requestFocus();
                } else {
                    displayMessage(strMsg);
                }
            }
        });
    }

    /**
     * 注册
     */
    private void postRegister() {
        dialogShow();
        Map<String, String> params = new HashMap<>();
        // Passwords are sent as the trimmed values from the watchers.
        params.put("user_code", user_code);
        params.put("country_code", countroyCode);
        params.put("username", phoneStr);
        params.put("code", codeStr);
        params.put("paypwd", payPwStr);
        params.put("password", loginPwStr);
        params.put("scene", "0");
        // Logs the registration URL at error level under the tag "kkk".
        Log.e("kkk", "...url:" + URLAPI.REGISTER);
        HttpActionImpl.getInstance().post_Action(RegisterActivity.this, URLAPI.REGISTER, params, false, new ResponseSimpleListener() {
            @Override
            public void onSuccess(String result) {
                dialogDismiss();
                try {
                    // Reads the same "result" shape as login: getString throws JSONException when
                    // "token" or "mobile" is missing.
                    JSONObject object = new JSONObject(result).optJSONObject("result");
                    String token = object.getString("token");
                    String mobile = object.getString("mobile");
                    LoginHelper.setToken(token);
                    LoginHelper.setMobile(mobile);
                    JsonUtil.getInstance();
                    UserInfo userInfo = JsonUtil.jsonObj(object.toString(), UserInfo.class);
                    LoginHelper.setUserInfo(userInfo);
                    LoginHelper.setMobile(mobile);
                    displayMessage(getString(R.string.register_success));
                    // Closes the login and invite screens so that finishing this one does not
                    // return the user to them; the session is already stored.
                    MyApplication.getInstance().finishActivity(LoginActivity.class);
                    MyApplication.getInstance().finishActivity(InviteActivity.class);
                    finish();
                } catch (JSONException e) {
                    e.printStackTrace();
                    displayMessage("数据解析失败");
                }
            }

            @Override
            public void onFailure(String strMsg) {
                dialogDismiss();
                displayMessage(strMsg);
            }
        });
    }

    /**
     * --关闭
     */
    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Stops the countdown so it cannot update tvCode after the screen is gone; clearing the
        // reference marks it as released.
        if (codeDownTimer != null) {
            codeDownTimer.cancel();
            codeDownTimer = null;
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Same request code 1001 and "code" extra as the picker call in mListener.
        if (requestCode == 1001 && resultCode == Activity.RESULT_OK) {
            if (data != null) {
                countroyCode = data.getStringExtra("code");
                tvCountry.setText("+" + countroyCode);
            }
        }
    }
}
