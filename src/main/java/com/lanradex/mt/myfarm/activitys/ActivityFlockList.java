/*
 * Shows the user's flocks in a list and offers a button to add a new one. onCreate binds the
 * ListView and calls getFlocks, which sends an asynchronous GET to Utility.API with the user id
 * stored under "id" in the "pref" preferences. A JSON array reply is turned into FlockClass
 * objects in flockList, which a FlockAdapter then renders. A blocking progress dialog stays up
 * from the request until a success or failure callback dismisses it. The add button opens
 * ActivityFlockManager without a flock extra, so that screen starts in add mode.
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
import android.widget.Toast;

import com.lanradex.mt.myfarm.R;
import com.lanradex.mt.myfarm.adapters.FlockAdapter;
import com.lanradex.mt.myfarm.models.FlockClass;
import com.loopj.android.http.AsyncHttpClient;
import com.loopj.android.http.JsonHttpResponseHandler;
import com.loopj.android.http.RequestParams;

import cz.msebera.android.httpclient.Header;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class ActivityFlockList extends AppCompatActivity {
    ListView flocklist;
    /**
     * All callbacks of getFlocks share this list: onStart empties it, the JSON array success
     * refills it, and the adapter is built on this same instance.
     */
    private ArrayList<FlockClass> flockList = new ArrayList<>();
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_flock_list);
        flocklist = (ListView) findViewById(R.id.flock_list_view);
        // The request runs asynchronously, so onCreate returns before any flock arrives, and the
        // list view has no adapter until the JSON array callback sets one.
        getFlocks();

    // open the flock manager to add a new flock
    final FloatingActionButton fab = (FloatingActionButton) findViewById(R.id.fab);
        fab.setOnClickListener(new View.OnClickListener() {
        @Override
        public void onClick (View view){

            // No "FlockObj" extra is put on this intent, and that is what makes
            // ActivityFlockManager show its save button and hide its update button.
            Intent intent = new Intent(ActivityFlockList.this, ActivityFlockManager.class);
            startActivity(intent);

        }
    });

}
    public void getFlocks()
    {
        final ProgressDialog dialog =new ProgressDialog(this);
        dialog.setIndeterminate(true);
        dialog.setMessage("Please Wait..");
        // The dialog cannot be cancelled, so the user waits until a callback closes it; each
        // response handler below calls dismiss for that reason.
        dialog.setCancelable(false);
        dialog.show();
        AsyncHttpClient client = new AsyncHttpClient();
        final RequestParams params = new RequestParams();
        params.put("request_for", "Flock_all_list");
        // getpreferences returns "0" when no id is stored, so the request is still sent in that
        // case.
        params.put("userid",getpreferences("id"));
        client.get(Utility.API, params, new JsonHttpResponseHandler(){

            @Override
            public void onStart() {
                Log.e("params", Utility.API + String.valueOf(params));
                // The list is emptied at the start of each request, so a repeated call replaces
                // the earlier rows instead of appending duplicates.
                flockList.clear();
            }

            // A single JSON object reply only closes the dialog; the list and the adapter stay as
            // they were.
            @Override
            public void onSuccess(int statusCode, Header[] headers, JSONObject response) {
                dialog.dismiss();
            }

            @Override
            public void onSuccess(int statusCode, Header[] headers, JSONArray responseArray) {
                for(int i = 0 ; i <responseArray.length(); i++) {
                    Log.e("info" + i, "i :"+ i);

                    // A JSONException on one element, such as a missing key, skips only that
                    // flock, and the loop goes on with the next one.
                    try {
                        JSONObject jsonObj = responseArray.getJSONObject(i);
                        JSONArray feedNameArray = jsonObj.getJSONArray("houses");
                        String HousesName="";
                        // joins the house names with ", "
                        try{
                            for(int k=0 ; k<feedNameArray.length(); k++){
                                HousesName+= feedNameArray.getJSONObject(k).getString("name");
                                // The separator goes after every name but the last, so the names
                                // A, B, C give "A, B, C".
                                if(k!=feedNameArray.length()-1)
                                    HousesName+=", ";
                            }
                        }
                        catch( JSONException e){
                            // If reading a house fails partway, the names gathered so far are kept
                            // and the flock below is still added.
                            e.printStackTrace();

                        }
                        // The arguments follow the order of the FlockClass constructor. The id
                        // arrives as a string and is parsed to int. getDouble and getInt from
                        // org.json also accept numeric strings.
                        flockList.add(new FlockClass(Integer.parseInt(jsonObj.getString("id")),
                                jsonObj.getString("name"),
                                jsonObj.getString("batch_no"),
                                jsonObj.getString("breed"),
                                jsonObj.getString("date_acquired"),
                                jsonObj.getString("date_hatched"),
                                jsonObj.getString("source"),
                                jsonObj.getDouble("avg_weight"),
                                jsonObj.getInt("cost_per_bird"),
                                jsonObj.getInt("females"),
                                jsonObj.getInt("males"),
                                jsonObj.getInt("number_ordered"),
                                jsonObj.getInt("extra_added"),
                                jsonObj.getInt("died_on_arrival"),
                                jsonObj.getString("House"),
                                jsonObj.getString("description"),
                                jsonObj.getString("Photo"),
                                jsonObj.getString("totl_eggs")));

                    } catch (JSONException e)
                    {
                        e.printStackTrace();

                    }

                }
                // Each load sets a new adapter that wraps the same flockList instance.
                FlockAdapter adapter = new FlockAdapter(ActivityFlockList.this, flockList);
                flocklist.setAdapter(adapter);
                dialog.dismiss();
                Toast.makeText(ActivityFlockList.this, " rows",1);
            }

            @Override
            public void onFailure(int statusCode, Header[] headers, Throwable throwable, JSONObject errorResponse) {
                dialog.dismiss();
                if(errorResponse != null){
                    Log.e("info", new String(String.valueOf(errorResponse)));
                }
                else{
                    Log.e("info", "Something got very very wrong");
                }
            }

            // This overload and the next one cover error bodies that are a JSON array or plain
            // text, so the dialog closes whatever form the error takes.
            @Override
            public void onFailure(int statusCode, Header[] headers, Throwable throwable, JSONArray errorResponse) {
                dialog.dismiss();
                Log.e("info", String.valueOf(errorResponse));
            }

            @Override
            public void onFailure(int statusCode, Header[] headers, String responseString, Throwable throwable) {
                dialog.dismiss();
                Log.e("info", String.valueOf(responseString));
            }
        });
    }
    /**
     * Reads from the private "pref" file (mode 0) and returns "0" when the key is missing;
     * ActivityFlockManager has its own private copy of this method.
     */
    public String getpreferences(String key){
        SharedPreferences prefs = this.getSharedPreferences("pref", 0);
        String value=prefs.getString(key, "0");
        return value;
    }
}
