/*
 * Loads one user's sold-animal records, each with a sale date, amount and buyer email, from a
 * remote PHP endpoint and shows them in a single ListView. The species (rabbits, pigs or goats)
 * comes from a stored preference. onCreate reads that choice and calls one of three fetch methods.
 * Each fetch shows a blocking progress dialog, sends a GET carrying the user id from the "pref"
 * store, and in the JSON callbacks fills its own list of model objects and binds the matching
 * adapter. The three lists and adapters are separate fields, and onCreate fills only the one for
 * the chosen species.
 */
package com.lanradex.mt.myfarm.activitys;

import android.app.ProgressDialog;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.util.Log;
import android.widget.ListView;
import android.widget.Toast;

import com.lanradex.mt.myfarm.R;
import com.lanradex.mt.myfarm.adapters.Sold_WENR_Adapter;
import com.lanradex.mt.myfarm.adapters.Sold_WENR_Goat_Adapter;
import com.lanradex.mt.myfarm.adapters.Sold_WENR_Pig_Adapter;
import com.lanradex.mt.myfarm.models.Weaners_Rabbit_Class;
import com.lanradex.mt.myfarm.models.Weaners_goat_Class;
import com.lanradex.mt.myfarm.models.Weaners_pig_Class;
import com.loopj.android.http.AsyncHttpClient;
import com.loopj.android.http.JsonHttpResponseHandler;
import com.loopj.android.http.RequestParams;

import cz.msebera.android.httpclient.Header;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class Sold_WENR_List_Activity extends AppCompatActivity {

    /**
     * The one list view shared by all three species; whichever fetch finishes last decides which
     * adapter it shows.
     */
    ListView breederslist;
    /**
     * Static, so the rabbit rows are shared by every instance of this activity and outlive it.
     * Each rabbit request clears it in onStart before new rows arrive.
     */
    public static ArrayList<Weaners_Rabbit_Class> tasks = new ArrayList<>();
    /**
     * Goat and pig rows live in instance lists, unlike tasks, so they are dropped along with the
     * activity.
     */
    public ArrayList<Weaners_goat_Class> tasksd = new ArrayList<>();
    public ArrayList<Weaners_pig_Class> taskss = new ArrayList<>();

    Sold_WENR_Adapter adapter;
    Sold_WENR_Goat_Adapter goat_adapter;
    Sold_WENR_Pig_Adapter pig_adapter;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_sold_list_);

        breederslist = (ListView)findViewById(R.id.breeders_list);


        // The species choice is kept in the "spnvalue" preference file under "animals"; mode 0 is
        // MODE_PRIVATE. A missing key falls back to "Rabbits".
        SharedPreferences spn = getSharedPreferences("spnvalue", 0);
        String animals=spn.getString("animals","Rabbits");

        // Matching is exact and case-sensitive. Any value other than the three names starts no
        // request, so no dialog appears and the list stays empty.
        if (animals.equals("Rabbits")){
            getAllBreeders();

        }else {
            if (animals.equals("Pigs")){
                getAllBreeders_pig();

            }else {
                if (animals.equals("Goats")){

                    getAllBreeders_goat();
                }
            }
        }
    }


    /**
     * Fetches the user's sold rabbit rows and binds them with Sold_WENR_Adapter. The method
     * returns as soon as the request is queued. The handler below does the rest on the thread that
     * started the request, here the main thread, which is why it can touch views directly.
     */
    public void getAllBreeders() {

        final ProgressDialog dialog = new ProgressDialog(this);
        dialog.setIndeterminate(true);
        dialog.setMessage("Please Wait..");

        // Not cancellable, so the back key cannot close it and it stays up until one of the
        // callbacks dismisses it.
        dialog.setCancelable(false);
        dialog.show();

        AsyncHttpClient client = new AsyncHttpClient();
        RequestParams params = new RequestParams();


        // If no id was ever saved, getpreferences returns "0" and the request goes out with
        // userid=0.
        params.put("userid", getpreferences("id"));


        String url = "http://livestock-ledger.example/sold_wener_rabit.php?";



        // JsonHttpResponseHandler routes a successful reply by the shape of its body: a top-level
        // JSON object goes to the first onSuccess, a top-level array to the second.
        client.get(url, params, new JsonHttpResponseHandler() {
            @Override
            public void onStart() {

                Log.e("params", url + String.valueOf(params));
                // Clearing before the reply keeps rows from an earlier request out of the new
                // list.
                tasks.clear();
            }

            @Override
            public void onSuccess(int statusCode, Header[] headers, JSONObject response) {
                // called when response HTTP status is "200 OK"

                dialog.dismiss();

                // An object instead of an array is treated as "no rows". The user gets a toast, no
                // adapter is bound, and tasks stays empty from onStart.
                Toast.makeText(Sold_WENR_List_Activity.this, "No Data Found!...", Toast.LENGTH_SHORT).show();

            }

            @Override
            public void onSuccess(int statusCode, Header[] headers, JSONArray response) {
                // called when response HTTP status is "200 OK"


                for (int i = 0; i < response.length(); i++) {
                    // The try wraps one row, so a JSONException from a missing key drops only that
                    // row. For example, 3 elements where the second lacks "byer_email" leave 2
                    // entries in tasks.
                    try {
                        final JSONObject obj = response.getJSONObject(i);



                        // The argument order must match the Weaners_Rabbit_Class constructor. The
                        // keys are the server's field names, and JSON lookups are case-sensitive.
                        tasks.add(new Weaners_Rabbit_Class(
                                obj.getString("id"),
                                obj.getString("user_id"),
                                obj.getString("SireID"),
                                obj.getString("DamID"),
                                obj.getString("kits_id"),
                                obj.getString("name"),
                                obj.getString("color"),
                                obj.getString("sex"),
                                obj.getString("breed"),
                                obj.getString("weight"),
                                obj.getString("cage"),
                                obj.getString("dob"),
                                obj.getString("date_sold"),
                                obj.getString("amount"),
                                obj.getString("byer_email"),
                                obj.getString("photo")
                        ));



                    } catch (JSONException e) {
                        e.printStackTrace();
                    }


                }

                Log.e("response", "" + response.toString());
                // A fresh adapter is built on every reply. An empty array also reaches this point
                // and binds an empty list, with no toast.
                adapter = new Sold_WENR_Adapter(Sold_WENR_List_Activity.this, tasks);
                breederslist.setAdapter(adapter);

                // Dismissed only after binding, so the dialog also covers the parsing loop.
                dialog.dismiss();

            }

            // Also reached when the failure carries no body; the library then passes a null
            // object, and a fixed message is logged instead.
            @Override
            public void onFailure(int statusCode, Header[] headers, Throwable e, JSONObject responseString) {
                dialog.dismiss();
                if (responseString != null) {
                    Log.e("info", new String(String.valueOf(responseString)));
                } else {
                    Log.e("info", "Something got very very wrong");
                }
            }
        });

    }

    /**
     * Reads a value from the "pref" store and returns "0" when the key is absent; each fetch uses
     * it for the user id.
     */
    private String getpreferences(String key) {
            SharedPreferences prefs = getSharedPreferences("pref", 0);
            String keyval = prefs.getString(key, "0");
            return keyval;
        }



    /**
     * Goat counterpart of getAllBreeders. It uses the same dialog and request flow but a goat
     * endpoint, fills tasksd and binds Sold_WENR_Goat_Adapter.
     */
    public void getAllBreeders_goat() {

        final ProgressDialog dialog = new ProgressDialog(this);
        dialog.setIndeterminate(true);
        dialog.setMessage("Please Wait..");

        dialog.setCancelable(false);
        dialog.show();

        AsyncHttpClient client = new AsyncHttpClient();
        RequestParams params = new RequestParams();


        params.put("userid", getpreferences("id"));


        String url = "http://livestock-ledger.example/sold_wener_goat.php?";


        client.get(url, params, new JsonHttpResponseHandler() {
            @Override
            public void onStart() {

                Log.e("params", url + String.valueOf(params));
                // tasksd belongs to this instance, so clearing it affects no other activity.
                tasksd.clear();
            }

            @Override
            public void onSuccess(int statusCode, Header[] headers, JSONObject response) {
                // called when response HTTP status is "200 OK"

                dialog.dismiss();

                Toast.makeText(Sold_WENR_List_Activity.this, "No Data Found!...", Toast.LENGTH_SHORT).show();

            }

            @Override
            public void onSuccess(int statusCode, Header[] headers, JSONArray response) {
                // called when response HTTP status is "200 OK"


                for (int i = 0; i < response.length(); i++) {
                    try {
                        final JSONObject obj = response.getJSONObject(i);



                        // Goat rows read "pen", "Ear_tag", "markings" and "regid" where rabbit
                        // rows read "cage". The final constructor argument is always an empty
                        // string and is not taken from the reply.
                        tasksd.add(new Weaners_goat_Class(
                                obj.getString("id"),
                                obj.getString("user_id"),
                                obj.getString("SireID"),
                                obj.getString("DamID"),
                                obj.getString("kits_id"),
                                obj.getString("name"),
                                obj.getString("color"),
                                obj.getString("sex"),
                                obj.getString("breed"),
                                obj.getString("weight"),
                                obj.getString("pen"),
                                obj.getString("Ear_tag"),
                                obj.getString("markings"),
                                obj.getString("dob"),
                                obj.getString("photo"),
                                obj.getString("regid"),
                                obj.getString("date_sold"),
                                obj.getString("amount"),
                                obj.getString("byer_email"),
                                ""
                        ));



                    } catch (JSONException e) {
                        e.printStackTrace();
                    }


                }

                Log.e("response", "" + response.toString());
                goat_adapter = new Sold_WENR_Goat_Adapter(Sold_WENR_List_Activity.this, tasksd);
                breederslist.setAdapter(goat_adapter);

                dialog.dismiss();

            }

            @Override
            public void onFailure(int statusCode, Header[] headers, Throwable e, JSONObject responseString) {
                // The dialog is dismissed before logging, so a JSON failure never leaves the
                // screen blocked.
                dialog.dismiss();
                if (responseString != null) {
                    Log.e("info", new String(String.valueOf(responseString)));
                } else {
                    Log.e("info", "Something got very very wrong");
                }
            }
        });

    }
    /**
     * Pig counterpart of getAllBreeders. It fills taskss from the pig endpoint and binds
     * Sold_WENR_Pig_Adapter; the dialog and callbacks follow the rabbit flow.
     */
    public void getAllBreeders_pig() {

        final ProgressDialog dialog = new ProgressDialog(this);
        dialog.setIndeterminate(true);
        dialog.setMessage("Please Wait..");

        dialog.setCancelable(false);
        dialog.show();

        AsyncHttpClient client = new AsyncHttpClient();
        RequestParams params = new RequestParams();


        params.put("userid", getpreferences("id"));


        String url = "http://livestock-ledger.example/sold_wener_pig.php?";


        client.get(url, params, new JsonHttpResponseHandler() {
            @Override
            public void onStart() {

                Log.e("params", url + String.valueOf(params));
                taskss.clear();
            }

            @Override
            public void onSuccess(int statusCode, Header[] headers, JSONObject response) {
                // called when response HTTP status is "200 OK"

                dialog.dismiss();

                Toast.makeText(Sold_WENR_List_Activity.this, "No Data Found!...", Toast.LENGTH_SHORT).show();

            }

            @Override
            public void onSuccess(int statusCode, Header[] headers, JSONArray response) {
                // called when response HTTP status is "200 OK"


                for (int i = 0; i < response.length(); i++) {
                    try {
                        final JSONObject obj = response.getJSONObject(i);



                        // Pig rows read "Unit_no" and "Ear_tag" where rabbit rows read "cage". Key
                        // spelling and argument order must match the Weaners_pig_Class
                        // constructor.
                        taskss.add(new Weaners_pig_Class(
                                obj.getString("id"),
                                obj.getString("user_id"),
                                obj.getString("SireID"),
                                obj.getString("DamID"),
                                obj.getString("kits_id"),
                                obj.getString("name"),
                                obj.getString("color"),
                                obj.getString("sex"),
                                obj.getString("breed"),
                                obj.getString("weight"),
                                obj.getString("Unit_no"),
                                obj.getString("Ear_tag"),
                                obj.getString("dob"),
                                obj.getString("date_sold"),
                                obj.getString("amount"),
                                obj.getString("byer_email"),
                                obj.getString("photo")
                        ));
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }


                }

                Log.e("response", "" + response.toString());
                // The adapter is replaced only when an array arrives. An object reply leaves any
                // earlier adapter on the list view.
                pig_adapter = new Sold_WENR_Pig_Adapter(Sold_WENR_List_Activity.this, taskss);
                breederslist.setAdapter(pig_adapter);

                dialog.dismiss();

            }

            @Override
            public void onFailure(int statusCode, Header[] headers, Throwable e, JSONObject responseString) {
                dialog.dismiss();
                if (responseString != null) {
                    Log.e("info", new String(String.valueOf(responseString)));
                } else {
                    Log.e("info", "Something got very very wrong");
                }
            }
        });

    }

}
