/*
 * Shows the same breeder screen for Breeder_Goat_Class records: a list fetched for the stored
 * user, a search box, and an action spinner. onResume calls getAllBreeders, which asks a dedicated
 * list endpoint for every record. The search icon runs search, which sends the search bar text to
 * a separate endpoint. Both requests empty the static tasks list in onStart, refill it from the
 * JSON array reply, and set a new BreedersAdapter_Goat on the list view. The user id for both
 * comes from the "pref" shared preferences, and any callback reached closes the progress dialog.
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
import com.lanradex.mt.myfarm.adapters.BreedersAdapter_Goat;
import com.lanradex.mt.myfarm.models.Breeder_Goat_Class;
import com.loopj.android.http.AsyncHttpClient;
import com.loopj.android.http.JsonHttpResponseHandler;
import com.loopj.android.http.RequestParams;

import cz.msebera.android.httpclient.Header;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class BreederActivity_Goat extends AppCompatActivity {
    ListView breederslist;
    ArrayList<Breeder_Goat_Class> breedersArray;
    /**
     * Static, so one list is shared by every instance of this activity and by any code that reads
     * BreederActivity_Goat.tasks. Both requests clear and refill this same object, and each
     * adapter is handed it directly.
     */
    public static ArrayList<Breeder_Goat_Class> tasks = new ArrayList<Breeder_Goat_Class>();
    BreedersAdapter_Goat adapter;

    Spinner spn_addbreeder;
    EditText edt_search_bar;
    ImageView img_search;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_breeder_goat);

        breederslist = (ListView)findViewById(R.id.breeders_list_view);

        spn_addbreeder = (Spinner)findViewById(R.id.spn_addbreeder);
        edt_search_bar = (EditText)findViewById(R.id.edt_search_bar);
        img_search = (ImageView)findViewById(R.id.img_search);

        // Positions 1, 2 and 3 open BreederManager_Goat, ActivityBreeder_Goat and
        // breederspdf_Goat. Position 0 does nothing, so the automatic position-0 selection after
        // onResume sets the adapter causes no navigation. The labels come from the same
        // R.array.breeder resource used elsewhere.
        spn_addbreeder.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
                if (position == 1){
                    Intent intent = new Intent(BreederActivity_Goat.this, BreederManager_Goat.class);
                    startActivity(intent);
                }else if (position == 2){
                    Intent intent = new Intent(BreederActivity_Goat.this, ActivityBreeder_Goat.class);
                    startActivity(intent);

                }else if (position == 3){

                    Intent intent = new Intent(BreederActivity_Goat.this, breederspdf_Goat.class);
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

    /**
     * With FLAG_ACTIVITY_CLEAR_TOP, activities stacked above an existing BreederManager_Goat are
     * closed before it comes forward. finish() removes this screen, so Back from there does not
     * return to the list.
     */
    public void onClickNewAdd(View v){
        Intent intent = new Intent(this, BreederManager_Goat.class);
        intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
        startActivity(intent);
        finish();
    }
    /**
     * Unlike the request in BreederActivity, this one sends no request_for value; the endpoint
     * itself selects the list. The call returns at once, and the user cannot cancel the dialog, so
     * it stays up until one of the callbacks below dismisses it.
     */
    public void getAllBreeders(){
        final ProgressDialog dialog = new ProgressDialog(this);
        dialog.setIndeterminate(true);
        dialog.setMessage("Please Wait..");
        dialog.setCancelable(false);
        dialog.show();
        AsyncHttpClient client = new AsyncHttpClient();
        final RequestParams params = new RequestParams();
        // When no "id" is stored, getpreferences returns "0" and that is sent as the user id.
        params.put("userid", getpreferences("id"));

        client.get("http://herdbook.example/breeders_got_list.php?", params , new JsonHttpResponseHandler() {
            @Override
            public void onStart() {
                Log.e("params", "http://herdbook.example/breeders_got_list.php?" + String.valueOf(params));
                // Emptied before the request goes out, so the reply fills the list from scratch.
                // It is therefore also empty when the request fails.
                tasks.clear();
                // called before request is started
            }

            @Override
            public void onSuccess(int statusCode, Header[] headers, JSONArray response) {

                for (int i = 0; i < response.length(); i++) {
                    // One try per element, so a record lacking any key read below is skipped while
                    // the rest are kept. For example, four records where the third has no
                    // "Horn_type" leave three in tasks.
                    try {

                        JSONObject jsonObject = response.getJSONObject(i);

                        // Thirty-four arguments are passed by position and must follow the
                        // Breeder_Goat_Class constructor's order. "stillborn" is read twice, as
                        // the second and the last argument, and an empty string fills the slot
                        // after "regid". Keys are case-sensitive here: "Name", "Sex", "Breed" and
                        // "Born" are capitalised, unlike the keys read in BreederActivity.
                        Breeder_Goat_Class bgc= new Breeder_Goat_Class(jsonObject.getString("id"),
                                jsonObject.getString("stillborn"),
                                jsonObject.getString("bredid"),
                                jsonObject.getString("Name"),
                                jsonObject.getString("Pen"),
                                jsonObject.getString("Color"),
                                jsonObject.getString("ear_tag"),
                                jsonObject.getString("Sex"),
                                jsonObject.getString("Breed"),
                                jsonObject.getString("Horn_type"),

                                jsonObject.getString("Ear_type"),
                                jsonObject.getString("Eye_color"),
                                jsonObject.getString("Mouth"),
                                jsonObject.getString("Markings"),

                                jsonObject.getString("Weight"),
                                jsonObject.getString("purchasedate"),
                                jsonObject.getString("purchasedfrom"),
                                jsonObject.getString("purchasedprice"),

                                jsonObject.getString("Born"),
                                jsonObject.getString("Birth_type"),
                                jsonObject.getString("photo"),
                                jsonObject.getString("SireID"),
                                jsonObject.getString("DamID"),
                                jsonObject.getString("litter_goat"),
                                jsonObject.getString("kits"),
                                jsonObject.getString("regid"),
                                "",
                                jsonObject.getString("conception"),

                                jsonObject.getString("NoWeaned"),
                                jsonObject.getString("total_matting"),
                                jsonObject.getString("Birth_weight"),
                                jsonObject.getString("Date_weaned"),
                                jsonObject.getString("age"),
                                jsonObject.getString("stillborn"));






                        tasks.add(bgc);


                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                }


                Log.e("response", ""+response.toString());
                // A new adapter is set on every reply rather than notifying the previous one.
                adapter = new BreedersAdapter_Goat(BreederActivity_Goat.this, tasks);
                breederslist.setAdapter(adapter);

                dialog.dismiss();
            }

            @Override
            public void onSuccess(int statusCode, Header[] headers, JSONObject errorResponse) {
                // called when response HTTP status is "200 OK"
                dialog.dismiss();
                Toast.makeText(BreederActivity_Goat.this,"No Data Found!...",Toast.LENGTH_SHORT).show();
            }

            @Override
            public void onFailure(int statusCode, Header[] headers, Throwable throwable, JSONObject errorResponse) {
                dialog.dismiss();
                if (errorResponse != null) {
                    Log.e("info", new String(String.valueOf(errorResponse)));
                } else {
                    Log.e("info", "Something got very very wrong");
                }
            }

            @Override
            public void onFailure(int statusCode, Header[] headers, String responseString, Throwable throwable) {
                dialog.dismiss();
                Log.e("info", String.valueOf(responseString));
            }




        });


    }




    /**
     * Reads from the private "pref" file and returns "0" when the key is absent.
     */
    private String getpreferences(String uid){
        SharedPreferences sharedPreferences = getSharedPreferences("pref", Context.MODE_PRIVATE);
        return sharedPreferences.getString(uid,"0");
    }
    /**
     * Runs on first start and after every return, so the full list is re-fetched each time and any
     * search results on show are replaced. A new spinner adapter puts the selection back at
     * position 0, so the same action can be chosen again.
     */
    @Override
    protected void onResume() {
        super.onResume();
        getAllBreeders();
        ArrayAdapter adapter1 = new ArrayAdapter(this,R.layout.simple_spinner_item,getResources().getStringArray(R.array.breeder));
        adapter1.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
        spn_addbreeder.setAdapter(adapter1);



    }

    /**
     * This screen is not finished, so Back from ActivityBreeder_Goat returns here, and onResume
     * then reloads the list.
     */
    public void onClickNewBreeder(View view){
        Intent intent = new Intent(this, ActivityBreeder_Goat.class);
        startActivity(intent);
    }

    /**
     * Also leaves this screen in place; returning to it triggers onResume and a fresh fetch.
     */
    public void onClickNewprint(View view){
        Intent intent = new Intent(this, breederspdf_Goat.class);
        startActivity(intent);
    }



    /**
     * Same flow as getAllBreeders, but it sends the search bar text as "key" to a search endpoint
     * and binds the matches to the same list view. The results stay until the next onResume
     * replaces them with the full list.
     */
    public void search(){
        final ProgressDialog dialog = new ProgressDialog(this);
        dialog.setIndeterminate(true);
        dialog.setMessage("Please Wait..");
        dialog.setCancelable(false);
        dialog.show();
        AsyncHttpClient client = new AsyncHttpClient();
        final RequestParams params = new RequestParams();
        // Sent exactly as typed, including an empty string when the bar is blank.
        params.put("key", edt_search_bar.getText().toString());
        params.put("userid", getpreferences("id"));

        client.get("http://herdbook.example/search_breeder_goat.php?", params , new JsonHttpResponseHandler() {

            @Override
            public void onStart() {
                Log.e("params", "http://herdbook.example/search_breeder_goat.php?" + String.valueOf(params));
                // Clearing in onStart drops the currently shown records before the search reply
                // arrives.
                tasks.clear();
                // called before request is started
            }

            @Override
            public void onSuccess(int statusCode, Header[] headers, JSONObject errorResponse) {
                // called when response HTTP status is "200 OK"
                dialog.dismiss();
                Toast.makeText(BreederActivity_Goat.this,"No Data Found!...",Toast.LENGTH_SHORT).show();
            }

            @Override
            public void onSuccess(int statusCode, Header[] headers, JSONArray response) {

                // Each element is parsed in its own try, so one record with a missing key is
                // skipped and the others are still shown.
                for (int i = 0; i < response.length(); i++) {
                    try {

                        JSONObject jsonObject = response.getJSONObject(i);

                        // Must match the same 34-argument order used in getAllBreeders, including
                        // the repeated "stillborn" and the empty string after "regid"; changing
                        // one call without the other makes search results and the full list build
                        // records differently.
                        Breeder_Goat_Class bgc= new Breeder_Goat_Class(jsonObject.getString("id"),
                                jsonObject.getString("stillborn"),
                                jsonObject.getString("bredid"),
                                jsonObject.getString("Name"),
                                jsonObject.getString("Pen"),
                                jsonObject.getString("Color"),
                                jsonObject.getString("ear_tag"),
                                jsonObject.getString("Sex"),
                                jsonObject.getString("Breed"),
                                jsonObject.getString("Horn_type"),

                                jsonObject.getString("Ear_type"),
                                jsonObject.getString("Eye_color"),
                                jsonObject.getString("Mouth"),
                                jsonObject.getString("Markings"),

                                jsonObject.getString("Weight"),
                                jsonObject.getString("purchasedate"),
                                jsonObject.getString("purchasedfrom"),
                                jsonObject.getString("purchasedprice"),

                                jsonObject.getString("Born"),
                                jsonObject.getString("Birth_type"),
                                jsonObject.getString("photo"),
                                jsonObject.getString("SireID"),
                                jsonObject.getString("DamID"),
                                jsonObject.getString("litter_goat"),
                                jsonObject.getString("kits"),
                                jsonObject.getString("regid"),
                                "",
                                jsonObject.getString("conception"),

                                jsonObject.getString("NoWeaned"),
                                jsonObject.getString("total_matting"),
                                jsonObject.getString("Birth_weight"),
                                jsonObject.getString("Date_weaned"),
                                jsonObject.getString("age"),
                        jsonObject.getString("stillborn"));






                        tasks.add(bgc);
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                }


                Log.e("response", ""+response.toString());
                adapter = new BreedersAdapter_Goat(BreederActivity_Goat.this, tasks);
                breederslist.setAdapter(adapter);
                dialog.dismiss();
                // Called only after an array reply has been bound; the other callbacks leave the
                // keyboard as it was.
                NavigationDrawer.hidekeyboard(BreederActivity_Goat.this);

            }

            @Override
            public void onFailure(int statusCode, Header[] headers, Throwable throwable, JSONObject errorResponse) {
                dialog.dismiss();
                if (errorResponse != null) {
                    Log.e("info", new String(String.valueOf(errorResponse)));
                } else {
                    Log.e("info", "Something got very very wrong");
                }
            }

            @Override
            public void onFailure(int statusCode, Header[] headers, String responseString, Throwable throwable) {
                dialog.dismiss();
                Log.e("info", String.valueOf(responseString));
            }

        });


    }


}
