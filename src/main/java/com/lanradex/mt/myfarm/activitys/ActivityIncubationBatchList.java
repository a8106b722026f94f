/*
 * Fetches the user's incubation batches from the backend and lists them, with a floating button
 * that opens the add-batch screen. onCreate creates the list, binds the ListView and calls
 * getIncubations. getIncubations shows a blocking dialog and requests Incubation_all_list for the
 * stored user id. When the response is a JSON array, it builds a BirdIncubationClass from each
 * object and gives the list to a BirdIncubationAdapter. Other response shapes and failures only
 * close the dialog and log. With no onFinish override, each result callback closes the dialog
 * itself.
 */
package com.lanradex.mt.myfarm.activitys;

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

import com.lanradex.mt.myfarm.R;
import com.lanradex.mt.myfarm.adapters.BirdIncubationAdapter;
import com.lanradex.mt.myfarm.models.BirdIncubationClass;
import com.loopj.android.http.AsyncHttpClient;
import com.loopj.android.http.JsonHttpResponseHandler;
import com.loopj.android.http.RequestParams;

import cz.msebera.android.httpclient.Header;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class ActivityIncubationBatchList extends AppCompatActivity {

    /**
     * Emptied in onStart before each request and filled in the array onSuccess; the adapter
     * receives this same list object.
     */
    private ArrayList<BirdIncubationClass> batchList;
    private ListView incu_listview;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_incubation_batch_list);
        batchList=new ArrayList<>();
        incu_listview=(ListView)findViewById(R.id.incubation_list_view);
        // The fetch is asynchronous, so the list view has no adapter until an array response
        // arrives.
        getIncubations();

        FloatingActionButton fab = (FloatingActionButton) findViewById(R.id.fab);
        fab.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // getIncubations runs only in onCreate, so a new batch shows up only when this
                // activity is created again.
                Intent intent=new Intent(ActivityIncubationBatchList.this,ActivityAddIncubationBatch.class);
                startActivity(intent);
            }
        });


    }
    public void getIncubations()
    {
        // showing progress dialog before making http call
        final ProgressDialog dialog = new ProgressDialog(this);
        dialog.setIndeterminate(true);
        dialog.setMessage("Please Wait..");
        dialog.setCancelable(false);
        dialog.show();
        AsyncHttpClient client=new AsyncHttpClient();
        RequestParams params= new RequestParams();
        // getpreferences returns "0" when no id is stored, and the request is still sent with that
        // value.
        params.put("request_for","Incubation_all_list");
        params.put("userid",getpreferences("id"));
        client.get(Utility.API, params, new JsonHttpResponseHandler() {
            // Called before Request is started
            @Override
            public void onStart() {
                Log.e("params",Utility.API+params);
                // Clearing before the request stops a repeated fetch from duplicating entries.
                batchList.clear();
            }

            @Override
            public void onSuccess(int statusCode, Header[] headers, JSONArray response) {
                // called when response HTTP status is "200 OK"
                for(int i=0;i<response.length();i++)
                {
                    // An element that fails to parse, for example one without "no_of_days", is
                    // skipped, and the remaining elements are still added.
                    try {
                        JSONObject jobj=response.getJSONObject(i);
                        batchList.add(new BirdIncubationClass(
                                jobj.getInt("id"),
                                jobj.getString("incubator"),
                                jobj.getString("batch_name"),
                                jobj.getInt("no_of_eggs"),
                                jobj.getString("start_date"),
                                jobj.getString("expected_hatch_date"),
                                jobj.getInt("no_of_days")));

                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                }
                // A new adapter is set on each successful array response.
                BirdIncubationAdapter adapter=new BirdIncubationAdapter(ActivityIncubationBatchList.this,batchList);
                incu_listview.setAdapter(adapter);

                dialog.dismiss();
            }

            @Override
            public void onFailure(int statusCode, Header[] headers, Throwable throwable, JSONObject errorResponse) {
                // called when response HTTP status is "4XX" (eg. 401, 403, 404)
                dialog.dismiss();
                if(errorResponse!=null)
                {
                    Log.e("info", new String(String.valueOf(errorResponse)));
                }else{

                    Log.e("info","Something got very very wrong");
                }
            }

            // JsonHttpResponseHandler calls the overload that matches the parsed body, so each
            // response shape needs its own override to close the dialog.
            @Override
            public void onFailure(int statusCode, Header[] headers, Throwable throwable, JSONArray errorResponse) {
                dialog.dismiss();
                Log.e("info", String.valueOf(errorResponse));
            }

            // Called when the body cannot be parsed as JSON; the raw text is logged.
            @Override
            public void onFailure(int statusCode, Header[] headers, String responseString, Throwable throwable) {
                dialog.dismiss();
                Log.e("info", String.valueOf(responseString));
            }

            // A JSON object response is only logged, so the list stays empty.
            @Override
            public void onSuccess(int statusCode, Header[] headers, JSONObject response) {
                dialog.dismiss();
                Log.e("info", String.valueOf(response));
            }
        });
    }
    /**
     * Reads the key from the private "pref" preferences file, returning "0" when it is missing.
     */
    public String getpreferences(String preferencekey)
    {
        SharedPreferences sharedPreferences=getSharedPreferences("pref", Context.MODE_PRIVATE);
        String preferencevalue=sharedPreferences.getString(preferencekey,"0");
        return preferencevalue;
    }
}
