/*
 * Robolectric tests for the report screens: each test signs in a user of one species, puts rows
 * straight into the server's tables, walks the app's menus to a report, and compares the shown
 * texts with values that follow from those rows. The report helper opens a row's Report entry and
 * waits on the medication list, so every report test stores a medication first. texts flattens a
 * view tree into the list form the assertions compare, and medication applies it to the first
 * history row. savesAsPdfAndPicture comes after the value checks because Save finishes the report
 * screen.
 */
package com.lanradex.mt.myfarm;

import static com.lanradex.mt.myfarm.InvoicesTest.fill;
import static com.lanradex.mt.myfarm.InvoicesTest.pdf;
import static com.lanradex.mt.myfarm.InvoicesTest.shows;
import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.content.Intent;
import android.os.Environment;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.lanradex.mt.myfarm.activitys.BreederActivity_Goat;
import com.lanradex.mt.myfarm.report.Doe_Report_rabbit;
import com.lanradex.mt.myfarm.report.Report_Activity;
import com.lanradex.mt.myfarm.report.Report_Buysell_Activity;
import com.lanradex.mt.myfarm.report.Reports_Activity;

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowDialog;

import java.io.File;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/**
 * T-01 … T-04: the reports hub, a breeder's performance report (from a rabbit or goat breeder row's "more" ›
 * Report) and a listed animal's report (from a market row's "more" › Report), and the doe report.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class ReportsTest {

    /**
     * Runs once before this class's tests, so the server is up before the app's first request.
     */
    @BeforeClass
    public static void server() {
        ServerSupport.start();
    }

    /** Chooses Report in the "more" menu of a list's row; returns the report screen once its medications are in. */
    private static <T extends Activity> T report(ListView list, int row, Class<T> screen) {
        GoatBreedersTest.more(list, row, "Report");
        T report = Ui.next((Activity) list.getContext(), screen);
        LinearLayout medications = report.findViewById(R.id.medication_ll);
        // Medication rows arrive from the server after the screen opens, so one being present
        // means the loaded data is on screen; a report with no medication would wait out the
        // 20-second limit of waitUntil and fail.
        ServerSupport.waitUntil(() -> medications.getChildCount() > 0);
        return report;
    }

    /** The texts of the TextViews under a view, in order. */
    private static List<String> texts(View v) {
        List<String> out = new ArrayList<>();
        // A TextView adds its own text before any children's texts, so the result is a
        // depth-first, pre-order walk.
        if (v instanceof TextView) out.add(((TextView) v).getText().toString());
        // The instanceof test in the loop condition ends the loop at once for a view that is not a
        // group.
        for (int i = 0; v instanceof ViewGroup && i < ((ViewGroup) v).getChildCount(); i++) out.addAll(texts(((ViewGroup) v).getChildAt(i)));
        return out;
    }

    /** The first row of the report's medication history. */
    private static String medication(Activity report) {
        // List.toString gives the bracketed, comma-separated form the tests compare, e.g. "[
        // 01/03/2024 : , Ivermectin Treatment]".
        return texts(((LinearLayout) report.findViewById(R.id.medication_ll)).getChildAt(0)).toString();
    }

    /** Generate PDF opens the report's PDF; Save writes its picture to the gallery and closes the report. */
    private static void savesAsPdfAndPicture(Activity report) throws Exception {
        Ui.canShowPdfs();
        report.findViewById(R.id.generate_pdf).performClick();
        // The Generate PDF click must start an intent of type application/pdf, whose URI
        // InvoicesTest.pdf then checks.
        Intent view = Ui.nextIntent(report);
        assertEquals("application/pdf", view.getType());
        pdf(view.getData());

        report.findViewById(R.id.save_report).performClick();
        // Save writes into the "MyFarm Report" folder of the public Pictures directory; the last
        // entry of that listing is read back.
        File[] pictures = new File(Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_PICTURES), "MyFarm Report").listFiles();
        byte[] png = Files.readAllBytes(pictures[pictures.length - 1].toPath());
        // The first four bytes must be the start of the PNG signature: 0x89 followed by "PNG".
        assertArrayEquals(new byte[] {(byte) 0x89, 'P', 'N', 'G'}, Arrays.copyOf(png, 4));
        assertTrue(report.isFinishing());
    }

    @Test
    public void reportsTileOpensTheHubForRabbitsOnly() {
        // A Rabbits user's Reports tile opens the hub.
        Ui.signedIn("rep-hub@reports.test", "Rabbits");
        Activity home = Ui.home();
        Ui.tap(home, "Reports");
        Ui.next(home, Reports_Activity.class);

        // A second user whose species is Pigs gets a "Coming Soon" toast instead of the hub.
        Ui.signedIn("rep-hub-pigs@reports.test", "Pigs");
        Ui.tap(Ui.home(), "Reports");
        assertEquals("Coming Soon", Ui.toast());
    }

    @Test
    public void rabbitBreederReportFromItsRecords() throws Exception {
        String u = Ui.signedIn("rep-rabbit@reports.test", "Rabbits");
        // bredid is the id the server gave the breeder; the litter, mating, weaner and medication
        // rows below point to it.
        String id = RabbitBreedersTest.breeder(u, "Daisy", "Doe", "Color", "White", "breed", "Rex", "cage", "C4", "born", "2023-01-10",
                "weight", "4.2", "reg", "R-1", "grand_ch", "GC-2", "show_quality", "Good", "SireID", "Choose...", "DamID", "D1").get("bredid");
        // Two litters: 8 + 6 = 14 kits born and 6 + 6 = 12 weaned. Gestations of 31 days (Jan 1 to
        // Feb 1) and 32 days (Apr 1 to May 3) average to the expected 31.5 Days, and (14 − 12) /
        // 14 gives the 14.29 % pre-weaning mortality.
        Ui.put("litters_rabbit", "userid", u, "DoeID", id, "BuckID", "B2", "Kits", "8", "NoWeaned", "6", "borndead", "1", "Bred", "2024-01-01", "Born", "2024-02-01");
        Ui.put("litters_rabbit", "userid", u, "DoeID", id, "BuckID", "B2", "Kits", "6", "NoWeaned", "6", "borndead", "0", "Bred", "2024-04-01", "Born", "2024-05-03");
        // Two Pregnancy outcomes out of three matings give "3 Matings" and the 66.67 % conception
        // rate.
        Ui.put("matings_rabbit", "userid", u, "DamID", id, "SireID", "B2", "outcome", "Pregnancy");
        Ui.put("matings_rabbit", "userid", u, "DamID", id, "SireID", "B2", "outcome", "Pregnancy");
        Ui.put("matings_rabbit", "userid", u, "DamID", id, "SireID", "B2", "outcome", "Not Successful");
        // Three weaners: a Buck sold for 25, a Doe that died and a Doe kept. So 1 of 3 died (33.33
        // % post-weaning), 2 of 3 are does (66.67 %), and 1 was sold.
        Ui.put("weaners_rabbit", "userid", u, "DamID", id, "sex", "Buck", "filed_type", "SOLD", "amount", "25");
        Ui.put("weaners_rabbit", "userid", u, "DamID", id, "sex", "Doe", "filed_type", "DIED");
        String kept = Ui.put("weaners_rabbit", "userid", u, "DamID", id, "sex", "Doe").get("id");
        // The kept weaner's slaughter row adds 1.5 kg of meat and 40 of income; with the 25 sale
        // that makes the expected USD 65.00.
        Ui.put("slaughter_rabbit", "userid", u, "wener_id", kept, "carcass_weight", "1.5", "income_genrated", "40");
        // Rabbit medications are keyed by the id followed by the name; the 2024/03/01 start date
        // is expected back as 01/03/2024.
        Ui.put("medications_rabbit", "userid", u, "rabbit_id", id + " Daisy", "medicine_name", "Ivermectin", "start_date_of_dosages", "2024/03/01", "treatment_reason", "Mites");
        Report_Activity report = report(RabbitBreedersTest.list(RabbitBreedersTest.reopened(Ui.home(), R.id.tv_breeder)), 0, Report_Activity.class);

        // With no purchase date stored, the source is expected to read "Born at Farm", unlike the
        // purchased goat below.
        shows(report, R.id.id_txt, " Doe I.D  : ", R.id.animalreport_txt, "Daisy(" + id + ") Report", R.id.source,
                "Born at Farm", R.id.eartag, "C4", R.id.no_of_mating_txt, "3 Matings", R.id.conception_txt, "66.67 %",
                R.id.av_gestation_txt, "31.5 Days", R.id.no_of_litters_txt, "2 Litters", R.id.total_born_txt, "14 Kits",
                R.id.no_weaned_txt, "12 Kits", R.id.pre_wenning_mortaluty_txt, "14.29 %", R.id.post_wenning_mortaluty_txt,
                "33.33 %", R.id.female_txt, "66.67 %", R.id.no_of_Weaners_Sold_txt, "1 Weaners", R.id.meat_Produced_txt,
                "1.5 Kgs", R.id.revenue_Generated_txt, "USD 65.00");
        assertEquals("[   01/03/2024 : , Ivermectin Treatment]", medication(report));
        // Runs last, because Save finishes the report.
        savesAsPdfAndPicture(report);
    }

    @Test
    public void goatBreederReport() {
        String u = Ui.signedIn("rep-goat@reports.test", "Goats");
        // A purchase date, seller and price are set, so the report below expects "Purchased" as
        // the source.
        String id = GoatBreedersTest.goat("Billy", "Buck", "Color", "Brown", "Breed", "Boer", "ear_tag", "E7", "Markings", "Blaze",
                "Born", "2022/03/03", "Horn_type", "Polled", "Ear_type", "Pendulous", "Birth_type", "Twin", "SireID", "Choose...",
                "DamID", "Choose...", "purchasedate", "2022-06-01", "purchasefrom", "Hill Farm", "purchaseprice", "300").get("bredid");
        // The goat is the BuckID of one litter of 3 kids. In leap-year 2024, Jan 1 to May 30 is 31
        // + 29 + 31 + 30 + 29 = 150 days, the expected gestation.
        Ui.put("litters_goat", "userid", u, "DoeID", "D3", "BuckID", id, "Kits", "3", "no_weaned", "2", "stillborn", "1",
                "servicing_date", "2024-01-01", "kidding_date", "2024-05-30");
        // Its single mating ends in Pregnancy, so conception is 100 %.
        Ui.put("matings_goat", "userid", u, "dam_id", "D3", "sire_id", id, "outcome", "Pregnancy");
        // Goat medications use the bare id, where rabbit ones add the name.
        Ui.put("medications_goat", "userid", u, "animal_id", id, "medicine_name", "CDT", "start_date_of_dosages", "2024/02/01", "treatment_reason", "Vaccine");
        ListView breeders = GoatBreedersTest.loaded(GoatBreedersTest.tile(Ui.home(), R.id.tv_breeder, BreederActivity_Goat.class), R.id.breeders_list_view);
        Report_Activity report = report(breeders, 0, Report_Activity.class);

        shows(report, R.id.id_txt, " Buck I.D : ", R.id.animalreport_txt, "Billy(" + id + ") Report", R.id.source, "Purchased",
                R.id.horntyp, "Polled", R.id.conception_txt, "100 %", R.id.av_gestation_txt, "150 Days", R.id.total_born_txt, "3 Kids");
        assertEquals("[   01/02/2024 : , CDT Treatment]", medication(report));
    }

    /** No breeder list opens a report for Pigs, so the screen is started with Pigs chosen. */
    @Test
    public void pigsHaveNone() {
        Ui.signedIn("rep-pigs@reports.test", "Pigs");
        // The screen gets breederId, purchasedate, father and mother extras directly, since no
        // list row leads here for Pigs.
        Intent pig = new Intent(RuntimeEnvironment.getApplication(), Report_Activity.class).putExtra("breederId", "S1")
                .putExtra("purchasedate", "").putExtra("father", "Choose...").putExtra("mother", "Choose...");
        Robolectric.buildActivity(Report_Activity.class, pig).setup();
        assertEquals("Reports are not available for Pigs", Ui.toast());
        // Besides the refusal toast, the latest dialog must not be left showing.
        assertFalse(ShadowDialog.getLatestDialog().isShowing());
    }

    @Test
    public void listedAnimalReport() throws Exception {
        String u = Ui.signedIn("rep-listed@reports.test", "Rabbits");
        // An empty purchasedate still gives "Born at Farm", and DamID "Choose..." is expected to
        // show as an empty damid.
        String id = RabbitBreedersTest.breeder(u, "Nutmeg", "Doe", "Color", "Black", "breed", "Lop", "cage", "K2", "weight", "3.5",
                "reg", "R-5", "grand_ch", "GC-1", "show_quality", "Best", "born", "2021-04-04", "purchasedate", "", "SireID", "B1",
                "DamID", "Choose...").get("bredid");
        Ui.put("market_rabbit", "userid", u, "animal_id", id, "location", "Accra", "price", "200", "neqotiable", "", "unit", "Kgs", "currency", "USD");
        Ui.put("litters_rabbit", "userid", u, "DoeID", id, "BuckID", "B1", "Kits", "2", "NoWeaned", "2", "borndead", "0");
        Ui.put("matings_rabbit", "userid", u, "DamID", id, "SireID", "B1", "outcome", "Pregnancy");
        // One Pregnancy and one Miscarriage: 1 of 2 matings gives 50 % conception.
        Ui.put("matings_rabbit", "userid", u, "DamID", id, "SireID", "B1", "outcome", "Miscarriage");
        Ui.put("medications_rabbit", "userid", u, "rabbit_id", id + " Nutmeg", "medicine_name", "Dewormer", "start_date_of_dosages", "2024/06/01", "treatment_reason", "Worms");
        ListView market = MarketTest.market().findViewById(R.id.buyselllist);
        // Every test in the JVM shares the server's tables, so the market list can hold other
        // users' listings. Rows are walked until the edt_id text equals this breeder's id.
        int row = 0;
        while (!Ui.textOf(Ui.row(market, row), R.id.edt_id).equals(id)) row++;
        Report_Buysell_Activity report = report(market, row, Report_Buysell_Activity.class);

        // For this listed rabbit, the horntyp view is expected to show the weight (3.5) and the
        // markings view the grand_ch value (GC-1).
        shows(report, R.id.animalid, id, R.id.animalreport_txt, "Nutmeg(" + id + ") Report", R.id.breed, "Lop", R.id.sex, "Doe",
                R.id.horntyp, "3.5", R.id.eartag, "K2", R.id.markings, "GC-1", R.id.source, "Born at Farm", R.id.sireid, "B1", R.id.damid, "",
                R.id.no_of_mating_txt, "2 Matings", R.id.conception_txt, "50 %", R.id.no_weaned_txt, "2 Kits");
        assertEquals("[   01/06/2024 : , Dewormer Treatment]", medication(report));
        savesAsPdfAndPicture(report);
    }

    @Test
    public void doeReportForADateRange() {
        String u = Ui.signedIn("rep-does@reports.test", "Rabbits");
        String daisy = RabbitBreedersTest.breeder(u, "Daisy", "Doe", "tattoo_id", "T-1").get("bredid");
        String dora = RabbitBreedersTest.breeder(u, "Dora", "Doe", "tattoo_id", "T-2").get("bredid");
        // Bob is a Buck, and no row of the result below names him.
        RabbitBreedersTest.breeder(u, "Bob", "Buck", "tattoo_id", "T-3");
        Ui.put("litters_rabbit", "userid", u, "DoeID", daisy, "Kits", "8", "bornalive", "7", "borndead", "1", "NoWeaned", "6",
                "Buck", "3", "Doe", "3", "Bred", "2024-01-01", "Born", "2024-02-01");
        // This 2023 litter of 5 kits lies outside the range asked for below, so it must not count.
        Ui.put("litters_rabbit", "userid", u, "DoeID", daisy, "Kits", "5", "Bred", "2023-01-01", "Born", "2023-02-01");
        Ui.put("matings_rabbit", "userid", u, "DamID", daisy, "Bred", "2024-01-01", "Born", "2024-02-01", "outcome", "Pregnancy");
        // Dora's only mating failed and has an empty Born date.
        Ui.put("matings_rabbit", "userid", u, "DamID", dora, "Bred", "2024-03-01", "Born", "", "outcome", "Not Successful");
        Activity home = Ui.home();
        Ui.tap(home, "Reports");
        Reports_Activity hub = Ui.next(home, Reports_Activity.class);
        Ui.tap(hub, "Doe Performance Report");
        Doe_Report_rabbit doeReport = Ui.next(hub, Doe_Report_rabbit.class);
        // Done with no dates entered only raises a toast.
        Ui.tap(doeReport, "Done");
        assertEquals("Please Include Date", Ui.toast());

        // No stored row falls in 2025, so the request ends in the "No Data Found" toast.
        fill(doeReport, R.id.txt_from_date, "2025-1-1", R.id.txt_to_date, "2025-12-31");
        Ui.tap(doeReport, "Done");
        Ui.awaitToast("No Data Found...!!");

        // The dates are typed without zero padding.
        fill(doeReport, R.id.txt_from_date, "2024-1-1", R.id.txt_to_date, "2024-6-30");
        Ui.tap(doeReport, "Done");
        LinearLayout rows = doeReport.findViewById(R.id.linearmain);
        // Seven children are expected once the answer is drawn; the rows checked are the odd ones,
        // at indices 1, 3 and 5.
        ServerSupport.waitUntil(() -> rows.getChildCount() == 7);
        // Daisy's 2024 litter row: 31 days from Jan 1 to Feb 1, 8 kits, 7 alive, 1 dead, 6 weaned,
        // 3 bucks and 3 does.
        assertEquals("[Daisy, T-1, 0, 1, 1, 31, 8, 8, 7, 1, 6, , 3, 3, -]", texts(rows.getChildAt(1)).toString());
        assertEquals("[Daisy, T-1, 1, 1, -, -, 1, , -, -, -, , -, -, -]", texts(rows.getChildAt(3)).toString());
        assertEquals("[Dora, T-2, 1, 0, -, -, 0, , -, -, -, , -, -, -]", texts(rows.getChildAt(5)).toString());
    }
}
