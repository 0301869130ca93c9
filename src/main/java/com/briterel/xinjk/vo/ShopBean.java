/*
 * Models the shop home reply as one result object with five lists: banner ads, goods categories,
 * news titles, goods for the regions, and regions. Each nested row type keeps its values as
 * strings under the reply's key names, so ids and prices must be parsed by whoever compares or
 * adds them. No list has an initializer, so a list the reply lacks reads as null and a caller must
 * check it before iterating.
 */
package com.briterel.xinjk.vo;

import java.util.List;

/**
 * Reply of SHOP_HOME: banner, categories, notices, new goods and popular regions.
 */
public class ShopBean {
    private ResultBean result;

    public ResultBean getResult() {
        return result;
    }

    public static class ResultBean {
        private List<AdBean> ad;
        private List<GoodsCategoryBean> goods_category;
        private List<NewsBean> news;
        /**
         * Goods for the regions use the NewGoodsBean row, which holds a goods id, an image and a
         * price.
         */
        private List<NewGoodsBean> region_goods;
        /**
         * Region entries are typed by CityInvitationInfoBean rather than by a row type nested
         * here.
         */
        private List<CityInvitationInfoBean> region;

        public List<AdBean> getAd() {
            return ad;
        }

        public List<GoodsCategoryBean> getGoods_category() {
            return goods_category;
        }

        public List<NewsBean> getNews() {
            return news;
        }

        public List<NewGoodsBean> getRegion_goods() {
            return region_goods;
        }

        public List<CityInvitationInfoBean> getRegion() {
            return region;
        }

        /**
         * The ad's code, link and name stay raw strings; nothing here checks or builds the link.
         */
        public static class AdBean {
            private String ad_code;
            private String ad_link;
            private String ad_name;

            public String getAd_code() {
                return ad_code;
            }

            public String getAd_link() {
                return ad_link;
            }

            public String getAd_name() {
                return ad_name;
            }
        }

        public static class GoodsCategoryBean {
            private String id;
            private String name;
            private String image;

            public String getId() {
                return id;
            }

            public String getName() {
                return name;
            }

            public String getImage() {
                return image;
            }
        }

        /**
         * NewsBean is the only row type here with setters, so its id and title can be changed
         * after it is filled; the ad, category and goods rows are read-only.
         */
        public static class NewsBean {
            private String article_id;
            private String title;

            public String getArticle_id() {
                return article_id;
            }

            public void setArticle_id(String article_id) {
                this.article_id = article_id;
            }

            public String getTitle() {
                return title;
            }

            public void setTitle(String title) {
                this.title = title;
            }
        }

        public static class NewGoodsBean {
            private String goods_id;
            private String original_img;
            /**
             * shop_price stays text, e.g. "99.00", so any sum or comparison needs an explicit
             * parse first.
             */
            private String shop_price;

            public String getGoods_id() {
                return goods_id;
            }

            public String getOriginal_img() {
                return original_img;
            }

            public String getShop_price() {
                return shop_price;
            }
        }
    }
}
