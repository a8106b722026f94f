/*
 * Lists the stored user's goat litters from a remote service. It also lets the user filter them by
 * a search term or open the screens for adding, managing or printing litters. onResume calls
 * getAllLitters each time the screen comes back, and the search icon calls search. Both send a GET
 * with the user id read from shared preferences, clear the static tasks list when the request
 * starts, refill it from the numbered entries of a JSON object reply and bind a new
 * LittersAdapter_goat over it. A non-cancelable progress dialog covers each request and is
 * dismissed in every success and failure callback.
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

import com.lanradex.mt.myfarm.R;
import com.lanradex.mt.myfarm.adapters.LittersAdapter_goat;
import com.lanradex.mt.myfarm.models.Litter_goat_Class;
import com.loopj.android.http.AsyncHttpClient;
import com.loopj.android.http.JsonHttpResponseHandler;
import com.loopj.android.http.RequestParams;

import cz.msebera.android.httpclient.Header;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class LitterActivity_goat extends AppCompatActivity {

    ListView litterslist;
    Spinner spn_addlitter;
    LittersAdapter_goat adapter;
    ArrayList<Litter_goat_Class> littersArray;
    EditText edt_search_bar;
    ImageView img_search;
    /**
     * Static, so the parsed litters belong to the class and not to one screen instance.
     * getAllLitters and search clear and refill this same list, so each replaces what the other
     * loaded.
     */
    public  static ArrayList<Litter_goat_Class> tasks = new ArrayList<Litter_goat_Class>();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_litter_goat);
        litterslist = (ListView) findViewById(R.id.litters_list_view);
        spn_addlitter = (Spinner) findViewById(R.id.spn_addlitter);

        edt_search_bar = (EditText) findViewById(R.id.edt_search_bar);
        img_search = (ImageView) findViewById(R.id.img_search);



        // Position 0 starts nothing, so the spinner's first entry is a resting choice. Positions 1
        // to 3 start LitterManager_goat, ActivityLitter_goat and litterpdf_goat, in the order of
        // the R.array.litter entries bound in onResume.
        spn_addlitter.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {

                if(position == 1) {
                    Intent in2 = new Intent(LitterActivity_goat.this, LitterManager_goat.class);
                    startActivity(in2);
                }
                else if(position == 2) {
                    Intent in2 = new Intent(LitterActivity_goat.this, ActivityLitter_goat.class);
                    startActivity(in2);
                }
                else if(position == 3) {
                    Intent in2 = new Intent(LitterActivity_goat.this, litterpdf_goat.class);
                    startActivity(in2);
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
        NavigationDrawer.hidekeyboard((LitterActivity_goat)LitterActivity_goat.this);
    }

    public void onClickNewprint(View view) {
        startActivity(new Intent(LitterActivity_goat.this, litterpdf_goat.class));
    }

    /**
     * CLEAR_TOP closes any activities above an existing LitterManager_goat in this task. finish
     * removes this list, so going back from the manager does not return here.
     */
    public void onClickNewAdd(View view) {
        Intent intent = new Intent(LitterActivity_goat.this, LitterManager_goat.class);
        intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
        startActivity(intent);
        finish();
    }

    /**
     * Fetches every litter for the stored user id and replaces the list contents. It runs from
     * onResume, so returning to the screen discards any search results shown before.
     */
    public void getAllLitters() {

        // Not cancelable, so the user cannot close it; every callback below must call dismiss or
        // the screen stays covered.
        final ProgressDialog dialog = new ProgressDialog(this);
        dialog.setIndeterminate(true);
        dialog.setMessage("Please Wait..");
        dialog.setCancelable(false);
        dialog.show();

        AsyncHttpClient client = new AsyncHttpClient();
        final RequestParams params = new RequestParams();
        // getpreferences gives "0" when no id is stored, so the request is still sent, with
        // userid=0.
        params.put("userid",getpreferences("id"));

        final String url = "http://records.example/litter_goat_list.php?";

        client.get(url, params, new JsonHttpResponseHandler() {
            @Override
            public void onStart() {
                Log.e("params", url + String.valueOf(params));
                // Cleared when the request starts, not when the reply arrives, so after a failed
                // or unparsable reply tasks is left empty.
                tasks.clear();
            }

            // When the response returned by REST has Http response code '200'
            public void onSuccess(int statusCode, Header[] headers, JSONObject response) {
                try {
                    // Keys "1" through length()-1 are read, so a reply object of 4 keys yields
                    // entries "1", "2" and "3" and one key is never read. A missing numbered key
                    // or field throws JSONException, which jumps past the adapter update with
                    // tasks holding only the entries read so far.
                    for (int i = 1; i < response.length(); i++) {
                        JSONObject obj = response.getJSONObject(String.valueOf(i));
                        // All 25 fields are read with getString, so each must be present or the
                        // parse stops at this entry.
                        tasks.add(new Litter_goat_Class(obj.getString("id"), obj.getString("litterid"), obj.getString("Kits"), obj.getString("DoeID"),obj.getString("BuckID"),obj.getString("servicing_date"),obj.getString("kidding_date"),obj.getString("induced_labour"),obj.getString("kidding_ease"),obj.getString("total_birth_weight"),obj.getString("born_type"),obj.getString("stillborn"),obj.getString("dateweaned"),obj.getString("NoWeaned"),obj.getString("male"),obj.getString("female"),obj.getString("pic1"),obj.getString("pic2"),obj.getString("Creating_to_opt"),obj.getString("Sire_ownr"),obj.getString("Breeding_loction"),obj.getString("Telephone"),obj.getString("Address"),obj.getString("Kidsname"),obj.getString("Name")));
                    }
                    Log.e("response", "" + response.toString());

                    // A new adapter is built over the refilled list on every reply instead of
                    // notifying the previous one.
                    adapter = new LittersAdapter_goat(LitterActivity_goat.this,tasks);
                    litterslist.setAdapter(adapter);
                    dialog.dismiss();

                } catch (JSONException e) {
                    e.printStackTrace();
                    dialog.dismiss();

                }
            }

            @Override
            public void onSuccess(int statusCode, Header[] headers, JSONArray response) {
                // A top-level JSON array reply is not parsed; only the dialog is closed, and tasks
                // stays as onStart cleared it.
                dialog.dismiss();
            }

            @Override
            public void onFailure(int statusCode, Header[] headers, String responseString, Throwable throwable) {
                dialog.dismiss();
            }

            @Override
            public void onFailure(int statusCode, Header[] headers, Throwable throwable, JSONArray errorResponse) {
                dialog.dismiss();
            }

            // When the response returned by REST has Http response code other than '200'
            @Override
            public void onFailure(int statusCode, Header[] headers, Throwable e,
                                  JSONObject errorResponse) {
                dialog.dismiss();

                // errorResponse may be null, so it is checked before logging and a fixed message
                // is logged instead.
                if (errorResponse != null) {
                    Log.e("info", new String(String.valueOf(errorResponse)));

                } else {
                    Log.e("info", "Something got very very wrong");
                }
            }

        });
    }
    /**
     * Reads from the private "pref" file; a missing key yields "0" instead of null.
     */
    private String getpreferences(String key){
        SharedPreferences sp = getSharedPreferences("pref", Context.MODE_PRIVATE);
        String username = sp.getString(key, "0");
        return username;
    }

    /**
     * The litter request is asynchronous, so calling it before binding the spinner does not delay
     * the spinner. Setting a fresh adapter on each resume puts the spinner back on position 0,
     * which the listener ignores, so the entry picked before leaving is not left selected.
     */
    @Override
    protected void onResume() {
        super.onResume();
        getAllLitters();
        ArrayAdapter<CharSequence> adapter = new ArrayAdapter<CharSequence>(this,
                R.layout.simple_spinner_item, getResources().getStringArray(R.array.litter));
        adapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
        spn_addlitter.setAdapter(adapter);
    }


    public void onClickNewLitter(View view) {

        startActivity(new Intent(LitterActivity_goat.this,ActivityLitter_goat.class));
    }

    /**
     * Same dialog, request and parse as getAllLitters, but sent to the search endpoint with the
     * search bar text as key along with the user id.
     */
    public void search() {

        final ProgressDialog dialog = new ProgressDialog(this);
        dialog.setIndeterminate(true);
        dialog.setMessage("Please Wait..");
        dialog.setCancelable(false);
        dialog.show();

        AsyncHttpClient client = new AsyncHttpClient();
        final RequestParams params = new RequestParams();
        // The text is read at the moment of the tap; later edits need another tap to take effect.
        params.put("key",edt_search_bar.getText().toString());
        params.put("userid",getpreferences("id"));

        final String url = "http://records.example/search_litter_goat.php?";

        client.get(url, params, new JsonHttpResponseHandler() {
            @Override
            public void onStart() {
                Log.e("params", url + String.valueOf(params));
                tasks.clear();
            }

            // These handlers are in a different order than in getAllLitters, but the overload that
            // runs is chosen by the reply's type, not by position.
            @Override
            public void onSuccess(int statusCode, Header[] headers, JSONArray response) {
                dialog.dismiss();
            }

            // When the response returned by REST has Http response code '200'
            public void onSuccess(int statusCode, Header[] headers, JSONObject response) {
                try {
                    // Same numbered-key walk as getAllLitters: a reply of 2 keys yields only entry
                    // "1", and one of a single key yields none, leaving an empty list bound.
                    for (int i = 1; i < response.length(); i++) {
                        JSONObject obj = response.getJSONObject(String.valueOf(i));
                        tasks.add(new Litter_goat_Class(obj.getString("id"), obj.getString("litterid"), obj.getString("Kits"), obj.getString("DoeID"),obj.getString("BuckID"),obj.getString("servicing_date"),obj.getString("kidding_date"),obj.getString("induced_labour"),obj.getString("kidding_ease"),obj.getString("total_birth_weight"),obj.getString("born_type"),obj.getString("stillborn"),obj.getString("dateweaned"),obj.getString("NoWeaned"),obj.getString("male"),obj.getString("female"),obj.getString("pic1"),obj.getString("pic2"),obj.getString("Creating_to_opt"),obj.getString("Sire_ownr"),obj.getString("Breeding_loction"),obj.getString("Telephone"),obj.getString("Address"),obj.getString("Kidsname"),obj.getString("Name")));
                    }
                    Log.e("response", "" + response.toString());

                    adapter = new LittersAdapter_goat(LitterActivity_goat.this,tasks);
                    litterslist.setAdapter(adapter);
                    dialog.dismiss();
                    // The keyboard is hidden only after a full parse; on any failure it stays
                    // open.
                    NavigationDrawer.hidekeyboard((LitterActivity_goat)LitterActivity_goat.this);

                } catch (JSONException e) {
                    e.printStackTrace();
                    dialog.dismiss();

                }
            }

            @Override
            public void onFailure(int statusCode, Header[] headers, String responseString, Throwable throwable) {
                dialog.dismiss();
            }

            @Override
            public void onFailure(int statusCode, Header[] headers, Throwable throwable, JSONArray errorResponse) {
                dialog.dismiss();
            }

            // When the response returned by REST has Http response code other than '200'
            @Override
            public void onFailure(int statusCode, Header[] headers, Throwable e,
                                  JSONObject errorResponse) {
                dialog.dismiss();

                if (errorResponse != null) {
                    Log.e("info", new String(String.valueOf(errorResponse)));

                } else {
                    Log.e("info", "Something got very very wrong");
                }
            }

        });
        
    }
}
