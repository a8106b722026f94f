package com.lanradex.mt.myfarm;

import com.lanradex.mt.myfarm.Kits.Kits_Note_List;
import com.lanradex.mt.myfarm.Kits.Kits_Note_Manager;

/** N-17 … N-20: the notes of rabbit kits and goat kids (list, add, edit, delete); adding one toasts "Update Successfully!!". */
public class KitNotesTest extends NoteJobs {
    public KitNotesTest() {
        super(Parents.KITS, Kits_Note_List.class, Kits_Note_Manager.class, "Update Successfully!!",
                "Rabbits", "notes_kit_rabbit", "Goats", "notes_kid_goat");
    }
}
