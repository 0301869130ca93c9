package com.briterel.xinjk.activity.mineincome;

import android.graphics.Bitmap;
import android.os.Bundle;
import android.os.Handler;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;

import com.lzy.okgo.OkGo;
import com.lzy.okgo.cache.CacheMode;
import com.lzy.okgo.callback.BitmapCallback;
import com.lzy.okgo.model.Response;
import com.lzy.okgo.request.GetRequest;
import com.briterel.xinjk.R;
import com.briterel.xinjk.abase.BaseActivity;
import com.briterel.xinjk.constant.URLAPI;
import com.briterel.xinjk.myhelper.LoginHelper;
import com.briterel.xinjk.util.SomeUtil;
import com.umeng.socialize.ShareAction;
import com.umeng.socialize.UMShareListener;
import com.umeng.socialize.bean.SHARE_MEDIA;
import com.umeng.socialize.media.UMImage;

/**
 * Shows the user's invitation QR code and lets the user copy their user code or share the code
 * image.
 */
public class MineInComeCodeActivity extends BaseActivity {

    @BindView(R.id.iv_income)
    ImageView ivIncome;
    @BindView(R.id.tv_btn_0)
    TextView tvBtn0;
    @BindView(R.id.tv_btn_1)
    TextView tvBtn1;
    /**
     * Rebuilt on every onResume and reused as the share image source, so sharing always uses the
     * last requested QR URL.
     */
    private String url = "";

    @Override
    public int getLayoutId() {
        return R.layout.activity_mine_income_code;
    }

    @Override
    public void initTitle() {
        super.initTitle();

        mTvTitle.setText("邀请二维码");
    }

    @Override
    protected void onBackClick() {
        super.onBackClick();
        finish();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        this.mInit();
        this.mListener();
    }

    private void mInit() {
        // The progress dialog is closed by a fixed 1.2 s timer, not by the QR request finishing.
        dialogShow();
        new Handler().postDelayed(new Runnable() {
            public void run() {
                dialogDismiss();
            }
        }, 1200);
    }

    private void mLoad() {
        // The token is part of the URL, and the URL also serves as the cache key, so each token
        // gets its own key.
        url = URLAPI.qr_code + "&token=" + LoginHelper.getToken();
        OkGo.<Bitmap>get(url)
                .tag(this)
                .cacheKey(url)
                .cacheTime(5000L)//缓存的超时时间
                .cacheMode(CacheMode.NO_CACHE)//缓存使用NO_CACHE
                .execute(new BitmapCallback() {
                    @Override
                    public void onSuccess(Response<Bitmap> response) {
                        ivIncome.setImageBitmap(response.body());

                    }

                    @Override
                    public void onError(Response<Bitmap> response) {
                        // On error the image view keeps whatever it showed before.
                        super.onError(response);
                    }
                });
    }

    private void mListener() {
        tvBtn1.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Requires stored user info; a null user info here throws.
                SomeUtil.setCopyClipData(MineInComeCodeActivity.this, LoginHelper.getUserInfo().getUser_code());
                displayMessage("复制成功");

            }
        });
        tvBtn0.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The image is shared by URL, so the share SDK loads it itself rather than reusing
                // the bitmap on screen.
                UMImage image = new UMImage(MineInComeCodeActivity.this, url);//网络图片
                image.compressStyle = UMImage.CompressStyle.SCALE;//大小压缩，默认为大小压缩，适合普通很大的图
                new ShareAction(MineInComeCodeActivity.this)
                        .withText(getResources().getString(R.string.app_name))
                        .withMedia(image)
                        .setDisplayList(SHARE_MEDIA.WEIXIN, SHARE_MEDIA.QQ, SHARE_MEDIA.WEIXIN_CIRCLE)
                        .setCallback(shareListener)
                        .open();
            }
        });
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Loading here rather than in onCreate fetches the code again each time the screen returns
        // to the foreground.
        mLoad();
    }

    /**
     * 分享回调
     */
    private UMShareListener shareListener = new UMShareListener() {
        /**
         * @descrption 分享开始的回调
         * @param platform 平台类型
         */
        @Override
        public void onStart(SHARE_MEDIA platform) {
        }

        /**
         * @descrption 分享完成的回调
         * @param platform 平台类型
         */
        @Override
        public void onResult(SHARE_MEDIA platform) {
            // Shown for every platform once the SDK reports a result.
            displayMessage("分享成功");
        }

        /**
         * @descrption 分享失败的回调
         * @param platform 平台类型
         * @param t 错误原因
         */
        @Override
        public void onError(SHARE_MEDIA platform, Throwable t) {
            // The error message must match exactly; any other message falls through to the
            // generic failure toast.
            if ("QQ图片".equals(t.getMessage())) {
                displayMessage("QQ分享需设置读写权限，请前往设置");
            } else if ("安装应用".equals(t.getMessage())) {
                displayMessage("当前设备未检测到该应用");
            } else {
                displayMessage("分享失败");
            }
        }

        /**
         * @descrption 分享取消的回调
         * @param platform 平台类型
         */
        @Override
        public void onCancel(SHARE_MEDIA platform) {
        }
    };
}
