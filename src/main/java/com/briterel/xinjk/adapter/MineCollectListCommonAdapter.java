package com.briterel.xinjk.adapter;

import android.content.Context;
import android.content.Intent;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.mcxtzhang.commonadapter.lvgv.CommonAdapter;
import com.mcxtzhang.commonadapter.lvgv.ViewHolder;
import com.mcxtzhang.swipemenulib.SwipeMenuLayout;
import com.briterel.xinjk.R;
import com.briterel.xinjk.activity.mall.GoodsDetailActivity;
import com.briterel.xinjk.imageloader.GlideImageLoader;
import com.briterel.xinjk.vo.CollectsBean;

import java.util.List;

/**
 * Description:我的收藏列表的Adapter
 */
public class MineCollectListCommonAdapter extends CommonAdapter<CollectsBean.ResultBean> {

    private Context context;
    private int type;
    private List<CollectsBean.ResultBean> list;
    public DoActionInterface doActionInterface;

    /**
     * The same list is handed to the base adapter and kept here to read goods names by position.
     */
    public MineCollectListCommonAdapter(Context context, List<CollectsBean.ResultBean> list, int layoutId, int
            type) {
        super(context, list, layoutId);
        this.context = context;
        this.list = list;
        this.type = type;
    }

    /**
     * This method should update the contents of the {@link ViewHolder#convertView} to reflect the item at the given
     * position.
     *
     * @param holder   The ViewHolder which should be updated to represent the contents of the
     *                 item at the given position in the data set.
     * @param bean     The data item at the given position.
     * @param position The position of the item within the adapter's data set.
     */
    @Override
    public void convert(final ViewHolder holder, final CollectsBean.ResultBean bean, final int position) {
        // Views are looked up on every bind, so the item layout must contain all four ids.
        LinearLayout ll_1 = holder.getConvertView().findViewById(R.id.product_cell_layout);
        ImageView iv_product = holder.getConvertView().findViewById(R.id.iv_product);
        TextView tv_desc = holder.getConvertView().findViewById(R.id.tv_desc);
        TextView tv_price = holder.getConvertView().findViewById(R.id.tv_price);
        GlideImageLoader.getInstance().displayImage(context, bean.getOriginal_img(), iv_product, true, 0, 0);
        tv_desc.setText(list.get(position).getGoods_name());
        tv_price.setText(bean.getShop_price());
        // Listeners are set on each bind so they capture the current bean rather than one left
        // over from a reused row.
        ll_1.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                //开启商品详情页
                Intent intent = new Intent(context, GoodsDetailActivity.class);
                // The extra key must match the one GoodsDetailActivity reads.
                intent.putExtra("goods_id", bean.getGoods_id());
                context.startActivity(intent);
            }
        });
        //删除
        holder.setOnClickListener(R.id.btn_delete, new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                ((SwipeMenuLayout) holder.getConvertView()).quickClose();
                // setDoActionInterface must be called before any delete tap, otherwise this throws
                // NullPointerException.
                doActionInterface.doItemAction(position);
            }
        });
    }

    //点击事件的回调
    public interface DoActionInterface {
        /**
         * Receives the position the row had when it was bound.
         */
        void doItemAction(int position);
    }

    public void setDoActionInterface(DoActionInterface doActionInterface) {
        this.doActionInterface = doActionInterface;
    }
}
