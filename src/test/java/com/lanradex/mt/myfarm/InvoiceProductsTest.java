/*
 * Drives the product screens of the app under Robolectric against the test server that
 * ServerSupport starts for the class. Each test signs a user in, seeds rows into the server's
 * products table through product(), opens a Financial Manager screen through financial(), and then
 * checks both the list rows on screen and the stored rows. The static helpers financial, product
 * and pickItems are shared with InvoicesTest, which supplies fill, holds, listed, quantities and
 * shows in return. The list shows a price of rate times quantity with the tax percentage added, as
 * the worked numbers in the tests show.
 */
package com.lanradex.mt.myfarm;

import static com.lanradex.mt.myfarm.InvoicesTest.fill;
import static com.lanradex.mt.myfarm.InvoicesTest.holds;
import static com.lanradex.mt.myfarm.InvoicesTest.listed;
import static com.lanradex.mt.myfarm.InvoicesTest.quantities;
import static com.lanradex.mt.myfarm.InvoicesTest.shows;
import static org.junit.Assert.assertEquals;

import android.app.Activity;
import android.app.AlertDialog;
import android.view.View;
import android.widget.EditText;
import android.widget.ExpandableListView;
import android.widget.ListView;
import android.widget.Spinner;

import com.lanradex.mt.myfarm.invoice.Invoice_list_Activity;
import com.lanradex.mt.myfarm.invoice.Product_list_Activity;
import com.lanradex.mt.myfarm.invoice.Product_manager_Activity;

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.Map;

/** I-01 … I-05: products and services, from Financial Manager › Products, and picked for an invoice. */
@RunWith(RobolectricTestRunner.class)
public class InvoiceProductsTest {

    @BeforeClass
    public static void server() {
        // Started before any test of the class, since every test signs in and reads or writes
        // server rows.
        ServerSupport.start();
    }

    /**
     * Opens Financial Manager › group (0 Income/Expense, 1 Products, 2 Invoice, 3 Customer) › child from the home
     * drawer, once its dashboard has come in (with the next invoice number).
     */
    static <T extends Activity> T financial(int group, int child, Class<T> screen) {
        Activity home = Ui.home();
        // Waits until the dashboard has stored the next invoice number, so an invoice screen
        // opened next can show it, as createsAndSavesAnInvoice checks with INV2.
        ServerSupport.waitUntil(() -> Ui.prefs("Invoice_Counter").contains("invoicecounter"));
        ExpandableListView menu = home.findViewById(R.id.list);
        // Group 6 of the home drawer holds Financial Manager.
        menu.expandGroup(6);
        // Its first child view is itself an ExpandableListView with the Income/Expense, Products,
        // Invoice and Customer groups, built here through the adapter with no view to reuse.
        ExpandableListView nested = (ExpandableListView) menu.getExpandableListAdapter().getChildView(6, 0, true, null, menu);
        nested.expandGroup(group);
        // A click needs the flat position, so the group and child are packed and then mapped to
        // where they sit in the expanded list.
        nested.performItemClick(null, nested.getFlatListPosition(ExpandableListView.getPackedPositionForChild(group, child)), 0);
        return Ui.next(home, screen);
    }

    /** A product of the user as product.php stores it. */
    static Map<String, String> product(String u, String name, String rate, String tax, String qty) {
        // product_code is the first three letters of the name, so a name needs at least three
        // characters or substring throws; callers take the id from the returned map.
        return Ui.put("products", "userid", u, "user_id", u, "product_name", name, "product_code", name.substring(0, 3),
                "animal_type", "Rabbits", "unit", "Kgs", "description", name + " bag", "rate", rate, "qty", qty, "discount", "", "txt_rate", tax);
    }

    @Test
    public void addsAProduct() {
        String u = Ui.signedIn("prod-add@invoices.test", "Rabbits");
        Product_manager_Activity form = financial(1, 0, Product_manager_Activity.class);
        // With every field empty, Done is refused with a toast.
        form.findViewById(R.id.btn_done_pdm).performClick();
        assertEquals("Please Insert Required Data!!", Ui.toast());

        fill(form, R.id.edt_productname, "Pellets", R.id.edt_Productcode, "PL1", R.id.edt_description, "Grower pellets",
                R.id.edt_rate, "150", R.id.edt_tax_rate, "10", R.id.edt_quantity, "2");
        Ui.choose((Spinner) form.findViewById(R.id.spn_unit), "Kgs");
        form.findViewById(R.id.btn_done_pdm).performClick();
        Ui.awaitToast("Added successfully");

        Product_list_Activity list = Ui.next(form, Product_list_Activity.class);
        // The new product is the user's only one, so the list is awaited at one row.
        View row = Ui.row(listed(list, R.id.product_listview, 1), 0);
        shows(row, R.id.tv_farm_name, "Pellets", R.id.tv_farm_add, "Grower pellets");
        Map<String, String> stored = Ui.rows("products", u).get(0);
        holds(stored, "product_code", "PL1", "unit", "Kgs", "animal_type", "Rabbits");
    }

    @Test
    public void listsProducts() {
        String u = Ui.signedIn("prod-list@invoices.test", "Goats");
        product(u, "Hay", "40", "", "");
        product(u, "Mineral lick", "150", "10", "2");
        ListView rows = listed(financial(1, 1, Product_list_Activity.class), R.id.product_listview, 2);

        View hay = Ui.row(rows, 0), lick = Ui.row(rows, 1);
        shows(hay, R.id.tv_farm_name, "Hay", R.id.tv_pcs_price, "40/Kgs");
        // 330 is rate 150 times quantity 2 with 10 % tax added; Hay has no tax and an empty
        // quantity, so it shows just its rate of 40.
        shows(lick, R.id.tv_farm_name, "Mineral lick", R.id.tv_tax, "10%", R.id.tv_pcs_price, "330/Kgs");
        // Opened from the menu rather than for an invoice, the list hides the row's tick box.
        assertEquals(View.GONE, lick.findViewById(R.id.check_itemadd).getVisibility());
    }

    @Test
    public void editsAProduct() {
        String u = Ui.signedIn("prod-edit@invoices.test", "Rabbits");
        Map<String, String> hay = product(u, "Hay", "40", "", "3");
        Product_list_Activity list = financial(1, 1, Product_list_Activity.class);
        Ui.row(listed(list, R.id.product_listview, 1), 0).findViewById(R.id.img_edit).performClick();

        Product_manager_Activity form = Ui.next(list, Product_manager_Activity.class);
        assertEquals(View.VISIBLE, form.findViewById(R.id.btn_update_done_pdm).getVisibility());
        shows(form, R.id.edt_productname, "Hay", R.id.edt_quantity, "3");
        Ui.text(form, R.id.edt_rate, "45");
        form.findViewById(R.id.btn_update_done_pdm).performClick();
        Ui.awaitToast("Updated successfully");

        View row = Ui.row(listed(Ui.next(form, Product_list_Activity.class), R.id.product_listview, 1), 0);
        // The new rate of 45 times the kept quantity of 3, with no tax.
        assertEquals("135/Kgs", Ui.textOf(row, R.id.tv_pcs_price));
        // The row is found by the id it was seeded with, so the edit must have changed that row
        // rather than added another.
        holds(ServerSupport.rows("products").stream().filter(p -> p.get("id").equals(hay.get("id"))).findFirst().get(), "rate", "45", "qty", "3");
    }

    @Test
    public void deletesAProduct() {
        String u = Ui.signedIn("prod-delete@invoices.test", "Rabbits");
        product(u, "Hay", "40", "", "");
        product(u, "Straw", "20", "", "");
        Product_list_Activity list = financial(1, 1, Product_list_Activity.class);
        // Row 0 is Hay, the first product seeded.
        Ui.row(listed(list, R.id.product_listview, 2), 0).findViewById(R.id.img_delet).performClick();
        Ui.dialogButton(AlertDialog.BUTTON_POSITIVE);
        Ui.awaitToast("Deleted successfully");

        View row = Ui.row(listed(Ui.next(list, Product_list_Activity.class), R.id.product_listview, 1), 0);
        assertEquals("Straw", Ui.textOf(row, R.id.tv_farm_name));
        assertEquals(1, Ui.rows("products", u).size());
    }

    /** Invoice › Add New › Items: ticks the products at these positions with these quantities and taps Done. */
    static Invoice_list_Activity pickItems(Invoice_list_Activity invoice, int[] positions, String[] quantities) {
        invoice.findViewById(R.id.rl_items).performClick();
        Product_list_Activity list = Ui.next(invoice, Product_list_Activity.class);
        // Waits for as many rows as the signed-in user has products; the user's id is read from
        // the pref preferences.
        ListView rows = listed(list, R.id.product_listview, Ui.rows("products", Ui.prefs("pref").getString("id", "")).size());
        for (int i = 0; i < positions.length; i++) {
            // A position listed twice is clicked twice, which unticks it, as
            // untickingAProductKeepsTheOthersTaxes relies on.
            View row = Ui.row(rows, positions[i]);
            ((EditText) row.findViewById(R.id.quntity)).setText(quantities[i]);
            row.findViewById(R.id.check_itemadd).performClick();
        }
        // Done leads to another Invoice_list_Activity, which callers go on with in place of the
        // one passed in.
        list.findViewById(R.id.btn_done).performClick();
        return Ui.next(list, Invoice_list_Activity.class);
    }

    @Test
    public void picksProductsForAnInvoice() {
        String u = Ui.signedIn("prod-pick@invoices.test", "Rabbits");
        Map<String, String> hay = product(u, "Hay", "40", "", "");
        Map<String, String> lick = product(u, "Mineral lick", "150", "10", "");
        Invoice_list_Activity invoice = financial(2, 0, Invoice_list_Activity.class);
        invoice = pickItems(invoice, new int[] {0, 1}, new String[] {"", "3"});

        // Hay's empty quantity counts as 1, so the total is 40 plus 3 x 150 with 10 % tax, that is
        // 40 + 495 = 535, over 2 items.
        shows(invoice, R.id.tv_item_total, "2", R.id.tv_item_price, "535");
        // quantities() builds maps keyed by id, so the order of the stored comma lists does not
        // matter.
        assertEquals(quantities(hay.get("id"), "1", lick.get("id"), "3"), quantities(
                Ui.prefs("INVOICEMANAGER").getString("itemids", ""), Ui.prefs("INVOICEMANAGER").getString("QUNTITY", "")));
        assertEquals("Check", Ui.prefs("checkbox").getString("check", ""));
    }

    @Test
    public void untickingAProductKeepsTheOthersTaxes() {
        String u = Ui.signedIn("prod-untick@invoices.test", "Goats");
        product(u, "Hay", "40", "", "");
        product(u, "Straw", "20", "10", "");
        product(u, "Mineral lick", "150", "", "");
        Invoice_list_Activity invoice = financial(2, 0, Invoice_list_Activity.class);
        // Ticks Hay, Straw and Mineral lick one each, then unticks Mineral lick: 40 + 20 with 10 % tax.
        invoice = pickItems(invoice, new int[] {0, 1, 2, 2}, new String[] {"1", "1", "1", "1"});
        // Straw's 20 with 10 % tax is 22, plus Hay's 40, gives 62; Mineral lick's 150 drops out.
        shows(invoice, R.id.tv_item_total, "2", R.id.tv_item_price, "62");
    }
}
