/*
 * Shows a paged news list with pull-to-refresh and load-more. The list listener resets or advances
 * page and calls mLoad, which builds the request URL from page. The response is written into the
 * shared list that the adapter draws: it replaces the list on page 1 and is appended on later
 * pages. A login-required response opens the login screen and closes this one.
 */
package com.briterel.xinjk.activity.home;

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
import com.briterel.xinjk.adapter.ArticleListRecyclerAdapter;
import com.briterel.xinjk.constant.URLAPI;
import com.briterel.xinjk.myhttp.HttpActionImpl;
import com.briterel.xinjk.myinterfaces.ResponseLoginListener;
import com.briterel.xinjk.util.JsonUtil;
import com.briterel.xinjk.vo.ArticleListBean;

import java.util.ArrayList;
import java.util.List;

import me.leefeng.lfrecyclerview.LFRecyclerView;

/**
 * 首页-新闻播报列表
 */

public class ArticleListActivity extends BaseActivity {
    @BindView(R.id.rlv)
    LFRecyclerView rlv;
    @BindView(R.id.iv_empty)
    ImageView ivEmpty;
    @BindView(R.id.tv_empty)
    TextView tvEmpty;
    @BindView(R.id.ll_empty)
    LinearLayout llEmpty;

    /**
     * Current page, starting at 1; onRefresh sets it back to 1 and onLoadMore increments it before
     * each request.
     */
    private int page = 1;
    private int pageSize = 10;
    /**
     * Backing list handed to the adapter in mInit; it is changed in place and never reassigned, so
     * notifyDataSetChanged shows the new rows.
     */
    private List<ArticleListBean.ResultBean> list;
    private ArticleListRecyclerAdapter articleListRecyclerAdapter;
    private ArticleListBean articleBean;

    @Override
    public int getLayoutId() {
        return R.layout.activity_common_list;
    }

    @Override
    public void initTitle() {
        super.initTitle();
        mTvTitle.setText("新闻播报");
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
        // Load-more starts off and is switched on only by a response with more than seven items.
        rlv.setLoadMore(false);
        rlv.setRefresh(true);
        tvEmpty.setText("暂无新闻播报");

        list = new ArrayList<>();
        articleListRecyclerAdapter = new ArticleListRecyclerAdapter(this, list);
        rlv.setAdapter(articleListRecyclerAdapter);
    }

    private void mLoad() {
        dialogShow();
        // For example, the second page requests the article list address followed by
        // "&type=5&p=2".
        String url = URLAPI.article_list + "&type=5" + "&p=" + page;
        HttpActionImpl.getInstance().get_ActionLogin(this, url, true, new ResponseLoginListener() {
            @Override
            public void onSuccess(String result) {
                dialogDismiss();
                // Each callback stops both indicators and turns load-more off first, so another
                // page can only be requested after a success turns it back on.
                rlv.stopRefresh(true);
                rlv.stopLoadMore();
                rlv.setLoadMore(false);
                articleBean = JsonUtil.getInstance().jsonObj(result, ArticleListBean.class);
                List<ArticleListBean.ResultBean> mList = articleBean.getResult();
                // An empty page 1 shows the empty view; an empty later page hides it and keeps the
                // earlier rows, since nothing is added.
                if (null == mList || mList.size() == 0) {
                    mList = new ArrayList<>();
                    if (page == 1) {
                        llEmpty.setVisibility(View.VISIBLE);
                    } else {
                        llEmpty.setVisibility(View.GONE);
                    }
                } else {
                    // Example: page 1 with 10 items enables load-more; if page 2 then returns 5
                    // items, they are appended and load-more stays off.
                    if (mList.size() > 7) {
                        rlv.setLoadMore(true);
                    }
                    llEmpty.setVisibility(View.GONE);
                }
                if (page == 1) {
                    list.clear();
                }
                list.addAll(mList);
                articleListRecyclerAdapter.notifyDataSetChanged();
            }

            @Override
            public void onLogin(String result) {
                dialogDismiss();
                rlv.stopRefresh(false);
                rlv.stopLoadMore();
                rlv.setLoadMore(false);
                startActivity(new Intent(ArticleListActivity.this, LoginActivity.class));
                finish();
            }

            @Override
            public void onFailure(String strMsg) {
                dialogDismiss();
                rlv.stopRefresh(false);
                rlv.stopLoadMore();
                rlv.setLoadMore(false);
                // A failed later page leaves the rows and empty-view state already shown.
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
