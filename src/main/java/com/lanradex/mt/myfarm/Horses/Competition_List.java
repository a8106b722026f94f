/*
 * Shows every competition recorded for the horse whose id is stored in the "horseid" preferences.
 * On creation it requests the list from the backend and turns each JSON object into a
 * CompetitionClass. It then sorts the records by date, newest first, links each record to the date
 * before it for grouping, and hands the list to CompetitionAdapter. The add action opens
 * Competition_Manager with no extras, and a delete in the adapter restarts this screen so the list
 * is fetched again.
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

public class Competition_List extends AppCompatActivity {

    Toolbar toolbar;
    TextView tvtitle;
    ListView list_view;
    String api;
    /**
     * Reused across requests; it is cleared in onStart before each fetch so a reload never doubles
     * entries.
     */
    private ArrayList<CompetitionClass> kitslist = new ArrayList<>();
    TextView line;
    ImageView img_add;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_competition__list);

        toolbar = (Toolbar) findViewById(R.id.toolbar);
        tvtitle = (TextView) findViewById(R.id.tvtitle);
        list_view = (ListView) findViewById(R.id.list_view);
        line = (TextView) findViewById(R.id.line);

        // Fetched on every creation, which is how the list refreshes after a delete restarts this
        // screen.
        getCattleMobActivities();
    }

    /**
     * Starts Competition_Manager without the record extras that the adapter's edit button sends.
     */
    public void onClickNewAdd(View v) {
        Intent intent = new Intent(this, Competition_Manager.class);
        startActivity(intent);
    }

    private void getCattleMobActivities() {
        final ProgressDialog dialog = new ProgressDialog(this);
        dialog.setIndeterminate(true);
        dialog.setMessage("Please Wait..");
        dialog.setCancelable(false);
        dialog.show();

        SharedPreferences sharedPreferences = Competition_List.this.getSharedPreferences("horseid", MODE_PRIVATE);
        // Falls back to "0" when no horse has been stored, and that value is sent as is.
        final String horseid = sharedPreferences.getString("horse_id", "0");

        AsyncHttpClient client = new AsyncHttpClient();
        final RequestParams params = new RequestParams();

        params.put("horse_id", horseid);
        api = "http://backend.example/Competition_list.php?";
        client.get(api, params, new JsonHttpResponseHandler() {
            @Override
            public void onStart() {
                Log.e("params", api + String.valueOf(params));
                kitslist.clear();
            }

            @Override
            public void onSuccess(int statusCode, Header[] headers, JSONObject response) {
                dialog.dismiss();
                Toast.makeText(Competition_List.this, "No Data Found. !", Toast.LENGTH_SHORT).show();
                line.setVisibility(View.INVISIBLE);
           }

            @Override
            public void onSuccess(int statusCode, Header[] headers, JSONArray response) {
                for (int j = 0; j < response.length(); j++) {
                    Log.e("response_size: ", "" + response.length());
                    try {
                        JSONObject object = response.getJSONObject(j);
                        // Every key is read with getString, so a record that lacks any of them
                        // throws and is skipped (logged below) while the rest of the array is
                        // still parsed.
                        CompetitionClass competition = new CompetitionClass(object.getString("id"), object.getString("horse_id"),
                                object.getString("Date"), object.getString("Competition_Type"), object.getString("Event_Name"),
                                object.getString("Location"), object.getString("Category_Class"), object.getString("Rider"),
                                object.getString("Result"), object.getString("Judges_total"), object.getString("Race"),
                                object.getString("Distance"), object.getString("after_Position"), object.getString("before_Position"),
                                object.getString("Track_Type"), object.getString("Price"), object.getString("Income_Generated"),
                                object.getString("Time"), object.getString("Jockey"), object.getString("Horse_Weight"),
                                object.getString("Jockey_Weight"), object.getString("Comment"));
                        kitslist.add(competition);
                    } catch (JSONException e) {
                        e.printStackTrace();
                        Log.e("errorinfo: ", "" + e.getMessage());
                    }
                }

                // Insertion sort by date, newest first
                CompetitionClass feeds;
                for (int i = 1; i < kitslist.size(); i++) {
                    // Dates compare as text, so this gives newest first only for formats where
                    // text order matches time order, such as year-month-day. For example, with
                    // "2019-01-05" then "2020-03-01", i=1 finds "2020-03-01" greater and swaps
                    // them. Equal dates never swap, so same-day records keep server order.
                    for(int j= i; j > 0 && kitslist.get(j).getDate().compareTo(kitslist.get(j-1).getDate()) > 0; j--) {
                        feeds = kitslist.get(j-1);
                        kitslist.set(j-1, kitslist.get(j));
                        kitslist.set(j, feeds);
                    }
                }

                if (kitslist.size() != 0) {
                    // Marker for the first row so its date differs from the "previous" one and its
                    // header is shown; a record actually dated like the marker would lose its
                    // header.
                    kitslist.get(0).setPreviousMemberDate("2000-00-00");
                }

                // Must run after the sort, because the adapter groups rows by comparing each date
                // with the one above it. For example, dates 2020-03-01, 2020-03-01, 2019-01-05
                // show headers on rows 0 and 2 only.
                for (int i = 1; i < kitslist.size(); i++) {
                    kitslist.get(i).setPreviousMemberDate(kitslist.get(i - 1).getDate());
                }

                // A new adapter is made on each successful fetch, and the progress dialog is
                // dismissed only after the list is attached.
                CompetitionAdapter adapter = new CompetitionAdapter(Competition_List.this, kitslist);
                list_view.setAdapter(adapter);
                dialog.dismiss();
            }

            @Override
            public void onFailure(int statusCode, Header[] headers, Throwable throwable, JSONObject error) {
                dialog.dismiss();
                if (error != null) {
                    Log.e("info", new String(String.valueOf(error)));
                } else
                    Log.e("info", "Something got very very wrong");
            }
        });
    }
}
