package com.lanradex.mt.myfarm;

import com.lanradex.mt.myfarm.Gallery_and_Notes.Litter_Gallery_Activity;

/** N-25 … N-27: the photos of rabbit and goat litters and of clutches (list, upload, delete). */
public class LitterGalleryTest extends GalleryJobs {
    public LitterGalleryTest() {
        super(Litter_Gallery_Activity.class, "Rabbits", "gallery_litter_rabbit", "Goats", "gallery_litter_goat", "Chicken", "gallery_clutch");
    }

    /**
     * The gallery button of a litter row (LittersAdapter: the row's dbid; LittersAdapter_goat: its id) or of a clutch
     * row (ClutchAdapter: its id): "litrsid" Litr_an_id and Litr_an_name, then Litter_Gallery_Activity.
     */
    @Override
    void select(String litter, String name) {
        Ui.prefs("litrsid").edit().putString("Litr_an_id", litter).putString("Litr_an_name", name).commit();
    }
}
