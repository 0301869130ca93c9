/*
 * Shows one mall goods item: a product fragment sits in the front pane of a SlideDetailsLayout and
 * a WebView with the item's detail page sits behind it. The fragment reports the chosen spec, item
 * id, quantity, share data, goods type and collect state back through DoActionInterface callbacks,
 * and these are kept in fields. The add-to-cart, buy, share and collect handlers read those
 * fields. onCreate must read goods_id first, then build the fragment, WebView and share object,
 * and only then attach the click listeners that use them. Network calls use a login-aware listener
 * whose onLogin branch sends the user to LoginActivity.
 */
package com.briterel.xinjk.activity.mall;

import android.content.Intent;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.support.v4.app.FragmentManager;
import android.view.KeyEvent;
import android.view.View;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;

import cn.bleu.widget.slidedetails.SlideDetailsLayout;

import com.briterel.xinjk.R;
import com.briterel.xinjk.abase.BaseActivity;
import com.briterel.xinjk.activity.acc.LoginActivity;
import com.briterel.xinjk.constant.URLAPI;
import com.briterel.xinjk.fragment.good.GoodsProductFragment;
import com.briterel.xinjk.myhelper.LoginHelper;
import com.briterel.xinjk.myhttp.HttpActionImpl;
import com.briterel.xinjk.myinterfaces.ResponseLoginListener;
import com.briterel.xinjk.myinterfaces.SlideDetailsLayoutListener;
import com.briterel.xinjk.util.SomeUtil;
import com.briterel.xinjk.view.ImagePopupWindow;
import com.briterel.xinjk.vo.DetailGoodsBean;
import com.umeng.socialize.ShareAction;
import com.umeng.socialize.UMShareListener;
import com.umeng.socialize.bean.SHARE_MEDIA;
import com.umeng.socialize.media.UMImage;
import com.umeng.socialize.media.UMWeb;

import java.util.HashMap;
import java.util.Map;

/**
 * 商品详情
 */
public class GoodsDetailActivity extends BaseActivity implements GoodsProductFragment.DoActionInterface,
        SlideDetailsLayoutListener, SlideDetailsLayout.OnSlideDetailsListener {
    @BindView(R.id.iv_back)
    ImageView ivBack;
    @BindView(R.id.iv_share)
    ImageView ivShare;
    @BindView(R.id.tv_good_name)
    TextView tvGoodName;
    @BindView(R.id.tv_customer)
    TextView tvCustomer;
    @BindView(R.id.tv_collect)
    TextView tvCollect;
    @BindView(R.id.btn_add)
    Button btnAdd;
    @BindView(R.id.btn_buy)
    Button btnBuy;
    @BindView(R.id.btn_nothing)
    Button btnNothing;
    @BindView(R.id.slidedetails)
    SlideDetailsLayout slidedetails;
    @BindView(R.id.rl_title)
    RelativeLayout rlTitle;
    @BindView(R.id.rl_all)
    RelativeLayout rlAll;
    private GoodsProductFragment productFragment;
    /**
     * Set from the launching intent and put into the detail page URL, the share URL, the collect
     * URL and the cart parameters. If the extra is missing, getStringExtra yields null, and string
     * concatenation writes it as the text "null".
     */
    private String goods_id = "";
    private ImagePopupWindow imagePopupWindow;
    private String good_name = "";
    private String good_pic = "";
    private int isTeam = 0;
    private String store_id = "";
    private String store_presales = "";
    /**
     * 1 means collected; showCollect treats every other value as not collected. It is seeded by
     * the fragment through doShowCollect and flipped only when addCollect succeeds.
     */
    private int isCollect = 0;
    /**
     * The four selection fields below are only written by the doChoseItem callbacks. Until the
     * first callback, iskey stays true and num stays 1, so add and buy rely on the fragment's own
     * checks.
     */
    private Map<String, DetailGoodsBean.ResultBean.GoodsSpecListBean.SpecListBean> selectProMap;
    private String item_id = "";
    private boolean iskey = true;
    private int num = 1;
    private Intent intentjump;
    private boolean isexchange;
    private String goodsType = "";
    @BindView(R.id.rl_add)
    RelativeLayout rlAdd;
    @BindView(R.id.rl_buy)
    RelativeLayout rlBuy;

    @Override
    public int getLayoutId() {
        return R.layout.activity_detail_goods;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Order matters: mInit needs goods_id from mIntent, and mListener's share handler needs
        // the UMWeb object built in mInit.
        mIntent();
        mInit();
        mLoad();
        mListener();
    }

    private void mIntent() {
        goods_id = getIntent().getStringExtra("goods_id");
    }

    private void mInit() {
        rlTitle.setVisibility(View.VISIBLE);
        slidedetails.setOnSlideDetailsListener(this);
        // commit only schedules the transaction, so setting the slide callback right after it
        // still happens before the fragment is attached and can call openDetails or closeDetails.
        productFragment = GoodsProductFragment.newInstance(this, goods_id);
        productFragment.setDoActionInterface(this);
        FragmentManager fm = getSupportFragmentManager();
        fm.beginTransaction().replace(R.id.slidedetails_front, productFragment).commit();
        productFragment.setiSlideCallback(this);
        final WebView webView = (WebView) findViewById(R.id.slidedetails_behind);//指定一个webview
        WebSettings settings = webView.getSettings();
        settings.setJavaScriptEnabled(true);//设置支持的js
        settings.setSupportZoom(true);//设置支持缩放
        settings.setBuiltInZoomControls(true);
        settings.setUseWideViewPort(true);
        settings.setDomStorageEnabled(true);//设置支持dom
        // Returning true for every URL keeps the WebView from handling navigation itself. Ordinary
        // links are loaded back into the same view, while product links open a new screen.
        webView.setWebViewClient(new WebViewClient() {
            @Override
            public boolean shouldOverrideUrlLoading(WebView view, String url) {
                // Everything after "goods_id=" up to the end of the URL becomes the new id, so
                // "…action=1&goods_id=42" yields "42". If "goods_id=" is absent, indexOf returns
                // -1 and the substring starts at index 8.
                if (url.indexOf("action=1") != -1) {
                    String id = url.substring(url.indexOf("goods_id=") + 9);
                    Intent intent = new Intent(GoodsDetailActivity.this, GoodsDetailActivity.class);
                    intent.putExtra("goods_id", id);
                    startActivity(intent);
                } else {
                    view.loadUrl(url);
                }
                return true;
            }
        });
        //保证webview图片全屏
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.ECLAIR_MR1) {
            // Overview mode zooms out so wide pages fit the screen width. The call is gated to API
            // level ECLAIR_MR1 and later.
            new Object() {
                public void setLoadWithOverviewMode(boolean overview) {
                    settings.setLoadWithOverviewMode(overview);
                }
            }.setLoadWithOverviewMode(true);
        }
        settings.setCacheMode(WebSettings.LOAD_DEFAULT);
        // Posting to the decor view defers the page load to a later pass of the main thread's
        // message queue, after onCreate has returned.
        getWindow().getDecorView().post(new Runnable() {
            @Override
            public void run() {
                //加载网页
                webView.loadUrl(URLAPI.WEB_order_goodsdetail + goods_id);
            }
        });
        // These title, thumbnail and description values are only defaults. The share click
        // overwrites all three with the goods data last passed to doShareDetail.
        shareUrl = URLAPI.WEB_share_goodsInfo + goods_id;
        web = new UMWeb(shareUrl);
        web.setTitle("优选商城");//标题
        web.setThumb(new UMImage(this, R.mipmap.icon_512));  //缩略图
        web.setDescription("优选商城特卖商品");//描述
    }

    private void mLoad() {

    }

    private void mListener() {
        ivBack.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        ivShare.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                web.setTitle("优选商城特卖");//标题
                // good_pic and good_name hold whatever doShareDetail last stored, so sharing
                // before the fragment reports them sends the initial values.
                web.setThumb(new UMImage(GoodsDetailActivity.this, good_pic));  //缩略图
                web.setDescription(good_name);//描述
                new ShareAction(GoodsDetailActivity.this)
                        .setDisplayList(
                                SHARE_MEDIA.WEIXIN,
                                SHARE_MEDIA.WEIXIN_CIRCLE,
                                SHARE_MEDIA.QQ)
                        .withMedia(web)
                        .setCallback(shareListener)
                        .open();
            }
        });
        tvCustomer.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Customer service opens a QQ chat through a deep-link intent. Starting the
                // activity can throw if nothing handles the link, so failure becomes a toast
                // instead of a crash.
                if (SomeUtil.isQQClientAvailable(GoodsDetailActivity.this)) {
                    try {
                        final String qqGroup = "123456789";
                        final String url = "mqqwpa://im/chat?chat_type=wpa&uin=" + qqGroup;
                        GoodsDetailActivity.this.startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(url)));
                    } catch (Exception e) {
                        e.printStackTrace();
                        displayMessage("暂时无法联系客服");
                    }
                } else {
                    displayMessage("请先安装QQ");
                }
            }
        });
        tvCollect.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Both flags hit the same COLLECT_DO endpoint. The flag only decides which state
                // is stored on success: 0 sets collected, 1 clears it.
                if (isCollect == 0) {
                    addCollect(0);
                } else {
                    addCollect(1);
                }
            }
        });
        btnAdd.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Posts to the cart only when the fragment reports a complete spec choice
                // (isKeyName) with enough stock (isStoreCount). Otherwise it opens the spec popup
                // in mode 1, which reports back through doChoseItem with flag 1.
                if (iskey) {
                    if (productFragment.isKeyName()) {
                        if (!productFragment.isStoreCount()) {
                            displayMessage("库存不足");
                        } else {
                            addShopCart(0);
                        }
                    } else {
                        productFragment.showPopWindow(1, goodsType);
                    }
                } else {
                    productFragment.showPopWindow(1, goodsType);
                }
            }
        });
        btnBuy.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The token is checked locally before anything else. A valid purchase skips the
                // cart API and goes straight to OrderShopActivity, closing this screen. Popup mode
                // 2 reports back with flag 2 to do the same jump.
                if (SomeUtil.isStrNull(LoginHelper.getToken())) {
                    displayMessage("请先登录");
                    startActivity(new Intent(GoodsDetailActivity.this, LoginActivity.class));
                } else {
                    if (iskey) {
                        if (productFragment.isKeyName()) {
                            if (!productFragment.isStoreCount()) {
                                displayMessage("库存不足");
                            } else {
                                intentjump = new Intent(GoodsDetailActivity.this, OrderShopActivity.class);
                                intentjump.putExtra("isFrom", 1);
                                intentjump.putExtra("goods_id", goods_id);
                                intentjump.putExtra("goods_num", String.valueOf(num));
                                intentjump.putExtra("item_id", item_id);
                                intentjump.putExtra("goods_type", goodsType);
                                startActivity(intentjump);
                                finish();
                            }
                        } else {
                            productFragment.showPopWindow(2, goodsType);
                        }
                    } else {
                        productFragment.showPopWindow(2, goodsType);
                    }
                }
            }
        });
        btnNothing.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
            }
        });
    }

    /**
     * The progress dialog is shown before the request and dismissed in each of the three
     * callbacks. The token travels in the query string here, but in the POST body for the cart
     * call.
     */
    private void addCollect(final int flag) {
        dialogShow();
        String url = URLAPI.COLLECT_DO + "&goods_id=" + goods_id + "&token=" + LoginHelper.getToken();
        HttpActionImpl.getInstance().get_ActionLogin(this, url, false, new ResponseLoginListener() {
            @Override
            public void onSuccess(String result) {
                dialogDismiss();
                if (flag == 0) {
                    isCollect = 1;
                } else {
                    isCollect = 0;
                }
                showCollect();
            }

            @Override
            public void onLogin(String result) {
                dialogDismiss();
                displayMessage("请先登录");
                startActivity(new Intent(GoodsDetailActivity.this, LoginActivity.class));
            }

            @Override
            public void onFailure(String strMsg) {
                dialogDismiss();
                displayMessage(strMsg);
            }
        });
    }

    /**
     * fromInt becomes the is_immediately parameter. On success, 1 opens the order screen and
     * finishes, and any other value just shows a success toast. Every call in this class passes 0.
     */
    private void addShopCart(final int fromInt) {
        dialogShow();
        Map<String, String> params = new HashMap<>();
        params.put("goods_id", goods_id);
        params.put("goods_num", String.valueOf(num));
        params.put("item_id", item_id);
        params.put("token", LoginHelper.getToken());
        params.put("is_immediately", String.valueOf(fromInt));
        // onLogin is the listener's path for a response that needs login; it shows a prompt and
        // opens LoginActivity without retrying the add.
        HttpActionImpl.getInstance().post_ActionLogin(this, URLAPI.SHOP_CART_ADD, params, false, new ResponseLoginListener() {
            @Override
            public void onSuccess(String result) {
                dialogDismiss();
                if (fromInt == 1) {
                    Intent it = new Intent(GoodsDetailActivity.this, OrderShopActivity.class);
                    it.putExtra("isFrom", 1);
                    it.putExtra("goods_id", goods_id);
                    it.putExtra("goods_num", String.valueOf(num));
                    it.putExtra("item_id", item_id);
                    it.putExtra("goods_type", goodsType);
                    startActivity(it);
                    finish();
                } else {
                    displayMessage(getString(R.string.succeed_add));
                }
            }

            @Override
            public void onLogin(String result) {
                dialogDismiss();
                displayMessage("请先登录");
                startActivity(new Intent(GoodsDetailActivity.this, LoginActivity.class));
            }

            @Override
            public void onFailure(String strMsg) {
                dialogDismiss();
                displayMessage(strMsg);
            }
        });
    }

    String shareUrl = "";
    UMWeb web;

    /**
     * Only onResult and onError give feedback. Start and cancel events are ignored, so a cancelled
     * share shows nothing.
     */
    private UMShareListener shareListener = new UMShareListener() {
        @Override
        public void onStart(SHARE_MEDIA platform) {

        }

        @Override
        public void onResult(SHARE_MEDIA platform) {
            displayMessage("分享成功");
        }

        @Override
        public void onError(SHARE_MEDIA platform, Throwable t) {
            // The error's toString (its class name, then its message) is searched for these
            // words; any other wording falls through to the generic failure message.
            if (t.toString().contains("QQ图片")) {
                displayMessage("QQ分享需设置读写权限，请前往设置");
            } else if (t.toString().contains("安装应用")) {
                displayMessage("当前设备未检测到该应用");
            } else {
                displayMessage("分享失败");
            }
        }

        @Override
        public void onCancel(SHARE_MEDIA platform) {

        }
    };

    /**
     * Keeps the selection from the fragment without starting any action, so a later add or buy
     * click uses these values.
     */
    @Override
    public void doChoseItem(Map<String, DetailGoodsBean.ResultBean.GoodsSpecListBean.SpecListBean> selectProMap, String item_id, boolean iskey, int num) {
        this.selectProMap = selectProMap;
        this.item_id = item_id;
        this.iskey = iskey;
        this.num = num;
    }

    /**
     * Stores the selection first, then acts on flag: 1 adds to the cart with is_immediately 0, and
     * 2 opens the order screen with the new num and item_id and finishes. Any other flag only
     * stores.
     */
    @Override
    public void doChoseItem(Map<String, DetailGoodsBean.ResultBean.GoodsSpecListBean.SpecListBean> selectProMap, String item_id,
                            boolean iskey, int num, int flag) {
        this.selectProMap = selectProMap;
        this.item_id = item_id;
        this.iskey = iskey;
        this.num = num;
        if (flag == 1) {
            addShopCart(0);
        } else if (flag == 2) {
            intentjump = new Intent(GoodsDetailActivity.this, OrderShopActivity.class);
            intentjump.putExtra("isFrom", 1);
            intentjump.putExtra("goods_id", goods_id);
            intentjump.putExtra("goods_num", String.valueOf(num));
            intentjump.putExtra("item_id", item_id);
            intentjump.putExtra("goods_type", goodsType);
            startActivity(intentjump);
            finish();
        }
    }

    @Override
    public void doShareDetail(String goods_id, String goods_name, String goods_pic, String store_id) {
        this.good_name = goods_name;
        this.good_pic = goods_pic;
        this.store_id = store_id;
    }

    /**
     * Lets the fragment push the server's collect state, then redraws the collect button to match.
     */
    @Override
    public void doShowCollect(int isC) {
        this.isCollect = isC;
        showCollect();
    }

    @Override
    public void doGoodsType(String goodsTpe) {
        this.goodsType = goodsTpe;
    }

    /**
     * setCompoundDrawables draws a drawable at its own bounds, so the bounds are set to the
     * intrinsic minimum size first; without that the icon would have zero size.
     */
    public void showCollect() {
        if (isCollect == 1) {
            Drawable drawable = getResources().getDrawable(R.mipmap.icon_detail_good_collect_s); //自定义图片
            drawable.setBounds(0, 0, drawable.getMinimumWidth(), drawable.getMinimumHeight());
            tvCollect.setCompoundDrawables(null, drawable, null, null);
            tvCollect.setText(getString(R.string.shop_collect_s));
        } else {
            Drawable drawable = getResources().getDrawable(R.mipmap.icon_detail_good_collect_n); //自定义图片
            drawable.setBounds(0, 0, drawable.getMinimumWidth(), drawable.getMinimumHeight());
            tvCollect.setCompoundDrawables(null, drawable, null, null);
            tvCollect.setText(getString(R.string.shop_collect));
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
    }

    /**
     * Back finishes the activity, then still passes the event to the default handling, whose
     * result is returned.
     */
    @Override
    public boolean onKeyDown(int kegCode, KeyEvent keyEvent) {
        if (kegCode == KeyEvent.KEYCODE_BACK) {
            finish();
        }
        return super.onKeyDown(kegCode, keyEvent);
    }

    /**
     * openDetails and closeDetails are called by the fragment through the slide callback set in
     * mInit, and they drive the layout's own open and close.
     */
    @Override
    public void openDetails(boolean smooth) {
        slidedetails.smoothOpen(smooth);
    }

    @Override
    public void closeDetails(boolean smooth) {
        slidedetails.smoothClose(smooth);
    }

    public void setIsCollect(int isCollect) {
        this.isCollect = isCollect;
    }

    /**
     * true shows the add and buy buttons. false hides both and shows the placeholder button, made
     * non-clickable, which also blocks its empty click listener.
     */
    public void saleOver(boolean isbuy) {
        if (isbuy) {
            btnAdd.setVisibility(View.VISIBLE);
            btnBuy.setVisibility(View.VISIBLE);
            btnNothing.setVisibility(View.GONE);
        } else {
            btnAdd.setVisibility(View.GONE);
            btnBuy.setVisibility(View.GONE);
            btnNothing.setVisibility(View.VISIBLE);
            btnNothing.setClickable(false);
        }
    }

    /**
     * OPEN means the behind page is showing. The title bar then gets the white bottom-line
     * background, dark icons and the visible goods name; every other status restores the other
     * background, white icons and hides the name.
     */
    @Override
    public void onStatucChanged(SlideDetailsLayout.Status status) {
        if (status == SlideDetailsLayout.Status.OPEN) {
            rlTitle.setBackgroundResource(R.drawable.shape_bg_line_bottom_white);
            ivBack.setImageResource(R.mipmap.icon_back_d);
            ivShare.setImageResource(R.mipmap.icon_share);
            tvGoodName.setVisibility(View.VISIBLE);
        } else {
            rlTitle.setBackgroundResource(R.drawable.shape_rectangle_click_up);
            ivBack.setImageResource(R.mipmap.icon_back_white_d);
            ivShare.setImageResource(R.mipmap.icon_share_w);
            tvGoodName.setVisibility(View.GONE);
        }
    }
}
