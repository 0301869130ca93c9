/* Stand-in for com.mcxtzhang.indexlib (not served by any registry here): written from this app's calls only. */
package com.mcxtzhang.indexlib.IndexBar.bean;

import com.mcxtzhang.indexlib.suspension.ISuspensionInterface;

/**
 * An item with an index letter ("A".."Z" or "#"), which is also its group title. The IndexBar sets
 * the letter; it is not read from or written to JSON.
 */
public abstract class BaseIndexBean implements ISuspensionInterface {
    private transient String baseIndexTag;

    public String getBaseIndexTag() {
        return baseIndexTag;
    }

    public BaseIndexBean setBaseIndexTag(String baseIndexTag) {
        this.baseIndexTag = baseIndexTag;
        return this;
    }

    @Override
    public String getSuspensionTag() {
        return baseIndexTag;
    }

    @Override
    public boolean isShowSuspension() {
        return true;
    }
}
