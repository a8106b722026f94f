package com.lanradex.mt.myfarm;

import android.app.Activity;

import com.lanradex.mt.myfarm.Gallery_and_Notes.Mating_Note_List;
import com.lanradex.mt.myfarm.Gallery_and_Notes.Mating_Note_Manager;

/** N-09 … N-12: the notes of rabbit matings and goat services (list, add, edit, delete). */
public class MatingNotesTest extends NoteJobs {
    public MatingNotesTest() {
        super(Mating_Note_List.class, Mating_Note_Manager.class, "Added Successfully!!",
                "Rabbits", "notes_mating_rabbit", "Goats", "notes_mating_goat");
    }

    /**
     * The note button of a mating row (MatingsAdapter) or goat service row (ServiceAdapter_goat): "mtgid" Mtg_an_id
     * (the row's id) and Mtg_an_name, then Mating_Note_List.
     */
    @Override
    Activity open(String mating, String name) {
        Ui.prefs("mtgid").edit().putString("Mtg_an_id", mating).putString("Mtg_an_name", name).commit();
        return start(Mating_Note_List.class);
    }
}
