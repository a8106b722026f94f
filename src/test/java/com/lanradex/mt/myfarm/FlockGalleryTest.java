package com.lanradex.mt.myfarm;

import com.lanradex.mt.myfarm.Flock_ops.Flock_Gallery_Activity;

/** N-37 … N-39: the photos of flocks (list, upload, delete). */
public class FlockGalleryTest extends GalleryJobs {
    public FlockGalleryTest() {
        super(Parents.FLOCKS, Flock_Gallery_Activity.class, "Chicken", "gallery_flock");
    }
}
