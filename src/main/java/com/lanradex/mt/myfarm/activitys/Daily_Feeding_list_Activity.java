/*
 * Shows the user's daily feeding records for the saved species in a ListView, fetched from a
 * remote endpoint. onCreate starts the request. The handler clears the static tasks list when the
 * request starts, then either fills it from a JSON array and attaches a Daily_Feeding_Adapter, or
 * shows the server's message when the reply is a single JSON object. A progress dialog covers the
 * request and is dismissed in each success and failure callback. The add button opens the manager
 * screen in add mode.
 */
package com.lanradex.mt.myfarm.activitys;

import android.app.ProgressDialog;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.util.Log;
import android.view.View;
import android.widget.ListView;
import android.widget.Toast;

import com.lanradex.mt.myfarm.R;
import com.lanradex.mt.myfarm.adapters.Daily_Feeding_Adapter;
import com.lanradex.mt.myfarm.models.Daily_Feeding_Class;
import com.loopj.android.http.AsyncHttpClient;
import com.loopj.android.http.JsonHttpResponseHandler;
import com.loopj.android.http.RequestParams;

import cz.msebera.android.httpclient.Header;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class Daily_Feeding_list_Activity extends AppCompatActivity {

    /**
     * Static, so one list is shared by every instance of this activity. Each fetch clears it in
     * onStart before refilling.
     */
    public static ArrayList<Daily_Feeding_Class> tasks = new ArrayList<Daily_Feeding_Class>();
    Daily_Feeding_Adapter adapter;
    ListView feeds_list;
    String url;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_daily__feeding_list_);

        feeds_list = (ListView) findViewById(R.id.list_view);
        getFeeds();
    }
    /**
     * No Dbid extra is passed, so the manager opens in add mode. This list finishes and is
     * recreated when the manager returns here after a save.
     */
    public void onClickNewAdd(View v) {
        Intent i = new Intent(Daily_Feeding_list_Activity.this, Daily_Feed_Manager_Activity.class);

        i.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
        startActivity(i);
        finish();
    }
    public void getFeeds() {

        // Final so the anonymous handler can dismiss it.
        final ProgressDialog d1 = new ProgressDialog(this);
        d1.setIndeterminate(true);
        d1.setMessage("Please Wait..");
        d1.setCancelable(false);
        d1.show();

        // create AsyncHttpClient object
        AsyncHttpClient client = new AsyncHttpClient();
        RequestParams params = new RequestParams();
        params.put("userid", getpreferences("id"));
        SharedPreferences preferences = getSharedPreferences("spnvalue", 0);
        // The species defaults to "Rabbits", picking the same per-species endpoint family as the
        // manager screen.
        String value = preferences.getString("animals", "Rabbits");
        if (value.equals("Rabbits")) {
            url = "http://livestock-api.example/daily_feed_list.php?";
        } else if (value.equals("Pigs")) {
            url = "http://livestock-api.example/daily_feed_list_pig.php?";
        }
        else if (value.equals("Goats")){
            url = "http://livestock-api.example/daily_feed_list_goat.php?";
        }

        client.get(url, params, new JsonHttpResponseHandler()
        {
            @Override
            public void onStart()
            {

                Log.e("params", url + String.valueOf(params));
                // Cleared at request start so a reload does not append to the previous entries.
                tasks.clear();

            }
            @Override
            public void onSuccess(int statusCode, Header[] headers, JSONObject response)
            {  // A JSONObject instead of the list carries a server message


                try{
                    // Without a "message" key the exception is only printed, and the dialog is
                    // still dismissed below.
                    String msg = response.getString("message");
                    Toast.makeText(Daily_Feeding_list_Activity.this,msg,Toast.LENGTH_LONG).show();
                }catch (JSONException e){
                    e.printStackTrace();
                }
                d1.dismiss();

            }
            @Override
            public void onSuccess(int statusCode, Header[] headers, JSONArray response)
            {


                // getString throws when any of the nine fields is missing, so that element is
                // skipped before anything is added.
                for (int i = 0; i < response.length(); i++) {
                    try {

                        JSONObject querry = response.getJSONObject(i);
                        tasks.add(new Daily_Feeding_Class(querry.getString("id"),
                                querry.getString("userid"),
                                querry.getString("feeding_date"),
                                querry.getString("animal_cat"),
                                querry.getString("que_feed"),
                                querry.getString("no_of_animal"),
                                querry.getString("comment"),
                                querry.getString("cdate"),
                                querry.getString("feed_type")
                        ));

                    } catch (JSONException e) {
                        e.printStackTrace();
                    }

                }
                Log.e("response", "" + response.toString());


                // The adapter wraps the shared static list itself, rebuilt after each successful
                // fetch.
                adapter = new Daily_Feeding_Adapter(Daily_Feeding_list_Activity.this, tasks);

                feeds_list.setAdapter(adapter);

                d1.dismiss();

            }
            @Override
            public void onFailure(int statusCode, Header[] headers, Throwable e, JSONObject errorResponse)
            {
                d1.dismiss();

                if (errorResponse != null) {
                    Log.e("info", new String(String.valueOf(errorResponse)));
                } else {
                    Log.e("info", "Something got very very wrong");
                }
            }
            // Covers error replies that are not JSON. It only hides the dialog, with no message to
            // the user.
            @Override
            public void onFailure(int statusCode, Header[] headers, String responseString, Throwable throwable)
            {
                d1.dismiss();
            }
        });



    }
    /**
     * Reads the "pref" file and returns "0" when the key is absent.
     */
    private String getpreferences(String key) {
        SharedPreferences pref;
        pref = getSharedPreferences("pref", MODE_PRIVATE);
        return pref.getString(key, "0");
    }


}
