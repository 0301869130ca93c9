/*
 * Binds city shop entries to a RecyclerView, each row showing a shop name and an image loaded
 * through the shared GlideImageLoader. Every ViewHolder gives its row container the layout params
 * passed to the constructor, so the caller sets the size of every row. A DoActionInterface
 * callback can be registered to receive an int id.
 */
package com.briterel.xinjk.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.briterel.xinjk.R;
import com.briterel.xinjk.imageloader.GlideImageLoader;
import com.briterel.xinjk.vo.CityInvitationInfoBean;

import java.util.List;

/**
 * 描    述：同城购适配器
 */

public class CityShopRecyclerAdapter extends RecyclerView.Adapter<CityShopRecyclerAdapter.ViewHolder> {

    private List<CityInvitationInfoBean> list;
    private Context context;
    private LinearLayout.LayoutParams params;
    private CityShopRecyclerAdapter.DoActionInterface doActionInterface;

    public void setDoActionInterface(CityShopRecyclerAdapter.DoActionInterface doActionInterface) {
        this.doActionInterface = doActionInterface;
    }

    public interface DoActionInterface {
        void doChoseAction(int id);
    }

    public CityShopRecyclerAdapter(Context context, List<CityInvitationInfoBean> list, LinearLayout.LayoutParams params) {
        this.context = context;
        this.list = list;
        this.params = params;
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = View.inflate(context, R.layout.recyclerview_city_shop_item, null);
        return new CityShopRecyclerAdapter.ViewHolder(view);
    }

    @Override
    public void onBindViewHolder(final ViewHolder holder, final int position) {
        // Name and image come from the same element at the bound position; nothing else in the row
        // changes from one bind to the next.
        holder.tv_shop.setText(list.get(position).getStore_name());
        GlideImageLoader.getInstance().displayImage(context, list.get(position).getImg(), holder.iv_shop, true, 5, 0);

    }

    @Override
    public int getItemCount() {
        // A null list gives zero rows, so the adapter can be attached before data arrives.
        return list == null || list.size() == 0 ? 0 : list.size();
    }



    public class ViewHolder extends RecyclerView.ViewHolder {
        private RelativeLayout rl_item;
        private ImageView iv_shop;
        private TextView tv_shop;

        public ViewHolder(View itemView) {
            super(itemView);
            rl_item = (RelativeLayout) itemView.findViewById(R.id.rl_item);
            iv_shop = (ImageView) itemView.findViewById(R.id.iv_shop);
            tv_shop = (TextView) itemView.findViewById(R.id.tv_shop);


            // Every row container gets the same LayoutParams instance from the constructor, so all
            // rows share one size, and params must be set before the first holder is created.
            rl_item.setLayoutParams(CityShopRecyclerAdapter.this.params);
        }
    }


}
