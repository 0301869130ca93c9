package com.briterel.xinjk.vo;

import java.util.List;

/**
 * Reply of SHOP_HOME_favourite: one page of goods.
 */
public class ShopFavourBean {
    private List<ResultBean> result;

    public List<ResultBean> getResult() {
        return result;
    }

    public static class ResultBean {
        private String goods_id;
        private String goods_name;
        private String original_img;
        private String shop_price;
        private String sales_sum;

        public String getGoods_id() {
            return goods_id;
        }

        public String getGoods_name() {
            return goods_name;
        }

        public String getOriginal_img() {
            return original_img;
        }

        public String getShop_price() {
            return shop_price;
        }

        public String getSales_sum() {
            return sales_sum;
        }
    }
}
