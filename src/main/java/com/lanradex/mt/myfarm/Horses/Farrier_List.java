/*
 * Loads the farrier records for the horse whose id is stored in the "horseid" preferences, shows
 * them newest first in a list, and offers a way into the add screen. onCreate binds the views and
 * immediately starts an asynchronous GET. The response handler fills kitslist, sorts it, links
 * each record to the date of the record above it, and only then attaches a FarrierAdapter. A
 * non-cancelable progress dialog stays up from the start of the request until a success or failure
 * callback dismisses it.
 */
package com.lanradex.mt.myfarm.Horses;

import android.app.ProgressDialog;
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

public class Farrier_List extends AppCompatActivity {
    Toolbar toolbar;
    TextView tvtitle;
    /**
     * Holds the request URL so that the handler's onStart can log it together with the parameters.
     */
    String api;
    TextView line;
    ListView list_view;
    ImageView img_add;
    /**
     * Filled only by the GET handler; emptied in onStart so that a repeated load does not append
     * to the previous records.
     */
    private ArrayList<FarrierClass> kitslist = new ArrayList<>();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_farrier_list);
        toolbar = (Toolbar) findViewById(R.id.toolbar);
        tvtitle = (TextView) findViewById(R.id.tvtitle);
        list_view = (ListView) findViewById(R.id.list_view);
        line = (TextView) findViewById(R.id.line);
        // Every creation of this activity fetches the list again, including one caused by the
        // manager returning here with FLAG_ACTIVITY_CLEAR_TOP.
        getCattleMobActivities();
    }
    /**
     * Opens the manager without a Dbid extra, so it stays in add mode and posts a new record.
     */
    public void onClickNewAdd(View view) {
        Intent intent = new Intent(this, Farrier_Manager.class);
        startActivity(intent);
    }


    private void getCattleMobActivities() {
        final ProgressDialog dialog = new ProgressDialog(Farrier_List.this);
        dialog.setIndeterminate(true);
        dialog.setMessage("Please Wait..");
        dialog.setCancelable(false);
        dialog.show();
        SharedPreferences sharedPreferences = getSharedPreferences("horseid", 0);
        // The value "0" is sent when no horse id has been stored yet.
        String horse_id = sharedPreferences.getString("horse_id", "0");

        AsyncHttpClient client = new AsyncHttpClient();
        RequestParams params = new RequestParams();
        params.put("horse_id", horse_id);

        api = "http://horsebook.example/farrier_list.php?";
        client.get(api, params, new JsonHttpResponseHandler() {
            @Override
            public void onStart() {
                Log.e("params", api + String.valueOf(params));
                kitslist.clear();
            }

            @Override
            public void onSuccess(int statusCode, cz.msebera.android.httpclient.Header[] headers, JSONObject response) {
                dialog.dismiss();
                Toast.makeText(Farrier_List.this, "No Data Found. !", Toast.LENGTH_SHORT).show();
                line.setVisibility(View.INVISIBLE);
            }

            @Override
            public void onSuccess(int statusCode, cz.msebera.android.httpclient.Header[] headers, JSONArray response) {
                for (int i = 0; i < response.length(); i++) {
                    Log.e("response_size: ", response.length() + "");

                    JSONObject dataObject;
                    try {
                        // Each element must carry all eight string keys. An element missing one
                        // throws in getString and is logged and skipped, while the other elements
                        // are still added.
                        dataObject = response.getJSONObject(i);
                        kitslist.add(new FarrierClass(
                                dataObject.getString("id"),
                                dataObject.getString("horse_id"),
                                dataObject.getString("date"),
                                dataObject.getString("shoeing_type"),
                                dataObject.getString("farrier"),
                                dataObject.getString("cost"),
                                dataObject.getString("date_next_due"),
                                dataObject.getString("comment")

                        ));

                    } catch (JSONException e) {
                        e.printStackTrace();
                        Log.e("errorinfo: ", "" + e.getMessage());
                    }
                }
                // sort by date, newest first
                int i, j;
                FarrierClass key;
                // Insertion sort, descending by the date string compared lexically, which matches
                // the calendar for zero-padded yyyy-mm-dd values. For example, with 2021-01-05
                // followed by 2021-03-10, the second compares greater and is swapped to index 0.
                // The inner loop stops at the first element that is not greater, so equal dates
                // keep the order they were received in.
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

                // FIND MEMBER DATES
                if (kitslist.size() != 0) {
                    // The newest record has no predecessor, so it gets a fixed placeholder date.
                    kitslist.get(0).setPreviousMemberDate("2000-00-00");
                }

                // Each later record stores the date of the record just above it in the sorted
                // order. For example, index 2 receives the date of index 1.
                for (i = 1; i < kitslist.size(); i++) {
                    String date = kitslist.get(i - 1).getDate();
                    kitslist.get(i).setPreviousMemberDate(date);
                }

                // The adapter is attached only after sorting and linking, so it sees the final
                // order.
                FarrierAdapter adapter = new FarrierAdapter(Farrier_List.this, kitslist);
                list_view.setAdapter(adapter);
                dialog.dismiss();

            }

            @Override
            public void onFailure(int statusCode, Header[] headers, Throwable t, JSONObject response) {
                // Each failure overload closes the dialog so that the non-cancelable spinner does
                // not stay on screen. Nothing is shown to the user; the failure is only logged.
                dialog.dismiss();
                if (response != null) {
                    Log.e("info", new String(String.valueOf(response)));
                } else {
                    Log.e("info", "Something got very very wrong");
                }
            }

            @Override
            public void onFailure(int statusCode, Header[] headers, String responseString, Throwable t) {
                dialog.dismiss();
                Log.e("info", String.valueOf(responseString));
            }

            @Override
            public void onFailure(int statusCode, Header[] headers, Throwable t, JSONArray response) {
                dialog.dismiss();
                Log.e("info", String.valueOf(response));
            }
        });

    }
}
