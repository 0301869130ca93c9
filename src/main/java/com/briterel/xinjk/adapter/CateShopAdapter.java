/*
 * Shows shop entries in a RecyclerView, one row per element of the list given to the constructor.
 * onCreateViewHolder inflates a row and the ViewHolder looks up its views once. onBindViewHolder
 * then fills the store name, brief text and image for the element at the bound position, and
 * images load through the shared GlideImageLoader instance.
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
import com.briterel.xinjk.imageloader.GlideImageLoader;
import com.briterel.xinjk.vo.CateShopBean;

import java.util.List;

public class CateShopAdapter extends RecyclerView.Adapter<CateShopAdapter.ViewHolder> {

    /**
     * The constructor keeps the caller's list by reference, so later changes to it appear only
     * after the adapter is notified.
     */
    private List<CateShopBean.ResultBean.ListBean> list;
    private Context context;

    public CateShopAdapter(Context context, List<CateShopBean.ResultBean.ListBean> list) {
        this.context = context;
        this.list = list;
    }

    @Override
    public CateShopAdapter.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = View.inflate(context, R.layout.adapter_cate_shop, null);
        return new CateShopAdapter.ViewHolder(view);
    }

    @Override
    public void onBindViewHolder(final CateShopAdapter.ViewHolder holder, final int position) {
        CateShopBean.ResultBean.ListBean product = list.get(position);
        holder.tvName.setText(product.getStore_name());
        holder.tvContent.setText(product.getBrief());
        // Reads the same element again as product to load its img into the head view.
        GlideImageLoader.getInstance().displayImage(context,list.get(position).getImg(),holder.ivHead,true,0,0);

    }

    @Override
    public int getItemCount() {
        // A null or empty list gives zero rows, so the adapter can be attached before data
        // arrives.
        return list == null || list.size() == 0 ? 0 : list.size();
    }

    public class ViewHolder extends RecyclerView.ViewHolder {
        private LinearLayout llItem;
        private ImageView ivHead;
        private TextView tvName;
        private TextView tvContent;
        public ViewHolder(View itemView) {
            super(itemView);
            llItem = (LinearLayout) itemView.findViewById(R.id.ll_item);
            ivHead = (ImageView) itemView.findViewById(R.id.iv_head);
            tvName = (TextView) itemView.findViewById(R.id.tv_name);
            tvContent = (TextView) itemView.findViewById(R.id.tv_content);
        }
    }

}
