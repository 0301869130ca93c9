/*
 * Shows a paged list of goods for one category within one area, taking title, id and area_id from
 * the intent. mLoadCate posts the area id, the category id and the page number. Refresh resets
 * page to 1 and load-more increments it before calling mLoadCate again. Each response replaces the
 * list on page 1 and appends on later pages. Load more is re-enabled only when the returned page
 * holds more than seven items. Tapping a row opens CateShopDetailActivity with that row's name and
 * id, read from shopData by position.
 */
package com.briterel.xinjk.activity.cate;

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
import com.briterel.xinjk.adapter.CateShopAdapter;
import com.briterel.xinjk.constant.URLAPI;
import com.briterel.xinjk.myhttp.HttpActionImpl;
import com.briterel.xinjk.myinterfaces.ResponseSimpleListener;
import com.briterel.xinjk.util.JsonUtil;
import com.briterel.xinjk.util.SomeUtil;
import com.briterel.xinjk.vo.CateShopBean;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import me.leefeng.lfrecyclerview.LFRecyclerView;
import me.leefeng.lfrecyclerview.OnItemClickListener;

/**
 * 商品列表页
 */

public class CateShopActivity extends BaseActivity {

    @BindView(R.id.rlv)
    LFRecyclerView rlv;
    @BindView(R.id.iv_empty)
    ImageView ivEmpty;
    @BindView(R.id.tv_empty)
    TextView tvEmpty;
    @BindView(R.id.ll_empty)
    LinearLayout llEmpty;
    private CateShopAdapter cateShopAdapter;
    /**
     * Sent as cat_id in the request, while areaId is sent under the key id.
     */
    private String id = "";//右边点击的id
    private String title = "";//标题
    private String areaId = "";//区域id
    private List<CateShopBean.ResultBean.ListBean> shopData;
    private CateShopBean cateShopBean;
    private String list_id = "";
    /**
     * page is one-based and sent as p; refresh sets it to 1 and load-more raises it by one.
     */
    private int page = 1, pageSize = 10;

    @Override
    public int getLayoutId() {
        return R.layout.activity_cate_shop;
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
        mInit();
        mLoadCate();
        mListener();
    }

    private void mInit() {
        title = getIntent().getStringExtra("title");
        id = getIntent().getStringExtra("id");
        areaId = getIntent().getStringExtra("area_id");
        GridLayoutManager layoutManager = new GridLayoutManager(CateShopActivity.this, 1);
        rlv.setLayoutManager(layoutManager);
        // Load more starts off and is switched on only by a response with a long enough page.
        rlv.setLoadMore(false);
        rlv.setRefresh(true);
        shopData = new ArrayList<>();
        cateShopAdapter = new CateShopAdapter(this, shopData);
        rlv.setAdapter(cateShopAdapter);
        tvEmpty.setText("暂无商品");
    }

    private void mLoadCate() {
        dialogShow();
        // 参数：id:区域id, cat_id:商品二级分类id, p:页码
        String url = URLAPI.get_cate_city_goods;
        Map<String, String> map = new HashMap<>();
        // The area id goes under id and the category id under cat_id; the order of puts does not
        // matter for the map.
        map.put("id", areaId);
        map.put("p", String.valueOf(page));
        map.put("cat_id", id);
        HttpActionImpl.getInstance().post_Action(this, url, map, true, new ResponseSimpleListener() {
            @Override
            public void onSuccess(String result) {
                dialogDismiss();
                rlv.stopRefresh(true);
                rlv.stopLoadMore();
                // Load more is reset to off on every response and turned back on below only for a
                // long enough page, so a short or empty page ends paging.
                rlv.setLoadMore(false);
                cateShopBean = JsonUtil.getInstance().jsonObj(result, CateShopBean.class);
                // When parsing fails or the result is null, the list stays as it was; only the
                // indicators have been stopped.
                if (cateShopBean != null && cateShopBean.getResult() != null) {
                    List<CateShopBean.ResultBean.ListBean> mList = cateShopBean.getResult().getList();
                    if (mList == null || mList.size() == 0) {
                        // A null or empty list is replaced by an empty one so that the clear and
                        // add steps below run the same way.
                        mList = new ArrayList<>();
                        if (page == 1) {
                            llEmpty.setVisibility(View.VISIBLE);
                        } else {
                            llEmpty.setVisibility(View.GONE);
                        }
                    } else {
                        // More than seven items counts as a page that may have a successor, e.g.
                        // 10 items enable load more while 5 leave it off.
                        if (mList.size() > 7) {
                            rlv.setLoadMore(true);
                        }
                        llEmpty.setVisibility(View.GONE);
                    }
                    // Page 1 replaces the items and later pages append to them.
                    if (page == 1) {
                        shopData.clear();
                    }
                    shopData.addAll(mList);
                    cateShopAdapter.notifyDataSetChanged();
                }
            }

            @Override
            public void onFailure(String strMsg) {
                // On failure the message is shown, paging is turned off, and the empty view
                // appears only when the first page failed.
                dialogDismiss();
                displayMessage(strMsg);
                rlv.stopRefresh(false);
                rlv.stopLoadMore();
                rlv.setLoadMore(false);
                if (page == 1) {
                    llEmpty.setVisibility(View.VISIBLE);
                }
            }
        });
    }

    /**
     * 监听
     */
    private void mListener() {
        rlv.setOnItemClickListener(new OnItemClickListener() {
            @Override
            public void onClick(int position) {
                Intent intent = new Intent(CateShopActivity.this, CateShopDetailActivity.class);
                // position indexes shopData directly because the adapter was built over that list.
                intent.putExtra("title", shopData.get(position).getName());
                intent.putExtra("id", shopData.get(position).getId());
                startActivity(intent);
            }

            @Override
            public void onLongClick(int position) {

            }
        });
        rlv.setLFRecyclerViewListener(new LFRecyclerView.LFRecyclerViewListener() {
            @Override
            public void onRefresh() {
                // A refresh always requests the first page, whose response clears the list.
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
