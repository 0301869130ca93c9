/*
 * Collects a referral code, either typed or returned by the scan screen, checks it with the
 * server, and on success opens the phone-entry screen in registration mode. onCreate wires the
 * back, scan and submit listeners. The text watcher only restyles the confirm button. A scan
 * result arriving through onActivityResult is written into the same input field, so it goes
 * through the watcher and is submitted from the field like typed text.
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
 * 输入推荐码界面
 */

public class InputInComeActivity extends BaseActivity {
    @BindView(R.id.iv_back)
    ImageView ivBack;
    @BindView(R.id.edit_income)
    EditText editIncome;
    @BindView(R.id.iv_qr)
    ImageView ivQr;
    @BindView(R.id.btn_do)
    Button btnDo;

    /**
     * Holds the last code returned by the scan screen. It starts empty and is written only in
     * onActivityResult; submission reads the input field, not this value.
     */
    private String code = "";


    @Override
    public int getLayoutId() {
        return R.layout.activity_input_income;
    }

    @Override
    protected void setStatusBar() {
        super.setStatusBar();
        // Makes the status bar translucent with alpha 0 and no view to offset, so the layout draws
        // behind it.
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
        ivBack.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });

        editIncome.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                // The button only changes its drawable here and is never disabled, so the empty
                // check in the click handler is what stops an empty submission.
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
                Intent intent = new Intent(InputInComeActivity.this, SweepCodeActivity.class);
                // Request code 1001 is the value onActivityResult matches, so changing one means
                // changing the other.
                startActivityForResult(intent, 1001);
            }
        });

        btnDo.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // A click with an empty field does nothing and shows no message.
                if (!SomeUtil.isStrNull(editIncome.getText().toString())) {
                    sendInComeCode();
                }
            }
        });
    }

    //检查推荐码是否可用
    private void sendInComeCode() {
        // The progress dialog shown here is dismissed in both callbacks, so every response path
        // closes it before acting.
        dialogShow();
        Map<String, String> params = new HashMap<>();
        params.put("user_code", editIncome.getText().toString());
        HttpActionImpl.getInstance().post_Action(this, URLAPI.is_user_code, params, false, new ResponseSimpleListener() {
            @Override
            public void onSuccess(String result) {
                dialogDismiss();
                // isType 1 makes InputPhoneActivity show the agreement row and request a
                // registration SMS. The code is forwarded as user_code, read from the field at
                // response time.
                Intent it = new Intent(InputInComeActivity.this, InputPhoneActivity.class);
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

        // A cancelled scan or any other request code leaves the field unchanged. setText triggers
        // the text watcher, so the button style follows the scanned value.
        if (requestCode == 1001 && resultCode == Activity.RESULT_OK) {
            if (data != null) {
                code = data.getStringExtra("code");
                editIncome.setText(code);
            }
        }
    }
}
