/*
 * Shows the account management screen, where tapping the member row opens MineInComeMemberActivity
 * and tapping the return row opens MineInComeReturnActivity. onCreate runs setup, loading and
 * listener wiring in that order. Setup and loading are empty here, so the two click listeners are
 * the screen's only behaviour.
 */
package com.briterel.xinjk.activity.mineincome;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.LinearLayout;

import butterknife.BindView;

import com.briterel.xinjk.R;
import com.briterel.xinjk.abase.BaseActivity;

public class MineInComeActivity extends BaseActivity {

    @BindView(R.id.ll_member)
    LinearLayout llMember;
    @BindView(R.id.ll_return)
    LinearLayout llReturn;


    @Override
    public int getLayoutId() {
        return R.layout.activity_mine_income;
    }

    @Override
    public void initTitle() {
        super.initTitle();

        // mTvTitle comes from BaseActivity, and this text is written after super.initTitle() runs,
        // so it is the last title set.
        mTvTitle.setText("账户管理");
    }

    @Override
    protected void onBackClick() {
        super.onBackClick();
        // Closes this screen once the base back handling has run.
        finish();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        this.mInit();
        this.mLoad();
        // mListener dereferences llMember and llReturn, so both views must already be bound when
        // this runs.
        this.mListener();
    }

    private void mInit() {

    }

    private void mLoad() {

    }

    private void mListener() {
        llMember.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                startActivity(new Intent(MineInComeActivity.this, MineInComeMemberActivity.class));
            }
        });
        llReturn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                startActivity(new Intent(MineInComeActivity.this, MineInComeReturnActivity.class));

            }
        });
    }
}
