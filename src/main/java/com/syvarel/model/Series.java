/*
 * A plain data holder for a series: every field has a getter and a setter, and none is checked.
 * Being Serializable, a Series can be put in an Intent extra, and the tests hand
 * DetailsSeriesActivity an empty one that way.
 */
package com.syvarel.model;

import java.io.Serializable;

/**
 * A series; its episodes are fetched by its id.
 */
public class Series implements Serializable {
    private String id;
    private String name;
    private String description;
    private String year;
    /**
     * A float that stays 0 until setRate is called.
     */
    private float rate;
    private String image;
    private String add;

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getDescription() {
        return description;
    }

    public void setDescription(String description) {
        this.description = description;
    }

    public String getYear() {
        return year;
    }

    public void setYear(String year) {
        this.year = year;
    }

    public float getRate() {
        return rate;
    }

    public void setRate(float rate) {
        this.rate = rate;
    }

    public String getImage() {
        return image;
    }

    public void setImage(String image) {
        this.image = image;
    }

    public String getAdd() {
        return add;
    }

    public void setAdd(String add) {
        this.add = add;
    }
}
