package com.lanradex.mt.myfarm;

import android.app.Activity;

import com.lanradex.mt.myfarm.Kits.Kits_Note_List;
import com.lanradex.mt.myfarm.Kits.Kits_Note_Manager;

/** N-17 … N-20: the notes of rabbit kits and goat kids (list, add, edit, delete); adding one toasts "Update Successfully!!". */
public class KitNotesTest extends NoteJobs {
    public KitNotesTest() {
        super(Kits_Note_List.class, Kits_Note_Manager.class, "Update Successfully!!",
                "Rabbits", "notes_kit_rabbit", "Goats", "notes_kid_goat");
    }

    /**
     * The note button of a kit or kid row (KitsRecordAdapter; also Kits_Sold_Adapter, Kits_Died_adapter): "kitsid"
     * Kits_an_id (the row's id) and Kits_an_name, then Kits_Note_List.
     */
    @Override
    Activity open(String kit, String name) {
        Ui.prefs("kitsid").edit().putString("Kits_an_id", kit).putString("Kits_an_name", name).commit();
        return start(Kits_Note_List.class);
    }
}
