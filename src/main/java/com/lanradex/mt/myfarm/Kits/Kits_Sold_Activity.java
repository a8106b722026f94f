/*
 * Records the sale of a kit. The user picks a sale date and can enter an amount and a buyer email,
 * then one of three buttons posts these values to a server endpoint chosen by the animal type
 * stored in shared preferences. A "sold" extra in the launching intent puts the screen in edit
 * mode: the two save buttons are hidden, the edit button is shown, and the fields are pre-filled
 * from the intent extras. Every save handler requires a date, sets the transfer flag and calls
 * updateBreederValue. That method holds a blocking progress dialog open until the async reply
 * arrives, then on success reopens the sold list and finishes.
 */
package com.lanradex.mt.myfarm.Kits;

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
import com.lanradex.mt.myfarm.models.BreederClass;
import com.loopj.android.http.AsyncHttpClient;
import com.loopj.android.http.JsonHttpResponseHandler;
import com.loopj.android.http.RequestParams;

import cz.msebera.android.httpclient.Header;

import java.util.Calendar;

import org.json.JSONArray;
import org.json.JSONObject;

public class Kits_Sold_Activity extends AppCompatActivity {
    EditText date_sold_edt,amount_edt,buyeremail_edt;
    /**
     * Id holds the breeder_Id extra and is sent as the "id" parameter, transfer is set by each
     * click handler just before the request, and url is chosen per request and also read by the
     * onStart log.
     */
    String url,Id,transfer;
    Button save_btn,saveandtransfer_btn,edit_sold_btn;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_sold_);

        date_sold_edt= (EditText) findViewById(R.id.txt_datesold);
        amount_edt= (EditText) findViewById(R.id.txt_amount);
        buyeremail_edt= (EditText) findViewById(R.id.txt_buyeremail);
        save_btn= (Button) findViewById(R.id.btn_save);
        saveandtransfer_btn= (Button) findViewById(R.id.btn_saveandtransfer);
        edit_sold_btn= (Button) findViewById(R.id.btn_edit_died);
        // The adapter's edit-sold button supplies the "sold", "amount" and "byeremail" extras, and
        // their presence is what selects edit mode here.
        if (getIntent().hasExtra("sold")) {
            save_btn.setVisibility(View.GONE);
            saveandtransfer_btn.setVisibility(View.GONE);
            edit_sold_btn.setVisibility(View.VISIBLE);
            getDataFromDb(Id);
        }
        Id=getIntent().getStringExtra("breeder_Id");

        date_sold_edt.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The picker opens on the current day.
                final Calendar c = Calendar.getInstance();
                int mYear = c.get(Calendar.YEAR);
                int mMonth = c.get(Calendar.MONTH);
                int mDay = c.get(Calendar.DAY_OF_MONTH);

                DatePickerDialog datePickerDialog = new DatePickerDialog(Kits_Sold_Activity.this,
                        new DatePickerDialog.OnDateSetListener() {
                            @Override
                            public void onDateSet(DatePicker view, int year, int monthOfYear, int dayOfMonth) {
                                // DatePicker months are zero-based, so one is added, and nothing
                                // is zero-padded: month value 2 with day 5 produces text of the
                                // form year-3-5, and this text is posted unchanged as date_sold.
                                date_sold_edt.setText(year + "-" + (monthOfYear + 1) + "-" + dayOfMonth);
                            }
                        }, mYear, mMonth, mDay);
                datePickerDialog.show();
            }
        });


    }
    /**
     * Fills the three fields straight from the intent extras. The key "byeremail" must match the
     * spelling the adapter uses when it puts the extra.
     */
    private void getDataFromDb(String breederId) {

        date_sold_edt.setText(getIntent().getStringExtra("sold"));
        amount_edt.setText(getIntent().getStringExtra("amount"));
        buyeremail_edt.setText(getIntent().getStringExtra("byeremail"));
    }
    /**
     * Returns "0" when the key is absent, so the request sends userid "0" if no "id" has been
     * stored under "pref".
     */
    private String getpreferences(String key) {
        SharedPreferences prefs = getSharedPreferences("pref",
                Context.MODE_PRIVATE);
        return prefs.getString(key, "0");
    }
    public void onClickSave(View view) {
        // matches("") is true only for an empty string, so a date made only of spaces passes.
        // Amount and buyer email are not checked and may be sent empty.
        if (date_sold_edt.getText().toString().matches("") ) {
            Toast.makeText(this, "Please Insert Required Data!!", Toast.LENGTH_SHORT).show();
        } else {
            transfer="";
            updateBreederValue();
        }
    }
    public void onClickEditsold(View view){
        if (date_sold_edt.getText().toString().matches("")) {
            Toast.makeText(this, "Please Insert Required Data!!", Toast.LENGTH_SHORT).show();
        } else {
            // Edit mode sends the same request as a plain save, with an empty transfer flag.
            transfer="";
            updateBreederValue();
        }
    }
    public void onClickSavetrf(View view) {
        if (date_sold_edt.getText().toString().matches("") ) {
            Toast.makeText(this, "Please Insert Required Data!!", Toast.LENGTH_SHORT).show();
        } else {
            // The only path that sends a non-empty transfer value.
            transfer="transfer";
            updateBreederValue();
        }
    }
    private void updateBreederValue(){
        final ProgressDialog dialog = new ProgressDialog(this);
        dialog.setMessage("Please Wait..");
        dialog.setIndeterminate(true);
        // The dialog cannot be dismissed by the user; it closes only in onSuccess or the
        // JSONObject onFailure.
        dialog.setCancelable(false);
        dialog.show();
        String date_sold = date_sold_edt.getText().toString();
        String amount = amount_edt.getText().toString();
        String buyeremail = buyeremail_edt.getText().toString();

        BreederClass bc = new BreederClass();
        bc.setDod(date_sold);
        bc.setSiqns(amount);
        bc.setCauseofdeth(buyeremail);

        AsyncHttpClient client = new AsyncHttpClient();
        RequestParams params = new RequestParams();

        params.put("request_for", "updatebreeder");
        params.put("userid", getpreferences("id"));
        params.put("id", Id);
        params.put("date_sold", date_sold);
        params.put("amount", amount);
        params.put("byer_email", buyeremail);
        params.put("transfer", transfer);
        // filed_type "SOLD" tells the shared update endpoint which kind of change this is.
        // new_weight is copied from the "weight" intent extra.
        params.put("filed_type", "SOLD");
        params.put("new_weight", getIntent().getStringExtra("weight"));


        SharedPreferences spnpref=getSharedPreferences("spnvalue",MODE_PRIVATE);
        // The animal type defaults to "Rabbits". Only "Goats" selects the goat-kids endpoint;
        // Rabbits, Pigs and any other value all use the kits endpoint.
        String listname=spnpref.getString("animals","Rabbits");
        if (listname.equals("Rabbits")){
            url = "http://livestock-records.example/edit_litter_kits_record.php?";
        }else if (listname.equals("Pigs")){
            url = "http://livestock-records.example/edit_litter_kits_record.php?";
        }else if (listname.equals("Goats")){
            url = "http://livestock-records.example/edit_litter_goat_kids_record.php?";
        }else {
            url = "http://livestock-records.example/edit_litter_kits_record.php?";
        }

        client.post(url, params, new JsonHttpResponseHandler() {

            public void onStart() {
                Log.e("params", url+ String.valueOf(params));
            }

            @Override
            public void onSuccess(int statusCode, Header[] headers, JSONObject object) {
                dialog.dismiss();
                Toast.makeText(Kits_Sold_Activity.this, "Successfully!!", Toast.LENGTH_SHORT).show();
              // CLEAR_TOP closes any activities above an existing sold-list instance in the task,
              // so the user returns to that list instead of stacking a new screen.
              Intent in=new Intent(Kits_Sold_Activity.this,Kits_Sold_list_Activity.class);
                in.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                startActivity(in);
                Kits_Sold_Activity.this.finish();
            }

            @Override
            public void onFailure(int statusCode, Header[] headers, String responseString, Throwable e) {
                // Both alternate failure callbacks forward to the JSONObject variant with null, so
                // they show the same toast and log the generic message.
                onFailure(statusCode, headers, e, (JSONObject) null);
            }

            @Override
            public void onFailure(int statusCode, Header[] headers, Throwable e, JSONArray errorResponse) {
                onFailure(statusCode, headers, e, (JSONObject) null);
            }

            public void onFailure(int statusCode, Header[] headers,Throwable e,JSONObject errorResponse) {
                dialog.dismiss();
                Toast.makeText(Kits_Sold_Activity.this, "Failed!!", Toast.LENGTH_SHORT).show();
                if (errorResponse != null) {
                    Log.e("info", new String(String.valueOf(errorResponse)));
                } else {
                    Log.e("info", "Something got very very wrong");
                }
            }
        });

    }
}
