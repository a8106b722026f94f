/*
 * Downloads the current user's milk records from the server and shows them in a list. onCreate
 * binds the list view and starts one GET request, sending the user id stored in "pref". A progress
 * dialog blocks the screen until the request ends. A JSON array reply is turned into MilkClass
 * rows and handed to a new MilkAdapter; a single JSON object reply is treated as having no
 * records.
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
import com.lanradex.mt.myfarm.adapters.MilkAdapter;
import com.lanradex.mt.myfarm.models.MilkClass;
import com.loopj.android.http.AsyncHttpClient;
import com.loopj.android.http.JsonHttpResponseHandler;
import com.loopj.android.http.RequestParams;

import cz.msebera.android.httpclient.Header;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Lists the user's goat milk records. Records are added from a lactation row's "Milk" menu
 * (Milk_Manager_Activity); the rows edit or delete a record.
 */
public class Milk_List_Activity extends AppCompatActivity {
    /**
     * Holds the rows of the last load; it is cleared at the start of each request, so reloading
     * never duplicates entries.
     */
    ArrayList<MilkClass> milkings = new ArrayList<>();
    ListView list_view;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_milk_list);
        list_view = (ListView) findViewById(R.id.list_view_milk);
        getMilkings();
    }

    public void getMilkings() {
        // Non-cancelable, so the user cannot leave the screen half loaded; every reply path below
        // dismisses it.
        final ProgressDialog dialog = new ProgressDialog(this);
        dialog.setIndeterminate(true);
        dialog.setMessage("Please Wait..");
        dialog.setCancelable(false);
        dialog.show();

        AsyncHttpClient client = new AsyncHttpClient();
        final RequestParams params = new RequestParams();
        // With no stored login id, the default "0" is sent as the user id.
        params.put("userid", getpreferences("id"));

        client.get("http://dairy-records.example/milking_list.php?", params, new JsonHttpResponseHandler() {
            @Override
            public void onStart() {
                Log.e("params", "http://dairy-records.example/milking_list.php?" + String.valueOf(params));
                milkings.clear();
            }

            @Override
            public void onSuccess(int statusCode, Header[] headers, JSONObject response) {
                dialog.dismiss();
                Toast.makeText(Milk_List_Activity.this, "No Data Found!...", Toast.LENGTH_SHORT).show();
            }

            @Override
            public void onSuccess(int statusCode, Header[] headers, JSONArray response) {
                // Each element must have all six keys. getString throws for a missing key, so that
                // element is skipped while the rest are still added; for example, three elements
                // with the second lacking "note" give two rows.
                for (int i = 0; i < response.length(); i++) {
                    try {
                        JSONObject obj = response.getJSONObject(i);
                        milkings.add(new MilkClass(obj.getString("id"),
                                obj.getString("milking_date"),
                                obj.getString("morning_total"),
                                obj.getString("evening_total"),
                                obj.getString("note"),
                                obj.getString("dbid")));
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                }
                // A new adapter is built on every successful load rather than notifying an
                // existing one.
                MilkAdapter adapter = new MilkAdapter(Milk_List_Activity.this, milkings);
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

            @Override
            public void onFailure(int statusCode, Header[] headers, String responseString, Throwable throwable) {
                dialog.dismiss();
                Log.e("info", String.valueOf(responseString));
            }
        });
    }

    /**
     * Shared by the methods of this screen; any key missing from "pref" comes back as "0".
     */
    private String getpreferences(String key) {
        SharedPreferences settings = getSharedPreferences("pref", Context.MODE_PRIVATE);
        return settings.getString(key, "0");
    }
}
