package com.briterel.xinjk.vo;

/**
 * Reply of get_bug_giftBag: the user's balance and the VBC price of the gift bag.
 */
public class PayGiftBean {
    private ResultBean result;

    public ResultBean getResult() {
        return result;
    }

    public static class ResultBean {
        private String user_money;
        private String pay_vbc_price;

        public String getUser_money() {
            return user_money;
        }

        public String getPay_vbc_price() {
            return pay_vbc_price;
        }
    }
}
