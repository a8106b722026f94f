/*
 * Saves a litter born from a known mating, then schedules its reminders, through two requests in a
 * row. The mating's bred date, doe and buck ids arrive as extras and are shown read-only.
 * addBirthOnClickButton checks the inputs, opens a progress dialog and sends the litter. When the
 * server returns the new animal id, events_ad_db sends the reminder dates built from the birth
 * date. openLitters then shows the litter list; the dialog stays up across both requests and
 * closes on completion or on any handled failure.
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
import android.widget.DatePicker;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

import com.loopj.android.http.AsyncHttpClient;
import com.loopj.android.http.JsonHttpResponseHandler;
import com.loopj.android.http.RequestParams;
import com.lanradex.mt.myfarm.R;

import cz.msebera.android.httpclient.Header;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Records the litter born from a rabbit mating (MatingsAdapter's "Record Birth"). The mating's
 * date bred, doe (DamID) and buck (SireID) come as extras; the litter is saved like in
 * LitterManager (api.php addlitter) and its reminders are scheduled from the birth date.
 */
public class Record_Birth_Manager extends AppCompatActivity {

    TextView tv_bred, tv_doeid, tv_buckid;
    EditText bornView, kitsView, buckView, doeView, txt_bornalive, txt_borndead;
    /**
     * Copied once from the launching intent in onCreate; a missing extra stays null, and the
     * litter request sends it as is.
     */
    String bred, sireId, damId;
    /**
     * Shared by both requests: shown before the litter request and dismissed by whichever handler
     * ends the chain.
     */
    ProgressDialog dialog1;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_record_birth_manager);

        bred = getIntent().getStringExtra("Bred");
        sireId = getIntent().getStringExtra("SireID");
        damId = getIntent().getStringExtra("DamID");

        tv_bred = (TextView) findViewById(R.id.tv_bred_RB);
        tv_doeid = (TextView) findViewById(R.id.tv_doeid_RB);
        tv_buckid = (TextView) findViewById(R.id.tv_buckid_RB);
        bornView = (EditText) findViewById(R.id.txt_born_RB);
        kitsView = (EditText) findViewById(R.id.txt_kits_RB);
        buckView = (EditText) findViewById(R.id.txt_buck_RB);
        doeView = (EditText) findViewById(R.id.txt_doe_RB);
        txt_bornalive = (EditText) findViewById(R.id.txt_bornalive_RB);
        txt_borndead = (EditText) findViewById(R.id.txt_borndead_RB);

        tv_bred.setText(bred);
        tv_doeid.setText(damId);
        tv_buckid.setText(sireId);

        bornView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Calendar cal = Calendar.getInstance();
                DatePickerDialog dpd = new DatePickerDialog(Record_Birth_Manager.this, new DatePickerDialog.OnDateSetListener() {
                    @Override
                    public void onDateSet(DatePicker view, int year, int month, int dayOfMonth) {
                        // The picker writes year-month-day without zero padding. events_ad_db can
                        // still parse it with "yyyy-MM-dd", because SimpleDateFormat accepts a
                        // shorter numeric field such as "3" for "MM".
                        bornView.setText(year + "-" + (month + 1) + "-" + dayOfMonth);
                    }
                }, cal.get(Calendar.YEAR), cal.get(Calendar.MONTH), cal.get(Calendar.DAY_OF_MONTH));
                dpd.show();
            }
        });
    }

    /**
     * Kits, birth date, born alive and born dead must be non-empty. The buck and doe counts may be
     * blank.
     */
    public void addBirthOnClickButton(View view) {
        if (kitsView.getText().toString().matches("") || bornView.getText().toString().matches("")
                || txt_bornalive.getText().toString().matches("") || txt_borndead.getText().toString().matches("")) {
            Toast.makeText(this, "Please Insert Required Data!", Toast.LENGTH_SHORT).show();
            return;
        }

        dialog1 = new ProgressDialog(Record_Birth_Manager.this);
        dialog1.setIndeterminate(true);
        dialog1.setCancelable(false);
        dialog1.setMessage("Please Wait..");
        dialog1.show();

        AsyncHttpClient client = new AsyncHttpClient();
        final RequestParams params = new RequestParams();
        params.put("request_for", "addlitter");
        params.put("userid", getpreferences("id"));
        params.put("Kits", kitsView.getText().toString());
        // These fields are sent with a trailing comma, and fields with no value here are sent as a
        // lone ",". TotalWeight is fixed at "0", and Creating_to_opt is always "Known Sire,".
        params.put("Buck", buckView.getText().toString() + ",");
        params.put("Doe", doeView.getText().toString() + ",");
        params.put("DoeID", damId);
        params.put("BuckID", sireId);
        params.put("TotalWeight", "0");
        params.put("Bred", bred + ",");
        params.put("Born", bornView.getText().toString() + ",");
        params.put("NoWeaned", ",");
        params.put("bornalive", txt_bornalive.getText().toString() + ",");
        params.put("borndead", txt_borndead.getText().toString() + ",");
        params.put("Creating_to_opt", "Known Sire,");
        params.put("Sire_ownr", ",");
        params.put("Breeding_loction", ",");
        params.put("Telephone", ",");
        params.put("Address", ",");

        client.get(Utility.API, params, new JsonHttpResponseHandler() {
            @Override
            public void onStart() {
                Log.e("params", Utility.API + params);
            }

            @Override
            public void onSuccess(int responseCode, Header[] header, JSONObject reguler) {
                Log.e("response", "" + reguler.toString());
                // The reminder name joins the server's animal_id and the doe id with a space; for
                // example, "17" and doe "D3" give "17 D3". If the reply has no animal_id, the
                // chain stops here with a toast, and no reminders are sent.
                String animal_id = damId;
                try {
                    animal_id = reguler.getString("animal_id") + " " + damId;
                } catch (JSONException e) {
                    e.printStackTrace();
                    dialog1.dismiss();
                    Toast.makeText(Record_Birth_Manager.this, "Litter could not be added", Toast.LENGTH_SHORT).show();
                    return;
                }
                Toast.makeText(Record_Birth_Manager.this, "Litter Added Successfully !!", Toast.LENGTH_SHORT).show();
                events_ad_db(animal_id);
            }

            @Override
            public void onFailure(int responseCode, Header[] header, Throwable error, JSONObject reguler) {
                dialog1.dismiss();
                if (reguler != null) {
                    Log.e("info", new String(reguler + ""));
                } else {
                    Log.e("info", "Something got very very wrong");
                }
            }
        });
    }

    /**
     * Schedules the litter's reminders as LitterManager does: each "BreedChain" day count is added
     * to the birth date.
     */
    public void events_ad_db(String animal_id) {
        // The day offsets come from the "BreedChain" preferences and are stored as strings; any
        // event without a stored value uses 10 days.
        SharedPreferences sharedPref = getSharedPreferences("BreedChain", 0);
        SimpleDateFormat format = new SimpleDateFormat("yyyy-MM-dd");
        Date born_Date = new Date();
        try {
            // If the birth text cannot be parsed, born_Date keeps the current time, so every
            // reminder is counted from now.
            born_Date = format.parse(bornView.getText().toString());
        } catch (ParseException e) {
            e.printStackTrace();
        }

        // The same combined id is sent as both the reminder's db_id and its name.
        final RequestParams params = new RequestParams();
        params.put("userid", getpreferences("id"));
        params.put("db_id", animal_id);
        params.put("name", animal_id);
        String[] events = {"Weighing1", "Weighing2", "Weaning", "Tattooing", "Butcher", "Medication", "Rebreed"};
        for (String event : events) {
            // Every stored offset must be a whole-number string for parseInt. For example, with
            // Weaning stored as "28", the Weaning parameter is the birth date plus 28 days,
            // formatted back as yyyy-MM-dd.
            int days = Integer.parseInt(sharedPref.getString(event, "10"));
            params.put(event, format.format(LitterManager.addDay(born_Date, days)));
        }

        AsyncHttpClient client = new AsyncHttpClient();
        client.get("http://notify-service.example/add_notification.php?", params, new JsonHttpResponseHandler() {
            @Override
            public void onStart() {
                Log.e("params", "http://notify-service.example/add_notification.php?" + params);
            }

            @Override
            public void onSuccess(int responseCode, Header[] header, JSONObject reguler) {
                openLitters();
            }

            @Override
            public void onSuccess(int responseCode, Header[] header, JSONArray reguler) {
                openLitters();
            }

            @Override
            public void onFailure(int responseCode, Header[] header, Throwable error, JSONObject reguler) {
                dialog1.dismiss();
                if (reguler != null) {
                    Log.e("info", new String(reguler + ""));
                } else {
                    Log.e("info", "Something got very very wrong");
                }
            }

            @Override
            public void onFailure(int responseCode, Header[] header, Throwable error, JSONArray reguler) {
                dialog1.dismiss();
                Log.e("info", "" + reguler);
            }

            @Override
            public void onFailure(int responseCode, Header[] header, String responseString, Throwable error) {
                dialog1.dismiss();
                Log.e("info", "" + responseString);
            }
        });
    }

    /**
     * The dialog is dismissed only if it is still showing. CLEAR_TOP brings an existing
     * LitterActivity in the back stack forward, and finish removes this form from Back.
     */
    private void openLitters() {
        if (dialog1.isShowing()) {
            dialog1.dismiss();
        }
        Intent intent = new Intent(Record_Birth_Manager.this, LitterActivity.class);
        intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
        startActivity(intent);
        finish();
    }

    /**
     * A missing login id comes back as "0", and that is what both requests send as the user id.
     */
    private String getpreferences(String key) {
        SharedPreferences sh = getSharedPreferences("pref", MODE_PRIVATE);
        return sh.getString(key, "0");
    }
}
