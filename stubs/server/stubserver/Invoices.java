// Part of the stand-in for the app's remote server (see StubServer): products, customers and invoices.
package stubserver;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import static stubserver.Kinds.field;
import static stubserver.Kinds.fmt;
import static stubserver.Kinds.num;

/**
 * product.php, productupdate.php, productdelete.php, productlist.php (called by Product_list_Activity),
 * item_record.php, addclient.php, updateclient.php, deleteclient.php, clientlist.php, addinvoice.php,
 * editinvoice.php, delete_invoice.php and invoicelist.php. An invoice keeps its items (item_id, quantities in
 * que) and payments (payment_date, pay_amount, payment_note) as the comma lists the app sends; the lists'
 * counts and sums are computed from them and from the stored products.
 */
final class Invoices {
    private Invoices() {}

    private static final String[] PRODUCT_KEYS = {
        "id", "user_id", "product_name", "product_code", "unit", "description", "rate", "txt_rate", "discount", "qty"};
    private static final String[] CLIENT_KEYS = {
        "id", "user_id", "org_name", "gst_tin", "email", "address", "contact_no", "contact_person", "ship_address",
        "bussiness_id", "created_at", "updated_at"};
    private static final String[] INVOICE_KEYS = {
        "user_id", "id", "invoice_id", "invoice_date", "ref", "due_date", "client_id", "item_id", "terms", "dis_type",
        "note", "payment_date", "pay_amount", "payment_note", "created_at", "updated_at"};
    /** Invoice amounts, which the app reads with Integer.valueOf (a blank one is 0, as in the numeric columns). */
    private static final String[] INVOICE_AMOUNTS = {
        "tex_on_bil", "dis_amt", "shipping_charge", "adjust_amt", "total", "other_charges", "total_paid_amt", "balance"};

    static void register() {
        // user_id, product_name, product_code, animal_type, unit, description, rate, qty, discount, txt_rate -> SM
        StubServer.on("product.php", Kinds.create(Tables.PRODUCTS));
        // id, user_id and the product fields -> SM
        StubServer.on("productupdate.php", Kinds.update(Tables.PRODUCTS));
        // id -> SM
        StubServer.on("productdelete.php", Kinds.delete(Tables.PRODUCTS));
        // userid -> the user's products
        StubServer.on("productlist.php", Kinds.list(Tables.PRODUCTS, PRODUCT_KEYS));
        // item_id (comma list of product ids) -> those products, in that order
        StubServer.on("item_record.php", r -> Kinds.shaped(items(r.p("item_id")), PRODUCT_KEYS));

        // user_id, org_name, email, address, contact_no, contact_person, ship_address, gst_tin, bussiness_id -> SM
        StubServer.on("addclient.php", Kinds.create(Tables.CLIENTS));
        // id, user_id and the customer fields -> SM
        StubServer.on("updateclient.php", Kinds.update(Tables.CLIENTS));
        // id -> SM
        StubServer.on("deleteclient.php", Kinds.delete(Tables.CLIENTS));
        // userid -> the user's customers, each with its invoices counted as paid (something paid) or unpaid,
        // and the amount paid on them
        StubServer.on("clientlist.php", r -> {
            List<Map<String, String>> out = Kinds.shaped(Store.of(Tables.CLIENTS, r.user()), CLIENT_KEYS);
            for (Map<String, String> c : out) {
                int paid = 0, unpaid = 0;
                double amount = 0;
                for (Map<String, String> inv : Kinds.where(Store.of(Tables.INVOICES, r.user()), "client_id", c.get("id"))) {
                    double p = num(field(inv, "total_paid_amt"));
                    if (p != 0) paid++;
                    else unpaid++;
                    amount += p;
                }
                c.put("paid", String.valueOf(paid));
                c.put("unpaid", String.valueOf(unpaid));
                c.put("paid_amount", fmt(amount));
            }
            return out;
        });

        // user_id, invoice_id, invoice_date, ref, due_date, client_id, item_id, que, tex_on_bil, dis_type, dis_amt,
        // shipping_charge, adjust_amt, terms, total, other_charges, total_paid_amt, balance, note, payment_date,
        // pay_amount, payment_note -> SM
        StubServer.on("addinvoice.php", Kinds.create(Tables.INVOICES));
        // id and the invoice fields -> SM
        StubServer.on("editinvoice.php", Kinds.update(Tables.INVOICES));
        // id -> SM
        StubServer.on("delete_invoice.php", Kinds.delete(Tables.INVOICES));
        // userid -> the user's invoices, with que as an array, item_count and total_item (the items' amounts at
        // their rates and tax), payment_slap and payment_total (the count and sum of the payments made), and the client
        StubServer.on("invoicelist.php", r -> {
            List<Map<String, Object>> out = new ArrayList<>();
            for (Map<String, String> inv : Kinds.shaped(Store.of(Tables.INVOICES, r.user()), INVOICE_KEYS)) {
                Map<String, Object> m = new LinkedHashMap<>(inv);
                for (String k : INVOICE_AMOUNTS) m.put(k, String.valueOf(Math.round(num(field(inv, k)))));
                List<String> que = entries(field(inv, "que"));
                List<Map<String, String>> items = items(inv.get("item_id"));
                long itemTotal = 0;
                for (int i = 0; i < items.size(); i++) {
                    long rate = Math.round(num(field(items.get(i), "rate")));
                    long qty = i < que.size() && !que.get(i).isEmpty() ? Math.round(num(que.get(i))) : 1;
                    itemTotal += (rate + rate * Math.round(num(field(items.get(i), "txt_rate"))) / 100) * qty;
                }
                double paid = 0;
                List<String> payments = entries(inv.get("pay_amount"));
                payments.removeIf(String::isEmpty);
                for (String p : payments) paid += num(p);
                m.put("que", que);
                m.put("item_count", String.valueOf(items.size()));
                m.put("total_item", String.valueOf(itemTotal));
                m.put("payment_slap", String.valueOf(payments.size()));
                m.put("payment_total", String.valueOf(Math.round(paid)));
                Map<String, String> client = Store.get(Tables.CLIENTS, inv.get("client_id"));
                List<Map<String, String>> one = new ArrayList<>();
                one.add(client == null ? new LinkedHashMap<>() : client);
                m.put("client", Kinds.shaped(one, CLIENT_KEYS).get(0));
                out.add(m);
            }
            return out;
        });

        Reports.register();
    }

    /** The stored products named by a comma list of ids, in its order. */
    private static List<Map<String, String>> items(String ids) {
        List<Map<String, String>> out = new ArrayList<>();
        for (String id : entries(ids)) {
            Map<String, String> p = Store.get(Tables.PRODUCTS, id);
            if (p != null) out.add(p);
        }
        return out;
    }

    /** The entries of a comma list, trimmed; none for a blank list. */
    private static List<String> entries(String list) {
        List<String> out = new ArrayList<>();
        if (list.trim().isEmpty()) return out;
        for (String s : list.split(",", -1)) out.add(s.trim());
        if (list.endsWith(",")) out.remove(out.size() - 1);
        return out;
    }
}
