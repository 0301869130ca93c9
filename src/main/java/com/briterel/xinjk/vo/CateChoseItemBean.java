package com.briterel.xinjk.vo;

/**
 * One choice of the filter popup (not parsed): an applied condition, brand, spec or attribute item.
 */
public class CateChoseItemBean {
    private int id;
    private String name;
    private String href;

    public void setId(int id) {
        this.id = id;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getHref() {
        return href;
    }

    public void setHref(String href) {
        this.href = href;
    }
}
