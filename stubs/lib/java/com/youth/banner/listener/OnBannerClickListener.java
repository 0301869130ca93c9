/* Stand-in for com.youth.banner 1.x (not served by any registry here): written from this app's calls only. */
package com.youth.banner.listener;

public interface OnBannerClickListener {
    /**
     * @param position 1-based index of the tapped image in the list given to setImages
     */
    void OnBannerClick(int position);
}
