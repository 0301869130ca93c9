/*
 * Fills the top product section of the goods detail page, fetching the goods on every resume and
 * then filling the banner, name, prices, spec label and stock state from the response. Start-up
 * runs in order: newInstance stores good_id, onCreate reads it back, onActivityCreated sizes views
 * and attaches listeners, and onResume calls mLoad. The host gets share data, goods type and
 * chosen specs through DoActionInterface, and the spec popup reports back through doChoseItem.
 * That callback writes key, iskey, num, price and item_id, which isKeyName and the next popup
 * read.
 */
package com.briterel.xinjk.fragment.good;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Paint;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.briterel.xinjk.R;
import com.briterel.xinjk.abase.BaseFragment;
import com.briterel.xinjk.activity.mall.GoodsDetailActivity;
import com.briterel.xinjk.activity.photoview.PhotoViewActivity;
import com.briterel.xinjk.constant.URLAPI;
import com.briterel.xinjk.myhelper.AppInfoHelper;
import com.briterel.xinjk.myhelper.LoginHelper;
import com.briterel.xinjk.myhttp.HttpActionImpl;
import com.briterel.xinjk.myinterfaces.ResponseSimpleListener;
import com.briterel.xinjk.myinterfaces.SlideDetailsLayoutListener;
import com.briterel.xinjk.util.JsonUtil;
import com.briterel.xinjk.util.SomeUtil;
import com.briterel.xinjk.view.GoodsChosePopupWindow;
import com.briterel.xinjk.view.ImagePopupWindow;
import com.briterel.xinjk.view.MTextView;
import com.briterel.xinjk.vo.DetailGoodsBean;
import com.youth.banner.Banner;
import com.youth.banner.BannerConfig;
import com.youth.banner.listener.OnBannerClickListener;
import com.youth.banner.loader.ImageLoader;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

/**
 * description:商品
 */
public class GoodsProductFragment extends BaseFragment implements GoodsChosePopupWindow.DoActionInterface {
    /**
     * Sized to a square in mInit and given the gallery images on each load.
     */
    @BindView(R.id.banner)
    Banner banner;

    @BindView(R.id.tv_desc)
    TextView tvDesc;
    @BindView(R.id.tv_price_unit)
    TextView tvPriceUnit;
    @BindView(R.id.tv_price)
    TextView tvPrice;

    /**
     * Gets a strike-through in mInit and shows the market price when the response has one.
     */
    @BindView(R.id.tv_priceold)
    TextView tvPriceold;
    @BindView(R.id.ll_priceold)
    LinearLayout llPriceold;
    @BindView(R.id.ll_price)
    LinearLayout llPrice;

    @BindView(R.id.tv_sale)
    TextView tvSale;
    @BindView(R.id.mtv_chose)
    MTextView mtvChose;
    @BindView(R.id.ll_chose)
    LinearLayout llChose;

    @BindView(R.id.tv_changeview)
    TextView tvChangeview;

    @BindView(R.id.rl_all)
    ScrollView rlAll;

    /**
     * Read from the arguments in onCreate and sent as the id parameter of the detail request.
     */
    private String good_id;
    private SlideDetailsLayoutListener slideDetailsLayoutListener;
    private DetailGoodsBean detailGoodsBean;
    private DetailGoodsBean.ResultBean.GoodsBean goodsBean;
    private List<DetailGoodsBean.ResultBean.SpecGoodsPriceBean> specGoodsPriceBeans;
    private List<DetailGoodsBean.ResultBean.GoodsSpecListBean> goodsSpecListBeans;
    private List<DetailGoodsBean.ResultBean.GalleryBean> galleryBeans;
    //优惠活动
    private DetailGoodsBean.ResultBean.ActivityBean activityBean;
    //优惠券列表
    private List<DetailGoodsBean.ResultBean.CouponListBean> couponList;

    private GoodsChosePopupWindow chosePopupWindow;
    private ImagePopupWindow imagePopupWindow;
    /**
     * Set in onAttach and cast to GoodsDetailActivity to finish the page, show the collect state
     * and report stock, so the host must be that activity.
     */
    private Activity context;
    private DoActionInterface doActionInterface;
    /**
     * Image URLs from the gallery, in gallery order, shared by the banner and PhotoViewActivity.
     */
    private ArrayList<String> images;//轮播图片地址
    /**
     * True only when the response has a non-empty spec list; it gates the popup and the check in
     * isKeyName.
     */
    private boolean isWindow = false;//判断window

    /**
     * Callbacks the host activity supplies through setDoActionInterface to receive share data,
     * collect state, chosen specs and the goods type.
     */
    public interface DoActionInterface {
        void doShareDetail(String id, String name, String img, String store_id);

        void doShowCollect(int isCollect);

        void doChoseItem(Map<String, DetailGoodsBean.ResultBean.GoodsSpecListBean.SpecListBean> selectSpecMap, String item_id, boolean iskey, int num);

        void doChoseItem(Map<String, DetailGoodsBean.ResultBean.GoodsSpecListBean.SpecListBean> selectSpecMap, String item_id, boolean iskey, int num, int goodFlag);

        void doGoodsType(String goods_type);
    }

    /**
     * Stays empty until the popup reports a selection; isKeyName treats an empty key as an
     * incomplete choice.
     */
    private String key = "";//判断选择
    private String store_count = "";//库存
    /**
     * Starts true, so goods without specs count as fully chosen before any popup runs.
     */
    private boolean iskey = true;
    private int num = 1;

    private String proString = "";
    private String item_id = "";
    private String price = "";
    private String urlPro = "";
    private String store_id;
    private String shopprice;

    /**
     * The factor last given to showPopWindow; zero makes the nine-argument doChoseItem forward the
     * popup's own factor instead.
     */
    private int goodFlag = 0;
    private int isCollect = 0;

    private String goodsType = "";//商品类型
    private String store_presales;

    /**
     * 页面接收参数方法
     *
     * @param context 上下文
     * @param good_id 商品id
     * @return fragment
     */
    public static GoodsProductFragment newInstance(Activity context, String good_id) {
        // The id travels in the arguments bundle, so onCreate can read it back when the system
        // recreates the fragment.
        GoodsProductFragment productFragment = new GoodsProductFragment();
        Bundle mBundle = new Bundle();
        //商品id
        mBundle.putString("good_id", good_id);
        productFragment.setArguments(mBundle);
        return productFragment;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Bundle bundle = getArguments();
        if (bundle != null) {
            //商品id
            good_id = bundle.getString("good_id");
        }
    }


    @Override
    public void onAttach(Activity context) {
        super.onAttach(context);
        this.context = context;

    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // The fields are bound by id here, so they exist before onActivityCreated uses them.
        ButterKnife.bind(this, super.onCreateView(inflater, container, savedInstanceState));
        return super.onCreateView(inflater, container, savedInstanceState);
    }

    @Override
    public int getLayoutId() {
        return R.layout.fragment_goods_product;
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        // Views and listeners are set up here; the first load waits for onResume, which comes
        // after this.
        mInit();
        mListener();
        super.onActivityCreated(savedInstanceState);
    }

    /**
     * 初始化
     */
    private void mInit() {
        // Created once here and then cleared and refilled by each mLoad, so repeated resumes don't
        // stack duplicates.
        galleryBeans = new ArrayList<>();
        images = new ArrayList<>();

        //设置容器高度
        LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(
                AppInfoHelper.getPhoneWidth(getActivity()), AppInfoHelper.getPhoneWidth(getActivity()));
        // Width and height both take the phone width, so a 1080 px wide screen gives a 1080 by
        // 1080 banner.
        banner.setLayoutParams(params);

        //原价加中划线
        tvPriceold.getPaint().setFlags(Paint.STRIKE_THRU_TEXT_FLAG);

    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
    }

    /**
     * 请求网络数据
     */
    private void mLoad() {

        // The dialog is dismissed on both success and failure.
        dialogShow();
        //请求url
        String url = URLAPI.GOODS_INFO + "&id=" + good_id + "&token=" + (LoginHelper.getToken());
        //请求网络
        HttpActionImpl.getInstance().get_Action(getActivity(),
                url, true, new ResponseSimpleListener() {
                    @Override
                    public void onSuccess(String result) {
                        dialogDismiss();
                        detailGoodsBean = JsonUtil.getInstance().jsonObj(result, DetailGoodsBean.class);
                        // A response that can't be parsed, or that has no result, shows a message
                        // and closes the host activity.
                        if (detailGoodsBean == null || detailGoodsBean.getResult() == null) {
                            displayMessage(getString(R.string.display_no_data));
                            ((GoodsDetailActivity) context).finish();
                            return;
                        }
                        activityBean = detailGoodsBean.getResult().getActivity();
                        couponList = detailGoodsBean.getResult().getCouponList();

                        List<DetailGoodsBean.ResultBean.GalleryBean> bans = detailGoodsBean.getResult().getGallery();
                        // A missing gallery becomes an empty list, so the loop below adds nothing
                        // and urlPro becomes "".
                        if (bans == null || bans.size() == 0) {
                            bans = new ArrayList<>();
                        }
                        galleryBeans.clear();
                        galleryBeans.addAll(bans);

                        //轮播图
                        images.clear();
                        for (DetailGoodsBean.ResultBean.GalleryBean galleryBean : galleryBeans) {
                            images.add(galleryBean.getImage_url());
                        }
                        // The first image is the popup thumbnail until the popup reports another
                        // URL.
                        urlPro = (images.size() == 0) ? "" : images.get(0);
                        banner.setBannerStyle(BannerConfig.CIRCLE_INDICATOR);
                        banner.setImageLoader(new GoodGlideImageLoader());
                        banner.setImages(images);
                        banner.setDelayTime(4500);
                        banner.setIndicatorGravity(BannerConfig.CENTER);
                        banner.start();
                        //商品属性
                        goodsBean = detailGoodsBean.getResult().getGoods();
                        // A missing goods object also closes the page, because setGoodsData and
                        // the price fallback in showPopWindow both read goodsBean.
                        if (goodsBean == null) {
                            displayMessage(getString(R.string.display_no_data));
                            ((GoodsDetailActivity) context).finish();
                            return;
                        }
                        setGoodsData();

                        //配置数据
                        specGoodsPriceBeans = detailGoodsBean.getResult().getSpec_goods_price();

                        goodsSpecListBeans = detailGoodsBean.getResult().getGoods_spec_list();
                        // Without specs the label says there is nothing to choose and taps on
                        // llChose do nothing.
                        if (goodsSpecListBeans == null || goodsSpecListBeans.size() == 0) {
                            mtvChose.setText(getString(R.string.product_chose_no_hint));
                            isWindow = false;
                        } else {
                            mtvChose.setText(getString(R.string.product_chose));
                            isWindow = true;
                        }

                        //获取商品类型
                        if (doActionInterface != null && detailGoodsBean.getResult().getGoods() != null) {
                            goodsType = detailGoodsBean.getResult().getGoods().getIs_pay_type();
                            doActionInterface.doGoodsType(detailGoodsBean.getResult().getGoods().getIs_pay_type());
                        }
                    }

                    @Override
                    public void onFailure(String strMsg) {
                        dialogDismiss();
                    }
                }
        );
    }

    /**
     * 配置商品数据
     */
    private void setGoodsData() {
        //设置分享数据
        doActionInterface.doShareDetail(goodsBean.getGoods_id(), goodsBean.getGoods_name(), goodsBean.getOriginal_img(), goodsBean.getStore_id());
        // Kept as a string; isStoreCount parses it when asked.
        this.store_count = goodsBean.getStore_count();

        //商品描述
        tvDesc.setText(goodsBean.getGoods_name());
        //促销价格
        shopprice = goodsBean.getShop_price();
        tvPrice.setText(shopprice);

        //原价
        if (TextUtils.isEmpty(goodsBean.getMarket_price())) {
            llPriceold.setVisibility(View.GONE);
        } else {
            llPriceold.setVisibility(View.VISIBLE);
            tvPriceold.setText(goodsBean.getMarket_price());
        }

        //是否收藏
        isCollect = goodsBean.getIs_collect();
        // Only a value of 1 changes the activity; any other value leaves its collect state as it
        // was.
        if (isCollect == 1) {//显示已收藏
            ((GoodsDetailActivity) context).setIsCollect(1);
            ((GoodsDetailActivity) context).showCollect();

        }

        // The goods may be complete, but configStore still parses store_count. A null or empty
        // count marks the goods sold out; a non-numeric one throws NumberFormatException there.
        configStore();
    }

    /**
     * 需要监听的事件
     */
    private void mListener() {
        // Calls the slide listener, so setiSlideCallback must run before the user taps.
        tvChangeview.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                //打开详情布局
                slideDetailsLayoutListener.openDetails(true);
            }
        });
        banner.setOnBannerClickListener(new OnBannerClickListener() {
            @Override
            public void OnBannerClick(int position) {
                Intent intent = new Intent(context, PhotoViewActivity.class);
                Bundle bundle = new Bundle();
                //把图片赋值
                bundle.putSerializable("urls", images);
                intent.putExtras(bundle);
                //跳转到第几张
                intent.putExtra("currentPosition", position - 1);
                startActivity(intent);
            }
        });

        //选择规格
        llChose.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Spec selection opens with factor 0, so the later callback forwards the popup's
                // own factor.
                if (isWindow) {
                    showPopWindow(0, goodsType);

                }
            }
        });
    }

    /**
     * 判断是否有库存
     *
     * @return 是否
     */
    public Boolean isStoreCount() {
        Boolean bo = true;
        // "5" gives true, while "0", null or "" give false; a non-numeric string makes valueOf
        // throw.
        if (SomeUtil.isStrNull(store_count) || Integer.valueOf(store_count) == 0) {
            bo = false;
        }
        return bo;
    }

    /**
     * 判断是否选择 完整
     */
    public Boolean isKeyName() {
        // Goods without specs always count as complete; goods with specs count only after the
        // popup reports iskey true with a non-empty key.
        Boolean bo = true;
        //当不是无规格时
        if (isWindow) {
            if (iskey) {
                if (!"".equals(key)) {
                    bo = true;
                } else {
                    bo = false;
                }
            } else {
                bo = false;
            }
        }

        return bo;
    }

    /**
     * 打开popwindow
     */
    public void showPopWindow(int factor, String goods_typy) {
        // A new popup is built on every call and seeded with the current selection, thumbnail and
        // spec text. It gets the chosen spec price, or the shop price while no price has been
        // chosen.
        goodFlag = factor;
        chosePopupWindow = new GoodsChosePopupWindow(context,
                context.getWindow(), goodsSpecListBeans, selectProMap, urlPro,
                (SomeUtil.isStrNull(price)) ? goodsBean.getShop_price() : price, proString, goods_typy, factor);
        chosePopupWindow.setSpecGoodsPriceBeans(specGoodsPriceBeans);
        chosePopupWindow.setDoActionInterface(this);
        // Anchored to the bottom of the screen, centred horizontally, with rlAll as the parent
        // view.
        chosePopupWindow.showAtLocation(rlAll, Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL, 0, 0);
    }


    /**
     * 选择界面传递来的值
     */
    private Map<String, DetailGoodsBean.ResultBean.GoodsSpecListBean.SpecListBean> selectProMap;

    /**
     * The selection state is stored even when iskey is false. The host and the labels are only
     * updated for a complete choice, and num 2 makes the label proString followed by "2件".
     */
    @Override
    public void doChoseItem(Map<String, DetailGoodsBean.ResultBean.GoodsSpecListBean.SpecListBean> selectSpecMap,
                            String key, boolean iskey, String proString,
                            int num, String price, String item_id, String urlPro) {
        this.selectProMap = selectSpecMap;
        this.key = key;
        this.iskey = iskey;
        this.proString = proString;
        this.num = num;
        this.item_id = item_id;
        this.price = price;
        this.urlPro = urlPro;
        if (iskey) {
            doActionInterface.doChoseItem(selectSpecMap, item_id, iskey, num);
            mtvChose.setText(proString + num + "件");

            // An empty spec price keeps the price already on screen.
            if (!TextUtils.isEmpty(price)) {
                tvPrice.setText(price);
            }

        }


    }

    /**
     * When goodFlag is 0 the popup's factor goes to the host; otherwise the flag set by
     * showPopWindow wins, e.g. showPopWindow(2, …) makes the host receive 2.
     */
    @Override
    public void doChoseItem(Map<String, DetailGoodsBean.ResultBean.GoodsSpecListBean.SpecListBean> selectSpecMap, String key, boolean iskey, String proString, int num, String price, String item_id, String urlPro, int factor) {
        this.selectProMap = selectSpecMap;
        this.key = key;
        this.iskey = iskey;
        this.proString = proString;
        this.num = num;
        this.item_id = item_id;
        this.price = price;
        this.urlPro = urlPro;
        if (iskey) {
            if (goodFlag == 0) {
                doActionInterface.doChoseItem(selectSpecMap, item_id, iskey, num, factor);
            } else {
                doActionInterface.doChoseItem(selectSpecMap, item_id, iskey, num, goodFlag);
            }

            mtvChose.setText(proString + num + "件");
            if (!TextUtils.isEmpty(price)) {
                tvPrice.setText(price);
            }

        }
    }

    /**
     * 接口传递
     *
     * @param doActionInterface 接口
     */
    public void setDoActionInterface(DoActionInterface doActionInterface) {
        // Must be set before the first response arrives, because setGoodsData calls doShareDetail
        // on it without a null check.
        this.doActionInterface = doActionInterface;
    }

    @Override
    public void onResume() {
        super.onResume();
        // Reloading on every resume refreshes the collect and stock state after returning from
        // other screens.
        mLoad();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Stops the banner's timed page turns when the fragment is destroyed.
        banner.stopAutoPlay();
    }

    /*
    * 接口传递
    *
    * @param iSlideCallback 接口
    */
    public void setiSlideCallback(SlideDetailsLayoutListener iSlideCallback) {
        // Receives the openDetails call when tvChangeview is tapped.
        slideDetailsLayoutListener = iSlideCallback;
    }

    /**
     * 加载图片
     */
    public class GoodGlideImageLoader extends ImageLoader {

        @Override
        public void displayImage(Context context, Object o, ImageView imageView) {
            // Banner images are centre-cropped into their views, Glide's disk cache is set to keep
            // every cached form, and they fade in when loaded.
            Glide.with(context).load(o)
                    .centerCrop()
                    .diskCacheStrategy(DiskCacheStrategy.ALL)
                    .crossFade().into(imageView);

        }
    }

    /**
     * 主要处理库存是否有货
     */
    private void configStore() {
        // Any count above zero marks the goods as on sale. An empty, zero or negative count marks
        // it sold out.
        if (!SomeUtil.isStrNull(goodsBean.getStore_count()) && Integer.parseInt(goodsBean.getStore_count()) > 0) {
            //正常库存
            ((GoodsDetailActivity) context).saleOver(true);

        } else {
            //缺货
            ((GoodsDetailActivity) context).saleOver(false);
        }
    }
}
