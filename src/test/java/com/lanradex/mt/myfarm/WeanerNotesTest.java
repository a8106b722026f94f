package com.lanradex.mt.myfarm;

import static org.junit.Assert.assertEquals;

import android.app.Activity;

import com.lanradex.mt.myfarm.Gallery_and_Notes.Weaner_Note_List;
import com.lanradex.mt.myfarm.Gallery_and_Notes.Weaner_Note_Manager;
import com.lanradex.mt.myfarm.activitys.Died_WENR_List_Activity;

import org.junit.Test;

import java.util.Arrays;

/** N-13 … N-16: the notes of rabbit and goat weaners (list, add, edit, delete), also from a died weaner's row. */
public class WeanerNotesTest extends NoteJobs {
    public WeanerNotesTest() {
        super(Parents.WEANERS, Weaner_Note_List.class, Weaner_Note_Manager.class, "Added Successfully!!",
                "Rabbits", "notes_weaner_rabbit", "Goats", "notes_weaner_goat");
    }

    /** The note button of a died weaner's row (Archives › Died › Weaners) opens that weaner's notes. */
    @Test
    public void diedWeanersNotes() {
        String u = Ui.signedIn("WeanerNotesTest.died@notes.test", "Rabbits");
        String id = RabbitWeanersTest.weaner(u, "Pip", "filed_type", "DIED", "dod", "3/3/2024").get("id");
        note("notes_weaner_rabbit", u, id, "2024-03-04", "Found weak");
        Activity died = RabbitArchivesTest.archive(0, 1, Died_WENR_List_Activity.class);
        Ui.row(RabbitBreedersTest.rowsOf(died, R.id.breeders_list_view), 0).findViewById(R.id.btn_note).performClick();
        Activity notes = Ui.next(died, Weaner_Note_List.class);
        HorsesTest.loaded();
        assertEquals(Arrays.asList("Found weak"), titles(notes));
    }
}
