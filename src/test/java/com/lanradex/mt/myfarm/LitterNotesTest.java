package com.lanradex.mt.myfarm;

import android.app.Activity;

import com.lanradex.mt.myfarm.Gallery_and_Notes.Litter_Note_List;
import com.lanradex.mt.myfarm.Gallery_and_Notes.Litter_Note_Manager;

/** N-05 … N-08: the notes of rabbit and goat litters and of clutches (list, add, edit, delete). */
public class LitterNotesTest extends NoteJobs {
    public LitterNotesTest() {
        super(Litter_Note_List.class, Litter_Note_Manager.class, "Added Successfully!!",
                "Rabbits", "notes_litter_rabbit", "Goats", "notes_litter_goat", "Chicken", "notes_clutch");
    }

    /**
     * The note button of a litter row (LittersAdapter: the row's dbid; LittersAdapter_goat: its id) or of a clutch
     * row (ClutchAdapter: its id): "litrsid" Litr_an_id and Litr_an_name, then Litter_Note_List.
     */
    @Override
    Activity open(String litter, String name) {
        Ui.prefs("litrsid").edit().putString("Litr_an_id", litter).putString("Litr_an_name", name).commit();
        return start(Litter_Note_List.class);
    }
}
