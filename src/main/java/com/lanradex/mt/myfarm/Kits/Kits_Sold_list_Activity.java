/*
 * Fetches the current user's sold animals from the server and shows them in a list. onCreate reads
 * the chosen animal type from the "spnvalue" preferences and finds the list view, then calls
 * getAllBreeders. That method shows a blocking progress dialog, picks the endpoint and screen
 * title by whether the type is "Goats", and sends a GET carrying the user id. The response handler
 * clears the static tasks list before the request, rebuilds it from a JSON array reply and binds a
 * new Kits_Sold_Adapter to it; every other reply only closes the dialog, and an object reply also
 * shows a toast.
 */
package com.lanradex.mt.myfarm.Kits;

import android.app.ProgressDialog;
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

public class Kits_Sold_list_Activity extends AppCompatActivity{
    /**
     * Static, so one list is shared by every instance of this screen; it is emptied when each
     * request starts and filled only by the JSON-array handler.
     */
    public static ArrayList<Kits_Record_Class> tasks=new ArrayList<>();
    Kits_Sold_Adapter adapter;
    String listname;
    ListView breederslist;
    String api;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_sold_list_);
        // Must be set before getAllBreeders runs, since the endpoint choice reads it; the default
        // "Rabbits" leads to the kits endpoint.
        listname=getSharedPreferences("spnvalue", MODE_PRIVATE).getString("animals","Rabbits");
        breederslist=(ListView)findViewById(R.id.breeders_list);
        // breederslist is assigned first because the response handler sets its adapter.
        getAllBreeders();
    }
    public void getAllBreeders(){
        final ProgressDialog dialog = new ProgressDialog(Kits_Sold_list_Activity.this);
        dialog.setIndeterminate(true);
        dialog.setMessage("Please Wait..");
        // The user cannot close the dialog, so each response callback below dismisses it.
        dialog.setCancelable(false);
        dialog.show();
        AsyncHttpClient client = new AsyncHttpClient();
        final RequestParams params=new RequestParams();
        // Reads key "id" from the "pref" preferences, which yields "0" when no id is stored.
        params.put("userid",getpreferences("id"));
        // The match is exact and case-sensitive, so any value other than "Goats" takes the kits
        // branch.
        if(!listname.equals("Goats")){
            api="http://farmhub.example/Kits_Sold_litter_list.php?";
            this.setTitle("Sold Kits List");
        }else{
            api="http://farmhub.example/Kids_Sold_litter_goat_list.php?";
            this.setTitle("Sold Kids List");
        }
        client.get(api, params, new JsonHttpResponseHandler() {
            @Override
            public void onStart() {
                // Clearing the shared list before each request keeps repeated loads from stacking
                // duplicate rows.
                Log.e("params",api+String.valueOf(params));
                // called before request is started
                tasks.clear();
            }
            @Override
            public void onSuccess(int statusCode, Header[] headers, JSONObject res) {
                // A JSON object reply, rather than an array, is shown to the user as no data.
                dialog.dismiss();
                Toast.makeText(Kits_Sold_list_Activity.this,"No Data Found!...",Toast.LENGTH_SHORT).show();
            }
            @Override
            public void onSuccess(int statusCode, Header[] headers, JSONArray res) {
                // called when the response is a JSON array
                for(int i = 0;i<res.length();i++){
                    try {
                        JSONObject obj = res.getJSONObject(i);
                        // getString throws JSONException when a key is absent, so an element
                        // missing any field is skipped while the rest still load; every record
                        // gets the fixed status "Sold".
                        tasks.add(new Kits_Record_Class(obj.getString("id"),obj.getString("userid"),obj.getString("name") ,obj.getString("cage") ,obj.getString("bred") ,obj.getString("sex") ,obj.getString("weight") ,obj.getString("dob")  ,obj.getString("dbid") ,obj.getString("age") ,obj.getString("color") ,obj.getString("photo"),obj.getString("date_sold") ,obj.getString("amount"),obj.getString("byer_email") ,"Sold"));
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                }
                Log.e("response",""+res.toString());
                // A new adapter is built after the loop on each successful load, so the view
                // always shows the full rebuilt list.
                adapter=new Kits_Sold_Adapter(Kits_Sold_list_Activity.this,tasks);
                breederslist.setAdapter(adapter);
                dialog.dismiss();
            }
            @Override
            public void onFailure(int statusCode, Header[] headers, Throwable t, JSONObject res) {
                // called when the request fails
                dialog.dismiss();
                // The error body is null when the failed response carried no parseable JSON.
                if (res != null) {
                    Log.e("info", new String(res+""));
                }else{
                    Log.e("info",  "Something got very very wrong");
                }
            }
            @Override
            public void onFailure(int statusCode, Header[] headers, Throwable t, JSONArray res) {
                dialog.dismiss();
            }
            @Override
            public void onFailure(int statusCode, Header[] headers, String res, Throwable t) {
                dialog.dismiss();
            }
        });
    }
    private String getpreferences(String key){
        // Returns "0" when the key is not stored.
        return getSharedPreferences("pref",MODE_PRIVATE).getString(key,"0");
    }
}
