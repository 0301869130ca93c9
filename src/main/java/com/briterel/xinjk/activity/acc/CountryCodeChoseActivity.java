/*
 * Lets the user pick a country calling code from a server list and hands the picked name and code
 * back to the caller as an activity result. mInit creates one list that the adapter, the sticky
 * header decoration and the index bar all read, then wires the row click to set the result and
 * close. mLoad then fetches the codes and refills that same list in place, so the adapter,
 * decoration and index bar all show the loaded data. mInit must run before mLoad because the load
 * callback uses the objects it creates.
 */
package com.briterel.xinjk.activity.acc;

import android.content.Intent;
import android.os.Bundle;
import android.support.v7.widget.DividerItemDecoration;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;

import butterknife.BindView;

import com.mcxtzhang.indexlib.suspension.SuspensionDecoration;
import com.briterel.xinjk.R;
import com.briterel.xinjk.abase.BaseActivity;
import com.briterel.xinjk.adapter.CountryCodeChoseViewAdapter;
import com.briterel.xinjk.constant.URLAPI;
import com.briterel.xinjk.myhttp.HttpActionImpl;
import com.briterel.xinjk.myinterfaces.ResponseSimpleListener;
import com.briterel.xinjk.util.JsonUtil;
import com.briterel.xinjk.view.IndexNewBar;
import com.briterel.xinjk.vo.CountryCodeBean;

import java.util.ArrayList;
import java.util.List;

public class CountryCodeChoseActivity extends BaseActivity {

    @Override
    public int getLayoutId() {
        return R.layout.activity_city_chose_out;
    }

    //  标题栏
    @Override
    protected void onBackClick() {
        super.onBackClick();
        // Finishing without setResult leaves the result as RESULT_CANCELED, so the caller keeps
        // its previous code.
        finish();
    }

    @Override
    public void initTitle() {
        super.initTitle();
        mTvTitle.setText("区号选择");
    }

    /**
     * Filled by CountryCodeChoseActivity_ViewBinding, so these are usable only after binding has
     * run in the base class.
     */
    @BindView(R.id.rlv)
    RecyclerView rlv;
    @BindView(R.id.indexBar)
    IndexNewBar indexBar;


    private CountryCodeBean codeBean;
    /**
     * The adapter, decoration and index bar all hold this list, so it is only cleared and refilled
     * and is never replaced.
     */
    private List<CountryCodeBean.ResultBean> list;
    private CountryCodeChoseViewAdapter countryCodeChoseViewAdapter;
    private SuspensionDecoration mDecoration;
    private LinearLayoutManager mManager;
    private DividerItemDecoration dividerItemDecoration;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // mInit must come first because the mLoad callback uses the adapter, decoration and index
        // bar it builds.
        mInit();
        mLoad();
        mListener();
    }

    private void mInit() {

        list = new ArrayList<>();
        countryCodeChoseViewAdapter = new CountryCodeChoseViewAdapter(this, list);
        mDecoration = new SuspensionDecoration(this, list);
        dividerItemDecoration = new DividerItemDecoration(this, DividerItemDecoration.VERTICAL);
        mManager = new LinearLayoutManager(this);
        rlv.setLayoutManager(mManager);
        rlv.setAdapter(countryCodeChoseViewAdapter);
        countryCodeChoseViewAdapter.setViewCallBack(new CountryCodeChoseViewAdapter.ViewCallBack() {
            @Override
            public void onClickListener(String name, String code) {
                Intent intent = new Intent();
                intent.putExtra("name", name);
                intent.putExtra("code", code);
                // The caller reads these extras; ForgetActivity takes "code" under request 1001
                // and shows it as "+code".
                setResult(RESULT_OK, intent);
                finish();
            }
        });
        //如果add两个，那么按照先后顺序，依次渲染。
        rlv.addItemDecoration(mDecoration);
        dividerItemDecoration.setOrientation(DividerItemDecoration.VERTICAL);
        rlv.addItemDecoration(dividerItemDecoration);
        indexBar.setmPressedShowTextView(null)//设置HintTextView
                .setNeedRealIndex(true)//设置数据为真实数据 未处理的,A-Z #
                .setmLayoutManager(mManager);//设置RecyclerView的LayoutManager

    }

    private void mLoad() {
        dialogShow();
        HttpActionImpl.getInstance().get_Action(this, URLAPI.country_mobile_prefix, true, new ResponseSimpleListener() {
            @Override
            public void onSuccess(String result) {
                dialogDismiss();
                codeBean = JsonUtil.getInstance().jsonObj(result, CountryCodeBean.class);
                List<CountryCodeBean.ResultBean> mList = codeBean.getResult();
                // A null or empty result becomes an empty list, so the shared list is simply
                // cleared rather than left with old rows.
                if (mList == null || mList.size() == 0) {
                    mList = new ArrayList<>();
                }
                list.clear();
                list.addAll(mList);
                countryCodeChoseViewAdapter.notifyDataSetChanged();
                // The index bar is given the same list and redrawn so its letters match the loaded
                // rows.
                indexBar.setmSourceDatas(list)//设置数据
                        .invalidate();
                mDecoration.setmDatas(list);

            }

            @Override
            public void onFailure(String strMsg) {
                // On failure the list keeps its earlier contents (empty on the first load) and no
                // message is shown.
                dialogDismiss();
            }
        });
    }


    private void mListener() {
    }

    @Override
    protected void onResume() {
        super.onResume();
    }

}
