/*
 * Loads the training records of one horse from a web service and shows them in a list, newest
 * arrival first. onCreate binds the views and starts the request. The horse id comes from the
 * "horseid" preferences, which Training_Manager also reads. The response handler fills the
 * kitslist field, sorts it and links each record to the arrival date of the record before it. It
 * then hands the list to TrainingAdapter. The add button opens Training_Manager in add mode.
 */
package com.lanradex.mt.myfarm.Horses;

import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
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

public class Training_List extends AppCompatActivity {

    TextView tvtitle;
    ListView list_view;
    Toolbar toolbar;
    ImageView img_add;
    TextView line;
    /**
     * Holds the parsed records across callbacks: it is cleared in onStart, then filled and
     * reordered in the array success handler, then passed to the adapter.
     */
    private ArrayList<TrainingClass> kitslist = new ArrayList<>();
    String api;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_training__list);

        toolbar = (Toolbar) findViewById(R.id.toolbar);
        tvtitle = (TextView) findViewById(R.id.tvtitle);
        list_view = (ListView) findViewById(R.id.list_view);
        line = (TextView) findViewById(R.id.line);
        getCattleMobActivities();
    }

    /**
     * Opens Training_Manager without a Dbid extra, so that screen stays in add mode.
     */
    public void onClickNewAdd(View view) {
        Intent intent = new Intent(this, Training_Manager.class);
        startActivity(intent);
    }

    /*
    *
    * get List from API and set into listview */
    private void getCattleMobActivities() {
        // The non-cancelable dialog keeps the screen blocked until one of the response handlers
        // dismisses it.
        final ProgressDialog dialog = new ProgressDialog(this);
        dialog.setIndeterminate(true);
        dialog.setMessage("Please Wait..");
        dialog.setCancelable(false);
        dialog.show();
        SharedPreferences sp = this.getSharedPreferences("horseid", Context.MODE_PRIVATE);
        // Falls back to "0" when no horse id has been stored.
        String herd_id = sp.getString("horse_id", "0");
        AsyncHttpClient client = new AsyncHttpClient();
        final RequestParams params = new RequestParams();
        params.put("horse_id", herd_id);

        api = "http://backend.example/training_list.php?";
        client.get(api, params, new JsonHttpResponseHandler() {
            @Override
            public void onStart() {
                Log.e("params", api + String.valueOf(params));
                // Clearing here keeps a repeated load from appending duplicates to the list.
                kitslist.clear();
            }

            // A JSON object instead of an array is treated as an empty result: the list is left as
            // it was and the divider line is hidden.
            @Override
            public void onSuccess(int statusCode, Header[] headers, JSONObject errorResponse) {
                dialog.dismiss();
                Toast.makeText(Training_List.this, "No Data Found. !", Toast.LENGTH_SHORT).show();
                line.setVisibility(View.INVISIBLE);
            }

            @Override
            public void onSuccess(int statusCode, Header[] headers, JSONArray response) {
                // called when response HTTP status is "200 OK"
                for (int i = 0; i < response.length(); i++) {
                    Log.e("response_size: ", response.length() + "");
                    try {
                        JSONObject object = response.getJSONObject(i);
                        // getString throws JSONException when a key is missing. That one record is
                        // then skipped and logged, while the others still load.
                        TrainingClass model = new TrainingClass(object.getString("id"),
                                object.getString("horse_id"),
                                object.getString("training_type"),
                                object.getString("arrival_date"),
                                object.getString("departure"),
                                object.getString("training_center"),
                                object.getString("trainer"),
                                object.getString("training_fee"),
                                object.getString("target_competition"),
                                object.getString("comment")
                               );
                        kitslist.add(model);

                    } catch (JSONException e) {
                        e.printStackTrace();
                        Log.e("errorinfo: ", e.getMessage() + "");
                    }
                }

                // sort by arrival date, newest first
                for (int i = 1; i < kitslist.size(); i++) {
                    // Insertion sort, descending by plain string comparison of arrival dates.
                    // Example: "2021-05-01", "2022-01-10", "2020-12-31" becomes "2022-01-10",
                    // "2021-05-01", "2020-12-31". The inner loop stops at the first neighbour that
                    // does not compare lower.
                    for (int j = i; j > 0; j--) {
                        if ((kitslist.get(j).getArrival_date()).compareTo(kitslist.get(j - 1).getArrival_date()) > 0) {
                            TrainingClass tmp = kitslist.get(j - 1);
                            kitslist.set(j - 1, kitslist.get(j));
                            kitslist.set(j, tmp);
                        } else break;
                    }
                }
                // The first item has no predecessor, so it gets the fixed value "2000-00-00". The
                // size check avoids get(0) on an empty list.
                if (kitslist.size() != 0) {
                    kitslist.get(0).setPreviousMemberDate("2000-00-00");
                }
                // Each later item stores the arrival date of the item just above it in sorted
                // order, so every record carries its neighbour's date into the adapter.
                for (int y = 1; y < kitslist.size(); y++) {
                    kitslist.get(y).setPreviousMemberDate(kitslist.get(y - 1).getArrival_date());
                }

                TrainingAdapter adapter = new TrainingAdapter(Training_List.this, kitslist);
                list_view.setAdapter(adapter);
                // The dialog is dismissed only after the adapter is set.
                dialog.dismiss();
            }

            @Override
            public void onFailure(int statusCode, Header[] headers, Throwable e, JSONObject response) {
                // called when response HTTP status is "4XX" (eg. 401, 403, 404)
                dialog.dismiss();
                // The JSON error body can be null, so it is checked before logging.
                if (response != null) {
                    Log.e("info", new String(String.valueOf(response)));
                } else {
                    Log.e("info", "Something got very very wrong");
                }
            }

            @Override
            public void onFailure(int statusCode, Header[] headers, String responseString, Throwable throwable) {
                // Failures with a non-JSON body only log the raw text; the user sees no message.
                dialog.dismiss();
                Log.e("info", String.valueOf(responseString));
            }
        });
    }
}
