/*
 * Robolectric tests for bird medications and for poultry revenue and expense entries, the latter
 * also checked on the home dashboard totals. Each test signs in its own user against the shared
 * local server, may seed a row with Ui.put, opens the list from its home tile, and drives the add,
 * edit or delete flow with helpers from PoultryFlocksTest. Amount checks are worked from quantity
 * × unit price + taxes.
 */
package com.lanradex.mt.myfarm;

import static com.lanradex.mt.myfarm.PoultryFlocksTest.assertRow;
import static com.lanradex.mt.myfarm.PoultryFlocksTest.click;
import static com.lanradex.mt.myfarm.PoultryFlocksTest.deleteRow;
import static com.lanradex.mt.myfarm.PoultryFlocksTest.fab;
import static com.lanradex.mt.myfarm.PoultryFlocksTest.fill;
import static com.lanradex.mt.myfarm.PoultryFlocksTest.home;
import static com.lanradex.mt.myfarm.PoultryFlocksTest.last;
import static com.lanradex.mt.myfarm.PoultryFlocksTest.list;
import static com.lanradex.mt.myfarm.PoultryFlocksTest.openRow;
import static com.lanradex.mt.myfarm.PoultryFlocksTest.save;
import static com.lanradex.mt.myfarm.PoultryFlocksTest.shown;
import static com.lanradex.mt.myfarm.PoultryFlocksTest.tile;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.widget.Spinner;
import android.widget.TextView;

import com.lanradex.mt.myfarm.activitys.ActivityAddExpenseOrRevenue;
import com.lanradex.mt.myfarm.activitys.ActivityBirdMedication;
import com.lanradex.mt.myfarm.activitys.ActivityBirdsMedicationList;
import com.lanradex.mt.myfarm.activitys.ActivityRevenueExpenseList;

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.time.LocalDate;

/** B-49 bird medications and B-50 poultry revenue and expenses, which the poultry dashboard (D-02) then counts. */
@RunWith(RobolectricTestRunner.class)
public class PoultryMedicationIncomeTest {
    /**
     * List view ids for the medication list and the revenue/expense list.
     */
    private static final int MEDICATIONS = R.id.list_view_medication, MONEY = R.id.list_view_expense_rev;

    @BeforeClass
    public static void server() {
        ServerSupport.start();
    }

    // ---- medications ----

    private static void medication(String user) {
        // A complete medication row, so the edit test can check that fields it leaves alone keep
        // their values.
        Ui.put("bird_medications", "userid", user, "bird_name", "Henny", "medicinename", "Amprolium", "treatment_reason", "Coccidiosis",
                "dosage_start_date", "2024-04-01", "dosage_end_date", "2024-04-05", "dosep_animal_pd", "1 ml");
    }

    private static ActivityBirdsMedicationList medications() {
        // This tile is found by the view id R.id.medicationcount rather than by a label.
        return list(tile(R.id.medicationcount), ActivityBirdsMedicationList.class, MEDICATIONS);
    }

    @Test
    public void addsAndListsABirdMedication() {
        String u = Ui.signedIn("b49@poultry.test", "Chicken");
        ActivityBirdsMedicationList list = medications();
        ActivityBirdMedication form = fab(list, ActivityBirdMedication.class);
        // The dosage dates are typed with slashes and unpadded parts, and the row shows them back
        // in the same form.
        ActivityBirdsMedicationList again = save(form, R.id.save, "Medication Added Successfully !!",
                ActivityBirdsMedicationList.class, MEDICATIONS, R.id.bird_name, "Henny", R.id.medicinename, "Amprolium",
                R.id.treatment_reason, "Coccidiosis", R.id.dosage_start_date, "2024/4/1", R.id.dosage_end_date, "2024/4/5", R.id.dosep_animal_pd, "1 ml", R.id.vet_contact, "555");
        assertRow(again, MEDICATIONS, 0, R.id.txt_medicine_name, "Amprolium", R.id.txt_owner, ": Henny",
                R.id.txt_dosage_dates, "Dosage: 2024/4/1 - 2024/4/5");
        // The vet contact is not shown in the row, so the stored row is checked.
        assertEquals("555", last("bird_medications", u).get("vet_contact"));
    }

    @Test
    public void editsABirdMedication() {
        String u = Ui.signedIn("b49e@poultry.test", "Chicken");
        medication(u);
        ActivityBirdsMedicationList list = medications();
        ActivityBirdMedication form = openRow(list, MEDICATIONS, 0, R.id.btn_edit, ActivityBirdMedication.class);
        assertEquals("Amprolium", Ui.textOf(form.getWindow().getDecorView(), R.id.medicinename));

        fill(form, R.id.dosep_animal_pd, "2 ml");
        click(form, R.id.update, "Medication updated Successfully !!");

        assertEquals("Dose per animal: 2 ml", shown(list(form, ActivityBirdsMedicationList.class, MEDICATIONS), MEDICATIONS, 0, R.id.txt_dose));
        // Updating must change the existing row, not add a second one.
        assertEquals(1, Ui.rows("bird_medications", u).size());
        // The treatment reason was not edited and must be kept.
        assertEquals("Coccidiosis", last("bird_medications", u).get("treatment_reason"));
    }

    @Test
    public void deletesABirdMedication() {
        String u = Ui.signedIn("b49d@poultry.test", "Chicken");
        medication(u);
        deleteRow(medications(), MEDICATIONS, R.id.btn_delete);

        assertTrue(Ui.rows("bird_medications", u).isEmpty());
    }

    // ---- revenue and expenses ----

    private static ActivityRevenueExpenseList money() {
        // The tile label "Incomeexpence" is matched as spelled.
        return list(tile("Incomeexpence"), ActivityRevenueExpenseList.class, MONEY);
    }

    @Test
    public void addsARevenueThatTheDashboardCountsOnce() {
        String u = Ui.signedIn("b50@poultry.test", "Chicken");
        // A seeded expense of 2 × 10 + 0 tax = 20.
        Ui.put("bird_expenses", "userid", u, "transaction", "Expense", "item", "Feed", "quantity", "2", "unit_price", "10", "taxes", "0");
        ActivityRevenueExpenseList list = money();
        ActivityAddExpenseOrRevenue form = fab(list, ActivityAddExpenseOrRevenue.class);
        // The new revenue comes to 10 × 5 + 2 tax = 52.
        ActivityRevenueExpenseList again = save(form, R.id.save, "Added Successfully !!", ActivityRevenueExpenseList.class, MONEY,
                R.id.transaction, "Revenue", R.id.method_of_payment, "Cash", R.id.category, "Eggs", R.id.item, "Trays",
                R.id.quantity, "10", R.id.unit_price, "5", R.id.taxes, "2", R.id.customer_or_supplier, "Shop");
        // The new revenue is checked at row 1, with the seeded expense before it, and is dated
        // today.
        assertRow(again, MONEY, 1, R.id.txt_item, "Trays", R.id.txt_transaction, "Revenue - Eggs",
                R.id.txt_final_price, "Amount: 52 USD", R.id.txt_date, "Date: " + LocalDate.now());

        Activity home = home();
        TextView profit = home.findViewById(R.id.totalprofit);
        // The dashboard totals fill in the background; waiting for the profit text avoids reading
        // empty views.
        ServerSupport.waitUntil(() -> profit.length() > 0);
        assertEquals("USD 52.00", ((TextView) home.findViewById(R.id.totalrevenue)).getText().toString());
        assertEquals("USD 20.00", ((TextView) home.findViewById(R.id.totalcost)).getText().toString());
        // Revenue 52.00 − cost 20.00 = 32.00, so each entry is counted once.
        assertEquals("USD 32.00", profit.getText().toString());
    }

    @Test
    public void editsAnExpense() {
        String u = Ui.signedIn("b50e@poultry.test", "Chicken");
        Ui.put("bird_expenses", "userid", u, "transaction", "Expense", "method_of_payment", "Cheque", "category", "Feed", "item", "Mash",
                "quantity", "2", "unit_price", "10", "taxes", "0", "date", "2024-04-01", "is_pending", "0");
        ActivityRevenueExpenseList list = money();
        ActivityAddExpenseOrRevenue form = openRow(list, MONEY, 0, R.id.btn_edit, ActivityAddExpenseOrRevenue.class);
        // Both spinners must open on the stored transaction type and payment method.
        assertEquals("Expense", ((Spinner) form.findViewById(R.id.transaction)).getSelectedItem());
        assertEquals("Cheque", ((Spinner) form.findViewById(R.id.method_of_payment)).getSelectedItem());

        fill(form, R.id.quantity, "3");
        click(form, R.id.update, "updated Successfully !!");

        // The quantity changed from 2 to 3, so 3 × 10 + 0 = 30.
        assertEquals("Amount: 30 USD", shown(list(form, ActivityRevenueExpenseList.class, MONEY), MONEY, 0, R.id.txt_final_price));
        // The item was not edited and must stay as seeded.
        assertEquals("Mash", last("bird_expenses", u).get("item"));
    }

    @Test
    public void deletesAnExpense() {
        String u = Ui.signedIn("b50d@poultry.test", "Chicken");
        Ui.put("bird_expenses", "userid", u, "transaction", "Expense", "item", "Mash", "quantity", "2", "unit_price", "10", "taxes", "0");
        deleteRow(money(), MONEY, R.id.btn_delete);

        assertTrue(Ui.rows("bird_expenses", u).isEmpty());
    }
}
