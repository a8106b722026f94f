/*
 * Lists every brooder record for the current user and offers a button that opens the
 * move-to-brooder screen. On create it sends a single GET request. Each JSON row becomes a
 * BirdBrooderClass, and the rows are shown through a fresh BirdBrooderAdapter once the whole
 * response has been parsed. A non-cancelable progress dialog covers the request and is dismissed
 * in onFinish, whatever the outcome.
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
import com.lanradex.mt.myfarm.adapters.BirdBrooderAdapter;
import com.lanradex.mt.myfarm.models.BirdBrooderClass;
import com.loopj.android.http.AsyncHttpClient;
import com.loopj.android.http.JsonHttpResponseHandler;
import com.loopj.android.http.RequestParams;

import cz.msebera.android.httpclient.Header;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class ActivityBirdBrooderList extends AppCompatActivity {
    private ListView listview;
    /**
     * Reused across loads; the request's onStart clears it, so a reload does not duplicate rows.
     */
    private ArrayList<BirdBrooderClass> brooderlist = new ArrayList<BirdBrooderClass>();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_bird_brooder_list);

        listview = (ListView)findViewById(R.id.brooder_list_view);

        getBrooderlist();

        FloatingActionButton fab = (FloatingActionButton) findViewById(R.id.fab);
        fab.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                Intent intent=new Intent(ActivityBirdBrooderList.this,ActivityMovetoBrooder.class);
                // Passes batch_id "0" to the next screen, and finish() drops this list from the
                // back stack.
                intent.putExtra("batch_id","0");
                startActivity(intent);
                finish();
            }
        });

    }

    public void getBrooderlist(){

        final ProgressDialog progressDialog = new ProgressDialog(this);
        progressDialog.setIndeterminate(true);
        progressDialog.setMessage("Please Wait..");
        progressDialog.setCancelable(false);
        progressDialog.show();

        AsyncHttpClient client= new AsyncHttpClient();
        final RequestParams params= new RequestParams();
        // The user id comes from getpreferences, so it is "0" when none is stored.
        params.put("request_for","Birds_brooder_all_list");
        params.put("userid",getpreferences("id"));

        client.get(Utility.API, params, new JsonHttpResponseHandler() {
            @Override
            public void onStart() {

                Log.e("params", Utility.API + params);
                brooderlist.clear();
            }


            @Override
            public void onSuccess(int statusCode, Header[] header, JSONArray array) {

                Log.e("SIzeBrooder",""+array.length());
                // A row needs all fourteen keys with the matching types; a missing or mistyped key
                // throws JSONException, and only that row is skipped.
                for(int i=0;i<array.length();i++) {

                    try {
                        JSONObject object = array.getJSONObject(i);
                        brooderlist.add(new BirdBrooderClass(object.getInt("id"),
                                object.getString("incubator"),
                                object.getString("batch_name"),
                                object.getInt("no_of_eggs"),
                                object.getString("start_date"),
                                object.getString("expected_hatch_date"),
                                object.getInt("no_of_days"),
                                object.getInt("brooder_id"),
                                object.getString("brooder_name"),
                                object.getInt("a_grade"),
                                object.getInt("b_grade"),
                                object.getInt("unhatched"),
                                object.getString("placedDate"),
                                object.getString("date_hatched")))

                        ;

                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                }//end FOR Loop

                // A new adapter is set only after every row has been parsed, so the list never
                // shows a partial response.
                BirdBrooderAdapter adapter = new BirdBrooderAdapter(ActivityBirdBrooderList.this, brooderlist);
                listview.setAdapter(adapter);

                progressDialog.dismiss();

            }//end OnSuccess

            @Override
            public void onFailure(int statusCode, Header[] header, Throwable throwable, JSONObject errorResponse) {

                if (errorResponse != null) {

                    Log.e("info", new String(String.valueOf(errorResponse)));

                } else {

                    Log.e("info", "Something got very very wrong");
                }
            }

            @Override
            public void onFinish() {

                progressDialog.dismiss();
            }

        });

    }

    /**
     * Returns the stored value for the key, or "0" when it is missing.
     */
    public String getpreferences(String args) {
        SharedPreferences preferences = getSharedPreferences("pref", Context.MODE_PRIVATE);
        String myid = preferences.getString(args, "0");
        return myid;
    }
}
