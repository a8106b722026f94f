/*
 * Shows a form that adds a new farrier record for the current horse or edits an existing one, and
 * posts it to the server. The mode is chosen in onCreate: when the launching intent carries a Dbid
 * extra, the add button is hidden, the edit button is shown and the fields are prefilled from
 * intent extras. The two button handlers read the form and POST it, the add handler with the horse
 * id from the "horseid" preferences and the edit handler with Dbid. On success in either mode, the
 * screen reopens Farrier_List with FLAG_ACTIVITY_CLEAR_TOP and finishes, so the list loads again.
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

public class Farrier_Manager extends AppCompatActivity {
    EditText edt_date,edt_farrier,edt_datedue,edt_cost,edt_Comment;
    Spinner spn_shoeingtyp;
    Button btnAddHealth,btnEditHealth;
    /**
     * Server id of the record being edited. It is set only when the intent carries the Dbid extra,
     * and updateHealthValue sends it as "id".
     */
    String Dbid;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_farrier__manager);


        edt_date = (EditText) findViewById(R.id.txt_date);
        edt_farrier = (EditText) findViewById(R.id.txt_farrier);
        edt_datedue = (EditText) findViewById(R.id.txt_datedue);
        edt_cost = (EditText) findViewById(R.id.txt_cost);

        edt_Comment = (EditText) findViewById(R.id.txt_Comment);

        spn_shoeingtyp=(Spinner)findViewById(R.id.spn_shoeingtyp);
        btnAddHealth = (Button)findViewById(R.id.btnAddHealth);
        btnEditHealth= (Button)findViewById(R.id.btnEditHealth);


        // The item order in the shoeingtyp array must match the indexes that getDataFromDb
        // selects: 1 to 4 for the four named types, 0 for anything else.
        ArrayAdapter<CharSequence> adapter = ArrayAdapter.createFromResource(this, R.array.shoeingtyp, android.R.layout.simple_spinner_item);
        adapter.setDropDownViewResource(android.R.layout.simple_spinner_item);
        spn_shoeingtyp.setAdapter(adapter);

        edt_date.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                // Get Current Date
                final Calendar c = Calendar.getInstance();
                // The dialog opens on today's date, not on the text already in the field.
                int mYear = c.get(Calendar.YEAR);
                int mMonth = c.get(Calendar.MONTH);
                int mDay = c.get(Calendar.DAY_OF_MONTH);


                DatePickerDialog datePickerDialog = new DatePickerDialog(Farrier_Manager.this,
                        new DatePickerDialog.OnDateSetListener() {

                            @Override
                            public void onDateSet(DatePicker view, int year,
                                                  int monthOfYear, int dayOfMonth) {

                                // DatePicker months are zero-based, hence the +1. Picking 5 March
                                // 2021 writes "2021-3-5", with neither the month nor the day
                                // padded.
                                edt_date.setText(year + "-" + (monthOfYear + 1) + "-" + dayOfMonth);

                            }
                        }, mYear, mMonth, mDay);
                datePickerDialog.show();
            }
        });
        edt_datedue.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                // Get Current Date
                final Calendar c = Calendar.getInstance();
                int mYear = c.get(Calendar.YEAR);
                int mMonth = c.get(Calendar.MONTH);
                int mDay = c.get(Calendar.DAY_OF_MONTH);


                DatePickerDialog datePickerDialog = new DatePickerDialog(Farrier_Manager.this,
                        new DatePickerDialog.OnDateSetListener() {

                            @Override
                            public void onDateSet(DatePicker view, int year,
                                                  int monthOfYear, int dayOfMonth) {

                                // Uses the same format as the visit date: year, then the one-based
                                // month, then the day.
                                edt_datedue.setText(year + "-" + (monthOfYear + 1) + "-" + dayOfMonth);

                            }
                        }, mYear, mMonth, mDay);
                datePickerDialog.show();
            }
        });


        // Without this extra, neither button's visibility is changed here and the form starts
        // empty.
        if (getIntent().hasExtra("Dbid")){

            btnAddHealth.setVisibility(View.GONE);
            btnEditHealth.setVisibility(View.VISIBLE);
            Dbid = getIntent().getStringExtra("Dbid");
            Log.e("Dbid",Dbid);
            getDataFromDb();
        }
    }

    private void getDataFromDb(){

        // These extra names are the ones the launching intent has to supply. They differ from the
        // server field names, for example datedue versus date_next_due and Comment versus comment.
        edt_date.setText(getIntent().getStringExtra("date"));
        edt_farrier.setText(getIntent().getStringExtra("farrier"));
        edt_datedue.setText(getIntent().getStringExtra("datedue"));
        edt_cost.setText(getIntent().getStringExtra("cost"));

        edt_Comment.setText(getIntent().getStringExtra("Comment"));

        // Maps the stored type label back to a spinner index by an exact, case-sensitive string
        // match. Any other label falls back to index 0.
        if (getIntent().getStringExtra("shoeingtyp").equals("Complete Shoeing")) {
            spn_shoeingtyp.setSelection(1);
        } else if (getIntent().getStringExtra("shoeingtyp").equals("Back Shoeing")) {
            spn_shoeingtyp.setSelection(2);
        } else if (getIntent().getStringExtra("shoeingtyp").equals("Front Shoeing")) {
            spn_shoeingtyp.setSelection(3);
        } else if (getIntent().getStringExtra("shoeingtyp").equals("Trimming")) {
            spn_shoeingtyp.setSelection(4);
        }else {
            spn_shoeingtyp.setSelection(0);
        }



    }

    /**
     * Runs on a click of the add button and posts a new record.
     */
    public void addFarrierOnClickButton(View view) {
        addHealth();
    }
    /**
     * Runs on a click of the edit button and posts the changed fields for the record held in Dbid.
     */
    public void updateFarrierOnClickButton(View view) {

        updateHealthValue();
    }
    private String getpreferences(String s) {

        SharedPreferences sp = getSharedPreferences("pref", 0);
        String shareValue = sp.getString(s, "0");
        return shareValue;
    }
    /**
     * Reads the form values as they stand, without checking them, and POSTs them as form
     * parameters along with the horse id from the "horseid" preferences, which defaults to "0".
     */
    public void addHealth() {
        final ProgressDialog dialog = new ProgressDialog(Farrier_Manager.this);
        dialog.setMessage("Please Wait..");
        dialog.setIndeterminate(true);
        dialog.setCancelable(false);
        // The non-cancelable dialog covers the form until a callback dismisses it, so the form
        // cannot be submitted again while the request is open.
        dialog.show();
        String date = edt_date.getText().toString();
        String farrier = edt_farrier.getText().toString();
        String datedue = edt_datedue.getText().toString();
        String cost = edt_cost.getText().toString();
        String Comment = edt_Comment.getText().toString();
        String shoeingtyp = spn_shoeingtyp.getSelectedItem().toString();


        FarrierClass cls = new FarrierClass();
        cls.setDate(date);
        cls.setFarrier(farrier);
        cls.setDate_next_due(datedue);
        cls.setCost(cost);
        cls.setComment(Comment);

        cls.setShoeing_type(shoeingtyp);




        AsyncHttpClient client = new AsyncHttpClient();
        RequestParams params = new RequestParams();
        SharedPreferences sharedPreferences = getSharedPreferences("horseid", 0);
        String horse_id = sharedPreferences.getString("horse_id", "0");
        params.put("horse_id", horse_id);
        params.put("date", date);
        params.put("farrier", farrier);
        params.put("date_next_due", datedue);
        params.put("cost", cost);
        params.put("comment", Comment);
        // These parameter names are the same keys that Farrier_List reads back from the list
        // response.
        params.put("shoeing_type", shoeingtyp);

        client.post("http://horsebook.example/add_farrier.php?",
                params, new JsonHttpResponseHandler() {

                    @Override
                    public void onStart() {
                        // called before request is started
                        Log.e("params", "http://horsebook.example/add_farrier.php?" + String.valueOf(params));
                    }

                    // Any 2xx reply that parses as an object or as an array counts as saved; the
                    // content of the response is only logged.
                    @Override
                    public void onSuccess(int statusCode, Header[] headers, JSONObject response) {
                        Log.e("response", response + "");
                        dialog.dismiss();
                        Toast.makeText(Farrier_Manager.this, "Added Successfully !!", Toast.LENGTH_SHORT).show();
                        Intent i = new Intent(Farrier_Manager.this, Farrier_List.class);
                        // With CLEAR_TOP, screens stacked above an existing Farrier_List are
                        // removed and that list is recreated, so its onCreate fetches the records
                        // again. finish() then takes this form off the back stack.
                        i.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                        startActivity(i);
                        finish();
                    }

                    @Override
                    public void onSuccess(int statusCode, Header[] headers, JSONArray response) {
                        Log.e("response", response + "");
                        dialog.dismiss();
                        Toast.makeText(Farrier_Manager.this, "Added Successfully !!", Toast.LENGTH_SHORT).show();
                        Intent i = new Intent(Farrier_Manager.this, Farrier_List.class);
                        i.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                        startActivity(i);
                        finish();
                    }

                    // The user sees a retry message and the form stays filled, so the same values
                    // can be sent again.
                    @Override
                    public void onFailure(int statusCode, Header[] headers, Throwable throwable, JSONObject response) {
                        dialog.dismiss();
                        Toast.makeText(Farrier_Manager.this, "Could not save, please try again", Toast.LENGTH_SHORT).show();
                        Log.e("errorResponse", response + "");
                        Log.e("throwable", throwable + "");
                        if (response != null) {
                            Log.e("info", new String(String.valueOf(response)));
                        } else {
                            Log.e("info", "Something got very very wrong");
                        }
                    }
                });
    }
    /**
     * Follows the same flow as addHealth, but sends the record's id instead of the horse id and
     * posts to the edit endpoint.
     */
    public void updateHealthValue() {

        final ProgressDialog dialog = new ProgressDialog(Farrier_Manager.this);
        dialog.setMessage("Please Wait..");
        dialog.setIndeterminate(true);
        dialog.setCancelable(false);
        dialog.show();


        String date = edt_date.getText().toString();
        String farrier = edt_farrier.getText().toString();
        String datedue = edt_datedue.getText().toString();
        String cost = edt_cost.getText().toString();
        String Comment = edt_Comment.getText().toString();
        String shoeingtyp = spn_shoeingtyp.getSelectedItem().toString();


        FarrierClass cls = new FarrierClass();
        cls.setDate(date);
        cls.setFarrier(farrier);
        cls.setDate_next_due(datedue);
        cls.setCost(cost);
        cls.setComment(Comment);

        cls.setShoeing_type(shoeingtyp);




        AsyncHttpClient client = new AsyncHttpClient();
        RequestParams params = new RequestParams();
        // Dbid comes from the intent extra read in onCreate.
        params.put("id",Dbid);
        params.put("date", date);
        params.put("farrier", farrier);
        params.put("date_next_due", datedue);
        params.put("cost", cost);
        params.put("comment", Comment);
        params.put("shoeing_type", shoeingtyp);

        client.post("http://horsebook.example/edit_farrier.php?",
                params, new JsonHttpResponseHandler() {

                    @Override
                    public void onStart() {
                        // called before request is started
                        Log.e("params", "http://horsebook.example/edit_farrier.php?" + String.valueOf(params));
                    }

                    @Override
                    public void onSuccess(int statusCode, Header[] headers, JSONObject response) {
                        Log.e("response", response + "");
                        dialog.dismiss();
                        Toast.makeText(Farrier_Manager.this, "Update Successfully !!", Toast.LENGTH_SHORT).show();
                        Intent i = new Intent(Farrier_Manager.this, Farrier_List.class);
                        i.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                        startActivity(i);
                        finish();
                    }

                    @Override
                    public void onSuccess(int statusCode, Header[] headers, JSONArray response) {
                        Log.e("response", response + "");
                        dialog.dismiss();
                        Toast.makeText(Farrier_Manager.this, "Update Successfully !!", Toast.LENGTH_SHORT).show();
                        Intent i = new Intent(Farrier_Manager.this, Farrier_List.class);
                        i.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                        startActivity(i);
                        finish();
                    }

                    // Unlike the add path, a failed update shows no message: it only writes logs,
                    // and the form stays open.
                    @Override
                    public void onFailure(int statusCode, Header[] headers, Throwable throwable, JSONObject response) {
                        dialog.dismiss();
                        Log.e("errorResponse", response + "");
                        Log.e("throwable", throwable + "");
                        if (response != null) {
                            Log.e("info", new String(String.valueOf(response)));
                        } else {
                            Log.e("info", "Something got very very wrong");
                        }
                    }
                });
    }


}
