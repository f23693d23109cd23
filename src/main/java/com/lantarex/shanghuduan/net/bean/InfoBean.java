/*
 * Shop profile as plain string fields: identity, contact, poster image, service status, location
 * codes, address, coordinates and working hours. It has no BaseBean parent because it appears
 * nested, as LoginBean's shop_info and EditInfoBean's data, never as a whole reply.
 */
package com.lantarex.shanghuduan.net.bean;

/**
 * The shop's info, saved as JSON under USER_INFO. lat and lng stay text.
 */
public class InfoBean {
    private String id, name, username, phone, poster, server_status, city_code, adcode, address, lat, lng, work_time;

    public String getId() { return id; }
    public String getName() { return name; }
    public String getUsername() { return username; }
    public String getPhone() { return phone; }
    public String getPoster() { return poster; }
    public String getServer_status() { return server_status; }
    public String getCity_code() { return city_code; }
    public String getAdcode() { return adcode; }
    public String getAddress() { return address; }
    public String getLat() { return lat; }
    public String getLng() { return lng; }
    public String getWork_time() { return work_time; }
}
