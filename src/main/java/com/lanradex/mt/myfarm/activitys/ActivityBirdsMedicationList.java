/*
 * Shows the user's bird medication records, fetched from the server, in a list, and a floating
 * button opens the medication entry screen. onCreate binds the list view and calls
 * getMedicinelist, which sends a GET with the request type and the user id read from the "pref"
 * preferences. Each element of the JSON array reply becomes a MedicineBirdClass in medicinelist,
 * which a new BirdMedicationAdapter then displays. The request is asynchronous, so the list stays
 * empty until the reply arrives.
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
import com.lanradex.mt.myfarm.adapters.BirdMedicationAdapter;
import com.lanradex.mt.myfarm.models.MedicineBirdClass;
import com.loopj.android.http.AsyncHttpClient;
import com.loopj.android.http.JsonHttpResponseHandler;
import com.loopj.android.http.RequestParams;

import cz.msebera.android.httpclient.Header;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class ActivityBirdsMedicationList extends AppCompatActivity {

    private ListView listview;
    /**
     * Backing list, passed by reference to the adapter built in onSuccess.
     */
    private ArrayList<MedicineBirdClass>medicinelist=new ArrayList<MedicineBirdClass>();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_birds_medication_list);
        listview=(ListView)findViewById(R.id.list_view_medication);
        // The fetch only starts here; the adapter is attached later, inside the success callback,
        // once records exist.
        getMedicinelist();

        //Add a floating action button to allow the user to add a new Medicine list
        FloatingActionButton fab = (FloatingActionButton) findViewById(R.id.fab);
        fab.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                //Allow the user to add a new Medicine
                Intent intent = new Intent(ActivityBirdsMedicationList.this,ActivityBirdMedication.class);
                startActivity(intent);
            }
        });
    }



    /**
     * Requests every medication record for the stored user id and shows them in the list view. The
     * non-cancelable dialog blocks input until the request finishes.
     */
    public void getMedicinelist(){

        final ProgressDialog dialog;
        dialog = new ProgressDialog(this);
        dialog.setIndeterminate(true);
        dialog.setMessage("Please Wait..");
        dialog.setCancelable(false);
        dialog.show();

        AsyncHttpClient client = new AsyncHttpClient();
        RequestParams params = new RequestParams();
        params.put("request_for","Birds_medication_all_list");
        // When no id preference is stored, "0" is sent, the default in getpreferences.
        params.put("userid",getpreferences("id"));


        client.get(Utility.API, params,new JsonHttpResponseHandler() {
            @Override
            public void onStart() {
                Log.e("params",Utility.API+String.valueOf(params));
                // Clearing before any reply means the list holds only the records from this
                // request.
                medicinelist.clear();
            }

            @Override
            public void onSuccess(int status, Header[] head, JSONArray response) {
                for(int i=0;i<response.length();i++) {

                    try {
                        JSONObject jo = response.getJSONObject(i);

                        MedicineBirdClass mc=new MedicineBirdClass(jo.getInt("id"), jo.getString("medicinename"), jo.getInt("owner_id"), jo.getString("owner_type"), jo.getString("owner_name"),
                                jo.getString("treatment_reason"), jo.getString("dosage_start_date"), jo.getString("dosage_end_date"), jo.getString("dosep_animal_pd"), jo.getString("supplier_name"),
                                jo.getString("description"), jo.getString("administeredby"), jo.getString("vet_contact"), jo.getString("bird_name"));

                        medicinelist.add(mc);


                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                }
                BirdMedicationAdapter adapter = new BirdMedicationAdapter(ActivityBirdsMedicationList.this,medicinelist);
                listview.setAdapter(adapter);
                dialog.dismiss();
            }

            @Override
            public void onFailure(int statusCode, Header[] headers, Throwable throwable, JSONObject errorResponse) {
                // This callback leaves the dialog open; onFinish, which the handler calls after
                // success or failure, closes it on this path.
                if(errorResponse!=null)
                    Log.e("info",new String(String.valueOf(errorResponse)));
                else
                    Log.e("info","Something got very very wrong");
            }

            @Override
            public void onFinish() {
                dialog.dismiss();
            }
        });
    }

    public String getpreferences(String key){
        // Reads the private "pref" store; an absent key yields "0".
        SharedPreferences prefs = getSharedPreferences("pref", MODE_PRIVATE);
        String id = prefs.getString(key, "0");
        return id;
    }
}
