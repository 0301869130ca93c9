/*
 * Shows the signed-in user's delivery addresses in a single-column pull-to-refresh list. It
 * handles the actions the list adapter reports back by position: set default, edit, delete and
 * pick. The list is fetched with the login token on every onResume and on each pull-to-refresh.
 * After a default is set, the whole list is fetched again, while a delete removes the row locally.
 * Whenever a request's listener reports onLogin, the login screen opens and this one closes.
 * Picking a row returns it to the caller as the "address" extra with RESULT_OK.
 */
package com.briterel.xinjk.activity.mineaddress;

import android.app.Dialog;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.support.v7.widget.GridLayoutManager;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.BindView;

import com.briterel.xinjk.R;
import com.briterel.xinjk.abase.BaseActivity;
import com.briterel.xinjk.activity.acc.LoginActivity;
import com.briterel.xinjk.adapter.AddressRecyclerAdapter;
import com.briterel.xinjk.constant.URLAPI;
import com.briterel.xinjk.myhelper.LoginHelper;
import com.briterel.xinjk.myhttp.HttpActionImpl;
import com.briterel.xinjk.myinterfaces.ResponseLoginListener;
import com.briterel.xinjk.util.JsonUtil;
import com.briterel.xinjk.vo.AddressBean;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import me.leefeng.lfrecyclerview.LFRecyclerView;

/**
 * 我的收货地址
 */
public class AddressActivity extends BaseActivity
        implements AddressRecyclerAdapter.DoActionInterface {

    /**
     * mInit replaces this default with the "isFrom" intent extra, which Intent.getStringExtra
     * gives as null when the extra is absent, and hands it to the adapter; nothing else in this
     * class reads it.
     */
    private String isFrom = "0";
    @BindView(R.id.rlv)
    LFRecyclerView rlv;
    @BindView(R.id.btn_add)
    Button btnAdd;          //添加地址
    @BindView(R.id.ll_empty)
    LinearLayout llEmpty;   //空布局
    @BindView(R.id.iv_empty)
    ImageView ivEmpty;
    @BindView(R.id.tv_empty)
    TextView tvEmpty;

    /**
     * Rows behind the adapter; the code only clears, refills or removes from this same list and
     * then notifies the adapter, so the positions the adapter passes back index into it.
     */
    private List<AddressBean.ResultBean> list;
    private AddressRecyclerAdapter addressRecyclerAdapter;
    /**
     * Last response parsed by mLoad; it is only read inside that onSuccess.
     */
    private AddressBean addressBean;

    @Override
    public int getLayoutId() {
        return R.layout.activity_address;
    }

    @Override
    public void initTitle() {
        super.initTitle();
        mTvTitle.setText(getString(R.string.address_title));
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

    /**
     * Init
     */
    private void mInit() {
        isFrom = getIntent().getStringExtra("isFrom");
        // A grid with one span lays the rows out as a plain vertical list; load-more stays off
        // since mLoad requests no pages, and refresh is on so a pull calls mLoad.
        GridLayoutManager manager = new GridLayoutManager(this, 1);
        rlv.setLayoutManager(manager);
        rlv.setLoadMore(false);
        rlv.setRefresh(true);
        // The empty layout's image and text are set once here; afterwards only llEmpty's
        // visibility changes, in mLoad and after a delete.
        ivEmpty.setImageResource(R.mipmap.icon_thing_no_address);
        tvEmpty.setText("您还没有添加地址哦");
        tvEmpty.setVisibility(View.VISIBLE);
        list = new ArrayList<>();
        addressRecyclerAdapter = new AddressRecyclerAdapter(AddressActivity.this, list, isFrom);
        addressRecyclerAdapter.setDoActionInterface(this);
        rlv.setAdapter(addressRecyclerAdapter);
    }

    /**
     * 加载地址数据
     */
    private void mLoad() {
        dialogShow();
        // The token is appended as a query parameter, so the leading '&' assumes URLAPI.ADDRESS
        // already carries a query string.
        String url = URLAPI.ADDRESS + "&token=" + LoginHelper.getToken();
        HttpActionImpl.getInstance().get_ActionLogin(AddressActivity.this, url, true, new ResponseLoginListener() {
            @Override
            public void onSuccess(String result) {
                dialogDismiss();
                addressBean = JsonUtil.getInstance().jsonObj(result, AddressBean.class);
                // Three outcomes: a missing bean or result keeps the old rows, shows the empty
                // layout and ends the refresh as failed; an empty result clears the rows; a
                // non-empty one replaces them, and both of these end the refresh as successful.
                if (addressBean != null && addressBean.getResult() != null) {
                    List<AddressBean.ResultBean> mList = addressBean.getResult();
                    if (mList == null || mList.size() == 0) {
                        list.clear();
                        addressRecyclerAdapter.notifyDataSetChanged();
                        rlv.stopRefresh(true);
                        llEmpty.setVisibility(View.VISIBLE);
                    } else {
                        list.clear();
                        list.addAll(mList);
                        addressRecyclerAdapter.notifyDataSetChanged();
                        rlv.stopRefresh(true);
                        llEmpty.setVisibility(View.GONE);
                    }
                } else {
                    rlv.stopRefresh(false);
                    llEmpty.setVisibility(View.VISIBLE);
                }
            }

            @Override
            public void onLogin(String result) {
                // A login problem opens the login screen and closes this one instead of showing an
                // error.
                startActivity(new Intent(AddressActivity.this, LoginActivity.class));
                finish();
            }

            @Override
            public void onFailure(String strMsg) {
                dialogDismiss();
                rlv.stopRefresh(false);
                llEmpty.setVisibility(View.VISIBLE);
            }
        });
    }

    /**
     * 监听
     */
    private void mListener() {
        btnAdd.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                startActivity(new Intent(AddressActivity.this, AddressEditActivity.class));
            }
        });
        rlv.setLFRecyclerViewListener(new LFRecyclerView.LFRecyclerViewListener() {
            @Override
            public void onRefresh() {
                mLoad();
            }

            @Override
            public void onLoadMore() {
            }
        });
    }

    /**
     * 切换默认地址
     *
     * @param position
     */
    @Override
    public void doSetDefault(final int position) {
        // An is_default of "1" marks the current default, so tapping it only shows a message;
        // otherwise the new default is posted, and on success mLoad fetches the whole list again
        // so every row's flag matches the server.
        if ("1".equals(list.get(position).getIs_default())) {
            displayMessage("已设置为默认地址.");
            return;
        }
        dialogShow();
        Map<String, String> params = new HashMap<>();
        params.put("address_id", list.get(position).getAddress_id());
        params.put("token", LoginHelper.getToken());
        HttpActionImpl.getInstance().post_ActionLogin(this, URLAPI.ADDRESS_DEFAULT, params, false, new ResponseLoginListener() {
            @Override
            public void onSuccess(String result) {
                dialogDismiss();
                mLoad();
            }

            @Override
            public void onLogin(String result) {
                startActivity(new Intent(AddressActivity.this, LoginActivity.class));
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
     * 编辑地址
     *
     * @param position
     */
    @Override
    public void doEditorAction(int position) {
        // The row bean goes along with isEdit=true; AddressEditActivity reads it back with
        // getSerializableExtra and fills its form from it.
        Intent intent = new Intent(this, AddressEditActivity.class);
        intent.putExtra("isEdit", true);
        intent.putExtra("addressBean", list.get(position));
        startActivity(intent);
    }

    /**
     * 删除地址
     *
     * @param position
     */
    @Override
    public void doDeleteAction(int position) {
        // Deleting asks first; only the dialog's confirm view calls doDeleteAdress with the same
        // position.
        disPlayTwoDialog(position);
    }

    /**
     * 点击直接选择地址
     *
     * @param position
     */
    @Override
    public void doChoseAction(int position) {
        // Returns the tapped address to the activity that started this screen for a result, then
        // closes.
        Intent intent = new Intent();
        intent.putExtra("address", list.get(position));
        setResult(RESULT_OK, intent);
        finish();
    }

    /**
     * 删除地址请求
     *
     * @param position
     */
    public void doDeleteAdress(final int position) {
        dialogShow();
        Map<String, String> params = new HashMap<>();
        params.put("token", LoginHelper.getToken());
        // The delete endpoint takes the address id under "id", unlike the default endpoint's
        // "address_id".
        params.put("id", list.get(position).getAddress_id());
        HttpActionImpl.getInstance().post_ActionLogin(this, URLAPI.ADDRESS_DELETE, params, false, new ResponseLoginListener() {
            @Override
            public void onSuccess(String result) {
                dialogDismiss();
                // The row is removed only after the server confirms; notifyItemRemoved animates it
                // away, and the full refresh 250 ms later rebinds the remaining rows to the
                // shortened list, e.g. deleting row 1 of 3 makes the old row 2 bind as row 1.
                list.remove(position);
                addressRecyclerAdapter.notifyItemRemoved(position);
                new Handler().postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        addressRecyclerAdapter.notifyDataSetChanged();
                    }
                }, 250);
                // This runs at once, not after the delay, so the empty layout appears as soon as
                // the last address is gone.
                if (list.size() == 0) {
                    llEmpty.setVisibility(View.VISIBLE);
                }
            }

            @Override
            public void onLogin(String result) {
                startActivity(new Intent(AddressActivity.this, LoginActivity.class));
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
     * 弹框   mydialog_two_sim
     */
    private void disPlayTwoDialog(final int position) {
        // Shared two-button layout: md_tv1 holds the question, md_tv2 cancels and md_tv3 confirms.
        final Dialog myDialog = new Dialog(this, R.style.myDialogStyle);
        myDialog.show();
        myDialog.setCancelable(true);
        myDialog.getWindow().setContentView(R.layout.mydialog_two_sim);

        final TextView md_tv1 = (TextView) myDialog.getWindow().findViewById(R.id.md_tv1);
        final TextView md_tv2 = (TextView) myDialog.getWindow().findViewById(R.id.md_tv2);
        final TextView md_tv3 = (TextView) myDialog.getWindow().findViewById(R.id.md_tv3);

        md_tv1.setText("确认要删除该地址吗？");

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
                doDeleteAdress(position);
            }
        });
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Because this runs after onCreate and on every return, the list also refreshes after
        // adding or editing in AddressEditActivity.
        mLoad();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
    }


}
