/*
 * Lists the kit records of one litter, fetched from a server endpoint chosen by the saved animal
 * type. onCreate reads that type, sets the title to the name saved under "rabbit_name" and calls
 * getKits_record. That method sends the user id and the litter id from the "liiterdbid" store. A
 * JSON array reply becomes Kits_Record_Class rows shown through KitsRecordAdapter, and a JSON
 * object reply is reported as having no data.
 */
package com.lanradex.mt.myfarm.Kits;

import android.app.ProgressDialog;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.util.Log;
import android.widget.ListView;
import android.widget.Toast;

import com.lanradex.mt.myfarm.R;
import com.loopj.android.http.AsyncHttpClient;
import com.loopj.android.http.JsonHttpResponseHandler;
import com.loopj.android.http.RequestParams;

import cz.msebera.android.httpclient.Header;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class Kits_Record_List extends AppCompatActivity {
    ListView list_view;
    /**
     * Cleared in onStart of each request, so calling getKits_record again replaces the rows
     * instead of adding to them.
     */
    private ArrayList<Kits_Record_Class> kitsrecordlist = new ArrayList<>();
    String listname,api;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_kits_record);

        SharedPreferences sharedPreferences = getSharedPreferences("spnvalue", 0);
        listname = sharedPreferences.getString("animals", "Rabbits");

        // The title defaults to a single space when no name has been saved.
        SharedPreferences sharedPreferences1 = getSharedPreferences("liiterdbid", 0);
        String v =   sharedPreferences1.getString("rabbit_name"," ");
        setTitle(v);
        list_view = (ListView) findViewById(R.id.list_view);
        getKits_record();
    }

    /**
     * Public, so it can be called again to reload; the dialog cannot be cancelled and stays up
     * until a callback dismisses it.
     */
    public void getKits_record() {
        final ProgressDialog dialog = new ProgressDialog(Kits_Record_List.this);
        dialog.setIndeterminate(true);
        dialog.setMessage("Please Wait..");
        dialog.setCancelable(false);
        dialog.show();
        // Same store as the title, so the litter id and the name shown come from one place; the id
        // defaults to "0".
        SharedPreferences sharedPreferences = getSharedPreferences("liiterdbid", 0);
        String mdbid = sharedPreferences.getString("dbid", "0");

        AsyncHttpClient mclient = new AsyncHttpClient();
        final RequestParams params = new RequestParams();
        params.put("userid", getpreferences("id"));
        params.put("dbid", mdbid);
        // Every type except "Goats" uses the litter kits endpoint, including a missing type, which
        // defaults to "Rabbits".
        if (!listname.equals("Goats")) {
            api = "https://livestock-notes.example/litter_kits_record_list.php?";
        } else {
            api = "https://livestock-notes.example/litter_goat_kids_record_list.php?";
        }

        mclient.get(api, params, new JsonHttpResponseHandler() {
            @Override
            public void onStart() {
                Log.e("params", api + params);
                kitsrecordlist.clear();
            }

            @Override
            public void onSuccess(int statusCode, Header[] headers, JSONObject response) {
                dialog.dismiss();
                Toast.makeText(Kits_Record_List.this, "No Data Found!...", Toast.LENGTH_SHORT).show();
            }

            @Override
            public void onSuccess(int statusCode, Header[] headers, JSONArray response) {
                // The JSON key "photo" fills pic1, the last constructor argument.
                for (int i = 0; i < response.length(); i++) {
                    try {
                        JSONObject obj = response.getJSONObject(i);
                        kitsrecordlist.add(new Kits_Record_Class(obj.getString("id"),
                                obj.getString("userid"),
                                obj.getString("name"),
                                obj.getString("cage"),
                                obj.getString("bred"),
                                obj.getString("sex"),
                                obj.getString("weight"),
                                obj.getString("dob"),
                                obj.getString("dbid"),
                                obj.getString("age"),
                                obj.getString("color"),
                                obj.getString("photo")));

                    } catch (JSONException e) {
                        // A row missing any of the twelve keys throws and is skipped, and the loop
                        // goes on with the next row.
                        e.printStackTrace();
                    }
                }
                // The adapter is built even when the array is empty, which leaves the list with no
                // rows.
                KitsRecordAdapter kitsrecordadapter = new KitsRecordAdapter(Kits_Record_List.this, kitsrecordlist);
                list_view.setAdapter(kitsrecordadapter);
                dialog.dismiss();
            }

            @Override
            public void onFailure(int statusCode, Header[] headers, Throwable e, JSONObject response) {
                dialog.dismiss();
                if (response != null) {
                    Log.e("info", new String(String.valueOf(response)));
                } else {
                    Log.e("info", "Something got very very wrong");
                }
            }
        });

    }

    /**
     * Returns the value saved under the given key in the "pref" store, or "0" when it is absent;
     * here it supplies the user id.
     */
    public String getpreferences(String pref) {
        SharedPreferences sharedPreferences = getSharedPreferences("pref", 0);
        String id = sharedPreferences.getString(pref, "0");
        return id;
    }
}
