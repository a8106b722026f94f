/*
 * Fetches and lists the culled animals of one species, chosen by a value stored in shared
 * preferences. onCreate reads the species name once, and every onResume calls one of three fetch
 * methods (rabbits, pigs or goats). Each fetch shows a blocking progress dialog and sends a GET
 * with the user id. The response handler clears that species' static list in onStart, fills it
 * from the returned JSON array and binds a species-specific adapter to the single ListView. A
 * failure only dismisses the dialog and logs, and the three static lists outlive any one activity
 * instance.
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
import com.lanradex.mt.myfarm.adapters.Culled_Adapter_Pig;
import com.lanradex.mt.myfarm.adapters.culled_Adapter_Goat;
import com.lanradex.mt.myfarm.adapters.culled_Adapter_Rabbit;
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

public class Culled_Activity extends AppCompatActivity {
    /**
     * Species lists are static, so their contents outlive any one instance of this activity. Each
     * is cleared when its request starts and refilled on success, and the adapter is handed this
     * same list object.
     */
    public static  ArrayList<BreederClass> tasksa=new ArrayList<>();
    public static ArrayList<Breeder_Goat_Class> tasks=new ArrayList<>();
    public static  ArrayList<Breeder_Pigs_Class> taskes=new ArrayList<>();
    ListView breederslist;
    culled_Adapter_Goat adapter;
    culled_Adapter_Rabbit adapter_rabbit;
    Culled_Adapter_Pig adapters;
    /**
     * Read once in onCreate. Only the exact, case-sensitive values "Rabbits", "Pigs" and "Goats"
     * start a load, and any other value leaves the list view empty.
     */
    String animalname;
/**
 * Kept as a field because the anonymous handlers read it in onStart for logging. Each fetch method
 * overwrites it before sending its request.
 */
String url;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_culled_);
        breederslist=(ListView)findViewById(R.id.breeders_list_view);
        SharedPreferences sharedPreferences=getSharedPreferences("spnvalue", Context.MODE_PRIVATE);
        // Falls back to "Rabbits" when no species has been stored yet, so a first launch loads the
        // rabbit records.
        animalname=sharedPreferences.getString("animals","Rabbits");

    }
    @Override
    protected void onResume() {
        super.onResume();
        // onResume runs after onCreate and again each time the activity returns to the foreground,
        // so the records are downloaded again on every return.
        if(animalname.equals("Rabbits")) {
            getAllculledrabit();
        }
        else if(animalname.equals("Pigs")){
            getAllculledpig();
        }
        else if(animalname.equals("Goats")){
            getAllculled();
        }
    }
    /**
     * Reads from the "pref" file, not "spnvalue". A missing key yields "0", so the request is
     * still sent with userid=0 instead of failing.
     */
    private String getpreferences(String key){
        SharedPreferences sharedPreferences=getSharedPreferences("pref",Context.MODE_PRIVATE);
        return sharedPreferences.getString(key,"0");
    }

    public void getAllculledrabit()
    {
        // The dialog cannot be cancelled, so it stays up until a callback dismisses it. The array
        // success, the object success and both overridden failure callbacks each call dismiss.
        final ProgressDialog dialog = new ProgressDialog(this);
        dialog.setIndeterminate(true);
        dialog.setMessage("Please Wait..");
        dialog.setCancelable(false);
        dialog.show();
        AsyncHttpClient client = new AsyncHttpClient();
        RequestParams params = new RequestParams();
        params.put("userid",getpreferences("id"));
        url="http://livestock-api.example/culled_rabit_record.php?";
        client.get(url, params, new JsonHttpResponseHandler() {

            @Override
            public void onStart() {
                Log.e("params",url+String.valueOf(params));
                // Clearing here, as the request begins, keeps a reload from appending a second
                // copy of the records to the static list.
                tasksa.clear();
            }
            @Override
            public void onFailure(int statusCode, Header[] headers, String responseString, Throwable throwable) {
                // This failure overload receives the body as raw text, so it is the path taken
                // when the server's reply is not JSON.
                dialog.dismiss();
                Log.e("info", String.valueOf(responseString));
            }
            @Override
            public void onFailure(int statusCode, Header[] headers, Throwable throwable, JSONObject errorResponse) {

                dialog.dismiss();
                // errorResponse is null when the failed reply carried no JSON object, so the fixed
                // message is logged instead.
                if (errorResponse != null) {
                    Log.e("info", new String(String.valueOf(errorResponse)));
                } else {
                    Log.e("info", "Something got very very wrong");
                }

            }
            // A single object instead of an array means there are no records
            @Override
            public void onSuccess(int statusCode, Header[] headers, JSONObject errorResponse) {

                dialog.dismiss();

                Toast.makeText(Culled_Activity.this,"No Data Found!...",Toast.LENGTH_SHORT).show();
            }
            @Override
            public void onSuccess(int statusCode, Header[] headers, JSONArray response) {

                // Each array element becomes one BreederClass. getString throws JSONException when
                // a key is missing, and because the catch sits inside the loop, only that record
                // is skipped while the rest still load.
                for (int i = 0; i < response.length(); i++) {
                    try {
                        JSONObject object = response.getJSONObject(i);

                        tasksa.add(new BreederClass(object.getString("id"), object.getString("name"), object.getString("category"), object.getString("SireID"), object.getString("DamID"), object.getString("cage"), object.getString("weight"), object.getString("Acquired"), object.getString("Color"), object.getString("breed"), object.getString("sex"), object.getString("born"),object.getString("litter"), object.getString("kits"), object.getString("photo"), object.getString("purchasedate"), object.getString("purchasedfrom"), object.getString("purchasedprice"),object.getString("reg"),object.getString("grand_ch"),object.getString("show_quality"),object.getString("dbid"),object.getString("conception"),object.getString("total_matting"),object.getString("borndead"),object.getString("NoWeaned"),object.getString("slaughter_date")));

                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                }
                Log.e("response",""+response.toString());
                // A new adapter is built on each successful load around the same static list,
                // replacing whatever adapter the list view had before.
                adapter_rabbit=new culled_Adapter_Rabbit(Culled_Activity.this,tasksa);
                breederslist.setAdapter(adapter_rabbit);

                // The dialog is dismissed only after the adapter is set, so the user sees the
                // filled list as the spinner disappears.
                dialog.dismiss();

            }
        });

    }
    /**
     * Loads the goat records and is the method chosen when the stored species is "Goats". It
     * follows the same dialog, clear, parse and bind sequence as the rabbit loader, using the
     * tasks list and the goat adapter.
     */
    public  void getAllculled()
    {
        final ProgressDialog dialog = new ProgressDialog(this);

        dialog.setIndeterminate(true);
        dialog.setMessage("Please Wait..");
        dialog.setCancelable(false);
        dialog.show();

        AsyncHttpClient client = new AsyncHttpClient();
        RequestParams params = new RequestParams();
        params.put("userid",getpreferences("id"));
        url="http://livestock-api.example/culled_record.php?";

        client.get(url, params, new JsonHttpResponseHandler() {

            @Override
            public void onStart() {
                Log.e("params",url+String.valueOf(params));
                // Empties the goat list at request start, for the same reason as the rabbit list.
                tasks.clear();
            }
            @Override
            public void onFailure(int statusCode, Header[] headers, String responseString, Throwable throwable) {
                dialog.dismiss();
                Log.e("info", String.valueOf(responseString));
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
            public void onSuccess(int statusCode, Header[] headers, JSONObject errorResponse) {

                dialog.dismiss();

                Toast.makeText(Culled_Activity.this,"No Data Found!...",Toast.LENGTH_SHORT).show();
            }
            @Override
            public void onSuccess(int statusCode, Header[] headers, JSONArray response) {

                // Parses each goat record independently, so one bad element does not stop the
                // others from loading.
                for (int i = 0; i < response.length(); i++) {
                    try {
                        JSONObject object = response.getJSONObject(i);

                        // Passes 27 values read from JSON followed by 7 empty strings, which makes
                        // 34 arguments in all. The constructor's last seven fields are not
                        // supplied by this response.
                        tasks.add(new Breeder_Goat_Class(object.getString("id"),
                                object.getString("userid"),object.getString("bredid"),
                                object.getString("Name"), object.getString("Pen"),object.getString("Color"),
                                object.getString("ear_tag"), object.getString("Sex"),object.getString("Breed"),
                                object.getString("Horn_type"),object.getString("Ear_type"),object.getString("Eye_color"),
                                object.getString("Mouth"),object.getString("Markings"),object.getString("Weight"),
                                object.getString("purchasedate"),object.getString("purchasedfrom") ,object.getString("purchasedprice"),
                                object.getString("Born"),object.getString("Birth_type"),object.getString("photo"),
                                object.getString("SireID"), object.getString("DamID"),object.getString("litter_goat"),
                                object.getString("kits"),object.getString("regid"),object.getString("slaughter_date"),"","",
                                "","","",
                                "",""));

                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                }
                Log.e("response",""+response.toString());
                // Binds the goat adapter to the same ListView that the rabbit and pig loaders use,
                // replacing whichever adapter was set last.
                adapter=new culled_Adapter_Goat(Culled_Activity.this,tasks);
                breederslist.setAdapter(adapter);

                dialog.dismiss();

            }
        });

    }
    /**
     * Loads the pig records into taskes and shows them through the pig adapter. Its failure
     * handling is the same as in the other two loaders.
     */
    public  void getAllculledpig()
    {

        final ProgressDialog dialog = new ProgressDialog(this);

        dialog.setIndeterminate(true);
        dialog.setMessage("Please Wait..");
        dialog.setCancelable(false);
        dialog.show();

        AsyncHttpClient client = new AsyncHttpClient();
        RequestParams params = new RequestParams();
        params.put("userid",getpreferences("id"));
        url="http://livestock-api.example/culled_pig_record.php?";
        client.get(url, params, new JsonHttpResponseHandler() {

            @Override
            public void onStart() {
                Log.e("params",url+String.valueOf(params));
                // Empties the pig list when the request starts.
                taskes.clear();
            }
            @Override
            public void onFailure(int statusCode, Header[] headers, String responseString, Throwable throwable) {
                dialog.dismiss();
                Log.e("info", String.valueOf(responseString));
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
            public void onSuccess(int statusCode, Header[] headers, JSONObject errorResponse) {

                dialog.dismiss();
                // Unlike the other two loaders, the pig loader also logs the request and the
                // returned object when the reply is a single JSON object.
                Log.e("params",url+String.valueOf(params)+errorResponse);

                Toast.makeText(Culled_Activity.this,"No Data Found!...",Toast.LENGTH_SHORT).show();
            }
            @Override
            public void onSuccess(int statusCode, Header[] headers, JSONArray response) {

                // Each pig record is parsed on its own, and a record with a missing key is skipped
                // through the catch inside the loop.
                for (int i = 0; i < response.length(); i++) {
                    try {
                        JSONObject object = response.getJSONObject(i);

                        // The keys photo, SireID and DamID are each read twice, so each value
                        // fills two argument positions of the 23 passed to the constructor.
                        taskes.add(new Breeder_Pigs_Class(object.getString("id"),
                                object.getString("Name"),object.getString("category"),object.getString("SireID"),
                                object.getString("DamID"),object.getString("unitno"), object.getString("Weight"),object.getString("ear_tag"),
                                object.getString("Color"),object.getString("Breed"),object.getString("Sex"),object.getString("Born"),
                                object.getString("farrows_pig"),object.getString("kits"),object.getString("photo"),object.getString("purchasedate"),
                                object.getString("purchasedfrom"), object.getString("purchasedprice") ,object.getString("purchaseweight"),
                                object.getString("bredid"),object.getString("photo"),object.getString("SireID"), object.getString("DamID")));

                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                }
                Log.e("response",""+response.toString());
                // The pig adapter wraps the static taskes list, so the rows show whatever that
                // list holds at the time the view is drawn.
                adapters=new Culled_Adapter_Pig(Culled_Activity.this,taskes);
                breederslist.setAdapter(adapters);

                dialog.dismiss();

            }
        });

    }
}
