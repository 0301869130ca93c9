/*
 * Shows a two-pane category browser: a left list of region categories fetched by GET, and a right
 * grid of child categories fetched by POST for the selected left entry. onCreate builds both
 * adapters over empty lists and then starts the left request. When that request succeeds it fills
 * the left list and at once requests the children of the first entry. Left taps arrive through the
 * left adapter's callback, which updates leftId before reloading the grid. Grid taps open
 * CateSellerShopActivity with the tapped child's name and id plus leftId. Both lists are only
 * changed in place, so the adapters keep the same references.
 */
package com.briterel.xinjk.activity.cate;

import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.AdapterView;
import android.widget.GridView;
import android.widget.LinearLayout;
import android.widget.ListView;

import butterknife.BindView;

import com.briterel.xinjk.R;
import com.briterel.xinjk.abase.BaseActivity;
import com.briterel.xinjk.adapter.CateSellerLeftAdapter;
import com.briterel.xinjk.adapter.CateSellerRightAdapter;
import com.briterel.xinjk.constant.URLAPI;
import com.briterel.xinjk.myhelper.AppInfoHelper;
import com.briterel.xinjk.myhttp.HttpActionImpl;
import com.briterel.xinjk.myinterfaces.ResponseSimpleListener;
import com.briterel.xinjk.util.JsonUtil;
import com.briterel.xinjk.vo.CateSellerRightBean;
import com.briterel.xinjk.vo.CountryShopCateBean;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * 商家产品区
 */

public class CateSellerActivity extends BaseActivity {

    @BindView(R.id.category_left_lv)
    ListView categoryLeftLv;
    @BindView(R.id.category_right_gv)
    GridView categoryRightGv;
    @BindView(R.id.ll_no_data)
    LinearLayout llNoData;
    private CountryShopCateBean categoryBean;
    private CateSellerRightBean categoryListBean;
    private List<CountryShopCateBean.ResultBean> listLeft;
    private List<CateSellerRightBean.ResultBean> listRight;
    private CateSellerLeftAdapter leftListViewAdapter;
    private CateSellerRightAdapter rightGridViewAdapter;
    /**
     * Starts empty and is set to the first category id once the left list loads, then to each
     * tapped id; it is sent as the area_id extra when a grid item is opened.
     */
    private String leftId = "";//左边列表选中的id

    @Override
    public int getLayoutId() {
        return R.layout.activity_cate_seller;
    }

    @Override
    public void initTitle() {
        super.initTitle();
        mTvTitle.setText("商家产品区");
    }

    @Override
    protected void onBackClick() {
        super.onBackClick();
        finish();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // mInit must run first because the load callbacks and mListener both use the lists and
        // adapters it creates.
        mInit();
        mLoadCate();
        mListener();
    }

    private void mInit() {
        //左边列表
        listLeft = new ArrayList<>();
        leftListViewAdapter = new CateSellerLeftAdapter(this, listLeft);
        categoryLeftLv.setAdapter(leftListViewAdapter);
        //右边列表
        listRight = new ArrayList<>();
        // Each grid cell is a square one sixth of the screen width wide, e.g. a 1080 px wide
        // screen gives 180 × 180 px.
        LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(AppInfoHelper.getPhoneWidth(this) / 6, AppInfoHelper.getPhoneWidth(this) / 6);
        rightGridViewAdapter = new CateSellerRightAdapter(this, listRight, params);
        categoryRightGv.setAdapter(rightGridViewAdapter);
    }

    private void mLoadCate() {
        dialogShow();
        HttpActionImpl.getInstance().get_Action(this, URLAPI.get_region_category, false, new ResponseSimpleListener() {
            @Override
            public void onSuccess(String result) {
                dialogDismiss();
                // A null parse result, a status other than 1, or an empty result list all end in
                // the no-data view; only status 1 with at least one entry fills the left list.
                categoryBean = JsonUtil.getInstance().jsonObj(result, CountryShopCateBean.class);
                if (categoryBean == null) {
                    displayMessage(getString(R.string.display_no_data));
                    llNoData.setVisibility(View.VISIBLE);
                } else if (categoryBean.getStatus() != 1) {
                    displayMessage(categoryBean.getMsg());
                    llNoData.setVisibility(View.VISIBLE);
                } else {
                    List<CountryShopCateBean.ResultBean> list = categoryBean.getResult();
                    if (list != null && list.size() != 0) {
                        llNoData.setVisibility(View.GONE);
                        // Clearing and then adding replaces the contents while keeping the list
                        // instance the adapter already holds.
                        listLeft.clear();
                        listLeft.addAll(list);
                        leftListViewAdapter.notifyDataSetChanged();
                        // The first entry becomes the default selection, and its children are
                        // requested straight away, so the grid fills without a tap.
                        leftId = list.get(0).getId();
                        //请求第一个数据
                        mLoadList(leftId);
                    } else {
                        llNoData.setVisibility(View.VISIBLE);
                    }
                }
            }

            @Override
            public void onFailure(String strMsg) {
                dialogDismiss();
                displayMessage(strMsg);
                // Categories that are already loaded stay visible; the no-data view appears only
                // while the left list is still empty.
                if (listLeft == null || listLeft.size() <= 0) {
                    llNoData.setVisibility(View.VISIBLE);
                }
            }
        });

    }

    /**
     * 监听
     */
    private void mListener() {
        //左边点击事件
        leftListViewAdapter.setOnCommonInterface(new CateSellerLeftAdapter.OnCommonInterface() {
            @Override
            public void doLoadList(String id) {
                // leftId is stored before the request so that later grid taps carry the newly
                // selected region id.
                leftId = id;
                mLoadList(id);
            }
        });
        //右边点击事件
        categoryRightGv.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> adapterView, View view, int i, long l) {
                // Position i indexes listRight directly because the grid adapter was built over
                // that list.
                Intent intent = new Intent(CateSellerActivity.this, CateSellerShopActivity.class);
                intent.putExtra("title", listRight.get(i).getCountry_name());
                intent.putExtra("id", listRight.get(i).getId());
                intent.putExtra("area_id", leftId);
                startActivity(intent);
            }
        });
    }

    /**
     * 加载数据
     *
     * @param id
     */
    public void mLoadList(String id) {
        String url = URLAPI.get_region_category_child;
        Map<String, String> map = new HashMap<>();
        // Children are requested by posting the parent category id under the key pid.
        map.put("pid", id);
        dialogShow();
        HttpActionImpl.getInstance().post_Action(this, url, map, true, new ResponseSimpleListener() {
            @Override
            public void onSuccess(String result) {
                dialogDismiss();
                Log.e("kkk", "...result:" + result);
                categoryListBean = JsonUtil.getInstance().jsonObj(result, CateSellerRightBean.class);
                // When parsing fails or the result is null, nothing changes and the grid keeps its
                // previous items; a null or empty result list clears the grid.
                if (categoryListBean != null && categoryListBean.getResult() != null) {
                    List<CateSellerRightBean.ResultBean> list = categoryListBean.getResult();
                    if (list == null || list.size() == 0) {
                        list = new ArrayList<>();
                    }
                    listRight.clear();
                    listRight.addAll(list);
                    rightGridViewAdapter.notifyDataSetChanged();
                    // Scrolls back to the top so that a newly chosen category's children start at
                    // their first item.
                    categoryRightGv.smoothScrollToPosition(0);
                }
            }

            @Override
            public void onFailure(String strMsg) {
                dialogDismiss();
                // On failure the grid keeps whatever items it showed before.
                displayMessage(strMsg);
            }
        });

    }
}
