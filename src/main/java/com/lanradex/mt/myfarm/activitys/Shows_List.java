/*
 * Loads the shows of the breeder stored in "bridrsid" for the user id stored in "pref" and lists
 * them through ShowsAdapter. The server replies either with a JSON array of show rows or with a
 * single object when there is nothing to show; each form has its own onSuccess overload. Array
 * rows are parsed into Show_Class, sorted newest first, and each row is given the date of the row
 * above before the adapter is set. The list is fetched in onCreate only, so returning from
 * Show_Manager does not reload it unless the activity is recreated.
 */
package com.lanradex.mt.myfarm.activitys;

import android.app.ProgressDialog;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.util.Log;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import com.lanradex.mt.myfarm.R;
import com.lanradex.mt.myfarm.adapters.ShowsAdapter;
import com.lanradex.mt.myfarm.models.Show_Class;
import com.loopj.android.http.AsyncHttpClient;
import com.loopj.android.http.JsonHttpResponseHandler;
import com.loopj.android.http.RequestParams;

import cz.msebera.android.httpclient.Header;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Show results of the rabbit breeder stored under "bridrsid" ("Breeder_an_id", written by the
 * breeder rows' Shows button), newest date first. The add button opens Show_Manager.
 */
public class Shows_List extends AppCompatActivity {

    ListView list_view;
    TextView tvtitle, line;
    /**
     * Cleared in onStart before each request, so a repeated load does not duplicate rows.
     */
    private ArrayList<Show_Class> showlist = new ArrayList<>();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_shows_results_list);
        list_view = (ListView) findViewById(R.id.list_view);
        line = (TextView) findViewById(R.id.line);
        tvtitle = (TextView) findViewById(R.id.tvtitle);

        SharedPreferences prefsBreeder = getSharedPreferences("bridrsid", MODE_PRIVATE);
        // With no stored name, the title is just "Shows: ".
        tvtitle.setText("Shows: " + prefsBreeder.getString("Breeder_an_name", ""));

        getAllShows();
    }

    public void onClickNewAdd(View view) {
        startActivity(new Intent(Shows_List.this, Show_Manager.class));
    }

    private void getAllShows() {
        // Shown before the request and dismissed in every success and failure handler; because it
        // cannot be cancelled, a path that skipped dismiss would leave the screen blocked.
        final ProgressDialog dialog = new ProgressDialog(Shows_List.this);
        dialog.setIndeterminate(true);
        dialog.setMessage("Please Wait..");
        dialog.setCancelable(false);
        dialog.show();

        SharedPreferences prefsBreeder = getSharedPreferences("bridrsid", MODE_PRIVATE);
        // "0" is sent when no breeder has been chosen.
        String dbid = prefsBreeder.getString("Breeder_an_id", "0");

        AsyncHttpClient client = new AsyncHttpClient();
        final RequestParams params = new RequestParams();
        // "0" is sent when no user id is stored.
        params.put("userid", getpreferences("id"));
        params.put("dbid", dbid);
        final String api = "http://backend.example/Shows_list.php?";

        client.get(api, params, new JsonHttpResponseHandler() {
            @Override
            public void onStart() {
                Log.e("params", api + String.valueOf(params));
                showlist.clear();
            }

            @Override
            public void onSuccess(int statusCode, Header[] headers, JSONObject response) {
                // An object reply means there are no rows, so the divider view is hidden; on the
                // array path it stays visible.
                dialog.dismiss();
                Toast.makeText(Shows_List.this, "No Data Found. !", Toast.LENGTH_SHORT).show();
                line.setVisibility(View.INVISIBLE);
            }

            @Override
            public void onSuccess(int statusCode, Header[] headers, JSONArray response) {
                for (int i = 0; i < response.length(); i++) {
                    try {
                        JSONObject obj = response.getJSONObject(i);
                        // A row with a missing key throws and is skipped; the other rows are still
                        // added.
                        showlist.add(new Show_Class(obj.getString("id"), obj.getString("userid"),
                                obj.getString("Show_Name"), obj.getString("Location"), obj.getString("Date"),
                                obj.getString("Time"), obj.getString("Show_Type"), obj.getString("Judge"),
                                obj.getString("Placement_In_Class"), obj.getString("In_Class"),
                                obj.getString("Total_Shown"), obj.getString("Exhibitors"), obj.getString("Ranking"),
                                obj.getString("Award"), obj.getString("Mark_as_Leg"),
                                obj.getString("Primiums_Earned"), obj.getString("Entry_Fees")));
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                }

                // insertion sort, newest date first
                for (int i = 1; i < showlist.size(); i++) {
                    // Dates are compared as strings, which matches time order only for a
                    // fixed-width year-first format. For example, 2019-03-01, 2019-05-10,
                    // 2019-01-20 become 2019-05-10, 2019-03-01, 2019-01-20. The strict
                    // greater-than leaves equal dates in arrival order.
                    int j = i;
                    while (j > 0 && showlist.get(j).getDate().compareTo(showlist.get(j - 1).getDate()) > 0) {
                        Show_Class temp = showlist.get(j - 1);
                        showlist.set(j - 1, showlist.get(j));
                        showlist.set(j, temp);
                        j = j - 1;
                    }
                }

                // a row whose date equals the row above hides its date header
                if (showlist.size() != 0)
                    showlist.get(0).setPreviousMemberDate("2000-00-00");
                // Runs after sorting, so each row compares with its neighbour as displayed. Sorted
                // dates A, A, B give rows the values "2000-00-00", A, A, so only row 1 matches the
                // row above it.
                for (int x = 1; x < showlist.size(); x++)
                    showlist.get(x).setPreviousMemberDate(showlist.get(x - 1).getDate());

                // A new adapter is built on each load rather than updating an existing one.
                ShowsAdapter adapter = new ShowsAdapter(Shows_List.this, showlist);
                list_view.setAdapter(adapter);
                dialog.dismiss();
            }

            @Override
            public void onFailure(int statusCode, Header[] headers, Throwable throwable, JSONObject errorResponse) {
                dialog.dismiss();
                if (errorResponse != null) {
                    Log.e("info", new String(String.valueOf(errorResponse)));
                } else {
                    Log.e("info", "Something got very very wrong");
                }
            }

            @Override
            public void onFailure(int statusCode, Header[] headers, Throwable throwable, JSONArray errorResponse) {
                // errorResponse may be null; String.valueOf then logs "null" instead of throwing.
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

    private String getpreferences(String key) {
        SharedPreferences retrieve_value = getSharedPreferences("pref", MODE_PRIVATE);
        return retrieve_value.getString(key, "0");
    }
}
