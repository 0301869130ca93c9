/*
 * Drives the password login screen: on create it clears any stored session and token, shows the
 * default dialing code, then wires every control. Watchers on the phone and password fields show
 * or hide the clear icons and switch the login button between its active and inactive backgrounds.
 * The login button checks both fields, then doLogin posts the country code, the phone and a hashed
 * password. On success the returned token, mobile and user object are stored through LoginHelper
 * and the screen closes. The country picker returns its code through onActivityResult, and
 * onResume refills an empty phone field with the stored mobile.
 */
package com.briterel.xinjk.activity.acc;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.text.method.HideReturnsTransformationMethod;
import android.text.method.PasswordTransformationMethod;
import android.view.View;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.BindView;

import com.jaeger.library.StatusBarUtil;
import com.briterel.xinjk.R;
import com.briterel.xinjk.abase.BaseActivity;
import com.briterel.xinjk.constant.URLAPI;
import com.briterel.xinjk.myhelper.LoginHelper;
import com.briterel.xinjk.myhttp.HttpActionImpl;
import com.briterel.xinjk.myinterfaces.ResponseSimpleListener;
import com.briterel.xinjk.util.JsonUtil;
import com.briterel.xinjk.util.SomeUtil;
import com.briterel.xinjk.vo.UserInfo;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

public class LoginActivity extends BaseActivity {
    @BindView(R.id.iv_back)
    ImageView ivBack;
    @BindView(R.id.tv_country)
    TextView tvCountry;
    @BindView(R.id.edit_phone)
    EditText editPhone;
    @BindView(R.id.iv_phone_clear)
    ImageView ivPhoneClear;
    @BindView(R.id.edit_password)
    EditText editPassword;
    @BindView(R.id.iv_password_clear)
    ImageView ivPasswordClear;
    @BindView(R.id.cb_show)
    CheckBox cbShow;
    @BindView(R.id.ll_password)
    LinearLayout llPassword;
    @BindView(R.id.btn_do)
    Button btnDo;
    @BindView(R.id.btn_register)
    TextView btnRegister;
    @BindView(R.id.btn_login_q)
    TextView btnLoginQ;
    @BindView(R.id.tv_forget)
    TextView tvForget;
    @BindView(R.id.tv_register)
    TextView tvRegister;
    /**
     * Dialing code sent with the login request and shown as "+86" by default; only
     * onActivityResult replaces it.
     */
    private String countroyCode = "86";

    @Override
    public int getLayoutId() {
        return R.layout.activity_login;
    }

    @Override
    protected void setStatusBar() {
        super.setStatusBar();
        // Makes the status bar translucent over the layout's top image, passing no view to offset
        // below it.
        StatusBarUtil.setTranslucentForImageView(this, 16, null);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        mInit();
        mListener();
    }

    private void mInit() {
        // Runs before any input, so opening this screen always drops the previous session and
        // token.
        LoginHelper.logout();
        LoginHelper.setToken("");
        tvCountry.setText("+" + countroyCode);
    }

    private void mListener() {
        // Each control gets its own listener here; onCreate calls this once, after the bound views
        // exist.
        ivBack.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                finish();
            }
        });
        tvCountry.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Intent intent = new Intent(LoginActivity.this, CountryCodeChoseActivity.class);
                // Request code 1001 must match the check in onActivityResult, or the chosen code
                // is ignored.
                startActivityForResult(intent, 1001);
            }
        });
        editPhone.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence charSequence, int i, int i1, int i2) {

            }

            @Override
            public void onTextChanged(CharSequence charSequence, int i, int i1, int i2) {
                // Clearing the phone field always hides its clear icon and sets the button to the
                // inactive background.
                if (TextUtils.isEmpty(charSequence.toString())) {
                    ivPhoneClear.setVisibility(View.INVISIBLE);
                    btnDo.setBackgroundResource(R.drawable.shape_login_btn_un);
                } else {
                    // The button state is refreshed only when the icon goes from hidden to shown,
                    // that is when the field goes from empty to non-empty. Example: typing "1"
                    // then "3" re-evaluates the button once, on the "1".
                    if (ivPhoneClear.getVisibility() == View.INVISIBLE) {
                        ivPhoneClear.setVisibility(View.VISIBLE);
                        // The button looks active only when the password field also has text after
                        // trimming.
                        if (!SomeUtil.isStrNull(editPassword.getText().toString().trim())) {
                            btnDo.setBackgroundResource(R.drawable.shape_login_btn);
                        } else {
                            btnDo.setBackgroundResource(R.drawable.shape_login_btn_un);
                        }
                    }
                }
            }

            @Override
            public void afterTextChanged(Editable editable) {

            }
        });
        ivPhoneClear.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Setting empty text fires the phone watcher, which hides this icon and makes the
                // button inactive.
                editPhone.setText("");
            }
        });
        editPassword.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence charSequence, int i, int i1, int i2) {

            }

            @Override
            public void onTextChanged(CharSequence charSequence, int i, int i1, int i2) {
                // The icons are hidden only when they are visible, so clearing the field hides
                // them once and keeps the state in step with the phone watcher.
                if (TextUtils.isEmpty(charSequence.toString()) && ivPasswordClear.getVisibility() == View.VISIBLE) {
                    ivPasswordClear.setVisibility(View.INVISIBLE);
                    cbShow.setVisibility(View.INVISIBLE);
                    btnDo.setBackgroundResource(R.drawable.shape_login_btn_un);
                } else {
                    // On the first character the clear icon and show-password box appear, and the
                    // button looks active only if the phone field also has text.
                    if (ivPasswordClear.getVisibility() == View.INVISIBLE) {
                        ivPasswordClear.setVisibility(View.VISIBLE);
                        cbShow.setVisibility(View.VISIBLE);
                        if (!SomeUtil.isStrNull(editPhone.getText().toString().trim())) {
                            btnDo.setBackgroundResource(R.drawable.shape_login_btn);
                        } else {
                            btnDo.setBackgroundResource(R.drawable.shape_login_btn_un);
                        }
                    }
                }
            }

            @Override
            public void afterTextChanged(Editable editable) {

            }
        });
        ivPasswordClear.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                editPassword.setText("");
            }
        });
        cbShow.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton compoundButton, boolean b) {
                // Checked shows the password as plain text; unchecked masks it again, and the
                // field's text stays the same.
                if (b) {
                    editPassword.setTransformationMethod(HideReturnsTransformationMethod.getInstance());
                } else {
                    editPassword.setTransformationMethod(PasswordTransformationMethod.getInstance());
                }
            }
        });
        //验证码登录
        btnLoginQ.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                startActivity(new Intent(LoginActivity.this, InputPhoneActivity.class));
            }
        });
        //注册
        btnRegister.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                startActivity(new Intent(LoginActivity.this, InputInComeActivity.class));
            }
        });
        //登录
        btnDo.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The phone is checked before the password, so only the first empty field gets a
                // message. The button's background has no effect on this: the click always
                // validates.
                if (SomeUtil.isStrNull(editPhone.getText().toString())) {
                    displayMessage(getString(R.string.phone_number_null));
                } else if (SomeUtil.isStrNull(editPassword.getText().toString())) {
                    displayMessage(getString(R.string.password_null));
                } else {
                    doLogin();
                }
            }
        });
        //忘记密码
        tvForget.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                startActivity(new Intent(LoginActivity.this, ForgetActivity.class));
            }
        });
        //注册
        tvRegister.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                startActivity(new Intent(LoginActivity.this, InviteActivity.class));
            }
        });
    }

    private void doLogin() {
        // The progress dialog opened here is closed by both callbacks before any other action, so
        // a failure never leaves it on screen.
        dialogShow();
        Map<String, String> params = new HashMap<>();
        params.put("country_code", countroyCode);
        // The phone is sent as typed, without trimming.
        params.put("username", editPhone.getText().toString());
        // The server gets the MD5 of a fixed prefix joined to the raw, untrimmed password, never
        // the password itself. Example: "abc" is hashed as the prefix followed by "abc".
        params.put("password", SomeUtil.getMD5ofStr("TPSHOP" + editPassword.getText().toString()));
        String url = URLAPI.LOGIN;
        HttpActionImpl.getInstance().post_Action(LoginActivity.this, url, params, false, new ResponseSimpleListener() {
            @Override
            public void onSuccess(String result) {
                dialogDismiss();
                try {
                    // The user data sits under the "result" key. getString throws JSONException
                    // when "token" or "mobile" is missing, which ends in the parse-failure
                    // message.
                    JSONObject object = new JSONObject(result).optJSONObject("result");
                    String token = object.getString("token");
                    String mobile = object.getString("mobile");
                    // Token and mobile are stored before the user object is parsed, so they are
                    // kept even if the later parse step fails.
                    LoginHelper.setToken(token);
                    LoginHelper.setMobile(mobile);
                    JsonUtil.getInstance();
                    UserInfo userInfo = JsonUtil.jsonObj(object.toString(), UserInfo.class);
                    LoginHelper.setUserInfo(userInfo);
                    // Closing the screen is the only sign of success here; no message is shown.
                    finish();
                } catch (JSONException e) {
                    e.printStackTrace();
                    displayMessage("数据解析失败");
                }
            }

            @Override
            public void onFailure(String strMsg) {
                dialogDismiss();
                // Shows the failure text from the HTTP layer as it arrives.
                displayMessage(strMsg);
            }
        });
    }

    @Override
    protected void onResume() {
        super.onResume();
        //显示登录手机号，已输入的不覆盖
        if (SomeUtil.isStrNull(editPhone.getText().toString())) {
            editPhone.setText(LoginHelper.getMobile());
            // Moves the cursor to the end of the refilled number, but only when a stored mobile
            // exists.
            if (!SomeUtil.isStrNull(LoginHelper.getMobile()) && LoginHelper.getMobile().length() > 0) {
                editPhone.setSelection(LoginHelper.getMobile().length());
            }
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only a successful result from the picker started with 1001 is used; a cancel keeps the
        // current code.
        if (requestCode == 1001 && resultCode == Activity.RESULT_OK) {
            if (data != null) {
                // The picker must return the code under the "code" extra. If that extra is absent,
                // getStringExtra yields null, which is stored and shown as is.
                countroyCode = data.getStringExtra("code");
                tvCountry.setText("+" + countroyCode);
            }
        }
    }
}
