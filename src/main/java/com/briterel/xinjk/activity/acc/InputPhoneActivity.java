/*
 * Takes a phone number with a country prefix, requests an SMS code for it and moves to the
 * code-entry screen. The isType extra chooses the flow: 1 means registration, which shows the
 * agreement row; any other value means password reset, which prefills the stored mobile in
 * onResume. The prefix comes back from the picker through onActivityResult and is kept in
 * country_code, which both the label and the SMS request read. user_code is only passed on to the
 * next screen with the number.
 */
package com.briterel.xinjk.activity.acc;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.BindView;

import com.jaeger.library.StatusBarUtil;
import com.briterel.xinjk.R;
import com.briterel.xinjk.abase.BaseActivity;
import com.briterel.xinjk.activity.browser.BrowserActivity;
import com.briterel.xinjk.constant.URLAPI;
import com.briterel.xinjk.myhelper.LoginHelper;
import com.briterel.xinjk.myhttp.HttpActionImpl;
import com.briterel.xinjk.myinterfaces.ResponseSimpleListener;
import com.briterel.xinjk.util.SomeUtil;

import java.util.HashMap;
import java.util.Map;

/**
 * 输入手机号码界面
 */
public class InputPhoneActivity extends BaseActivity {

    @BindView(R.id.iv_back)
    ImageView ivBack;
    @BindView(R.id.tv_country)
    TextView tvCountry;
    @BindView(R.id.edit_phone)
    EditText editPhone;
    @BindView(R.id.iv_phone_clear)
    ImageView ivPhoneClear;
    @BindView(R.id.btn_do)
    Button btnDo;
    @BindView(R.id.btn_agree)
    TextView btnAgree;
    @BindView(R.id.ll_agree_register)
    LinearLayout llAgreeRegister;

    /**
     * Overwritten from the incoming intent in mInit. getStringExtra returns null when the extra is
     * absent, so this empty default does not survive a launch without user_code.
     */
    private String user_code = "";

    /**
     * Sent to the server without the plus sign; the plus is added only for display in tvCountry.
     */
    private String country_code = "86";

    /**
     * Becomes 0, the reset flow, when the intent carries no isType.
     */
    private int isType = 0;


    @Override
    public int getLayoutId() {
        return R.layout.activity_input_phone;
    }

    @Override
    protected void setStatusBar() {
        super.setStatusBar();
        StatusBarUtil.setTranslucentForImageView(this, 0, null);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        mInit();
        mListener();
    }


    private void mInit() {
        tvCountry.setText("+" + country_code);
        isType = getIntent().getIntExtra("isType", 0);
        user_code = getIntent().getStringExtra("user_code");

        // INVISIBLE rather than GONE keeps the row's space in the layout, so the rest of the
        // screen stays in place in both modes.
        if (isType == 1) {
            llAgreeRegister.setVisibility(View.VISIBLE);
        } else {
            llAgreeRegister.setVisibility(View.INVISIBLE);
        }

    }

    private void mListener() {
        ivBack.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });

        //国家码
        tvCountry.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(InputPhoneActivity.this, CountryCodeChoseActivity.class);
                startActivityForResult(intent, 1001);
            }
        });

        editPhone.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                // The clear icon's visibility doubles as a flag. The icon and button are switched
                // on only on the change from empty to non-empty, so typing further characters does
                // no repeated work.
                if (TextUtils.isEmpty(s.toString())) {
                    ivPhoneClear.setVisibility(View.INVISIBLE);
                    btnDo.setBackgroundResource(R.drawable.shape_btn_un);
                } else if (ivPhoneClear.getVisibility() == View.INVISIBLE) {
                    ivPhoneClear.setVisibility(View.VISIBLE);
                    btnDo.setBackgroundResource(R.drawable.shape_login_btn);
                }
            }

            @Override
            public void afterTextChanged(Editable s) {

            }
        });

        ivPhoneClear.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Clearing the text fires the watcher, which hides this icon and greys the button
                // again.
                editPhone.setText("");
            }
        });

        btnDo.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (!SomeUtil.isStrNull(editPhone.getText().toString())) {
                    smsSendCode();
                }
            }
        });

        btnAgree.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent it = new Intent(InputPhoneActivity.this, BrowserActivity.class);
                it.putExtra("title", "用户协议");
                // The page id is appended to the article base URL, and the page opens in the
                // in-app browser.
                it.putExtra("url", URLAPI.article + "33");
                startActivity(it);
            }
        });
    }


    //发送短信验证码
    private void smsSendCode() {
        dialogShow();
        Map<String, String> params = new HashMap<>();
        params.put("country_code", country_code);
        params.put("mobile", editPhone.getText().toString());
        params.put("scene", isType == 1 ? "0" : "11");  //0是注册  11是重置密码

        HttpActionImpl.getInstance().post_Action(this, URLAPI.SmsSend, params, false, new ResponseSimpleListener() {
            @Override
            public void onSuccess(String result) {
                // Both callbacks dismiss the progress dialog first, so it never outlives the
                // request.
                dialogDismiss();
                Intent it = new Intent(InputPhoneActivity.this, InputCodeActivity.class);
                it.putExtra("isType", isType);   //1是注册  0是重置密码
                it.putExtra("user_code", user_code);
                it.putExtra("country_code", country_code);
                it.putExtra("mobile", editPhone.getText().toString());
                startActivity(it);
            }

            @Override
            public void onFailure(String strMsg) {
                dialogDismiss();
                // A failure whose message says a code was already sent is handled like success:
                // the code screen opens with the same extras, so the earlier code can be entered.
                // Any other failure, including one with an empty message, is only shown to the
                // user.
                if (!SomeUtil.isStrNull(strMsg) && strMsg.indexOf("已经发送过验证码") >= 0) {
                    Intent it = new Intent(InputPhoneActivity.this, InputCodeActivity.class);
                    it.putExtra("isType", isType); //1是注册  0是重置密码
                    it.putExtra("user_code", user_code);
                    it.putExtra("country_code", country_code);
                    it.putExtra("mobile", editPhone.getText().toString());
                    startActivity(it);
                } else {
                    displayMessage(strMsg);
                }
            }
        });
    }


    @Override
    protected void onResume() {
        super.onResume();

        // In reset mode the stored mobile fills the field when it is empty, so a number the user
        // typed stays when returning from the country picker or the code screen.
        if (isType == 0 && SomeUtil.isStrNull(editPhone.getText().toString())) {
            // setText fires the watcher, so a prefilled number also shows the clear icon and
            // activates the button.
            editPhone.setText(LoginHelper.getMobile());
        }
    }

    @Override
    protected void onStop() {
        super.onStop();
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        // Only the picker's request 1001 with RESULT_OK updates the prefix; cancelling keeps the
        // previous one, starting from 86.
        if (requestCode == 1001 && resultCode == Activity.RESULT_OK) {
            if (data != null) {
                country_code = data.getStringExtra("code");
                tvCountry.setText("+" + country_code);
            }
        }
    }
}
