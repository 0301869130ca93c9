/*
 * Shows a grid of local invitation entries fetched in one request, with no paging. mInit creates
 * the shared list and an adapter with a square item size. mLoad replaces the list's contents with
 * each response. It shows the empty view when there is nothing to show or the request fails.
 */
package com.briterel.xinjk.activity.home;

import android.os.Bundle;
import android.view.View;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.BindView;

import com.briterel.xinjk.R;
import com.briterel.xinjk.abase.BaseActivity;
import com.briterel.xinjk.adapter.CityInvitationGridViewAdapter;
import com.briterel.xinjk.constant.URLAPI;
import com.briterel.xinjk.myhelper.AppInfoHelper;
import com.briterel.xinjk.myhttp.HttpActionImpl;
import com.briterel.xinjk.myinterfaces.ResponseSimpleListener;
import com.briterel.xinjk.util.JsonUtil;
import com.briterel.xinjk.vo.CityInvitationBean;
import com.briterel.xinjk.vo.CityInvitationInfoBean;

import java.util.ArrayList;
import java.util.List;

/**
 * 首页-同城邀约-列表
 */

public class CityInvitationListActivity extends BaseActivity {
    @BindView(R.id.gv)
    GridView gv;
    @BindView(R.id.iv_empty)
    ImageView ivEmpty;
    @BindView(R.id.tv_empty)
    TextView tvEmpty;
    @BindView(R.id.ll_empty)
    LinearLayout llEmpty;

    private List<CityInvitationInfoBean> list;
    private CityInvitationGridViewAdapter cityInvitationGridViewAdapter;
    private CityInvitationBean cityInvitationBean;

    @Override
    public int getLayoutId() {
        return R.layout.activity_common_gridview;
    }

    @Override
    public void initTitle() {
        super.initTitle();
        mTvTitle.setText("同城邀约");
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
        list = new ArrayList<>();
        // Items are square and scaled from a 375-unit-wide design; a 750-pixel-wide screen gives
        // 750 * 60 / 375 = 120 pixels. Multiplying before the integer division keeps precision.
        LinearLayout.LayoutParams paramsHot = new LinearLayout.LayoutParams(AppInfoHelper.getPhoneWidth(this) * 60 / 375, AppInfoHelper.getPhoneWidth(this) * 60 / 375);
        cityInvitationGridViewAdapter = new CityInvitationGridViewAdapter(this, list, paramsHot);
        gv.setAdapter(cityInvitationGridViewAdapter);
    }

    private void mLoad() {
        dialogShow();
        String url = URLAPI.get_region_wkf;
        HttpActionImpl.getInstance().get_Action(this, url, true, new ResponseSimpleListener() {
            @Override
            public void onSuccess(String result) {
                dialogDismiss();
                cityInvitationBean = JsonUtil.getInstance().jsonObj(result, CityInvitationBean.class);
                List<CityInvitationInfoBean> mList = cityInvitationBean.getResult();
                // A missing or empty result clears the grid and shows the empty view, which also
                // appears after a failed request.
                if (null == mList || mList.size() == 0) {
                    mList = new ArrayList<>();
                    llEmpty.setVisibility(View.VISIBLE);
                } else {
                    llEmpty.setVisibility(View.GONE);
                }
                // The list is cleared and refilled rather than replaced, because the adapter holds
                // this same list object.
                list.clear();
                list.addAll(mList);
                cityInvitationGridViewAdapter.notifyDataSetChanged();
            }

            @Override
            public void onFailure(String strMsg) {
                dialogDismiss();
                // On failure the list is left unchanged and only the empty view is made visible.
                llEmpty.setVisibility(View.VISIBLE);
            }
        });
    }

    private void mListener() {

    }
}
