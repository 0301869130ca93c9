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

    /** The same goods row as a category list's. */
    public static class ResultBean extends CategoryListShowBean.ResultBean.GoodsListBean {
    }
}
