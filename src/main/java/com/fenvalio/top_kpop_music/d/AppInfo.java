/*
 * Plain mutable bean holding five strings that describe an app: package name, description, icon
 * address, link and display name. Each field has a getter and setter that store values unchecked.
 * Fields stay null until set.
 */
package com.fenvalio.top_kpop_music.d;

/**
 * Has only the default constructor, so instances are filled field by field after creation.
 */
public class AppInfo {
    private String packageName;
    private String description;
    private String iconUrl;
    private String link;
    private String name;

    public String getPackageName() {
        return packageName;
    }

    public void setPackageName(String packageName) {
        this.packageName = packageName;
    }

    public String getDescription() {
        return description;
    }

    public void setDescription(String description) {
        this.description = description;
    }

    public String getIconUrl() {
        return iconUrl;
    }

    public void setIconUrl(String iconUrl) {
        this.iconUrl = iconUrl;
    }

    public String getLink() {
        return link;
    }

    public void setLink(String link) {
        this.link = link;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }
}
