/*
 * Records egg collection counts for a flock, or updates an existing egg record, by posting form
 * fields to Utility.API. onCreate attaches a date picker and picks the mode. With a
 * BirdDailyFeedClass under the "BirdDailyFeedObj" extra it keeps that record's id and shows only
 * the update button; otherwise only the save button shows. Both requests read the user id through
 * getpreferences and append a comma to every field value. A new record also carries the flock id
 * from the "allflock" preferences, while an update carries the record id. After a save the screen
 * just finishes; after an update it opens ActivityDailyFeedList with CLEAR_TOP.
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
import com.lanradex.mt.myfarm.activitys.ActivityDailyFeedList;
import com.lanradex.mt.myfarm.activitys.Utility;
import com.lanradex.mt.myfarm.models.BirdDailyFeedClass;
import com.lanradex.mt.myfarm.models.BirdFeedStocks;
import com.loopj.android.http.AsyncHttpClient;
import com.loopj.android.http.JsonHttpResponseHandler;
import com.loopj.android.http.RequestParams;

import cz.msebera.android.httpclient.Header;

import java.util.ArrayList;
import java.util.Calendar;

import org.json.JSONObject;

public class Record_Eggs_Activity extends AppCompatActivity {

    private Button btnadd, btnEdit;
    private EditText ed_date, ed_eggs_collected, ed_goodeggs, ed_spoliteggs;
    /**
     * Set only in edit mode. This screen reads just its id and does not copy its values into the
     * inputs, so the fields start empty when editing.
     */
    private BirdDailyFeedClass DailyFeed_update_obj;

    /**
     * Record id sent on update. 00 is an octal literal equal to 0, and the field stays 0 in add
     * mode, where the update button is hidden.
     */
    private int dailyfeed_update_id = 00;
    private int old_feed_qty_update = 00;

    private ArrayList<BirdFeedStocks> stock_list = new ArrayList<>();
    private ArrayList<String> feedType_list = new ArrayList<>();


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_record__eggs_);

        ed_date = (EditText) findViewById(R.id.ed_date);
        ed_eggs_collected = (EditText) findViewById(R.id.ed_eggs_collected);
        ed_goodeggs = (EditText) findViewById(R.id.ed_goodeggs);
        ed_spoliteggs = (EditText) findViewById(R.id.ed_spoliteggs);


        addDatePicker(ed_date);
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

        // The extra's presence alone decides the mode, and only one of save or update is left
        // visible.
        if (getIntent().hasExtra("BirdDailyFeedObj")) {
            DailyFeed_update_obj = (BirdDailyFeedClass) getIntent().getSerializableExtra("BirdDailyFeedObj");
            dailyfeed_update_id = DailyFeed_update_obj.getId();
            btnadd.setVisibility(View.GONE);
            btnEdit.setVisibility(View.VISIBLE);

        } else {
            btnadd.setVisibility(View.VISIBLE);
            btnEdit.setVisibility(View.GONE);
        }

    }

    /**
     * Makes a tap on the field open a DatePickerDialog preset to today's date, and writes the
     * picked date back into it.
     */
    private void addDatePicker(final EditText ed_) {
        ed_.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {

                final Calendar c = Calendar.getInstance();
                int mYear = c.get(Calendar.YEAR); // current year
                int mMonth = c.get(Calendar.MONTH); // current month
                int mDay = c.get(Calendar.DAY_OF_MONTH); // current day

                // date picker dialog
                DatePickerDialog datePickerDialog = new DatePickerDialog(Record_Eggs_Activity.this,
                        new DatePickerDialog.OnDateSetListener() {


                            // Months arrive zero-based, hence the +1, and nothing is zero-padded.
                            // The third month's ninth day becomes year-3-9, with dashes where the
                            // death and sale screens use slashes.
                            @Override
                            public void onDateSet(DatePicker view, int year, int monthOfYear, int dayOfMonth) {
                                // set day of month , month and year value in the edit text
                                ed_.setText(+year + "-" + (monthOfYear + 1) + "-"
                                        + dayOfMonth);

                            }
                        }, mYear, mMonth, mDay);
                datePickerDialog.show();
            }
        });

    }


    //add new
    public void addBirdDailyFeed() {


        // The dialog cannot be cancelled by the user, so the response callbacks are the only place
        // it gets dismissed.
        final ProgressDialog dialog = new ProgressDialog(Record_Eggs_Activity.this);
        dialog.setMessage("Please Wait..");
        dialog.setIndeterminate(true);
        dialog.setCancelable(false);
        dialog.show();

        // Every value gets a trailing comma, so 30 collected eggs go out as "30,". An empty field
        // goes out as just ",".
        String date=ed_date.getText().toString()+",";
        String collected=ed_eggs_collected.getText().toString()+",";
        String good=ed_goodeggs.getText().toString()+",";
        String spoil=ed_spoliteggs.getText().toString()+",";

        //Client Object
        AsyncHttpClient client = new AsyncHttpClient();
        RequestParams params = new RequestParams();
        SharedPreferences prefs = getSharedPreferences("allflock", Context.MODE_PRIVATE);
        // Flock id from the "allflock" preferences, 0 when nothing is stored. It is sent as dbid.
        int flock_an_id = prefs.getInt("Flock_an_id", 0);

        // Both requests post to Utility.API, where request_for names the action.
        params.put("request_for", "add_Birds_Eggs");
        // getpreferences yields "0" if no user id has been saved.
        params.put("userid", getpreferences("id"));
        params.put("dbid", flock_an_id);
        params.put("date", date);
        params.put("number_eggs_collected", collected);
        params.put("number_eggs_spoilt", spoil);
        params.put("number_eggs_good", good);

        final String url = Utility.API;
        client.post(url, params, new JsonHttpResponseHandler() {

            @Override
            public void onStart() {
                Log.e("params", Utility.API + String.valueOf(params));
            }

            // Success only finishes this screen, returning to the previous one. The update path
            // instead opens ActivityDailyFeedList.
            @Override
            public void onSuccess(int statusCode, Header[] headers, final JSONObject response) {
                Log.e("response", "" + response);
                dialog.dismiss();

                Toast.makeText(Record_Eggs_Activity.this, "Saved  Successfully !!", Toast.LENGTH_SHORT).show();
                finish();

            }

            // Only the JSON-failure callback is overridden here. It logs the error body, or a
            // fixed message when that is null, dismisses the dialog and keeps the form open for a
            // retry.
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

        final ProgressDialog dialog = new ProgressDialog(Record_Eggs_Activity.this);
        dialog.setMessage("Please Wait..");
        dialog.setIndeterminate(true);
        dialog.setCancelable(false);
        dialog.show();
        // The update path appends the same trailing comma to each value as the add path does.
        String date=ed_date.getText().toString()+",";
        String collected=ed_eggs_collected.getText().toString()+",";
        String good=ed_goodeggs.getText().toString()+",";
        String spoil=ed_spoliteggs.getText().toString()+",";


        //Client Object
        AsyncHttpClient client = new AsyncHttpClient();
        RequestParams params = new RequestParams();

        params.put("request_for", "update_Birds_Eggs");
        params.put("userid", getpreferences("id"));
        // The stored record id takes the place of the flock id that a new record sends.
        params.put("id", dailyfeed_update_id);
        params.put("date", date);
        params.put("number_eggs_collected", collected);
        params.put("number_eggs_good", good);
        params.put("number_eggs_spoilt", spoil);


        final String url = Utility.API;
        client.post(url, params, new JsonHttpResponseHandler() {

            @Override
            public void onStart() {
                Log.e("params", Utility.API + String.valueOf(params));
            }

            // Starts ActivityDailyFeedList with CLEAR_TOP, which removes any activities above an
            // existing instance of it in the back stack, then finishes this screen.
            @Override
            public void onSuccess(int statusCode, Header[] headers, final JSONObject response) {
                Log.e("response", "" + response);
                dialog.dismiss();

                Toast.makeText(Record_Eggs_Activity.this, "Updated  Successfully !!", Toast.LENGTH_SHORT).show();
                Intent intent = new Intent(Record_Eggs_Activity.this, ActivityDailyFeedList.class);
                intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                startActivity(intent);
                finish();

            }

            // Logs whatever error body came back and dismisses the dialog. The form stays filled
            // so the update can be sent again.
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
     * Reads a string from the "pref" preferences file, defaulting to "0" when the key is missing.
     * It is used for the user id in both requests.
     */
    private String getpreferences(String key) {
        SharedPreferences prefs = getSharedPreferences("pref", Context.MODE_PRIVATE);
        String val = prefs.getString(key, "0");
        return val;
    }

}
