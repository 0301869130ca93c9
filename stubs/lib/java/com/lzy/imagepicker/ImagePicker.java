/*
 * Stand-in for com.lzy.imagepicker (not served by any registry here): the shared picker settings and the
 * result keys that ui.ImageGridActivity answers with. Only the members the app uses.
 */
package com.lzy.imagepicker;

public class ImagePicker {
    /** Result code of ImageGridActivity when an image was picked (not RESULT_OK). */
    public static final int RESULT_CODE_ITEMS = 1004;
    /** Extra holding an ArrayList of bean.ImageItem. */
    public static final String EXTRA_RESULT_ITEMS = "extra_result_items";

    private static final ImagePicker INSTANCE = new ImagePicker();

    public static ImagePicker getInstance() {
        return INSTANCE;
    }

    /** This picker always returns a single image, so multi mode changes nothing. */
    public void setMultiMode(boolean multiMode) {
    }

    /** This picker has no crop step, so crop changes nothing. */
    public void setCrop(boolean crop) {
    }
}
