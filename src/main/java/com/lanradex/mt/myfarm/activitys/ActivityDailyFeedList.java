/*
 * Shows the user's daily bird feeding records fetched from the server, and a floating button opens
 * the screen for entering a new feed. onCreate binds the list and calls getDailyFeedlist, which
 * sends a GET with the request type and the stored user id. Each element of the JSON array reply
 * becomes a BirdDailyFeedClass added to dailyfeed_list, which a new BirdDailyFeedAdapter then
 * displays.
 */
package com.lanradex.mt.myfarm.activitys;

import android.app.ProgressDialog;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.support.design.widget.FloatingActionButton;
import android.support.v7.app.AppCompatActivity;
import android.util.Log;
import android.view.View;
import android.widget.ListView;

import com.lanradex.mt.myfarm.R;
import com.lanradex.mt.myfarm.adapters.BirdDailyFeedAdapter;
import com.lanradex.mt.myfarm.models.BirdDailyFeedClass;
import com.loopj.android.http.AsyncHttpClient;
import com.loopj.android.http.JsonHttpResponseHandler;
import com.loopj.android.http.RequestParams;

import cz.msebera.android.httpclient.Header;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class ActivityDailyFeedList extends AppCompatActivity {

    private ListView listview;
    /**
     * Owned by this screen and handed by reference to the adapter; it is cleared when a request
     * starts.
     */
    private ArrayList<BirdDailyFeedClass>dailyfeed_list=new ArrayList<BirdDailyFeedClass>();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_daily_feed_list);
        listview=(ListView)findViewById(R.id.daily_feed_list_view);
        // Started before the button is set up; the reply comes back later through a callback, so
        // the list is empty until then.
        getDailyFeedlist();
        //Add a floating action button to allow the user to add a new Feed
        FloatingActionButton fab = (FloatingActionButton) findViewById(R.id.fab);
        fab.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                //Allow the user to add a new daily feed
                Intent intent = new Intent(ActivityDailyFeedList.this,ActivityBirdsDailyFeeds.class);
                startActivity(intent);
            }

            });

    }


    /**
     * Fetches all daily feed records for the stored user id. A non-cancelable dialog blocks the
     * screen until a response arrives.
     */
    public void getDailyFeedlist(){

        final ProgressDialog dialog;
        dialog = new ProgressDialog(this);
        dialog.setIndeterminate(true);
        dialog.setMessage("Please Wait..");
        dialog.setCancelable(false);
        dialog.show();

        AsyncHttpClient client = new AsyncHttpClient();
        RequestParams params = new RequestParams();
        params.put("request_for","Birds_dailyfeed_all_list");
        // With no stored id, the value sent is "0" from getpreferences.
        params.put("userid",getpreferences("id"));


        client.get(Utility.API, params,new JsonHttpResponseHandler() {
            @Override
            public void onStart() {
                Log.e("params",Utility.API+String.valueOf(params));
                dailyfeed_list.clear();
            }

            @Override
            public void onSuccess(int status, Header[] head, JSONArray response) {
                // Each element must carry id, no_birds_fed and quantity_fed as integers plus the
                // three string fields; the date key is "feeding_Date" with an upper-case D. A
                // record missing any of them is skipped by the catch, and the others still load.
                for(int i=0;i<response.length();i++) {

                    try {
                        JSONObject jo = response.getJSONObject(i);

                        BirdDailyFeedClass mc=new BirdDailyFeedClass(jo.getInt("id"), jo.getInt("no_birds_fed"), jo.getInt("quantity_fed"), jo.getString("feed_type"), jo.getString("feeding_Date"), jo.getString("comment"));
                        dailyfeed_list.add(mc);

                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                }
                // Built after the loop so it sees every parsed record; an empty reply still sets
                // an empty adapter.
                BirdDailyFeedAdapter adapter = new BirdDailyFeedAdapter(ActivityDailyFeedList.this,dailyfeed_list);
                listview.setAdapter(adapter);
                dialog.dismiss();
            }

            @Override
            public void onFailure(int statusCode, Header[] headers, Throwable throwable, JSONObject errorResponse) {
                // Logs the server's JSON error body when one came back, or a fixed line otherwise,
                // then closes the dialog so the screen is usable again; the list stays empty.
                if(errorResponse!=null)
                    Log.e("info",new String(String.valueOf(errorResponse)));
                else
                    Log.e("info","Something got very very wrong");
                dialog.dismiss();
            }
        });
    }

    public String getpreferences(String key){
        SharedPreferences prefs = getSharedPreferences("pref", MODE_PRIVATE);
        String id = prefs.getString(key, "0");
        return id;
    }
}
