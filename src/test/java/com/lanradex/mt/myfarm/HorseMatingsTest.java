/*
 * Robolectric tests for the horse mating list and its add/edit form, opened from the horse
 * dashboard's Matings tile. Each test signs a user in, seeds server rows, opens the list through
 * matings() and then checks both what each row shows and what the server stores after a save. The
 * mating helper seeds a row with fixed method, prep, weaning and cost values. The add test drives
 * the sire spinner and the date picker, and the edit test checks the prefilled form and that
 * untouched fields survive the update.
 */
package com.lanradex.mt.myfarm;

import static com.lanradex.mt.myfarm.HorsesTest.save;
import static org.junit.Assert.assertEquals;

import android.app.Activity;
import android.app.DatePickerDialog;
import android.content.DialogInterface;
import android.widget.ListView;
import android.widget.Spinner;

import com.lanradex.mt.myfarm.Horses.Mating_Horse_List;
import com.lanradex.mt.myfarm.Horses.Mating_Manager;

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.Map;

/** H-28 … H-30: the horse matings, from the dashboard's Matings tile. */
@RunWith(RobolectricTestRunner.class)
public class HorseMatingsTest {

    @BeforeClass
    public static void server() {
        ServerSupport.start();
    }

    /** The dashboard's Matings tile, as the signed-in user: the loaded mating list. */
    private static Mating_Horse_List matings() {
        // HorsesTest.home opens the dashboard of whoever is signed in, so Ui.signedIn must run
        // before this.
        Activity home = HorsesTest.home();
        Ui.tap(home, "Matings");
        Mating_Horse_List list = Ui.next(home, Mating_Horse_List.class);
        // Called after the list screen opens, so the row checks that follow see the loaded list.
        HorsesTest.loaded();
        return list;
    }

    /** What a row shows: breeding date, method, breeder and foaling due date. */
    private static List<String> row(Activity list, int position) {
        List<String> shown = new ArrayList<>();
        // The order of these ids fixes the order of the returned list, matching the Arrays.asList
        // values in the assertions.
        for (int id : new int[] {R.id.txt_Breeding_Date, R.id.txt_Breeding_Method, R.id.txt_Breeder, R.id.txt_foaling_due}) {
            shown.add(HorsesTest.rowText(list, position, id));
        }
        return shown;
    }

    private static Map<String, String> mating(String user, String date, String breeder, String due) {
        // Every seeded mating gets Natural Cover, a fixed prep and weaning date and a cost of 800.
        // The returned map is what was stored, including its "id".
        return Ui.put("horse_matings", "userid", user, "Breeding_Date", date, "Breeding_Method", "Natural Cover", "Breeder", breeder,
                "foaling_prep", "2024-11-05", "foaling_due", due, "date_weaned", "2024-05-09", "Breeding_Cost", "800");
    }

    @Test
    public void listShowsTheUsersMatings() {
        String u = Ui.signedIn("h28@horses.test", "Horses");
        mating(u, "2024-01-10", "Hill Stud", "2024-12-15");
        mating(u, "2024-02-01", "Vale Stud", "2025-01-06");
        // Stored under another userid, so it must not count: the list shows 2 rows, not 3.
        mating("another user", "2024-03-01", "Other", "2025-02-04");

        Mating_Horse_List list = matings();
        assertEquals(2, Ui.count(list.findViewById(R.id.list_view)));
        assertEquals(Arrays.asList("2024-01-10", "Natural Cover", "Hill Stud", "2024-12-15"), row(list, 0));
        assertEquals("Vale Stud", row(list, 1).get(2));
    }

    @Test
    public void addPicksTheSireAndDatesTheFoalingFromTheBreedingDate() {
        String u = Ui.signedIn("h29@horses.test", "Horses");
        HorsesTest.horse(u, "Bella", "Mare");
        HorsesTest.horse(u, "Duke", "Stallion");
        Mating_Horse_List list = matings();
        // Nothing is seeded for this user, so the list first reports it is empty.
        assertEquals("No Data Found..!", Ui.toast());
        Ui.tap(list, "Add Mating");
        Mating_Manager form = Ui.next(list, Mating_Manager.class);

        Spinner sire = form.findViewById(R.id.spn_Sire);
        // The sire spinner gets its adapter later, so the test polls until it is set before
        // reading it.
        ServerSupport.waitUntil(() -> sire.getAdapter() != null);
        // Two entries with Duke at index 1, so the mare Bella is not offered as a sire; entry 0 is
        // not checked.
        assertEquals(2, sire.getCount());
        assertEquals("Duke", sire.getItemAtPosition(1));
        Ui.choose(sire, "Duke");

        form.findViewById(R.id.edt_Breeding_Date).performClick();
        DatePickerDialog picker = (DatePickerDialog) ShadowDialog.getLatestDialog();
        // DatePicker months are zero-based, so 0 means January and the date is 10 January 2024.
        picker.updateDate(2024, 0, 10);
        picker.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        // Waits for the dialog to close, so the picked date is in the form before the other fields
        // are filled.
        ServerSupport.waitUntil(() -> !picker.isShowing());
        Ui.choose((Spinner) form.findViewById(R.id.spn_Breeding_Method), "Artificial Insemination");
        Ui.text(form, R.id.edt_Breeder, "Hill Stud");
        Ui.text(form, R.id.edt_Breeding_Cost, "800");

        Mating_Horse_List reloaded = save(form, "Add Mating", Mating_Horse_List.class);
        assertEquals("Added Successfully !!", Ui.toast());
        // The date appears as picked, unpadded. The foaling due date is 340 days later: day 10
        // plus 340 is day 350 of leap year 2024, which is 15 December.
        assertEquals(Arrays.asList("2024-1-10", "Artificial Insemination", "Hill Stud", "2024-12-15"), row(reloaded, 0));
        // Only one mating exists for this user, so the first row is the one just saved.
        Map<String, String> stored = Ui.rows("horse_matings", u).get(0);
        // These fields were never typed in: 2024-01-10 plus 300 days gives the 5 November prep
        // date, and the weaning date also comes from the form.
        assertEquals("2024-11-05", stored.get("foaling_prep"));
        assertEquals("2024-05-09", stored.get("date_weaned"));
        assertEquals("800", stored.get("Breeding_Cost"));
        // The sire is stored by the horse's name.
        assertEquals("Duke", stored.get("Sire"));
    }

    @Test
    public void rowOpensTheMatingForEditing() {
        String u = Ui.signedIn("h30@horses.test", "Horses");
        // The row's id is kept so it can be read back from the server after the update.
        String id = mating(u, "2024-01-10", "Hill Stud", "2024-12-15").get("id");
        Mating_Horse_List list = matings();
        ListView rows = list.findViewById(R.id.list_view);
        // A click on row 0, passing its view and position, opens the form for that mating.
        rows.performItemClick(Ui.row(rows, 0), 0, 0);
        Mating_Manager form = Ui.next(list, Mating_Manager.class);
        assertEquals("Hill Stud", Ui.textOf(form.getWindow().getDecorView(), R.id.edt_Breeder));
        // The method spinner must preselect the stored value, not its first entry.
        assertEquals("Natural Cover", ((Spinner) form.findViewById(R.id.spn_Breeding_Method)).getSelectedItem());
        Ui.text(form, R.id.edt_Breeder, "Oak Stud");

        Mating_Horse_List reloaded = save(form, "Update Mating", Mating_Horse_List.class);
        assertEquals("Update Successfully !!", Ui.toast());
        // Only the breeder changed, so the date keeps its seeded padded form and the due date
        // stays 2024-12-15.
        assertEquals(Arrays.asList("2024-01-10", "Natural Cover", "Oak Stud", "2024-12-15"), row(reloaded, 0));
        Map<String, String> stored = HorsesTest.stored("horse_matings", id);
        assertEquals("Oak Stud", stored.get("Breeder"));
        // The prep date is not part of the row, yet it must survive the update unchanged.
        assertEquals("2024-11-05", stored.get("foaling_prep"));
    }
}
