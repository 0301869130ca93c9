/*
 * Shows the user's collected goods in a ListView and sends collect requests for single items or
 * for the whole list. Every onResume, including the first one after onCreate, fetches the list
 * from URLAPI.COLLECT with the login token and replaces the shown rows. Requests go through
 * postCollect to URLAPI.COLLECT_DO. The right title button starts one with an empty goods id, and
 * the adapter starts one through doItemAction with a row position. A successful request reloads
 * the list, so the screen shows the server's current state.
 */
package com.briterel.xinjk.activity.minecollect;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import butterknife.BindView;

import com.briterel.xinjk.R;
import com.briterel.xinjk.abase.BaseActivity;
import com.briterel.xinjk.activity.acc.LoginActivity;
import com.briterel.xinjk.adapter.MineCollectListCommonAdapter;
import com.briterel.xinjk.constant.URLAPI;
import com.briterel.xinjk.myhelper.LoginHelper;
import com.briterel.xinjk.myhttp.HttpActionImpl;
import com.briterel.xinjk.myinterfaces.ResponseLoginListener;
import com.briterel.xinjk.util.JsonUtil;
import com.briterel.xinjk.util.SomeUtil;
import com.briterel.xinjk.vo.CollectsBean;

import java.util.ArrayList;
import java.util.List;

/**
 * 描述：收藏
 */
public class MineCollectsActivity extends BaseActivity implements MineCollectListCommonAdapter.DoActionInterface {


    @BindView(R.id.lv)
    ListView lv;
    @BindView(R.id.iv_empty)
    ImageView ivEmpty;
    @BindView(R.id.tv_empty)
    TextView tvEmpty;
    @BindView(R.id.ll_empty)
    LinearLayout llEmpty;
    private CollectsBean collectsBean;
    private List<CollectsBean.ResultBean> list;
    private MineCollectListCommonAdapter collectListCommonAdapter;

    @Override
    public int getLayoutId() {
        return R.layout.activity_mine_collects;
    }

    @Override
    public void initTitle() {
        super.initTitle();
        mTvTitle.setText(R.string.mine_collect);
        // The right title text works as the clear button, and its click arrives in onTvRClick.
        mTvRight.setText("清空");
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
        //清空
        postCollect("");
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        mInit();
        // There is no load here because onResume runs after onCreate and makes the first fetch.
        mListener();
    }

    private void mInit() {
        list = new ArrayList<>();
        collectListCommonAdapter = new MineCollectListCommonAdapter(this, list, R.layout.recyclerview_collect_goods_item,1);
        // Registering this activity lets the adapter report row actions through doItemAction.
        collectListCommonAdapter.setDoActionInterface(this);
        lv.setAdapter(collectListCommonAdapter);
        ivEmpty.setImageResource(R.mipmap.icon_thing_no_collect);
        tvEmpty.setText("您还没有添加任何商品");
        // tvEmpty is made visible once here; whether the empty message shows depends on llEmpty,
        // which each load sets.
        tvEmpty.setVisibility(View.VISIBLE);
    }

    private void mLoad() {
        dialogShow();
        String url = URLAPI.COLLECT + "&token=" + LoginHelper.getToken() ;
        HttpActionImpl.getInstance().get_ActionLogin(MineCollectsActivity.this, url, true, new ResponseLoginListener() {
            @Override
            public void onSuccess(String result) {
                dialogDismiss();
                collectsBean = JsonUtil.getInstance().jsonObj(result, CollectsBean.class);
                // A null bean or null result shows the empty view but leaves rows from an earlier
                // load in place. The empty-list branch below clears them instead.
                if (collectsBean != null && collectsBean.getResult() != null) {
                    List<CollectsBean.ResultBean> mList = collectsBean.getResult();
                    if (mList != null && mList.size() != 0) {
                        // Rows are replaced on each load rather than appended, and the list
                        // instance is kept because the adapter holds it.
                        list.clear();
                        list.addAll(mList);
                        collectListCommonAdapter.notifyDataSetChanged();
                        llEmpty.setVisibility(View.GONE);
                    } else {
                        list.clear();
                        collectListCommonAdapter.notifyDataSetChanged();
                        llEmpty.setVisibility(View.VISIBLE);
                    }
                } else {
                    llEmpty.setVisibility(View.VISIBLE);
                }
            }

            @Override
            public void onLogin(String result) {
                dialogDismiss();
                // This screen stays open, so returning from login triggers onResume and reloads
                // the list.
                startActivity(new Intent(MineCollectsActivity.this, LoginActivity.class));
            }

            @Override
            public void onFailure(String strMsg) {
                dialogDismiss();
                // A failure keeps the current rows and only shows the returned message.
                displayMessage(strMsg);
            }
        });
    }

    private void mListener() {

    }

    private void postCollect(String goods_id) {
        dialogShow();
        // an empty goods id is sent as -1
        String url = URLAPI.COLLECT_DO +
                "&goods_id=" + (SomeUtil.isStrNull(goods_id) ? "-1" : goods_id) +
                "&token=" + LoginHelper.getToken();
        HttpActionImpl.getInstance().get_ActionLogin(MineCollectsActivity.this, url, false, new ResponseLoginListener() {
            @Override
            public void onSuccess(String result) {
                dialogDismiss();
                // Reloading after a successful request refreshes the rows from the server instead
                // of editing the list locally.
                mLoad();
            }

            @Override
            public void onLogin(String result) {
                dialogDismiss();
                startActivity(new Intent(MineCollectsActivity.this, LoginActivity.class));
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
        // Fetching on every resume keeps the list current after coming back from login or any
        // other screen.
        mLoad();
    }

    @Override
    public void doItemAction(int position) {
        // position indexes the same list the adapter renders, so it must be a valid row; that
        // row's goods id is posted and the list reloads on success.
        postCollect(list.get(position).getGoods_id());
    }
}
