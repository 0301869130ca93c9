/*
 * Runs a screen where the user exchanges wallet balance. onResume loads the balance. The amount
 * field and the method toggle then fetch a quote from the server, and the submit button leads
 * through validation, a pay-password popup and two chained posts. The amount text is copied into
 * money, and every edit resets type to 0, so the user must click the method again after the last
 * edit before submitting. Uploaded proof images are kept as server URLs in list, which both the
 * photo grid and the final request read. A separate SMS-code dialog posts to another withdrawal
 * endpoint and shares money, realname, list and leaveStr with the main path.
 */
package com.briterel.xinjk.activity.minewallet;

import android.app.Dialog;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.StaggeredGridLayoutManager;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.Gravity;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;

import com.jaeger.library.StatusBarUtil;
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
import com.briterel.xinjk.myhelper.SendCodeDownTimer;
import com.briterel.xinjk.myhttp.HttpActionImpl;
import com.briterel.xinjk.myinterfaces.ResponseLoginListener;
import com.briterel.xinjk.myinterfaces.ResponseProgressListener;
import com.briterel.xinjk.myinterfaces.ResponseSimpleListener;
import com.briterel.xinjk.util.JsonUtil;
import com.briterel.xinjk.util.SomeUtil;
import com.briterel.xinjk.view.ImagePopupWindow;
import com.briterel.xinjk.view.PayPwPopupWindow;
import com.briterel.xinjk.vo.FileInfoBean;
import com.briterel.xinjk.vo.MineWalletBean;
import com.briterel.xinjk.vo.ResultBean;

import java.io.File;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

/**
 * Form state lives in plain fields that listeners and network callbacks write and that the request
 * builders read later, so any new input has to be copied into a field the same way.
 */
public class MineWithdrawalActivity extends BaseActivity {

    @BindView(R.id.et_name_ali)
    EditText etNameAli;
    @BindView(R.id.et_acc_bank)
    EditText etAccBank;
    @BindView(R.id.et_account_com)
    EditText etAccountCom;
    @BindView(R.id.et_money)
    EditText etMoney;
    @BindView(R.id.ll_bank)
    LinearLayout llBank;
    @BindView(R.id.iv_chose_bank)
    ImageView ivChoseBank;
    @BindView(R.id.tv_chose_bank)
    TextView tvChoseBank;
    @BindView(R.id.ll_com)
    LinearLayout llCom;
    @BindView(R.id.btn_do)
    Button btnDo;
    /**
     * 2 means the exchange method is checked and 0 means it is not. It starts at 2, but the first
     * amount edit resets it, and submit accepts nothing but 2.
     */
    private int type = 2;
    private Dialog myDialog;
    /**
     * A new timer is created for each code dialog and kept here so onDestroy can cancel it.
     */
    private SendCodeDownTimer codeDownTimer;
    /**
     * Holds the amount field's text, set by its watcher or by the all button. The initial "0" is
     * rejected by submit's explicit "0" check.
     */
    private String money = "0";
    /**
     * The balance arrives from the server as a string and is parsed with Double.valueOf wherever
     * it is compared with money.
     */
    private String balance = "0";
    /**
     * Set when the SMS dialog's edit reaches index 5 and sent by postRelease. It is cleared again
     * after any failed post.
     */
    private String verify_code = "";
    /**
     * Holds the etAccBank text, untrimmed. Submit refuses to continue while SomeUtil.isStrNull
     * reports it empty.
     */
    private String realname;
    public static final int REQUEST_CODE_SELECT = 100;
    /**
     * The position the adapter reports for the add tile. onItemClick opens the picker for it
     * instead of a preview.
     */
    public static final int IMAGE_ITEM_ADD = -1;
    /**
     * Local path of the last picked image, used only to build the file that gets compressed and
     * uploaded.
     */
    private String picPath = "";
    private int maxImgCount=5;   //允许选择图片最大数
    private ImagePhotosAdapter photoAdapter;
    /**
     * Server URLs of the uploaded images. The same instance is handed to the adapter, so changes
     * here only need a notify call.
     */
    private ArrayList<String> list;
    @BindView(R.id.recycler_view)
    RecyclerView recyclerView;
    private ImagePopupWindow imagePopupWindow;
    @BindView(R.id.root_view)
    LinearLayout rootView;
    /**
     * Trimmed snapshot of the message field, taken when submit passes validation.
     */
    private String leaveStr = "";
    @BindView(R.id.et_name_bank)
    EditText etNameBank;
    private String bank_card;
    private String bank_name;

    @BindView(R.id.tv_leave)
    TextView tvLeave;
    @BindView(R.id.et_leave)
    EditText etLeave;
    ArrayList<ImageItem> pics=null;
    private PayPwPopupWindow payPwPopupWindow;
    @BindView(R.id.tv_money_all)
    TextView tvMoneyAll;
    @BindView(R.id.tv_money_mark)
    TextView tvMoneyMark;
    @BindView(R.id.tv_vbc_money)
    TextView tvVbcMoney;



    @Override
    public int getLayoutId() {
        return R.layout.activity_mine_withdrawal;
    }

    @Override
    protected void setStatusBar() {
        super.setStatusBar();
        // The third argument is the alpha passed to StatusBarUtil; 0x10 is 16.
        StatusBarUtil.setColor(this, getResources().getColor(R.color.main), 0x10);
    }

    @Override
    public void initTitle() {
        super.initTitle();
        mTvTitle.setText("兑换");
        // The right title text opens the exchange history through onTvRClick.
        mTvRight.setText("兑换记录");
        mTvRight.setVisibility(View.VISIBLE);
    }

    @Override
    protected void onBackClick() {
        super.onBackClick();
        finish();
    }

    @Override
    protected void onTvRClick() {
        super.onTvRClick();
        startActivity(new Intent(this, MineWithdrawalListActivity.class));
    }

    /**
     * 59000 and 1000 are passed to SendCodeDownTimer together with the dialog's send label.
     */
    private long millisFinish = 59000;
    private long countDownInterval = 1000;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        iniView();
        initListener();
    }

    private void iniView() {
        tvVbcMoney.setVisibility(View.GONE);
        // Single selection without cropping, which is why onActivityResult reads only the first
        // returned item.
        ImagePicker.getInstance().setMultiMode(false); //设置是否多选
        ImagePicker.getInstance().setCrop(false);      //设置是否裁剪
        // Each photo cell is a square one fifth of the screen width; for a 1080-pixel screen that
        // gives 216 × 216.
        RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(AppInfoHelper.getPhoneWidth(this) / 5, AppInfoHelper.getPhoneWidth(this) / 5);
        recyclerView.setLayoutManager(new StaggeredGridLayoutManager(4, StaggeredGridLayoutManager.VERTICAL));
        list = new ArrayList<>();
        // The adapter receives list by reference along with the five-image limit and the cell
        // size.
        photoAdapter = new ImagePhotosAdapter(this, list, maxImgCount, params);
        recyclerView.setAdapter(photoAdapter);

    }

    /**
     * Loads the balance. balance stays "0" until this succeeds. It is called from onResume, so
     * the balance is refreshed every time the screen comes back to the front.
     */
    private void initData() {
        dialogShow();
        // The token goes into the query string here, while the posts below put it in the body.
        final String url = URLAPI.get_user_money + "&token=" + LoginHelper.getToken();
        HttpActionImpl.getInstance().get_ActionLogin(this, url, true, new ResponseLoginListener() {
            @Override
            public void onSuccess(String result) {
                dialogDismiss();
                MineWalletBean mineWalletBean = JsonUtil.getInstance().jsonObj(result, MineWalletBean.class);
                // With no result, only a message is shown and balance keeps whatever value it had
                // before.
                if (mineWalletBean.getResult() == null) {
                    displayMessage("数据还没更新，请稍后");

                } else {
                    balance = mineWalletBean.getResult().getUser_money();
                    tvMoneyMark.setText("当前可兑换金额" + balance + "元,");
                    // The cached user info is updated as well, so the refreshed money and points
                    // are available through LoginHelper.
                    LoginHelper.getUserInfo().setUser_money(mineWalletBean.getResult().getUser_money());
                    LoginHelper.getUserInfo().setPay_points(mineWalletBean.getResult().getPay_points());
                }

            }

            @Override
            public void onLogin(String result) {
                dialogDismiss();
                // On onLogin the screen hands control to LoginActivity and closes itself; the same
                // pattern repeats in every logged-in request below.
                startActivity(new Intent(MineWithdrawalActivity.this, LoginActivity.class));
                finish();
            }

            @Override
            public void onFailure(String strMsg) {
                dialogDismiss();
            }
        });
    }

    private void initListener() {

        tvMoneyAll.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // setText below fires the amount watcher, which resets type to 0, so the method
                // has to be clicked again after using "all".
                money = balance;
                etMoney.setText(money);
                if (money.length() > 0) {
                    // Moves the cursor to the end of the inserted amount.
                    etMoney.setSelection(money.length());
                }
            }
        });

        //chose_bank
        ivChoseBank.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The checks run in order and the first failure shows its message: empty, zero,
                // above balance, not a multiple of ten. With balance "100", "110" stops at the
                // balance check, "55" stops at the modulo check (remainder 5), and "50" passes.
                if (SomeUtil.isStrNull(money)) {
                    displayMessage("请填写兑换金额");
                } else if (SomeUtil.strToDouble(money) == 0) {
                    displayMessage("兑换金额不能为0");
                } else if (Double.valueOf(balance) < Double.valueOf(money)) {
                    displayMessage("可兑换金额不足");
                } else if (Double.valueOf(money) % 10 != 0) {
                    displayMessage("兑换金额为10的整数倍");
                } else if (type != 2) {
                    type = 2;
                    ivChoseBank.setImageResource(R.drawable.icon_checked);
                    post_vbc_money();
                }
            }
        });
        // The label runs the same checks as the icon, so tapping either one behaves the same.
        tvChoseBank.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (SomeUtil.isStrNull(money)) {
                    displayMessage("请填写兑换金额");
                } else if (SomeUtil.strToDouble(money) == 0) {
                    displayMessage("兑换金额不能为0");
                } else if (Double.valueOf(balance) < Double.valueOf(money)) {
                    displayMessage("可兑换金额不足");
                } else if (Double.valueOf(money) % 10 != 0) {
                    displayMessage("兑换金额为10的整数倍");
                } else if (type != 2) {
                    type = 2;
                    ivChoseBank.setImageResource(R.drawable.icon_checked);
                    post_vbc_money();
                }
            }
        });
        etMoney.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                // Every edit stores the text and clears both the method choice and the shown
                // quote, because the quote was computed for the old amount.
                money = s.toString();
                type = 0;
                ivChoseBank.setImageResource(R.drawable.icon_checkno);
                tvVbcMoney.setVisibility(View.GONE);
            }
        });

        etAccBank.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                realname = s.toString();
            }
        });

        btnDo.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The explicit "0" test catches the initial value. Text such as "0.0" falls
                // through to the strToDouble check.
                if (SomeUtil.isStrNull(money) || "0".equals(money)) {
                    displayMessage("请填写兑换金额");
                } else if (SomeUtil.strToDouble(money) == 0) {
                    displayMessage("兑换金额不能为0");
                } else if (Double.valueOf(balance) < Double.valueOf(money)) {
                    displayMessage("可兑换金额不足");
                } else if (Double.valueOf(money) % 10 != 0) {
                    displayMessage("兑换金额为10的整数倍");
                } else if (type != 2) {
                    displayMessage("请勾选兑换方式");
                } else if (SomeUtil.isStrNull(realname)) {
                    displayMessage("请填写VBC用户名");
                } else {
                    // The message is captured now, so edits made while the password popup is open
                    // are not sent.
                    leaveStr = etLeave.getText().toString().trim();

                    // Opens the password popup. The requests themselves start from its callback in
                    // doCommit and then doPay.
                    doDonation();
                }
            }
        });

        etLeave.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                // The counter uses the trimmed length; for example "  hi " shows "2/100".
                tvLeave.setText(etLeave.getText().toString().trim().length() + "/100");
            }
        });

        photoAdapter.setOnItemClickListener(new ImagePhotosAdapter.OnRecyclerViewItemClickListener() {
            @Override
            public void onItemClick(View view, int position) {
                // The add tile opens the picker with REQUEST_CODE_SELECT. Any other position
                // previews the URL stored at that index.
                switch (position) {
                    case IMAGE_ITEM_ADD:
                        Intent intent = new Intent(MineWithdrawalActivity.this, ImageGridActivity.class);
                        startActivityForResult(intent, REQUEST_CODE_SELECT);
                        break;
                    default:
                        imagePopupWindow = new ImagePopupWindow(MineWithdrawalActivity.this, getWindow(), list.get(position));
                        imagePopupWindow.showAtLocation(rootView, Gravity.CENTER, 0, 0);
                        break;
                }
            }

            @Override
            public void onDeleteClick(View view, int position) {
                // Ignores a delete whose position no longer exists in list.
                if (list == null || list.size() <= position) return;
                //刷新当前数组
                list.remove(position);
                // notifyItemRemoved animates the removal but does not rebind the later items,
                // whose bound positions are now one too high. The full refresh 250 ms later
                // rebinds them, so the next delete or preview uses the right index.
                photoAdapter.notifyItemRemoved(position);
                new Handler().postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        photoAdapter.notifyDataSetChanged();
                    }
                }, 250);
            }
        });
    }

    /**
     * Posts the amount as price and shows the returned received figure as "(VBC到账:x)". The label
     * stays hidden when the result is empty or the call fails.
     */
    private void post_vbc_money() {
        dialogShow();
        Map<String, String> params = new HashMap<String, String>();

        params.put("price", money);
        HttpActionImpl.getInstance().post_Action(this, URLAPI.get_vbc_money, params, false, new ResponseSimpleListener() {
            @Override
            public void onSuccess(String result) {
                dialogDismiss();
                ResultBean resultBeanSubmit = JsonUtil.getInstance().jsonObj(result, ResultBean.class);
                // The generic result is cast straight to String.
                String vbc_money = (String) resultBeanSubmit.getResult();
                if (SomeUtil.isStrNull(vbc_money)) {
                    tvVbcMoney.setVisibility(View.GONE);
                } else {
                    tvVbcMoney.setVisibility(View.VISIBLE);
                    tvVbcMoney.setText("(VBC到账:" + vbc_money + ")");
                }
            }

            @Override
            public void onFailure(String strMsg) {
                dialogDismiss();
                tvVbcMoney.setVisibility(View.GONE);
                displayMessage(strMsg);
            }
        });
    }

    /**
     * Submits the withdrawal to the withdrawals endpoint with the SMS code and scene "10", the
     * same scene used when the code was requested. The dialog's views are passed in so a failure
     * can clear them.
     */
    private void postRelease(final EditText editCode, final TextView tvCode1, final TextView tvCode2, final TextView tvCode3, final TextView tvCode4, final TextView tvCode5, final TextView tvCode6) {
        dialogShow();
        Map<String, String> params = new HashMap<String, String>();
        params.put("token", LoginHelper.getToken());
        params.put("verify_code", verify_code);
        params.put("scene", "10");
        params.put("money", money);
        params.put("realname", realname);
        // The upload URLs are joined into radr_img by SomeUtil.setPicListToString.
        params.put("radr_img", SomeUtil.setPicListToString(list));
        // message is sent only when the captured text is non-empty.
        if (!TextUtils.isEmpty(leaveStr)) {
            params.put("message", leaveStr);
        }
        HttpActionImpl.getInstance().post_ActionLogin(this, URLAPI.withdrawals, params, false, new ResponseLoginListener() {
            @Override
            public void onSuccess(String result) {
                dialogDismiss();
                displayMessage("提交成功");
                // Closes the SMS dialog before the screen finishes.
                setDialogDismiss();
                finish();
            }

            @Override
            public void onLogin(String result) {
                dialogDismiss();
                startActivity(new Intent(MineWithdrawalActivity.this, LoginActivity.class));
                finish();
            }

            @Override
            public void onFailure(String strMsg) {
                dialogDismiss();
                displayMessage(strMsg);
                // After a failure the stored code and all six display boxes are cleared, so the
                // next code starts again from index 0.
                verify_code = "";
                //清空布局
                editCode.setText("");
                tvCode1.setText("");
                tvCode2.setText("");
                tvCode3.setText("");
                tvCode4.setText("");
                tvCode5.setText("");
                tvCode6.setText("");

            }
        });
    }

    /**
     * Requests a code for the stored mobile number and country prefix with scene "10". On success
     * it opens the code dialog.
     */
    private void smsSendCode() {

        Map<String, String> params = new HashMap<String, String>();
        params.put("device_no", AppInfoHelper.getMacAddressOfMd5(this));
        params.put("country_code", LoginHelper.getUserInfo().getMobile_prefix());//国家号
        params.put("mobile", LoginHelper.getMobile());
        params.put("scene", "10");
        HttpActionImpl.getInstance().post_Action(this, URLAPI.SmsSend, params, false, new ResponseSimpleListener() {
            @Override
            public void onSuccess(String result) {
                dialogDismiss();
                disPlayerificationDialog();
            }

            @Override
            public void onFailure(String strMsg) {
                dialogDismiss();
                displayMessage(strMsg);
            }
        });
    }

    /**
     * Dismisses and drops the dialog only while it is showing; a dialog that is already hidden
     * stays referenced.
     */
    private void setDialogDismiss() {
        if (myDialog != null && myDialog.isShowing()) {
            myDialog.dismiss();
            myDialog = null;
        }
    }

    /**
     * Builds the six-box code dialog, starts the resend countdown on its send label, and submits
     * through postRelease when input reaches the sixth box.
     */
    private void disPlayerificationDialog() {
        myDialog = new Dialog(this, R.style.myDialogStyle);
        myDialog.show();
        // Back and outside touches do not close the dialog; only iv_close does.
        myDialog.setCancelable(false);
        // The content is set on the window after show(), and the findViewById calls below depend
        // on it having been set first.
        myDialog.getWindow().setContentView(R.layout.mydialog_verification_sms);//设置布局
        ImageView iv_close = (ImageView) myDialog.getWindow().findViewById(R.id.iv_close);
        final EditText editCode = (EditText) myDialog.getWindow().findViewById(R.id.edit_code);
        final TextView tvCode1 = (TextView) myDialog.getWindow().findViewById(R.id.tv_code_1);
        final TextView tvCode2 = (TextView) myDialog.getWindow().findViewById(R.id.tv_code_2);
        final TextView tvCode3 = (TextView) myDialog.getWindow().findViewById(R.id.tv_code_3);
        final TextView tvCode4 = (TextView) myDialog.getWindow().findViewById(R.id.tv_code_4);
        final TextView tvCode5 = (TextView) myDialog.getWindow().findViewById(R.id.tv_code_5);
        final TextView tvCode6 = (TextView) myDialog.getWindow().findViewById(R.id.tv_code_6);
        TextView tv_mark = (TextView) myDialog.getWindow().findViewById(R.id.tv_mark);
        TextView tv_send = (TextView) myDialog.getWindow().findViewById(R.id.tv_send);
        codeDownTimer = new SendCodeDownTimer(millisFinish, countDownInterval, this, tv_send);
        codeDownTimer.start();//开始计时
        editCode.requestFocus();
        // The prompt shows the mobile number as masked by SomeUtil.anonymousMoble.
        tv_mark.setText("已向您" + SomeUtil.anonymousMoble(LoginHelper.getMobile()) + "的手机号发送验证码");
        //关闭
        iv_close.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                myDialog.dismiss();
            }
        });

        editCode.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                // btnDo's background switches with whether the code field holds non-blank text.
                if (TextUtils.isEmpty(s.toString().trim())) {
                    btnDo.setBackgroundResource(R.drawable.shape_btn_un);
                } else {
                    btnDo.setBackgroundResource(R.drawable.shape_login_btn);
                }
                // start is the index where the change begins. Typing one character at a time gives
                // 0 to 5, and substring(start) is just the new character. On a deletion, start is
                // the index of the removed character and the substring is empty, which clears that
                // box. For example, deleting the last of "123" gives start 2 and s "12", so
                // tvCode3 becomes "".
                switch (start) {
                    case 0:
                        // At index 0 the whole text is shown, which is the single typed character
                        // when the first digit is entered.
                        tvCode1.setText(s.toString());
                        break;
                    case 1:
                        tvCode2.setText(s.toString().substring(start));
                        break;
                    case 2:
                        tvCode3.setText(s.toString().substring(start));
                        break;
                    case 3:
                        tvCode4.setText(s.toString().substring(start));
                        break;
                    case 4:
                        tvCode5.setText(s.toString().substring(start));
                        break;
                    case 5:
                        tvCode6.setText(s.toString().substring(start));
                        // The full trimmed text becomes the code and is submitted at once, with no
                        // button press.
                        verify_code = s.toString().trim();

                        postRelease(editCode, tvCode1, tvCode2, tvCode3, tvCode4, tvCode5, tvCode6);
                        break;
                }
            }

            @Override
            public void afterTextChanged(Editable s) {

            }
        });
    }

    @Override
    protected void onResume() {
        super.onResume();
        // The balance is reloaded on every resume, including returns from the picker and from the
        // password flow.
        initData();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        if (codeDownTimer != null) {
            // Cancelling stops the timer from updating the send label of a dialog that is gone.
            codeDownTimer.cancel();
            codeDownTimer = null;
        }
        // A dialog still showing when its activity is destroyed leaks its window, so it is
        // dismissed here.
        setDialogDismiss();
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only picker results that carry items and match REQUEST_CODE_SELECT are handled; other
        // results are ignored.
        if (resultCode == ImagePicker.RESULT_CODE_ITEMS) {
            if (data != null && requestCode == REQUEST_CODE_SELECT) {
                pics = (ArrayList<ImageItem>) data.getSerializableExtra(ImagePicker.EXTRA_RESULT_ITEMS);
                // Single-select mode, so only the first item is used.
                picPath = pics.get(0).path;
                uploadFile();
            }
        }

    }

    /**
     * Compresses the picked image with CompressHelper and posts it as the multipart part "file",
     * with the token, type "0" and urlType "0". On success the returned URL is appended to list.
     */
    private void uploadFile() {
        dialogShow();
        final Map<String, String> params = new HashMap<String, String>();
        params.put("token", LoginHelper.getToken());
        params.put("type", "0");
        params.put("urlType", "0");
        File file = CompressHelper.getDefault(this).compressToFile(new File(picPath));
        HttpActionImpl.getInstance().postFile(this, URLAPI.UPLOADIMG, params, "file", file, new ResponseProgressListener() {
            @Override
            public void onSuccess(String result) {
                dialogDismiss();
                FileInfoBean fileInfoBean = JsonUtil.getInstance().jsonObj(result, FileInfoBean.class);
                if (fileInfoBean.getResult() != null) {
                    // The stored value is the server URL, not the local path, and both the preview
                    // and radr_img use it.
                    list.add(fileInfoBean.getResult().getUrl());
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
                startActivity(new Intent(MineWithdrawalActivity.this, LoginActivity.class));
                finish();
            }

            @Override
            public void inProgress(long currentSize, long totalSize, float progress, long networkSpeed) {
            }
        });
    }


    /**
     * Any popup still showing is closed first so only one is open. The entered string from the
     * popup's callback is passed to doCommit.
     */
    private void doDonation() {
        if (payPwPopupWindow != null && payPwPopupWindow.isShowing()) {
            payPwPopupWindow.dismiss();
            payPwPopupWindow = null;
        }
        payPwPopupWindow = new PayPwPopupWindow(this, getWindow());
        payPwPopupWindow.setDoActionInterface(new PayPwPopupWindow.DoActionInterface() {
            @Override
            public void doChoseAction(String payType) {
                doCommit(payType);
            }

            @Override
            public void doForgetAction() {

            }
        });
        payPwPopupWindow.showAtLocation(rootView, Gravity.CENTER, 0, 0);
    }

    /**
     * First server step: the pay password is checked, and only a success moves on to doPay. A
     * failure shows the message and does not close the popup here.
     */
    private void doCommit(String payType) {
        Map<String, String> params = new HashMap<String, String>();
        params.put("token", LoginHelper.getToken());
        params.put("paypwd", payType);

        dialogShow();
        HttpActionImpl.getInstance().post_ActionLogin(this, URLAPI.pay_check_pw, params, false, new ResponseLoginListener() {
            @Override
            public void onSuccess(String result) {
                dialogDismiss();
                if (payPwPopupWindow != null && payPwPopupWindow.isShowing()) {
                    payPwPopupWindow.dismiss();
                    payPwPopupWindow = null;
                }
                // The withdrawal is posted only after the password has been accepted.
                doPay();
            }

            @Override
            public void onLogin(String result) {
                dialogDismiss();
                startActivity(new Intent(MineWithdrawalActivity.this, LoginActivity.class));
                finish();
            }

            @Override
            public void onFailure(String strMsg) {
                dialogDismiss();
                displayMessage(strMsg);
                verify_code = "";
            }
        });
    }

    /**
     * Second server step: posts money, realname, the image URLs and the optional message to
     * withdrawals_new, without a verify code. On success it shows "提交成功" and closes the screen.
     */
    private void doPay() {
        dialogShow();
        Map<String, String> params = new HashMap<String, String>();
        params.put("token", LoginHelper.getToken());
        params.put("money", money);
        params.put("realname", realname);
        params.put("radr_img", SomeUtil.setPicListToString(list));
        if (!TextUtils.isEmpty(leaveStr)) {
            params.put("message", leaveStr);
        }
        HttpActionImpl.getInstance().post_ActionLogin(this, URLAPI.withdrawals_new, params, false, new ResponseLoginListener() {
            @Override
            public void onSuccess(String result) {
                dialogDismiss();
                if (payPwPopupWindow != null && payPwPopupWindow.isShowing()) {
                    payPwPopupWindow.dismiss();
                    payPwPopupWindow = null;
                }
                displayMessage("提交成功");
                finish();
            }

            @Override
            public void onLogin(String result) {
                dialogDismiss();
                startActivity(new Intent(MineWithdrawalActivity.this, LoginActivity.class));
                finish();
            }

            @Override
            public void onFailure(String strMsg) {
                dialogDismiss();
                displayMessage(strMsg);
                verify_code = "";
            }
        });
    }
}
