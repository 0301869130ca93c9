/*
 * Changes the login password. The user types the old password and the new one twice, and the
 * button checks the three trimmed fields before posting old_pwd, new_pwd, user_id and token to
 * change_pw. A success and a login response both open LoginActivity and close this screen, so a
 * changed password leads to signing in again. A failure only shows the server message.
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

import java.util.HashMap;
import java.util.Map;

/**
 * 描述：修改登录密码
 */
public class ModifyPwActivity extends BaseActivity {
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
        return R.layout.activity_modify_pw;
    }

    @Override
    public void initTitle() {
        super.initTitle();
        mTvTitle.setText("修改登录密码");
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
        btnDo.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                doCommit();
            }
        });
    }

    private void doCommit() {
        // Trimming drops spaces at both ends before the checks and before sending, so " abc" and
        // "abc" count as the same password.
        String oldPw = etPwOld.getText().toString().trim();
        String newPw = etPw.getText().toString().trim();
        String newPwAgain = etPwAgain.getText().toString().trim();
        // The checks run in a fixed order and stop at the first failure: old empty, new empty, new
        // equal to old, confirmation empty, confirmation different. For example, old "a1" with new
        // "a1" is refused by the third check, whatever the confirmation holds.
        if (SomeUtil.isStrNull(oldPw)) {
            displayMessage("请输入原密码");
        } else if (SomeUtil.isStrNull(newPw)) {
            displayMessage("请输入新密码");
        } else if (oldPw.equals(newPw)) {
            displayMessage("原密码不能与新密码相同，请重新输入！");
        } else if (SomeUtil.isStrNull(newPwAgain)) {
            displayMessage("请再次输入新密码");
        } else if (!newPwAgain.equals(newPw)) {
            displayMessage("两次新密码输入不一致，请重新输入！");
        } else {
            Map<String, String> parmas = new HashMap<>();
            parmas.put("old_pwd", oldPw);
            parmas.put("new_pwd", newPw);
            parmas.put("user_id", LoginHelper.getUserId());
            parmas.put("token", LoginHelper.getToken());
            // The dialog appears only after all checks pass, and each callback dismisses it.
            dialogShow();
            HttpActionImpl.getInstance().post_ActionLogin(this, URLAPI.change_pw, parmas, false, new ResponseLoginListener() {
                @Override
                public void onSuccess(String result) {
                    dialogDismiss();
                    // A success makes the same jump to LoginActivity as a login response, so the
                    // user signs in with the new password.
                    startActivity(new Intent(ModifyPwActivity.this, LoginActivity.class));
                    finish();
                }

                @Override
                public void onLogin(String result) {
                    dialogDismiss();
                    startActivity(new Intent(ModifyPwActivity.this, LoginActivity.class));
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
