package com.briterel.xinjk.vo;

/**
 * A region (id, name, img) or a store of a region (id, store_name, img).
 */
public class CityInvitationInfoBean {
    private String id;
    private String name;
    private String store_name;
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

    public String getImg() {
        return img;
    }
}
