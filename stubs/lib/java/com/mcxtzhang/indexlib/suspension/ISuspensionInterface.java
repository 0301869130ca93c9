/* Stand-in for com.mcxtzhang.indexlib (not served by any registry here): written from this app's calls only. */
package com.mcxtzhang.indexlib.suspension;

/**
 * An item of a list drawn with a SuspensionDecoration: items with the same tag form a group under
 * one title.
 */
public interface ISuspensionInterface {
    /** Whether this item takes part in the group titles. */
    boolean isShowSuspension();

    /** The group title, e.g. the index letter. */
    String getSuspensionTag();
}
