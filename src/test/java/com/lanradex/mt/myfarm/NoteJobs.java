package com.lanradex.mt.myfarm;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.Map;

/**
 * The four note jobs of one parent kind (list, add, edit, delete), run for each species that has them, each from the
 * home through the parent's row and its note button; each subclass names the kind, its screens and its species' tables.
 */
@RunWith(RobolectricTestRunner.class)
public abstract class NoteJobs {
    private final Parents parents;
    private final Class<? extends Activity> list;
    private final Class<? extends Activity> manager;
    private final String added;
    /** (species as spnvalue/animals holds it, table of its notes) pairs. */
    private final String[] species;

    NoteJobs(Parents parents, Class<? extends Activity> list, Class<? extends Activity> manager, String added, String... species) {
        this.parents = parents;
        this.list = list;
        this.manager = manager;
        this.added = added;
        this.species = species;
    }

    @BeforeClass
    public static void server() {
        ServerSupport.start();
    }

    /** Opens the note list from the parent's row, as the user does; returns it loaded. */
    private Activity open(String animal) {
        Activity notes = parents.open(animal, false, list);
        HorsesTest.loaded();
        return notes;
    }

    /** Signs in a user of this species for the job and stores a parent of theirs; returns {user, parent id}. */
    private String[] parent(String job, String animal) {
        String u = Ui.signedIn(getClass().getSimpleName() + "." + job + "." + animal + "@notes.test", animal);
        return new String[] {u, parents.store(animal, u)[0]};
    }

    static Map<String, String> note(String table, String user, String parent, String date, String title) {
        return Ui.put(table, "userid", user, "dbid", parent, "Date", date, "Titale", title, "Note", title + " noted");
    }

    static List<String> titles(Activity screen) {
        List<String> shown = new ArrayList<>();
        for (int i = 0; i < Ui.count(screen.findViewById(R.id.list_view)); i++) shown.add(HorsesTest.rowText(screen, i, R.id.activity));
        return shown;
    }

    /** The list shows the user's notes of this parent alone, newest first, with their dates and texts. */
    @Test
    public void list() {
        for (int s = 0; s < species.length; s += 2) {
            String[] up = parent("list", species[s]);
            note(species[s + 1], up[0], up[1], "2024-01-05", "Hay");
            note(species[s + 1], up[0], up[1], "2024-03-01", "Weighed");
            note(species[s + 1], up[0], "9" + up[1], "2024-02-01", "Other parent's");
            note(species[s + 1], "another user", up[1], "2024-02-02", "Other user's");
            Activity shown = open(species[s]);
            assertEquals(species[s], Arrays.asList("Weighed", "Hay"), titles(shown));
            assertEquals("2024-03-01", HorsesTest.rowText(shown, 0, R.id.date));
            assertEquals("Hay noted", HorsesTest.rowText(shown, 1, R.id.name));
        }
    }

    /** A parent with no notes shows "No Data Found. !"; a note added through New Add is stored and listed. */
    @Test
    public void add() {
        for (int s = 0; s < species.length; s += 2) {
            String[] up = parent("add", species[s]);
            Activity empty = open(species[s]);
            assertEquals("No Data Found. !", Ui.toast());
            Ui.tap(empty, "New Add");
            Activity form = Ui.next(empty, manager);
            Ui.text(form, R.id.txt_date, "2024-04-02");
            Ui.text(form, R.id.txt_title, "Vet visit");
            Ui.text(form, R.id.txt_note, "Ears checked");
            Activity reloaded = HorsesTest.save(form, "Add Note", list);
            assertEquals(added, Ui.toast());
            assertEquals(species[s], Arrays.asList("Vet visit"), titles(reloaded));
            Map<String, String> row = Ui.rows(species[s + 1], up[0]).get(0);
            assertEquals(Arrays.asList(up[1], "2024-04-02", "Vet visit", "Ears checked"),
                    Arrays.asList(row.get("dbid"), row.get("Date"), row.get("Titale"), row.get("Note")));
        }
    }

    /** A row's Edit opens the form filled with the note; the changed note is stored and listed. */
    @Test
    public void edit() {
        for (int s = 0; s < species.length; s += 2) {
            String[] up = parent("edit", species[s]);
            String id = note(species[s + 1], up[0], up[1], "2024-05-01", "Old title").get("id");
            Activity shown = open(species[s]);
            HorsesTest.inRow(shown, 0, R.id.edt_editfields).performClick();
            Activity form = Ui.next(shown, manager);
            assertEquals("Old title", Ui.textOf(form.getWindow().getDecorView(), R.id.txt_title));
            Ui.text(form, R.id.txt_title, "New title");
            Ui.text(form, R.id.txt_note, "Rewritten");
            Activity reloaded = HorsesTest.save(form, "Edit Note", list);
            assertEquals("Update Successfully!!", Ui.toast());
            assertEquals(species[s], Arrays.asList("New title"), titles(reloaded));
            Map<String, String> row = HorsesTest.stored(species[s + 1], id);
            assertEquals(Arrays.asList(up[1], "New title", "Rewritten"), Arrays.asList(row.get("dbid"), row.get("Titale"), row.get("Note")));
        }
    }

    /** A row's Delete, confirmed, removes the note: the reloaded list has no data, nor has the server. */
    @Test
    public void delete() {
        for (int s = 0; s < species.length; s += 2) {
            String[] up = parent("delete", species[s]);
            note(species[s + 1], up[0], up[1], "2024-06-01", "Gone");
            Activity shown = open(species[s]);
            HorsesTest.inRow(shown, 0, R.id.edt_deletefields).performClick();
            HorsesTest.confirmDelete(shown, list);
            assertEquals(species[s], "No Data Found. !", Ui.toast());
            assertTrue(Ui.rows(species[s + 1], up[0]).isEmpty());
        }
    }
}
