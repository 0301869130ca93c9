/* Stand-in for com.mcxtzhang.indexlib (not served by any registry here): written from this app's calls only. */
package com.mcxtzhang.indexlib.IndexBar.bean;

/**
 * An item indexed by a text of its own. Subclasses implement getTarget(); see IndexBar for how
 * the letter is taken from it. The IndexBar sets the letter ("A".."Z" or "#"), which is also the
 * item's group title in a SuspensionDecoration; it is not read from or written to JSON.
 */
public abstract class BaseIndexPinyinBean {
    private transient String baseIndexTag;

    /**
     * The text this item is sorted and indexed by. Its first character, upper-cased, is the index
     * letter when it is A-Z, otherwise the item goes under "#". For a Chinese name, return its
     * Latin spelling (pinyin or the English name, as the data gives it).
     */
    public abstract String getTarget();

    public String getBaseIndexTag() {
        return baseIndexTag;
    }

    public void setBaseIndexTag(String baseIndexTag) {
        this.baseIndexTag = baseIndexTag;
    }
}
