package com.lanradex.mt.myfarm;

import com.lanradex.mt.myfarm.Gallery_and_Notes.Mating_Note_List;
import com.lanradex.mt.myfarm.Gallery_and_Notes.Mating_Note_Manager;

/** N-09 … N-12: the notes of rabbit matings and goat services (list, add, edit, delete). */
public class MatingNotesTest extends NoteJobs {
    public MatingNotesTest() {
        super(Parents.MATINGS, Mating_Note_List.class, Mating_Note_Manager.class, "Added Successfully!!",
                "Rabbits", "notes_mating_rabbit", "Goats", "notes_mating_goat");
    }
}
