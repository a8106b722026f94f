/*
 * Tests the customer screens of the invoice feature: adding, listing with payment totals, editing,
 * deleting, and choosing a customer for an invoice. Each test signs in its own user, seeds
 * "clients" (and, for listing, "invoices") rows, and opens screens through financial(group, child,
 * screen), borrowed from InvoiceProductsTest. Group 3 children 0 and 1 are the customer form and
 * list, and group 2 child 0 is the invoice. Results are checked both on the reloaded list rows and
 * in the stored rows, using helpers shared with InvoicesTest.
 */
package com.lanradex.mt.myfarm;

import static com.lanradex.mt.myfarm.InvoiceProductsTest.financial;
import static com.lanradex.mt.myfarm.InvoicesTest.fill;
import static com.lanradex.mt.myfarm.InvoicesTest.holds;
import static com.lanradex.mt.myfarm.InvoicesTest.listed;
import static com.lanradex.mt.myfarm.InvoicesTest.shows;
import static org.junit.Assert.assertEquals;

import android.app.AlertDialog;
import android.view.View;
import android.widget.ListView;

import com.lanradex.mt.myfarm.invoice.Client_List_Activity;
import com.lanradex.mt.myfarm.invoice.Client_Name_Activity;
import com.lanradex.mt.myfarm.invoice.Invoice_list_Activity;

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.Map;

/** I-06 … I-10: customers, from Financial Manager › Customer, and chosen for an invoice. */
@RunWith(RobolectricTestRunner.class)
public class InvoiceCustomersTest {

    @BeforeClass
    public static void server() {
        ServerSupport.start();
    }

    /** A customer of the user as addclient.php stores it. */
    static Map<String, String> customer(String u, String org) {
        return Ui.put("clients", "userid", u, "user_id", u, "org_name", org, "email", "buyer@" + org.toLowerCase() + ".test",
                "address", "1 Market St", "contact_no", "777", "contact_person", "Ann Buyer", "ship_address", "2 Dock Rd",
                "gst_tin", "", "bussiness_id", "BR-9");
    }

    @Test
    public void addsACustomer() {
        String u = Ui.signedIn("cust-add@invoices.test", "Rabbits");
        Client_Name_Activity form = financial(3, 0, Client_Name_Activity.class);
        Ui.text(form, R.id.edt_org_name, "Green Grocers");
        form.findViewById(R.id.btn_add_clients).performClick();
        // With only the organisation name filled in, the save is refused before any other field is
        // given.
        assertEquals("Please Insert Required Data!!", Ui.toast());

        fill(form, R.id.edt_emailid, "orders@green.test", R.id.edt_address, "5 High St", R.id.edt_contactno, "555 0101",
                R.id.edt_clients_name, "Gina Green", R.id.edt_siping_address, "Back gate", R.id.edt_businessdetails, "BR-1");
        form.findViewById(R.id.btn_add_clients).performClick();
        Ui.awaitToast("Added successfully");

        View row = Ui.row(listed(Ui.next(form, Client_List_Activity.class), R.id.client_listview, 1), 0);
        shows(row, R.id.tv_orgn_name, "Green Grocers", R.id.tv_client_name, "Gina Green");
        Map<String, String> stored = Ui.rows("clients", u).get(0);
        // The misspelt column names "ship_address" and "bussiness_id" are the ones the stored row
        // uses, and they map to the shipping-address and business-details fields.
        holds(stored, "email", "orders@green.test", "ship_address", "Back gate", "bussiness_id", "BR-1");
    }

    @Test
    public void listsCustomersWithWhatTheyPaid() {
        String u = Ui.signedIn("cust-list@invoices.test", "Pigs");
        Map<String, String> green = customer(u, "Green");
        customer(u, "Hill");
        // Three invoices for Green pay 300, 50 and 0, with balances of 0, 70 and 90. Hill has
        // none.
        Ui.put("invoices", "userid", u, "client_id", green.get("id"), "total_paid_amt", "300", "balance", "0");
        Ui.put("invoices", "userid", u, "client_id", green.get("id"), "total_paid_amt", "50", "balance", "70");
        Ui.put("invoices", "userid", u, "client_id", green.get("id"), "total_paid_amt", "0", "balance", "90");
        ListView rows = listed(financial(3, 1, Client_List_Activity.class), R.id.client_listview, 2);

        View first = Ui.row(rows, 0), second = Ui.row(rows, 1);
        // Green's row is expected to show "1/2" and 350, which is 300 + 50, the sum of the paid
        // amounts. Hill, with no invoices, shows "0/0".
        shows(first, R.id.tv_orgn_name, "Green", R.id.tv_paids, "1/2", R.id.tv_pcs_price, "350");
        shows(second, R.id.tv_orgn_name, "Hill", R.id.tv_paids, "0/0");
    }

    @Test
    public void editsACustomer() {
        String u = Ui.signedIn("cust-edit@invoices.test", "Rabbits");
        Map<String, String> green = customer(u, "Green");
        Client_List_Activity list = financial(3, 1, Client_List_Activity.class);
        Ui.row(listed(list, R.id.client_listview, 1), 0).findViewById(R.id.img_edit).performClick();

        Client_Name_Activity form = Ui.next(list, Client_Name_Activity.class);
        shows(form, R.id.edt_clients_name, "Ann Buyer");
        Ui.text(form, R.id.edt_org_name, "Green & Sons");
        form.findViewById(R.id.btn_update_clients).performClick();
        Ui.awaitToast("Updated successfully");

        View row = Ui.row(listed(Ui.next(form, Client_List_Activity.class), R.id.client_listview, 1), 0);
        assertEquals("Green & Sons", Ui.textOf(row, R.id.tv_orgn_name));
        assertEquals("Green & Sons", Ui.rows("clients", u).get(0).get("org_name"));
        // The id is unchanged, so the edit updated the existing customer rather than storing a new
        // one.
        assertEquals(green.get("id"), Ui.rows("clients", u).get(0).get("id"));
    }

    @Test
    public void deletesACustomer() {
        String u = Ui.signedIn("cust-delete@invoices.test", "Goats");
        customer(u, "Green");
        customer(u, "Hill");
        Client_List_Activity list = financial(3, 1, Client_List_Activity.class);
        // Position 0 is Green, the first stored customer. Deleting it needs the dialog's Yes, and
        // the list then reloads with only Hill.
        Ui.row(listed(list, R.id.client_listview, 2), 0).findViewById(R.id.img_delet).performClick();
        Ui.dialogButton(AlertDialog.BUTTON_POSITIVE);
        Ui.awaitToast("Deleted successfully");

        View row = Ui.row(listed(Ui.next(list, Client_List_Activity.class), R.id.client_listview, 1), 0);
        assertEquals("Hill", Ui.textOf(row, R.id.tv_orgn_name));
        assertEquals(1, Ui.rows("clients", u).size());
    }

    /** Invoice › Client name: taps the customer at this position of the list. */
    static Invoice_list_Activity pickCustomer(Invoice_list_Activity invoice, int position) {
        invoice.findViewById(R.id.rl_clientname).performClick();
        Client_List_Activity list = Ui.next(invoice, Client_List_Activity.class);
        // The number of rows to wait for is the count of stored customers belonging to the user id
        // saved in the "pref" preferences, which is the signed-in user.
        ListView rows = listed(list, R.id.client_listview, Ui.rows("clients", Ui.prefs("pref").getString("id", "")).size());
        // The row view and its position are passed as a real tap would pass them. The list is
        // expected to return to a new invoice screen.
        rows.performItemClick(Ui.row(rows, position), position, 0);
        return Ui.next(list, Invoice_list_Activity.class);
    }

    @Test
    public void choosesTheInvoicesCustomer() {
        String u = Ui.signedIn("cust-pick@invoices.test", "Rabbits");
        customer(u, "Green");
        Map<String, String> hill = customer(u, "Hill");
        Invoice_list_Activity invoice = pickCustomer(financial(2, 0, Invoice_list_Activity.class), 1);

        shows(invoice, R.id.tv_client_name, "Hill");
        // The choice is kept in the "INVOICEMANAGER" preferences: position 1 is Hill, so its id
        // and its email are recorded there.
        assertEquals(hill.get("id"), Ui.prefs("INVOICEMANAGER").getString("clientid", ""));
        assertEquals("buyer@hill.test", Ui.prefs("INVOICEMANAGER").getString("clientgmail", ""));
    }
}
