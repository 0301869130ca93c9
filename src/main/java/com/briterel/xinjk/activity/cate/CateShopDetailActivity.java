/*
 * Shows one shop as an embedded web page plus native header views filled from a separate detail
 * request. onCreate runs setup, then the request, then listeners, in that order. Setup reads the
 * shop id from the intent's "id" extra, and both the page address and the request's store_id
 * depend on it. The web page and the request load independently, so either can finish first.
 */
package com.briterel.xinjk.activity.cate;

import android.os.Build;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;

import com.briterel.xinjk.R;
import com.briterel.xinjk.abase.BaseActivity;
import com.briterel.xinjk.constant.URLAPI;
import com.briterel.xinjk.imageloader.GlideImageLoader;
import com.briterel.xinjk.myhttp.HttpActionImpl;
import com.briterel.xinjk.myinterfaces.ResponseSimpleListener;
import com.briterel.xinjk.util.JsonUtil;
import com.briterel.xinjk.vo.CateShopDetailBean;

import java.util.HashMap;
import java.util.Map;

/**
 * 店铺详情
 */
public class CateShopDetailActivity extends BaseActivity {
    @BindView(R.id.toolbar_back)
    ImageView toolbarBack;

    @BindView(R.id.webview)
    WebView webview;

    @BindView(R.id.iv_store_cover)
    ImageView ivStoreCover;
    @BindView(R.id.tv_store_name)
    TextView tvStoreName;
    @BindView(R.id.tv_store_intro)
    TextView tvStoreIntro;
    @BindView(R.id.tv_phone)
    TextView tvPhone;
    @BindView(R.id.tv_addr)
    TextView tvAddr;

    /**
     * Filled from the launching intent's extras in mInit, before mLoad and the deferred page load
     * read them.
     */
    private String title = "";
    private String id = "";
    private String webUrl = "";

    @Override
    public int getLayoutId() {
        return R.layout.activity_cate_shop_detail;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        mInit();
        mLoad();
        mListener();
    }

    private void mInit() {
        title = getIntent().getStringExtra("title");
        id = getIntent().getStringExtra("id");


        // The page address is the shop web base with the shop id appended directly; no separator
        // is added here.
        webUrl = URLAPI.store_detail_h5 + id;

        final WebSettings settings = webview.getSettings();
        // 设置支持javascript脚本
        settings.setJavaScriptEnabled(true);
        settings.setSupportZoom(true);
        settings.setBuiltInZoomControls(true);
        settings.setUseWideViewPort(true);
        // 支持DOM存储
        settings.setDomStorageEnabled(true);
        // Each clicked link is loaded in this same WebView, and returning true keeps navigation
        // inside the activity instead of handing the link to another app.
        webview.setWebViewClient(new WebViewClient() {
            @Override
            public boolean shouldOverrideUrlLoading(WebView view, String url) {
                view.loadUrl(url);
                return true;
            }
        });


        // On API level 7 and above the page opens zoomed out to fit the screen width; the
        // anonymous object only forwards the flag to settings.
        if (Build.VERSION.SDK_INT >= 7) {
            new Object() {
                public void setLoadWithOverviewMode(boolean overview) {
                    settings.setLoadWithOverviewMode(overview);
                }
            }.setLoadWithOverviewMode(true);
        }
        settings.setCacheMode(WebSettings.LOAD_DEFAULT);

        // Posting to the decor view defers the first page load until the main thread handles the
        // message, after onCreate has finished.
        getWindow().getDecorView().post(new Runnable() {
            @Override
            public void run() {
                webview.loadUrl(webUrl);
            }
        });
    }

    private void mLoad() {
        // The progress dialog is closed in both callbacks, including when the response cannot be
        // parsed into a bean.
        dialogShow();
        String url = URLAPI.store_detail;

        Map<String, String> map = new HashMap<>();
        map.put("store_id", id);

        HttpActionImpl.getInstance().post_Action(this, url, map, true, new ResponseSimpleListener() {
            @Override
            public void onSuccess(String result) {
                dialogDismiss();
                CateShopDetailBean shopDetailBean = JsonUtil.getInstance().jsonObj(result, CateShopDetailBean.class);
                // A missing body or result leaves the header views at their layout defaults and
                // still closes the dialog.
                if (null == shopDetailBean || null == shopDetailBean.getResult()) {
                    return;
                }
                tvStoreName.setText(shopDetailBean.getResult().getStore_name());
                tvStoreIntro.setText(shopDetailBean.getResult().getBrief());
                tvAddr.setText(shopDetailBean.getResult().getStore_address());
                tvPhone.setText(getPhone(shopDetailBean.getResult().getTelephone(), shopDetailBean.getResult().getMobile()));
                GlideImageLoader.getInstance().displayImage(CateShopDetailActivity.this, shopDetailBean.getResult().getImg(), ivStoreCover, true, 0, 0);
            }

            @Override
            public void onFailure(String strMsg) {
                dialogDismiss();
                displayMessage(strMsg);
            }
        });
    }

    private void mListener() {
        toolbarBack.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
    }


    /**
     * Joins the two numbers for display. "A" and "B" give "A, B". If only one is non-empty, it is
     * returned alone. If both are null or empty, the result is an empty string.
     */
    private String getPhone(String telephone, String mobile) {
        String phone = "";
        if (!TextUtils.isEmpty(telephone)) {
            if (!TextUtils.isEmpty(mobile)) {
                phone = telephone + ", " + mobile;
            } else {
                phone = telephone;
            }
        } else if (!TextUtils.isEmpty(mobile)) {
            phone = mobile;
        }
        return phone;
    }
}
