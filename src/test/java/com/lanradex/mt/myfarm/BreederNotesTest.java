package com.lanradex.mt.myfarm;

import com.lanradex.mt.myfarm.Gallery_and_Notes.Breeder_Note_List;
import com.lanradex.mt.myfarm.Gallery_and_Notes.Breeder_Note_Manager;

/** N-01 … N-04: the notes of rabbit and goat breeders and of birds (list, add, edit, delete). */
public class BreederNotesTest extends NoteJobs {
    public BreederNotesTest() {
        super(Parents.BREEDERS, Breeder_Note_List.class, Breeder_Note_Manager.class, "Added Successfully!!",
                "Rabbits", "notes_breeder_rabbit", "Goats", "notes_breeder_goat", "Chicken", "notes_bird");
    }
}
