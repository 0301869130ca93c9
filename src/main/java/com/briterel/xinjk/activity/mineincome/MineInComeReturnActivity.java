/*
 * Lists the user's past income records, paged and refreshable, following the same flow as the
 * member list but with URLAPI.user_profit_list. mInit creates one list and adapter that mLoad
 * refills. The refresh and load-more listeners set page and then call mLoad. Page 1 results
 * replace the rows and later results append. A login callback sends the user to LoginActivity and
 * closes the screen.
 */
package com.briterel.xinjk.activity.mineincome;

import android.content.Intent;
import android.os.Bundle;
import android.support.v7.widget.GridLayoutManager;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.BindView;

import com.briterel.xinjk.R;
import com.briterel.xinjk.abase.BaseActivity;
import com.briterel.xinjk.activity.acc.LoginActivity;
import com.briterel.xinjk.adapter.InComeReturnsRecyclerAdapter;
import com.briterel.xinjk.constant.URLAPI;
import com.briterel.xinjk.myhelper.LoginHelper;
import com.briterel.xinjk.myhttp.HttpActionImpl;
import com.briterel.xinjk.myinterfaces.ResponseLoginListener;
import com.briterel.xinjk.util.JsonUtil;
import com.briterel.xinjk.vo.InComeReturnBean;

import java.util.ArrayList;
import java.util.List;

import me.leefeng.lfrecyclerview.LFRecyclerView;

public class MineInComeReturnActivity extends BaseActivity {

    @BindView(R.id.iv_empty)
    ImageView ivEmpty;
    @BindView(R.id.tv_empty)
    TextView tvEmpty;
    @BindView(R.id.ll_empty)
    LinearLayout llEmpty;
    @BindView(R.id.rlv)
    LFRecyclerView rlv;
    private int page = 1;
    private int pageSize = 10;
    private InComeReturnBean returnBean;
    private List<InComeReturnBean.ResultBean> list;
    private InComeReturnsRecyclerAdapter returnsRecyclerAdapter;


    @Override
    public int getLayoutId() {
        return R.layout.activity_common_list;
    }

    @Override
    public void initTitle() {
        super.initTitle();

        mTvTitle.setText("历史收益");
    }

    @Override
    protected void onBackClick() {
        super.onBackClick();
        finish();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        this.mInit();
        this.mLoad();
        this.mListener();
    }

    private void mInit() {
        // A grid with one span gives a plain single-column list.
        GridLayoutManager layoutManager = new GridLayoutManager(this, 1);
        rlv.setLayoutManager(layoutManager);
        // Load-more starts off and is enabled only by a successful page of more than 7 records.
        rlv.setLoadMore(false);
        rlv.setRefresh(true);

        tvEmpty.setText("您还没有收益记录");
        list = new ArrayList<>();
        // The adapter is built over this list, which mLoad clears and refills in place before
        // notifying.
        returnsRecyclerAdapter = new InComeReturnsRecyclerAdapter(this, list);
        rlv.setAdapter(returnsRecyclerAdapter);
    }

    private void mLoad() {
        dialogShow();
        // Sends the current page field, which the listeners set to 1 on refresh and increment on
        // load-more.
        String url = URLAPI.user_profit_list + "&token=" + LoginHelper.getToken() + "&p=" + page;
        HttpActionImpl.getInstance().get_ActionLogin(this, url, true, new ResponseLoginListener() {
            @Override
            public void onSuccess(String result) {
                dialogDismiss();
                // All three callbacks stop both indicators and disable load-more, so no further
                // page is requested unless a success re-enables it.
                rlv.stopRefresh(true);
                rlv.stopLoadMore();
                rlv.setLoadMore(false);
                returnBean = JsonUtil.getInstance().jsonObj(result, InComeReturnBean.class);
                List<InComeReturnBean.ResultBean> mList = returnBean.getResult();
                // A missing or empty result adds nothing. The empty view appears only for page 1;
                // for a later page it is hidden and the existing rows stay.
                if (mList == null || mList.size() == 0) {
                    mList = new ArrayList<>();
                    if (page == 1) {
                        llEmpty.setVisibility(View.VISIBLE);
                    } else {
                        llEmpty.setVisibility(View.GONE);
                    }
                } else {
                    // More than 7 records suggests another page exists. For example, 10 records
                    // enable load-more, and 4 records leave it off as the final page.
                    if (mList.size() > 7) {
                        rlv.setLoadMore(true);
                    }
                    llEmpty.setVisibility(View.GONE);
                }
                // On page 1 the old rows are dropped first, so a refresh never shows duplicates of
                // earlier pages.
                if (page == 1) list.clear();
                list.addAll(mList);
                returnsRecyclerAdapter.notifyDataSetChanged();
            }

            @Override
            public void onLogin(String result) {
                dialogDismiss();
                rlv.stopRefresh(false);
                rlv.stopLoadMore();
                rlv.setLoadMore(false);
                // Starts LoginActivity and finishes this screen instead of leaving an empty
                // history behind.
                startActivity(new Intent(MineInComeReturnActivity.this, LoginActivity.class));
                finish();
            }

            @Override
            public void onFailure(String strMsg) {
                dialogDismiss();
                rlv.stopRefresh(false);
                rlv.stopLoadMore();
                rlv.setLoadMore(false);
            // A failed load keeps the rows already loaded and leaves the empty view as it was.
            if (page == 1 && list.isEmpty()) llEmpty.setVisibility(View.VISIBLE);

            }
        });
    }

    private void mListener() {
        rlv.setLFRecyclerViewListener(new LFRecyclerView.LFRecyclerViewListener() {
            @Override
            public void onRefresh() {
                // Resets to the first page so the next success replaces every row.
                page = 1;
                mLoad();
            }

            @Override
            public void onLoadMore() {
                // Increments first, so mLoad requests the following page and appends its records.
                page++;
                mLoad();
            }
        });
    }
}
