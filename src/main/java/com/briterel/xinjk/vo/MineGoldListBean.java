/*
 * Keeps one page of gold records inside a result object whose single list gives each record's
 * content, status and create-time string. status is a String, so checks against the listed codes
 * use equals, because "1" == status can be false even when the text matches.
 */
package com.briterel.xinjk.vo;

import java.util.List;

/**
 * Reply of pay_mine_gold_list: one page of gold records (status "-1", "0", "1" or "2").
 */
public class MineGoldListBean {
    private ResultBean result;

    public ResultBean getResult() {
        return result;
    }

    public static class ResultBean {
        private List<ListBean> list;

        public List<ListBean> getList() {
            return list;
        }

        public static class ListBean {
            private String content;
            private String status;
            private String create_time_str;

            public String getContent() {
                return content;
            }

            public String getStatus() {
                return status;
            }

            public String getCreate_time_str() {
                return create_time_str;
            }
        }
    }
}
