package com.lanradex.mt.myfarm;

import com.lanradex.mt.myfarm.Gallery_and_Notes.Breeder_Gallery_Activity;

/** N-31 … N-33: the photos of rabbit and goat breeders and of birds (list, upload, delete). */
public class BreederGalleryTest extends GalleryJobs {
    public BreederGalleryTest() {
        super(Breeder_Gallery_Activity.class, "Rabbits", "gallery_breeder_rabbit", "Goats", "gallery_breeder_goat", "Chicken", "gallery_bird");
    }

    /**
     * The gallery button of a breeder row (BreedersAdapter: the row's dbid; BreedersAdapter_Goat: its id) or of a bird
     * row (BirdAdapter: its id): "bridrsid" Breeder_an_id and Breeder_an_name, then Breeder_Gallery_Activity.
     */
    @Override
    void select(String breeder, String name) {
        Ui.prefs("bridrsid").edit().putString("Breeder_an_id", breeder).putString("Breeder_an_name", name).commit();
    }
}
