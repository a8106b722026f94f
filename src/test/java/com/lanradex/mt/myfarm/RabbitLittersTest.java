/*
 * Robolectric tests drive the rabbit litter screens end to end against the test server: the list,
 * its keyword search, the single and multi-row add forms, editing, deleting, the PDF and cage-card
 * printouts, the pedigree and weaning. Each test signs in a fresh user, stores breeders and
 * litters with the helpers below, opens the list from the dashboard, and then checks both the
 * screen and the stored rows. Some tests first clear the "BreedChain" preferences to check how the
 * screens behave without a saved weaning period. In list-based tests the litter stored first shows
 * in row 0.
 */
package com.lanradex.mt.myfarm;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.app.AlertDialog;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.Spinner;
import android.widget.TextView;

import com.lanradex.mt.myfarm.activitys.ActivityLitter;
import com.lanradex.mt.myfarm.activitys.CageCardActivity;
import com.lanradex.mt.myfarm.activitys.LitterActivity;
import com.lanradex.mt.myfarm.activitys.LitterManager;
import com.lanradex.mt.myfarm.activitys.NavigationDrawer;
import com.lanradex.mt.myfarm.activitys.Pedigree_Activity;
import com.lanradex.mt.myfarm.activitys.Weaners_list_Activity;
import com.lanradex.mt.myfarm.activitys.Wenears_rabbit_Activity;
import com.lanradex.mt.myfarm.activitys.litterpdf;

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;

import java.time.LocalDate;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.Map;

/** R-17 … R-26 and D-06: the rabbit litters list, its forms and its row actions. */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class RabbitLittersTest {

    /**
     * Runs once before any test in the class; the server must be up first, because every test
     * signs in and stores its rows through it.
     */
    @BeforeClass
    public static void server() {
        ServerSupport.start();
    }

    /** Stores a litter as addlitter would (named after its row id and its doe) with these fields. */
    static Map<String, String> litter(String u, Map<String, String> doe, Map<String, String> buck, String... kv) {
        // The defaults come first and the caller's key/value pairs come after them. A test that
        // repeats a key, such as BuckID or Creating_to_opt, therefore passes both values to
        // Ui.put.
        List<String> all = new ArrayList<>(Arrays.asList("userid", u, "DoeID", doe.get("bredid"), "BuckID", buck.get("bredid"),
                "Creating_to_opt", "Known Sire"));
        all.addAll(Arrays.asList(kv));
        Map<String, String> l = Ui.put("litters_rabbit", all.toArray(new String[0]));
        // The expected name is built from the stored row id, padded to three digits, and the doe's
        // bredid. For example, id 7 gives "L007-" followed by that bredid, and id 1234 gives
        // "L1234-…". A non-numeric id throws NumberFormatException.
        l.put("litterid", "L" + String.format("%03d", Integer.parseInt(l.get("id"))) + "-" + doe.get("bredid"));
        return l;
    }

    /** Opens the Litters tile of the dashboard; returns the loaded list. */
    private static LitterActivity litters() {
        // Returns only once the list view has loaded, so callers can count and read rows straight
        // away.
        return RabbitBreedersTest.listed(Ui.home(), R.id.tv_itter, LitterActivity.class, R.id.litters_list_view);
    }

    private static ListView list(Activity a) {
        return a.findViewById(R.id.litters_list_view);
    }

    /** The form's doe and buck pickers, once the breeders have loaded. */
    private static Spinner loadedPicker(Activity form, int id) {
        Spinner s = form.findViewById(id);
        // Waits for more than one adapter entry, not merely for an adapter. The wait therefore
        // lasts until the breeders fetched from the server are present.
        ServerSupport.waitUntil(() -> s.getAdapter() != null && s.getAdapter().getCount() > 1);
        return s;
    }

    /** The field of a row built in code that shows this hint. */
    static EditText hinted(ViewGroup row, String hint) {
        // Only direct children of the row are scanned, and the first EditText whose hint equals
        // the text wins. A field nested inside another layout would not be found.
        for (int i = 0; i < row.getChildCount(); i++) {
            View v = row.getChildAt(i);
            if (v instanceof EditText && hint.equals(String.valueOf(((EditText) v).getHint()))) return (EditText) v;
        }
        // Fails the test with the missing hint in the message, instead of returning null and
        // failing later with a NullPointerException.
        throw new AssertionError("no field " + hint);
    }

    @Test
    public void listShowsTheLittersWithTheirDoesCage() {
        String u = Ui.signedIn("litters-list@rabbits.test", "Rabbits");
        Map<String, String> doe = RabbitBreedersTest.breeder(u, "Daisy", "Doe", "cage", "C3");
        Map<String, String> l = litter(u, doe, RabbitBreedersTest.breeder(u, "Bob", "Buck"), "Kits", "7", "Born", "2024-03-01");

        LitterActivity list = litters();

        // The doe was given cage C3, and the row's cage column shows the doe's cage.
        assertEquals(1, Ui.count(list(list)));
        View row = Ui.row(list(list), 0);
        assertEquals("ID: " + l.get("litterid"), Ui.textOf(row, R.id.txt_litter_id));
        assertEquals("Dam: " + doe.get("bredid"), Ui.textOf(row, R.id.txt_buck_litter));
        assertEquals("7", Ui.textOf(row, R.id.txt_Litters_kits));
        assertEquals("C3", Ui.textOf(row, R.id.txt_cage));
        // The stored ISO date 2024-03-01 is shown day first, as 01-03-2024.
        assertEquals("DOB: 01-03-2024", Ui.textOf(row, R.id.txt_dob));
    }

    @Test
    public void searchFiltersTheLittersByKeyword() {
        String u = Ui.signedIn("litters-search@rabbits.test", "Rabbits");
        Map<String, String> buck = RabbitBreedersTest.breeder(u, "Bob", "Buck");
        litter(u, RabbitBreedersTest.breeder(u, "Daisy", "Doe"), buck, "Born", "2024-03-01");
        Map<String, String> second = litter(u, RabbitBreedersTest.breeder(u, "Hazel", "Doe"), buck, "Born", "2024-05-09");
        LitterActivity list = litters();
        assertEquals(2, Ui.count(list(list)));

        // "2024-05" only appears in the second litter's born date, so just that row should remain.
        RabbitBreedersTest.search(list, "2024-05");
        // Filtering finishes asynchronously, so the test waits for the count to drop before
        // reading the row.
        ServerSupport.waitUntil(() -> Ui.count(list(list)) == 1);
        assertEquals("ID: " + second.get("litterid"), Ui.textOf(Ui.row(list(list), 0), R.id.txt_litter_id));
    }

    /** D-06 and D-04 once: the reminder chain the litter form stores is what the dashboard's bell lists. */
    @Test
    public void addsALitterWithItsKitsAndItsReminders() {
        String u = Ui.signedIn("litters-add@rabbits.test", "Rabbits");
        Map<String, String> doe = RabbitBreedersTest.breeder(u, "Daisy", "Doe", "cage", "C3");
        Map<String, String> buck = RabbitBreedersTest.breeder(u, "Bob", "Buck");
        LitterActivity list = litters();
        Ui.tap(list, "New Add");
        LitterManager form = Ui.next(list, LitterManager.class);
        Ui.choose(loadedPicker(form, R.id.txt_doeID_LM), doe.get("bredid") + " Daisy");
        Ui.choose(loadedPicker(form, R.id.txt_buckID_LM), buck.get("bredid") + " Bob");
        form.findViewById(R.id.addLitter).performClick();
        // Only the two pickers are set at this point, so the form rejects the click and stays
        // open.
        assertEquals("Please Insert Required Data!", Ui.toast());

        // The born date is 28 days before today, so the Weighing1 reminder checked below is
        // expected to fall on today's date and show in the bell's today list.
        String born = LocalDate.now().minusDays(28).toString();
        Ui.text(form, R.id.txt_kits_LM, "7");
        Ui.text(form, R.id.txt_bred_LM, LocalDate.now().minusDays(59).toString());
        Ui.text(form, R.id.txt_born_LM, born);
        Ui.text(form, R.id.txt_bornalive, "6");
        Ui.text(form, R.id.txt_borndead, "1");
        Ui.text(form, R.id.txt_noWeaned_LM, "5");
        form.findViewById(R.id.addLitter).performClick();
        // Saving closes the form, so isFinishing marks the moment the rows have been written.
        ServerSupport.waitUntil(form::isFinishing);

        Map<String, String> stored = Ui.rows("litters_rabbit", u).get(0);
        String name = "L" + String.format("%03d", Integer.parseInt(stored.get("id"))) + "-" + doe.get("bredid");
        assertEquals(name, stored.get("litterid"));
        assertEquals(buck.get("bredid"), stored.get("BuckID"));
        assertEquals("7", stored.get("Kits"));
        assertEquals(born, stored.get("Born"));
        // The test expects six kit rows, matching born alive (6) rather than kits (7).
        assertEquals(6, Ui.rows("kits_rabbit", u).size());
        Map<String, String> reminders = Ui.rows("reminders_rabbit", u).get(0);
        // The reminder is keyed by the litter name plus a space and the doe's name, for example
        // "L001-… Daisy".
        assertEquals(name + " Daisy", reminders.get("db_id"));
        assertEquals(LocalDate.now().toString(), reminders.get("Weighing1"));
        assertEquals("C3", Ui.textOf(Ui.row(list(RabbitBreedersTest.reloaded(form, LitterActivity.class, R.id.litters_list_view)), 0), R.id.txt_cage));

        NavigationDrawer home = Robolectric.buildActivity(NavigationDrawer.class).setup().get();
        // The bell's list is read only after the unread counter has text, so the reminders have
        // already been fetched.
        ServerSupport.waitUntil(() -> ((TextView) home.findViewById(R.id.unread_counter)).getText().length() > 0);
        home.findViewById(R.id.imgevent).performClick();
        ListView today = home.findViewById(R.id.list_today);
        View first = today.getAdapter().getView(0, null, today);
        // An event row reads "<litter name> <doe name> : <reminder column>".
        assertEquals(name + " Daisy : Weighing1", ((TextView) first.findViewById(R.id.tv_event)).getText().toString());
    }

    /** An unknown sire's address with a comma in it stays with its one litter. */
    @Test
    public void addsALitterOfAnUnknownSire() {
        String u = Ui.signedIn("litters-unknown@rabbits.test", "Rabbits");
        Map<String, String> doe = RabbitBreedersTest.breeder(u, "Daisy", "Doe");
        LitterActivity list = litters();
        Ui.tap(list, "New Add");
        LitterManager form = Ui.next(list, LitterManager.class);
        Ui.choose(loadedPicker(form, R.id.txt_doeID_LM), doe.get("bredid") + " Daisy");
        // Choosing Unknown Sire takes the buck picker out of the check, so no buck is chosen.
        Ui.choose(form.findViewById(R.id.sp_sireid), "Unknown Sire");
        Ui.text(form, R.id.txt_address, "1 Hill Road, Leeds");
        Ui.text(form, R.id.txt_kits_LM, "4");
        Ui.text(form, R.id.txt_bred_LM, "2024-03-01");
        Ui.text(form, R.id.txt_born_LM, "2024-04-01");
        Ui.text(form, R.id.txt_bornalive, "4");
        Ui.text(form, R.id.txt_borndead, "0");
        form.findViewById(R.id.addLitter).performClick();
        ServerSupport.waitUntil(form::isFinishing);

        List<Map<String, String>> stored = Ui.rows("litters_rabbit", u);
        // The comma in the typed address is stored as a space, which leaves two spaces ("1 Hill
        // Road  Leeds"). A single stored row shows that the address did not split into an extra
        // litter.
        assertEquals(Arrays.asList(1, "Unknown Sire", "1 Hill Road  Leeds"), Arrays.asList(stored.size(), stored.get(0).get("Creating_to_opt"), stored.get(0).get("Address")));
    }

    @Test
    public void addsSeveralLittersOneARow() {
        String u = Ui.signedIn("litters-several@rabbits.test", "Rabbits");
        Map<String, String> daisy = RabbitBreedersTest.breeder(u, "Daisy", "Doe");
        Map<String, String> hazel = RabbitBreedersTest.breeder(u, "Hazel", "Doe");
        Map<String, String> bob = RabbitBreedersTest.breeder(u, "Bob", "Buck");
        LitterActivity list = litters();
        // "New Litter" opens the multi-row form, while "New Add" opens the single litter form.
        Ui.tap(list, "New Litter");
        ActivityLitter form = Ui.next(list, ActivityLitter.class);
        ViewGroup rows = form.findViewById(R.id.linearfirst);
        // In a row built in code, child 1 is the doe picker, child 2 the sire option and child 3
        // the buck picker.
        Spinner does = (Spinner) ((ViewGroup) rows.getChildAt(0)).getChildAt(1);
        // Three entries means the two does have loaded on top of the list's first entry.
        ServerSupport.waitUntil(() -> does.getAdapter() != null && does.getAdapter().getCount() == 3);
        // Adds the second row, which must exist before the loop below fills row 1.
        form.findViewById(R.id.btnadd).performClick();
        String[][] typed = {{daisy.get("bredid") + " Daisy", "8", "2024-04-02"}, {hazel.get("bredid") + " Hazel", "5", "2024-04-09"}};
        for (int i = 0; i < 2; i++) {
            ViewGroup row = (ViewGroup) rows.getChildAt(i);
            Ui.choose((Spinner) row.getChildAt(1), typed[i][0]);
            if (i == 0) Ui.choose((Spinner) row.getChildAt(3), bob.get("bredid") + " Bob");
            hinted(row, "Kits").setText(typed[i][1]);
            hinted(row, "Bred").setText("2024-03-01");
            hinted(row, "Born").setText(typed[i][2]);
            hinted(row, "Born Alive").setText(typed[i][1]);
            hinted(row, "Born Dead").setText("0");
        }
        Ui.choose((Spinner) ((ViewGroup) rows.getChildAt(1)).getChildAt(2), "Unknown Sire");
        hinted((ViewGroup) rows.getChildAt(1), "Address").setText("1 Hill Road, Leeds");
        // The first row's kits are blanked so the first save fails validation; they are set again
        // before the second save.
        hinted((ViewGroup) rows.getChildAt(0), "Kits").setText("");
        form.findViewById(R.id.btnaddlitter).performClick();
        assertEquals("Please Insert Required Data!", Ui.toast());
        hinted((ViewGroup) rows.getChildAt(0), "Kits").setText("8");
        form.findViewById(R.id.btnaddlitter).performClick();
        // Both rows are saved in the background, so the test waits until two litters are stored.
        ServerSupport.waitUntil(() -> Ui.rows("litters_rabbit", u).size() == 2);

        List<Map<String, String>> stored = Ui.rows("litters_rabbit", u);
        assertEquals(daisy.get("bredid"), stored.get(0).get("DoeID"));
        assertEquals("8", stored.get(0).get("Kits"));
        assertEquals(hazel.get("bredid"), stored.get(1).get("DoeID"));
        assertEquals("2024-04-09", stored.get(1).get("Born"));
        assertEquals("Unknown Sire", stored.get(1).get("Creating_to_opt"));
        assertEquals("1 Hill Road  Leeds", stored.get(1).get("Address"));
        // Only the suffix is checked, because the numeric prefix depends on the row id the server
        // assigns.
        assertTrue(stored.get(1).get("litterid").endsWith("-" + hazel.get("bredid")));
        // The test expects 13 kit rows, one per kit born alive across both litters: 8 + 5.
        assertEquals(13, Ui.rows("kits_rabbit", u).size());
    }

    /** Without a saved weaning period, picking a born date asks for it and keeps the date, in the add and the edit form. */
    @Test
    public void bornDatesArePickedBeforeTheWeaningPeriodIsSaved() {
        String u = Ui.signedIn("litters-noweaning@rabbits.test", "Rabbits");
        litter(u, RabbitBreedersTest.breeder(u, "Daisy", "Doe"), RabbitBreedersTest.breeder(u, "Bob", "Buck"), "Born", "2024-03-01");
        LitterActivity list = litters();
        // The preferences are cleared after the list has loaded, so only the forms opened
        // afterwards see no weaning period.
        Ui.prefs("BreedChain").edit().clear().commit();
        Ui.tap(list, "New Litter");
        ActivityLitter add = Ui.next(list, ActivityLitter.class);
        EditText born = hinted((ViewGroup) ((ViewGroup) add.findViewById(R.id.linearfirst)).getChildAt(0), "Born");
        RabbitMatingsTest.pickDate(born, 2024, 3, 1);
        assertEquals("Set the weaning period first", Ui.toast());
        // The picked date stays in the field, unpadded, even though the toast asked for the
        // weaning period.
        assertEquals("2024-3-1", born.getText().toString());

        Ui.row(list(list), 0).findViewById(R.id.btn_edit_litter).performClick();
        LitterManager edit = Ui.next(list, LitterManager.class);
        RabbitMatingsTest.pickDate(edit.findViewById(R.id.txt_born_LM), 2024, 3, 2);
        assertEquals("Set the weaning period first", Ui.toast());
    }

    @Test
    public void editsALitter() {
        String u = Ui.signedIn("litters-edit@rabbits.test", "Rabbits");
        Map<String, String> doe = RabbitBreedersTest.breeder(u, "Daisy", "Doe");
        Map<String, String> l = litter(u, doe, RabbitBreedersTest.breeder(u, "Bob", "Buck"), "Kits", "7", "Bred", "2024-01-30",
                "Born", "2024-03-01", "bornalive", "7", "borndead", "0");
        LitterActivity list = litters();
        Ui.row(list(list), 0).findViewById(R.id.btn_edit_litter).performClick();
        LitterManager form = Ui.next(list, LitterManager.class);
        loadedPicker(form, R.id.txt_doeID_LM);
        loadedPicker(form, R.id.txt_buckID_LM);
        assertEquals("7", ((EditText) form.findViewById(R.id.txt_kits_LM)).getText().toString());
        // Weaned, born alive and born dead are changed; the doe, buck and litter name are left as
        // loaded.
        Ui.text(form, R.id.txt_noWeaned_LM, "6");
        Ui.text(form, R.id.txt_bornalive, "6");
        Ui.text(form, R.id.txt_borndead, "1");
        form.findViewById(R.id.updateLitter).performClick();
        Ui.awaitToast("Litter Updated Successfully !!");

        // These checks read the map that litter returned, after the update. They pass only if that
        // map shows the row as it now stands.
        assertEquals("6", l.get("NoWeaned"));
        assertEquals("1", l.get("borndead"));
        assertEquals(doe.get("bredid"), l.get("DoeID"));
        // The stored litter name must match the one set when the litter was stored, so editing
        // must not rename the litter.
        assertEquals(l.get("litterid"), Ui.rows("litters_rabbit", u).get(0).get("litterid"));
    }

    @Test
    public void editingALitterOfAnUnknownSireKeepsItsOwner() {
        String u = Ui.signedIn("litters-edit-unknown@rabbits.test", "Rabbits");
        // The litter is stored with an empty BuckID, Unknown Sire and an owner, so the edit form
        // has no buck to load.
        litter(u, RabbitBreedersTest.breeder(u, "Daisy", "Doe"), RabbitBreedersTest.breeder(u, "Bob", "Buck"), "BuckID", "",
                "Creating_to_opt", "Unknown Sire", "Sire_ownr", "Tom", "Kits", "7", "Bred", "2024-01-30", "Born", "2024-03-01");
        LitterActivity list = litters();
        Ui.row(list(list), 0).findViewById(R.id.btn_edit_litter).performClick();
        LitterManager form = Ui.next(list, LitterManager.class);
        loadedPicker(form, R.id.txt_doeID_LM);
        assertEquals("Unknown Sire", ((Spinner) form.findViewById(R.id.sp_sireid)).getSelectedItem());
        // The owner field is looked up from the window's decor view rather than through the
        // activity.
        assertEquals("Tom", Ui.textOf(form.getWindow().getDecorView(), R.id.txt_sire_owner));
        // The form is saved without changes; the checks below show that the sire option and its
        // owner survive the round trip.
        form.findViewById(R.id.updateLitter).performClick();
        Ui.awaitToast("Litter Updated Successfully !!");

        Map<String, String> stored = Ui.rows("litters_rabbit", u).get(0);
        assertEquals("Unknown Sire", stored.get("Creating_to_opt"));
        assertEquals("Tom", stored.get("Sire_ownr"));
    }

    @Test
    public void deletesALitter() {
        String u = Ui.signedIn("litters-delete@rabbits.test", "Rabbits");
        Map<String, String> doe = RabbitBreedersTest.breeder(u, "Daisy", "Doe");
        Map<String, String> buck = RabbitBreedersTest.breeder(u, "Bob", "Buck");
        litter(u, doe, buck, "Born", "2024-03-01");
        Map<String, String> kept = litter(u, doe, buck, "Born", "2024-06-01");
        LitterActivity list = litters();
        // Row 0 holds the litter stored first (born 2024-03-01). After the confirm dialog's
        // positive button, only the second litter, kept, should remain.
        Ui.row(list(list), 0).findViewById(R.id.btn_deletelitter).performClick();
        Ui.dialogButton(AlertDialog.BUTTON_POSITIVE);
        Ui.awaitToast("Deleted!");

        List<Map<String, String>> stored = Ui.rows("litters_rabbit", u);
        assertEquals(1, stored.size());
        assertEquals(kept.get("id"), stored.get(0).get("id"));
        // A fresh list must also show a single row, not just the stored table.
        assertEquals(1, Ui.count(list(RabbitBreedersTest.reloaded(list, LitterActivity.class, R.id.litters_list_view))));
    }

    @Test
    public void printsTheLitterListAsPdf() throws Exception {
        String u = Ui.signedIn("litters-pdf@rabbits.test", "Rabbits");
        Map<String, String> l = litter(u, RabbitBreedersTest.breeder(u, "Daisy", "Doe"), RabbitBreedersTest.breeder(u, "Bob", "Buck"),
                "Kits", "9", "Born", "2024-03-01");
        // Called before the list opens so that the PDF the print screen produces can be opened at
        // the end.
        Ui.canShowPdfs();
        LitterActivity list = litters();
        Ui.tap(list, "Newprint");
        litterpdf pdf = Ui.next(list, litterpdf.class);
        ViewGroup table = pdf.findViewById(R.id.linearmain);
        // The print table fills in asynchronously, so the test waits for the litter's name before
        // looking for its kit count.
        ServerSupport.waitUntil(() -> Ui.withText(table, l.get("litterid")) != null);
        assertTrue(Ui.withText(table, "9") != null);

        // Comes before createCageCard is clicked, so the PDF is drawn from laid-out views.
        RabbitBreedersTest.drawn();
        pdf.findViewById(R.id.createCageCard).performClick();
        RabbitBreedersTest.openedPdf(pdf);
    }

    @Test
    public void printsALittersCageCard() throws Exception {
        String u = Ui.signedIn("litters-card@rabbits.test", "Rabbits");
        Map<String, String> doe = RabbitBreedersTest.breeder(u, "Daisy", "Doe");
        litter(u, doe, RabbitBreedersTest.breeder(u, "Bob", "Buck"), "Kits", "9", "Born", "2024-03-01", "NoWeaned", "8");
        Ui.canShowPdfs();
        LitterActivity list = litters();
        Ui.row(list(list), 0).findViewById(R.id.btn_cage_card).performClick();
        // In the dialog the card button opens, item 0 leads to the cage card and item 1 to the
        // pedigree.
        Ui.dialogItem(0);
        CageCardActivity card = Ui.next(list, CageCardActivity.class);
        assertEquals("Litter Card", ((TextView) card.findViewById(R.id.tvtitle)).getText().toString());
        assertTrue(Ui.withText(card.getWindow().getDecorView(), doe.get("bredid")) != null);

        RabbitBreedersTest.drawn();
        card.findViewById(R.id.createCageCard).performClick();
        RabbitBreedersTest.openedPdf(card);
    }

    /** Without the breeding settings, a litter's card asks for the weaning period instead of crashing. */
    @Test
    public void aLittersCardAsksForTheWeaningPeriodBeforeTheBreedingSettingsAreSaved() {
        String u = Ui.signedIn("litters-card-nosettings@rabbits.test", "Rabbits");
        litter(u, RabbitBreedersTest.breeder(u, "Daisy", "Doe"), RabbitBreedersTest.breeder(u, "Bob", "Buck"), "Kits", "9", "Born", "2024-03-01");
        LitterActivity list = litters();
        // As in the born-date test, clearing the preferences after the list loads leaves the card
        // action without a weaning period. It must then show a toast rather than open the card.
        Ui.prefs("BreedChain").edit().clear().commit();
        Ui.row(list(list), 0).findViewById(R.id.btn_cage_card).performClick();
        Ui.dialogItem(0);
        assertEquals("Set the weaning period first", Ui.toast());
    }

    @Test
    public void litterPedigreeShowsItsBuckAndDoe() throws Exception {
        String u = Ui.signedIn("litters-pedigree@rabbits.test", "Rabbits");
        Map<String, String> grandma = RabbitBreedersTest.breeder(u, "Granny", "Doe");
        Map<String, String> doe = RabbitBreedersTest.breeder(u, "Daisy", "Doe");
        // The dam link is put into the doe's map, and "Granny" must then appear on the pedigree
        // page, two generations above the litter.
        doe.put("DamID", grandma.get("bredid"));
        Map<String, String> l = litter(u, doe, RabbitBreedersTest.breeder(u, "Bob", "Buck"), "Kits", "9", "Born", "2024-03-01");
        Ui.canShowPdfs();
        LitterActivity list = litters();
        Ui.row(list(list), 0).findViewById(R.id.btn_cage_card).performClick();
        Ui.dialogItem(1);
        Pedigree_Activity pedigree = Ui.next(list, Pedigree_Activity.class);
        View page = pedigree.findViewById(R.id.pdf_layout);
        ServerSupport.waitUntil(() -> Ui.withText(page, "Granny") != null);

        assertTrue(Ui.withText(page, l.get("litterid")) != null);
        assertTrue(Ui.withText(page, "Bob") != null);
        assertTrue(Ui.withText(page, "Daisy") != null);
        RabbitBreedersTest.drawn();
        // The main looper is advanced six seconds before the PDF is checked, so delayed work
        // posted by the pedigree screen has run.
        org.robolectric.Shadows.shadowOf(android.os.Looper.getMainLooper()).idleFor(java.time.Duration.ofSeconds(6));
        RabbitBreedersTest.openedPdf(pedigree);
    }

    @Test
    public void weaningALitterMakesItsWeaners() {
        String u = Ui.signedIn("litters-wean@rabbits.test", "Rabbits");
        Map<String, String> doe = RabbitBreedersTest.breeder(u, "Daisy", "Doe");
        Map<String, String> buck = RabbitBreedersTest.breeder(u, "Bob", "Buck");
        litter(u, doe, buck, "Born", "2024-02-01");
        // The first litter has no NoWeaned and the second has 2, so row 0 hits the missing-count
        // toast and row 1 opens the weaning form with two rows.
        Map<String, String> l = litter(u, doe, buck, "Born", "2024-03-01", "NoWeaned", "2");
        // A kit stored under the second litter's row id; after weaning, its name is expected to
        // become the first weaner's name, "Pip".
        Map<String, String> kit = Ui.put("kits_rabbit", "userid", u, "dbid", l.get("id"), "name", "Kit 1");
        LitterActivity list = litters();
        Ui.row(list(list), 0).findViewById(R.id.btn_more).performClick();
        Ui.menu("Wean litter");
        assertEquals("Enter No Weaned", Ui.toast());

        Ui.row(list(list), 1).findViewById(R.id.btn_more).performClick();
        Ui.menu("Wean litter");
        Wenears_rabbit_Activity wean = Ui.next(list, Wenears_rabbit_Activity.class);
        ViewGroup rows = wean.findViewById(R.id.linearfirst);
        assertEquals(2, rows.getChildCount());
        String[] names = {"Pip", "Tom"};
        for (int i = 0; i < 2; i++) {
            hinted((ViewGroup) rows.getChildAt(i), "Name...").setText(names[i]);
            hinted((ViewGroup) rows.getChildAt(i), "Cage...").setText("W" + i);
        }
        // In a weaner row, child 2 is the sex picker; only the second weaner is set to Buck.
        Ui.choose((Spinner) ((ViewGroup) rows.getChildAt(1)).getChildAt(2), "Buck");
        // Only the second weaner gets a photo, so the first stored weaner has a null photo and the
        // second has a photo key.
        GalleryJobs.pickFromGallery(wean, Ui.withText(rows.getChildAt(1), "Add Photo"));
        wean.findViewById(R.id.btnaddweaners).performClick();
        Ui.awaitToast("Weners Successfully Added..");

        List<Map<String, String>> weaners = Ui.rows("weaners_rabbit", u);
        assertEquals(2, weaners.size());
        assertEquals("Tom", weaners.get(1).get("name"));
        assertEquals("Buck", weaners.get(1).get("sex"));
        assertEquals(Arrays.asList(null, true), Arrays.asList(weaners.get(0).get("photo"), weaners.get(1).containsKey("photo")));
        assertEquals(doe.get("bredid"), weaners.get(0).get("DamID"));
        assertEquals(l.get("litterid"), weaners.get(0).get("litterid"));
        assertEquals("Pip", kit.get("name"));
        // After saving, the weaning screen opens the weaners list. Each row shows the weaner's
        // kits_id as its ID.
        ListView shown = RabbitBreedersTest.rowsOf(Ui.next(wean, Weaners_list_Activity.class), R.id.listview_weaners);
        assertEquals(2, Ui.count(shown));
        assertEquals("ID: " + weaners.get(0).get("kits_id"), Ui.textOf(Ui.row(shown, 0), R.id.txt_id));
    }
}
