/*
 * A bottom popup for picking one option in each spec group of a product, a quantity, and then an
 * action such as add to cart, buy, confirm or exchange. The constructor builds every view in
 * initView and hands the spec groups and a shared selection map to GoodsLabelRecyclerAdapter,
 * which reports each pick back through doChose. doChose and checkItem both match the chosen item
 * ids against the price entries from setSpecGoodsPriceBeans and report a match through
 * DoActionInterface. Both setters should be called before the first pick. While shown, the host
 * window is dimmed to 40% alpha, and it fades back to full alpha on dismiss.
 */
package com.briterel.xinjk.view;

import android.animation.ValueAnimator;
import android.app.Activity;
import android.content.Context;
import android.graphics.drawable.ColorDrawable;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.briterel.xinjk.R;
import com.briterel.xinjk.adapter.GoodsLabelRecyclerAdapter;
import com.briterel.xinjk.imageloader.GlideImageLoader;
import com.briterel.xinjk.myhelper.FullyLinearLayoutManager;
import com.briterel.xinjk.util.SomeUtil;
import com.briterel.xinjk.util.ToastUtil;
import com.briterel.xinjk.vo.DetailGoodsBean;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Also acts as the adapter's ActionInterface, so every option tap lands in doChose.
 */
public class GoodsChosePopupWindow extends PopupWindow implements GoodsLabelRecyclerAdapter.ActionInterface {


    /**
     * Activity used to inflate the layout, read string resources and show toasts.
     */
    private Activity context;
    /**
     * Attributes of the host window, read once in initView; both dimming animators write their
     * alpha into this one object.
     */
    private WindowManager.LayoutParams lp;
    private View myView;
    /**
     * Each entry's key holds the item ids of one full combination joined by "_", with the price
     * and item_id for that combination.
     */
    private List<DetailGoodsBean.ResultBean.SpecGoodsPriceBean> specGoodsPriceBeans;//价格数组
    private Window window;
    private DoActionInterface doActionInterface;
    /**
     * Spec groups shown in the list; a null or empty list is replaced by an empty one and the
     * empty-state text is shown.
     */
    private List<DetailGoodsBean.ResultBean.GoodsSpecListBean> dataset;
    private List<DetailGoodsBean.ResultBean.GoodsSpecListBean.SpecListBean> mlist;
    /**
     * Spec names in dataset order; checkItem and doChose walk it, so item ids always come out in
     * this order.
     */
    private List<String> group;
    /**
     * Spec name to its options, passed to the adapter.
     */
    private Map<String, List<DetailGoodsBean.ResultBean.GoodsSpecListBean.SpecListBean>> mMap = new HashMap<>();

    private ImageView ivPro, ivClose;
    private MTextView tvChose;
    private TextView tvPrice, tvNum, tvEmty;
    private TextView tvReduce, tvAdd, tvAddcart, tvBuy, tvExchange, tvSure;
    private LinearLayout ll_goods_2, ll_goods_3, ll_goods_1, llAddCart;
    /**
     * Product image URL; doChose replaces it with a picked option's src when that is not empty.
     */
    private String urlPro = "";
    private String item_id = "";
    private String price = "";
    /**
     * Prefix of the chosen-spec label; the quantity and "件" are appended to it each time it is
     * shown.
     */
    private String proString = "";
    private RecyclerView recycler_view;
    private GoodsLabelRecyclerAdapter labelRecyclerAdapter;
    /**
     * Spec name to picked option, shared with the adapter through setSelectProMap; doChose
     * replaces it with the map the adapter sends.
     */
    private Map<String, DetailGoodsBean.ResultBean.GoodsSpecListBean.SpecListBean> selectProMap;
    /**
     * 3 shows ll_goods_3 and prices in 积分; 1 or 2 shows ll_goods_1; any other value shows
     * ll_goods_2.
     */
    private int flag = 0;
    private String goodsType = "";

    /**
     * In checkItem, comma-joined item ids such as "12,35"; in doChose, quoted item names, each
     * followed by a comma.
     */
    private String key = "";
    /**
     * Quantity, starting at 1; the minus button never takes it below 1.
     */
    private int proNum = 1;
    /**
     * True only after a price entry matched the current full selection.
     */
    private boolean iskey = false;

    /*创建构造方法*/
    public GoodsChosePopupWindow(Activity context, Window window,
                                 List<DetailGoodsBean.ResultBean.GoodsSpecListBean> dataset,
                                 Map<String, DetailGoodsBean.ResultBean.GoodsSpecListBean.SpecListBean> selectProMap,
                                 String urlPro,
                                 String price, String proString, String goodsType, int flag) {
        super(context);
        this.context = context;
        this.window = window;
        this.dataset = dataset;
        this.selectProMap = selectProMap;
        this.urlPro = urlPro;
        this.price = price;
        this.proString = proString;
        this.flag = flag;
        this.goodsType = goodsType;
        initView();
    }

    private void initView() {
        LayoutInflater inflater = (LayoutInflater) context
                .getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        myView = inflater.inflate(R.layout.layout_goods_chose, null);
        ivPro = (ImageView) myView.findViewById(R.id.iv_pro);
        tvChose = (MTextView) myView.findViewById(R.id.tv_chose);
        tvPrice = (TextView) myView.findViewById(R.id.tv_price);
        recycler_view = (RecyclerView) myView.findViewById(R.id.recycler_view);
        tvEmty = (TextView) myView.findViewById(R.id.tv_emty);
        tvReduce = (TextView) myView.findViewById(R.id.tv_reduce);
        tvNum = (TextView) myView.findViewById(R.id.tv_num);
        tvAdd = (TextView) myView.findViewById(R.id.tv_add);
        tvAddcart = (TextView) myView.findViewById(R.id.tv_addcart);
        tvBuy = (TextView) myView.findViewById(R.id.tv_buy);
        tvSure = (TextView) myView.findViewById(R.id.tv_sure);
        tvExchange = (TextView) myView.findViewById(R.id.tv_exchange);
        ivClose = (ImageView) myView.findViewById(R.id.iv_close);

        ll_goods_1 = (LinearLayout) myView.findViewById(R.id.ll_goods_1);
        ll_goods_2 = (LinearLayout) myView.findViewById(R.id.ll_goods_2);
        ll_goods_3 = (LinearLayout) myView.findViewById(R.id.ll_goods_3);
        llAddCart = (LinearLayout) myView.findViewById(R.id.ll_addcart);

        if (flag == 3) {
            ll_goods_1.setVisibility(View.GONE);
            ll_goods_2.setVisibility(View.GONE);
            ll_goods_3.setVisibility(View.VISIBLE);
        } else if (flag != 1 && flag != 2) {
            ll_goods_1.setVisibility(View.GONE);
            ll_goods_2.setVisibility(View.VISIBLE);
            ll_goods_3.setVisibility(View.GONE);
        } else {
            ll_goods_1.setVisibility(View.VISIBLE);
            ll_goods_2.setVisibility(View.GONE);
            ll_goods_3.setVisibility(View.GONE);
        }
        GlideImageLoader.getInstance().displayImage(context, urlPro, ivPro, true, 0, 0);

        // Gives the adapter and the button checks a map to work with even when the caller passed
        // none.
        if (selectProMap == null)
            selectProMap = new HashMap<>();

        // With no prior selection text the default prompt is shown, otherwise e.g. proString + 1 +
        // "件".
        tvChose.setText(SomeUtil.isStrNull(proString) ? context.getString(R.string.product_chose) : proString + proNum + "件");
        if (flag == 3) {
            tvPrice.setText(price + "积分");
        } else {
            tvPrice.setText(String.format(context.getString(R.string.price_format), price));
        }

        if (dataset == null || dataset.size() == 0) {
            dataset = new ArrayList<>();
            tvEmty.setVisibility(View.VISIBLE);
        }

        group = new ArrayList<>();
        // A null spec name or null option list ends initView at once, so the adapter, listeners,
        // content view and dimming below are not set up; with a null list the name has already
        // been added to group.
        for (DetailGoodsBean.ResultBean.GoodsSpecListBean bean : dataset) {
            if (bean.getSpec_name() == null)
                return;
            group.add(bean.getSpec_name());
            if (bean.getSpec_name_list() == null)
                return;
            mMap.put(bean.getSpec_name(), bean.getSpec_name_list());
        }

        recycler_view.setLayoutManager(new FullyLinearLayoutManager(context));
        recycler_view.setNestedScrollingEnabled(false);
        labelRecyclerAdapter = new GoodsLabelRecyclerAdapter(context, group, mMap);
        labelRecyclerAdapter.setSelectProMap(selectProMap);
        labelRecyclerAdapter.setActionInterface(this);

        recycler_view.setAdapter(labelRecyclerAdapter);

        // Decreases only while above 1, so the label and count stop at 1.
        tvReduce.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (proNum > 1) {
                    proNum--;
                    tvNum.setText(String.valueOf(proNum));
                    tvChose.setText(proString + proNum + "件");
                }
            }
        });

        // Increases with no upper bound.
        tvAdd.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                proNum++;
                tvNum.setText(String.valueOf(proNum));
                tvChose.setText(proString + proNum + "件");
            }
        });

        // Buttons pass an action code to checkItem: add to cart 1, buy and exchange 2, confirm 0.
        // This check only needs one pick; checkItem tests whether every group has one.
        tvAddcart.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (selectProMap != null && selectProMap.size() > 0)
                    checkItem(1);
                else
                    ToastUtil.showShortToast(context, "请选择商品属性");
            }
        });

        tvBuy.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (selectProMap != null && selectProMap.size() > 0)
                    checkItem(2);
                else
                    ToastUtil.showShortToast(context, "请选择商品属性");
            }
        });

        tvSure.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (selectProMap != null && selectProMap.size() > 0)
                    checkItem(0);
                else
                    ToastUtil.showShortToast(context, "请选择商品属性");
            }
        });

        tvExchange.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (selectProMap != null && selectProMap.size() > 0)
                    checkItem(2);
                else
                    ToastUtil.showShortToast(context, "请选择商品属性");
            }
        });

        ivClose.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
            }
        });

        this.setContentView(myView);
        this.setWidth(WindowManager.LayoutParams.MATCH_PARENT);
        this.setHeight(WindowManager.LayoutParams.WRAP_CONTENT);
        // Focusable and outside-touchable, so a touch outside dismisses the popup and fires the
        // dismiss listener below.
        this.setFocusable(true);
        this.setOutsideTouchable(true);
        // 0x000000 has a zero alpha byte, so this background is fully transparent.
        ColorDrawable cd = new ColorDrawable(0x000000);
        this.setBackgroundDrawable(cd);
        this.setAnimationStyle(R.style.popwindow_anim_style);

        lp = window.getAttributes();
        // Dimming starts here at construction, not when the popup is shown.
        changeLight2Show();

        this.setOnDismissListener(new OnDismissListener() {
            @Override
            public void onDismiss() {
                changeLight2close();
            }
        });
    }

    /**
     * Gathers the picked item ids in group order, with i counting the picks found, then looks for
     * a price entry that fits them. On a match it sends the 9-argument callback with nflag and
     * dismisses; otherwise it shows a toast. For example, groups [颜色, 尺码] with picks of ids 12 and
     * 35 give item = {12, 35}, i = 1, key "12,35".
     */
    private void checkItem(int nflag) {
        StringBuilder itemsKey = new StringBuilder();
        String item[] = new String[group.size()];
        int i = -1;
        for (String type : group) {
            DetailGoodsBean.ResultBean.GoodsSpecListBean.SpecListBean bean = selectProMap.get(type);
            if (bean != null) {
                i = i + 1;
                item[i] = bean.getItem_id();
                itemsKey.append(bean.getItem_id()).append(",");
            }
        }
        // Drops the trailing comma; this needs at least one pick stored under a name in group.
        itemsKey.deleteCharAt(itemsKey.length() - 1);

        // Reset so a match from an earlier call cannot carry over.
        iskey = false;
        key = itemsKey.toString();
        // Matching runs only when every group has a pick (i + 1 equals the group count); a partial
        // pick leaves iskey false and leads to the toast.
        if (i + 1 == group.size()) {
            // Takes the first price entry whose key holds every chosen item id as one of its
            // "_"-separated parts. For example, ids 12 and 35 match the key "12_35", but id 2 does not.
            for (DetailGoodsBean.ResultBean.SpecGoodsPriceBean bean : specGoodsPriceBeans) {
                boolean bo = true;
                for (int j = 0; j < i + 1; j++) {
                    if (("_" + bean.getKey() + "_").indexOf("_" + item[j] + "_") < 0) {
                        bo = false;
                        break;
                    }
                }
                if (bo) {
                    // The matched entry's price and item_id replace the fields and are sent in the
                    // callback.
                    price = bean.getPrice();
                    item_id = bean.getItem_id();
                    iskey = true;
                    break;
                }
            }
        }

        if (iskey) {
            doActionInterface.doChoseItem(selectProMap, key, iskey, proString, proNum, price, item_id, urlPro, nflag);
            dismiss();
        } else {
            ToastUtil.showShortToast(context, "您还未选择完全商品属性");
        }
    }

    /**
     * 设置添加屏幕的背景透明度
     */
    public void changeLight2close() {
        // Animates the host window alpha from 0.4 back to 1 over 300 ms by writing each frame's
        // value into lp.
        final ValueAnimator animation = ValueAnimator.ofFloat(0.4f, 1f);
        animation.setDuration(300);
        animation.start();
        animation.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator valueAnimator) {
                lp.alpha = (Float) valueAnimator.getAnimatedValue();
                window.setAttributes(lp);
            }
        });
    }

    /**
     * 设置添加屏幕的背景透明度
     */
    public void changeLight2Show() {
        // Animates the host window alpha from 1 down to 0.4 over 300 ms, the reverse of
        // changeLight2close.
        final ValueAnimator animation = ValueAnimator.ofFloat(1f, 0.4f);
        animation.setDuration(300);
        animation.start();
        animation.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator valueAnimator) {
                lp.alpha = (Float) valueAnimator.getAnimatedValue();
                window.setAttributes(lp);
            }
        });
    }


    /**
     * doChose and checkItem call this listener without a null check, so it should be set before
     * the user picks or confirms.
     */
    public void setDoActionInterface(DoActionInterface doActionInterface) {
        this.doActionInterface = doActionInterface;
    }

    @Override
    public void doChose(Map<String, DetailGoodsBean.ResultBean.GoodsSpecListBean.SpecListBean> selectProMap) {
        // A null map becomes empty, so the loop finds no picks and no match is attempted.
        if (selectProMap == null)
            selectProMap = new HashMap<>();
        this.selectProMap = selectProMap;
        StringBuilder itemsKey = new StringBuilder();
        String item[] = new String[group.size()];
        int i = -1;
        for (String type : group) {
            DetailGoodsBean.ResultBean.GoodsSpecListBean.SpecListBean bean = selectProMap.get(type);
            if (bean != null) {
                i = i + 1;
                item[i] = bean.getItem_id();
                itemsKey.append("\"").append(bean.getItem()).append("\"").append(",");
                if (!SomeUtil.isStrNull(bean.getSrc()))
                    urlPro = bean.getSrc();
            }
        }
        key = itemsKey.toString();

        iskey = false;
        // Mirrors iskey and decides below whether the price and callback are updated.
        boolean isBo = false;
        if (i + 1 == group.size()) {
            for (DetailGoodsBean.ResultBean.SpecGoodsPriceBean bean : specGoodsPriceBeans) {
                boolean bo = true;
                for (int j = 0; j < i + 1; j++) {
                    if (("_" + bean.getKey() + "_").indexOf("_" + item[j] + "_") < 0) {
                        bo = false;
                        break;
                    }
                }
                if (bo) {
                    price = bean.getPrice();
                    item_id = bean.getItem_id();
                    iskey = true;
                    isBo = true;
                    break;
                }
            }
        }

        GlideImageLoader.getInstance().displayImage(context, urlPro, ivPro, true, 0, 0);

        // The name list becomes the new label prefix, reused by the quantity buttons and sent by
        // checkItem.
        proString = itemsKey.toString();
        tvChose.setText(proString + proNum + "件");
        if (isBo) {
            if (flag == 3) {
                tvPrice.setText(price + "积分");
            } else {
                tvPrice.setText(String.format(context.getString(R.string.price_format), price));
            }
            // The 8-argument form carries no action code; it only reports the new price and
            // combination.
            doActionInterface.doChoseItem(selectProMap, key, iskey, proString, proNum, price, item_id, urlPro);
        }
    }

    public void setSpecGoodsPriceBeans(List<DetailGoodsBean.ResultBean.SpecGoodsPriceBean> specGoodsPriceBeans) {
        // A null list is stored as empty, so both matching loops find nothing and iskey stays
        // false.
        this.specGoodsPriceBeans = specGoodsPriceBeans == null ? new ArrayList<DetailGoodsBean.ResultBean.SpecGoodsPriceBean>() : specGoodsPriceBeans;
    }

    /**
     * The 9-argument form comes from the action buttons with their code (0 confirm, 1 add to cart,
     * 2 buy or exchange). The 8-argument form comes from doChose each time a full pick matches a
     * price.
     */
    public interface DoActionInterface {//接口，实现返回价格
        void doChoseItem(Map<String, DetailGoodsBean.ResultBean.GoodsSpecListBean.SpecListBean> selectProMap, String key, boolean iskey, String proString, int proNum, String price, String item_id, String urlPro, int nFlag);

        void doChoseItem(Map<String, DetailGoodsBean.ResultBean.GoodsSpecListBean.SpecListBean> selectProMap, String key, boolean iskey, String proString, int proNum, String price, String item_id, String urlPro);
    }

}
