/*
 * Shows a two-pane category browser: a list of categories on the left and a grid of the chosen
 * category's entries on the right. The first request fills the left list and at once loads the
 * first category's entries into the grid. Later loads come from the left adapter through
 * doLoadList, or from changeStyle, which also moves the left highlight. Both lists belong to their
 * adapters and are refilled in place.
 */
package com.briterel.xinjk.fragment;

import android.app.Activity;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.GridView;
import android.widget.LinearLayout;
import android.widget.ListView;

import butterknife.BindView;

import com.briterel.xinjk.R;
import com.briterel.xinjk.abase.BaseFragment;
import com.briterel.xinjk.adapter.CategoryLeftListViewAdapter;
import com.briterel.xinjk.adapter.CategoryRightGridViewAdapter;
import com.briterel.xinjk.constant.URLAPI;
import com.briterel.xinjk.myhelper.AppInfoHelper;
import com.briterel.xinjk.myhttp.HttpActionImpl;
import com.briterel.xinjk.myinterfaces.ResponseSimpleListener;
import com.briterel.xinjk.util.JsonUtil;
import com.briterel.xinjk.vo.CategoryBean;
import com.briterel.xinjk.vo.CategoryListBean;

import java.util.ArrayList;
import java.util.List;

public class CateFragment extends BaseFragment implements CategoryLeftListViewAdapter.OnCommonInterface {

    @BindView(R.id.category_left_lv)
    ListView categoryLeftLv;
    @BindView(R.id.category_right_gv)
    GridView categoryRightGv;
    @BindView(R.id.ll_no_data)
    LinearLayout llNoData;
    @BindView(R.id.ll_all)
    LinearLayout llAll;
    /**
     * These same list objects are handed to the adapters, so they are refilled in place, never
     * replaced.
     */
    private List<CategoryBean.ResultBean> listLeft;
    private List<CategoryListBean.ResultBean> listRight;
    private CategoryLeftListViewAdapter leftListViewAdapter;
    private CategoryRightGridViewAdapter rightGridViewAdapter;
    private CategoryBean categoryBean;
    private CategoryListBean categoryListBean;
    private Activity context;
    private View view;

    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
        context = activity;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return super.onCreateView(inflater, container, savedInstanceState);
    }

    @Override
    public int getLayoutId() {
        return R.layout.fragment_cate;
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        mInit();
        // mLoad runs here and not in onResume, so categories are fetched when the fragment's
        // activity is created, not on every resume.
        mLoad();
        mListener();
        super.onActivityCreated(savedInstanceState);
    }

    private void mInit() {
        listLeft = new ArrayList<>();
        leftListViewAdapter = new CategoryLeftListViewAdapter(context, listLeft);
        leftListViewAdapter.setOnCommonInterface(this);
        categoryLeftLv.setAdapter(leftListViewAdapter);
        listRight = new ArrayList<>();
        // Grid cells are square, one sixth of the screen width, e.g. a 1080 px wide screen gives
        // 180 x 180 cells.
        LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(AppInfoHelper.getPhoneWidth(context) / 6, AppInfoHelper.getPhoneWidth(context) / 6);
        rightGridViewAdapter = new CategoryRightGridViewAdapter(context, listRight, params);
        categoryRightGv.setAdapter(rightGridViewAdapter);
    }

    private void mLoad() {
        HttpActionImpl.getInstance().get_Action(getActivity(), URLAPI.CATEGORY, false, new ResponseSimpleListener() {
            @Override
            public void onSuccess(String result) {
                categoryBean = JsonUtil.getInstance().jsonObj(result, CategoryBean.class);
                // A null parse result shows a no-data message, a status other than 1 shows the
                // server's message, and an empty result list changes nothing.
                if (categoryBean == null) {
                    displayMessage(getString(R.string.display_no_data));
                } else if (categoryBean.getStatus() != 1) {
                    displayMessage(categoryBean.getMsg());
                } else {
                    List<CategoryBean.ResultBean> list = categoryBean.getResult();
                    if (list != null && list.size() != 0) {
                        listLeft.clear();
                        listLeft.addAll(list);
                        leftListViewAdapter.notifyDataSetChanged();
                        // The first category's entries load right away so the grid is filled at
                        // start.
                        mLoadList(listLeft.get(0).getId());
                    }
                }
            }

            @Override
            public void onFailure(String strMsg) {
                displayMessage(strMsg);
            }
        });
    }

    public void mLoadList(String id) {
        // The same endpoint with the id appended as "&id=…", e.g. id 12 adds "&id=12".
        String url = URLAPI.CATEGORY + "&id=" + id;
        HttpActionImpl.getInstance().get_Action(getActivity(), url, true, new ResponseSimpleListener() {
            @Override
            public void onSuccess(String result) {
                categoryListBean = JsonUtil.getInstance().jsonObj(result, CategoryListBean.class);
                List<CategoryListBean.ResultBean> list = categoryListBean.getResult();
                // A missing or empty result clears the grid.
                if (list == null || list.size() == 0) list = new ArrayList<>();
                listRight.clear();
                listRight.addAll(list);
                rightGridViewAdapter.notifyDataSetChanged();
                // The grid scrolls back to the top so a new category starts at its first entry.
                categoryRightGv.smoothScrollToPosition(0);
            }

            @Override
            public void onFailure(String strMsg) {
                dialogDismiss();
                displayMessage(strMsg);
            }
        });
    }

    private void mListener() {
    }

    public void onShow() {

    }

    @Override
    public void onResume() {
        super.onResume();
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
    }

    @Override
    public void doLoadList(String id) {
        mLoadList(id);
    }

    /**
     * Selects a category by id and treats position only as a hint. If position is in range and its
     * id matches, that row is used; otherwise the list is searched for cid, and nothing happens
     * when no row has it. An out-of-range position falls back to row 0, e.g. position 5 with three
     * categories selects the first one whatever cid is.
     */
    public void changeStyle(int position, String cid) {
        if (position < listLeft.size()) {
            if (!cid.equals(listLeft.get(position).getId())) {
                for (int i = 0; i < listLeft.size(); i++) {
                    if (cid.equals(listLeft.get(i).getId())) {
                        leftListViewAdapter.setCurrPosition(i);
                        doLoadList(listLeft.get(i).getId());
                        break;
                    }
                }
            } else {
                leftListViewAdapter.setCurrPosition(position);
                doLoadList(listLeft.get(position).getId());
            }
        } else {
            leftListViewAdapter.setCurrPosition(0);
            doLoadList(listLeft.get(0).getId());
        }
    }
}
