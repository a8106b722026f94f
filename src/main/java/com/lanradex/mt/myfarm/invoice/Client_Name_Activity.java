/*
 * Holds a form for creating or editing a client and posts it to the server. When started with an
 * "edits" extra, it fills the seven fields from intent extras and shows only the update button;
 * otherwise it shows only the add button. Each button first checks that all seven fields are
 * non-empty, then sends them asynchronously behind a progress dialog. An add uses the stored user
 * id, while an update uses the "Id" and "usearid" intent extras. The reply's "success" and
 * "message" values decide the outcome: 0 shows a toast and finishes, and any other value reopens
 * Client_List_Activity with CLEAR_TOP.
 */
package com.lanradex.mt.myfarm.invoice;

import android.app.ProgressDialog;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.Toast;

import com.lanradex.mt.myfarm.R;
import com.loopj.android.http.AsyncHttpClient;
import com.loopj.android.http.JsonHttpResponseHandler;
import com.loopj.android.http.RequestParams;

import cz.msebera.android.httpclient.Header;

import org.json.JSONException;
import org.json.JSONObject;

public class Client_Name_Activity extends AppCompatActivity {

    /**
     * The seven inputs map one to one onto the request params org_name, email, address,
     * contact_no, contact_person, ship_address and bussiness_id.
     */
    EditText edt_Organization_name,edt_Email_id,edt_Address,edt_Contact_no,edt_Client_name,edt_Shipping_Address,edt_Bussiness_Details;
    Button btn_Add,btn_update;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_client__name_);

        edt_Organization_name = (EditText) findViewById(R.id.edt_org_name);
        edt_Email_id = (EditText) findViewById(R.id.edt_emailid);
        edt_Address = (EditText) findViewById(R.id.edt_address);
        edt_Contact_no = (EditText) findViewById(R.id.edt_contactno);
        edt_Client_name = (EditText) findViewById(R.id.edt_clients_name);
        edt_Shipping_Address = (EditText) findViewById(R.id.edt_siping_address);
        edt_Bussiness_Details = (EditText) findViewById(R.id.edt_businessdetails);
        btn_Add = (Button) findViewById(R.id.btn_add_clients);

        btn_update = (Button) findViewById(R.id.btn_update_clients);

        // The mode is chosen only by whether the "edits" extra is present, and its value is never
        // read.
        if (getIntent().hasExtra("edits")) {
            btn_update.setVisibility(View.VISIBLE);
            btn_Add.setVisibility(View.GONE);
            getDataFromDb();
        } else {
            btn_update.setVisibility(View.GONE);
            btn_Add.setVisibility(View.VISIBLE);
        }


        btn_Add.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The test compares against the empty string without trimming, so a field holding
                // only " " counts as filled.
                if (!edt_Organization_name.getText().toString().equals("") && !edt_Email_id.getText().toString().equals("") && !edt_Address.getText().toString().equals("") && !edt_Contact_no.getText().toString().equals("") && !edt_Client_name.getText().toString().equals("") && !edt_Shipping_Address.getText().toString().equals("") && !edt_Bussiness_Details.getText().toString().equals("")) {
                    addClientdetails();
                } else {
                    Toast.makeText(Client_Name_Activity.this, "Please Insert Required Data!!", Toast.LENGTH_SHORT).show();
                }
            }
        });
        btn_update.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (!edt_Organization_name.getText().toString().equals("") && !edt_Email_id.getText().toString().equals("") && !edt_Address.getText().toString().equals("") && !edt_Contact_no.getText().toString().equals("") && !edt_Client_name.getText().toString().equals("") && !edt_Shipping_Address.getText().toString().equals("") && !edt_Bussiness_Details.getText().toString().equals("")) {
                    updateProduct();

                } else {
                    Toast.makeText(Client_Name_Activity.this, "Please Insert Required Data!!", Toast.LENGTH_SHORT).show();
                }
            }
        });
    }

    /**
     * The method creates a new client for the user id stored in the "pref" preferences. It reads
     * the form at call time, and the anonymous handler closes over the dialog to dismiss it.
     */
    public void addClientdetails(){
        final ProgressDialog dialog = new ProgressDialog(Client_Name_Activity.this);
        dialog.setMessage("Please Wait..");
        dialog.setIndeterminate(true);
        dialog.setCancelable(false);
        dialog.show();

        String org_name= edt_Organization_name.getText().toString();
        String email= edt_Email_id.getText().toString();
        String address= edt_Address.getText().toString();
        String contact_no= edt_Contact_no.getText().toString();
        String contact_person= edt_Client_name.getText().toString();
        String ship_address= edt_Shipping_Address.getText().toString();
        String bussiness_details= edt_Bussiness_Details.getText().toString();

        AsyncHttpClient client = new AsyncHttpClient();

        RequestParams params = new RequestParams();

        params.put("user_id",getpreferences("id"));
        params.put("org_name", org_name);
        params.put("email", email);
        params.put("address", address);
        params.put("contact_no", contact_no);
        params.put("contact_person", contact_person);
        params.put("ship_address", ship_address);
        // The form has no GST field, so gst_tin is always sent blank.
        params.put("gst_tin", "");
        params.put("bussiness_id", bussiness_details);

        client.post("http://invoice-server.example/addclient.php?", params, new JsonHttpResponseHandler() {

            @Override
            public void onStart() {

                // Before the request runs, onStart logs the target URL followed by the encoded
                // params.
                Log.e("params", "http://invoice-server.example/addclient.php?" + params);

            }

            @Override
            public void onSuccess(int statusCode, Header[] headers, JSONObject response) {

                Log.e("response", "" + response);

                dialog.dismiss();

                // These defaults matter: if "message" or "success" is missing, the JSONException
                // leaves suse at 0, so a malformed reply takes the same path as success 0.
                String msg = null;
                int suse = 0;

                try {

                    msg = (String) response.getString("message");
                    suse = (int) response.getInt("success");

                } catch (JSONException e) {
                    e.printStackTrace();
                }

                // When success is 0, only the form closes and no list is reopened. Because
                // Client_List_Activity finished itself before opening this form, the user lands on
                // whatever screen lies beneath it.
                if (suse == 0) {

                    Toast.makeText(Client_Name_Activity.this, msg, Toast.LENGTH_SHORT).show();

                    Client_Name_Activity.this.finish();

                } else {

                    Toast.makeText(Client_Name_Activity.this, msg, Toast.LENGTH_SHORT).show();

                    final Intent i=new Intent(Client_Name_Activity.this, Client_List_Activity.class);
                    // CLEAR_TOP removes any activities above an existing Client_List_Activity in
                    // the task. With none present, a new instance starts and reloads the clients
                    // from the server.
                    i.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                    startActivity(i);
                    finish();
                }

            }

            @Override
            public void onFailure(int statusCode, Header[] headers, Throwable throwable, JSONObject errorResponse) {
                dialog.dismiss();
                Toast.makeText(Client_Name_Activity.this, "Client could not be saved. Please try again.", Toast.LENGTH_SHORT).show();
                Log.e("errorResponse", "" + errorResponse);
                Log.e("throwable", "" + throwable);
                if (errorResponse != null) {

                    Log.e("info", new String(String.valueOf(errorResponse)));
                } else {
                    Log.e("info", "Something got very very wrong");
                }
            }

        });

    }


    /**
     * This mirrors the Client_List_Activity helper: it reads the "pref" preferences and returns
     * "0" for a missing key.
     */
    private String getpreferences(String key){
        SharedPreferences preferences=getSharedPreferences("pref",MODE_PRIVATE);
        String name = preferences.getString(key,"0");
        return name;

    }
    /**
     * Despite its name, this method reads from intent extras rather than a database. The key names
     * ("orgname", "spgadd", "bussiness" and so on) must match exactly what the caller puts in.
     */
    private void getDataFromDb() {

        edt_Organization_name.setText(getIntent().getStringExtra("orgname"));
        edt_Email_id.setText(getIntent().getStringExtra("email"));
        edt_Address.setText(getIntent().getStringExtra("address"));
        edt_Contact_no.setText(getIntent().getStringExtra("contact"));
        edt_Client_name.setText(getIntent().getStringExtra("clientname"));
        edt_Shipping_Address.setText(getIntent().getStringExtra("spgadd"));
        edt_Bussiness_Details.setText(getIntent().getStringExtra("bussiness"));


    }
    /**
     * The method sends the edited client to the update endpoint using the same steps as
     * addClientdetails. The only difference is that the record id and owner come from the intent
     * instead of the preferences.
     */
    private void updateProduct() {

        final ProgressDialog dialog = new ProgressDialog(Client_Name_Activity.this);
        dialog.setMessage("Please Wait..");
        dialog.setIndeterminate(true);
        dialog.setCancelable(false);
        dialog.show();

        String org_name= edt_Organization_name.getText().toString();
        String email= edt_Email_id.getText().toString();
        String address= edt_Address.getText().toString();
        String contact_no= edt_Contact_no.getText().toString();
        String contact_person= edt_Client_name.getText().toString();
        String ship_address= edt_Shipping_Address.getText().toString();
        String bussiness_details= edt_Bussiness_Details.getText().toString();

        // Both extras are case-sensitive keys ("Id", "usearid"), and getStringExtra returns null
        // for a missing one.
        String id = getIntent().getStringExtra("Id");
        String usearid = getIntent().getStringExtra("usearid");

        SharedPreferences sharedPreferences = getSharedPreferences("spnvalue", 0);
        String animalsselecct= sharedPreferences.getString("animals","Rabbits");

        AsyncHttpClient client = new AsyncHttpClient();

        RequestParams params = new RequestParams();

        params.put("id",id);
        params.put("user_id",usearid);
        params.put("org_name", org_name);
        params.put("email", email);
        params.put("address", address);
        params.put("contact_no", contact_no);
        params.put("contact_person", contact_person);
        params.put("ship_address", ship_address);
        params.put("gst_tin", "");
        params.put("bussiness_id", bussiness_details);

        client.post("http://invoice-server.example/updateclient.php?", params, new JsonHttpResponseHandler() {

            @Override
            public void onStart() {

                Log.e("params", "http://invoice-server.example/updateclient.php?" + params);

            }

            @Override
            public void onSuccess(int statusCode, Header[] headers, JSONObject response) {

                Log.e("response", "" + response);

                dialog.dismiss();

                String msg = null;
                int suse = 0;

                try {

                    msg = (String) response.getString("message");
                    suse = (int) response.getInt("success");

                } catch (JSONException e) {
                    e.printStackTrace();
                }

                // The reply is handled the same way as an add: a missing field leaves suse at 0
                // and just closes the form.
                if (suse == 0) {

                    Toast.makeText(Client_Name_Activity.this, msg, Toast.LENGTH_SHORT).show();

                    Client_Name_Activity.this.finish();

                } else {

                    Toast.makeText(Client_Name_Activity.this, msg, Toast.LENGTH_SHORT).show();

                    final Intent i=new Intent(Client_Name_Activity.this, Client_List_Activity.class);
                    // A successful update reopens the list with CLEAR_TOP, which refreshes it from
                    // the server as it does after an add.
                    i.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                    startActivity(i);
                    finish();

                }

            }

            @Override
            public void onFailure(int statusCode, Header[] headers, Throwable throwable, JSONObject errorResponse) {
                dialog.dismiss();
                Toast.makeText(Client_Name_Activity.this, "Client could not be saved. Please try again.", Toast.LENGTH_SHORT).show();
                Log.e("errorResponse", "" + errorResponse);
                Log.e("throwable", "" + throwable);
                if (errorResponse != null) {

                    Log.e("info", new String(String.valueOf(errorResponse)));
                } else {
                    Log.e("info", "Something got very very wrong");
                }
            }

        });

    }

}
