/*
 * Holds the gift bag's price, image and name as strings under one result object; with getters
 * only, each value is read exactly as the reply gave it.
 */
package com.briterel.xinjk.vo;

/**
 * Reply of cart3_gift: the gift bag to order.
 */
public class OrderShopGiftBean {
    private ResultBean result;

    public ResultBean getResult() {
        return result;
    }

    public static class ResultBean {
        private String gift_price;
        private String img;
        private String name;

        public String getGift_price() {
            return gift_price;
        }

        public String getImg() {
            return img;
        }

        public String getName() {
            return name;
        }
    }
}
