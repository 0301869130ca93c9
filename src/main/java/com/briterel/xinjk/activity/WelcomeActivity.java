/*
 * Splash screen that asks the server, using the installed version code, whether an update exists.
 * Without a usable answer, or when the response does not enable the prompt, it opens MainActivity
 * after a short delay; otherwise it shows an update dialog. The response fills version_url, isOpen
 * and isUpdate, which the dialog and the download read later. It may also replace fileName when
 * the server's version name yields a file inside the cache directory. Downloading saves the APK
 * there, hands it to the system installer and exits the app, whether or not the download
 * succeeded.
 */
package com.briterel.xinjk.activity;

import android.app.Dialog;
import android.content.Intent;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.support.v4.content.FileProvider;
import android.text.TextUtils;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.jaeger.library.StatusBarUtil;
import com.briterel.xinjk.R;
import com.briterel.xinjk.abase.BaseActivity;
import com.briterel.xinjk.application.MyApplication;
import com.briterel.xinjk.constant.URLAPI;
import com.briterel.xinjk.myhelper.AppInfoHelper;
import com.briterel.xinjk.myhttp.HttpActionImpl;
import com.briterel.xinjk.myinterfaces.ResponseFileListener;
import com.briterel.xinjk.myinterfaces.ResponseSimpleListener;
import com.briterel.xinjk.util.CommonUtil;
import com.briterel.xinjk.util.JsonUtil;
import com.briterel.xinjk.util.SomeUtil;
import com.briterel.xinjk.vo.UpdateBean;

import java.io.File;
import java.io.IOException;

/**
 * 欢迎页
 */

public class WelcomeActivity extends BaseActivity {
    private String version_url = "";
    /**
     * "1" marks a forced update: the dialog's cancel button then exits the app instead of
     * continuing to MainActivity.
     */
    private String isUpdate = "0";
    /**
     * "1" means the update dialog is shown; any other value goes straight to MainActivity.
     */
    private String isOpen = "1";
    private String fileDir="";
    /**
     * APK name inside fileDir, built as "Xinjia" plus a version name; the download writes this
     * file and installApk reads it back from the same place.
     */
    private String fileName="";
    private String versionName="";

    int isClick = 1;//是否点击

    @Override
    public int getLayoutId() {
        return R.layout.activity_welcome;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        init();
    }

    @Override
    protected void setStatusBar() {
        super.setStatusBar();
        StatusBarUtil.setTranslucentForImageView(this, 0, null);
    }

    private void init() {

        // fileDir must be set before checkUpdate, because its response handler checks candidate
        // file names against it. Example: version name 2.1 gives Xinjia2.1.apk.
        fileDir = AppInfoHelper.getDiskCacheDir(this);
        versionName = CommonUtil.getAPPVersionName(this);
        fileName = "Xinjia"+versionName+".apk";
        checkUpdate();
    }

    private void toMain() {
        Handler handler = new Handler();
        handler.postDelayed(new Runnable() {
            @Override
            public void run() {
                startActivity(new Intent(WelcomeActivity.this, MainActivity.class));
                // Finishing removes the splash from the back stack, so Back from MainActivity does
                // not return here; the 800 ms delay keeps the splash on screen briefly first.
                finish();
            }
        }, 800);
    }

    private void checkUpdate() {
        // The version code is appended directly to the URL constant, so the server receives the
        // installed build number.
        String url = URLAPI.UPDATE + CommonUtil.getAPPVersionCode(this);
        HttpActionImpl.getInstance().get_Action(WelcomeActivity.this,
                url,
                false,
                new ResponseSimpleListener() {
                    @Override
                    public void onSuccess(String strResult) {
                        UpdateBean update = JsonUtil.getInstance().jsonObj(strResult, UpdateBean.class);
                        if (update != null && update.getResult() != null) {
                            // An empty version name keeps the fileName built from the installed
                            // version.
                            if(!TextUtils.isEmpty(update.getResult().getVersion_name())){
                                String newFileName = "Xinjia"+update.getResult().getVersion_name()+".apk";
                                // The server's name is only adopted when it resolves to a file
                                // directly inside fileDir.
                                if (isInFileDir(newFileName)) {
                                    versionName = update.getResult().getVersion_name();
                                    fileName = newFileName;
                                }
                            }
                            // These three values are taken even when the version name was
                            // rejected, so the dialog can still open using the current fileName.
                            version_url = update.getResult().getVersion_url();
                            isOpen = update.getResult().getIs_open();
                            isUpdate = update.getResult().getIs_update();
                            if ("1".equals(isOpen)) {
                                disPlayTwoDialog();
                            } else {
                                toMain();
                            }
                        } else {
                            toMain();
                        }
                    }

                    @Override
                    public void onFailure(String strMsg) {
                        toMain();
                    }
                });
    }
    /**
     * Canonical paths resolve ".", ".." and links, so the check passes only when the resolved file
     * sits directly in the cache directory. Example: "Xinjia1.2.apk" has the cache directory as
     * its parent and passes, while "Xinjia1/2.apk" resolves under a subfolder Xinjia1 and fails;
     * an IOException also counts as a failure.
     */
    private boolean isInFileDir(String name) {
        try {
            File dir = new File(fileDir).getCanonicalFile();
            File file = new File(dir, name).getCanonicalFile();
            return dir.equals(file.getParentFile());
        } catch (IOException e) {
            return false;
        }
    }

    private void disPlayTwoDialog() {

        final Dialog myDialog;
        myDialog = new Dialog(WelcomeActivity.this, R.style.myDialogStyle);
        myDialog.show();
        // Neither Back nor an outside tap closes the dialog, so the user must pick one of its two
        // buttons.
        myDialog.setCancelable(false);
        myDialog.setCanceledOnTouchOutside(false);
        // The views are found through the dialog's window because that is where the content layout
        // was set.
        myDialog.getWindow().setContentView(R.layout.mydialog_update);

        final TextView tv_content = (TextView) myDialog.getWindow().findViewById(R.id.tv_content);
        final RelativeLayout layout_process = (RelativeLayout) myDialog.getWindow().findViewById(R.id.layout_process);
        final LinearLayout ll_btn = (LinearLayout) myDialog.getWindow().findViewById(R.id.ll_btn);

        final ProgressBar progress = (ProgressBar) myDialog.getWindow().findViewById(R.id.progress);
        final TextView tv_file_size = (TextView) myDialog.getWindow().findViewById(R.id.tv_file_size);
        final TextView tv_file_pro = (TextView) myDialog.getWindow().findViewById(R.id.tv_file_pro);

        TextView md_tv2 = (TextView) myDialog.getWindow().findViewById(R.id.md_tv2);
        TextView md_tv3 = (TextView) myDialog.getWindow().findViewById(R.id.md_tv3);

        tv_content.setText(getResources().getString(R.string.find_new_version));
        md_tv2.setText(getResources().getString(R.string.cancel));
        md_tv3.setText(getResources().getString(R.string.download_new_app));

        // For a forced update, the cancel label changes to the exit text, matching what its click
        // handler does.
        if ("1".equals(isUpdate)) {
            md_tv2.setText(getResources().getString(R.string.download_exit));
        }

        //取消
        md_tv2.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                myDialog.dismiss();
                if("1".equals(isUpdate)){
                    MyApplication.getInstance().AppExit();
                }else{
                    toMain();
                }
            }
        });

        //下载
        md_tv3.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Swaps the buttons and message for the progress area; the dialog stays open until
                // a download callback exits the app.
                ll_btn.setVisibility(View.GONE);//按钮隐藏
                tv_content.setVisibility(View.GONE);
                layout_process.setVisibility(View.VISIBLE);//下载条显示
                downloadFile(progress, tv_file_size, tv_file_pro);
            }
        });
    }

    private void downloadFile(final ProgressBar progressBar, final TextView tv_file_size, final TextView tv_file_pro) {
        // With no cache directory, no download starts and the dialog stays in its progress state.
        if (SomeUtil.isStrNull(fileDir)) {
            return;
        }
        HttpActionImpl.getInstance().downloadFile(WelcomeActivity.this, version_url, false, fileDir, fileName, new ResponseFileListener() {
            @Override
            public void onSuccess(File object) {//成功
                // installApk returns without opening anything if the file is missing, and the app
                // exits in either case.
                installApk();
                MyApplication.getInstance().AppExit();
            }

            @Override
            public void onFailure(String strMsg) {//下载失败
                displayMessage("更新失败，稍后再试");
                MyApplication.getInstance().AppExit();
            }

            @Override
            public void inProgress(final long current, final long total, final float progress, long speed) {
                // Total bytes are divided by 1000, then by 1024, and truncated, so 10,240,000
                // bytes show as 10M; current is divided by 1000, so 512,000 bytes show as 512kb.
                tv_file_size.setText("大小:" + total / 1000 / 1024 + "M");//大小
                tv_file_pro.setText("已下载:" + current / 1000 + "kb");//已下载大小
                // progress is treated as a fraction from 0 to 1 and scaled, so 0.375 sets the bar
                // to 37 of the default maximum of 100.
                progressBar.setProgress((int) (100 * progress)); //进度条
            }
        });
    }

    private void installApk() {
        // Rebuilds the path from the same fileDir and fileName the download used; a missing file
        // means no installer is opened.
        File file = new File(fileDir, fileName);
        if (!file.exists()) {
            return;
        }
        Intent intent = new Intent();
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
            intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
            // From Android N, passing a plain file URI to another app throws
            // FileUriExposedException. The file is therefore shared through a FileProvider whose
            // authority, the package name plus ".provider", must match the manifest's provider
            // entry, and the read-grant flag lets the installer open it.
            Uri contentUri = FileProvider.getUriForFile(
                    this,
                    getPackageName() + ".provider",
                    file);
            intent.setDataAndType(contentUri, "application/vnd.android.package-archive");
        } else {
            // Older versions accept a file URI, and the new-task flag starts the installer in its
            // own task.
            intent.setDataAndType(Uri.fromFile(file), "application/vnd.android.package-archive");
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        }
        // ACTION_VIEW combined with the APK MIME type makes the system open its package installer
        // for the file.
        intent.setAction(Intent.ACTION_VIEW);
        startActivity(intent);
    }
}
