package com.garlafen.bean;

/**
 * An app the user can put on the main screen's sub menu row: its name, the key that names it (imageURL, e.g. "url_news"), whether it is picked, and the user it belongs to.
 */
public class AppSelectBean {
    private String name;
    private String imageURL;
    private boolean ifSelected;
    private String owner;

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getImageURL() {
        return imageURL;
    }

    public void setImageURL(String imageURL) {
        this.imageURL = imageURL;
    }

    public boolean isIfSelected() {
        return ifSelected;
    }

    public void setIfSelected(boolean ifSelected) {
        this.ifSelected = ifSelected;
    }

    public String getOwner() {
        return owner;
    }

    public void setOwner(String owner) {
        this.owner = owner;
    }

    public AppSelectBean() {
    }

    public AppSelectBean(String name, String imageURL, boolean ifSelected, String owner) {
        this.name = name;
        this.imageURL = imageURL;
        this.ifSelected = ifSelected;
        this.owner = owner;
    }
}
