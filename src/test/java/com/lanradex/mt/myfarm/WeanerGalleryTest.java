package com.lanradex.mt.myfarm;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;

import com.lanradex.mt.myfarm.Gallery_and_Notes.Weaner_Gallery_Activity;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowDialog;

/** N-28 … N-30: the photos of rabbit and goat weaners (list, upload, delete). */
public class WeanerGalleryTest extends GalleryJobs {
    public WeanerGalleryTest() {
        super(Parents.WEANERS, Weaner_Gallery_Activity.class, "Rabbits", "gallery_weaner_rabbit", "Goats", "gallery_weaner_goat");
    }

    /** Pigs have no weaner gallery: the screen says so and shows no dialog. */
    @Test
    public void pigsHaveNone() {
        Ui.signedIn("WeanerGalleryTest.pigs@gallery.test", "Pigs");
        Robolectric.buildActivity(Weaner_Gallery_Activity.class).setup();
        assertEquals("Gallery is not available for Pigs", Ui.toast());
        assertFalse(ShadowDialog.getLatestDialog() != null && ShadowDialog.getLatestDialog().isShowing());
    }
}
