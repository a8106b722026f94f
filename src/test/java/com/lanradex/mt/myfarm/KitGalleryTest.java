package com.lanradex.mt.myfarm;

import com.lanradex.mt.myfarm.Kits.Kits_Gallery_Activity;

/** N-34 … N-36: the photos of rabbit kits and goat kids (list, upload, delete). */
public class KitGalleryTest extends GalleryJobs {
    public KitGalleryTest() {
        super(Kits_Gallery_Activity.class, "Rabbits", "gallery_kit_rabbit", "Goats", "gallery_kid_goat");
    }

    /**
     * The gallery button of a kit or kid row (KitsRecordAdapter; also Kits_Sold_Adapter, Kits_Died_adapter): "kitsid"
     * Kits_an_id (the row's id) and Kits_an_name, then Kits_Gallery_Activity.
     */
    @Override
    void select(String kit, String name) {
        Ui.prefs("kitsid").edit().putString("Kits_an_id", kit).putString("Kits_an_name", name).commit();
    }
}
