package com.lanradex.mt.myfarm;

import com.lanradex.mt.myfarm.Flock_ops.Flock_Gallery_Activity;

/** N-37 … N-39: the photos of flocks (list, upload, delete). */
public class FlockGalleryTest extends GalleryJobs {
    public FlockGalleryTest() {
        super(Flock_Gallery_Activity.class, "Chicken", "gallery_flock");
    }

    /** The Gallery button of a flock row (FlockAdapter): "flockid" Flock_an_id (the flock's id, an int) and Flock_an_name, then Flock_Gallery_Activity. */
    @Override
    void select(String flock, String name) {
        Ui.prefs("flockid").edit().putInt("Flock_an_id", Integer.parseInt(flock)).putString("Flock_an_name", name).commit();
    }
}
