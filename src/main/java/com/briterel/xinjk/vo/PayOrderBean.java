package com.briterel.xinjk.vo;

/**
 * Reply of get_order_pay_user: the user's balance, shopping card and the VBC price of the order.
 */
public class PayOrderBean {
    private ResultBean result;

    public ResultBean getResult() {
        return result;
    }

    public static class ResultBean {
        private String user_money;
        private String pay_points;
        private String pay_vbc_price;

        public String getUser_money() {
            return user_money;
        }

        public String getPay_points() {
            return pay_points;
        }

        public String getPay_vbc_price() {
            return pay_vbc_price;
        }
    }
}
