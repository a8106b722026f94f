/*
 * Tests for rabbit-farm income and expense entries. Each test signs in its own user, seeds rows of
 * the "incomeexpense_rabbit" table through Ui.put, and reaches a screen either through the
 * drawer's nested Financial Manager menu (finance) or through the dashboard tile (entries). It
 * then drives the form or list and checks the toasts, the listed rows and the stored rows. The
 * first test also reopens the dashboard to check that its revenue, cost and profit totals count
 * the stored entries.
 */
package com.lanradex.mt.myfarm;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.widget.ExpandableListView;
import android.widget.ListView;
import android.widget.Spinner;

import com.lanradex.mt.myfarm.activitys.ActivityIncomeExpense;
import com.lanradex.mt.myfarm.activitys.IncomeAndExpensesManager;
import com.lanradex.mt.myfarm.activitys.IncomeandExpensesActivity;
import com.lanradex.mt.myfarm.activitys.incomeexpensepdf;

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;

import java.util.List;
import java.util.Map;

/** L-21 … L-26: income and expenses (Rabbits), and the dashboard's revenue, cost and profit that count them (D-01). */
@RunWith(RobolectricTestRunner.class)
public class IncomeExpensesTest {

    @BeforeClass
    public static void server() {
        ServerSupport.start();
    }

    /** Taps a row of the drawer's Financial Manager › Income/Expense menu (0 Add New … 3 Print Income List). */
    static Intent finance(Activity home, int child) {
        // The drawer is a two-level ExpandableListView. Group 6 is expanded first so that its
        // child view, itself an expandable list, exists and can be fetched from the adapter.
        ExpandableListView menu = home.findViewById(R.id.list);
        menu.expandGroup(6);
        // Child 0 of group 6 is built directly from the adapter with no recycled view. This gives
        // the nested menu whose group 0 holds the Income/Expense rows.
        ExpandableListView nested = (ExpandableListView) menu.getExpandableListAdapter().getChildView(6, 0, true, null, menu);
        nested.expandGroup(0);
        // The (group 0, child) pair is packed and turned into a flat position, because
        // performItemClick counts expanded group headers and children as one list.
        int item = nested.getFlatListPosition(ExpandableListView.getPackedPositionForChild(0, child));
        nested.performItemClick(null, item, nested.getItemIdAtPosition(item));
        // The click is expected to start the next screen, so its intent is returned for the caller
        // to build that activity.
        return Ui.nextIntent(home);
    }

    /** The dashboard's income tile: the entries, once this many have loaded. */
    static IncomeandExpensesActivity entries(int rows) {
        Activity home = Steps.home();
        Ui.tap(home, "Incomeexpence");
        // Waits for exactly `rows` entries. When rows is 0, the list is instead expected to end
        // with the "No Data Found...!!" message.
        return Steps.listed(Ui.next(home, IncomeandExpensesActivity.class), R.id.income_expenses_list_view, rows, "No Data Found...!!");
    }

    /** The Add New form of the drawer's Financial Manager, filled in. */
    static IncomeAndExpensesManager newEntry(String item, String type, String amount) {
        Activity home = Steps.home();
        // Child 0 of the menu is Add New, so the intent starts IncomeAndExpensesManager. The fixed
        // category and date below keep each test's own inputs limited to item, type and amount.
        IncomeAndExpensesManager form = Robolectric.buildActivity(IncomeAndExpensesManager.class, finance(home, 0)).setup().get();
        Ui.text(form, R.id.txt_item_IEM, item);
        Ui.text(form, R.id.txt_category_IEM, "Sales");
        Ui.choose(form.findViewById(R.id.spinner_type), type);
        Ui.text(form, R.id.txt_amount_IEM, amount);
        Ui.text(form, R.id.txt_date_IEM, "2024/5/3");
        return form;
    }

    /**
     * Stores an entry directly in the table the screens read, so list, edit and delete tests start
     * from known data without using the form.
     */
    private static Map<String, String> entry(String user, String item, String type, String amount) {
        return Ui.put("incomeexpense_rabbit", "userid", user, "item", item, "category", "Sales", "cat_type", type, "amount", amount,
                "date_type", "2024/5/3");
    }

    @Test
    public void addsAnIncomeThatTheDashboardCounts() {
        String u = Ui.signedIn("money-add@livestock.test", "Rabbits");
        entry(u, "Feed", "Expenses", "400");
        IncomeAndExpensesManager form = newEntry("Doe sold", "Income", "1500");
        form.findViewById(R.id.addExpenses).performClick();
        Ui.awaitToast("Income/Expenses Added Successfully !!");

        // Two rows are expected: the seeded expense and the new income. Position 1 is the newly
        // added one, and no empty message is given because the list is not empty.
        IncomeandExpensesActivity list = Steps.listed(Ui.next(form, IncomeandExpensesActivity.class), R.id.income_expenses_list_view, 2, null);
        View row = Steps.row(list, R.id.income_expenses_list_view, 1);
        assertEquals("Doe sold", Ui.textOf(row, R.id.txt_item_IE));
        assertEquals("Type: Income", Ui.textOf(row, R.id.txt_type_IE));
        // The list formats the stored "1500" with a thousands separator and two decimals before
        // the currency.
        assertEquals("Amount: 1,500.00 USD", Ui.textOf(row, R.id.txt_Amount_IE));

        View home = Steps.home().getWindow().getDecorView();
        // The dashboard totals follow from the two entries: revenue is the 1500 income, cost is
        // the 400 expense, and profit is 1500 − 400 = 1100.
        assertEquals("USD 1,500.00", Ui.textOf(home, R.id.totalrevenue));
        assertEquals("USD 400.00", Ui.textOf(home, R.id.totalcost));
        assertEquals("USD 1,100.00", Ui.textOf(home, R.id.totalprofit));
    }

    @Test
    public void anEntryWithoutItsAmountIsRefused() {
        String u = Ui.signedIn("money-required@livestock.test", "Rabbits");
        IncomeAndExpensesManager form = newEntry("Doe sold", "Income", "");
        form.findViewById(R.id.addExpenses).performClick();
        assertEquals("All fields are required!", Ui.toast());
        // An empty amount must stop the save before anything is sent, so no row exists for this
        // user.
        assertEquals(0, Ui.rows("incomeexpense_rabbit", u).size());
    }

    @Test
    public void addsSeveralEntriesAtOnce() {
        String u = Ui.signedIn("money-several@livestock.test", "Rabbits");
        ActivityIncomeExpense form = Robolectric.buildActivity(ActivityIncomeExpense.class, finance(Steps.home(), 1)).setup().get();
        // Tapping btnadd adds a second row of fields to the multi-entry form. After that, each
        // hint ("Item", "Amount" and so on) matches two fields and every spinner in the view is a
        // type chooser, in row order.
        form.findViewById(R.id.btnadd).performClick();
        String[][] rows = {{"Kits sold", "Income", "300"}, {"Hay", "Expenses", "120"}};
        List<Spinner> types = Steps.found(form.getWindow().getDecorView(), Spinner.class, s -> true);
        // Index i picks the i-th field of each kind, so each rows[i] triple lands in one form row.
        for (int i = 0; i < rows.length; i++) {
            Steps.hinted(form, "Item").get(i).setText(rows[i][0]);
            Steps.hinted(form, "Category").get(i).setText("Farm");
            Ui.choose(types.get(i), rows[i][1]);
            Steps.hinted(form, "Amount").get(i).setText(rows[i][2]);
            Steps.hinted(form, "Date").get(i).setText("2024/5/4");
        }
        form.findViewById(R.id.btnaddbreeder).performClick();
        Ui.awaitToast("Income/Expenses Added Successfully !!");

        List<Map<String, String>> stored = Ui.rows("incomeexpense_rabbit", u);
        assertEquals(2, stored.size());
        // The stored rows keep form order, so index 1 is the second form row ("Hay", an expense of
        // 120).
        assertEquals("Hay", stored.get(1).get("item"));
        assertEquals("Expenses", stored.get(1).get("cat_type"));
        assertEquals("120", stored.get(1).get("amount"));
    }

    @Test
    public void severalEntriesNeedAnAmountAndKeepAnItemsComma() {
        String u = Ui.signedIn("money-comma@livestock.test", "Rabbits");
        ActivityIncomeExpense form = Robolectric.buildActivity(ActivityIncomeExpense.class, finance(Steps.home(), 1)).setup().get();
        Steps.hinted(form, "Item").get(0).setText("Feed, hay");
        Steps.hinted(form, "Category").get(0).setText("Farm");
        Steps.hinted(form, "Date").get(0).setText("2024/5/4");
        // Only the amount is left empty here, so the refusal is tied to the amount alone.
        form.findViewById(R.id.btnaddbreeder).performClick();
        assertEquals("Enter Amount..", Ui.toast());

        Steps.hinted(form, "Amount").get(0).setText("50");
        form.findViewById(R.id.btnaddbreeder).performClick();
        Ui.awaitToast("Income/Expenses Added Successfully !!");
        List<Map<String, String>> stored = Ui.rows("incomeexpense_rabbit", u);
        assertEquals(1, stored.size());
        // The stored item reads "Feed  hay": the comma has been turned into a space next to the
        // space already after it.
        assertEquals("Feed  hay", stored.get(0).get("item"));
    }

    @Test
    public void anEmptyListSaysNoDataFound() {
        Ui.signedIn("money-none@livestock.test", "Rabbits");
        // With no entries the list gets no adapter at all, rather than an empty one.
        assertEquals(null, ((ListView) entries(0).findViewById(R.id.income_expenses_list_view)).getAdapter());
    }

    @Test
    public void editsAnEntry() {
        String u = Ui.signedIn("money-edit@livestock.test", "Rabbits");
        entry(u, "Feed", "Expenses", "400");
        IncomeandExpensesActivity list = entries(1);
        Steps.row(list, R.id.income_expenses_list_view, 0).findViewById(R.id.btn_edit_expense).performClick();
        IncomeAndExpensesManager form = Ui.next(list, IncomeAndExpensesManager.class);
        // The edit form must preselect the stored cat_type in its spinner. Otherwise updating
        // would overwrite the type.
        assertEquals("Expenses", ((Spinner) form.findViewById(R.id.spinner_type)).getSelectedItem());
        Ui.text(form, R.id.txt_amount_IEM, "450");
        form.findViewById(R.id.updateExpense).performClick();
        Ui.awaitToast("Income/Expenses Updated Successfully !!");
        Map<String, String> stored = Steps.stored("incomeexpense_rabbit", u);
        assertEquals("450", stored.get("amount"));
        // The item is checked alongside the new amount to show that the update keeps fields that
        // were not edited.
        assertEquals("Feed", stored.get("item"));
    }

    @Test
    public void deletesAnEntry() {
        String u = Ui.signedIn("money-delete@livestock.test", "Rabbits");
        entry(u, "Feed", "Expenses", "400");
        IncomeandExpensesActivity list = entries(1);
        Steps.delete(Steps.row(list, R.id.income_expenses_list_view, 0).findViewById(R.id.btn_delete));
        assertEquals(0, Ui.rows("incomeexpense_rabbit", u).size());
    }

    /**
     * Native graphics mode is used because the print screen renders views into a PDF.
     */
    @Test
    @GraphicsMode(GraphicsMode.Mode.NATIVE)
    public void printsTheIncomeList() throws Exception {
        String u = Ui.signedIn("money-print@livestock.test", "Rabbits");
        entry(u, "Doe sold", "Income", "1500");
        incomeexpensepdf print = Robolectric.buildActivity(incomeexpensepdf.class, finance(Steps.home(), 3)).setup().get();
        View table = print.findViewById(R.id.linearscreenshot);
        // The table fills only after the server answers, so the test waits for the seeded item
        // before checking the amount. That amount is shown unformatted as "1500 USD".
        ServerSupport.waitUntil(() -> Ui.withText(table, "Doe sold") != null);
        assertNotNull(Ui.withText(table, "1500 USD"));
        Ui.canShowPdfs();
        print.findViewById(R.id.createCageCard).performClick();
        // Child 3 is Print Income List. The PDF that createCageCard produces is expected to have a
        // file name starting with "IncomeExpense".
        assertEquals(true, Steps.shownPdf(print).getName().startsWith("IncomeExpense"));
    }
}
