/*
 * Lists the user's promoted members in a pull-to-refresh list that pages on demand. mInit builds
 * one shared list and its adapter. mLoad requests the page held in page, and the refresh and
 * load-more listeners set that field before each call. A successful first page replaces the rows,
 * and later pages are appended. The login callback leaves this screen for LoginActivity.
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
import com.briterel.xinjk.adapter.InComeMembersRecyclerAdapter;
import com.briterel.xinjk.constant.URLAPI;
import com.briterel.xinjk.myhelper.LoginHelper;
import com.briterel.xinjk.myhttp.HttpActionImpl;
import com.briterel.xinjk.myinterfaces.ResponseLoginListener;
import com.briterel.xinjk.util.JsonUtil;
import com.briterel.xinjk.vo.InComeMemberBean;

import java.util.ArrayList;
import java.util.List;

import me.leefeng.lfrecyclerview.LFRecyclerView;

public class MineInComeMemberActivity extends BaseActivity {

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
    private InComeMemberBean memberBean;
    private List<InComeMemberBean.ResultBean> list;
    private InComeMembersRecyclerAdapter membersRecyclerAdapter;


    @Override
    public int getLayoutId() {
        return R.layout.activity_common_list;
    }

    @Override
    public void initTitle() {
        super.initTitle();

        mTvTitle.setText("会员列表");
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
        // A span count of 1 lays rows out as a single vertical column.
        GridLayoutManager layoutManager = new GridLayoutManager(this, 1);
        rlv.setLayoutManager(layoutManager);
        // Load-more stays off until mLoad receives a page with more than 7 rows.
        rlv.setLoadMore(false);
        rlv.setRefresh(true);

        tvEmpty.setText("您还没有效的推广成员");
        list = new ArrayList<>();
        // mLoad only clears and appends to this same list object before notifying the adapter.
        membersRecyclerAdapter = new InComeMembersRecyclerAdapter(this, list);
        rlv.setAdapter(membersRecyclerAdapter);
    }

    private void mLoad() {
        dialogShow();
        // The page number comes from the field set by the listeners, for example 3 after two
        // load-more pulls.
        String url = URLAPI.user_first_leader + "&token=" + LoginHelper.getToken() + "&p=" + page;
        HttpActionImpl.getInstance().get_ActionLogin(this, url, true, new ResponseLoginListener() {
            @Override
            public void onSuccess(String result) {
                dialogDismiss();
                // Every callback stops both indicators and turns load-more off. Only a large
                // enough successful page turns it back on below.
                rlv.stopRefresh(true);
                rlv.stopLoadMore();
                rlv.setLoadMore(false);
                memberBean = JsonUtil.getInstance().jsonObj(result, InComeMemberBean.class);
                List<InComeMemberBean.ResultBean> mList = memberBean.getResult();
                // A null or empty result counts as an empty page. The empty view shows only when
                // page is 1; an empty later page hides it and keeps the earlier rows, and
                // load-more stays off.
                if (mList == null || mList.size() == 0) {
                    mList = new ArrayList<>();
                    if (page == 1) {
                        llEmpty.setVisibility(View.VISIBLE);
                    } else {
                        llEmpty.setVisibility(View.GONE);
                    }
                } else {
                    // 8 or more rows enable load-more, while 7 or fewer are treated as the last
                    // page. For example, 10 rows enable it and 5 do not.
                    if (mList.size() > 7) {
                        rlv.setLoadMore(true);
                    }
                    llEmpty.setVisibility(View.GONE);
                }
                // A refresh clears all rows first. For example, 20 rows from two pages become just
                // the new first page.
                if (page == 1) list.clear();
                list.addAll(mList);
                membersRecyclerAdapter.notifyDataSetChanged();
            }

            @Override
            public void onLogin(String result) {
                dialogDismiss();
                rlv.stopRefresh(false);
                rlv.stopLoadMore();
                rlv.setLoadMore(false);
                // Opens login and closes this list, so the user does not return to a list that
                // could not load.
                startActivity(new Intent(MineInComeMemberActivity.this, LoginActivity.class));
                finish();
            }

            @Override
            public void onFailure(String strMsg) {
                dialogDismiss();
                rlv.stopRefresh(false);
                rlv.stopLoadMore();
                rlv.setLoadMore(false);
                // A failed first page shows the empty view. A failed later page leaves the rows
                // and the empty view unchanged.
                if (page == 1) llEmpty.setVisibility(View.VISIBLE);
            }
        });
    }

    private void mListener() {
        rlv.setLFRecyclerViewListener(new LFRecyclerView.LFRecyclerViewListener() {
            @Override
            public void onRefresh() {
                // Restarting at page 1 makes a successful result replace the whole list.
                page = 1;
                mLoad();
            }

            @Override
            public void onLoadMore() {
                // page is incremented before the request, so mLoad asks for the next page.
                page++;
                mLoad();
            }
        });
    }
}
