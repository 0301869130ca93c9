package com.briterel.xinjk.vo;

import java.util.List;

/**
 * Reply of CATEGORY with an id: the sub-categories shown in the grid.
 */
public class CategoryListBean {
    private List<ResultBean> result;

    public List<ResultBean> getResult() {
        return result;
    }

    public static class ResultBean {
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
}
