/*
 * Runs the order confirmation screen: it loads an order preview for either the whole cart or a
 * single buy-now item, shows the address, prices, points balance and item list, and then talks to
 * the order endpoint in two modes through mPostSub. Mode 0 asks the server for a new price after
 * the points switch or the address changes. Mode 1 submits the order and routes to a payment or
 * success screen. State is shared through fields: mLoad and the address picker set address_id,
 * store_id, pay_points and mPay, and mPostSub reads them. onCreate must run mInit before mLoad,
 * because mLoad relies on isFrom and the list adapter.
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
import com.briterel.xinjk.activity.pay.OrderPayActivity;
import com.briterel.xinjk.activity.pay.OrderPayOtherActivity;
import com.briterel.xinjk.activity.pay.OrderPaySuccessActivity;
import com.briterel.xinjk.adapter.OrderShopListViewAdapter;
import com.briterel.xinjk.constant.URLAPI;
import com.briterel.xinjk.myhelper.LoginHelper;
import com.briterel.xinjk.myhttp.HttpActionImpl;
import com.briterel.xinjk.myinterfaces.ResponseLoginListener;
import com.briterel.xinjk.util.JsonUtil;
import com.briterel.xinjk.util.SomeUtil;
import com.briterel.xinjk.view.MListView;
import com.briterel.xinjk.vo.AddressBean;
import com.briterel.xinjk.vo.OrderShopBean;
import com.briterel.xinjk.vo.OrderShopBean.ResultBean.StoreListBean.CartListBean;
import com.briterel.xinjk.vo.OrderShopBean.ResultBean.StoreListBean.CouponBean;
import com.briterel.xinjk.vo.OrderShopBean.ResultBean.StoreListBean.ShippingListBean;
import com.briterel.xinjk.vo.OrderShopResetBean;
import com.briterel.xinjk.vo.ResultBean;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * 订单确认界面
 */
public class OrderShopActivity extends BaseActivity {
    @BindView(R.id.rl_addr)
    RelativeLayout rlAddr;
    @BindView(R.id.tv_name)
    TextView tvName;
    @BindView(R.id.tv_phone)
    TextView tvPhone;
    @BindView(R.id.iv_addr)
    ImageView ivAddr;
    @BindView(R.id.tv_address)
    TextView tvAddress;
    @BindView(R.id.iv_right)
    ImageView ivRight;
    @BindView(R.id.tv_price_good)
    TextView tvPriceGood;
    @BindView(R.id.tv_price_pay)
    TextView tvPricePay;

    @BindView(R.id.iv_use_card)
    ImageView ivUseCard;
    @BindView(R.id.tv_balance_card)
    TextView tvBalanceCard;

    @BindView(R.id.ll_bottom)
    LinearLayout llBottom;
    @BindView(R.id.et_beizhu)
    EditText etBeizhu;
    @BindView(R.id.tv_addr_add)
    TextView tvAddrAdd;
    @BindView(R.id.apply_btn)
    Button applyBtn;
    @BindView(R.id.mlv)
    MListView mlv;

    //上个界面传递来id
    private String item_id;
    /**
     * Filled from the server's default address or from the address picker, and sent with every
     * mPostSub call; it stays null while the user has no address.
     */
    private String address_id;
    private String shipping_code; //配送方式
    private String couponTypeSelect; //活动和优惠券的使用类型
    private String coupon_id;//优惠券企业id
    private String couponCode;//优惠券编码
    private String invoice_title; //发票号
    private String store_id; //商家id
    private String goods_id;
    private String goods_num;


    private String isPoints = "0";//是否使用积分
    /**
     * Starts from the store list's value, then is replaced by the available points returned by
     * each price request; it is sent only while isCard is "1".
     */
    private String pay_points = "0"; //可用积分
    /**
     * Amount to pay as text: empty until the preview loads, then total_fee, then the payables from
     * each price request; an empty or zero value sends a submitted order straight to the success
     * screen.
     */
    private String mPay = "";//实付款
    private String allPrice = "";//总价
    private String postFee = "";//邮费
    private String couponFee = ""; //优惠券
    private String order_prom_amount = "";//订单防系金额
    /**
     * Overwritten at the start of every mPostSub call, so its initial value is never sent as is.
     */
    private String act = "order_price";//submit_order 提交 确认订单操作类型
    /**
     * Null until the note field is edited; mPostSub stores it in messages under store_id.
     */
    private String message;//买家留言
    private String isAdress = "0";//是否修改地址
    private String card_money = "0.00";//卡余额
    /**
     * "0" or "1", flipped by the points switch; it decides whether pay_points or "0" is posted.
     */
    private String isCard = "0";//卡余额是否使用

    private List<String> ids = new ArrayList<>();
    private List<Map<String, String>> cart_form = new ArrayList<>();//购物车form
    /**
     * Rebuilt on every mPostSub call from the four maps below, which are keyed by store_id.
     */
    private Map<String, Map<String, String>> cart_form_data;
    /**
     * Of these maps, only messages receives entries in this class; coupons, couponsType and ships
     * are posted as the empty maps created in mInit.
     */
    private Map<String, String> messages;
    private Map<String, String> coupons;
    private Map<String, String> couponsType;
    private Map<String, String> ships;

    /**
     * The adapter holds this same list, so it is refilled in place with clear/addAll instead of
     * being reassigned.
     */
    private List<CartListBean> goodList;//购物车订单列表
    private List<CartListBean> intentGoodsInfos = new ArrayList<>();//goodList对应的Bean
    private List<ShippingListBean> shippingList;
    private List<CouponBean> couponList;


    private OrderShopBean orderShopBean;
    private OrderShopResetBean resetBean;

    private OrderShopBean.ResultBean.AddressListBean addressBean;
    private OrderShopBean.ResultBean.TotalPriceBean priceBean;
    private OrderShopBean.ResultBean.StoreListBean storeListBean;
    private OrderShopListViewAdapter orderShopListViewAdapter;

    /**
     * Request code that onActivityResult uses to recognise the address picker's reply.
     */
    private static final int CODE_ADDRESS = 0X0067;

    /**
     * Read from the intent with a default of 0, so any caller that omits it is treated as a cart
     * checkout.
     */
    private int isFrom = 0;//是否是立即购买 0是购物车 1是立即购买

    //是否只有游戏套餐商品 0常阅币1智养币  2模型兑换
    private String goodsType = "";


    @Override
    public int getLayoutId() {
        return R.layout.activity_order_shop;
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
        mInit();
        mLoad();
        mListener();
    }

    private void mInit() {
        // The goods, quantity and item extras are read only for buy-now (isFrom 1); cart checkouts
        // leave them null.
        isFrom = getIntent().getIntExtra("isFrom", 0);
        if (isFrom == 1) {
            goods_id = getIntent().getStringExtra("goods_id");
            goods_num = getIntent().getStringExtra("goods_num");
            item_id = getIntent().getStringExtra("item_id");
        }
        // May be null when the extra is missing; every later check compares it with
        // "1".equals(...), which copes with null.
        goodsType=getIntent().getStringExtra("goods_type");

        coupons = new HashMap<>();
        couponsType = new HashMap<>();
        ships = new HashMap<>();
        messages = new HashMap<>();
        goodList = new ArrayList<>();
        // The adapter is bound to goodList here, before any data arrives, so mLoad only has to
        // refill the list and notify.
        orderShopListViewAdapter = new OrderShopListViewAdapter(this, goodList);
        mlv.setAdapter(orderShopListViewAdapter);
        // Shows a zero amount until the preview response sets the real payable.
        tvPricePay.setText(String.format(getString(R.string.price_format), "0.00"));
    }

    private void mLoad() {
        // Each callback below dismisses the dialog, so the dialog closes on success, on a login
        // redirect and on failure.
        dialogShow();
        Map<String, String> params = new HashMap<>();
        String url;
        // Buy-now sends the single item and uses the IMMEDIATELY endpoint; a cart checkout sends
        // only the token and lets the server read the cart.
        if (isFrom == 1) {
            params.put("goods_id", goods_id);
            params.put("goods_num", goods_num);
            params.put("item_id", item_id);
            params.put("token", LoginHelper.getToken());
            params.put("is_immediately", "1");
            url = URLAPI.IMMEDIATELY;
        } else {
            params.put("token", LoginHelper.getToken());
            params.put("is_immediately", "0");
            url = URLAPI.ORDER_SHOP;
        }

        HttpActionImpl.getInstance().post_ActionLogin(this, url, params, true,
                new ResponseLoginListener() {
                    @Override
                    public void onSuccess(String result) {

                        dialogDismiss();
                        // A response without a result closes the screen with an error, because
                        // every later step reads from getResult().
                        orderShopBean = JsonUtil.getInstance().jsonObj(result, OrderShopBean.class);
                        if (orderShopBean.getResult()==null){
                            displayMessage("生成订单失败");
                            finish();
                        }else{
                        priceBean = orderShopBean.getResult().getTotalPrice();

                        //设置金额
                        if (priceBean != null) {
                            // The goods total is shown as the raw server text, while the payable
                            // is formatted with price_format and kept in mPay for the submit step.
                            tvPriceGood.setText(priceBean.getTotal_fee());
                            mPay = String.valueOf(priceBean.getTotal_fee());
                            tvPricePay.setText(String.format(getString(R.string.price_format), mPay));

                        }
                        //地址
                        addressBean = orderShopBean.getResult().getAddressList();
                        if (addressBean != null) {
                            // An empty total address shows the add-address prompt and leaves
                            // address_id unset, so the user has to pick an address in the picker.
                            if (SomeUtil.isStrNull(addressBean.getTotal_address())) {
                                tvAddrAdd.setVisibility(View.VISIBLE);
                            } else {
                                tvAddrAdd.setVisibility(View.GONE);
                                tvName.setText(addressBean.getConsignee());
                                tvPhone.setText(addressBean.getMobile());
                                tvAddress.setText(addressBean.getTotal_address());
                                address_id = addressBean.getAddress_id();
                            }
                        } else {
                            tvAddrAdd.setVisibility(View.VISIBLE);
                        }

                        //余额币设置
                        if (orderShopBean.getResult().getUserInfo() != null
                                && !SomeUtil.isStrNull(orderShopBean.getResult().getUserInfo().getPay_points())) {
                            tvBalanceCard.setText(orderShopBean.getResult().getUserInfo().getPay_points());
                        } else {
                            tvBalanceCard.setText("0.00");
                        }


                        // The store list carries the store_id and pay_points that mPostSub needs;
                        // if it is missing the order cannot be priced, so the screen closes.
                        storeListBean = orderShopBean.getResult().getStoreList();
                        if (storeListBean != null) {
                            store_id = storeListBean.getStore_id();
                            pay_points = storeListBean.getPay_points();
                            // Requests an updated price at once, with the points switch still off,
                            // so the shown payable comes from the order endpoint and not only from
                            // the preview.
                            mPostSub(0);

                            List<CartListBean> mList = storeListBean.getCartList();
                            // A null cart list is treated as empty so the adapter still clears and
                            // redraws.
                            if (mList == null) {
                                mList = new ArrayList<>();
                            }
                            goodList.clear();
                            goodList.addAll(mList);
                            orderShopListViewAdapter.notifyDataSetChanged();
                        }else{
                            displayMessage("生成订单失败");
                            finish();
                        }
                        }
                    }

                    @Override
                    public void onLogin(String result) {
                        dialogDismiss();
                        startActivity(new Intent(OrderShopActivity.this, LoginActivity.class));
                        finish();
                    }

                    @Override
                    public void onFailure(String strMsg) {
                        dialogDismiss();
                        displayMessage(strMsg);
                    }
                }

        );

    }

    private void mListener() {
        rlAddr.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(OrderShopActivity.this, AddressActivity.class);
                // The picker is told through an "isFrom" string extra that it was opened from
                // here; its chosen address comes back in onActivityResult under CODE_ADDRESS.
                intent.putExtra("isFrom", "1");
                startActivityForResult(intent, CODE_ADDRESS);
            }
        });
        ivUseCard.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Switching is ignored while the balance label reads "0.00", so no points can be
                // applied when there are none; each real switch asks for a new price.
                if (!"0.00".equals(tvBalanceCard.getText().toString())) {
                    if ("0".equals(isCard)) {
                        ivUseCard.setImageResource(R.mipmap.switch_btn_s);
                        isCard = "1";
                    } else {
                        ivUseCard.setImageResource(R.mipmap.switch_btn_n);
                        isCard = "0";
                    }
                    mPostSub(0);
                }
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
                // The note is kept trimmed and is picked up only the next time mPostSub runs,
                // including the final submit.
                message = s.toString().trim();
            }
        });
        applyBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Submits with whatever address_id, points choice and note are current; no check
                // here stops a submit while address_id is null.
                mPostSub(1);
            }
        });
    }

    //商品结算提交
    private void mPostSub(final int type) {
        // type 1 submits the order (act submit_order); any other value only asks for a price (act
        // order_price), and the server's reply is handled differently below.
        dialogShow();
        if (type == 1) {
            act = "submit_order";
        } else {
            act = "order_price";
        }
        // The note is stored under the current store_id, so the server receives user_note as a map
        // from store to text.
        messages.put(store_id, message);
        cart_form_data = new HashMap<>();
        cart_form_data.put("couponTypeSelect", couponsType);
        cart_form_data.put("coupon_id", coupons);
        cart_form_data.put("shipping_code", ships);
        cart_form_data.put("user_note", messages);

        Map<String, String> params = new HashMap<>();
        params.put("token", LoginHelper.getToken());
        params.put("act", act);

        params.put("address_id", address_id);
        // Example: with the switch off (isCard "0") the request sends "0"; with it on, it sends
        // the latest pay_points from the store list or from the last price reply.
        params.put("pay_points", "1".equals(isCard) ? pay_points : "0");
        // The nested maps are serialised into one JSON string field, not sent as separate form
        // fields.
        params.put("cart_form_data", JsonUtil.mapJsonString(cart_form_data));
        params.put("is_immediately", isFrom == 1 ? "1" : "0");
        HttpActionImpl.getInstance().post_ActionLogin(this,
                URLAPI.ORDER_SUB, params, false,
                new ResponseLoginListener() {
                    @Override
                    public void onSuccess(String result) {
                        dialogDismiss();
                        if (type == 1) {
                            ResultBean resultBeanSubmit = JsonUtil.getInstance().jsonObj(result, ResultBean.class);
                            // A submit response is expected to carry the new order number as its
                            // result string.
                            String order_sn = (String) resultBeanSubmit.getResult();
                            // Example: mPay "0.00" parses to 0, so the order needs no further
                            // payment and goes to the success screen with orderType 5 and the
                            // points amount; an empty mPay takes the same path.
                            if (SomeUtil.isStrNull(mPay) || Double.valueOf(mPay).doubleValue() == 0) {
                                Intent intent = new Intent(OrderShopActivity.this, OrderPaySuccessActivity.class);
                                intent.putExtra("orderType", 5);
                                intent.putExtra("payMoney", pay_points);
                                intent.putExtra("orderSn", order_sn);
                                startActivity(intent);
                                finish();
                            } else {
                                // Buy-now orders with goodsType "1" or "2" open
                                // OrderPayOtherActivity with goods_type, other buy-now orders open
                                // OrderPayActivity, and every cart order opens
                                // OrderPayOtherActivity.
                                if (isFrom == 1) {
                                    if ("1".equals(goodsType)){
                                        Intent intent = new Intent(OrderShopActivity.this, OrderPayOtherActivity.class);
                                        intent.putExtra("orderSn", order_sn);
                                        intent.putExtra("payables", mPay);
                                        intent.putExtra("goods_type", goodsType);
                                        startActivity(intent);
                                    }else  if ("2".equals(goodsType)){
                                        Intent intent = new Intent(OrderShopActivity.this, OrderPayOtherActivity.class);
                                        intent.putExtra("orderSn", order_sn);
                                        intent.putExtra("payables", mPay);
                                        intent.putExtra("goods_type", goodsType);
                                        startActivity(intent);
                                    }else{
                                        Intent intent = new Intent(OrderShopActivity.this, OrderPayActivity.class);
                                        intent.putExtra("orderSn", order_sn);
                                        intent.putExtra("payables", mPay);
                                        startActivity(intent);
                                    }
                                } else {
                                    Intent intent = new Intent(OrderShopActivity.this, OrderPayOtherActivity.class);
                                    intent.putExtra("orderSn", order_sn);
                                    intent.putExtra("payables", mPay);
                                    intent.putExtra("goods_type", goodsType);
                                    startActivity(intent);
                                }
                                // Each path with a non-zero payable closes this screen after
                                // starting the payment screen, so going back does not return to a
                                // submitted order.
                                finish();
                            }
                        } else {
                            // A price reply updates the payable, available points and postage; the
                            // goods total label is not touched, and a null result leaves every
                            // value unchanged.
                            resetBean = JsonUtil.getInstance().jsonObj(result, OrderShopResetBean.class);
                            if (resetBean.getResult() != null) {
                                mPay=resetBean.getResult().getPayables();
                                // Replacing pay_points here means the next request sent while the
                                // switch is on carries the server's newly available points.
                                pay_points=resetBean.getResult().getAvailablePoints();
                                postFee = resetBean.getResult().getPostFee();
                                tvPricePay.setText(String.format(getString(R.string.price_format), mPay));
                            }
                        }
                    }

                    @Override
                    public void onLogin(String result) {
                        dialogDismiss();
                        displayMessage(result);
                        startActivity(new Intent(OrderShopActivity.this, LoginActivity.class));
                        finish();
                    }

                    @Override
                    public void onFailure(String strMsg) {
                        dialogDismiss();
                        displayMessage(strMsg);
                    }
                }

        );
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // A cancelled picker returns no data, so returning early also avoids reading a null intent
        // below.
        if (resultCode != RESULT_OK) {
            return;
        }
        switch (requestCode) {
            case CODE_ADDRESS:
                AddressBean.ResultBean resultBean = (AddressBean.ResultBean) data.getSerializableExtra("address");
                // An address without an id is ignored, so a blank selection cannot overwrite a
                // valid address_id.
                if (resultBean != null && !SomeUtil.isStrNull(resultBean.getAddress_id())) {
                    address_id = resultBean.getAddress_id();
                    tvAddrAdd.setVisibility(View.GONE);
                    tvName.setText(resultBean.getConsignee());
                    tvPhone.setText(resultBean.getMobile());
                    // Country "1" is shown as the country name plus the street address; any other
                    // value is shown as province, city and district plus the street address.
                    if ("1".equals(resultBean.getCountry())) {
                        tvAddress.setText(resultBean.getCountry_name() + " " + resultBean.getAddress());
                    } else {
                        tvAddress.setText(resultBean.getProvince_name() + " " + resultBean.getCity_name() + " "
                                + resultBean.getDistrict_name() + " " + resultBean.getAddress());
                    }
                    // Records that the user changed the address after the order was loaded, and
                    // quotes the order again for it (shipping may differ).
                    isAdress = "1";
                    mPostSub(0);
                }
                break;
        }
    }
}
