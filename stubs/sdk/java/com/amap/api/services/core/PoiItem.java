// Stand-in for AMap's search SDK: one place, read by Gson from the places data file
// (keys title, address, district, adCode, cityCode, cityName, lat, lng).
package com.amap.api.services.core;

import com.google.gson.annotations.SerializedName;

public class PoiItem {
    private String title;
    @SerializedName("address")
    private String snippet;
    @SerializedName("district")
    private String adName;
    private String adCode;
    private String cityCode;
    private String cityName;
    private double lat;
    private double lng;

    public String getTitle() {
        return title;
    }

    public String getSnippet() {
        return snippet;
    }

    public String getAdName() {
        return adName;
    }

    public String getAdCode() {
        return adCode;
    }

    public String getCityCode() {
        return cityCode;
    }

    public String getCityName() {
        return cityName;
    }

    public LatLonPoint getLatLonPoint() {
        return new LatLonPoint(lat, lng);
    }
}
