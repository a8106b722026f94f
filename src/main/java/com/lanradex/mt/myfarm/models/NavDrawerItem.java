package com.lanradex.mt.myfarm.models;

import java.util.ArrayList;

/**
 * A group row of the expandable drawer: its title, icon and the child rows under it.
 * The child list starts empty (not null): the drawers add children to getList() before setList().
 */
public class NavDrawerItem {

    String id;
    String title;
    int icon;
    int position;
    ArrayList<NavDrawerItemchild> list = new ArrayList<NavDrawerItemchild>();

    public NavDrawerItem() {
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

    public void setPosition(int position) {
        this.position = position;
    }

    public ArrayList<NavDrawerItemchild> getList() {
        return list;
    }

    public void setList(ArrayList<NavDrawerItemchild> list) {
        this.list = list;
    }
}
