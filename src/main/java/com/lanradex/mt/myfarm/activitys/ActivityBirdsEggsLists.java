/*
 * Shows the user's egg-collection records in a ListView. onCreate starts getEggslist, which
 * fetches Birds_Eggs_all_list from Utility.API behind a progress dialog that cannot be cancelled.
 * It clears eggslist when the request starts, turns each JSON object into a BirdsEggClass and
 * hands the list to a new BirdEggsAdapter. The floating button opens ActivityBirdEggs on top of
 * this screen, and the list is fetched in onCreate only.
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
import com.lanradex.mt.myfarm.adapters.BirdEggsAdapter;
import com.lanradex.mt.myfarm.models.BirdsEggClass;
import com.loopj.android.http.AsyncHttpClient;
import com.loopj.android.http.JsonHttpResponseHandler;
import com.loopj.android.http.RequestParams;

import cz.msebera.android.httpclient.Header;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class ActivityBirdsEggsLists extends AppCompatActivity {
/**
 * Filled only by getEggslist, and the adapter receives this same list instance.
 */
private ArrayList<BirdsEggClass> eggslist=new ArrayList<>();
    private ListView listview;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_birds_eggs_lists);
        listview = (ListView) findViewById(R.id.list_view_eggs);
        getEggslist();
        FloatingActionButton fab = (FloatingActionButton) findViewById(R.id.fab);
        fab.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Intent i=new Intent(ActivityBirdsEggsLists.this,ActivityBirdEggs.class);
                startActivity(i);

            }
        });

    }

    public void getEggslist() {


        final ProgressDialog progress = new ProgressDialog(this);
        progress.setIndeterminate(true);
        progress.setMessage("Please Wait..");
        progress.setCancelable(false);
        progress.show();
        AsyncHttpClient client = new AsyncHttpClient();
        final RequestParams params = new RequestParams();
        params.put("request_for", "Birds_Eggs_all_list");
        params.put("userid", getpreferences("id"));
        client.get(Utility.API, params, new JsonHttpResponseHandler() {
            @Override
            public void onStart() {
                Log.e("params", Utility.API + String.valueOf(params));
                 // Clearing at request start keeps entries from an earlier load from being
                 // repeated.
                 eggslist.clear();
            }


            @Override
            public void onSuccess(int statusCode, Header[] headers, JSONArray response) {
                Log.e("SIzeBrooder", ""+response.length());

                for (int i = 0; i < response.length(); i++) {
                    try {
                        JSONObject temp = response.getJSONObject(i);
                         // An object missing any of these keys throws JSONException and is skipped
                         // after its stack trace is printed, while the remaining entries still
                         // load.
                         eggslist.add(new BirdsEggClass(
                                 temp.getInt("id") ,
                                 temp.getInt("number_eggs_collected"),
                                 temp.getInt("number_hens_laid"),
                                 temp.getInt("number_eggs_brown"),
                                 temp.getInt("number_eggs_coloured"),
                                 temp.getInt("number_eggs_white"),
                                 temp.getInt("number_eggs_spoilt"),
                                        temp.getInt("number_eggs_good"),
                                 temp.getString("comment"),
                                 temp.getString("date")));

                    } catch (JSONException e) {
                        e.printStackTrace();
                    }

                }
                // A fresh adapter is set every time a load succeeds, even with zero entries, which
                // shows an empty list.
                BirdEggsAdapter adapter = new BirdEggsAdapter(
                        ActivityBirdsEggsLists.this, eggslist);
                listview.setAdapter(adapter);
                progress.dismiss();

            }

            @Override
            public void onFailure(int statusCode, Header[] headers, Throwable e,
                                  JSONObject errorResponse) {
                if (errorResponse != null) {
                    Log.e("info", new String(String.valueOf(errorResponse)));

                } else {
                    Log.e("info", "Something got very very wrong");
                }
                progress.dismiss();
                // On failure the list view keeps the adapter it already had, which is none on the
                // first load.
                Toast.makeText(ActivityBirdsEggsLists.this, "Could not load the list",
                        Toast.LENGTH_SHORT).show();

            }

            @Override
            public void onFinish() {
                // Covers responses that reach neither overridden callback, such as a success body
                // that is not a JSON array, for which the library calls a different onSuccess
                // overload; the isShowing check skips a dialog that is already dismissed.
                if (progress.isShowing()) {
                    progress.dismiss();
                }
            }
        });
    }

    /**
     * Same lookup as ActivityBirdsDailyFeeds.getpreferences: the "pref" file, with "0" when the
     * key is absent.
     */
    public String getpreferences(String extra) {
        SharedPreferences pref = getSharedPreferences("pref", 0);
        return pref.getString(extra, "0");
    }


}
