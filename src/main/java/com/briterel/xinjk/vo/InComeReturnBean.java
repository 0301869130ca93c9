/*
 * Maps the reply's result straight to a list of profit records, each with an int type, money and
 * pay_points amounts, and a creation time. type defaults to 0 when absent, which cannot be told
 * apart from a sent 0.
 */
package com.briterel.xinjk.vo;

import java.util.List;

/**
 * Reply of user_profit_list: one page of profit records.
 */
public class InComeReturnBean {
    private List<ResultBean> result;

    public List<ResultBean> getResult() {
        return result;
    }

    public static class ResultBean {
        private int type;
        private String money;
        private String pay_points;
        private String create_time;

        public int getType() {
            return type;
        }

        public String getMoney() {
            return money;
        }

        public String getPay_points() {
            return pay_points;
        }

        public String getCreate_time() {
            return create_time;
        }
    }
}
