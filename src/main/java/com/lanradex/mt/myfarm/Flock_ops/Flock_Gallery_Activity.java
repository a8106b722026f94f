/*
 * Supplies Photo_Gallery_Activity with one flock's settings. It reads the flock name and id from
 * the "flockid" preferences, always takes the poultry colours, and points listing and upload at
 * the flock gallery operations.
 */
package com.lanradex.mt.myfarm.Flock_ops;

import com.lanradex.mt.myfarm.Gallery_and_Notes.Photo_Gallery_Activity;

import android.support.v7.widget.RecyclerView;

import java.util.ArrayList;

/**
 * Photo gallery of the flock whose id is stored under "Flock_an_id" in "flockid" (FlockAdapter);
 * GalleryAdapter deletes a photo on tap.
 */
public class Flock_Gallery_Activity extends Photo_Gallery_Activity {

    @Override
    protected String parentName() {
        return getSharedPreferences("flockid", MODE_PRIVATE).getString("Flock_an_name", " ");
    }

    @Override
    protected String parentId() {
        // The id is stored as an int and turned into the String the base class sends as dbid. A
        // missing id sends "0", and a missing name titles the screen " Gallery" after a blank.
        return String.valueOf(getSharedPreferences("flockid", MODE_PRIVATE).getInt("Flock_an_id", 0));
    }

    @Override
    protected boolean birds() {
        return true;
    }

    @Override
    protected String listApi() {
        return "http://backend.example/Flock_Gallery_list.php?";
    }

    @Override
    protected String addApi() {
        return "http://backend.example/add_Flock_images.php?";
    }

    @Override
    protected RecyclerView.Adapter newAdapter(ArrayList<String> images, ArrayList<String> ids) {
        return new GalleryAdapter(this, images, ids);
    }
}
