/*
 * Adds or edits one health record for a horse through a form of text fields and three spinners.
 * onCreate fills the spinners from array resources, attaches date pickers to the two date fields,
 * and shows the treatment or vaccine section according to the record type; if the starting Intent
 * carries "Dbid" it switches to edit mode and copies the Intent's extras into the form. The add
 * button posts the form with the horse id from preferences, the edit button posts it with the
 * record id from the Intent, and a JSON reply of either kind returns to Health_List. Failures only
 * dismiss the progress dialog and log.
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
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.DatePicker;
import android.widget.EditText;
import android.widget.LinearLayout;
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

public class Health_Manager extends AppCompatActivity {
    EditText edt_date, edt_treatment_ind, edt_product, edt_dosage, edt_datedue, edt_cost, edt_Comment;
    Spinner spn_recordtyp, spn_vaccine, spn_personnel;
    /**
     * Holds the record id only in edit mode; it stays null otherwise, and addHealth uses its own
     * local horse id instead.
     */
    String Dbid;
    Button btnAddHealth, btnEditHealth;
    LinearLayout ln_treatment;
    LinearLayout ln_vaccine;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_health__manager);
        edt_date = (EditText) findViewById(R.id.txt_date);
        edt_treatment_ind = (EditText) findViewById(R.id.txt_treatment_ind);
        edt_product = (EditText) findViewById(R.id.txt_product);
        edt_dosage = (EditText) findViewById(R.id.txt_dosage);
        edt_datedue = (EditText) findViewById(R.id.txt_datedue);
        edt_cost = (EditText) findViewById(R.id.txt_cost);
        edt_Comment = (EditText) findViewById(R.id.txt_Comment);
        spn_recordtyp = (Spinner) findViewById(R.id.spn_recordtyp);
        spn_vaccine = (Spinner) findViewById(R.id.spn_vaccine);
        spn_personnel = (Spinner) findViewById(R.id.spn_personnel);
        btnAddHealth = (Button) findViewById(R.id.btnAddHealth);
        btnEditHealth = (Button) findViewById(R.id.btnEditHealth);
        ln_treatment = (LinearLayout) findViewById(R.id.ln_treatment);
        ln_vaccine = (LinearLayout) findViewById(R.id.ln_vaccine);

        // The same three resource arrays are loaded again in getDataFromDb, so the values that
        // edit mode looks up must be entries of these arrays.
        ArrayAdapter<CharSequence> bAdapter = ArrayAdapter.createFromResource(this, R.array.recordtyp, android.R.layout.simple_spinner_item);
        bAdapter.setDropDownViewResource(android.R.layout.simple_spinner_item);
        spn_recordtyp.setAdapter(bAdapter);

        ArrayAdapter<CharSequence> rAdapter = ArrayAdapter.createFromResource(this, R.array.vaccine, android.R.layout.simple_spinner_item);
        rAdapter.setDropDownViewResource(android.R.layout.simple_spinner_item);
        spn_vaccine.setAdapter(rAdapter);

        ArrayAdapter<CharSequence> cAdapter = ArrayAdapter.createFromResource(this, R.array.number_typ, android.R.layout.simple_spinner_item);
        cAdapter.setDropDownViewResource(android.R.layout.simple_spinner_item);
        spn_personnel.setAdapter(cAdapter);

        // Clicking the field opens a picker that starts on today's date and replaces the text with
        // the chosen date.
        edt_date.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                final Calendar c = Calendar.getInstance();
                int mYear = c.get(Calendar.YEAR); // current year
                int mMonth = c.get(Calendar.MONTH); // current month
                int mDay = c.get(Calendar.DAY_OF_MONTH); // current day
                // date picker dialog
                DatePickerDialog datePickerDialog = new DatePickerDialog(Health_Manager.this,
                        new DatePickerDialog.OnDateSetListener() {

                            // monthOfYear counts from zero, hence the +1; picking 5 March 2021
                            // writes "2021-3-5", with no zero padding on month or day.
                            @Override
                            public void onDateSet(DatePicker view, int year,
                                                  int monthOfYear, int dayOfMonth) {
                                // set day of month , month and year value in the edit text
                                edt_date.setText(year + "-"
                                        + (monthOfYear + 1) + "-" + dayOfMonth);
                            }
                        }, mYear, mMonth, mDay);
                datePickerDialog.show();
            }
        });
        // Same picker behaviour as the first date field, written into the next-due date field.
        edt_datedue.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                final Calendar c = Calendar.getInstance();
                int mYear = c.get(Calendar.YEAR); // current year
                int mMonth = c.get(Calendar.MONTH); // current month
                int mDay = c.get(Calendar.DAY_OF_MONTH); // current day
                // date picker dialog
                DatePickerDialog datePickerDialog = new DatePickerDialog(Health_Manager.this,
                        new DatePickerDialog.OnDateSetListener() {

                            @Override
                            public void onDateSet(DatePicker view, int year,
                                                  int monthOfYear, int dayOfMonth) {
                                // set day of month , month and year value in the edit text
                                edt_datedue.setText(year + "-"
                                        + (monthOfYear + 1) + "-" + dayOfMonth);
                            }
                        }, mYear, mMonth, mDay);
                datePickerDialog.show();
            }
        });
        // Position 1 shows only the treatment section, position 2 only the vaccine section, and
        // every other position hides both; this runs again whenever the selection changes,
        // including the selection set in edit mode.
        spn_recordtyp.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {

            @Override
            public void onItemSelected(AdapterView<?> arg0,
                                       View arg1, int pos, long id) {
                if(pos == 1) {
                    ln_treatment.setVisibility(View.VISIBLE);
                    ln_vaccine.setVisibility(View.GONE);
                } else if(pos==2){
                    ln_treatment.setVisibility(View.GONE);
                    ln_vaccine.setVisibility(View.VISIBLE);
                }else{
                    ln_treatment.setVisibility(View.GONE);
                    ln_vaccine.setVisibility(View.GONE);
                }
            }
            @Override
            public void onNothingSelected(AdapterView<?> arg0) {
            }
        });

        // The presence of the "Dbid" extra alone decides the mode: the add button is hidden, the
        // edit button shown, and the form filled from the other extras.
        if (getIntent().hasExtra("Dbid")) {
            btnAddHealth.setVisibility(View.GONE);
            btnEditHealth.setVisibility(View.VISIBLE);
            Dbid = getIntent().getStringExtra("Dbid");
            Log.e("Dbid", Dbid);
            getDataFromDb();
        }
    }

    /**
     * Nothing is fetched here: every value comes from Intent extras, so the caller must put them
     * under these exact keys, including the capitalised "Comment", "Vaccine" and "Personnel".
     */
    private void getDataFromDb() {
        edt_date.setText(getIntent().getStringExtra("date"));
        edt_treatment_ind.setText(getIntent().getStringExtra("treatment_ind"));
        edt_product.setText(getIntent().getStringExtra("product"));
        edt_dosage.setText(getIntent().getStringExtra("dosage"));
        edt_datedue.setText(getIntent().getStringExtra("datedue"));
        edt_cost.setText(getIntent().getStringExtra("cost"));
        edt_Comment.setText(getIntent().getStringExtra("Comment"));
        String recordtyp = getIntent().getStringExtra("recordtyp");
        // Replaces the adapter set in onCreate with a fresh one over the same array, then selects
        // the entry whose text equals the passed record type.
        ArrayAdapter<CharSequence> bAdapter = ArrayAdapter.createFromResource(this, R.array.recordtyp, android.R.layout.simple_spinner_item);
        bAdapter.setDropDownViewResource(android.R.layout.simple_spinner_item);
        spn_recordtyp.setAdapter(bAdapter);
        if (recordtyp != null) {
            // getPosition matches by equality against the resource entries, so the stored text has
            // to match an array entry exactly.
            int spinnerPosition = bAdapter.getPosition(recordtyp);
            spn_recordtyp.setSelection(spinnerPosition);
        }
        // Same lookup for the vaccine spinner, skipped when the extra is absent so the spinner
        // keeps its first entry.
        String vaccine = getIntent().getStringExtra("Vaccine");
        ArrayAdapter<CharSequence> Adapter = ArrayAdapter.createFromResource(this, R.array.vaccine, android.R.layout.simple_spinner_item);
        Adapter.setDropDownViewResource(android.R.layout.simple_spinner_item);
        spn_vaccine.setAdapter(Adapter);
        if (vaccine != null) {
            int spinnerPosition = Adapter.getPosition(vaccine);
            spn_vaccine.setSelection(spinnerPosition);
        }
        // Same lookup for the personnel spinner, which is backed by the number_typ array.
        String personnel = getIntent().getStringExtra("Personnel");
        ArrayAdapter<CharSequence> cAdapter = ArrayAdapter.createFromResource(this, R.array.number_typ, android.R.layout.simple_spinner_item);
        cAdapter.setDropDownViewResource(android.R.layout.simple_spinner_item);
        spn_personnel.setAdapter(cAdapter);
        if (personnel != null) {
            int spinnerPosition = cAdapter.getPosition(personnel);
            spn_personnel.setSelection(spinnerPosition);
        }
    }

    /**
     * Button entry point in add mode; the add button is the one left visible when no "Dbid" extra
     * was given.
     */
    public void addHealthOnClickButton(View view) {
        addHealth();
    }

    /**
     * Button entry point in edit mode; it posts the record id taken from the Intent in onCreate.
     */
    public void updateHealthOnClickButton(View view) {
        updateHealthValue();
    }

    private String getpreferences(String key) {
        SharedPreferences prefs = getSharedPreferences("pref", MODE_PRIVATE);
        String restoredText = prefs.getString(key, "0");
        return restoredText;
    }

    /**
     * Reads every field, even ones in a hidden section, so values typed before the record type
     * changed are still sent.
     */
    public void addHealth() {
        final ProgressDialog dialog = new ProgressDialog(Health_Manager.this);
        dialog.setMessage("Please Wait..");
        dialog.setIndeterminate(true);
        dialog.setCancelable(false);
        dialog.show();
        String date = edt_date.getText().toString();
        String treatment_ind = edt_treatment_ind.getText().toString();
        String product = edt_product.getText().toString();
        String dosage = edt_dosage.getText().toString();
        String datedue = edt_datedue.getText().toString();
        String cost = edt_cost.getText().toString();
        String Comment = edt_Comment.getText().toString();
        // getSelectedItem is dereferenced directly, which relies on each spinner's array having at
        // least one entry.
        String recordtyp = spn_recordtyp.getSelectedItem().toString();
        String vaccine = spn_vaccine.getSelectedItem().toString();
        String personnel = spn_personnel.getSelectedItem().toString();

        HealthClass hc = new HealthClass();
        hc.setDate(date);
        hc.setTreatment_ind(treatment_ind);
        hc.setProduct(product);
        hc.setDosage(dosage);
        hc.setDatedue(datedue);
        hc.setCost(cost);
        hc.setComment(Comment);
        hc.setRecordtyp(recordtyp);
        hc.setVaccine(vaccine);
        hc.setPersonnel(personnel);

        // This local horse id shadows the Dbid field; it comes from the same "horseid" preferences
        // Health_List reads, defaulting to "0".
        String Dbid = getSharedPreferences("horseid", MODE_PRIVATE).getString("horse_id", "0");
        AsyncHttpClient client = new AsyncHttpClient();
        final RequestParams params = new RequestParams();
        // The new record is tied to the horse by horse_id; no record id is sent, unlike
        // updateHealthValue.
        params.put("horse_id", Dbid);
        params.put("date", date);
        params.put("treatment_indications", treatment_ind);
        params.put("product", product);
        params.put("dosage", dosage);
        params.put("date_next_due", datedue);
        params.put("cost", cost);
        params.put("comment", Comment);
        params.put("record_type", recordtyp);
        params.put("vaccine", vaccine);
        params.put("personnel", personnel);
        // Sent as a POST with form parameters, using the same key names the list screen reads back
        // from its JSON.
        client.post("http://myfarm.example/add_health.php?", params, new JsonHttpResponseHandler() {
            @Override
            public void onStart() {
                Log.e("params", "http://myfarm.example/add_health.php?" + "" + String.valueOf(params));
            }

            @Override
            public void onSuccess(int statusCode, Header[] headers, JSONObject response) {
                Log.e("response", "" + response);
                dialog.dismiss();
                Toast.makeText(Health_Manager.this, "Added Successfully !!", Toast.LENGTH_SHORT).show();
                Intent intent = new Intent(Health_Manager.this, Health_List.class);
                // FLAG_ACTIVITY_CLEAR_TOP clears any activities stacked above an existing list
                // screen, and finishing this form keeps the back button from returning to it.
                intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                startActivity(intent);
                finish();
            }

            @Override
            public void onSuccess(int statusCode, Header[] headers, JSONArray response) {
                Log.e("response", "" + response);
                dialog.dismiss();
                Toast.makeText(Health_Manager.this, "Added Successfully !!", Toast.LENGTH_SHORT).show();
                Intent intent = new Intent(Health_Manager.this, Health_List.class);
                intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                startActivity(intent);
                finish();
            }

            @Override
            public void onFailure(int statusCode, Header[] headers, Throwable throwable, JSONObject errorResponse) {
                dialog.dismiss();
                Log.e("errorResponse", "" + errorResponse);
                Log.e("throwable", "" + throwable);
                if (errorResponse != null) {
                    Log.e("info", new String(errorResponse + ""));
                } else {
                    Log.e("info", "Something got very very wrong");
                }
            }

            @Override
            public void onFailure(int statusCode, Header[] headers, String responseString, Throwable throwable) {
                dialog.dismiss();
                Log.e("errorResponse", "" + responseString);
                Log.e("throwable", "" + throwable);
            }
        });
    }

    /**
     * Edit-mode counterpart of addHealth that gathers the same fields and sends them to the edit
     * endpoint.
     */
    public void updateHealthValue() {
        final ProgressDialog dialog = new ProgressDialog(Health_Manager.this);
        dialog.setMessage("Please Wait..");
        dialog.setIndeterminate(true);
        dialog.setCancelable(false);
        dialog.show();
        String date = edt_date.getText().toString();
        String treatment_ind = edt_treatment_ind.getText().toString();
        String product = edt_product.getText().toString();
        String dosage = edt_dosage.getText().toString();
        String datedue = edt_datedue.getText().toString();
        String cost = edt_cost.getText().toString();
        String Comment = edt_Comment.getText().toString();
        String recordtyp = spn_recordtyp.getSelectedItem().toString();
        String vaccine = spn_vaccine.getSelectedItem().toString();
        String personnel = spn_personnel.getSelectedItem().toString();

        HealthClass hc = new HealthClass();
        hc.setDate(date);
        hc.setTreatment_ind(treatment_ind);
        hc.setProduct(product);
        hc.setDosage(dosage);
        hc.setDatedue(datedue);
        hc.setCost(cost);
        hc.setComment(Comment);
        hc.setRecordtyp(recordtyp);
        hc.setVaccine(vaccine);
        hc.setPersonnel(personnel);

        // A new client is created per request, as in addHealth.
        AsyncHttpClient client = new AsyncHttpClient();
        final RequestParams params = new RequestParams();
        // The record is identified by the Dbid field set in onCreate from the Intent; no horse id
        // is sent.
        params.put("id", Dbid);
        params.put("date", date);
        params.put("treatment_indications", treatment_ind);
        params.put("product", product);
        params.put("dosage", dosage);
        params.put("date_next_due", datedue);
        params.put("cost", cost);
        params.put("comment", Comment);
        params.put("record_type", recordtyp);
        params.put("vaccine", vaccine);
        params.put("personnel", personnel);
        // Same parameter keys as the add request apart from using id in place of horse_id.
        client.post("http://myfarm.example/edit_health.php?", params, new JsonHttpResponseHandler() {
            @Override
            public void onStart() {
                Log.e("params", "http://myfarm.example/edit_health.php?" + "" + String.valueOf(params));
            }

            @Override
            public void onSuccess(int statusCode, Header[] headers, JSONObject response) {
                Log.e("response", "" + response);
                dialog.dismiss();
                Toast.makeText(Health_Manager.this, "Update Successfully !!", Toast.LENGTH_SHORT).show();
                Intent intent = new Intent(Health_Manager.this, Health_List.class);
                intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                startActivity(intent);
                finish();
            }

            @Override
            public void onSuccess(int statusCode, Header[] headers, JSONArray response) {
                Log.e("response", "" + response);
                dialog.dismiss();
                Toast.makeText(Health_Manager.this, "Update Successfully !!", Toast.LENGTH_SHORT).show();
                Intent intent = new Intent(Health_Manager.this, Health_List.class);
                intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                startActivity(intent);
                finish();
            }

            @Override
            public void onFailure(int statusCode, Header[] headers, Throwable throwable, JSONObject errorResponse) {
                dialog.dismiss();
                Log.e("errorResponse", "" + errorResponse);
                Log.e("throwable", "" + throwable);
                if (errorResponse != null) {
                    Log.e("info", new String(errorResponse + ""));
                } else {
                    Log.e("info", "Something got very very wrong");
                }
            }

            @Override
            public void onFailure(int statusCode, Header[] headers, String responseString, Throwable throwable) {
                dialog.dismiss();
                Log.e("errorResponse", "" + responseString);
                Log.e("throwable", "" + throwable);
            }
        });
    }
}
