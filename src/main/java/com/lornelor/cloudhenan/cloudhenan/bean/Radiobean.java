/*
 * Holds five strings for one entry, id, name, description, image and url, each with a plain getter
 * and setter. The id is text, so two ids compare with equals, not ==, and every field starts as
 * null.
 */
package com.lornelor.cloudhenan.cloudhenan.bean;

public class Radiobean {
    private String id;
    private String name;
    private String description;
    private String image;
    private String url;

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
