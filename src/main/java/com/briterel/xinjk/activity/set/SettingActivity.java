/*
 * Settings screen that shows the account's masked phone number, the image cache size and the app
 * version, and sends each row to another screen or action. onCreate fixes the APK download folder
 * and a default file name, and onResume re-runs iniView so the rows match the current token and
 * pay-password state whenever the screen comes back to the front. Clearing the cache calls
 * GlideCacheUtil, and 1.8 seconds later a static handler reports completion and refreshes the
 * size. The update path runs checkUpdate, the update dialog, downloadFile and then installApk,
 * passing version_url, isUpdate, fileDir and fileName between them through fields.
 */
package com.briterel.xinjk.activity.set;

import android.app.Dialog;
import android.content.Intent;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v4.content.FileProvider;
import android.text.TextUtils;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;

import com.briterel.xinjk.R;
import com.briterel.xinjk.abase.BaseActivity;
import com.briterel.xinjk.activity.acc.LoginActivity;
import com.briterel.xinjk.activity.browser.BrowserActivity;
import com.briterel.xinjk.application.MyApplication;
import com.briterel.xinjk.constant.URLAPI;
import com.briterel.xinjk.myhelper.AppInfoHelper;
import com.briterel.xinjk.myhelper.LoginHelper;
import com.briterel.xinjk.myhttp.HttpActionImpl;
import com.briterel.xinjk.myinterfaces.ResponseFileListener;
import com.briterel.xinjk.myinterfaces.ResponseSimpleListener;
import com.briterel.xinjk.util.CommonUtil;
import com.briterel.xinjk.util.GlideCacheUtil;
import com.briterel.xinjk.util.JsonUtil;
import com.briterel.xinjk.util.SomeUtil;
import com.briterel.xinjk.vo.UserInfo;
import com.briterel.xinjk.vo.UpdateBean;

import java.io.File;
import java.lang.ref.WeakReference;

/**
 * 设置
 */

public class SettingActivity extends BaseActivity {


    @BindView(R.id.ll_phone)
    LinearLayout llPhone;
    @BindView(R.id.ll_password)
    LinearLayout llPassword;
    @BindView(R.id.tv_phone)
    TextView tvPhone;
    @BindView(R.id.tv_cache)
    TextView tvCache;
    @BindView(R.id.tv_version)
    TextView tvVersion;
    @BindView(R.id.tv_action)
    TextView tvAction;
    @BindView(R.id.ll_feedback)
    LinearLayout llFeedback;
    @BindView(R.id.ll_help)
    LinearLayout llHelp;
    @BindView(R.id.ll_version)
    LinearLayout llVersion;
    @BindView(R.id.ll_clear)
    LinearLayout llClear;
    @BindView(R.id.ll_agreement)
    LinearLayout llAgreement;
    @BindView(R.id.ll_about)
    LinearLayout llAbout;
    @BindView(R.id.ll_action)
    LinearLayout llAction;
    @BindView(R.id.ll_pw_pay)
    LinearLayout llPwPay;
    @BindView(R.id.ll_pw_pay_forget)
    LinearLayout llPwPayForget;
    @BindView(R.id.tv_pw_pay_forget)
    TextView tvPwPayForget;

    @BindView(R.id.ll_login_action)
    LinearLayout llLoginAction;

    @BindView(R.id.ll_pay_modify)
    LinearLayout llPayModify;//修改支付密码

    /**
     * Last size string read from GlideCacheUtil in iniView; an empty result is shown as "0M".
     */
    private String cache = "0";
    private String versionName = "";//版本名称
    /**
     * Set only by iniView when user info is present and read by the pay-password row's click; if
     * user info is null the previous value, starting at 1, stays.
     */
    private int payFlag = 1;//1：有支付密码 0：没有支付密码

    // 升级返回信息
    private String version_url = "";
    /**
     * Server flag read in the update dialog: when "1", the cancel button is relabelled and closing
     * the dialog exits the app.
     */
    private String isUpdate = "0";
    /**
     * Only "1" from the server opens the update dialog; any other value, null included, shows the
     * up-to-date message.
     */
    private String isOpen = "1";
    //保存APK缓存目录
    private String fileDir = "";
    /**
     * Read by both downloadFile and installApk, so the install step finds the same file the
     * download wrote into fileDir.
     */
    private String fileName = "";

    @Override
    public int getLayoutId() {
        return R.layout.activity_setting;
    }

    @Override
    public void initTitle() {
        super.initTitle();
        mTvTitle.setText("设置");
    }

    @Override
    protected void onBackClick() {
        super.onBackClick();
        finish();
    }

    /**
     * initData must run before the update flow reads fileDir and fileName; iniView is left to
     * onResume, which follows onCreate.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        initData();
        initListener();
    }

    /**
     * An empty token hides the login-only rows and labels the action row as login; otherwise the
     * pay-password rows follow whether the stored user has a pay password.
     */
    private void iniView() {
        if (SomeUtil.isStrNull(LoginHelper.getToken())) {
            llLoginAction.setVisibility(View.GONE);
            tvAction.setText("登录");
        } else {
            llLoginAction.setVisibility(View.VISIBLE);
            tvAction.setText("退出登录");

            UserInfo userInfo = LoginHelper.getUserInfo();
            if (userInfo != null) {
                String paypwd = userInfo.getPaypwd();
                if (SomeUtil.isStrNull(paypwd)) {//空   没有支付密码
                    tvPwPayForget.setText("设置支付密码");
                    payFlag = 0;
                    llPwPay.setVisibility(View.GONE);
                } else {//不是空 有支付密码
                    tvPwPayForget.setText("忘记支付密码");
                    payFlag = 1;
                    llPwPay.setVisibility(View.VISIBLE);
                }
            }
        }
        // Set whether or not a user is logged in; the number is masked by SomeUtil.anonymousMoble.
        tvPhone.setText(SomeUtil.anonymousMoble(LoginHelper.getMobile()));
        // Recomputed on every resume, so the size shown after a cache clear comes from this call.
        cache = GlideCacheUtil.getInstance().getCacheSize(this);
        tvCache.setText(SomeUtil.isStrNull(cache) ? "0M" : cache);
        tvVersion.setText("V" + CommonUtil.getAPPVersionName(this));
    }

    private void initData() {
        // Fixed once per activity instance; the download target folder never changes after this.
        fileDir = AppInfoHelper.getDiskCacheDir(SettingActivity.this);
        // 当前应用的版本名称version
        versionName = CommonUtil.getAPPVersionName(SettingActivity.this);
        // Default name built from the installed version, e.g. version "1.2.0" gives a name ending
        // in "1.2.0.apk"; checkUpdate may replace it with the server's version.
        fileName = "Xinjia" + versionName + ".apk";
    }

    private void initListener() {
        //绑定手机号
        llPhone.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                startActivity(new Intent(SettingActivity.this, ModifyPhoneActivity.class));
            }
        });
        //修改密码
        llPassword.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                startActivity(new Intent(SettingActivity.this, ModifyPwActivity.class));
            }
        });
        //意见反馈
        llFeedback.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                startActivity(new Intent(SettingActivity.this, SettingFeedbackActivity.class));
            }
        });
        //帮助中心
        llHelp.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Intent it = new Intent(SettingActivity.this, BrowserActivity.class);
                it.putExtra("title", "帮助中心");
                // The number appended to URLAPI.article picks which article page the browser
                // screen loads; the help, agreement and about rows differ only in title and this
                // id.
                it.putExtra("url", URLAPI.article + "34");
                startActivity(it);
            }
        });
        //检查版本
        llVersion.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                checkUpdate();
            }
        });
        //清除缓存
        llClear.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                //清除本地缓存
                disPlayClearDialog();
            }
        });
        //用户协议
        llAgreement.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Intent it = new Intent(SettingActivity.this, BrowserActivity.class);
                it.putExtra("title", "用户协议");
                it.putExtra("url", URLAPI.article + "33");
                startActivity(it);
            }
        });
        //关于我们
        llAbout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Intent it = new Intent(SettingActivity.this, BrowserActivity.class);
                it.putExtra("title", "关于我们");
                it.putExtra("url", URLAPI.article + "32");
                startActivity(it);
            }
        });
        //登录/退出登录
        llAction.setOnClickListener(new View.OnClickListener() {
            // Opens LoginActivity and finishes this screen whether the label reads login or
            // logout.
            @Override
            public void onClick(View view) {
                startActivity(new Intent(SettingActivity.this, LoginActivity.class));
                finish();
            }
        });

        //修改支付密码
        llPwPay.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Intent intent = new Intent(SettingActivity.this, ChangePayPwActivity.class);
                startActivity(intent);
            }
        });

        //忘记/设置支付密码
        llPwPayForget.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Intent intent = new Intent(SettingActivity.this, ForgetPayPwActivity.class);
                if (payFlag == 0) {//表示没有支付密码 去设置支付密码
                    // The "from" extra tells ForgetPayPwActivity which mode to open in, based on
                    // payFlag from the last iniView.
                    intent.putExtra("from", 1);
                } else {
                    intent.putExtra("from", 0);
                }
                startActivity(intent);
            }
        });
    }

    private void disPlayClearDialog() {
        final Dialog myDialog = new Dialog(this, R.style.myDialogStyle);
        myDialog.show();
        // Not cancelable, so the dialog closes only through its two text buttons.
        myDialog.setCancelable(false);
        myDialog.getWindow().setContentView(R.layout.mydialog_two_sim);

        TextView md_tv1 = (TextView) myDialog.getWindow().findViewById(R.id.md_tv1);
        final TextView md_tv2 = (TextView) myDialog.getWindow().findViewById(R.id.md_tv2);
        final TextView md_tv3 = (TextView) myDialog.getWindow().findViewById(R.id.md_tv3);

        md_tv1.setText("确定清除本地缓存？");

        md_tv2.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                myDialog.dismiss();
            }
        });

        md_tv3.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                // The clear call runs first and the handler is created afresh on each confirm,
                // replacing the static reference the runnable will read 1800 ms later.
                displayMessage("正在清理中...");
                GlideCacheUtil.getInstance().clearImageDiskCache(SettingActivity.this);
                myHandler = new MyHandler(SettingActivity.this);
                myHandler.postDelayed(myRunnable, 1800);
                myDialog.dismiss();
            }
        });
    }

    /**
     * Static so the static myRunnable can reach it; it is reassigned on every cache-clear confirm.
     */
    private static MyHandler myHandler;
    private static final Runnable myRunnable = new Runnable() {
        @Override
        public void run() {
            // Reads myHandler when it runs, not when the runnable was created, so it posts to the
            // most recently created handler.
            myHandler.sendMessage(myHandler.obtainMessage());
        }
    };

    /**
     * Holds the activity only through a WeakReference; if the activity has been collected by the
     * time the message arrives, nothing is shown or refreshed.
     */
    private static class MyHandler extends Handler {

        private final WeakReference<SettingActivity> mActivty;

        public MyHandler(SettingActivity activity) {
            mActivty = new WeakReference<SettingActivity>(activity);
        }

        @Override
        public void handleMessage(Message msg) {
            SettingActivity activity = mActivty.get();
            super.handleMessage(msg);
            if (activity != null) {
                activity.displayMessage("清理完毕");
                // Re-running iniView re-reads the cache size so the row shows the cleared value.
                activity.iniView();
            }
        }
    }


    //*******检查升级***********
    private void checkUpdate() {
        // Shows the loading dialog, then asks the server about the installed version code appended
        // to URLAPI.UPDATE, e.g. code 12 appends "12"; every path below dismisses the dialog, and
        // a failure is reported as already up to date.
        dialogShow();
        // 获取版本号versionnCode
        int versionCode = CommonUtil.getAPPVersionCode(SettingActivity.this);

        String url = URLAPI.UPDATE + versionCode;

        HttpActionImpl.getInstance().get_Action(this, url, false, new ResponseSimpleListener() {
            @Override
            public void onSuccess(String result) {
                dialogDismiss();
                JsonUtil jsonUtil = JsonUtil.getInstance();

                UpdateBean updateBean = jsonUtil.jsonObj(result, UpdateBean.class);

                // A response that fails to parse or has no result is treated as no update.
                if (updateBean == null || updateBean.getResult() == null) {
                    displayMessage("已经是最新版本");
                    return;
                }

                if (!TextUtils.isEmpty(updateBean.getResult().getVersion_name())) {
                    String newVersionName = updateBean.getResult().getVersion_name();
                    String newFileName = "Xinjia" + newVersionName + ".apk";
                    // Keeps the download inside fileDir: a server version such as "../x" builds a
                    // name containing "../x.apk", whose last path segment is only "x.apk", so it
                    // is rejected and the previous name is kept.
                    if (isPlainFileName(newFileName)) {
                        versionName = newVersionName;
                        fileName = newFileName;
                    }
                }

                // These fields are overwritten from the result as given, even when a value is
                // null.
                version_url = updateBean.getResult().getVersion_url();
                isOpen = updateBean.getResult().getIs_open();
                isUpdate = updateBean.getResult().getIs_update();
                if ("1".equals(isOpen)) {
                    disPlayUpdateDialog();
                } else {
                    displayMessage("已经是最新版本");
                }

            }

            @Override
            public void onFailure(String strMsg) {
                dialogDismiss();
                //校验失败
                displayMessage("已经是最新版本");
            }
        });
    }

    /**
     * True only when the name has no directory part, since File.getName returns just the last path
     * segment.
     */
    private static boolean isPlainFileName(String name) {
        return name.equals(new File(name).getName());
    }

    //*******显示升级***********
    private void disPlayUpdateDialog() {
        final Dialog myDialog = new Dialog(SettingActivity.this, R.style.myDialogStyle);
        myDialog.show();
        myDialog.setCancelable(false);
        // Back and outside touches are both blocked, so the user must pick one of the two buttons.
        myDialog.setCanceledOnTouchOutside(false);
        myDialog.getWindow().setContentView(R.layout.mydialog_update);
        final TextView tv_content = (TextView) myDialog.getWindow().findViewById(R.id.tv_content);
        final RelativeLayout layout_process = (RelativeLayout) myDialog.getWindow().findViewById(R.id.layout_process);
        final LinearLayout ll_btn = (LinearLayout) myDialog.getWindow().findViewById(R.id.ll_btn);
        final ProgressBar progress = (ProgressBar) myDialog.getWindow().findViewById(R.id.progress);

        final TextView tv_file_size = (TextView) myDialog.getWindow().findViewById(R.id.tv_file_size);
        final TextView tv_file_pro = (TextView) myDialog.getWindow().findViewById(R.id.tv_file_pro);
        final TextView md_tv2 = (TextView) myDialog.getWindow().findViewById(R.id.md_tv2);
        final TextView md_tv3 = (TextView) myDialog.getWindow().findViewById(R.id.md_tv3);

        tv_content.setText(getResources().getString(R.string.find_new_version));
        md_tv2.setText(getResources().getString(R.string.cancel));
        md_tv3.setText(getResources().getString(R.string.download_new_app));
        // For a forced update the cancel button becomes an exit button, and its click listener
        // below also ends the app.
        if ("1".equals(isUpdate)) {
            md_tv2.setText(getResources().getString(R.string.download_exit));
        }

        md_tv2.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                myDialog.dismiss();
                if ("1".equals(isUpdate)) {
                    MyApplication.getInstance().AppExit();
                }
            }
        });

        md_tv3.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                // Hides both buttons and the message before starting the download, leaving the
                // dialog showing only progress with no way to close it.
                ll_btn.setVisibility(View.GONE);
                tv_content.setVisibility(View.GONE);
                layout_process.setVisibility(View.VISIBLE);
                downloadFile(progress, tv_file_size, tv_file_pro);
            }
        });

    }

    // *****下载文件********
    private void downloadFile(final ProgressBar progressBar, final TextView tv_file_size, final TextView tv_file_pro) {
        // Writes the file from version_url into fileDir under fileName, the same pair installApk
        // reads back.
        HttpActionImpl.getInstance().downloadFile(this, version_url, false, fileDir, fileName, new ResponseFileListener() {

            @Override
            public void onSuccess(File file) {
                // 下载完成后
                installApk();
            }

            @Override
            public void onFailure(String strMsg) {
                displayMessage("更新失败，稍后再试");
                // Any download failure shows a message and exits the app, whether or not the
                // update was forced.
                MyApplication.getInstance().AppExit();
            }

            @Override
            public void inProgress(long currentSize, long totalSize, float progress, long networkSpeed) {
                // Size divides by 1000 and then 1024, e.g. 20,480,000 bytes gives 20 M; downloaded
                // amount divides by 1000, e.g. 512,000 gives 512kb; a progress fraction of 0.37
                // becomes 37.
                tv_file_size.setText("大小:" + (totalSize / 1000 / 1024) + "M");
                tv_file_pro.setText("已下载:" + (currentSize / 1000) + "kb");
                progressBar.setProgress((int) (progress * 100));
            }
        });

    }

    /**
     * Rebuilds the path from fileDir and fileName instead of using the File passed to onSuccess;
     * if no file exists there, nothing happens.
     */
    private void installApk() {
        File file = new File(fileDir, fileName);

        if (file.exists()) {
            Intent intent = new Intent();
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
                intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
                Uri contentUri = FileProvider.getUriForFile(this, this.getPackageName() + ".provider", file);
                intent.setDataAndType(contentUri, "application/vnd.android.package-archive");
            } else {
                intent.setDataAndType(Uri.fromFile(file), "application/vnd.android.package-archive");
                // Older versions pass the plain file URI, and this branch also adds the new-task
                // flag.
                intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            }
            intent.setAction(Intent.ACTION_VIEW);
            startActivity(intent);
        }
    }

    /**
     * ACTION_DIAL only opens the dialer with the number filled in, so no call permission is
     * needed; the resolveActivity check avoids ActivityNotFoundException when no app handles it.
     */
    public void dialPhoneNumber(String phoneNumber) {
        Intent intent = new Intent(Intent.ACTION_DIAL);
        intent.setData(Uri.parse("tel:" + phoneNumber));
        if (intent.resolveActivity(getPackageManager()) != null) {
            startActivity(intent);
        }
    }

    /**
     * 帮助中心
     */
    private void disPlayHelpDialog() {
        // Can be dismissed with back; the confirm button dials the same number shown in the dialog
        // and then closes it.
        final Dialog myDialog = new Dialog(this, R.style.myDialogStyle);
        myDialog.show();
        myDialog.setCancelable(true);
        myDialog.getWindow().setContentView(R.layout.mydialog_two);

        TextView md_tv0 = (TextView) myDialog.getWindow().findViewById(R.id.md_tv0);
        TextView md_tv1 = (TextView) myDialog.getWindow().findViewById(R.id.md_tv1);
        final TextView md_tv2 = (TextView) myDialog.getWindow().findViewById(R.id.md_tv2);
        final TextView md_tv3 = (TextView) myDialog.getWindow().findViewById(R.id.md_tv3);

        md_tv0.setText(getResources().getString(R.string.mine_service));
        md_tv1.setText("0000-12345678");
        md_tv3.setText(getResources().getString(R.string.dialog_phone));

        md_tv2.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                myDialog.dismiss();
            }
        });

        md_tv3.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                dialPhoneNumber("0000-12345678");
                myDialog.dismiss();
            }
        });

    }


    @Override
    protected void onResume() {
        super.onResume();

        // Refreshes the rows after returning from login, phone, password or pay-password screens,
        // since any of them can change the token or user info.
        iniView();
    }
}
