/*
 * Shows a form for one feed inventory record and either creates it or edits an existing one.
 * onCreate binds the nine text fields and puts a date picker on the purchase date field. When the
 * launching intent carries a "Dbid" extra, it swaps the add button for the edit button and fills
 * the fields from that intent's extras. The two public View-taking handlers call addHealth or
 * updateHealthValue, which read every field, add the user id kept in the "pref" preferences, and
 * post the form with AsyncHttpClient. On success the app returns to Semen_List and this screen
 * closes; on failure the dialog is dismissed and details are logged.
 */
package com.lanradex.mt.myfarm.Horses;

import android.app.DatePickerDialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.DatePicker;
import android.widget.EditText;
import android.widget.Toast;

import com.lanradex.mt.myfarm.R;
import com.loopj.android.http.AsyncHttpClient;
import com.loopj.android.http.JsonHttpResponseHandler;
import com.loopj.android.http.RequestParams;

import cz.msebera.android.httpclient.Header;

import java.util.Calendar;

import org.json.JSONArray;
import org.json.JSONObject;

public class Feed_Manager extends AppCompatActivity {

    /**
     * The nine inputs, read and posted in this order; each is sent as raw text with no parsing, so
     * Quantity or Feed_Cost can reach the server empty or non-numeric.
     */
    EditText edt_Date_of_Purchase,edt_Feeds,edt_Feed_Type,edt_Supplier,edt_Manifactures,edt_Batch_Invoice,edt_Quantity,edt_Alert_Threshold,edt_Feed_Cost;
    Button btnAddFeed, btnEditFeed;
    /**
     * Server id of the record being edited; it is set only when the intent carries "Dbid" and
     * stays null otherwise.
     */
    String Dbid;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_feed__manager);
        edt_Date_of_Purchase = (EditText) findViewById(R.id.edt_Date_of_Purchase);
        edt_Feeds = (EditText) findViewById(R.id.edt_Feeds);
        edt_Feed_Type = (EditText) findViewById(R.id.edt_Feed_Type);
        edt_Supplier = (EditText) findViewById(R.id.edt_Supplier);
        edt_Manifactures = (EditText) findViewById(R.id.edt_Manifactures);
        edt_Batch_Invoice = (EditText) findViewById(R.id.edt_Batch_Invoice);
        edt_Quantity = (EditText) findViewById(R.id.edt_Quantity);
        edt_Alert_Threshold = (EditText) findViewById(R.id.edt_Alert_Threshold);
        edt_Feed_Cost = (EditText) findViewById(R.id.edt_Feed_Cost);
        btnAddFeed = (Button)findViewById(R.id.btnAddFeed);
        btnEditFeed = (Button)findViewById(R.id.btnEditFeed);
        // Tapping the date field opens a picker that starts on the current device date.
        edt_Date_of_Purchase.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                final Calendar c = Calendar.getInstance();
                int mYear = c.get(Calendar.YEAR);
                int mMonth = c.get(Calendar.MONTH);
                int mDay = c.get(Calendar.DAY_OF_MONTH);
                DatePickerDialog datePickerDialog = new DatePickerDialog(Feed_Manager.this,
                        new DatePickerDialog.OnDateSetListener() {

                            @Override
                            public void onDateSet(DatePicker view, int year,
                                                  int monthOfYear, int dayOfMonth) {

                                // DatePicker months are zero-based, so one is added, and no zero
                                // padding is applied: monthOfYear 2 with dayOfMonth 5 is written
                                // as "-3-5", not "-03-05".
                                edt_Date_of_Purchase.setText(year + "-" + (monthOfYear + 1) + "-" + dayOfMonth);

                            }
                        }, mYear, mMonth, mDay);
                datePickerDialog.show();
            }
        });
        // The presence of the "Dbid" extra alone selects edit mode, and the visibility swap leaves
        // only the update button reachable.
        if(getIntent().hasExtra("Dbid")) {
            btnAddFeed.setVisibility(View.GONE);
            btnEditFeed.setVisibility(View.VISIBLE);
            Dbid = getIntent().getStringExtra("Dbid");
            Log.e("Dbid", Dbid);
            getDataFromDb();
        }

    }

    /**
     * Values come from the same intent's extras, not from a database or server call; a missing
     * extra gives null, which leaves that field empty.
     */
    private void getDataFromDb() {
        edt_Date_of_Purchase.setText(getIntent().getStringExtra("Date_of_Purchase"));
        edt_Feeds.setText(getIntent().getStringExtra("Feeds"));
        edt_Feed_Type.setText(getIntent().getStringExtra("Feed_Type"));
        edt_Supplier.setText(getIntent().getStringExtra("Supplier"));
        edt_Manifactures.setText(getIntent().getStringExtra("Manifactures"));
        edt_Batch_Invoice.setText(getIntent().getStringExtra("Batch_Invoice"));
        edt_Quantity.setText(getIntent().getStringExtra("Quantity"));
        edt_Alert_Threshold.setText(getIntent().getStringExtra("Alert_Threshold"));
        edt_Feed_Cost.setText(getIntent().getStringExtra("Feed_Cost"));
    }

    /**
     * The View argument is ignored; this handler only delegates to addHealth.
     */
    public void addFeedonOnClickButton(View v){
        addHealth();
    }
    public void updateFeedonOnClickButton(View v){
        updateHealthValue();
    }
    /**
     * Reads from the private "pref" file and returns "0" when the key was never stored, so a
     * request still carries userid "0" if no id was saved.
     */
    private String getpreferences(String key) {
        SharedPreferences sharedPreferences;
        sharedPreferences = getSharedPreferences("pref", Context.MODE_PRIVATE);
        return sharedPreferences.getString(key, "0");
    }
    /**
     * The progress dialog is shown first and cannot be cancelled, so the user stays blocked until
     * one of the callbacks below dismisses it.
     */
    public void addHealth(){
        final ProgressDialog progress = new ProgressDialog(this);
        progress.setMessage("Please Wait..");
        progress.setIndeterminate(true);
        progress.setCancelable(false);
        progress.show();
        String Date_of_Purchase = edt_Date_of_Purchase.getText().toString();
        String Feeds = edt_Feeds.getText().toString();
        String Feed_Type = edt_Feed_Type.getText().toString();
        String Supplier = edt_Supplier.getText().toString();
        String Manifactures = edt_Manifactures.getText().toString();
        String Batch_Invoice = edt_Batch_Invoice.getText().toString();
        String Quantity = edt_Quantity.getText().toString();
        String Alert_Threshold = edt_Alert_Threshold.getText().toString();
        String Feed_Cost = edt_Feed_Cost.getText().toString();
        // Each call creates a new client; params is final so the anonymous handler can log it.
        final AsyncHttpClient client = new AsyncHttpClient();
        final RequestParams params = new RequestParams();
        // The user id comes from preferences, not from the form, and the add request carries no
        // record id.
        params.put("userid",getpreferences("id"));
        params.put("Date_of_Purchase",Date_of_Purchase );
        params.put("Feeds",Feeds );
        params.put("Feed_Type",Feed_Type );
        params.put("Supplier",Supplier );
        params.put("Manifactures",Manifactures );
        params.put("Batch_Invoice",Batch_Invoice );
        params.put("Quantity",Quantity );
        params.put("Alert_Threshold",Alert_Threshold );
        params.put("Feed_Cost",Feed_Cost );
        final String url = "http://farmapp.example/add_Feed_inventory.php?";
        client.post(url, params, new JsonHttpResponseHandler() {

            @Override
            public void onStart() {
                // onStart runs before the request is sent and logs the URL followed by the encoded
                // parameters.
                Log.e("params", url + String.valueOf(params));
            }


            @Override
            public void onSuccess(int statusCode, Header[] headers, JSONObject response) {
                Log.e("response", response + "");
                progress.dismiss();
                Toast.makeText(Feed_Manager.this,"Added Successfully !!",Toast.LENGTH_SHORT).show();
                Intent i=new Intent(Feed_Manager.this,Semen_List.class);
                // CLEAR_TOP brings an existing Semen_List forward and removes the activities above
                // it, and finish() also closes this screen directly.
                i.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                startActivity(i);
                finish();

            }

            @Override
            public void onSuccess(int statusCode, Header[] headers, JSONArray response) {
                Log.e("response", response + "");
                progress.dismiss();
                Toast.makeText(Feed_Manager.this,"Added Successfully !!",Toast.LENGTH_SHORT).show();
                Intent i=new Intent(Feed_Manager.this,Semen_List.class);
                i.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                startActivity(i);
                finish();

            }

            @Override
            public void onFailure(int statusCode, Header[] headers, Throwable throwable, JSONObject errorResponse) {
                progress.dismiss();
                Toast.makeText(Feed_Manager.this,"Could not add feed, please try again",Toast.LENGTH_SHORT).show();
                Log.e("errorResponse", errorResponse + "");
                Log.e("throwable", throwable + "");
                if (errorResponse != null) {
                    Log.e("info", new String(errorResponse + ""));
                } else {
                    Log.e("info", "Something got very very wrong");
                }
            }
        });

    }

    /**
     * Follows the same flow as addHealth, but posts to the edit script and sends Dbid as "id" so
     * the server can find the record.
     */
    public void updateHealthValue(){
        final ProgressDialog progress = new ProgressDialog(this);
        progress.setMessage("Please Wait..");
        progress.setIndeterminate(true);
        progress.setCancelable(false);
        progress.show();
        String Date_of_Purchase = edt_Date_of_Purchase.getText().toString();
        String Feeds = edt_Feeds.getText().toString();
        String Feed_Type = edt_Feed_Type.getText().toString();
        String Supplier = edt_Supplier.getText().toString();
        String Manifactures = edt_Manifactures.getText().toString();
        String Batch_Invoice = edt_Batch_Invoice.getText().toString();
        String Quantity = edt_Quantity.getText().toString();
        String Alert_Threshold = edt_Alert_Threshold.getText().toString();
        String Feed_Cost = edt_Feed_Cost.getText().toString();
        final AsyncHttpClient client = new AsyncHttpClient();
        final RequestParams params = new RequestParams();
        // Dbid is null unless onCreate entered edit mode. The update button is hidden outside that
        // mode, but this method is public.
        params.put("id",Dbid);
        params.put("userid",getpreferences("id"));
        params.put("Date_of_Purchase",Date_of_Purchase );
        params.put("Feeds",Feeds );
        params.put("Feed_Type",Feed_Type );
        params.put("Supplier",Supplier );
        params.put("Manifactures",Manifactures );
        params.put("Batch_Invoice",Batch_Invoice );
        params.put("Quantity",Quantity );
        params.put("Alert_Threshold",Alert_Threshold );
        params.put("Feed_Cost",Feed_Cost );
        final String url = "http://farmapp.example/edit_Feed_inventory.php?";
        client.post(url, params, new JsonHttpResponseHandler() {

            @Override
            public void onStart() {
                // Logs the URL and the encoded parameters, including the record id, before the
                // request is sent.
                Log.e("params", url + String.valueOf(params));
            }


            @Override
            public void onSuccess(int statusCode, Header[] headers, JSONObject response) {
                Log.e("response", response + "");
                progress.dismiss();
                Toast.makeText(Feed_Manager.this,"Update Successfully !!",Toast.LENGTH_SHORT).show();
                Intent i=new Intent(Feed_Manager.this,Semen_List.class);
                i.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                startActivity(i);
                finish();

            }

            @Override
            public void onSuccess(int statusCode, Header[] headers, JSONArray response) {
                Log.e("response", response + "");
                progress.dismiss();
                Toast.makeText(Feed_Manager.this,"Update Successfully !!",Toast.LENGTH_SHORT).show();
                Intent i=new Intent(Feed_Manager.this,Semen_List.class);
                i.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                startActivity(i);
                finish();

            }

            @Override
            public void onFailure(int statusCode, Header[] headers, Throwable throwable, JSONObject errorResponse) {
                progress.dismiss();
                Log.e("errorResponse", errorResponse + "");
                Log.e("throwable", throwable + "");
                if (errorResponse != null) {
                    Log.e("info", new String(errorResponse + ""));
                } else {
                    Log.e("info", "Something got very very wrong");
                }
            }
        });

    }
}
