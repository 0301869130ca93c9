/* Stand-in for com.zhy.view.flowlayout (not served by any registry here): written from this app's calls only. */
package com.zhy.view.flowlayout;

import android.view.View;

import java.util.List;

/**
 * Makes one view per tag for a TagFlowLayout. It keeps the list it was given, so after changing
 * that list call notifyDataChanged to rebuild the tags.
 */
public abstract class TagAdapter<T> {
    private final List<T> datas;
    private TagFlowLayout layout;

    public TagAdapter(List<T> datas) {
        this.datas = datas;
    }

    public int getCount() {
        return datas == null ? 0 : datas.size();
    }

    public T getItem(int position) {
        return datas.get(position);
    }

    public abstract View getView(FlowLayout parent, int position, T t);

    public void notifyDataChanged() {
        if (layout != null) {
            layout.fill();
        }
    }

    void attach(TagFlowLayout layout) {
        this.layout = layout;
    }
}
