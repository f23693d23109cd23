/*
 * Copies city name, city code and ad code out of an AMap fix in setContent. Until setContent is
 * called, all three getters return null.
 */
package com.lantarex.shanghuduan.net.bean;

import com.amap.api.location.AMapLocation;

/**
 * The city part of a location fix.
 */
public class LocationBean {
    private String city, city_code, ad_code;

    public void setContent(AMapLocation location) {
        city = location.getCity();
        city_code = location.getCityCode();
        ad_code = location.getAdCode();
    }

    public String getCity() { return city; }
    public String getCity_code() { return city_code; }
    public String getAd_code() { return ad_code; }
}
