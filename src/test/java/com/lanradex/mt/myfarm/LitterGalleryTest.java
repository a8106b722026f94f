package com.lanradex.mt.myfarm;

import com.lanradex.mt.myfarm.Gallery_and_Notes.Litter_Gallery_Activity;

/** N-25 … N-27: the photos of rabbit and goat litters and of clutches (list, upload, delete). */
public class LitterGalleryTest extends GalleryJobs {
    public LitterGalleryTest() {
        super(Parents.LITTERS, Litter_Gallery_Activity.class, "Rabbits", "gallery_litter_rabbit", "Goats", "gallery_litter_goat", "Chicken", "gallery_clutch");
    }
}
