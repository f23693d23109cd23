/*
 * Carries the latitude and longitude of a picked search result, fixed at construction.
 */
package com.lantarex.shanghuduan.event;

/**
 * 搜索结果选中 (SearchCityActivity → MapActivity moves there)
 */
public class SearchCityEvent {
    private double lat, lon;

    public SearchCityEvent(double lat, double lon) {
        this.lat = lat;
        this.lon = lon;
    }

    public double getLat() { return lat; }
    public double getLon() { return lon; }
}
