/*
 * Lists the user's clutch records from the server and offers a floating button that opens the
 * add-clutch screen. onCreate calls getClutches, which shows a blocking progress dialog and sends
 * a GET with the request type and the stored user id. Each element of the JSON array reply becomes
 * a ClutchClass in clutchlist, and a new ClutchAdapter then shows that list. The success and
 * failure callbacks each dismiss the dialog themselves.
 */
package com.lanradex.mt.myfarm.activitys;

import android.app.ProgressDialog;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.support.design.widget.FloatingActionButton;
import android.support.v7.app.AppCompatActivity;
import android.util.Log;
import android.view.View;
import android.widget.ListView;

import com.lanradex.mt.myfarm.R;
import com.lanradex.mt.myfarm.adapters.ClutchAdapter;
import com.lanradex.mt.myfarm.models.ClutchClass;
import com.loopj.android.http.AsyncHttpClient;
import com.loopj.android.http.JsonHttpResponseHandler;
import com.loopj.android.http.RequestParams;

import cz.msebera.android.httpclient.Header;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class ActivityClutchList extends AppCompatActivity {

    private ListView clutch_list_view;
    private ArrayList<ClutchClass>clutchlist=new ArrayList<ClutchClass>();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_clutch_list);
        clutch_list_view=(ListView)findViewById(R.id.clutch_list_view);
        // Runs before the button is wired; the request is asynchronous, so the list fills only
        // when the reply comes back.
        getClutches();
        //Add a floating action button to allow the user to add a new clutch
        FloatingActionButton fab = (FloatingActionButton) findViewById(R.id.fab);
        fab.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                //Allow the user to add a new clutch
                Intent intent = new Intent(ActivityClutchList.this,ActivityAddClutch.class);
                startActivity(intent);
            }
        });
    }

    public void getClutches(){

        final ProgressDialog dialog;
        dialog = new ProgressDialog(this);
        dialog.setIndeterminate(true);
        dialog.setMessage("Please Wait..");
        dialog.setCancelable(false);
        // Not cancelable, so a back press or an outside touch can't dismiss it; it stays until one
        // of the callbacks below closes it.
        dialog.show();

        AsyncHttpClient client = new AsyncHttpClient();
        RequestParams params = new RequestParams();
        params.put("request_for","Clutch_all_list");
        params.put("userid",getpreferences("id"));


        client.get(Utility.API, params,new JsonHttpResponseHandler() {
            @Override
            public void onStart() {
                Log.e("params",Utility.API+String.valueOf(params));
                // Emptied before the reply, so results from this request replace any earlier ones.
                clutchlist.clear();
            }

            @Override
            public void onSuccess(int status, Header[] head, JSONArray response) {
                for(int i=0;i<response.length();i++) {
                    // The four dates start empty and are read in their own try, so a missing date
                    // does not drop the clutch. getString throws at the first absent key, and the
                    // dates after it keep their empty value. With date_split absent, date_paired
                    // is filled while date_split, date_hatched and date_laid stay empty.
                    String date_paired="";
                    String date_split="";
                    String date_hatched="";
                    String date_laid="";
                    try {
                        JSONObject jo = response.getJSONObject(i);
                        date_paired=jo.getString("date_paired");
                        date_split=jo.getString("date_split");
                        date_hatched=jo.getString("date_hatched");
                        date_laid=jo.getString("date_laid");
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }

                    Log.e("respo size: ",response.length()+"");
                    try {
                        // The element is fetched again for the remaining fields. If any of them is
                        // absent or can't be converted, only this clutch is skipped and the loop
                        // carries on.
                        JSONObject jo = response.getJSONObject(i);



                        ClutchClass mc=new ClutchClass(jo.getInt("id"),jo.getString("dam"), jo.getString("sire"), jo.getString("dam_image"), jo.getString("sire_image"),
                                date_paired, date_split, date_hatched, date_laid, jo.getString("yard"),
                                jo.getString("comment"), jo.getInt("female"), jo.getInt("male"), jo.getInt("died"), jo.getInt("laid"), jo.getInt("hatched"));
                        clutchlist.add(mc);
                    } catch (JSONException e) {
                        e.printStackTrace();
                        Log.e("errorinfo: ",e.getMessage()+"");
                    }
                }
                // The adapter wraps this same list object; an empty array still installs it,
                // giving an empty list.
                ClutchAdapter adapter = new ClutchAdapter(ActivityClutchList.this,clutchlist);
                clutch_list_view.setAdapter(adapter);
                dialog.dismiss();
            }

            @Override
            public void onFailure(int statusCode, Header[] headers, Throwable throwable, JSONObject errorResponse) {
                if(errorResponse!=null)
                    Log.e("info",new String(String.valueOf(errorResponse)));
                else
                    Log.e("info","Something got very very wrong");
                // Closes the dialog after logging so the screen becomes usable again, with the
                // list left empty.
                dialog.dismiss();
            }
        });
    }

    public String getpreferences(String key){

        SharedPreferences prefs = getSharedPreferences("pref", MODE_PRIVATE);
        // An absent key gives "0", which is then sent as the user id.
        String id = prefs.getString(key, "0");

        return id;
    }
}
