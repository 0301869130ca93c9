/*
 * Shows a success screen after a password or phone number change and picks its wording from
 * isFrom, where "1" means a phone number change and any other value means a password. The re-login
 * button appears only when the intent's "isFrom" extra is exactly "0". Pressing it closes
 * SettingActivity through the application, opens LoginActivity and finishes this screen.
 */
package com.briterel.xinjk.activity.set;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import butterknife.BindView;

import com.briterel.xinjk.R;
import com.briterel.xinjk.abase.BaseActivity;
import com.briterel.xinjk.activity.acc.LoginActivity;
import com.briterel.xinjk.application.MyApplication;

/**
 * 描述：修改密码成功后需要重新登陆
 */
public class ChangeSuccessActivity extends BaseActivity {


    @BindView(R.id.tv_remark)
    TextView tvRemark;
    @BindView(R.id.btn_do)
    Button btnDo;

    /**
     * Starts as "0", but mInit replaces it with the intent extra, which can be null.
     */
    private String isFrom = "0";

    @Override
    public int getLayoutId() {
        return R.layout.activity_change_success;
    }

    @Override
    public void initTitle() {
        super.initTitle();
        // Only "1" picks the phone wording, so a null or "0" value both show the password wording.
        if ("1".equals(isFrom)) {
            mTvTitle.setText("手机号码修改成功");
            tvRemark.setText("手机号码修改成功");
        } else {
            mTvTitle.setText("密码设置成功");
            tvRemark.setText("密码设置成功");
        }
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
        // A missing extra gives null, and that hides the button because only "0" shows it.
        isFrom = getIntent().getStringExtra("isFrom");
        if ("0".equals(isFrom)) {
            btnDo.setVisibility(View.VISIBLE);
        } else {
            btnDo.setVisibility(View.GONE);
        }
    }

    private void mListener() {
        btnDo.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Asks the application to finish SettingActivity before the login screen is
                // opened, so only LoginActivity follows this screen.
                MyApplication.getInstance().finishActivity(SettingActivity.class);
                startActivity(new Intent(ChangeSuccessActivity.this, LoginActivity.class));
                finish();
            }
        });
    }
}
