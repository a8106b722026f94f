/*
 * Fetches the user's houses from the backend and shows them in a list, with a floating button that
 * opens the add-house screen. onCreate binds the ListView and calls getHouses. getHouses shows a
 * blocking progress dialog and sends a GET with request_for=House_all_list and the user id stored
 * under "id". It turns each object of the JSON array response into a HouseClass and gives the
 * filled list to a new HouseAdapter. houselist is shared by the request callbacks and the adapter.
 * Failures only close the dialog and write a log entry.
 */
package com.lanradex.mt.myfarm.activitys;

import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.support.design.widget.FloatingActionButton;
import android.support.v7.app.AppCompatActivity;
import android.util.Log;
import android.view.View;
import android.widget.ListView;

import com.lanradex.mt.myfarm.R;
import com.lanradex.mt.myfarm.adapters.HouseAdapter;
import com.lanradex.mt.myfarm.models.HouseClass;
import com.loopj.android.http.AsyncHttpClient;
import com.loopj.android.http.JsonHttpResponseHandler;
import com.loopj.android.http.RequestParams;

import cz.msebera.android.httpclient.Header;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class ActivityHouseList extends AppCompatActivity {
    ListView house_listview;
    /**
     * Emptied in onStart before each request and then filled in onSuccess; the adapter is given
     * this same list object.
     */
    private ArrayList<HouseClass> houselist = new ArrayList<>();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_house_list);
        house_listview=(ListView)findViewById(R.id.list_view_house);
        // The request runs asynchronously, so the list view stays empty until onSuccess sets an
        // adapter.
        getHouses();

        FloatingActionButton fab = (FloatingActionButton) findViewById(R.id.fab);
        fab.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // getHouses is only called from onCreate, so a house added on the next screen
                // appears only when this activity is created again.
                Intent intent=new Intent(ActivityHouseList.this,ActivityAddHouse.class);
                startActivity(intent);
            }
        });


    }
    public void getHouses()
    {
        // showing progress dialog before making http call
        final ProgressDialog dialog = new ProgressDialog(this);
        dialog.setIndeterminate(true);
        dialog.setMessage("Please Wait..");
        // Not cancelable, so the user cannot dismiss the dialog while waiting; onFinish closes it
        // whatever the outcome.
        dialog.setCancelable(false);
        dialog.show();
        AsyncHttpClient client=new AsyncHttpClient();
        RequestParams params= new RequestParams();
        params.put("request_for","House_all_list");
        // getpreferences returns "0" when no id is stored, so the request is still sent, with
        // userid=0.
        params.put("userid",getpreferences("id"));
        client.get(Utility.API, params, new JsonHttpResponseHandler() {
            // Called before Request is started
            @Override
            public void onStart() {
                Log.e("params",Utility.API+params);
                // Clearing here stops a repeated fetch from appending duplicate rows to the
                // previous results.
                houselist.clear();
            }

            // Called when the request is done, whatever the outcome
            @Override
            public void onFinish() {
                dialog.dismiss();
            }

            @Override
            public void onSuccess(int statusCode, Header[] headers, JSONArray response) {
                // called when response HTTP status is "200 OK"
                for(int i=0;i<response.length();i++)
                {
                    // A JSONException on one element skips only that element and the loop
                    // continues; for example, an object without "capacity" is left out of the
                    // list.
                    try {
                        JSONObject jobj=response.getJSONObject(i);
                        houselist.add(new HouseClass(
                                jobj.getInt("id"),
                                jobj.getString("name"),
                                jobj.getString("location"),
                                jobj.getString("type"),
                                jobj.getString("period"),
                                jobj.getString("status"),
                                jobj.getInt("capacity"),
                                jobj.getInt("currently_placed")
                        ));
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                }
                Log.e("info","size"+houselist.size());
                // A new adapter is built on each successful response rather than notifying an
                // existing one.
                HouseAdapter houseAdapter=new HouseAdapter(ActivityHouseList.this,houselist);
                house_listview.setAdapter(houseAdapter);

                dialog.dismiss();
            }

            @Override
            public void onFailure(int statusCode, Header[] headers, Throwable throwable, JSONObject errorResponse) {
                // called when response HTTP status is "4XX" (eg. 401, 403, 404)
                dialog.dismiss();
                // Both branches only log, so the user gets no message when the request fails.
                if(errorResponse!=null)
                {
                    Log.e("info", new String(String.valueOf(errorResponse)));
                }else{

                    Log.e("info","Something got very very wrong");
                }
            }
        });
    }
    /**
     * Reads from the private "pref" preferences file and returns "0" when the key is missing.
     */
    public String getpreferences(String preferencekey)
    {
        SharedPreferences sharedPreferences=getSharedPreferences("pref", Context.MODE_PRIVATE);
        String preferencevalue=sharedPreferences.getString(preferencekey,"0");
        return preferencevalue;
    }
}
