/*
 * Holds one area as a code plus province, city and country names, with three int positions that
 * callers set and read; nothing here computes the positions, so they stay 0 until set. toString
 * joins the three names with an optional separator.
 */
package com.ixvoro.android.transportboss.view.model.cantonpicker;

import java.util.Locale;

public class CantonArea {

    private String code;
    private String province;
    private String city;
    private String country;

    private int provincePosition;
    private int cityPosition;
    private int countryPosition;

    public CantonArea() {
        super();
    }

    public CantonArea(String code, String province, String city, String country) {
        this.code = code;
        this.province = province;
        this.city = city;
        this.country = country;
    }

    /**
     * Leaves code, province and country null, and String.format renders each null name as the text
     * "null".
     */
    public CantonArea(String city) {
        this.city = city;
    }

    public String getCity() {
        return city;
    }

    public int getCityPosition() {
        return cityPosition;
    }

    public String getCode() {
        return code;
    }

    public String getCountry() {
        return country;
    }

    public int getCountryPosition() {
        return countryPosition;
    }

    public String getProvince() {
        return province;
    }

    public int getProvincePosition() {
        return provincePosition;
    }

    public void setCity(String city) {
        this.city = city;
    }

    public void setCityPosition(int cityPosition) {
        this.cityPosition = cityPosition;
    }

    public void setCode(String code) {
        this.code = code;
    }

    public void setCountry(String country) {
        this.country = country;
    }

    public void setCountryPosition(int countryPosition) {
        this.countryPosition = countryPosition;
    }

    public void setProvince(String province) {
        this.province = province;
    }

    public void setProvincePosition(int provincePosition) {
        this.provincePosition = provincePosition;
    }

    @Override
    public String toString() {
        return toString("");
    }

    /**
     * The separator goes only between names, never at the ends: province A, city B, country C with
     * split "-" gives "A-B-C". With the no-argument toString it gives "ABC".
     */
    public String toString(String split) {
        return String.format(Locale.getDefault(), "%s%s%s%s%s", province, split, city, split, country);
    }
}
