/*
 * Shows the logged-in user's exchange records as a pull-to-refresh list that pages through the
 * withdrawals_list endpoint. onCreate sets up the list and its adapter over one shared list, loads
 * page 1, then attaches the refresh and load-more listeners. Each listener changes the page field
 * before calling mLoad, which reads that field when it builds the URL. Replies for the first page
 * replace the shared list and later pages append to it. A reply that asks for login opens
 * LoginActivity and closes this screen.
 */
package com.briterel.xinjk.activity.minewallet;

import android.content.Intent;
import android.os.Bundle;
import android.support.v7.widget.GridLayoutManager;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.BindView;

import com.briterel.xinjk.R;
import com.briterel.xinjk.abase.BaseActivity;
import com.briterel.xinjk.activity.acc.LoginActivity;
import com.briterel.xinjk.adapter.MineWithdrawalsRecyclerAdapter;
import com.briterel.xinjk.constant.URLAPI;
import com.briterel.xinjk.myhelper.LoginHelper;
import com.briterel.xinjk.myhttp.HttpActionImpl;
import com.briterel.xinjk.myinterfaces.ResponseLoginListener;
import com.briterel.xinjk.util.JsonUtil;
import com.briterel.xinjk.vo.MineWithdrawalsBean;

import java.util.ArrayList;
import java.util.List;

import me.leefeng.lfrecyclerview.LFRecyclerView;

//兑换记录
public class MineWithdrawalListActivity extends BaseActivity {
    /*初始化ui*/
    @BindView(R.id.rlv)
    LFRecyclerView rlv;
    @BindView(R.id.tv_empty)
    TextView tvEmpty;
    @BindView(R.id.ll_empty)
    LinearLayout llEmpty;
    /*初始化数据*/
    private GridLayoutManager layoutManager;//布局管理
    private MineWithdrawalsRecyclerAdapter withdrawalsRecyclerAdapter;
    private int page = 1;//当前页
    /**
     * The adapter holds this same list, so it is cleared and filled in place rather than replaced;
     * notifyDataSetChanged then redraws from it.
     */
    private List<MineWithdrawalsBean.ResultBean> list;
    private MineWithdrawalsBean withdrawalsBean;

    @Override
    public int getLayoutId() {
        return R.layout.activity_common_list;
    }

    @Override
    public void initTitle() {
        super.initTitle();
        mTvTitle.setText("兑换记录");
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
        // A span count of 1 lays out one item per row, like a vertical list.
        layoutManager = new GridLayoutManager(this, 1);
        rlv.setLayoutManager(layoutManager);
        // Load-more stays off until a reply brings a full page, as decided in onSuccess.
        rlv.setLoadMore(false);
        rlv.setRefresh(true);//开启下拉刷新
        tvEmpty.setText("暂无兑换记录");


        list = new ArrayList<>();
        withdrawalsRecyclerAdapter = new MineWithdrawalsRecyclerAdapter(this, list);
        rlv.setAdapter(withdrawalsRecyclerAdapter);
    }

    private void mLoad() {
        dialogShow();
        // The page goes out as p; for example, after two load-more calls page is 3 and the URL
        // ends in "&p=3".
        String url = URLAPI.withdrawals_list + "&token=" + LoginHelper.getToken() + "&p=" + page;
        HttpActionImpl.getInstance().get_ActionLogin(this, url, true, new ResponseLoginListener() {
            @Override
            public void onSuccess(String result) {
                dialogDismiss();
                rlv.stopRefresh(true);
                rlv.stopLoadMore();
                // Load-more is switched off on every reply and only turned back on below when the
                // page held more than seven rows, so a short page of, say, five rows ends the
                // paging.
                rlv.setLoadMore(false);//加载更多
                withdrawalsBean = JsonUtil.getInstance().jsonObj(result, MineWithdrawalsBean.class);
                List<MineWithdrawalsBean.ResultBean> mList = withdrawalsBean.getResult();
                // A missing or empty result becomes an empty list so the addAll below still works;
                // the empty view shows only on page 1, so a later page that comes back empty keeps
                // the rows already shown.
                if (mList == null || mList.size() == 0) {
                    mList = new ArrayList<>();
                    if (page == 1) {
                        llEmpty.setVisibility(View.VISIBLE);
                    } else {
                        llEmpty.setVisibility(View.GONE);
                    }
                } else {
                    if (mList.size() > 7) {
                        rlv.setLoadMore(true);
                    }
                    llEmpty.setVisibility(View.GONE);
                }
                // Page 1, from the first load or a pull-to-refresh, replaces the rows; later pages
                // are appended.
                if (page == 1) {
                    list.clear();
                }
                list.addAll(mList);
                withdrawalsRecyclerAdapter.notifyDataSetChanged();//数据更新
            }

            @Override
            public void onLogin(String result) {
                dialogDismiss();
                rlv.stopRefresh(false);
                rlv.stopLoadMore();
                rlv.setLoadMore(false);//加载更多
                startActivity(new Intent(MineWithdrawalListActivity.this, LoginActivity.class));
                finish();
            }

            @Override
            public void onFailure(String strMsg) {
                dialogDismiss();
                rlv.stopRefresh(false);
                rlv.stopLoadMore();
                rlv.setLoadMore(false);//加载更多
                // On failure the rows already shown stay, and the empty view appears only when
                // page 1 failed.
                if (page == 1) {
                    llEmpty.setVisibility(View.VISIBLE);
                }
            }
        });
    }

    /**
     * 设置监听
     */
    private void mListener() {
        rlv.setLFRecyclerViewListener(new LFRecyclerView.LFRecyclerViewListener() {
            @Override
            public void onRefresh() {
                page = 1;
                mLoad();
            }

            @Override
            public void onLoadMore() {
                page++;
                mLoad();
            }
        });
    }
}
