package com.lanradex.mt.myfarm;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;

import android.app.Activity;

import com.lanradex.mt.myfarm.Gallery_and_Notes.Mating_Note_List;
import com.lanradex.mt.myfarm.Gallery_and_Notes.Mating_Note_Manager;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

/** N-09 … N-12: the notes of rabbit matings and goat services (list, add, edit, delete). */
public class MatingNotesTest extends NoteJobs {
    public MatingNotesTest() {
        super(Parents.MATINGS, Mating_Note_List.class, Mating_Note_Manager.class, "Added Successfully!!",
                "Rabbits", "notes_mating_rabbit", "Goats", "notes_mating_goat");
    }

    /** Pigs have no mating notes: the list and the form say so and close their dialogs. */
    @Test
    public void pigsHaveNone() {
        Ui.signedIn("MatingNotesTest.pigs@notes.test", "Pigs");
        Robolectric.buildActivity(Mating_Note_List.class).setup();
        assertEquals("Notes are not available for Pigs", Ui.toast());
        assertFalse(ShadowDialog.getLatestDialog().isShowing());

        ShadowToast.reset();
        Activity form = Robolectric.buildActivity(Mating_Note_Manager.class).setup().get();
        Ui.text(form, R.id.txt_title, "Vet visit");
        Ui.tap(form, "Add Note");
        assertEquals("Notes are not available for Pigs", Ui.toast());
        assertFalse(ShadowDialog.getLatestDialog().isShowing());
    }
}
