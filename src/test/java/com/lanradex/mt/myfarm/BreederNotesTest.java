package com.lanradex.mt.myfarm;

import android.app.Activity;

import com.lanradex.mt.myfarm.Gallery_and_Notes.Breeder_Note_List;
import com.lanradex.mt.myfarm.Gallery_and_Notes.Breeder_Note_Manager;

/** N-01 … N-04: the notes of rabbit and goat breeders and of birds (list, add, edit, delete). */
public class BreederNotesTest extends NoteJobs {
    public BreederNotesTest() {
        super(Breeder_Note_List.class, Breeder_Note_Manager.class, "Added Successfully!!",
                "Rabbits", "notes_breeder_rabbit", "Goats", "notes_breeder_goat", "Chicken", "notes_bird");
    }

    /**
     * The note button of a breeder row (BreedersAdapter: the row's dbid; BreedersAdapter_Goat: its id) or of a bird
     * row (BirdAdapter: its id): "bridrsid" Breeder_an_id and Breeder_an_name, then Breeder_Note_List.
     */
    @Override
    Activity open(String breeder, String name) {
        Ui.prefs("bridrsid").edit().putString("Breeder_an_id", breeder).putString("Breeder_an_name", name).commit();
        return start(Breeder_Note_List.class);
    }
}
