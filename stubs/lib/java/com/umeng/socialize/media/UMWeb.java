/*
 * Stand-in for the Umeng share SDK com.umeng.socialize (not served by any registry here; a social sharing
 * service that is not rebuilt): a link card to share. Nothing is shared, so it only holds its parts.
 */
package com.umeng.socialize.media;

public class UMWeb {
    private final String url;
    private String title;
    private String description;
    private UMImage thumb;

    public UMWeb(String url) {
        this.url = url;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public void setDescription(String description) {
        this.description = description;
    }

    public void setThumb(UMImage thumb) {
        this.thumb = thumb;
    }
}
