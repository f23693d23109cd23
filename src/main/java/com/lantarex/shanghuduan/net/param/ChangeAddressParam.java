/*
 * Holds city_code, adcode, address, lat and lng as strings, plus the inherited token. The
 * coordinates are already text because CallServer.Post sends every non-file field by casting it to
 * String.
 */
package com.lantarex.shanghuduan.net.param;

public class ChangeAddressParam extends TokenParam {
    private String city_code;
    private String adcode;
    private String address;
    private String lat;
    private String lng;

    public ChangeAddressParam(String city_code, String adcode, String address, String lat, String lng) {
        this.city_code = city_code;
        this.adcode = adcode;
        this.address = address;
        this.lat = lat;
        this.lng = lng;
    }
}
