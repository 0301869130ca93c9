/*
 * Lets the user add a delivery address, or edit one passed in as an "addressBean" extra with
 * isEdit set. Both cases post to URLAPI.ADDRESS_ADD, with address_id empty for a new address. Text
 * watchers copy the trimmed name, phone and detail text into fields as the user types. The area
 * label opens either a province/city/district picker or a country picker, both under request code
 * 1001, and onActivityResult stores the answer. The save button checks the fields in order and
 * stops at the first problem, and back asks for confirmation when name, phone and province id are
 * all filled.
 */
package com.briterel.xinjk.activity.mineaddress;

import android.app.Dialog;
import android.content.Intent;
import android.os.Bundle;
import android.text.Editable;
import android.text.Html;
import android.text.TextWatcher;
import android.view.KeyEvent;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.BindView;

import com.briterel.xinjk.R;
import com.briterel.xinjk.abase.BaseActivity;
import com.briterel.xinjk.activity.acc.CountryCodeChoseActivity;
import com.briterel.xinjk.activity.acc.LoginActivity;
import com.briterel.xinjk.constant.URLAPI;
import com.briterel.xinjk.myhelper.LoginHelper;
import com.briterel.xinjk.myhttp.HttpActionImpl;
import com.briterel.xinjk.myinterfaces.ResponseLoginListener;
import com.briterel.xinjk.util.SomeUtil;
import com.briterel.xinjk.vo.AddressBean;

import java.util.HashMap;
import java.util.Map;

/**
 * 添加/编辑收货地址
 */
public class AddressEditActivity extends BaseActivity {

    @BindView(R.id.iv_area_in)
    ImageView ivAreaIn;
    @BindView(R.id.ll_area_in)
    LinearLayout llAreaIn;
    @BindView(R.id.ll_area_out)
    LinearLayout llAreaOut;
    @BindView(R.id.iv_area_out)
    ImageView ivAreaOut;
    @BindView(R.id.tv_area)
    TextView tvArea;            //所属地区
    @BindView(R.id.iv_def)
    ImageView ivDef;        //是否为默认地址
    @BindView(R.id.btn_apply)
    Button btnApply;        //保存,添加新地址
    @BindView(R.id.et_address)
    EditText etAddress;
    @BindView(R.id.et_name)
    EditText etName;        //收货人
    @BindView(R.id.et_phone)
    EditText etPhone;       //手机号码
    /**
     * Picks the title in initTitle and is kept across recreation; only mIntent sets it from the
     * intent.
     */
    private boolean isEdit = false;
    /**
     * Sent as address_id on save; it stays empty for a new address.
     */
    private String address_id = "";
    /**
     * Selects overseas mode: the area label then opens the country picker, and postAddress sends
     * country fields instead of region ids; the two area rows toggle it.
     */
    private boolean isOut = false;    //是否海外地址
    /**
     * State of the default-address switch, sent as is_default "1" or "0".
     */
    private boolean defFlag = false;

    //地址资料,编辑时
    private AddressBean.ResultBean addressBean;

    //选择省市区的id
    private String pid;
    private String cid;
    private String did;
    /**
     * Only filled from an edited address; a region chosen in the picker, which has no town level,
     * clears it.
     */
    private String tid;//国外不获取
    /**
     * Copies of the form fields, set by mIntent for an edit and then kept current by the text
     * watchers.
     */
    private String consignee, mobile, address;
    /**
     * Region names from the picker, used only to build the area label.
     */
    private String pName, cName, dName;
    /**
     * Set from the country picker's "name" extra and required before saving in overseas mode.
     */
    private String country_name;     //海外国家名称

    @Override
    public int getLayoutId() {
        return R.layout.activity_address_edit;
    }

    @Override
    public void initTitle() {
        super.initTitle();
        if (isEdit) {
            mTvTitle.setText(R.string.editorAddress);
        } else {
            mTvTitle.setText(R.string.addAddress);
        }
    }

    @Override
    protected void onBackClick() {
        super.onBackClick();
        // Same check as onKeyDown: with name, phone and province id all filled, back asks before
        // leaving, otherwise the screen closes at once; the detail text and the district are not
        // part of the check.
        if (!SomeUtil.isStrNull(consignee) && !SomeUtil.isStrNull(mobile) && !SomeUtil.isStrNull(pid)) {
            disPlaySaveDialog();
        } else {
            finish();
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // After recreation the saved state is restored; the intent extras are not read again.
        if (savedInstanceState != null) {
            isEdit = savedInstanceState.getBoolean("isEdit", false);
            address_id = savedInstanceState.getString("address_id");
            pid = savedInstanceState.getString("pid");
            cid = savedInstanceState.getString("cid");
            did = savedInstanceState.getString("did");
            tid = savedInstanceState.getString("tid");
            tvArea.setText(savedInstanceState.getString("area"));
            if (savedInstanceState.getBoolean("defFlag")) {
                defFlag = true;
                ivDef.setImageResource(R.mipmap.switch_btn_s);
            }
        } else {
            // Only a first creation reads the intent; mInit, mLoad and mListener run in both
            // cases.
            mIntent();
        }
        mInit();
        mLoad();
        mListener();
    }

    @Override
    protected void onSaveInstanceState(Bundle outState) {
        // Keeps the edit mode, region ids, visible area label and default switch for onCreate to
        // put back.
        outState.putBoolean("isEdit", isEdit);
        outState.putString("address_id", address_id);
        outState.putString("pid", pid);
        outState.putString("cid", cid);
        outState.putString("did", did);
        outState.putString("tid", tid);
        outState.putString("area", tvArea.getText().toString());
        outState.putBoolean("defFlag", defFlag);
        super.onSaveInstanceState(outState);
    }

    /**
     * getIntent()
     */
    private void mIntent() {
        // Edit mode needs both isEdit and a bean; if either is missing the form stays blank and
        // address_id stays empty, so saving adds a new address.
        isEdit = getIntent().getBooleanExtra("isEdit", false);
        addressBean = (AddressBean.ResultBean) getIntent().getSerializableExtra("addressBean");
        if (isEdit && addressBean != null) {
            address_id = addressBean.getAddress_id();
            // These fields are set directly because the setText calls below happen before
            // mListener adds the watchers that would otherwise copy the text.
            consignee = addressBean.getConsignee();
            mobile = addressBean.getMobile();
            address = addressBean.getAddress();
            //省市区id
            pid = addressBean.getProvince();
            cid = addressBean.getCity();
            did = addressBean.getDistrict();
            tid = addressBean.getTwon();

            etName.setText(addressBean.getConsignee());
            etPhone.setText(addressBean.getMobile());
            // The choose prompt shows only when both province and city names are empty; otherwise
            // a missing city or district becomes an empty string, e.g. province "P", no city and
            // district "D" give "P  D" with two spaces.
            if (SomeUtil.isStrNull(addressBean.getProvince_name()) && SomeUtil.isStrNull(addressBean.getCity_name())) {
                tvArea.setText(getString(R.string.choose));
            } else {
                String city = "";
                if (!SomeUtil.isStrNull(addressBean.getCity_name())) {
                    city = addressBean.getCity_name();
                }
                String district = "";
                if (!SomeUtil.isStrNull(addressBean.getDistrict_name())) {
                    district = addressBean.getDistrict_name();
                }
                tvArea.setText(addressBean.getProvince_name() + " " + city + " " + district);
            }
            etAddress.setText(addressBean.getAddress());
            if ("1".equals(addressBean.getIs_default())) {
                defFlag = true;
                ivDef.setImageResource(R.mipmap.switch_btn_s);
            }
        }
    }

    /**
     * Init
     */
    private void mInit() {

    }

    /**
     * Load
     */
    private void mLoad() {

    }

    /**
     * Listener
     */
    private void mListener() {
        etName.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence charSequence, int i, int i1, int i2) {

            }

            @Override
            public void onTextChanged(CharSequence charSequence, int i, int i1, int i2) {

            }

            @Override
            public void afterTextChanged(Editable editable) {
                consignee = editable.toString().trim();
            }
        });
        etPhone.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence charSequence, int i, int i1, int i2) {

            }

            @Override
            public void onTextChanged(CharSequence charSequence, int i, int i1, int i2) {

            }

            @Override
            public void afterTextChanged(Editable editable) {
                mobile = editable.toString().trim();
            }
        });
        // The two area rows act as a radio pair: tapping the row already selected does nothing,
        // and tapping the other flips isOut and swaps the check icons. Switching keeps any region
        // ids or country already chosen.
        llAreaIn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (isOut) {
                    isOut = false;
                    ivAreaIn.setImageResource(R.drawable.icon_checked);
                    ivAreaOut.setImageResource(R.drawable.icon_checkno);
                }
            }
        });
        llAreaOut.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (!isOut) {
                    isOut = true;
                    ivAreaIn.setImageResource(R.drawable.icon_checkno);
                    ivAreaOut.setImageResource(R.drawable.icon_checked);
                }
            }
        });
        etAddress.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence charSequence, int i, int i1, int i2) {

            }

            @Override
            public void onTextChanged(CharSequence charSequence, int i, int i1, int i2) {

            }

            @Override
            public void afterTextChanged(Editable editable) {
                address = editable.toString().trim();
            }
        });
        //********************跳转
        /**
         * 加载所有地区
         */
        tvArea.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Both pickers use request code 1001; onActivityResult tells their answers apart
                // by result code.
                if (isOut) {
                    Intent intent = new Intent(AddressEditActivity.this, CountryCodeChoseActivity.class);
                    startActivityForResult(intent, 1001);
                } else {
                    Intent intent = new Intent(AddressEditActivity.this, AddressSelectActivity.class);
                    startActivityForResult(intent, 1001);
                }
            }
        });

        ivDef.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (defFlag) {
                    defFlag = false;
                    ivDef.setImageResource(R.mipmap.switch_btn_n);
                } else {
                    defFlag = true;
                    ivDef.setImageResource(R.mipmap.switch_btn_s);
                }
            }
        });
        // Checks run in this order: name, phone, region or country, detail address. Each failure
        // shows a white-font HTML error on its field, or a message, and returns, so postAddress
        // runs only when every check passes.
        btnApply.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                //收货人
                if (SomeUtil.isStrNull(consignee)) {//不能为空
                    etName.setError(Html.fromHtml("<font color='white'>" + getString(R.string.consignee_null) + "</font>"));
                    return;
                } else {
                    // Name and detail address must also pass SomeUtil.isValidTagAndAlias, whose
                    // failure is reported as special characters.
                    if (!SomeUtil.isValidTagAndAlias(consignee)) {//不能包含特殊字符
                        etName.setError(Html.fromHtml("<font color='white'>" + getString(R.string.app_no_special) + "</font>"));
                        return;
                    }
                }
                //手机号
                if (SomeUtil.isStrNull(mobile)) {//不能为空
                    etPhone.setError(Html.fromHtml("<font color='white'>" + getString(R.string.phone_number_null) + "</font>"));
                    return;
                }
                // Overseas addresses skip the region check and need a chosen country instead.
                if (!isOut) {
                    //选择地区
                    if (SomeUtil.isStrNull(pid) || SomeUtil.isStrNull(cid) || SomeUtil.isStrNull(did) || SomeUtil.isStrNull(did)) {//不能为空
                        // Domestic mode needs the province, city and district ids, which come from
                        // the edited bean or from the picker.
                        displayMessage("请选择地址后保存.");
                        return;
                    }
                } else if (SomeUtil.isStrNull(country_name)) {
                    displayMessage("请选择地址后保存.");
                    return;
                }
                //详细地址
                if (SomeUtil.isStrNull(address)) {//不能为空
                    etAddress.setError(Html.fromHtml("<font color='white'>请填写详细地址</font>"));
                    return;
                } else {
                    if (!SomeUtil.isValidTagAndAlias(address)) {//不能包含特殊字符
                        etAddress.setError(Html.fromHtml("<font color='white'>" + getString(R.string.app_no_special) + "</font>"));
                        return;
                    }
                }
                //提交
                postAddress();
            }
        });
    }

    /**
     * 添加,编辑地址
     */
    private void postAddress() {
        Map<String, String> params = new HashMap<>();
        // address_id is sent even when empty, and in the region branch twon is null after a fresh
        // pick.
        params.put("address_id", address_id);
        params.put("consignee", consignee);
        params.put("mobile", mobile);
        if (isOut) {
            // An overseas address sends country "1" and the country name, with no region ids.
            params.put("country", "1");
            params.put("country_name", country_name);
        } else {
            params.put("province", pid);
            params.put("city", cid);
            params.put("district", did);
            params.put("twon", tid);
        }
        params.put("address", address);
        params.put("is_default", defFlag ? "1" : "0");
        params.put("token", LoginHelper.getToken());
        HttpActionImpl.getInstance().post_ActionLogin(this, URLAPI.ADDRESS_ADD, params, false, new ResponseLoginListener() {
            @Override
            public void onSuccess(String result) {
                // The same success message is shown for adding and for editing, and then the
                // screen closes.
                displayMessage(getString(R.string.succeed_add));
                finish();
            }

            @Override
            public void onLogin(String result) {
                startActivity(new Intent(AddressEditActivity.this, LoginActivity.class));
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
     * 保存的弹框
     */
    private void disPlaySaveDialog() {
        // Same two-button layout as the list's delete dialog: md_tv2 stays on this screen, and
        // md_tv3 closes it without saving.
        final Dialog myDialog = new Dialog(this, R.style.myDialogStyle);
        myDialog.show();
        myDialog.getWindow().setContentView(R.layout.mydialog_two_sim);

        final TextView md_tv1 = (TextView) myDialog.getWindow().findViewById(R.id.md_tv1);
        final TextView md_tv2 = (TextView) myDialog.getWindow().findViewById(R.id.md_tv2);
        final TextView md_tv3 = (TextView) myDialog.getWindow().findViewById(R.id.md_tv3);

        md_tv1.setText("修改的信息还未保存，确定现在返回么？");

        md_tv2.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                myDialog.dismiss();
            }
        });

        md_tv3.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                myDialog.dismiss();
                finish();
            }
        });
    }

    /**
     * getData
     *
     * @param requestCode
     * @param resultCode
     * @param data
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (requestCode == 1001) {
            // Result code 1002 comes from the region picker with ids and names; the label joins
            // the three names with spaces, e.g. "P C D".
            if (resultCode == 1002 && data != null) {//获取选择省市县数据
                pid = data.getStringExtra("pid");
                cid = data.getStringExtra("cid");
                did = data.getStringExtra("did");
                tid = null;
                pName = data.getStringExtra("pName");
                cName = data.getStringExtra("cName");
                dName = data.getStringExtra("dName");
                tvArea.setText(pName + " " + cName + " " + dName);
            }
            // The country picker answers RESULT_OK and sends only the country name under "name".
            if (resultCode == RESULT_OK && data != null) {//获取选择的国家名称
                country_name = data.getStringExtra("name");
                tvArea.setText(country_name);
            }
        }
    }

    /**
     * 如果点击页面返回按钮
     *
     * @param keyCode
     * @param event
     * @return
     */
    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        boolean handled;
        switch (keyCode) {
            case KeyEvent.KEYCODE_BACK:
                // With name, phone and province id filled, back shows the save dialog and consumes
                // the key; otherwise the case falls through to default, where super handles back
                // as usual.
                if (!SomeUtil.isStrNull(consignee) && !SomeUtil.isStrNull(mobile) && !SomeUtil.isStrNull(pid)) {
                    disPlaySaveDialog();
                    handled = true;
                    break;
                }
            default:
                handled = super.onKeyDown(keyCode, event);
                break;
        }
        return handled;
    }

}
