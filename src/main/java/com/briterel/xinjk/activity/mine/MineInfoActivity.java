/*
 * Shows the user's profile and lets them change the head picture, nickname and sex. onResume fills
 * the fields from LoginHelper's cached user info each time, so changes made on
 * MineInfoEditActivity appear on return. The head row opens a photo popup whose choice starts the
 * image picker. The picked picture is compressed and uploaded, and the returned URL is saved
 * through PERSONAL_SET before the cache and image are updated. The sex popup calls back with an
 * int that is posted the same way and shown once the server accepts it. The nickname row passes
 * the current text to the edit screen.
 */
package com.briterel.xinjk.activity.mine;

import android.content.Intent;
import android.os.Bundle;
import android.view.Gravity;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.BindView;

import com.lzy.imagepicker.ImagePicker;
import com.lzy.imagepicker.bean.ImageItem;
import com.lzy.imagepicker.ui.ImageGridActivity;
import com.nanchen.compresshelper.CompressHelper;
import com.briterel.xinjk.R;
import com.briterel.xinjk.abase.BaseActivity;
import com.briterel.xinjk.activity.acc.LoginActivity;
import com.briterel.xinjk.constant.URLAPI;
import com.briterel.xinjk.imageloader.GlideImageLoader;
import com.briterel.xinjk.myhelper.LoginHelper;
import com.briterel.xinjk.myhttp.HttpActionImpl;
import com.briterel.xinjk.myinterfaces.ResponseLoginListener;
import com.briterel.xinjk.myinterfaces.ResponseProgressListener;
import com.briterel.xinjk.util.JsonUtil;
import com.briterel.xinjk.view.SelectPhotoPopupWindow;
import com.briterel.xinjk.view.SelectSexPopupWindow;
import com.briterel.xinjk.vo.FileInfoBean;

import java.io.File;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

public class MineInfoActivity extends BaseActivity implements SelectPhotoPopupWindow.DoActionInterface, SelectSexPopupWindow.DoActionInterface {


    @BindView(R.id.iv_head)
    ImageView ivHead;
    @BindView(R.id.tv_id)
    TextView tvId;
    @BindView(R.id.tv_nick)
    TextView tvNick;
    @BindView(R.id.tv_sex)
    TextView tvSex;
    @BindView(R.id.ll_head)
    LinearLayout llHead;
    @BindView(R.id.ll_nick)
    LinearLayout llNick;
    @BindView(R.id.ll_sex)
    LinearLayout llSex;
    @BindView(R.id.ll_all)
    LinearLayout llAll;

    private SelectPhotoPopupWindow selectPhotoPopupWindow;
    private SelectSexPopupWindow selectSexPopupWindow;
    /**
     * Holds the value chosen in the sex popup as a string; "2" is shown as 女 and any other value
     * as 男.
     */
    private String sex = "0";
    private String picPath = "";
    /**
     * Items returned by the picker; only the first one is used.
     */
    ArrayList<ImageItem> pics = null;


    @Override
    public int getLayoutId() {
        return R.layout.activity_mine_info;
    }

    @Override
    public void initTitle() {
        super.initTitle();
        mTvTitle.setText("个人资料");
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
        mListener();
    }

    private void mInit() {
        // Single mode makes the picker return one image, which matches onActivityResult reading
        // only index 0.
        ImagePicker.getInstance().setMultiMode(false);
    }

    private void initData() {
        GlideImageLoader.getInstance().displayImage(this, LoginHelper.getUserInfo().getHead_pic(), ivHead,true,1,1);
        tvId.setText(LoginHelper.getUserInfo().getMobile());
        tvNick.setText(LoginHelper.getUserInfo().getNickname());
        // Only "2" maps to 女; every other value, including null, shows 男.
        if ("2".equals(LoginHelper.getUserInfo().getSex())) {
            tvSex.setText("女");
        } else {
            tvSex.setText("男");
        }
    }

    private void mListener() {

        llHead.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                selectPhotoPopupWindow = new SelectPhotoPopupWindow(MineInfoActivity.this, getWindow());
                selectPhotoPopupWindow.setDoActionInterface(MineInfoActivity.this);
                // Anchored on the root layout with right gravity and a y offset equal to the
                // root's width.
                selectPhotoPopupWindow.showAtLocation(llAll, Gravity.RIGHT, 0, llAll.getWidth());
            }
        });

        llNick.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent it = new Intent(MineInfoActivity.this, MineInfoEditActivity.class);
                // Type 0 puts the edit screen into nickname mode; it writes the new nickname into
                // the cached user info, which onResume reads back.
                it.putExtra("type", 0);
                it.putExtra("content", tvNick.getText().toString());
                startActivity(it);
            }
        });

        llSex.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                selectSexPopupWindow = new SelectSexPopupWindow(MineInfoActivity.this, getWindow());
                selectSexPopupWindow.setDoActionInterface(MineInfoActivity.this);
                selectSexPopupWindow.showAtLocation(llAll, Gravity.RIGHT, 0, llAll.getWidth());
            }
        });

    }

    @Override
    public void doChoseAction(String type) {
        // "1" opens the picker straight to the camera and "2" opens the gallery grid; both use
        // request 1001 so onActivityResult treats them alike, and other strings do nothing.
        switch (type) {
            case "1":
                Intent intent = new Intent(this, ImageGridActivity.class);
                intent.putExtra(ImageGridActivity.EXTRAS_TAKE_PICKERS, true); // 是否是直接打开相机
                startActivityForResult(intent, 1001);
                break;
            case "2":
                Intent intent1 = new Intent(this, ImageGridActivity.class);
                startActivityForResult(intent1, 1001);
                break;
        }
    }

    @Override
    public void doChoseAction(int type) {
        // The chosen value is stored before the request so the success callback can copy it into
        // the cached user info.
        sex = String.valueOf(type);
        postContent(3);
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // The picker reports its items with ImagePicker.RESULT_CODE_ITEMS rather than RESULT_OK,
        // so that code is checked here.
        if (resultCode == ImagePicker.RESULT_CODE_ITEMS) {
            if (data != null && requestCode == 1001) {
                pics = (ArrayList<ImageItem>)
                        data.getSerializableExtra(ImagePicker.EXTRA_RESULT_ITEMS);
                // The path of the first picked image is kept in picPath, which uploadFile reads.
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
        // The picked image is compressed first, and the compressed file is what is sent under the
        // form field "file".
        File file = CompressHelper.getDefault(this).compressToFile(new File(picPath));

        HttpActionImpl.getInstance().postFile(this, URLAPI.UPLOADIMG, params, "file", file, new ResponseProgressListener() {
            @Override
            public void onSuccess(String result) {
                dialogDismiss();
                FileInfoBean bean = JsonUtil.getInstance().jsonObj(result, FileInfoBean.class);
                // The upload is the first of two steps: the returned URL is then saved as the head
                // picture by postHead; a reply without a result stops after hiding the dialog.
                if (bean.getResult() != null) {
                    final String head_pic = bean.getResult().getUrl();
                    postHead(head_pic);
                }
            }

            @Override
            public void onFailure(String strMsg) {
                dialogDismiss();
                displayMessage(strMsg);

            }

            @Override
            public void onLogin(String result) {
                startActivity(new Intent(MineInfoActivity.this, LoginActivity.class));
                finish();
            }

            @Override
            public void inProgress(long currentSize, long totalSize, float progress, long networkSpeed) {

            }
        });
    }

    /**
     * Second step of changing the picture: stores the uploaded URL on the profile through
     * PERSONAL_SET.
     */
    private void postHead(final String head_pic) {
        dialogShow();

        Map<String, String> params = new HashMap<>();
        params.put("head_pic", head_pic);
        params.put("token", LoginHelper.getToken());
        HttpActionImpl.getInstance().post_ActionLogin(this, URLAPI.PERSONAL_SET, params, false, new ResponseLoginListener() {
            @Override
            public void onSuccess(String result) {
                dialogDismiss();
                // The cache and the image view change only after the server accepts the URL, so
                // onResume keeps showing the new picture.
                LoginHelper.getUserInfo().setHead_pic(head_pic);
                GlideImageLoader.getInstance().displayImage(MineInfoActivity.this, head_pic, ivHead,true,1,1);
            }

            @Override
            public void onLogin(String result) {
                startActivity(new Intent(MineInfoActivity.this, LoginActivity.class));
                finish();
            }

            @Override
            public void onFailure(String strMsg) {
                dialogDismiss();
                displayMessage(strMsg);
            }
        });
    }

    /**
     * Only type 3 adds a field (sex); any other type sends just the token. No progress dialog is
     * shown for this request.
     */
    private void postContent(int type) {
        Map<String, String> params = new HashMap<>();
        switch (type) {

            case 3:
                params.put("sex", sex);
                break;
        }
        params.put("token", LoginHelper.getToken());
        HttpActionImpl.getInstance().post_ActionLogin(this, URLAPI.PERSONAL_SET, params, false, new ResponseLoginListener() {
            @Override
            public void onSuccess(String result) {
                LoginHelper.getUserInfo().setSex(sex);
                displayMessage("修改成功");
                // The label is derived from the cached value just set, using the same "2" means 女
                // rule as initData.
                if ("2".equals(LoginHelper.getUserInfo().getSex())) {
                    tvSex.setText("女");
                } else {
                    tvSex.setText("男");
                }
            }

            @Override
            public void onLogin(String result) {
                startActivity(new Intent(MineInfoActivity.this, LoginActivity.class));
                finish();
            }

            @Override
            public void onFailure(String strMsg) {
                displayMessage(strMsg);
            }
        });

    }


    @Override
    protected void onResume() {
        super.onResume();
        // The fields are refilled on every resume instead of once in onCreate, so a nickname saved
        // on the edit screen shows when the user returns.
        initData();
    }
}
