/*
 * Keeps an order awaiting confirmation as one result object with four parts: the total fee, a
 * single address, user info, and a store with its cart rows. addressList and storeList are single
 * objects despite their names, so one reply carries one address and one store. pay_points appears
 * twice, under userInfo and under storeList, and the code keeps both without relating them.
 */
package com.briterel.xinjk.vo;

import java.util.List;

/**
 * Reply of ORDER_SHOP and IMMEDIATELY: the order to confirm.
 */
public class OrderShopBean {
    private ResultBean result;

    public ResultBean getResult() {
        return result;
    }

    public static class ResultBean {
        private TotalPriceBean totalPrice;
        /**
         * A reply with no address leaves this null, so reading getAddressList().getAddress_id()
         * then throws NullPointerException.
         */
        private AddressListBean addressList;
        private UserInfoBean userInfo;
        private StoreListBean storeList;

        public TotalPriceBean getTotalPrice() {
            return totalPrice;
        }

        public AddressListBean getAddressList() {
            return addressList;
        }

        public UserInfoBean getUserInfo() {
            return userInfo;
        }

        public StoreListBean getStoreList() {
            return storeList;
        }

        public static class TotalPriceBean {
            /**
             * total_fee is the only total here and is a string, and the class sums no cart rows to
             * produce it.
             */
            private String total_fee;

            public String getTotal_fee() {
                return total_fee;
            }
        }

        public static class AddressListBean {
            private String address_id;
            private String consignee;
            private String mobile;
            private String total_address;

            public String getAddress_id() {
                return address_id;
            }

            public String getConsignee() {
                return consignee;
            }

            public String getMobile() {
                return mobile;
            }

            public String getTotal_address() {
                return total_address;
            }
        }

        public static class UserInfoBean {
            private String pay_points;

            public String getPay_points() {
                return pay_points;
            }
        }

        public static class StoreListBean {
            private String store_id;
            private String pay_points;
            /**
             * cartList is the one list in this reply. Each row gives the goods image, name, member
             * price, count and spec text as strings.
             */
            private List<CartListBean> cartList;

            public String getStore_id() {
                return store_id;
            }

            public String getPay_points() {
                return pay_points;
            }

            public List<CartListBean> getCartList() {
                return cartList;
            }

            public static class CartListBean {
                private String original_img;
                private String goods_name;
                /**
                 * member_goods_price and goods_num are both text, so a line total needs both
                 * parsed first. For "2.50" and "3" the product is 7.5.
                 */
                private String member_goods_price;
                private String goods_num;
                private String spec_key_name;

                public String getOriginal_img() {
                    return original_img;
                }

                public String getGoods_name() {
                    return goods_name;
                }

                public String getMember_goods_price() {
                    return member_goods_price;
                }

                public String getGoods_num() {
                    return goods_num;
                }

                public String getSpec_key_name() {
                    return spec_key_name;
                }
            }

            public static class CouponBean {
            }

            public static class ShippingListBean {
            }
        }
    }
}
