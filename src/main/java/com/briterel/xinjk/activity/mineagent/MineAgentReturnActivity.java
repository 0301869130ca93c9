/*
 * Lists the user's monthly agent earnings in a pull-to-refresh LFRecyclerView, fetching them page
 * by page from URLAPI.user_month_bonus. onCreate builds the list and adapter, loads page 1, then
 * wires refresh and load-more. Refresh and load-more both change the shared page counter and call
 * mLoad again. Each response replaces the rows for page 1 and is appended for later pages. The
 * adapter shares the same list object, so notifying it redraws the rows.
 */
package com.briterel.xinjk.activity.mineagent;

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
import com.briterel.xinjk.adapter.AgentsReturnsRecyclerAdapter;
import com.briterel.xinjk.constant.URLAPI;
import com.briterel.xinjk.myhelper.LoginHelper;
import com.briterel.xinjk.myhttp.HttpActionImpl;
import com.briterel.xinjk.myinterfaces.ResponseLoginListener;
import com.briterel.xinjk.util.JsonUtil;
import com.briterel.xinjk.vo.AgentReturnBean;

import java.util.ArrayList;
import java.util.List;

import me.leefeng.lfrecyclerview.LFRecyclerView;

public class MineAgentReturnActivity extends BaseActivity {
    @BindView(R.id.rlv)
    LFRecyclerView rlv;
    @BindView(R.id.iv_empty)
    ImageView ivEmpty;
    @BindView(R.id.tv_empty)
    TextView tvEmpty;
    @BindView(R.id.ll_empty)
    LinearLayout llEmpty;
    private AgentReturnBean returnBean;
    private List<AgentReturnBean.ResultBean> list;
    private AgentsReturnsRecyclerAdapter returnsRecyclerAdapter;
    /**
     * page is the page to request next and starts at 1; refresh resets it to 1 and load-more
     * increments it before each mLoad call.
     */
    private int page = 1, pageSize = 10;

    @Override
    public int getLayoutId() {
        return R.layout.activity_common_list;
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
        GridLayoutManager layoutManager = new GridLayoutManager(this, 1);
        rlv.setLayoutManager(layoutManager);
        // Load-more starts disabled and only a response with enough rows turns it on; refresh
        // stays enabled throughout.
        rlv.setLoadMore(false);
        rlv.setRefresh(true);
        tvEmpty.setText("您还没有收益记录");
        list = new ArrayList<>();
        // The adapter holds this same list instance, so later loads must clear and fill it rather
        // than assign a new list.
        returnsRecyclerAdapter = new AgentsReturnsRecyclerAdapter(MineAgentReturnActivity.this, list);
        rlv.setAdapter(returnsRecyclerAdapter);
    }

    private void mLoad() {
        dialogShow();
        String url = URLAPI.user_month_bonus + "&token=" + LoginHelper.getToken() + "&p=" + page;
        HttpActionImpl.getInstance().get_ActionLogin(MineAgentReturnActivity.this, url, true, new ResponseLoginListener() {
            @Override
            public void onSuccess(String result) {
                dialogDismiss();
                rlv.stopRefresh(true);
                rlv.stopLoadMore();
                // Load-more is switched off after every response and turned back on only below, so
                // a short page ends paging.
                rlv.setLoadMore(false);
                returnBean = JsonUtil.getInstance().jsonObj(result, AgentReturnBean.class);
                List<AgentReturnBean.ResultBean> mList = returnBean.getResult();
                if (mList == null || mList.size() == 0) {
                    mList = new ArrayList<>();
                    // An empty first page shows the empty view; an empty later page hides it and
                    // keeps the rows already loaded.
                    if (page == 1) {
                        llEmpty.setVisibility(View.VISIBLE);
                    } else {
                        llEmpty.setVisibility(View.GONE);
                    }
                } else {
                    // More than 7 rows enables another load-more. For example, a page of 10 rows
                    // turns it on, while a page of 5 leaves it off.
                    if (mList.size() > 7) {
                        rlv.setLoadMore(true);
                    }
                    llEmpty.setVisibility(View.GONE);
                }
                // Page 1 covers both the first load and pull-to-refresh, so it replaces the rows;
                // later pages append to them.
                if (page == 1) {
                    list.clear();
                }
                list.addAll(mList);
                returnsRecyclerAdapter.notifyDataSetChanged();
            }

            @Override
            public void onLogin(String result) {
                dialogDismiss();
                rlv.stopRefresh(false);
                rlv.stopLoadMore();
                rlv.setLoadMore(false);
                startActivity(new Intent(MineAgentReturnActivity.this, LoginActivity.class));
                // Closing this screen means returning from login does not come back to it.
                finish();
            }

            @Override
            public void onFailure(String strMsg) {
                dialogDismiss();
                rlv.stopRefresh(false);
                rlv.stopLoadMore();
                rlv.setLoadMore(false);
                // Only page 1 shows the empty view on failure; rows already in the list are not
                // cleared in either case.
                if (page == 1) {
                    llEmpty.setVisibility(View.VISIBLE);
                }
            }
        });
    }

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
