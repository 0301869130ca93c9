/*
 * Keeps one page of goods: the result object pairs a list of CategoryListShowBean goods rows with
 * its own page object. Because the row type is borrowed, adding or renaming a field in
 * GoodsListBean changes what this reply carries.
 */
package com.briterel.xinjk.vo;

import java.util.List;

/**
 * Reply of get_region_category_goods: one page of goods.
 */
public class CountryShopBean {
    private ResultBean result;

    public ResultBean getResult() {
        return result;
    }

    public static class ResultBean {
        private List<CategoryListShowBean.ResultBean.GoodsListBean> list;
        private PageBean page;

        public List<CategoryListShowBean.ResultBean.GoodsListBean> getList() {
            return list;
        }

        public PageBean getPage() {
            return page;
        }

        /**
         * Holds the same two int fields as the PageBean in CityInvitationShopBean, but as a
         * separate type.
         */
        public static class PageBean {
            private int totalPages;
            private int nowPage;

            public int getTotalPages() {
                return totalPages;
            }

            public int getNowPage() {
                return nowPage;
            }
        }
    }
}
