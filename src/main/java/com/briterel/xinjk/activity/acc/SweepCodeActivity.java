/*
 * Scans an invitation QR code, either live through a ZXing capture fragment placed in
 * fl_my_container or from an image picked in the gallery, and hands the extracted code back to the
 * caller as the activity result. Every decode path applies the same rule: a string containing
 * "&code=" yields its last six characters, and anything else shows a failure toast and yields an
 * empty code. Live success, live failure and gallery success all finish with RESULT_OK and a
 * "code" extra. The caller therefore has to tell a good scan from a bad one by checking for an
 * empty string, not by the result code.
 */
package com.briterel.xinjk.activity.acc;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Bundle;
import android.support.v4.app.ActivityCompat;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.BindView;

import com.briterel.xinjk.R;
import com.briterel.xinjk.abase.BaseActivity;
import com.briterel.xinjk.util.CheckPermissionUtils;
import com.briterel.xinjk.util.ImageUtil;
import com.uuzuche.lib_zxing.activity.CaptureFragment;
import com.uuzuche.lib_zxing.activity.CodeUtils;

import pub.devrel.easypermissions.EasyPermissions;

public class SweepCodeActivity extends BaseActivity {


    @BindView(R.id.iv_back)
    ImageView ivBack;
    @BindView(R.id.tv_right)
    TextView tvRight;
    @BindView(R.id.fl_my_container)
    FrameLayout flMyContainer;

    private CaptureFragment captureFragment;

    // 扫描界面请求码
    public static final int REQUEST_CODE = 111;
    // 调用系统相册请求码
    public static final int REQUEST_IMAGE = 112;

    @Override
    public int getLayoutId() {
        return R.layout.activity_sweep_code;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        mInit();
        mLoad();
        mListener();
    }

    /**
     * Sets the custom camera layout and the callback on the fragment before the transaction
     * commits it into the container, so the fragment has both when it starts; missing permissions
     * are requested afterwards.
     */
    private void mInit() {
        // 调用ZXING提供二维码扫描功能
        captureFragment = new CaptureFragment();
        CodeUtils.setFragmentArgs(captureFragment, R.layout.m_sweep_code_camera);
        captureFragment.setAnalyzeCallback(analyzeCallback);
        /**
         * 替换我们的扫描控件
         */
        getSupportFragmentManager().beginTransaction().replace(R.id.fl_my_container, captureFragment).commit();
        initPermission();
    }

    private void mLoad() {

    }

    private void mListener() {
        ivBack.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                finish();
            }
        });
        // The right-hand text opens the system picker for any image type, and the chosen image's
        // Uri comes back under REQUEST_IMAGE.
        tvRight.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Intent intent = new Intent();
                intent.setAction(Intent.ACTION_PICK);
                intent.setType("image/*");
                startActivityForResult(intent, REQUEST_IMAGE);
            }
        });
    }


    /**
     * Receives decodes from the live camera fragment. Example: "reg?uid=5&code=AB12CD" contains
     * "&code=", so code becomes "AB12CD". The six characters are counted from the end of the
     * string, so the code value must be the last thing in it.
     */
    CodeUtils.AnalyzeCallback analyzeCallback = new CodeUtils.AnalyzeCallback() {
        @Override
        public void onAnalyzeSuccess(Bitmap mBitmap, String result) {
            String code = "";
            if (result.indexOf("&code=") >= 0) {
                code = result.substring(result.length() - 6);
            } else {
                // A string without the marker does not stop the screen from closing: it still
                // finishes with RESULT_OK, carrying an empty code.
                Toast.makeText(SweepCodeActivity.this, "邀请二维码识别失败", Toast.LENGTH_SHORT).show();
            }
            Intent intent = new Intent();
            intent.putExtra("code", code);
            setResult(Activity.RESULT_OK, intent);
            SweepCodeActivity.this.finish();
        }

        @Override
        public void onAnalyzeFailed() {
            Intent intent = new Intent();
            intent.putExtra("code", "");
            setResult(Activity.RESULT_OK, intent);
            SweepCodeActivity.this.finish();
        }
    };

    /**
     * 处理二维码扫描结果
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        if (requestCode == REQUEST_CODE) {
            //处理扫描结果
            if (null != data) {
                Bundle bundle = data.getExtras();
                // An intent without extras is ignored, and the screen stays open.
                if (bundle == null) {
                    return;
                }
                if (bundle.getInt(CodeUtils.RESULT_TYPE) == CodeUtils.RESULT_SUCCESS) {
                    String result = bundle.getString(CodeUtils.RESULT_STRING);
                    String code = "";
                    if (result.indexOf("&code=") >= 0) {
                        code = result.substring(result.length() - 6);
                    } else {
                        Toast.makeText(SweepCodeActivity.this, "邀请二维码识别失败", Toast.LENGTH_SHORT).show();
                    }
                    Intent intent = new Intent();
                    intent.putExtra("code", code);
                    setResult(Activity.RESULT_OK, intent);
                    SweepCodeActivity.this.finish();
                } else if (bundle.getInt(CodeUtils.RESULT_TYPE) == CodeUtils.RESULT_FAILED) {
                    Toast.makeText(SweepCodeActivity.this, "邀请二维码识别失败", Toast.LENGTH_LONG).show();
                }
            }
        } else if (requestCode == REQUEST_IMAGE) {
            if (data != null) {
                Uri uri = data.getData();
                try {
                    // ImageUtil turns the picked Uri into a file path, and the bitmap at that path
                    // is decoded. An exception from either step lands in the catch and shows the
                    // failure toast.
                    CodeUtils.analyzeBitmap(ImageUtil.getImageAbsolutePath(this, uri), new CodeUtils.AnalyzeCallback() {
                        @Override
                        public void onAnalyzeSuccess(Bitmap mBitmap, String result) {

                            String code = "";
                            if (result.indexOf("&code=") >= 0) {
                                code = result.substring(result.length() - 6);
                            } else {
                                Toast.makeText(SweepCodeActivity.this, "邀请二维码识别失败", Toast.LENGTH_SHORT).show();
                            }
                            Intent intent = new Intent();
                            intent.putExtra("code", code);
                            setResult(Activity.RESULT_OK, intent);
                            SweepCodeActivity.this.finish();
                        }

                        @Override
                        public void onAnalyzeFailed() {
                            Toast.makeText(SweepCodeActivity.this, "邀请二维码识别失败", Toast.LENGTH_SHORT).show();
                        }
                    });
                } catch (Exception e) {
                    e.printStackTrace();
                    Toast.makeText(SweepCodeActivity.this, "邀请二维码识别失败", Toast.LENGTH_SHORT).show();
                }
            }
        }
    }

    /**
     * 初始化权限
     */
    private void initPermission() {
        // The request is made only when CheckPermissionUtils returns a non-empty array; 100 is the
        // request code passed back to onRequestPermissionsResult.
        String permissions[] = CheckPermissionUtils.checkPermission(this);
        if (permissions.length != 0) {
            ActivityCompat.requestPermissions(this, permissions, 100);
        }
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        EasyPermissions.onRequestPermissionsResult(requestCode, permissions, grantResults, this);
    }
}
