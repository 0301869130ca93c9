package com.briterel.xinjk.vo;

/**
 * A province, city, district or town: the elements of the ADDRESS_PROVINCE/CITY/AREA result array.
 */
public class AddressInfo {
    private String id;
    private String name;

    public String getId() {
        return id;
    }

    public String getName() {
        return name;
    }
}
