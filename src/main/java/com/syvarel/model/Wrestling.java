package com.syvarel.model;

import java.io.Serializable;

/**
 * A wrestling show; travels under the "object" extra and is kept as JSON in the favourites.
 */
public class Wrestling implements Serializable {
    /**
     * A show has no year or rating field of its own. The search and anything else asking getYear()
     * get the added date.
     */
    private String id;
    private String name;
    private String description;
    private String image;
    private String url;
    private String add;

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

    public String getImage() {
        return image;
    }

    public void setImage(String image) {
        this.image = image;
    }

    public String getUrl() {
        return url;
    }

    public void setUrl(String url) {
        this.url = url;
    }

    /**
     * add also answers getYear(), so changing it changes what a year search matches.
     */
    public void setAdd(String add) {
        this.add = add;
    }

    /**
     * The server gives a show no year of its own: the date it was added stands for it.
     */
    public String getYear() {
        return add;
    }
}
