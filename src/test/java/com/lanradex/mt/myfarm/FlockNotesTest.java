package com.lanradex.mt.myfarm;

import com.lanradex.mt.myfarm.Flock_ops.Flock_Note_List;
import com.lanradex.mt.myfarm.Flock_ops.Flock_Note_Manager;

/** N-21 … N-24: the notes of flocks (list, add, edit, delete). */
public class FlockNotesTest extends NoteJobs {
    public FlockNotesTest() {
        super(Parents.FLOCKS, Flock_Note_List.class, Flock_Note_Manager.class, "Added Successfully!!", "Chicken", "notes_flock");
    }
}
