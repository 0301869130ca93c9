package com.briterel.xinjk.vo;

/**
 * One row of the local search history table (see db.DataHelper).
 */
public class SearchHistoryBean {
    private String historyName;

    public SearchHistoryBean(int id, String historyName, int historyType, String historyDate) {
        this.historyName = historyName;
    }

    public String getHistoryName() {
        return historyName;
    }
}
