/*
 * Maps the reply's result straight to a list of bills, each with a description, a user_money
 * amount, a pay_points amount and a change time, all strings. Amounts stay as text, so summing
 * them needs parsing first.
 */
package com.briterel.xinjk.vo;

import java.util.List;

/**
 * Reply of account: one page of wallet bills.
 */
public class MineBillsBean {
    private List<ResultBean> result;

    public List<ResultBean> getResult() {
        return result;
    }

    public static class ResultBean {
        private String desc;
        private String user_money;
        private String pay_points;
        private String change_time;

        public String getDesc() {
            return desc;
        }

        public String getUser_money() {
            return user_money;
        }

        public String getPay_points() {
            return pay_points;
        }

        public String getChange_time() {
            return change_time;
        }
    }
}
