/*
 * Carries a picked province, city and area, each as an id and a name. It is Serializable so it can
 * travel in an Intent or Bundle extra. Only the ids have getters; the names have only setters.
 */
package com.rennolix.tjp.yunzhong.model.address;

import java.io.Serializable;

/**
 * 选中的省市区: id 和名称, 没有时 id 为 -1
 */
public class AddressModel implements Serializable {
    /**
     * An id left unset stays 0, not -1, so the -1 for no choice has to be assigned.
     */
    private int province;
    private String province_name;
    private int city;
    private String city_name;
    private int area;
    private String area_name;

    public int getProvince() {
        return province;
    }

    public void setProvince(int province) {
        this.province = province;
    }

    public void setProvince_name(String province_name) {
        this.province_name = province_name;
    }

    public int getCity() {
        return city;
    }

    public void setCity(int city) {
        this.city = city;
    }

    public void setCity_name(String city_name) {
        this.city_name = city_name;
    }

    public int getArea() {
        return area;
    }

    public void setArea(int area) {
        this.area = area;
    }

    public void setArea_name(String area_name) {
        this.area_name = area_name;
    }
}
