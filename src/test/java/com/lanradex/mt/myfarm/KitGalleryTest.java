package com.lanradex.mt.myfarm;

import com.lanradex.mt.myfarm.Kits.Kits_Gallery_Activity;

/** N-34 … N-36: the photos of rabbit kits and goat kids (list, upload, delete). */
public class KitGalleryTest extends GalleryJobs {
    public KitGalleryTest() {
        super(Parents.KITS, Kits_Gallery_Activity.class, "Rabbits", "gallery_kit_rabbit", "Goats", "gallery_kid_goat");
    }
}
