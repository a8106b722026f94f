package com.lanradex.mt.myfarm;

import android.app.Activity;

import com.lanradex.mt.myfarm.Flock_ops.Flock_Note_List;
import com.lanradex.mt.myfarm.Flock_ops.Flock_Note_Manager;

/** N-21 … N-24: the notes of flocks (list, add, edit, delete). */
public class FlockNotesTest extends NoteJobs {
    public FlockNotesTest() {
        super(Flock_Note_List.class, Flock_Note_Manager.class, "Added Successfully!!", "Chicken", "notes_flock");
    }

    /** The Notes button of a flock row (FlockAdapter): "flockid" Flock_an_id (the flock's id, an int) and Flock_an_name, then Flock_Note_List. */
    @Override
    Activity open(String flock, String name) {
        Ui.prefs("flockid").edit().putInt("Flock_an_id", Integer.parseInt(flock)).putString("Flock_an_name", name).commit();
        return start(Flock_Note_List.class);
    }
}
