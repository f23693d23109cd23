/*
 * Carries a place picked on the map: city code, ad code, latitude, longitude, the address text and
 * a title. Every value is set once in the constructor and only read afterward through the getters,
 * since there are no setters.
 */
package com.lantarex.shanghuduan.event;

/**
 * 修改地址选择完成 (MapActivity type 2 → ChangeAddressActivity)
 */
public class ChangeEvent {
    private String cityCode, adCode, address, title;
    private double lat, lon;

    public ChangeEvent(String cityCode, String adCode, String cityName, double lat, double lon, String address, String title) {
        this.cityCode = cityCode;
        this.adCode = adCode;
        this.lat = lat;
        this.lon = lon;
        this.address = address;
        this.title = title;
    }

    public String getCityCode() { return cityCode; }
    public String getAdCode() { return adCode; }
    public double getLat() { return lat; }
    public double getLon() { return lon; }
    public String getAddress() { return address; }
    public String getTitle() { return title; }
}
