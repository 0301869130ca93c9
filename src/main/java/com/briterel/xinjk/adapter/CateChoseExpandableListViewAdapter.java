/*
 * Shows category groups in an expandable list. Each group expands to exactly one child row, which
 * holds a grid of that group's items; the items come from children, keyed by the group name. A
 * choice made in a grid reaches this adapter through doChoseItem and is forwarded unchanged to its
 * own DoActionInterface. refresh posts a message so that notifyDataSetChanged runs on the looper
 * of the thread that built the adapter.
 */
package com.briterel.xinjk.adapter;

import android.content.Context;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseExpandableListAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.briterel.xinjk.R;
import com.briterel.xinjk.view.MGridView;
import com.briterel.xinjk.vo.CateChoseItemBean;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * 分类
 */
public class CateChoseExpandableListViewAdapter extends BaseExpandableListAdapter implements CateChoseGridViewAdapter.DoActionInterface {
    private Context context;
    private List<String> group;
    /**
     * Keyed by the group's display string. The constructor replaces this empty map with the
     * caller's map, which is held by reference.
     */
    private Map<String, List<CateChoseItemBean>> children = new HashMap<>();
    private Map<String, String> coupons, messages, ships;
    private List<CateChoseItemBean> list;
    /**
     * Replaced on every getChildView call, so it refers only to the grid adapter built most
     * recently.
     */
    private CateChoseGridViewAdapter choseGridViewAdapter;
    //回调
    private DoActionInterface doActionInterface;
    /**
     * Created in the constructor with the no-argument Handler, so it is tied to the constructing
     * thread's Looper; that thread must have one.
     */
    private Handler handler;

    /**
     * Can be called from another thread; the refresh itself runs when the handler processes the
     * empty message.
     */
    public void refresh() {
        Message msg = new Message();
        handler.sendMessage(msg);
    }

    public CateChoseExpandableListViewAdapter(Context context, List<String> group, Map<String, List<CateChoseItemBean>> children) {
        this.context = context;
        this.group = group;
        this.children = children;
        handler = new Handler() {
            @Override
            public void handleMessage(Message msg) {
                notifyDataSetChanged();
                super.handleMessage(msg);
            }
        };
    }

    @Override
    public int getGroupCount() {
        return ((group != null && group.size() != 0) ? group.size() : 0);
    }

    @Override
    public int getChildrenCount(int groupPosition) {
        if (children.get(group.get(groupPosition)) != null && children.get(group.get(groupPosition)).size() == 0) {
        }
        // Always 1, so every group expands to a single grid row; a missing or empty item list is
        // handled inside getChildView.
        return 1;
    }

    @Override
    public Object getGroup(int groupPosition) {
        return group.get(groupPosition);
    }

    @Override
    public CateChoseItemBean getChild(int groupPosition, int childPosition) {
        // Expects the group name to have a list in children with more than childPosition items.
        return children.get(group.get(groupPosition)).get(childPosition);
    }

    @Override
    public long getGroupId(int groupPosition) {
        // Ids are the positions themselves, yet hasStableIds reports true.
        return groupPosition;
    }

    @Override
    public long getChildId(int groupPosition, int childPosition) {
        return childPosition;
    }

    @Override
    public boolean hasStableIds() {
        return true;
    }

    @Override
    public View getGroupView(int groupPosition, boolean isExpanded, View convertView, ViewGroup parent) {
        GroupHolder gholder;
        if (convertView == null) {
            gholder = new GroupHolder();
            convertView = View.inflate(context, R.layout.listview_category_chose_group_item, null);
            gholder.tv_group_name = (TextView) convertView.findViewById(R.id.tv_name);
            gholder.iv_down = (ImageView) convertView.findViewById(R.id.iv_down);
            convertView.setTag(gholder);
        } else {
            gholder = (GroupHolder) convertView.getTag();
        }
        // When the group name is null, the recycled view keeps its previous text and colour.
        if (group.get(groupPosition) != null) {
            // The first group is drawn in the main colour and all the others in word_color1.
            if (groupPosition == 0) {
                gholder.tv_group_name.setTextColor(context.getResources().getColor(R.color.main));
            } else {
                gholder.tv_group_name.setTextColor(context.getResources().getColor(R.color.word_color1));
            }
            gholder.tv_group_name.setText(group.get(groupPosition));
        }

        return convertView;
    }

    @Override
    public View getChildView(int groupPosition, int childPosition, boolean isLastChild, View convertView, ViewGroup parent) {
        ChildHolder cholder;
        if (convertView == null) {
            cholder = new ChildHolder();
            convertView = View.inflate(context, R.layout.listview_category_chose_child_item, null);
            cholder.mgv = (MGridView) convertView.findViewById(R.id.mgv);
            cholder.tv_no = (TextView) convertView.findViewById(R.id.tv_no);
            convertView.setTag(cholder);
        } else {
            cholder = (ChildHolder) convertView.getTag();
        }
        // Local variable that shadows the field list; the field is not touched here.
        List<CateChoseItemBean> list = children.get(group.get(groupPosition));
        //显示暂无资料
        cholder.tv_no.setVisibility(View.GONE);
        if (list == null || list.size() == 0) {
            // A missing list is replaced with an empty one, so the grid adapter always receives a
            // non-null list.
            list = new ArrayList<>();
            cholder.tv_no.setVisibility(View.VISIBLE);
        }
        // A new grid adapter is built on every bind and given the group position. This adapter
        // registers itself as the grid's callback.
        choseGridViewAdapter = new CateChoseGridViewAdapter(context, list, groupPosition);
        choseGridViewAdapter.setDoActionInterface(this);
        cholder.mgv.setAdapter(choseGridViewAdapter);

        return convertView;
    }

    @Override
    public boolean isChildSelectable(int groupPosition, int childPosition) {
        return true;
    }

    private class GroupHolder {
        TextView tv_group_name;
        ImageView iv_down;
    }

    private class ChildHolder {
        MGridView mgv;
        TextView tv_no;
    }

    //回调接口
    public void setDoActionInterface(DoActionInterface doActionInterface) {
        this.doActionInterface = doActionInterface;
    }

    /**
     * The grid adapter's values are forwarded unchanged. setDoActionInterface must have been
     * called before a grid item is chosen, or this call throws.
     */
    @Override
    public void doChoseItem(int position, String url) {
        doActionInterface.doChoseItem(position, url);
    }


    public interface DoActionInterface {
        void doChoseItem(int position, String url);
    }
}
