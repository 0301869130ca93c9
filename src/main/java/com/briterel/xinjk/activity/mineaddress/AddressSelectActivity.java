/*
 * Lets the user pick a province, then a city, then an area. Each level's list is fetched from the
 * server and shown in one ListView, and four tab labels show the chosen names and let the user
 * jump back to a level. The ids pid, cid and did are both the chosen values and the parent keys
 * for the next request. type records which level the list holds, so a tap on a row is read as a
 * choice at that level. Each choice clears the ids below it, updates the tabs, then requests the
 * next level, and the right title button returns the ids and names with result code 1002.
 */
package com.briterel.xinjk.activity.mineaddress;

import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.TextView;

import butterknife.BindView;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.briterel.xinjk.R;
import com.briterel.xinjk.abase.BaseActivity;
import com.briterel.xinjk.adapter.AddressInfoListViewAdapter;
import com.briterel.xinjk.constant.URLAPI;
import com.briterel.xinjk.myhttp.HttpActionImpl;
import com.briterel.xinjk.myinterfaces.ResponseSimpleListener;
import com.briterel.xinjk.util.SomeUtil;
import com.briterel.xinjk.vo.AddressInfo;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 地址选择
 *
 */
public class AddressSelectActivity extends BaseActivity {

    @BindView(R.id.tv_province)
    TextView tvProvince;
    @BindView(R.id.tv_city)
    TextView tvCity;
    @BindView(R.id.tv_area)
    TextView tvArea;
    @BindView(R.id.tv_town)
    TextView tvTown;
    @BindView(R.id.lv_list)
    ListView lvList;
    @BindView(R.id.tv_arrow)
    TextView tvArrow;

    /**
     * Tabs in level order, so indexes 0 to 3 line up with currentItem and positionItem when
     * setTextColor recolours them.
     */
    private TextView[] textArr;
    private List<AddressInfo> list;
    private AddressInfoListViewAdapter addressInfoListViewAdapter;
    /**
     * Level of the rows now in list (0 province, 1 city, 2 area). It is set only when a non-empty
     * response arrives, so it can lag behind currentItem while a request is pending.
     */
    private int type = 0;
    /**
     * currentItem is the highlighted tab index, and positionItem is the tab highlighted before it,
     * whose colour setTextColor resets.
     */
    private int currentItem = 0, positionItem = 0;
    private String pid, cid, did, tid;
    private String pName, cName, dName, tName;
    /**
     * Id already chosen at the level being fetched, passed to the adapter after a non-empty load.
     */
    String addrId = "";

    @Override
    public int getLayoutId() {
        return R.layout.activity_address_select;
    }

    @Override
    public void initTitle() {
        super.initTitle();
        mTvTitle.setText(getString(R.string.pleaseChoose));
        mTvRight.setText(R.string.sure);
        mTvRight.setTextColor(getResources().getColor(R.color.colorRed));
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
        // Only the province, city and area ids are checked, and only those three levels are
        // returned; tid and tName are never put in the result.
        if (SomeUtil.isStrNull(pid) || SomeUtil.isStrNull(cid) || SomeUtil.isStrNull(did)) {
            displayMessage("请选择地址后确定.");
        } else {
            Intent intent = new Intent();
            intent.putExtra("pid", pid);
            intent.putExtra("cid", cid);
            intent.putExtra("did", did);
            intent.putExtra("pName", pName);
            intent.putExtra("cName", cName);
            intent.putExtra("dName", dName);
            setResult(1002, intent);
            finish();
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // mInit must run first, because setTextColor reads textArr and getAddress fills list
        // through the adapter that mInit creates.
        mInit();
        mLoad();
        mListener();
    }

    private void mInit() {
        textArr = new TextView[]{tvProvince, tvCity, tvArea, tvTown};
        list = new ArrayList<>();
        addressInfoListViewAdapter = new AddressInfoListViewAdapter(this, list);
        addressInfoListViewAdapter.setId("");
        lvList.setAdapter(addressInfoListViewAdapter);
    }

    private void mLoad() {
        setTextColor();
        // First load: the province list, which needs no parent id.
        getAddress(0, "");
    }

    private void mListener() {
        tvProvince.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Tapping the active tab does nothing. Otherwise the tab's level is reloaded from
                // its parent id, and the chosen ids are kept so the adapter can receive the
                // current choice.
                if (currentItem != 0) {
                    positionItem = currentItem;
                    currentItem = 0;
                    setTextColor();
                    getAddress(0, "");
                }
            }
        });
        tvCity.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (currentItem != 1) {
                    positionItem = currentItem;
                    currentItem = 1;
                    setTextColor();
                    getAddress(1, pid);
                }
            }
        });
        tvArea.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (currentItem != 2) {
                    positionItem = currentItem;
                    currentItem = 2;
                    setTextColor();
                    getAddress(2, cid);
                }
            }
        });
        tvTown.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (currentItem != 3) {
                    positionItem = currentItem;
                    currentItem = 3;
                    setTextColor();
                    getAddress(3, did);
                }
            }
        });
        lvList.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // Switches on type, the level of the rows on screen, not on currentItem, because a
                // tab can change before its list arrives.
                switch (type) {
                    case 0:
                        //判断相同的
                        if (!list.get(position).getId().equals(pid)) {
                            pName = list.get(position).getName();
                            pid = list.get(position).getId();
                            // lower levels of the previous province no longer apply
                            cid = null;
                            did = null;
                            tvProvince.setText(pName);
                            tvCity.setText(R.string.choose);
                            tvCity.setVisibility(View.VISIBLE);
                            positionItem = currentItem;
                            currentItem = 1;
                            // With currentItem 1, setTextItem falls through to hide the area and
                            // town tabs and show the arrow.
                            setTextItem(currentItem);
                            setTextColor();
                            getAddress(1, pid);
                        }
                        break;
                    case 1:
                        //判断相同的
                        if (!list.get(position).getId().equals(cid)) {
                            cName = list.get(position).getName();
                            cid = list.get(position).getId();
                            did = null;
                            tvCity.setText(cName);
                            tvArea.setText(R.string.choose);
                            tvArea.setVisibility(View.VISIBLE);
                            positionItem = currentItem;
                            currentItem = 2;
                            setTextItem(currentItem);
                            setTextColor();
                            getAddress(2, cid);
                        }
                        break;
                    case 2:
                        // Area is the last level fetched here: no town list is requested, the town
                        // tab and the arrow are hidden, and the selection can be confirmed.
                        if (!list.get(position).getId().equals(did)) {
                            dName = list.get(position).getName();
                            did = list.get(position).getId();
                            tvArea.setText(dName);
                            tvTown.setText(R.string.choose);
                            tvTown.setVisibility(View.GONE);
                            positionItem = currentItem;
                            currentItem = 3;
                            setTextColor();
                            tvArrow.setVisibility(View.GONE);
                        }
                        break;
                    case 3:
                        // A town choice only updates the town tab; onTvRClick does not return it.
                        if (!list.get(position).getId().equals(tid)) {
                            tName = list.get(position).getName();
                            tid = list.get(position).getId();
                            tvTown.setText(tName);
                            tvArrow.setVisibility(View.GONE);
                        }
                        break;
                }

            }
        });
    }

    /**
     * Cases fall through: level 1 hides the area and town tabs and shows the arrow, level 2 hides
     * town and shows the arrow, and level 3 only shows the arrow. Any other value, such as -1,
     * does nothing.
     */
    private void setTextItem(int currentItem) {
        switch (currentItem) {
            case 1:
                tvArea.setVisibility(View.GONE);
            case 2:
                tvTown.setVisibility(View.GONE);
            case 3:
                tvArrow.setVisibility(View.VISIBLE);
                break;
        }
    }

    /**
     * The previous tab is reset before the current tab is marked red, so when both indexes are
     * equal the tab ends up red. Both indexes must be within 0 to 3.
     */
    private void setTextColor() {
        textArr[positionItem].setTextColor(getResources().getColor(R.color.word_color1));
        textArr[currentItem].setTextColor(getResources().getColor(R.color.colorRed));
    }

    /**
     * tp picks the endpoint, with id appended as the parent key, and addrId records the id already
     * chosen at that level. With tp 3, url stays empty and addrId is not changed.
     */
    private void getAddress(final int tp, final String id) {
        String url = "";
        switch (tp) {
            case 0:
                url = URLAPI.ADDRESS_PROVINCE;
                addrId = pid;
                break;
            case 1:
                url = URLAPI.ADDRESS_CITY + id;
                addrId = cid;
                break;
            case 2:
                url = URLAPI.ADDRESS_AREA + id;
                addrId = did;
                break;
            case 3:
                break;
        }
        HttpActionImpl.getInstance().get_Action(this, url, true, new ResponseSimpleListener() {
            @Override
            public void onSuccess(String result) {
                try {
                    Log.e("kkk", "...result:" + result);
                    Log.e("kkk", "...id:" + id);
                    JSONObject response = new JSONObject(result);
                    // A missing or non-array "result" key counts as no data and leaves the list
                    // unchanged.
                    JSONArray array = response.optJSONArray("result");
                    if (array == null) {
                        displayMessage(getString(R.string.display_no_data));
                    } else {
                        Gson gson = new Gson();
                        List<AddressInfo> adds = gson.fromJson(array.toString(), new TypeToken<List<AddressInfo>>() {
                        }.getType());
                        // No entries below the parent: the old rows stay, tabs below the parent
                        // level are hidden and the parent's id goes to the adapter. For example,
                        // with tp 2 a city with no areas hides area and town, and the city ends
                        // the selection with area id "0" (none). With tp 0, setTextItem(-1)
                        // changes nothing.
                        if (adds == null || adds.size() == 0) {
                            setTextItem(tp - 1);
                            tvArrow.setVisibility(View.GONE);
                            switch (tp) {
                                case 1:
                                    addressInfoListViewAdapter.setId(pid);
                                    break;
                                case 2:
                                    addressInfoListViewAdapter.setId(cid);
                                    did = "0";
                                    dName = "";
                                    break;
                                default:
                                    break;
                            }
                            addressInfoListViewAdapter.notifyDataSetChanged();
                        } else {
                            // Only a non-empty list changes type, the rows and the adapter id, and
                            // the list then scrolls to its first row.
                            type = tp;
                            if (tp == 2) {
                            }
                            list.clear();
                            list.addAll(adds);
                            addressInfoListViewAdapter.setId(addrId);
                            addressInfoListViewAdapter.notifyDataSetChanged();
                            lvList.smoothScrollToPosition(0);
                        }
                    }
                } catch (JSONException e) {
                    // Malformed JSON is only printed, so the list and the tabs stay as they were.
                    e.printStackTrace();
                }
            }

            @Override
            public void onFailure(String strMsg) {
                // Empty failure messages are not shown.
                if (!SomeUtil.isStrNull(strMsg)) {
                    displayMessage(strMsg);
                }
            }
        });
    }
}
