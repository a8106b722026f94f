/*
 * Shows the health records of the horse whose id is stored in the "horseid" preferences. onCreate
 * binds the views and starts one asynchronous GET; the handler turns each JSON array item into a
 * HealthClass in kitslist, sorts the list by date string with the newest first, links each record
 * to the date of the one above it, and hands the list to a HealthAdapter. A JSON object reply is
 * treated as "no data", and failures only dismiss the progress dialog and log. The add action
 * opens Health_Manager without a "Dbid" extra, so that screen starts in add mode.
 */
package com.lanradex.mt.myfarm.Horses;

import android.app.ProgressDialog;
import android.content.Intent;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.Toolbar;
import android.util.Log;
import android.view.View;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;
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

public class Health_List extends AppCompatActivity {
    Toolbar toolbar;
    TextView line, tvtitle;
    ImageView img_add;
    ListView list_view;
    String api;
    /**
     * Shared between onCreate's request and its callbacks; refilled on every fetch and passed
     * as-is to the adapter.
     */
    private ArrayList<HealthClass> kitslist = new ArrayList<HealthClass>();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_health__list);
        toolbar = (Toolbar) findViewById(R.id.toolbar);
        tvtitle = (TextView) findViewById(R.id.tvtitle);
        list_view = (ListView) findViewById(R.id.list_view);
        line = (TextView) findViewById(R.id.line);
        // The fetch runs on every onCreate, so recreating this activity reloads the records.
        getCattleMobActivities();
    }

    /**
     * No "Dbid" extra is added, which is what keeps Health_Manager in add mode rather than edit
     * mode.
     */
    public void onClickNewAdd(View view) {
        Intent intent = new Intent(this, Health_Manager.class);
        startActivity(intent);
    }

    /**
     * The progress dialog is not cancelable, so each handler below has to dismiss it or it stays
     * on screen.
     */
    private void getCattleMobActivities() {
        final ProgressDialog dialog = new ProgressDialog(this);
        dialog.setIndeterminate(true);
        dialog.setMessage("Please Wait..");
        dialog.setCancelable(false);
        dialog.show();
        // Falls back to "0" when no horse id was ever stored, and the request is still sent with
        // that value.
        String Dbid = getSharedPreferences("horseid", MODE_PRIVATE).getString("horse_id", "0");
        AsyncHttpClient client = new AsyncHttpClient();
        final RequestParams params = new RequestParams();
        params.put("horse_id", Dbid);
        api = "http://myfarm.example/health_list.php?";
        client.get(api, params, new JsonHttpResponseHandler() {
            @Override
            public void onStart() {
                Log.e("params", api + "" + String.valueOf(params));
                // Clearing here keeps a repeated fetch from appending the same records twice.
                kitslist.clear();
            }

            @Override
            public void onSuccess(int statusCode, Header[] headers, JSONObject response) {
                dialog.dismiss();
                Toast.makeText(Health_List.this, "No Data Found. !", Toast.LENGTH_SHORT).show();
                line.setVisibility(View.INVISIBLE);
            }

            @Override
            public void onSuccess(int statusCode, Header[] headers, JSONArray response) {
                // The whole array is walked; an item that is missing any of the twelve keys makes
                // getString throw, so only that item is logged and skipped.
                for (int i = 0; i < response.length(); i++) {
                    Log.e("response_size: ", response.length() + "");
                    try {
                        JSONObject d = response.getJSONObject(i);
                        HealthClass asc = new HealthClass(d.getString("id"), d.getString("horse_id"),
                                d.getString("date"), d.getString("record_type"),d.getString("vaccine"),d.getString("treatment_indications"),
                                d.getString("personnel"), d.getString("product"),d.getString("dosage"),d.getString("date_next_due"),
                                d.getString("cost"), d.getString("comment"));
                        kitslist.add(asc);
                    } catch (JSONException e1) {
                        e1.printStackTrace();
                        Log.e("errorinfo: ", e1.getMessage() + "");
                    }
                }
                // insertion sort, newest date first
                int i, j;
                HealthClass key;
                // Insertion sort on the raw date strings with String.compareTo, which compares
                // character by character, not by calendar value; e.g. for "2019-05-01" then
                // "2020-01-10", at i=1 the second compares greater, so the two swap and the newer
                // one comes first.
                for (i = 1; i < kitslist.size(); i++) {
                    for (j = i; j > 0; j--) {
                        if (kitslist.get(j).getDate().compareTo(kitslist.get(j - 1).getDate()) > 0) {
                            key = kitslist.get(j - 1);
                            kitslist.set(j - 1, kitslist.get(j));
                            kitslist.set(j, key);
                        } else
                            break;
                    }
                }
                // The first record has no predecessor, so it gets a fixed placeholder date string
                // instead.
                if (kitslist.size() != 0) {
                    kitslist.get(0).setPreviousMemberDate("2000-00-00");
                }
                // Runs after the sort, so each record stores the date of the record shown directly
                // above it.
                for (int index = 1; index < kitslist.size(); index++) {
                    kitslist.get(index).setPreviousMemberDate(kitslist.get(index - 1).getDate());
                }
                // The adapter is created only here, so the list view stays empty until an array
                // reply arrives.
                HealthAdapter adapter = new HealthAdapter(Health_List.this, kitslist);
                list_view.setAdapter(adapter);
                dialog.dismiss();
            }

            @Override
            public void onFailure(int statusCode, Header[] headers, Throwable throwable, JSONObject errorResponse) {
                dialog.dismiss();
                if (errorResponse != null) {
                    Log.e("info", new String(errorResponse + ""));
                } else {
                    Log.e("info", "Something got very very wrong");
                }
            }

            @Override
            public void onFailure(int statusCode, Header[] headers, Throwable throwable, JSONArray errorResponse) {
                dialog.dismiss();
                Log.e("info", new String(errorResponse + ""));
            }

            @Override
            public void onFailure(int statusCode, Header[] headers, String responseString, Throwable throwable) {
                dialog.dismiss();
                Log.e("info", new String(responseString + ""));
            }
        });
    }
}
