/*
 * Records bird deaths for a flock, or edits an existing death entry, by posting the form fields to
 * a web endpoint. onCreate attaches a date picker and the two button handlers, then picks the
 * mode. If a serialized Activities_Flock_Class arrives under the "BirdEditObj" extra, it pre-fills
 * the four inputs and shows only the update button; otherwise only the save button shows. Saving
 * posts to a fixed add endpoint with the flock id from the "allflock" preferences. Updating posts
 * to Utility.Flock_edit_URL with the record id and the record's activity value. Both requests read
 * the user id through getpreferences and, on success, return to Activities_Activity_Flock.
 */
package com.lanradex.mt.myfarm.Flock_ops;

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
import com.lanradex.mt.myfarm.activitys.Utility;
import com.lanradex.mt.myfarm.models.BirdFeedStocks;
import com.loopj.android.http.AsyncHttpClient;
import com.loopj.android.http.JsonHttpResponseHandler;
import com.loopj.android.http.RequestParams;

import cz.msebera.android.httpclient.Header;

import java.util.ArrayList;
import java.util.Calendar;

import org.json.JSONObject;

public class Record_Death_Activity extends AppCompatActivity {

    private Button btnadd, btnEdit;
    private EditText ed_date_of_death, ed_birds_died, ed_casue_of_death,ed_signs;
    /**
     * Set only in edit mode from the intent extra. updateBirdDailyFeed dereferences it, and can do
     * so because the update button is visible only when this field has been set.
     */
    private Activities_Flock_Class DailyFeed_update_obj;
    /**
     * Id of the record being edited, copied from DailyFeed_update_obj in onCreate and sent as the
     * id parameter on update.
     */
    private String dailyfeed_update_id;
    private ArrayList<BirdFeedStocks> stock_list = new ArrayList<>();
    private ArrayList<String> feedType_list = new ArrayList<>();


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_record__death_);

        ed_date_of_death = (EditText) findViewById(R.id.date_of_death);
        ed_birds_died = (EditText) findViewById(R.id.birds_died);
        ed_signs = (EditText) findViewById(R.id.signs);
        ed_casue_of_death = (EditText) findViewById(R.id.casue_of_death);

        addDatePicker(ed_date_of_death);
        btnadd = (Button) findViewById(R.id.save);
        btnEdit = (Button) findViewById(R.id.update);

        btnEdit.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                updateBirdDailyFeed();
            }
        });

        btnadd.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                addBirdDailyFeed();

            }
        });

        // The extra's presence alone decides the mode, and exactly one of the two buttons is left
        // visible. That keeps addBirdDailyFeed and updateBirdDailyFeed from being reachable on the
        // same screen.
        if (getIntent().hasExtra("BirdEditObj")) {
            DailyFeed_update_obj = (Activities_Flock_Class) getIntent().getSerializableExtra("BirdEditObj");
            setMedicDataToEdit(DailyFeed_update_obj);
            dailyfeed_update_id = DailyFeed_update_obj.getId();
            btnadd.setVisibility(View.GONE);
            btnEdit.setVisibility(View.VISIBLE);

        } else {
            btnadd.setVisibility(View.VISIBLE);
            btnEdit.setVisibility(View.GONE);
        }

    }


    /**
     * Copies the stored record's values into the inputs so the user edits the current entry. It is
     * called only from the edit branch of onCreate, after the views have been looked up.
     */
    private void setMedicDataToEdit(Activities_Flock_Class afc)
    {

        ed_date_of_death.setText(afc.getDate_of_Death());
        ed_birds_died.setText(afc.getBirds_Died());
        ed_signs.setText(String.valueOf(afc.getSigns_nd_Symptoms()));
        ed_casue_of_death.setText(String.valueOf(afc.getCause_of_Dathe()));

    }

    /**
     * Makes a tap on the given field open a DatePickerDialog preset to today's date, and writes
     * the picked date back into that same field.
     */
    private void addDatePicker(final EditText ed_) {
        ed_.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {

                final Calendar c = Calendar.getInstance();
                int mYear = c.get(Calendar.YEAR); // current year
                int mMonth = c.get(Calendar.MONTH); // current month
                int mDay = c.get(Calendar.DAY_OF_MONTH); // current day

                // date picker dialog
                DatePickerDialog datePickerDialog = new DatePickerDialog(Record_Death_Activity.this,
                        new DatePickerDialog.OnDateSetListener() {

                            // The picker reports months from zero, hence the +1. Nothing is
                            // zero-padded, so the third month's fifth day is written as year/3/5.
                            @Override
                            public void onDateSet(DatePicker view, int year, int monthOfYear, int dayOfMonth) {
                                // set day of month , month and year value in the edit text
                                ed_.setText(+year + "/" + (monthOfYear + 1) + "/"
                                        + dayOfMonth);

                            }
                        }, mYear, mMonth, mDay);
                datePickerDialog.show();
            }
        });

    }


    //add new
    public void addBirdDailyFeed() {


        // The user cannot cancel the dialog, so it goes away only when one of the response
        // callbacks below calls dismiss().
        final ProgressDialog dialog = new ProgressDialog(Record_Death_Activity.this);
        dialog.setMessage("Please Wait..");
        dialog.setIndeterminate(true);
        dialog.setCancelable(false);
        dialog.show();

        // Each value gets a trailing comma before sending, so 12 birds goes out as "12,".
        // updateBirdDailyFeed sends the same fields without the comma.
        String date_of_death=ed_date_of_death.getText().toString()+",";
        String birds_died=ed_birds_died.getText().toString()+",";
        String signs_nd_symptoms=ed_signs.getText().toString()+",";
        String cause_of_death=ed_casue_of_death.getText().toString()+",";

        SharedPreferences prefs = getSharedPreferences("allflock", Context.MODE_PRIVATE);
        // Flock id saved under "Flock_an_id" in the "allflock" preferences; it is 0 when none has
        // been stored.
        int dbid = prefs.getInt("Flock_an_id", 0);


        //Client Object
        AsyncHttpClient client = new AsyncHttpClient();
        RequestParams params = new RequestParams();
        // getpreferences returns "0" when no user id is stored, so the request is still sent in
        // that case.
        params.put("userid", getpreferences("id"));
        params.put("dbid", dbid);
        params.put("Date_of_Death", date_of_death);
        params.put("Birds_Died", birds_died);
        params.put("Signs_nd_Symptoms", signs_nd_symptoms);
        // The cause text goes under the key Cause_of_Date, the same key the update request uses.
        params.put("Cause_of_Date", cause_of_death);

        // Fixed add endpoint for death records; updates go to Utility.Flock_edit_URL instead.
        final String url="http://flockdata.example/add_Flock_Record_Death.php?";

        client.post(url, params, new JsonHttpResponseHandler() {

            @Override
            public void onStart() {
                // Logs the target URL followed by the encoded parameters just before the request
                // is sent.
                Log.e("params", url + String.valueOf(params));
            }

            // JsonHttpResponseHandler calls this variant when the failing response body is not
            // JSON. It logs and dismisses the dialog, leaving the form filled so the user can try
            // again.
            @Override
            public void onFailure(int statusCode, Header[] headers, String responseString, Throwable throwable) {
                Log.e("responseString", "" + responseString);
                dialog.dismiss();
            }

            // CLEAR_TOP brings up Activities_Activity_Flock and removes any activities above an
            // existing instance of it in the back stack. finish() then closes this screen either
            // way.
            @Override
            public void onSuccess(int statusCode, Header[] headers, final JSONObject response) {
                Log.e("response", "" + response);
                dialog.dismiss();

                Toast.makeText(Record_Death_Activity.this, "Saved  Successfully !!", Toast.LENGTH_SHORT).show();
                Intent intent = new Intent(Record_Death_Activity.this, Activities_Activity_Flock.class);
                intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                startActivity(intent);
                finish();

            }

            // Failure with a JSON body or none. It logs the body, or a fixed message when it is
            // null, and keeps the screen open.
            @Override
            public void onFailure(int statusCode, Header[] headers, Throwable throwable, JSONObject errorResponse) {
                Log.e("errorResponse", "" + errorResponse);
                Log.e("throwable", "" + throwable);
                dialog.dismiss();
                if (errorResponse != null) {
                    Log.e("info", new String(String.valueOf(errorResponse)));
                } else {
                    Log.e("info", "Something got very very wrong");
                }

            }
        });

    }


    //edit
    public void updateBirdDailyFeed() {

        final ProgressDialog dialog = new ProgressDialog(Record_Death_Activity.this);
        dialog.setMessage("Please Wait..");
        dialog.setIndeterminate(true);
        dialog.setCancelable(false);
        dialog.show();

        // Unlike addBirdDailyFeed, these values are sent exactly as typed, with no comma appended.
        String date_of_death=ed_date_of_death.getText().toString();
        String birds_died=ed_birds_died.getText().toString();
        String signs_nd_symptoms=ed_signs.getText().toString();
        String cause_of_death=ed_casue_of_death.getText().toString();

        //Client Object
        AsyncHttpClient client = new AsyncHttpClient();
        RequestParams params = new RequestParams();

        params.put("userid", getpreferences("id"));
        params.put("id", dailyfeed_update_id);
        // The edited record's own activity value is sent as request_for. DailyFeed_update_obj is
        // non-null here because this method runs only from the update button, which only edit mode
        // shows.
        params.put("request_for", DailyFeed_update_obj.getActivity());
        params.put("Date_of_Death", date_of_death);
        params.put("Birds_Died", birds_died);
        params.put("Signs_nd_Symptoms", signs_nd_symptoms);
        params.put("Cause_of_Date", cause_of_death);

        final String url = Utility.Flock_edit_URL;
        client.post(url, params, new JsonHttpResponseHandler() {

            @Override
            public void onStart() {
                Log.e("params", Utility.Flock_edit_URL + String.valueOf(params));
            }

            // Plain-text failure body: logs it and dismisses the dialog so the user can retry the
            // edit.
            @Override
            public void onFailure(int statusCode, Header[] headers, String responseString, Throwable throwable) {
                Log.e("responseString", "" + responseString);
                dialog.dismiss();
            }

            // Same return path as a save, with an update message in the toast.
            @Override
            public void onSuccess(int statusCode, Header[] headers, final JSONObject response) {
                Log.e("response", "" + response);
                dialog.dismiss();

                Toast.makeText(Record_Death_Activity.this, "Updated  Successfully !!", Toast.LENGTH_SHORT).show();
                Intent intent = new Intent(Record_Death_Activity.this, Activities_Activity_Flock.class);
                intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                startActivity(intent);
                finish();

            }

            @Override
            public void onFailure(int statusCode, Header[] headers, Throwable throwable, JSONObject errorResponse) {
                Log.e("errorResponse", "" + errorResponse);
                Log.e("throwable", "" + throwable);
                dialog.dismiss();
                if (errorResponse != null) {
                    Log.e("info", new String(String.valueOf(errorResponse)));
                } else {
                    Log.e("info", "Something got very very wrong");
                }

            }
        });

    }

    /**
     * Reads a string from the "pref" preferences file, returning "0" when the key is absent. Both
     * requests use it for the user id.
     */
    private String getpreferences(String key) {
        SharedPreferences prefs = getSharedPreferences("pref", Context.MODE_PRIVATE);
        String val = prefs.getString(key, "0");
        return val;
    }

}
