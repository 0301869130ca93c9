/*
 * Screen with two fields, a login password and a pay password, and a submit button. On submit it
 * trims both fields, then checks them in order and shows a prompt for the first empty one.
 */
package com.briterel.xinjk.activity.acc;

import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;

import butterknife.BindView;

import com.briterel.xinjk.R;
import com.briterel.xinjk.abase.BaseActivity;
import com.briterel.xinjk.util.SomeUtil;

public class SetPwActivity extends BaseActivity {
    @BindView(R.id.et_pw_login)
    EditText etPwLogin;
    @BindView(R.id.et_pw_pay)
    EditText etPwPay;
    @BindView(R.id.btn_commit)
    Button btnCommit;

    @Override
    public int getLayoutId() {
        return R.layout.activity_set_pw;
    }

    @Override
    public void initTitle() {
        super.initTitle();
        mTvTitle.setText("设置登录密码与支付密码");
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

    private void mInit() {

    }

    private void mLoad() {

    }

    private void mListener() {
        btnCommit.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                doCommit();
            }
        });
    }

    private void doCommit() {
        String loginPw = etPwLogin.getText().toString().trim();
        String payPw = etPwPay.getText().toString().trim();
        // The login password is checked first, so the pay-password prompt appears only once a
        // login password is entered.
        if (SomeUtil.isStrNull(loginPw)) {
            displayMessage("请输入登录密码");
        } else if (SomeUtil.isStrNull(payPw)) {
            displayMessage("请输入支付密码");
        }
    }
}
