/*
 * Shows the user's rabbit mating records in a list, loaded from a remote JSON API each time the
 * screen resumes and replaced by keyword search results on demand. getAllMatings and search both
 * clear the shared static tasks list when their request starts. They fill it with one MatingClass
 * per element of a JSON array reply and bind a fresh MatingsAdapter to the ListView. Both requests
 * send the user id stored in the "pref" shared preferences. A spinner and several click handlers
 * open the add, create and PDF screens.
 */
package com.lanradex.mt.myfarm.activitys;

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
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.Spinner;
import android.widget.Toast;

import com.lanradex.mt.myfarm.R;
import com.lanradex.mt.myfarm.adapters.MatingsAdapter;
import com.lanradex.mt.myfarm.db.DatabaseHelper;
import com.lanradex.mt.myfarm.models.MatingClass;
import com.loopj.android.http.AsyncHttpClient;
import com.loopj.android.http.JsonHttpResponseHandler;
import com.loopj.android.http.RequestParams;

import cz.msebera.android.httpclient.Header;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class MatingsActivity extends AppCompatActivity {


    /**
     * Action spinner whose entries come from R.array.matings; it is re-filled in onResume and its
     * selection opens other screens.
     */
    Spinner spn_addmatings ;
    EditText edt_search_bar;
    ImageView img_search;
    ListView matingsList ;
    MatingsAdapter adapter;
    /**
     * Built with the activity as its context.
     */
    DatabaseHelper helper = new DatabaseHelper(this);
    ArrayList<MatingClass> matingsArray ;
    /**
     * Static list that backs the adapter, so it outlives this activity instance; both requests
     * clear and refill it and then pass this same list to a new adapter.
     */
    public  static ArrayList<MatingClass> tasks = new ArrayList<MatingClass>();
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // Only finds views and attaches listeners here; loading the list and filling the spinner
        // happen in onResume, which runs after onCreate and again on every return to this screen.
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_matings);

        matingsList = (ListView)findViewById(R.id.Matings_list_view);
        spn_addmatings = (Spinner)findViewById(R.id.spn_addmatings);
        edt_search_bar = (EditText) findViewById(R.id.edt_search_bar);
        img_search = (ImageView)findViewById(R.id.img_search);


        // Position 0 has no branch, so the first spinner entry opens nothing. Positions 1, 2 and 3
        // start MatingsManager, ActivityMating and matingpdf, in that order.
        spn_addmatings.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
                if (position == 1) {
                    Intent add = new Intent(MatingsActivity.this, MatingsManager.class);
                    startActivity(add);


                } else if (position == 2) {

                    Intent a = new Intent(MatingsActivity.this, ActivityMating.class);
                    startActivity(a);
                }
                else if (position == 3) {

                    Intent a = new Intent(MatingsActivity.this, matingpdf.class);
                    startActivity(a);
                }
            }


            @Override
            public void onNothingSelected(AdapterView<?> parent) {

            }
        });

        // The search icon starts the keyword search; typing in the search bar alone does not.
        img_search.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                search();

            }
        });



        NavigationDrawer.hidekeyboard(this);
    }
    /**
     * Click handler taking a View; it opens the same PDF screen as spinner position 3.
     */
    public void onClickNewprint (View v){
        Intent obj = new Intent(this, matingpdf.class);
        startActivity(obj);
    }
    /**
     * Unlike the spinner route to MatingsManager, this one adds FLAG_ACTIVITY_CLEAR_TOP and
     * finishes this activity, so Back from MatingsManager does not return to this list.
     */
    public void onClickNewAdd (View v){

        Intent addbreed = new Intent(this, MatingsManager.class);
        addbreed.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
        startActivity(addbreed);
        finish();

    }

    /**
     * Fetches the full list for the stored user id from Utility.API, with request_for set to
     * "matinglist". A JSON array reply replaces the list. A JSON object reply is treated as no
     * data.
     */
    public void getAllMatings(){

        final ProgressDialog progress = new ProgressDialog(this);
        progress.setIndeterminate(true);
        progress.setMessage("Please Wait..");
        // Not cancelable, so the user stays blocked until one of the callbacks below dismisses the
        // dialog.
        progress.setCancelable(false);
        progress.show();
        AsyncHttpClient client  = new AsyncHttpClient();
        RequestParams params = new RequestParams();
        params.put("request_for","matinglist");
        // If no "id" is stored, getpreferences returns "0" and that value is sent as the user id.
        params.put("userid",getpreferences("id"));
        client.get(Utility.API,params,new JsonHttpResponseHandler(){
            @Override
            public void onStart() {
                Log.e("params",Utility.API+params);
                // Clearing when the request starts, not when it succeeds, means the list is
                // already empty while the request is still running.
                tasks.clear();
            }

            @Override
            public void onSuccess(int statusCode, Header[] headers, JSONArray response) {

                // Each element becomes one record. If a key is missing, getString throws a
                // JSONException; the catch skips only that element and the loop goes on, so a
                // reply of 5 rows with one bad row yields 4 records.
                for ( int i=0;i<response.length();i++) {
                    try {
                        JSONObject object = response.getJSONObject(i);
                        // The id arrives as a JSON string and is turned into an Integer; the other
                        // 18 fields are passed through as strings in the constructor's order.
                        MatingClass pojo = new MatingClass(Integer.valueOf(object.getString("id")),object.getString("Bred"),object.getString("Cage"),object.getString("DamID"),object.getString("SireID"),object.getString("nestindate"),object.getString("dateDue"),object.getString("Born"),object.getString("outcome"),object.getString("outcome_date"),object.getString("outcome_note"),object.getString("Birth_Due"),object.getString("Pregnancy_List"),object.getString("Weaneddate"),object.getString("Creating_to_opt"),object.getString("Sire_ownr"),object.getString("Breeding_loction"),object.getString("Telephone"),object.getString("Address"));
                        tasks.add(pojo);

                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                }
                Log.e("response",""+response.toString());
                // A new adapter is built over the refilled static list for each reply, rather than
                // the old adapter being told the data changed.
                adapter = new MatingsAdapter(MatingsActivity.this, tasks);
                matingsList.setAdapter(adapter);
                progress.dismiss();
            }

            @Override
            public void onSuccess(int statusCode, Header[] headers, JSONObject response) {

                // An object reply, not an array, means no records. The adapter is left as it is,
                // although tasks was already cleared in onStart.
                progress.dismiss();
                Toast.makeText(MatingsActivity.this,"No Data Found...!!",Toast.LENGTH_SHORT).show();
            }


            @Override
            public void onFailure(int statusCode, Header[] headers, Throwable throwable, JSONObject errorResponse) {

                // errorResponse can be null when the failed reply body is not JSON; both branches
                // only log, and the dialog is then dismissed.
                if (errorResponse != null) {
                    Log.e("info", new String(String.valueOf(errorResponse)));

                }else{
                    Log.e("info","Something got very very wrong");
                }
                progress.dismiss();
            }

            // Failure with a plain-text body: this only dismisses the dialog.
            @Override
            public void onFailure(int statusCode, Header[] headers, String responseString, Throwable throwable) {
                progress.dismiss();
            }
        });
    }


    /**
     * Reads from the private "pref" file; a missing key gives "0".
     */
    private String getpreferences(String key) {
        SharedPreferences sharedPreferences = getSharedPreferences("pref", Context.MODE_PRIVATE);
        return sharedPreferences.getString(key,"0");
    }
    @Override
    protected void onResume() {
        super.onResume();
        // Reloading here refreshes the list whenever the user comes back from the add, create or
        // PDF screens.
        getAllMatings();
        ArrayAdapter<String> myColAdapter = new ArrayAdapter<String>(this, R.layout.simple_spinner_item,
                getResources().getStringArray(R.array.matings));

        myColAdapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);

        // Setting a new adapter puts the spinner back on its first entry, so returning here lets
        // the user pick the same action again.
        spn_addmatings.setAdapter(myColAdapter);


    }
    /**
     * Opens the same create screen as spinner position 2.
     */
    public void onClickNewMating (View v){
        Intent matingcreate = new Intent(this, ActivityMating.class);
        startActivity(matingcreate);
    }
    /**
     * Sends the search bar text as "key" together with the stored user id to the rabbit search
     * endpoint, and shows the matches in the same list and static tasks list that getAllMatings
     * uses.
     */
    public void search(){
        final ProgressDialog progress = new ProgressDialog(this);
        progress.setIndeterminate(true);
        progress.setMessage("Please Wait..");
        progress.setCancelable(false);
        progress.show();
        AsyncHttpClient client  = new AsyncHttpClient();
        RequestParams params = new RequestParams();
        // An empty search bar is still sent, as an empty key.
        params.put("key",edt_search_bar.getText().toString());
        params.put("userid",getpreferences("id"));
        String URL = "http://livestock-app.example/search_mating_rabbit.php?";
        client.get(URL,params,new JsonHttpResponseHandler(){
            @Override
            public void onStart() {
                Log.e("params","http://livestock-app.example/search_mating_rabbit.php?"+params);
                tasks.clear();
            }

            @Override
            public void onSuccess(int statusCode, Header[] headers, JSONArray response) {

                for ( int i=0;i<response.length();i++) {
                    try {
                        JSONObject object = response.getJSONObject(i);
                        // Same 19-field mapping as in getAllMatings; a row with a missing key is
                        // skipped.
                        MatingClass pojo = new MatingClass(Integer.valueOf(object.getString("id")),object.getString("Bred"),object.getString("Cage"),object.getString("DamID"),object.getString("SireID"),object.getString("nestindate"),object.getString("dateDue"),object.getString("Born"),object.getString("outcome"),object.getString("outcome_date"),object.getString("outcome_note"),object.getString("Birth_Due"),object.getString("Pregnancy_List"),object.getString("Weaneddate"),object.getString("Creating_to_opt"),object.getString("Sire_ownr"),object.getString("Breeding_loction"),object.getString("Telephone"),object.getString("Address"));
                        tasks.add(pojo);

                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                }
                Log.e("response",""+response.toString());
                adapter = new MatingsAdapter(MatingsActivity.this, tasks);
                matingsList.setAdapter(adapter);
                // Hides the keyboard only after an array reply, so it stays open on the other
                // outcomes.
                NavigationDrawer.hidekeyboard(MatingsActivity.this);
                progress.dismiss();
            }

            @Override
            public void onSuccess(int statusCode, Header[] headers, JSONObject response) {

                // Unlike getAllMatings, an object reply rebinds the list to the tasks list cleared
                // in onStart. The list then shows empty before the "No Data Found" toast appears.
                adapter = new MatingsAdapter(MatingsActivity.this, tasks);
                matingsList.setAdapter(adapter);
                progress.dismiss();
                Toast.makeText(MatingsActivity.this,"No Data Found...!!",Toast.LENGTH_SHORT).show();
            }


            @Override
            public void onFailure(int statusCode, Header[] headers, Throwable throwable, JSONObject errorResponse) {

                if (errorResponse != null) {
                    Log.e("info", new String(String.valueOf(errorResponse)));

                }else{
                    Log.e("info","Something got very very wrong");
                }
                progress.dismiss();
            }

            @Override
            public void onFailure(int statusCode, Header[] headers, String responseString, Throwable throwable) {
                progress.dismiss();
            }
        });
    }
}
