/*
 * Plain holder for one city record, filled by fastjson when CityActivity parses the city asset
 * through the no-argument constructor and setters. Its pinyin, rank and isOpen values decide where
 * the city lands in that activity's sectioned list.
 */
package com.talritix.plugin.city.model.dao;

public class City {

    private Long id;
    /**
     * sortList in CityActivity ranks "S" ahead of every other value and orders the rest with
     * compareTo, so a city that isn't "S" needs a non-null rank there.
     */
    private String rank;
    private String name;
    private Double lat;
    private Double lng;
    /**
     * The uppercased first letter groups the city under a section; a city with null or empty
     * pinyin is left out of the list.
     */
    private String pinyin;
    /**
     * Boxed, but sortList in CityActivity unboxes it for every comparison, so each parsed city is
     * expected to carry a value.
     */
    private Boolean isOpen;
    private String divisionStr;

    public City() {
    }

    public City(Long id) {
        this.id = id;
    }

    public City(Long id, String rank, String name, Double lat, Double lng, String pinyin, Boolean isOpen, String divisionStr) {
        this.id = id;
        this.rank = rank;
        this.name = name;
        this.lat = lat;
        this.lng = lng;
        this.pinyin = pinyin;
        this.isOpen = isOpen;
        this.divisionStr = divisionStr;
    }

    public Long getId() {
        return id;
    }

    public void setId(Long id) {
        this.id = id;
    }

    public String getRank() {
        return rank;
    }

    public void setRank(String rank) {
        this.rank = rank;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public Double getLat() {
        return lat;
    }

    public void setLat(Double lat) {
        this.lat = lat;
    }

    public Double getLng() {
        return lng;
    }

    public void setLng(Double lng) {
        this.lng = lng;
    }

    public String getPinyin() {
        return pinyin;
    }

    public void setPinyin(String pinyin) {
        this.pinyin = pinyin;
    }

    public Boolean getIsOpen() {
        return isOpen;
    }

    public void setIsOpen(Boolean isOpen) {
        this.isOpen = isOpen;
    }

    public String getDivisionStr() {
        return divisionStr;
    }

    public void setDivisionStr(String divisionStr) {
        this.divisionStr = divisionStr;
    }

}
