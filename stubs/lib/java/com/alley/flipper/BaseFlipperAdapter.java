/* Stand-in for com.alley.flipper (not served by any registry here): written from this app's calls only. */
package com.alley.flipper;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;

import java.util.List;

/**
 * Makes the views an AlleyFlipperView shows, one per item of the list: the view made by
 * getInflaterView(position) is filled by getView(position, view, item).
 */
public abstract class BaseFlipperAdapter<T> {
    protected LayoutInflater layoutInflater;
    protected List<T> bodyList;

    public BaseFlipperAdapter(Context context, List<T> bodyList) {
        this.layoutInflater = LayoutInflater.from(context);
        this.bodyList = bodyList;
    }

    public int getCount() {
        return bodyList == null ? 0 : bodyList.size();
    }

    public T getItem(int position) {
        return bodyList.get(position);
    }

    /** A new, empty view for the item at position. */
    public abstract View getInflaterView(int position);

    /** Fills view with body and returns the view to show. */
    public abstract View getView(int position, View view, T body);
}
