/*
 * Two-pane browser for a region's sub-regions and their categories. On start it requests the
 * children of the intent's region id, fills the left list with them and loads the grid for the
 * first one. Picking another left entry reloads the grid through the adapter callback. Tapping a
 * grid cell opens CateShopActivity with that category's name and id, plus leftId, the region whose
 * grid is showing. The no-data panel appears when the region request fails with nothing loaded, or
 * returns no usable entries.
 */
package com.briterel.xinjk.activity.cate;

import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.AdapterView;
import android.widget.GridView;
import android.widget.LinearLayout;
import android.widget.ListView;

import butterknife.BindView;

import com.briterel.xinjk.R;
import com.briterel.xinjk.abase.BaseActivity;
import com.briterel.xinjk.adapter.CateCityLeftAdapter;
import com.briterel.xinjk.adapter.CateCityRightAdapter;
import com.briterel.xinjk.constant.URLAPI;
import com.briterel.xinjk.myhelper.AppInfoHelper;
import com.briterel.xinjk.myhttp.HttpActionImpl;
import com.briterel.xinjk.myinterfaces.ResponseSimpleListener;
import com.briterel.xinjk.util.JsonUtil;
import com.briterel.xinjk.util.SomeUtil;
import com.briterel.xinjk.vo.CateCityRightBean;
import com.briterel.xinjk.vo.CityInvitationBean;
import com.briterel.xinjk.vo.CityInvitationInfoBean;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class CateCityActivity extends BaseActivity {
    @BindView(R.id.category_left_lv)
    ListView categoryLeftLv;
    @BindView(R.id.category_right_gv)
    GridView categoryRightGv;

    @BindView(R.id.ll_no_data)
    LinearLayout llNoData;

    /**
     * The left adapter holds this same list, so it is changed in place with clear and addAll,
     * never replaced.
     */
    private List<CityInvitationInfoBean> listLeft;
    private CateCityLeftAdapter leftListViewAdapter;

    private CityInvitationBean categoryBean;


    /**
     * Same rule as listLeft: the grid adapter holds this list, and notifyDataSetChanged must
     * follow each change.
     */
    private List<CateCityRightBean.ResultBean.ListBean> listRight;
    private CateCityRightAdapter rightGridViewAdapter;
    private CateCityRightBean categoryListBean;

    private String title = "";
    private String id = "";
    private String list_id = "";
    private int leftStartItem = -1;

    /**
     * Region id sent with a grid tap; it stays empty until the first region list arrives.
     */
    private String leftId = "";

    @Override
    public int getLayoutId() {
        return R.layout.activity_cate_city;
    }


    @Override
    public void initTitle() {
        super.initTitle();
        if (!SomeUtil.isStrNull(title)){
            mTvTitle.setText(title);
        }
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
        mLoadCate();
        mListener();
    }

    private void mInit() {
        title = getIntent().getStringExtra("title");
        id = getIntent().getStringExtra("id");
        leftStartItem = getIntent().getIntExtra("left",-1);

        listLeft = new ArrayList<>();
        leftListViewAdapter = new CateCityLeftAdapter(CateCityActivity.this, listLeft);
        categoryLeftLv.setAdapter(leftListViewAdapter);

        listRight = new ArrayList<>();
        // Grid icons are square at one sixth of the screen width; on a 1080-pixel-wide phone each
        // is 180 by 180.
        LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(AppInfoHelper.getPhoneWidth(this) / 6,
                AppInfoHelper.getPhoneWidth(this) / 6);
        rightGridViewAdapter = new CateCityRightAdapter(CateCityActivity.this, listRight,params);
        categoryRightGv.setAdapter(rightGridViewAdapter);

    }

    private void mLoadCate() {
        Map<String, String> params = new HashMap<>();
        params.put("id", id);

        dialogShow();
        HttpActionImpl.getInstance().post_Action(this, URLAPI.get_region_children, params, false, new ResponseSimpleListener() {
            @Override
            public void onSuccess(String result) {
                dialogDismiss();

                categoryBean = JsonUtil.getInstance().jsonObj(result, CityInvitationBean.class);

                // A response that does not parse, and a status other than 1, both show a message
                // and the no-data panel.
                if (categoryBean == null) {
                    displayMessage(getString(R.string.display_no_data));
                    llNoData.setVisibility(View.VISIBLE);
                } else {
                    if (categoryBean.getStatus() != 1) {
                        displayMessage(categoryBean.getMsg());
                        llNoData.setVisibility(View.VISIBLE);
                    } else {
                        final List<CityInvitationInfoBean> list = categoryBean.getResult();

                        // An empty or missing result shows the panel but no message, and the left
                        // list keeps its old entries.
                        if (list == null || list.size() == 0) {
                            llNoData.setVisibility(View.VISIBLE);
                            return;
                        }

                        llNoData.setVisibility(View.GONE);

                        listLeft.clear();
                        listLeft.addAll(list);
                        leftListViewAdapter.notifyDataSetChanged();

                        // leftId is set here as well as in mLoadList, so a grid tap before the
                        // first grid response still carries the first region's id.
                        leftId = list.get(0).getId();
                        mLoadList(listLeft.get(0).getId());
                    }
                }
            }

            @Override
            public void onFailure(String strMsg) {
                dialogDismiss();
                displayMessage(strMsg);
                // The panel is shown only if nothing was loaded before, so a failed refresh leaves
                // an existing list visible.
                if (null == listLeft || listLeft.size() <= 0)
                    llNoData.setVisibility(View.VISIBLE);
            }
        });
    }

    private void mListener() {

        leftListViewAdapter.setOnCommonInterface(new CateCityLeftAdapter.OnCommonInterface() {
            @Override
            public void doLoadList(String id) {
                // leftId changes when the grid's new entries arrive, in mLoadList.
                mLoadList(id);
            }
        });

        categoryRightGv.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                Intent intent = new Intent(CateCityActivity.this,CateShopActivity.class);
                intent.putExtra("title",listRight.get(position).getName());
                intent.putExtra("id",listRight.get(position).getId());
                // leftId, not the left list's position, decides the region passed on, and it
                // matches the region whose grid entries are on screen.
                intent.putExtra("area_id",leftId);
                startActivity(intent);
            }
        });

        // The empty listener makes the panel clickable, so taps on it are consumed instead of
        // reaching the views beneath.
        llNoData.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
            }
        });

    }

    public void mLoadList(String id) {
        String url = URLAPI.get_cate_city;

        // Final so the callback can read back the id this request was sent for.
        final Map<String, String> map = new HashMap<>();
        map.put("id", id);

        dialogShow();
        HttpActionImpl.getInstance().post_Action(CateCityActivity.this, url, map, true, new ResponseSimpleListener() {
            @Override
            public void onSuccess(String result) {
                dialogDismiss();
                Log.e("kkk", "...result:" + result);
                categoryListBean = JsonUtil.getInstance().jsonObj(result, CateCityRightBean.class);
                // A null bean or result leaves the grid and leftId as they were.
                if (categoryListBean == null || categoryListBean.getResult() == null) {
                    return;
                } else {
                    List<CateCityRightBean.ResultBean.ListBean> list = categoryListBean.getResult().getList();
                    // A missing or empty list becomes an empty one, so the grid is cleared rather
                    // than left showing the previous region.
                    if(list == null || list.size() ==0){
                        list = new ArrayList<>();
                    }

                    listRight.clear();
                    listRight.addAll(list);
                    rightGridViewAdapter.notifyDataSetChanged();
                    // Set only on success, so a failed or unparsed request keeps the previous
                    // region; with overlapping requests, the last response to arrive wins.
                    leftId = map.get("id");
                    categoryRightGv.smoothScrollToPosition(0);
                }
            }


            @Override
            public void onFailure(String strMsg) {
                // A failure only shows the message; the grid and leftId stay unchanged.
                dialogDismiss();

                displayMessage(strMsg);

            }
        });
    }

}
