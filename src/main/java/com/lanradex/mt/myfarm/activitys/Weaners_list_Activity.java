/*
 * Loads a user's weaner list from a web service into a ListView, and reruns the query with a
 * search key when the search icon is tapped. getAllWeanear and search each send a GET with the
 * stored user id. Each clears the shared static tasks list when its request starts, turns each
 * JSON array element into a Weaners_Rabbit_Class row, and binds a new WeanersAdapter over tasks. A
 * reply that is a JSON object is treated as "no data". A blocking progress dialog covers each
 * request until a callback dismisses it.
 */
package com.lanradex.mt.myfarm.activitys;

import android.app.ProgressDialog;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.util.Log;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.Toast;

import com.lanradex.mt.myfarm.R;
import com.lanradex.mt.myfarm.adapters.WeanersAdapter;
import com.lanradex.mt.myfarm.models.Weaners_Rabbit_Class;
import com.loopj.android.http.AsyncHttpClient;
import com.loopj.android.http.JsonHttpResponseHandler;
import com.loopj.android.http.RequestParams;

import cz.msebera.android.httpclient.Header;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class Weaners_list_Activity extends AppCompatActivity {

    ListView breederslist;
    EditText edt_search_bar;
    ImageView img_search;

    WeanersAdapter adapter;
    /**
     * Static, so every instance of this activity shares one list. Each request empties it in
     * onStart and refills it on success, and the adapter is built over it.
     */
    public static ArrayList<Weaners_Rabbit_Class> tasks = new ArrayList<Weaners_Rabbit_Class>();
    /**
     * Holds the URL of the latest request. It is set just before client.get so that onStart can
     * log it together with the params.
     */
    String Uri;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_weaners_list_);
        breederslist=(ListView)findViewById(R.id.listview_weaners);
        edt_search_bar=(EditText)findViewById(R.id.edt_search_bar);
        img_search=(ImageView)findViewById(R.id.img_search);
        // Starts the unfiltered load as soon as the views are bound. The search icon listener only
        // reruns the query with the typed key.
        getAllWeanear();

        img_search.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                search();

            }
        });

        NavigationDrawer.hidekeyboard(this);

    }


    /**
     * Fetches every weaner for the current user. The dialog is not cancelable, so the screen stays
     * blocked until onSuccess or the JSONObject onFailure callback dismisses it.
     */
    public void getAllWeanear(){

        final ProgressDialog dialog = new ProgressDialog(Weaners_list_Activity.this);
        dialog.setIndeterminate(true);
        dialog.setMessage("Please Wait..");
        dialog.setCancelable(false);
        dialog.show();

        AsyncHttpClient client = new AsyncHttpClient();

        final RequestParams params = new RequestParams();
        // getpreferences returns "0" when no id is stored, so the request still sends userid=0
        // rather than leaving the parameter out.
        params.put("userid",getpreferences("id"));



        Uri = "http://livestock-api.example/weaners_rabit_list.php?";

        client.get(Uri,params, new JsonHttpResponseHandler() {

            @Override
            public void onStart() {
                Log.e("params",Uri+String.valueOf(params));
                // Clearing here, when the request starts, empties the earlier rows from tasks even
                // if this request then fails.
                tasks.clear();
            }
            // The library calls this overload when the body parses as a single JSON object rather
            // than an array. That shape is read as an empty result: only a toast is shown, and no
            // adapter is built.
            @Override
            public void onSuccess(int statusCode, Header[] headers, JSONObject response) {

                dialog.dismiss();
                Toast.makeText(Weaners_list_Activity.this, "No Data Found!...", Toast.LENGTH_SHORT).show();

            }

            @Override
            public void onSuccess(int statusCode, Header[] headers, JSONArray response) {

                // Rows keep the array's order. getString throws JSONException when a key is
                // missing, which skips only that element. With three elements where the second
                // lacks "cage", two rows are added.
                for (int i = 0; i < response.length(); i++) {

                    try {
                        JSONObject jsonObject=response.getJSONObject(i);
                        Weaners_Rabbit_Class wrc;

                        // Fourteen JSON fields are copied as strings, followed by an empty string
                        // that no JSON field feeds.
                        tasks.add(wrc = new Weaners_Rabbit_Class(
                                jsonObject.getString("id"),
                                jsonObject.getString("user_id"),
                                jsonObject.getString("SireID"),

                                jsonObject.getString("DamID"),
                                jsonObject.getString("kits_id"),
                                jsonObject.getString("name"),
                                jsonObject.getString("color"),
                                jsonObject.getString("sex"),
                                jsonObject.getString("breed"),
                                jsonObject.getString("weight"),
                                jsonObject.getString("cage"),
                                jsonObject.getString("dob"),
                                jsonObject.getString("photo"),
                                jsonObject.getString("age") ,
                                 "")

                        );


                    } catch (JSONException e) {
                        dialog.dismiss();
                        e.printStackTrace();
                    }

                }
                Log.e("response",""+response.toString());

                // A fresh adapter is created and set after each successful array reply, so the
                // ListView binds to the adapter built over the refilled tasks.
                adapter = new WeanersAdapter(Weaners_list_Activity.this, tasks);
                breederslist.setAdapter(adapter);
                dialog.dismiss();

            }



            // Handles error replies that parse as a JSON object, or that carry none when
            // errorResponse is null. It logs and then dismisses the dialog.
            @Override
            public void onFailure(int statusCode, Header[] headers, Throwable throwable, JSONObject errorResponse) {

                if (errorResponse != null) {
                    Log.e("info", new String(String.valueOf(errorResponse)));
                } else {
                    Log.e("info","Something got very very wrong");
                }

                dialog.dismiss();
            }
        });

    }

    /**
     * Reads a string from the private "pref" preferences file, with "0" as the fallback when the
     * key is absent.
     */
    private String getpreferences(String value) {
        SharedPreferences prefs = getSharedPreferences("pref", MODE_PRIVATE);
        String data = prefs.getString(value, "0");
        return data;
    }


    /**
     * Searches the user's weaners for the search bar text, sent as "key". An empty bar sends "key"
     * with an empty value.
     */
    public void search(){

        final ProgressDialog dialog = new ProgressDialog(Weaners_list_Activity.this);
        dialog.setIndeterminate(true);
        dialog.setMessage("Please Wait..");
        dialog.setCancelable(false);
        dialog.show();

        AsyncHttpClient client = new AsyncHttpClient();

        final RequestParams params = new RequestParams();
        params.put("key",edt_search_bar.getText().toString());
        params.put("userid",getpreferences("id"));



        Uri = "http://livestock-api.example/search_weaners_rabbit.php?";

        client.get(Uri,params, new JsonHttpResponseHandler() {

            @Override
            public void onStart() {
                Log.e("params",Uri+String.valueOf(params));
                tasks.clear();
                // adapter is null until a first load succeeds. Once it exists, it is notified
                // after the clear so that the ListView refreshes.
                if (adapter != null) {
                    adapter.notifyDataSetChanged();
                }
            }
            @Override
            public void onSuccess(int statusCode, Header[] headers, JSONObject response) {

                dialog.dismiss();
                Toast.makeText(Weaners_list_Activity.this, "No Data Found!...", Toast.LENGTH_SHORT).show();

            }

            @Override
            public void onSuccess(int statusCode, Header[] headers, JSONArray response) {

                for (int i = 0; i < response.length(); i++) {

                    try {
                        JSONObject jsonObject=response.getJSONObject(i);
                        Weaners_Rabbit_Class wrc;

                        tasks.add(wrc = new Weaners_Rabbit_Class(
                                        jsonObject.getString("id"),
                                        jsonObject.getString("user_id"),
                                        jsonObject.getString("SireID"),
                                        jsonObject.getString("DamID"),
                                        jsonObject.getString("kits_id"),
                                        jsonObject.getString("name"),
                                        jsonObject.getString("color"),
                                        jsonObject.getString("sex"),
                                        jsonObject.getString("breed"),
                                        jsonObject.getString("weight"),
                                        jsonObject.getString("cage"),
                                        jsonObject.getString("dob"),
                                        jsonObject.getString("photo"),
                                        jsonObject.getString("age") ,
                                        "")

                        );


                    } catch (JSONException e) {
                        dialog.dismiss();
                        e.printStackTrace();
                    }

                }
                Log.e("response",""+response.toString());

                adapter = new WeanersAdapter(Weaners_list_Activity.this, tasks);
                breederslist.setAdapter(adapter);
                dialog.dismiss();
                NavigationDrawer.hidekeyboard(Weaners_list_Activity.this);

            }



            @Override
            public void onFailure(int statusCode, Header[] headers, Throwable throwable, JSONObject errorResponse) {

                if (errorResponse != null) {
                    Log.e("info", new String(String.valueOf(errorResponse)));
                } else {
                    Log.e("info","Something got very very wrong");
                }

                dialog.dismiss();
            }

            // Called when the body is not valid JSON. The raw responseString is logged before the
            // dialog closes.
            @Override
            public void onFailure(int statusCode, Header[] headers, String responseString, Throwable throwable) {

                Log.e("info", "" + responseString);
                dialog.dismiss();
            }
        });

    }

}
