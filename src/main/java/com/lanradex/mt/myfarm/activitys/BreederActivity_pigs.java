/*
 * Shows the signed-in user's pig breeders in a list, loaded from a web service and optionally
 * filtered by a search term. Both getAllBreeders and search send a GET with the stored user id,
 * empty the shared static tasks list when the request starts, fill it from the JSON object reply
 * and bind a fresh BreedersAdapter_pigs to the list view. A reply that is a JSON array is treated
 * as "no data" instead. onResume reloads the full list and rebuilds the spinner, whose entries
 * open the add, detail and PDF screens.
 */
package com.lanradex.mt.myfarm.activitys;

import android.app.ProgressDialog;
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
import com.lanradex.mt.myfarm.adapters.BreedersAdapter_pigs;
import com.lanradex.mt.myfarm.models.Breeder_Pigs_Class;
import com.loopj.android.http.AsyncHttpClient;
import com.loopj.android.http.JsonHttpResponseHandler;
import com.loopj.android.http.RequestParams;

import cz.msebera.android.httpclient.Header;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class BreederActivity_pigs extends AppCompatActivity {
    /**
     * Static, so this one list is shared by every instance of this activity and by any other code
     * that reads it. Both requests clear it in onStart and refill it in onSuccess, and the adapter
     * is given this same list.
     */
    public static ArrayList<Breeder_Pigs_Class> tasks = new ArrayList<>();
    BreedersAdapter_pigs adapter;
    ListView breederslist;
    ArrayList<Breeder_Pigs_Class> breedersArray;
    Spinner spn_addbreeder;
    ImageView img_search;
    EditText edt_search_bar;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_breederpigs);
        breederslist = (ListView) findViewById(R.id.breeders_list_view);
        spn_addbreeder = (Spinner) findViewById(R.id.spn_addbreeder);
        edt_search_bar = (EditText) findViewById(R.id.edt_search_bar);
        img_search = (ImageView) findViewById(R.id.img_search);


        // The spinner is used as a menu: positions 1, 2 and 3 each start a different screen,
        // chosen by index in the R.array.breeder entries set in onResume.
        spn_addbreeder.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {


                 // Position 0 starts nothing, so the first entry and the spinner's own initial
                 // selection callback, which reports position 0, do not navigate anywhere.
                 if (position == 1) {
                    Intent intent = new Intent(BreederActivity_pigs.this, BreederManager_pigs.class);
                    startActivity(intent);
                } else if (position == 2) {
                    Intent intent = new Intent(BreederActivity_pigs.this, ActivityBreeder_pigs.class);
                    startActivity(intent);
                } else if (position == 3) {
                    Intent intent = new Intent(BreederActivity_pigs.this, breederspdf_pigs.class);
                    startActivity(intent);
                }
            }

            @Override
            public void onNothingSelected(AdapterView<?> parent) {

            }
        });


        img_search.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                search();
            }
        });

        NavigationDrawer.hidekeyboard(this);
    }

    //////////////// CLICK EVENT FOR NEW ADD BREEDER /////////////

    public void onClickNewAdd(View view) {
        // FLAG_ACTIVITY_CLEAR_TOP reuses an existing BreederManager_pigs in the back stack and
        // removes the activities above it, and finish() also drops this list screen.
        Intent showTaskActivity = new Intent(BreederActivity_pigs.this, BreederManager_pigs.class);
        showTaskActivity.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
        startActivity(showTaskActivity);
        finish();
    }


    /**
     * Loads every breeder for the current user and replaces the list contents. It is called from
     * onResume, so returning from any of the screens opened here reloads the list.
     */
    public void getAllBreeders() {

        final ProgressDialog dialog = new ProgressDialog(BreederActivity_pigs.this);
        dialog.setIndeterminate(true);
        dialog.setMessage("Please Wait..");
        dialog.setCancelable(false);
        dialog.show();

        final String url = "http://livestock-app.example/showbors_piglist.php?";

        AsyncHttpClient client = new AsyncHttpClient();
        RequestParams params = new RequestParams();
        // The id comes from the "pref" preferences. getpreferences returns "0" when no id is
        // stored, so the request still goes out with userid=0.
        params.put("userid", getpreferences("id"));
        client.get(url, params, new JsonHttpResponseHandler() {
            @Override
            public void onStart() {
                Log.e("params", url + String.valueOf(params));
                // Clearing when the request starts, not when it ends, means a failed request
                // leaves the list empty in memory. The adapter on screen is only replaced on
                // success.
                tasks.clear();
            }

            @Override
            public void onSuccess(int statusCode, Header[] headers, JSONObject response) {

                // The reply is an object keyed "0", "1", … and the loop reads keys up to
                // length()-2. For example, a reply with 4 keys reads "0", "1" and "2", and the
                // fourth key is never parsed as a row.
                for (int i = 0; i < response.length() - 1; i++) {
                    try {
                        JSONObject breedobj = response.getJSONObject(String.valueOf(i));

                        // The arguments are positional, so their order must match the
                        // Breeder_Pigs_Class constructor. Each getString throws if its key is
                        // missing.
                        tasks.add(new Breeder_Pigs_Class(breedobj.getString("id"),
                                breedobj.getString("Name"),
                                breedobj.getString("category"),
                                breedobj.getString("SireID"),
                                breedobj.getString("DamID"),
                                breedobj.getString("unitno"),
                                breedobj.getString("Weight"),
                                breedobj.getString("ear_tag"),
                                breedobj.getString("Color"),
                                breedobj.getString("Breed"),
                                breedobj.getString("Sex"),
                                breedobj.getString("Born"),
                                breedobj.getString("farrows_pig"),
                                breedobj.getString("kits"),
                                breedobj.getString("photo"),
                                breedobj.getString("purchasedate"),
                                breedobj.getString("purchasedfrom"),
                                breedobj.getString("purchasedprice"),
                                breedobj.getString("purchaseweight"),
                                breedobj.getString("age"),
                                breedobj.getString("bredid")));

                    } catch (JSONException e) {
                        // The try sits inside the loop, so a missing key skips only that one
                        // entry, and the remaining entries are still added.
                        e.printStackTrace();
                    }
                }

                Log.e("response", "" + response.toString());


                // A new adapter over the same static list is bound each time, instead of notifying
                // the old one.
                adapter = new BreedersAdapter_pigs(BreederActivity_pigs.this, tasks);
                breederslist.setAdapter(adapter);
                dialog.dismiss();
            }

            @Override
            public void onSuccess(int statusCode, Header[] headers, JSONArray response) {
                dialog.dismiss();
                Toast.makeText(BreederActivity_pigs.this, "No Data Found...!!", Toast.LENGTH_SHORT).show();

            }

            @Override
            public void onFailure(int status, Header[] headers, Throwable t, JSONObject response) {
                if (response != null) {
                    Log.e("info", new String(String.valueOf(response)));

                } else {
                    Log.e("info", "Something got very very wrong");

                }
                // The dialog is not cancelable, so each completion path must dismiss it or the
                // screen stays blocked.
                dialog.dismiss();
            }
        });
    }

    /**
     * Reads a string from the "pref" preferences in private mode (0), with "0" as the fallback
     * when the key is absent.
     */
    private String getpreferences(String key) {
        SharedPreferences prefs = getSharedPreferences("pref", 0);
        String restoredText = prefs.getString(key, "0");
        return restoredText;
    }



    @Override
    protected void onResume() {
        super.onResume();
        // The reload happens on every resume, including the first one after onCreate, so the list
        // is fetched here and not in onCreate.
        getAllBreeders();
        // The spinner adapter is rebuilt on each resume, which also resets the selection to
        // position 0.
        ArrayAdapter<String> myAdapter = new ArrayAdapter<String>(BreederActivity_pigs.this, R.layout.simple_spinner_item, getResources().getStringArray(R.array.breeder));
        myAdapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
        spn_addbreeder.setAdapter(myAdapter);

    }

    public void onClickNewBreeder(View view) {
        Intent intent = new Intent(BreederActivity_pigs.this, ActivityBreeder_pigs.class);
        startActivity(intent);
    }

    public void onClickNewprint(View view){
        Intent intent = new Intent(BreederActivity_pigs.this, breederspdf_pigs.class);
        startActivity(intent);
    }

    /**
     * Runs the same request and parse steps as getAllBreeders against the search endpoint, sending
     * the search bar text along with the user id. An empty search bar sends an empty key.
     */
    public void search() {

        final ProgressDialog dialog = new ProgressDialog(BreederActivity_pigs.this);
        dialog.setIndeterminate(true);
        dialog.setMessage("Please Wait..");
        dialog.setCancelable(false);
        dialog.show();

        final String url = "http://livestock-app.example/search_breeder_pig.php?";
        AsyncHttpClient client = new AsyncHttpClient();
        RequestParams params = new RequestParams();
        params.put("key", edt_search_bar.getText().toString());
        params.put("userid", getpreferences("id"));
        client.get(url, params, new JsonHttpResponseHandler() {
            @Override
            public void onStart() {
                Log.e("params", url + String.valueOf(params));
                tasks.clear();
            }

            @Override
            public void onSuccess(int statusCode, Header[] headers, JSONObject response) {

                // This loop uses the same key scheme as getAllBreeders: a reply with n keys yields
                // at most n-1 rows.
                for (int i = 0; i < response.length() - 1; i++) {
                    try {
                        JSONObject taskNameObj = response.getJSONObject(String.valueOf(i));

                        tasks.add(new Breeder_Pigs_Class(taskNameObj.getString("id"),
                                taskNameObj.getString("Name"),
                                taskNameObj.getString("category"),
                                taskNameObj.getString("SireID"),
                                taskNameObj.getString("DamID"),
                                taskNameObj.getString("unitno"),
                                taskNameObj.getString("Weight"),
                                taskNameObj.getString("ear_tag"),
                                taskNameObj.getString("Color"),
                                taskNameObj.getString("Breed"),
                                taskNameObj.getString("Sex"),
                                taskNameObj.getString("Born"),
                                taskNameObj.getString("farrows_pig"),
                                taskNameObj.getString("kits"),
                                taskNameObj.getString("photo"),
                                taskNameObj.getString("purchasedate"),
                                taskNameObj.getString("purchasedfrom"),
                                taskNameObj.getString("purchasedprice"),
                                taskNameObj.getString("purchaseweight"),
                                taskNameObj.getString("age"),
                                taskNameObj.getString("bredid")));

                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                }
                Log.e("response", "" + response.toString());

                adapter = new BreedersAdapter_pigs(BreederActivity_pigs.this, tasks);
                breederslist.setAdapter(adapter);
                dialog.dismiss();
                NavigationDrawer.hidekeyboard(BreederActivity_pigs.this);
            }

            @Override
            public void onSuccess(int statusCode, Header[] headers, JSONArray response) {
                dialog.dismiss();
                Toast.makeText(BreederActivity_pigs.this, "No Data Found...!!", Toast.LENGTH_SHORT).show();

            }


            @Override
            public void onFailure(int status, Header[] headers, Throwable t, JSONObject response) {
                if (response != null) {
                    Log.e("info", new String(String.valueOf(response)));

                } else {
                    Log.e("info", "Something got very very wrong");

                }
                dialog.dismiss();
            }

        });
    }


}
