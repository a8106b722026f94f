package com.lanradex.mt.myfarm;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.content.Intent;

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.Map;

/**
 * The four note jobs of one parent kind (list, add, edit, delete), run for each species that has them; each
 * subclass names the kind's screens, its species' tables and how its row's note button opens the list.
 */
@RunWith(RobolectricTestRunner.class)
public abstract class NoteJobs {
    private final Class<? extends Activity> list;
    private final Class<? extends Activity> manager;
    private final String added;
    /** (species as spnvalue/animals holds it, table of its notes) pairs. */
    private final String[] species;

    NoteJobs(Class<? extends Activity> list, Class<? extends Activity> manager, String added, String... species) {
        this.list = list;
        this.manager = manager;
        this.added = added;
        this.species = species;
    }

    @BeforeClass
    public static void server() {
        ServerSupport.start();
    }

    /** Opens the note list as the parent's row does, for the parent with this id and name; returns it loaded. */
    abstract Activity open(String parent, String name);

    /** Starts a screen as a row's button does (an Intent with no extras) and waits for its list. */
    static <T extends Activity> T start(Class<T> screen) {
        T started = Robolectric.buildActivity(screen, new Intent(RuntimeEnvironment.getApplication(), screen)).setup().get();
        HorsesTest.loaded();
        return started;
    }

    private String user(String job, String animal) {
        return Ui.signedIn(getClass().getSimpleName() + "." + job + "." + animal + "@notes.test", animal);
    }

    private static Map<String, String> note(String table, String user, String parent, String date, String title) {
        return Ui.put(table, "userid", user, "dbid", parent, "Date", date, "Titale", title, "Note", title + " noted");
    }

    private static List<String> titles(Activity screen) {
        List<String> shown = new ArrayList<>();
        for (int i = 0; i < Ui.count(screen.findViewById(R.id.list_view)); i++) shown.add(HorsesTest.rowText(screen, i, R.id.activity));
        return shown;
    }

    /** The list shows the user's notes of this parent alone, newest first, with their dates and texts. */
    @Test
    public void list() {
        for (int s = 0; s < species.length; s += 2) {
            String u = user("list", species[s]);
            note(species[s + 1], u, "41", "2024-01-05", "Hay");
            note(species[s + 1], u, "41", "2024-03-01", "Weighed");
            note(species[s + 1], u, "42", "2024-02-01", "Other parent's");
            note(species[s + 1], "another user", "41", "2024-02-02", "Other user's");
            Activity shown = open("41", "Bella");
            assertEquals(species[s], Arrays.asList("Weighed", "Hay"), titles(shown));
            assertEquals("2024-03-01", HorsesTest.rowText(shown, 0, R.id.date));
            assertEquals("Hay noted", HorsesTest.rowText(shown, 1, R.id.name));
        }
    }

    /** A parent with no notes shows "No Data Found. !"; a note added through New Add is stored and listed. */
    @Test
    public void add() {
        for (int s = 0; s < species.length; s += 2) {
            String u = user("add", species[s]);
            Activity empty = open("51", "Bella");
            assertEquals("No Data Found. !", Ui.toast());
            Ui.tap(empty, "New Add");
            Activity form = Ui.next(empty, manager);
            Ui.text(form, R.id.txt_date, "2024-04-02");
            Ui.text(form, R.id.txt_title, "Vet visit");
            Ui.text(form, R.id.txt_note, "Ears checked");
            Activity reloaded = HorsesTest.save(form, "Add Note", list);
            assertEquals(added, Ui.toast());
            assertEquals(species[s], Arrays.asList("Vet visit"), titles(reloaded));
            Map<String, String> row = Ui.rows(species[s + 1], u).get(0);
            assertEquals(Arrays.asList("51", "2024-04-02", "Vet visit", "Ears checked"),
                    Arrays.asList(row.get("dbid"), row.get("Date"), row.get("Titale"), row.get("Note")));
        }
    }

    /** A row's Edit opens the form filled with the note; the changed note is stored and listed. */
    @Test
    public void edit() {
        for (int s = 0; s < species.length; s += 2) {
            String u = user("edit", species[s]);
            String id = note(species[s + 1], u, "61", "2024-05-01", "Old title").get("id");
            Activity shown = open("61", "Bella");
            HorsesTest.inRow(shown, 0, R.id.edt_editfields).performClick();
            Activity form = Ui.next(shown, manager);
            assertEquals("Old title", Ui.textOf(form.getWindow().getDecorView(), R.id.txt_title));
            Ui.text(form, R.id.txt_title, "New title");
            Ui.text(form, R.id.txt_note, "Rewritten");
            Activity reloaded = HorsesTest.save(form, "Edit Note", list);
            assertEquals("Update Successfully!!", Ui.toast());
            assertEquals(species[s], Arrays.asList("New title"), titles(reloaded));
            Map<String, String> row = HorsesTest.stored(species[s + 1], id);
            assertEquals(Arrays.asList("61", "New title", "Rewritten"), Arrays.asList(row.get("dbid"), row.get("Titale"), row.get("Note")));
        }
    }

    /** A row's Delete, confirmed, removes the note: the reloaded list has no data, nor has the server. */
    @Test
    public void delete() {
        for (int s = 0; s < species.length; s += 2) {
            String u = user("delete", species[s]);
            note(species[s + 1], u, "71", "2024-06-01", "Gone");
            Activity shown = open("71", "Bella");
            HorsesTest.inRow(shown, 0, R.id.edt_deletefields).performClick();
            HorsesTest.confirmDelete(shown, list);
            assertEquals(species[s], "No Data Found. !", Ui.toast());
            assertTrue(Ui.rows(species[s + 1], u).isEmpty());
        }
    }
}
