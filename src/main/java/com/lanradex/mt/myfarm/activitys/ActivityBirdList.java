/*
 * Screen that fetches all birds for the stored user and shows them in a list, with a floating
 * button that opens ActivityAddBird. onCreate starts a single GET to Utility.API with request_for
 * Birds_all_list, which runs in the background. Its success handler turns each JSON object into a
 * BirdClass in birdlist and sets a new BirdAdapter on the ListView. A blocking progress dialog
 * covers the screen until a response handler dismisses it.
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
import com.lanradex.mt.myfarm.adapters.BirdAdapter;
import com.lanradex.mt.myfarm.models.BirdClass;
import com.loopj.android.http.AsyncHttpClient;
import com.loopj.android.http.JsonHttpResponseHandler;
import com.loopj.android.http.RequestParams;

import cz.msebera.android.httpclient.Header;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class ActivityBirdList extends AppCompatActivity {
    /**
     * Emptied by onStart and filled by the success handler; the adapter is built over this same
     * list.
     */
    ArrayList<BirdClass> birdlist = new ArrayList<>();
    ListView birds_listview;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_bird_list);

        birds_listview = (ListView) findViewById(R.id.bird_list_view);
        // The fetch runs only here, so a bird added through the button appears once this activity
        // is created again.
        getBirds();

        FloatingActionButton fab = (FloatingActionButton) findViewById(R.id.fab);
        fab.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                Intent intent = new Intent(ActivityBirdList.this,ActivityAddBird.class);
                startActivity(intent);
            }
        });


    }


    public void getBirds(){

        final ProgressDialog dialog = new ProgressDialog(ActivityBirdList.this);
        dialog.setIndeterminate(true);
        dialog.setMessage("Please Wait..");
        dialog.setCancelable(false);
        dialog.show();

        AsyncHttpClient client = new AsyncHttpClient();
        final RequestParams params = new RequestParams();

        params.put("request_for","Birds_all_list");
        params.put("userid", getpreferences("id"));

        client.get(Utility.API, params, new JsonHttpResponseHandler() {
            @Override
            public void onStart() {
                Log.e("params",Utility.API+String.valueOf(params));
                // Clearing before the request keeps a repeated fetch from showing earlier entries
                // twice.
                birdlist.clear();
            }

            @Override
            public void onSuccess(int statusCode, Header[] headers, JSONArray response) {
                // Each array element is parsed on its own, so a bad element is skipped without
                // stopping the loop.
                for(int i=0; i< response.length(); i++)
                {
                    // These defaults are used when a key is missing: 0 for numbers and an empty
                    // string for text.
                    int id = 0,pprice=0,litters = 0,chicks = 0;
                    double weight = 0.0;
                    String sex = "",name = "",breed = "",colour = "",markings = "",band = "",yard = "",sire = "",source = "",image = "",dam = "",datehatched = "",pdate = "",pfrom = "";

                    // The hatch date is read separately, so a bird without it is still listed with
                    // an empty date.
                    try {
                        datehatched = response.getJSONObject(i).getString("date_hatched");
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                    // The three purchase values share one try, so once one is missing the ones
                    // after it keep their defaults too. With no purchase_date, both purchased_from
                    // and purchase_price stay "" and 0.
                    try {
                        pdate = response.getJSONObject(i).getString("purchase_date");
                        pfrom = response.getJSONObject(i).getString("purchased_from");
                        pprice = response.getJSONObject(i).getInt("purchase_price");
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }


                    // Any missing or mistyped key in this block drops the whole bird, because the
                    // add below is skipped when an exception is thrown.
                    try {
                            id=response.getJSONObject(i).getInt("id");
                            sex=response.getJSONObject(i).getString("sex");
                            name=response.getJSONObject(i).getString("name");
                            breed=response.getJSONObject(i).getString("breed");
                            colour=response.getJSONObject(i).getString("colour");
                            markings=response.getJSONObject(i).getString("markings");
                            band=response.getJSONObject(i).getString("band");
                            yard=response.getJSONObject(i).getString("yard");
                            sire=response.getJSONObject(i).getString("sire");
                            source=response.getJSONObject(i).getString("source");
                            image=response.getJSONObject(i).getString("image");
                            dam=response.getJSONObject(i).getString("dam");
                            weight=response.getJSONObject(i).getDouble("weight");
                            litters=response.getJSONObject(i).getInt("litters");
                            chicks=response.getJSONObject(i).getInt("chicks");

                        birdlist.add(new BirdClass(id,sex,name,breed,colour,markings,band,yard,sire,source,image,dam,weight,datehatched, litters, chicks, pdate,pfrom,pprice));

                    } catch (JSONException e) {
                        e.printStackTrace();
                    }

                }
                Log.e("info:",""+birdlist.size());
                // A new adapter is created on every successful load instead of an existing one
                // being refreshed.
                BirdAdapter adapter=new BirdAdapter(ActivityBirdList.this,birdlist);
                birds_listview.setAdapter(adapter);
                dialog.dismiss();
            }

            @Override
            public void onFailure(int statusCode, Header[] headers, Throwable t, JSONObject e) {
                dialog.dismiss();
                if(e != null) {
                    Log.e("info", new String(String.valueOf(e)));
                } else {
                    Log.e("info", "Something got very very wrong");
                }
            }

            // Called when the body cannot be parsed as JSON; the raw text is logged.
            @Override
            public void onFailure(int statusCode, Header[] headers, String responseString, Throwable throwable) {
                dialog.dismiss();
                Log.e("info", String.valueOf(responseString));
            }
        });
    }

    /**
     * Returns the stored string, or "0" when the key is absent.
     */
    public String getpreferences(String key){
        final SharedPreferences pref = getSharedPreferences("pref", 0); // 0 - for private mode
        return pref.getString(key,"0");
    }
}
