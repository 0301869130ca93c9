/*
 * Shows the gold bill history one page at a time in a pull-to-refresh list. mInit creates the list
 * and adapter before mLoad runs, because the request callback fills that list. Pull-to-refresh
 * sets page back to 1 and load-more increments it; both then call mLoad. A page-1 success replaces
 * the rows, and later pages append to them. When the server asks for login, the login screen opens
 * and this screen closes.
 */
package com.briterel.xinjk.activity.minewallet;

import android.content.Intent;
import android.os.Bundle;
import android.support.v7.widget.GridLayoutManager;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.BindView;

import com.briterel.xinjk.R;
import com.briterel.xinjk.abase.BaseActivity;
import com.briterel.xinjk.activity.acc.LoginActivity;
import com.briterel.xinjk.adapter.MineGoldListAdapter;
import com.briterel.xinjk.constant.URLAPI;
import com.briterel.xinjk.myhelper.LoginHelper;
import com.briterel.xinjk.myhttp.HttpActionImpl;
import com.briterel.xinjk.myinterfaces.ResponseLoginListener;
import com.briterel.xinjk.util.JsonUtil;
import com.briterel.xinjk.vo.MineGoldListBean;

import java.util.ArrayList;
import java.util.List;

import me.leefeng.lfrecyclerview.LFRecyclerView;

//账单明细
public class MineGoldListActivity extends BaseActivity {
    /*初始化ui*/
    @BindView(R.id.rlv)
    LFRecyclerView rlv;
    @BindView(R.id.iv_empty)
    ImageView ivEmpty;
    @BindView(R.id.tv_empty)
    TextView tvEmpty;
    @BindView(R.id.ll_empty)
    LinearLayout llEmpty;
    /*初始化数据*/
    private GridLayoutManager layoutManager;//布局管理
    private MineGoldListAdapter goldListAdapter;
    /**
     * Pages start at 1. Listeners change this value before calling mLoad, which sends it as the p
     * parameter.
     */
    private int page = 1;//当前页
    private int pageSize = 10;//每页多少条数据
    /**
     * The adapter holds this same list instance. Rows are changed in place and then notified, so
     * assigning a new list here would leave the adapter showing the old one.
     */
    private List<MineGoldListBean.ResultBean.ListBean> list;
    private MineGoldListBean goldListBean;

    @Override
    public int getLayoutId() {
        return R.layout.activity_mine_gold_list;
    }

    @Override
    public void initTitle() {
        super.initTitle();
        mTvTitle.setText("账单明细");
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
        layoutManager = new GridLayoutManager(this, 1);
        rlv.setLayoutManager(layoutManager);
        // Load-more starts off and is turned on only after a page comes back with rows.
        rlv.setLoadMore(false);
        rlv.setRefresh(true);//开启下拉刷新


        list = new ArrayList<>();
        goldListAdapter = new MineGoldListAdapter(this, list);
        rlv.setAdapter(goldListAdapter);
    }

    private void mLoad() {
        dialogShow();
        // The parameters are joined with '&', so the base URL in URLAPI must already contain a
        // query part.
        String url = URLAPI.pay_mine_gold_list + "&token=" + LoginHelper.getToken() + "&p=" + page;
        HttpActionImpl.getInstance().get_ActionLogin(this, url, true, new ResponseLoginListener() {
            @Override
            public void onSuccess(String result) {
                dialogDismiss();
                rlv.stopRefresh(true);
                rlv.stopLoadMore();
                goldListBean = JsonUtil.getInstance().jsonObj(result, MineGoldListBean.class);
                if (goldListBean != null&&goldListBean.getResult()!=null) {
                    List<MineGoldListBean.ResultBean.ListBean> mList = goldListBean.getResult().getList();
                    // An empty page turns load-more off. The empty view shows only on page 1. For
                    // example, an empty page 3 keeps the rows already shown and hides the empty
                    // view.
                    if (mList == null || mList.size() == 0) {
                        mList = new ArrayList<>();
                        rlv.setLoadMore(false);//加载更多
                        if (page == 1) {
                            llEmpty.setVisibility(View.VISIBLE);
                        } else {
                            llEmpty.setVisibility(View.GONE);
                        }
                    } else {
                        rlv.setLoadMore(true);
                        llEmpty.setVisibility(View.GONE);
                    }
                    // Page 1 replaces the rows because it comes from the first load or a refresh.
                    // Any later page is appended.
                    if (page == 1) {
                        list.clear();
                    }
                    list.addAll(mList);
                    goldListAdapter.notifyDataSetChanged();//数据更新
                }else {
                    llEmpty.setVisibility(View.VISIBLE);
                }
            }

            @Override
            public void onLogin(String result) {
                dialogDismiss();
                // stopRefresh(false) reports that the refresh did not succeed. Load-more is turned
                // off before the login screen takes over.
                rlv.stopRefresh(false);
                rlv.stopLoadMore();
                rlv.setLoadMore(false);//加载更多
                startActivity(new Intent(MineGoldListActivity.this, LoginActivity.class));
                finish();
            }

            @Override
            public void onFailure(String strMsg) {
                dialogDismiss();
                rlv.stopRefresh(false);
                rlv.stopLoadMore();
                rlv.setLoadMore(false);//加载更多
                // On a later page, a failure keeps the shown rows, and page keeps the value it was
                // incremented to.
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
