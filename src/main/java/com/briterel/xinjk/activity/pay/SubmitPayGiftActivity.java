/*
 * Lets the user pay for an order by entering a wallet address and uploading proof images, then
 * sends one of three submit requests chosen by the "orderFlag" intent extra. onCreate runs mInit,
 * which reads the extras and builds the image grid, then mLoad, which fetches the receiving name,
 * then mListener, which wires the inputs. Tapping the add cell opens the image picker;
 * onActivityResult takes the picked path and uploadFile compresses and uploads it, appending the
 * returned URL to list. The submit button checks the address and list, then calls postContent,
 * doCommitGold or doConfirmPay, all of which read the shared list, radr_name and radr_user_name
 * fields. mInit turns cropping off on the shared ImagePicker singleton, and onDestroy turns it
 * back on.
 */
package com.briterel.xinjk.activity.pay;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.StaggeredGridLayoutManager;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.Gravity;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;

import com.lzy.imagepicker.ImagePicker;
import com.lzy.imagepicker.bean.ImageItem;
import com.lzy.imagepicker.ui.ImageGridActivity;
import com.nanchen.compresshelper.CompressHelper;
import com.briterel.xinjk.R;
import com.briterel.xinjk.abase.BaseActivity;
import com.briterel.xinjk.activity.acc.LoginActivity;
import com.briterel.xinjk.activity.mall.OrderShopGiftActivity;
import com.briterel.xinjk.activity.minewallet.MineGoldActivity;
import com.briterel.xinjk.adapter.ImagePhotosAdapter;
import com.briterel.xinjk.application.MyApplication;
import com.briterel.xinjk.constant.URLAPI;
import com.briterel.xinjk.myhelper.AppInfoHelper;
import com.briterel.xinjk.myhelper.LoginHelper;
import com.briterel.xinjk.myhttp.HttpActionImpl;
import com.briterel.xinjk.myinterfaces.ResponseLoginListener;
import com.briterel.xinjk.myinterfaces.ResponseProgressListener;
import com.briterel.xinjk.myinterfaces.ResponseSimpleListener;
import com.briterel.xinjk.util.JsonUtil;
import com.briterel.xinjk.util.SomeUtil;
import com.briterel.xinjk.view.ImagePopupWindow;
import com.briterel.xinjk.vo.FileInfoBean;
import com.briterel.xinjk.vo.ResultBean;

import java.io.File;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

/**
 * Acts as the photo adapter's click listener, so add-cell taps, thumbnail taps and delete taps on
 * the grid all arrive here.
 */
public class SubmitPayGiftActivity extends BaseActivity implements ImagePhotosAdapter.OnRecyclerViewItemClickListener {
    @BindView(R.id.tv_kmj_vbc)
    TextView tvKmjVbc;
    @BindView(R.id.et_user_vbc)
    EditText etUserVbc;
    @BindView(R.id.recycler_view)
    RecyclerView recyclerView;
    @BindView(R.id.btn_do)
    Button btnDo;
    @BindView(R.id.ll_all)
    LinearLayout llAll;
    @BindView(R.id.et_leave)
    EditText etLeave;
    @BindView(R.id.tv_leave)
    TextView tvLeave;
    @BindView(R.id.ll_leave)
    LinearLayout llLeave;
    @BindView(R.id.ll_vbc)
    LinearLayout llVbc;
    @BindView(R.id.tv_vbc)
    TextView tvVbc;

    /**
     * order_sn comes from the intent, radr_name starts empty until mLoad succeeds, radr_user_name
     * tracks the address field, and picPath holds the local path of the image being uploaded.
     */
    private String order_sn = "", radr_name = "", radr_user_name = "", picPath = "";
    private ImagePopupWindow imagePopupWindow;
    private int maxImgCount = 4;
    public static final int REQUEST_CODE_SELECT = 100;
    private ImagePhotosAdapter photoAdapter;
    /**
     * Holds server URLs returned by uploads, not local file paths. Only uploadFile's success adds
     * to it and only onDeleteClick removes from it; the submit button requires it to be non-empty.
     */
    private ArrayList<String> list;
    /**
     * The position value matched in onItemClick to mean the "add image" cell rather than an index
     * into list.
     */
    public static final int IMAGE_ITEM_ADD = -1;
    /**
     * 0 (the default when the extra is absent) submits through postContent, 2 through doCommitGold
     * and also shows the message and VBC rows, and any other value through doConfirmPay.
     */
    private int orderFlag = 0;
    /**
     * goldMoney is sent as want_money and passed on as payMoney, goldPay is only displayed, and
     * leaveStr is read from the message field at submit time.
     */
    private String goldMoney = "", goldPay = "", leaveStr = "";

    @Override
    public int getLayoutId() {
        return R.layout.activity_submit_pay_gift;
    }

    @Override
    public void initTitle() {
        super.initTitle();
        mTvTitle.setText("VBC支付");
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
        // getStringExtra returns null for a missing extra, so these fields can become null and
        // replace their "" starting values.
        order_sn = getIntent().getStringExtra("order_sn");
        orderFlag = getIntent().getIntExtra("orderFlag", 0);
        goldMoney = getIntent().getStringExtra("money");
        goldPay = getIntent().getStringExtra("goldPay");
        if (orderFlag == 2) {
            llLeave.setVisibility(View.VISIBLE);
            llVbc.setVisibility(View.VISIBLE);
            tvVbc.setText(goldPay);
        } else {
            llLeave.setVisibility(View.GONE);
            llVbc.setVisibility(View.GONE);
        }
        // Single selection and no cropping on the shared picker, so onActivityResult can take the
        // first returned item as the only one.
        ImagePicker.getInstance().setMultiMode(false);
        ImagePicker.getInstance().setCrop(false);
        // Each thumbnail is a square one fifth of the screen width, e.g. 1080 px wide gives 216 x
        // 216; four columns then use 864 px.
        RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(AppInfoHelper.getPhoneWidth(this) / 5, AppInfoHelper.getPhoneWidth(this) / 5);
        //设置recyclerview 布局方式和适配器
        recyclerView.setLayoutManager(new StaggeredGridLayoutManager(4, StaggeredGridLayoutManager.VERTICAL));
        list = new ArrayList<>();
        photoAdapter = new ImagePhotosAdapter(this, list, maxImgCount, params);
        photoAdapter.setOnItemClickListener(this);
        recyclerView.setAdapter(photoAdapter);
    }

    private void mLoad() {
        String url = URLAPI.get_radr_name;
        HttpActionImpl.getInstance().get_Action(this, url, true, new ResponseSimpleListener() {
            @Override
            public void onSuccess(String result) {
                // The response's result field is cast to String, kept in radr_name for postContent
                // and doConfirmPay, and shown in tvKmjVbc.
                ResultBean resultBeanSubmit = JsonUtil.getInstance().jsonObj(result, ResultBean.class);
                radr_name = (String) resultBeanSubmit.getResult();
                tvKmjVbc.setText(radr_name);
            }

            @Override
            public void onFailure(String strMsg) {
                displayMessage(strMsg);
            }
        });
    }

    private void mListener() {
        etUserVbc.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence charSequence, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence charSequence, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable editable) {
                // Stored trimmed on every edit, so the submit handlers read the latest address
                // without querying the view.
                radr_user_name = editable.toString().trim();
            }
        });
        btnDo.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Checks run in order, and only the first failing one is shown: a missing address
                // is reported even when no image is uploaded yet.
                if (SomeUtil.isStrNull(radr_user_name)) {
                    displayMessage("请填写钱包地址");
                } else if (list == null || list.size() == 0) {
                    displayMessage("请上传凭证");
                } else {
                    if (orderFlag == 0) {
                        postContent();
                    } else if (orderFlag == 2) {
                        doCommitGold();
                    } else {
                        doConfirmPay();
                    }
                }
            }
        });
        etLeave.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence charSequence, int i, int i1, int i2) {

            }

            @Override
            public void onTextChanged(CharSequence charSequence, int i, int i1, int i2) {

            }

            @Override
            public void afterTextChanged(Editable editable) {
                // Shows the trimmed length against 150, e.g. "  hi " gives "2/150"; the limit is
                // only displayed, not enforced here.
                tvLeave.setText(etLeave.getText().toString().trim().length() + "/150");
            }
        });
    }

    /**
     * Sends the address, receiving name and joined image URLs for order_sn. On success it also
     * closes any open OrderShopGiftActivity through the application; onLogin sends the user to
     * LoginActivity instead.
     */
    private void postContent() {
        dialogShow();
        Map<String, String> params = new HashMap<>();
        params.put("order_sn", order_sn);
        params.put("radr_name", radr_name);
        params.put("radr_user_name", radr_user_name);
        params.put("radr_img", SomeUtil.setPicListToString(list));
        params.put("token", LoginHelper.getToken());
        HttpActionImpl.getInstance().post_ActionLogin(this, URLAPI.pay_gift_order, params, false, new ResponseLoginListener() {
            @Override
            public void onSuccess(String result) {
                dialogDismiss();
                displayMessage("提交成功");
                MyApplication.getInstance().finishActivity(OrderShopGiftActivity.class);
                finish();
            }

            @Override
            public void onLogin(String result) {
                dialogDismiss();
                startActivity(new Intent(SubmitPayGiftActivity.this, LoginActivity.class));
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
     * Same address and image fields as postContent plus type "6" and trade_type "APP", sent to
     * PAY_WAY; on success only this screen closes.
     */
    private void doConfirmPay() {
        dialogShow();
        Map<String, String> params = new HashMap<>();
        params.put("token", LoginHelper.getToken());
        params.put("type", "6");
        params.put("order_sn", order_sn);
        params.put("trade_type", "APP");
        params.put("radr_name", radr_name);
        params.put("radr_user_name", radr_user_name);
        params.put("radr_img", SomeUtil.setPicListToString(list));
        HttpActionImpl.getInstance().post_ActionLogin(this, URLAPI.PAY_WAY, params, false, new ResponseLoginListener() {
            @Override
            public void onSuccess(String result) {
                dialogDismiss();
                displayMessage("提交成功");
                finish();
            }

            @Override
            public void onLogin(String result) {
                dialogDismiss();
                startActivity(new Intent(SubmitPayGiftActivity.this, LoginActivity.class));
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
     * Sends no order_sn or radr_name: the typed address goes as "address", the message field as
     * "message" and the "money" extra as "want_money". On success it closes OrderShopGiftActivity
     * and MineGoldActivity and opens OrderPaySuccessActivity with orderType 6 and from 2.
     */
    private void doCommitGold() {
        leaveStr = etLeave.getText().toString().trim();
        dialogShow();
        Map<String, String> params = new HashMap<>();
        params.put("radr_img", SomeUtil.setPicListToString(list));
        params.put("token", LoginHelper.getToken());
        params.put("address", radr_user_name);
        params.put("message", leaveStr);
        params.put("want_money", goldMoney);
        HttpActionImpl.getInstance().post_ActionLogin(this, URLAPI.pay_mine_gold, params, false, new ResponseLoginListener() {
            @Override
            public void onSuccess(String result) {
                dialogDismiss();
                displayMessage("提交成功");
                MyApplication.getInstance().finishActivity(OrderShopGiftActivity.class);
                MyApplication.getInstance().finishActivity(MineGoldActivity.class);
                Intent intent = new Intent(SubmitPayGiftActivity.this, OrderPaySuccessActivity.class);
                intent.putExtra("payMoney", goldMoney);
                intent.putExtra("orderType", 6);
                intent.putExtra("from", 2);
                startActivity(intent);
                finish();
            }

            @Override
            public void onLogin(String result) {
                dialogDismiss();
                startActivity(new Intent(SubmitPayGiftActivity.this, LoginActivity.class));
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

    /**
     * Keeps the most recent picker result; only its first item is read.
     */
    ArrayList<ImageItem> pics = null;

    /**
     * Only handles the case where resultCode is ImagePicker.RESULT_CODE_ITEMS and the request is
     * REQUEST_CODE_SELECT. Multi mode is off, so only the first picked item is used.
     */
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        //添加图片返回
        if (resultCode == ImagePicker.RESULT_CODE_ITEMS) {
            if (data != null && requestCode == REQUEST_CODE_SELECT) {
                pics = (ArrayList<ImageItem>) data.getSerializableExtra(ImagePicker.EXTRA_RESULT_ITEMS);
                picPath = pics.get(0).path;
                // The picked image is uploaded at once, and list grows only when that upload
                // succeeds.
                uploadFile();
            }
        }
    }

    @Override
    public void onItemClick(View view, int position) {
        switch (position) {
            // Opens the picker with REQUEST_CODE_SELECT, the code onActivityResult checks before
            // using the result.
            case IMAGE_ITEM_ADD:
                Intent intent = new Intent(this, ImageGridActivity.class);
                startActivityForResult(intent, REQUEST_CODE_SELECT);//打开筛选器
                break;
            default:
                // Any other position indexes list directly and shows that image's URL in a popup
                // centred over llAll.
                imagePopupWindow = new ImagePopupWindow(this, getWindow(), list.get(position));
                //设置layout在PopupWindow中显示的位置
                imagePopupWindow.showAtLocation(llAll, Gravity.CENTER, 0, 0);
                break;
        }
    }

    @Override
    public void onDeleteClick(View view, int position) {
        // The size check skips positions that no longer exist in list.
        if (list != null && list.size() > position) {
            list.remove(position);
            photoAdapter.notifyItemRemoved(position);
            // notifyItemRemoved animates the removal; the full refresh 250 ms later rebinds the
            // remaining items so later click positions match list indices again.
            new Handler().postDelayed(new Runnable() {
                @Override
                public void run() {
                    photoAdapter.notifyDataSetChanged();
                }
            }, 250);    //0.25秒后刷新重置的
        }
    }

    /**
     * Compresses the image at picPath to a new file and posts it as the multipart part "file" with
     * type and urlType "0".
     */
    private void uploadFile() {
        dialogShow();
        Map<String, String> params = new HashMap<>();
        params.put("token", LoginHelper.getToken());
        params.put("type", "0");
        params.put("urlType", "0");
        //压缩
        File file = CompressHelper.getDefault(this).compressToFile(new File(picPath));
        HttpActionImpl.getInstance().postFile(this, URLAPI.UPLOADIMG, params, "file", file, new ResponseProgressListener() {
            @Override
            public void onSuccess(String result) {
                dialogDismiss();
                FileInfoBean bean = JsonUtil.getInstance().jsonObj(result, FileInfoBean.class);
                // If the response has no result, nothing is added and no message is shown beyond
                // closing the dialog.
                if (bean.getResult() != null) {
                    list.add(bean.getResult().getUrl());
                    photoAdapter.notifyDataSetChanged();
                }
            }

            @Override
            public void onFailure(String strMsg) {
                dialogDismiss();
                displayMessage(strMsg);
            }

            @Override
            public void onLogin(String result) {
                dialogDismiss();
                startActivity(new Intent(SubmitPayGiftActivity.this, LoginActivity.class));
                finish();
            }

            @Override
            public void inProgress(long currentSize, long totalSize, float progress, long networkSpeed) {

            }
        });
    }

    @Override
    protected void onStop() {
        super.onStop();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Restores cropping on the shared picker singleton that mInit turned off, so other screens
        // using it get cropping again.
        ImagePicker.getInstance().setCrop(true);
    }
}
