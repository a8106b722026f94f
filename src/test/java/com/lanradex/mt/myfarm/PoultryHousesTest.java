/*
 * Robolectric tests that seed poultry house and flock rows for a signed-in user, open the House
 * list from its home tile, and check both the row text and the stored rows after adding, editing,
 * deleting and placing birds. The shared local server is started once for the class; each test
 * signs in its own address, and seeded rows carry that user's id. Navigation, form filling and row
 * checks come from helpers in PoultryFlocksTest, so each test reads as screen, form, toast, list.
 */
package com.lanradex.mt.myfarm;

import static com.lanradex.mt.myfarm.PoultryFlocksTest.assertRow;
import static com.lanradex.mt.myfarm.PoultryFlocksTest.click;
import static com.lanradex.mt.myfarm.PoultryFlocksTest.deleteRow;
import static com.lanradex.mt.myfarm.PoultryFlocksTest.fab;
import static com.lanradex.mt.myfarm.PoultryFlocksTest.fill;
import static com.lanradex.mt.myfarm.PoultryFlocksTest.flock;
import static com.lanradex.mt.myfarm.PoultryFlocksTest.last;
import static com.lanradex.mt.myfarm.PoultryFlocksTest.list;
import static com.lanradex.mt.myfarm.PoultryFlocksTest.openRow;
import static com.lanradex.mt.myfarm.PoultryFlocksTest.rowButton;
import static com.lanradex.mt.myfarm.PoultryFlocksTest.save;
import static com.lanradex.mt.myfarm.PoultryFlocksTest.shown;
import static com.lanradex.mt.myfarm.PoultryFlocksTest.tile;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.widget.Spinner;

import java.util.Arrays;
import java.util.Map;

import com.lanradex.mt.myfarm.activitys.ActivityAddHouse;
import com.lanradex.mt.myfarm.activitys.ActivityFlockHouse;
import com.lanradex.mt.myfarm.activitys.ActivityFlockList;
import com.lanradex.mt.myfarm.activitys.ActivityHouseList;

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** B-14 … B-18: poultry houses, and a flock's birds placed in one. */
@RunWith(RobolectricTestRunner.class)
public class PoultryHousesTest {
    /**
     * One id serves both to find the house list view and to pick rows out of it.
     */
    private static final int LIST = R.id.list_view_house;

    @BeforeClass
    public static void server() {
        ServerSupport.start();
    }

    private static ActivityHouseList houses() {
        // Every test enters the House list the same way: through the "House" tile, then waiting on
        // the list view with this id.
        return list(tile("House"), ActivityHouseList.class, LIST);
    }

    private static void house(String user) {
        // One fully filled house (Cage, Layer, capacity 500); the edit test later checks that type
        // and period survive a capacity change.
        Ui.put("houses", "userid", user, "name", "Coop A", "location", "North", "type", "Cage", "period", "Layer",
                "status", "Active", "capacity", "500");
    }

    @Test
    public void listsTheHousesWithTheBirdsPlaced() {
        String u = Ui.signedIn("b14@poultry.test", "Chicken");
        house(u);
        // This flock belongs to Coop A: 100 ordered + 5 extra − 2 dead on arrival = 103 birds.
        Ui.put("flocks", "userid", u, "name", "Layers", "House", "Coop A", "number_ordered", "100", "extra_added", "5", "died_on_arrival", "2");
        // A placement of 20 more birds into Coop A, so the row is expected to show 103 + 20 = 123
        // used out of 500.
        Ui.put("house_flocks", "userid", u, "flock", "Broilers", "house", "Coop A", "number_placed", "20");

        ActivityHouseList houses = houses();

        // The label texts, including the double spaces in "Type  :  Cage", are compared exactly.
        assertRow(houses, LIST, 0, R.id.txt_name, "Name: Coop A", R.id.txt_house_type, "Type  :  Cage",
                R.id.txt_capacity, "Capacity : 123/500");
    }

    @Test
    public void addsAHouse() {
        String u = Ui.signedIn("b15@poultry.test", "Chicken");
        ActivityHouseList houses = houses();
        ActivityAddHouse form = fab(houses, ActivityAddHouse.class);
        // The radio buttons are given "true" to select Grower and Active; save then waits for the
        // toast and returns the reloaded list.
        ActivityHouseList again = save(form, R.id.save, "House Added Successfully !!", ActivityHouseList.class, LIST,
                R.id.house_name, "Coop B", R.id.location, "South", R.id.house_type, "Floor", R.id.rb_grower, "true",
                R.id.rb_active, "true", R.id.capacity, "300");
        // No birds are placed in the new house, so its count starts at 0/300.
        assertRow(again, LIST, 0, R.id.txt_name, "Name: Coop B", R.id.txt_Period, "Period : Grower",
                R.id.txt_status, "Status : Active", R.id.txt_capacity, "Capacity : 0/300");
        // The house type comes from a spinner and this row does not show it, so the stored row is
        // checked instead.
        assertEquals("Floor", last("houses", u).get("type"));
    }

    @Test
    public void editsAHouse() {
        String u = Ui.signedIn("b16@poultry.test", "Chicken");
        house(u);
        ActivityHouseList houses = houses();
        ActivityAddHouse form = openRow(houses, LIST, 0, R.id.btn_edit, ActivityAddHouse.class);
        // The edit form must open with the stored type already selected in the spinner.
        assertEquals("Cage", ((Spinner) form.findViewById(R.id.house_type)).getSelectedItem());

        fill(form, R.id.capacity, "450");
        click(form, R.id.update_house, "House Updated Successfully !!");

        assertEquals("Capacity : 0/450", shown(list(form, ActivityHouseList.class, LIST), LIST, 0, R.id.txt_capacity));
        // Only capacity was changed; type and period must be written back unchanged.
        assertEquals("Cage", last("houses", u).get("type"));
        assertEquals("Layer", last("houses", u).get("period"));
    }

    @Test
    public void deletesAHouse() {
        String u = Ui.signedIn("b17@poultry.test", "Chicken");
        house(u);
        ActivityHouseList houses = houses();
        deleteRow(houses, LIST, R.id.btn_delete);

        assertTrue(Ui.rows("houses", u).isEmpty());
        // The list is reloaded to confirm the deleted row is gone from the screen as well as from
        // storage.
        assertEquals(0, Ui.count(list(houses, ActivityHouseList.class, LIST).findViewById(LIST)));
    }

    @Test
    public void placesAFlocksBirdsInAHouse() {
        String u = Ui.signedIn("b18@poultry.test", "Chicken");
        house(u);
        // A second house, so both spinners on the placement form have two choices.
        Ui.put("houses", "userid", u, "name", "Coop B", "capacity", "300");
        flock(u, "Layers");
        flock(u, "Broilers");
        ActivityFlockList flocks = list(tile("Flock"), ActivityFlockList.class, R.id.flock_list_view);
        // The row's "more" button opens a menu whose "Add Flock House" entry leads to the
        // placement form.
        rowButton(flocks, R.id.flock_list_view, 0, R.id.btn_more);
        Ui.menu("Add Flock House");
        ActivityFlockHouse form = Ui.next(flocks, ActivityFlockHouse.class);
        Spinner houseSpinner = form.findViewById(R.id.houses), flockSpinner = form.findViewById(R.id.flock_list);
        // Both spinners fill in the background; filling before both hold two items could choose
        // from a list that is still short.
        ServerSupport.waitUntil(() -> houseSpinner.getCount() == 2 && flockSpinner.getCount() == 2);

        fill(form, R.id.flock_list, "Broilers", R.id.houses, "Coop B", R.id.date_placed, "2024/5/1", R.id.number_placed, "15");
        click(form, R.id.save, "Flock Distribution Added Successfully !!");
        // After saving, the form returns to the flock list.
        Ui.next(form, ActivityFlockList.class);

        Map<String, String> placed = last("house_flocks", u);
        assertEquals(Arrays.asList("Broilers", "Coop B", "2024/5/1", "15"),
                Arrays.asList(placed.get("flock"), placed.get("house"), placed.get("date_placed"), placed.get("number_placed")));
        ActivityHouseList houses = houses();
        // The test does not fix the row order of the two houses, so it locates Coop B at index 0
        // or 1.
        int coopB = shown(houses, LIST, 0, R.id.txt_name).equals("Name: Coop B") ? 0 : 1;
        // The 15 birds just placed count against Coop B's capacity of 300.
        assertRow(houses, LIST, coopB, R.id.txt_name, "Name: Coop B", R.id.txt_capacity, "Capacity : 15/300");
    }
}
