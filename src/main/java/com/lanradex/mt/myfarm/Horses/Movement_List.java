/*
 * Shows the movement records of the horse whose id is stored under "horse_id" in the "horseid"
 * preferences. onCreate binds the list view and starts one GET request. The JSON array reply
 * becomes MovementClass items in kitslist, which are sorted newest departure first, linked to the
 * previous row's date and handed to a MovementAdapter. onClickNewAdd opens Movement_Manager, which
 * reopens this list after a save.
 */
package com.lanradex.mt.myfarm.Horses;

import android.app.ProgressDialog;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.util.Log;
import android.view.View;
import android.widget.ListView;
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

public class Movement_List extends AppCompatActivity {
    String api;
    ListView list_view;
    /**
     * Items of the current reply; the adapter is built on this list, so it is emptied when each
     * request starts and refilled on success.
     */
    private ArrayList<MovementClass> kitslist = new ArrayList<>();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_movement_list);
        list_view = (ListView) findViewById(R.id.list_view);
        getCattleMobActivities();
    }

    public void onClickNewAdd(View view) {
        Intent intent = new Intent(this, Movement_Manager.class);
        startActivity(intent);
    }

    private void getCattleMobActivities() {
        final ProgressDialog dialog = new ProgressDialog(Movement_List.this);
        dialog.setIndeterminate(true);
        dialog.setMessage("Please Wait..");
        dialog.setCancelable(false);
        dialog.show();
        SharedPreferences sharedPreferences = getSharedPreferences("horseid", 0);
        // Falls back to "0" when no horse id has been stored, and that value is still sent.
        String horse_id = sharedPreferences.getString("horse_id", "0");

        AsyncHttpClient client = new AsyncHttpClient();
        final RequestParams params = new RequestParams();
        params.put("horse_id", horse_id);

        api = "http://livestock-api.example/Movement_list.php?";
        client.get(api, params, new JsonHttpResponseHandler() {
            @Override
            public void onStart() {
                Log.e("params", api + String.valueOf(params));
                // Emptying the list here keeps items of an earlier request from mixing with this
                // reply.
                kitslist.clear();
            }

            @Override
            public void onSuccess(int statusCode, Header[] headers, JSONObject response) {
                // A JSON object reply, rather than an array, is read as an empty result: the
                // dialog closes, a toast is shown and no adapter is set.
                dialog.dismiss();
                Toast.makeText(Movement_List.this, "No Data Found. !", Toast.LENGTH_SHORT).show();
            }

            @Override
            public void onSuccess(int statusCode, Header[] headers, JSONArray response) {
                for (int i = 0; i < response.length(); i++) {
                    try {
                        // A record missing any of the keys below throws JSONException; only that
                        // record is logged and skipped, and the rest are kept.
                        JSONObject dataObject = response.getJSONObject(i);
                        MovementClass movement = new MovementClass(
                                dataObject.getString("id"),
                                dataObject.getString("horse_id"),
                                dataObject.getString("Movement_Reason"),
                                dataObject.getString("Transport_Type"),
                                dataObject.getString("Roundtrip"),
                                dataObject.getString("Departure_Date"),
                                dataObject.getString("Movement_To"),
                                dataObject.getString("Personnel"),
                                dataObject.getString("Cost"),
                                dataObject.getString("Return_Date"),
                                dataObject.getString("Comment"));
                        kitslist.add(movement);
                    } catch (JSONException e) {
                        e.printStackTrace();
                        Log.e("errorinfo: ", "" + e.getMessage());
                    }
                }
                // sort by departure date, newest first
                int i, j;
                MovementClass key;
                // Insertion sort, descending: each item moves left while its date string compares
                // greater than its left neighbour's, and stops at the first one that is not
                // greater, so equal dates keep their reply order. Example: with "2020-01-01",
                // "2021-06-01", at i=1 "2021..." is greater ('1' > '0' at index 3), so the two
                // swap.
                for (i = 1; i < kitslist.size(); i++) {
                    for (j = i; j > 0; j--) {
                        if (kitslist.get(j).getDeparture_Date().compareTo(kitslist.get(j - 1).getDeparture_Date()) > 0) {
                            key = kitslist.get(j - 1);
                            kitslist.set(j - 1, kitslist.get(j));
                            kitslist.set(j, key);
                        } else
                            break;
                    }
                }

                // FIND MEMBER DATES
                if (kitslist.size() != 0) {
                    // The first row has no row above it, so it gets a value that is not a real
                    // calendar date (month 00).
                    kitslist.get(0).setPreviousMemberDate("2000-00-00");
                }
                for (i = 1; i < kitslist.size(); i++) {
                    // Runs after the sort, so each row receives the departure date of the row
                    // directly above it on screen.
                    kitslist.get(i).setPreviousMemberDate(kitslist.get(i - 1).getDeparture_Date());
                }

                MovementAdapter adapter = new MovementAdapter(Movement_List.this, kitslist);
                list_view.setAdapter(adapter);
                // Dismissed only after the adapter is set; the dialog is not cancelable, so the
                // screen stays blocked until then.
                dialog.dismiss();
            }

            @Override
            public void onFailure(int statusCode, Header[] headers, Throwable t, JSONObject response) {
                // On failure the dialog closes and the error body is only logged, so the list view
                // stays empty.
                dialog.dismiss();
                if (response != null) {
                    Log.e("info", new String(String.valueOf(response)));
                } else {
                    Log.e("info", "Something got very very wrong");
                }
            }
        });
    }
}
