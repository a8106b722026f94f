/*
 * Add-or-edit form for one horse. onCreate binds fifteen text fields and four spinners, fills the
 * spinners from string arrays and makes the birth and purchase date fields open a date picker.
 * When the intent carries Dbid, the screen switches to edit mode, showing the edit button instead
 * of the add button and filling the fields from the intent's extras. Either button gathers the
 * form into request parameters for send to post. Any success returns to Horses_List; any failure
 * keeps the form open and shows a toast.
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

public class Horses_Manager extends AppCompatActivity {
    EditText edt_name, edt_number, edt_color, edt_breed, edt_birth_date, edt_sire, edt_Dam, edt_reg, edt_height,
            edt_weight, edt_marking, edt_stall, edt_datepurchased, edt_PurchasedFrom, edt_Purchasedprice;
    Spinner spn_number_typ, spn_sex, spn_status, spn_source;
    Button btnAddHorse, btnEditHorse;
    /**
     * Record id from the Dbid extra, assigned only in edit mode and sent as id by
     * updateHorseOnClickButton.
     */
    String Dbid;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_horses__manager);

        edt_name = (EditText) findViewById(R.id.edt_name);
        edt_number = (EditText) findViewById(R.id.edt_number);
        edt_color = (EditText) findViewById(R.id.edt_color);
        edt_breed = (EditText) findViewById(R.id.edt_breed);
        edt_birth_date = (EditText) findViewById(R.id.edt_birth_date);
        edt_sire = (EditText) findViewById(R.id.edt_sire);
        edt_Dam = (EditText) findViewById(R.id.edt_Dam);
        edt_reg = (EditText) findViewById(R.id.edt_reg);
        edt_height = (EditText) findViewById(R.id.edt_height);
        edt_weight = (EditText) findViewById(R.id.edt_weight);
        edt_marking = (EditText) findViewById(R.id.edt_marking);
        edt_stall = (EditText) findViewById(R.id.edt_stall);
        edt_datepurchased = (EditText) findViewById(R.id.edt_datepurchased);
        edt_PurchasedFrom = (EditText) findViewById(R.id.edt_PurchasedFrom);
        edt_Purchasedprice = (EditText) findViewById(R.id.edt_Purchasedprice);
        spn_number_typ = (Spinner) findViewById(R.id.spn_number_typ);
        spn_sex = (Spinner) findViewById(R.id.spn_sex);
        spn_status = (Spinner) findViewById(R.id.spn_status);
        spn_source = (Spinner) findViewById(R.id.spn_source);
        btnAddHorse = (Button) findViewById(R.id.btnAddHorse);
        btnEditHorse = (Button) findViewById(R.id.btnEditHorse);

        // Each spinner preselects the value passed in the matching extra when its array contains
        // it. In add mode these extras are absent, so the first item stays selected.
        setSpinner(spn_number_typ, R.array.number_typ, getIntent().getStringExtra("number_typ"));
        setSpinner(spn_sex, R.array.horse_sex, getIntent().getStringExtra("sex"));
        setSpinner(spn_status, R.array.horse_status, getIntent().getStringExtra("status"));
        setSpinner(spn_source, R.array.horse_source, getIntent().getStringExtra("source"));
        setDatePicker(edt_birth_date);
        setDatePicker(edt_datepurchased);

        // Edit mode is chosen by the presence of the extra alone, whatever its value.
        if (getIntent().hasExtra("Dbid")) {
            btnAddHorse.setVisibility(View.GONE);
            btnEditHorse.setVisibility(View.VISIBLE);
            Dbid = getIntent().getStringExtra("Dbid");
            Log.e("Dbid", Dbid);
            getDataFromDb();
        }
    }

    /**
     * Binds the string array to the spinner and selects value only when the adapter finds it.
     * getPosition gives -1 for an unknown value, so an unlisted sex, for example, leaves position
     * 0 selected.
     */
    private void setSpinner(Spinner spinner, int array, String value) {
        ArrayAdapter<CharSequence> adapter = ArrayAdapter.createFromResource(this, array, android.R.layout.simple_spinner_item);
        adapter.setDropDownViewResource(android.R.layout.simple_spinner_item);
        spinner.setAdapter(adapter);
        if (value != null && adapter.getPosition(value) >= 0) {
            spinner.setSelection(adapter.getPosition(value));
        }
    }

    /**
     * Makes a tap on the field open a DatePickerDialog set to today; the chosen date replaces the
     * field's text.
     */
    private void setDatePicker(final EditText field) {
        field.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                final Calendar c = Calendar.getInstance();
                DatePickerDialog datePickerDialog = new DatePickerDialog(Horses_Manager.this,
                        new DatePickerDialog.OnDateSetListener() {
                            @Override
                            public void onDateSet(DatePicker view, int year, int monthOfYear, int dayOfMonth) {
                                // monthOfYear is zero-based, hence the +1, and no zero padding is
                                // added: monthOfYear 2 and dayOfMonth 5 give year-3-5.
                                field.setText(year + "-" + (monthOfYear + 1) + "-" + dayOfMonth);
                            }
                        }, c.get(Calendar.YEAR), c.get(Calendar.MONTH), c.get(Calendar.DAY_OF_MONTH));
                datePickerDialog.show();
            }
        });
    }

    /**
     * Fills the text fields from the intent's extras only; no request is made. A missing extra is
     * null, which setText shows as an empty field. The spinners were already set in onCreate.
     */
    private void getDataFromDb() {
        edt_name.setText(getIntent().getStringExtra("name"));
        edt_number.setText(getIntent().getStringExtra("number"));
        edt_color.setText(getIntent().getStringExtra("color"));
        edt_breed.setText(getIntent().getStringExtra("breed"));
        edt_birth_date.setText(getIntent().getStringExtra("birth_date"));
        edt_sire.setText(getIntent().getStringExtra("sire"));
        edt_Dam.setText(getIntent().getStringExtra("Dam"));
        edt_reg.setText(getIntent().getStringExtra("reg"));
        edt_height.setText(getIntent().getStringExtra("height"));
        edt_weight.setText(getIntent().getStringExtra("weight"));
        edt_marking.setText(getIntent().getStringExtra("marking"));
        edt_stall.setText(getIntent().getStringExtra("stall"));
        edt_datepurchased.setText(getIntent().getStringExtra("datepurchased"));
        edt_PurchasedFrom.setText(getIntent().getStringExtra("PurchasedFrom"));
        edt_Purchasedprice.setText(getIntent().getStringExtra("Purchasedprice"));
    }

    /**
     * Add mode: the form plus the user id from preferences goes to the add operation.
     */
    public void addHorseOnClickButton(View view) {
        RequestParams params = getFormParams();
        params.put("userid", getpreferences("id"));
        send("http://livestock-server.example/add_horses.php?", params, "Added Successfully !!");
    }

    /**
     * Edit mode: the form plus the record id, without a user id, goes to the edit operation.
     */
    public void updateHorseOnClickButton(View view) {
        RequestParams params = getFormParams();
        params.put("id", Dbid);
        send("http://livestock-server.example/edit_horses.php?", params, "Update Successfully !!");
    }

    /**
     * A missing key reads as "0".
     */
    private String getpreferences(String s) {
        SharedPreferences sp = getSharedPreferences("pref", 0);
        return sp.getString(s, "0");
    }

    /**
     * These keys are the server's names and several differ from the extra names read in
     * getDataFromDb; for example, the colour field is sent as colour and the registration as
     * reg_no. Each spinner needs a selected item here, so its array must not be empty.
     */
    private RequestParams getFormParams() {
        RequestParams params = new RequestParams();
        params.put("name", edt_name.getText().toString());
        params.put("number", edt_number.getText().toString());
        params.put("number_type", spn_number_typ.getSelectedItem().toString());
        params.put("sex", spn_sex.getSelectedItem().toString());
        params.put("colour", edt_color.getText().toString());
        params.put("breed", edt_breed.getText().toString());
        params.put("birth_date", edt_birth_date.getText().toString());
        params.put("sire", edt_sire.getText().toString());
        params.put("dam", edt_Dam.getText().toString());
        params.put("reg_no", edt_reg.getText().toString());
        params.put("height", edt_height.getText().toString());
        params.put("weight", edt_weight.getText().toString());
        params.put("markings", edt_marking.getText().toString());
        params.put("stall_number", edt_stall.getText().toString());
        params.put("status", spn_status.getSelectedItem().toString());
        params.put("source", spn_source.getSelectedItem().toString());
        params.put("purchased_date", edt_datepurchased.getText().toString());
        params.put("purchased_from", edt_PurchasedFrom.getText().toString());
        params.put("price", edt_Purchasedprice.getText().toString());
        return params;
    }

    /**
     * Shows a non-cancelable progress dialog before posting, so the form can't be resubmitted
     * while waiting. Each success and failure callback below dismisses it, and message is the
     * toast shown on success.
     */
    private void send(final String api, final RequestParams params, final String message) {
        final ProgressDialog dialog = new ProgressDialog(Horses_Manager.this);
        dialog.setMessage("Please Wait..");
        dialog.setIndeterminate(true);
        dialog.setCancelable(false);
        dialog.show();

        AsyncHttpClient client = new AsyncHttpClient();
        client.post(api, params, new JsonHttpResponseHandler() {
            @Override
            public void onStart() {
                // The dialog is already showing by now, so onStart only logs the request.
                Log.e("params", api + String.valueOf(params));
            }

            // Either success shape counts as saved, whatever its content.
            @Override
            public void onSuccess(int statusCode, Header[] headers, JSONObject response) {
                done();
            }

            @Override
            public void onSuccess(int statusCode, Header[] headers, JSONArray response) {
                done();
            }

            // Failures with an array or a text body go through fail; the object-body failure
            // further down repeats the same steps inline.
            @Override
            public void onFailure(int statusCode, Header[] headers, Throwable throwable, JSONArray response) {
                fail(String.valueOf(response));
            }

            @Override
            public void onFailure(int statusCode, Header[] headers, String responseString, Throwable throwable) {
                fail(responseString);
            }

            private void fail(String info) {
                dialog.dismiss();
                Log.e("info", String.valueOf(info));
                Toast.makeText(Horses_Manager.this, "Not saved, please try again", Toast.LENGTH_SHORT).show();
            }

            // FLAG_ACTIVITY_CLEAR_TOP clears the activities above an existing Horses_List in the
            // task, and finish also closes this form, so going back does not return to it.
            private void done() {
                dialog.dismiss();
                Toast.makeText(Horses_Manager.this, message, Toast.LENGTH_SHORT).show();
                Intent i = new Intent(Horses_Manager.this, Horses_List.class);
                i.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                startActivity(i);
                finish();
            }

            @Override
            public void onFailure(int statusCode, Header[] headers, Throwable throwable, JSONObject response) {
                dialog.dismiss();
                // The error body may be null, so only a non-null one is logged.
                if (response != null) {
                    Log.e("info", new String(String.valueOf(response)));
                } else {
                    Log.e("info", "Something got very very wrong");
                }
                Toast.makeText(Horses_Manager.this, "Not saved, please try again", Toast.LENGTH_SHORT).show();
            }
        });
    }
}
