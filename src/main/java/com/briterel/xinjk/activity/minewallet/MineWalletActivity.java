/*
 * Wallet home: shows the balance and points, and opens the detail, withdrawal, donation and gold
 * screens. The data is fetched in onResume rather than onCreate, so the figures load on first
 * display and again after returning from any of those screens. Each successful fetch also writes
 * the money and points into the cached user info in LoginHelper. A login response opens the login
 * screen and closes this one.
 */
package com.briterel.xinjk.activity.minewallet;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.BindView;

import com.jaeger.library.StatusBarUtil;
import com.briterel.xinjk.R;
import com.briterel.xinjk.abase.BaseActivity;
import com.briterel.xinjk.activity.acc.LoginActivity;
import com.briterel.xinjk.constant.URLAPI;
import com.briterel.xinjk.myhelper.LoginHelper;
import com.briterel.xinjk.myhttp.HttpActionImpl;
import com.briterel.xinjk.myinterfaces.ResponseLoginListener;
import com.briterel.xinjk.util.JsonUtil;
import com.briterel.xinjk.vo.MineWalletBean;

//我的钱包
public class MineWalletActivity extends BaseActivity {
    /*初始化ui*/
    @BindView(R.id.iv_back)
    ImageView ivBack;
    @BindView(R.id.tv_balance)
    TextView tvBalance;
    @BindView(R.id.ll_withdrawals)
    LinearLayout llWithdrawals;
    @BindView(R.id.tv_card)
    TextView tvCard;
    @BindView(R.id.ll_donation)
    LinearLayout llDonation;
    @BindView(R.id.ll_gold)
    LinearLayout llGold;
    @BindView(R.id.ll_account)
    LinearLayout llAccount;
    /*初始化数据*/
    private MineWalletBean mineWalletBean;

    @Override
    public int getLayoutId() {
        return R.layout.activity_mine_wallet;
    }

    @Override
    public void initTitle() {
        super.initTitle();
    }

    @Override
    protected void onBackClick() {
        super.onBackClick();
        finish();
    }

    @Override
    protected void setStatusBar() {
        super.setStatusBar();
        // Makes the status bar transparent over the layout's top area; alpha is 0 and no offset
        // view is given.
        StatusBarUtil.setTranslucentForImageView(this, 0, null);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // mLoad is left out here because onResume also runs on first start. Calling it in both
        // places would send two requests.
        mInit();
        mListener();
    }


    private void mInit() {

    }

    private void mLoad() {
        dialogShow();
        /*请求*/
        String url = URLAPI.get_user_money + "&token=" + LoginHelper.getToken();
        // The old bean is cleared before each request, so a new response is always parsed into a
        // fresh object.
        mineWalletBean = null;
        HttpActionImpl.getInstance().get_ActionLogin(this, url, true, new ResponseLoginListener() {
            @Override
            public void onSuccess(String result) {
                dialogDismiss();
                mineWalletBean = JsonUtil.getInstance().jsonObj(result, MineWalletBean.class);
                // A null result is treated as data not ready yet: a message is shown and the
                // previous figures stay on screen.
                if (mineWalletBean.getResult() == null) {
                    displayMessage("数据还没更新，请稍后");
                } else {
                    // The cached user info gets the same values as the screen, so other code that
                    // reads LoginHelper sees the latest balance and points.
                    LoginHelper.getUserInfo().setUser_money(mineWalletBean.getResult().getUser_money());
                    LoginHelper.getUserInfo().setPay_points(mineWalletBean.getResult().getPay_points());
                    tvBalance.setText(mineWalletBean.getResult().getUser_money());
                    tvCard.setText(mineWalletBean.getResult().getPay_points());
                }
            }

            @Override
            public void onLogin(String result) {
                dialogDismiss();
                startActivity(new Intent(MineWalletActivity.this, LoginActivity.class));
                finish();
            }

            @Override
            public void onFailure(String strMsg) {
                // A failure only closes the dialog. There is no message, and the previous figures
                // stay.
                dialogDismiss();

            }
        });

    }

    /**
     * 设置监听
     */
    private void mListener() {
        /*返回*/
        ivBack.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        /*账户明细*/
        llAccount.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                startActivity(new Intent(MineWalletActivity.this, MineWalletListActivity.class));
            }
        });
        /*提现*/
        llWithdrawals.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                startActivity(new Intent(MineWalletActivity.this, MineWithdrawalActivity.class));
            }
        });
        /*捐赠*/
        llDonation.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                startActivity(new Intent(MineWalletActivity.this, MineDonationActivity.class));
            }
        });
        /*我要金币*/
        llGold.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                startActivity(new Intent(MineWalletActivity.this, MineGoldActivity.class));
            }
        });
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Runs on first display and on every return from a sub-screen, so the balance reflects
        // withdrawals, donations or exchanges made there.
        mLoad();
    }
}
