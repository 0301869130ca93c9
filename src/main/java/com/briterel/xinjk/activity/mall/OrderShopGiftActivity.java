/*
 * Confirms an order for a single gift and then hands it to the payment screen. On creation it
 * reads gift_id from the intent and posts it with the login token to the gift cart endpoint. It
 * fills the price, image and name from the reply, or closes the screen if the reply has no result.
 * The address row opens the address picker for a result, and onActivityResult stores the chosen
 * address_id and shows the consignee. The note field keeps message up to date as the user types.
 * The submit button proceeds only once address_id is set, and passes gift_id, address_id, message
 * and the loaded price onward.
 */
package com.briterel.xinjk.activity.mall;

import android.content.Intent;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;

import com.briterel.xinjk.R;
import com.briterel.xinjk.abase.BaseActivity;
import com.briterel.xinjk.activity.acc.LoginActivity;
import com.briterel.xinjk.activity.mineaddress.AddressActivity;
import com.briterel.xinjk.activity.pay.OrderPayGiftActivity;
import com.briterel.xinjk.constant.URLAPI;
import com.briterel.xinjk.imageloader.GlideImageLoader;
import com.briterel.xinjk.myhelper.LoginHelper;
import com.briterel.xinjk.myhttp.HttpActionImpl;
import com.briterel.xinjk.myinterfaces.ResponseLoginListener;
import com.briterel.xinjk.util.JsonUtil;
import com.briterel.xinjk.util.SomeUtil;
import com.briterel.xinjk.vo.AddressBean;
import com.briterel.xinjk.vo.OrderShopGiftBean;

import java.util.HashMap;
import java.util.Map;

public class OrderShopGiftActivity extends BaseActivity {

    @BindView(R.id.iv_addr)
    ImageView ivAddr;
    @BindView(R.id.tv_name)
    TextView tvName;
    @BindView(R.id.tv_phone)
    TextView tvPhone;
    @BindView(R.id.tv_address)
    TextView tvAddress;
    @BindView(R.id.rl_addr)
    RelativeLayout rlAddr;
    @BindView(R.id.tv_addr_add)
    TextView tvAddrAdd;
    @BindView(R.id.iv)
    ImageView iv;
    @BindView(R.id.tv_desc)
    TextView tvDesc;
    @BindView(R.id.tv_price_good)
    TextView tvPriceGood;
    @BindView(R.id.ll_price)
    LinearLayout llPrice;
    @BindView(R.id.et_beizhu)
    EditText etBeizhu;
    @BindView(R.id.ll_beizhu)
    LinearLayout llBeizhu;
    @BindView(R.id.tv_price_pay)
    TextView tvPricePay;
    @BindView(R.id.ll_bottom)
    LinearLayout llBottom;
    @BindView(R.id.apply_btn)
    Button applyBtn;
    /**
     * Set only in onActivityResult from a picked address; until then it is null and the submit
     * button refuses to continue.
     */
    private String address_id;
    private String message;
    private String pay_points = "0";
    /**
     * Gift price string from the server reply; stays empty until mLoad succeeds and is passed to
     * the payment screen as "payable".
     */
    private String mPay = "";
    private String act = "order_price";
    private String isAdress = "0";
    private String gift_id = "";

    private String card_money = "0.00";
    private String isCard = "0";
    private int isFrom = 0;
    private OrderShopGiftBean orderShopGiftBean;

    @Override
    public int getLayoutId() {
        return R.layout.activity_order_shop_gift;
    }

    @Override
    protected void onBackClick() {
        super.onBackClick();
        finish();
    }

    @Override
    public void initTitle() {
        super.initTitle();
        mTvTitle.setText("确认订单");
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // mInit must run before mLoad because mLoad sends the gift_id that mInit reads from the
        // intent.
        mInit();
        mLoad();
        mListener();
    }

    private void mInit() {
        gift_id = getIntent().getStringExtra("gift_id");
        // The total shows 0.00 through the price_format resource until the server price arrives.
        tvPricePay.setText(String.format(getString(R.string.price_format),"0.00"));
    }

    private void mLoad() {
        dialogShow();
        Map<String, String> params = new HashMap<>();
        params.put("gift_id", gift_id);
        params.put("token", LoginHelper.getToken());
        String url = URLAPI.cart3_gift;
        // Exactly one of three callbacks ends the request: success fills the screen, onLogin sends
        // the user to LoginActivity and closes this one, and failure only shows the message; each
        // first hides the progress dialog.
        HttpActionImpl.getInstance().post_ActionLogin(this, url, params, true, new ResponseLoginListener() {
            @Override
            public void onSuccess(String result) {
                dialogDismiss();
                orderShopGiftBean = JsonUtil.getInstance().jsonObj(result,OrderShopGiftBean.class);
                // A reply without a result object counts as a failed order creation, so the user
                // sees a message and the screen closes instead of showing empty fields.
                if(orderShopGiftBean.getResult() == null){
                    displayMessage("生成订单失败");
                    finish();
                }else{
                    // The single gift price is used both for the item line and the amount to pay,
                    // so both show the same value.
                    mPay = orderShopGiftBean.getResult().getGift_price();
                    tvPricePay.setText(String.format(getString(R.string.price_format), mPay));
                    tvPriceGood.setText(String.format(getString(R.string.price_format), mPay));
                    GlideImageLoader.getInstance().displayImage(OrderShopGiftActivity.this, orderShopGiftBean.getResult().getImg(), iv, false, 0, 0);
                    tvDesc.setText(orderShopGiftBean.getResult().getName());
                    // The add-address prompt appears once the gift has loaded, because no address
                    // has been picked yet; onActivityResult hides it again.
                    tvAddrAdd.setVisibility(View.VISIBLE);
                }
            }

            @Override
            public void onLogin(String result) {
                dialogDismiss();
                startActivity(new Intent(OrderShopGiftActivity.this, LoginActivity.class));
                finish();
            }

            @Override
            public void onFailure(String strMsg) {
                dialogDismiss();
                displayMessage(strMsg);

            }
        });
    }

    private void mListener() {
        rlAddr.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(OrderShopGiftActivity.this, AddressActivity.class);
                // Tells AddressActivity it was opened for picking; the chosen address comes back
                // in onActivityResult under CODE_ADDRESS.
                intent.putExtra("isFrom", "1");
                startActivityForResult(intent, CODE_ADDRESS);
            }
        });


        etBeizhu.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                // The note is trimmed on every edit; if the field is never touched, message stays
                // null when it is sent on.
                message = s.toString().trim();
            }
        });


        applyBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // address_id is only filled by a successful address pick, so this blocks
                // submission until the user has chosen one.
                if (SomeUtil.isStrNull(address_id)) {
                    displayMessage("请添加收货地址");
                } else {
                    // The payment screen gets the price loaded in mLoad, not a recalculated value.
                    Intent it = new Intent(OrderShopGiftActivity.this, OrderPayGiftActivity.class);
                    it.putExtra("gift_id",gift_id);
                    it.putExtra("address_id", address_id);
                    it.putExtra("message", message);
                    it.putExtra("payable",mPay);
                    startActivity(it);
                }
            }
        });
    }

    /**
     * Builds an order submission for the ORDER_SUB endpoint from the current address, note and
     * flag fields; on success it only hides the dialog, and onLogin also shows the server text
     * before going to LoginActivity.
     */
    private void mPostSub(int type) {
        dialogShow();
        Map<String, String> params = new HashMap<>();
        params.put("token", LoginHelper.getToken());
        params.put("address_id", address_id);
        params.put("message", message);
        // Points are sent only when isCard is "1"; with the field defaults ("0") this sends "0".
        params.put("pay_points", "1".equals(isCard) ? pay_points : "0");
        // is_immediately is "1" only when isFrom equals 1; the default 0 gives "0".
        params.put("is_immediately", isFrom == 1 ? "1" : "0");

        HttpActionImpl.getInstance().post_ActionLogin(this, URLAPI.ORDER_SUB, params, false, new ResponseLoginListener() {
            @Override
            public void onSuccess(String result) {
                dialogDismiss();
            }

            @Override
            public void onLogin(String result) {
                dialogDismiss();
                displayMessage(result);
                startActivity(new Intent(OrderShopGiftActivity.this, LoginActivity.class));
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
     * Request code for the address picker, matched by the case in onActivityResult.
     */
    private static final int CODE_ADDRESS = 103;

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Any result other than RESULT_OK, such as the user backing out of the picker, leaves the
        // current address unchanged.
        if (resultCode == RESULT_OK) {
            switch (requestCode) {
                case CODE_ADDRESS:
                    AddressBean.ResultBean bean = (AddressBean.ResultBean) data.getSerializableExtra("address");
                    // A returned address without an id is ignored, so the previous selection and
                    // the add prompt stay as they were.
                    if (bean != null && !SomeUtil.isStrNull(bean.getAddress_id())) {
                        address_id = bean.getAddress_id();
                        tvAddrAdd.setVisibility(View.GONE);
                        tvName.setText(bean.getConsignee());
                        tvPhone.setText(bean.getMobile());
                        // For country "1" the line is the country name and street; otherwise
                        // province, city, district and street are joined with single spaces.
                        if ("1".equals(bean.getCountry())) {
                            tvAddress.setText(bean.getCountry_name() + " " + bean.getAddress());
                        } else {
                            tvAddress.setText(bean.getProvince_name()
                                    + " " + bean.getCity_name()
                                    + " " + bean.getDistrict_name()
                                    + " " + bean.getAddress());
                        }

                        isAdress = "1";
                    }
                    break;
            }
        }
    }
}
