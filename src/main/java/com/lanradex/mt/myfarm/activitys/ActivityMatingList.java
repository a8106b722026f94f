/*
 * Shows the signed-in user's matings in a list fetched from the server when the screen is created.
 * onCreate binds the list view, calls getMatings and sets the floating button to open the
 * add-mating screen. getMatings sends a GET with the stored user id. It clears the shared
 * matinglist when the request starts, fills it from the JSON array reply and then attaches a new
 * adapter over it. A non-cancellable progress dialog blocks the screen until the request ends.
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
import com.lanradex.mt.myfarm.adapters.MatingBirdAdapter;
import com.lanradex.mt.myfarm.models.MatingBirdClass;
import com.loopj.android.http.AsyncHttpClient;
import com.loopj.android.http.JsonHttpResponseHandler;
import com.loopj.android.http.RequestParams;

import cz.msebera.android.httpclient.Header;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Lists the user's bird matings (pens) from Utility.API. The add button opens ActivityAddMating,
 * which comes back here after saving.
 */
public class ActivityMatingList extends AppCompatActivity {

    private ListView mating_list_view;
    /**
     * Filled only by the response handler and handed to the adapter. It is emptied in onStart so
     * that a repeat call replaces the rows instead of appending to them.
     */
    private ArrayList<MatingBirdClass> matinglist = new ArrayList<MatingBirdClass>();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_mating_list_birds);
        mating_list_view = (ListView) findViewById(R.id.mating_list_view);
        // Runs asynchronously, so onCreate returns with an empty list view and the adapter is
        // attached later, on success.
        getMatings();
        FloatingActionButton fab = (FloatingActionButton) findViewById(R.id.fab);
        fab.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Intent intent = new Intent(ActivityMatingList.this, ActivityAddMating.class);
                startActivity(intent);
            }
        });
    }

    public void getMatings() {
        // Not cancellable, so the user cannot close it. onFinish, which the library calls after
        // both success and failure, takes it away.
        final ProgressDialog dialog = new ProgressDialog(this);
        dialog.setIndeterminate(true);
        dialog.setMessage("Please Wait..");
        dialog.setCancelable(false);
        dialog.show();

        AsyncHttpClient client = new AsyncHttpClient();
        final RequestParams params = new RequestParams();
        params.put("request_for", "Mating_all_list");
        // A user with no stored id is sent as "0", the default in getpreferences.
        params.put("userid", getpreferences("id"));

        client.get(Utility.API, params, new JsonHttpResponseHandler() {
            @Override
            public void onStart() {
                Log.e("params", Utility.API + String.valueOf(params));
                matinglist.clear();
            }

            @Override
            public void onFinish() {
                dialog.dismiss();
            }

            @Override
            public void onSuccess(int statusCode, Header[] headers, JSONArray response) {
                // Only a JSON array reply reaches this handler. Each element becomes one
                // MatingBirdClass, in the reply's order.
                for (int i = 0; i < response.length(); i++) {
                    try {
                        JSONObject jo = response.getJSONObject(i);
                        matinglist.add(new MatingBirdClass(jo.getInt("id"), jo.getString("hen"), jo.getString("rooster"),
                                jo.getString("yard"), jo.getString("date_paired"), jo.getString("date_split"),
                                jo.getInt("total_eggs_laid"), jo.getString("date_last_laid"), jo.getString("date_started_laying")));
                    } catch (JSONException e) {
                        // An element missing any of the nine keys, or holding a non-number in id
                        // or total_eggs_laid, throws and is skipped. The remaining elements are
                        // still added.
                        e.printStackTrace();
                    }
                }
                // A new adapter is built on every success over the same list object. Two elements
                // in the reply give two rows, and an empty array gives an empty list.
                MatingBirdAdapter adapter = new MatingBirdAdapter(ActivityMatingList.this, matinglist);
                mating_list_view.setAdapter(adapter);
                dialog.dismiss();
            }

            @Override
            public void onFailure(int statusCode, Header[] headers, Throwable throwable, JSONObject errorResponse) {
                // A failure only logs, and the list keeps what it held, which after onStart is
                // nothing.
                dialog.dismiss();
                if (errorResponse != null)
                    Log.e("info", new String(String.valueOf(errorResponse)));
                else
                    Log.e("info", "Something got very very wrong");
            }
        });
    }

    public String getpreferences(String key) {
        // Reads the private "pref" store; a key that was never written returns "0" rather than
        // null.
        SharedPreferences prefs = getSharedPreferences("pref", MODE_PRIVATE);
        return prefs.getString(key, "0");
    }
}
