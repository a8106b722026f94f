/*
 * Lists the user's feed stock records fetched from the server, with a floating button leading to
 * the add-feed screen. onCreate calls getFeeds, which shows a blocking dialog and sends a GET with
 * the request type and the stored user id. Each element of the JSON array reply becomes a
 * FeedClass in feedlist. The record is built with purchase details when they are present and
 * without them otherwise, and a new FeedAdapter shows the list.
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
import com.lanradex.mt.myfarm.adapters.FeedAdapter;
import com.lanradex.mt.myfarm.models.FeedClass;
import com.loopj.android.http.AsyncHttpClient;
import com.loopj.android.http.JsonHttpResponseHandler;
import com.loopj.android.http.RequestParams;

import cz.msebera.android.httpclient.Header;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class ActivityFeedList extends AppCompatActivity {

    private ListView feed_listview;
    /**
     * Cleared at request start and filled by onSuccess; the adapter keeps this same list.
     */
    private ArrayList<FeedClass>feedlist=new ArrayList<FeedClass>();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_feed_list);
        feed_listview=(ListView)findViewById(R.id.list_view_feed);

        //Load the feed list from the server
        getFeeds();

        //Add a floating action button to allow the user to add a new Feed
        FloatingActionButton fab = (FloatingActionButton) findViewById(R.id.fab);
        fab.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                //Allow the user to add a new feed
                Intent intent = new Intent(ActivityFeedList.this,ActivityAddFeed.class);
                startActivity(intent);
            }
        });
    }

    /**
     * Fetches all feed records for the stored user id. The non-cancelable dialog stays up until a
     * response arrives.
     */
    public void getFeeds(){

        final ProgressDialog dialog;
        dialog = new ProgressDialog(this);
        dialog.setIndeterminate(true);
        dialog.setMessage("Please Wait..");
        dialog.setCancelable(false);
        // Non-cancelable, so only the success or failure callback closes it.
        dialog.show();

        AsyncHttpClient client = new AsyncHttpClient();
        RequestParams params = new RequestParams();
        params.put("request_for","Feed_all_list");
        // An unset id preference is sent as "0".
        params.put("userid",getpreferences("id"));


        client.get(Utility.API, params,new JsonHttpResponseHandler() {
            @Override
            public void onStart() {
                Log.e("params",Utility.API+String.valueOf(params));
                feedlist.clear();
            }

            @Override
            public void onSuccess(int status, Header[] head, JSONArray response) {
                for(int i=0;i<response.length();i++) {

                    try {
                        JSONObject jo = response.getJSONObject(i);

                        // The full form needs all thirteen keys, including purchase_date,
                        // purchase_cost as an integer and purchased_from.
                        FeedClass mc=new FeedClass(jo.getInt("id"), jo.getString("storage"), jo.getString("feed_units"), jo.getString("category"), jo.getString("type"), jo.getInt("warning_amount"), jo.getInt("total_feeds"), jo.getInt("current_feeds"), jo.getString("source"), jo.getString("description"), jo.getString("purchase_date"),jo.getInt("purchase_cost"),jo.getString("purchased_from"));
                        feedlist.add(mc);
                    } catch (JSONException e) {
                        e.printStackTrace();
                        // Fall back to the entry without purchase details
                        try {
                            // The retry uses the ten-argument constructor with the first ten keys.
                            // If the first attempt failed on a purchase key, this one succeeds. If
                            // it failed on a shared key such as storage, this one fails too and
                            // the record is left out.
                            JSONObject jo = response.getJSONObject(i);

                            FeedClass mc=new FeedClass(jo.getInt("id"), jo.getString("storage"), jo.getString("feed_units"), jo.getString("category"), jo.getString("type"), jo.getInt("warning_amount"), jo.getInt("total_feeds"), jo.getInt("current_feeds"), jo.getString("source"), jo.getString("description"));
                            feedlist.add(mc);
                        } catch (JSONException e1) {
                            e1.printStackTrace();
                        }
                    }
                }
                // Set after the loop, so records from both constructor forms share one list; an
                // empty reply gives an empty list.
                FeedAdapter adapter = new FeedAdapter(ActivityFeedList.this,feedlist);
                feed_listview.setAdapter(adapter);
                dialog.dismiss();
            }

            @Override
            public void onFailure(int statusCode, Header[] headers, Throwable throwable, JSONObject errorResponse) {
                // Logs the JSON error body, or a fixed message if there is none, then closes the
                // dialog; feedlist stays empty.
                if(errorResponse!=null)
                    Log.e("info",new String(String.valueOf(errorResponse)));
                else
                    Log.e("info","Something got very very wrong");
                dialog.dismiss();
            }
        });
    }

    public String getpreferences(String key){
        // Reads from the private "pref" file and returns "0" when the key is absent.
        SharedPreferences prefs = getSharedPreferences("pref", MODE_PRIVATE);
        String id = prefs.getString(key, "0");
        return id;
    }
}
