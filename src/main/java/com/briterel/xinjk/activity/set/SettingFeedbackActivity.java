/*
 * Runs the feedback screen: the user types a description, adds images one at a time, and submits
 * both to the server. Each image is compressed and uploaded as soon as it is picked. The URL the
 * server returns is appended to list, and photoAdapter shares that same list to draw its grid. The
 * submit button reads describe, which the text watcher keeps current, and posts it with the joined
 * URLs and the login token. onCreate must run mInit before mListener, because mListener registers
 * a listener on photoAdapter, which mInit creates.
 */
package com.briterel.xinjk.activity.set;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.StaggeredGridLayoutManager;
import android.text.Editable;
import android.text.Html;
import android.text.TextWatcher;
import android.view.Gravity;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import butterknife.BindView;

import com.lzy.imagepicker.ImagePicker;
import com.lzy.imagepicker.bean.ImageItem;
import com.lzy.imagepicker.ui.ImageGridActivity;
import com.nanchen.compresshelper.CompressHelper;
import com.briterel.xinjk.R;
import com.briterel.xinjk.abase.BaseActivity;
import com.briterel.xinjk.activity.acc.LoginActivity;
import com.briterel.xinjk.adapter.ImagePhotosAdapter;
import com.briterel.xinjk.constant.URLAPI;
import com.briterel.xinjk.myhelper.AppInfoHelper;
import com.briterel.xinjk.myhelper.LoginHelper;
import com.briterel.xinjk.myhttp.HttpActionImpl;
import com.briterel.xinjk.myinterfaces.ResponseLoginListener;
import com.briterel.xinjk.myinterfaces.ResponseProgressListener;
import com.briterel.xinjk.util.JsonUtil;
import com.briterel.xinjk.util.SomeUtil;
import com.briterel.xinjk.view.ImagePopupWindow;
import com.briterel.xinjk.vo.FileInfoBean;

import java.io.File;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

/**
 * 意见反馈
 */

public class SettingFeedbackActivity extends BaseActivity {


    @BindView(R.id.edit_content)
    EditText editContent;
    @BindView(R.id.btn_do)
    Button btnDo;

    @BindView(R.id.lf_photo)
    RecyclerView lfPhoto;//照片墙
    private ImagePhotosAdapter photoAdapter;
    @BindView(R.id.root_view)
    LinearLayout rootView;
    /**
     * Holds the server URLs of uploaded images, not local paths. It is the same instance given to
     * photoAdapter, so every add or remove here must be followed by a notify call on the adapter.
     */
    private ArrayList<String> list;
    /**
     * Trimmed text of the description field. It starts empty, so submitting is blocked until the
     * user types something that is not all whitespace.
     */
    private String describe = "";
    /**
     * Local path of the image most recently picked, read by uploadFile.
     */
    private String picPath = "";
    private ImagePopupWindow imagePopupWindow;
    /**
     * Passed to the adapter as its image cap; the activity itself never checks the count.
     */
    private int maxImgCount = 5;               //允许选择图片最大数

    /**
     * Position value the adapter reports for the add slot; onItemClick compares against it to
     * choose between picking and previewing.
     */
    public static final int IMAGE_ITEM_ADD = -1;
    /**
     * Request code matched in onActivityResult so that only the picker's result triggers an
     * upload.
     */
    public static final int REQUEST_CODE_SELECT = 100;

    @Override
    public int getLayoutId() {
        return R.layout.activity_setting_feedback;
    }

    @Override
    public void initTitle() {
        super.initTitle();
        mTvTitle.setText("意见反馈");
    }

    @Override
    protected void onBackClick() {
        super.onBackClick();
        finish();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        mInit();
        mLoad();
        mListener();
    }

    private void mInit() {
        // Single select with no crop, so the picker returns one image; onActivityResult reads only
        // index 0.
        ImagePicker.getInstance().setMultiMode(false);
        ImagePicker.getInstance().setCrop(false);
        // Square cell one fifth of the screen width; on a 1080 px wide screen each cell is 216 x
        // 216 px.
        RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(AppInfoHelper.getPhoneWidth(this) / 5, AppInfoHelper.getPhoneWidth(this) / 5);
        lfPhoto.setLayoutManager(new StaggeredGridLayoutManager(4, StaggeredGridLayoutManager.VERTICAL));
        list = new ArrayList<>();
        photoAdapter = new ImagePhotosAdapter(this, list, maxImgCount, params);
        lfPhoto.setAdapter(photoAdapter);
    }

    private void mLoad() {

    }


    private void mListener() {

        editContent.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable editable) {
                // Trimming makes input such as "   " count as empty in the submit check.
                describe = editable.toString().trim();
            }
        });

        btnDo.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                if (SomeUtil.isStrNull(describe)) {
                    // The error text is passed through Html so that it renders in white.
                    editContent.setError(Html.fromHtml("<font color='white'>请填写反馈描述</font>"));
                    return;
                }
                postContent();
            }
        });
        photoAdapter.setOnItemClickListener(new ImagePhotosAdapter.OnRecyclerViewItemClickListener() {
            @Override
            public void onItemClick(View v, int position) {
                switch (position) {
                    case IMAGE_ITEM_ADD:
                        //打开选择
                        Intent intent = new Intent(SettingFeedbackActivity.this, ImageGridActivity.class);
                        startActivityForResult(intent, REQUEST_CODE_SELECT);
                        break;
                    default:
                        //打开预览
                        imagePopupWindow = new ImagePopupWindow(SettingFeedbackActivity.this, getWindow(), list.get(position));
                        imagePopupWindow.showAtLocation(rootView, Gravity.CENTER, 0, 0);
                        break;
                }
            }

            @Override
            public void onDeleteClick(View v, int position) {
                // The bounds check ignores a delete click whose position is already past the end
                // of the list.
                if (list != null && list.size() > position) {
                    list.remove(position);
                    photoAdapter.notifyItemRemoved(position);
                    // notifyItemRemoved only animates the removal. After the 250 ms delay, the
                    // full refresh rebinds every row so each one matches its new index in list.
                    new Handler().postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            photoAdapter.notifyDataSetChanged();
                        }
                    }, 250);
                }
            }
        });

    }

    /**
     * 提交
     */
    private void postContent() {
        // Every callback below dismisses this dialog, so it never stays open whatever the outcome.
        dialogShow();
        Map<String, String> params = new HashMap<>();
        params.put("msg", describe);
        params.put("token", LoginHelper.getToken());
        // The URL list is packed into one string field; an empty list is still sent.
        params.put("radr_img", SomeUtil.setPicListToString(list));
        HttpActionImpl.getInstance().post_ActionLogin(this, URLAPI.feedback, params, false, new ResponseLoginListener() {
            @Override
            public void onSuccess(String result) {
                dialogDismiss();
                displayMessage("反馈提交成功");
                finish();
            }

            @Override
            public void onLogin(String result) {
                // An expired or missing login sends the user to LoginActivity and closes this
                // screen, discarding the typed feedback.
                dialogDismiss();
                startActivity(new Intent(SettingFeedbackActivity.this, LoginActivity.class));
                finish();
            }

            @Override
            public void onFailure(String strMsg) {
                dialogDismiss();
                displayMessage(strMsg);
            }
        });
    }

    @Override
    protected void onResume() {
        super.onResume();
    }

    ArrayList<ImageItem> pics = null;

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only the picker's own result code is accepted, so a cancelled pick does nothing.
        if (resultCode == ImagePicker.RESULT_CODE_ITEMS) {
            if (data != null && requestCode == REQUEST_CODE_SELECT) {
                //添加图片返回
                pics = (ArrayList<ImageItem>) data.getSerializableExtra(ImagePicker.EXTRA_RESULT_ITEMS);
                // Only the first item is used, which matches the single-select mode set in mInit.
                picPath = pics.get(0).path;
                uploadFile();
            }
        }
    }

    private void uploadFile() {
        dialogShow();
        Map<String, String> params = new HashMap<>();
        params.put("token", LoginHelper.getToken());
        params.put("type", "0");
        params.put("urlType", "0");
        // A compressed copy of the picked file is uploaded instead of the original.
        File file = CompressHelper.getDefault(this).compressToFile(new File(picPath));
        HttpActionImpl.getInstance().postFile(this, URLAPI.UPLOADIMG, params, "file", file, new ResponseProgressListener() {
            @Override
            public void onSuccess(String result) {
                dialogDismiss();
                FileInfoBean fileInfoBean = JsonUtil.getInstance().jsonObj(result, FileInfoBean.class);
                // The URL is added only when the response has a result; otherwise the dialog
                // closes and nothing is shown.
                if (fileInfoBean.getResult() != null) {
                    list.add(fileInfoBean.getResult().getUrl());
                    photoAdapter.notifyDataSetChanged();
                }
            }

            @Override
            public void inProgress(long currentSize, long totalSize, float progress, long networkSpeed) {

            }

            @Override
            public void onFailure(String strMsg) {
                dialogDismiss();
                displayMessage(strMsg);
            }

            @Override
            public void onLogin(String result) {
                dialogDismiss();
                startActivity(new Intent(SettingFeedbackActivity.this, LoginActivity.class));
                finish();
            }
        });
    }

}
