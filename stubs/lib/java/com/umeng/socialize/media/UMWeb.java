/*
 * Stand-in for the Umeng share SDK com.umeng.socialize (not served by any registry here; a social sharing
 * service that is not rebuilt): a link card to share. Nothing is shared, so it keeps nothing.
 */
package com.umeng.socialize.media;

public class UMWeb {
    public UMWeb(String url) {
    }

    public void setTitle(String title) {
    }

    public void setDescription(String description) {
    }

    public void setThumb(UMImage thumb) {
    }
}
