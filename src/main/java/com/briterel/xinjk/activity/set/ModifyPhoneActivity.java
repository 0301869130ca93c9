/*
 * First step of changing the phone number: shows the current number, masked, with its country
 * prefix and asks for the login password. The button rejects an empty password locally and
 * otherwise posts it with the session token to check_login_pw. A success opens
 * ChangePhoneNewActivity and closes this screen. A login response opens LoginActivity instead, and
 * a failure shows the server message while the screen stays open.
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
import com.briterel.xinjk.myhttp.HttpActionImpl;
import com.briterel.xinjk.myinterfaces.ResponseLoginListener;
import com.briterel.xinjk.util.SomeUtil;

import java.util.HashMap;
import java.util.Map;

/**
 * 描述：修改手机号码/确认当前手机号
 */
public class ModifyPhoneActivity extends BaseActivity {
    @BindView(R.id.tv_country)
    TextView tvCountry;
    @BindView(R.id.tv_phone)
    TextView tvPhone;
    @BindView(R.id.et_password)
    EditText etPassword;
    @BindView(R.id.btn_do)
    Button btnDo;

    @Override
    public int getLayoutId() {
        return R.layout.activity_modify_phone;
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
        // UserInfo is read here without a null check, so a cached user must exist when this screen
        // opens.
        tvCountry.setText("+" + LoginHelper.getUserInfo().getMobile_prefix());
        tvPhone.setText(SomeUtil.anonymousMoble(LoginHelper.getMobile()));
    }

    private void mListener() {
        btnDo.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The untrimmed text is both checked here and sent in the request.
                if (SomeUtil.isStrNull(etPassword.getText().toString())) {
                    displayMessage("请输入登录密码");
                } else {
                    postCheckPassword();
                }
            }
        });
    }

    /**
     * 校验登录密码是否正确
     */
    private void postCheckPassword() {
        // Each of the three callbacks dismisses the dialog shown here.
        dialogShow();
        Map<String, String> parmas = new HashMap<>();
        parmas.put("pwd", etPassword.getText().toString());
        parmas.put("token", LoginHelper.getToken());
        HttpActionImpl.getInstance().post_ActionLogin(this, URLAPI.check_login_pw, parmas, false, new ResponseLoginListener() {
            @Override
            public void onSuccess(String result) {
                dialogDismiss();
                startActivity(new Intent(ModifyPhoneActivity.this, ChangePhoneNewActivity.class));
                // Closing here means the back button in the next step does not return to the
                // password check.
                finish();
            }

            @Override
            public void onLogin(String result) {
                dialogDismiss();
                startActivity(new Intent(ModifyPhoneActivity.this, LoginActivity.class));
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
