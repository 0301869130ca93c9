/*
 * Keeps the reply as nested classes with getters only: the outer result object carries one list,
 * and each element has an id, a name and an image string. No code here assigns a field, so each
 * stays null until something outside the class fills it.
 */
package com.briterel.xinjk.vo;

import java.util.List;

/**
 * Reply of get_cate_city: the entries of a region shown in the grid.
 */
public class CateCityRightBean {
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
            private String img;

            public String getId() {
                return id;
            }

            public String getName() {
                return name;
            }

            public String getImg() {
                return img;
            }
        }
    }
}
