/*
 * Picks one of three list endpoints from the animal saved in "spnvalue" (default "Rabbits"), sends
 * the user id stored in "pref", and fills the shared tasks list from a JSON array reply before
 * showing it through SlaughterAdapter. Any other animal name leaves url null, so no request is
 * made and the list stays empty without a message. A single-object reply is treated as having no
 * records.
 */
package com.lanradex.mt.myfarm.activitys;

import android.app.ProgressDialog;
import android.content.Context;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.util.Log;
import android.widget.ListView;
import android.widget.Toast;

import com.lanradex.mt.myfarm.R;
import com.lanradex.mt.myfarm.adapters.SlaughterAdapter;
import com.lanradex.mt.myfarm.models.SlaughterClass;
import com.loopj.android.http.AsyncHttpClient;
import com.loopj.android.http.JsonHttpResponseHandler;
import com.loopj.android.http.RequestParams;

import cz.msebera.android.httpclient.Header;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Lists the slaughter records (meat production) that Slaughter_manager_Activity adds, for the
 * species saved under "spnvalue"/"animals".
 */
public class Slaughter_list_Activity extends AppCompatActivity {

    ListView slaughterlist;
    /**
     * Being public and static, this one list belongs to the class rather than to each screen;
     * every request clears and refills that same instance.
     */
    public static ArrayList<SlaughterClass> tasks = new ArrayList<>();
    SlaughterAdapter adapter;
    /**
     * Stays null unless onCreate matches one of the three animal names.
     */
    String url;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_slaughter_records_list);
        slaughterlist = (ListView) findViewById(R.id.slaughter_list_view);

        SharedPreferences sharedPreferences = getSharedPreferences("spnvalue", Context.MODE_PRIVATE);
        String animalname = sharedPreferences.getString("animals", "Rabbits");
        if (animalname.equals("Rabbits")) {
            url = "http://livestock-records.example/slaughter_rabit_list.php?";
        } else if (animalname.equals("Pigs")) {
            url = "http://livestock-records.example/slaughter_pig_list.php?";
        } else if (animalname.equals("Goats")) {
            url = "http://livestock-records.example/slaughter_list.php?";
        }
        if (url != null) {
            getAllSlaughter();
        }
    }

    private String getpreferences(String key) {
        SharedPreferences sharedPreferences = getSharedPreferences("pref", Context.MODE_PRIVATE);
        return sharedPreferences.getString(key, "0");
    }

    public void getAllSlaughter() {
        final ProgressDialog dialog = new ProgressDialog(this);
        dialog.setIndeterminate(true);
        dialog.setMessage("Please Wait..");
        dialog.setCancelable(false);
        dialog.show();

        AsyncHttpClient client = new AsyncHttpClient();
        final RequestParams params = new RequestParams();
        params.put("userid", getpreferences("id"));

        client.get(url, params, new JsonHttpResponseHandler() {
            @Override
            public void onStart() {
                Log.e("params", url + String.valueOf(params));
                // Runs before any response arrives, so the list is empty before the array handler
                // refills it.
                tasks.clear();
            }

            // A single object instead of an array means there are no records
            @Override
            public void onSuccess(int statusCode, Header[] headers, JSONObject response) {
                dialog.dismiss();
                Toast.makeText(Slaughter_list_Activity.this, "No Data Found!...", Toast.LENGTH_SHORT).show();
            }

            @Override
            public void onSuccess(int statusCode, Header[] headers, JSONArray response) {
                for (int i = 0; i < response.length(); i++) {
                    try {
                        JSONObject obj = response.getJSONObject(i);
                        // A record with a missing key throws and is skipped; the remaining records
                        // are still added.
                        tasks.add(new SlaughterClass(obj.getString("id"), obj.getString("animal_id"),
                                obj.getString("slaughter_date"), obj.getString("lot"), obj.getString("weight"),
                                obj.getString("carcass_weight"), obj.getString("distribution"),
                                obj.getString("income_genrated"), obj.getString("slaughter_note"),
                                obj.getString("other"), obj.getString("slaughter_age")));
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                }
                Log.e("response", "" + response.toString());
                // Set even for an empty array, which gives an empty list with no toast.
                adapter = new SlaughterAdapter(Slaughter_list_Activity.this, tasks);
                slaughterlist.setAdapter(adapter);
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
            public void onFailure(int statusCode, Header[] headers, String responseString, Throwable throwable) {
                dialog.dismiss();
                Log.e("info", "" + responseString);
            }
        });
    }
}
