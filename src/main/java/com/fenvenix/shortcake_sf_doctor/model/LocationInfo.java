/*
 * Holds a place's name, district address, city code and city name; the constructor takes them in
 * the order city, cityCode, name, address.
 */
package com.fenvenix.shortcake_sf_doctor.model;

public class LocationInfo {
    public String name;//地点名称
    public String address;//所在县/区 地址
    public String cityCode;//城市代码
    public String city;//城市名称

    public LocationInfo(String city, String cityCode, String name, String address) {
        this.name = name;
        this.city = city;
        this.cityCode = cityCode;
        this.address = address;
    }
}
