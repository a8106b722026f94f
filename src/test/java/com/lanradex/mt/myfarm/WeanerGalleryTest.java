package com.lanradex.mt.myfarm;

import com.lanradex.mt.myfarm.Gallery_and_Notes.Weaner_Gallery_Activity;

/** N-28 … N-30: the photos of rabbit and goat weaners (list, upload, delete). */
public class WeanerGalleryTest extends GalleryJobs {
    public WeanerGalleryTest() {
        super(Weaner_Gallery_Activity.class, "Rabbits", "gallery_weaner_rabbit", "Goats", "gallery_weaner_goat");
    }

    /**
     * The gallery button of a weaner row (WeanersAdapter, Weaners_goat_Adapter): "weansid" Wean_an_id (the row's id)
     * and Wean_an_name, then Weaner_Gallery_Activity.
     */
    @Override
    void select(String weaner, String name) {
        Ui.prefs("weansid").edit().putString("Wean_an_id", weaner).putString("Wean_an_name", name).commit();
    }
}
