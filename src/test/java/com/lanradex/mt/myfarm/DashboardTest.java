/*
 * Drives the species dashboard screens in Robolectric against rows seeded through ServerSupport,
 * and checks the figures each screen shows once its data has loaded. The rabbit, pig and goat
 * tests share one path: signedIn writes the preferences for a user id and species, put seeds that
 * user's rows, and dashboard() builds the NavigationDrawer screen and waits for its counters. The
 * poultry test builds NavigationDrawerBirds in the same way. The horse test checks where
 * NavigationDrawer_second's tiles lead, using tile() and opened() to find a button by its exact
 * label and read the Intent it started.
 */
package com.lanradex.mt.myfarm;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import com.lanradex.mt.myfarm.Horses.Horses_List;
import com.lanradex.mt.myfarm.Horses.Mating_Horse_List;
import com.lanradex.mt.myfarm.Horses.NavigationDrawer_second;
import com.lanradex.mt.myfarm.Horses.Semen_List;
import com.lanradex.mt.myfarm.activitys.NavigationDrawer;
import com.lanradex.mt.myfarm.activitys.NavigationDrawerBirds;

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.Map;

/** D-01, D-02, D-03: the species dashboards. */
@RunWith(RobolectricTestRunner.class)
public class DashboardTest {

    /**
     * Runs once before any test in the class, so every test reaches the same ServerSupport
     * instance.
     */
    @BeforeClass
    public static void server() {
        ServerSupport.start();
    }

    /** The preferences Login leaves for a signed-in user of this species. */
    static void signedIn(String id, String animal) {
        Context c = RuntimeEnvironment.getApplication();
        // commit() writes synchronously, so the values are already stored when the activity is
        // created and reads them in onCreate.
        c.getSharedPreferences("pref", Context.MODE_PRIVATE).edit().putString("id", id).putString("animal", animal).commit();
        c.getSharedPreferences("spnvalue", Context.MODE_PRIVATE).edit().putString("animals", animal).commit();
        c.getSharedPreferences("MyPrefsFile", Context.MODE_PRIVATE).edit().putBoolean("my_first_time", true).commit();
    }

    /**
     * Takes alternating column names and values; an odd count throws
     * ArrayIndexOutOfBoundsException on the missing value. Returns the row that
     * ServerSupport.insert hands back.
     */
    static Map<String, String> put(String table, String... kv) {
        Map<String, String> row = new LinkedHashMap<>();
        // LinkedHashMap keeps the columns in the order they were passed.
        for (int i = 0; i < kv.length; i += 2) row.put(kv[i], kv[i + 1]);
        return ServerSupport.insert(table, row);
    }

    private static String text(Activity a, int id) {
        return ((TextView) a.findViewById(id)).getText().toString();
    }

    /**
     * Builds and starts the dashboard for whoever signedIn last stored, then returns it only after
     * its figures have arrived.
     */
    private static NavigationDrawer dashboard() {
        NavigationDrawer d = Robolectric.buildActivity(NavigationDrawer.class).setup().get();
        // The counters fill in after setup() returns. Until both the breeder count and the unread
        // counter are non-empty, the assertions would read blank text.
        ServerSupport.waitUntil(() -> text(d, R.id.brddedercount).length() > 0 && text(d, R.id.unread_counter).length() > 0);
        return d;
    }

    @Test
    public void rabbitDashboardShowsTheHerdFigures() {
        // Each test signs in with its own id, and every row it seeds carries that id as userid.
        String u = "9101";
        signedIn(u, "Rabbits");
        put("breeders_rabbit", "userid", u, "name", "Daisy", "sex", "Doe");
        put("breeders_rabbit", "userid", u, "name", "Dora", "sex", "Doe");
        put("breeders_rabbit", "userid", u, "name", "Bob", "sex", "Buck");
        // A fourth breeder marked DIED: the test expects a breeder count of 3 with two Does and
        // one Buck, so this row is counted in none of these.
        put("breeders_rabbit", "userid", u, "name", "Dot", "sex", "Doe", "filed_type", "DIED");
        put("litters_rabbit", "userid", u, "Kits", "8", "NoWeaned", "6", "borndead", "1", "Bred", "2024-01-01", "Born", "2024-02-01");
        put("matings_rabbit", "userid", u, "outcome", "Pregnancy");
        put("matings_rabbit", "userid", u, "outcome", "Missed");
        put("medications_rabbit", "userid", u, "name", "Ivermectin");
        put("weaners_rabbit", "userid", u, "name", "W1");
        put("weaners_rabbit", "userid", u, "name", "W2", "filed_type", "DIED");
        put("slaughter_rabbit", "userid", u, "breed_id", "3");
        put("incomeexpense_rabbit", "userid", u, "cat_type", "Income", "amount", "1500");
        put("incomeexpense_rabbit", "userid", u, "cat_type", "Expenses", "amount", "400");

        NavigationDrawer d = dashboard();

        assertEquals("3", text(d, R.id.brddedercount));
        assertEquals("1", text(d, R.id.littercount));
        assertEquals("2", text(d, R.id.matingcount));
        assertEquals("1", text(d, R.id.medicationcount));
        // Two income/expense rows, but the expected count is 1. The goat test below expects 0 for
        // a single Expenses row.
        assertEquals("1", text(d, R.id.incomeexpensecount));
        assertEquals("USD 1,500.00", text(d, R.id.totalrevenue));
        assertEquals("USD 400.00", text(d, R.id.totalcost));
        assertEquals("USD 1,100.00", text(d, R.id.totalprofit));
        assertEquals("2", text(d, R.id.does_txt));
        assertEquals("1", text(d, R.id.bucks_txt));
        // Conception rate: one "Pregnancy" outcome out of two matings gives 1/2 = 50.
        assertEquals("50", text(d, R.id.conception_txt));
        // Average gestation: Bred 2024-01-01 to Born 2024-02-01 is 31 days.
        assertEquals("31", text(d, R.id.av_gestation_txt));
        assertEquals("1", text(d, R.id.died));
        assertEquals("1", text(d, R.id.culled_txt));
        assertEquals("8", text(d, R.id.no_of_kits_txt));
        assertEquals("6", text(d, R.id.no_weaned_txt));
        assertEquals("50.00", text(d, R.id.mortality_txt));
        // Survival rate: 6 weaned out of 8 kits gives 75.00.
        assertEquals("75.00", text(d, R.id.survival_rate_txt));
        // Opening the dashboard is expected to leave the invoice counter preference at "INV1".
        assertEquals("INV1", d.getSharedPreferences("Invoice_Counter", Context.MODE_PRIVATE).getString("invoicecounter", ""));
    }

    @Test
    public void pigDashboardShowsTheHerdFigures() {
        String u = "9102";
        signedIn(u, "Pigs");
        put("breeders_pig", "userid", u, "name", "Sally", "sex", "Sow");
        put("breeders_pig", "userid", u, "name", "Bert", "sex", "Boar");
        put("breeders_pig", "userid", u, "name", "Sue", "sex", "Sow", "filed_type", "SOLD");
        put("litters_pig", "userid", u, "plqlets", "11", "no_weaned", "9", "stillborn", "2",
                "servicing_date", "2024-01-01", "farrowing_date", "2024-04-24");
        put("matings_pig", "userid", u, "outcome", "Pregnancy");
        put("incomeexpense_pig", "userid", u, "cat_type", "Income", "amount", "250.5");

        NavigationDrawer d = dashboard();

        // The breeder count of 3 includes Sue, who is SOLD. She is counted as sold and not as
        // active, so active is 2.
        assertEquals("3", text(d, R.id.brddedercount));
        assertEquals("2", text(d, R.id.active_txt));
        assertEquals("1", text(d, R.id.does_txt));
        assertEquals("1", text(d, R.id.bucks_txt));
        assertEquals("1", text(d, R.id.sold_br_txt));
        assertEquals("1", text(d, R.id.littercount));
        assertEquals("11", text(d, R.id.no_of_kits_txt));
        assertEquals("2", text(d, R.id.kits_born_dead_txt));
        // Servicing 2024-01-01 to farrowing 2024-04-24 is 31 + 29 (2024 is a leap year) + 31 + 23
        // = 114 days.
        assertEquals("114", text(d, R.id.av_gestation_txt));
        assertEquals("100", text(d, R.id.conception_txt));
        // A single income of 250.5 with no expenses: revenue and profit are both "USD 250.50".
        assertEquals("USD 250.50", text(d, R.id.totalrevenue));
        assertEquals("USD 250.50", text(d, R.id.totalprofit));
    }

    @Test
    public void goatDashboardShowsTheHerdFigures() {
        String u = "9103";
        signedIn(u, "Goats");
        put("breeders_goat", "userid", u, "name", "Nanny", "sex", "Doe");
        put("breeders_goat", "userid", u, "name", "Billy", "sex", "Buck");
        put("litters_goat", "userid", u, "Kits", "2", "no_weaned", "2", "servicing_date", "2024-01-01", "kidding_date", "2024-05-30");
        put("weaners_goat", "userid", u, "name", "Kid", "filed_type", "TRANSFER");
        put("incomeexpense_goat", "userid", u, "cat_type", "Expenses", "amount", "80");

        NavigationDrawer d = dashboard();

        assertEquals("2", text(d, R.id.brddedercount));
        assertEquals("1", text(d, R.id.littercount));
        // The goat's only income/expense row is an Expenses row, and the count stays 0.
        assertEquals("0", text(d, R.id.incomeexpensecount));
        assertEquals("1", text(d, R.id.bred_txt));
        // 2024-01-01 to 2024-05-30 is 91 days to April 1, then 30 + 29 = 150. Survival is 2 weaned
        // of 2 kits, so 100.00.
        assertEquals("150", text(d, R.id.av_gestation_txt));
        assertEquals("100.00", text(d, R.id.survival_rate_txt));
        assertEquals("USD 80.00", text(d, R.id.totalcost));
        // No income: profit is 0 − 80, shown with the sign after the currency, "USD -80.00".
        assertEquals("USD -80.00", text(d, R.id.totalprofit));
    }

    @Test
    public void poultryDashboardShowsIncomeExpenseAndProfit() {
        String u = "9104";
        signedIn(u, "Chicken");
        // Expected revenue 92 = this row's 10 × 5 + 2 taxes = 52, plus the flock sale of 4 birds ×
        // 10 = 40. Expenses are 2 × 30 + 0 = 60, so profit = 32.
        put("bird_expenses", "userid", u, "transaction", "Revenue", "quantity", "10", "unit_price", "5", "taxes", "2");
        put("bird_expenses", "userid", u, "transaction", "Expense", "quantity", "2", "unit_price", "30", "taxes", "0");
        put("flock_activities", "userid", u, "activity", "Sell", "Birds_Sold", "4", "Unit_Price", "10");

        NavigationDrawerBirds d = Robolectric.buildActivity(NavigationDrawerBirds.class).setup().get();
        // This screen is checked through its profit and unread counter fields, not through the
        // breeder count used by dashboard().
        ServerSupport.waitUntil(() -> text(d, R.id.totalprofit).length() > 0 && text(d, R.id.unread_counter).length() > 0);

        assertEquals("USD 92.00", text(d, R.id.totalrevenue));
        assertEquals("USD 60.00", text(d, R.id.totalcost));
        assertEquals("USD 32.00", text(d, R.id.totalprofit));
    }

    @Test
    public void horseDashboardTilesOpenTheirScreens() {
        signedIn("9105", "Horses");
        // No rows are seeded; this test checks navigation only.
        NavigationDrawer_second d = Robolectric.buildActivity(NavigationDrawer_second.class).setup().get();

        assertEquals(Horses_List.class.getName(), opened(d, "Horses"));
        assertEquals(Mating_Horse_List.class.getName(), opened(d, "Matings"));
        assertEquals(Semen_List.class.getName(), opened(d, "Semen"));
        // The Feeds tile starts no screen. Its click is checked through the toast it shows.
        tile(d, "Feeds").performClick();
        assertEquals("Coming Soon...!", ShadowToast.getTextOfLatestToast());
    }

    /**
     * findViewsWithText matches any view whose text contains the label, ignoring case. The loop
     * keeps only a Button whose text equals the label exactly, and fails the test if there is
     * none.
     */
    private static Button tile(Activity a, String label) {
        ArrayList<View> found = new ArrayList<>();
        a.getWindow().getDecorView().findViewsWithText(found, label, View.FIND_VIEWS_WITH_TEXT);
        for (View v : found) {
            if (v instanceof Button && ((Button) v).getText().toString().equals(label)) return (Button) v;
        }
        throw new AssertionError("no tile " + label);
    }

    private static String opened(Activity a, String label) {
        tile(a, label).performClick();
        // Robolectric does not launch the started activity; it records the Intent. If the click
        // started nothing, this returns null and the next line throws NullPointerException.
        Intent next = shadowOf(a).getNextStartedActivity();
        return next.getComponent().getClassName();
    }
}
