/*
 * Lists saved addresses, showing name, phone, a formatted address line and a default marker for
 * each. Clicks on edit, delete and the default icon or label are passed to DoActionInterface with
 * the row position. A tap on the row or the address text is passed as a choose action only when
 * isFrom is "1". The listener must be set before any click, because every handler calls it without
 * a null check.
 */
package com.briterel.xinjk.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.briterel.xinjk.R;
import com.briterel.xinjk.util.SomeUtil;
import com.briterel.xinjk.vo.AddressBean;

import java.util.List;

/**
 * 地址
 */
public class AddressRecyclerAdapter extends RecyclerView.Adapter<AddressRecyclerAdapter.ViewHolder> {
    private Context context;
    /**
     * Held by reference; the caller changes it and then notifies the adapter.
     */
    private List<AddressBean.ResultBean> list;

    //回调
    private DoActionInterface doActionInterface;
    /**
     * Only the exact string "1" enables choosing an address by tapping a row; any other value,
     * including null, leaves those taps inert.
     */
    private String isFrom = "0";//为"1"时点击条目回调选择地址

    public void setDoActionInterface(DoActionInterface doActionInterface) {
        this.doActionInterface = doActionInterface;
    }

    public interface DoActionInterface {
        void doEditorAction(int position);

        void doDeleteAction(int position);

        void doSetDefault(int position);

        void doChoseAction(int position);
    }

    public AddressRecyclerAdapter(Context context, List<AddressBean.ResultBean> list, String isFrom) {
        this.context = context;
        this.list = list;
        this.isFrom = isFrom;
    }


    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // Inflating without a parent means the item root's layout_* attributes from XML are not
        // applied.
        View view = View.inflate(context, R.layout.recyclerview_address_item, null);
        return new ViewHolder(view);
    }

    @Override
    public void onBindViewHolder(ViewHolder holder, final int position) {
        holder.tvName.setText(list.get(position).getConsignee());
        holder.tvPhone.setText(list.get(position).getMobile());
        // When country is "1", only the country name and street are shown, for example "name 12
        // Main St", with no province, city or district.
        if ("1".equals(list.get(position).getCountry())) {
            holder.tvAddress.setText(list.get(position).getCountry_name() + " " + list.get(position).getAddress());
        } else {
            // A null or empty city or district becomes "", so the text never contains "null". The
            // separating spaces remain, though, giving "Province  District Street" when the city
            // is empty.
            String city = "";
            if (!SomeUtil.isStrNull(list.get(position).getCity_name())) {
                city = list.get(position).getCity_name();
            }
            String district = "";
            if (!SomeUtil.isStrNull(list.get(position).getDistrict_name())) {
                district = list.get(position).getDistrict_name();
            }
            // When the city is "市辖区" or "市辖县", the city part is dropped and the line reads
            // province, district, street.
            if ("市辖区".equals(city) || "市辖县".equals(city) || "市辖县".equals(city)) {
                holder.tvAddress.setText(list.get(position).getProvince_name() + " " + district + " " + list.get(position).getAddress());
            } else {
                holder.tvAddress.setText(list.get(position).getProvince_name() + " " + city + " " + district + " " + list.get(position).getAddress());
            }
        }
        // Both branches set an icon because holders are recycled; otherwise a reused row could
        // keep another row's checked mark.
        if ("1".equals(list.get(position).getIs_default())) {
            holder.ivDef.setImageResource(R.drawable.icon_checked);
        } else {
            holder.ivDef.setImageResource(R.drawable.icon_checkno);
        }

        holder.ll_1.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The position is captured when the row is bound and is passed unchanged to the
                // callback.
                if ("1".equals(isFrom)) {
                    doActionInterface.doChoseAction(position);
                }
            }
        });
        holder.tvAddress.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if ("1".equals(isFrom)) {
                    doActionInterface.doChoseAction(position);
                }
            }
        });
        holder.ivDef.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                doActionInterface.doSetDefault(position);
            }
        });
        holder.tvDef.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                doActionInterface.doSetDefault(position);
            }
        });
        holder.tvEditor.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                doActionInterface.doEditorAction(position);

            }
        });
        holder.tvDelete.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                doActionInterface.doDeleteAction(position);
            }
        });
    }

    @Override
    public int getItemCount() {
        // Returns 0 for a null list as well as for an empty one.
        return ((list != null && list.size() != 0) ? list.size() : 0);
    }

    public class ViewHolder extends RecyclerView.ViewHolder {
        private LinearLayout ll_1;
        private TextView tvName, tvPhone, tvAddress, tvDef, tvEditor, tvDelete;
        private ImageView ivDef;

        public ViewHolder(View itemView) {
            super(itemView);
            ll_1 = (LinearLayout) itemView.findViewById(R.id.ll_1);
            tvName = (TextView) itemView.findViewById(R.id.tv_name);
            tvPhone = (TextView) itemView.findViewById(R.id.tv_phone);
            tvAddress = (TextView) itemView.findViewById(R.id.tv_address);
            ivDef = (ImageView) itemView.findViewById(R.id.iv_def);
            tvDef = (TextView) itemView.findViewById(R.id.tv_def);
            tvEditor = (TextView) itemView.findViewById(R.id.tv_editor);
            tvDelete = (TextView) itemView.findViewById(R.id.tv_delete);
        }
    }
}
