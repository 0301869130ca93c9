/*
 * Stand-in for com.lzy.imagepicker (not served by any registry here): one picked image, returned by
 * ui.ImageGridActivity.
 */
package com.lzy.imagepicker.bean;

import java.io.Serializable;

public class ImageItem implements Serializable {
    /** Absolute path of the image file. */
    public String path;
}
