package com.lanradex.mt.myfarm;

import static com.lanradex.mt.myfarm.InvoiceCustomersTest.customer;
import static com.lanradex.mt.myfarm.InvoiceCustomersTest.pickCustomer;
import static com.lanradex.mt.myfarm.InvoiceProductsTest.financial;
import static com.lanradex.mt.myfarm.InvoiceProductsTest.pickItems;
import static com.lanradex.mt.myfarm.InvoiceProductsTest.product;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.AlertDialog;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.pm.ResolveInfo;
import android.net.Uri;
import android.os.Environment;
import android.os.Looper;
import android.support.v4.content.FileProvider;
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
import com.lanradex.mt.myfarm.invoice.PreviewActivity;
import com.lanradex.mt.myfarm.invoice.addpaymentActivity;
import com.lanradex.mt.myfarm.invoice.termsandconditiondesign;
import com.lanradex.mt.myfarm.invoice.updateaddpaymentActivity;

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowDialog;

import java.io.File;
import java.lang.reflect.Field;
import java.nio.file.Files;
import java.text.SimpleDateFormat;
import java.time.Duration;
import java.util.Calendar;
import java.util.Date;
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

    static String shown(Activity a, int id) {
        return Ui.textOf(a.getWindow().getDecorView(), id);
    }

    private static String day(int plus) {
        Calendar c = Calendar.getInstance();
        c.add(Calendar.DAY_OF_YEAR, plus);
        return new SimpleDateFormat("dd-MM-yyyy").format(c.getTime());
    }

    /** A saved invoice of the user for one product, as addinvoice.php stores it. */
    private static Map<String, String> invoice(String u, String client, String item, String number, String paid, String balance) {
        return Ui.put("invoices", "userid", u, "user_id", u, "invoice_id", number, "invoice_date", "05-03-2024", "ref", "R1",
                "due_date", "12-03-2024", "client_id", client, "item_id", item, "que", "2", "tex_on_bil", "0", "dis_type", "",
                "dis_amt", "0", "shipping_charge", "0", "adjust_amt", "0", "terms", "Cash only", "total", "80", "other_charges", "0",
                "total_paid_amt", paid, "balance", balance, "note", "", "payment_date", paid.equals("0") ? "" : "05-03-2024",
                "pay_amount", paid.equals("0") ? "" : paid, "payment_note", paid.equals("0") ? "" : "_");
    }

    /** The quantity of each item of an invoice (its item_id and que lists, or id, quantity, id, quantity, ...). */
    static Map<String, String> quantities(String... idsAndQuantities) {
        Map<String, String> m = new TreeMap<>();
        if (idsAndQuantities.length == 2) {
            String[] ids = idsAndQuantities[0].split(","), qty = idsAndQuantities[1].split(",");
            for (int i = 0; i < ids.length; i++) m.put(ids[i], qty[i]);
        } else {
            for (int i = 0; i < idsAndQuantities.length; i += 2) m.put(idsAndQuantities[i], idsAndQuantities[i + 1]);
        }
        return m;
    }

    /** Invoice › Invoice List once its rows have come in. */
    private static ListView invoiceList(Activity list, int count) {
        ListView rows = list.findViewById(R.id.listview_invoice_list);
        ServerSupport.waitUntil(() -> rows.getAdapter() != null && rows.getAdapter().getCount() == count);
        return rows;
    }

    /** Invoice › Invoice List › the row at this position, opened for editing. */
    private static Invoice_list_Activity open(int count, int position) {
        Invoice_Group_List_Activity list = financial(2, 1, Invoice_Group_List_Activity.class);
        ListView rows = invoiceList(list, count);
        rows.performItemClick(Ui.row(rows, position), position, 0);
        return Ui.next(list, Invoice_list_Activity.class);
    }

    /** The invoice row: types the reference, picks the due date term and taps Add. */
    private static Invoice_list_Activity header(Invoice_list_Activity invoice, String ref, String due) {
        invoice.findViewById(R.id.rl_invoice).performClick();
        Invoice_Name_Activity form = Ui.next(invoice, Invoice_Name_Activity.class);
        Ui.text(form, R.id.edt_refrence, ref);
        Ui.choose((Spinner) form.findViewById(R.id.spn_invoice), due);
        shadowOf(Looper.getMainLooper()).idle();
        form.findViewById(R.id.btn_add_client).performClick();
        return Ui.next(form, Invoice_list_Activity.class);
    }

    /** A new invoice with its header, customer and items (the user's first customer; products at quantities 2, 1). */
    private static Invoice_list_Activity newInvoice(String ref) {
        Invoice_list_Activity invoice = header(financial(2, 0, Invoice_list_Activity.class), ref, "Net 30");
        return pickItems(pickCustomer(invoice, 0), new int[] {0, 1}, new String[] {"2", "1"});
    }

    /**
     * Writes the PDFs the app makes and offers a viewer for them. FileProvider keeps the roots it first read in a
     * static cache, which would still hold an earlier test's external storage directory.
     */
    static void allowPdf() throws ReflectiveOperationException {
        Field roots = FileProvider.class.getDeclaredField("sCache");
        roots.setAccessible(true);
        ((Map<?, ?>) roots.get(null)).clear();
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.WRITE_EXTERNAL_STORAGE);
        ResolveInfo viewer = new ResolveInfo();
        viewer.activityInfo = new ActivityInfo();
        viewer.activityInfo.packageName = "viewer.example";
        viewer.activityInfo.name = "PdfViewer";
        shadowOf(RuntimeEnvironment.getApplication().getPackageManager())
                .addResolveInfoForIntent(new Intent(Intent.ACTION_VIEW).setType("application/pdf"), viewer);
    }

    /** The preview once its item rows have come in (two views per item). */
    private static PreviewActivity preview(Activity from, int items) {
        PreviewActivity preview = Ui.next(from, PreviewActivity.class);
        LinearLayout rows = preview.findViewById(R.id.linearLayout);
        ServerSupport.waitUntil(() -> rows.getChildCount() == 2 * items);
        return preview;
    }

    /** The PDF file a content or file URI of the app names. */
    static File pdf(Uri uri) {
        File file = new File(Environment.getExternalStorageDirectory(), "MyFarm/" + uri.getLastPathSegment());
        assertTrue(file.length() > 0);
        return file;
    }

    @Test
    public void createsAndSavesAnInvoice() {
        String u = Ui.signedIn("inv-create@invoices.test", "Rabbits");
        Map<String, String> green = customer(u, "Green");
        Map<String, String> hay = product(u, "Hay", "40", "", "");
        Map<String, String> lick = product(u, "Mineral lick", "150", "10", "");
        invoice(u, green.get("id"), hay.get("id"), "INV1", "0", "80");
        Invoice_list_Activity invoice = financial(2, 0, Invoice_list_Activity.class);
        assertEquals("INV2", shown(invoice, R.id.tv_invoice_name));

        invoice = header(invoice, "PO-77", "Net 30");
        invoice.findViewById(R.id.ll_save).performClick();
        assertEquals("Please Insert Required Data", Ui.toast());
        invoice = pickItems(pickCustomer(invoice, 0), new int[] {0, 1}, new String[] {"2", "1"});

        invoice.findViewById(R.id.rl_tax).performClick();
        Discount_Activity discount = Ui.next(invoice, Discount_Activity.class);
        discount.findViewById(R.id.btn_discount).performClick();
        Ui.dialogItem(1);
        ((RadioButton) discount.findViewById(R.id.rb_amount)).setChecked(true);
        Ui.text(discount, R.id.txt_price_BM, "20");
        Ui.text(discount, R.id.edt_shipping, "50");
        Ui.text(discount, R.id.edt_adjustment, "10");
        discount.findViewById(R.id.btn_add_client).performClick();
        invoice = Ui.next(discount, Invoice_list_Activity.class);

        invoice.findViewById(R.id.rl_terms).performClick();
        termsandconditiondesign terms = Ui.next(invoice, termsandconditiondesign.class);
        Ui.text(terms, R.id.edt_termstext, "Pay within 30 days");
        terms.findViewById(R.id.btn_done_tac).performClick();
        invoice = Ui.next(terms, Invoice_list_Activity.class);

        assertEquals("Green", shown(invoice, R.id.tv_client_name));
        assertEquals("245", shown(invoice, R.id.tv_total_price));
        assertEquals("20", shown(invoice, R.id.tv_other));
        assertEquals("265", shown(invoice, R.id.tv_balance));
        Ui.text(invoice, R.id.edt_note, "Thank you");
        invoice.findViewById(R.id.ll_save).performClick();
        Ui.awaitToast("Added successfully");
        Ui.next(invoice, Invoice_Group_List_Activity.class);

        Map<String, String> saved = Ui.rows("invoices", u).get(1);
        assertEquals("INV2", saved.get("invoice_id"));
        assertEquals(day(0), saved.get("invoice_date"));
        assertEquals(day(30), saved.get("due_date"));
        assertEquals("PO-77", saved.get("ref"));
        assertEquals(green.get("id"), saved.get("client_id"));
        assertEquals(quantities(hay.get("id"), "2", lick.get("id"), "1"), quantities(saved.get("item_id"), saved.get("que")));
        assertEquals("Amount", saved.get("dis_type"));
        assertEquals("20", saved.get("dis_amt"));
        assertEquals("50", saved.get("shipping_charge"));
        assertEquals("10", saved.get("adjust_amt"));
        assertEquals("Pay within 30 days", saved.get("terms"));
        assertEquals("Thank you", saved.get("note"));
        assertEquals("245", saved.get("total"));
        assertEquals("265", saved.get("balance"));
    }

    @Test
    public void listsInvoices() {
        String u = Ui.signedIn("inv-list@invoices.test", "Goats");
        String green = customer(u, "Green").get("id"), hay = product(u, "Hay", "40", "", "").get("id");
        invoice(u, green, hay, "INV1", "80", "0");
        invoice(u, green, hay, "INV2", "0", "80");
        ListView rows = invoiceList(financial(2, 1, Invoice_Group_List_Activity.class), 2);

        View paid = Ui.row(rows, 0), open = Ui.row(rows, 1);
        assertEquals("Green", Ui.textOf(paid, R.id.tv_farm_name));
        assertEquals("INV1", Ui.textOf(paid, R.id.tv_farm_add));
        assertEquals("80", Ui.textOf(paid, R.id.tv_pcs_price));
        assertEquals("05 Mar", Ui.textOf(paid, R.id.date));
        assertEquals("Paid", Ui.textOf(paid, R.id.tv_paid));
        assertEquals("INV2", Ui.textOf(open, R.id.tv_farm_add));
        assertEquals("Not Paid", Ui.textOf(open, R.id.tv_paid));
    }

    @Test
    public void opensAndEditsAnInvoice() {
        String u = Ui.signedIn("inv-edit@invoices.test", "Rabbits");
        String green = customer(u, "Green").get("id"), hay = product(u, "Hay", "40", "", "").get("id");
        invoice(u, green, hay, "INV1", "0", "80");
        Invoice_list_Activity invoice = open(1, 0);
        assertEquals("INV1", shown(invoice, R.id.tv_invoice_name));
        assertEquals("Green", shown(invoice, R.id.tv_client_name));
        assertEquals("1", shown(invoice, R.id.tv_item_total));
        assertEquals("80", shown(invoice, R.id.tv_balance));
        assertEquals("Update", shown(invoice, R.id.tv_save));

        invoice = header(invoice, "PO-78", "Net 7");
        invoice.findViewById(R.id.ll_save).performClick();
        Ui.awaitToast("Updated successfully");
        Ui.next(invoice, Invoice_Group_List_Activity.class);

        Map<String, String> saved = Ui.rows("invoices", u).get(0);
        assertEquals("PO-78", saved.get("ref"));
        assertEquals("12-03-2024", saved.get("due_date"));
        assertEquals("2", saved.get("que"));
        assertEquals("80", saved.get("total"));
    }

    @Test
    public void recordsPaymentsOnANewInvoice() {
        String u = Ui.signedIn("inv-pay@invoices.test", "Pigs");
        customer(u, "Green");
        product(u, "Hay", "40", "", "");
        product(u, "Straw", "20", "", "");
        Invoice_list_Activity invoice = newInvoice("PO-9");
        invoice.findViewById(R.id.rl_payment).performClick();
        addpaymentActivity pay = Ui.next(invoice, addpaymentActivity.class);
        assertEquals("100", shown(pay, R.id.tv_balance));

        pay.findViewById(R.id.btn_add).performClick();
        AlertDialog add = (AlertDialog) ShadowDialog.getLatestDialog();
        ((EditText) add.findViewById(R.id.et_username)).setText("30");
        ((EditText) add.findViewById(R.id.et_date)).setText("01-05-2024");
        Ui.dialogButton(AlertDialog.BUTTON_POSITIVE);
        shadowOf(Looper.getMainLooper()).idle();
        pay = Ui.next(pay, addpaymentActivity.class);
        assertEquals("30", shown(pay, R.id.tv_totalpsid_price));
        assertEquals("70", shown(pay, R.id.tv_balance));

        pay.findViewById(R.id.btn_cancel).performClick();
        pay = Ui.next(pay, addpaymentActivity.class);
        assertEquals("0", shown(pay, R.id.tv_balance));
        assertEquals(2, Ui.count(pay.findViewById(R.id.listview_amount)));
        pay.findViewById(R.id.btn_cancel).performClick();
        assertEquals("Paid Already", Ui.toast());

        pay.findViewById(R.id.btn_done).performClick();
        invoice = Ui.next(pay, Invoice_list_Activity.class);
        assertEquals("Payment :2", shown(invoice, R.id.tv_payment));
        assertEquals("100", shown(invoice, R.id.tv_totalpsid_price));
        assertEquals("0", shown(invoice, R.id.tv_balance));
        invoice.findViewById(R.id.ll_save).performClick();
        Ui.awaitToast("Added successfully");

        Map<String, String> saved = Ui.rows("invoices", u).get(0);
        assertEquals("30,70", saved.get("pay_amount"));
        assertEquals("01-05-2024," + day(0), saved.get("payment_date"));
        assertEquals("100", saved.get("total_paid_amt"));
        assertEquals("0", saved.get("balance"));
    }

    @Test
    public void paysASavedInvoiceInFull() {
        String u = Ui.signedIn("inv-full@invoices.test", "Rabbits");
        String green = customer(u, "Green").get("id"), hay = product(u, "Hay", "40", "", "").get("id");
        invoice(u, green, hay, "INV1", "0", "80");
        Invoice_list_Activity invoice = open(1, 0);
        invoice.findViewById(R.id.rl_payment).performClick();
        updateaddpaymentActivity pay = Ui.next(invoice, updateaddpaymentActivity.class);
        assertEquals("80", shown(pay, R.id.tv_balance));

        pay.findViewById(R.id.btn_cancel).performClick();
        pay = Ui.next(pay, updateaddpaymentActivity.class);
        assertEquals("80", shown(pay, R.id.tv_totalpsid_price));
        assertEquals("0", shown(pay, R.id.tv_balance));
        pay.findViewById(R.id.btn_done).performClick();
        invoice = Ui.next(pay, Invoice_list_Activity.class);
        assertEquals("Payment Done So not add!", Ui.toast());
        invoice.findViewById(R.id.ll_save).performClick();
        Ui.awaitToast("Updated successfully");

        Map<String, String> saved = Ui.rows("invoices", u).get(0);
        assertTrue(saved.get("pay_amount").endsWith("80"));
        assertEquals("80", saved.get("total_paid_amt"));
        assertEquals("0", saved.get("balance"));
    }

    @Test
    public void deletesAnInvoice() {
        String u = Ui.signedIn("inv-delete@invoices.test", "Goats");
        String green = customer(u, "Green").get("id"), hay = product(u, "Hay", "40", "", "").get("id");
        invoice(u, green, hay, "INV1", "0", "80");
        invoice(u, green, hay, "INV2", "0", "80");
        Invoice_list_Activity invoice = open(2, 1);
        assertEquals(View.VISIBLE, invoice.findViewById(R.id.ll_delete).getVisibility());
        invoice.findViewById(R.id.ll_delete).performClick();
        Ui.dialogButton(AlertDialog.BUTTON_POSITIVE);
        Ui.awaitToast("Deleted successfully");

        ListView rows = invoiceList(Ui.next(invoice, Invoice_Group_List_Activity.class), 1);
        assertEquals("INV1", Ui.textOf(Ui.row(rows, 0), R.id.tv_farm_add));
        assertEquals(1, Ui.rows("invoices", u).size());
    }

    @Test
    public void previewsAnInvoiceAsPdf() throws Exception {
        String u = Ui.signedIn("inv-preview@invoices.test", "Rabbits");
        customer(u, "Green");
        product(u, "Hay", "40", "", "");
        product(u, "Mineral lick", "150", "10", "");
        Invoice_list_Activity invoice = newInvoice("PO-5");
        invoice.findViewById(R.id.ll_preview).performClick();
        Ui.awaitToast("Added successfully");
        PreviewActivity preview = preview(invoice, 2);

        assertEquals("INV1", shown(preview, R.id.txt_invoiceid));
        assertEquals("Green", shown(preview, R.id.txt_clientorgname));
        assertEquals("245", shown(preview, R.id.txt_totalprice));
        assertEquals("Mineral lick", PreviewActivity.task.get(1).getProductname());
        assertEquals("165", PreviewActivity.task.get(1).getFinalamount());
        assertEquals("80", PreviewActivity.task.get(0).getFinalamount());
        assertEquals(1, Ui.rows("invoices", u).size());

        allowPdf();
        preview.findViewById(R.id.pdf).performClick();
        Intent view = Ui.nextIntent(preview);
        assertEquals(Intent.ACTION_VIEW, view.getAction());
        assertEquals("application/pdf", view.getType());
        assertEquals("%PDF", new String(Files.readAllBytes(pdf(view.getData()).toPath()), "ISO-8859-1").substring(0, 4));
    }

    @Test
    public void sendsTheInvoicePdf() throws Exception {
        String u = Ui.signedIn("inv-send@invoices.test", "Goats");
        customer(u, "Green");
        product(u, "Hay", "40", "", "");
        product(u, "Straw", "20", "", "");
        Invoice_list_Activity invoice = newInvoice("PO-6");
        allowPdf();
        invoice.findViewById(R.id.ll_send).performClick();
        PreviewActivity preview = preview(invoice, 2);
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2));

        Intent chooser = Ui.nextIntent(preview);
        assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
        Intent send = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals(Intent.ACTION_SEND, send.getAction());
        assertEquals("application/pdf", send.getType());
        assertTrue(send.getStringExtra(Intent.EXTRA_TEXT).startsWith("Hello Green ,\n\n\nYou have received an invoice numbered INV1 dated " + day(0)));
        pdf((Uri) send.getParcelableExtra(Intent.EXTRA_STREAM));
    }
}
