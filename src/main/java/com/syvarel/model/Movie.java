/*
 * A plain data holder for a film. Every field has a setter, and every field except id has a
 * getter; nothing is checked or derived, so each getter returns exactly what the parser set, or
 * null if it set nothing. Being Serializable, a Movie can be put in an Intent extra as a whole.
 */
package com.syvarel.model;

import java.io.Serializable;

/**
 * A film as the content server describes it; travels under the "object" extra and is kept
 * as JSON in the favourites.
 */
public class Movie implements Serializable {
    private String id;
    private String name;
    private String description;
    private String year;
    /**
     * Kept as a float, not text, so comparisons on it are numeric; it is 0 until setRate is
     * called.
     */
    private float rate;
    private String image;
    private String url;
    private String movieType;
    private String film_ads;
    private String type;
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

    public String getUrl() {
        return url;
    }

    public void setUrl(String url) {
        this.url = url;
    }

    public String getMovieType() {
        return movieType;
    }

    public void setMovieType(String movieType) {
        this.movieType = movieType;
    }

    public String getFilm_ads() {
        return film_ads;
    }

    public void setFilm_ads(String film_ads) {
        this.film_ads = film_ads;
    }

    public String getType() {
        return type;
    }

    public void setType(String type) {
        this.type = type;
    }

    public String getAdd() {
        return add;
    }

    public void setAdd(String add) {
        this.add = add;
    }
}
