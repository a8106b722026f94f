/*
 * Shows the user's litters in a list that is fetched from the server each time the screen resumes,
 * and lets the user filter them by a search key or move to other litter screens. getAllLitters and
 * search both clear the static tasks list in onStart. Each then refills the list from a JSON
 * object whose numbered entries are counted by "success", and attaches a new LittersAdapter over
 * it. The spinner, re-set in onResume, and the click handlers open LitterManager, ActivityLitter
 * or litterpdf. Both requests send the user id from the "pref" shared preferences, which defaults
 * to "0".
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
import com.lanradex.mt.myfarm.adapters.LittersAdapter;
import com.lanradex.mt.myfarm.db.DatabaseHelper;
import com.lanradex.mt.myfarm.models.LitterClass;
import com.loopj.android.http.AsyncHttpClient;
import com.loopj.android.http.JsonHttpResponseHandler;
import com.loopj.android.http.RequestParams;

import cz.msebera.android.httpclient.Header;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class LitterActivity extends AppCompatActivity {

    ListView litterslist;
    LittersAdapter adapter;
    ArrayList<LitterClass> littersArray;
    /**
     * Static, so the list outlives this activity instance and can be read through
     * LitterActivity.tasks. Each request clears it before refilling it, and every adapter is built
     * over this same list.
     */
    public static ArrayList<LitterClass> tasks = new ArrayList<LitterClass>();
    Spinner spn_addlitter;
    EditText edt_search_bar;
    ImageView img_search;
    DatabaseHelper helper = new DatabaseHelper(this);

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_litter);
        litterslist = (ListView) findViewById(R.id.litters_list_view);
        spn_addlitter = (Spinner) findViewById(R.id.spn_addlitter);
        edt_search_bar = (EditText) findViewById(R.id.edt_search_bar);
        img_search = (ImageView) findViewById(R.id.img_search);

        spn_addlitter.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
                // Positions index the R.array.litter entries set in onResume. Position 0 is
                // ignored, so the selection the spinner reports when its adapter is set opens
                // nothing.
                if(position==1){
                    Intent in = new Intent(LitterActivity.this,LitterManager.class);
                    startActivity(in);
                }
                else if(position==2){
                    Intent in = new Intent(LitterActivity.this,ActivityLitter.class);
                    startActivity(in);
                }else if(position==3){
                    Intent in = new Intent(LitterActivity.this,litterpdf.class);
                    startActivity(in);
                }
            }
            @Override
            public void onNothingSelected(AdapterView<?> parent) {
            }
        });

        img_search.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                search();
            }
        });

        NavigationDrawer.hidekeyboard(LitterActivity.this);
    }

    public void onClickNewprint(View view) {
        startActivity(new Intent(LitterActivity.this, litterpdf.class));
    }

    /**
     * Clears the activities above an existing LitterManager and finishes this one, so coming back
     * to the list starts a new instance, which fetches the data again.
     */
    public void onClickNewAdd(View view) {
        Intent i = new Intent(this,LitterManager.class);
        i.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
        startActivity(i);
        finish();
    }

    /**
     * The progress dialog is shown before the request is queued. It is dismissed in each callback
     * below, including on a JSON parse error.
     */
    public void getAllLitters(){
        final ProgressDialog dialog = new ProgressDialog(this);
        dialog.setIndeterminate(true);
        dialog.setMessage("Please Wait..");
        dialog.setCancelable(false);
        dialog.show();
        AsyncHttpClient client = new AsyncHttpClient();
        RequestParams params = new RequestParams();
        // The endpoint is Utility.API, and request_for=litterlist selects what this call asks for.
        params.put("request_for","litterlist");
        params.put("userid",getpreferences("id"));
        client.get(Utility.API, params, new JsonHttpResponseHandler(){
            public void onStart(){
                Log.e("params", Utility.API + String.valueOf(params));
                // tasks is emptied before each fetch, so repeated resumes do not duplicate
                // entries.
                tasks.clear();
            }
            public void onSuccess(int statusCode, Header[] headers, JSONObject response){
                try {
                    // With "success" 3, the loop reads entries "1", "2" and "3". With 0 it adds
                    // nothing, and an empty adapter is set.
                    int i = response.getInt("success");
                    // entries are keyed "1".."success"
                    for(int j = 1;j <= i;j++) {
                        JSONObject jsonObj = response.getJSONObject("" + j);
                        // Every listed key must be present, because getString throws JSONException
                        // on a missing one. That stops the loop, keeps the entries already added,
                        // and leaves the previous adapter on screen. The fourth constructor
                        // argument is always an empty string.
                        tasks.add(new LitterClass(jsonObj.getString("id"), jsonObj.getString("Bred"),jsonObj.getString("Born"),""
                                ,jsonObj.getString("NoWeaned"),jsonObj.getString("Buck"),jsonObj.getString("Doe"),
                                jsonObj.getString("Kits"),jsonObj.getString("TotalWeight"),jsonObj.getString("DoeID"),
                                jsonObj.getString("BuckID"),jsonObj.getString("pic1"),jsonObj.getString("pic2"),
                                jsonObj.getString("dbid"),jsonObj.getString("bornalive"),jsonObj.getString("borndead"),
                                jsonObj.getString("Creating_to_opt"),jsonObj.getString("Sire_ownr"),
                                jsonObj.getString("Breeding_loction"),jsonObj.getString("Telephone"),jsonObj.getString("Address"),
                                jsonObj.getString("Cage"),jsonObj.getString("Kitsname")));
                    }
                    Log.e("response",""+response.toString());
                    // A new adapter is created for each response rather than notifying the old
                    // one.
                    adapter = new LittersAdapter(LitterActivity.this, tasks);
                    litterslist.setAdapter(adapter);
                    dialog.dismiss();
                } catch (JSONException e) {
                    e.printStackTrace();
                    dialog.dismiss();
                }
            }
            // A reply that is a JSON array is treated as no results and only shows a toast.
            public void onSuccess(int statusCode, Header[] headers, JSONArray timeline){
                dialog.dismiss();
                Toast.makeText(LitterActivity.this, "No Data Found...!!", Toast.LENGTH_SHORT).show();
            }
            // On failure the error is only logged. The list keeps its old adapter, even though
            // tasks was already cleared in onStart.
            public void onFailure(int statusCode,Header[] headers,Throwable throwable,JSONObject errorResponse){
                dialog.dismiss();
                if(errorResponse != null){
                    Log.e("info",new String(String.valueOf(errorResponse))); }
                else{ Log.e("info","Something got very very wrong");
                }
            }
        });
    }

    /**
     * Uses the same request and parsing as getAllLitters, but sends the search bar text as "key"
     * to search_litter_rabbit.php, and the results replace the list. An empty search bar still
     * sends an empty key.
     */
    public void search() {
        final ProgressDialog dialog = new ProgressDialog(this);
        dialog.setIndeterminate(true);
        dialog.setMessage("Please Wait..");
        dialog.setCancelable(false);
        dialog.show();
        AsyncHttpClient client = new AsyncHttpClient();
        final RequestParams params = new RequestParams();
        params.put("key", edt_search_bar.getText().toString());
        params.put("userid", getpreferences("id"));
        client.get("http://livestock-records.example/search_litter_rabbit.php?", params, new JsonHttpResponseHandler() {
            public void onStart() {
                Log.e("params", "http://livestock-records.example/search_litter_rabbit.php?" + String.valueOf(params));
                tasks.clear();
            }

            public void onSuccess(int statusCode, Header[] headers, JSONObject response) {
                try {
                    int i = response.getInt("success");
                    for (int j = 1; j <= i; j++) {
                        JSONObject jsonObj = response.getJSONObject("" + j);
                        tasks.add(new LitterClass(jsonObj.getString("id"), jsonObj.getString("Bred"),jsonObj.getString("Born"),""
                                ,jsonObj.getString("NoWeaned"),jsonObj.getString("Buck"),jsonObj.getString("Doe"),
                                jsonObj.getString("Kits"),jsonObj.getString("TotalWeight"),jsonObj.getString("DoeID"),
                                jsonObj.getString("BuckID"),jsonObj.getString("pic1"),jsonObj.getString("pic2"),
                                jsonObj.getString("dbid"),jsonObj.getString("bornalive"),jsonObj.getString("borndead"),
                                jsonObj.getString("Creating_to_opt"),jsonObj.getString("Sire_ownr"),
                                jsonObj.getString("Breeding_loction"),jsonObj.getString("Telephone"),jsonObj.getString("Address"),
                                jsonObj.getString("Cage"),jsonObj.getString("Kitsname")));
                    }
                    Log.e("response", "" + response.toString());
                    adapter = new LittersAdapter(LitterActivity.this, tasks);
                    litterslist.setAdapter(adapter);
                    dialog.dismiss();
                    // The keyboard is hidden only after a parsed result, not on parse errors,
                    // array replies or failures.
                    NavigationDrawer.hidekeyboard(LitterActivity.this);
                } catch (JSONException e) {
                    e.printStackTrace();
                    dialog.dismiss();
                }
            }

            public void onSuccess(int statusCode, Header[] headers, JSONArray timeline) {
                dialog.dismiss();
                Toast.makeText(LitterActivity.this, "No Data Found...!!", Toast.LENGTH_SHORT).show();
            }

            public void onFailure(int statusCode, Header[] headers, Throwable throwable, JSONObject errorResponse) {
                dialog.dismiss();
                if (errorResponse != null) {
                    Log.e("info", new String(String.valueOf(errorResponse)));
                } else {
                    Log.e("info", "Something got very very wrong");
                }
            }
        });
    }

    /**
     * Reads from the private "pref" preferences file; a key that is absent yields "0".
     */
    private String getpreferences(String key) {
        SharedPreferences settings = getSharedPreferences("pref", Context.MODE_PRIVATE);
        return settings.getString(key, "0");
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Runs on every return to the screen, so records added in other screens appear without a
        // manual refresh. The spinner adapter is also re-set here, which returns its selection to
        // position 0.
        getAllLitters();
        String[] array = getResources().getStringArray(R.array.litter);
        // second parameter is the layout of the selected item
        ArrayAdapter<String> adapter2 =new ArrayAdapter<String>(this,R.layout.simple_spinner_item,array);
        // set the drop down layout resource
        adapter2.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
        // set the adapter to the spinner
        spn_addlitter.setAdapter(adapter2);
    }

    /**
     * Opens ActivityLitter without finishing this screen, so Back returns here and onResume
     * fetches the list again.
     */
    public void onClickNewLitter(View view){
        startActivity(new Intent(LitterActivity.this, ActivityLitter.class));
    }
}
