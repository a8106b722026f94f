package com.lanradex.mt.myfarm;

import com.lanradex.mt.myfarm.Gallery_and_Notes.Breeder_Gallery_Activity;

/** N-31 … N-33: the photos of rabbit and goat breeders and of birds (list, upload, delete). */
public class BreederGalleryTest extends GalleryJobs {
    public BreederGalleryTest() {
        super(Parents.BREEDERS, Breeder_Gallery_Activity.class, "Rabbits", "gallery_breeder_rabbit", "Goats", "gallery_breeder_goat", "Chicken", "gallery_bird");
    }
}
