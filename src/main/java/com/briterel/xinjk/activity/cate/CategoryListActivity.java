/*
 * Shows a product list that works both as a keyword search screen and as a listing filtered by
 * category, store or flag. getIntentData reads the launch extras to choose the mode. With no id,
 * no store_cat_id, is_type 0 and is_integral 0, the activity shows the search history panel and
 * waits for a keyword; otherwise it builds a listing URL and loads it at once. Every load goes
 * through mLoad, which appends "/p/" + page to choseUrl, parses the response, keeps the
 * server-supplied sort URLs and, on page 1 only, turns the filter data into group/dataset on a
 * background thread for the filter popup. Sort taps, popup callbacks, pull-to-refresh, load-more
 * and searches each change choseUrl and/or page before calling mLoad, and searches are recorded
 * through DataHelper and shown as tags.
 */
package com.briterel.xinjk.activity.cate;

import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.support.v7.widget.GridLayoutManager;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;

import com.briterel.xinjk.R;
import com.briterel.xinjk.abase.BaseActivity;
import com.briterel.xinjk.adapter.CategoryListShowRecyclerAdapter;
import com.briterel.xinjk.constant.URLAPI;
import com.briterel.xinjk.db.DataHelper;
import com.briterel.xinjk.myhelper.AppInfoHelper;
import com.briterel.xinjk.myhttp.HttpActionImpl;
import com.briterel.xinjk.myinterfaces.ResponseSimpleListener;
import com.briterel.xinjk.util.JsonUtil;
import com.briterel.xinjk.util.SomeUtil;
import com.briterel.xinjk.view.CategoryChosePopupWindow;
import com.briterel.xinjk.view.MLabelView;
import com.briterel.xinjk.vo.CateChoseItemBean;
import com.briterel.xinjk.vo.CategoryListShowBean;
import com.briterel.xinjk.vo.SearchHistoryBean;
import com.zhy.view.flowlayout.FlowLayout;
import com.zhy.view.flowlayout.TagAdapter;
import com.zhy.view.flowlayout.TagFlowLayout;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import me.leefeng.lfrecyclerview.LFRecyclerView;

/**
 * 分类列表和搜索列表
 */
public class CategoryListActivity extends BaseActivity implements CategoryChosePopupWindow.DoActionInterface, TagFlowLayout.OnTagClickListener {

    /**
     * Replaced in getIntentData by the "id" extra, which may be null; every URL builder sends a
     * null or empty id as 0.
     */
    private String id = "0";
    /**
     * is_recommend through is_hot come from int extras that default to 0 and are written unchanged
     * into the listing URL; doCancelItem also compares each of them with 1 to choose between
     * search and listing.
     */
    private int is_recommend = 0;
    private int is_find = 0;
    private int is_youpin = 0;
    private int is_rank = 0;
    private int is_new = 0;
    private int is_hot = 0;
    /**
     * Never sent to the server; it is only tested against 0 when choosing search or listing mode
     * in getIntentData and doCancelItem.
     */
    private int is_type = 0;
    private String is_gopoints;

    /**
     * Also overwritten by its extra, so it can be null; URL builders send null or empty as 0.
     */
    private String store_cat_id = "0";//商户分类id

    @BindView(R.id.iv_back)
    ImageView iv_back;
    @BindView(R.id.tv_back)
    TextView tv_back;
    @BindView(R.id.et_search)
    EditText etSearch;
    @BindView(R.id.ll_list)
    LinearLayout llList;
    @BindView(R.id.ll_search_pop)
    LinearLayout llSearchPop;
    @BindView(R.id.tv_clear)
    TextView tv_clear;
    @BindView(R.id.flowlayout)
    TagFlowLayout flowlayout;
    @BindView(R.id.ll_empty_2)
    LinearLayout llEmpty2;
    @BindView(R.id.tv_new)
    TextView tvNew;
    @BindView(R.id.tv_num)
    TextView tvNum;
    @BindView(R.id.tv_com)
    TextView tvCom;
    @BindView(R.id.tv_price)
    TextView tv_price;
    @BindView(R.id.mllv)
    MLabelView mllv;
    @BindView(R.id.rlv)
    LFRecyclerView rlv;
    @BindView(R.id.ll_empty)
    LinearLayout llEmpty;
    @BindView(R.id.ll_all)
    LinearLayout llAll;
    @BindView(R.id.iv_empty)
    ImageView ivEmpty;
    @BindView(R.id.tv_empty)
    TextView tvEmpty;
    @BindView(R.id.tv_hot_no)
    TextView tvHotNo;
    @BindView(R.id.rl_price)
    RelativeLayout rl_price;


    /**
     * Local store of search history: read by mSearchHistoryBean, written by doSearch, emptied by
     * the clear button.
     */
    private DataHelper dataHelper;
    /**
     * Computed once in mInit and handed to the list adapter.
     */
    private LinearLayout.LayoutParams layoutParams;
    private CategoryListShowRecyclerAdapter categoryListRecyclerAdapter;

    /**
     * tagAdapter was built over this list, so it is cleared and refilled in place, never
     * reassigned.
     */
    private List<SearchHistoryBean> historyBeans;
    /**
     * Backs categoryListRecyclerAdapter; mLoad clears it on page 1 and appends later pages to it.
     */
    private List<CategoryListShowBean.ResultBean.GoodsListBean> list;

    private TagAdapter<SearchHistoryBean> tagAdapter;

    /**
     * Most recent parsed response, replaced on every successful load.
     */
    private CategoryListShowBean categoryListShowBean;

    //几列
    private int showType = 0;
    //当前选中的位置   0    1    2    3
    private int currentItem = 0;
    //上次归位的位置
    private int positionItem = 0;

    //连接
    private String orderby_is_default = "";
    /**
     * Together with orderby_is_default, the orderby_* fields hold relative paths from the latest
     * response. Sort handlers prefix them with URLAPI.URL, and while one is the empty string its
     * sort tap does nothing.
     */
    private String orderby_is_new = "";
    private String orderby_sales_sum = "";
    private String orderby_comment_count = "";
    private String orderby_price = "";
    /**
     * 1-based page number sent as the "/p/" segment; reset to 1 by every new query and raised by
     * load-more.
     */
    private int page = 1;

    /**
     * Indexed like currentItem: 0 new, 1 sales, 2 filter (tvCom), 3 price.
     */
    private List<TextView> textViews;
    /**
     * One flag per textViews index; 1 means that sort is active and highlighted, so the next tap
     * on it loads the default ordering.
     */
    private int[] isShows;
    private List<CategoryListShowBean.ResultBean.FilterMenuBean> menuBeens;//已筛选组。。
    private List<CategoryListShowBean.ResultBean.FilterAttrBean> attrBeens;//属性。。
    private List<CategoryListShowBean.ResultBean.FilterBrandBean> brandBeens;//品牌。。
    private List<CategoryListShowBean.ResultBean.FilterPriceBean> priceBeens;//价格。。
    /**
     * Maps each group title to its options. getData rebuilds it off the UI thread, and the filter
     * popup reads it.
     */
    private Map<String, List<CateChoseItemBean>> dataset = new HashMap<>();
    private List<CategoryListShowBean.ResultBean.FilterSpecBean> specBeens;//规格。。

    /**
     * Created on each filter tap by showChosePopWindow; null until the first one.
     */
    private CategoryChosePopupWindow pw;
    /**
     * Group titles in display order; the keys into dataset.
     */
    private List<String> group;

    //dialog是否已经赋值数据
    private int isChose = 0;
    //是否是搜索
    private int isSearch = 0;

    //搜索或分类网址
    private String choseUrl = "";
    //搜索
    private String words = "";

    /**
     * When set, keyword searches are limited to this store.
     */
    private String store_id;

    /**
     * Last price range confirmed in the popup; handed to each new popup so the range appears
     * again, and cleared by doCancelItem.
     */
    private String minPrice = "";
    private String maxPrice = "";

    //是否是积分   0普通商品 1积分商品
    private int is_integral = 0;

    /**
     * Must run before mInit, because mInit chooses the visible panel from the isSearch value set
     * here.
     */
    private void getIntentData() {
        id = getIntent().getStringExtra("id");
        is_gopoints = getIntent().getStringExtra("is_gopoints");
        store_id = getIntent().getStringExtra("store_id");
        is_recommend = getIntent().getIntExtra("is_recommend", 0);
        is_find = getIntent().getIntExtra("is_find", 0);
        is_youpin = getIntent().getIntExtra("is_youpin", 0);
        is_rank = getIntent().getIntExtra("is_rank", 0);
        is_new = getIntent().getIntExtra("is_new", 0);
        is_hot = getIntent().getIntExtra("is_hot", 0);
        is_type = getIntent().getIntExtra("is_type", 0);
        store_cat_id = getIntent().getStringExtra("store_cat_id");

        is_integral = getIntent().getIntExtra("is_integral", 0);

        //默认的什么东西都没有   是搜索
        if (SomeUtil.isStrNull(id) && SomeUtil.isStrNull(store_cat_id) && is_type == 0 && is_integral == 0) {
            // A launch carrying only store_id still lands here, because store_id is not part of
            // the test; later searches are then limited to that store.
            changeStyle(0);
            // In search mode nothing is loaded until a keyword is entered, so this bare URL is
            // only a starting value.
            choseUrl = URLAPI.CATEGORY_LIST_SHOW;
            isSearch = 1;
        } else {
            // Integral listings label the price sort as points.
            tv_price.setText(is_integral == 1? "积分":"价格");
            changeStyle(1);
            // Filters travel as path segments, and an absent store_id, id or store_cat_id is sent
            // as 0. mLoad adds the page segment later.
            choseUrl = URLAPI.CATEGORY_LIST_SHOW + "/store_id/" + (SomeUtil.isStrNull(store_id) ? "0" : store_id) +
                    "/is_recommend/" + is_recommend +
                    "/is_find/" + is_find +
                    "/is_youpin/" + is_youpin +
                    "/is_rank/" + is_rank +
                    "/is_new/" + is_new +
                    "/is_hot/" + is_hot +
                    "/id/" + (SomeUtil.isStrNull(id) ? "0" : id) +
                    "/store_cat_id/" + (SomeUtil.isStrNull(store_cat_id) ? "0" : store_cat_id) +
                    "/is_integral/" + is_integral;
            isSearch = 0;
        }
    }

    @Override
    public int getLayoutId() {
        return R.layout.activity_categorylist;
    }

    @Override
    public void initTitle() {
        super.initTitle();
    }

    @Override
    protected void onBackClick() {
        // finish runs after the base handling, so back always closes this screen.
        super.onBackClick();
        finish();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        getIntentData();
        mInit();
        // Search mode starts on the history panel with no request; listing mode loads page 1 at
        // once.
        if (isSearch == 1) {
            mSearchHistoryBean();
        } else {
            mLoad();
        }
        // positionItem and currentItem are both 0 here, so this sets isShows[0] to 1 and colours
        // tvNew. As a result, the first tap on "new" loads the default ordering.
        chageIcon();
        mListener();
    }

    public void mInit() {
        textViews = new ArrayList<>();
        textViews.add(tvNew);
        textViews.add(tvNum);
        textViews.add(tvCom);
        textViews.add(tv_price);
        // No sort is marked active until chageIcon runs in onCreate.
        isShows = new int[]{0, 0, 0, 0};

        // A single-column grid; the adapter lays out each row.
        GridLayoutManager layoutManager = new GridLayoutManager(this, 1);
        rlv.setLayoutManager(layoutManager);
        // Load-more stays off until a page returns more than 7 items.
        rlv.setLoadMore(false);
        rlv.setRefresh(true);

        historyBeans = new ArrayList<>();
        list = new ArrayList<>();

        // The empty view uses search wording in both modes.
        ivEmpty.setImageResource(R.mipmap.icon_thing_no_search);
        tvEmpty.setText("没有搜索到结果哦");

        dataHelper = new DataHelper(this);

        tagAdapter = new TagAdapter<SearchHistoryBean>(historyBeans) {
            @Override
            public View getView(FlowLayout parent, int position, SearchHistoryBean s) {
                // One TextView per history entry, inflated with the flow layout as parent but not
                // attached.
                TextView tv = (TextView) LayoutInflater.from(CategoryListActivity.this).inflate(R.layout.recyclerview_search_history_home_item, flowlayout, false);
                tv.setText(s.getHistoryName());
                return tv;
            }
        };

        flowlayout.setAdapter(tagAdapter);
        // Tapping a tag reaches onTagClick, which runs that search again.
        flowlayout.setOnTagClickListener(this);


        // Square cell that is half the screen width after subtracting SomeUtil.dp2px(this,
        // 6). For example, a width of 1080 and a result of 18 give 531 per side.
        layoutParams = new LinearLayout.LayoutParams((AppInfoHelper.getPhoneWidth(this) - SomeUtil.dp2px(this, 6)) / 2, (AppInfoHelper.getPhoneWidth(this) - SomeUtil.dp2px(this, 6)) / 2);
        categoryListRecyclerAdapter = new CategoryListShowRecyclerAdapter(this, list, layoutParams, showType);
        rlv.setAdapter(categoryListRecyclerAdapter);

        // dataset is already initialised at its declaration and is replaced here by a new empty
        // map.
        group = new ArrayList<>();
        dataset = new HashMap<>();

        // In listing mode the list shows and the history panel hides; search mode is the reverse.
        if (isSearch == 0) {
            llList.setVisibility(View.VISIBLE);
            llSearchPop.setVisibility(View.GONE);
        } else {
            llList.setVisibility(View.GONE);
            llSearchPop.setVisibility(View.VISIBLE);
        }
    }

    //根据标志更换图标
    public void chageIcon() {
        //改变前把以前的恢复默认图标
        if (positionItem != currentItem) {
            // Returns the previously active sort label to the normal colour.
            if (-1 != positionItem) {
                textViews.get(positionItem).setTextColor(getResources().getColor(R.color.word_color1));
            }
            // Clears the old flag, so switching from sales to new and back starts sales unselected
            // again.
            isShows[positionItem] = 0;
        }
        //切换字体颜色
        if (currentItem != 3) {
            // Price (index 3) is never toggled or coloured here. Any other index flips: tapping
            // sales after new gives isShows {0,1,0,0}, and tapping sales again leaves positionItem
            // equal to currentItem, so the flag flips back to 0 and the label turns grey.
            if (isShows[currentItem] == 0) {
                isShows[currentItem] = 1;
                textViews.get(currentItem).setTextColor(getResources().getColor(R.color.main));
            } else {
                isShows[currentItem] = 0;
                textViews.get(currentItem).setTextColor(getResources().getColor(R.color.word_color1));
            }
        }
    }

    private void mSearchHistoryBean() {
        List<SearchHistoryBean> datas = dataHelper.selectHistoryAll();
        // A null or empty result becomes an empty list, so the panel below shows its empty view.
        if (datas == null || datas.size() == 0) {
            datas = new ArrayList<>();
        }
        historyBeans.clear();
        historyBeans.addAll(datas);
        // Hidden by default and shown only when there is no history.
        llEmpty2.setVisibility(View.GONE);
        if (historyBeans == null || historyBeans.size() == 0) {
            llEmpty2.setVisibility(View.VISIBLE);
        }
        tagAdapter.notifyDataChanged();
    }

    private void mLoad() {
        // The dialog is dismissed in both callbacks.
        dialogShow();
        // For example, page 2 requests choseUrl + "/p/2".
        HttpActionImpl.getInstance().get_Action(this, choseUrl + "/p/" + page, false, new ResponseSimpleListener() {
            @Override
            public void onSuccess(String result) {
                dialogDismiss();
                rlv.stopLoadMore();
                // Turned off on every response and turned back on below only when the page looks
                // full.
                rlv.setLoadMore(false);

                categoryListShowBean = JsonUtil.getInstance().jsonObj(result, CategoryListShowBean.class);
                if (categoryListShowBean != null && categoryListShowBean.getResult() != null) {
                    // The sort URLs are refreshed from every response, so they follow the filters
                    // and price range of the current query.
                    orderby_is_default = categoryListShowBean.getResult().getOrderby_default();
                    orderby_is_new = categoryListShowBean.getResult().getOrderby_is_new();
                    orderby_sales_sum = categoryListShowBean.getResult().getOrderby_sales_sum();
                    orderby_comment_count = categoryListShowBean.getResult().getOrderby_comment_count();
                    orderby_price = categoryListShowBean.getResult().getOrderby_price();

                    // Filter groups are taken only from the first page; later pages keep the popup
                    // data as it is.
                    if (page == 1) {
                        menuBeens  = categoryListShowBean.getResult().getFilter_menu();
                        specBeens  = categoryListShowBean.getResult().getFilter_spec();
                        attrBeens  = categoryListShowBean.getResult().getFilter_attr();
                        brandBeens = categoryListShowBean.getResult().getFilter_brand();
                        priceBeens = categoryListShowBean.getResult().getFilter_price();
                        setChoseData();
                    }

                    List<CategoryListShowBean.ResultBean.GoodsListBean> mlist = categoryListShowBean.getResult().getGoods_list();
                    if (mlist == null || mlist.size() == 0) {//没数据了
                        rlv.stopRefresh(false);
                        // An empty later page leaves the current items and the empty view as they
                        // are; an empty first page clears the list.
                        if (page == 1) {//没数据
                            list.clear();
                            categoryListRecyclerAdapter.notifyDataSetChanged();
                            llEmpty.setVisibility(View.VISIBLE);
                        }
                    } else {//有数据
                        rlv.stopRefresh(true);
                        // A page of 8 or more items enables load-more; 7 or fewer are taken as the
                        // last page.
                        if (mlist.size() > 7) {//可能还有更多
                            rlv.setLoadMore(true);
                        }
                        // Page 1 replaces the list, and later pages append to it.
                        if (page == 1) {//第一页
                            list.clear();
                        }
                        list.addAll(mlist);
                        if (categoryListRecyclerAdapter != null) {
                            categoryListRecyclerAdapter.notifyDataSetChanged();
                        }
                        llEmpty.setVisibility(View.GONE);
                    }
                } else {
                    // An unparsable body or a missing result counts as no data: page 1 is cleared
                    // and shows the empty view.
                    rlv.stopRefresh(false);
                    if (page == 1) {
                        list.clear();
                        categoryListRecyclerAdapter.notifyDataSetChanged();
                        llEmpty.setVisibility(View.VISIBLE);
                    }
                }
            }

            @Override
            public void onFailure(String strMsg) {
                // On failure the list is left as it was and only the refresh and load-more
                // indicators and the dialog are stopped.
                rlv.setLoadMore(false);
                rlv.stopRefresh(false);
                rlv.stopLoadMore();
                dialogDismiss();
            }
        });
    }

    private void setChoseData() {
        // getData runs on a new thread, and any exception it throws is printed and ignored, so
        // isChose stays unchanged.
        new Thread(new Runnable() {
            @Override
            public void run() {
                try {
                    getData();
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        }).start();
    }

    //获取最新数据
    private void getData() {
        //组别
        group.clear();
        // Both collections are rebuilt from scratch on each first-page response.
        dataset.clear();

        List<CateChoseItemBean> list;

        // The first group is always present: either the applied conditions or a placeholder with
        // an empty option list.
        if (!(menuBeens == null || menuBeens.size() == 0)) {
            group.add("已筛选条件");
            List<CateChoseItemBean> list1 = new ArrayList<>();
            for (CategoryListShowBean.ResultBean.FilterMenuBean bean : menuBeens) {
                CateChoseItemBean it = new CateChoseItemBean();
                // Applied conditions use id 0; only their href matters to the popup.
                it.setId(0);
                it.setName(bean.getName());
                it.setHref(bean.getHref());
                list1.add(it);
            }
            dataset.put("已筛选条件", list1);
        } else {
            group.add("请选择条件");
            list = new ArrayList<>();
            dataset.put("请选择条件", list);
        }

        //当有品牌数据时
        if (!(brandBeens == null || brandBeens.size() == 0)) {
            // The brand group appears only when brands are returned.
            group.add("品牌类型");
            list = new ArrayList<>();
            for (CategoryListShowBean.ResultBean.FilterBrandBean bean : brandBeens) {
                CateChoseItemBean it = new CateChoseItemBean();
                it.setId(bean.getId());
                it.setName(bean.getName());
                it.setHref(bean.getHref());
                list.add(it);
            }
            dataset.put("品牌类型", list);
        }
        //当有规格数据时
        if (!(specBeens == null || specBeens.size() == 0)) {
            for (CategoryListShowBean.ResultBean.FilterSpecBean bean : specBeens) {
                // Each spec becomes its own group named after it. Two specs or attributes with the
                // same name add two titles to group, but dataset keeps only the last list for that
                // name.
                group.add(bean.getName());
                List<CateChoseItemBean> list1 = new ArrayList<>();
                for (CategoryListShowBean.ResultBean.FilterSpecBean.ItemBean item : bean.getItem()) {
                    CateChoseItemBean it = new CateChoseItemBean();
                    it.setId(item.getId());
                    it.setName(item.getName());
                    it.setHref(item.getHref());
                    list1.add(it);
                }
                dataset.put(bean.getName(), list1);
            }
        }
        //当有属性数据时
        if (!(attrBeens == null || attrBeens.size() == 0)) {
            for (CategoryListShowBean.ResultBean.FilterAttrBean bean : attrBeens) {
                group.add(bean.getName());
                List<CateChoseItemBean> list1 = new ArrayList<>();
                for (CategoryListShowBean.ResultBean.FilterAttrBean.ItemBeanX item : bean.getItem()) {
                    CateChoseItemBean it = new CateChoseItemBean();
                    it.setId(item.getId());
                    it.setName(item.getName());
                    it.setHref(item.getHref());
                    list1.add(it);
                }
                dataset.put(bean.getName(), list1);
            }
        }

        // An existing popup is refreshed in place; otherwise the next filter tap creates one from
        // these collections.
        if (null != pw) {
            pw.upDatePopupWindow(group, dataset);
        }

        // isChose is set on the UI thread, so the filter tap can open the popup only after the
        // first data is built.
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                isChose = 1;
            }
        });
    }

    private void showChosePopWindow() {
        // A new popup is built on each opening, seeded with the current groups and price range.
        pw = new CategoryChosePopupWindow(CategoryListActivity.this, getWindow(), group, dataset, minPrice, maxPrice);
        pw.setDoActionInterface(this);
        // Anchored to llAll with right gravity, and y taken from llAll's width.
        pw.showAtLocation(llAll, Gravity.RIGHT, 0, llAll.getWidth());
    }

    private void mListener() {
        iv_back.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                CategoryListActivity.this.finish();
            }
        });
        tv_back.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                CategoryListActivity.this.finish();
            }
        });
        // A listener with no action makes the panel clickable, so taps on it are consumed.
        llSearchPop.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
            }
        });
        etSearch.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Only in list mode: reload the history, then switch to the search panel after 200
                // ms.
                if (isSearch == 0) {
                    mSearchHistoryBean();
                    //延迟200ms显示或隐藏
                    new Handler().postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            changeStyle(0);
                            isSearch = 1;
                        }
                    }, 200);
                }
            }
        });
        etSearch.setOnKeyListener(new View.OnKeyListener() {
            @Override
            public boolean onKey(View view, int keyCode, KeyEvent keyEvent) {
                // Reacts to Enter on key down only; returning false lets the event carry on.
                if (keyCode == KeyEvent.KEYCODE_ENTER &&     //监听键盘上的搜索按钮
                        keyEvent.getAction() == KeyEvent.ACTION_DOWN) {
                    words = etSearch.getText().toString().trim();
                    doSearch();
                }
                return false;
            }
        });
        tv_clear.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                //清除搜索历史
                dataHelper.deleteHistoryAllRows();
                mSearchHistoryBean();
            }
        });
        //新品
        tvNew.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Nothing happens before a response has supplied this sort URL.
                if (!"".equals(orderby_is_new)) {
                    positionItem = currentItem;
                    currentItem = 0;
                    page = 1;
                    // isShows is read before chageIcon flips it: 1 means "new" is active, so this
                    // tap goes back to the default ordering and chageIcon clears the flag.
                    if (isShows[currentItem] == 1) {
                        choseUrl = URLAPI.URL + orderby_is_default;
                    } else {
                        choseUrl = URLAPI.URL + orderby_is_new;
                    }
                    chageIcon();
                    mLoad();
                }
            }
        });
        //销量
        tvNum.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (!"".equals(orderby_sales_sum)) {
                    positionItem = currentItem;
                    currentItem = 1;
                    page = 1;
                    // Same toggle as "new": a second tap on sales loads orderby_is_default.
                    if (isShows[currentItem] == 1) {
                        choseUrl = URLAPI.URL + orderby_is_default;
                    } else {
                        choseUrl = URLAPI.URL + orderby_sales_sum;
                    }
                    chageIcon();
                    mLoad();
                }
            }
        });
        //筛选
        tvCom.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The filter popup opens only after getData has finished at least once, and never
                // on top of one already showing.
                if (isChose == 1) {
                    if (null == pw || !pw.isShowing()) {
                        showChosePopWindow();
                    }
                }
            }
        });
        //价格
        rl_price.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (!"".equals(orderby_price)) {
                    positionItem = currentItem;
                    // Price is not toggled locally; each tap loads orderby_price from the latest
                    // response and leaves isShows unchanged.
                    currentItem = 3;
                    page = 1;
                    chageIcon();
                    choseUrl = URLAPI.URL + orderby_price;
                    mLoad();
                }
            }
        });
        //rlv
        rlv.setLFRecyclerViewListener(new LFRecyclerView.LFRecyclerViewListener() {
            @Override
            public void onRefresh() {
                // Refresh starts over at page 1 on the current choseUrl.
                page = 1;
                mLoad();
            }

            @Override
            public void onLoadMore() {
                // Load-more requests the next page of the same query.
                page++;
                mLoad();
            }
        });
    }

    @Override
    public boolean onTagClick(View view, int position, FlowLayout parent) {
        // Runs the tapped history term again; doSearch stores it in the history once more.
        words = historyBeans.get(position).getHistoryName();
        etSearch.setText(words);
        doSearch();
        return false;
    }

    @Override
    //确定
    public void doChoseItem(String url) {
        // The popup supplies a path relative to URLAPI.URL; this replaces the whole query,
        // including any price range.
        choseUrl = URLAPI.URL + url;
        page = 1;
        mLoad();
    }

    @Override
    //重置
    public void doCancelItem() {
        // Clears the range so the next popup opens empty.
        minPrice = "";
        maxPrice = "";
        // Rebuilds the base URL without filters or price. A launch with no id, no store_id, no
        // store_cat_id, is_type 0 and no flag set to 1 goes back to the keyword search for words;
        // any other launch rebuilds the listing URL from getIntentData.
        if (SomeUtil.isStrNull(id)) {
            if (SomeUtil.isStrNull(store_id) && SomeUtil.isStrNull(store_cat_id) && is_type == 0 && is_integral != 1 && is_find != 1 && is_recommend != 1 && is_youpin != 1 && is_rank != 1 && is_new != 1 && is_hot != 1) {
                if (SomeUtil.isStrNull(store_id)) {
                    choseUrl = URLAPI.CATEGORY_SEARCH + "/q/" + Uri.encode(words);
                } else {
                    choseUrl = URLAPI.CATEGORY_SEARCH + "/store_id/" + store_id + "/q/" + Uri.encode(words);
                }
            } else {
                choseUrl = URLAPI.CATEGORY_LIST_SHOW + "/store_id/" + (SomeUtil.isStrNull(store_id) ? "0" : store_id) +
                        "/is_recommend/" + is_recommend +
                        "/is_find/" + is_find +
                        "/is_youpin/" + is_youpin +
                        "/is_rank/" + is_rank +
                        "/is_new/" + is_new +
                        "/is_hot/" + is_hot +
                        "/id/" + (SomeUtil.isStrNull(id) ? "0" : id) +
                        "/store_cat_id/" + (SomeUtil.isStrNull(store_cat_id) ? "0" : store_cat_id) +
                        "/is_integral/" + is_integral;
            }
        } else {
            choseUrl = URLAPI.CATEGORY_LIST_SHOW + "/store_id/" + (SomeUtil.isStrNull(store_id) ? "0" : store_id) +
                    "/is_recommend/" + is_recommend +
                    "/is_find/" + is_find +
                    "/is_youpin/" + is_youpin +
                    "/is_rank/" + is_rank +
                    "/is_new/" + is_new +
                    "/is_hot/" + is_hot +
                    "/id/" + (SomeUtil.isStrNull(id) ? "0" : id) +
                    "/store_cat_id/" + (SomeUtil.isStrNull(store_cat_id) ? "0" : store_cat_id) +
                    "/is_integral/" + is_integral;
        }
        // Starts again at page 1 with the rebuilt URL.
        page = 1;
        mLoad();
    }

    @Override
    //确定
    public void doSureItem(String minPrice, String maxPrice) {
        // Kept so the next popup shows this range.
        this.minPrice = minPrice;
        this.maxPrice = maxPrice;
        // The range replaces any earlier one at the end of the current URL as /price/min-max, so
        // 10 and 50 give /price/10-50.
        choseUrl = choseUrl.replaceAll("/price/[^/]*-[^/]*", "") + "/price/" + minPrice + "-" + maxPrice;
        page = 1;
        mLoad();
    }

    //执行点击搜索
    private void doSearch() {
        InputMethodManager imm = (InputMethodManager) getSystemService(CategoryListActivity.this.INPUT_METHOD_SERVICE);
        // The keyboard is hidden even when the keyword turns out to be blank.
        imm.hideSoftInputFromWindow(CategoryListActivity.this.getCurrentFocus().getWindowToken(), InputMethodManager.HIDE_NOT_ALWAYS);
        // A blank or whitespace-only keyword does nothing further.
        if (!SomeUtil.isStrNull(words)) {
            changeStyle(1);
            page = 1;
            // Without store_id the search covers every product; with it, only that store.
            if (SomeUtil.isStrNull(store_id)) {
                choseUrl = URLAPI.CATEGORY_SEARCH + "/q/" + Uri.encode(words);
            } else {
                choseUrl = URLAPI.CATEGORY_SEARCH + "/store_id/" + store_id + "/q/" + Uri.encode(words);
            }
            mLoad();
            SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
            //保存搜索历史
            dataHelper.inertHistoryToo(words, 0, sdf.format(new Date()));

            //延迟200ms显示或隐藏
            new Handler().postDelayed(new Runnable() {
                @Override
                public void run() {
                    llList.setVisibility(View.VISIBLE);
                    llSearchPop.setVisibility(View.GONE);
                    isSearch = 0;
                }
            }, 200);
        }
    }

    private void changeStyle(int flag) {
        //隐藏
        if (flag == 1) {
            tv_back.setVisibility(View.GONE);
            llSearchPop.setVisibility(View.GONE);
            iv_back.setVisibility(View.VISIBLE);
        }
        //显示
        else {
            tv_back.setVisibility(View.VISIBLE);
            llSearchPop.setVisibility(View.VISIBLE);
            iv_back.setVisibility(View.GONE);
        }
    }

}
