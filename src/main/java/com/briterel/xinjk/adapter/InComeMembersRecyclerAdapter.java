/*
 * Shows promoted members in a RecyclerView, one row per member. onCreateViewHolder inflates
 * item_income_member, and the ViewHolder looks up its four views once. onBindViewHolder then fills
 * those views from the list element at the row's position, loading the avatar through
 * GlideImageLoader and masking the mobile with SomeUtil. The list is kept by reference, so after
 * the adapter is notified it shows whatever the caller has since put in that list.
 */
package com.briterel.xinjk.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.briterel.xinjk.R;
import com.briterel.xinjk.imageloader.GlideImageLoader;
import com.briterel.xinjk.util.SomeUtil;
import com.briterel.xinjk.vo.InComeMemberBean;

import java.util.List;

/**
 * 描    述：推广成员列表: avatar, nickname (the masked mobile when there is none), mobile and the
 * registration time per member.
 */
public class InComeMembersRecyclerAdapter extends RecyclerView.Adapter<InComeMembersRecyclerAdapter.ViewHolder> {

    private Context context;
    private List<InComeMemberBean.ResultBean> list;

    public InComeMembersRecyclerAdapter(Context context, List<InComeMemberBean.ResultBean> list) {
        this.context = context;
        this.list = list;
    }

    @Override
    public InComeMembersRecyclerAdapter.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // The row is inflated with no parent, so it takes its layout params from the
        // RecyclerView's layout manager, not from the root of the item layout.
        View view = View.inflate(context, R.layout.item_income_member, null);
        return new ViewHolder(view);
    }

    @Override
    public void onBindViewHolder(ViewHolder holder, int position) {
        InComeMemberBean.ResultBean member = list.get(position);
        // The avatar is cached on disk and cropped to a circle (shape 1). The grey circle
        // placeholder (placeholder 1) also stays in place when head_pic is empty.
        GlideImageLoader.getInstance().displayImage(context, member.getHead_pic(), holder.iv_head, true, 1, 1);
        // A missing mobile becomes "" and is never passed to anonymousMoble. The masked value is
        // also the fallback name, so a member with neither nickname nor mobile shows an empty
        // name.
        String mobile = SomeUtil.isStrNull(member.getMobile()) ? "" : SomeUtil.anonymousMoble(member.getMobile());
        holder.tv_name.setText(SomeUtil.isStrNull(member.getNickname()) ? mobile : member.getNickname());
        holder.tv_mobile.setText(mobile);
        holder.tv_time.setText(member.getReg_time());
    }

    @Override
    public int getItemCount() {
        // A null list counts as empty, so the adapter can be attached before any data arrives.
        return list != null && list.size() != 0 ? list.size() : 0;
    }

    public class ViewHolder extends RecyclerView.ViewHolder {
        private ImageView iv_head;
        private TextView tv_name;
        private TextView tv_mobile;
        private TextView tv_time;

        public ViewHolder(View itemView) {
            super(itemView);
            iv_head = itemView.findViewById(R.id.iv_head);
            tv_name = itemView.findViewById(R.id.tv_name);
            tv_mobile = itemView.findViewById(R.id.tv_mobile);
            tv_time = itemView.findViewById(R.id.tv_time);
        }
    }
}
