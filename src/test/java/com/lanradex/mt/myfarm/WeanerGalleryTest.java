package com.lanradex.mt.myfarm;

import com.lanradex.mt.myfarm.Gallery_and_Notes.Weaner_Gallery_Activity;

/** N-28 … N-30: the photos of rabbit and goat weaners (list, upload, delete). */
public class WeanerGalleryTest extends GalleryJobs {
    public WeanerGalleryTest() {
        super(Parents.WEANERS, Weaner_Gallery_Activity.class, "Rabbits", "gallery_weaner_rabbit", "Goats", "gallery_weaner_goat");
    }
}
