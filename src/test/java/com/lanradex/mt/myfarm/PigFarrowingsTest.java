/*
 * Robolectric tests that drive the pig farrowing screens against a test server and check both what
 * the screens show and the rows stored in litters_pig, reminders_pig and weaners_pig. Each test
 * signs in a fresh user, seeds breeders with the shared helpers and farrowings with farrowing(),
 * then opens a screen from the dashboard tile, the drawer menu or a list row and works its views.
 * Several tests clear the BreedChain preferences after the list has loaded, so the forms opened
 * next run without a saved weaning period.
 */
package com.lanradex.mt.myfarm;

import static com.lanradex.mt.myfarm.PigBreedersTest.all;
import static com.lanradex.mt.myfarm.PigBreedersTest.breeder;
import static com.lanradex.mt.myfarm.PigBreedersTest.card;
import static com.lanradex.mt.myfarm.PigBreedersTest.column;
import static com.lanradex.mt.myfarm.PigBreedersTest.deleteFirst;
import static com.lanradex.mt.myfarm.PigBreedersTest.menu;
import static com.lanradex.mt.myfarm.PigBreedersTest.opened;
import static com.lanradex.mt.myfarm.PigBreedersTest.pedigree;
import static com.lanradex.mt.myfarm.PigBreedersTest.prints;
import static com.lanradex.mt.myfarm.PigBreedersTest.rows;
import static com.lanradex.mt.myfarm.PigBreedersTest.search;
import static com.lanradex.mt.myfarm.PigBreedersTest.stored;
import static com.lanradex.mt.myfarm.PigBreedersTest.tapRow;
import static com.lanradex.mt.myfarm.PigBreedersTest.tile;
import static com.lanradex.mt.myfarm.PigBreedersTest.type;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;

import android.app.Activity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.Spinner;
import android.widget.TextView;

import com.lanradex.mt.myfarm.activitys.ActivityLitter_pigs;
import com.lanradex.mt.myfarm.activitys.LitterActivity_pigs;
import com.lanradex.mt.myfarm.activitys.LitterManager_pigs;
import com.lanradex.mt.myfarm.activitys.NavigationDrawer;
import com.lanradex.mt.myfarm.activitys.Weaners_pig_list_Activity;
import com.lanradex.mt.myfarm.activitys.Wenears_pig_Activity;
import com.lanradex.mt.myfarm.activitys.litterpdf_pigs;

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;

import java.time.LocalDate;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.Map;

/** P-13 … P-21: farrowings, from the dashboard's litters tile and the drawer's Farrowings entries; D-04 for their reminders. */
@RunWith(RobolectricTestRunner.class)
public class PigFarrowingsTest {

    @BeforeClass
    public static void server() {
        // Runs once for the class, before any test seeds or reads rows.
        ServerSupport.start();
    }

    /** A farrowing as the add form leaves it on the server (litterid: L and the row id). */
    static Map<String, String> farrowing(String user, Map<String, String> sow, Map<String, String> boar, String... more) {
        // Both userid and user_id carry the user. The defaults give every seeded farrowing the
        // same serving and farrowing dates and 11 piglets under plqlets, and the list tests
        // compare against these values.
        List<String> kv = new ArrayList<>(Arrays.asList("userid", user, "user_id", user, "sow_id", sow.get("bredid"),
                "boar_id", boar.get("bredid"), "servicing_date", "2025-01-02", "farrowing_date", "2025-04-26", "plqlets", "11"));
        // Extra key-value pairs go after the defaults, so a test can add fields such as no_weaned
        // or Creating_to_opt without repeating the rest.
        kv.addAll(Arrays.asList(more));
        Map<String, String> l = Ui.put("litters_pig", kv.toArray(new String[0]));
        // The returned map gains litterid, built from L and the stored id, so id 7 gives L7; tests
        // compare this with the litter ids the screens show.
        l.put("litterid", "L" + l.get("id"));
        return l;
    }

    /** The farrowings list from the dashboard's tile, once it shows n rows. */
    private static ListView list(int n) {
        // Goes through the dashboard tile on each call, then waits through rows until the list
        // holds n rows.
        return rows(tile(R.id.tv_itter, LitterActivity_pigs.class), n);
    }

    /** The yyyy/M/d form of a date, as the forms' date pickers fill it. */
    private static String picked(LocalDate d) {
        // There is no zero padding, so month 4 and day 6 give 2025/4/6, which matches the field
        // text rather than the ISO form stored on the server.
        return d.getYear() + "/" + d.getMonthValue() + "/" + d.getDayOfMonth();
    }

    @Test
    public void listSaysWhenThereAreNoneThenShowsTheFarrowings() {
        String u = Ui.signedIn("list@farrowings.test", "Pigs");
        // Opened before any farrowing exists, so the list reports the empty state by toast instead
        // of rows.
        tile(R.id.tv_itter, LitterActivity_pigs.class);
        Ui.awaitToast("No Data Found...!!");

        Map<String, String> l = farrowing(u, breeder(u, "Sally", "Sow"), breeder(u, "Bert", "Boar"));
        // The seeded farrowing shows only once the list is opened again through list(1).
        View row = Ui.row(list(1), 0);
        // The id and date fields carry a label prefix, while the piglet count checked last shows
        // bare, as the 11 from farrowing().
        assertEquals("Litter I.D: " + l.get("litterid"), Ui.textOf(row, R.id.txt_litter_id));
        assertEquals("Sow I.D: " + l.get("sow_id"), Ui.textOf(row, R.id.txt_buck_litter));
        assertEquals("DOB: 2025-04-26", Ui.textOf(row, R.id.txt_dob));
        assertEquals("11", Ui.textOf(row, R.id.txt_Litters_kits));
    }

    @Test
    public void searchFindsTheFarrowingsOfASow() {
        String u = Ui.signedIn("search@farrowings.test", "Pigs");
        Map<String, String> bert = breeder(u, "Bert", "Boar");
        farrowing(u, breeder(u, "Sally", "Sow"), bert);
        Map<String, String> dora = breeder(u, "Dora", "Sow");
        farrowing(u, dora, bert);
        // Both farrowings share Bert, so only a match on Dora's sow id leaves the single row
        // expected.
        ListView found = search((Activity) list(2).getContext(), dora.get("bredid"), 1);
        assertEquals(Arrays.asList("Sow I.D: " + dora.get("bredid")), column(found, R.id.txt_buck_litter));
    }

    @Test
    public void addsAFarrowingWhoseRemindersTheBellShows() {
        String u = Ui.signedIn("add@farrowings.test", "Pigs");
        Map<String, String> sally = breeder(u, "Sally", "Sow");
        Map<String, String> bert = breeder(u, "Bert", "Boar");
        LitterManager_pigs form = menu(2, 0, LitterManager_pigs.class);
        Spinner sow = form.findViewById(R.id.txt_buckID_LMP), boar = form.findViewById(R.id.txt_doeID_LMP);
        // Waits for the sow spinner's adapter before any tap; the empty submission after it must
        // then be refused with a toast.
        ServerSupport.waitUntil(() -> sow.getAdapter() != null);
        Ui.tap(form, "Add Litter");
        assertEquals("Please Insert Required Data!", Ui.toast());

        // The piglets are born yesterday and served 114 days before that, with both dates typed in
        // the picker's yyyy/M/d text.
        LocalDate born = LocalDate.now().minusDays(1);
        Ui.text(form, R.id.txt_pqlets_LMP, "10");
        Ui.text(form, R.id.txt_bred_LMP, picked(born.minusDays(114)));
        Ui.text(form, R.id.txt_born_LMP, picked(born));
        Ui.text(form, R.id.txt_noWeaned_LMP, "9");
        Ui.choose(sow, sally.get("bredid") + " Sally");
        Ui.choose(boar, bert.get("bredid") + " Bert");
        Ui.tap(form, "Add Litter");
        Ui.awaitToast("Farrowing Added Successfully !!");

        // After saving, the form hands over to the list, which must show one row.
        rows(opened(form, LitterActivity_pigs.class), 1);
        Map<String, String> l = Ui.rows("litters_pig", u).get(0);
        // plqlets, farrowing_date (the ISO form of born) and no_weaned come from the typed fields.
        // The sow and boar ids come from spinner choices labelled with the breeder id, a space and
        // the name.
        assertEquals(Arrays.asList(sally.get("bredid"), bert.get("bredid"), "10", born.toString(), "9"),
                Arrays.asList(l.get("sow_id"), l.get("boar_id"), l.get("plqlets"), l.get("farrowing_date"), l.get("no_weaned")));
        Map<String, String> reminders = Ui.rows("reminders_pig", u).get(0);
        // The reminder row is keyed by the litter id plus the sow's name, and its weaning date
        // falls 28 days after the farrowing date.
        assertEquals(l.get("litterid") + " Sally", reminders.get("db_id"));
        assertEquals(born.plusDays(28).toString(), reminders.get("Weaning"));

        NavigationDrawer bell = (NavigationDrawer) Ui.home();
        // The unread counter fills in after the home screen loads, so the test waits for its text
        // before opening the event list.
        ServerSupport.waitUntil(() -> ((TextView) bell.findViewById(R.id.unread_counter)).getText().length() > 0);
        bell.findViewById(R.id.imgevent).performClick();
        ListView today = bell.findViewById(R.id.list_today);
        // Today's list must hold exactly one event: the colostrum feeding for this litter born
        // yesterday.
        assertEquals(Arrays.asList(l.get("litterid") + " Sally : Feeding Colostrum"), column(today, R.id.tv_event));
    }

    @Test
    public void addsSeveralFromTheListsNewLitterButton() {
        String u = Ui.signedIn("several@farrowings.test", "Pigs");
        Map<String, String> sally = breeder(u, "Sally", "Sow");
        Map<String, String> dora = breeder(u, "Dora", "Sow");
        Map<String, String> bert = breeder(u, "Bert", "Boar", "Born", "2023/1/1");
        LitterActivity_pigs list = tile(R.id.tv_itter, LitterActivity_pigs.class);
        Ui.tap(list, "New Litter");
        ActivityLitter_pigs form = Ui.next(list, ActivityLitter_pigs.class);
        ViewGroup rows = form.findViewById(R.id.linearfirst);
        // Waits until the first row's first spinner holds three entries; btnadd then appends a
        // second row to fill.
        ServerSupport.waitUntil(() -> all(rows, Spinner.class).get(0).getCount() == 3);
        form.findViewById(R.id.btnadd).performClick();

        Map<?, ?>[] sows = {sally, dora};
        // Row 0 gets 10 piglets, served 2025/1/2 and farrowed 2025/4/26, and row 1 gets 11,
        // 2025/1/3 and 2025/4/27. In each row spinner 0 is the sow, and only row 0 picks Bert in
        // spinner 2.
        for (int i = 0; i < 2; i++) {
            View row = rows.getChildAt(i);
            type(row, "Piqlets", "1" + i);
            type(row, "Serving Date", "2025/1/" + (i + 2));
            type(row, "Farrowings Date", "2025/4/" + (i + 26));
            List<Spinner> spinners = all(row, Spinner.class);
            Ui.choose(spinners.get(0), sows[i].get("bredid") + " " + sows[i].get("Name"));
            if (i == 0) Ui.choose(spinners.get(2), bert.get("bredid") + " Bert");
        }
        // Row 1 instead chooses Unknown Sire in its spinner 1, which is stored under
        // Creating_to_opt in place of a boar id.
        Ui.choose(all(rows.getChildAt(1), Spinner.class).get(1), "Unknown Sire");
        type(rows.getChildAt(1), "Address", "1 Hill Road, Leeds");
        // Clearing row 0's piglets checks that one empty row blocks the whole save with the Enter
        // Kits toast. The value is then restored.
        type(rows.getChildAt(0), "Piqlets", "");
        form.findViewById(R.id.btnaddlitter).performClick();
        assertEquals("Enter Kits..", Ui.toast());
        type(rows.getChildAt(0), "Piqlets", "10");
        form.findViewById(R.id.btnaddlitter).performClick();
        Ui.awaitToast("Farrowing Added Successfully !!");

        List<Map<String, String>> stored = Ui.rows("litters_pig", u);
        // The stored rows are compared in the order the form's rows were filled.
        assertEquals(2, stored.size());
        for (int i = 0; i < 2; i++) {
            assertEquals(Arrays.asList(sows[i].get("bredid"), i == 0 ? bert.get("bredid") : "Unknown Sire", "1" + i, "2025-04-" + (i + 26)), Arrays.asList(
                    stored.get(i).get("sow_id"), stored.get(i).get(i == 0 ? "boar_id" : "Creating_to_opt"), stored.get(i).get("plqlets"),
                    stored.get(i).get("farrowing_date")));
        }
        // The comma in the typed address comes back as a space, leaving two spaces before Leeds.
        assertEquals("1 Hill Road  Leeds", stored.get(1).get("Address"));
    }

    /** Without a saved weaning period, picking a farrowing date asks for it and keeps the date, in the add and the edit form. */
    @Test
    public void farrowingDatesArePickedBeforeTheWeaningPeriodIsSaved() {
        String u = Ui.signedIn("noweaning@farrowings.test", "Pigs");
        farrowing(u, breeder(u, "Sally", "Sow"), breeder(u, "Bert", "Boar"));
        ListView list = list(1);
        // Cleared after the list has loaded, so only the forms opened next run without a saved
        // weaning period.
        Ui.prefs("BreedChain").edit().clear().commit();
        Ui.tap((Activity) list.getContext(), "New Litter");
        ActivityLitter_pigs add = Ui.next((Activity) list.getContext(), ActivityLitter_pigs.class);
        EditText born = all(add.findViewById(R.id.linearfirst), EditText.class).stream()
                .filter(e -> "Farrowings Date".equals(String.valueOf(e.getHint()))).findFirst().get();
        RabbitMatingsTest.pickDate(born, 2025, 4, 26);
        assertEquals("Set the weaning period first", Ui.toast());
        // The picked date stays in the field even though the toast asks for the weaning period.
        assertEquals("2025/4/26", born.getText().toString());

        // The edit form, opened from the row's edit button, gives the same toast for its farrowing
        // date field.
        tapRow(list, 0, R.id.btn_edit_litter);
        LitterManager_pigs edit = Ui.next((Activity) list.getContext(), LitterManager_pigs.class);
        RabbitMatingsTest.pickDate(edit.findViewById(R.id.txt_born_LMP), 2025, 4, 27);
        assertEquals("Set the weaning period first", Ui.toast());
    }

    @Test
    public void editsAFarrowing() {
        String u = Ui.signedIn("edit@farrowings.test", "Pigs");
        // The extra pairs give the edit form stored values for Creating_to_opt, farrowing_ease and
        // induced_labour to load.
        Map<String, String> l = farrowing(u, breeder(u, "Sally", "Sow"), breeder(u, "Bert", "Boar"), "Creating_to_opt", "Known Sire",
                "farrowing_ease", "No", "induced_labour", "Assisted");
        ListView list = list(1);
        tapRow(list, 0, R.id.btn_edit_litter);
        LitterManager_pigs form = Ui.next((Activity) list.getContext(), LitterManager_pigs.class);
        Spinner boar = form.findViewById(R.id.txt_doeID_LMP);
        // Waits until the boar spinner has selected an entry past position 0, so the stored
        // farrowing is in the form before the piglet count changes.
        ServerSupport.waitUntil(() -> boar.getAdapter() != null && boar.getSelectedItemPosition() > 0);
        Ui.text(form, R.id.txt_pqlets_LMP, "12");
        Ui.tap(form, "Update Litter");
        Ui.awaitToast("Updated successfully");

        // Saving returns to the list, and both the row and the stored plqlets must read 12.
        assertEquals("12", Ui.textOf(Ui.row(rows(Ui.next(form, LitterActivity_pigs.class), 1), 0), R.id.txt_Litters_kits));
        assertEquals("12", stored("litters_pig", l.get("id")).get("plqlets"));
    }

    @Test
    public void deletesAFarrowing() {
        String u = Ui.signedIn("delete@farrowings.test", "Pigs");
        Map<String, String> bert = breeder(u, "Bert", "Boar");
        farrowing(u, breeder(u, "Sally", "Sow"), bert);
        Map<String, String> kept = farrowing(u, breeder(u, "Dora", "Sow"), bert);
        // deleteFirst removes row 0 and waits until one row remains. The survivor must be Dora's
        // farrowing, the second one seeded.
        ListView left = deleteFirst(list(2), R.id.btn_deletelitter, "Deleted successfully", LitterActivity_pigs.class, 1);
        assertEquals("Litter I.D: " + kept.get("litterid"), Ui.textOf(Ui.row(left, 0), R.id.txt_litter_id));
        assertEquals(1, Ui.rows("litters_pig", u).size());
    }

    /**
     * Native graphics mode makes Robolectric draw with real graphics, which the PDF output here
     * relies on.
     */
    @Test
    @GraphicsMode(GraphicsMode.Mode.NATIVE)
    public void printsTheFarrowingsAsPdf() throws Exception {
        String u = Ui.signedIn("print@farrowings.test", "Pigs");
        Map<String, String> l = farrowing(u, breeder(u, "Sally", "Sow"), breeder(u, "Bert", "Boar"));
        Ui.canShowPdfs();
        // The print screen comes from the drawer menu, and prints gets the litter id it expects in
        // the output.
        prints(menu(2, 2, litterpdf_pigs.class), l.get("litterid"));
    }

    @Test
    @GraphicsMode(GraphicsMode.Mode.NATIVE)
    public void printsTheCardAndShowsThePedigreeOfAFarrowing() throws Exception {
        String u = Ui.signedIn("card@farrowings.test", "Pigs");
        Map<String, String> l = farrowing(u, breeder(u, "Sally", "Sow"), breeder(u, "Bert", "Boar"), "no_weaned", "9");
        Ui.canShowPdfs();
        // The card is printed from row 0's card option, and list(1) is then opened again for the
        // pedigree.
        card(list(1), 0, "Print Litter Card");
        View tree = pedigree(list(1), 0, R.id.txt_namesecond, "Bert").getWindow().getDecorView();
        // In the pedigree opened through Bert's entry, the top field shows the litter id and the
        // dam's field shows Sally.
        assertEquals(Arrays.asList(l.get("litterid"), "Sally"), Arrays.asList(Ui.textOf(tree, R.id.txt_dobmain), Ui.textOf(tree, R.id.txt_namesecond2)));
    }

    /** Without the breeding settings, a farrowing's card asks for the weaning period and the farrowings still print. */
    @Test
    @GraphicsMode(GraphicsMode.Mode.NATIVE)
    public void farrowingsPrintAndTheirCardAsksForTheWeaningPeriodBeforeTheBreedingSettingsAreSaved() throws Exception {
        String u = Ui.signedIn("nosettings@farrowings.test", "Pigs");
        Map<String, String> l = farrowing(u, breeder(u, "Sally", "Sow"), breeder(u, "Bert", "Boar"));
        Ui.canShowPdfs();
        ListView list = list(1);
        // Cleared after the list loaded. The card button's first dialog item then asks for the
        // weaning period, while the drawer's print screen still prints the litter.
        Ui.prefs("BreedChain").edit().clear().commit();
        tapRow(list, 0, R.id.btn_cage_card);
        Ui.dialogItem(0);
        assertEquals("Set the weaning period first", Ui.toast());
        prints(menu(2, 2, litterpdf_pigs.class), l.get("litterid"));
    }

    @Test
    public void weansAFarrowingIntoItsWeaners() {
        String u = Ui.signedIn("wean@farrowings.test", "Pigs");
        Map<String, String> sally = breeder(u, "Sally", "Sow");
        Map<String, String> bert = breeder(u, "Bert", "Boar");
        farrowing(u, sally, bert);
        ListView list = list(1);
        // The first farrowing has no no_weaned, so Wean from its row menu is refused with a toast.
        tapRow(list, 0, R.id.btn_more);
        Ui.menu("Wean");
        assertEquals("Enter No Weaned", Ui.toast());

        // A second farrowing with two weaned piglets is added, and it sits at row 1 in the
        // reopened list.
        Map<String, String> l = farrowing(u, sally, bert, "no_weaned", "2");
        list = list(2);
        tapRow(list, 1, R.id.btn_more);
        Ui.menu("Wean");
        Wenears_pig_Activity wean = Ui.next((Activity) list.getContext(), Wenears_pig_Activity.class);
        ViewGroup rows = wean.findViewById(R.id.linearfirst);
        // The wean form builds one row per weaned piglet, which here gives two rows.
        assertEquals(2, rows.getChildCount());
        type(rows.getChildAt(0), "Name...", "Pip");
        type(rows.getChildAt(1), "Name...", "Pop");
        // Only Pop is made Female and given a gallery photo, so the two stored rows differ in sex
        // and photo.
        Ui.choose(all(rows.getChildAt(1), Spinner.class).get(0), "Female");
        GalleryJobs.pickFromGallery(wean, Ui.withText(rows.getChildAt(1), "Add Photo"));
        Ui.tap(wean, "Addweaners");
        Ui.awaitToast("Weners Successfully Added..");

        assertEquals(Arrays.asList("Name: Pip", "Name: Pop"), column(rows(Ui.next(wean, Weaners_pig_list_Activity.class), 2), R.id.txt_name));
        List<Map<String, String>> weaners = Ui.rows("weaners_pig", u);
        Map<String, String> pop = weaners.get(1);
        // Pop takes Bert as sire, Sally as dam, the farrowing date as dob and the litter id, and
        // gets a kits_id of W plus its own row id.
        assertEquals(Arrays.asList("Female", bert.get("bredid"), sally.get("bredid"), "2025-04-26", l.get("litterid"), "W" + pop.get("id")),
                Arrays.asList(pop.get("sex"), pop.get("SireID"), pop.get("DamID"), pop.get("dob"), pop.get("litterid"), pop.get("kits_id")));
        // Pip still gets a kits_id, but no photo, because none was picked for row 0.
        assertNotNull(weaners.get(0).get("kits_id"));
        assertNull(weaners.get(0).get("photo"));
        assertNotNull(pop.get("photo"));
    }
}
