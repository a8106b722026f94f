/*
 * Lists the stored user's breeder records fetched from a web service, and lets the user search
 * them or move to other breeder screens. On every resume, onResume calls getAllBreeders for the
 * full list and rebuilds the action spinner; the search icon runs search, which queries a separate
 * endpoint with the search bar text. Both requests empty the static tasks list when they start,
 * refill it from the JSON array reply, and bind a new BreedersAdapter over it. Whichever reply is
 * handled last is the one left on screen. The user id for both requests is read from the "pref"
 * shared preferences.
 */
package com.lanradex.mt.myfarm.activitys;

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
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.Spinner;
import android.widget.Toast;

import com.lanradex.mt.myfarm.R;
import com.lanradex.mt.myfarm.adapters.BreedersAdapter;
import com.lanradex.mt.myfarm.db.DatabaseHelper;
import com.lanradex.mt.myfarm.models.BreederClass;
import com.loopj.android.http.AsyncHttpClient;
import com.loopj.android.http.JsonHttpResponseHandler;
import com.loopj.android.http.RequestParams;

import cz.msebera.android.httpclient.Header;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class    BreederActivity extends AppCompatActivity {
    ListView breederslist;
    ArrayList<BreederClass> breedersArray;
    /**
     * Static, so one list is shared by every instance of this activity and by any code that reads
     * BreederActivity.tasks. Each request clears it in onStart, and each new adapter is handed
     * this same list object.
     */
    public static ArrayList<BreederClass> tasks = new ArrayList<BreederClass>();
    BreedersAdapter adapter;

    Spinner spn_addbreeder;
    /**
     * Built during field initialisation with the activity as its context, which happens before
     * onCreate runs.
     */
    DatabaseHelper helper = new DatabaseHelper(this);
    EditText edt_search_bar;
    ImageView img_search;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_breeder);

        breederslist = (ListView)findViewById(R.id.breeders_list_view);

        spn_addbreeder = (Spinner)findViewById(R.id.spn_addbreeder);
        edt_search_bar = (EditText)findViewById(R.id.edt_search_bar);
        img_search = (ImageView)findViewById(R.id.img_search);

        // Positions 1, 2 and 3 open BreederManager, ActivityBreeder and breederspdf. Position 0,
        // the first entry of R.array.breeder, opens nothing. That matters because a Spinner
        // reports position 0 as selected after onResume sets its adapter, so merely showing the
        // screen does not navigate away.
        spn_addbreeder.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
                if (position == 1){
                    Intent intent = new Intent(BreederActivity.this, BreederManager.class);
                    startActivity(intent);
                }else if (position == 2){
                    Intent intent = new Intent(BreederActivity.this, ActivityBreeder.class);
                    startActivity(intent);

                }else if (position == 3){

                    Intent intent = new Intent(BreederActivity.this, breederspdf.class);
                    startActivity(intent);
                }

            }

            @Override
            public void onNothingSelected(AdapterView<?> parent) {

            }
        });
        img_search.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                search();
            }
        });




        NavigationDrawer.hidekeyboard(this);
    }

    /**
     * FLAG_ACTIVITY_CLEAR_TOP closes any activities stacked above an existing BreederManager
     * before it comes forward. finish() then removes this screen, so Back from the manager does
     * not return here.
     */
    public void onClickNewAdd(View v){
        Intent intent = new Intent(this, BreederManager.class);
        intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
        startActivity(intent);
        finish();
    }
    /**
     * Returns at once; the reply is handled later on the main thread by the callbacks below. The
     * server is told which list to send through request_for=breederslist, at the shared
     * Utility.API endpoint. The dialog cannot be cancelled by the user, so the screen stays
     * blocked until a callback dismisses it.
     */
    public void getAllBreeders(){
        final ProgressDialog dialog = new ProgressDialog(this);
        dialog.setIndeterminate(true);
        dialog.setMessage("Please Wait..");
        dialog.setCancelable(false);
        dialog.show();
        AsyncHttpClient client = new AsyncHttpClient();
        final RequestParams params = new RequestParams();
        params.put("request_for", "breederslist");
        // When no "id" has been stored, getpreferences returns "0" and that value is sent as the
        // user id.
        params.put("userid", getpreferences("id"));

        client.get(Utility.API, params , new JsonHttpResponseHandler() {
            @Override
            public void onStart() {
                Log.e("params", Utility.API + String.valueOf(params));
                // Emptied before the request goes out, so each reply fills the list from scratch
                // instead of appending to earlier results. Because this runs before any reply, the
                // list is also empty when the request fails.
                tasks.clear();
                // called before request is started
            }

            @Override
            public void onSuccess(int statusCode, Header[] headers, JSONArray response) {

                for (int i = 0; i < response.length(); i++) {
                    // The try sits inside the loop, so a record missing any key read below makes
                    // getString throw and only that record is dropped. For example, with three
                    // records where the second lacks "tattoo_id", tasks ends up holding two.
                    try {

                        JSONObject jsonObject = response.getJSONObject(i);

                        // Values are passed by position, so their order must follow the
                        // BreederClass constructor's parameter order. Twenty-eight fields are
                        // read, all through getString, and key names are case-sensitive ("SireID",
                        // "Color", "NoWeaned").
                        BreederClass bc= new BreederClass(jsonObject.getString("age"),jsonObject.getString("id"),
                                jsonObject.getString("name"),jsonObject.getString("category"),
                                jsonObject.getString("SireID"),jsonObject.getString("DamID"),
                                jsonObject.getString("cage"),jsonObject.getString("weight"),
                                jsonObject.getString("Acquired"),jsonObject.getString("Color"),
                                jsonObject.getString("breed"),jsonObject.getString("sex"),
                                jsonObject.getString("born"),jsonObject.getString("litter"),
                                jsonObject.getString("kits"),jsonObject.getString("photo"),
                                jsonObject.getString("purchasedate"),jsonObject.getString("purchasedfrom"),
                                jsonObject.getString("purchasedprice"),jsonObject.getString("reg"),
                                jsonObject.getString("grand_ch"),jsonObject.getString("show_quality"),
                                jsonObject.getString("dbid"),
                                jsonObject.getString("conception"),
                                jsonObject.getString("total_matting"),
                                jsonObject.getString("borndead"),
                                jsonObject.getString("tattoo_id"),
                                jsonObject.getString("NoWeaned")
                        );






                        tasks.add(bc);
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                }


                Log.e("response", ""+response.toString());
                // A fresh adapter is built and set on every reply instead of notifying the
                // previous one, so the list view always reflects tasks as it stands here.
                adapter = new BreedersAdapter(BreederActivity.this, tasks);
                breederslist.setAdapter(adapter);

                dialog.dismiss();
            }

            @Override
            public void onSuccess(int statusCode, Header[] headers, JSONObject errorResponse) {
                // called when response HTTP status is "200 OK"
                dialog.dismiss();
                Toast.makeText(BreederActivity.this,"No Data Found...!!",Toast.LENGTH_SHORT).show();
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
                Log.e("info", String.valueOf(responseString));
            }



        });


    }



    /**
     * Reads from the private "pref" file and returns "0" when the key is absent.
     */
    private String getpreferences(String uid){
        SharedPreferences sharedPreferences = getSharedPreferences("pref", Context.MODE_PRIVATE);
        return sharedPreferences.getString(uid,"0");
    }
    /**
     * Runs on first start and on every return to this screen, so the list is reloaded from the
     * server each time. Any search results on show are replaced by the full list. Setting a new
     * adapter also resets the spinner to position 0, which lets the user pick the same entry again
     * after coming back.
     */
    @Override
    protected void onResume() {
        super.onResume();
        getAllBreeders();
        ArrayAdapter adapter1 = new ArrayAdapter(this,R.layout.simple_spinner_item,getResources().getStringArray(R.array.breeder));
        adapter1.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
        spn_addbreeder.setAdapter(adapter1);



    }

    /**
     * finish() after startActivity means Back from ActivityBreeder leaves the app's stack below
     * this screen rather than returning to the list.
     */
    public void onClickNewBreeder(View view){
        Intent intent = new Intent(this, ActivityBreeder.class);
        startActivity(intent);
        finish();
    }

    /**
     * Like onClickNewBreeder, this screen is finished, so Back from breederspdf does not come back
     * here.
     */
    public void onClickNewprint(View view){
        Intent intent = new Intent(this, breederspdf.class);
        startActivity(intent);
        finish();
    }



    /**
     * Same flow as getAllBreeders, but it sends the search bar text as "key" to a dedicated search
     * endpoint. It reuses the same tasks list and list view, so the matches replace whatever was
     * shown.
     */
    public void search(){
        final ProgressDialog dialog = new ProgressDialog(this);
        dialog.setIndeterminate(true);
        dialog.setMessage("Please Wait..");
        dialog.setCancelable(false);
        dialog.show();
        AsyncHttpClient client = new AsyncHttpClient();
        final RequestParams params = new RequestParams();
        // Sent as typed, including an empty string when the bar is blank; what the server returns
        // then is up to the endpoint.
        params.put("key", edt_search_bar.getText().toString());
        params.put("userid", getpreferences("id"));

        client.get("http://herdbook.example/search_breeder_rabbit.php?", params , new JsonHttpResponseHandler() {

            @Override
            public void onStart() {
                Log.e("params", "http://herdbook.example/search_breeder_rabbit.php?" + String.valueOf(params));
                tasks.clear();
                // called before request is started
            }

            @Override
            public void onSuccess(int statusCode, Header[] headers, JSONArray response) {

                for (int i = 0; i < response.length(); i++) {
                    try {

                        JSONObject jsonObject = response.getJSONObject(i);

                        BreederClass bc= new BreederClass(jsonObject.getString("age"),jsonObject.getString("id"),
                                jsonObject.getString("name"),jsonObject.getString("category"),
                                jsonObject.getString("SireID"),jsonObject.getString("DamID"),
                                jsonObject.getString("cage"),jsonObject.getString("weight"),
                                jsonObject.getString("Acquired"),jsonObject.getString("Color"),
                                jsonObject.getString("breed"),jsonObject.getString("sex"),
                                jsonObject.getString("born"),jsonObject.getString("litter"),
                                jsonObject.getString("kits"),jsonObject.getString("photo"),
                                jsonObject.getString("purchasedate"),jsonObject.getString("purchasedfrom"),
                                jsonObject.getString("purchasedprice"),jsonObject.getString("reg"),
                                jsonObject.getString("grand_ch"),jsonObject.getString("show_quality"),
                                jsonObject.getString("dbid"),
                                jsonObject.getString("conception"),
                                jsonObject.getString("total_matting"),
                                jsonObject.getString("borndead"),
                                jsonObject.getString("tattoo_id"),
                                jsonObject.getString("NoWeaned")
                        );






                        tasks.add(bc);
                    } catch (JSONException e) {
                        e.printStackTrace();
                        Log.e("Error", String.valueOf(e));
                    }
                }


                Log.e("response", ""+response.toString());
                adapter = new BreedersAdapter(BreederActivity.this, tasks);
                breederslist.setAdapter(adapter);
                dialog.dismiss();
                // Runs only after an array reply has been bound, so a failed or empty search
                // leaves the keyboard state as it was.
                NavigationDrawer.hidekeyboard(BreederActivity.this);

            }

            @Override
            public void onSuccess(int statusCode, Header[] headers, JSONObject errorResponse) {
                // called when response HTTP status is "200 OK"
                dialog.dismiss();
                Toast.makeText(BreederActivity.this,"No Data Found...!!",Toast.LENGTH_SHORT).show();
            }

            @Override
            public void onFailure(int statusCode, Header[] headers, Throwable throwable, JSONObject errorResponse) {
                dialog.dismiss();
                if (errorResponse != null) {
                    Log.e("info", new String(String.valueOf(errorResponse)));
                } else {
                    Log.e("info", "Something got very very wrong");
                }
                dialog.dismiss();
            }



        });


    }


}
