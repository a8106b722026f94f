package com.lanradex.mt.myfarm;

import com.lanradex.mt.myfarm.Gallery_and_Notes.Litter_Note_List;
import com.lanradex.mt.myfarm.Gallery_and_Notes.Litter_Note_Manager;

/** N-05 … N-08: the notes of rabbit and goat litters and of clutches (list, add, edit, delete). */
public class LitterNotesTest extends NoteJobs {
    public LitterNotesTest() {
        super(Parents.LITTERS, Litter_Note_List.class, Litter_Note_Manager.class, "Added Successfully!!",
                "Rabbits", "notes_litter_rabbit", "Goats", "notes_litter_goat", "Chicken", "notes_clutch");
    }
}
