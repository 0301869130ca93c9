/*
 * Keeps the reply's result object, whose single list gives each store's id, name, store_name,
 * brief text and image. All values are strings read through getters, and nothing here sets them,
 * so any key the reply lacks reads as null.
 */
package com.briterel.xinjk.vo;

import java.util.List;

/**
 * Reply of get_cate_city_goods: stores of an entry.
 */
public class CateShopBean {
    private ResultBean result;

    public ResultBean getResult() {
        return result;
    }

    public static class ResultBean {
        private List<ListBean> list;

        public List<ListBean> getList() {
            return list;
        }

        public static class ListBean {
            private String id;
            private String name;
            /**
             * Each item has both name and store_name, and the code keeps them apart without
             * deriving one from the other.
             */
            private String store_name;
            private String brief;
            private String img;

            public String getId() {
                return id;
            }

            public String getName() {
                return name;
            }

            public String getStore_name() {
                return store_name;
            }

            public String getBrief() {
                return brief;
            }

            public String getImg() {
                return img;
            }
        }
    }
}
