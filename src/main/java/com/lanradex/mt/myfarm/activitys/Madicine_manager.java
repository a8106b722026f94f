/*
 * Lists medication records for the logged-in user, choosing between species-specific server
 * endpoints by the "animals" value that Login stores in "spnvalue" (default "Rabbits"). onResume
 * reloads the full list each time the screen becomes visible and rebuilds the add-medication
 * spinner. The search icon sends the search bar text to the matching species search endpoint. All
 * six requests follow one path: show a non-cancelable dialog, clear the shared tasks list in
 * onStart, fill it from a JSON array of records, and hand it to a new MedicineAdaptor. A JSON
 * object reply counts as "no data". An "animals" value other than the three names loads and
 * searches nothing.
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
import com.lanradex.mt.myfarm.db.DatabaseHelper;
import com.lanradex.mt.myfarm.models.MedicineClass;
import com.loopj.android.http.AsyncHttpClient;
import com.loopj.android.http.JsonHttpResponseHandler;
import com.loopj.android.http.RequestParams;

import cz.msebera.android.httpclient.Header;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class Madicine_manager extends AppCompatActivity {
    /**
     * Static, so the list outlives this activity and is shared by every instance. Each request
     * clears it in onStart before refilling, so results from two overlapping requests can mix in
     * it.
     */
    public static ArrayList<MedicineClass> tasks = new ArrayList<MedicineClass>();
    MedicineAdaptor adapter;
    ArrayList<MedicineClass> madicinearray;
    ListView madicinelist;
    DatabaseHelper helper = new DatabaseHelper(this);
    EditText edt_search_bar;
    ImageView img_search;
    Spinner spn_addmedication;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_madicine_manager);
        madicinelist = (ListView) findViewById(R.id.Medicine_list_view);
        edt_search_bar = (EditText) findViewById(R.id.edt_search_bar);
        img_search = (ImageView) findViewById(R.id.img_search);
        spn_addmedication = (Spinner) findViewById(R.id.spn_addmedication);
        // Position 0 opens nothing. When onResume sets a fresh adapter, the spinner reports a
        // selection at position 0, so leaving 0 inert keeps a screen from opening on every resume.
        // Because the adapter is rebuilt on resume, the selection is reset, and choosing the same
        // entry again still fires.
        spn_addmedication.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> adapterView, View view, int i, long l) {
                if (i == 1) {
                    Intent i1 = new Intent(Madicine_manager.this, MedicationActivity.class);
                    startActivity(i1);
                } else if(i == 2) {
                    Intent i2 = new Intent(Madicine_manager.this, ActivityMedicine.class);
                    startActivity(i2);
                }
            }

            @Override
            public void onNothingSelected(AdapterView<?> adapterView) {

            }
        });

        img_search.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The animal type is read at click time rather than cached, so it always matches
                // the store's current value.
                SharedPreferences result = getSharedPreferences("spnvalue", Context.MODE_PRIVATE);
                String animal = result.getString("animals", "Rabbits");
                if(animal.equals("Rabbits")){
                    search();
                }
                else if(animal.equals("Pigs")){
                    searchpig();
                }
                else if(animal.equals("Goats")){
                    search_goat();
                }
            }
        });

        NavigationDrawer.hidekeyboard(this);
    }

    public void onClickNewprint(View view) {
        Intent intent = new Intent(this, madicinepdf.class);
        startActivity(intent);
    }

    public void onClickNewMating(View view) {
        Intent intent = new Intent(this, MedicationActivity.class);
        startActivity(intent);

    }

    /**
     * With CLEAR_TOP, any activities above an existing MedicationActivity in the task are removed.
     * This screen also finishes, so returning from the form does not come back here; the list is
     * rebuilt only when this screen is opened again.
     */
    public void onClickNewAdd(View view) {
        Intent intent = new Intent(this, MedicationActivity.class);
        intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
        startActivity(intent);
        finish();

    }

    /**
     * The rabbit list goes through the shared Utility.API endpoint with request_for
     * "Medicinelist". The pig and goat lists use their own endpoints and send only userid.
     */
    public void getAllMedicine() {
        // The dialog is shown before the request is queued, so it is already up when onStart
        // clears the list.
        final ProgressDialog dialog = new ProgressDialog(Madicine_manager.this);
        dialog.setIndeterminate(true);
        dialog.setMessage("Please Wait..");
        dialog.setCancelable(false);
        dialog.show();
        AsyncHttpClient client = new AsyncHttpClient();
        final RequestParams params = new RequestParams();
        params.put("request_for", "Medicinelist");
        // Sends "0" if no user id is stored, because getpreferences falls back to "0".
        params.put("userid", getpreferences("id"));
        client.get(Utility.API, params, new JsonHttpResponseHandler() {
            @Override
            public void onStart() {
                Log.e("params", Utility.API + String.valueOf(params));
                // Clearing the list and notifying the old adapter empties the visible list while
                // the request is in flight.
                tasks.clear();
                if (adapter != null) {
                    adapter.notifyDataSetChanged();
                }
            }

            @Override
            public void onSuccess(int statusCode, Header[] headers, JSONObject response) {
                dialog.dismiss();
                // An object reply means there are no records; tasks was already cleared in
                // onStart, so the list stays empty.
                Toast.makeText(Madicine_manager.this, "No Data Found!...", Toast.LENGTH_SHORT).show();
            }

            @Override
            public void onSuccess(int statusCode, Header[] headers, JSONArray response) {
                for (int i = 0; i < response.length(); i++) {
                    try {
                        JSONObject json = response.getJSONObject(i);
                        // Rabbit records name the animal under "rabbit_id", which fills the same
                        // constructor slot that "animal_id" fills for pigs and goats. "id" must
                        // hold a numeric string for parseInt.
                        tasks.add(new MedicineClass(Integer.parseInt(json.getString("id")),
                                json.getString("medicine_name"), json.getString("rabbit_id"),
                                json.getString("treatment_reason"), json.getString("start_date_of_dosages"),
                                json.getString("end_date_of_dosages"), json.getString("dose_per_animal"),
                                json.getString("supplier_name"), json.getString("additional_notes"),
                                json.getString("administered_by"), json.getString("vet_contact")
                        ));
                    } catch (JSONException e) {
                        // A JSONException skips only that record; the loop goes on with the next
                        // index, so one malformed entry does not hide the rest.
                        e.printStackTrace();
                    }
                }
                Log.e("response", "" + response.toString());
                // A new adapter is built over the same static list each time, instead of notifying
                // the old one.
                adapter = new MedicineAdaptor(Madicine_manager.this, tasks);
                madicinelist.setAdapter(adapter);

                dialog.dismiss();
            }

            @Override
            public void onFailure(int statusCode, Header[] headers, String responseString, Throwable throwable) {
                dialog.dismiss();
                Log.e("info", String.valueOf(responseString));
            }

            @Override
            public void onFailure(int statusCode, Header[] headers, Throwable e, JSONObject response) {
                dialog.dismiss();
                if (response != null) {
                    Log.e("info", new String(String.valueOf(response)));
                } else {
                    Log.e("info", "Something got very very wrong");
                }
            }
        });

    }


    /**
     * The pig list: same flow as the rabbit list, but it uses the pig endpoint with only the
     * userid parameter.
     */
    public void getAllMedicinepig() {
        final ProgressDialog dialog = new ProgressDialog(Madicine_manager.this);
        dialog.setIndeterminate(true);
        dialog.setMessage("Please Wait..");
        dialog.setCancelable(false);
        dialog.show();
        AsyncHttpClient client = new AsyncHttpClient();
        final RequestParams params = new RequestParams();
        params.put("userid", getpreferences("id"));
        client.get("http://livestock-api.example/medication_piglist.php?", params, new JsonHttpResponseHandler() {
            @Override
            public void onStart() {
                // The logged string is the endpoint followed by the encoded parameters, i.e.
                // roughly the request URL.
                Log.e("params", "http://livestock-api.example/medication_piglist.php?" + String.valueOf(params));
                tasks.clear();
                if (adapter != null) {
                    adapter.notifyDataSetChanged();
                }
            }

            // The server answers with an object instead of an array when there are no records
            @Override
            public void onSuccess(int statusCode, Header[] headers, JSONObject response) {
                dialog.dismiss();
                Toast.makeText(Madicine_manager.this, "No Data Found!...", Toast.LENGTH_SHORT).show();
            }

            @Override
            public void onSuccess(int statusCode, Header[] headers, JSONArray response) {
                for (int i = 0; i < response.length(); i++) {
                    try {
                        JSONObject json = response.getJSONObject(i);
                        // Pig records use "animal_id"; a record that has only "rabbit_id" would
                        // throw and be skipped.
                        tasks.add(new MedicineClass(Integer.parseInt(json.getString("id")),
                                json.getString("medicine_name"), json.getString("animal_id"),
                                json.getString("treatment_reason"), json.getString("start_date_of_dosages"),
                                json.getString("end_date_of_dosages"), json.getString("dose_per_animal"),
                                json.getString("supplier_name"), json.getString("additional_notes"),
                                json.getString("administered_by"), json.getString("vet_contact")
                        ));
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                }
                Log.e("response", "" + response.toString());
                // Replacing the adapter also resets the list's scroll position to the top.
                adapter = new MedicineAdaptor(Madicine_manager.this, tasks);
                madicinelist.setAdapter(adapter);
                dialog.dismiss();
            }

            @Override
            public void onFailure(int statusCode, Header[] headers, Throwable e, JSONObject response) {
                dialog.dismiss();
                if (response != null) {
                    Log.e("info", new String(String.valueOf(response)));
                } else {
                    Log.e("info", "Something got very very wrong");
                }
            }
        });
    }

    /**
     * The goat list: identical to the pig list except for the endpoint.
     */
    public void getAllMedicinegoat() {
        final ProgressDialog dialog = new ProgressDialog(Madicine_manager.this);
        dialog.setIndeterminate(true);
        dialog.setMessage("Please Wait..");
        dialog.setCancelable(false);
        dialog.show();
        AsyncHttpClient client = new AsyncHttpClient();
        final RequestParams params = new RequestParams();
        params.put("userid", getpreferences("id"));
        client.get("http://livestock-api.example/medication_goatlist.php?", params, new JsonHttpResponseHandler() {
            @Override
            public void onStart() {
                Log.e("params", "http://livestock-api.example/medication_goatlist.php?" + String.valueOf(params));
                tasks.clear();
                // Before the first load, adapter is still null, so only the list contents are
                // cleared.
                if (adapter != null) {
                    adapter.notifyDataSetChanged();
                }
            }

            @Override
            public void onSuccess(int statusCode, Header[] headers, JSONObject response) {
                dialog.dismiss();
                Toast.makeText(Madicine_manager.this, "No Data Found!...", Toast.LENGTH_SHORT).show();
            }

            @Override
            public void onSuccess(int statusCode, Header[] headers, JSONArray response) {
                for (int i = 0; i < response.length(); i++) {
                    try {
                        JSONObject json = response.getJSONObject(i);
                        // Goat records share the pig field names, including "animal_id".
                        tasks.add(new MedicineClass(Integer.parseInt(json.getString("id")),
                                json.getString("medicine_name"), json.getString("animal_id"),
                                json.getString("treatment_reason"), json.getString("start_date_of_dosages"),
                                json.getString("end_date_of_dosages"), json.getString("dose_per_animal"),
                                json.getString("supplier_name"), json.getString("additional_notes"),
                                json.getString("administered_by"), json.getString("vet_contact")
                        ));
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                }
                Log.e("response", "" + response.toString());
                adapter = new MedicineAdaptor(Madicine_manager.this, tasks);
                madicinelist.setAdapter(adapter);
                dialog.dismiss();
            }

            @Override
            public void onFailure(int statusCode, Header[] headers, Throwable e, JSONObject response) {
                dialog.dismiss();
                if (response != null) {
                    Log.e("info", new String(String.valueOf(response)));
                } else {
                    Log.e("info", "Something got very very wrong");
                }
            }
        });
    }

    /**
     * Same lookup as Login's: it reads the "pref" store and returns "0" for a missing key.
     */
    private String getpreferences(String key) {
        SharedPreferences sharedPreferences = this.getSharedPreferences("pref", Context.MODE_PRIVATE);
        String somePreference = sharedPreferences.getString(key, "0");
        return somePreference;
    }

    @Override
    protected void onResume() {
        super.onResume();
        SharedPreferences result = getSharedPreferences("spnvalue", Context.MODE_PRIVATE);
        String animal = result.getString("animals", "Rabbits");
        // Exact, case-sensitive match on the three stored names; a value like "rabbits" matches
        // none and nothing loads.
        if(animal.equals("Rabbits")){
            getAllMedicine();
        }
        else if(animal.equals("Pigs")){
            getAllMedicinepig();
        }
        else if(animal.equals("Goats")){
            getAllMedicinegoat();
        }


        // The spinner entries come from the R.array.medication resource. Rebuilding the adapter on
        // every resume puts the selection back at position 0.
        ArrayAdapter<String> dataAdapter = new ArrayAdapter<String>(this, R.layout.simple_spinner_item, getResources().getStringArray(R.array.medication));
        dataAdapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
        spn_addmedication.setAdapter(dataAdapter);

    }


    /**
     * Searches rabbit records. The query is the raw search bar text, and an empty text is still
     * sent as key. The results replace the current list in tasks.
     */
    public void search() {
        final ProgressDialog dialog = new ProgressDialog(Madicine_manager.this);
        dialog.setIndeterminate(true);
        dialog.setMessage("Please Wait..");
        dialog.setCancelable(false);
        dialog.show();
        AsyncHttpClient client = new AsyncHttpClient();
        final RequestParams params = new RequestParams();
        params.put("userid", getpreferences("id"));
        // The key is read when the request is built, so editing the field while the request runs
        // does not change it.
        params.put("key", edt_search_bar.getText().toString());

        client.get("http://livestock-api.example/search_mediction_rabbit.php?", params, new JsonHttpResponseHandler() {
            @Override
            public void onStart() {
                Log.e("params", "http://livestock-api.example/search_mediction_rabbit.php?" + String.valueOf(params));
                tasks.clear();
                if (adapter != null) {
                    adapter.notifyDataSetChanged();
                }
            }

            @Override
            public void onSuccess(int statusCode, Header[] headers, JSONObject response) {
                dialog.dismiss();
                // Same as for the list: an object reply means no match, and the list stays
                // cleared.
                Toast.makeText(Madicine_manager.this, "No Data Found!...", Toast.LENGTH_SHORT).show();
            }

            @Override
            public void onSuccess(int statusCode, Header[] headers, JSONArray response) {
                for (int i = 0; i < response.length(); i++) {
                    try {
                        JSONObject json = response.getJSONObject(i);
                        // Search results use the same field names as the rabbit list, "rabbit_id"
                        // included, so both fill the adapter identically.
                        tasks.add(new MedicineClass(Integer.parseInt(json.getString("id")),
                                json.getString("medicine_name"), json.getString("rabbit_id"),
                                json.getString("treatment_reason"), json.getString("start_date_of_dosages"),
                                json.getString("end_date_of_dosages"), json.getString("dose_per_animal"),
                                json.getString("supplier_name"), json.getString("additional_notes"),
                                json.getString("administered_by"), json.getString("vet_contact")
                        ));
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                }
                Log.e("response", "" + response.toString());
                adapter = new MedicineAdaptor(Madicine_manager.this, tasks);
                madicinelist.setAdapter(adapter);
                dialog.dismiss();
            }

            @Override
            public void onFailure(int statusCode, Header[] headers, Throwable e, JSONObject response) {
                dialog.dismiss();
                if (response != null) {
                    Log.e("info", new String(String.valueOf(response)));
                } else {
                    Log.e("info", "Something got very very wrong");
                }
            }
        });

    }
    /**
     * Pig search: sends userid and the search text to the pig search endpoint and parses results
     * with "animal_id".
     */
    public void searchpig() {
        final ProgressDialog dialog = new ProgressDialog(Madicine_manager.this);
        dialog.setIndeterminate(true);
        dialog.setMessage("Please Wait..");
        dialog.setCancelable(false);
        dialog.show();
        AsyncHttpClient client = new AsyncHttpClient();
        final RequestParams params = new RequestParams();
        params.put("userid", getpreferences("id"));
        params.put("key", edt_search_bar.getText().toString());

        client.get("http://livestock-api.example/search_mediction_pig.php?", params, new JsonHttpResponseHandler() {
            @Override
            public void onStart() {
                Log.e("params", "http://livestock-api.example/search_mediction_pig.php?" + String.valueOf(params));
                // The search clears the shared list first, so a search with no matches leaves the
                // screen empty until the next onResume reloads everything.
                tasks.clear();
                if (adapter != null) {
                    adapter.notifyDataSetChanged();
                }
            }

            @Override
            public void onSuccess(int statusCode, Header[] headers, JSONObject response) {
                dialog.dismiss();
                Toast.makeText(Madicine_manager.this, "No Data Found!...", Toast.LENGTH_SHORT).show();
            }

            @Override
            public void onSuccess(int statusCode, Header[] headers, JSONArray response) {
                for (int i = 0; i < response.length(); i++) {
                    try {
                        JSONObject json = response.getJSONObject(i);
                        // Same record layout as the pig list, so the adapter shows searched and
                        // listed pigs the same way.
                        tasks.add(new MedicineClass(Integer.parseInt(json.getString("id")),
                                json.getString("medicine_name"), json.getString("animal_id"),
                                json.getString("treatment_reason"), json.getString("start_date_of_dosages"),
                                json.getString("end_date_of_dosages"), json.getString("dose_per_animal"),
                                json.getString("supplier_name"), json.getString("additional_notes"),
                                json.getString("administered_by"), json.getString("vet_contact")
                        ));
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                }
                Log.e("response", "" + response.toString());
                adapter = new MedicineAdaptor(Madicine_manager.this, tasks);
                madicinelist.setAdapter(adapter);
                dialog.dismiss();
            }

            @Override
            public void onFailure(int statusCode, Header[] headers, Throwable e, JSONObject response) {
                dialog.dismiss();
                if (response != null) {
                    Log.e("info", new String(String.valueOf(response)));
                } else {
                    Log.e("info", "Something got very very wrong");
                }
            }
        });

    }
    /**
     * Goat search: the same request and parsing as the pig search, against the goat search
     * endpoint.
     */
    public void search_goat() {
        final ProgressDialog dialog = new ProgressDialog(Madicine_manager.this);
        dialog.setIndeterminate(true);
        dialog.setMessage("Please Wait..");
        dialog.setCancelable(false);
        dialog.show();
        AsyncHttpClient client = new AsyncHttpClient();
        final RequestParams params = new RequestParams();
        params.put("userid", getpreferences("id"));
        params.put("key", edt_search_bar.getText().toString());

        client.get("http://livestock-api.example/search_mediction_goat.php?", params, new JsonHttpResponseHandler() {
            @Override
            public void onStart() {
                Log.e("params", "http://livestock-api.example/search_mediction_goat.php?" + String.valueOf(params));
                tasks.clear();
                if (adapter != null) {
                    adapter.notifyDataSetChanged();
                }
            }

            @Override
            public void onSuccess(int statusCode, Header[] headers, JSONObject response) {
                dialog.dismiss();
                Toast.makeText(Madicine_manager.this, "No Data Found!...", Toast.LENGTH_SHORT).show();
            }

            @Override
            public void onSuccess(int statusCode, Header[] headers, JSONArray response) {
                for (int i = 0; i < response.length(); i++) {
                    try {
                        JSONObject json = response.getJSONObject(i);
                        // Each parsed record is appended in server order; the adapter shows them
                        // as received, with no sorting.
                        tasks.add(new MedicineClass(Integer.parseInt(json.getString("id")),
                                json.getString("medicine_name"), json.getString("animal_id"),
                                json.getString("treatment_reason"), json.getString("start_date_of_dosages"),
                                json.getString("end_date_of_dosages"), json.getString("dose_per_animal"),
                                json.getString("supplier_name"), json.getString("additional_notes"),
                                json.getString("administered_by"), json.getString("vet_contact")
                        ));
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                }
                Log.e("response", "" + response.toString());
                adapter = new MedicineAdaptor(Madicine_manager.this, tasks);
                madicinelist.setAdapter(adapter);
                dialog.dismiss();
            }

            @Override
            public void onFailure(int statusCode, Header[] headers, Throwable e, JSONObject response) {
                // The dialog is closed first, so even an unreadable failure leaves the screen
                // usable.
                dialog.dismiss();
                if (response != null) {
                    Log.e("info", new String(String.valueOf(response)));
                } else {
                    Log.e("info", "Something got very very wrong");
                }
            }
        });

    }
}
