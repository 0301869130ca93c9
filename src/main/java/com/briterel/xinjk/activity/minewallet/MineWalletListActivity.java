/*
 * Shows the account transaction history one page at a time in a pull-to-refresh list, using the
 * shared common list layout. The list and adapter are built in mInit before mLoad fills them.
 * Refresh reloads page 1 and load-more requests the next page. A page-1 response replaces the rows
 * and later pages append. The server's result field is itself the list of entries.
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
import com.briterel.xinjk.adapter.MineWalletsRecyclerAdapter;
import com.briterel.xinjk.constant.URLAPI;
import com.briterel.xinjk.myhelper.LoginHelper;
import com.briterel.xinjk.myhttp.HttpActionImpl;
import com.briterel.xinjk.myinterfaces.ResponseLoginListener;
import com.briterel.xinjk.util.JsonUtil;
import com.briterel.xinjk.vo.MineBillsBean;

import java.util.ArrayList;
import java.util.List;

import me.leefeng.lfrecyclerview.LFRecyclerView;

//账户明细
public class MineWalletListActivity extends BaseActivity {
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
    private MineWalletsRecyclerAdapter walletsRecyclerAdapter;
    private int page = 1;//当前页
    private int pageSize = 10;//每页多少条数据
    /**
     * The adapter holds this instance, so it must be changed in place followed by
     * notifyDataSetChanged and never reassigned.
     */
    private List<MineBillsBean.ResultBean> list;
    private MineBillsBean mineBillsBean;

    @Override
    public int getLayoutId() {
        // A shared layout is used, so it must contain every id bound above, including rlv and the
        // empty-view ids.
        return R.layout.activity_common_list;
    }

    @Override
    public void initTitle() {
        super.initTitle();
        mTvTitle.setText("账户明细");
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
        rlv.setLoadMore(false);
        rlv.setRefresh(true);//开启下拉刷新


        list = new ArrayList<>();
        walletsRecyclerAdapter = new MineWalletsRecyclerAdapter(this, list);
        rlv.setAdapter(walletsRecyclerAdapter);
    }

    private void mLoad() {
        dialogShow();
        String url = URLAPI.account + "&token=" + LoginHelper.getToken() + "&p=" + page;
        HttpActionImpl.getInstance().get_ActionLogin(this, url, true, new ResponseLoginListener() {
            @Override
            public void onSuccess(String result) {
                dialogDismiss();
                rlv.stopRefresh(true);
                rlv.stopLoadMore();
                // Load-more is turned off on every success and turned back on only for a page with
                // more than 7 rows. For example, 10 rows enable it, while 7 rows leave it off and
                // treat that page as the last.
                rlv.setLoadMore(false);//加载更多
                mineBillsBean = JsonUtil.getInstance().jsonObj(result, MineBillsBean.class);
                // Here the result is the list itself, not an object wrapping a list as on the gold
                // bill screen.
                List<MineBillsBean.ResultBean> mList = mineBillsBean.getResult();
                if (mList == null || mList.size() == 0) {
                    mList = new ArrayList<>();
                    // The empty view shows only when page 1 is empty. An empty later page keeps
                    // the rows already loaded.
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
                // Page 1 clears old rows before adding, so a refresh never shows duplicates. Any
                // other page appends.
                if (page == 1) {
                    list.clear();
                }
                list.addAll(mList);
                walletsRecyclerAdapter.notifyDataSetChanged();//数据更新
            }

            @Override
            public void onLogin(String result) {
                dialogDismiss();
                rlv.stopRefresh(false);
                rlv.stopLoadMore();
                rlv.setLoadMore(false);//加载更多
                startActivity(new Intent(MineWalletListActivity.this, LoginActivity.class));
                // The login response opens the login screen and ends this one, so no list state
                // needs to be kept.
                finish();
            }

            @Override
            public void onFailure(String strMsg) {
                dialogDismiss();
                rlv.stopRefresh(false);
                rlv.stopLoadMore();
                rlv.setLoadMore(false);//加载更多
                // Rows from earlier pages stay visible after a later page fails, and page is not
                // set back.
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
                // page is incremented before the request, so the URL built in mLoad asks for the
                // next page.
                page++;
                mLoad();
            }
        });
    }
}
