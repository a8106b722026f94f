package com.lanradex.mt.myfarm;

import android.app.Activity;

import com.lanradex.mt.myfarm.Gallery_and_Notes.Weaner_Note_List;
import com.lanradex.mt.myfarm.Gallery_and_Notes.Weaner_Note_Manager;

/** N-13 … N-16: the notes of rabbit and goat weaners (list, add, edit, delete). */
public class WeanerNotesTest extends NoteJobs {
    public WeanerNotesTest() {
        super(Weaner_Note_List.class, Weaner_Note_Manager.class, "Added Successfully!!",
                "Rabbits", "notes_weaner_rabbit", "Goats", "notes_weaner_goat");
    }

    /**
     * The note button of a weaner row (WeanersAdapter, Weaners_goat_Adapter): "weansid" Wean_an_id (the row's id)
     * and Wean_an_name, then Weaner_Note_List.
     */
    @Override
    Activity open(String weaner, String name) {
        Ui.prefs("weansid").edit().putString("Wean_an_id", weaner).putString("Wean_an_name", name).commit();
        return start(Weaner_Note_List.class);
    }
}
