package com.briterel.xinjk.vo;

/**
 * Reply of ORDER_SUB while quoting: the payable amount, usable points and postage.
 */
public class OrderShopResetBean {
    private ResultBean result;

    public ResultBean getResult() {
        return result;
    }

    public static class ResultBean {
        private String payables;
        private String availablePoints;
        private String postFee;

        public String getPayables() {
            return payables;
        }

        public String getAvailablePoints() {
            return availablePoints;
        }

        public String getPostFee() {
            return postFee;
        }
    }
}
