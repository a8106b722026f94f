/*
 * A form screen that adds or edits one growth entry (date, weight and notes) on the server and, on
 * success, returns to Growth_Weaner_Records. It reuses the activity_growth layout. onCreate
 * switches to edit mode when the intent has an "id" extra, hiding the add button and filling the
 * fields from the "Date", "Weight" and "Notes" extras. Each save path shows a blocking progress
 * dialog, builds form parameters, picks a script by the animal type stored under "animals" in
 * "spnvalue", and acts on the reply's "success" and "message" fields. The add path sends the user
 * and db_id; the edit path sends only the record id.
 */
package com.lanradex.mt.myfarm.activitys;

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
import android.widget.Toast;

import com.lanradex.mt.myfarm.R;
import com.lanradex.mt.myfarm.models.Growth_Class;
import com.loopj.android.http.AsyncHttpClient;
import com.loopj.android.http.JsonHttpResponseHandler;
import com.loopj.android.http.RequestParams;

import cz.msebera.android.httpclient.Header;

import io.intercom.android.sdk.Intercom;

import java.util.Calendar;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class Growth_Wean_Manager extends AppCompatActivity {
    EditText txt_Date,txt_Weight,txt_Notes;
    Button btn_addGrowth,btn_edit_Growth;
    /**
     * Record identifier copied from the intent's "id" extra in edit mode; updateWeights posts it,
     * and it stays null when the screen opens for adding.
     */
    String id;
    /**
     * Animal type read in onCreate; it decides which add or edit script the requests use and falls
     * back to "Rabbits".
     */
    String animalname;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Shares its layout, and so its view ids and button setup, with the plain growth form.
        setContentView(R.layout.activity_growth);

        Intercom.client().setLauncherVisibility(Intercom.Visibility.GONE);

        SharedPreferences sharedPreferences = getSharedPreferences("spnvalue", MODE_PRIVATE);
        // Must be read before either request method runs, since both switch on this value without
        // re-reading preferences.
        animalname = sharedPreferences.getString("animals","Rabbits");

        txt_Date = (EditText) findViewById(R.id.txt_Date);
        txt_Weight = (EditText) findViewById(R.id.txt_Weight);
        txt_Notes = (EditText) findViewById(R.id.txt_Notes);

        btn_addGrowth = (Button) findViewById(R.id.btn_addGrowth);
        btn_edit_Growth = (Button) findViewById(R.id.btn_edit_Growth);

        txt_Date.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {


                // The dialog starts on the current date taken from the device's default calendar.
                Calendar c = Calendar.getInstance();
                int mYear = c.get(Calendar.YEAR);
                int mMonth = c.get(Calendar.MONTH);
                int mDay = c.get(Calendar.DAY_OF_MONTH);
                // date picker dialog
                DatePickerDialog datePickerDialog = new DatePickerDialog(Growth_Wean_Manager.this,
                        new DatePickerDialog.OnDateSetListener() {
                            // DatePicker months count from 0, so the +1 gives the calendar month;
                            // values are not zero-padded, so month index 0 and day 9 become
                            // year-1-9.
                            @Override


                            public void onDateSet(DatePicker view, int year,
                                                  int monthOfYear, int dayOfMonth) {
                                // set day of month , month and year value in the edit text
                                txt_Date.setText(year + "-"
                                        + (monthOfYear + 1) + "-" + dayOfMonth);

                            }
                        }, mYear, mMonth, mDay);
                datePickerDialog.show();

            }
        });

        // Edit mode depends only on an "id" extra; the add button is hidden so the entry cannot be
        // posted as a new record.
        if(getIntent().hasExtra("id"))
        {

            btn_addGrowth.setVisibility(View.GONE);
            btn_edit_Growth.setVisibility(View.VISIBLE);
            id = getIntent().getStringExtra("id");
            // Runs after the field lookups above because it sets their text directly.
            getDataFromDb();
        }
    }

    /**
     * Only date and weight must be non-empty; notes are optional. A blank required field gives a
     * toast and no request.
     */
    public void onClickAddGrowth(View view)
    {
        String Date = txt_Date.getText().toString();
        String Weight = txt_Weight.getText().toString();
        String Notes = txt_Notes.getText().toString();
        if(Date.matches("") || Weight.matches("")|| Date.isEmpty() || Weight.isEmpty()|| Date==null || Weight==null){

            Toast.makeText(Growth_Wean_Manager.this,"Please Insert Required Data!!", Toast.LENGTH_SHORT).show();
        }else {
            addWeights();
        }
    }

    /**
     * Validates exactly like the add handler, then calls updateWeights, which posts the id
     * captured in onCreate.
     */
    public void onClickUpdateGrowth(View view)
    {
        String Date = txt_Date.getText().toString();
        String Weight = txt_Weight.getText().toString();
        String Notes = txt_Notes.getText().toString();
        if(Date.matches("") || Weight.matches("")|| Date.isEmpty() || Weight.isEmpty()|| Date==null || Weight==null){

            Toast.makeText(Growth_Wean_Manager.this,"Please Insert Required Data!!", Toast.LENGTH_SHORT).show();
        }else {
            updateWeights();
        }
    }

    // Fill the fields from the values passed in the intent extras
    public void getDataFromDb()
    {


        String Date = getIntent().getStringExtra("Date");
        String Weight = getIntent().getStringExtra("Weight");
        String Notes = getIntent().getStringExtra("Notes");


        txt_Date.setText(Date);
        txt_Weight.setText(Weight);
        txt_Notes.setText(Notes);


    }

    /**
     * Set by whichever request method runs last and read again in the handler's onStart for the
     * log line.
     */
    String api;
    //for Adding Growth
    public void addWeights() {
        // Non-cancelable, so the form stays blocked until a success or failure callback dismisses
        // it.
        final ProgressDialog ProgressDialog ;
        ProgressDialog = new ProgressDialog(Growth_Wean_Manager.this);
        ProgressDialog.setMessage("Please Wait..");
        ProgressDialog.setIndeterminate(true);
        ProgressDialog.setCancelable(false);
        ProgressDialog.show();
        String Date = txt_Date.getText().toString();
        String Weight = txt_Weight.getText().toString();
        String Notes = txt_Notes.getText().toString();
        Growth_Class growth = new Growth_Class();
        growth.setDate(Date);
        growth.setWeight(Weight);
        growth.setNotes(Notes);


        growth.setDb_id(NavigationDrawer.Db_id);


        AsyncHttpClient client = new AsyncHttpClient();
        RequestParams params = new RequestParams();
        // userid falls back to "0" when the "pref" preferences hold no "id"; db_id is read from
        // the static NavigationDrawer.Db_id at the moment of sending.
        params.put("userid",getpreferences("id"));
        params.put("db_id", NavigationDrawer.Db_id);
        params.put("date", Date);
        params.put("weight", Weight);
        params.put("note", Notes);

        // Rabbits and pigs use their own scripts; goats and any unrecognised type go to the same
        // shared script.
        if (animalname.equals("Rabbits")) {
            api = "http://livestock-records.example/add_win_groth_rabit.php?";
        } else if (animalname.equals("Pigs")) {
            api = "http://livestock-records.example/add_groth_win_pig.php?";
        } else if (animalname.equals("Goats")) {
            api = "http://livestock-records.example/add_groth_win.php?";
        } else {
            api = "http://livestock-records.example/add_groth_win.php?";
        }


        // Sent asynchronously; the method returns right away and all further UI work happens in
        // the callbacks.
        client.post(api,params,new JsonHttpResponseHandler(){

            // Hold the reply's "message" and "success" values; success starts at 0, so a reply
            // without a readable "success" key is handled as 0.
            String message;
            int success = 0;
            @Override
            public void onStart() {
                Log.e("params", api + String.valueOf(params));
            }
            @Override
            public void onSuccess(int statusCode, Header[] headers, JSONObject json) {
                ProgressDialog.dismiss();
                try {
                    message = json.getString("message");
                    success = json.getInt("success");
                } catch (JSONException e) {
                    e.printStackTrace();
                }


                // A success of 0 closes the form and goes back. Any other value opens
                // Growth_Weaner_Records with FLAG_ACTIVITY_CLEAR_TOP, so activities above an
                // existing instance are removed, then closes this form.
                if(success==0){
                    Toast.makeText(Growth_Wean_Manager.this,message,Toast.LENGTH_SHORT).show();
                    finish();
                }

                else {

                    Toast.makeText(Growth_Wean_Manager.this,message, Toast.LENGTH_SHORT).show();
                    Intent start_activity = new Intent(Growth_Wean_Manager.this, Growth_Weaner_Records.class);
                    start_activity.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                    startActivity(start_activity);
                    finish();
                }



            }

            // Reached when the error body is plain text; the dialog closes and the details go only
            // to the log.
            @Override
            public void onFailure(int statusCode, Header[] headers, String responseString, Throwable throwable) {
                ProgressDialog.dismiss();
                Log.e("errorResponse", "" + responseString);
                Log.e("throwable", "" + throwable);
            }

            // Reached when the error body parses as a JSON array; it is logged the same way, with
            // nothing shown to the user.
            @Override
            public void onFailure(int statusCode, Header[] headers, Throwable throwable, JSONArray errorResponse) {
                ProgressDialog.dismiss();
                Log.e("errorResponse", "" + errorResponse);
                Log.e("throwable", "" + throwable);
            }

            // Reached for a JSON object error body, which may be null, hence the check before the
            // extra log line.
            @Override
            public void onFailure(int statusCode, Header[] headers, Throwable throwable, JSONObject errorResponse) {
                ProgressDialog.dismiss();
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
     * Looks up a value in the private "pref" preferences file, returning "0" for a missing key.
     */
    private String getpreferences(String pref) {
        SharedPreferences mypre = getSharedPreferences("pref", 0);
        return mypre.getString(pref, "0");
    }
    /**
     * Posts only id and the edited fields, with no userid or db_id, so the server matches the
     * entry by id alone.
     */
    public void updateWeights() {
        final ProgressDialog ProgressDialog ;
        ProgressDialog = new ProgressDialog(Growth_Wean_Manager.this);
        ProgressDialog.setMessage("Please Wait..");
        ProgressDialog.setIndeterminate(true);
        ProgressDialog.setCancelable(false);
        ProgressDialog.show();
        String Date = txt_Date.getText().toString();
        String Weight = txt_Weight.getText().toString();
        String Notes = txt_Notes.getText().toString();
        Growth_Class growth = new Growth_Class();
        growth.setDate(Date);
        growth.setWeight(Weight);
        growth.setNotes(Notes);
        growth.setId(id);


        AsyncHttpClient client = new AsyncHttpClient();
        RequestParams params = new RequestParams();
        params.put("id",id);
        params.put("date", Date);
        params.put("weight", Weight);
        params.put("note", Notes);
        // Mirrors the add branch order: rabbits and pigs get their own edit scripts, and all other
        // types share one.
        if (animalname.equals("Rabbits")) {
            api = "http://livestock-records.example/edit_groth_win_rabit.php?";
        } else if (animalname.equals("Pigs")) {
            api = "http://livestock-records.example/edit_groth_win_pig.php?";
        } else if (animalname.equals("Goats")) {
            api = "http://livestock-records.example/edit_win_groth.php?";
        } else {
            api = "http://livestock-records.example/edit_win_groth.php?";
        }

        // The edit request's handler has no JSON-array failure override, unlike the add handler.
        client.post(api,params,new JsonHttpResponseHandler(){

            // success defaults to 0, so a reply whose keys fail to parse closes the form as a 0
            // result would.
            String message;
            int success = 0;
            @Override
            public void onStart() {
                Log.e("params", api + String.valueOf(params));
            }
            @Override
            public void onSuccess(int statusCode, Header[] headers, JSONObject json) {
                ProgressDialog.dismiss();
                try {
                    message = json.getString("message");
                    success = json.getInt("success");
                } catch (JSONException e) {
                    e.printStackTrace();
                }

                // Same outcome rule as adding: 0 finishes, any other value returns to
                // Growth_Weaner_Records with the stack above it cleared.
                if(success==0){
                    Toast.makeText(Growth_Wean_Manager.this,message,Toast.LENGTH_SHORT).show();
                    finish();
                }

                else {

                    Toast.makeText(Growth_Wean_Manager.this,message, Toast.LENGTH_SHORT).show();
                    Intent start_activity = new Intent(Growth_Wean_Manager.this, Growth_Weaner_Records.class);
                    start_activity.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                    startActivity(start_activity);
                    finish();
                }
            }

            // A plain-text error body only closes the dialog and logs; the form stays open for
            // another try.
            @Override
            public void onFailure(int statusCode, Header[] headers, String responseString, Throwable throwable) {
                ProgressDialog.dismiss();
                Log.e("errorResponse", "" + responseString);
                Log.e("throwable", "" + throwable);
            }

            // A JSON error body may be null, so it is checked before being logged.
            @Override
            public void onFailure(int statusCode, Header[] headers, Throwable throwable, JSONObject errorResponse) {
                ProgressDialog.dismiss();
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
