/*
 * Lists the user's goat weaners from the server and lets the user filter them with a search key.
 * onCreate loads the full list once, and the search icon runs search with the search bar text.
 * Both requests send the stored user id, clear the shared static list in onStart and, on a JSON
 * array response, turn each element into a Weaners_goat_Class and attach a new adapter. A JSON
 * object response is read as no matches and shows a toast. Each request shows a non-cancelable
 * progress dialog that its callbacks dismiss.
 */
package com.lanradex.mt.myfarm.activitys;

import android.app.ProgressDialog;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.util.Log;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.Toast;

import com.lanradex.mt.myfarm.R;
import com.lanradex.mt.myfarm.adapters.Weaners_goat_Adapter;
import com.lanradex.mt.myfarm.models.Weaners_goat_Class;
import com.loopj.android.http.AsyncHttpClient;
import com.loopj.android.http.JsonHttpResponseHandler;
import com.loopj.android.http.RequestParams;

import cz.msebera.android.httpclient.Header;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class Weaners_goat_list_Activity extends AppCompatActivity {
    /**
     * Static and shared by both requests and any other reader; each request's onStart clears it,
     * so a search replaces the earlier results rather than adding to them.
     */
    public static ArrayList<Weaners_goat_Class> tasks=new ArrayList<Weaners_goat_Class>();
    Weaners_goat_Adapter adapter;
    ListView breederslist;
    ImageView img_search;
    EditText edt_search_bar;
    /**
     * Endpoint of the latest request, read again by the onStart logging; search overwrites it.
     */
    String Uri;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_weaners_goat_list_);
        breederslist = (ListView)findViewById(R.id.listview_weaners_pig);
        edt_search_bar = (EditText) findViewById(R.id.edt_search_bar);
        img_search = (ImageView) findViewById(R.id.img_search);
        // The full list loads once, in onCreate; resuming the screen does not reload it.
        getAllBreeders();
        img_search.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                search();
            }
        });
        NavigationDrawer.hidekeyboard(Weaners_goat_list_Activity.this);
    }
    public void getAllBreeders() {
        final ProgressDialog dialog = new ProgressDialog(this);
        dialog.setIndeterminate(true);
        dialog.setMessage("Please Wait..");
        dialog.setCancelable(false);
        dialog.show();
        final AsyncHttpClient client = new AsyncHttpClient();
        RequestParams params = new RequestParams();
        // A user id missing from preferences is sent as "0".
        params.put("userid",getpreferences("id"));
            Uri = "http://livestock-log.example/weaners_goat_list.php?";
        client.get(Uri, params, new JsonHttpResponseHandler() {
            @Override
            public void onStart() {
                Log.e("params", Uri + String.valueOf(params));
                tasks.clear();
            }

            // A single object instead of an array means the list is empty
            @Override
            public void onSuccess(int statusCode, Header[] headers, JSONObject response) {
                // The adapter is not replaced here, unlike in search, so the ListView keeps
                // whatever adapter it already had.
                dialog.dismiss();
                Toast.makeText(Weaners_goat_list_Activity.this, "No Data Found!...", Toast.LENGTH_SHORT).show();
            }
            @Override
            public void onSuccess(int statusCode, Header[] headers, JSONArray response) {
                for (int i=0;i<response.length();i++){
                    JSONObject object = null;
                    try {
                        // All seventeen keys must be present; a missing one throws JSONException,
                        // which skips that element, dismisses the dialog and lets the loop go on.
                        // The last constructor argument is always an empty string.
                        object = response.getJSONObject(i);
                        tasks.add(new Weaners_goat_Class(object.getString("id"),
                                object.getString("user_id"),
                                object.getString("SireID"),
                                object.getString("DamID"),
                                object.getString("kits_id"),
                                object.getString("name"),
                                object.getString("color"),
                                object.getString("sex"),
                                object.getString("breed"),
                                object.getString("weight"),
                                object.getString("pen"),
                                object.getString("Ear_tag"),
                                object.getString("markings"),
                                object.getString("dob"),
                                object.getString("photo"),
                                object.getString("regid"),
                                object.getString("age"),
                                ""));
                    } catch (JSONException e) {
                        dialog.dismiss();
                        e.printStackTrace();
                    }
                }
                Log.e("response", "" + response.toString());

                    // The adapter wraps the static list itself, so it shows exactly the elements
                    // parsed above.
                    adapter = new Weaners_goat_Adapter(Weaners_goat_list_Activity.this, tasks);
                    breederslist.setAdapter(adapter);
                    dialog.dismiss();


            }


            @Override
            public void onFailure(int statusCode, Header[] headers, Throwable throwable, JSONObject errorResponse) {
                if (errorResponse != null) {
                    Log.e("info", new String(String.valueOf(errorResponse)));
                }
                else{

                    Log.e("info", "Something got very very wrong");

                }
                dialog.dismiss();

            }
        });

    }
    private String getpreferences(String keyname){
        SharedPreferences pref = getSharedPreferences("pref",MODE_PRIVATE);
        String data = pref.getString(keyname,"0");
        return data;
    }
    /**
     * Sends the search bar text as key exactly as typed, untrimmed; an empty key is sent as it is.
     */
    public void search() {
        final ProgressDialog dialog = new ProgressDialog(this);
        dialog.setIndeterminate(true);
        dialog.setMessage("Please Wait..");
        dialog.setCancelable(false);
        dialog.show();
        final AsyncHttpClient client = new AsyncHttpClient();
        RequestParams params = new RequestParams();
        params.put("userid",getpreferences("id"));
        // The key is read when search is called, so later edits to the search bar do not change a
        // request already sent.
        params.put("key",edt_search_bar.getText().toString());

            Uri = "http://livestock-log.example/search_weaners_goat.php?";

        client.get(Uri, params, new JsonHttpResponseHandler() {
            @Override
            public void onStart() {
                Log.e("params", Uri + String.valueOf(params));
                tasks.clear();
            }

            @Override
            public void onSuccess(int statusCode, Header[] headers, JSONObject response) {
                // A new adapter over the list just cleared in onStart empties the ListView before
                // the no-data toast appears.
                adapter = new Weaners_goat_Adapter(Weaners_goat_list_Activity.this, tasks);
                breederslist.setAdapter(adapter);
                dialog.dismiss();
                Toast.makeText(Weaners_goat_list_Activity.this, "No Data Found!...", Toast.LENGTH_SHORT).show();
            }

            @Override
            public void onSuccess(int statusCode, Header[] headers, JSONArray response) {
                for (int i=0;i<response.length();i++){
                    JSONObject object = null;
                    try {
                        object = response.getJSONObject(i);
                        // Same seventeen keys and the same per-element skipping as the full-list
                        // load above.
                        tasks.add(new Weaners_goat_Class(object.getString("id"),
                                object.getString("user_id"),
                                object.getString("SireID"),
                                object.getString("DamID"),
                                object.getString("kits_id"),
                                object.getString("name"),
                                object.getString("color"),
                                object.getString("sex"),
                                object.getString("breed"),
                                object.getString("weight"),
                                object.getString("pen"),
                                object.getString("Ear_tag"),
                                object.getString("markings"),
                                object.getString("dob"),
                                object.getString("photo"),
                                object.getString("regid"),
                                object.getString("age"),
                                ""));
                    } catch (JSONException e) {
                        dialog.dismiss();
                        e.printStackTrace();
                    }
                }
                Log.e("response", "" + response.toString());

                    // The search results replace the earlier list in the view because the adapter
                    // is rebuilt over the refilled static list.
                    adapter = new Weaners_goat_Adapter(Weaners_goat_list_Activity.this, tasks);
                    breederslist.setAdapter(adapter);
                    dialog.dismiss();
                    NavigationDrawer.hidekeyboard(Weaners_goat_list_Activity.this);


            }

            @Override
            public void onFailure(int statusCode, Header[] headers, String responseString, Throwable throwable) {
                Log.e("info", "" + responseString);
                dialog.dismiss();
            }


            @Override
            public void onFailure(int statusCode, Header[] headers, Throwable throwable, JSONObject errorResponse) {
                if (errorResponse != null) {
                    Log.e("info", new String(String.valueOf(errorResponse)));
                }
                else{

                    Log.e("info", "Something got very very wrong");

                }
                dialog.dismiss();

            }
        });

    }
}
