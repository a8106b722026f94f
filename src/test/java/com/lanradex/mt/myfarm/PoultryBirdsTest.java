/*
 * Exercises the bird, clutch and mating screens for a Chicken user under Robolectric against the
 * test server. Tests seed rows with henAndCock, clutch and mating, then open a list through a
 * dashboard tile. PoultryFlocksTest helpers add through the floating button, edit through a row's
 * edit button, delete, and read shown text back. Clutch and mating forms fill their hen/cock
 * spinners from the stored birds after opening, so tests wait for them before choosing. Each
 * result is checked both on screen and in the stored rows.
 */
package com.lanradex.mt.myfarm;

import static com.lanradex.mt.myfarm.PoultryFlocksTest.assertRow;
import static com.lanradex.mt.myfarm.PoultryFlocksTest.click;
import static com.lanradex.mt.myfarm.PoultryFlocksTest.deleteRow;
import static com.lanradex.mt.myfarm.PoultryFlocksTest.fab;
import static com.lanradex.mt.myfarm.PoultryFlocksTest.fill;
import static com.lanradex.mt.myfarm.PoultryFlocksTest.last;
import static com.lanradex.mt.myfarm.PoultryFlocksTest.list;
import static com.lanradex.mt.myfarm.PoultryFlocksTest.openRow;
import static com.lanradex.mt.myfarm.PoultryFlocksTest.save;
import static com.lanradex.mt.myfarm.PoultryFlocksTest.shown;
import static com.lanradex.mt.myfarm.PoultryFlocksTest.tile;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.widget.Spinner;

import com.lanradex.mt.myfarm.activitys.ActivityAddBird;
import com.lanradex.mt.myfarm.activitys.ActivityAddClutch;
import com.lanradex.mt.myfarm.activitys.ActivityAddMating;
import com.lanradex.mt.myfarm.activitys.ActivityBirdList;
import com.lanradex.mt.myfarm.activitys.ActivityClutchList;
import com.lanradex.mt.myfarm.activitys.ActivityMatingList;

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;

/** B-19 … B-30: birds, their clutches and matings (hens and cocks picked from the stored birds). */
@RunWith(RobolectricTestRunner.class)
public class PoultryBirdsTest {
    /**
     * List view ids of the three list screens, passed to the shared helpers to find rows.
     */
    private static final int BIRDS = R.id.bird_list_view, CLUTCHES = R.id.clutch_list_view, MATINGS = R.id.mating_list_view;

    @BeforeClass
    public static void server() {
        ServerSupport.start();
    }

    /** Stores a hen and a cock; returns the user's id. */
    private static String henAndCock(String email) {
        // Henny is stored with weight and yard, Rocky with fewer fields. Clutches and matings
        // below refer to both by name, not by id.
        String u = Ui.signedIn(email, "Chicken");
        Ui.put("birds", "userid", u, "name", "Henny", "sex", "Female", "breed", "Sussex", "source", "Born at Farm", "weight", "2.1",
                "date_hatched", "2023-05-01", "yard", "Y1");
        Ui.put("birds", "userid", u, "name", "Rocky", "sex", "Male", "breed", "Sussex", "source", "Born at Farm", "date_hatched", "2023-05-01");
        return u;
    }

    private static void clutch(String u) {
        // A clutch of 10 laid and 6 hatched (3 female, 2 male, 1 died); Henny's bird row shows it
        // as 1 litter and 6 chicks.
        Ui.put("clutches", "userid", u, "dam", "Henny", "sire", "Rocky", "date_hatched", "2024-02-01", "laid", "10", "hatched", "6",
                "female", "3", "male", "2", "died", "1", "yard", "Y1");
    }

    private static void mating(String u) {
        // Rocky is stored as the rooster, which the mating list shows as "Rooster  :  Rocky".
        Ui.put("bird_matings", "userid", u, "hen", "Henny", "rooster", "Rocky", "yard", "Y1", "date_paired", "2024-01-01",
                "total_eggs_laid", "14", "date_started_laying", "2024-01-10", "date_last_laid", "2024-02-10");
    }

    /** Waits until the spinner offers the stored birds behind its placeholder. */
    private static void offered(Activity a, int spinner) {
        Spinner s = a.findViewById(spinner);
        // A count of 2 is the placeholder plus one bird, so with both birds stored each spinner
        // offers just one of them. Waiting also covers the adapter not being set yet.
        ServerSupport.waitUntil(() -> s.getAdapter() != null && s.getCount() == 2);
    }

    // ---- birds ----

    @Test
    public void listsTheBirdsWithTheirClutches() {
        clutch(henAndCock("b19@poultry.test"));
        ActivityBirdList birds = list(tile("Birds"), ActivityBirdList.class, BIRDS);

        // Both seeded birds are listed, Henny first.
        assertEquals(2, Ui.count(birds.findViewById(BIRDS)));
        assertRow(birds, BIRDS, 0, R.id.txt_name, "Name: Henny", R.id.txt_sex, "Sex : Female", R.id.txt_litters, "1",
                R.id.txt_chicks, "6");
    }

    @Test
    public void addsAPurchasedBirdWithAPhoto() throws Exception {
        String u = Ui.signedIn("b20@poultry.test", "Chicken");
        ActivityBirdList birds = list(tile("Birds"), ActivityBirdList.class, BIRDS);
        ActivityAddBird form = fab(birds, ActivityAddBird.class);
        // The first item of the photo dialog starts an activity for a result, captured below as
        // pick.
        Ui.tap(form, "Addphoto");
        Ui.dialogItem(0);
        Intent pick = shadowOf(form).getNextStartedActivityForResult().intent;
        Uri photo = Uri.parse("content://gallery.test/images/20");
        ByteArrayOutputStream png = new ByteArrayOutputStream();
        // A 4×4 PNG is registered as the content behind the URI, so the form can read real image
        // bytes when the result arrives.
        Bitmap.createBitmap(4, 4, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.PNG, 100, png);
        shadowOf(form.getContentResolver()).registerInputStream(photo, new ByteArrayInputStream(png.toByteArray()));
        // Delivers the URI as if the picker had returned it with RESULT_OK.
        shadowOf(form).receiveResult(pick, Activity.RESULT_OK, new Intent().setData(photo));

        // Fields are given as view id and value pairs; "true" checks the purchased radio button,
        // which shows the price and seller fields.
        ActivityBirdList again = save(form, R.id.save, "Bird Added Successfully !!", ActivityBirdList.class, BIRDS,
                R.id.name, "Rocky", R.id.sex, "Male", R.id.breed, "Sussex", R.id.band, "R-1", R.id.date_hatched, "2023-05-01",
                R.id.rb_purchased, "true", R.id.purchase_price, "12", R.id.purchasedfrom, "Market");
        assertRow(again, BIRDS, 0, R.id.txt_name, "Name: Rocky", R.id.txt_brand, "Band : R-1");
        assertEquals("Purchased", last("birds", u).get("source"));
        assertEquals("12", last("birds", u).get("purchase_price"));
        // The stored image path ends in image.jpg whatever name the picked URI had.
        assertTrue(last("birds", u).get("image").endsWith("image.jpg"));
    }

    @Test
    public void editsABird() {
        String u = henAndCock("b21@poultry.test");
        ActivityBirdList birds = list(tile("Birds"), ActivityBirdList.class, BIRDS);
        ActivityAddBird form = openRow(birds, BIRDS, 1, R.id.btn_edit_bird, ActivityAddBird.class);
        // Row 1 is Rocky, so the form must preselect his stored sex in the spinner.
        assertEquals("Male", ((Spinner) form.findViewById(R.id.sex)).getSelectedItem());

        fill(form, R.id.yard, "Y2");
        click(form, R.id.update, "Bird Updated Successfully !!");

        // The list is reopened after the update and row 1 must show the new yard.
        assertEquals("Yard : Y2", shown(list(form, ActivityBirdList.class, BIRDS), BIRDS, 1, R.id.txt_yard));
        assertEquals("Male", last("birds", u).get("sex"));
    }

    @Test
    public void deletesABird() {
        String u = henAndCock("b22@poultry.test");
        ActivityBirdList birds = list(tile("Birds"), ActivityBirdList.class, BIRDS);
        // Deletes the first row, Henny, leaving Rocky as the only stored bird.
        deleteRow(birds, BIRDS, R.id.btn_deleteBird);

        assertEquals(1, Ui.rows("birds", u).size());
        assertEquals("Rocky", last("birds", u).get("name"));
    }

    // ---- clutches ----

    @Test
    public void listsTheClutches() {
        clutch(henAndCock("b23@poultry.test"));
        ActivityClutchList clutches = list(tile("Clutch"), ActivityClutchList.class, CLUTCHES);

        // The spacing in "Dam  :  Henny" is part of the expected text.
        assertRow(clutches, CLUTCHES, 0, R.id.txt_sire, "Sire: Rocky", R.id.txt_dam, "Dam  :  Henny", R.id.txt_no_hatched, "6",
                R.id.txt_hens, "3");
    }

    @Test
    public void addsAClutchOfTheStoredHenAndCock() {
        String u = henAndCock("b24@poultry.test");
        ActivityClutchList clutches = list(tile("Clutch"), ActivityClutchList.class, CLUTCHES);
        ActivityAddClutch form = fab(clutches, ActivityAddClutch.class);
        // Both spinners must be filled before save chooses Henny and Rocky in them.
        offered(form, R.id.dam);
        offered(form, R.id.sire);

        ActivityClutchList again = save(form, R.id.save, "Clutch Added Successfully !!", ActivityClutchList.class, CLUTCHES,
                R.id.dam, "Henny", R.id.sire, "Rocky", R.id.laid, "12", R.id.hatched, "9", R.id.no_of_females, "5",
                R.id.no_of_males, "4", R.id.died, "0", R.id.date_hatched, "2024-03-01", R.id.yard, "Y1");
        // The new clutch is row 0 of the reopened list, showing the 9 hatched.
        assertRow(again, CLUTCHES, 0, R.id.txt_dam, "Dam  :  Henny", R.id.txt_no_hatched, "9");
        assertEquals("Rocky", last("clutches", u).get("sire"));
    }

    @Test
    public void editsAClutch() {
        String u = henAndCock("b25@poultry.test");
        clutch(u);
        ActivityClutchList clutches = list(tile("Clutch"), ActivityClutchList.class, CLUTCHES);
        ActivityAddClutch form = openRow(clutches, CLUTCHES, 0, R.id.btn_edit_clutch, ActivityAddClutch.class);
        Spinner dam = form.findViewById(R.id.dam);
        // The edit form selects the stored dam and sire only once its spinners are loaded, so both
        // are awaited before editing.
        ServerSupport.waitUntil(() -> "Henny".equals(dam.getSelectedItem()));
        ServerSupport.waitUntil(() -> "Rocky".equals(((Spinner) form.findViewById(R.id.sire)).getSelectedItem()));

        fill(form, R.id.hatched, "7");
        // The clutch update reports success with the same toast text as an add.
        click(form, R.id.update_clutch, "Clutch Added Successfully !!");

        assertEquals("7", shown(list(form, ActivityClutchList.class, CLUTCHES), CLUTCHES, 0, R.id.txt_no_hatched));
        assertEquals("Henny", last("clutches", u).get("dam"));
    }

    @Test
    public void deletesAClutch() {
        String u = henAndCock("b26@poultry.test");
        clutch(u);
        ActivityClutchList clutches = list(tile("Clutch"), ActivityClutchList.class, CLUTCHES);
        deleteRow(clutches, CLUTCHES, R.id.btn_deleteClutch);

        assertTrue(Ui.rows("clutches", u).isEmpty());
    }

    // ---- matings ----

    @Test
    public void listsTheMatings() {
        mating(henAndCock("b27@poultry.test"));
        // The matings tile is found by its view id, unlike the birds and clutch tiles found by
        // label.
        ActivityMatingList matings = list(tile(R.id.tv_matings), ActivityMatingList.class, MATINGS);

        assertRow(matings, MATINGS, 0, R.id.txt_hen, "Hen: Henny", R.id.txt_rooster, "Rooster  :  Rocky",
                R.id.txt_total_eggs_laid, "Total Eggs Laid : 14");
    }

    @Test
    public void addsAMatingOfTheStoredHenAndRooster() {
        String u = henAndCock("b28@poultry.test");
        ActivityMatingList matings = list(tile(R.id.tv_matings), ActivityMatingList.class, MATINGS);
        ActivityAddMating form = fab(matings, ActivityAddMating.class);
        offered(form, R.id.hen);
        offered(form, R.id.rooster);

        ActivityMatingList again = save(form, R.id.save, "Mating Added Successfully !!", ActivityMatingList.class, MATINGS,
                R.id.hen, "Henny", R.id.rooster, "Rocky", R.id.yard, "Y3", R.id.date_paired, "2024-01-01", R.id.total_eggs_laid, "5");
        // The new mating is row 0 of the list returned after saving.
        assertEquals("Yard : Y3", shown(again, MATINGS, 0, R.id.txt_yard));
        assertEquals("Rocky", last("bird_matings", u).get("rooster"));
    }

    @Test
    public void editsAMating() {
        String u = henAndCock("b29@poultry.test");
        mating(u);
        ActivityMatingList matings = list(tile(R.id.tv_matings), ActivityMatingList.class, MATINGS);
        ActivityAddMating form = openRow(matings, MATINGS, 0, R.id.btn_edit_, ActivityAddMating.class);
        Spinner rooster = form.findViewById(R.id.rooster);
        // Waits for the stored rooster to be selected before the edit, so the update does not save
        // the placeholder.
        ServerSupport.waitUntil(() -> "Rocky".equals(rooster.getSelectedItem()));

        fill(form, R.id.total_eggs_laid, "20");
        click(form, R.id.update_mating, "Mating Added Successfully !!");

        assertEquals("Total Eggs Laid : 20", shown(list(form, ActivityMatingList.class, MATINGS), MATINGS, 0, R.id.txt_total_eggs_laid));
        assertEquals("Henny", last("bird_matings", u).get("hen"));
    }

    @Test
    public void deletesAMatingAndReturnsToTheMatings() {
        String u = henAndCock("b30@poultry.test");
        mating(u);
        ActivityMatingList matings = list(tile(R.id.tv_matings), ActivityMatingList.class, MATINGS);
        // Deletes the only mating through its row's delete button.
        deleteRow(matings, MATINGS, R.id.btn_delete_);

        assertTrue(Ui.rows("bird_matings", u).isEmpty());
        // The matings list opened afresh must also show no rows.
        assertEquals(0, Ui.count(list(matings, ActivityMatingList.class, MATINGS).findViewById(MATINGS)));
    }
}
