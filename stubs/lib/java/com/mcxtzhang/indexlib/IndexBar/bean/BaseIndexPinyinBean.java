/* Stand-in for com.mcxtzhang.indexlib (not served by any registry here): written from this app's calls only. */
package com.mcxtzhang.indexlib.IndexBar.bean;

/**
 * An item indexed by a text of its own. Subclasses implement getTarget(); see IndexBar for how
 * the letter is taken from it.
 */
public abstract class BaseIndexPinyinBean extends BaseIndexBean {
    private transient String baseIndexPinyin;

    /**
     * The text this item is sorted and indexed by. Its first character, upper-cased, is the index
     * letter when it is A-Z, otherwise the item goes under "#". For a Chinese name, return its
     * Latin spelling (pinyin or the English name, as the data gives it).
     */
    public abstract String getTarget();

    /** The upper-cased target, as the IndexBar sorted by it. */
    public String getBaseIndexPinyin() {
        return baseIndexPinyin;
    }

    public BaseIndexPinyinBean setBaseIndexPinyin(String baseIndexPinyin) {
        this.baseIndexPinyin = baseIndexPinyin;
        return this;
    }
}
