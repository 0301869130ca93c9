/*
 * Collects an invitation code, typed or scanned, and the confirm button passes it straight to
 * RegisterActivity in registration mode. The title and back handling use the base class hooks
 * initTitle and onBackClick instead of a bound back view. The scan screen returns its code through
 * onActivityResult into the input field, where the text watcher restyles the confirm button.
 * sendInComeCode checks the code against the user-code endpoint and, on success, opens the same
 * registration screen.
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

import butterknife.BindView;

import com.jaeger.library.StatusBarUtil;
import com.briterel.xinjk.R;
import com.briterel.xinjk.abase.BaseActivity;
import com.briterel.xinjk.constant.URLAPI;
import com.briterel.xinjk.myhttp.HttpActionImpl;
import com.briterel.xinjk.myinterfaces.ResponseSimpleListener;
import com.briterel.xinjk.util.SomeUtil;

import java.util.HashMap;
import java.util.Map;

/**
 * 输入邀请码界面
 */
public class InviteActivity extends BaseActivity {

    @BindView(R.id.edit_income)
    EditText editIncome;
    @BindView(R.id.iv_qr)
    ImageView ivQr;
    @BindView(R.id.btn_do)
    Button btnDo;

    /**
     * Keeps the last scanned code; submission reads the input field, not this value.
     */
    private String code = "";


    @Override
    public int getLayoutId() {
        return R.layout.activity_invite;
    }

    @Override
    public void initTitle() {
        super.initTitle();
        // Fills the title view provided by the base class with this screen's heading.
        mTvTitle.setText("输入邀请码");
    }

    @Override
    protected void onBackClick() {
        super.onBackClick();
        // Closes the screen once the base class's back handling has run.
        finish();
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


    }

    private void mListener() {

        editIncome.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                if (TextUtils.isEmpty(s.toString())) {
                    btnDo.setBackgroundResource(R.drawable.shape_btn_un);
                } else {
                    btnDo.setBackgroundResource(R.drawable.shape_login_btn);
                }
            }

            @Override
            public void afterTextChanged(Editable s) {

            }
        });

        ivQr.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(InviteActivity.this, SweepCodeActivity.class);
                startActivityForResult(intent, 1001);
            }
        });

        btnDo.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // An empty field shows the income_null message here, where the referral screen
                // ignores the click.
                if (SomeUtil.isStrNull(editIncome.getText().toString())) {
                    displayMessage(getString(R.string.income_null));
                } else {
                    // isType 1 and user_code are the same extras the other screens in this package
                    // pass for registration.
                    Intent it = new Intent(InviteActivity.this, RegisterActivity.class);
                    it.putExtra("isType", 1);
                    it.putExtra("user_code", editIncome.getText().toString());
                    startActivity(it);
                }
            }
        });
    }

    //检查推荐码是否可用
    private void sendInComeCode() {
        // The dialog is closed at the start of both callbacks, before navigating or showing the
        // error.
        dialogShow();
        Map<String, String> params = new HashMap<>();
        params.put("user_code", editIncome.getText().toString());
        HttpActionImpl.getInstance().post_Action(this, URLAPI.is_user_code, params, false, new ResponseSimpleListener() {
            @Override
            public void onSuccess(String result) {
                dialogDismiss();
                // On success the checked code is forwarded with isType 1, matching what the
                // confirm button sends.
                Intent it = new Intent(InviteActivity.this, RegisterActivity.class);
                it.putExtra("isType", 1);
                it.putExtra("user_code", editIncome.getText().toString());
                startActivity(it);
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
    }

    @Override
    protected void onStop() {
        super.onStop();
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        // A cancelled scan or any other request code keeps the field as it was. setText then runs
        // the watcher, so the button style follows the scanned value.
        if (requestCode == 1001 && resultCode == Activity.RESULT_OK) {
            if (data != null) {
                code = data.getStringExtra("code");
                editIncome.setText(code);
            }
        }
    }
}
