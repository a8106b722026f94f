/*
 * Loads the current user's lactation records from the server as soon as the screen opens and shows
 * them in a ListView. One request carries the user id read from "pref"; its handler clears the
 * list, parses each element of a JSON array reply into a LactaionClass and sets a new
 * LactationAdapter. A single JSON object reply is reported as no data. The progress dialog is
 * dismissed in the success callbacks and in the JSON failure callback.
 */
package com.lanradex.mt.myfarm.activitys;

import android.app.ProgressDialog;
import android.content.Context;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.util.Log;
import android.widget.ListView;
import android.widget.Toast;

import com.lanradex.mt.myfarm.R;
import com.lanradex.mt.myfarm.adapters.LactationAdapter;
import com.lanradex.mt.myfarm.models.LactaionClass;
import com.loopj.android.http.AsyncHttpClient;
import com.loopj.android.http.JsonHttpResponseHandler;
import com.loopj.android.http.RequestParams;

import cz.msebera.android.httpclient.Header;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Lists the user's goat lactations. New lactations are started from a doe's menu
 * (Lactaion_manager_Activity); the rows edit, delete, or add a milking.
 */
public class Lactaion_List_Activity extends AppCompatActivity {
    /**
     * Instance list, rebuilt on each call to getLactations and cleared in onStart before the reply
     * is parsed.
     */
    ArrayList<LactaionClass> lactations = new ArrayList<>();
    ListView list_view;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_lactaion_list);
        list_view = (ListView) findViewById(R.id.list_view_lactation);
        // Called once per onCreate, so a recreated activity fetches the rows again.
        getLactations();
    }

    public void getLactations() {
        final ProgressDialog dialog = new ProgressDialog(this);
        dialog.setIndeterminate(true);
        dialog.setMessage("Please Wait..");
        dialog.setCancelable(false);
        dialog.show();

        AsyncHttpClient client = new AsyncHttpClient();
        final RequestParams params = new RequestParams();
        // The fallback "0" is sent as userid when no id has been saved.
        params.put("userid", getpreferences("id"));

        // The same literal URL is repeated in the onStart log, so a change to the endpoint must be
        // made in both places.
        client.get("http://livestock-records.example/location_list.php?", params, new JsonHttpResponseHandler() {
            @Override
            public void onStart() {
                Log.e("params", "http://livestock-records.example/location_list.php?" + String.valueOf(params));
                // Clearing before the reply arrives stops repeated calls from stacking duplicate
                // rows.
                lactations.clear();
            }

            @Override
            public void onSuccess(int statusCode, Header[] headers, JSONObject response) {
                dialog.dismiss();
                Toast.makeText(Lactaion_List_Activity.this, "No Data Found!...", Toast.LENGTH_SHORT).show();
            }

            @Override
            public void onSuccess(int statusCode, Header[] headers, JSONArray response) {
                for (int i = 0; i < response.length(); i++) {
                    try {
                        JSONObject obj = response.getJSONObject(i);
                        // Nine string keys per row, in constructor order; if any is missing,
                        // getString throws and that element is skipped while the others are kept.
                        lactations.add(new LactaionClass(obj.getString("id"),
                                obj.getString("location"),
                                obj.getString("freshening_date"),
                                obj.getString("drying_date"),
                                obj.getString("freshening_age"),
                                obj.getString("production"),
                                obj.getString("daily_avg"),
                                obj.getString("note"),
                                obj.getString("db_id")));
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                }
                // A fresh adapter over the rebuilt list replaces any earlier one.
                LactationAdapter adapter = new LactationAdapter(Lactaion_List_Activity.this, lactations);
                list_view.setAdapter(adapter);
                dialog.dismiss();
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
        });
    }

    private String getpreferences(String key) {
        // Context.MODE_PRIVATE is the same mode the other screens pass as 0, so this reads the
        // same "pref" file.
        SharedPreferences settings = getSharedPreferences("pref", Context.MODE_PRIVATE);
        return settings.getString(key, "0");
    }
}
