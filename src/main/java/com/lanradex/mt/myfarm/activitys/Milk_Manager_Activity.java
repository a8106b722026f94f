/*
 * Form for adding one milk record or editing an existing one, sent to the server with GET. It is
 * in edit mode when the launching intent carries "MilkId": the fields are prefilled and the button
 * reads "Update". Otherwise it adds, taking the lactation id and location from the intent.
 * saveMilk picks the endpoint and parameters from milkId. Its reply handler shows a progress
 * dialog in onStart, and on any successful JSON reply backToList reopens the milk list and closes
 * this screen.
 */
package com.lanradex.mt.myfarm.activitys;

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

/**
 * Adds a milk record to a lactation (extras "dbid" = lactation id and "location_id" from
 * LactationAdapter), or edits one when started from MilkAdapter with "MilkId".
 */
public class Milk_Manager_Activity extends AppCompatActivity {

    EditText edt_milking_date, edt_morning_total, edt_evening_total, edt_note;
    Button btn_savemilk;
    /**
     * milkId stays null in add mode, and both saveMilk and the success toast branch on that. url
     * is a field so the reply handler can log the endpoint it was set to.
     */
    String milkId, url;
    /**
     * Created in onStart, so it is null until the first request starts; the failure handlers check
     * for that before dismissing.
     */
    ProgressDialog dialog;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_milk_manager);
        edt_milking_date = (EditText) findViewById(R.id.edt_milking_date);
        edt_morning_total = (EditText) findViewById(R.id.edt_morning_total);
        edt_evening_total = (EditText) findViewById(R.id.edt_evening_total);
        edt_note = (EditText) findViewById(R.id.edt_milk_note);
        btn_savemilk = (Button) findViewById(R.id.btn_savemilk);

        edt_milking_date.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                final Calendar cal = Calendar.getInstance();
                DatePickerDialog pickerdialog = new DatePickerDialog(Milk_Manager_Activity.this, new DatePickerDialog.OnDateSetListener() {
                    @Override
                    public void onDateSet(DatePicker view, int year, int month, int dayOfMonth) {
                        // DatePicker months start at 0, hence the +1. The text is written as
                        // year/month/day without zero padding, so picking month index 2, day 5
                        // gives "year/3/5".
                        edt_milking_date.setText(year + "/" + (month + 1) + "/" + dayOfMonth);
                    }
                }, cal.get(Calendar.YEAR), cal.get(Calendar.MONTH), cal.get(Calendar.DAY_OF_MONTH));
                pickerdialog.show();
            }
        });

        // Edit mode is chosen only by the presence of "MilkId". Its other extras are copied into
        // the fields as given, and a missing one leaves that field empty.
        if (getIntent().hasExtra("MilkId")) {
            milkId = getIntent().getStringExtra("MilkId");
            edt_milking_date.setText(getIntent().getStringExtra("Milking_Date"));
            edt_morning_total.setText(getIntent().getStringExtra("Morning_Total"));
            edt_evening_total.setText(getIntent().getStringExtra("Evening_Total"));
            edt_note.setText(getIntent().getStringExtra("Note"));
            btn_savemilk.setText("Update");
        }

        btn_savemilk.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Only the date is required. matches("") is true only for empty text, so the two
                // totals and the note may be sent blank.
                if (edt_milking_date.getText().toString().matches("")) {
                    Toast.makeText(Milk_Manager_Activity.this, "Please Insert Required Data!!", Toast.LENGTH_SHORT).show();
                } else {
                    saveMilk();
                }
            }
        });
    }

    /**
     * Builds one request for either endpoint. Add mode sends "dbid" and "location_id" from the
     * launching intent; edit mode sends the record "id". Both send the user id and the four form
     * values.
     */
    public void saveMilk() {
        AsyncHttpClient client = new AsyncHttpClient();
        final RequestParams params = new RequestParams();
        params.put("userid", getpreferences("id"));
        if (milkId == null) {
            params.put("dbid", getIntent().getStringExtra("dbid"));
            params.put("location_id", getIntent().getStringExtra("location_id"));
            url = "http://dairy-records.example/add_milking.php?";
        } else {
            params.put("id", milkId);
            url = "http://dairy-records.example/edit_milking.php?";
        }
        params.put("milking_date", edt_milking_date.getText().toString());
        params.put("morning_total", edt_morning_total.getText().toString());
        params.put("evening_total", edt_evening_total.getText().toString());
        params.put("note", edt_note.getText().toString());

        client.get(url, params, new JsonHttpResponseHandler() {
            // The dialog is created here, once the request has begun, and is dismissed by
            // backToList or by either failure handler.
            public void onStart() {
                Log.e("params", url + String.valueOf(params));
                dialog = new ProgressDialog(Milk_Manager_Activity.this);
                dialog.setIndeterminate(true);
                dialog.setMessage("Please Wait..");
                dialog.setCancelable(false);
                dialog.show();
            }

            // Any JSON reply, object or array, counts as success; its content is not checked.
            public void onSuccess(int statusCode, Header[] headers, JSONObject response) {
                backToList();
            }

            public void onSuccess(int statusCode, Header[] headers, JSONArray timeline) {
                backToList();
            }

            public void onFailure(int statusCode, Header[] headers, Throwable throwable, JSONObject errorResponse) {
                if (dialog != null) {
                    dialog.dismiss();
                }
                if (errorResponse != null) {
                    Log.e("info", new String(String.valueOf(errorResponse)));
                } else {
                    Log.e("info", "Something got very very wrong");
                }
            }

            public void onFailure(int statusCode, Header[] headers, String responseString, Throwable throwable) {
                if (dialog != null) {
                    dialog.dismiss();
                }
                Log.e("info", String.valueOf(responseString));
            }
        });
    }

    /**
     * Relies on onStart having already run and set dialog. The toast wording follows milkId.
     * CLEAR_TOP returns to an existing milk list in the back stack, and finish closes this form,
     * so Back does not reopen it.
     */
    private void backToList() {
        dialog.dismiss();
        Toast.makeText(Milk_Manager_Activity.this, milkId == null ? "Added Successfully !!" : "Updated  Successfully !!", Toast.LENGTH_SHORT).show();
        Intent intent = new Intent(Milk_Manager_Activity.this, Milk_List_Activity.class);
        intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
        startActivity(intent);
        finish();
    }

    /**
     * Missing keys in "pref" come back as "0", so with no login the user id sent is "0".
     */
    private String getpreferences(String key) {
        SharedPreferences settings = getSharedPreferences("pref", Context.MODE_PRIVATE);
        return settings.getString(key, "0");
    }
}
