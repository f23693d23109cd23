/*
 * Holds a chosen shop location: city and ad codes, coordinates, full address and title. The
 * constructor sets every stored field and no setter exists, so a receiver reads exactly what the
 * poster passed in.
 */
package com.lantarex.shanghuduan.event;

/**
 * 门店地址选择完成 (MapActivity type 1 → WriteInfoActivity)
 */
public class ChooseCityEvent {
    private String cityCode, adCode, address, title;
    private double lat, lon;

    public ChooseCityEvent(String cityCode, String adCode, String cityName, double lat, double lon, String address, String title) {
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
