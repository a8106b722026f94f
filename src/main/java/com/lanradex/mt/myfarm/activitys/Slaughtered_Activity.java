/*
 * Loads the slaughter records of one animal type for the signed-in user and shows them in a list.
 * onCreate reads the chosen type from the "spnvalue" preferences and calls one of three fetch
 * methods, which differ only in endpoint, record fields, target list and adapter. Each fetch shows
 * a blocking progress dialog and sends a GET with the stored user id. On start it clears its
 * static list. It then parses a JSON array reply into model objects and binds a fresh adapter to
 * the shared ListView. A JSON object reply is treated as an empty result.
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
import com.lanradex.mt.myfarm.adapters.Slaughtered_Pig_Adapter;
import com.lanradex.mt.myfarm.adapters.Slaughtered_Rabbit_Adapter;
import com.lanradex.mt.myfarm.adapters.Slaughtered_goat_Adapter;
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

public class Slaughtered_Activity extends AppCompatActivity {

    ListView breederslist;
    Slaughtered_Rabbit_Adapter adapter_rabbit;
    Slaughtered_Pig_Adapter adapter_pig;
    Slaughtered_goat_Adapter adapter;
    /**
     * These static lists are handed straight to the adapters and outlive any one activity
     * instance. Each fetch therefore clears its own list before filling it again.
     */
    public static ArrayList<Weaners_Rabbit_Class> taskss = new ArrayList<>();
    public static ArrayList<Weaners_pig_Class> taskes = new ArrayList<>();
    public static ArrayList<Weaners_goat_Class> tasks = new ArrayList<>();
    /**
     * Uri holds the address of the latest request. The onStart callbacks read it back for logging.
     */
    String animalname,Uri;
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_slaughtered_);
        SharedPreferences spnanimal = getSharedPreferences("spnvalue", 0);
        // Defaults to "Rabbits" when nothing is stored. A value matching none of the three names
        // below starts no request, so the list stays empty.
        animalname = spnanimal.getString("animals","Rabbits");
        // The same ListView serves all three animal types; only the adapter bound to it changes.
        breederslist = (ListView)findViewById(R.id.listview_weaners_pig);

        if (animalname.equals("Rabbits")){
            getAllWeanear();
        }else if (animalname.equals("Pigs")){
            getAllPigSlug();
        }else if (animalname.equals("Goats")){
            getAllslug();
        }
    }
    /**
     * Rabbit variant. It posts to the rabbit slaughter endpoint, fills taskss with
     * Weaners_Rabbit_Class rows and binds Slaughtered_Rabbit_Adapter.
     */
    public void getAllWeanear(){
        final ProgressDialog dialog = new ProgressDialog(this);
        dialog.setIndeterminate(true);
        dialog.setMessage("Please Wait..");
        // The dialog cannot be dismissed by the user, so every success and failure callback below
        // must dismiss it.
        dialog.setCancelable(false);
        dialog.show();
        AsyncHttpClient client = new AsyncHttpClient();
        final RequestParams params = new RequestParams();
        // getpreferences returns "0" when no id is stored, so the request still goes out, with
        // userid=0.
        params.put("userid", getpreferences("id"));
        Uri = "http://livestock-app.example/slaughter_rabit_record.php?";
        client.get(Uri,params, new JsonHttpResponseHandler() {
            public void onStart() {
                Log.e("params", Uri +String.valueOf(params));
                // Clearing happens in onStart, before any reply arrives. Without it, rows from an
                // earlier visit would be shown twice alongside the new ones.
                taskss.clear();
            }

            @Override
            public void onSuccess(int statusCode, Header[] headers, JSONObject response) {
                dialog.dismiss();
                Toast.makeText(Slaughtered_Activity.this, "No Data Found!...", Toast.LENGTH_SHORT).show();
            }

            @Override
            public void onSuccess(int statusCode, Header[] headers, JSONArray response) {
                Weaners_Rabbit_Class wrc;
                // A missing key makes getString throw before add runs. Only that element is
                // dropped and the loop goes on. For example, a 3-element array whose second entry
                // lacks "cage" yields 2 rows.
                for (int i = 0; i < response.length(); i++) {
                    try {
                        JSONObject object = response.getJSONObject(i);
                        taskss.add(wrc = new Weaners_Rabbit_Class(object.getString("id"), object.getString("user_id"),
                                object.getString("SireID"), object.getString("DamID"), object.getString("kits_id"),
                                object.getString("name"), object.getString("color"), object.getString("sex"),
                                object.getString("breed"), object.getString("weight"), object.getString("cage"),
                                object.getString("dob"), object.getString("photo"), object.getString("age"),object.getString("slaughter_date")));

                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                }
                Log.e("response", "" + response.toString());
                // A new adapter wraps the static list on each load, replacing whatever adapter the
                // ListView held before.
                adapter_rabbit = new Slaughtered_Rabbit_Adapter(Slaughtered_Activity.this, taskss);
                breederslist.setAdapter(adapter_rabbit);
                dialog.dismiss();
            }

            @Override
            public void onFailure(int statusCode, Header[] headers, String responseString, Throwable throwable) {
                Log.e("info", String.valueOf(responseString));
                dialog.dismiss();
            }

            @Override
            public void onFailure(int statusCode, Header[] headers, Throwable throwable, JSONObject errorResponse) {

                // errorResponse is null when the failure carried no JSON body, hence the separate
                // log line.
                if (errorResponse != null) {
                    Log.e("info", new String(String.valueOf(errorResponse)));

                } else {
                    Log.e("info", "Something got very very wrong");
                }
                dialog.dismiss();
            }
        });
    }
    /**
     * Pig variant of the same flow. Its rows carry "Unit_no" and "Ear_tag" where rabbits carry
     * "cage", and they go to taskes and Slaughtered_Pig_Adapter.
     */
    public void getAllPigSlug(){
        final ProgressDialog dialog = new ProgressDialog(this);
        dialog.setIndeterminate(true);
        dialog.setMessage("Please Wait..");
        dialog.setCancelable(false);
        dialog.show();
        AsyncHttpClient client = new AsyncHttpClient();
        final RequestParams params = new RequestParams();
        params.put("userid", getpreferences("id"));
        Uri = "http://livestock-app.example/slaughter_pig_record.php?";
        client.get(Uri,params, new JsonHttpResponseHandler() {
            public void onStart() {
                Log.e("params", Uri +String.valueOf(params));
                taskes.clear();
            }

            @Override
            public void onSuccess(int statusCode, Header[] headers, JSONObject response) {
                dialog.dismiss();
                Toast.makeText(Slaughtered_Activity.this, "No Data Found!...", Toast.LENGTH_SHORT).show();
            }

            @Override
            public void onSuccess(int statusCode, Header[] headers, JSONArray response) {
                Weaners_pig_Class wc;
                for (int i = 0; i < response.length(); i++) {
                    try {
                        JSONObject object = response.getJSONObject(i);
                        // Argument order must match the Weaners_pig_Class constructor; the JSON
                        // keys are case-sensitive as written.
                        taskes.add(wc = new Weaners_pig_Class(object.getString("id"),object.getString("user_id"),
                                object.getString("SireID"),object.getString("DamID"),object.getString("kits_id"),
                                object.getString("name"),object.getString("color"),object.getString("sex"),
                                object.getString("breed"),object.getString("weight"),object.getString("Unit_no"),
                                object.getString("Ear_tag"),object.getString("dob"),
                                object.getString("photo"),object.getString("age"),object.getString("slaughter_date")));

                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                }
                Log.e("response", "" + response.toString());
                adapter_pig = new Slaughtered_Pig_Adapter(Slaughtered_Activity.this, taskes);
                breederslist.setAdapter(adapter_pig);
                dialog.dismiss();
            }

            @Override
            public void onFailure(int statusCode, Header[] headers, String responseString, Throwable throwable) {
                Log.e("info", String.valueOf(responseString));
                dialog.dismiss();
            }

            @Override
            public void onFailure(int statusCode, Header[] headers, Throwable throwable, JSONObject errorResponse) {

                if (errorResponse != null) {
                    Log.e("info", new String(String.valueOf(errorResponse)));

                } else {
                    Log.e("info", "Something got very very wrong");
                }
                dialog.dismiss();
            }
        });
    }
    /**
     * Goat variant. Its rows add "pen", "Ear_tag", "markings" and "regid", and they go to tasks
     * and Slaughtered_goat_Adapter.
     */
    public void getAllslug(){
        final ProgressDialog dialog = new ProgressDialog(this);
        dialog.setIndeterminate(true);
        dialog.setMessage("Please Wait..");
        dialog.setCancelable(false);
        dialog.show();

        AsyncHttpClient client = new AsyncHttpClient();
        final RequestParams params = new RequestParams();
        params.put("userid", getpreferences("id"));
        Uri = "http://livestock-app.example/slaughter_record.php?";
        client.get(Uri,params, new JsonHttpResponseHandler() {
            public void onStart() {
                Log.e("params", Uri +String.valueOf(params));
                tasks.clear();
            }

            @Override
            public void onSuccess(int statusCode, Header[] headers, JSONObject response) {
                dialog.dismiss();
                Toast.makeText(Slaughtered_Activity.this, "No Data Found!...", Toast.LENGTH_SHORT).show();
            }

            @Override
            public void onSuccess(int statusCode, Header[] headers, JSONArray response) {
                Weaners_goat_Class wc;
                for (int i = 0; i < response.length(); i++) {
                    try {
                        JSONObject object = response.getJSONObject(i);
                        // Eighteen fields are read per record. Any one of them missing drops the
                        // whole record.
                        tasks.add(wc = new Weaners_goat_Class(object.getString("id"), object.getString("user_id"),
                                object.getString("SireID"), object.getString("DamID"), object.getString("kits_id"),
                                object.getString("name"), object.getString("color"), object.getString("sex"),object.getString("breed"),
                                object.getString("weight"), object.getString("pen"), object.getString("Ear_tag"),
                                object.getString("markings"), object.getString("dob"),
                                object.getString("photo"), object.getString("regid"),object.getString("age"),object.getString("slaughter_date")));

                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                }
                Log.e("response", "" + response.toString());
                adapter = new Slaughtered_goat_Adapter(Slaughtered_Activity.this, tasks);
                breederslist.setAdapter(adapter);
                dialog.dismiss();
            }

            @Override
            public void onFailure(int statusCode, Header[] headers, String responseString, Throwable throwable) {
                Log.e("info", String.valueOf(responseString));
                dialog.dismiss();
            }

            @Override
            public void onFailure(int statusCode, Header[] headers, Throwable throwable, JSONObject errorResponse) {

                if (errorResponse != null) {
                    Log.e("info", new String(String.valueOf(errorResponse)));

                } else {
                    Log.e("info", "Something got very very wrong");
                }
                dialog.dismiss();
            }
        });
    }

    /**
     * The argument is the key looked up in the "pref" file, not a user id value. Absent keys yield
     * "0".
     */
    private String getpreferences(String userid){
        SharedPreferences sharedPreferences = getSharedPreferences("pref", 0);
        return sharedPreferences.getString(userid, "0");
    }
}
