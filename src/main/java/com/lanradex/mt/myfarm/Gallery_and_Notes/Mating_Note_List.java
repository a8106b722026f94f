/*
 * Shows the mating notes for the animal whose id is stored under "Mtg_an_id" in the "mtgid"
 * preferences. On creation it sends a GET to an endpoint chosen by species and fills kitslist from
 * the JSON array reply. It then sorts the list newest first, records on each note the date of the
 * note before it, and hands the list to MatingNoteAdapter for list_view. The add action opens
 * Mating_Note_Manager with no extras, which puts that screen in add mode.
 */
package com.lanradex.mt.myfarm.Gallery_and_Notes;

import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.util.Log;
import android.view.View;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;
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

public class Mating_Note_List extends AppCompatActivity {


    ListView list_view;
    TextView line;
    String api;
    ImageView img_add;
    /**
     * Backing list shared by the request callbacks and the adapter. It is cleared when each
     * request starts, so a reload does not append duplicates.
     */
    private ArrayList<Note_Class> kitslist = new ArrayList<Note_Class>();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_kits_note_list);
        setTitle("Notes List");

        list_view = (ListView) findViewById(R.id.list_view);
        line = (TextView) findViewById(R.id.line);
        getCattleMobActivities();
    }

    public void onClickNewAdd(View v) {
        Intent intent = new Intent(Mating_Note_List.this, Mating_Note_Manager.class);
        startActivity(intent);
    }

    /**
     * Shows a non-cancelable progress dialog, reads the user id and the animal id, picks the
     * endpoint by species and starts the GET request.
     */
    private void getCattleMobActivities() {
        final ProgressDialog dialog = new ProgressDialog(this);
        dialog.setIndeterminate(true);
        dialog.setMessage("Please Wait..");
        dialog.setCancelable(false);
        dialog.show();

        SharedPreferences sharedpreferences=getSharedPreferences("mtgid", Context.MODE_PRIVATE);
        // Defaults to "0" when no animal has been chosen.
        final String Dbid = sharedpreferences.getString("Mtg_an_id", "0");

        AsyncHttpClient client = new AsyncHttpClient();
        final RequestParams params = new RequestParams();
        params.put("userid", getpreferences("id"));
        params.put("dbid", Dbid);
        SharedPreferences sharedPreferences2 = getSharedPreferences("spnvalue", Context.MODE_PRIVATE);
        String speciesName = sharedPreferences2.getString("animals", "Rabbits");
        // The species comes from the "spnvalue" preferences and defaults to Rabbits. Any species
        // other than Pigs and Goats falls back to the rabbit endpoint.
        if(speciesName.equals("Rabbits")){
             api = "http://livestocknotes.example/Mating_note_list.php?";
        }else if(speciesName.equals("Pigs")){
            // no endpoint for pigs
            dialog.dismiss();
            // Pigs have no endpoint, so the dialog is closed here and no request is made, which
            // leaves the list empty.
            Toast.makeText(Mating_Note_List.this, "Notes are not available for Pigs", Toast.LENGTH_SHORT).show();
            return;
        }else if(speciesName.equals("Goats")){
            api = "http://livestocknotes.example/Mating_Goat_note_list.php?";
        }else {
        api = "http://livestocknotes.example/Mating_note_list.php?";
    }

        client.get(api, params, new JsonHttpResponseHandler() {
                    @Override
                    public void onStart() {
                        Log.e("params", api +params);
                        // Runs before the request goes out and empties the list so this load
                        // starts fresh.
                        kitslist.clear();

                    }

                    @Override
                    public void onSuccess(int statusCode, Header[] headers, JSONObject response) {
                        dialog.dismiss();
                        // A single JSON object instead of an array is treated as an empty result:
                        // the list is left unchanged and the line view is hidden.
                        Toast.makeText(Mating_Note_List.this, "No Data Found. !", Toast.LENGTH_SHORT).show();
                        line.setVisibility(View.INVISIBLE);
                    }

                    @Override
                    public void onSuccess(int statusCode, Header[] headers, JSONArray response) {
                        for(int i=0; i<response.length(); i++){
                            Log.e("response_size: ", "" + response.length());
                            try {
                                JSONObject jsonObject = response.getJSONObject(i);
                                // A key missing from one entry throws here, and only that entry is
                                // skipped while the rest of the array is still added. The title is
                                // read under the key "Titale" as spelled.
                                kitslist.add(new Note_Class(jsonObject.getString("id"), jsonObject.getString("userid"), jsonObject.getString("dbid"), jsonObject.getString("Date"), jsonObject.getString("Titale"),jsonObject.getString("Note")));
                            } catch (JSONException e) {
                                e.printStackTrace();
                                Log.e("errorinfo: ", "" + e.getMessage());
                            }
                        }
                        // Insertion sort, newest first, by plain string comparison of the dates.
                        // For example, "2021-06-01" compares greater than "2021-05-01" at the
                        // month digit, so the June note moves ahead. The inner loop stops at the
                        // first pair already in order.
                        for (int i = 1; i < kitslist.size(); i++) {
                            for (int j = i; j > 0; j--) {
                                if (kitslist.get(j).getDate().compareTo(kitslist.get(j - 1).getDate()) > 0) {
                                    Note_Class temp = kitslist.get(j - 1);
                                    kitslist.set(j - 1, kitslist.get(j));
                                    kitslist.set(j, temp);
                                } else {
                                    break;
                                }
                            }
                        }
                        if (kitslist.size() != 0) {
                            // The first note has no predecessor, so it gets the placeholder
                            // "2000-00-00". Each later note gets the date of the note just before
                            // it, so every note can be compared with the one above it.
                            kitslist.get(0).setPreviousMemberDate("2000-00-00"); // TO check with first member's date
                        }
                        for (int i = 1; i < kitslist.size(); i++) {
                            kitslist.get(i).setPreviousMemberDate(kitslist.get(i - 1).getDate());
                        }
                        // Inflate the list and attach the inflater and list of items
                        MatingNoteAdapter adapter = new MatingNoteAdapter(Mating_Note_List.this, kitslist);
                        list_view.setAdapter(adapter);

                        dialog.dismiss();
                    }

                    @Override
                    public void onFailure(int statusCode, Header[] headers, Throwable throwable, JSONObject errorResponse) {
                        dialog.dismiss();
                        // errorResponse can be null, in which case only a fixed message is logged.
                        // No toast is shown on failure here.
                        if (errorResponse != null) {
                            Log.e("info", new String(errorResponse.toString()));
                        } else {
                            Log.e("info", "Something got very very wrong");
                        }
                    }
                }
        );


    }
    /**
     * Reads a value from the "pref" preferences and returns "0" when the key is absent. It is used
     * here for the user id.
     */
    private String getpreferences(String key) {
        SharedPreferences sharedpreferences=getSharedPreferences("pref", Context.MODE_PRIVATE);
        return sharedpreferences.getString(key,"0");

    }
}
