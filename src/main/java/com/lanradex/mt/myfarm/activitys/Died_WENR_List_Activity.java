/*
 * Shows the current user's weaner death records for the animal type saved in the "spnvalue"
 * preferences, with rabbits as the default. onCreate picks one of three loaders. Each loader sends
 * a GET with the stored user id and empties its own list when the request starts. On a JSON array
 * reply it turns the elements into the matching model and binds a type-specific adapter to the
 * single ListView. A JSON object reply is read as an empty result and only raises a toast. The
 * loaders share this structure and differ in endpoint, model class, adapter and the JSON keys they
 * read.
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
import com.lanradex.mt.myfarm.adapters.Died_WENR_Adapter;
import com.lanradex.mt.myfarm.adapters.Died_WENR_Goat_Adapter;
import com.lanradex.mt.myfarm.adapters.Died_WENR_Pig_Adapter;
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

/**
 * Keeps one list and one adapter per animal type. Only the type chosen in onCreate is filled on a
 * given visit, and all three bind to the same breederslist view.
 */
public class Died_WENR_List_Activity extends AppCompatActivity {
    ListView breederslist;
    /**
     * tasks is static, so rabbit rows outlive this activity and are shared by every instance. The
     * clear in onStart stops each fetch from appending to rows left by an earlier one.
     */
    public static ArrayList<Weaners_Rabbit_Class> tasks = new ArrayList<>();
    /**
     * The goat and pig lists belong to the instance and start empty each time the activity is
     * created.
     */
    public ArrayList<Weaners_goat_Class> tasksd = new ArrayList<>();
    public ArrayList<Weaners_pig_Class> taskss = new ArrayList<>();
    Died_WENR_Adapter adapter;
    Died_WENR_Pig_Adapter pig_adapter;
    Died_WENR_Goat_Adapter goat_adapter;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_died_list_);
        breederslist = (ListView) findViewById(R.id.breeders_list_view);

       // An animal value other than the three names matched below starts no loader and shows no
       // dialog, so the list stays empty.
       SharedPreferences sharedPreferences = getSharedPreferences("spnvalue", Context.MODE_PRIVATE);
        String animal = sharedPreferences.getString("animals", "Rabbits");
        if(animal.equals("Rabbits"))
        {
            getAllBreeders();
        } else if(animal.equals("Pigs"))
        {
            getAllBreeders_pig();
        }
        else if(animal.equals("Goats"))
        {
            getAllBreeders_goat();
        }


    }
    /**
     * Loads rabbit death records. Success fills the static tasks list, and the dialog stays up
     * until a callback below dismisses it.
     */
    public void getAllBreeders() {
        final ProgressDialog dialog = new ProgressDialog(Died_WENR_List_Activity.this);
        dialog.setIndeterminate(true);
        dialog.setMessage("Please Wait..");
        dialog.setCancelable(false);
        dialog.show();
        AsyncHttpClient client = new AsyncHttpClient();
        final RequestParams params = new RequestParams();
        // userid falls back to "0" when no id is stored in "pref".
        params.put("userid", getpreferences("id"));
        final String url = "http://livestock-app.example/died_wener_rabit.php?";
        // The user id travels as a query parameter. The callbacks run on the thread that started
        // the request, here the main thread from onCreate, so they can update the views directly.
        client.get(url, params, new JsonHttpResponseHandler() {
            @Override
            public void onStart() {
                // called before request is started
                Log.e("params", url + String.valueOf(params));
                // The list is emptied at request start, before any row from this fetch is added.
                tasks.clear();
            }

            @Override
            public void onSuccess(int statusCode, Header[] headers, JSONObject response) {

                // A top-level object instead of an array is taken to mean there are no records for
                // this user.
                dialog.dismiss();
                Toast.makeText(Died_WENR_List_Activity.this,"No Data Found!...",Toast.LENGTH_SHORT).show();

            }

            @Override
            public void onSuccess(int statusCode, Header[] headers, JSONArray response) {

                // Each element is parsed on its own. getString throws JSONException for a missing
                // key, so that row is skipped before add and the loop moves on; three complete
                // rows and one incomplete row give a list of three.
                for (int i = 0; i < response.length(); i++) {
                    try {
                        JSONObject jsonObject = response.getJSONObject(i);
                        Weaners_Rabbit_Class task = new Weaners_Rabbit_Class(jsonObject.getString("id"), jsonObject.getString("user_id"),
                                jsonObject.getString("SireID"), jsonObject.getString("DamID"), jsonObject.getString("kits_id"),
                                jsonObject.getString("name"), jsonObject.getString("color"), jsonObject.getString("sex"), jsonObject.getString("breed"),
                                jsonObject.getString("weight"), jsonObject.getString("cage"), jsonObject.getString("dob"),
                                jsonObject.getString("dod"), jsonObject.getString("siqns"), jsonObject.getString("cause_of_death"),jsonObject.getString("photo"));
                        tasks.add(task);
                    } catch (JSONException e) {
                        e.printStackTrace();

                    }
                }
                Log.e("response", "" + response.toString());

                // Each successful fetch builds a new adapter over the list and replaces whatever
                // adapter the ListView had.
                adapter = new Died_WENR_Adapter(Died_WENR_List_Activity.this, tasks);
                breederslist.setAdapter(adapter);

                // The dialog is dismissed only after the adapter is set, so it covers the parsing
                // as well as the network wait.
                dialog.dismiss();
            }

            @Override
            public void onFailure(int statusCode, Header[] headers, Throwable error, JSONObject response) {
                dialog.dismiss();
                // The parsed error body may be null, so it is logged only when present. No toast
                // is shown, and the list stays as it was.
                if (response != null) {
                    Log.e("info", new String(String.valueOf(response)));
                } else {
                    Log.e("info", "Something got very very wrong");
                }
            }
        });
    }

    /**
     * Reads a key from the private "pref" store, returning "0" when it is absent. All three
     * loaders use it for "userid".
     */
    private String getpreferences(String key) {
        SharedPreferences shared = getSharedPreferences("pref", Context.MODE_PRIVATE);
        return (shared.getString(key, "0"));
    }

    /**
     * Loads goat death records into tasksd and binds them through the goat adapter.
     */
    public void getAllBreeders_goat() {
        final ProgressDialog dialog = new ProgressDialog(Died_WENR_List_Activity.this);

        dialog.setIndeterminate(true);
        dialog.setMessage("Please Wait..");
        dialog.setCancelable(false);
        dialog.show();
        AsyncHttpClient client = new AsyncHttpClient();
        final RequestParams params = new RequestParams();
        params.put("userid", getpreferences("id"));
        final String url = "http://livestock-app.example/died_wener_goat.php?";
        client.get(url, params, new JsonHttpResponseHandler() {
            @Override
            public void onStart() {
                // called before request is started
                Log.e("params", url + String.valueOf(params));
                // The goat list is cleared at request start, like the rabbit list.
                tasksd.clear();
            }

            @Override
            public void onSuccess(int statusCode, Header[] headers, JSONObject response) {

                dialog.dismiss();
                Toast.makeText(Died_WENR_List_Activity.this,"No Data Found!...",Toast.LENGTH_SHORT).show();


            }

            @Override
            public void onSuccess(int statusCode, Header[] headers, JSONArray response) {
                for (int i = 0; i < response.length(); i++) {
                    try {
                        JSONObject jsonObject = response.getJSONObject(i);
                        // Goat rows read pen, Ear_tag, markings and regid besides the common keys.
                        // The constructor's last argument is always an empty string, since no key
                        // supplies it.
                        Weaners_goat_Class task = new Weaners_goat_Class(jsonObject.getString("id"),jsonObject.getString("user_id")
                                ,jsonObject.getString("SireID"),jsonObject.getString("DamID"),jsonObject.getString("kits_id"),
                                jsonObject.getString("name"),jsonObject.getString("color"),jsonObject.getString("sex"),
                                jsonObject.getString("breed"),jsonObject.getString("weight"),jsonObject.getString("pen"),
                                jsonObject.getString("Ear_tag"),jsonObject.getString("markings"),jsonObject.getString("dob"),
                                jsonObject.getString("photo"), jsonObject.getString("regid"), jsonObject.getString("dod"),
                                jsonObject.getString("siqns"), jsonObject.getString("cause_of_death"),"");

                        tasksd.add(task);
                    } catch (JSONException e) {
                        e.printStackTrace();

                    }
                }
                Log.e("response", "" + response.toString());

                // The goat adapter replaces any adapter already set on the ListView.
                goat_adapter = new Died_WENR_Goat_Adapter( Died_WENR_List_Activity.this,tasksd);
                breederslist.setAdapter(goat_adapter);
                dialog.dismiss();
            }

            @Override
            public void onFailure(int statusCode, Header[] headers, Throwable error, JSONObject response) {
                dialog.dismiss();
                if (response != null) {
                    Log.e("info", new String(String.valueOf(response)));
                } else {
                    Log.e("info", "Something got very very wrong");
                }
            }
        });
    }


    //for pigs

    public void getAllBreeders_pig() {
        // Loads pig death records into taskss and binds them through the pig adapter. The dialog
        // setup and the error logging match the other loaders.
        final ProgressDialog dialog = new ProgressDialog(Died_WENR_List_Activity.this);

        dialog.setIndeterminate(true);
        dialog.setMessage("Please Wait..");
        dialog.setCancelable(false);
        dialog.show();
        AsyncHttpClient client = new AsyncHttpClient();
        final RequestParams params = new RequestParams();
        params.put("userid", getpreferences("id"));
        final String url = "http://livestock-app.example/died_wener_pig.php?";
        client.get(url, params, new JsonHttpResponseHandler() {
            @Override
            public void onStart() {
                // called before request is started
                Log.e("params", url + String.valueOf(params));
                // The pig list is emptied here before this fetch adds any rows.
                taskss.clear();
            }

            @Override
            public void onSuccess(int statusCode, Header[] headers, JSONObject response) {
                String p = response.toString();
                dialog.dismiss();

                // An object reply is treated as no records, so only the toast is shown.
                Toast.makeText(Died_WENR_List_Activity.this,"No Data Found!...",Toast.LENGTH_SHORT).show();
            }

            @Override
            public void onSuccess(int statusCode, Header[] headers, JSONArray response) {
                String p = response.toString();
                for (int i = 0; i < response.length(); i++) {
                    try {
                        JSONObject jsonObject = response.getJSONObject(i);
                        // Pig rows read Unit_no and Ear_tag in place of the rabbit cage key, and
                        // put the death fields before photo. A row missing any of these keys is
                        // skipped.
                        Weaners_pig_Class task = new Weaners_pig_Class(jsonObject.getString("id"), jsonObject.getString("user_id"), jsonObject.getString("SireID"), jsonObject.getString("DamID"), jsonObject.getString("kits_id"),
                                jsonObject.getString("name"), jsonObject.getString("color"), jsonObject.getString("sex"), jsonObject.getString("breed"),
                                jsonObject.getString("weight"), jsonObject.getString("Unit_no"), jsonObject.getString("Ear_tag"),
                                 jsonObject.getString("dob"), jsonObject.getString("dod"), jsonObject.getString("siqns"), jsonObject.getString("cause_of_death"), jsonObject.getString("photo"));
                        taskss.add(task);
                    } catch (JSONException e) {
                        e.printStackTrace();

                    }
                }
                Log.e("response", "" + response.toString());

                // A new pig adapter over taskss takes the place of any earlier adapter on the
                // shared ListView.
                pig_adapter = new Died_WENR_Pig_Adapter( Died_WENR_List_Activity.this,taskss);
                breederslist.setAdapter(pig_adapter);



                dialog.dismiss();
            }

            @Override
            public void onFailure(int statusCode, Header[] headers, Throwable error, JSONObject response) {
                dialog.dismiss();
                // A null error body is replaced by a fixed log message, and the screen shows no
                // toast for this failure.
                if (response != null) {
                    Log.e("info", new String(String.valueOf(response)));
                } else {
                    Log.e("info", "Something got very very wrong");
                }
            }
        });
    }


}
