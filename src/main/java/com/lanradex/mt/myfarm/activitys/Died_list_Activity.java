/*
 * Loads the current user's died breeders from the server and shows them in one ListView, using one
 * of three fetch paths picked by the species saved under "spnvalue"/"animals". Each fetch method
 * shows a blocking progress dialog and sends the user id from "pref"/"id". Its handler clears that
 * species' list in onStart and turns each element of a JSON array reply into a model object. It
 * then sets a new species adapter on the shared ListView. A JSON object reply counts as "no data",
 * and only one fetch runs per onCreate.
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
import com.lanradex.mt.myfarm.adapters.Died_adapter;
import com.lanradex.mt.myfarm.adapters.Died_goat_adapter;
import com.lanradex.mt.myfarm.adapters.Died_pig_adapter;
import com.lanradex.mt.myfarm.models.BreederClass;
import com.lanradex.mt.myfarm.models.Breeder_Goat_Class;
import com.lanradex.mt.myfarm.models.Breeder_Pigs_Class;
import com.loopj.android.http.AsyncHttpClient;
import com.loopj.android.http.JsonHttpResponseHandler;
import com.loopj.android.http.RequestParams;

import cz.msebera.android.httpclient.Header;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Lists the breeders recorded as died (Died_Activity sets their date of death, signs and cause),
 * with the row adapter of the species saved under "spnvalue"/"animals".
 */
public class Died_list_Activity extends AppCompatActivity {

    ListView breederslist;
    /**
     * Static, so every instance of this activity, and any class that can reach it, sees the same
     * rabbit rows; getAllBreeders clears it in onStart so reopening the screen replaces the rows
     * instead of adding to them.
     */
    public static ArrayList<BreederClass> tasks = new ArrayList<>();
    /**
     * Goat rows, filled only by getAllBreeders_goat and cleared at the start of each of its
     * requests.
     */
    public ArrayList<Breeder_Goat_Class> tasksd = new ArrayList<>();
    /**
     * Pig rows, filled only by getAllBreeders_pig and cleared at the start of each of its
     * requests.
     */
    public ArrayList<Breeder_Pigs_Class> taskss = new ArrayList<>();

    Died_adapter adapter;
    Died_goat_adapter goat_adapter;
    Died_pig_adapter pig_adapter;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_died_breeders_list);

        breederslist = (ListView) findViewById(R.id.breeders_list);

        // Mode 0 is private mode; the species value is written by other screens and read here once
        // per onCreate.
        SharedPreferences spn = getSharedPreferences("spnvalue", 0);
        // With nothing saved the default "Rabbits" loads the rabbit list; a value that matches
        // none of the three branches starts no request, so no dialog is shown and the list stays
        // empty.
        String animals = spn.getString("animals", "Rabbits");

        if (animals.equals("Rabbits")) {
            getAllBreeders();
        } else if (animals.equals("Pigs")) {
            getAllBreeders_pig();
        } else if (animals.equals("Goats")) {
            getAllBreeders_goat();
        }
    }

    /**
     * Reads from the "pref" file and returns "0" when the key is missing, so without a saved id
     * the request is sent with userid=0.
     */
    private String getpreferences(String key) {
        SharedPreferences prefs = getSharedPreferences("pref", 0);
        return prefs.getString(key, "0");
    }

    /**
     * The dialog cannot be cancelled by the user, so each response callback below must dismiss it
     * or the screen stays blocked.
     */
    private ProgressDialog showDialog() {
        ProgressDialog dialog = new ProgressDialog(this);
        dialog.setIndeterminate(true);
        dialog.setMessage("Please Wait..");
        dialog.setCancelable(false);
        dialog.show();
        return dialog;
    }

    public void getAllBreeders() {
        final ProgressDialog dialog = showDialog();
        AsyncHttpClient client = new AsyncHttpClient();
        final RequestParams params = new RequestParams();
        params.put("userid", getpreferences("id"));
        final String url = "http://livestock-ledger.example/died_breeder_list.php?";

        client.get(url, params, new JsonHttpResponseHandler() {
            @Override
            public void onStart() {
                Log.e("params", url + String.valueOf(params));
                // Clearing here, before any reply arrives, keeps a second call from appending to
                // the rows already loaded.
                tasks.clear();
            }

            @Override
            public void onSuccess(int statusCode, Header[] headers, JSONObject response) {
                dialog.dismiss();
                Toast.makeText(Died_list_Activity.this, "No Data Found!...", Toast.LENGTH_SHORT).show();
            }

            @Override
            public void onSuccess(int statusCode, Header[] headers, JSONArray response) {
                // Each element becomes one row; a missing key makes getString throw, and the catch
                // sits inside the loop, so only that element is skipped. For example, 3 elements
                // with the second lacking "dod" give 2 rows.
                for (int i = 0; i < response.length(); i++) {
                    try {
                        JSONObject obj = response.getJSONObject(i);
                        // The keys are used exactly as the server's JSON spells them, and the
                        // argument order must match the BreederClass constructor, which takes 25
                        // strings.
                        tasks.add(new BreederClass(obj.getString("id"), obj.getString("name"), obj.getString("category"),
                                obj.getString("SireID"), obj.getString("DamID"), obj.getString("cage"), obj.getString("weight"),
                                obj.getString("Acquired"), obj.getString("Color"), obj.getString("breed"), obj.getString("sex"),
                                obj.getString("born"), obj.getString("litter"), obj.getString("kits"), obj.getString("photo"),
                                obj.getString("purchasedate"), obj.getString("purchasedfrom"), obj.getString("purchasedprice"),
                                obj.getString("reg"), obj.getString("grand_ch"), obj.getString("show_quality"),
                                obj.getString("dod"), obj.getString("siqns"), obj.getString("cause_of_death"),
                                obj.getString("dbid")));
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                }
                Log.e("response", "" + response.toString());
                // A new adapter is built over the static list after every successful load, so the
                // ListView always reflects the rows just parsed.
                adapter = new Died_adapter(Died_list_Activity.this, tasks);
                breederslist.setAdapter(adapter);
                // Dismissed only after the adapter is set, so the user sees the filled list as the
                // dialog closes.
                dialog.dismiss();
            }

            @Override
            public void onFailure(int statusCode, Header[] headers, String responseString, Throwable throwable) {
                dialog.dismiss();
                Log.e("info", String.valueOf(responseString));
            }

            @Override
            public void onFailure(int statusCode, Header[] headers, Throwable e, JSONObject errorResponse) {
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
     * Same flow as getAllBreeders but against the goat endpoint, with goat keys that are
     * capitalised differently ("Name", "Sex", "Breed").
     */
    public void getAllBreeders_goat() {
        final ProgressDialog dialog = showDialog();
        AsyncHttpClient client = new AsyncHttpClient();
        final RequestParams params = new RequestParams();
        params.put("userid", getpreferences("id"));
        final String url = "http://livestock-ledger.example/died_breeder_goatlist.php?";

        client.get(url, params, new JsonHttpResponseHandler() {
            @Override
            public void onStart() {
                Log.e("params", url + String.valueOf(params));
                tasksd.clear();
            }

            @Override
            public void onSuccess(int statusCode, Header[] headers, JSONObject response) {
                dialog.dismiss();
                Toast.makeText(Died_list_Activity.this, "No Data Found!...", Toast.LENGTH_SHORT).show();
            }

            @Override
            public void onSuccess(int statusCode, Header[] headers, JSONArray response) {
                for (int i = 0; i < response.length(); i++) {
                    try {
                        JSONObject obj = response.getJSONObject(i);
                        // Breeder_Goat_Class takes 30 strings; the first 29 come from the JSON in
                        // this order, and the last is always passed as an empty string rather than
                        // read from the reply.
                        tasksd.add(new Breeder_Goat_Class(obj.getString("id"), obj.getString("userid"), obj.getString("bredid"),
                                obj.getString("Name"), obj.getString("Pen"), obj.getString("Color"), obj.getString("ear_tag"),
                                obj.getString("Sex"), obj.getString("Breed"), obj.getString("Horn_type"), obj.getString("Ear_type"),
                                obj.getString("Eye_color"), obj.getString("Mouth"), obj.getString("Markings"), obj.getString("Weight"),
                                obj.getString("purchasedate"), obj.getString("purchasedfrom"), obj.getString("purchasedprice"),
                                obj.getString("Born"), obj.getString("Birth_type"), obj.getString("photo"), obj.getString("SireID"),
                                obj.getString("DamID"), obj.getString("litter_goat"), obj.getString("kits"), obj.getString("regid"),
                                obj.getString("dod"), obj.getString("siqns"), obj.getString("cause_of_death"), ""));
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                }
                Log.e("response", "" + response.toString());
                // The goat adapter replaces any adapter already on the shared ListView.
                goat_adapter = new Died_goat_adapter(Died_list_Activity.this, tasksd);
                breederslist.setAdapter(goat_adapter);
                dialog.dismiss();
            }

            @Override
            public void onFailure(int statusCode, Header[] headers, String responseString, Throwable throwable) {
                dialog.dismiss();
                Log.e("info", String.valueOf(responseString));
            }

            @Override
            public void onFailure(int statusCode, Header[] headers, Throwable e, JSONObject errorResponse) {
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
     * Same flow as getAllBreeders but against the pig endpoint; the parsed rows go into taskss.
     */
    public void getAllBreeders_pig() {
        final ProgressDialog dialog = showDialog();
        AsyncHttpClient client = new AsyncHttpClient();
        final RequestParams params = new RequestParams();
        params.put("userid", getpreferences("id"));
        final String url = "http://livestock-ledger.example/died_showboar_pig_list.php?";

        client.get(url, params, new JsonHttpResponseHandler() {
            @Override
            public void onStart() {
                Log.e("params", url + String.valueOf(params));
                taskss.clear();
            }

            @Override
            public void onSuccess(int statusCode, Header[] headers, JSONObject response) {
                dialog.dismiss();
                Toast.makeText(Died_list_Activity.this, "No Data Found!...", Toast.LENGTH_SHORT).show();
            }

            @Override
            public void onSuccess(int statusCode, Header[] headers, JSONArray response) {
                for (int i = 0; i < response.length(); i++) {
                    try {
                        JSONObject obj = response.getJSONObject(i);
                        // Breeder_Pigs_Class takes 23 strings. The pig row carries "unitno",
                        // "farrows_pig" and "purchaseweight" where the other species differ, and
                        // its last argument "bredid" is read from the JSON.
                        taskss.add(new Breeder_Pigs_Class(obj.getString("id"), obj.getString("Name"), obj.getString("category"),
                                obj.getString("SireID"), obj.getString("DamID"), obj.getString("unitno"), obj.getString("Weight"),
                                obj.getString("ear_tag"), obj.getString("Color"), obj.getString("Breed"), obj.getString("Sex"),
                                obj.getString("Born"), obj.getString("farrows_pig"), obj.getString("kits"), obj.getString("photo"),
                                obj.getString("purchasedate"), obj.getString("purchasedfrom"), obj.getString("purchasedprice"),
                                obj.getString("purchaseweight"), obj.getString("dod"), obj.getString("siqns"),
                                obj.getString("cause_of_death"), obj.getString("bredid")));
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                }
                Log.e("response", "" + response.toString());
                pig_adapter = new Died_pig_adapter(Died_list_Activity.this, taskss);
                // Setting this adapter replaces whichever adapter the shared ListView held before.
                breederslist.setAdapter(pig_adapter);
                dialog.dismiss();
            }

            @Override
            public void onFailure(int statusCode, Header[] headers, String responseString, Throwable throwable) {
                dialog.dismiss();
                Log.e("info", String.valueOf(responseString));
            }

            @Override
            public void onFailure(int statusCode, Header[] headers, Throwable e, JSONObject errorResponse) {
                dialog.dismiss();
                if (errorResponse != null) {
                    Log.e("info", new String(String.valueOf(errorResponse)));
                } else {
                    Log.e("info", "Something got very very wrong");
                }
            }
        });
    }
}
