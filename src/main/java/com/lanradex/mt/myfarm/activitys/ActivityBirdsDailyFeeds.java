/*
 * Records a new daily bird feeding, or edits one, and posts it to Utility.API. onCreate starts
 * getFeedTypes, which fills feedType_list (a hint first, then each stock type) and the parallel
 * stock_list. Choosing a feed type copies that stock's available amount into two labels, and the
 * add button checks the entered quantity against it. When the intent carries a BirdDailyFeedObj
 * the screen is in edit mode: dailyfeed_update_id becomes nonzero, the update button replaces the
 * add button, and setDataToEdit fills the form once the feed list loads. Both save and update post
 * the form and, on success, go to ActivityDailyFeedList.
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
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.DatePicker;
import android.widget.EditText;
import android.widget.Spinner;
import android.widget.TextView;
import android.widget.Toast;

import com.lanradex.mt.myfarm.R;
import com.lanradex.mt.myfarm.models.BirdDailyFeedClass;
import com.lanradex.mt.myfarm.models.BirdFeedStocks;
import com.loopj.android.http.AsyncHttpClient;
import com.loopj.android.http.JsonHttpResponseHandler;
import com.loopj.android.http.RequestParams;

import cz.msebera.android.httpclient.Header;

import java.util.ArrayList;
import java.util.Calendar;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class ActivityBirdsDailyFeeds extends AppCompatActivity {
    private EditText ed_feeding_Date, ed_no_birds_fed, ed_quantity_fed, ed_comment;
    private Spinner spn_feed_type;
    private Button btnadd, btnEdit;
    /**
     * dailyfeed_update_id stays 0 for a new entry and holds the record id in edit mode;
     * old_feed_qty_update keeps the quantity the record had when it was loaded, and an update
     * sends it.
     */
    private int dailyfeed_update_id = 0, old_feed_qty_update=0;
    /**
     * tv_available is the visible "Available(n)" label, while available holds only the number that
     * the add button parses.
     */
    private TextView tv_available,available;
    private BirdDailyFeedClass DailyFeed_update_obj;
    /**
     * Index i of stock_list matches index i+1 of feedType_list, because feedType_list starts with
     * the hint entry.
     */
    private ArrayList<BirdFeedStocks> stock_list = new ArrayList<>();
    private ArrayList<String> feedType_list = new ArrayList<>();
    @Override
    protected void onCreate(Bundle savedInstanceState) {

        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_birds_daily_feeds);
        ed_feeding_Date = (EditText) findViewById(R.id.feeding_Date);
        ed_quantity_fed = (EditText) findViewById(R.id.quantity_fed);
        ed_no_birds_fed = (EditText) findViewById(R.id.no_birds_fed);
        ed_comment = (EditText) findViewById(R.id.comment);
        spn_feed_type = (Spinner) findViewById(R.id.spn_feed_type);
        tv_available = (TextView) findViewById(R.id.tv_available);
        available = (TextView) findViewById(R.id.available);
        addDatePicker(ed_feeding_Date);
        // The request is asynchronous, and its callbacks run after onCreate has returned, so the
        // edit-mode check below has already set dailyfeed_update_id when they test it.
        getFeedTypes();
        btnadd = (Button) findViewById(R.id.save);
        btnEdit = (Button) findViewById(R.id.update);
        btnEdit.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                updateBirdDailyFeed();
            }
        });
        btnadd.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                int qty, available_qty;
                try {
                    // Both numbers must be whole: an empty field or a value like "2.5" throws and
                    // shows the toast, and "00" (the label value for the hint entry) parses as 0.
                    qty = Integer.parseInt("" + ed_quantity_fed.getText());
                    available_qty = Integer.parseInt("" + available.getText());
                } catch (NumberFormatException e) {
                    Toast.makeText(ActivityBirdsDailyFeeds.this, "Please enter a whole number quantity", Toast.LENGTH_LONG).show();
                    return;
                }
                // Example: with 5 available, entering 7 shows "Only 5 of <type> is available" and
                // posts nothing, while entering 5 saves.
                if (qty> available_qty) {
                    Toast.makeText(ActivityBirdsDailyFeeds.this, "Only " + available_qty + " of " + spn_feed_type.getSelectedItem() + " is available", Toast.LENGTH_LONG).show();
                } else {
                    addBirdDailyFeed();
                }
            }
        });

        // Edit mode is chosen by whether the serialized record is present; its nonzero id later
        // tells the feed-list callbacks to fill the form.
        if (getIntent().hasExtra("BirdDailyFeedObj")) {
            DailyFeed_update_obj = (BirdDailyFeedClass) getIntent().getSerializableExtra("BirdDailyFeedObj");
            dailyfeed_update_id=DailyFeed_update_obj.getId();
            btnadd.setVisibility(View.GONE);
            btnEdit.setVisibility(View.VISIBLE);
        } else {
            btnadd.setVisibility(View.VISIBLE);
            btnEdit.setVisibility(View.GONE);
        }

        spn_feed_type.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {

                // Choosing the hint (position 0) sets the number to "00", which the add button
                // reads as 0, so any positive quantity is refused until a type is chosen.
                if (stock_list.size() > 0 && position != 0) {
                    // first spinner entry is the "select feed type" hint, so stock entries are shifted by one
                    tv_available.setText("Available(" + stock_list.get(position - 1).getAvailable_amount() + ")");
                    available.setText(""+stock_list.get(position - 1).getAvailable_amount());
                } else if (position == 0) {

                    tv_available.setText("Available(00)");
                    available.setText("00");

                }
            }

            public void onNothingSelected(AdapterView<?> parent) {
                // Only the label is reset here, so the number in available keeps its last value.
                tv_available.setText("Available(00)");
            }

        });


    }
    /**
     * Called only from the feed-list callbacks, after feedType_list holds its entries (on failure,
     * just the hint and the record's own type), because setSpinnerData builds the spinner from
     * that list.
     */
    private void setDataToEdit(BirdDailyFeedClass obj) {
        ed_comment.setText(obj.getComment());
        ed_feeding_Date.setText(obj.getFeeding_Date());
        ed_no_birds_fed.setText("" + obj.getNo_birds_fed());
        ed_quantity_fed.setText("" + obj.getQuantity_fed());
        // Kept so that updateBirdDailyFeed can send the quantity the record had before editing as
        // old_quantity_fed.
        old_feed_qty_update=obj.getQuantity_fed();
        setSpinnerData(spn_feed_type, ActivityBirdsDailyFeeds.this, obj.getFeed_type(), feedType_list);

    }

    public void setSpinnerData(Spinner spn, Context c, String stringToSet, ArrayList<String> list) {
        ArrayAdapter<String> region_adapter = new ArrayAdapter<>(c, R.layout.spinner_item1, list);
        spn.setAdapter(region_adapter);

        // getPosition returns -1 when stringToSet is not in the list, for example when the
        // record's feed type is no longer among the stocks.
        int spinnerPosition = region_adapter.getPosition(stringToSet);
        spn.setSelection(spinnerPosition);
    }

    public void getFeedTypes() {
        final ArrayList<String> FeedTypes_list = new ArrayList<>();
        AsyncHttpClient client = new AsyncHttpClient();
        final RequestParams params = new RequestParams();
        // Each call to Utility.API names its action in request_for; this one asks for
        // FeedStocks_all_list, with userid taken from the "pref" file.
        params.put("request_for", "FeedStocks_all_list");
        params.put("userid", getpreferences("id"));
        client.get(Utility.API, params, new JsonHttpResponseHandler() {
            @Override
            public void onStart() {
                Log.e("params", Utility.API + String.valueOf(params));
                // Resetting here puts the hint at index 0 before any stock type is appended, and
                // the index shift in the spinner listener relies on that.
                feedType_list.clear();
                feedType_list.add("select feed type");
            }

            @Override
            public void onSuccess(int statusCode, Header[] headers, JSONArray response) {
                for (int i = 0; i < response.length(); i++) {
                    try {
                        JSONObject temp = response.getJSONObject(i);
                        // Both fields are read for the constructor before either add runs, so an
                        // entry missing available_amount or type throws before it reaches either
                        // list, which keeps the two lists aligned.
                        stock_list.add(new BirdFeedStocks(temp.getInt("available_amount"), temp.getString("type")));
                        feedType_list.add(temp.getString("type"));

                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                }
                Log.e("Info size:", "" + feedType_list.size());
                // In edit mode setDataToEdit installs the adapter and selects the record's type;
                // otherwise the spinner starts on the hint.
                if (dailyfeed_update_id!=0) {
                    setDataToEdit(DailyFeed_update_obj);
                } else {
                    ArrayAdapter<String> dataAdapter = new ArrayAdapter<>(ActivityBirdsDailyFeeds.this, R.layout.spinner_item1, feedType_list);
                    spn_feed_type.setAdapter(dataAdapter);

                }

            }

            @Override
            public void onFailure(int statusCode, Header[] headers, Throwable e, JSONObject errorResponse) {
                if (errorResponse != null) {
                    Log.e("info", new String(String.valueOf(errorResponse)));

                } else {
                    Log.e("info", "Something got very very wrong");
                }
                // Without the stock list, an edit still shows the record and keeps its feed type.
                if (dailyfeed_update_id!=0) {
                    // feedType_list then holds the hint and this one type, while stock_list stays
                    // empty.
                    feedType_list.add(DailyFeed_update_obj.getFeed_type());
                    setDataToEdit(DailyFeed_update_obj);
                }

            }
        });
    }

    private void addDatePicker(final EditText editfield) {
        editfield.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The picker always opens on today's date, not on the date already in the field.
                final Calendar c = Calendar.getInstance();
                int year = c.get(Calendar.YEAR);
                int month = c.get(Calendar.MONTH);
                int day = c.get(Calendar.DAY_OF_MONTH);

                DatePickerDialog datePickerDialog = new DatePickerDialog(ActivityBirdsDailyFeeds.this, new DatePickerDialog.OnDateSetListener() {
                    public void onDateSet(DatePicker view, int year, int monthOfYear, int dayOfMonth) {
                        // monthOfYear is zero-based, hence the +1; the result is an unpadded
                        // year/month/day, so month index 0, day 1 gives "<year>/1/1".
                        editfield.setText(year + "/" + (monthOfYear + 1) + "/" + dayOfMonth);
                    }
                }, year, month, day);
                datePickerDialog.show();
            }
        });
    }

    public void addBirdDailyFeed() {
        // The dialog cannot be cancelled, so it blocks further input until one of the callbacks
        // dismisses it.
        final ProgressDialog progress = new ProgressDialog(this);
        progress.setMessage("Please Wait..");
        progress.setIndeterminate(true);
        progress.setCancelable(false);
        progress.show();
        // Every text field is sent with a trailing comma, so a quantity of 12 goes out as "12,".
        String comment = ed_comment.getText().toString() + ",";
        final String feeding_Date = ed_feeding_Date.getText().toString() + ",";
        String no_birds_fed = ed_no_birds_fed.getText().toString() + ",";
        String quantity_fed = ed_quantity_fed.getText().toString() + ",";
        String feed_type = spn_feed_type.getSelectedItem().toString()+ ",";
        AsyncHttpClient client = new AsyncHttpClient();
        final RequestParams params = new RequestParams();
        params.put("request_for", "add_Birds_DailyFeed");
        params.put("userid", getpreferences("id"));
        // dbid is sent only when the starting intent carried an "id" extra.
        if (getIntent().hasExtra("id")) {
            params.put("dbid", getIntent().getStringExtra("id"));
        }
        params.put("comment", comment);
        params.put("feeding_Date", feeding_Date);
        params.put("no_birds_fed", no_birds_fed);
        params.put("quantity_fed", quantity_fed);
        params.put("feed_type", feed_type);


        client.post(Utility.API, params, new JsonHttpResponseHandler() {
            @Override
            public void onStart() {
                Log.e("params", Utility.API + String.valueOf(params));

            }

            @Override
            public void onSuccess(int statusCode, Header[] headers, JSONObject response) {
                Log.e("response", "" + response);
                progress.dismiss();
                Toast.makeText(ActivityBirdsDailyFeeds.this, "Saved  Successfully !!", Toast.LENGTH_SHORT).show();
                Intent o = new Intent(ActivityBirdsDailyFeeds.this, ActivityDailyFeedList.class);
                // CLEAR_TOP returns to an ActivityDailyFeedList already on the back stack, and
                // finish drops this form.
                o.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                startActivity(o);
                finish();
            }

            @Override
            public void onFailure(int statusCode, Header[] headers, Throwable e, JSONObject errorResponse) {
                // On failure the form stays filled, so the user can press the button again.
                progress.dismiss();
                Toast.makeText(ActivityBirdsDailyFeeds.this, "Could not save, please try again", Toast.LENGTH_LONG).show();
                Log.e("errorResponse", "" + errorResponse);
                Log.e("throwable", "" + e);
                if (errorResponse != null) {
                    Log.e("info", new String(String.valueOf(errorResponse)));

                } else {
                    Log.e("info", "Something got very very wrong");
                }

            }
        });


    }

    public void updateBirdDailyFeed() {
        final ProgressDialog progress = new ProgressDialog(this);
        progress.setMessage("Please Wait..");
        progress.setIndeterminate(true);
        progress.setCancelable(false);
        progress.show();
        String comment = ed_comment.getText().toString() + ",";
        final String feeding_Date = ed_feeding_Date.getText().toString() + ",";
        String no_birds_fed = ed_no_birds_fed.getText().toString() + ",";
        String quantity_fed = ed_quantity_fed.getText().toString() + ",";
        String feed_type = spn_feed_type.getSelectedItem().toString()+ ",";
        AsyncHttpClient client = new AsyncHttpClient();
        final RequestParams params = new RequestParams();
        params.put("request_for", "update_Birds_DailyFeed");
        params.put("userid", getpreferences("id"));
        params.put("comment", comment);
        // Unlike the text fields, id and old_quantity_fed are ints and carry no trailing comma;
        // old_quantity_fed is 0 if setDataToEdit never ran.
        params.put("id", dailyfeed_update_id);
        params.put("feeding_Date", feeding_Date);
        params.put("no_birds_fed", no_birds_fed);
        params.put("quantity_fed", quantity_fed);
        params.put("old_quantity_fed", old_feed_qty_update);
        params.put("feed_type", feed_type);


        client.post(Utility.API, params, new JsonHttpResponseHandler() {
            @Override
            public void onStart() {
                Log.e("params", Utility.API + String.valueOf(params));

            }

            @Override
            public void onSuccess(int statusCode, Header[] headers, JSONObject response) {
                Log.e("response", "" + response);
                progress.dismiss();
                Toast.makeText(ActivityBirdsDailyFeeds.this, "Updated  Successfully !!", Toast.LENGTH_SHORT).show();
                Intent o = new Intent(ActivityBirdsDailyFeeds.this, ActivityDailyFeedList.class);
                o.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                startActivity(o);
                finish();
            }

            @Override
            public void onFailure(int statusCode, Header[] headers, Throwable e, JSONObject errorResponse) {
                progress.dismiss();
                Toast.makeText(ActivityBirdsDailyFeeds.this, "Could not update, please try again", Toast.LENGTH_LONG).show();
                Log.e("errorResponse", "" + errorResponse);
                Log.e("throwable", "" + e);
                if (errorResponse != null) {
                    Log.e("info", new String(String.valueOf(errorResponse)));

                } else {
                    Log.e("info", "Something got very very wrong");
                }

            }
        });


    }
    /**
     * Reads the "pref" file, where a missing key yields "0", so an unset user id is sent as "0".
     */
    private String getpreferences(String extra) {
        SharedPreferences pref = getSharedPreferences("pref", 0);
        return pref.getString(extra, "0");
    }



}
