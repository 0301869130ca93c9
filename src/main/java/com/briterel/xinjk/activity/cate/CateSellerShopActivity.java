/*
 * Lists the goods of one seller category page by page in an LFRecyclerView, using the title and id
 * extras from the intent. Every load posts id and the current page to the same endpoint. The
 * refresh callback resets page to 1 and the load-more callback increments it, each before calling
 * mLoadCate, so page always holds the page being requested. Page 1 responses replace the shared
 * list and later pages append to it. Whether more pages may be loaded is decided from the
 * response's page info.
 */
package com.briterel.xinjk.activity.cate;

import android.os.Bundle;
import android.support.v7.widget.GridLayoutManager;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.BindView;

import com.briterel.xinjk.R;
import com.briterel.xinjk.abase.BaseActivity;
import com.briterel.xinjk.adapter.CategoryListShowRecyclerAdapter;
import com.briterel.xinjk.constant.URLAPI;
import com.briterel.xinjk.myhelper.AppInfoHelper;
import com.briterel.xinjk.myhttp.HttpActionImpl;
import com.briterel.xinjk.myinterfaces.ResponseSimpleListener;
import com.briterel.xinjk.util.JsonUtil;
import com.briterel.xinjk.util.SomeUtil;
import com.briterel.xinjk.vo.CategoryListShowBean;
import com.briterel.xinjk.vo.CountryShopBean;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import me.leefeng.lfrecyclerview.LFRecyclerView;

/**
 * 商家产品，商家列表页
 */

public class CateSellerShopActivity extends BaseActivity {

    @BindView(R.id.rlv)
    LFRecyclerView rlv;

    @BindView(R.id.iv_empty)
    ImageView ivEmpty;
    @BindView(R.id.tv_empty)
    TextView tvEmpty;
    @BindView(R.id.ll_empty)
    LinearLayout llEmpty;
    /**
     * Read from the title extra; initTitle sets the header only when isStrNull reports it as
     * non-empty.
     */
    private String title = "";
    /**
     * One-based page number, sent as p; reset to 1 by refresh and raised by one on each load-more.
     */
    private int page = 1;
    private CategoryListShowRecyclerAdapter categoryListRecyclerAdapter;
    private LinearLayout.LayoutParams layoutParams;
    private List<CategoryListShowBean.ResultBean.GoodsListBean> list;
    private CountryShopBean countryShopBean;
    private String id = ""; //右边选中的大类id
    /**
     * Never changed here, so the adapter always receives 0.
     */
    private int showType = 0;
    private String leftId = "";//左边id

    @Override
    public int getLayoutId() {
        return R.layout.activity_cate_seller_shop;
    }

    @Override
    public void initTitle() {
        super.initTitle();
        if (!SomeUtil.isStrNull(title)) {
            mTvTitle.setText(title);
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
        // mInit reads the id extra, which mLoadCate needs before it builds its request.
        mInit();
        mLoadCate();
        mListener();
    }

    private void mInit() {
        title = getIntent().getStringExtra("title");
        id = getIntent().getStringExtra("id");
        list = new ArrayList<>();
        tvEmpty.setText("暂无商家数据");
        GridLayoutManager layoutManager = new GridLayoutManager(CateSellerShopActivity.this, 1);
        rlv.setLayoutManager(layoutManager);
        // Load more starts off and is switched on only after a response whose page info shows that
        // pages remain.
        rlv.setLoadMore(false);
        rlv.setRefresh(true);
        rlv.setAutoLoadMore(true);
        // Each cell is a square of half the screen width minus the value dp2px gives for 6,
        // e.g. 1080 px wide with 18 from dp2px gives (1080 - 18) / 2 = 531 px.
        layoutParams = new LinearLayout.LayoutParams((AppInfoHelper.getPhoneWidth(this) - SomeUtil.dp2px(this, 6)) / 2, (AppInfoHelper.getPhoneWidth(CateSellerShopActivity.this) - SomeUtil.dp2px(CateSellerShopActivity.this, 6)) / 2);
        // The adapter and this activity share the same list, so each update is followed by
        // notifyDataSetChanged.
        categoryListRecyclerAdapter = new CategoryListShowRecyclerAdapter(CateSellerShopActivity.this, list, layoutParams, showType);
        rlv.setAdapter(categoryListRecyclerAdapter);
    }

    private void mLoadCate() {
        dialogShow();
        // 参数: id 地域二级分类id, p 页码
        Map<String, String> params = new HashMap<String, String>();
        params.put("id", id);
        params.put("p", String.valueOf(page));
        HttpActionImpl.getInstance().post_Action(this, URLAPI.get_region_category_goods, params, false, new ResponseSimpleListener() {
            @Override
            public void onSuccess(String result) {
                dialogDismiss();
                // Both the refresh and the load-more indicators are stopped, whichever of them
                // triggered this request.
                rlv.stopRefresh(true);
                rlv.stopLoadMore();

                countryShopBean = JsonUtil.getInstance().jsonObj(result, CountryShopBean.class);
                // With no result, paging stops; on page 1 the items are cleared and the empty view
                // appears, on a later page the items from earlier pages stay on screen.
                if (countryShopBean == null || countryShopBean.getResult() == null) {
                    rlv.setLoadMore(false);
                    if (page == 1) {
                        list.clear();
                        categoryListRecyclerAdapter.notifyDataSetChanged();
                        llEmpty.setVisibility(View.VISIBLE);
                    }
                    return;
                }
                List<CategoryListShowBean.ResultBean.GoodsListBean> mList = countryShopBean.getResult().getList();
                if (mList == null || mList.size() == 0) {
                    rlv.setLoadMore(false);
                    if (page == 1) {
                        list.clear();
                        categoryListRecyclerAdapter.notifyDataSetChanged();
                        llEmpty.setVisibility(View.VISIBLE);
                    }
                } else {
                    // Page 1 replaces the items and later pages append to them, e.g. a second page
                    // of 10 after a first page of 10 leaves 20 items.
                    if (page == 1) {
                        list.clear();
                    }
                    list.addAll(mList);
                    categoryListRecyclerAdapter.notifyDataSetChanged();
                    llEmpty.setVisibility(View.GONE);
                    if (countryShopBean.getResult().getPage() != null) {
                        // When nowPage equals totalPages, e.g. 3 of 3, paging stops; otherwise,
                        // e.g. 1 of 3, load more stays on. Without page info the previous setting
                        // is kept.
                        if (countryShopBean.getResult().getPage().getTotalPages() == countryShopBean.getResult().getPage().getNowPage()) {
                            rlv.setLoadMore(false);
                        } else {
                            rlv.setLoadMore(true);
                        }
                    }
                }
            }

            @Override
            public void onFailure(String strMsg) {
                // A failed request turns paging off and shows the empty view only on page 1, so
                // items from earlier pages stay on screen.
                rlv.stopRefresh(false);
                rlv.setLoadMore(false);
                rlv.stopLoadMore();
                if (page == 1) {
                    llEmpty.setVisibility(View.VISIBLE);
                }
                dialogDismiss();
            }
        });
    }

    /**
     * 监听
     */
    private void mListener() {
        rlv.setLFRecyclerViewListener(new LFRecyclerView.LFRecyclerViewListener() {
            @Override
            public void onRefresh() {
                // A refresh starts over from the first page, and that response then replaces the
                // list.
                page = 1;
                mLoadCate();
            }

            @Override
            public void onLoadMore() {
                // page is raised before the request so that mLoadCate sends the next page number.
                page++;
                mLoadCate();
            }
        });
    }
}
