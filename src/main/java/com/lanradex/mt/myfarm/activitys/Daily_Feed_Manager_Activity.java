/*
 * Lets the user record a new daily feeding entry or edit an existing one, and sends the form to a
 * remote PHP endpoint chosen by the animal species saved in shared preferences. onCreate binds the
 * views and starts an asynchronous load of feed types into the spinner. When a Dbid extra is
 * present, it switches to edit mode and prefills the form from intent extras. The add and update
 * buttons each check the spinner, read the form and check connectivity, then send a GET request
 * whose success handler returns to the feeding list. feedType_list and id are filled side by side,
 * so a spinner position also indexes the matching feed id.
 */
package com.lanradex.mt.myfarm.activitys;

import android.app.DatePickerDialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Bundle;
import android.provider.Settings;
import android.support.v7.app.AlertDialog;
import android.support.v7.app.AppCompatActivity;
import android.util.Log;
import android.view.View;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.DatePicker;
import android.widget.EditText;
import android.widget.RadioButton;
import android.widget.Spinner;
import android.widget.Toast;

import com.lanradex.mt.myfarm.R;
import com.lanradex.mt.myfarm.models.Daily_Feeding_Class;
import com.loopj.android.http.AsyncHttpClient;
import com.loopj.android.http.JsonHttpResponseHandler;
import com.loopj.android.http.RequestParams;

import cz.msebera.android.httpclient.Header;

import java.util.ArrayList;
import java.util.Calendar;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Runs in one of two modes, add or edit, chosen once in onCreate by the Dbid extra. The mode
 * decides which button is visible and so which request the user can send.
 */
public class Daily_Feed_Manager_Activity extends AppCompatActivity {

    EditText edt_Feeding_Date,edt_Quantity_Fed,edt_No_of_Animals,edt_Comment;
    RadioButton rb_AllAnimals,rb_Breeders,rb_Weaners,rb_Litters;
    Button btn_add_Feeding,btn_update_Feeding;
    Spinner spn_feed_type;
    /**
     * Dbid is the record id of the entry being edited and is sent as "id" by update_Fedds. db_id
     * is read from the "db_id" extra in onCreate.
     */
    String db_id,Dbid;
    /**
     * Created anew for each add or update request, and dismissed by that request's success or
     * failure callback.
     */
    ProgressDialog dialog1;
    Daily_Feeding_Class newFeeds;
    /**
     * Shared by all three requests. Each method reassigns it just before sending, and the onStart
     * logs read whatever it holds at that moment.
     */
    String url;
    /**
     * Spinner labels. Index 0 is a placeholder, and each later index matches the same index in id.
     */
    ArrayList<String> feedType_list = new ArrayList<>();
    /**
     * Server ids of the feed types, aligned by index with feedType_list. add_Fedds sends the entry
     * at the selected spinner position.
     */
    ArrayList<String> id = new ArrayList<>();
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_daily__feed__manager_);

        edt_Feeding_Date = (EditText) findViewById(R.id.edt_Feeding_Date);
        edt_Quantity_Fed = (EditText) findViewById(R.id.edt_Quantity_Fed);
        edt_No_of_Animals = (EditText) findViewById(R.id.edt_No_of_Animals);
        edt_Comment = (EditText) findViewById(R.id.edt_Comment);
        rb_AllAnimals = (RadioButton) findViewById(R.id.rb_AllAnimals);
        rb_Breeders = (RadioButton) findViewById(R.id.rb_Breeders);
        rb_Weaners = (RadioButton) findViewById(R.id.rb_Weaners);
        rb_Litters = (RadioButton) findViewById(R.id.rb_Litters);
        btn_add_Feeding = (Button) findViewById(R.id.btn_add_Feeding);
        btn_update_Feeding = (Button) findViewById(R.id.btn_update_Feeding);
        spn_feed_type = (Spinner) findViewById(R.id.spn_feed_type);

        // Only starts the request. The spinner has no adapter until the response arrives, so an
        // early click on add or update is rejected by the position check.
        getFeedTypes();

        // A Dbid extra puts the screen in edit mode: the add button is hidden and the update
        // button shown, so only update_Fedds can be triggered.
        if (getIntent().hasExtra("Dbid")){

            btn_add_Feeding.setVisibility(View.GONE);
            btn_update_Feeding.setVisibility(View.VISIBLE);
            Dbid = getIntent().getStringExtra("Dbid");
            Log.e("Dbid", Dbid);

            // Fills the text fields and the category radio button but not the spinner. The user
            // must pick a feed type again before an update passes the position check.
            getDataFromDb();
        }
        this.db_id =getIntent().getStringExtra("db_id");
        edt_Feeding_Date.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Today's date is the initial selection in the picker.
                final Calendar c = Calendar.getInstance();
                int mYear = c.get(Calendar.YEAR);
                int mMonth = c.get(Calendar.MONTH);
                int mDay = c.get(Calendar.DAY_OF_MONTH);


                DatePickerDialog datePickerDialog = new DatePickerDialog(Daily_Feed_Manager_Activity.this, new DatePickerDialog.OnDateSetListener() {
                    @Override
                    public void onDateSet(DatePicker view, int year, int month, int dayOfMonth) {
                        // DatePicker months are zero-based, hence month + 1. Fields are not
                        // zero-padded, so day 5 with month index 2 is written as "5/3/" followed
                        // by the year.
                        edt_Feeding_Date.setText(dayOfMonth + "/" + (month + 1) + "/" + year);
                    }
                }, mYear, mMonth, mDay);
                datePickerDialog.show();
            }
        });
    }
    /**
     * Click callback that ignores the clicked View and delegates to add_Fedds.
     */
    public void addFeedingOnClickButton(View v) {
        add_Fedds();
    }
    /**
     * Click callback that ignores the clicked View and delegates to update_Fedds.
     */
    public void updateFeedingOnClickButton(View v) {
        update_Fedds();
    }
    /**
     * Sends a new feeding entry. The form is read and checked synchronously, but the save
     * completes later in the response handler.
     */
    public void add_Fedds() {
        // Position 0 is the placeholder label. A spinner with no adapter yet reports -1, so both
        // cases stop here before id is indexed.
        if (spn_feed_type.getSelectedItemPosition() <= 0) {
            Toast.makeText(this, "select feed type", Toast.LENGTH_SHORT).show();
            return;
        }
        newFeeds = new Daily_Feeding_Class();
        // Stays empty when no radio button is checked. If more than one were checked, the first
        // match in this order wins.
        String Animal_cat = "";
        if (rb_AllAnimals.isChecked()) {
            Animal_cat = "All Animals";
        } else if (rb_Breeders.isChecked()) {
            Animal_cat = "Breeders";
        } else if (rb_Weaners.isChecked()) {
            Animal_cat = "Weaners";
        }
        else if (rb_Litters.isChecked()) {
            Animal_cat = "Litters";
        }
        final String feeding_date = edt_Feeding_Date.getText().toString();
        final String que_feed = edt_Quantity_Fed.getText().toString();
        final String no_of_animal = edt_No_of_Animals.getText().toString();
        final String comment = edt_Comment.getText().toString();


        newFeeds.setFeeding_date(feeding_date);
        newFeeds.setQue_feed(que_feed);
        newFeeds.setNo_of_animal(no_of_animal);
        newFeeds.setComment(comment);
        newFeeds.setAnimal_cat(Animal_cat);
        // Offline: nothing is sent and the form values are dropped. The user either opens Wi-Fi
        // settings or leaves the screen.
        if (!isDeviceOnline()) {
            AlertDialog.Builder builder = new AlertDialog.Builder(this);
            // Not cancelable, so back or an outside tap cannot dismiss it. The positive button
            // opens Wi-Fi settings over this screen, and the negative button finishes the
            // activity.
            builder.setMessage("Connect to Internet to get notification for this mating.")
                    .setCancelable(false)
                    .setPositiveButton("Connect to internet",
                            new DialogInterface.OnClickListener() {
                                public void onClick(DialogInterface dialog,
                                                    int id) {
                                    startActivity(new Intent(
                                            Settings.ACTION_WIFI_SETTINGS));

                                }
                            }).setNegativeButton(
                    "Add Litter",
                    new DialogInterface.OnClickListener() {
                        public void onClick(DialogInterface dialog,
                                            int id) {


                            finish();

                        }
                    });
            AlertDialog alert = builder.create();
            alert.show();

        } else {
            // Non-cancelable indeterminate dialog that blocks input until a callback dismisses it.
            dialog1 = new ProgressDialog(this);
            dialog1.setIndeterminate(true);
            dialog1.setCancelable(false);
            dialog1.setMessage("Please Wait..");
            dialog1.show();
            // create AsyncHttpClient object
            AsyncHttpClient client = new AsyncHttpClient();
            RequestParams params = new RequestParams();
            params.put("userid", getpreferences("id"));
            // Sends the feed type's server id from the list aligned with the spinner. For example,
            // selected position 2 sends id.get(2), the id parsed alongside the second feed type in
            // the response.
            params.put("db_id", id.get(spn_feed_type.getSelectedItemPosition()));
            params.put("feeding_date",feeding_date);
            params.put("que_feed", que_feed);
            params.put("no_of_animal", no_of_animal);
            params.put("comment", comment);
            params.put("animal_cat", Animal_cat);
            // The feed type's display name is sent as well as its id.
            params.put("feed_type",spn_feed_type.getSelectedItem().toString());

            SharedPreferences preferences = getSharedPreferences("spnvalue", 0);
            // The species defaults to "Rabbits" when nothing is saved. For example, "Pigs" selects
            // the pig endpoint.
            String value = preferences.getString("animals", "Rabbits");
            if (value.equals("Rabbits")) {
                url = "http://livestock-api.example/add_daily_feed.php?";
            } else if (value.equals("Pigs")) {
                url = "http://livestock-api.example/add_daily_feed_pig.php?";
            }
            else if (value.equals("Goats")){
                url = "http://livestock-api.example/add_daily_feed_goat.php?";
            }

            // The request is a GET, so the params travel in the query string. The callbacks run
            // after add_Fedds has returned.
            client.get(url, params, new JsonHttpResponseHandler()
            {
                @Override
                public void onStart()
                {

                    Log.e("params", url + String.valueOf(params));

                }
                @Override
                public void onSuccess(int statusCode, Header[] headers, JSONObject response)
                {


                    Log.e("response", ""+response.toString());
                    String msg = null;
                    try{
                        // If the reply has no "message" key, the exception is only printed and msg
                        // stays null.
                        msg = response.getString("message");
                    }catch (JSONException e){
                        e.printStackTrace();
                    }
                    Toast.makeText(Daily_Feed_Manager_Activity.this,msg,Toast.LENGTH_SHORT).show();

                    // The dialog is dismissed before navigation so it does not outlive this
                    // activity.
                    dialog1.dismiss();

                    Intent i = new Intent(Daily_Feed_Manager_Activity.this, Daily_Feeding_list_Activity.class);
                    // CLEAR_TOP brings the list to the front and clears activities above it.
                    // finish() then removes this form, so back does not return to it.
                    i.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                    startActivity(i);

                    finish();

                }

                @Override
                public void onFailure(int statusCode, Header[] headers, Throwable e, JSONObject errorResponse)
                {
                    // On failure the user stays on the filled form and can retry.
                    dialog1.dismiss();

                    if (errorResponse != null) {
                        Log.e("info", new String(String.valueOf(errorResponse)));
                    } else {
                        Log.e("info", "Something got very very wrong");
                    }
                    Toast.makeText(Daily_Feed_Manager_Activity.this, "Could not save, please try again", Toast.LENGTH_SHORT).show();
                }
            });



        }

    }
    /**
     * getActiveNetworkInfo returns null when there is no default network, so null and a
     * not-yet-connected network both count as offline.
     */
    private boolean isDeviceOnline() {
        ConnectivityManager connMgr = (ConnectivityManager) this.getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo networkInfo = connMgr.getActiveNetworkInfo();
        return (networkInfo != null && networkInfo.isConnected());
    }
    /**
     * Reads the "pref" file and returns "0" when the key is absent.
     */
    private String getpreferences(String key) {
        SharedPreferences pref;
        pref = getSharedPreferences("pref", MODE_PRIVATE);
        return pref.getString(key, "0");
    }

    /**
     * Copies the values passed by the caller into the form fields.
     */
    private void getDataFromDb() {
        edt_Feeding_Date.setText(getIntent().getStringExtra("Feeding_date"));
        edt_Quantity_Fed.setText(getIntent().getStringExtra("Que_feed"));
        edt_No_of_Animals.setText(getIntent().getStringExtra("No_of_animal"));
        edt_Comment.setText(getIntent().getStringExtra("Comment"));
        if (getIntent().getStringExtra("Animal_cat").equals("All Animals")){
            rb_AllAnimals.setChecked(true);
        }
        else if (getIntent().getStringExtra("Animal_cat").equals("Breeders")){
            rb_Breeders.setChecked(true);
        }
        else if (getIntent().getStringExtra("Animal_cat").equals("Weaners")){
            rb_Weaners.setChecked(true);
        }
        else {
            rb_Litters.setChecked(true);
        }
    }

    /**
     * Mirrors add_Fedds with two differences: it sends the record id as "id" instead of a feed id
     * as "db_id", and it targets the edit endpoints.
     */
    public void update_Fedds() {
        if (spn_feed_type.getSelectedItemPosition() <= 0) {
            Toast.makeText(this, "select feed type", Toast.LENGTH_SHORT).show();
            return;
        }
        newFeeds = new Daily_Feeding_Class();
        String Animal_cat = "";
        if (rb_AllAnimals.isChecked()) {
            Animal_cat = "All Animals";
        } else if (rb_Breeders.isChecked()) {
            Animal_cat = "Breeders";
        } else if (rb_Weaners.isChecked()) {
            Animal_cat = "Weaners";
        }
        else if (rb_Litters.isChecked()) {
            Animal_cat = "Litters";
        }
        final String feeding_date = edt_Feeding_Date.getText().toString();
        final String que_feed = edt_Quantity_Fed.getText().toString();
        final String no_of_animal = edt_No_of_Animals.getText().toString();
        final String comment = edt_Comment.getText().toString();


        newFeeds.setFeeding_date(feeding_date);
        newFeeds.setQue_feed(que_feed);
        newFeeds.setNo_of_animal(no_of_animal);
        newFeeds.setComment(comment);
        newFeeds.setAnimal_cat(Animal_cat);
        if (!isDeviceOnline()) {
            AlertDialog.Builder builder = new AlertDialog.Builder(this);
            builder.setMessage("Connect to Internet to get notification for this mating.")
                    .setCancelable(false)
                    .setPositiveButton("Connect to internet",
                            new DialogInterface.OnClickListener() {
                                public void onClick(DialogInterface dialog,
                                                    int id) {
                                    startActivity(new Intent(
                                            Settings.ACTION_WIFI_SETTINGS));

                                }
                            }).setNegativeButton(
                    "Add Litter",
                    new DialogInterface.OnClickListener() {
                        public void onClick(DialogInterface dialog,
                                            int id) {


                            finish();

                        }
                    });
            AlertDialog alert = builder.create();
            alert.show();

        } else {
            dialog1 = new ProgressDialog(this);
            dialog1.setIndeterminate(true);
            dialog1.setCancelable(false);
            dialog1.setMessage("Please Wait..");
            dialog1.show();
            // create AsyncHttpClient object
            AsyncHttpClient client = new AsyncHttpClient();
            RequestParams params = new RequestParams();
            // Dbid is set only in edit mode, which is the only mode where the update button is
            // visible.
            params.put("id", Dbid);
            params.put("userid", getpreferences("id"));
            params.put("feeding_date",feeding_date);
            params.put("que_feed", que_feed);
            params.put("no_of_animal", no_of_animal);
            params.put("comment", comment);
            params.put("animal_cat", Animal_cat);
            params.put("feed_type",spn_feed_type.getSelectedItem().toString());

            SharedPreferences preferences = getSharedPreferences("spnvalue", 0);
            String value = preferences.getString("animals", "Rabbits");
            if (value.equals("Rabbits")) {
                url = "http://livestock-api.example/edit_daily_feed.php?";
            } else if (value.equals("Pigs")) {
                url = "http://livestock-api.example/edit_daily_feed_pig.php?";
            }
            else if (value.equals("Goats")){
                url = "http://livestock-api.example/edit_daily_feed_goat.php?";
            }

            client.get(url, params, new JsonHttpResponseHandler()
            {
                @Override
                public void onStart()
                {

                    Log.e("params", url + String.valueOf(params));

                }
                @Override
                public void onSuccess(int statusCode, Header[] headers, JSONObject response)
                {


                    Log.e("response", ""+response.toString());
                    String msg = null;
                    try{
                        msg = response.getString("message");
                    }catch (JSONException e){
                        e.printStackTrace();
                    }
                    Toast.makeText(Daily_Feed_Manager_Activity.this,msg,Toast.LENGTH_SHORT).show();

                    dialog1.dismiss();

                    Intent i = new Intent(Daily_Feed_Manager_Activity.this, Daily_Feeding_list_Activity.class);
                    i.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                    startActivity(i);

                    finish();

                }

                @Override
                public void onFailure(int statusCode, Header[] headers, Throwable e, JSONObject errorResponse)
                {
                    dialog1.dismiss();

                    if (errorResponse != null) {
                        Log.e("info", new String(String.valueOf(errorResponse)));
                    } else {
                        Log.e("info", "Something got very very wrong");
                    }
                    Toast.makeText(Daily_Feed_Manager_Activity.this, "Could not save, please try again", Toast.LENGTH_SHORT).show();
                }
            });



        }

    }

    /**
     * Loads the user's feed types for the saved species and installs them as the spinner adapter
     * when the reply arrives.
     */
    public void getFeedTypes() {
        final ArrayList<String> tasks = new ArrayList<>();

        // create AsyncHttpClient object
        AsyncHttpClient client = new AsyncHttpClient();
        RequestParams params = new RequestParams();
        params.put("userid", getpreferences("id"));
        SharedPreferences preferences = getSharedPreferences("spnvalue", 0);
        String value = preferences.getString("animals", "Rabbits");
        if (value.equals("Rabbits")) {
            url = "http://livestock-api.example/feed_list.php?";
        }
        else if (value.equals("Pigs")) {
            url = "http://livestock-api.example/feed_list_pig.php?";
        }
        else if (value.equals("Goats")) {
            url = "http://livestock-api.example/feed_list_goat.php?";
        }
        client.get(url, params, new JsonHttpResponseHandler()
        {
            @Override
            public void onStart()
            {

                Log.e("params", url + String.valueOf(params));
                // Both lists are reset and given the same placeholder at index 0, keeping their
                // indexes aligned for the reply.
                feedType_list.clear();
                id.clear();
                id.add("select feed type");
                feedType_list.add("select feed type");

            }
            @Override
            public void onSuccess(int statusCode, Header[] headers, JSONArray response)
            {


                // Appends one label and one id per array element. feed_type is read first, so an
                // element without it is skipped entirely.
                for (int i = 0; i < response.length(); i++) {
                    try {

                        JSONObject querry = response.getJSONObject(i);
                        String feed_type = querry.getString("feed_type");
                        feedType_list.add(feed_type);
                        id.add(querry.getString("id"));

                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                }
                Log.e("Info size:", "" + feedType_list.size());
                Log.e("Info size:", "" + id.size());
                // A new adapter is built on every successful load, and the spinner starts on the
                // placeholder at position 0.
                ArrayAdapter<String> adapter = new ArrayAdapter<String>(Daily_Feed_Manager_Activity.this, R.layout.spinner_item1, feedType_list);

                spn_feed_type.setAdapter(adapter);


            }
            @Override
            public void onFailure(int statusCode, Header[] headers, Throwable e, JSONObject errorResponse)
            {


                // Failure only logs. The spinner keeps no adapter, so both save buttons stay
                // blocked by the position check.
                if (errorResponse != null) {
                    Log.e("info", new String(String.valueOf(errorResponse)));
                } else {
                    Log.e("info", "Something got very very wrong");
                }
            }
        });



    }

}
