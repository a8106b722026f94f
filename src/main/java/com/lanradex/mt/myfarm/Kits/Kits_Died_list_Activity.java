/*
 * Loads the current user's died kits, or died kids for goats, from the server and shows them
 * through Kits_Died_adapter. onCreate reads the selected species into listname before it calls
 * getAllBreeders, which needs it to choose the endpoint and the title. The GET request sends the
 * user id from the 'pref' preferences. A JSON array reply fills the static tasks list; a JSON
 * object reply is treated as no data.
 */
package com.lanradex.mt.myfarm.Kits;

import android.app.ProgressDialog;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.util.Log;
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

public class Kits_Died_list_Activity extends AppCompatActivity {
    /**
     * Static, so the list outlives any single activity instance. It is cleared in each request's
     * onStart before rows are added.
     */
    public static ArrayList<Kits_Record_Class> tasks = new ArrayList<>();
    ListView breederslist;
    Kits_Died_adapter adapter;
    String api;
    String listname;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_died_list_);

        // Must be set before getAllBreeders runs, because that method reads this field.
        listname = getSharedPreferences("spnvalue", MODE_PRIVATE).getString("animals", "Rabbits");

        breederslist = (ListView) findViewById(R.id.breeders_list_view);

        String listname = this.getSharedPreferences("spnvalue", MODE_PRIVATE).getString("animals", "Rabbits");

        getAllBreeders();
    }

    public void getAllBreeders() {

        // Blocks the screen until a response arrives. Each response handler below dismisses it.
        final ProgressDialog dialog = new ProgressDialog(this);
        dialog.setIndeterminate(true);
        dialog.setMessage("Please Wait..");
        dialog.setCancelable(false);
        dialog.show();

        AsyncHttpClient client = new AsyncHttpClient();
        final RequestParams params = new RequestParams();
        // If no user id is stored, "0" is sent instead.
        params.put("userid", getpreferences("id"));

        // Goats use the kids list endpoint and title. Every other species uses the kits endpoint
        // and title.
        if (!listname.equals("Goats")){
            api = "http://livestock-records.example/Kits_Died_litter_list.php?";
            setTitle("Died Kits List");
        } else{
            api = "http://livestock-records.example/Kids_Died_litter_goat_list.php?";
            setTitle("Died Kids List");
        }

        client.get(api, params, new JsonHttpResponseHandler() {
            @Override
            public void onStart() {
                Log.e("params", api + params);
                // Clearing the list when the request starts stops repeated loads from adding the
                // same rows twice.
                tasks.clear();
            }

            // Any object reply, instead of an array, is reported as "No Data Found", whatever it
            // contains.
            public void onSuccess(int statusCode, Header[] headers, JSONObject response) {
                dialog.dismiss();
                Toast.makeText(Kits_Died_list_Activity.this, "No Data Found!...", Toast.LENGTH_SHORT).show();
            }

            public void onSuccess(int statusCode, Header[] headers, JSONArray response) {
                for (int i = 0; i < response.length(); i++) {
                    try {
                        JSONObject echoingjsonObject = response.getJSONObject(i);

                        // Every field is read with getString, so a row that lacks any key throws.
                        // The catch skips that row, and the remaining rows still load.
                        Kits_Record_Class breeder = new Kits_Record_Class(echoingjsonObject.getString("id"),
                                echoingjsonObject.getString("userid"),
                                echoingjsonObject.getString("name"),
                                echoingjsonObject.getString("cage"),
                                echoingjsonObject.getString("bred"),
                                echoingjsonObject.getString("sex"),
                                echoingjsonObject.getString("weight"),
                                echoingjsonObject.getString("dob"),
                                echoingjsonObject.getString("dbid"),
                                echoingjsonObject.getString("age"),
                                echoingjsonObject.getString("color"),
                                echoingjsonObject.getString("photo"),
                                echoingjsonObject.getString("dod"),
                                echoingjsonObject.getString("siqns"),
                                echoingjsonObject.getString("cause_of_death"));

                        tasks.add(breeder);
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                }

                Log.e("response", "" + response.toString());

                // A new adapter is built over the refilled list on each successful load.
                adapter = new Kits_Died_adapter(Kits_Died_list_Activity.this, tasks);
                breederslist.setAdapter(adapter);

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
        });

    }

    /**
     * Reads the given key from the 'pref' file and returns "0" when the key is absent.
     */
    private String getpreferences(String id) {
        SharedPreferences pref = this.getSharedPreferences("pref", MODE_PRIVATE);
        return pref.getString(id, "0");
    }
}
