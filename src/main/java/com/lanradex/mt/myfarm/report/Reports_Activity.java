/*
 * Loads the signed-in user's breeders from the server and shows them as a tappable list; tapping a
 * row opens Report_Activity for that breeder, and a button handler opens the doe report.
 * getAllBreeders sends one GET with the user id taken from shared preferences. It fills the tasks
 * list and a parallel list of row labels in the same order, so a row position is also an index
 * into tasks. A modal progress dialog covers the request, and each of the four overridden response
 * callbacks dismisses it.
 */
package com.lanradex.mt.myfarm.report;

import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.util.Log;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.ListView;
import android.widget.Toast;

import com.lanradex.mt.myfarm.R;
import com.lanradex.mt.myfarm.activitys.Utility;
import com.lanradex.mt.myfarm.models.BreederClass;
import com.loopj.android.http.AsyncHttpClient;
import com.loopj.android.http.JsonHttpResponseHandler;
import com.loopj.android.http.RequestParams;

import cz.msebera.android.httpclient.Header;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Rabbit reports hub: the doe performance report for a date range (Doe_Report_rabbit) and the
 * list of breeders, each opening its animal report (Report_Activity) with the extras the
 * breeder list's "Report" item sends.
 */
public class Reports_Activity extends AppCompatActivity {
    ListView reports_breeders_list;
    /**
     * Parsed breeders in server order; rebuilt on each fetch and read by the row click handler.
     */
    ArrayList<BreederClass> tasks = new ArrayList<BreederClass>();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_reports_hub);

        reports_breeders_list = (ListView) findViewById(R.id.reports_breeders_list);
        reports_breeders_list.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // Safe to index by position because row i of the adapter was built from tasks
                // element i in onSuccess.
                BreederClass current = tasks.get(position);
                Intent intent = new Intent(Reports_Activity.this, Report_Activity.class);
                // Several extra keys carry a different getter than the key suggests, for example
                // horntyp holds getWeight() and birthtyp holds getShowquality(); the receiving
                // screen's keys and these getters must be kept in step.
                intent.putExtra("breederId", current.getId());
                intent.putExtra("breedName", current.getName());
                intent.putExtra("breedColor", current.getColour());
                intent.putExtra("breed", current.getBreed());
                intent.putExtra("eartag", current.getCage());
                intent.putExtra("marking", current.getGrandch());
                intent.putExtra("born", current.getBorn());
                intent.putExtra("breedsex", current.getSex());
                intent.putExtra("horntyp", current.getWeight());
                intent.putExtra("eartyp", current.getReg());
                intent.putExtra("birthtyp", current.getShowquality());
                intent.putExtra("father", current.getFather());
                intent.putExtra("mother", current.getMother());
                // The three purchase values are converted to strings and trimmed of surrounding
                // whitespace before they are sent.
                intent.putExtra("purchasedate", current.getPurchasedate().toString().trim());
                intent.putExtra("purchasefrom", current.getPurchasefrom().toString().trim());
                intent.putExtra("purchaseprice", current.getPurchaseprice().toString().trim());
                startActivity(intent);
            }
        });

        // The list is fetched once per creation of the activity, so it is not refreshed when the
        // user returns from a report screen.
        getAllBreeders();
    }

    public void onClickDoeReport(View view) {
        startActivity(new Intent(this, Doe_Report_rabbit.class));
    }

    public void getAllBreeders() {
        final ProgressDialog dialog = new ProgressDialog(this);
        dialog.setIndeterminate(true);
        dialog.setMessage("Please Wait..");
        // Not cancelable, so the dialog stays until a callback dismisses it; every response
        // callback below calls dismiss.
        dialog.setCancelable(false);
        dialog.show();
        AsyncHttpClient client = new AsyncHttpClient();
        final RequestParams params = new RequestParams();
        params.put("request_for", "breederslist");
        // The id comes from the "pref" file; when no id is stored, "0" is sent.
        params.put("userid", getpreferences("id"));

        client.get(Utility.API, params, new JsonHttpResponseHandler() {
            @Override
            public void onStart() {
                Log.e("params", Utility.API + String.valueOf(params));
                // Clearing at request start stops a repeated fetch from appending a second copy of
                // each breeder.
                tasks.clear();
            }

            @Override
            public void onSuccess(int statusCode, Header[] headers, JSONArray response) {
                // Labels shown in the list; built in step with tasks so the two lists keep the
                // same length and order.
                ArrayList<String> names = new ArrayList<String>();
                for (int i = 0; i < response.length(); i++) {
                    try {
                        JSONObject jsonObject = response.getJSONObject(i);
                        // Every listed key must be present: a missing one makes getString throw,
                        // and this object is then skipped.
                        BreederClass bc = new BreederClass(jsonObject.getString("age"), jsonObject.getString("id"),
                                jsonObject.getString("name"), jsonObject.getString("category"),
                                jsonObject.getString("SireID"), jsonObject.getString("DamID"),
                                jsonObject.getString("cage"), jsonObject.getString("weight"),
                                jsonObject.getString("Acquired"), jsonObject.getString("Color"),
                                jsonObject.getString("breed"), jsonObject.getString("sex"),
                                jsonObject.getString("born"), jsonObject.getString("litter"),
                                jsonObject.getString("kits"), jsonObject.getString("photo"),
                                jsonObject.getString("purchasedate"), jsonObject.getString("purchasedfrom"),
                                jsonObject.getString("purchasedprice"), jsonObject.getString("reg"),
                                jsonObject.getString("grand_ch"), jsonObject.getString("show_quality"),
                                jsonObject.getString("dbid"),
                                jsonObject.getString("conception"),
                                jsonObject.getString("total_matting"),
                                jsonObject.getString("borndead"),
                                jsonObject.getString("tattoo_id"),
                                jsonObject.getString("NoWeaned")
                        );
                        tasks.add(bc);
                        // Row label is the name followed by the id in parentheses, e.g. a breeder
                        // named Daisy with id 12 shows as "Daisy (12)".
                        names.add(bc.getName() + " (" + bc.getId() + ")");
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                }
                Log.e("response", "" + response.toString());
                // A new adapter replaces the old one each time, so the list shows exactly this
                // response.
                reports_breeders_list.setAdapter(new ArrayAdapter<String>(Reports_Activity.this,
                        android.R.layout.simple_list_item_1, names));
                dialog.dismiss();
            }

            @Override
            public void onSuccess(int statusCode, Header[] headers, JSONObject errorResponse) {
                dialog.dismiss();
                Toast.makeText(Reports_Activity.this, "No Data Found...!!", Toast.LENGTH_SHORT).show();
            }

            @Override
            public void onFailure(int statusCode, Header[] headers, Throwable throwable, JSONObject errorResponse) {
                dialog.dismiss();
                // The error body may be absent, so null is checked before logging it.
                if (errorResponse != null) {
                    Log.e("info", new String(String.valueOf(errorResponse)));
                } else {
                    Log.e("info", "Something got very very wrong");
                }
            }

            @Override
            public void onFailure(int statusCode, Header[] headers, String responseString, Throwable throwable) {
                dialog.dismiss();
                Log.e("info", String.valueOf(responseString));
            }
        });
    }

    private String getpreferences(String uid) {
        SharedPreferences sharedPreferences = getSharedPreferences("pref", Context.MODE_PRIVATE);
        // Returns "0" when the key has never been stored.
        return sharedPreferences.getString(uid, "0");
    }
}
