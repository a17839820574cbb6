/*
 * Holds a channel's id, name, image and stream url, as a parser sets them. It is Serializable, so
 * it can be put in an Intent extra; id has a setter but no getter.
 */
package com.syvarel.model;

import java.io.Serializable;

/**
 * A live TV channel.
 */
public class Channels implements Serializable {
    private String id;
    private String name;
    private String image;
    private String url;

    public void setId(String id) {
        this.id = id;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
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
}
