/*
 * Shows a form for creating or editing one feed record and posts it to the server at Utility.API.
 * onCreate binds the views, fills the three spinners from string arrays, and picks a mode. If a
 * FeedClass arrives under the "FeedObj" extra, it prefills the form, keeps the feed's id in
 * feed_update_id and shows only the update button; otherwise only the save button shows. addFeed
 * and upDateFeed read the same fields into request parameters and differ only in the request_for
 * value and the extra id. On a JSON object reply, both return to ActivityFeedList; the user id
 * they send comes from the "pref" shared preferences.
 */
package com.lanradex.mt.myfarm.activitys;

import android.app.DatePickerDialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.res.Resources;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.util.Log;
import android.view.View;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.DatePicker;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.Spinner;
import android.widget.Toast;

import com.lanradex.mt.myfarm.R;
import com.lanradex.mt.myfarm.models.FeedClass;
import com.loopj.android.http.AsyncHttpClient;
import com.loopj.android.http.JsonHttpResponseHandler;
import com.loopj.android.http.RequestParams;

import cz.msebera.android.httpclient.Header;

import java.util.Calendar;

import org.json.JSONArray;
import org.json.JSONObject;

public class ActivityAddFeed extends AppCompatActivity {

    Spinner spn_storage, spn_feed_unit, spn_category;
    Button btnaddFeed, btnEditFeed;

    EditText ed_feed_type, ed_current_feeds, ed_warning_amount, ed_description;
    EditText ed_purchasedate, ed_purchasedfrom, ed_total_cost;
    RadioButton rb_grown, rb_purchased;

    /**
     * Holds the purchase date, supplier and cost fields. The purchased/grown choice shows or hides
     * it, but hiding it does not clear those fields, so their text is still sent.
     */
    LinearLayout purchase_details_layout;
    /**
     * Server id of the feed being edited. It stays 0 when the activity opens without a "FeedObj"
     * extra, and only upDateFeed reads it.
     */
    private int feed_update_id;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_add_feed);

        purchase_details_layout = findViewById(R.id.purchase_details);
        spn_storage = findViewById(R.id.storage);
        spn_feed_unit = findViewById(R.id.feed_unit);
        spn_category = findViewById(R.id.category);

        ed_feed_type = findViewById(R.id.feed_type);
        ed_current_feeds = findViewById(R.id.total_feeds);
        ed_warning_amount = findViewById(R.id.warning_amount);
        ed_description = findViewById(R.id.description);
        ed_purchasedate = findViewById(R.id.purchasedate);
        ed_purchasedfrom = findViewById(R.id.purchasedfrom);
        ed_total_cost = findViewById(R.id.total_cost);

        rb_grown = findViewById(R.id.rb_grown);
        rb_purchased = findViewById(R.id.rb_purchased);

        // The spinners are filled here, before setFeedDataToEdit runs further down, so the
        // positions it selects already exist in each adapter.
        setSpinnerPadding(spn_storage, ActivityAddFeed.this, R.array.storage_array);
        setSpinnerPadding(spn_feed_unit, ActivityAddFeed.this, R.array.feed_uinits_array);
        setSpinnerPadding(spn_category, ActivityAddFeed.this, R.array.category_array);

        // After this, tapping the purchase date field opens a date dialog instead of relying on
        // typed text.
        addDatePicker(ed_purchasedate);

        btnaddFeed = findViewById(R.id.save);
        btnEditFeed = findViewById(R.id.update);
        btnaddFeed.setOnClickListener(new View.OnClickListener() {
                                          @Override
                                          public void onClick(View v) {

                                              addFeed();
                                          }
                                      }
        );


        btnEditFeed.setOnClickListener(new View.OnClickListener() {
                                           @Override
                                           public void onClick(View v) {

                                               upDateFeed();
                                           }
                                       }
        );



        // Edit mode depends only on the extra being present. The cast assumes the extra holds a
        // FeedClass, and the id is kept so upDateFeed can send it later.
        if (getIntent().hasExtra("FeedObj")) {
            FeedClass feedObj = (FeedClass) getIntent().getSerializableExtra("FeedObj");
            setFeedDataToEdit(feedObj);
            feed_update_id = feedObj.getId();
            Log.e("info", feed_update_id + "");
            // Only one action button is visible at a time, so a screen in add mode can only call
            // addFeed and one in edit mode can only call upDateFeed.
            btnaddFeed.setVisibility(View.GONE);
            btnEditFeed.setVisibility(View.VISIBLE);

        } else {
            btnaddFeed.setVisibility(View.VISIBLE);
            btnEditFeed.setVisibility(View.GONE);
        }

    }




    /**
     * Copies an existing feed's values into the form. Numeric getters are turned into text with
     * String.valueOf or by concatenating with an empty string.
     */
    private void setFeedDataToEdit(FeedClass feedObj) {


        ed_description.setText(feedObj.getDescription());
        ed_feed_type.setText(feedObj.getFeed_type());

        ed_current_feeds.setText(String.valueOf(feedObj.getTotal_feeds()));
        ed_warning_amount.setText("" + feedObj.getWarning_amount());

        // The purchased flag decides both which radio button is checked and whether the purchase
        // section is visible. For grown feed, the purchase fields are left as they were.
        if (feedObj.isIs_purchased()) {
            ed_purchasedate.setText("" + feedObj.getPurchasedate());
            ed_purchasedfrom.setText("" + feedObj.getPurchasedfrom());
            ed_total_cost.setText("" + feedObj.getTotal_cost());
            rb_purchased.setChecked(true);
            purchase_details_layout.setVisibility(View.VISIBLE);
        } else {
            rb_grown.setChecked(true);
            purchase_details_layout.setVisibility(View.GONE);
        }

        // Positions 1 to 3 are hard-coded and must follow the order of storage_array. A value
        // matching none of the three leaves the spinner at its default position. getStorage() must
        // not be null, because equals is called on it.
        if (feedObj.getStorage().equals("shed")) {

            spn_storage.setSelection(1);
        } else if (feedObj.getStorage().equals("store")) {
            spn_storage.setSelection(2);
        } else if (feedObj.getStorage().equals("silo")) {
            spn_storage.setSelection(3);
        }


        // Same scheme for units: "kg", "1bs" and "Tonnes" map to positions 1, 2 and 3 of
        // feed_uinits_array, and the comparison is case-sensitive.
        if (feedObj.getFeed_unit().equals("kg")) {
            spn_feed_unit.setSelection(1);
        } else if (feedObj.getFeed_unit().equals("1bs")) {
            spn_feed_unit.setSelection(2);
        } else if (feedObj.getFeed_unit().equals("Tonnes")) {
            spn_feed_unit.setSelection(3);
        }

        // "Forage", "Grain" and "concentrate" map to positions 1 to 3 of category_array. The match
        // is exact, so "Concentrate" would not select anything.
        if (feedObj.getCategory().equals("Forage")) {
            spn_category.setSelection(1);
        } else if (feedObj.getCategory().equals("Grain")) {
            spn_category.setSelection(2);
        } else if (feedObj.getCategory().equals("concentrate")) {
            spn_category.setSelection(3);
        }

    }


    /**
     * Turns a text field into a date chooser. Each tap opens a DatePickerDialog that starts at the
     * current date and writes the picked date back as year/month/day.
     */
    private void addDatePicker(final EditText ed_) {
        ed_.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Calendar mcurrentTime = Calendar.getInstance();
                int year = mcurrentTime.get(Calendar.YEAR);
                int month = mcurrentTime.get(Calendar.MONTH);
                int day = mcurrentTime.get(Calendar.DAY_OF_MONTH);


                DatePickerDialog datePickerDialog = new DatePickerDialog(ActivityAddFeed.this, new DatePickerDialog.OnDateSetListener() {
                    @Override
                    public void onDateSet(DatePicker view, int year, int month, int dayOfMonth) {

                        // DatePicker counts months from 0, so 1 is added here. Month 0 is written
                        // as 1, giving for example year/1/7; day and month are not zero-padded.
                        ed_.setText(year + "/" + (month + 1) + "/" + dayOfMonth);
                    }
                }, year, month, day);

                datePickerDialog.show();
            }

        });

    }


    /**
     * Binds a spinner to the string array resource array_res, drawing each entry with the
     * spinner_item1 layout. The strings are read from this activity's resources, while con is only
     * passed to the adapter.
     */
    public void setSpinnerPadding(Spinner s, Context con, int array_res) {

        String[] array;
        Resources res = getResources();
        array = res.getStringArray(array_res);

        ArrayAdapter<String> aa = new ArrayAdapter<String>(con, R.layout.spinner_item1, array);
        s.setAdapter(aa);


    }


    /**
     * Shows the purchase details section. Its counterpart below only hides the section, so
     * whatever the purchase fields hold is still sent by addFeed and upDateFeed.
     */
    public void onClick_show_purchase_Details(View view) {

        purchase_details_layout.setVisibility(View.VISIBLE);


    }

    public void onClick_hide_purchase_Details(View view) {

        purchase_details_layout.setVisibility(View.GONE);

    }

    /**
     * Sends a new feed record. A modal progress dialog covers the screen until one of the response
     * handlers dismisses it.
     */
    public void addFeed() {

        final ProgressDialog dialog = new ProgressDialog(this);
        dialog.setMessage("Please Wait..");
        dialog.setIndeterminate(true);
        // The dialog is not cancelable, so the user cannot close it and submit again while the
        // request is in flight.
        dialog.setCancelable(false);
        dialog.show();

        // Stays empty if neither radio button is checked. If both report checked, the later test
        // runs last, so "Purchased" wins.
        String source = "";

        if (rb_grown.isChecked()) {
            source = "Grown";
        }
        if (rb_purchased.isChecked()) {
            source = "Purchased";
        }


        // Every text value gets a trailing comma before it is sent. An entry of 50 goes out as
        // "50,", and an empty field goes out as ",".
        String feed_type = ed_feed_type.getText().toString() + ",";

        String feed_units = spn_feed_unit.getSelectedItem().toString() + ",";

        String category = spn_category.getSelectedItem().toString() + ",";

        String storage = spn_storage.getSelectedItem().toString() + ",";

        String current_feeds = ed_current_feeds.getText().toString() + ",";

        // total_feeds is read from the same field as current_feeds, so both parameters carry
        // identical text.
        String total_feeds = ed_current_feeds.getText().toString() + ",";

        String warning_amount = ed_warning_amount.getText().toString() + ",";

        String description = ed_description.getText().toString() + ",";

        String purchase_date = ed_purchasedate.getText().toString() + ",";

        String purchased_from = ed_purchasedfrom.getText().toString() + ",";

        String purchase_cost = ed_total_cost.getText().toString() + ",";


        AsyncHttpClient client = new AsyncHttpClient();
        final RequestParams params = new RequestParams();
        params.put("request_for", "add_Birds_Feed");
        // The user id comes from shared preferences and is "0" when no id has been stored.
        params.put("userid", getpreferences("id"));
        params.put("feed_units", feed_units);
        params.put("type", feed_type);
        params.put("category", category);
        params.put("storage", storage);
        params.put("source", source);
        params.put("current_feeds", current_feeds);
        params.put("total_feeds", total_feeds);
        params.put("warning_amount", warning_amount);
        params.put("description", description);
        params.put("purchase_date", purchase_date);
        params.put("purchased_from", purchased_from);
        params.put("purchase_cost", purchase_cost);

        // The post is asynchronous: addFeed returns at once, and the callbacks below run once the
        // server answers.
        client.post(Utility.API, params, new JsonHttpResponseHandler() {
            @Override
            public void onStart() {
                // called before request is started
                Log.e("params", Utility.API + String.valueOf(params));
            }

            // Only a JSON object reply counts as success. The dialog closes and ActivityFeedList
            // is started with CLEAR_TOP, which removes activities above an existing instance; then
            // this screen finishes.
            @Override
            public void onSuccess(int statusCode, Header[] headers, JSONObject response) {

                Log.e("response", "" + response);

                dialog.dismiss();

                Toast.makeText(ActivityAddFeed.this, "Feed Added Successfully !!", Toast.LENGTH_SHORT).show();
                Intent intent = new Intent(ActivityAddFeed.this, ActivityFeedList.class);
                intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                startActivity(intent);
                ActivityAddFeed.this.finish();
            }

            // This failure path, like the others, only closes the dialog and logs. The form stays
            // filled so the user can press the button again.
            @Override
            public void onFailure(int statusCode, Header[] headers, Throwable throwable, JSONObject response) {
                dialog.dismiss();
                Log.e("errorResponse", "" + response);

                Log.e("throwable", "" + throwable);
                if (response != null) {
                    Log.e("info", new String(String.valueOf(response)));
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

            // A JSON array reply closes the dialog but shows no toast and stays on this screen.
            @Override
            public void onSuccess(int statusCode, Header[] headers, JSONArray response) {
                dialog.dismiss();
                Log.e("response", "" + response);
            }

            @Override
            public void onFailure(int statusCode, Header[] headers, Throwable throwable, JSONArray errorResponse) {
                dialog.dismiss();
                Log.e("errorResponse", "" + errorResponse);
                Log.e("throwable", "" + throwable);
            }

        });


    }


    /**
     * Reads the form exactly as addFeed does, but asks for update_Birds_Feed and adds the id saved
     * in onCreate. It can only be reached in edit mode, where feed_update_id holds the edited
     * feed's id.
     */
    public void upDateFeed() {

        final ProgressDialog dialog = new ProgressDialog(this);
        dialog.setMessage("Please Wait..");
        dialog.setIndeterminate(true);
        dialog.setCancelable(false);
        dialog.show();

        String source = "";

        if (rb_grown.isChecked()) {
            source = "Grown";
        }
        if (rb_purchased.isChecked()) {
            source = "Purchased";
        }


        String feed_type = ed_feed_type.getText().toString() + ",";

        String feed_units = spn_feed_unit.getSelectedItem().toString() + ",";

        String category = spn_category.getSelectedItem().toString() + ",";

        String storage = spn_storage.getSelectedItem().toString() + ",";

        String current_feeds = ed_current_feeds.getText().toString() + ",";

        String total_feeds = ed_current_feeds.getText().toString() + ",";

        String warning_amount = ed_warning_amount.getText().toString() + ",";

        String description = ed_description.getText().toString() + ",";

        String purchase_date = ed_purchasedate.getText().toString() + ",";

        String purchased_from = ed_purchasedfrom.getText().toString() + ",";

        String purchase_cost = ed_total_cost.getText().toString() + ",";


        AsyncHttpClient client = new AsyncHttpClient();
        final RequestParams params = new RequestParams();
        params.put("request_for", "update_Birds_Feed");
        params.put("userid", getpreferences("id"));
        // Without this id, the request would not name the record it changes; it is sent as an int,
        // while the form fields are sent as comma-suffixed text.
        params.put("id", feed_update_id);
        params.put("feed_units", feed_units);
        params.put("type", feed_type);
        params.put("category", category);
        params.put("storage", storage);
        params.put("source", source);
        params.put("current_feeds", current_feeds);
        params.put("total_feeds", total_feeds);
        params.put("warning_amount", warning_amount);
        params.put("description", description);
        params.put("purchase_date", purchase_date);
        params.put("purchased_from", purchased_from);
        params.put("purchase_cost", purchase_cost);

        client.post(Utility.API, params, new JsonHttpResponseHandler() {
            @Override
            public void onStart() {
                // called before request is started
                Log.e("params", Utility.API + String.valueOf(params));
            }

            // A JSON object reply shows the same toast text as addFeed, then reopens the list
            // screen and finishes this one.
            @Override
            public void onSuccess(int statusCode, Header[] headers, JSONObject response) {

                Log.e("response", "" + response);

                dialog.dismiss();

                Toast.makeText(ActivityAddFeed.this, "Feed Added Successfully !!", Toast.LENGTH_SHORT).show();
                Intent intent = new Intent(ActivityAddFeed.this, ActivityFeedList.class);
                intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                startActivity(intent);
                ActivityAddFeed.this.finish();
            }

            // Only the JSON object and string failure callbacks are declared here; unlike addFeed,
            // no JSON array callbacks are declared.
            @Override
            public void onFailure(int statusCode, Header[] headers, Throwable throwable, JSONObject response) {
                dialog.dismiss();
                Log.e("errorResponse", "" + response);

                Log.e("throwable", "" + throwable);
                if (response != null) {
                    Log.e("info", new String(String.valueOf(response)));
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
     * Reads a string from the private "pref" preferences file and returns "0" when the key is
     * absent.
     */
    private String getpreferences(String key) {

        SharedPreferences prefs = getSharedPreferences("pref", MODE_PRIVATE);
        String restoredText = prefs.getString(key, "0");
        return restoredText;

    }


}
