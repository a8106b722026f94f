/*
 * Screen for entering one medicine inventory record and sending it to the livestock server, either
 * as a new record or as an edit of an existing one. onCreate binds the form views and date
 * pickers. When the launching intent carries a Dbid extra, it switches to edit mode: it shows the
 * edit button and prefills every field from further intent extras. The add and edit buttons lead
 * to addHealth and updateHealthValue. Each reads the current field values, POSTs them with the
 * user id stored in shared preferences, and returns to Semen_List on a JSON reply. Both requests
 * show a non-cancellable progress dialog that each success and failure callback dismisses.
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
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.DatePicker;
import android.widget.EditText;
import android.widget.Spinner;
import android.widget.Toast;

import com.lanradex.mt.myfarm.R;
import com.loopj.android.http.AsyncHttpClient;
import com.loopj.android.http.JsonHttpResponseHandler;
import com.loopj.android.http.RequestParams;

import cz.msebera.android.httpclient.Header;

import java.util.Calendar;

import org.json.JSONArray;
import org.json.JSONObject;

public class Medicine_Manager extends AppCompatActivity {
    /**
     * Form inputs whose text is read with getText().toString() and posted unchanged, each under a
     * parameter of the same name.
     */
    EditText edt_Date_of_Purchase, edt_Medicine, edt_Supplier, edt_Serial, edt_Batch, edt_Quantity, edt_Alert_Threshold,
            edt_Cost_Per_Unit, edt_Expiry_Date, edt_Meat_days, edt_Milk_days;
    Spinner spn_Purchase_Units;
    Button btnAddMedicine,btnEditMedicine;
    /**
     * Server id of the record being edited. It is set only in onCreate when the intent has a Dbid
     * extra, and updateHealthValue sends it as the id parameter.
     */
    String Dbid;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_medicine__manager);

        edt_Date_of_Purchase = findViewById(R.id.edt_Date_of_Purchase);
        edt_Medicine = findViewById(R.id.edt_Medicine);
        edt_Supplier = findViewById(R.id.edt_Supplier);
        edt_Serial = findViewById(R.id.edt_Serial);
        edt_Batch = findViewById(R.id.edt_Batch);
        edt_Quantity = findViewById(R.id.edt_Quantity);
        edt_Alert_Threshold = findViewById(R.id.edt_Alert_Threshold);
        edt_Cost_Per_Unit = findViewById(R.id.edt_Cost_Per_Unit);
        edt_Expiry_Date = findViewById(R.id.edt_Expiry_Date);
        edt_Meat_days = findViewById(R.id.edt_Meat_days);
        edt_Milk_days = findViewById(R.id.edt_Milk_days);
        spn_Purchase_Units = findViewById(R.id.spn_Purchase_Units);
        btnAddMedicine = findViewById(R.id.btnAddMedicine);
        btnEditMedicine = findViewById(R.id.btnEditMedicine);


        // Tapping the purchase date field opens a picker preset to today, and the chosen date is
        // written back as year-month-day text.
        edt_Date_of_Purchase.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Calendar mcurrentDate = Calendar.getInstance();
                int mYear = mcurrentDate.get(Calendar.YEAR);
                int mMonth = mcurrentDate.get(Calendar.MONTH);
                int mDay = mcurrentDate.get(Calendar.DAY_OF_MONTH);

                DatePickerDialog mDatePicker = new DatePickerDialog(Medicine_Manager.this, new DatePickerDialog.OnDateSetListener() {
                    public void onDateSet(DatePicker datepicker, int selectedyear, int selectedmonth, int selectedday) {

                        // DatePicker months are zero-based, so 1 is added (index 0 becomes 1).
                        // Parts are not zero-padded, so month index 2 with day 7 ends in -3-7, not
                        // -03-07.
                        edt_Date_of_Purchase.setText(selectedyear + "-" + (selectedmonth + 1) + "-" + selectedday);
                    }
                }, mYear, mMonth, mDay);
                mDatePicker.show();
            }
        });
        // Same picker behavior for the expiry date field, with the same unpadded year-month-day
        // format.
        edt_Expiry_Date.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Calendar mcurrentDate = Calendar.getInstance();
                int mYear = mcurrentDate.get(Calendar.YEAR);
                int mMonth = mcurrentDate.get(Calendar.MONTH);
                int mDay = mcurrentDate.get(Calendar.DAY_OF_MONTH);

                DatePickerDialog mDatePicker = new DatePickerDialog(Medicine_Manager.this, new DatePickerDialog.OnDateSetListener() {
                    public void onDateSet(DatePicker datepicker, int selectedyear, int selectedmonth, int selectedday) {

                        edt_Expiry_Date.setText(selectedyear + "-" + (selectedmonth + 1) + "-" + selectedday);
                    }
                }, mYear, mMonth, mDay);
                mDatePicker.show();
            }
        });

        // A Dbid extra marks edit mode: the add button is hidden, the edit button shown, and the
        // form prefilled before the user can act.
        if (getIntent().hasExtra("Dbid")) {
            btnAddMedicine.setVisibility(View.GONE);
            btnEditMedicine.setVisibility(View.VISIBLE);
            Dbid = getIntent().getStringExtra("Dbid");
            Log.e("Dbid",Dbid);
            getDataFromDb();
        }
    }

    /**
     * Fills the form from extras sent by the launching intent rather than from any database or
     * server read. A missing extra yields null, which TextView shows as empty text.
     */
    private void getDataFromDb() {
        edt_Date_of_Purchase.setText(getIntent().getStringExtra("Date_of_Purchase"));
        edt_Medicine.setText(getIntent().getStringExtra("Medicine"));
        edt_Supplier.setText(getIntent().getStringExtra("Supplier"));
        edt_Serial.setText(getIntent().getStringExtra("Serial"));
        edt_Batch.setText(getIntent().getStringExtra("Batch"));
        edt_Quantity.setText(getIntent().getStringExtra("Quantity"));
        edt_Alert_Threshold.setText(getIntent().getStringExtra("Alert_Threshold"));
        edt_Cost_Per_Unit.setText(getIntent().getStringExtra("Cost_Per_Unit"));
        edt_Expiry_Date.setText(getIntent().getStringExtra("Expiry_Date"));
        edt_Meat_days.setText(getIntent().getStringExtra("Meat_days"));
        edt_Milk_days.setText(getIntent().getStringExtra("Milk_days"));

        String Spn_Purchase_Units = getIntent().getStringExtra("Purchase_Units");

        // The purchase units spinner gets its choices from the purchase_units array resource here,
        // and then the saved unit is selected by exact text match.
        ArrayAdapter<CharSequence> PurchaseUnitsAdapter = ArrayAdapter.createFromResource(this,
                R.array.purchase_units, android.R.layout.simple_spinner_item);
        PurchaseUnitsAdapter.setDropDownViewResource(android.R.layout.simple_spinner_item);
        spn_Purchase_Units.setAdapter(PurchaseUnitsAdapter);
        // Without a Purchase_Units extra, the spinner keeps its default first entry. Note that
        // getPosition returns -1 when the saved text is not in the array.
        if (Spn_Purchase_Units != null) {
            int spinnerPosition = PurchaseUnitsAdapter.getPosition(Spn_Purchase_Units);
            spn_Purchase_Units.setSelection(spinnerPosition);
        }
    }

    /**
     * Public with a single View parameter, the shape Android requires for a handler named in a
     * layout's onClick attribute. It only delegates to addHealth.
     */
    public void addMedicineonOnClickButton(View view) {
        addHealth();
    }

    /**
     * Same handler shape as above, delegating to the update request.
     */
    public void updateMedicineonOnClickButton(View view) {
        updateHealthValue();
    }

    /**
     * Reads a string from the private "pref" file and returns "0" when the key is absent, so a
     * missing stored id is posted as userid 0.
     */
    private String getpreferences(String keyPreference) {
        SharedPreferences pref = getSharedPreferences("pref", Context.MODE_PRIVATE);
        String value = pref.getString(keyPreference, "0");
        return value;
    }

    /**
     * Posts the form as a new record. The dialog goes up before the request and blocks input until
     * a callback dismisses it.
     */
    public void addHealth() {
        final ProgressDialog pDialog = new ProgressDialog(this);

        pDialog.setMessage("Please Wait..");
        pDialog.setIndeterminate(true);
        pDialog.setCancelable(false);
        pDialog.show();

        // Values are captured when the button is pressed, so edits made while the request runs do
        // not change what is sent.
        final String Date_of_Purchase = edt_Date_of_Purchase.getText().toString();
        final String Medicine = edt_Medicine.getText().toString();
        final String Supplier = edt_Supplier.getText().toString();
        final String Serial = edt_Serial.getText().toString();
        final String Batch = edt_Batch.getText().toString();
        final String Quantity = edt_Quantity.getText().toString();
        final String Alert_Threshold = edt_Alert_Threshold.getText().toString();
        final String Cost_Per_Unit = edt_Cost_Per_Unit.getText().toString();
        final String Expiry_Date = edt_Expiry_Date.getText().toString();
        final String Meat_days = edt_Meat_days.getText().toString();
        final String Milk_days = edt_Milk_days.getText().toString();
        String Purchase_Units = spn_Purchase_Units.getSelectedItem().toString();

        // The trailing question mark is part of the base URL. The parameters travel in the POST
        // body, and onStart logs the URL and parameters joined together.
        String SEMEN_DATA_URL = "http://livestock-api.example/add_Medicine_inventory.php?";

        AsyncHttpClient client = new AsyncHttpClient();
        final RequestParams params = new RequestParams();

        // userid comes from the id saved in preferences, not from any form field.
        params.put("userid", getpreferences("id"));
        params.put("Date_of_Purchase", Date_of_Purchase);
        params.put("Medicine", Medicine);
        params.put("Supplier", Supplier);
        params.put("Serial", Serial);
        params.put("Batch", Batch);
        params.put("Quantity", Quantity);
        params.put("Alert_Threshold", Alert_Threshold);
        params.put("Cost_Per_Unit", Cost_Per_Unit);
        params.put("Expiry_Date", Expiry_Date);
        params.put("Meat_days", Meat_days);
        params.put("Milk_days", Milk_days);
        params.put("Purchase_Units", Purchase_Units);


        // JsonHttpResponseHandler parses the reply and calls the onSuccess overload matching its
        // top-level type. An object reply and an array reply both count as success and are handled
        // identically.
        client.post(SEMEN_DATA_URL, params, new JsonHttpResponseHandler() {
            @Override
            public void onStart() {
                Log.e("params", SEMEN_DATA_URL + String.valueOf(params));
            }

            public void onSuccess(int statusCode, Header[] headers, JSONObject response) {
                Log.e("response", "" + response);
                pDialog.dismiss();
                Toast.makeText(Medicine_Manager.this, "Added Successfully !!", Toast.LENGTH_SHORT).show();

                Intent intent = new Intent(Medicine_Manager.this, Semen_List.class);
                // FLAG_ACTIVITY_CLEAR_TOP removes any activities above an existing Semen_List in
                // the task, and finish closes this form so Back does not return to it.
                intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                startActivity(intent);
                finish();

            }

            // Array reply: same steps as the object reply above.
            @Override
            public void onSuccess(int statusCode, Header[] headers, JSONArray responseBody) {
                Log.e("response", "" + responseBody);
                pDialog.dismiss();
                Toast.makeText(Medicine_Manager.this, "Added Successfully !!", Toast.LENGTH_SHORT).show();

                Intent intent = new Intent(Medicine_Manager.this, Semen_List.class);
                intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                startActivity(intent);
                finish();
            }

            // Failure whose body is a JSON object or absent. The null check picks which message is
            // logged.
            @Override
            public void onFailure(int statusCode, Header[] headers, Throwable throwable, JSONObject responseString) {

                Log.e("errorResponse", "" + responseString);
                Log.e("throwable", "" + throwable);

                if (responseString != null)
                    Log.e("info", new String(String.valueOf(responseString)));

                else
                    Log.e("info", "Something got very very wrong");
                // Closing the dialog here releases the screen so the user can correct the form and
                // try again.
                pDialog.dismiss();
                Toast.makeText(Medicine_Manager.this, "Something went wrong, please try again", Toast.LENGTH_SHORT).show();
            }

            // Failure whose body is plain text that did not parse as JSON. The user sees the same
            // retry message.
            @Override
            public void onFailure(int statusCode, Header[] headers, String responseString, Throwable throwable) {
                Log.e("errorResponse", "" + responseString);
                pDialog.dismiss();
                Toast.makeText(Medicine_Manager.this, "Something went wrong, please try again", Toast.LENGTH_SHORT).show();
            }

        });
    }

    //    Values are updating
    public void updateHealthValue() {
        // Mirrors addHealth but targets the edit endpoint and also sends the record id. onCreate
        // makes the edit button visible only after Dbid has been read.
        final ProgressDialog pDialog = new ProgressDialog(this);

        pDialog.setMessage("Please Wait..");
        pDialog.setIndeterminate(true);
        pDialog.setCancelable(false);
        pDialog.show();

        final String Date_of_Purchase = edt_Date_of_Purchase.getText().toString();
        final String Medicine = edt_Medicine.getText().toString();
        final String Supplier = edt_Supplier.getText().toString();
        final String Serial = edt_Serial.getText().toString();
        final String Batch = edt_Batch.getText().toString();
        final String Quantity = edt_Quantity.getText().toString();
        final String Alert_Threshold = edt_Alert_Threshold.getText().toString();
        final String Cost_Per_Unit = edt_Cost_Per_Unit.getText().toString();
        final String Expiry_Date = edt_Expiry_Date.getText().toString();
        final String Meat_days = edt_Meat_days.getText().toString();
        final String Milk_days = edt_Milk_days.getText().toString();
        String Purchase_Units = spn_Purchase_Units.getSelectedItem().toString();

        String SEMEN_DATA_URL = "http://livestock-api.example/edit_Medicine_inventory.php?";

        AsyncHttpClient client = new AsyncHttpClient();
        final RequestParams params = new RequestParams();

        // id identifies the existing record, and the other parameters use the same names as in
        // addHealth.
        params.put("id", Dbid);
        params.put("userid", getpreferences("id"));
        params.put("Date_of_Purchase", Date_of_Purchase);
        params.put("Medicine", Medicine);
        params.put("Supplier", Supplier);
        params.put("Serial", Serial);
        params.put("Batch", Batch);
        params.put("Quantity", Quantity);
        params.put("Alert_Threshold", Alert_Threshold);
        params.put("Cost_Per_Unit", Cost_Per_Unit);
        params.put("Expiry_Date", Expiry_Date);
        params.put("Meat_days", Meat_days);
        params.put("Milk_days", Milk_days);
        params.put("Purchase_Units", Purchase_Units);


        // Callbacks behave like those of the add request, differing only in the success toast
        // text.
        client.post(SEMEN_DATA_URL, params, new JsonHttpResponseHandler() {
            @Override
            public void onStart() {
                Log.e("params", SEMEN_DATA_URL + String.valueOf(params));
            }

            public void onSuccess(int statusCode, Header[] headers, JSONObject response) {
                Log.e("response", "" + response);
                pDialog.dismiss();
                Toast.makeText(Medicine_Manager.this, "Update Successfully !!", Toast.LENGTH_SHORT).show();

                Intent intent = new Intent(Medicine_Manager.this, Semen_List.class);
                intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                startActivity(intent);
                finish();

            }

            @Override
            public void onSuccess(int statusCode, Header[] headers, JSONArray responseBody) {
                Log.e("response", "" + responseBody);
                pDialog.dismiss();
                Toast.makeText(Medicine_Manager.this, "Update Successfully !!", Toast.LENGTH_SHORT).show();

                Intent intent = new Intent(Medicine_Manager.this, Semen_List.class);
                intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                startActivity(intent);
                finish();
            }

            @Override
            public void onFailure(int statusCode, Header[] headers, Throwable throwable, JSONObject responseString) {

                Log.e("errorResponse", "" + responseString);
                Log.e("throwable", "" + throwable);

                if (responseString != null)
                    Log.e("info", new String(String.valueOf(responseString)));

                else
                    Log.e("info", "Something got very very wrong");
                // Releases the blocking dialog so the user can retry the update.
                pDialog.dismiss();
                Toast.makeText(Medicine_Manager.this, "Something went wrong, please try again", Toast.LENGTH_SHORT).show();
            }

            @Override
            public void onFailure(int statusCode, Header[] headers, String responseString, Throwable throwable) {
                Log.e("errorResponse", "" + responseString);
                pDialog.dismiss();
                Toast.makeText(Medicine_Manager.this, "Something went wrong, please try again", Toast.LENGTH_SHORT).show();
            }

        });
    }

}
