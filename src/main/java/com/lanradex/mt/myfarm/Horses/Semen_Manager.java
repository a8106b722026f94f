/*
 * Lets the user create or edit one semen stock record and sends it as form fields to a remote PHP
 * endpoint with an asynchronous HTTP client. onCreate binds the form, wires a radio group that
 * switches between two panels, and attaches date pickers to three date fields. If the launching
 * intent carries a "Dbid" extra, the screen enters edit mode and fills every field from intent
 * extras. The add and update handlers call addHealth or updateHealthValue, which read the same
 * twelve text fields plus the radio choice and post them. On a JSON success they return to
 * Semen_List with the activities above it cleared.
 */
package com.lanradex.mt.myfarm.Horses;

import android.app.DatePickerDialog;
import android.app.ProgressDialog;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.DatePicker;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.Toast;

import com.lanradex.mt.myfarm.R;
import com.loopj.android.http.AsyncHttpClient;
import com.loopj.android.http.JsonHttpResponseHandler;
import com.loopj.android.http.RequestParams;

import cz.msebera.android.httpclient.Header;

import java.util.Calendar;

import org.json.JSONArray;
import org.json.JSONObject;

public class Semen_Manager extends AppCompatActivity {

    /**
     * Form inputs read by both submit methods; each value goes into the request as plain text with
     * no validation, so an empty field is posted as an empty string.
     */
    EditText edt_Name, edt_Tank, edt_Enter_Date, edt_Collection_Date, edt_Quantity, edt_Conister, edt_Serial_No, edt_Batch_No,
            edt_datepurchased, edt_PurchasedFrom, edt_Purchasedprice, edt_sire;

    Button btnAddSeman, btnEditSeman;
    RadioButton rb_Yes, rb_No;
    /**
     * linearsource is shown while rb_Yes is checked and ln_no otherwise; after any radio change
     * exactly one of the two is visible.
     */
    LinearLayout linearsource,ln_no;
    /**
     * Record id taken from the launching intent in edit mode and sent as "id" by
     * updateHealthValue; it is never assigned when the screen opens for a new entry.
     */
    String Dbid;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_semen__manager);

        edt_Name = (EditText) findViewById(R.id.edt_Name);
        edt_Tank = (EditText) findViewById(R.id.edt_Tank);
        edt_Enter_Date = (EditText) findViewById(R.id.edt_Enter_Date);
        edt_Collection_Date = (EditText) findViewById(R.id.edt_Collection_Date);
        edt_Quantity = (EditText) findViewById(R.id.edt_Quantity);
        edt_Conister = (EditText) findViewById(R.id.edt_Conister);
        edt_Serial_No = (EditText) findViewById(R.id.edt_Serial_No);
        edt_Batch_No = (EditText) findViewById(R.id.edt_Batch_No);

        edt_datepurchased = (EditText) findViewById(R.id.edt_datepurchased);
        edt_PurchasedFrom = (EditText) findViewById(R.id.edt_PurchasedFrom);
        edt_Purchasedprice = (EditText) findViewById(R.id.edt_Purchasedprice);
        edt_sire = (EditText) findViewById(R.id.edt_sire);

        btnAddSeman = (Button) findViewById(R.id.btnAddSeman);
        btnEditSeman = (Button) findViewById(R.id.btnEditSeman);

        rb_Yes = (RadioButton) findViewById(R.id.rb_Yes);
        rb_No = (RadioButton) findViewById(R.id.rb_No);
        linearsource = (LinearLayout) findViewById(R.id.linearsource);
        ln_no = (LinearLayout) findViewById(R.id.ln_no);

        RadioGroup radioManager = findViewById(R.id.RadioGroup);

        // Any checked id other than rb_Yes, including -1 when the group is cleared, takes the else
        // branch, hides linearsource and shows ln_no.
        radioManager.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(RadioGroup group, int checkedId) {
                if (checkedId == R.id.rb_Yes) {
                    linearsource.setVisibility(View.VISIBLE);
                    ln_no.setVisibility(View.GONE);
                } else {
                    linearsource.setVisibility(View.GONE);
                    ln_no.setVisibility(View.VISIBLE);
                }
            }
        });

        // Each click opens a new picker preset to today's date. DatePicker months are zero-based,
        // hence the +1 below, and nothing is zero-padded: picking month index 2, day 5 gives
        // "<year>-3-5".
        edt_Enter_Date.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                final Calendar c = Calendar.getInstance();
                int mYear = c.get(Calendar.YEAR); // current year
                int mMonth = c.get(Calendar.MONTH); // current month
                int mDay = c.get(Calendar.DAY_OF_MONTH); // current day
                // date picker dialog
                DatePickerDialog datePickerDialog = new DatePickerDialog(Semen_Manager.this,
                        new DatePickerDialog.OnDateSetListener() {

                            @Override
                            public void onDateSet(DatePicker view, int year,
                                                  int monthOfYear, int dayOfMonth) {

                                // set day of month , month and year value in the edit text
                                edt_Enter_Date.setText(year + "-"
                                        + (monthOfYear + 1) + "-" + dayOfMonth);

                            }
                        }, mYear, mMonth, mDay);
                datePickerDialog.show();
            }
        });

        // Same picker pattern as the entry date, but the chosen date is written into the purchase
        // date field.
        edt_datepurchased.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                final Calendar c = Calendar.getInstance();
                int mYear = c.get(Calendar.YEAR); // current year
                int mMonth = c.get(Calendar.MONTH); // current month
                int mDay = c.get(Calendar.DAY_OF_MONTH); // current day
                // date picker dialog
                DatePickerDialog datePickerDialog = new DatePickerDialog(Semen_Manager.this,
                        new DatePickerDialog.OnDateSetListener() {

                            @Override
                            public void onDateSet(DatePicker view, int year,
                                                  int monthOfYear, int dayOfMonth) {

                                // set day of month , month and year value in the edit text
                                edt_datepurchased.setText(year + "-"
                                        + (monthOfYear + 1) + "-" + dayOfMonth);

                            }
                        }, mYear, mMonth, mDay);
                datePickerDialog.show();
            }
        });

        // Same picker pattern again, writing into the collection date field; the three listeners
        // share no state.
        edt_Collection_Date.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                final Calendar c = Calendar.getInstance();
                int mYear = c.get(Calendar.YEAR); // current year
                int mMonth = c.get(Calendar.MONTH); // current month
                int mDay = c.get(Calendar.DAY_OF_MONTH); // current day
                // date picker dialog
                DatePickerDialog datePickerDialog = new DatePickerDialog(Semen_Manager.this,
                        new DatePickerDialog.OnDateSetListener() {

                            @Override
                            public void onDateSet(DatePicker view, int year,
                                                  int monthOfYear, int dayOfMonth) {

                                // set day of month , month and year value in the edit text
                                edt_Collection_Date.setText(year + "-"
                                        + (monthOfYear + 1) + "-" + dayOfMonth);

                            }
                        }, mYear, mMonth, mDay);
                datePickerDialog.show();
            }
        });


        // Only the presence of the extra decides edit mode, not its value. The add button is
        // hidden so that only the update path can be used, and the fields are filled before the
        // user sees the form.
        if (getIntent().hasExtra("Dbid")){
            btnAddSeman.setVisibility(View.GONE);
            btnEditSeman.setVisibility(View.VISIBLE);
            Dbid = getIntent().getStringExtra("Dbid");
            Log.e("Dbid", Dbid);
            getDataFromDb();

        }

    }

    /**
     * Fills the form from intent extras, not from a database. Each key must match what the caller
     * stored; a missing extra gives setText a null value and the field shows empty.
     */
    private void getDataFromDb() {
        edt_Name.setText(getIntent().getStringExtra("Name"));
        edt_Tank.setText(getIntent().getStringExtra("Tank"));
        edt_Enter_Date.setText(getIntent().getStringExtra("Enter_Date"));
        edt_Collection_Date.setText(getIntent().getStringExtra("Collection_Date"));
        edt_Quantity.setText(getIntent().getStringExtra("Quantity"));
        edt_Conister.setText(getIntent().getStringExtra("Conister"));
        edt_Serial_No.setText(getIntent().getStringExtra("Serial_No"));
        edt_Batch_No.setText(getIntent().getStringExtra("Batch_No"));
        edt_datepurchased.setText(getIntent().getStringExtra("datepurchased"));
        edt_PurchasedFrom.setText(getIntent().getStringExtra("PurchasedFrom"));
        edt_Purchasedprice.setText(getIntent().getStringExtra("Purchasedprice"));
        edt_sire.setText(getIntent().getStringExtra("sire"));

        // Only the exact string "Yes" checks rb_Yes and any other value checks rb_No. Checking a
        // button also fires the group listener, so the matching panel is shown.
        if (getIntent().getStringExtra("purchase").equals("Yes")){
            rb_Yes.setChecked(true);
        }else {
            rb_No.setChecked(true);
        }
    }

    /**
     * Takes a View so it can serve as a click handler; it ignores the view and starts the add
     * request.
     */
    public void addSemanOnClickButton(View v){
        addHealth();
    }

    /**
     * Counterpart for the edit button; it likewise ignores the view and starts the update request.
     */
    public void updateSemanOnClickButton(View v){
        updateHealthValue();
    }

    /**
     * Shows a non-cancelable progress dialog, reads the form and posts it with the stored user id.
     * Each of the four response callbacks dismisses the dialog, so it stays up until one of them
     * runs.
     */
    public void addHealth() {
        final ProgressDialog pdialog = new ProgressDialog(Semen_Manager.this);
        pdialog.setMessage("Please Wait..");
        pdialog.setIndeterminate(true);
        pdialog.setCancelable(false);
        pdialog.show();


        String name = edt_Name.getText().toString();
        String tank = edt_Tank.getText().toString();
        String enter_date = edt_Enter_Date.getText().toString();
        String collection_Date = edt_Collection_Date.getText().toString();
        String quantity = edt_Quantity.getText().toString();
        String conister = edt_Conister.getText().toString();
        String serial_no = edt_Serial_No.getText().toString();
        String Batch_no = edt_Batch_No.getText().toString();
        String datepurchased = edt_datepurchased.getText().toString();
        String purchased_from = edt_PurchasedFrom.getText().toString();
        String purchasedp = edt_Purchasedprice.getText().toString();
        String sire = edt_sire.getText().toString();

        // Stays empty when neither radio button is checked, and that empty string is then sent as
        // Purchased.
        String purchase = "";
        if (rb_Yes.isChecked()){
            purchase = "Yes";
        }
        else if (rb_No.isChecked()){
            purchase = "No";
        }


        SemenClass bean = new SemenClass();
        bean.setName(name);
        bean.setTank(tank);
        bean.setEnter_date(enter_date);
        bean.setCollection_Date(collection_Date);
        bean.setQuantity(quantity);
        bean.setConister(conister);
        bean.setSerial_No(serial_no);
        bean.setBatch_No(Batch_no);
        bean.setPurchased(purchase);
        bean.setDatepurchased(datepurchased);
        bean.setPurchasedFrom(purchased_from);
        bean.setPurchasedprice(purchasedp);
        bean.setSire(sire);


        AsyncHttpClient client = new AsyncHttpClient();
        final RequestParams params = new RequestParams();

        // getpreferences falls back to "0" when no id is stored, so the request always carries
        // some userid value.
        params.put("userid", getpreferences("id"));
        params.put("Name", name);
        params.put("Tank", tank);
        params.put("Enter_date", enter_date);
        params.put("Collection_Date", collection_Date);
        params.put("Quantity", quantity);
        params.put("Conister", conister);
        params.put("Serial_No", serial_no);
        params.put("Batch_No", Batch_no);
        params.put("Purchased", purchase);
        params.put("Datepurchased", datepurchased);
        params.put("PurchasedFrom", purchased_from);
        params.put("Purchasedprice", purchasedp);
        params.put("Sire", sire);


        // Callbacks arrive asynchronously after the request. A JSON object and a JSON array
        // response are treated the same way: both count as success.
        client.post("https://livestock-records.example/add_semen.php?", params, new JsonHttpResponseHandler() {
            @Override
            public void onStart() {
                // called before request is started
                Log.e("params", "https://livestock-records.example/add_semen.php?" + String.valueOf(params));
            }

            @Override
            public void onSuccess(int statusCode, Header[] headers, JSONObject responses) {
                Log.e("response", "" + responses);
                pdialog.dismiss();
                Toast.makeText(Semen_Manager.this, "Added Successfully !!", Toast.LENGTH_SHORT).show();
                Intent intent = new Intent(Semen_Manager.this, Semen_List.class);
                // CLEAR_TOP brings an existing Semen_List to the front and removes the activities
                // above it, and finish() closes this form, so going back does not return to the
                // submitted entry.
                intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                startActivity(intent);
                finish();
            }

            @Override
            public void onSuccess(int statusCode, Header[] headers, JSONArray timeline) {
                Log.e("response", "" + timeline);
                pdialog.dismiss();
                Toast.makeText(Semen_Manager.this, "Added Successfully !!", Toast.LENGTH_SHORT).show();
                Intent intent = new Intent(Semen_Manager.this, Semen_List.class);
                intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                startActivity(intent);
                finish();
            }

            // On a JSON error only the dialog is dismissed and logs are written. No message is
            // shown and the form keeps its values, so the user can press the button again.
            @Override
            public void onFailure(int statusCode, Header[] headers, Throwable e, JSONObject errorResponse) {
                pdialog.dismiss();
                Log.e("errorResponse", "" + errorResponse);
                Log.e("throwable", "" + e);
                if (errorResponse != null) {
                    Log.e("info", new String(String.valueOf(errorResponse)));
                } else {
                    Log.e("info", "Something got very very wrong");

                }
            }

            // Runs when the body is not valid JSON or no JSON arrived; it likewise only dismisses
            // the dialog and logs.
            @Override
            public void onFailure(int statusCode, Header[] headers, String responseString, Throwable e) {
                pdialog.dismiss();
                Log.e("responseString", "" + responseString);
                Log.e("throwable", "" + e);
            }
        });
    }

    /**
     * Reads from the "pref" file in mode 0 (private). Any missing key yields "0" instead of null.
     */
    private String getpreferences(String key) {
        SharedPreferences pref = getSharedPreferences("pref", 0);
        return pref.getString(key, "0");
    }

    /**
     * Same steps as addHealth, except that Dbid is sent as "id" in place of userid and the request
     * goes to the edit endpoint. The success and failure handling matches addHealth apart from the
     * toast text.
     */
    public void updateHealthValue() {

        final ProgressDialog pdialog = new ProgressDialog(Semen_Manager.this);
        pdialog.setMessage("Please Wait..");
        pdialog.setIndeterminate(true);
        pdialog.setCancelable(false);
        pdialog.show();


        String name = edt_Name.getText().toString();
        String tank = edt_Tank.getText().toString();
        String enter_date = edt_Enter_Date.getText().toString();
        String collection_Date = edt_Collection_Date.getText().toString();
        String quantity = edt_Quantity.getText().toString();
        String conister = edt_Conister.getText().toString();
        String serial_no = edt_Serial_No.getText().toString();
        String Batch_no = edt_Batch_No.getText().toString();
        String datepurchased = edt_datepurchased.getText().toString();
        String purchased_from = edt_PurchasedFrom.getText().toString();
        String purchasedp = edt_Purchasedprice.getText().toString();
        String sire = edt_sire.getText().toString();

        // As in addHealth, this is left empty if neither radio button is checked.
        String purchase = "";
        if (rb_Yes.isChecked()){
            purchase = "Yes";
        }
        else if (rb_No.isChecked()){
            purchase = "No";
        }


        SemenClass bean = new SemenClass();
        bean.setName(name);
        bean.setTank(tank);
        bean.setEnter_date(enter_date);
        bean.setCollection_Date(collection_Date);
        bean.setQuantity(quantity);
        bean.setConister(conister);
        bean.setSerial_No(serial_no);
        bean.setBatch_No(Batch_no);
        bean.setPurchased(purchase);
        bean.setDatepurchased(datepurchased);
        bean.setPurchasedFrom(purchased_from);
        bean.setPurchasedprice(purchasedp);
        bean.setSire(sire);



        AsyncHttpClient client = new AsyncHttpClient();
        final RequestParams params = new RequestParams();

        // Identifies the record to change; this request sends no user id.
        params.put("id", Dbid);
        params.put("Name", name);
        params.put("Tank", tank);
        params.put("Enter_date", enter_date);
        params.put("Collection_Date", collection_Date);
        params.put("Quantity", quantity);
        params.put("Conister", conister);
        params.put("Serial_No", serial_no);
        params.put("Batch_No", Batch_no);
        params.put("Purchased", purchase);
        params.put("Datepurchased", datepurchased);
        params.put("PurchasedFrom", purchased_from);
        params.put("Purchasedprice", purchasedp);
        params.put("Sire", sire);


        client.post("https://livestock-records.example/edit_semen.php?", params, new JsonHttpResponseHandler() {
            @Override
            public void onStart() {
                // called before request is started
                Log.e("params", "https://livestock-records.example/edit_semen.php?" + String.valueOf(params));
            }

            @Override
            public void onSuccess(int statusCode, Header[] headers, JSONObject responses) {
                Log.e("response", "" + responses);
                pdialog.dismiss();
                // After the toast the flow matches the add path: Semen_List is brought forward
                // with the activities above it cleared, and this screen is closed.
                Toast.makeText(Semen_Manager.this, "Update Successfully !!", Toast.LENGTH_SHORT).show();
                Intent intent = new Intent(Semen_Manager.this, Semen_List.class);
                intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                startActivity(intent);
                finish();
            }

            @Override
            public void onSuccess(int statusCode, Header[] headers, JSONArray timeline) {
                Log.e("response", "" + timeline);
                pdialog.dismiss();
                Toast.makeText(Semen_Manager.this, "Update Successfully !!", Toast.LENGTH_SHORT).show();
                Intent intent = new Intent(Semen_Manager.this, Semen_List.class);
                intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                startActivity(intent);
                finish();
            }

            // The failure paths only log and dismiss the dialog, leaving the edited values in
            // place for another try.
            @Override
            public void onFailure(int statusCode, Header[] headers, Throwable e, JSONObject errorResponse) {
                pdialog.dismiss();
                Log.e("errorResponse", "" + errorResponse);
                Log.e("throwable", "" + e);
                if (errorResponse != null) {
                    Log.e("info", new String(String.valueOf(errorResponse)));
                } else {
                    Log.e("info", "Something got very very wrong");
                }
            }

            @Override
            public void onFailure(int statusCode, Header[] headers, String responseString, Throwable e) {
                pdialog.dismiss();
                Log.e("responseString", "" + responseString);
                Log.e("throwable", "" + e);
            }
        });
    }
}
