/*
 * Shows the agent center screen with a fixed title and one button, and keeps no data of its own.
 * Clicking the button opens BrowserGiftActivity with a title and the URLAPI.gift address as
 * extras, then closes this screen.
 */
package com.briterel.xinjk.activity.mineagent;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import butterknife.BindView;

import com.briterel.xinjk.R;
import com.briterel.xinjk.abase.BaseActivity;
import com.briterel.xinjk.activity.browser.BrowserGiftActivity;
import com.briterel.xinjk.constant.URLAPI;

public class MineAgentActivity extends BaseActivity {
    @BindView(R.id.tv_content)
    TextView tvContent;
    @BindView(R.id.btn_do)
    Button btnDo;

    @Override
    public int getLayoutId() {
        return R.layout.activity_mine_agent;
    }

    @Override
    public void initTitle() {
        super.initTitle();
        mTvTitle.setText("代理中心");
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
            public void onClick(View v) {
                Intent intent = new Intent(MineAgentActivity.this, BrowserGiftActivity.class);
                // The extras use the keys title and url, so the receiving screen must read those
                // same keys.
                intent.putExtra("title", "3万大礼包");
                intent.putExtra("url", URLAPI.gift);
                startActivity(intent);
                // Finishing here means pressing back on the gift page does not return to this
                // screen.
                finish();
            }
        });

    }
}
