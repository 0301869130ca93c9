/*
 * Changes the payment password. The single button runs doCommit. doCommit checks the three fields
 * in order and shows a message for the first problem it finds. If all checks pass, it posts the
 * old and new password, the user id and the token to pay_change_pw while a progress dialog is
 * shown. On success the screen simply closes; an onLogin response opens LoginActivity instead.
 */
package com.briterel.xinjk.activity.set;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;

import butterknife.BindView;

import com.briterel.xinjk.R;
import com.briterel.xinjk.abase.BaseActivity;
import com.briterel.xinjk.activity.acc.LoginActivity;
import com.briterel.xinjk.constant.URLAPI;
import com.briterel.xinjk.myhelper.LoginHelper;
import com.briterel.xinjk.myhttp.HttpActionImpl;
import com.briterel.xinjk.myinterfaces.ResponseLoginListener;
import com.briterel.xinjk.util.SomeUtil;
import com.briterel.xinjk.vo.UserInfo;

import java.util.HashMap;
import java.util.Map;

/**
 * describe:修改支付密码
 */
public class ChangePayPwActivity extends BaseActivity {

    @BindView(R.id.et_pw_old)
    EditText etPwOld;
    @BindView(R.id.et_pw)
    EditText etPw;
    @BindView(R.id.et_pw_again)
    EditText etPwAgain;
    @BindView(R.id.btn_do)
    Button btnDo;

    @Override
    public int getLayoutId() {
        return R.layout.activity_change_pay_pw;
    }

    @Override
    public void initTitle() {
        super.initTitle();

        mTvTitle.setText("修改支付密码");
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
        btnDo.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                doCommit();
            }
        });
    }

    private void doCommit() {
        // All three inputs are trimmed, so a field holding only spaces counts as empty, and
        // surrounding spaces are never sent.
        final String oldPw = etPwOld.getText().toString().trim();
        final String newPw = etPw.getText().toString().trim();
        String newPwAgain = etPwAgain.getText().toString().trim();

        if (SomeUtil.isStrNull(oldPw)) {
            displayMessage("请输入原密码");
        } else if (SomeUtil.isStrNull(newPw)) {
            displayMessage("请输入新密码");
        } else if (SomeUtil.isStrNull(newPwAgain)) {
            displayMessage("请再次输入新密码");
        } else if (!newPw.equals(newPwAgain)) {
            displayMessage("两次新密码输入不一致，请重新输入！");
        } else {
            Map<String, String> params = new HashMap<>();
            params.put("user_id", LoginHelper.getUserId());
            params.put("old_paypwd", oldPw);
            // paypwd and new_paypwd both carry the same new value, taken from etPw.
            params.put("paypwd", newPw);
            params.put("new_paypwd", newPw);
            params.put("token", LoginHelper.getToken());

            // The dialog shown here is dismissed in each of the three callbacks below.
            dialogShow();

            HttpActionImpl.getInstance().post_ActionLogin(this, URLAPI.pay_change_pw, params, false, new ResponseLoginListener() {

                @Override
                public void onSuccess(String result) {
                    dialogDismiss();

                    finish();
                }

                @Override
                public void onLogin(String result) {
                    dialogDismiss();
                    startActivity(new Intent(ChangePayPwActivity.this, LoginActivity.class));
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

}
