/*
 * Shows a list of the signed-in user's invoices and hands the tapped one to the invoice screen.
 * onCreate empties the shared static lists, then starts a background task that posts the stored
 * user id and parses the JSON array in the reply. Each invoice is split across the parallel lists,
 * so one index names one invoice in every list. On the UI thread the list view is then bound to an
 * adapter. A tap copies that invoice's fields into the "INVOICEMANAGER" preferences before
 * Invoice_list_Activity opens.
 */
package com.lanradex.mt.myfarm.invoice;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.AsyncTask;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.Toast;

import com.lanradex.mt.myfarm.R;

import cz.msebera.android.httpclient.HttpEntity;
import cz.msebera.android.httpclient.HttpResponse;
import cz.msebera.android.httpclient.NameValuePair;
import cz.msebera.android.httpclient.client.entity.UrlEncodedFormEntity;
import cz.msebera.android.httpclient.client.methods.HttpPost;
import cz.msebera.android.httpclient.impl.client.DefaultHttpClient;
import cz.msebera.android.httpclient.message.BasicNameValuePair;
import cz.msebera.android.httpclient.util.EntityUtils;

import java.io.IOException;
import java.io.UnsupportedEncodingException;
import java.text.DecimalFormat;
import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * All lists below are static and parallel: the background task appends exactly one entry to each
 * per invoice, in the server's order. Index n in in_id, cl_org_name, in_total and the rest
 * therefore belongs to the same invoice, and the click handler depends on that alignment.
 */
public class Invoice_Group_List_Activity extends AppCompatActivity {
    /**
     * Holds each invoice object's "id" field. It is kept separate from in_id, which holds
     * "invoice_id".
     */
    public static ArrayList<String> id =  new ArrayList<>();
    public static ArrayList<String> in_id =  new ArrayList<>();
    public static ArrayList<String> in_date =  new ArrayList<>();
    public static ArrayList<String> in_ref =  new ArrayList<>();
    public static ArrayList<String> in_duedate =  new ArrayList<>();
    public static ArrayList<String> in_clientid =  new ArrayList<>();
    public static ArrayList<String> in_itemid =  new ArrayList<>();
    public static ArrayList<String> in_texonbill =  new ArrayList<>();
    public static ArrayList<String> in_distyp =  new ArrayList<>();
    public static ArrayList<String> in_disamount =  new ArrayList<>();
    public static ArrayList<String> in_spingchrg =  new ArrayList<>();
    /**
     * Holds the "adjust_amt" field as text; the click handler parses it with Integer.valueOf, so
     * it must be a whole-number string.
     */
    public static ArrayList<String> in_adju8stamount =  new ArrayList<>();
    public static ArrayList<String> in_terms =  new ArrayList<>();
    public static ArrayList<String> in_total =  new ArrayList<>();
    public static ArrayList<String> in_otherchareg =  new ArrayList<>();
    public static ArrayList<String> in_totalpaid =  new ArrayList<>();
    public static ArrayList<String> in_balance =  new ArrayList<>();
    public static ArrayList<String> in_note =  new ArrayList<>();
    public static ArrayList<String> payment_date =  new ArrayList<>();
    public static ArrayList<String> payment_amount =  new ArrayList<>();
    public static ArrayList<String> payment_note =  new ArrayList<>();
    public static ArrayList<String> createat =  new ArrayList<>();
    public static ArrayList<String> updateat =  new ArrayList<>();
    /**
     * Holds the invoice's "que" array flattened into one comma-joined string, for example
     * ["2","5"] becomes "2,5".
     */
    public static ArrayList<String> in_que=  new ArrayList<>();
    //client
    public static ArrayList<String> cl_id =  new ArrayList<>();
    /**
     * The cl_ lists come from the nested "client" object of each invoice, so client data is
     * repeated per invoice rather than stored once per client.
     */
    public static ArrayList<String> cl_user_id=  new ArrayList<>();
    public static ArrayList<String> cl_org_name =  new ArrayList<>();
    public static ArrayList<String> cl_gst_tin =  new ArrayList<>();
    public static ArrayList<String> cl_email =  new ArrayList<>();
    public static ArrayList<String> cl_address=  new ArrayList<>();
    public static ArrayList<String> cl_contact_no =  new ArrayList<>();
    public static ArrayList<String> cl_contact_person=  new ArrayList<>();
    public static ArrayList<String> cl_ship_address=  new ArrayList<>();
    public static ArrayList<String> cl_bussiness_id =  new ArrayList<>();
    public static ArrayList<String> cl_created_at =  new ArrayList<>();
    public static ArrayList<String> cl_updated_at =  new ArrayList<>();
    /**
     * Holds "item_count"; the click handler parses it into the "updateitemcalculate" integer
     * preference.
     */
    public static ArrayList<String> itemcount =  new ArrayList<>();
    public static ArrayList<String> itempaymrnt =  new ArrayList<>();
    public static ArrayList<String> paymentcounts =  new ArrayList<>();
    public static ArrayList<String> totalpayment =  new ArrayList<>();

    /**
     * Set to the "user_id" of every parsed record, so after a load it keeps the value from the
     * last invoice. An empty reply leaves the earlier value untouched.
     */
    public static String usear_id;
    /**
     * One-based index of the last tapped row, written by the click handler; it reads lists with
     * position - 1.
     */
    public static int position;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_invoice__group__list_);
        // Calling removeAll with the list itself empties it. Because the lists are static and
        // outlive the activity, skipping this would let a second visit append the same invoices
        // again and double the rows.
        id.removeAll(id);
        in_id.removeAll(in_id);
        in_date.removeAll(in_date);
        in_ref.removeAll(in_ref);
        in_duedate.removeAll(in_duedate);
        in_clientid.removeAll(in_clientid);
        in_itemid.removeAll(in_itemid);
        in_texonbill.removeAll(in_texonbill);
        in_distyp.removeAll(in_distyp);
        in_disamount.removeAll(in_disamount);
        in_spingchrg.removeAll(in_spingchrg);
        in_adju8stamount.removeAll(in_adju8stamount);
        in_terms.removeAll(in_terms);
        in_total.removeAll(in_total);
        in_otherchareg.removeAll(in_otherchareg);
        in_totalpaid.removeAll(in_totalpaid);
        in_balance.removeAll(in_balance);
        in_note.removeAll(in_note);
        payment_date.removeAll(payment_date);
        payment_amount.removeAll(payment_amount);
        payment_note.removeAll(payment_note);
        createat.removeAll(createat);
        updateat.removeAll(updateat);
        in_que.removeAll(in_que);
        cl_id.removeAll(cl_id);
        cl_user_id.removeAll(cl_user_id);
        cl_org_name.removeAll(cl_org_name);
        cl_gst_tin.removeAll(cl_gst_tin);
        cl_email.removeAll(cl_email);
        cl_address.removeAll(cl_address);
        cl_contact_no.removeAll(cl_contact_no);
        cl_contact_person.removeAll(cl_contact_person);
        cl_ship_address.removeAll(cl_ship_address);
        cl_bussiness_id.removeAll(cl_bussiness_id);
        cl_created_at.removeAll(cl_created_at);
        cl_updated_at.removeAll(cl_updated_at);
        itemcount.removeAll(itemcount);
        itempaymrnt.removeAll(itempaymrnt);
        paymentcounts.removeAll(paymentcounts);
        totalpayment.removeAll(totalpayment);

        // The fetch must start only after the lists are cleared, since the task appends to them
        // from a background thread.
        new getProductlist().execute();
    }
    /**
     * Reads a string from the private "pref" preferences and falls back to "0" when the key is
     * missing. With no stored "id", the request therefore sends userid=0.
     */
    private String getpreferences(String key1)
    {
        SharedPreferences sharedPreferences=getSharedPreferences("pref", Context.MODE_PRIVATE);
        String value1 =sharedPreferences.getString(key1,"0");
        return  value1;
    }

    /**
     * Fetches and parses the invoice list off the main thread. doInBackground returns null on
     * success or "error" when the request, the body read or the JSON parsing fails. onPostExecute
     * runs on the UI thread afterwards and always builds the list.
     */
    private class getProductlist extends AsyncTask<String, String, String> {
        @Override
        public String doInBackground(String... strings) {
            DefaultHttpClient httpClient = new DefaultHttpClient();
            HttpPost httpPost = new HttpPost("http://invoices.example/invoicelist.php?");
            List<NameValuePair> nameValuePairList = new ArrayList<>();
            // The form body carries a single field, "userid", taken from the stored login id.
            nameValuePairList.add(new BasicNameValuePair("userid", getpreferences("id")));
            try {
                UrlEncodedFormEntity urlEncodedFormEntity = new UrlEncodedFormEntity(nameValuePairList);
                httpPost.setEntity(urlEncodedFormEntity);
            } catch (UnsupportedEncodingException e) {
                e.printStackTrace();
            }
            HttpResponse httpResponse = null;
            String error = null;
            try {
                // A network failure leaves httpResponse null, so the parsing block is skipped and
                // "error" is returned with every list still empty.
                httpResponse = httpClient.execute(httpPost);
            } catch (IOException e) {
                e.printStackTrace();
                error = "error";
            }
            if (httpResponse != null) {
                HttpEntity httpEntity = httpResponse.getEntity();
                String data = null;
                try {
                    // The body is trimmed before parsing, so whitespace around the JSON array does
                    // not break new JSONArray.
                    data = (EntityUtils.toString(httpEntity)).trim();
                    JSONArray jsonArray = new JSONArray(data);
                    // Each getString, getJSONArray or getJSONObject throws JSONException when a
                    // key is missing, which ends the loop. Invoices appended before the bad record
                    // stay in the lists, so the screen can show a partial list alongside the error
                    // toast.
                    for (int i = 0; i < jsonArray.length(); i++) {
                        JSONObject jsonObject = jsonArray.getJSONObject(i);
                        Integer lengthofarray = jsonArray.length();
                        String user_id = jsonObject.getString("user_id");
                        String clientid = jsonObject.getString("id");
                        String in_id = jsonObject.getString("invoice_id");
                        String in_date = jsonObject.getString("invoice_date");
                        String in_ref = jsonObject.getString("ref");
                        String in_duedate = jsonObject.getString("due_date");
                        String in_clientid = jsonObject.getString("client_id");
                        String in_itemid = jsonObject.getString("item_id");
                        String in_texonbill = jsonObject.getString("tex_on_bil");
                        String in_distyp = jsonObject.getString("dis_type");
                        String in_disamount = jsonObject.getString("dis_amt");
                        String in_spingchrg = jsonObject.getString("shipping_charge");
                        String in_adju8stamount = jsonObject.getString("adjust_amt");
                        String in_terms = jsonObject.getString("terms");
                        String in_total = jsonObject.getString("total");
                        String in_otherchareg = jsonObject.getString("other_charges");
                        String in_totalpaid = jsonObject.getString("total_paid_amt");
                        String in_balance = jsonObject.getString("balance");
                        String in_note = jsonObject.getString("note");
                        String payment_date = jsonObject.getString("payment_date");
                        String payment_amount = jsonObject.getString("pay_amount");
                        String payment_note = jsonObject.getString("payment_note");
                        String createat = jsonObject.getString("created_at");
                        String updateat = jsonObject.getString("updated_at");
                        // The "que" value must be a JSON array here; a scalar or a missing key
                        // throws JSONException.
                        JSONArray array=jsonObject.getJSONArray("que");
                        // join the "que" entries with commas
                        String que="";
                        // Joins the entries with commas, with no leading comma: the first entry
                        // starts the string and each later one is added after a comma. For example
                        // ["4","1","7"] gives "4,1,7", and an empty array leaves "".
                        for (int k=0;k<array.length();k++)
                        {
                         if(k==0){
                             que= array.getString(k);
                         }else
                         {
                             que= que+","+ array.getString(k);
                         }
                        }
                        String itemcount=jsonObject.getString("item_count");
                        String itempaymrnt = jsonObject.getString("total_item");
                        String paymentcounts = jsonObject.getString("payment_slap");
                        String totalpayment = jsonObject.getString("payment_total");
                        //client
                        JSONObject client = jsonObject.getJSONObject("client");
                        String cl_id = client.getString("id");
                        String cl_user_id = client.getString("user_id");
                        String cl_org_name = client.getString("org_name");
                        String cl_gst_tin = client.getString("gst_tin");
                        String cl_email = client.getString("email");
                        String cl_address = client.getString("address");
                        String cl_contact_no = client.getString("contact_no");
                        String cl_contact_person = client.getString("contact_person");
                        String cl_ship_address = client.getString("ship_address");
                        String cl_bussiness_id = client.getString("bussiness_id");
                        String cl_created_at = client.getString("created_at");
                        String cl_updated_at = client.getString("updated_at");



                        // All values for a record are read into locals before any list is touched,
                        // so a JSONException thrown while reading a record adds nothing for it.
                        // That keeps every list the same length.
                        Invoice_Group_List_Activity.usear_id = user_id;
                        Invoice_Group_List_Activity.id.add(clientid);
                        Invoice_Group_List_Activity.in_id.add(in_id);
                        Invoice_Group_List_Activity.in_date.add(in_date);
                        Invoice_Group_List_Activity.in_ref.add(in_ref);
                        Invoice_Group_List_Activity.in_duedate.add(in_duedate);
                        Invoice_Group_List_Activity.in_clientid.add(in_clientid);
                        Invoice_Group_List_Activity.in_itemid.add(in_itemid);
                        Invoice_Group_List_Activity.in_texonbill.add(in_texonbill);
                        Invoice_Group_List_Activity.in_distyp.add(in_distyp);
                        Invoice_Group_List_Activity.in_disamount.add(in_disamount);
                        Invoice_Group_List_Activity.in_spingchrg.add(in_spingchrg);
                        Invoice_Group_List_Activity.in_adju8stamount.add(in_adju8stamount);
                        Invoice_Group_List_Activity.in_terms.add(in_terms);
                        Invoice_Group_List_Activity.in_total.add(in_total);
                        Invoice_Group_List_Activity.in_otherchareg.add(in_otherchareg);
                        Invoice_Group_List_Activity.in_totalpaid.add(in_totalpaid);
                        Invoice_Group_List_Activity.in_balance.add(in_balance);
                        Invoice_Group_List_Activity.in_note.add(in_note);
                        Invoice_Group_List_Activity.payment_date.add(payment_date);
                        Invoice_Group_List_Activity.payment_amount.add(payment_amount);
                        Invoice_Group_List_Activity.payment_note.add(payment_note);
                        Invoice_Group_List_Activity.createat.add(createat);
                        Invoice_Group_List_Activity.updateat.add(updateat);
                        // The cleaned string, rather than the raw join, is what is stored in
                        // in_que and later saved as "updateque".
                        String arrayList2=que.replaceAll("/[^a-zA-Z 0-9]+/g","");
                        Invoice_Group_List_Activity.in_que.add(arrayList2);
                        //client
                        Invoice_Group_List_Activity.cl_id.add(cl_id);
                        Invoice_Group_List_Activity.cl_user_id.add(cl_user_id);
                        Invoice_Group_List_Activity.cl_org_name.add(cl_org_name);
                        Invoice_Group_List_Activity.cl_gst_tin.add(cl_gst_tin);
                        Invoice_Group_List_Activity.cl_email.add(cl_email);
                        Invoice_Group_List_Activity.cl_address.add(cl_address);
                        Invoice_Group_List_Activity.cl_contact_no.add(cl_contact_no);
                        Invoice_Group_List_Activity.cl_contact_person.add(cl_contact_person);
                        Invoice_Group_List_Activity.cl_ship_address.add(cl_ship_address);
                        Invoice_Group_List_Activity.cl_bussiness_id.add(cl_bussiness_id);
                        Invoice_Group_List_Activity.cl_created_at.add(cl_created_at);
                        Invoice_Group_List_Activity.cl_updated_at.add(cl_updated_at);
                        Invoice_Group_List_Activity.itemcount.add(itemcount);
                        Invoice_Group_List_Activity.itempaymrnt.add(itempaymrnt);
                        Invoice_Group_List_Activity.paymentcounts.add(paymentcounts);
                        Invoice_Group_List_Activity.totalpayment.add(totalpayment);
                    }
                } catch (IOException e) {
                    e.printStackTrace();
                    error = "error";
                } catch (JSONException e) {
                    e.printStackTrace();
                    error = "error";
                }
            }
            // Closes the client's connections on every path, success or failure, before the result
            // is returned.
            httpClient.getConnectionManager().shutdown();
            return error;
        }

        @Override
        protected void onPostExecute(String s) {
            super.onPostExecute(s);
            if (s != null) {
                Toast.makeText(Invoice_Group_List_Activity.this, "Could not load the complete invoice list", Toast.LENGTH_LONG).show();
            }
            ListView listView = (ListView) findViewById(R.id.listview_invoice_list);
            // The adapter receives the application context rather than the activity.
            InvoicelistAdapter invoicelistAdapter=new InvoicelistAdapter(Invoice_Group_List_Activity.this.getApplicationContext());
            listView.setAdapter(invoicelistAdapter);
            listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                @Override
                public void onItemClick(AdapterView<?> adapterView, View view, int i, long l) {
                    position=i+1;
                    Intent intent = new Intent(Invoice_Group_List_Activity.this, Invoice_list_Activity.class);
                    intent.putExtra("invoicelist", "invoicelist");
                    startActivity(intent);
                    // The activity finishes before the preferences are written, but the handler
                    // keeps running to the end. The lists are static, so they stay readable.
                    finish();
                    // Every field of the tapped invoice is copied into "INVOICEMANAGER" so the
                    // invoice screen can prefill its edit form without fetching the invoice again.
                    SharedPreferences sharedPreferences = getSharedPreferences("INVOICEMANAGER", MODE_PRIVATE);
                    SharedPreferences.Editor editor = sharedPreferences.edit();
                    editor.putString("updateinvoicename", in_id.get(position - 1));
                    editor.putString("updateinvoicedate", in_date.get(position - 1));
                    editor.putString("updateinvoiceref", in_ref.get(position - 1));
                    editor.putString("updateinvoiceduedate", in_duedate.get(position - 1));
                    editor.putString("updateclientid", in_clientid.get(position - 1));
                    editor.putString("updatediscounttyp", in_distyp.get(position - 1));
                    editor.putString("updateitemids", in_itemid.get(position - 1));
                    editor.putString("updateque", in_que.get(position - 1));
                    // These values are parsed with Integer.valueOf, so the server must send
                    // whole-number strings. Text such as "12.5" or an empty string throws
                    // NumberFormatException inside the handler.
                    editor.putInt("updatediscountamount", Integer.valueOf(in_disamount.get(position - 1)));
                    editor.putInt("updatespngcharge", Integer.valueOf(in_spingchrg.get(position - 1)));
                    editor.putInt("updateadjustamount", Integer.valueOf(in_adju8stamount.get(position - 1)));
                    editor.putInt("updatetax", Integer.valueOf(in_texonbill.get(position - 1)));
                    editor.putString("updateclientorgname", cl_org_name.get(position - 1));
                    editor.putInt("updateitemcalculate", Integer.valueOf(itemcount.get(position-1)));
                    // Groups digits with commas for display and shows no decimals. A total of
                    // 1234567 is stored as "1,234,567" under "updateitemtotalstr", while the raw
                    // number also goes to "itemtotal".
                    DecimalFormat formatter = new DecimalFormat("#,###");
                    int a=Integer.valueOf(in_total.get(position - 1));
                    String yourFormattedString = formatter.format(a);
                    editor.putString("updateitemtotalstr", yourFormattedString);
                    editor.putInt("itemtotal",Integer.valueOf(in_total.get(position-1)));
                    editor.putInt("balance",Integer.valueOf(in_balance.get(position-1)));
                    editor.putInt("othercharge",Integer.valueOf(in_otherchareg.get(position-1)));
                    editor.putString("updatepymntamount", payment_amount.get(position - 1));
                    editor.putString("updatepymntdate",payment_date.get(position - 1));
                    editor.putString("updatepymntnote", payment_note.get(position - 1));
                    // The shipping charge is stored twice, under "updatespngcharge" and
                    // "updateshiping", both from in_spingchrg.
                    editor.putInt("updateshiping", Integer.valueOf(in_spingchrg.get(position - 1)));
                    // apply writes asynchronously and reports no failure. All the keys above are
                    // committed together as one edit.
                    editor.apply();
                }
            });
        }
    }
}
