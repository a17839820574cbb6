package com.syvarel.model;

import java.io.Serializable;

/**
 * One episode of a series: its number as name, its video url and the series poster.
 */
public class Episode implements Serializable {
    /**
     * name holds the episode number as a string. Nothing in this class parses it.
     */
    private String name;
    private String url;
    private String img;

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getUrl() {
        return url;
    }

    public void setUrl(String url) {
        this.url = url;
    }

    public String getImg() {
        return img;
    }

    public void setImg(String img) {
        this.img = img;
    }
}
