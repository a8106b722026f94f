/*
 * Takes invoices through the app under Robolectric with native graphics against the test server:
 * creating one with its header, customer, items, discount, tax and terms, then editing, listing,
 * paying, deleting, previewing and sending it as a PDF. Tests seed rows with invoices(),
 * customer() and product(), and reach screens through financial() and open(). Each step on a
 * screen returns through Ui.next to another Invoice_list_Activity, which the test keeps using in
 * place of the old one. Amounts are checked both on screen and in the stored invoice row, where
 * item ids and quantities are parallel comma lists. The small assertion helpers near the top are
 * also imported by InvoiceProductsTest.
 */
package com.lanradex.mt.myfarm;

import static com.lanradex.mt.myfarm.InvoiceCustomersTest.customer;
import static com.lanradex.mt.myfarm.InvoiceCustomersTest.pickCustomer;
import static com.lanradex.mt.myfarm.InvoiceProductsTest.financial;
import static com.lanradex.mt.myfarm.InvoiceProductsTest.pickItems;
import static com.lanradex.mt.myfarm.InvoiceProductsTest.product;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Intent;
import android.net.Uri;
import android.os.Environment;
import android.os.Looper;
import android.view.View;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RadioButton;
import android.widget.Spinner;

import com.lanradex.mt.myfarm.invoice.Discount_Activity;
import com.lanradex.mt.myfarm.invoice.Invoice_Group_List_Activity;
import com.lanradex.mt.myfarm.invoice.Invoice_Name_Activity;
import com.lanradex.mt.myfarm.invoice.Invoice_list_Activity;
import com.lanradex.mt.myfarm.invoice.Payment_Activity;
import com.lanradex.mt.myfarm.invoice.PreviewActivity;
import com.lanradex.mt.myfarm.invoice.Termsandcondition_Activity;
import com.lanradex.mt.myfarm.invoice.addpaymentActivity;
import com.lanradex.mt.myfarm.invoice.termsandconditiondesign;
import com.lanradex.mt.myfarm.invoice.updateaddpaymentActivity;

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowDialog;

import java.io.File;
import java.nio.file.Files;
import java.text.SimpleDateFormat;
import java.time.Duration;
import java.util.Arrays;
import java.util.Calendar;
import java.util.Map;
import java.util.TreeMap;

/** I-11 … I-17: invoices, from Financial Manager › Invoice. */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class InvoicesTest {

    @BeforeClass
    public static void server() {
        ServerSupport.start();
    }

    private static String day(int plus) {
        Calendar c = Calendar.getInstance();
        c.add(Calendar.DAY_OF_YEAR, plus);
        // Today shifted by plus days, in the dd-MM-yyyy form the app stores, so day(30) is the due
        // date of a Net 30 invoice created today.
        return new SimpleDateFormat("dd-MM-yyyy").format(c.getTime());
    }

    /**
     * Saved invoices of the user to the customer Green for 2 x Hay at 40 (number, amount paid, balance, ...), as
     * addinvoice.php stores them.
     */
    private static void invoices(String u, String... numberPaidBalance) {
        // Each call seeds one more customer, Green, and one more product, Hay, then one invoice
        // per triple; the triples are not checked, so the number of arguments must be a multiple
        // of three.
        String green = customer(u, "Green").get("id"), hay = product(u, "Hay", "40", "", "").get("id");
        for (int i = 0; i < numberPaidBalance.length; i += 3) {
            String paid = numberPaidBalance[i + 1];
            // An amount paid of "0" means no payment at all, so the payment date, amount and note
            // stay empty; any other amount is stored as one payment on the invoice date.
            boolean none = paid.equals("0");
            Ui.put("invoices", "userid", u, "user_id", u, "invoice_id", numberPaidBalance[i], "invoice_date", "05-03-2024", "ref", "R1",
                    "due_date", "12-03-2024", "client_id", green, "item_id", hay, "que", "2", "tex_on_bil", "0", "dis_type", "",
                    "dis_amt", "0", "shipping_charge", "0", "adjust_amt", "0", "terms", "Cash only", "total", "80", "other_charges", "0",
                    "total_paid_amt", paid, "balance", numberPaidBalance[i + 2], "note", "", "payment_date", none ? "" : "05-03-2024",
                    "pay_amount", none ? "" : paid, "payment_note", none ? "" : "_");
        }
    }

    /** Asserts what the screen shows (view id, text, view id, text, ...). */
    static void shows(Activity a, Object... idsAndTexts) {
        shows(a.getWindow().getDecorView(), idsAndTexts);
    }

    /** Asserts what the views under root show (view id, text, view id, text, ...). */
    static void shows(View root, Object... idsAndTexts) {
        // Texts are compared with equals, so expected values must be Strings; each id is cast to
        // Integer, so ids and texts must alternate.
        for (int i = 0; i < idsAndTexts.length; i += 2) assertEquals(idsAndTexts[i + 1], Ui.textOf(root, (Integer) idsAndTexts[i]));
    }

    /** Types into the form's fields (view id, text, view id, text, ...). */
    static void fill(Activity form, Object... idsAndTexts) {
        for (int i = 0; i < idsAndTexts.length; i += 2) Ui.text(form, (Integer) idsAndTexts[i], (String) idsAndTexts[i + 1]);
    }

    /** Asserts what a stored row holds (key, value, key, value, ...). */
    static void holds(Map<String, String> row, String... keysAndValues) {
        // The key is the failure message, so a mismatch names the column.
        for (int i = 0; i < keysAndValues.length; i += 2) assertEquals(keysAndValues[i], keysAndValues[i + 1], row.get(keysAndValues[i]));
    }

    /** The quantity of each item of an invoice (its item_id and que lists, or id, quantity, id, quantity, ...). */
    static Map<String, String> quantities(String... idsAndQuantities) {
        // Map equality ignores order, and the TreeMap also prints the ids sorted when an assertion
        // fails.
        Map<String, String> m = new TreeMap<>();
        // Two arguments are read as an item_id list and a que list split on commas; for a single
        // item this gives the same map as one id and quantity pair. The ids drive the loop, so
        // each id needs a quantity.
        if (idsAndQuantities.length == 2) {
            String[] ids = idsAndQuantities[0].split(","), qty = idsAndQuantities[1].split(",");
            for (int i = 0; i < ids.length; i++) m.put(ids[i], qty[i]);
        } else {
            for (int i = 0; i < idsAndQuantities.length; i += 2) m.put(idsAndQuantities[i], idsAndQuantities[i + 1]);
        }
        return m;
    }

    /** The list of a screen once this many rows have come in. */
    static ListView listed(Activity screen, int list, int count) {
        ListView rows = screen.findViewById(list);
        // Waits for the exact count, not just for any rows, so a test never reads a list that is
        // only partly filled.
        ServerSupport.waitUntil(() -> rows.getAdapter() != null && rows.getAdapter().getCount() == count);
        return rows;
    }

    /** Invoice › Invoice List › the row at this position, opened for editing. */
    private static Invoice_list_Activity open(int count, int position) {
        Invoice_Group_List_Activity list = financial(2, 1, Invoice_Group_List_Activity.class);
        ListView rows = listed(list, R.id.listview_invoice_list, count);
        // The row view is passed with its position, since the list's item listener receives both.
        rows.performItemClick(Ui.row(rows, position), position, 0);
        return Ui.next(list, Invoice_list_Activity.class);
    }

    /** The invoice row: types the reference, picks the due date term and taps Add. */
    private static Invoice_list_Activity header(Invoice_list_Activity invoice, String ref, String due) {
        invoice.findViewById(R.id.rl_invoice).performClick();
        Invoice_Name_Activity form = Ui.next(invoice, Invoice_Name_Activity.class);
        Ui.text(form, R.id.edt_refrence, ref);
        Ui.choose((Spinner) form.findViewById(R.id.spn_invoice), due);
        // Idles the main looper so the spinner's posted selection is handled before Add is tapped.
        shadowOf(Looper.getMainLooper()).idle();
        form.findViewById(R.id.btn_add_client).performClick();
        return Ui.next(form, Invoice_list_Activity.class);
    }

    /** A new invoice to the customer Green for 2 x Hay at 40 and 1 x this product (rate, tax rate), with its header. */
    private static Invoice_list_Activity newInvoice(String u, String ref, String product, String rate, String tax) {
        customer(u, "Green");
        product(u, "Hay", "40", "", "");
        product(u, product, rate, tax, "");
        Invoice_list_Activity invoice = header(financial(2, 0, Invoice_list_Activity.class), ref, "Net 30");
        // Hay is 2 x 40 = 80, plus one of the other product; customer 0 is Green, the only
        // customer these tests have seeded at this point.
        return pickItems(pickCustomer(invoice, 0), new int[] {0, 1}, new String[] {"2", "1"});
    }

    /** The preview once its item rows have come in (two views per item). */
    private static PreviewActivity preview(Activity from, int items) {
        PreviewActivity preview = Ui.next(from, PreviewActivity.class);
        LinearLayout rows = preview.findViewById(R.id.linearLayout);
        // Each item adds two child views, so this count shows that every item row is in.
        ServerSupport.waitUntil(() -> rows.getChildCount() == 2 * items);
        return preview;
    }

    /** The PDF file a content or file URI of the app names. */
    static File pdf(Uri uri) {
        // Only the URI's last segment is used, as the file name under MyFarm on external storage;
        // the file must not be empty.
        File file = new File(Environment.getExternalStorageDirectory(), "MyFarm/" + uri.getLastPathSegment());
        assertTrue(file.length() > 0);
        return file;
    }

    @Test
    public void createsAndSavesAnInvoice() {
        String u = Ui.signedIn("inv-create@invoices.test", "Rabbits");
        // One invoice, INV1, already exists, so the new one is numbered INV2 and comes at index 1
        // of the user's rows.
        invoices(u, "INV1", "0", "80");
        // Green and Hay come from invoices(); Mineral lick is added after them, so it is item 1 in
        // the picker.
        Map<String, String> green = Ui.rows("clients", u).get(0), hay = Ui.rows("products", u).get(0);
        Map<String, String> lick = product(u, "Mineral lick", "150", "10", "");
        Invoice_list_Activity invoice = financial(2, 0, Invoice_list_Activity.class);
        shows(invoice, R.id.tv_invoice_name, "INV2");

        invoice = header(invoice, "PO-77", "Net 30");
        invoice.findViewById(R.id.ll_save).performClick();
        // Save is refused while no customer or items are picked.
        assertEquals("Please Insert Required Data", Ui.toast());
        invoice = pickItems(pickCustomer(invoice, 0), new int[] {0, 1}, new String[] {"2", "1"});

        // 245 in items: 20 % off is -49; then 20 off with 20 % tax on the 225 left and 50 - 10 shipping is 45 - 20 + 40.
        invoice.findViewById(R.id.rl_tax).performClick();
        Discount_Activity discount = Ui.next(invoice, Discount_Activity.class);
        discount.findViewById(R.id.btn_discount).performClick();
        // Picks entry 1 of the list dialog that the discount button opens, then sets the
        // percentage radio button directly.
        Ui.dialogItem(1);
        ((RadioButton) discount.findViewById(R.id.rb_percentage)).setChecked(true);
        fill(discount, R.id.txt_price_BM, "20");
        discount.findViewById(R.id.btn_add_client).performClick();
        invoice = Ui.next(discount, Invoice_list_Activity.class);
        // 20 % of 245 is 49, leaving 196.
        shows(invoice, R.id.tv_other, "-49", R.id.tv_balance, "196");

        invoice.findViewById(R.id.rl_tax).performClick();
        discount = Ui.next(invoice, Discount_Activity.class);
        ((RadioButton) discount.findViewById(R.id.rb_amount)).setChecked(true);
        // These replace the percentage discount; the resulting figures are checked only after the
        // terms step.
        fill(discount, R.id.txt_price_BM, "20", R.id.edt_tax, "20", R.id.edt_shipping, "50", R.id.edt_adjustment, "10");
        discount.findViewById(R.id.btn_add_client).performClick();
        invoice = Ui.next(discount, Invoice_list_Activity.class);

        invoice.findViewById(R.id.rl_terms).performClick();
        termsandconditiondesign terms = Ui.next(invoice, termsandconditiondesign.class);
        Ui.text(terms, R.id.edt_termstext, "Pay within 30 days");
        terms.findViewById(R.id.btn_done_tac).performClick();
        invoice = Ui.next(terms, Invoice_list_Activity.class);
        // A separate Termsandcondition_Activity is built to pick the first saved terms entry,
        // which writes it to the INVOICEMANAGER preferences whose terms end up in the saved row.
        ListView savedTerms = Robolectric.buildActivity(Termsandcondition_Activity.class).setup().get().findViewById(R.id.listView);
        savedTerms.performItemClick(Ui.row(savedTerms, 0), 0, 0);
        assertEquals("Pay within 30 days", Ui.prefs("INVOICEMANAGER").getString("terms", ""));

        // 245 plus the 65 from discount, tax, shipping and adjustment gives a balance of 310.
        shows(invoice, R.id.tv_client_name, "Green", R.id.tv_total_price, "245", R.id.tv_other, "65", R.id.tv_balance, "310");
        Ui.text(invoice, R.id.edt_note, "Thank you");
        invoice.findViewById(R.id.ll_save).performClick();
        Ui.awaitToast("Added successfully");
        Ui.next(invoice, Invoice_Group_List_Activity.class);

        Map<String, String> saved = Ui.rows("invoices", u).get(1);
        // Both dates are today's: day(0) for the invoice and day(30) for Net 30.
        holds(saved, "invoice_id", "INV2", "invoice_date", day(0), "due_date", day(30), "ref", "PO-77", "client_id",
                green.get("id"));
        assertEquals(quantities(hay.get("id"), "2", lick.get("id"), "1"), quantities(saved.get("item_id"), saved.get("que")));
        holds(saved, "dis_type", "Amount", "dis_amt", "20", "tex_on_bil", "20", "shipping_charge", "50", "adjust_amt", "10", "terms",
                "Pay within 30 days", "note", "Thank you", "total", "245", "other_charges", "65", "balance", "310");
    }

    @Test
    public void takesAnEmptyDiscountAndKeepsTheTaxOfASavedInvoice() {
        String u = Ui.signedIn("inv-tax@invoices.test", "Rabbits");
        // No items are picked, so an empty amount discount leaves 0 in other charges.
        Invoice_list_Activity invoice = financial(2, 0, Invoice_list_Activity.class);
        invoice.findViewById(R.id.rl_tax).performClick();
        Discount_Activity discount = Ui.next(invoice, Discount_Activity.class);
        discount.findViewById(R.id.btn_discount).performClick();
        Ui.dialogItem(1);
        ((RadioButton) discount.findViewById(R.id.rb_amount)).setChecked(true);
        discount.findViewById(R.id.btn_add_client).performClick();
        shows(Ui.next(discount, Invoice_list_Activity.class), R.id.tv_other, "0");

        // A saved invoice with 20 % tax on the bill: its tax stays when the discount is left empty.
        invoices(u, "INV1", "0", "80");
        // Gives the seeded invoice 20 % tax on the bill before it is opened.
        Ui.rows("invoices", u).get(0).put("tex_on_bil", "20");
        invoice = open(1, 0);
        invoice.findViewById(R.id.rl_tax).performClick();
        discount = Ui.next(invoice, Discount_Activity.class);
        // The saved tax fills the tax field, while the discount amount stays blank.
        shows(discount, R.id.edt_tax, "20", R.id.txt_price_BM, "");
        discount.findViewById(R.id.btn_add_client).performClick();
        Ui.next(discount, Invoice_list_Activity.class);
        // Discount opens a new-invoice screen; back on the invoice, its row reloads it with what Discount kept.
        invoice = header(invoice, "PO-8", "Net 7");
        invoice.findViewById(R.id.ll_save).performClick();
        Ui.awaitToast("Updated successfully");
        holds(Ui.rows("invoices", u).get(0), "tex_on_bil", "20");
    }

    @Test
    public void listsInvoices() {
        String u = Ui.signedIn("inv-list@invoices.test", "Goats");
        invoices(u, "INV1", "80", "0", "INV2", "0", "80");
        ListView rows = listed(financial(2, 1, Invoice_Group_List_Activity.class), R.id.listview_invoice_list, 2);

        View paid = Ui.row(rows, 0), open = Ui.row(rows, 1);
        // The first invoice is paid 80 with a balance of 0, so it reads Paid; its date of
        // 05-03-2024 is shown as the day and a short month.
        shows(paid, R.id.tv_farm_name, "Green", R.id.tv_farm_add, "INV1", R.id.tv_pcs_price, "80", R.id.date, "05 Mar",
                R.id.tv_paid, "Paid");
        shows(open, R.id.tv_farm_add, "INV2", R.id.tv_paid, "Not Paid");
    }

    @Test
    public void opensAndEditsAnInvoice() {
        String u = Ui.signedIn("inv-edit@invoices.test", "Rabbits");
        invoices(u, "INV1", "0", "80");
        Invoice_list_Activity invoice = open(1, 0);
        // tv_item_total counts the items, here the single Hay id; the save button reads Update for
        // a stored invoice.
        shows(invoice, R.id.tv_invoice_name, "INV1", R.id.tv_client_name, "Green", R.id.tv_item_total, "1", R.id.tv_balance,
                "80", R.id.tv_save, "Update");

        invoice = header(invoice, "PO-78", "Net 7");
        invoice.findViewById(R.id.ll_save).performClick();
        Ui.awaitToast("Updated successfully");
        Ui.next(invoice, Invoice_Group_List_Activity.class);

        Map<String, String> saved = Ui.rows("invoices", u).get(0);
        // The due date stays at 12-03-2024 although Net 7 was picked, and the quantity and total
        // are left as they were.
        holds(saved, "ref", "PO-78", "due_date", "12-03-2024", "que", "2", "total", "80");
    }

    /** Taps the payment screen's add button and enters the amount and the date in the dialog it opens. */
    private static void pays(Activity payments, String amount, String date) {
        payments.findViewById(R.id.btn_add).performClick();
        // The add button opens an AlertDialog, which is taken as the latest dialog shown.
        AlertDialog add = (AlertDialog) ShadowDialog.getLatestDialog();
        ((EditText) add.findViewById(R.id.et_username)).setText(amount);
        ((EditText) add.findViewById(R.id.et_date)).setText(date);
        Ui.dialogButton(AlertDialog.BUTTON_POSITIVE);
        // Lets the main looper run what the positive button posted, before the test reads the next
        // screen or toast.
        shadowOf(Looper.getMainLooper()).idle();
    }

    @Test
    public void recordsPaymentsOnANewInvoice() {
        String u = Ui.signedIn("inv-pay@invoices.test", "Pigs");
        Invoice_list_Activity invoice = newInvoice(u, "PO-9", "Straw", "20", "");
        invoice.findViewById(R.id.rl_payment).performClick();
        addpaymentActivity pay = Ui.next(invoice, addpaymentActivity.class);
        // Hay's 80 plus Straw's 20, with no tax.
        shows(pay, R.id.tv_balance, "100");

        pays(pay, "30", "01-05-2024");
        pay = Ui.next(pay, addpaymentActivity.class);
        // 100 - 30 leaves 70.
        shows(pay, R.id.tv_totalpsid_price, "30", R.id.tv_balance, "70");

        // Cancel pays the remaining 70, dated today, as the stored lists at the end show, and the
        // screen comes back with two payments.
        pay.findViewById(R.id.btn_cancel).performClick();
        pay = Ui.next(pay, addpaymentActivity.class);
        shows(pay, R.id.tv_balance, "0");
        assertEquals(2, Ui.count(pay.findViewById(R.id.listview_amount)));
        // With nothing left to pay, cancel is refused.
        pay.findViewById(R.id.btn_cancel).performClick();
        assertEquals("Paid Already", Ui.toast());
        ListView listed = Robolectric.buildActivity(Payment_Activity.class).setup().get().findViewById(R.id.list_payment);
        // The payment list holds one date per payment, in the order the payments were made.
        assertEquals(Arrays.asList("01-05-2024", day(0)), PigBreedersTest.column(listed, R.id.txt_date));

        pay.findViewById(R.id.btn_done).performClick();
        invoice = Ui.next(pay, Invoice_list_Activity.class);
        // Payment :2 counts the two payments, and 30 + 70 = 100.
        shows(invoice, R.id.tv_payment, "Payment :2", R.id.tv_totalpsid_price, "100", R.id.tv_balance, "0");
        invoice.findViewById(R.id.ll_save).performClick();
        Ui.awaitToast("Added successfully");

        Map<String, String> saved = Ui.rows("invoices", u).get(0);
        // Payments are stored as parallel comma lists of amounts and dates.
        holds(saved, "pay_amount", "30,70", "payment_date", "01-05-2024," + day(0), "total_paid_amt", "100", "balance", "0");
    }

    @Test
    public void aDecimalPaymentIsRefused() {
        String u = Ui.signedIn("inv-decimal@invoices.test", "Pigs");
        Invoice_list_Activity invoice = newInvoice(u, "PO-9", "Straw", "20", "");
        invoice.findViewById(R.id.rl_payment).performClick();
        addpaymentActivity pay = Ui.next(invoice, addpaymentActivity.class);
        pays(pay, "12.5", "01-05-2024");
        // A decimal amount is refused, and no amount is kept for the new invoice; for a saved
        // invoice, the update key is left empty instead.
        assertEquals("Please Requred data added", Ui.toast());
        assertEquals(null, Ui.prefs("INVOICEMANAGER").getString("pymntamount", null));

        // A stored invoice opened through open() goes to the update payment screen instead.
        invoices(u, "INV1", "0", "80");
        invoice = open(1, 0);
        invoice.findViewById(R.id.rl_payment).performClick();
        updateaddpaymentActivity update = Ui.next(invoice, updateaddpaymentActivity.class);
        pays(update, "12.5", "01-05-2024");
        assertEquals("Please Requred data added", Ui.toast());
        assertEquals("", Ui.prefs("INVOICEMANAGER").getString("updatepymntamount", null));
    }

    @Test
    public void paysASavedInvoiceInFull() {
        String u = Ui.signedIn("inv-full@invoices.test", "Rabbits");
        invoices(u, "INV1", "0", "80");
        Invoice_list_Activity invoice = open(1, 0);
        invoice.findViewById(R.id.rl_payment).performClick();
        updateaddpaymentActivity pay = Ui.next(invoice, updateaddpaymentActivity.class);
        shows(pay, R.id.tv_balance, "80");
        // The seeded invoice has no payments, since its amount paid is 0.
        assertEquals(0, Ui.count(pay.findViewById(R.id.listview_amount)));

        // Cancel pays the whole balance of 80 as one payment dated today.
        pay.findViewById(R.id.btn_cancel).performClick();
        pay = Ui.next(pay, updateaddpaymentActivity.class);
        shows(pay, R.id.tv_totalpsid_price, "80", R.id.tv_balance, "0");
        assertEquals(1, Ui.count(pay.findViewById(R.id.listview_amount)));
        pay.findViewById(R.id.btn_done).performClick();
        invoice = Ui.next(pay, Invoice_list_Activity.class);
        // Done on a fully paid invoice shows this toast and still returns to the invoice.
        assertEquals("Payment Done So not add!", Ui.toast());
        invoice.findViewById(R.id.ll_save).performClick();
        Ui.awaitToast("Updated successfully");

        Map<String, String> saved = Ui.rows("invoices", u).get(0);
        holds(saved, "pay_amount", "80", "payment_date", day(0), "total_paid_amt", "80", "balance", "0");
        // Reopening the invoice shows the one stored payment.
        shows(open(1, 0), R.id.tv_payment, "Payment :1");
    }

    @Test
    public void deletesAnInvoice() {
        String u = Ui.signedIn("inv-delete@invoices.test", "Goats");
        invoices(u, "INV1", "0", "80", "INV2", "0", "80");
        // Row 1 is INV2; the delete button is visible for a stored invoice.
        Invoice_list_Activity invoice = open(2, 1);
        assertEquals(View.VISIBLE, invoice.findViewById(R.id.ll_delete).getVisibility());
        invoice.findViewById(R.id.ll_delete).performClick();
        Ui.dialogButton(AlertDialog.BUTTON_POSITIVE);
        Ui.awaitToast("Deleted successfully");

        ListView rows = listed(Ui.next(invoice, Invoice_Group_List_Activity.class), R.id.listview_invoice_list, 1);
        assertEquals("INV1", Ui.textOf(Ui.row(rows, 0), R.id.tv_farm_add));
        assertEquals(1, Ui.rows("invoices", u).size());
    }

    @Test
    public void previewsAnInvoiceAsPdf() throws Exception {
        String u = Ui.signedIn("inv-preview@invoices.test", "Rabbits");
        Invoice_list_Activity invoice = newInvoice(u, "PO-5", "Mineral lick", "150", "10");
        invoice.findViewById(R.id.ll_preview).performClick();
        // Preview saves the invoice first, and the single stored row below shows it is saved only
        // once.
        Ui.awaitToast("Added successfully");
        PreviewActivity preview = preview(invoice, 2);

        shows(preview, R.id.txt_invoiceid, "INV1", R.id.txt_clientorgname, "Green", R.id.txt_totalprice, "245");
        assertEquals("Mineral lick", PreviewActivity.task.get(1).getProductname());
        // 150 with 10 % tax is 165; Hay at index 0 is 2 x 40 = 80.
        assertEquals("165", PreviewActivity.task.get(1).getFinalamount());
        assertEquals("80", PreviewActivity.task.get(0).getFinalamount());
        assertEquals(1, Ui.rows("invoices", u).size());

        Ui.canShowPdfs();
        preview.findViewById(R.id.pdf).performClick();
        Intent view = Ui.nextIntent(preview);
        assertEquals(Intent.ACTION_VIEW, view.getAction());
        assertEquals("application/pdf", view.getType());
        // A PDF file begins with the bytes %PDF; ISO-8859-1 maps each byte to one character.
        assertEquals("%PDF", new String(Files.readAllBytes(pdf(view.getData()).toPath()), "ISO-8859-1").substring(0, 4));
    }

    @Test
    public void savesAPreviewedInvoiceOnce() {
        String u = Ui.signedIn("inv-once@invoices.test", "Goats");
        Invoice_list_Activity invoice = newInvoice(u, "PO-7", "Straw", "20", "");
        invoice.findViewById(R.id.ll_preview).performClick();
        Ui.awaitToast("Added successfully");
        invoice.findViewById(R.id.ll_save).performClick();
        // Waits for the screen to finish; a save after the preview must not add a second row.
        ServerSupport.waitUntil(invoice::isFinishing);
        assertEquals(1, Ui.rows("invoices", u).size());
    }

    @Test
    public void sendsTheInvoicePdf() throws Exception {
        String u = Ui.signedIn("inv-send@invoices.test", "Goats");
        Invoice_list_Activity invoice = newInvoice(u, "PO-6", "Straw", "20", "");
        Ui.canShowPdfs();
        invoice.findViewById(R.id.ll_send).performClick();
        PreviewActivity preview = preview(invoice, 2);
        // Runs two seconds of the main looper, so the share intent has been started before it is
        // read.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2));

        Intent chooser = Ui.nextIntent(preview);
        assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
        Intent send = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals(Intent.ACTION_SEND, send.getAction());
        assertEquals("application/pdf", send.getType());
        // The message greets the customer and names the invoice number and today's date.
        assertTrue(send.getStringExtra(Intent.EXTRA_TEXT).startsWith("Hello Green ,\n\n\nYou have received an invoice numbered INV1 dated " + day(0)));
        // The attached stream must name a PDF file that is not empty.
        pdf((Uri) send.getParcelableExtra(Intent.EXTRA_STREAM));
    }
}
