/*
 * Drives a photo-picking grid in which each chosen image path gets a tile with a delete button.
 * While fewer than maxImgCount images are chosen, an extra add-photo tile follows them.
 * getItemCount works out the tile count and sets isAdded as a side effect, and
 * SelectedPicViewHolder.bind reads isAdded to decide whether its position is the add tile. Taps go
 * to the registered listener with -1 for the add tile and the image index otherwise.
 */
package com.briterel.xinjk.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import com.briterel.xinjk.R;
import com.briterel.xinjk.imageloader.GlideImageLoader;

import java.util.List;

/**
 * 描    述：选择照片适配器
 */

public class ImagePhotosAdapter extends RecyclerView.Adapter<ImagePhotosAdapter.SelectedPicViewHolder> {

    private List<String> mData; //存放选中图片的地址
    private OnRecyclerViewItemClickListener listener;
    private Context mContext;
    private int maxImgCount;
    /**
     * Written only by getItemCount; bind relies on the count having been computed for the current
     * data.
     */
    private boolean isAdded; /** 是否额外添加一个添加照片点击项 */
    private LayoutInflater mInflater;
    private RelativeLayout.LayoutParams params;

    public interface OnRecyclerViewItemClickListener {
        void onItemClick(View view, int position);

        void onDeleteClick(View view, int position);

    }

    /** 设置选中监听  */
    public void setOnItemClickListener(OnRecyclerViewItemClickListener listener) {
        this.listener = listener;
    }

    public ImagePhotosAdapter(Context mContext, List<String> data, int maxImgCount, RelativeLayout.LayoutParams params) {
        this.mContext = mContext;
        this.maxImgCount = maxImgCount;
        this.mInflater = LayoutInflater.from(mContext);
        this.params=params;
        mData = data;
    }

    @Override
    public SelectedPicViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return new SelectedPicViewHolder(mInflater.inflate(R.layout.photo_layout_item, parent, false));
    }

    @Override
    public void onBindViewHolder(SelectedPicViewHolder holder, int position) {
        holder.bind(position);
    }

    public class SelectedPicViewHolder extends RecyclerView.ViewHolder {
        private  RelativeLayout rl_img;
        private ImageView iv_img;
        private ImageView iv_delete;
        /**
         * Index passed to the listener: -1 for the add tile, otherwise the image's position in
         * mData.
         */
        private int clickPosition;

        public SelectedPicViewHolder(View itemView) {
            super(itemView);
            rl_img = (RelativeLayout) itemView.findViewById(R.id.rl_img);
            iv_img = (ImageView) itemView.findViewById(R.id.iv_img);
            iv_delete = (ImageView) itemView.findViewById(R.id.iv_cance);
            //设置布局 自适宜
            rl_img.setLayoutParams(params);
        }

        public void bind(final int position) {
            // The add tile is always last: with maxImgCount 9 and 3 images there are 4 tiles, and
            // position 3 shows the add icon.
            if (isAdded && position == getItemCount() - 1) {
                iv_delete.setVisibility(View.GONE);
                iv_img.setImageResource(R.mipmap.icon_photo_add);
                clickPosition = -1;
            } else {
                iv_delete.setVisibility(View.VISIBLE);
                GlideImageLoader.getInstance().displayImage(mContext,mData.get(position),iv_img,false,0,0);
                clickPosition =  position;
            }

            itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (listener != null) {
                        listener.onItemClick(v, clickPosition);
                    }
                }
            });
            // The delete button is hidden on the add tile, so only image tiles reach this, and the
            // listener must already be set because there is no null check here.
            iv_delete.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    listener.onDeleteClick(v, clickPosition);
                }
            });

        }
    }

    @Override
    public int getItemCount() {
        int itemCount;
        if (mData==null || mData.size() == 0) {
            // With no images, only the add tile shows.
            itemCount = 1;
            isAdded = true;
        } else if(mData.size() < maxImgCount){
            itemCount = mData.size() + 1;
            isAdded = true;
        }else{
            // At or above the limit there is no add tile: with maxImgCount 9 and 9 images there
            // are 9 tiles.
            itemCount = mData.size();
            isAdded = false;
        }
        return itemCount;
    }
}
