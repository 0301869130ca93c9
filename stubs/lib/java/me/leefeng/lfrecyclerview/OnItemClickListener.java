/* Stand-in for me.leefeng.lfrecyclerview (not served by any registry here): written from this app's calls only. */
package me.leefeng.lfrecyclerview;

/**
 * Row taps of an LFRecyclerView; position is the index in the wrapped adapter's data.
 */
public interface OnItemClickListener {
    void onClick(int position);

    void onLongClick(int position);
}
