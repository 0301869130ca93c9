/*
 * Shows a web page whose address, title and back behaviour come from intent extras, in a WebView
 * with JavaScript, DOM storage and zoom gestures enabled. mInit reads the extras and configures
 * the view. mLoad then starts the load, shows the loading dialog and schedules its dismissal one
 * second later, through a static runnable and a handler that holds the activity weakly.
 */
package com.briterel.xinjk.activity.browser;

import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.webkit.WebSettings;
import android.webkit.WebView;

import butterknife.BindView;

import com.briterel.xinjk.R;
import com.briterel.xinjk.abase.BaseActivity;
import com.briterel.xinjk.activity.MainActivity;
import com.briterel.xinjk.util.SomeUtil;

import java.lang.ref.WeakReference;

public class BrowserActivity extends BaseActivity {
    @BindView(R.id.webview)
    WebView webview;
    private int isTitle =1;
    private int main =0 ;
    private String title ="xinjk";
    private String url = "";
    private static MyHandler myHandler;

    @Override
    public int getLayoutId() {
        return R.layout.activity_browser;
    }

    @Override
    protected void onBackClick() {
        super.onBackClick();
        // When the screen was launched with main == 1, the back action reopens MainActivity before
        // closing this screen.
        if (main == 1){
            startActivity(new Intent(BrowserActivity.this,MainActivity.class));
        }
        finish();
    }

    @Override
    public void initTitle() {
        super.initTitle();
        // Falls back to the app name whenever SomeUtil.isStrNull flags the title, so the header is
        // never set from a flagged value.
        if (SomeUtil.isStrNull(title)) {
            title = getString(R.string.app_name);
        }
        mTvTitle.setText(title);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        mInit();
        mLoad();
    }

    private void mInit() {
        isTitle = getIntent().getIntExtra("isTitle",1);
        main = getIntent().getIntExtra("main",0);
        title = getIntent().getStringExtra("title");
        url = getIntent().getStringExtra("url");

        webview.setVerticalScrollBarEnabled(false);// 滚动条
        WebSettings webSettings = webview.getSettings();
        webSettings.setDefaultTextEncodingName("utf-8");
        webSettings.setJavaScriptEnabled(true);// JS支持
        webSettings.setBuiltInZoomControls(true);// 显示缩放按钮
        webSettings.setDomStorageEnabled(true);// 支持DOM
        // Hiding the on-screen zoom buttons keeps the pinch zoom enabled by setBuiltInZoomControls
        // while dropping the button overlay.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.HONEYCOMB) { // 当sdk大于等于11时有效
            webSettings.setPluginState(WebSettings.PluginState.ON);// 启用插件
            webSettings.setDisplayZoomControls(false);// 不显示控件缩放按钮
        }
    }

    private void mLoad() {
        try {
            webview.loadUrl(url);
        } catch (Exception e) {
            e.printStackTrace();
        }
        // The dialog is closed by a timer, not by page-load events: it goes away one second after
        // this call whatever state the page is in.
        dialogShow();
        myHandler = new MyHandler(BrowserActivity.this);
        myHandler.postDelayed(myRunnable, 1000);
    }

    /**
     * Holds the activity through a WeakReference so a pending delayed message cannot keep a
     * finished activity in memory. If the activity has already been collected, the message does
     * nothing.
     */
    private static class MyHandler extends Handler {
        private final WeakReference<BrowserActivity> mActivty;

        public MyHandler(BrowserActivity activity) {
            mActivty = new WeakReference<BrowserActivity>(activity);
        }

        @Override
        public void handleMessage(Message msg) {
            BrowserActivity activity = mActivty.get();
            super.handleMessage(msg);
            if (activity != null) {
                activity.dialogDismiss();
            }
        }
    }

    /**
     * Static and shared by all instances, this runnable sends through whichever handler mLoad
     * stored last in myHandler.
     */
    private static final Runnable myRunnable = new Runnable() {
        @Override
        public void run() {
            myHandler.sendMessage(myHandler.obtainMessage());
        }
    };

}
