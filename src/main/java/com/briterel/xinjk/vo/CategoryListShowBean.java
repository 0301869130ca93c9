/*
 * Models one goods-list reply as a single result object that holds the goods rows, five filter
 * groups and five sort hrefs. Spec and attribute filters nest their own item lists, while brand
 * filters are flat items, and each of these items gives an id, a name and an href. CountryShopBean
 * reuses GoodsListBean, so changing a field here changes that reply too. Nothing in these classes
 * sets a field, so absent keys stay null and absent int ids stay 0.
 */
package com.briterel.xinjk.vo;

import java.util.List;

/**
 * Reply of the goods list calls: goods, filter groups and the hrefs of the sort orders.
 */
public class CategoryListShowBean {
    /**
     * getResult returns the one object that holds every list. A reply without result leaves it
     * null, and any getter call made through it then throws NullPointerException.
     */
    private ResultBean result;

    public ResultBean getResult() {
        return result;
    }

    public static class ResultBean {
        private List<GoodsListBean> goods_list;
        /**
         * filter_menu entries hold only a name and an href, with no id, unlike the brand, spec and
         * attribute items.
         */
        private List<FilterMenuBean> filter_menu;
        private List<FilterSpecBean> filter_spec;
        private List<FilterAttrBean> filter_attr;
        private List<FilterBrandBean> filter_brand;
        private List<FilterPriceBean> filter_price;
        /**
         * Each of the five orderby values is stored as a plain string, and the class builds no url
         * from them.
         */
        private String orderby_default;
        private String orderby_is_new;
        private String orderby_sales_sum;
        private String orderby_comment_count;
        private String orderby_price;

        public List<GoodsListBean> getGoods_list() {
            return goods_list;
        }

        public List<FilterMenuBean> getFilter_menu() {
            return filter_menu;
        }

        public List<FilterSpecBean> getFilter_spec() {
            return filter_spec;
        }

        public List<FilterAttrBean> getFilter_attr() {
            return filter_attr;
        }

        public List<FilterBrandBean> getFilter_brand() {
            return filter_brand;
        }

        public List<FilterPriceBean> getFilter_price() {
            return filter_price;
        }

        public String getOrderby_default() {
            return orderby_default;
        }

        public String getOrderby_is_new() {
            return orderby_is_new;
        }

        public String getOrderby_sales_sum() {
            return orderby_sales_sum;
        }

        public String getOrderby_comment_count() {
            return orderby_comment_count;
        }

        public String getOrderby_price() {
            return orderby_price;
        }

        public static class GoodsListBean {
            private String goods_id;
            private String goods_name;
            private String original_img;
            /**
             * shop_price and sales_sum are strings, so sorting or summing them needs parsing
             * first. Compared as text, "10" sorts before "9".
             */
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

        public static class FilterMenuBean {
            private String name;
            private String href;

            public String getName() {
                return name;
            }

            public String getHref() {
                return href;
            }
        }

        public static class FilterSpecBean {
            private String name;
            private List<ItemBean> item;

            public String getName() {
                return name;
            }

            public List<ItemBean> getItem() {
                return item;
            }

            public static class ItemBean {
                /**
                 * id is an int while name and href are strings, so an item sent without an id
                 * reads as 0.
                 */
                private int id;
                private String name;
                private String href;

                public int getId() {
                    return id;
                }

                public String getName() {
                    return name;
                }

                public String getHref() {
                    return href;
                }
            }
        }

        public static class FilterAttrBean {
            private String name;
            private List<ItemBeanX> item;

            public String getName() {
                return name;
            }

            public List<ItemBeanX> getItem() {
                return item;
            }

            /**
             * ItemBeanX has the same three fields as FilterSpecBean.ItemBean but is a separate
             * type, so a list of one cannot be assigned to a list of the other.
             */
            public static class ItemBeanX {
                private int id;
                private String name;
                private String href;

                public int getId() {
                    return id;
                }

                public String getName() {
                    return name;
                }

                public String getHref() {
                    return href;
                }
            }
        }

        /**
         * Brand items sit directly in the filter_brand list, with no group name and no nested item
         * list.
         */
        public static class FilterBrandBean {
            private int id;
            private String name;
            private String href;

            public int getId() {
                return id;
            }

            public String getName() {
                return name;
            }

            public String getHref() {
                return href;
            }
        }

        public static class FilterPriceBean {
        }
    }
}
