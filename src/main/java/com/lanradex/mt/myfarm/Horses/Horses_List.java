/*
 * Shows the signed-in user's horses in a ListView and offers a button that opens Horses_Manager.
 * onCreate calls getFeeds, which sends a GET request with the user id taken from preferences and
 * shows a progress dialog until a callback dismisses it. A JSON array reply is turned into
 * HorseClass objects and a new HorsesAdapter. A JSON object reply is treated as "no data".
 */
package com.lanradex.mt.myfarm.Horses;

import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.support.design.widget.FloatingActionButton;
import android.support.v7.app.AppCompatActivity;
import android.util.Log;
import android.view.View;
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

public class Horses_List extends AppCompatActivity {
    ListView list_view;
    /**
     * Shared between requests. It is cleared when a request starts and filled again from the array
     * reply.
     */
    ArrayList<HorseClass> list = new ArrayList<HorseClass>();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_horses__list);
        list_view=(ListView) findViewById(R.id.list_view);

        // Runs on every creation of the activity. Because HorsesAdapter reopens this screen after
        // a delete, that is how the list gets refreshed.
        getFeeds();

        FloatingActionButton fab = (FloatingActionButton) findViewById(R.id.fab);
        fab.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                // Opens Horses_Manager with no extras, unlike the edit path in HorsesAdapter,
                // which passes "Dbid" and the field values.
                Intent i=new Intent(Horses_List.this , Horses_Manager.class);
                startActivity(i);
            }
        });
    }


    public void getFeeds() {
        final ProgressDialog dialog = new ProgressDialog(this);
        dialog.setIndeterminate(true);
        dialog.setMessage("Please Wait..");
        dialog.setCancelable(false);
        dialog.show();

        AsyncHttpClient client = new AsyncHttpClient();
        final RequestParams params = new RequestParams();
        // If no "id" is stored in the "pref" file, getpreferences returns "0" and that value is
        // sent as the user id.
        params.put("userid", getpreferences("id"));

        client.get("http://livestock-server.example/horses_list.php?", params, new JsonHttpResponseHandler() {
            @Override
            public void onStart() {
                // called before request is started
                Log.e("params","http://livestock-server.example/horses_list.php?"+params);
                // Clearing here, before any reply arrives, stops a repeated getFeeds call from
                // adding the same horses twice.
                list.clear();
            }


            @Override
            public void onSuccess(int statusCode, Header[] headers, JSONArray response) {
                // The try sits inside the loop, so an element with a missing key throws
                // JSONException and only that horse is skipped. Three items with one broken give a
                // list of two.
                for (int i = 0; i < response.length(); i++) {
                    try {


                        JSONObject jsonObject = response.getJSONObject(i);
                        HorseClass hc;
                        // Server keys differ from the field names. For example, "colour" fills
                        // color, "reg_no" fills reg, "stall_number" fills stall and "photo" fills
                        // pic1, in the constructor's order.
                        list.add(hc = new HorseClass(jsonObject.getString("id"),jsonObject.getString("user_id"), jsonObject.getString("name"),jsonObject.getString("colour"),jsonObject.getString("markings"),jsonObject.getString("reg_no"),jsonObject.getString("number"),jsonObject.getString("weight"),jsonObject.getString("height"),jsonObject.getString("birth_date"),jsonObject.getString("purchased_date"),jsonObject.getString("purchased_from"),jsonObject.getString("price"),jsonObject.getString("stall_number"),jsonObject.getString("dam"),jsonObject.getString("sire"),jsonObject.getString("breed"),jsonObject.getString("sex"),jsonObject.getString("number_type"),jsonObject.getString("status"),jsonObject.getString("source"),jsonObject.getString("photo"),jsonObject.getString("age")));


                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                }


                // A new adapter is created on each successful reply instead of notifying the old
                // one of changes.
                HorsesAdapter arrayAdapter= new HorsesAdapter(
                        Horses_List.this, list);
                list_view.setAdapter(arrayAdapter);


                dialog.dismiss();
            }



            @Override
            public void onSuccess(int statusCode, Header[] headers, JSONObject response) {
                Toast.makeText(Horses_List.this, "No Data Found..!", Toast.LENGTH_SHORT).show();
                dialog.dismiss();
            }




            @Override
            public void onFailure(int statusCode, Header[] headers, Throwable throwable, JSONObject error) {

                // Failures only dismiss the dialog and log the error. The list view keeps whatever
                // adapter it had before.
                dialog.dismiss();
                if (error != null) {
                    Log.e("info", new String(String.valueOf(error)));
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
     * Returns "0" when the key is absent from the "pref" preference file.
     */
    public String getpreferences(String key){
        SharedPreferences sharedPref = getSharedPreferences("pref", Context.MODE_PRIVATE);
        return sharedPref.getString(key,"0");
    }

}
