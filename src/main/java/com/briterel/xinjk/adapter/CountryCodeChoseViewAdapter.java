/*
 * RecyclerView adapter for picking a dialling code. Each row shows a CountryCodeBean name and its
 * code prefixed with '+'. A tap passes the raw name and code, without the '+', to ViewCallBack,
 * and the caller decides what a pick does.
 */
package com.briterel.xinjk.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.briterel.xinjk.R;
import com.briterel.xinjk.vo.CountryCodeBean;

import java.util.List;

/**
 * 描    述：区号选择列表: country name and "+code" per row. A tap hands both back through
 * ViewCallBack.
 */
public class CountryCodeChoseViewAdapter extends RecyclerView.Adapter<CountryCodeChoseViewAdapter.ViewHolder> {

    private Context context;
    private List<CountryCodeBean.ResultBean> list;
    private ViewCallBack viewCallBack;

    public interface ViewCallBack {
        void onClickListener(String name, String code);
    }

    public void setViewCallBack(ViewCallBack viewCallBack) {
        this.viewCallBack = viewCallBack;
    }

    public CountryCodeChoseViewAdapter(Context context, List<CountryCodeBean.ResultBean> list) {
        this.context = context;
        this.list = list;
    }

    @Override
    public CountryCodeChoseViewAdapter.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // Inflated with the parent but not attached to it, so the row's own layout width and
        // height apply inside the RecyclerView.
        View view = LayoutInflater.from(context).inflate(R.layout.item_country_code, parent, false);
        return new ViewHolder(view);
    }

    @Override
    public void onBindViewHolder(ViewHolder holder, final int position) {
        holder.tv_name.setText(list.get(position).getName());
        // Only the label carries the '+': a code of 86 shows as +86 but reaches the callback as
        // 86.
        holder.tv_code.setText("+" + list.get(position).getCode());
        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Taps are ignored until a callback is set.
                if (viewCallBack != null) {
                    viewCallBack.onClickListener(list.get(position).getName(), list.get(position).getCode());
                }
            }
        });
    }

    @Override
    public int getItemCount() {
        // A null list shows no rows.
        return list != null && list.size() != 0 ? list.size() : 0;
    }

    public class ViewHolder extends RecyclerView.ViewHolder {
        private TextView tv_name;
        private TextView tv_code;

        public ViewHolder(View itemView) {
            super(itemView);
            tv_name = itemView.findViewById(R.id.tv_name);
            tv_code = itemView.findViewById(R.id.tv_code);
        }
    }
}
