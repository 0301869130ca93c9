/*
 * Shows the user's shopping cart and keeps it in step with the server. Each change the user makes,
 * such as ticking one item, changing its quantity or ticking all, becomes cart_form entries sent
 * with the next mLoad request. The reply replaces the whole local list, rebuilds the selected ids
 * and refreshes the total. ids gates both buying and deleting, while isEdit swaps the buy button
 * and total for the delete button. onResume resets edit mode and reloads, so the cart is fetched
 * again each time the fragment resumes.
 */
package com.briterel.xinjk.fragment;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.os.Bundle;
import android.support.v7.widget.GridLayoutManager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.briterel.xinjk.R;
import com.briterel.xinjk.abase.BaseFragment;
import com.briterel.xinjk.activity.MainActivity;
import com.briterel.xinjk.activity.mall.OrderShopActivity;
import com.briterel.xinjk.adapter.ShopCartRecyclerAdapter;
import com.briterel.xinjk.constant.URLAPI;
import com.briterel.xinjk.myhelper.AppInfoHelper;
import com.briterel.xinjk.myhelper.LoginHelper;
import com.briterel.xinjk.myhttp.HttpActionImpl;
import com.briterel.xinjk.myinterfaces.ResponseLoginListener;
import com.briterel.xinjk.myinterfaces.ResponseSimpleListener;
import com.briterel.xinjk.util.JsonUtil;
import com.briterel.xinjk.util.SomeUtil;
import com.briterel.xinjk.vo.ResultBean;
import com.briterel.xinjk.vo.ShopCartBean;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import me.leefeng.lfrecyclerview.LFRecyclerView;

import org.json.JSONArray;

public class CartFragment extends BaseFragment implements ShopCartRecyclerAdapter.CheckInterface,
        ShopCartRecyclerAdapter.ModifyCountInterface {

    @BindView(R.id.tv_title)
    TextView tvTitle;
    @BindView(R.id.tv_right)
    TextView tvRight;
    @BindView(R.id.rlv)
    LFRecyclerView rlv;

    @BindView(R.id.checkall_btn)
    CheckBox checkallBtn;
    @BindView(R.id.del_btn)
    Button delBtn;
    @BindView(R.id.tv_total)
    TextView tvTotal;
    @BindView(R.id.buy_btn)
    Button buyBtn;
    @BindView(R.id.tv_see)
    TextView tvSee;
    @BindView(R.id.ll_no_basket)
    LinearLayout llNoBasket;
    @BindView(R.id.ll_total_price)
    LinearLayout llTotalPrice;
    private ShopCartBean.ResultBean.TotalPriceBean priceBean;
    private ShopCartBean shopCartBean;
    private List<ShopCartBean.ResultBean.CartListBean> list;
    private ShopCartRecyclerAdapter shopCartRecyclerAdapter;
    /**
     * Cart ids whose selected flag is not "0", rebuilt from each server reply (and from the
     * select-all click); the delete and buy buttons check it.
     */
    private ArrayList<String> ids = new ArrayList<>();
    /**
     * Pending changes sent as cart_form_data on the next mLoad; each entry has cartID, goodsNum,
     * storeCount and selected ("1" or "0"). Every caller of mLoad clears or refills it first, so
     * old changes are not sent twice.
     */
    private List<Map<String, String>> cart_form = new ArrayList<>();
    /**
     * Item count taken from the price block of the last reply.
     */
    private int totalNum = 0;
    /**
     * True while editing: the delete button shows and the buy button and total are hidden.
     */
    private boolean isEdit = false;
    /**
     * Host activity saved in onAttach; the code casts it to MainActivity to refresh the cart and
     * to switch tabs, so this fragment must live inside MainActivity.
     */
    private Activity context;

    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
        context = activity;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        ButterKnife.bind(this, super.onCreateView(inflater, container, savedInstanceState));
        return super.onCreateView(inflater, container, savedInstanceState);
    }

    @Override
    public int getLayoutId() {
        return R.layout.fragment_cart;
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        // No fetch happens here; onResume, which runs later, calls onShow to load the cart.
        mInit();
        mListener();
        super.onActivityCreated(savedInstanceState);
    }

    private void mInit() {
        tvTitle.setText(getString(R.string.tab_item_cart));
        tvRight.setVisibility(View.VISIBLE);
        GridLayoutManager layoutManager = new GridLayoutManager(context, 1);
        rlv.setLayoutManager(layoutManager);
        rlv.setLoadMore(false);
        rlv.setRefresh(false);
        list = new ArrayList<>();
        // The adapter holds this same list object, so the code refills it in place and calls
        // notifyDataSetChanged instead of replacing it.
        shopCartRecyclerAdapter = new ShopCartRecyclerAdapter(context, list);
        // The adapter reports tick and quantity changes back through checkChild and doModifyCount.
        shopCartRecyclerAdapter.setDoCheckInterface(this);
        shopCartRecyclerAdapter.setDoModifyCountInterface(this);
        rlv.setAdapter(shopCartRecyclerAdapter);
    }

    private void mLoad() {
        dialogShow();
        Map<String, String> params = new HashMap<>();
        params.put("user_id", LoginHelper.getUserId());
        params.put("token", LoginHelper.getToken());
        params.put("unique_id", AppInfoHelper.getMacAddress(getActivity()));
        // Pending changes ride along with the fetch as a JSON array; with nothing pending the list
        // is empty and "[]" is sent.
        params.put("cart_form_data", new JSONArray(cart_form).toString());
        HttpActionImpl.getInstance().post_ActionLogin(getActivity(), URLAPI.SHOP_CART, params, true, new ResponseLoginListener() {
            @Override
            public void onSuccess(String result) {
                ((MainActivity) context).mRefreshCart();
                dialogDismiss();
                tvTitle.setText(getString(R.string.tab_item_cart));
                shopCartBean = JsonUtil.getInstance().jsonObj(result, ShopCartBean.class);
                // list and ids are cleared before the reply is examined, so any reply without
                // items leaves the screen empty rather than showing stale rows.
                list.clear();
                ids.clear();
                shopCartRecyclerAdapter.notifyDataSetChanged();
                if (shopCartBean != null && shopCartBean.getResult() != null) {
                    priceBean = shopCartBean.getResult().getTotal_price();
                    // A missing price block is treated like an empty cart: the empty view shows
                    // and the edit toggle hides.
                    if (priceBean == null) {
                        llNoBasket.setVisibility(View.VISIBLE);
                        tvRight.setVisibility(View.GONE);
                        rlv.stopRefresh(false);
                    } else {
                        // The price_format string is filled with the total fee as text.
                        tvTotal.setText(String.format(getString(R.string.price_format), String.valueOf(priceBean.getTotal_fee())));
                        totalNum = priceBean.getNum();
                        List<ShopCartBean.ResultBean.CartListBean> mList = shopCartBean.getResult().getCartList();
                        if (mList == null || mList.size() == 0) {
                            llNoBasket.setVisibility(View.VISIBLE);
                            tvRight.setVisibility(View.GONE);
                            rlv.stopRefresh(false);
                        } else {
                            list.clear();
                            list.addAll(mList);
                            shopCartRecyclerAdapter.notifyDataSetChanged();
                            ids.clear();
                            // Starts true and turns false at any item whose selected is "0"; e.g.
                            // flags "1","0","1" put the first and third ids into ids and leave
                            // select-all unticked. A null flag counts as selected.
                            boolean allCount = true;
                            if (list != null) {
                                for (int j = 0; j < list.size(); j++) {
                                    if ("0".equals(list.get(j).getSelected())) {
                                        allCount = false;
                                    } else {
                                        ids.add(list.get(j).getId());
                                    }
                                }
                            }
                            llNoBasket.setVisibility(View.GONE);
                            tvRight.setVisibility(View.VISIBLE);
                            if (allCount)
                                checkallBtn.setChecked(true);
                            else
                                checkallBtn.setChecked(false);
                            rlv.stopRefresh(true);
                        }
                    }
                } else {
                    llNoBasket.setVisibility(View.VISIBLE);
                    tvRight.setVisibility(View.GONE);
                    rlv.stopRefresh(false);
                }
            }

            @Override
            public void onLogin(String result) {
                dialogDismiss();
                rlv.stopRefresh(false);
            }

            @Override
            public void onFailure(String strMsg) {
                dialogDismiss();
                rlv.stopRefresh(false);
            }
        });
    }

    private void mListener() {
        // Toggles edit mode: editing hides buy and total and shows delete, and the label switches
        // between "编辑" and "完成".
        tvRight.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (isEdit) {
                    tvRight.setText("编辑");
                    isEdit = false;
                    delBtn.setVisibility(View.GONE);
                    buyBtn.setVisibility(View.VISIBLE);
                    llTotalPrice.setVisibility(View.VISIBLE);
                } else {
                    tvRight.setText("完成");
                    isEdit = true;
                    buyBtn.setVisibility(View.GONE);
                    delBtn.setVisibility(View.VISIBLE);
                    llTotalPrice.setVisibility(View.GONE);
                }
            }
        });
        // The empty-cart link switches MainActivity to tab 0.
        tvSee.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                ((MainActivity) context).setShowFragment(0);
            }
        });
        // The CheckBox flips its own state before this listener runs, so doCheckAll reads the new
        // state.
        checkallBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (list != null && list.size() > 0) {
                    doCheckAll();
                }
            }
        });
        delBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Deleting needs at least one selected id; otherwise a message asks the user to
                // pick goods first.
                if (ids.size() == 0) {
                    displayMessage("请先选择要删除的商品");
                } else {
                    disPlayTwoDialog();
                }
            }
        });
        buyBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (ids.size() == 0) {
                    displayMessage("请先选择商品");
                } else {
                    // Buying opens OrderShopActivity with no extras once at least one item is
                    // selected.
                    startActivity(new Intent(getActivity(), OrderShopActivity.class));
                }
            }
        });
    }

    /**
     * Builds one cart_form entry per item with every selected flag set to the box's new state,
     * keeping each item's own count, then lets mLoad send them; the reply rebuilds ids again.
     */
    private void doCheckAll() {
        // 进行已被选中的统计
        ids.clear();
        cart_form.clear();
        if (list == null) {
            list = new ArrayList<>();
        }
        for (int j = 0; j < list.size(); j++) {
            ShopCartBean.ResultBean.CartListBean product = list.get(j);
            if (checkallBtn.isChecked()) ids.add(product.getId());
            Map<String, String> map = new HashMap<>();
            map.put("cartID", product.getId());
            map.put("goodsNum", product.getGoods_num());
            map.put("storeCount", product.getStore_count());
            map.put("selected", checkallBtn.isChecked() ? "1" : "0");
            cart_form.add(map);
        }
        mLoad();
    }

    private void disPlayTwoDialog() {
        // The confirmation dialog cannot be cancelled, so it closes only through its buttons:
        // md_tv2 just dismisses, md_tv3 deletes.
        final Dialog myDialog = new Dialog(getActivity(), R.style.myDialogStyle);
        myDialog.show();
        myDialog.setCancelable(false);
        myDialog.getWindow().setContentView(R.layout.mydialog_two);
        TextView md_tv1 = (TextView) myDialog.getWindow().findViewById(R.id.md_tv1);
        TextView md_tv2 = (TextView) myDialog.getWindow().findViewById(R.id.md_tv2);
        TextView md_tv3 = (TextView) myDialog.getWindow().findViewById(R.id.md_tv3);
        // With more than one id the message includes the count, e.g. three selected fills the
        // format with "3"; a single id uses the fixed text.
        if (ids.size() > 1)
            md_tv1.setText(String.format(getResources().getString(R.string.dialog_delete_goods_format), String.valueOf(ids.size())));
        else
            md_tv1.setText(getResources().getString(R.string.dialog_delete_goods_txt));
        md_tv2.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                myDialog.dismiss();
            }
        });
        md_tv3.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The selected ids are joined into one string by SomeUtil.setPicListToString
                // before they are sent.
                shopDelete(SomeUtil.setPicListToString(ids));
                myDialog.dismiss();
            }
        });
    }

    private void shopDelete(String ids) {
        dialogShow();
        Map<String, String> params = new HashMap<>();
        params.put("ids", ids);
        params.put("token", LoginHelper.getToken());
        // The delete request carries only the ids and token, not the user and device ids that
        // mLoad sends.
        HttpActionImpl.getInstance().post_Action(getActivity(), URLAPI.SHOP_CART_DEL, params, false, new ResponseSimpleListener() {
            @Override
            public void onSuccess(String result) {
                dialogDismiss();
                ResultBean resultBean = JsonUtil.getInstance().jsonObj(result, ResultBean.class);
                displayMessage(resultBean.getMsg());
                // After a successful delete the cart is reloaded with no pending changes, so the
                // reply reflects only the deletion.
                cart_form.clear();
                mLoad();
            }

            @Override
            public void onFailure(String strMsg) {
                dialogDismiss();
                displayMessage(strMsg);
            }
        });
    }

    // 有操作-刷新
    private void shopModifyCount(List<Map<String, String>> carts) {
        // Replaces any pending changes with the given entries so exactly these are sent.
        cart_form.clear();
        cart_form.addAll(carts);
        mLoad();
    }

    /**
     * Resets edit mode to its default view, drops pending changes and fetches the cart.
     */
    public void onShow() {
        cart_form.clear();
        tvRight.setText("编辑");
        isEdit = false;
        delBtn.setVisibility(View.GONE);
        buyBtn.setVisibility(View.VISIBLE);
        llTotalPrice.setVisibility(View.VISIBLE);
        mLoad();
    }

    @Override
    public void onResume() {
        super.onResume();
        // 每次显示的时候加载页面
        onShow();
    }

    /**
     * Sends a single-entry change that flips one item's tick while keeping its current count.
     */
    @Override
    public void checkChild(int childPosition, boolean isChecked) {
        List<Map<String, String>> carts = new ArrayList<>();
        Map<String, String> map = new HashMap<>();
        map.put("cartID", list.get(childPosition).getId());
        map.put("goodsNum", list.get(childPosition).getGoods_num());
        map.put("storeCount", list.get(childPosition).getStore_count());
        map.put("selected", isChecked ? "1" : "0");
        carts.add(map);
        shopModifyCount(carts);
    }

    /**
     * Sends a single-entry change with the new count; isChecked carries the item's current tick so
     * the selection is kept.
     */
    @Override
    public void doModifyCount(int childPosition, int count, boolean isChecked) {
        List<Map<String, String>> carts = new ArrayList<>();
        Map<String, String> map = new HashMap<>();
        map.put("cartID", list.get(childPosition).getId());
        map.put("goodsNum", String.valueOf(count));
        map.put("storeCount", list.get(childPosition).getStore_count());
        map.put("selected", isChecked ? "1" : "0");
        carts.add(map);
        shopModifyCount(carts);
    }

}
