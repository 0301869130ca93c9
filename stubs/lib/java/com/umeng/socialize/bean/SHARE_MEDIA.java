/*
 * Stand-in for the Umeng share SDK com.umeng.socialize (not served by any registry here; a social sharing
 * service that is not rebuilt): the platforms the app offers.
 */
package com.umeng.socialize.bean;

public enum SHARE_MEDIA {
    WEIXIN, WEIXIN_CIRCLE, QQ
}
