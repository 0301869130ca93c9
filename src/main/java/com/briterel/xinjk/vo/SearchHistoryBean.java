package com.briterel.xinjk.vo;

/**
 * One row of the local search history table (see db.DataHelper).
 */
public class SearchHistoryBean {
    private int id;
    private String historyName;
    private int historyType;
    private String historyDate;

    public SearchHistoryBean(int id, String historyName, int historyType, String historyDate) {
        this.id = id;
        this.historyName = historyName;
        this.historyType = historyType;
        this.historyDate = historyDate;
    }

    public String getHistoryName() {
        return historyName;
    }
}
