/*
 * Supplies Photo_Gallery_Activity with a breeder's settings, choosing the backend by listname. The
 * base class reads that animal kind from "spnvalue" before it calls any of these methods. Chicken
 * uses the birds operations and the poultry colours, Goats uses the goat breeder operations, and
 * any other kind, the default Rabbits included, uses the plain breeder operations.
 */
package com.lanradex.mt.myfarm.Gallery_and_Notes;

import android.support.v7.widget.RecyclerView;

import java.util.ArrayList;

/**
 * Photo gallery of the breeder (Chicken: bird) whose id is stored under "Breeder_an_id" in
 * "bridrsid"; Breeder_GalleryAdapter deletes a photo on tap.
 */
public class Breeder_Gallery_Activity extends Photo_Gallery_Activity {

    @Override
    protected String parentName() {
        return getSharedPreferences("bridrsid", MODE_PRIVATE).getString("Breeder_an_name", " ");
    }

    @Override
    protected String parentId() {
        // Unlike the flock screen, this id is stored as a String, so it is passed on as is. A
        // missing one sends "0".
        return getSharedPreferences("bridrsid", MODE_PRIVATE).getString("Breeder_an_id", "0");
    }

    @Override
    protected boolean birds() {
        return listname.equals("Chicken");
    }

    @Override
    protected String listApi() {
        if (listname.equals("Chicken")) {
            return "http://backend.example/Birds_Gallery_list.php?";
        } else if (listname.equals("Goats")) {
            return "http://backend.example/Breeder_Goat_Gallery_list.php?";
        } else {
            return "http://backend.example/Breeder_Gallery_list.php?";
        }
    }

    @Override
    protected String addApi() {
        if (listname.equals("Chicken")) {
            return "http://backend.example/add_Birds_images.php?";
        } else if (listname.equals("Goats")) {
            return "http://backend.example/add_Breeder_Goat_images.php?";
        } else {
            return "http://backend.example/add_Breeder_images.php?";
        }
    }

    @Override
    protected RecyclerView.Adapter newAdapter(ArrayList<String> images, ArrayList<String> ids) {
        return new Breeder_GalleryAdapter(this, images, ids);
    }
}
