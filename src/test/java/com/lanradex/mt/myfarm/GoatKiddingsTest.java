/*
 * Robolectric tests drive the goat kidding screens against a test server that starts once for the
 * class, then check both what each screen shows and the rows it stored. Rows are seeded with
 * Ui.put and read back with stored. Each test first calls home with its own account address, and
 * only then kidding, whose rows carry me() as userid. The kiddings list is reached through list
 * and litters. From there the tests go on to the add and edit forms, cards, PDFs, weaning, and the
 * per-kid list that kids opens. hinted finds fields in form rows that the screens build at run
 * time, where fields have no fixed id.
 */
package com.lanradex.mt.myfarm;

import static com.lanradex.mt.myfarm.GoatBreedersTest.drawer;
import static com.lanradex.mt.myfarm.GoatBreedersTest.tap;
import static com.lanradex.mt.myfarm.GoatBreedersTest.delete;
import static com.lanradex.mt.myfarm.GoatBreedersTest.more;
import static com.lanradex.mt.myfarm.GoatBreedersTest.search;
import static com.lanradex.mt.myfarm.GoatBreedersTest.file;
import static com.lanradex.mt.myfarm.GoatBreedersTest.goat;
import static com.lanradex.mt.myfarm.GoatBreedersTest.home;
import static com.lanradex.mt.myfarm.GoatBreedersTest.loaded;
import static com.lanradex.mt.myfarm.GoatBreedersTest.me;
import static com.lanradex.mt.myfarm.GoatBreedersTest.pdf;
import static com.lanradex.mt.myfarm.GoatBreedersTest.pedigree;
import static com.lanradex.mt.myfarm.GoatBreedersTest.stored;
import static com.lanradex.mt.myfarm.GoatBreedersTest.tile;
import static com.lanradex.mt.myfarm.GoatBreedersTest.waitFinished;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.Spinner;
import android.widget.TextView;

import com.lanradex.mt.myfarm.Kits.Kits_Died_Activity;
import com.lanradex.mt.myfarm.Kits.Kits_Died_list_Activity;
import com.lanradex.mt.myfarm.Kits.Kits_Record_List;
import com.lanradex.mt.myfarm.Kits.Kits_Record_Manager;
import com.lanradex.mt.myfarm.Kits.Kits_Sold_Activity;
import com.lanradex.mt.myfarm.Kits.Kits_Sold_list_Activity;
import com.lanradex.mt.myfarm.activitys.ActivityLitter_goat;
import com.lanradex.mt.myfarm.activitys.CageCardActivity_Goat;
import com.lanradex.mt.myfarm.activitys.LitterActivity_goat;
import com.lanradex.mt.myfarm.activitys.LitterManager_goat;
import com.lanradex.mt.myfarm.activitys.NavigationDrawer;
import com.lanradex.mt.myfarm.activitys.Weaners_goat_list_Activity;
import com.lanradex.mt.myfarm.activitys.Wenears_goat_Activity;
import com.lanradex.mt.myfarm.activitys.litterpdf_goat;

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowToast;

import java.time.LocalDate;
import java.time.format.DateTimeFormatter;
import java.util.Arrays;
import java.util.List;
import java.util.Map;

/** G-14 … G-23 and the goat branch of R-44 … R-48: kiddings and their kids. */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class GoatKiddingsTest {

    /**
     * Runs once before any test, so every test below can rely on the server that the screens and
     * the stored and put helpers use.
     */
    @BeforeClass
    public static void server() {
        ServerSupport.start();
    }

    /** The EditText of this hint under root (a row of a multi-row form). */
    static EditText hinted(View root, String hint) {
        // Depth-first search in child order, returning the first match. String.valueOf turns a
        // null hint into "null", so an EditText without a hint is skipped rather than throwing.
        if (root instanceof EditText && hint.equals(String.valueOf(((EditText) root).getHint()))) return (EditText) root;
        if (root instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) root).getChildCount(); i++) {
                EditText found = hinted(((ViewGroup) root).getChildAt(i), hint);
                if (found != null) return found;
            }
        }
        // Null when nothing under root has the hint. Callers chain setText directly, so a missing
        // field fails the test with a NullPointerException.
        return null;
    }

    /** A doe and a buck, and a kiddings of theirs as the server holds it, with its kids. */
    static Map<String, String> kidding(String... kids) {
        // The doe gets an extra Breed pair and the buck does not; the tests later match spinner
        // entries as bredid plus name.
        Map<String, String> doe = goat("Bella", "Doe", "Breed", "Boer");
        Map<String, String> buck = goat("Billy", "Buck");
        // Kits is the number of kid names passed, so kidding("K1", "K2") stores "2", which is what
        // the list row's kits count shows. The fixed dates, ease and labour values are checked
        // again after edits and prints.
        Map<String, String> l = Ui.put("litters_goat", "userid", me(), "DoeID", doe.get("bredid"), "BuckID", buck.get("bredid"),
                "Kits", String.valueOf(kids.length), "kidding_date", "2024-03-01", "servicing_date", "2023-10-01",
                "no_weaned", "1", "male", "1", "female", "1", "Creating_to_opt", "Known Sire", "born_type", "Twin",
                "kidding_ease", "Yes", "induced_labour", "Assisted");
        // The tests expect the screens to show the litter id as "L" followed by the stored id, for
        // example id 7 gives "L7".
        l.put("litterid", "L" + l.get("id"));
        // Each kid is linked to the kiddings by dbid equal to its id, which is how the kids list
        // picks them out.
        for (String kid : kids) Ui.put("kits_goat", "userid", me(), "dbid", l.get("id"), "name", kid, "sex", "Doe", "dob", "2024-03-01");
        return l;
    }

    private static ListView litters(LitterActivity_goat list) {
        // Waits through the shared loaded helper until the kiddings ListView has its rows, so
        // callers can read or tap row 0 straight away.
        return loaded(list, R.id.litters_list_view);
    }

    private static LitterActivity_goat list(Activity home) {
        // Opens the kiddings list by tapping the home tile tv_itter.
        return tile(home, R.id.tv_itter, LitterActivity_goat.class);
    }

    @Test
    public void littersTileListsTheKiddings() {
        Activity home = home("kid-list@goats.test");
        Map<String, String> l = kidding("K1", "K2");

        View row = Ui.row(litters(list(home)), 0);

        assertEquals("Bella", Ui.textOf(row, R.id.txt_name));
        assertEquals("Litter I.D: " + l.get("litterid"), Ui.textOf(row, R.id.txt_litter_id));
        assertEquals("Dam I.D: " + l.get("DoeID"), Ui.textOf(row, R.id.txt_buck_litter));
        // Two kids were seeded, so the count column reads "2".
        assertEquals("2", Ui.textOf(row, R.id.txt_Litters_kits));
    }

    @Test
    public void searchKeepsTheMatchingKiddings() {
        Activity home = home("kid-search@goats.test");
        kidding("K1");
        // A second kiddings with dam D77 and four kits, so after the search the surviving row can
        // be told apart by its count.
        Ui.put("litters_goat", "userid", me(), "DoeID", "D77", "Kits", "4", "litterid", "L77");
        LitterActivity_goat list = list(home);
        ListView view = litters(list);
        assertEquals(2, Ui.count(view));

        // The query is lowercase while the stored dam id is uppercase, so keeping the "4" row
        // shows that matching ignores case.
        search(list, "d77", view, 1);
        assertEquals("4", Ui.textOf(Ui.row(view, 0), R.id.txt_Litters_kits));
    }

    @Test
    public void addKiddingFilesItsKidsAndReminders() {
        Activity home = home("kid-add@goats.test");
        Map<String, String> doe = goat("Bella", "Doe");
        Map<String, String> buck = goat("Billy", "Buck");
        LitterManager_goat form = drawer(home, 2, 0, LitterManager_goat.class);
        Spinner does = form.findViewById(R.id.txt_doeID_LMP);
        // The doe spinner starts with one entry of its own. More than one means the seeded goats
        // have arrived, and only then can they be chosen.
        ServerSupport.waitUntil(() -> does.getCount() > 1);
        // Tapping with every field empty must be rejected.
        Ui.tap(form, "Add Litter");
        assertEquals("Please Insert Required Data!", Ui.toast());

        String kidded = LocalDate.now().minusDays(2).format(DateTimeFormatter.ofPattern("yyyy/M/d"));
        Ui.choose(form.findViewById(R.id.txt_buckID_LMP), buck.get("bredid") + " Billy");
        Ui.text(form, R.id.txt_pqlets_LMP, "3");
        Ui.text(form, R.id.txt_bred_LMP, "2023/10/1");
        Ui.text(form, R.id.txt_born_LMP, kidded);
        Ui.text(form, R.id.txt_male_LMP, "1");
        Ui.text(form, R.id.txt_female_LMP, "2");
        // Clearing the toast record means the next assertion sees a new toast and not the one from
        // the first tap.
        ShadowToast.reset();
        Ui.tap(form, "Add Litter");
        // Every field except the doe is filled, so this rejection shows that the doe alone is
        // required.
        assertEquals("Please Insert Required Data!", Ui.toast());
        Ui.choose(does, doe.get("bredid") + " Bella");
        Ui.tap(form, "Add Litter");

        Ui.awaitToast("Litter Added Successfully !!");
        LitterActivity_goat list = Ui.next(waitFinished(form), LitterActivity_goat.class);
        Map<String, String> l = stored("litters_goat").get(0);
        assertEquals(doe.get("bredid"), l.get("DoeID"));
        assertEquals(buck.get("bredid"), l.get("BuckID"));
        assertEquals(LocalDate.now().minusDays(2).toString(), l.get("kidding_date"));
        List<Map<String, String>> kids = stored("kits_goat");
        // Three kids are filed from the kids count of 3. With one male and two female, the first
        // kid is a Buck and the third a Doe.
        assertEquals(3, kids.size());
        assertEquals("Buck", kids.get(0).get("sex"));
        assertEquals("Doe", kids.get(2).get("sex"));
        assertEquals("3", Ui.textOf(Ui.row(litters(list), 0), R.id.txt_Litters_kits));

        // D-06 stored the kidding's reminders; D-04 shows today's (Weighing1, two days after kidding).
        Map<String, String> reminder = stored("reminders_goat").get(0);
        assertEquals(l.get("litterid") + " Bella", reminder.get("db_id"));
        assertEquals(LocalDate.now().toString(), reminder.get("Weighing1"));
        // A fresh NavigationDrawer is built because it loads today's reminders itself. The wait
        // covers its asynchronous fetch.
        NavigationDrawer drawer = Robolectric.buildActivity(NavigationDrawer.class).setup().get();
        ListView today = drawer.findViewById(R.id.list_today);
        ServerSupport.waitUntil(() -> today.getAdapter() != null && today.getAdapter().getCount() > 0);
        View item = today.getAdapter().getView(0, null, today);
        assertEquals(l.get("litterid") + " Bella : Bose Shot", ((TextView) item.findViewById(R.id.tv_event)).getText().toString());
    }

    @Test
    public void addSeveralKiddingsFromTheList() {
        Activity home = home("kid-multi@goats.test");
        Map<String, String> doe = goat("Bella", "Doe");
        Map<String, String> buck = goat("Billy", "Buck");
        LitterActivity_goat list = list(home);
        Ui.tap(list, "New Litter");
        ActivityLitter_goat form = Ui.next(list, ActivityLitter_goat.class);
        // Each dynamic row is a ViewGroup in linearfirst. In it, child 1 is the doe spinner, child
        // 2 the sire option spinner and child 3 the buck spinner, as the code below uses them.
        ViewGroup row = (ViewGroup) ((ViewGroup) form.findViewById(R.id.linearfirst)).getChildAt(0);
        Spinner does = (Spinner) row.getChildAt(1);
        ServerSupport.waitUntil(() -> does.getCount() > 1);
        form.findViewById(R.id.btnaddlitter).performClick();
        // Submitting with no kids entered gives this toast.
        assertEquals("Enter Kits..", Ui.toast());

        // btnadd appends a second row, child 1 of linearfirst.
        form.findViewById(R.id.btnadd).performClick();
        ViewGroup[] rows = {row, (ViewGroup) ((ViewGroup) form.findViewById(R.id.linearfirst)).getChildAt(1)};
        // The rows are filled last to first. The second row gets 1 kid, an unknown sire and an
        // address; the first row gets 2 kids and the buck. Submitting while the first row is still
        // blank must still report "Enter Kits..".
        for (int i = 1; i >= 0; i--) {
            hinted(rows[i], "Kids").setText(String.valueOf(2 - i));
            Ui.choose((Spinner) rows[i].getChildAt(1), doe.get("bredid") + " Bella");
            if (i == 0) Ui.choose((Spinner) rows[i].getChildAt(3), buck.get("bredid") + " Billy");
            else {
                Ui.choose((Spinner) rows[i].getChildAt(2), "Unknown Sire");
                hinted(rows[i], "Address").setText("1 Hill Road, Leeds");
            }
            hinted(rows[i], "Serving Date").setText("2023/10/1");
            hinted(rows[i], "Kidding Date").setText("2024/3/1");
            form.findViewById(R.id.btnaddlitter).performClick();
            if (i == 1) assertEquals("Enter Kits..", Ui.toast());
        }

        Ui.awaitToast("Litter Added Successfully !!");
        // Stored index 0 is the first form row (2 kids, dam Bella) and index 1 is the unknown-sire
        // row.
        Map<String, String> l = stored("litters_goat").get(0);
        assertEquals("2", l.get("Kits"));
        assertEquals(doe.get("bredid"), l.get("DoeID"));
        assertEquals("2024-03-01", l.get("kidding_date"));
        assertEquals(2, stored("litters_goat").size());
        assertEquals("Unknown Sire", stored("litters_goat").get(1).get("Creating_to_opt"));
        // The comma in the typed address comes back as a space, giving the double space.
        assertEquals("1 Hill Road  Leeds", stored("litters_goat").get(1).get("Address"));
        // Three kids in all, from the 2 plus 1 entered across the rows.
        assertEquals(3, stored("kits_goat").size());
    }

    @Test
    public void editKiddingChangesTheStoredRow() {
        Activity home = home("kid-edit@goats.test");
        kidding();
        LitterActivity_goat list = list(home);
        tap(litters(list), 0, R.id.btn_edit_litter);
        LitterManager_goat form = Ui.next(list, LitterManager_goat.class);
        Spinner does = form.findViewById(R.id.txt_doeID_LMP);
        // A selected position above 0 means the form has loaded the stored kiddings into its
        // fields, so edits are not overwritten by a late load.
        ServerSupport.waitUntil(() -> does.getCount() > 1 && does.getSelectedItemPosition() > 0);

        // Only the male count changes. The following asserts check that fields seeded by kidding
        // keep their values.
        Ui.text(form, R.id.txt_male_LMP, "2");
        Ui.tap(form, "Update Litter");

        Ui.awaitToast("Updated successfully");
        Map<String, String> l = stored("litters_goat").get(0);
        assertEquals("2", l.get("male"));
        assertEquals("Yes", l.get("kidding_ease"));
        assertEquals("Assisted", l.get("induced_labour"));
        ListView reloaded = litters(Ui.next(waitFinished(form), LitterActivity_goat.class));
        // Still one row, so the update did not insert a new kiddings.
        assertEquals(1, Ui.count(reloaded));
    }

    @Test
    public void editKiddingToAnUnknownSireKeepsTheDoe() {
        Activity home = home("kid-edit-unknown@goats.test");
        String doe = kidding().get("DoeID");
        LitterActivity_goat list = list(home);
        tap(litters(list), 0, R.id.btn_edit_litter);
        LitterManager_goat form = Ui.next(list, LitterManager_goat.class);
        Spinner does = form.findViewById(R.id.txt_doeID_LMP);
        ServerSupport.waitUntil(() -> does.getCount() > 1 && does.getSelectedItemPosition() > 0);

        Ui.choose(form.findViewById(R.id.sp_sireid), "Unknown Sire");
        // Running the main looper lets the sire spinner's selection handling finish before the
        // owner field is typed into.
        org.robolectric.shadows.ShadowLooper.idleMainLooper();
        Ui.text(form, R.id.txt_sire_owner, "Tom");
        Ui.tap(form, "Update Litter");

        Ui.awaitToast("Updated successfully");
        Map<String, String> stored = stored("litters_goat").get(0);
        // The dam is unchanged, the buck id becomes empty, and the sire option and owner are
        // stored.
        assertEquals(Arrays.asList(doe, "", "Unknown Sire", "Tom"),
                Arrays.asList(stored.get("DoeID"), stored.get("BuckID"), stored.get("Creating_to_opt"), stored.get("Sire_ownr")));
    }

    /** Without a saved weaning period, picking a kidding date asks for it and keeps the date, in the add and the edit form. */
    @Test
    public void kiddingDatesArePickedBeforeTheWeaningPeriodIsSaved() {
        Activity home = home("kid-noweaning@goats.test");
        kidding();
        // Clearing the BreedChain preferences after seeding removes the saved weaning period that
        // these screens read.
        Ui.prefs("BreedChain").edit().clear().commit();
        LitterActivity_goat list = list(home);
        Ui.tap(list, "New Litter");
        ActivityLitter_goat add = Ui.next(list, ActivityLitter_goat.class);
        EditText born = hinted(((ViewGroup) add.findViewById(R.id.linearfirst)).getChildAt(0), "Kidding Date");
        RabbitMatingsTest.pickDate(born, 2024, 3, 1);
        assertEquals("Set weaning period first", Ui.toast());
        assertEquals("2024/3/1", born.getText().toString());

        // The same list activity is reused for the edit path, so the toast and date are checked on
        // the edit form too.
        tap(litters(list), 0, R.id.btn_edit_litter);
        LitterManager_goat edit = Ui.next(list, LitterManager_goat.class);
        RabbitMatingsTest.pickDate(edit.findViewById(R.id.txt_born_LMP), 2024, 3, 2);
        assertEquals("Set weaning period first", Ui.toast());
        assertEquals("2024/3/2", ((EditText) edit.findViewById(R.id.txt_born_LMP)).getText().toString());
    }

    @Test
    public void deleteKiddingRemovesIt() {
        Activity home = home("kid-delete@goats.test");
        kidding();
        LitterActivity_goat list = list(home);
        delete(litters(list), 0, R.id.btn_deletelitter, "Deleted successfully");
        assertTrue(stored("litters_goat").isEmpty());
    }

    @Test
    public void printKiddingListWritesAPdf() {
        Activity home = home("kid-print@goats.test");
        kidding();
        LitterActivity_goat list = list(home);
        // Waiting for the rows first means the print screen is opened only after the list has its
        // kiddings.
        litters(list);
        Ui.tap(list, "Newprint");
        litterpdf_goat print = Ui.next(list, litterpdf_goat.class);
        // The PDF is written only after the print table has rows to render.
        ServerSupport.waitUntil(() -> ((ViewGroup) print.findViewById(R.id.linearmain)).getChildCount() > 0);

        pdf(print, R.id.createCageCard);
    }

    @Test
    public void kiddingCardAndPedigreeArePrinted() {
        Activity home = home("kid-card@goats.test");
        Map<String, String> l = kidding();
        LitterActivity_goat list = list(home);
        tap(litters(list), 0, R.id.btn_cage_card);
        // Dialog item 0 opens the cage card. Later, item 1 on a freshly opened list leads to the
        // pedigree, which is checked against the sire and dam names.
        Ui.dialogItem(0);
        CageCardActivity_Goat card = Ui.next(list, CageCardActivity_Goat.class);
        assertEquals(l.get("litterid"), Ui.textOf(card.getWindow().getDecorView(), R.id.litterId));
        pdf(card, R.id.createCageCard);

        LitterActivity_goat again = list(home);
        tap(litters(again), 0, R.id.btn_cage_card);
        Ui.dialogItem(1);
        pedigree(again, l.get("litterid"), "Billy", "Bella");
    }

    /** Without the breeding settings, a kidding's card asks for the weaning period and the kiddings still print their rows. */
    @Test
    public void kiddingsPrintAndTheirCardAsksForTheWeaningPeriodBeforeTheBreedingSettingsAreSaved() {
        Activity home = home("kid-nosettings@goats.test");
        Map<String, String> l = kidding();
        Ui.prefs("BreedChain").edit().clear().commit();
        LitterActivity_goat list = list(home);
        tap(litters(list), 0, R.id.btn_cage_card);
        Ui.dialogItem(0);
        // With the settings cleared, the card does not open and this toast shows instead.
        assertEquals("Set weaning period first", Ui.toast());

        Ui.tap(list, "Newprint");
        litterpdf_goat print = Ui.next(list, litterpdf_goat.class);
        View table = print.findViewById(R.id.linearmain);
        ServerSupport.waitUntil(() -> Ui.withText(table, l.get("litterid")) != null);
        // The serving date appears as stored in ISO form, not reformatted.
        assertTrue(Ui.withText(table, "2023-10-01") != null);
        pdf(print, R.id.createCageCard);
    }

    @Test
    public void weaningFilesTheWeaners() {
        Activity home = home("kid-wean@goats.test");
        Map<String, String> l = kidding();
        LitterActivity_goat list = list(home);
        // Weaning starts from the row's "more" menu.
        more(litters(list), 0, "Wean litter");
        Wenears_goat_Activity form = Ui.next(list, Wenears_goat_Activity.class);
        View row = ((ViewGroup) form.findViewById(R.id.linearfirst)).getChildAt(0);
        hinted(row, "Name...").setText("Snow");
        hinted(row, "Weight...").setText("9");
        form.findViewById(R.id.btnaddweaners).performClick();

        Ui.awaitToast("Weners Successfully Added..");
        Map<String, String> w = stored("weaners_goat").get(0);
        assertEquals("Snow", w.get("name"));
        // The weaner inherits dam, sire, birth date and litter id from its kiddings rather than
        // from the form.
        assertEquals(l.get("DoeID"), w.get("DamID"));
        assertEquals(l.get("BuckID"), w.get("SireID"));
        assertEquals("2024-03-01", w.get("dob"));
        assertEquals(l.get("litterid"), w.get("litterid"));
        // After saving, the weaning form opens the weaners list, whose first row shows the new
        // name.
        ListView weaners = loaded(Ui.next(form, Weaners_goat_list_Activity.class), R.id.listview_weaners_pig);
        assertEquals("Name: Snow", Ui.textOf(Ui.row(weaners, 0), R.id.txt_name));
    }

    /** The kids list of the first kiddings, from its row's "more" menu. */
    private static Kits_Record_List kids(Activity home) {
        LitterActivity_goat list = list(home);
        // The kids list is reached only through row 0's "more" menu, so the first listed kiddings
        // determines whose kids are shown.
        more(litters(list), 0, "Kids");
        return Ui.next(list, Kits_Record_List.class);
    }

    @Test
    public void kidsOfAKiddingAreListed() {
        Activity home = home("kid-kids@goats.test");
        kidding("K1", "K2");
        // A second kiddings and a kid linked to some other id. Only two rows are listed
        // afterwards, so the list keeps just the kids whose dbid is the chosen kiddings' id.
        Ui.put("litters_goat", "userid", me(), "Kits", "1", "litterid", "L999");
        Ui.put("kits_goat", "userid", me(), "dbid", "elsewhere", "name", "Other");

        ListView kids = loaded(kids(home), R.id.list_view);

        assertEquals(2, Ui.count(kids));
        assertEquals("K1", Ui.textOf(Ui.row(kids, 0), R.id.edt_name));
        // The seeded kids have no ear tag, so the label is followed by nothing.
        assertEquals("Ear Tag : ", Ui.textOf(Ui.row(kids, 0), R.id.txt_cage));
    }

    @Test
    public void kidIsEdited() {
        Activity home = home("kid-kidedit@goats.test");
        kidding("K1");
        Kits_Record_List kids = kids(home);
        tap(loaded(kids, R.id.list_view), 0, R.id.btn_edit_breeder);
        Kits_Record_Manager form = Ui.next(kids, Kits_Record_Manager.class);
        // A blank name must be rejected before anything is stored.
        Ui.text(form, R.id.edt_kit_name, "");
        form.findViewById(R.id.btn_update_kit).performClick();
        assertEquals("Please Insert Required Data!!", Ui.toast());

        Ui.text(form, R.id.edt_kit_name, "Pearl");
        Ui.text(form, R.id.edt_kit_weight, "3.5");
        form.findViewById(R.id.btn_update_kit).performClick();

        // The toast text includes its double space, because the assertion matches it exactly.
        Ui.awaitToast("Updated  Successfully !!");
        assertEquals("Pearl", stored("kits_goat").get(0).get("name"));
        ListView reloaded = loaded(Ui.next(form, Kits_Record_List.class), R.id.list_view);
        assertEquals("Pearl", Ui.textOf(Ui.row(reloaded, 0), R.id.edt_name));
    }

    @Test
    public void kidIsDeleted() {
        Activity home = home("kid-kiddel@goats.test");
        kidding("K1", "K2");
        Kits_Record_List kids = kids(home);
        // Deleting row 0 must leave one kid both stored and listed after the list reopens.
        delete(loaded(kids, R.id.list_view), 0, R.id.btn_deletebreeder, "Deleted!");
        assertEquals(1, stored("kits_goat").size());
        assertEquals(1, Ui.count(loaded(Ui.next(kids, Kits_Record_List.class), R.id.list_view)));
    }

    @Test
    public void kidsDeathIsRecorded() {
        Activity home = home("kid-kiddied@goats.test");
        kidding("K1");
        Kits_Record_List kids = kids(home);
        more(loaded(kids, R.id.list_view), 0, "Died");
        Kits_Died_Activity died = Ui.next(kids, Kits_Died_Activity.class);
        file(died, "Adddied", R.id.txt_dateofdeath, "2024-3-9");

        // Recording a death marks the kid's row as DIED rather than removing it, and the died list
        // then shows it.
        assertEquals("DIED", stored("kits_goat").get(0).get("filed_type"));
        assertEquals(1, Ui.count(loaded(Ui.next(died, Kits_Died_list_Activity.class), R.id.breeders_list_view)));
    }

    @Test
    public void kidIsSold() {
        Activity home = home("kid-kidsold@goats.test");
        kidding("K1");
        Kits_Record_List kids = kids(home);
        more(loaded(kids, R.id.list_view), 0, "Sell");
        Kits_Sold_Activity sold = Ui.next(kids, Kits_Sold_Activity.class);
        Ui.text(sold, R.id.txt_amount, "80");
        file(sold, "Save", R.id.txt_datesold, "2024-3-9");

        // Selling marks the row SOLD and stores the amount typed before the form is filed.
        assertEquals("SOLD", stored("kits_goat").get(0).get("filed_type"));
        assertEquals("80", stored("kits_goat").get(0).get("amount"));
        assertEquals(1, Ui.count(loaded(Ui.next(sold, Kits_Sold_list_Activity.class), R.id.breeders_list)));
    }
}
