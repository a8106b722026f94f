package com.lanradex.mt.myfarm.models;

/**
 * A child row of the expandable drawer: its title and icon.
 */
public class NavDrawerItemchild {

    String id;
    String title;
    int icon;

    public NavDrawerItemchild() {
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public int getIcon() {
        return icon;
    }

    public void setIcon(int icon) {
        this.icon = icon;
    }
}
