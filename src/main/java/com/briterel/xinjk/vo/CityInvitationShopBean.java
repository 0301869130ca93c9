/*
 * Keeps one page of a region's stores. The result object pairs a list of CityInvitationInfoBean,
 * the type CityInvitationBean also lists, with a page object that holds the total pages and the
 * current page as ints.
 */
package com.briterel.xinjk.vo;

import java.util.List;

/**
 * Reply of get_region_store: one page of a region's stores.
 */
public class CityInvitationShopBean {
    private ResultBean result;

    public ResultBean getResult() {
        return result;
    }

    public static class ResultBean {
        private List<CityInvitationInfoBean> list;
        private PageBean page;

        public List<CityInvitationInfoBean> getList() {
            return list;
        }

        public PageBean getPage() {
            return page;
        }

        /**
         * Both ints default to 0 when absent, so a missing count reads the same as a count of zero
         * pages.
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
