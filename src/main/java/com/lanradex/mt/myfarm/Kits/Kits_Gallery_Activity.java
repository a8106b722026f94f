/*
 * Supplies the kit-specific values to the shared Photo_Gallery_Activity: the parent's name and id
 * from the "kitsid" preferences, the list and upload endpoints, and the adapter that renders the
 * images.
 */
package com.lanradex.mt.myfarm.Kits;

import com.lanradex.mt.myfarm.Gallery_and_Notes.Photo_Gallery_Activity;

import android.support.v7.widget.RecyclerView;

import java.util.ArrayList;

/**
 * Photo gallery of the kit (goat: kid) whose id is stored under "Kits_an_id" in "kitsid";
 * Kits_GalleryAdapter deletes a photo on tap.
 */
public class Kits_Gallery_Activity extends Photo_Gallery_Activity {

    @Override
    protected String parentName() {
        // Defaults to a single space when no name is stored.
        return getSharedPreferences("kitsid", MODE_PRIVATE).getString("Kits_an_name", " ");
    }

    @Override
    protected String parentId() {
        return getSharedPreferences("kitsid", MODE_PRIVATE).getString("Kits_an_id", "0");
    }

    @Override
    protected boolean birds() {
        return false;
    }

    @Override
    protected String listApi() {
        // listname is inherited. Exactly "Goats" selects the goat-kid endpoint and any other value
        // selects the kits one; addApi below makes the same choice.
        if (listname.equals("Goats")) {
            return "http://livestock-records.example/Kids_Goat_Gallery_list.php?";
        } else {
            return "http://livestock-records.example/Kits_Gallery_list.php?";
        }
    }

    @Override
    protected String addApi() {
        if (listname.equals("Goats")) {
            return "http://livestock-records.example/add_Kids_Goat_images.php?";
        } else {
            return "http://livestock-records.example/add_Kits_images.php?";
        }
    }

    @Override
    protected RecyclerView.Adapter newAdapter(ArrayList<String> images, ArrayList<String> ids) {
        return new Kits_GalleryAdapter(this, images, ids);
    }
}
