/*
 * Models a goods detail reply as one result object holding the goods record, its gallery, the SKU
 * price rows and the spec groups, along with activity and coupon lists. Spec groups nest their
 * items, each with an item id, text and image source, while price rows carry a key, a price and an
 * item id. Nothing here links a chosen spec item to a price row, so callers of the getters do that
 * matching themselves.
 */
package com.briterel.xinjk.vo;

import java.util.List;

/**
 * Reply of GOODS_INFO: the goods, its pictures, specs and SKU prices.
 */
public class DetailGoodsBean {
    private ResultBean result;

    public ResultBean getResult() {
        return result;
    }

    public static class ResultBean {
        /**
         * goods is a single object rather than a list, so one reply describes one goods record.
         */
        private GoodsBean goods;
        private List<GalleryBean> gallery;
        private List<SpecGoodsPriceBean> spec_goods_price;
        private List<GoodsSpecListBean> goods_spec_list;
        private ActivityBean activity;
        private List<CouponListBean> couponList;

        public GoodsBean getGoods() {
            return goods;
        }

        public List<GalleryBean> getGallery() {
            return gallery;
        }

        public List<SpecGoodsPriceBean> getSpec_goods_price() {
            return spec_goods_price;
        }

        public List<GoodsSpecListBean> getGoods_spec_list() {
            return goods_spec_list;
        }

        public ActivityBean getActivity() {
            return activity;
        }

        public List<CouponListBean> getCouponList() {
            return couponList;
        }

        public static class GoodsBean {
            private String goods_id;
            private String goods_name;
            private String original_img;
            private String store_id;
            /**
             * store_count, shop_price and market_price are strings, so a caller needing a number
             * must parse them. A missing key leaves null, which Double.parseDouble rejects with
             * NullPointerException.
             */
            private String store_count;
            private String shop_price;
            private String market_price;
            private String is_pay_type;
            /**
             * is_collect is the one int flag here, while other flags such as is_pay_type are
             * strings that must be compared with equals, not ==.
             */
            private int is_collect;

            public String getGoods_id() {
                return goods_id;
            }

            public String getGoods_name() {
                return goods_name;
            }

            public String getOriginal_img() {
                return original_img;
            }

            public String getStore_id() {
                return store_id;
            }

            public String getStore_count() {
                return store_count;
            }

            public String getShop_price() {
                return shop_price;
            }

            public String getMarket_price() {
                return market_price;
            }

            public String getIs_pay_type() {
                return is_pay_type;
            }

            public int getIs_collect() {
                return is_collect;
            }
        }

        public static class GalleryBean {
            private String image_url;

            public String getImage_url() {
                return image_url;
            }
        }

        public static class SpecGoodsPriceBean {
            /**
             * key is kept exactly as sent, and the class does no splitting or normalising, so a
             * lookup against it needs the identical string.
             */
            private String key;
            private String price;
            private String item_id;

            public String getKey() {
                return key;
            }

            public String getPrice() {
                return price;
            }

            public String getItem_id() {
                return item_id;
            }
        }

        public static class GoodsSpecListBean {
            private String spec_name;
            /**
             * Each spec group names itself once and then lists its items. item_id in those items
             * is a String, like item_id in SpecGoodsPriceBean.
             */
            private List<SpecListBean> spec_name_list;

            public String getSpec_name() {
                return spec_name;
            }

            public List<SpecListBean> getSpec_name_list() {
                return spec_name_list;
            }

            public static class SpecListBean {
                private String item_id;
                private String item;
                private String src;

                public String getItem_id() {
                    return item_id;
                }

                public String getItem() {
                    return item;
                }

                public String getSrc() {
                    return src;
                }
            }
        }

        public static class ActivityBean {
        }

        public static class CouponListBean {
        }
    }
}
