/*
 * Shows a paged goods list under country tabs, needing nothing from the Intent. onCreate builds
 * the list, then requests the countries with no parameters. On success their names fill the tab
 * strip and the first country's id becomes list_id, which drives the first goods request. Tab
 * taps, pull-to-refresh and load-more all go through mLoadChild and share the fields page and
 * list_id, so page must be set before each call. Every goods response writes into the one list the
 * adapter reads.
 */
package com.briterel.xinjk.activity.cate;

import android.os.Bundle;
import android.support.v7.widget.GridLayoutManager;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.BindView;

import com.jaeger.library.StatusBarUtil;
import com.briterel.xinjk.R;
import com.briterel.xinjk.abase.BaseActivity;
import com.briterel.xinjk.adapter.CategoryListShowRecyclerAdapter;
import com.briterel.xinjk.constant.URLAPI;
import com.briterel.xinjk.myhelper.AppInfoHelper;
import com.briterel.xinjk.myhttp.HttpActionImpl;
import com.briterel.xinjk.myinterfaces.ResponseSimpleListener;
import com.briterel.xinjk.util.JsonUtil;
import com.briterel.xinjk.util.SomeUtil;
import com.briterel.xinjk.view.HorizontalSlidingTabStrip;
import com.briterel.xinjk.vo.CategoryListShowBean;
import com.briterel.xinjk.vo.CountryShopBean;
import com.briterel.xinjk.vo.CountryShopCateBean;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import me.leefeng.lfrecyclerview.LFRecyclerView;

/**
 * 全国商家
 */

public class CateCountryShopActivity extends BaseActivity {


    /**
     * Fixed header text, shown by initTitle whenever SomeUtil.isStrNull does not flag it.
     */
    private String title = "商家产品区";
    /**
     * Id of the selected country: set to the first tab's id when the tabs load and on each tab
     * tap, then reused by refresh and load-more.
     */
    private String list_id = "";
    /**
     * Reset to 1 on a tab change or refresh and incremented before load-more; a page-1 response
     * replaces the list, later pages append to it.
     */
    private int page = 1;//页码
    private int cateCur = 0;//二级标签位置标识
    @BindView(R.id.tabs_cate)
    HorizontalSlidingTabStrip tabsCate;
    @BindView(R.id.rlv)
    LFRecyclerView rlv;
    @BindView(R.id.tv_empty)
    TextView tvEmpty;
    @BindView(R.id.ll_empty)
    LinearLayout llEmpty;

    private CountryShopCateBean countryShopCateBean ;
    /**
     * Countries from the last successful tab request, in tab order, so a tab position indexes
     * straight into it.
     */
    private List<CountryShopCateBean.ResultBean> cateList;//子标签集合

    private int type = 1;
    private int showType = 0;//显示样式类型

    private LinearLayout.LayoutParams layoutParams;
    /**
     * Backing list shared with categoryListRecyclerAdapter; it is changed in place and followed by
     * notifyDataSetChanged, never reassigned.
     */
    private List<CategoryListShowBean.ResultBean.GoodsListBean> list;
    private CategoryListShowRecyclerAdapter categoryListRecyclerAdapter ;
private CountryShopBean countryShopBean;
    @Override
    public int getLayoutId() {
        return R.layout.activity_category_list;
    }



    @Override
    protected void onBackClick() {
        super.onBackClick();
        finish();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // mInit must run before mLoadCate because it creates cateList, list and the adapter that
        // the request callbacks fill.
        super.onCreate(savedInstanceState);
        mInit();
        mLoadCate();
        mListener();
    }

    @Override
    public void initTitle() {
        super.initTitle();
        if (!SomeUtil.isStrNull(title)) {
            mTvTitle.setText(title);
        }
    }

    private void mInit() {
        cateList = new ArrayList<>();
        list = new ArrayList<>();
        tvEmpty.setText("暂无商家数据");
        //初始化RecyclerView
        GridLayoutManager layoutManager = new GridLayoutManager(this,1);
        rlv.setLayoutManager(layoutManager);
        rlv.setLoadMore(false);
        rlv.setRefresh(true);
        rlv.setAutoLoadMore(true);
        // Each image is square, with a side of half the screen width less dp2px(6): for a 1080 px
        // width where dp2px(6) is 18, (1080 - 18) / 2 = 531, so 531 × 531 after integer division.
        layoutParams = new LinearLayout.LayoutParams(
                (AppInfoHelper.getPhoneWidth(this) - SomeUtil.dp2px(CateCountryShopActivity.this, 6)) / 2,
                (AppInfoHelper.getPhoneWidth(this) - SomeUtil.dp2px(CateCountryShopActivity.this, 6)) / 2);//图片宽高相等
        // The adapter gets showType, which is 0 here, together with the same list object that
        // later clear and addAll calls change.
        categoryListRecyclerAdapter =new CategoryListShowRecyclerAdapter(this,list,layoutParams,showType);
        rlv.setAdapter(categoryListRecyclerAdapter);
    }

    //请求国家分类标签
    private void mLoadCate() {
        dialogShow();
        Map<String, String> params = new HashMap<>();
        // The country list is requested with an empty parameter map.
        HttpActionImpl.getInstance().post_Action(this, URLAPI.get_region_category, params, false, new ResponseSimpleListener() {
            @Override
            public void onSuccess(String result) {
                dialogDismiss();
                countryShopCateBean = JsonUtil.getInstance().jsonObj(result, CountryShopCateBean.class);
                List<CountryShopCateBean.ResultBean> mList = countryShopCateBean.getResult();
                if (mList != null && mList.size() != 0) {//列表数据不为空
                    cateList.clear();
                    cateList.addAll(mList);
                    // The first country is selected by default, and setCateTabsData loads its
                    // goods.
                    list_id=cateList.get(0).getId();
                    List<String> list =new ArrayList<>();
                    for (int i = 0;i<cateList.size();i++) {
                        // Tab labels come from getCountry_name, in the same order as cateList.
                        list.add(cateList.get(i).getCountry_name());
                    }
                    tabsCate.setVisibility(View.VISIBLE);
                    setCateTabsData(list);
                } else {//数据为空
                    // With no countries no goods request is made, so only the empty view shows.
                    tabsCate.setVisibility(View.GONE);
                    llEmpty.setVisibility(View.VISIBLE);
                }
            }

            @Override
            public void onFailure(String strMsg) {
                dialogDismiss();
                tabsCate.setVisibility(View.GONE);
                llEmpty.setVisibility(View.VISIBLE);
            }
        });
    }

    //设置分类标签数据
    private void setCateTabsData(List<String> list) {
        //标签栏设置
        tabsCate.setPhoneWidth(AppInfoHelper.getPhoneWidth(this));
        tabsCate.setIndicatorHeight(SomeUtil.dp2px(CateCountryShopActivity.this, 3));
        tabsCate.setUnderlineHeight(0);
        // With fewer than 7 tabs the strip gets setEqualWidth(true); with 7 or more it keeps its
        // default layout.
        if (cateList.size() < 7) {
            tabsCate.setEqualWidth(true);//标签少于7个时自适应
        }
        tabsCate.setDividerColor(getResources().getColor(R.color.transparent));//分隔条颜色
        tabsCate.setTextColor(getResources().getColor(R.color.word_color2));//标签字体颜色
        tabsCate.setIndicatorColor(getResources().getColor(R.color.main));//底部标签颜色
        // A tap resets page to 1, so the new country's first page replaces the previous items
        // instead of being appended.
        tabsCate.setActionInterface(new HorizontalSlidingTabStrip.ActionInterface() {
            @Override
            public void doChosePosition(int position) {
                cateCur = position;
                list_id = cateList.get(cateCur).getId();
                page = 1;
                mLoadChild(list_id);
            }
        });
        tabsCate.setNotifyDataSetChanged(list);
        mLoadChild(list_id);//加载子标签
    }

    //请求子标签列表数据
    private void mLoadChild(String id) {
        dialogShow();
        Map<String, String> params = new HashMap<>();
        params.put("id", id);
        params.put("p", String.valueOf(page));
        HttpActionImpl.getInstance().post_Action(this, URLAPI.get_region_category_goods, params, false, new ResponseSimpleListener() {
            @Override
            public void onSuccess(String result) {
                dialogDismiss();
                // Ends whichever refresh or load-more gesture started this request, before the
                // result is examined.
                rlv.stopRefresh(true);
                rlv.stopLoadMore();
                countryShopBean = JsonUtil.getInstance().jsonObj(result, CountryShopBean.class);
                // Items are CategoryListShowBean goods entries, the type
                // categoryListRecyclerAdapter displays.
                List<CategoryListShowBean.ResultBean.GoodsListBean> mList = countryShopBean.getResult().getList();
                if (mList != null && mList.size() != 0) {//列表数据不为空
                    if (page == 1) {
                        list.clear();
                    }
                    list.addAll(mList);
                    categoryListRecyclerAdapter.notifyDataSetChanged();//更新列表
                    llEmpty.setVisibility(View.GONE);
                    if (countryShopBean.getResult().getPage() != null) {//需要启用上拉加载更多
                        // With totalPages 3 and nowPage 3 load-more is switched off; with nowPage
                        // 2 it stays on. With no page info the previous setting is kept.
                        if (countryShopBean.getResult().getPage().getTotalPages() == countryShopBean.getResult().getPage().getNowPage()) {//加载完最后一面
                            rlv.setLoadMore(false);//隐藏上拉加载提示
                        } else {//还有下一面
                            rlv.setLoadMore(true);//显示上拉加载提示
                        }
                    }

                } else {//数据为空
                    // An empty later page stops further paging but keeps the items already shown;
                    // an empty first page clears them.
                    rlv.setLoadMore(false);//隐藏上拉加载提示
                    if (page == 1) {//首页就空
                        list.clear();
                        categoryListRecyclerAdapter.notifyDataSetChanged();
                        llEmpty.setVisibility(View.VISIBLE);
                    }
                }
            }

            @Override
            public void onFailure(String strMsg) {
                // stopRefresh(false) reports a failed refresh, and load-more is turned off so the
                // next page is not requested automatically.
                rlv.stopRefresh(false);
                rlv.setLoadMore(false);
                rlv.stopLoadMore();
                // A failed later page keeps the loaded items visible; only a failed first page
                // clears them and shows the empty view.
                if (page == 1) {
                    list.clear();
                    categoryListRecyclerAdapter.notifyDataSetChanged();
                    llEmpty.setVisibility(View.VISIBLE);
                }
                dialogDismiss();
            }
        });
    }


    private void mListener() {
        // Refresh reloads page 1 of the current country; load-more increments page and requests
        // the next one with the same list_id.
        rlv.setLFRecyclerViewListener(new LFRecyclerView.LFRecyclerViewListener() {
            @Override
            public void onRefresh() {
                page = 1;
                mLoadChild(list_id);
            }

            @Override
            public void onLoadMore() {
                page++;
                mLoadChild(list_id);
            }
        });

        llEmpty.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                //点击空页面
            }
        });
    }

    @Override
    protected void setStatusBar() {
        super.setStatusBar();
        // Tints the status bar white; the 10 is StatusBarUtil's alpha argument.
        StatusBarUtil.setColor(this, getResources().getColor(R.color.colorWhite),10);
    }



    @Override
    protected void onDestroy() {
        super.onDestroy();

    }
}
