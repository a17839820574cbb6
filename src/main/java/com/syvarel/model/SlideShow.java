/*
 * Holds one slider entry as a parser fills it. The same type carries both kinds: film_name and
 * series_name are separate fields, and the film flag says which kind the entry is. Every getter
 * returns what was set, or null, 0 or false when nothing was set. It is Serializable, so an entry
 * can be put in an Intent extra.
 */
package com.syvarel.model;

import java.io.Serializable;

/**
 * An entry of the home slider: a film or a series, told apart by isFilm().
 */
public class SlideShow implements Serializable {
    private String id;
    private String film_name;
    private String series_name;
    private String description;
    private String publish_year;
    /**
     * A float, 0 until setRating is called.
     */
    private float rating;
    private String img_url;
    private String watch_url;
    private String film_cat;
    private String series_cat;
    /**
     * A separate image from img_url; both are stored as given.
     */
    private String slider_img;
    private String type;
    /**
     * isFilm() returns false until setFilm(true) is called.
     */
    private boolean film;

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getFilm_name() {
        return film_name;
    }

    public void setFilm_name(String film_name) {
        this.film_name = film_name;
    }

    public String getSeries_name() {
        return series_name;
    }

    public void setSeries_name(String series_name) {
        this.series_name = series_name;
    }

    public String getDescription() {
        return description;
    }

    public void setDescription(String description) {
        this.description = description;
    }

    public String getPublish_year() {
        return publish_year;
    }

    public void setPublish_year(String publish_year) {
        this.publish_year = publish_year;
    }

    public float getRating() {
        return rating;
    }

    public void setRating(float rating) {
        this.rating = rating;
    }

    public String getImg_url() {
        return img_url;
    }

    public void setImg_url(String img_url) {
        this.img_url = img_url;
    }

    public String getWatch_url() {
        return watch_url;
    }

    public void setWatch_url(String watch_url) {
        this.watch_url = watch_url;
    }

    /**
     * film_cat and series_cat have setters only; nothing in this type reads them back.
     */
    public void setFilm_cat(String film_cat) {
        this.film_cat = film_cat;
    }

    public void setSeries_cat(String series_cat) {
        this.series_cat = series_cat;
    }

    public String getSlider_img() {
        return slider_img;
    }

    public void setSlider_img(String slider_img) {
        this.slider_img = slider_img;
    }

    public String getType() {
        return type;
    }

    public void setType(String type) {
        this.type = type;
    }

    public boolean isFilm() {
        return film;
    }

    public void setFilm(boolean film) {
        this.film = film;
    }
}
