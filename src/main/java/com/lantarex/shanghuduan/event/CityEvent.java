/*
 * Carries a chosen city's name and code, both fixed when the event is built.
 */
package com.lantarex.shanghuduan.event;

/**
 * 城市选择完成 (CityActivity → SearchCityActivity)
 */
public class CityEvent {
    private String name, code;

    public CityEvent(String name, String code) {
        this.name = name;
        this.code = code;
    }

    public String getName() { return name; }
    public String getCode() { return code; }
}
