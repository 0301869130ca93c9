/*
 * Shows a web page, passed in through the intent, in a WebView with a back button and no title
 * bar. onCreate reads the extras and configures the WebView, starts loading behind a progress
 * dialog, then attaches listeners. The dialog is closed by a one-second timer through a static
 * handler, not when the page finishes. Links containing one article address open BrowserActivity,
 * and any other link loads in place.
 */
package com.briterel.xinjk.activity.browser;

import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.ImageView;

import butterknife.BindView;

import com.briterel.xinjk.R;
import com.briterel.xinjk.abase.BaseActivity;

import java.lang.ref.WeakReference;

public class BrowserNoTitleActivity extends BaseActivity {
    @BindView(R.id.iv_back)
    ImageView ivBack;

    @BindView(R.id.webview)
    WebView webview;

    private int isTitle = 1;
    private String title = "xinjk";
    private String url = "";

    @Override
    public int getLayoutId() {
        return R.layout.activity_browser_no_title;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        mInit();
        mLoad();
        mListener();
    }

    private void mInit() {
        // isTitle defaults to 1 when the extra is absent, while missing string extras come back
        // null and overwrite the field defaults.
        isTitle = getIntent().getIntExtra("isTitle",1);
        title = getIntent().getStringExtra("title");
        url = getIntent().getStringExtra("url");

        webview.setVerticalScrollBarEnabled(false);
        WebSettings webSettings = webview.getSettings();
        //设置编码
        webSettings.setDefaultTextEncodingName("utf-8");
        //设置支持js
        webSettings.setJavaScriptEnabled(true);
        webSettings.setBuiltInZoomControls(true);
        webSettings.setDomStorageEnabled(true);

        // Plugin state and hiding the zoom buttons apply only on API 11 and newer.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.HONEYCOMB) {
            webSettings.setPluginState(WebSettings.PluginState.ON);
            //隐藏Zoom
            webSettings.setDisplayZoomControls(false);
        }
    }

    private void mLoad() {
        //加载网络或本地地址
        try {
            webview.loadUrl(url);
        } catch (Exception e) {
            e.printStackTrace();
        }
        dialogShow();
        myHandler = new MyHandler(this);
        // After 1000 ms the runnable sends an empty message, and handleMessage dismisses the
        // dialog if the activity still exists.
        myHandler.postDelayed(myRunnable,1000);
    }

    private void mListener() {
        ivBack.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });

        webview.setWebViewClient(new WebViewClient() {

            @Override
            public boolean shouldOverrideUrlLoading(WebView view, String url) {
                // indexOf > 0 requires the text to start after the first character, which holds
                // for any full URL beginning with a scheme.
                if (url.indexOf("article.html?id=26") > 0) {
                    Intent it =new Intent(BrowserNoTitleActivity.this, BrowserActivity.class);
                    it.putExtra("title","如何获得经验");
                    it.putExtra("url",url);
                    startActivity(it);
                } else {
                    view.loadUrl(url);
                }
                // Returning true in both branches stops the WebView from loading the link itself,
                // so the else branch loads it explicitly in this view.
                return true;
            }

            @Override
            public void onPageStarted(WebView view, String url, Bitmap favicon) {
                super.onPageStarted(view, url, favicon);
            }

            @Override
            public void onPageFinished(WebView view, String url) {
                super.onPageFinished(view, url);
            }

        });
    }

    //加载网页超时处理
    private static MyHandler myHandler;

    private static final Runnable myRunnable = new Runnable() {
        @Override
        public void run() {
            // The runnable reads the static field when it runs, so it posts to whichever handler
            // was created last.
            myHandler.sendMessage(myHandler.obtainMessage());
        }
    };

    private static class MyHandler extends Handler {

        /**
         * Held weakly so a pending message does not keep a finished activity alive; get returns
         * null once the activity has been collected.
         */
        private final WeakReference<BrowserNoTitleActivity> mActivty;

        public MyHandler(BrowserNoTitleActivity activity) {
            mActivty = new WeakReference<>(activity);
        }

        @Override
        public void handleMessage(Message msg) {
            BrowserNoTitleActivity activity = mActivty.get();
            super.handleMessage(msg);
            if (activity != null) {
                activity.dialogDismiss();
            }
        }
    }
}
