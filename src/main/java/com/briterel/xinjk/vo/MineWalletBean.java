/*
 * Keeps user_money and pay_points as strings inside one result object. A missing result leaves
 * getResult null, so callers check it first.
 */
package com.briterel.xinjk.vo;

/**
 * Reply of get_user_money: balance and shopping card.
 */
public class MineWalletBean {
    private ResultBean result;

    public ResultBean getResult() {
        return result;
    }

    public static class ResultBean {
        private String user_money;
        private String pay_points;

        public String getUser_money() {
            return user_money;
        }

        public String getPay_points() {
            return pay_points;
        }
    }
}
