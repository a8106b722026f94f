/*
 * Shows the user's goat service records in a list, loaded from a backend and optionally filtered
 * by a search key. onResume reloads the full list each time the screen comes forward, and the
 * search icon runs a keyed query instead. Both requests clear and refill the static tasks list,
 * then bind a new ServiceAdapter_goat to it. A spinner and several click handlers open the add,
 * record and PDF screens. The user id sent with each request comes from the "pref" shared
 * preferences file.
 */
package com.lanradex.mt.myfarm.activitys;

import android.app.ProgressDialog;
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
import com.lanradex.mt.myfarm.adapters.ServiceAdapter_goat;
import com.lanradex.mt.myfarm.models.Servicing_goat_Class;
import com.loopj.android.http.AsyncHttpClient;
import com.loopj.android.http.JsonHttpResponseHandler;
import com.loopj.android.http.RequestParams;

import cz.msebera.android.httpclient.Header;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class ServiceActivity_goat extends AppCompatActivity {


    /**
     * Shows the rows of tasks; its adapter is replaced after every successful load or search.
     */
    ListView matingsList;
    ArrayList<Servicing_goat_Class> matingsArray;
    ServiceAdapter_goat adapter;
    /**
     * Shared by getAllMatings and search: each request clears it in onStart and appends one entry
     * per parsed JSON row, and the adapter is built directly on this list. Being static, it
     * outlives any one activity instance and can be reached from other classes as
     * ServiceActivity_goat.tasks.
     */
    public static ArrayList<Servicing_goat_Class> tasks = new ArrayList<Servicing_goat_Class>();

    /**
     * Action menu filled in onResume from the matings array: index 1 opens ServicingManager_goat,
     * index 2 opens ActivityService_goat and index 3 opens servicepdf_goat.
     */
    Spinner spn_addmatings;
    EditText edt_search_bar;
    ImageView img_search;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_service_goat);

        matingsList = (ListView) findViewById(R.id.Matings_list_view);
        spn_addmatings = (Spinner) findViewById(R.id.spn_addmatings);
        edt_search_bar = (EditText)findViewById(R.id.edt_search_bar);
        img_search = (ImageView)findViewById(R.id.img_search);

        spn_addmatings.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {

                // Index 0 falls through every branch, so picking the first entry starts no screen,
                // and neither does the selection a freshly set adapter starts on.
                if (position == 1) {

                    Intent intent = new Intent(ServiceActivity_goat.this, ServicingManager_goat.class);

                    startActivity(intent);

                } else if (position == 2 ) {

                    Intent intent = new Intent(ServiceActivity_goat.this, ActivityService_goat.class);

                    startActivity(intent);

                }else if (position == 3) {

                    Intent intent = new Intent(ServiceActivity_goat.this, servicepdf_goat.class);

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

        NavigationDrawer.hidekeyboard(ServiceActivity_goat.this);

    }

    public void onClickNewprint(View view) {

        startActivity(new Intent(ServiceActivity_goat.this,servicepdf_goat.class));

    }

    /**
     * finish() removes this list from the back stack, and FLAG_ACTIVITY_CLEAR_TOP clears any
     * activities above an existing ServicingManager_goat instead of stacking a second one.
     */
    public void onClickNewAdd(View view) {

        Intent intent = new Intent(ServiceActivity_goat.this, ServicingManager_goat.class);
        intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
        startActivity(intent);
        finish();

    }
    /**
     * Fetches every service record for the stored user id and shows it. The dialog cannot be
     * cancelled, so each handled callback dismisses it. A JSON object body is read as an empty
     * result and only shows a toast, while a JSON array body is parsed row by row into tasks.
     */
    public void getAllMatings() {
        final ProgressDialog dialog = new ProgressDialog(ServiceActivity_goat.this);
        dialog.setIndeterminate(true);
        dialog.setMessage("Please Wait..");
        dialog.setCancelable(false);
        dialog.show();
        final String URL = "http://backend.example/service_goatlist.php?";

        // Http Request Params Object

        AsyncHttpClient client = new AsyncHttpClient();
        RequestParams params = new RequestParams();

        // When no "id" is stored, getpreferences returns "0", so the request goes out with
        // userid=0.
        params.put("userid", getpreferences("id"));

        client.get(URL, params,new JsonHttpResponseHandler() {

            @Override
            public void onStart() {
                // called before request is started
                Log.e("params",""+URL+""+ params);

                // The shared list is emptied before any rows arrive, so a reload never appends to
                // the previous results.
                tasks.clear();
            }

            @Override
            public void onSuccess(int statusCode, Header[] headers, JSONObject response) {
                dialog.dismiss();
                Toast.makeText(ServiceActivity_goat.this,"No Data Found...!!",Toast.LENGTH_SHORT).show();
            }

            @Override
            public void onSuccess(int statusCode, Header[] headers, JSONArray timeline) {
                // Each row is parsed on its own. If any listed key is missing, getString throws
                // JSONException, the catch logs it, and only that row is dropped while the loop
                // goes on.
                for (int i = 0; i < timeline.length(); i++) {
                    try {
                        final JSONObject obj = timeline.getJSONObject(i);
                        // The arguments follow the constructor's order, and "id" is converted to
                        // int; for example, a row whose id is "12" produces an entry whose first
                        // argument is 12.
                        tasks.add(new Servicing_goat_Class(
                                Integer.parseInt(obj.getString("id")),
                                obj.getString("service_date"),
                                obj.getString("pen"),
                                obj.getString("DamID"),
                                obj.getString("SireID"),
                                obj.getString("nestindate"),
                                obj.getString("dateDue"),
                                obj.getString("kids_born"),

                                obj.getString("Weaneddate"),
                                obj.getString("methodology"),
                                obj.getString("semen"),
                                obj.getString("technician"),
                                obj.getString("dose"),
                                obj.getString("hour"),
                                obj.getString("source"),
                                obj.getString("comment"),
                                obj.getString("outcome"),
                                obj.getString("outcome_note"),
                                obj.getString("outcome_date"),
                                obj.getString("Creating_to_opt"),
                                obj.getString("Sire_ownr"),
                                obj.getString("Breeding_loction"),
                                obj.getString("Telephone"),
                                obj.getString("Address"),
                                obj.getString("Name")

                        ));

                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                }
                Log.e("response",""+timeline.toString());

                // The new adapter wraps the same static list after the loop, so the view shows
                // exactly the rows added from this response.
                adapter = new ServiceAdapter_goat(ServiceActivity_goat.this, ServiceActivity_goat.tasks);
                ServiceActivity_goat.this.matingsList.setAdapter(adapter);
                dialog.dismiss();

            }

            @Override
            public void onFailure(int statusCode, Header[] headers, String responseString, Throwable throwable) {
                dialog.dismiss();
                Log.e("info", "" + responseString);
            }

            @Override
            public void onFailure(int statusCode, Header[] headers, Throwable throwable,JSONObject errorResponse) {
                dialog.dismiss();
                if(errorResponse!=null){
                    Log.e("info",new String(String.valueOf(errorResponse)));
                }else{
                    Log.e("info","Something got very very wrong");
                }
            }
        });

    }
    /**
     * Reads a value from the private "pref" file and returns "0" when the key is absent; both
     * requests use it for the "id" key.
     */
    private String getpreferences(String key) {
        SharedPreferences pref = this.getSharedPreferences("pref", 0); //  0 - for private mode
        String uid = pref.getString(key, "0"); // if no data then set to 0
        return uid;
    }
    @Override
    protected void onResume() {
        super.onResume();

        // Runs on every return to this screen, so records added or changed on other screens are
        // fetched again.
        getAllMatings();
        // Setting a new adapter resets the spinner to index 0, which the listener ignores, so
        // coming back does not reopen the last chosen screen.
        ArrayAdapter spin = new ArrayAdapter<String>(this,R.layout.simple_spinner_item,getResources().getStringArray(R.array.matings));

        spin.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);

        spn_addmatings.setAdapter(spin);


    }

    public void onClickNewMating(View view) {

        startActivity(new Intent(ServiceActivity_goat.this,ActivityService_goat.class));
    }

    /**
     * Follows the same flow as getAllMatings, but sends the search bar text as "key" along with
     * userid to the search endpoint, and hides the keyboard once the results are shown.
     */
    public void search(){
        final ProgressDialog dialog = new ProgressDialog(ServiceActivity_goat.this);
        dialog.setIndeterminate(true);
        dialog.setMessage("Please Wait..");
        dialog.setCancelable(false);
        dialog.show();
        final String URL = "http://backend.example/search_mating_goat.php?";

        // Http Request Params Object

        AsyncHttpClient client = new AsyncHttpClient();
        RequestParams params = new RequestParams();

        // The text is sent exactly as typed, which includes an empty string.
        params.put("key",edt_search_bar.getText().toString());

        params.put("userid", getpreferences("id"));

        client.get(URL, params,new JsonHttpResponseHandler() {

            @Override
            public void onStart() {
                // called before request is started
                Log.e("params",""+URL+""+ params);

                // Clearing the shared list here also drops the full list loaded by getAllMatings,
                // so after a search the adapter holds only the matches.
                tasks.clear();
            }

            @Override
            public void onSuccess(int statusCode, Header[] headers, JSONObject response) {
                dialog.dismiss();
                Toast.makeText(ServiceActivity_goat.this,"No Data Found...!!",Toast.LENGTH_SHORT).show();
            }

            @Override
            public void onSuccess(int statusCode, Header[] headers, JSONArray timeline) {
                for (int i = 0; i < timeline.length(); i++) {
                    try {
                        final JSONObject obj = timeline.getJSONObject(i);
                        tasks.add(new Servicing_goat_Class(
                                Integer.parseInt(obj.getString("id")),
                                obj.getString("service_date"),
                                obj.getString("pen"),
                                obj.getString("DamID"),
                                obj.getString("SireID"),
                                obj.getString("nestindate"),
                                obj.getString("dateDue"),
                                obj.getString("kids_born"),

                                obj.getString("Weaneddate"),
                                obj.getString("methodology"),
                                obj.getString("semen"),
                                obj.getString("technician"),
                                obj.getString("dose"),
                                obj.getString("hour"),
                                obj.getString("source"),
                                obj.getString("comment"),
                                obj.getString("outcome"),
                                obj.getString("outcome_note"),
                                obj.getString("outcome_date"),
                                obj.getString("Creating_to_opt"),
                                obj.getString("Sire_ownr"),
                                obj.getString("Breeding_loction"),
                                obj.getString("Telephone"),
                                obj.getString("Address"),
                                obj.getString("Name")

                        ));

                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                }
                Log.e("response",""+timeline.toString());

                adapter = new ServiceAdapter_goat(ServiceActivity_goat.this, ServiceActivity_goat.tasks);
                ServiceActivity_goat.this.matingsList.setAdapter(adapter);
                // The keyboard is hidden only on this path, after a JSON array response has been
                // bound.
                NavigationDrawer.hidekeyboard(ServiceActivity_goat.this);
                dialog.dismiss();

            }

            @Override
            public void onFailure(int statusCode, Header[] headers, Throwable throwable,JSONObject errorResponse) {
                dialog.dismiss();
                if(errorResponse!=null){
                    Log.e("info",new String(String.valueOf(errorResponse)));
                }else{
                    Log.e("info","Something got very very wrong");
                }
            }
        });

    }

}
