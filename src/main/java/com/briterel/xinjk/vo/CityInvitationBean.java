package com.briterel.xinjk.vo;

import java.util.List;

/**
 * Reply of get_region_wkf and get_region_children: a list of regions.
 */
public class CityInvitationBean {
    private int status;
    private String msg;
    private List<CityInvitationInfoBean> result;

    public int getStatus() {
        return status;
    }

    public String getMsg() {
        return msg;
    }

    public List<CityInvitationInfoBean> getResult() {
        return result;
    }
}
