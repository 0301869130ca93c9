/*
 * Second step of SMS sign-up or quick login: shows the number the code was sent to, mirrors the
 * typed code into six single-character boxes, and submits it. The caller's intent supplies isType,
 * user_code, country_code and mobile; isType 1 registers, and any other value logs in with scene
 * "11". The first onResume starts the resend countdown, each successful resend starts a new one,
 * and onDestroy cancels it. On success, the token, mobile and parsed UserInfo are stored through
 * LoginHelper, the earlier login screens are finished, and this one closes.
 */
package com.briterel.xinjk.activity.acc;

import android.os.Bundle;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;

import com.jaeger.library.StatusBarUtil;
import com.briterel.xinjk.R;
import com.briterel.xinjk.abase.BaseActivity;
import com.briterel.xinjk.application.MyApplication;
import com.briterel.xinjk.constant.URLAPI;
import com.briterel.xinjk.myhelper.AppInfoHelper;
import com.briterel.xinjk.myhelper.LoginHelper;
import com.briterel.xinjk.myhelper.SendCodeDownTimer;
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
 * 验证码
 */

public class InputCodeActivity extends BaseActivity {

    /**
     * getStringExtra returns null for a missing extra, so these string defaults are overwritten in
     * mInit even when the caller omits them.
     */
    private String user_code = "";  //注册验证
    private String country_code = "86";
    private String mobile = "";
    private int isType = 0; //1注册  其他登录

    @BindView(R.id.iv_back)
    ImageView ivBack;

    @BindView(R.id.tv_phone_code)
    TextView tvPhoneCode;
    @BindView(R.id.edit_code)
    EditText editCode;

    @BindView(R.id.tv_code_1)
    TextView tvCode1;
    @BindView(R.id.tv_code_2)
    TextView tvCode2;
    @BindView(R.id.tv_code_3)
    TextView tvCode3;
    @BindView(R.id.tv_code_4)
    TextView tvCode4;
    @BindView(R.id.tv_code_5)
    TextView tvCode5;
    @BindView(R.id.tv_code_6)
    TextView tvCode6;
    @BindView(R.id.tv_code_btn)
    TextView tvCodeBtn;

    @BindView(R.id.btn_do)
    Button btnDo;

    private SendCodeDownTimer codeDownTimer;
    // 倒计时总时间
    private long millisFinish = 59 * 1000;
    // 间隔
    private long countDownInterval = 1000;

    @Override
    public int getLayoutId() {
        return R.layout.activity_input_code;
    }

    @Override
    protected void setStatusBar() {
        super.setStatusBar();
        // Makes the status bar fully transparent (alpha 0) over this screen's own header.
        StatusBarUtil.setTranslucentForImageView(this, 0, null);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        mInit();
        mListener();
    }

    private void mInit() {
        isType = getIntent().getIntExtra("isType", 0);
        user_code = getIntent().getStringExtra("user_code");
        country_code = getIntent().getStringExtra("country_code");
        mobile = getIntent().getStringExtra("mobile");

        // The code and number are joined with no separator; for example, "86" and "123" show
        // "+86123".
        tvPhoneCode.setText(String.format(getString(R.string.phone_code), "+" + country_code + mobile));

        // Only the button text differs here; the same isType value later chooses doRegister or
        // doLogin.
        if (isType == 1) {
            btnDo.setText(R.string.register_now);
        } else {
            btnDo.setText(R.string.login);
        }
    }

    private void mListener() {

        ivBack.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                finish();
            }
        });
        editCode.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence charSequence, int start, int before, int i2) {

            }

            @Override
            public void onTextChanged(CharSequence charSequence, int start, int before, int count) {
                // Several digits at once (a pasted or filled-in code) are shown one box at a time.
                if (count > 1) {
                    for (int i = start; i < start + count; i++) {
                        onTextChanged(charSequence.subSequence(0, i + 1), i, 0, 1);
                    }
                    return;
                }
                // The submit button looks active whenever the field holds any non-space text; it
                // is not tied to all six boxes being filled.
                if (TextUtils.isEmpty(charSequence.toString().trim())) {
                    btnDo.setBackgroundResource(R.drawable.shape_btn_un);
                } else {
                    btnDo.setBackgroundResource(R.drawable.shape_login_btn);
                }
                // start is the edited index, so typing the third digit into "12" gives start 2 and
                // substring(2) = "3" for tvCode3. Deleting it gives text "12" with start 2, and
                // substring(2) = "" clears tvCode3. Indexes past 5 change no box. A multi-digit
                // paste at 0 of "123456" is split above into calls for indexes 0 to 5, each with
                // the prefix up to that digit.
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
                        break;
                }


            }

            @Override
            public void afterTextChanged(Editable editable) {

            }
        });


        tvCodeBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                smsSendCode();
            }
        });

        btnDo.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // An empty code does nothing and shows no message.
                if (SomeUtil.isStrNull(editCode.getText().toString())) {
                    return;
                }

                if (isType == 1) {
                    doRegister();
                } else {
                    doLogin();
                }
            }
        });
    }


    /**
     * 获取验证码
     */
    private void smsSendCode() {
        Map<String, String> params = new HashMap<>();
        params.put("device_no", AppInfoHelper.getMacAddressOfMd5(this));
        params.put("country_code", country_code);
        params.put("mobile", mobile);
        // Same scene as the first send (InputPhoneActivity) and the check: "0" to register, "11" to log in.
        params.put("scene", isType == 1 ? "0" : "11");
        HttpActionImpl.getInstance().post_Action(this, URLAPI.SmsSend, params, false, new ResponseSimpleListener() {
            @Override
            public void onSuccess(String result) {
                dialogDismiss();
                // Replacing codeDownTimer also keeps onResume from starting another countdown.
                codeDownTimer = new SendCodeDownTimer(millisFinish, countDownInterval, InputCodeActivity.this, tvCodeBtn);
                codeDownTimer.start();
                editCode.requestFocus();
            }

            @Override
            public void onFailure(String strMsg) {
                dialogDismiss();
                displayMessage(strMsg);
            }
        });
    }


    /**
     * 登录
     */
    private void doLogin() {
        dialogShow();
        Map<String, String> params = new HashMap<>();
        params.put("country_code", country_code);
        params.put("username", mobile);
        // The code is read from the field at click time, so it is whatever the boxes currently
        // mirror.
        params.put("check_code", editCode.getText().toString());
        params.put("scene", "11");
        String url = URLAPI.LOGIN_quick;  //使用快捷登录
        HttpActionImpl.getInstance().post_Action(this, url, params, false, new ResponseSimpleListener() {
            @Override
            public void onSuccess(String result) {

                dialogDismiss();
                JSONObject object = null;
                try {
                    // getString throws JSONException when token or mobile is missing, and the
                    // catch below then shows the parse-failure message instead of logging in.
                    object = new JSONObject(result).optJSONObject("result");
                    String token = object.getString("token");
                    String mobile = object.getString("mobile");
                    LoginHelper.setToken(token);
                    LoginHelper.setMobile(mobile);
                    //用户信息
                    UserInfo userInfo = JsonUtil.getInstance().jsonObj(object.toString(), UserInfo.class);
                    LoginHelper.setUserInfo(userInfo);
                    // Finishing these screens means that closing this one does not return to the
                    // phone or login entry.
                    MyApplication.getInstance().finishActivity(LoginActivity.class);
                    MyApplication.getInstance().finishActivity(InputPhoneActivity.class);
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
     * 注册
     */
    private void doRegister() {
        dialogShow();
        Map<String, String> params = new HashMap<>();
        params.put("user_code", user_code);
        params.put("country_code", country_code);
        params.put("username", mobile);
        params.put("code", editCode.getText().toString());
        // The scene matches the "0" that smsSendCode uses for registration, so the code is checked
        // against the registration send.
        params.put("scene", "0");
        HttpActionImpl.getInstance().post_Action(this, URLAPI.REGISTER, params, false, new ResponseSimpleListener() {
            @Override
            public void onSuccess(String result) {
                dialogDismiss();
                JSONObject object = null;
                try {
                    object = new JSONObject(result).optJSONObject("result");
                    String token = object.getString("token");
                    String mobile = object.getString("mobile");
                    LoginHelper.setToken(token);
                    LoginHelper.setMobile(mobile);
                    //用户信息
                    UserInfo userInfo = JsonUtil.getInstance().jsonObj(object.toString(), UserInfo.class);
                    LoginHelper.setUserInfo(userInfo);
                    LoginHelper.setMobile(mobile);
                    displayMessage(getString(R.string.register_success));
                    MyApplication.getInstance().finishActivity(LoginActivity.class);
                    MyApplication.getInstance().finishActivity(InputPhoneActivity.class);
                    // doRegister is reached only when isType is 1, so InputInComeActivity is
                    // finished on every successful registration.
                    if (isType == 1) {
                        MyApplication.getInstance().finishActivity(InputInComeActivity.class);
                    }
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

    @Override
    protected void onResume() {
        super.onResume();
        // The first resume assumes a code was just sent by the previous screen and starts the
        // countdown; later resumes find the timer set and leave it running.
        if (codeDownTimer == null) {
            codeDownTimer = new SendCodeDownTimer(millisFinish, countDownInterval, this, tvCodeBtn);
            codeDownTimer.start();
            editCode.requestFocus();
        }
    }


    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Cancelling stops the timer from touching tvCodeBtn after the activity is gone.
        if (codeDownTimer != null) {
            codeDownTimer.cancel();
            codeDownTimer = null;
        }
    }
}
