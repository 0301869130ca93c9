/*
 * Shows a shop home screen: a pull-to-refresh list whose header holds an ad banner, a category
 * grid, a flipping notice strip, up to five discounted goods and a local popular grid, and below
 * it a paged list of favourite products. onActivityCreated calls mInit first, which builds the
 * header views, the field lists and the adapters. It then starts two requests: mLoad fills the
 * header sections and mLoadFavourite fills the product list. Last, mListener wires the clicks,
 * refresh and scroll handling. Request results are copied into the field lists handed to the
 * adapters, and then the adapter is notified. The page field is shared by refresh, load-more and
 * the favourite request, and scrolling restyles the title bar.
 */
package com.briterel.xinjk.fragment;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;

import com.alley.flipper.AlleyFlipperView;
import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.briterel.xinjk.R;
import com.briterel.xinjk.abase.BaseFragment;
import com.briterel.xinjk.activity.MainActivity;
import com.briterel.xinjk.activity.browser.BrowserActivity;
import com.briterel.xinjk.activity.cate.CateSellerActivity;
import com.briterel.xinjk.activity.cate.CategoryListActivity;
import com.briterel.xinjk.activity.home.ArticleListActivity;
import com.briterel.xinjk.activity.home.CityInvitationListActivity;
import com.briterel.xinjk.activity.mall.GoodsDetailActivity;
import com.briterel.xinjk.adapter.ShopCatesGridViewAdapter;
import com.briterel.xinjk.adapter.ShopFlipperAdapter;
import com.briterel.xinjk.adapter.ShopHotGridViewAdapter;
import com.briterel.xinjk.adapter.ShopProductsRecyclerAdapter;
import com.briterel.xinjk.constant.URLAPI;
import com.briterel.xinjk.myhelper.AppInfoHelper;
import com.briterel.xinjk.myhttp.HttpActionImpl;
import com.briterel.xinjk.myinterfaces.ResponseSimpleListener;
import com.briterel.xinjk.util.JsonUtil;
import com.briterel.xinjk.util.SomeUtil;
import com.briterel.xinjk.view.MGridView;
import com.briterel.xinjk.vo.CityInvitationInfoBean;
import com.briterel.xinjk.vo.ShopBean;
import com.briterel.xinjk.vo.ShopFavourBean;
import com.youth.banner.Banner;
import com.youth.banner.BannerConfig;
import com.youth.banner.listener.OnBannerClickListener;
import com.youth.banner.loader.ImageLoader;

import java.util.ArrayList;
import java.util.List;

import me.leefeng.lfrecyclerview.LFRecyclerView;

/**
 * Implements the category adapter's callback so that a tap in the category grid comes back through
 * doChoseAction with the tapped position.
 */
public class ShopFragment extends BaseFragment implements ShopCatesGridViewAdapter.DoActionInterface {

    /**
     * Set in onAttach and used for inflating, sizing, Glide and starting activities; doChoseAction
     * also casts it to MainActivity.
     */
    private Activity context;
    @BindView(R.id.title)
    RelativeLayout title;
    @BindView(R.id.rlv)
    LFRecyclerView rlv;
    @BindView(R.id.ll_empty)
    LinearLayout llEmpty;
    @BindView(R.id.iv_empty)
    ImageView ivEmpty;
    @BindView(R.id.tv_empty)
    TextView tvEmpty;
    @BindView(R.id.iv_search)
    ImageView ivSearch;
    @BindView(R.id.tv_search)
    TextView tvSearch;
    @BindView(R.id.rl_search_bg)
    RelativeLayout rlSearchBg;
    @BindView(R.id.iv_top)
    ImageView ivTop;
    /**
     * Header inflated in mInit and installed on rlv; the header widgets below are looked up inside
     * it rather than bound by annotations.
     */
    private View mheader;
    private RelativeLayout rlBanner;
    private Banner banner;
    private MGridView mgvCate;
    private LinearLayout llCate;
    private AlleyFlipperView mFlipperView;
    private TextView tvMoreNews;
    private TextView tvMoreNew;
    /**
     * Five fixed slots for discounted goods; they are also gathered into ivNews and tvNews so that
     * slot i shows newGoodsList item i.
     */
    private ImageView ivNew0, ivNew1, ivNew2, ivNew3, ivNew4;
    private TextView tvNew0, tvNew1, tvNew2, tvNew3, tvNew4;
    private LinearLayout llHomeNewGood;
    private TextView tvMorePopular;
    private MGridView mgvPopular;
    private LinearLayout llHomeNew;
    private LinearLayout llHomePopular;
    private ShopBean shopBean;
    private List<String> images;
    private List<ImageView> ivNews;
    private List<TextView> tvNews;
    /**
     * The banner click handler indexes this list with position - 1, so it must stay in step with
     * the images list given to the banner.
     */
    private List<ShopBean.ResultBean.AdBean> adBeans;//广告
    private List<ShopBean.ResultBean.GoodsCategoryBean> cateList;//商品分类
    private List<ShopFavourBean.ResultBean> list;//猜你喜欢
    private List<ShopBean.ResultBean.NewGoodsBean> newGoodsList;//商家最新折扣
    private List<ShopBean.ResultBean.NewsBean> newsBeans;//公告
    private List<CityInvitationInfoBean> cityInvitationInfoBeans;
    private ShopCatesGridViewAdapter shopCatesGridViewAdapter;
    private ShopHotGridViewAdapter shopHotGridViewAdapter;
    private ShopFlipperAdapter flipperAdapter;
    private ShopProductsRecyclerAdapter shopProductsRecyclerAdapter;
    private LinearLayout.LayoutParams layoutParams;
    private LinearLayout ll_flipper_view;
    /**
     * Both values are recomputed on every scroll event and compared to choose the title bar style.
     */
    private int titleBottom = 0;
    private int cateTop = 0;
    /**
     * One-based page of the favourite list: refresh sets it to 1, load-more adds one, and a failed
     * load above page 1 takes one back.
     */
    private int page = 1;

    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
        // Stored here because onActivityCreated and every later step use this reference instead of
        // calling getActivity.
        this.context = activity;
    }

    @Override
    public int getLayoutId() {
        return R.layout.fragment_shop;
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        return super.onCreateView(inflater, container, savedInstanceState);
    }

    @Override
    public void onStart() {
        super.onStart();
    }

    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        // mInit has to run first, because the requests' callbacks and the listeners use the lists,
        // header views and adapters it creates.
        mInit();
        mLoad();
        mLoadFavourite();
        mListener();
        super.onActivityCreated(savedInstanceState);
    }

    private void mInit() {
        images = new ArrayList<>();
        ivNews = new ArrayList<>();
        tvNews = new ArrayList<>();
        adBeans = new ArrayList<>();
        cateList = new ArrayList<>();
        newGoodsList = new ArrayList<>();
        newsBeans = new ArrayList<>();
        cityInvitationInfoBeans = new ArrayList<>();
        list = new ArrayList<>();

        // A span count of 1 makes the grid a single column.
        GridLayoutManager layoutManager = new GridLayoutManager(getActivity(), 1);
        rlv.setLayoutManager(layoutManager);
        // Load-more stays off until a favourite page comes back with more than seven items.
        rlv.setLoadMore(false);
        rlv.setRefresh(true);
        rlv.setNoDateShow("还没有您的喜爱商品");
        // Inflated with no parent; rlv takes the view as its header further down.
        mheader = context.getLayoutInflater().inflate(R.layout.header_home_shop_item, null);
        rlBanner = (RelativeLayout) mheader.findViewById(R.id.rl_banner);
        banner = (Banner) mheader.findViewById(R.id.banner);
        mgvCate = (MGridView) mheader.findViewById(R.id.mgv_cate);
        llCate = (LinearLayout) mheader.findViewById(R.id.ll_cate);
        ll_flipper_view = (LinearLayout) mheader.findViewById(R.id.ll_flipper_view);
        mFlipperView = (AlleyFlipperView) mheader.findViewById(R.id.mFlipperView);
        tvMoreNews = (TextView) mheader.findViewById(R.id.tv_more_news);
        tvMoreNew = (TextView) mheader.findViewById(R.id.tv_more_new);
        ivNew0 = (ImageView) mheader.findViewById(R.id.iv_new_0);
        ivNew1 = (ImageView) mheader.findViewById(R.id.iv_new_1);
        ivNew2 = (ImageView) mheader.findViewById(R.id.iv_new_2);
        ivNew3 = (ImageView) mheader.findViewById(R.id.iv_new_3);
        ivNew4 = (ImageView) mheader.findViewById(R.id.iv_new_4);
        tvNew0 = (TextView) mheader.findViewById(R.id.tv_new_0);
        tvNew1 = (TextView) mheader.findViewById(R.id.tv_new_1);
        tvNew2 = (TextView) mheader.findViewById(R.id.tv_new_2);
        tvNew3 = (TextView) mheader.findViewById(R.id.tv_new_3);
        tvNew4 = (TextView) mheader.findViewById(R.id.tv_new_4);
        llHomeNewGood = (LinearLayout) mheader.findViewById(R.id.ll_home_new_good);
        llHomeNew = (LinearLayout) mheader.findViewById(R.id.ll_home_new);
        tvMorePopular = (TextView) mheader.findViewById(R.id.tv_more_popular);
        mgvPopular = (MGridView) mheader.findViewById(R.id.mgv_popular);
        llHomePopular = (LinearLayout) mheader.findViewById(R.id.ll_home_popular);
        // The order of adds fixes the slot index, so ivNews.get(i) and tvNews.get(i) both refer to
        // slot i.
        ivNews.add(ivNew0);
        ivNews.add(ivNew1);
        ivNews.add(ivNew2);
        ivNews.add(ivNew3);
        ivNews.add(ivNew4);

        tvNews.add(tvNew0);
        tvNews.add(tvNew1);
        tvNews.add(tvNew2);
        tvNews.add(tvNew3);
        tvNews.add(tvNew4);

        // The banner is full width with a 206:375 height ratio; for example, a width of 1080 gives
        // 1080 * 206 / 375 = 593 after integer division.
        LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(AppInfoHelper.getPhoneWidth(context), AppInfoHelper.getPhoneWidth(context) * 206 / 375);
        rlBanner.setLayoutParams(params);

        // The discount block's height is half of the width left after subtracting dp2px(context,
        // 25); for example, with a width of 1080 and a 75 px margin, (1080 - 75) / 2 = 502.
        LinearLayout.LayoutParams params3 = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, (AppInfoHelper.getPhoneWidth(context) - SomeUtil.dp2px(context, 25)) / 2);
        llHomeNewGood.setLayoutParams(params3);

        LinearLayout.LayoutParams params2 = new LinearLayout.LayoutParams((AppInfoHelper.getPhoneWidth(context) - SomeUtil.dp2px(context, 30)) / 3, (AppInfoHelper.getPhoneWidth(context) - SomeUtil.dp2px(context, 30)) / 3);

        rlv.setHeaderView(mheader);

        // Category icons are square at 40/375 of the width; a width of 1080 gives 115 px.
        LinearLayout.LayoutParams paramsCate = new LinearLayout.LayoutParams(AppInfoHelper.getPhoneWidth(context) * 40 / 375, AppInfoHelper.getPhoneWidth(context) * 40 / 375);
        shopCatesGridViewAdapter = new ShopCatesGridViewAdapter(context, cateList, paramsCate);
        shopCatesGridViewAdapter.setDoActionInterface(this);
        mgvCate.setAdapter(shopCatesGridViewAdapter);

        // Popular-item images are square at 60/375 of the width; a width of 1080 gives 172 px.
        LinearLayout.LayoutParams paramsHot = new LinearLayout.LayoutParams(AppInfoHelper.getPhoneWidth(context) * 60 / 375, AppInfoHelper.getPhoneWidth(context) * 60 / 375);
        shopHotGridViewAdapter = new ShopHotGridViewAdapter(context, cityInvitationInfoBeans, paramsHot);
        mgvPopular.setAdapter(shopHotGridViewAdapter);

        // Square product tiles, each half of the width left after subtracting dp2px(context,
        // 6).
        layoutParams = new LinearLayout.LayoutParams((AppInfoHelper.getPhoneWidth(context) - SomeUtil.dp2px(context, 6)) / 2, (AppInfoHelper.getPhoneWidth(context) - SomeUtil.dp2px(context, 6)) / 2);
        // The product adapter gets the list field, which mLoadFavourite clears and appends to in
        // place.
        shopProductsRecyclerAdapter = new ShopProductsRecyclerAdapter(context, list, layoutParams);
        rlv.setAdapter(shopProductsRecyclerAdapter);

    }

    /**
     * 初始化商店数据*
     */
    private void mLoad() {
        // The progress dialog is dismissed in both callbacks below, so every outcome of the
        // request closes it.
        dialogShow();
        HttpActionImpl.getInstance().get_Action(getActivity(), URLAPI.SHOP_HOME, false, new ResponseSimpleListener() {
            @Override
            public void onSuccess(String result) {
                // Also ends the pull-to-refresh animation when this load was started by onRefresh.
                rlv.stopRefresh(true);
                dialogDismiss();
                shopBean = JsonUtil.getInstance().jsonObj(result, ShopBean.class);
                // A null result shows the no-data message and leaves every header section as it
                // was.
                if (shopBean.getResult() == null) {
                    displayMessage(getString(R.string.display_no_data));
                } else {//广告
                    List<ShopBean.ResultBean.AdBean> ads = shopBean.getResult().getAd();
                    // If there are no ads, the banner is not restarted and keeps any images from
                    // an earlier load, and the field keeps their ads.
                    if (ads != null && ads.size() != 0) {
                        adBeans = ads;
                        images.clear();
                        for (ShopBean.ResultBean.AdBean b : adBeans) {
                            // Each ad's ad_code becomes one banner image path, in the same order
                            // as adBeans.
                            images.add(b.getAd_code());
                        }
                        // The banner is set up again on every successful load, with a circle
                        // indicator centred and a 5000 ms delay between pages.
                        banner.setBannerStyle(BannerConfig.CIRCLE_INDICATOR);
                        banner.setImageLoader(new BanGlideImageLoader());
                        banner.setImages(images);
                        banner.setDelayTime(5000);
                        banner.setIndicatorGravity(BannerConfig.CENTER);
                        banner.start();
                    }
                    //商品分类
                    List<ShopBean.ResultBean.GoodsCategoryBean> cates = shopBean.getResult().getGoods_category();
                    // The category section is hidden when the response has no categories, and
                    // shown and refilled otherwise.
                    if (cates == null || cates.size() == 0) {
                        llCate.setVisibility(View.GONE);
                    } else {
                        llCate.setVisibility(View.VISIBLE);
                        cateList.clear();
                        cateList.addAll(cates);
                        shopCatesGridViewAdapter.notifyDataSetChanged();
                    }
                    //公告news
                    List<ShopBean.ResultBean.NewsBean> newMsgList = shopBean.getResult().getNews();
                    // When there are no notices, a single placeholder with an empty article id is
                    // inserted, so the flipper always has at least one row.
                    if (newMsgList == null || newMsgList.size() == 0) {
                        newMsgList = new ArrayList<>();
                        ShopBean.ResultBean.NewsBean bean = new ShopBean.ResultBean.NewsBean();
                        bean.setTitle("暂无广播通知");
                        bean.setArticle_id("");
                        newMsgList.add(bean);
                    }

                    newsBeans.clear();
                    newsBeans.addAll(newMsgList);
                    // setFlipperView builds a new flipper adapter over newsBeans on each load.
                    setFlipperView();
                    //商家最新折扣商品
                    List<ShopBean.ResultBean.NewGoodsBean> newlist = shopBean.getResult().getRegion_goods();
                    // region_goods feeds the discounted goods slots; when it is empty the whole
                    // section is hidden.
                    if (newlist == null || newlist.size() == 0) {
                        llHomeNew.setVisibility(View.GONE);
                    } else {
                        llHomeNew.setVisibility(View.VISIBLE);
                        newGoodsList.clear();
                        newGoodsList.addAll(newlist);
                        setHeadNewGoodsData();
                    }
                    //本地人气热推
                    List<CityInvitationInfoBean> hotlist = shopBean.getResult().getRegion();
                    // region feeds the popular grid through cityInvitationInfoBeans, and the
                    // section is hidden when that list is empty.
                    if (hotlist == null || hotlist.size() == 0) {
                        llHomePopular.setVisibility(View.GONE);
                    } else {
                        llHomePopular.setVisibility(View.VISIBLE);
                        cityInvitationInfoBeans.clear();
                        cityInvitationInfoBeans.addAll(hotlist);
                        shopHotGridViewAdapter.notifyDataSetChanged();
                    }
                }
            }

            @Override
            public void onFailure(String strMsg) {
                dialogDismiss();
                displayMessage(strMsg);
            }
        });
    }

    /**
     * 设置滚动公告
     */
    private void setFlipperView() {
        // With fewer than two notices there is nothing to rotate, so flipping is switched off.
        if (newsBeans.size() < 2) {
            mFlipperView.setFlipping(false);
        }
        // Each notice row is full width with a 32:375 height ratio; a width of 1080 gives 92 px.
        LinearLayout.LayoutParams params2 = new LinearLayout.LayoutParams(AppInfoHelper.getPhoneWidth(context), AppInfoHelper.getPhoneWidth(context) * 32 / 375);
        flipperAdapter = new ShopFlipperAdapter(context, newsBeans, params2);
        mFlipperView.setAdapter(flipperAdapter);
        // The visible notice changes every 3600 ms and slides in using the bottom push animations.
        mFlipperView.setFlipInterval(3600);
        mFlipperView.setInAnimation(context, R.anim.push_bottom_in);
        mFlipperView.setOutAnimation(context, R.anim.push_bottom_out);
    }

    /**
     * 设置最新折扣商品数据*
     */
    private void setHeadNewGoodsData() {
        // All five slots are hidden first, so a shorter list does not leave slots filled by an
        // earlier load.
        for (int i = 0; i < 5; i++) {
            tvNews.get(i).setVisibility(View.GONE);
            ivNews.get(i).setVisibility(View.GONE);
        }
        // mLoad only calls this with a non-empty list; this check hides the section if it is ever
        // called with an empty one.
        if (newGoodsList.size() == 0) {
            llHomeNew.setVisibility(View.GONE);
        } else {
            for (int i = 0; i < newGoodsList.size(); i++) {
                // At most five goods are shown: seven goods fill slots 0 to 4 and the last two are
                // ignored, while three goods leave slots 3 and 4 hidden.
                if (i == 5) {
                    break;
                }
                // Loads the original image center-cropped and cached on disk, showing the stub
                // image while loading and on error.
                Glide.with(context)
                        .load(newGoodsList.get(i).getOriginal_img())
                        .centerCrop()
                        .error(R.mipmap.ic_stub)
                        .placeholder(R.mipmap.ic_stub)
                        .crossFade(500)
                        .thumbnail(0.5f)
                        .diskCacheStrategy(DiskCacheStrategy.ALL)
                        .into(ivNews.get(i));
                // The price is formatted with the price_format resource, and making the text
                // visible is what enables the slot's click handler.
                tvNews.get(i).setText(String.format(context.getString(R.string.price_format), newGoodsList.get(i).getShop_price()));
                tvNews.get(i).setVisibility(View.VISIBLE);
                ivNews.get(i).setVisibility(View.VISIBLE);
            }
        }
    }

    /*
     * 喜欢商店数据
     */
    private void mLoadFavourite() {
        // The current page is appended as the p query parameter.
        String url = URLAPI.SHOP_HOME_favourite + "&p=" + page;
        HttpActionImpl.getInstance().get_Action(getActivity(), url, false, new ResponseSimpleListener() {
            @Override
            public void onSuccess(String result) {
                // Both loading indicators are stopped and load-more is switched off; only a page
                // with more than seven items turns it back on.
                rlv.stopRefresh(true);
                rlv.stopLoadMore();
                rlv.setLoadMore(false);
                ShopFavourBean shopFavourBean = JsonUtil.getInstance().jsonObj(result, ShopFavourBean.class);
                if (shopFavourBean.getResult() != null) {
                    List<ShopFavourBean.ResultBean> mlist = shopFavourBean.getResult();
                    // An empty page leaves the shown list unchanged and load-more off.
                    if (mlist == null || mlist.size() == 0) {

                    } else {
                        // For example, a page of 8 items enables load-more, while a page of 7 or
                        // fewer is treated as the last page.
                        if (mlist.size() > 7) {
                            rlv.setLoadMore(true);
                        }
                        // Page 1 replaces the list, which covers both the first load and a
                        // refresh; later pages are appended.
                        if (page == 1) {
                            list.clear();
                        }
                        list.addAll(mlist);
                        shopProductsRecyclerAdapter.notifyDataSetChanged();
                    }
                }
            }

            @Override
            public void onFailure(String strMsg) {
                // A failed load-more rolls page back, so the next load-more asks for the failed
                // page again.
                if (page > 1) {
                    page--;
                }
                // The refresh is stopped as failed, the load-more indicator is stopped, and the
                // error text is shown.
                rlv.stopRefresh(false);
                rlv.stopLoadMore();
                displayMessage(strMsg);
            }
        });
    }

    /**
     * 按钮点击，跳转到分类
     */
    @Override
    public void doChoseAction(int position) {
        // Only acts when MainActivity already has its category fragment. It then switches
        // MainActivity to fragment index 1 and passes the tapped position and that category's id.
        if (((MainActivity) context).getCateFragment() != null) {
            ((MainActivity) context).setShowFragment(1);
            ((MainActivity) context).getCateFragment().changeStyle(position, cateList.get(position).getId());
        }
    }


    private void mListener() {
        mFlipperView.setOnFlipperViewItemClickListener(new AlleyFlipperView.OnFlipperViewItemClickListener() {
            @Override
            public void onItemClick(int position, Object body) {
                // A notice opens the browser only when its article id is not null or empty; the
                // page URL is URLAPI.article followed by that id.
                if (!SomeUtil.isStrNull(((ShopBean.ResultBean.NewsBean) body).getArticle_id())) {
                    Intent intent = new Intent(context, BrowserActivity.class);
                    intent.putExtra("title", newsBeans.get(position).getTitle());
                    intent.putExtra("url", URLAPI.article + newsBeans.get(position).getArticle_id());
                    context.startActivity(intent);
                }
            }
        });
        // Tapping the search box opens the category list screen.
        rlSearchBg.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                context.startActivity(new Intent(context, CategoryListActivity.class));
            }
        });
        banner.setOnBannerClickListener(new OnBannerClickListener() {
            @Override
            public void OnBannerClick(int position) {
                // The position is treated as one-based: position 1 reads adBeans.get(0). An ad
                // with no link is not clickable.
                if (!SomeUtil.isStrNull(adBeans.get(position - 1).getAd_link())) {
                    Intent intent = new Intent(context, BrowserActivity.class);
                    intent.putExtra("title", adBeans.get(position - 1).getAd_name());
                    intent.putExtra("url", adBeans.get(position - 1).getAd_link());
                    context.startActivity(intent);
                }
            }
        });

        tvMoreNews.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                context.startActivity(new Intent(context, ArticleListActivity.class));
            }
        });

        tvMoreNew.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Intent intent = new Intent(context, CateSellerActivity.class);
                startActivity(intent);
            }
        });

        tvMorePopular.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Intent intent = new Intent(context, CityInvitationListActivity.class);
                startActivity(intent);
            }
        });

        ivNew0.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // A slot responds only while its price text is visible, which is set only for
                // slots that setHeadNewGoodsData filled, so index 0 exists in newGoodsList.
                if (tvNew0.getVisibility() != View.GONE) {
                    Intent intent = new Intent(context, GoodsDetailActivity.class);
                    intent.putExtra("goods_id", newGoodsList.get(0).getGoods_id());
                    context.startActivity(intent);
                }
            }
        });
        ivNew1.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Same rule as slot 0, using index 1.
                if (tvNew1.getVisibility() != View.GONE) {
                    Intent intent = new Intent(context, GoodsDetailActivity.class);
                    intent.putExtra("goods_id", newGoodsList.get(1).getGoods_id());
                    context.startActivity(intent);
                }
            }
        });
        ivNew2.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Same rule as slot 0, using index 2.
                if (tvNew2.getVisibility() != View.GONE) {
                    Intent intent = new Intent(context, GoodsDetailActivity.class);
                    intent.putExtra("goods_id", newGoodsList.get(2).getGoods_id());
                    context.startActivity(intent);
                }
            }
        });
        ivNew3.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Same rule as slot 0, using index 3.
                if (tvNew3.getVisibility() != View.GONE) {
                    Intent intent = new Intent(context, GoodsDetailActivity.class);
                    intent.putExtra("goods_id", newGoodsList.get(3).getGoods_id());
                    context.startActivity(intent);
                }
            }
        });
        ivNew4.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Same rule as slot 0, using index 4.
                if (tvNew4.getVisibility() != View.GONE) {
                    Intent intent = new Intent(context, GoodsDetailActivity.class);
                    intent.putExtra("goods_id", newGoodsList.get(4).getGoods_id());
                    context.startActivity(intent);
                }
            }
        });
        // Refresh resets page to 1 and reloads both the header and the first favourite page;
        // load-more raises page and requests only the favourite list.
        rlv.setLFRecyclerViewListener(new LFRecyclerView.LFRecyclerViewListener() {
            @Override
            public void onRefresh() {
                page = 1;
                mLoad();
                mLoadFavourite();
            }

            @Override
            public void onLoadMore() {
                // Incremented before the request; onFailure takes it back so the same page is
                // asked for again next time.
                page++;
                mLoadFavourite();
            }
        });
        rlv.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override

            public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
                super.onScrollStateChanged(recyclerView, newState);
            }

            @Override
            public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
                super.onScrolled(recyclerView, dx, dy);
                // titleBottom is the bottom edge of the title bar in window coordinates, and
                // cateTop is the top of the category strip.
                int[] location1 = new int[2];
                title.getLocationInWindow(location1);
                titleBottom = location1[1] + title.getHeight();

                int[] location2 = new int[2];
                llCate.getLocationInWindow(location2);
                cateTop = location2[1];

                // When the category strip's top has scrolled above the title's bottom edge, the
                // title turns opaque white with the light search style. For example, cateTop 150
                // against titleBottom 200 gives the white style; otherwise the image background
                // and dark search style are restored.
                if (cateTop < titleBottom) {
                    title.setBackgroundColor(Color.argb(255, 255, 255, 255));
                    rlSearchBg.setBackgroundResource(R.drawable.shape_search_w_bg);
                    tvSearch.setTextColor(getResources().getColor(R.color.word_color2));
                } else {
                    title.setBackgroundResource(R.mipmap.icon_home_title_bg);
                    rlSearchBg.setBackgroundResource(R.drawable.shape_search_bg);
                    tvSearch.setTextColor(getResources().getColor(R.color.word_color3));
                }
            }
        });
        ivTop.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Scrolls the list back to its first position.
                moveTop();
            }
        });
    }


    //返回主页顶部
    public void moveTop() {
        // Public so that code holding the fragment can also scroll the list back to the top.
        rlv.smoothScrollToPosition(0);
    }

    @Override
    public void onResume() {
        super.onResume();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Stops the banner's automatic page changes when the fragment is destroyed.
        banner.stopAutoPlay();
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
    }

    /**
     * Image loader the banner uses for each ad_code path. It loads with Glide, center-cropped,
     * cached on disk and cross-faded, with the stub image on error.
     */
    public class BanGlideImageLoader extends ImageLoader {
        @Override
        public void displayImage(Context context, Object path, ImageView imageView) {
            Glide.with(context).load(path).centerCrop().diskCacheStrategy(
                    DiskCacheStrategy.ALL).error(R.mipmap.ic_stub).crossFade().into(imageView);
        }
    }
}
