package com.lanradex.mt.myfarm;

import static com.lanradex.mt.myfarm.InvoicesTest.allowPdf;
import static com.lanradex.mt.myfarm.InvoicesTest.fill;
import static com.lanradex.mt.myfarm.InvoicesTest.pdf;
import static com.lanradex.mt.myfarm.InvoicesTest.shows;
import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.content.Intent;
import android.os.Environment;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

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

import java.io.File;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.Map;

/**
 * T-01 … T-04: the reports hub, a breeder's performance report and a listed animal's report (both started as
 * the breeder and buy/sell rows start them, those lists being other areas'), and the doe report.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class ReportsTest {

    @BeforeClass
    public static void server() {
        ServerSupport.start();
    }

    /** The extras a breeder row's "Report" item sends, taken from these fields of the stored breeder. */
    private static final String[] EXTRAS = {"breedName", "breedColor", "breed", "eartag", "marking", "born", "breedsex",
        "horntyp", "eartyp", "birthtyp", "father", "mother", "purchasedate", "purchasefrom", "purchaseprice"};
    private static final String[] RABBIT_FIELDS = {"name", "Color", "breed", "cage", "grand_ch", "born", "sex", "weight", "reg",
        "show_quality", "SireID", "DamID", "purchasedate", "purchasedfrom", "purchasedprice"};
    private static final String[] GOAT_FIELDS = {"Name", "Color", "Breed", "ear_tag", "Markings", "Born", "Sex", "Horn_type",
        "Ear_type", "Birth_type", "SireID", "DamID", "purchasedate", "purchasefrom", "purchaseprice"};

    /** The id a breeder list shows for a stored breeder: its sex's first letter and its row id. */
    private static String shownId(Map<String, String> breeder) {
        return breeder.getOrDefault("sex", breeder.get("Sex")).substring(0, 1) + breeder.get("id");
    }

    /** Starts a report screen with the animal's id (as breederId) and the breeder fields the row sends. */
    private static <T extends Activity> T report(Class<T> screen, String id, Map<String, String> breeder, String[] fields) {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), screen).putExtra("breederId", id);
        for (int i = 0; fields != null && i < fields.length; i++) intent.putExtra(EXTRAS[i], breeder.getOrDefault(fields[i], ""));
        T report = Robolectric.buildActivity(screen, intent).setup().get();
        LinearLayout medications = report.findViewById(R.id.medication_ll);
        ServerSupport.waitUntil(() -> medications.getChildCount() > 0);
        return report;
    }

    /** The texts of the TextViews under a view, in order. */
    private static List<String> texts(View v) {
        List<String> out = new ArrayList<>();
        if (v instanceof TextView) out.add(((TextView) v).getText().toString());
        for (int i = 0; v instanceof ViewGroup && i < ((ViewGroup) v).getChildCount(); i++) out.addAll(texts(((ViewGroup) v).getChildAt(i)));
        return out;
    }

    /** The first row of the report's medication history. */
    private static String medication(Activity report) {
        return texts(((LinearLayout) report.findViewById(R.id.medication_ll)).getChildAt(0)).toString();
    }

    /** Generate PDF opens the report's PDF; Save writes its picture to the gallery and closes the report. */
    private static void savesAsPdfAndPicture(Activity report) throws Exception {
        allowPdf();
        report.findViewById(R.id.generate_pdf).performClick();
        Intent view = Ui.nextIntent(report);
        assertEquals("application/pdf", view.getType());
        pdf(view.getData());

        report.findViewById(R.id.save_report).performClick();
        File[] pictures = new File(Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_PICTURES), "MyFarm Report").listFiles();
        byte[] png = Files.readAllBytes(pictures[pictures.length - 1].toPath());
        assertArrayEquals(new byte[] {(byte) 0x89, 'P', 'N', 'G'}, Arrays.copyOf(png, 4));
        assertTrue(report.isFinishing());
    }

    @Test
    public void reportsTileOpensTheHubForRabbitsOnly() {
        Ui.signedIn("rep-hub@reports.test", "Rabbits");
        Activity home = Ui.home();
        Ui.tap(home, "Reports");
        Ui.next(home, Reports_Activity.class);

        Ui.signedIn("rep-hub-pigs@reports.test", "Pigs");
        Ui.tap(Ui.home(), "Reports");
        assertEquals("Coming Soon", Ui.toast());
    }

    @Test
    public void rabbitBreederReportFromItsRecords() throws Exception {
        String u = Ui.signedIn("rep-rabbit@reports.test", "Rabbits");
        Map<String, String> doe = Ui.put("breeders_rabbit", "userid", u, "name", "Daisy", "sex", "Doe", "Color", "White", "breed", "Rex",
                "cage", "C4", "born", "2023-01-10", "weight", "4.2", "reg", "R-1", "grand_ch", "GC-2", "show_quality", "Good",
                "SireID", "Choose...", "DamID", "D1", "purchasedate", "", "purchasedfrom", "", "purchasedprice", "");
        String id = shownId(doe);
        Ui.put("litters_rabbit", "userid", u, "DoeID", id, "BuckID", "B2", "Kits", "8", "NoWeaned", "6", "borndead", "1", "Bred", "2024-01-01", "Born", "2024-02-01");
        Ui.put("litters_rabbit", "userid", u, "DoeID", id, "BuckID", "B2", "Kits", "6", "NoWeaned", "6", "borndead", "0", "Bred", "2024-04-01", "Born", "2024-05-03");
        Ui.put("matings_rabbit", "userid", u, "DamID", id, "SireID", "B2", "outcome", "Pregnancy");
        Ui.put("matings_rabbit", "userid", u, "DamID", id, "SireID", "B2", "outcome", "Pregnancy");
        Ui.put("matings_rabbit", "userid", u, "DamID", id, "SireID", "B2", "outcome", "Not Successful");
        Ui.put("weaners_rabbit", "userid", u, "DamID", id, "sex", "Buck", "filed_type", "SOLD", "amount", "25");
        Ui.put("weaners_rabbit", "userid", u, "DamID", id, "sex", "Doe", "filed_type", "DIED");
        String kept = Ui.put("weaners_rabbit", "userid", u, "DamID", id, "sex", "Doe").get("id");
        Ui.put("slaughter_rabbit", "userid", u, "wener_id", kept, "carcass_weight", "1.5", "income_genrated", "40");
        Ui.put("medications_rabbit", "userid", u, "rabbit_id", id, "medicine_name", "Ivermectin", "start_date_of_dosages", "2024/03/01", "treatment_reason", "Mites");
        Report_Activity report = report(Report_Activity.class, id, doe, RABBIT_FIELDS);

        shows(report, R.id.id_txt, " Doe I.D  : ", R.id.animalreport_txt, "Daisy(" + id + ") Report", R.id.source,
                "Born at Farm", R.id.eartag, "C4", R.id.no_of_mating_txt, "3 Matings", R.id.conception_txt, "66.67 %",
                R.id.av_gestation_txt, "31.5 Days", R.id.no_of_litters_txt, "2 Litters", R.id.total_born_txt, "14 Kits",
                R.id.no_weaned_txt, "12 Kits", R.id.pre_wenning_mortaluty_txt, "14.29 %", R.id.post_wenning_mortaluty_txt,
                "33.33 %", R.id.female_txt, "66.67 %", R.id.no_of_Weaners_Sold_txt, "1 Weaners", R.id.meat_Produced_txt,
                "1.5 Kgs", R.id.revenue_Generated_txt, "USD 65.00");
        assertEquals("[   01/03/2024 : , Ivermectin Treatment]", medication(report));
        savesAsPdfAndPicture(report);
    }

    @Test
    public void goatBreederReport() {
        String u = Ui.signedIn("rep-goat@reports.test", "Goats");
        Map<String, String> buck = Ui.put("breeders_goat", "userid", u, "Name", "Billy", "Sex", "Buck", "Color", "Brown", "Breed", "Boer",
                "ear_tag", "E7", "Markings", "Blaze", "Born", "2022-03-03", "Horn_type", "Polled", "Ear_type", "Pendulous",
                "Birth_type", "Twin", "SireID", "Choose...", "DamID", "Choose...", "purchasedate", "2022-06-01", "purchasefrom", "Hill Farm", "purchaseprice", "300");
        String id = shownId(buck);
        Ui.put("litters_goat", "userid", u, "DoeID", "D3", "BuckID", id, "Kits", "3", "no_weaned", "2", "stillborn", "1",
                "servicing_date", "2024-01-01", "kidding_date", "2024-05-30");
        Ui.put("matings_goat", "userid", u, "dam_id", "D3", "sire_id", id, "outcome", "Pregnancy");
        Ui.put("medications_goat", "userid", u, "animal_id", id, "medicine_name", "CDT", "start_date_of_dosages", "2024/02/01", "treatment_reason", "Vaccine");
        Report_Activity report = report(Report_Activity.class, id, buck, GOAT_FIELDS);

        shows(report, R.id.id_txt, " Buck I.D : ", R.id.source, "Purchased", R.id.horntyp, "Polled", R.id.conception_txt,
                "100 %", R.id.av_gestation_txt, "150 Days", R.id.total_born_txt, "3 Kids");
        assertEquals("[   01/02/2024 : , CDT Treatment]", medication(report));
    }

    @Test
    public void listedAnimalReport() throws Exception {
        String u = Ui.signedIn("rep-listed@reports.test", "Goats");
        Map<String, String> nanny = Ui.put("breeders_goat", "userid", u, "Name", "Nanny", "Sex", "Doe", "Color", "Black", "Breed", "Saanen",
                "Pen", "P2", "ear_tag", "E9", "Horn_type", "Horned", "Ear_type", "Erect", "Markings", "None", "Weight", "55",
                "purchasedate", "", "regid", "G-5", "Born", "2021-04-04", "Birth_type", "Single", "SireID", "B1", "DamID", "Choose...");
        String id = shownId(nanny);
        Ui.put("litters_goat", "userid", u, "DoeID", id, "BuckID", "B1", "Kits", "2", "no_weaned", "2", "stillborn", "0",
                "servicing_date", "2024-01-01", "kidding_date", "2024-05-30");
        Ui.put("matings_goat", "userid", u, "dam_id", id, "sire_id", "B1", "outcome", "Pregnancy");
        Ui.put("matings_goat", "userid", u, "dam_id", id, "sire_id", "B1", "outcome", "Miscarriage");
        Ui.put("medications_goat", "userid", u, "animal_id", id, "medicine_name", "Dewormer", "start_date_of_dosages", "2024/06/01", "treatment_reason", "Worms");
        Report_Buysell_Activity report = report(Report_Buysell_Activity.class, id, nanny, null);

        shows(report, R.id.animalid, id, R.id.animalreport_txt, "Nanny(" + id + ") Report", R.id.breed, "Saanen",
                R.id.horntyp, "Horned", R.id.eartag, "E9", R.id.source, "Born at Farm", R.id.sireid, "B1", R.id.damid, "",
                R.id.no_of_mating_txt, "2 Matings", R.id.conception_txt, "50 %", R.id.no_weaned_txt, "2 Kids");
        assertEquals("[   01/06/2024 : , Dewormer Treatment]", medication(report));
        savesAsPdfAndPicture(report);
    }

    @Test
    public void doeReportForADateRange() {
        String u = Ui.signedIn("rep-does@reports.test", "Rabbits");
        Map<String, String> daisy = Ui.put("breeders_rabbit", "userid", u, "name", "Daisy", "sex", "Doe", "tattoo_id", "T-1");
        Map<String, String> dora = Ui.put("breeders_rabbit", "userid", u, "name", "Dora", "sex", "Doe", "tattoo_id", "T-2");
        Ui.put("breeders_rabbit", "userid", u, "name", "Bob", "sex", "Buck", "tattoo_id", "T-3");
        Ui.put("litters_rabbit", "userid", u, "DoeID", shownId(daisy), "Kits", "8", "bornalive", "7", "borndead", "1", "NoWeaned", "6",
                "Buck", "3", "Doe", "3", "Bred", "2024-01-01", "Born", "2024-02-01");
        Ui.put("litters_rabbit", "userid", u, "DoeID", shownId(daisy), "Kits", "5", "Bred", "2023-01-01", "Born", "2023-02-01");
        Ui.put("matings_rabbit", "userid", u, "DamID", shownId(daisy), "Bred", "2024-01-01", "Born", "2024-02-01", "outcome", "Pregnancy");
        Ui.put("matings_rabbit", "userid", u, "DamID", shownId(dora), "Bred", "2024-03-01", "Born", "", "outcome", "Not Successful");
        Activity home = Ui.home();
        Ui.tap(home, "Reports");
        Reports_Activity hub = Ui.next(home, Reports_Activity.class);
        Ui.tap(hub, "Doe Performance Report");
        Doe_Report_rabbit doeReport = Ui.next(hub, Doe_Report_rabbit.class);
        Ui.tap(doeReport, "Done");
        assertEquals("Please Include Date", Ui.toast());

        fill(doeReport, R.id.txt_from_date, "2025-1-1", R.id.txt_to_date, "2025-12-31");
        Ui.tap(doeReport, "Done");
        Ui.awaitToast("No Data Found...!!");

        fill(doeReport, R.id.txt_from_date, "2024-1-1", R.id.txt_to_date, "2024-6-30");
        Ui.tap(doeReport, "Done");
        LinearLayout rows = doeReport.findViewById(R.id.linearmain);
        ServerSupport.waitUntil(() -> rows.getChildCount() == 7);
        assertEquals("[Daisy, T-1, 0, 1, 1, 31, 8, 8, 7, 1, 6, , 3, 3, -]", texts(rows.getChildAt(1)).toString());
        assertEquals("[Daisy, T-1, 1, 1, -, -, 1, , -, -, -, , -, -, -]", texts(rows.getChildAt(3)).toString());
        assertEquals("[Dora, T-2, 1, 0, -, -, 0, , -, -, -, , -, -, -]", texts(rows.getChildAt(5)).toString());
    }
}
