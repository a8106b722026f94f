/*
 * Loads a user's weaner pig list from a web service into a ListView, and reruns the query with a
 * search key when the search icon is tapped. getAllBreeders and search each send a GET with the
 * stored user id. Each clears the shared static tasks list when its request starts, turns every
 * JSON array element into a Weaners_pig_Class row, and binds a new Weaners_pig_Adapter over tasks.
 * A non-cancelable progress dialog covers each request. The dialog from the initial load is also
 * kept in loadingDialog so that onDestroy can close it.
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
import com.lanradex.mt.myfarm.adapters.Weaners_pig_Adapter;
import com.lanradex.mt.myfarm.models.Weaners_pig_Class;
import com.loopj.android.http.AsyncHttpClient;
import com.loopj.android.http.JsonHttpResponseHandler;
import com.loopj.android.http.RequestParams;

import cz.msebera.android.httpclient.Header;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class Weaners_pig_list_Activity extends AppCompatActivity {

    ListView breederslist;
    EditText edt_search_bar;
    ImageView img_search;

    Weaners_pig_Adapter adapter;
    /**
     * Static, so every instance of the activity shares one list. It is cleared in each request's
     * onStart and refilled only from a JSON array reply.
     */
    public static ArrayList<Weaners_pig_Class> tasks = new ArrayList<Weaners_pig_Class>();
    /**
     * Holds the URL of the latest request. It is written before client.get and read back by
     * onStart for logging.
     */
    String Uri;
    /**
     * Only getAllBreeders stores its dialog here. The search dialog is reachable only from its own
     * callbacks.
     */
    ProgressDialog loadingDialog;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_weaners_pig_list_);
        breederslist=(ListView)findViewById(R.id.listview_weaners_pig);
        edt_search_bar=(EditText)findViewById(R.id.edt_search_bar);
        img_search=(ImageView)findViewById(R.id.img_search);
        getAllBreeders();

        img_search.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                search();

            }
        });

        NavigationDrawer.hidekeyboard(this);

    }


    /**
     * If the activity is destroyed while the initial load's dialog is still showing, it is
     * dismissed here first. A dialog left showing on a destroyed activity makes Android report a
     * leaked window.
     */
    @Override
    protected void onDestroy() {
        if (loadingDialog != null && loadingDialog.isShowing()) {
            loadingDialog.dismiss();
        }
        super.onDestroy();
    }

    /**
     * Fetches every weaner pig for the current user. The dialog stays up until the JSON-array
     * success, JSON-object success or JSON-object failure callback dismisses it.
     */
    public void getAllBreeders(){

        final ProgressDialog dialog = new ProgressDialog(Weaners_pig_list_Activity.this);
        loadingDialog = dialog;
        dialog.setIndeterminate(true);
        dialog.setMessage("Please Wait..");
        dialog.setCancelable(false);
        dialog.show();

        AsyncHttpClient client = new AsyncHttpClient();

        final RequestParams params = new RequestParams();
        // getpreferences gives "0" when no id is stored, so the request always carries userid.
        params.put("userid",getpreferences("id"));



        Uri = "http://livestock-api.example/weaners_pig_list.php?";

        client.get(Uri,params, new JsonHttpResponseHandler() {

            @Override
            public void onStart() {
                Log.e("params",Uri+String.valueOf(params));
                // Emptied when the request starts, so tasks no longer holds the earlier rows once
                // this request runs, whatever its outcome.
                tasks.clear();
            }
            // A reply that parses as one JSON object rather than an array is read as an empty
            // result. Only a toast is shown, and the list is not rebound.
            @Override
            public void onSuccess(int statusCode, Header[] headers, JSONObject response) {

                dialog.dismiss();
                Toast.makeText(Weaners_pig_list_Activity.this, "No Data Found!...", Toast.LENGTH_SHORT).show();

            }

            @Override
            public void onSuccess(int statusCode, Header[] headers, JSONArray response) {

                // Rows keep the array's order. A missing key makes getString throw JSONException,
                // which skips only that element. Of four elements where one lacks "Ear_tag", three
                // rows are added.
                for (int i = 0; i < response.length(); i++) {

                    try {
                        JSONObject jsonObject=response.getJSONObject(i);
                        Weaners_pig_Class wc;

                        // Fifteen JSON fields are copied as strings, including "Unit_no" and
                        // "Ear_tag", followed by an empty string that no JSON field feeds.
                        tasks.add(wc = new Weaners_pig_Class(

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
                                jsonObject.getString("Unit_no"),
                                jsonObject.getString("Ear_tag"),
                                jsonObject.getString("dob"),
                                jsonObject.getString("photo"),
                                jsonObject.getString("age")   ,
                                 "")

                        );


                    } catch (JSONException e) {
                        dialog.dismiss();
                        e.printStackTrace();
                    }

                }
                Log.e("response",""+response.toString());

                // A new adapter is set after each successful array reply, so the ListView is bound
                // to the refilled tasks.
                adapter = new Weaners_pig_Adapter(Weaners_pig_list_Activity.this, tasks);
                breederslist.setAdapter(adapter);
                dialog.dismiss();

            }



            // Logs the error object, or a fixed message when the reply carried none, and then
            // dismisses the dialog.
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
     * Searches the user's pigs for the search bar text, sent as "key" alongside userid. An empty
     * bar sends an empty key.
     */
    public void search(){

        final ProgressDialog dialog = new ProgressDialog(Weaners_pig_list_Activity.this);
        dialog.setIndeterminate(true);
        dialog.setMessage("Please Wait..");
        dialog.setCancelable(false);
        dialog.show();

        AsyncHttpClient client = new AsyncHttpClient();

        final RequestParams params = new RequestParams();
        params.put("key",edt_search_bar.getText().toString());
        params.put("userid",getpreferences("id"));



        Uri = "http://livestock-api.example/search_weaners_pig.php?";

        client.get(Uri,params, new JsonHttpResponseHandler() {

            @Override
            public void onStart() {
                Log.e("params",Uri+String.valueOf(params));
                tasks.clear();
            }
            @Override
            public void onSuccess(int statusCode, Header[] headers, JSONObject response) {

                // Unlike the initial load, an object reply here binds a new adapter over the
                // just-cleared tasks. The ListView then shows an empty list along with the toast.
                adapter = new Weaners_pig_Adapter(Weaners_pig_list_Activity.this, tasks);
                breederslist.setAdapter(adapter);
                dialog.dismiss();
                Toast.makeText(Weaners_pig_list_Activity.this, "No Data Found!...", Toast.LENGTH_SHORT).show();

            }

            @Override
            public void onSuccess(int statusCode, Header[] headers, JSONArray response) {

                // Uses the same per-element parsing as the initial load. After the rows are bound,
                // the NavigationDrawer.hidekeyboard helper runs.
                for (int i = 0; i < response.length(); i++) {

                    try {
                        JSONObject jsonObject=response.getJSONObject(i);
                        Weaners_pig_Class wc;

                        tasks.add(wc = new Weaners_pig_Class(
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
                                        jsonObject.getString("Unit_no"),
                                        jsonObject.getString("Ear_tag"),
                                        jsonObject.getString("dob"),
                                        jsonObject.getString("photo"),
                                        jsonObject.getString("age")   ,
                                        "")

                        );


                    } catch (JSONException e) {
                        dialog.dismiss();
                        e.printStackTrace();
                    }

                }
                Log.e("response",""+response.toString());

                adapter = new Weaners_pig_Adapter(Weaners_pig_list_Activity.this, tasks);
                breederslist.setAdapter(adapter);
                dialog.dismiss();
                NavigationDrawer.hidekeyboard(Weaners_pig_list_Activity.this);

            }

            // Called when the body is not valid JSON. The raw text is logged through
            // String.valueOf, which turns a null body into "null".
            @Override
            public void onFailure(int statusCode, Header[] headers, String responseString, Throwable throwable) {
                Log.e("info", String.valueOf(responseString));
                dialog.dismiss();
            }

            // Called when an error reply parses as a JSON array. All three failure overloads this
            // handler overrides dismiss the search dialog.
            @Override
            public void onFailure(int statusCode, Header[] headers, Throwable throwable, JSONArray errorResponse) {
                Log.e("info", String.valueOf(errorResponse));
                dialog.dismiss();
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
        });

    }

}
