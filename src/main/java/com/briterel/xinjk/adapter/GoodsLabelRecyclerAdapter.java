/*
 * Shows one row per product spec name, each with tappable option labels, and tracks the option
 * picked for each name. list gives the names in order, mMap maps each name to its options, and
 * selectProMap maps each name to its chosen option. onBindViewHolder rebuilds a row's labels from
 * scratch, wires each to a LableClickListener for that name and highlights the label matching the
 * stored choice. A tap stores the tapped option under its name and passes the whole selection map
 * to the registered ActionInterface.
 */
package com.briterel.xinjk.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.briterel.xinjk.R;
import com.briterel.xinjk.view.MLabelView;
import com.briterel.xinjk.vo.DetailGoodsBean;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * 描    述：相关产品 多个属性 适配器
 */

public class GoodsLabelRecyclerAdapter extends RecyclerView.Adapter<GoodsLabelRecyclerAdapter.ViewHolder> {
    private List<String> list;// 名字
    private Map<String, List<DetailGoodsBean.ResultBean.GoodsSpecListBean.SpecListBean>> mMap;// 值
    /**
     * Must be set through setSelectProMap before the first bind, because onBindViewHolder reads it
     * without a null check.
     */
    private Map<String, DetailGoodsBean.ResultBean.GoodsSpecListBean.SpecListBean> selectProMap; // 选中的产品
    private Context context;
    private ActionInterface  actionInterface;

    public void setSelectProMap(Map<String, DetailGoodsBean.ResultBean.GoodsSpecListBean.SpecListBean> selectProMap) {
        // A null map is replaced by an empty HashMap so later reads and puts still work; otherwise
        // taps update the caller's own map.
        this.selectProMap = selectProMap==null?new HashMap<String, DetailGoodsBean.ResultBean.GoodsSpecListBean.SpecListBean>():selectProMap;
    }

    public GoodsLabelRecyclerAdapter(Context context, List<String> list, Map<String, List<DetailGoodsBean.ResultBean.GoodsSpecListBean.SpecListBean>> mMap) {
        this.context = context;
        this.list = list;
        this.mMap = mMap;
    }

    @Override
    public GoodsLabelRecyclerAdapter.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = View.inflate(context, R.layout.listview_product_chose_item, null);
        return new GoodsLabelRecyclerAdapter.ViewHolder(view);
    }

    @Override
    public void onBindViewHolder(GoodsLabelRecyclerAdapter.ViewHolder holder, final int position) {
        final String type = list.get(position);
        holder.tvPropName.setText(list.get(position));
        // Every name in list needs an entry in mMap, and its option count sizes the label array.
        List<DetailGoodsBean.ResultBean.GoodsSpecListBean.SpecListBean> lables = mMap.get(type);
        final TextView[] textViews = new TextView[lables.size()];
        // 保证只添加一次: a recycled or rebound holder drops the labels and listeners of its last
        // row and selection first.
        holder.vgPropContents.removeAllViews();
        if(holder.vgPropContents.getChildCount() ==0){
            for (int i = 0; i < lables.size(); i++) {
                TextView textView = new TextView(context);
                textViews[i] = textView;
                textView.setText(lables.get(i).getItem());
                textView.setTextSize(14);
                textView.setBackgroundResource(R.drawable.good_key_unchosed);
                textView.setTextColor(context.getResources().getColor(R.color.word_color2));
                // Padding and margins are raw pixels, not dp, so label size varies with screen
                // density.
                textView.setPadding(52, 20, 52, 20);
                LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
                layoutParams.setMargins(30, 15, 30, 15);
                textView.setLayoutParams(layoutParams);
                holder.vgPropContents.addView(textView);
            }

            for (int j = 0; j < textViews.length; j++) {
                // Each label carries its row's whole array as its tag, so the click handler can
                // restyle the sibling labels without a lookup.
                textViews[j].setTag(textViews);
                textViews[j].setOnClickListener(new LableClickListener(type));
            }
            if(selectProMap.get(type)!=null){
                for (int h = 0; h < holder.vgPropContents.getChildCount(); h++) {
                    TextView v = (TextView) holder.vgPropContents.getChildAt(h);
                    // The choice is matched by label text, so two options with equal item text
                    // would both show as chosen.
                    if (selectProMap.get(type).getItem().equals(v.getText().toString())) {
                        v.setBackgroundResource(R.drawable.good_key_chosed);
                        v.setTextColor(context.getResources().getColor(R.color.colorWhite));
                    }
                }
            }
        }




    }

    @Override
    public int getItemCount() {
        return list == null || list.size() == 0 ? 0 : list.size();
    }

    public class ViewHolder extends RecyclerView.ViewHolder {
        private TextView tvPropName;// 属性的名字
        private MLabelView vgPropContents;// 属性 的具体内容

        public ViewHolder(View itemView) {
            super(itemView);
            tvPropName = (TextView) itemView.findViewById(R.id.tv_name);
            vgPropContents = (MLabelView) itemView.findViewById(R.id.mllv);
        }
    }

    public void setActionInterface(ActionInterface actionInterface) {
        this.actionInterface = actionInterface;
    }

    public interface ActionInterface {
        void doChose(Map<String, DetailGoodsBean.ResultBean.GoodsSpecListBean.SpecListBean> selectProMap);
    }
    class LableClickListener implements View.OnClickListener {
        private String type;

        public LableClickListener(String type) {
            this.type = type;
        }
        @Override
        public void onClick(View v) {
            // The tapped label is found by identity in its row's array, and its index i is also
            // its index in mMap's option list because labels were created in that order.
            TextView[] textViews = (TextView[]) v.getTag();
            TextView tv = (TextView) v;
            for (int i = 0; i < textViews.length; i++) {
                if (tv.equals(textViews[i])) {
                    textViews[i].setBackgroundResource(R.drawable.good_key_chosed);
                    textViews[i].setTextColor(context.getResources().getColor(R.color.colorWhite));
                    selectProMap.put(type, mMap.get(type).get(i));
                    // Runs once per tap with the shared map, so actionInterface must be registered
                    // before any tap.
                    actionInterface.doChose(selectProMap);
                } else {
                    textViews[i].setBackgroundResource(R.drawable.good_key_unchosed);
                    textViews[i].setTextColor(context.getResources().getColor(R.color.word_color2));
                }
            }

        }
    }
}
