/* Stand-in for com.youth.banner 1.x (not served by any registry here): written from this app's calls only. */
package com.youth.banner;

/**
 * The banner settings the app passes.
 */
public class BannerConfig {
    /** Banner style: one circle dot per image. */
    public static final int CIRCLE_INDICATOR = 1;
    /** Indicator gravity: dots centred at the bottom. */
    public static final int CENTER = 6;
}
