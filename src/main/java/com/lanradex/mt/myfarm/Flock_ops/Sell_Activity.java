/*
 * Records a sale of birds (date, number sold, unit price) for a flock, or edits an existing sale
 * entry, over HTTP. onCreate attaches a date picker and picks the mode. A serialized
 * Activities_Flock_Class under "BirdEditObj" pre-fills the inputs and shows only the update
 * button; without it only the save button is shown. Saving posts comma-suffixed values with the
 * flock id from the "allflock" preferences to a fixed add endpoint. Updating posts the values as
 * typed, the record id and the record's activity value to Utility.Flock_edit_URL. Either success
 * returns to Activities_Activity_Flock with CLEAR_TOP.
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

public class Sell_Activity extends AppCompatActivity {

    private Button btnadd, btnEdit;
    private EditText ed_date, ed_birds_sold, ed_unit_price;
    /**
     * Set only in edit mode. updateBirdDailyFeed dereferences it, which works because the update
     * button is shown only when it is set.
     */
    private Activities_Flock_Class DailyFeed_update_obj;
    /**
     * Id of the sale being edited, sent as the id parameter on update.
     */
    private String dailyfeed_update_id;
    private ArrayList<BirdFeedStocks> stock_list = new ArrayList<>();
    private ArrayList<String> feedType_list = new ArrayList<>();


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_sell_);

        ed_date = (EditText) findViewById(R.id.date);
        ed_birds_sold = (EditText) findViewById(R.id.birds_sold);
        ed_unit_price = (EditText) findViewById(R.id.unit_price);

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

        // The extra's presence alone chooses the mode, and only one of the two buttons remains
        // visible.
        if (getIntent().hasExtra("BirdEditObj")) {
            DailyFeed_update_obj = (Activities_Flock_Class) getIntent().getSerializableExtra("BirdEditObj");
            dailyfeed_update_id = DailyFeed_update_obj.getId();
            setMedicDataToEdit(DailyFeed_update_obj);
            btnadd.setVisibility(View.GONE);
            btnEdit.setVisibility(View.VISIBLE);

        } else {
            btnadd.setVisibility(View.VISIBLE);
            btnEdit.setVisibility(View.GONE);
        }

    }


    /**
     * Fills the inputs from the stored sale so the user edits its current values. It is called
     * only in edit mode.
     */
    private void setMedicDataToEdit(Activities_Flock_Class afc)
    {

        ed_date.setText(afc.getDate());
        // String.valueOf makes sure text is passed, since an int given straight to setText would
        // be taken as a resource id.
        ed_birds_sold.setText(String.valueOf(afc.getBirds_Sold()));
        ed_unit_price.setText(String.valueOf(afc.getUnit_Price()));

    }

    /**
     * Makes a tap on the field open a DatePickerDialog preset to today's date, and writes the
     * picked date back into that field.
     */
    private void addDatePicker(final EditText ed_) {
        ed_.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {

                final Calendar c = Calendar.getInstance();
                int mYear = c.get(Calendar.YEAR); // current year
                int mMonth = c.get(Calendar.MONTH); // current month
                int mDay = c.get(Calendar.DAY_OF_MONTH); // current day

                // date picker dialog
                DatePickerDialog datePickerDialog = new DatePickerDialog(Sell_Activity.this,
                        new DatePickerDialog.OnDateSetListener() {

                            // Zero-based months get +1 and no zero-padding is added, so the
                            // eleventh month's second day becomes year/11/2.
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


        // The user cannot cancel the dialog, so the response callbacks must dismiss it.
        final ProgressDialog dialog = new ProgressDialog(Sell_Activity.this);
        dialog.setMessage("Please Wait..");
        dialog.setIndeterminate(true);
        dialog.setCancelable(false);
        dialog.show();

        // Each value gets a trailing comma, so a unit price of 2.50 is sent as "2.50,". The update
        // path sends the values without it.
        String date=ed_date.getText().toString()+",";
        String birds_sold=ed_birds_sold.getText().toString()+",";
        String unit_price=ed_unit_price.getText().toString()+",";

        SharedPreferences prefs = getSharedPreferences("allflock", Context.MODE_PRIVATE);
        // Flock id saved in the "allflock" preferences under "Flock_an_id", or 0 when none has
        // been stored.
        int dbid = prefs.getInt("Flock_an_id", 0);


        //Client Object
        AsyncHttpClient client = new AsyncHttpClient();
        RequestParams params = new RequestParams();
        // getpreferences falls back to "0" when no user id is stored.
        params.put("userid", getpreferences("id"));
        params.put("dbid", dbid);
        params.put("Date", date);
        params.put("Birds_Sold", birds_sold);
        params.put("Unit_Price", unit_price);

        // Fixed add endpoint for sales; edits go to Utility.Flock_edit_URL.
        final String url="http://flockdata.example/add_Flock_Sell.php?";

        client.post(url, params, new JsonHttpResponseHandler() {

            @Override
            public void onStart() {
                Log.e("params", url + String.valueOf(params));
            }

            // Dismisses the dialog and shows a toast. CLEAR_TOP then brings up
            // Activities_Activity_Flock, removing any activities above an existing instance of it,
            // and finish() closes this screen.
            @Override
            public void onSuccess(int statusCode, Header[] headers, final JSONObject response) {
                Log.e("response", "" + response);
                dialog.dismiss();

                Toast.makeText(Sell_Activity.this, "Saved  Successfully !!", Toast.LENGTH_SHORT).show();
                Intent intent = new Intent(Sell_Activity.this, Activities_Activity_Flock.class);
                intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                startActivity(intent);
                finish();

            }

            // Logs the JSON error body, or a fixed message when it is null. The dialog is
            // dismissed and the form stays open for a retry.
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

        final ProgressDialog dialog = new ProgressDialog(Sell_Activity.this);
        dialog.setMessage("Please Wait..");
        dialog.setIndeterminate(true);
        dialog.setCancelable(false);
        dialog.show();

        // Values are sent exactly as typed here, with no comma appended.
        String date=ed_date.getText().toString();
        String birds_sold=ed_birds_sold.getText().toString();
        String unit_price=ed_unit_price.getText().toString();

        //Client Object
        AsyncHttpClient client = new AsyncHttpClient();
        RequestParams params = new RequestParams();

        params.put("userid", getpreferences("id"));
        params.put("id", dailyfeed_update_id);
        // The edited record's own activity value goes out as request_for alongside its id.
        params.put("request_for", DailyFeed_update_obj.getActivity());
        params.put("Date", date);
        params.put("Birds_Sold", birds_sold);
        params.put("Unit_Price", unit_price);

        final String url = Utility.Flock_edit_URL;
        client.post(url, params, new JsonHttpResponseHandler() {

            @Override
            public void onStart() {
                Log.e("params", Utility.Flock_edit_URL + String.valueOf(params));
            }

            // Same return path as a save, but with an update message.
            @Override
            public void onSuccess(int statusCode, Header[] headers, final JSONObject response) {
                Log.e("response", "" + response);
                dialog.dismiss();

                Toast.makeText(Sell_Activity.this, "Updated  Successfully !!", Toast.LENGTH_SHORT).show();
                Intent intent = new Intent(Sell_Activity.this, Activities_Activity_Flock.class);
                intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                startActivity(intent);
                finish();

            }

            // Logs the failure and dismisses the dialog, leaving the edited values in place so the
            // update can be sent again.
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
