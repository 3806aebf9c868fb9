/*
 * Holds one location either as address parts (region, city, street, name) or as a single text
 * value. The selected flag tells readers which of the two to use. getDisplayName joins the parts
 * into one line.
 */
package com.zy.watermark.camera.app.business.location.model;

import android.text.TextUtils;

public class LocationItem{

    private String region;
    private String city;
    private String street;
    private String name;
    private String value;
    private boolean selected;

    public LocationItem() {
        selected = false;
    }

    /**
     * This constructor leaves value null and selected false, so readers use the display name for
     * such items.
     */
    public LocationItem(String region, String city, String street, String name) {
        this.region = region;
        this.city = city;
        this.street = street;
        this.name = name;
    }

    /**
     * The street is used if non-empty, otherwise the name, followed by city and region each after
     * " · ". For example, an empty street with name "Park", city "Paris" and region "IDF" gives
     * "Park · Paris · IDF". If street is empty and name is null, StringBuilder appends the text
     * "null".
     */
    public String getDisplayName() {

        StringBuilder builder = new StringBuilder();
        if ( TextUtils.isEmpty(street)) {
            builder.append(name);
        } else {
            builder.append(street);
        }

        if (!TextUtils.isEmpty(city)) {
            builder.append(" · " + city);
        }

        if (!TextUtils.isEmpty(region)) {
            builder.append(" · " + region);
        }

        return builder.toString();
    }

    public String getValue() {
        return value;
    }

    public void setValue(String value) {
        this.value = value;
    }

    public boolean isSelected() {
        return selected;
    }

    public void setSelected(boolean selected) {
        this.selected = selected;
    }
}
