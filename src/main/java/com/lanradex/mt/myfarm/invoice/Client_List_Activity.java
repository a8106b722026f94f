/*
 * Shows the signed-in user's clients in a list and, when a row is tapped, passes that client to
 * Invoice_list_Activity and closes itself. With an "invoicelist" intent extra, it builds the list
 * from static lists held by Invoice_Group_List_Activity and records the pick under the "update..."
 * keys of the "INVOICEMANAGER" preferences. Without that extra, getClientist posts the stored user
 * id to the server, parses the JSON array into parallel lists and binds them to ClientAdapter in
 * onPostExecute. The lists share one index per client, so a tapped row position selects the
 * matching entry from each. The add icon opens Client_Name_Activity instead.
 */
package com.lanradex.mt.myfarm.invoice;

import android.app.ProgressDialog;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.AsyncTask;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.ListView;

import com.lanradex.mt.myfarm.R;

import cz.msebera.android.httpclient.HttpEntity;
import cz.msebera.android.httpclient.HttpResponse;
import cz.msebera.android.httpclient.NameValuePair;
import cz.msebera.android.httpclient.client.entity.UrlEncodedFormEntity;
import cz.msebera.android.httpclient.client.methods.HttpPost;
import cz.msebera.android.httpclient.impl.client.DefaultHttpClient;
import cz.msebera.android.httpclient.message.BasicNameValuePair;
import cz.msebera.android.httpclient.util.EntityUtils;

import java.io.File;
import java.io.IOException;
import java.io.UnsupportedEncodingException;
import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class Client_List_Activity extends AppCompatActivity {

    ListView simpleList;

    /**
     * These are parallel lists filled by getClientist, where index i of each holds a field of the
     * i-th JSON object. They must stay the same length for a row position to address them all.
     */
    ArrayList<String> id = new ArrayList<String>();
    ArrayList<String> orgname = new ArrayList<String>();
    ArrayList<String> email = new ArrayList<String>();
    ArrayList<String> address = new ArrayList<String>();
    ArrayList<String> contact = new ArrayList<String>();
    ArrayList<String> clientname = new ArrayList<String>();
    ArrayList<String> shipingaddress = new ArrayList<String>();
    ArrayList<String> gstin = new ArrayList<String>();
    ArrayList<String> bussiness = new ArrayList<String>();

    /**
     * The paid, unpaid and paid_amount values are kept as raw strings and passed to ClientAdapter
     * unparsed.
     */
    ArrayList<String> paids = new ArrayList<String>();
    ArrayList<String> unpaids = new ArrayList<String>();
    ArrayList<String> paidamount = new ArrayList<String>();



    File file;
    /**
     * This holds the user_id of the last parsed object only, because each loop pass overwrites it.
     * It stays null when the array is empty or the request fails.
     */
    String usear_ids;

    ImageView img_add_client;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_client__list_);

        // The "invoicelist" path reuses data already loaded by Invoice_Group_List_Activity, so its
        // static lists must be filled before this activity is started with that extra.
        if(getIntent().hasExtra("invoicelist")){
            simpleList = (ListView) findViewById(R.id.client_listview);
            ClientAdapterupdate customAdapter = new ClientAdapterupdate(getApplicationContext(),Invoice_Group_List_Activity.cl_id,Invoice_Group_List_Activity.usear_id,Invoice_Group_List_Activity.cl_org_name,
                    Invoice_Group_List_Activity.cl_gst_tin,Invoice_Group_List_Activity.cl_email,Invoice_Group_List_Activity.cl_address,Invoice_Group_List_Activity.cl_contact_no,
                    Invoice_Group_List_Activity.cl_contact_person,Invoice_Group_List_Activity.cl_ship_address,Invoice_Group_List_Activity.cl_bussiness_id);
            simpleList.setAdapter(customAdapter);
            simpleList.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                @Override
                public void onItemClick(AdapterView<?> parent, View view, int position, long id) {

                    Intent i = new Intent(Client_List_Activity.this, Invoice_list_Activity.class);

                    i.putExtra("invoicelist","invoicelist");
                    i.putExtra("client","client");
                    startActivity(i);

                    // The pick is recorded with apply() in the same click handler, before this
                    // activity finishes.
                    SharedPreferences.Editor etp = getSharedPreferences("INVOICEMANAGER", 0).edit();
                    etp.putString("updateclient", "true");
                    // The id and org name come from entry position - 1 of the group lists rather
                    // than from the tapped row, so Invoice_Group_List_Activity.position 3 reads
                    // index 2.
                    etp.putString("updateclientid", Invoice_Group_List_Activity.cl_id.get(Invoice_Group_List_Activity.position -1));
                    etp.putString("updateclientorgname", Invoice_Group_List_Activity.cl_org_name.get(Invoice_Group_List_Activity.position -1));
                    etp.apply();
                    finish();
                }
            });

        }
        else {
            // Without the extra, the list is loaded from the server, and the adapter and click
            // handler are attached only once the task finishes.
            new getClientist().execute();
        }


        img_add_client=findViewById(R.id.img_addclient);
        img_add_client.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                Intent i=new Intent(Client_List_Activity.this, Client_Name_Activity.class);
                startActivity(i);
                // This screen finishes when the form opens. A successful save in
                // Client_Name_Activity starts a fresh instance without "invoicelist", which
                // fetches the list again.
                finish();
            }
        });

    }

    /**
     * The task shows a blocking dialog, fetches and parses on a background thread, and fills the
     * outer lists that onPostExecute binds. The result string is not used to carry data.
     */
    private class getClientist extends AsyncTask<String,String,String> {
        ProgressDialog dialog;
        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            dialog = new ProgressDialog(Client_List_Activity.this);
            dialog.setIndeterminate(true);
            dialog.setMessage("Please Wait..");
            // The dialog cannot be cancelled by the user, so it stays up until onPostExecute
            // dismisses it.
            dialog.setCancelable(false);
            dialog.show();
        }

        @Override
        public String doInBackground(String... strings) {
            DefaultHttpClient defaultHttpClient = new DefaultHttpClient();
            HttpPost post = new HttpPost("http://invoice-server.example/clientlist.php");
            List<NameValuePair> nameValuePairs = new ArrayList<NameValuePair>();
            // The user id comes from the "pref" preferences and falls back to "0" when none is
            // stored.
            nameValuePairs.add(new BasicNameValuePair("userid", getpreferences("id")));
            try {
                // If encoding fails, the stack trace is printed and the post goes out without a
                // body.
                post.setEntity(new UrlEncodedFormEntity(nameValuePairs));}
            catch (UnsupportedEncodingException e) {
                e.printStackTrace();
            }
            HttpResponse httpResponse = null;
            // An IOException leaves httpResponse null, which skips parsing, so onPostExecute still
            // runs and binds empty lists.
            try {
                httpResponse = defaultHttpClient.execute(post);
            } catch (IOException e) {
                e.printStackTrace();
            }
            if (httpResponse != null) {
                HttpEntity httpEntity = httpResponse.getEntity();
                try {

                    String response= EntityUtils.toString(httpEntity);
                    // Whitespace around the body is trimmed before the text is parsed as a JSON
                    // array.
                    response = response.trim();
                    JSONArray jsonArray = new JSONArray(response);
                    for (int i = 0; i < jsonArray.length(); i++) {
                        JSONObject jsonObject = jsonArray.getJSONObject(i);
                        // Every field is read before any list is appended. A missing key throws
                        // JSONException before that client's adds, so the lists stay aligned and
                        // parsing stops at that object while earlier clients are kept.
                        String ids=jsonObject.getString("id");
                        String user_ids=jsonObject.getString("user_id");
                        String orgnames=jsonObject.getString("org_name");
                        String gstins=jsonObject.getString("gst_tin");
                        String emails=jsonObject.getString("email");
                        String addresss=jsonObject.getString("address");
                        String contacts=jsonObject.getString("contact_no");
                        String clientnames=jsonObject.getString("contact_person");
                        String shipingaddresss=jsonObject.getString("ship_address");
                        String bussinesss=jsonObject.getString("bussiness_id");

                        String paidss=jsonObject.getString("paid");
                        String unpaidss=jsonObject.getString("unpaid");
                        String paidamounts=jsonObject.getString("paid_amount");

                        // Both timestamps must be present, because getString throws on a missing
                        // key and would end the loop at that object.
                        String created_ats=jsonObject.getString("created_at");
                        String updated_ats=jsonObject.getString("updated_at");



                        id.add(ids);
                        usear_ids=user_ids;
                        orgname.add(orgnames);
                        gstin.add(gstins);
                        email.add(emails);
                        address.add(addresss);
                        contact.add(contacts);
                        clientname.add(clientnames);
                        shipingaddress.add(shipingaddresss);
                        bussiness.add(bussinesss);

                        paids.add(paidss);
                        unpaids.add(unpaidss);
                        paidamount.add(paidamounts);

                    }
                } catch (IOException e) {
                    e.printStackTrace();
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
            return null;
        }

        @Override
        protected void onPostExecute(String s) {
            super.onPostExecute(s);
            // The dialog is dismissed on every outcome, because doInBackground catches all of its
            // failures and returns normally.
            dialog.dismiss();
            simpleList = (ListView) findViewById(R.id.client_listview);
            ClientAdapter customAdapter = new ClientAdapter(getApplicationContext(),id,usear_ids,orgname,gstin,email,address,contact,
                    clientname,shipingaddress,bussiness,paids,unpaids,paidamount);
            simpleList.setAdapter(customAdapter);
            simpleList.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                @Override
                public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                    // The tapped client is stored under the "client..." keys, and position indexes
                    // every parallel list, so row 0 stores id.get(0), orgname.get(0) and so on.
                    SharedPreferences.Editor etp = getSharedPreferences("INVOICEMANAGER", 0).edit();
                    etp.putString("client", "true");
                    // The field is qualified with Client_List_Activity.this because the callback's
                    // long parameter named id shadows the list.
                    etp.putString("clientid", Client_List_Activity.this.id.get(position));
                    etp.putString("clientorgname", Client_List_Activity.this.orgname.get(position));
                    etp.putString("clientgmail", Client_List_Activity.this.email.get(position));
                    etp.putString("clientbilladd", Client_List_Activity.this.address.get(position));
                    etp.putString("clientshipadd", Client_List_Activity.this.shipingaddress.get(position));

                    etp.putString("clientcontact", Client_List_Activity.this.contact.get(position));
                    etp.apply();


                    // This intent carries only the "client" extra; the client's details travel
                    // through the preferences written above.
                    Intent i=new Intent(Client_List_Activity.this,Invoice_list_Activity.class);
                    i.putExtra("client","client");
                    startActivity(i);
                    finish();
                }
            });

        }
    }


    /**
     * The value is read from the "pref" file and returns "0" when the key is absent, so the server
     * receives "0" instead of null.
     */
    private String getpreferences(String key){
        SharedPreferences preferences=getSharedPreferences("pref",MODE_PRIVATE);
        String name = preferences.getString(key,"0");
        return name;

    }

    @Override
    public void onBackPressed() {
        // Back simply finishes this screen.
        finish();
    }
}
