/*
 * Shows a gift-package web page and drives its purchase button, together with a panel for
 * submitting an agent's name, payout account, payout type and delivery address. On every resume,
 * mLoad asks the server about the gift and sets isBuy and the button label. The button sends users
 * without a token to login, or, when isBuy holds, to the gift order screen. The panel's widgets
 * fill the shared fields agentName, agentNumber, type and address_id, which postAgentData sends; a
 * successful submission disables the button and shows a confirmation dialog. A loading dialog
 * shown at start is closed by a one-second timer through a weakly held handler.
 */
package com.briterel.xinjk.activity.browser;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.KeyEvent;
import android.view.View;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;

import com.briterel.xinjk.R;
import com.briterel.xinjk.abase.BaseActivity;
import com.briterel.xinjk.activity.MainActivity;
import com.briterel.xinjk.activity.acc.LoginActivity;
import com.briterel.xinjk.activity.mall.OrderShopGiftActivity;
import com.briterel.xinjk.activity.mineaddress.AddressActivity;
import com.briterel.xinjk.constant.URLAPI;
import com.briterel.xinjk.myhelper.LoginHelper;
import com.briterel.xinjk.myhttp.HttpActionImpl;
import com.briterel.xinjk.myinterfaces.ResponseLoginListener;
import com.briterel.xinjk.util.SomeUtil;
import com.briterel.xinjk.vo.AddressBean;

import java.lang.ref.WeakReference;
import java.util.HashMap;
import java.util.Map;

public class BrowserGiftActivity extends BaseActivity {

    @BindView(R.id.webview)
    WebView webview;
    @BindView(R.id.tv_buy)
    TextView tvBuy;
    @BindView(R.id.md_address)
    TextView mdAddress;
    @BindView(R.id.tv_btn)
    TextView tvBtn;
    @BindView(R.id.rl_bug_bg_out)
    RelativeLayout rlBugBgOut;
    @BindView(R.id.ll_bug_bg_in)
    LinearLayout llBugBgIn;
    @BindView(R.id.iv_chose_bank)
    ImageView ivChoseBank;
    @BindView(R.id.tv_chose_bank)
    TextView tvChoseBank;
    @BindView(R.id.iv_chose_ali)
    ImageView ivChoseAli;
    @BindView(R.id.tv_chose_ali)
    TextView tvChoseAli;
    @BindView(R.id.et_name)
    EditText etName;
    @BindView(R.id.et_bank_number)
    EditText etBankNumber;
    @BindView(R.id.et_ali_number)
    EditText etAliNumber;

    /**
     * A value of 1 makes the back action reopen MainActivity before finishing.
     */
    private int main = 0;
    private String title = "xinjk";
    private String url = "";
    private static MyHandler myHandler;
    private String gift_id = "";
    private String agentName;//代理真实姓名
    private String agentNumber;//代理账号
    private String address_id;//地址
    /**
     * Also decides which account field is visible, and is sent to the server as "0" or "1".
     */
    private int type = 0;   //提货方式：0-银行卡，1--支付宝
    /**
     * Gates the buy button: when true, a logged-in user reaches the order screen; when false, the
     * tap has no effect. It is set by each mLoad reply and cleared by a successful submission.
     */
    private boolean isBuy = true;

    @Override
    public int getLayoutId() {
        return R.layout.activity_browser_gift;
    }

    @Override
    protected void onBackClick() {
        super.onBackClick();
        if (main == 1) {
            startActivity(new Intent(BrowserGiftActivity.this, MainActivity.class));
        }
        finish();
    }

    @Override
    public void initTitle() {
        super.initTitle();
        if (SomeUtil.isStrNull(title)) {
            title = getString(R.string.app_name);
        }
        mTvTitle.setText(title);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        mInit();
        mListener();
    }

    private void mInit() {
        main = getIntent().getIntExtra("main", 0);
        title = getIntent().getStringExtra("title");
        url = getIntent().getStringExtra("url");
        // gift_id is passed both to the status query in mLoad and to the order screen.
        gift_id = getIntent().getStringExtra("gift_id");

        webview.setVerticalScrollBarEnabled(false);// 滚动条
        WebSettings webSettings = webview.getSettings();
        webSettings.setDefaultTextEncodingName("utf-8");
        webSettings.setJavaScriptEnabled(true);// JS支持
        webSettings.setBuiltInZoomControls(true);// 显示缩放按钮
        webSettings.setDomStorageEnabled(true);// 支持DOM
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.HONEYCOMB) { // 当sdk大于等于11时有效
            webSettings.setPluginState(WebSettings.PluginState.ON);// 启用插件
            webSettings.setDisplayZoomControls(false);// 不显示控件缩放按钮
        }


        // The page load and the dialog timer run here, once per creation. mLoad is the status
        // query and runs from onResume instead.
        try {
            webview.loadUrl(url);
        } catch (Exception e) {
            e.printStackTrace();
        }
        dialogShow();
        myHandler = new MyHandler(BrowserGiftActivity.this);
        myHandler.postDelayed(myRunnable, 1000);
    }

    private void mLoad() {
        // Asks the server about this gift for the current token. Success and onLogin both enable
        // buying with the label 立即购买. Any failure disables buying and shows 系统审核中, so the button
        // stays inert until a later resume gets a different reply.
        Map<String, String> params = new HashMap<>();
        params.put("token", LoginHelper.getToken());
        params.put("gift_id", gift_id);
        HttpActionImpl.getInstance().post_ActionLogin(BrowserGiftActivity.this, URLAPI.getUser_orderGift, params, false, new ResponseLoginListener() {
            @Override
            public void onSuccess(String result) {

                isBuy = true;
                tvBuy.setText("立即购买");
            }

            @Override
            public void onLogin(String result) {

                isBuy = true;
                tvBuy.setText("立即购买");
            }

            @Override
            public void onFailure(String strMsg) {

                isBuy = false;
                tvBuy.setText("系统审核中");
            }
        });
    }

    /**
     * Holds the activity weakly so the delayed dismissal message cannot keep a finished screen
     * alive; the message is ignored once the activity is gone.
     */
    private static class MyHandler extends Handler {
        private final WeakReference<BrowserGiftActivity> mActivty;

        public MyHandler(BrowserGiftActivity activity) {
            mActivty = new WeakReference<BrowserGiftActivity>(activity);
        }

        @Override
        public void handleMessage(Message msg) {
            BrowserGiftActivity activity = mActivty.get();
            super.handleMessage(msg);
            if (activity != null) {
                activity.dialogDismiss();
            }
        }
    }

    /**
     * This static runnable posts through the handler most recently stored in myHandler by mInit.
     */
    private static final Runnable myRunnable = new Runnable() {
        @Override
        public void run() {
            myHandler.sendMessage(myHandler.obtainMessage());
        }
    };

    private void mListener() {
        tvBuy.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                // Without a token the user goes to login, whatever the value of isBuy.
                if (SomeUtil.isStrNull(LoginHelper.getToken())) {
                    startActivity(new Intent(BrowserGiftActivity.this, LoginActivity.class));
                } else {
                    // With isBuy false the tap does nothing, and no message is shown.
                    if(isBuy) {
                        Intent it = new Intent(BrowserGiftActivity.this, OrderShopGiftActivity.class);
                        it.putExtra("gift_id", gift_id);
                        startActivity(it);
                    }
                }
            }
        });
        // Tapping the dimmed outer area hides the agent panel.
        rlBugBgOut.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                rlBugBgOut.setVisibility(View.GONE);
            }
        });
        // The empty listener makes the inner panel consume its own taps, so they never reach the
        // outer area and close the panel.
        llBugBgIn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

            }
        });
        //姓名
        etName.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence charSequence, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence charSequence, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable editable) {
                // agentName stays null until this field is first edited; after that it holds the
                // trimmed text.
                agentName = editable.toString().trim();
            }
        });
        //选择银行卡
        ivChoseBank.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The guard skips the work when bank card is already selected. The icon and its
                // label run the same code, so either one switches to bank card and shows only the
                // bank account field.
                if (type != 0) {
                    type = 0;
                    ivChoseBank.setImageResource(R.drawable.icon_checked);
                    ivChoseAli.setImageResource(R.drawable.icon_checkno);
                    etBankNumber.setVisibility(View.VISIBLE);
                    etAliNumber.setVisibility(View.GONE);
                }
            }
        });
        //选择银行卡name
        tvChoseBank.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (type != 0) {
                    type = 0;
                    ivChoseBank.setImageResource(R.drawable.icon_checked);
                    ivChoseAli.setImageResource(R.drawable.icon_checkno);
                    etBankNumber.setVisibility(View.VISIBLE);
                    etAliNumber.setVisibility(View.GONE);
                }
            }
        });
        //选择支付宝提货
        ivChoseAli.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Selecting Alipay swaps the check icons and shows only the Alipay account field.
                // agentNumber is not cleared here, so it keeps the text last typed in either
                // field.
                if (type != 1) {
                    type = 1;
                    ivChoseAli.setImageResource(R.drawable.icon_checked);
                    ivChoseBank.setImageResource(R.drawable.icon_checkno);
                    etBankNumber.setVisibility(View.GONE);
                    etAliNumber.setVisibility(View.VISIBLE);
                }
            }
        });
        //选择支付宝提货name
        tvChoseAli.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (type != 1) {
                    type = 1;
                    ivChoseAli.setImageResource(R.drawable.icon_checked);
                    ivChoseBank.setImageResource(R.drawable.icon_checkno);
                    etBankNumber.setVisibility(View.GONE);
                    etAliNumber.setVisibility(View.VISIBLE);
                }
            }
        });

        //银行卡代理帐号
        etBankNumber.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence charSequence, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence charSequence, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable editable) {
                // Both account fields write to agentNumber, so it holds the trimmed text of
                // whichever field changed last, whatever type is selected.
                agentNumber = editable.toString().trim();
            }
        });
        //支付宝代理帐号
        etAliNumber.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence charSequence, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence charSequence, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable editable) {
                agentNumber = editable.toString().trim();
            }
        });
        // Opens the address list with isFrom "1"; the chosen address returns under request code
        // 1001.
        mdAddress.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Intent intent = new Intent(BrowserGiftActivity.this, AddressActivity.class);
                intent.putExtra("isFrom", "1");
                startActivityForResult(intent, 1001);
            }
        });
    }

    /**
     * 提交数据
     */
    private void postAgentData() {
        // Builds the submission from the panel state. agentName, agentNumber and address_id are
        // still null if their fields were never filled, and type is sent as "0" for bank card or
        // "1" for Alipay.
        dialogShow();
        Map<String, String> params = new HashMap<>();
        params.put("user_name", agentName);
        params.put("flow_number", agentNumber);
        params.put("type", type == 0 ? "0" : "1");
        params.put("address_id", address_id);
        params.put("token", LoginHelper.getToken());
        HttpActionImpl.getInstance().post_ActionLogin(BrowserGiftActivity.this, URLAPI.post_bug_giftBag, params, false, new ResponseLoginListener() {
            @Override
            public void onSuccess(String result) {
                dialogDismiss();


                // The button is disabled and relabelled until a later mLoad reply, on the next
                // resume, sets isBuy again.
                isBuy = false;
                tvBuy.setText("已提交,系统审核中");
                rlBugBgOut.setVisibility(View.GONE);
                disPlayCheckDialog();

            }

            @Override
            public void onLogin(String result) {
                dialogDismiss();
                // onLogin sends the user to the login screen, whereas mLoad's listener treats the
                // same callback as permission to buy.
                startActivity(new Intent(BrowserGiftActivity.this, LoginActivity.class));
            }

            @Override
            public void onFailure(String strMsg) {
                dialogDismiss();
                displayMessage(strMsg);
            }
        });
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only RESULT_OK replies are read, so a cancelled address pick leaves address_id and the
        // label unchanged.
        if (resultCode == Activity.RESULT_OK) {
            switch (requestCode) {
                case 1001:
                    final AddressBean.ResultBean bean = (AddressBean.ResultBean) data.getSerializableExtra("address");
                    // An address is accepted only with a non-empty id. Country "1" shows the
                    // country name and the street. Any other value shows province, city and
                    // district on the first line, e.g. "P C D", and the street on the second.
                    if (bean != null && !SomeUtil.isStrNull(bean.getAddress_id())) {
                        address_id = bean.getAddress_id();
                        if ("1".equals(bean.getCountry())) {
                            mdAddress.setText(bean.getCountry_name() + "\n" + bean.getAddress());
                        } else {
                            mdAddress.setText(bean.getProvince_name() + " " + bean.getCity_name() + " " + bean.getDistrict_name() + "\n" + bean.getAddress());
                        }
                    }
                    break;
                default:
                    break;
            }
        }
    }


    /**
     * 购买成功弹出提交成功的提示
     */
    private void disPlayCheckDialog() {
       // The dialog is non-cancelable, so Back and taps outside it leave it open; only the button
       // labelled with R.string.know closes it.
       final Dialog myDialog = new Dialog(this, R.style.myDialogStyle);
        myDialog.show();
        myDialog.setCancelable(false);
        myDialog.getWindow().setContentView(R.layout.mydialog_gift_check);

        TextView md_tv2 = (TextView) myDialog.getWindow().findViewById(R.id.md_tv2);
        TextView view1 = (TextView) myDialog.getWindow().findViewById(R.id.tv_type);
        TextView view2 = (TextView) myDialog.getWindow().findViewById(R.id.tv_no);

        md_tv2.setText(getResources().getString(R.string.know));

        md_tv2.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                myDialog.dismiss();

            }
        });


    }

    @Override
    protected void onResume() {
        super.onResume();
        // Rerunning the status query on every resume refreshes isBuy and the label, for example
        // after the user returns from login or from the order screen.
        mLoad();
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        boolean b = false;
        switch (keyCode) {
            case KeyEvent.KEYCODE_BACK:
                // While the agent panel is open, Back only hides it and the key is consumed;
                // otherwise control falls through to the default handling.
                if (rlBugBgOut.getVisibility() == View.VISIBLE) {
                    rlBugBgOut.setVisibility(View.GONE);
                    b = true;
                    break;
                }
                // 面板未显示时交给默认处理
            default:
                b = super.onKeyDown(keyCode, event);
                break;
        }
        return b;
    }

}
