/*
 * Shows the saved notes for the animal whose id is stored under "Kits_an_id", loaded from a server
 * endpoint picked by the animal type saved under "animals". onCreate reads that type, binds the
 * views and calls getCattleMobActivities, which sends the user id and animal id and waits for the
 * reply. A JSON array reply is turned into note objects, sorted newest first, linked to the row
 * above and handed to KitsNoteAdapter. A JSON object reply means no data. onClickNewAdd opens
 * Kits_Note_Manager without an "id" extra, so that screen starts in add mode.
 */
package com.lanradex.mt.myfarm.Kits;

import android.app.ProgressDialog;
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

public class Kits_Note_List extends AppCompatActivity {
    TextView line;
    ListView list_view;
    /**
     * Filled only by the array success callback, and cleared in onStart so that a repeated load
     * does not append a second copy of the notes.
     */
    private ArrayList<Kits_Note_Class> kitslist = new ArrayList<>();
    ImageView img_add;
    /**
     * api is picked on each load from listname, which onCreate sets, so onCreate must run before
     * getCattleMobActivities.
     */
    String api, listname;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_kits_note_list);
        setTitle("Notes List");
        // With no saved type the list falls back to the rabbit endpoint, the same one chosen for
        // any value other than "Goats".
        SharedPreferences sharedPreferences = getSharedPreferences("spnvalue", 0);
        listname = sharedPreferences.getString("animals", "Rabbits");

        list_view = (ListView) findViewById(R.id.list_view);
        line = (TextView) findViewById(R.id.line);

        getCattleMobActivities();
    }

    /**
     * No "id" extra is put on the intent, so Kits_Note_Manager keeps its add button and hides its
     * edit button.
     */
    public void onClickNewAdd(View view) {
        Intent intent = new Intent(Kits_Note_List.this, Kits_Note_Manager.class);
        startActivity(intent);
    }

    /**
     * The dialog cannot be cancelled, so the screen stays blocked until one of the callbacks below
     * dismisses it.
     */
    private void getCattleMobActivities() {
        final ProgressDialog dialog = new ProgressDialog(Kits_Note_List.this);
        dialog.setIndeterminate(true);
        dialog.setMessage("Please Wait..");
        dialog.setCancelable(false);
        dialog.show();
        // The animal id defaults to "0" when nothing has been stored under "Kits_an_id".
        SharedPreferences sharedPreferences = getSharedPreferences("kitsid", 0);
        final String dbid = sharedPreferences.getString("Kits_an_id", "0");

        AsyncHttpClient client = new AsyncHttpClient();
        final RequestParams params = new RequestParams();
        params.put("userid", getpreferences("id"));
        params.put("dbid", dbid);
        // "Rabbits" and any unknown type resolve to the same URL; only "Goats" changes the
        // endpoint.
        if (listname.equals("Rabbits")) {
            api = "https://livestock-notes.example/Kits_note_list.php?";
        } else if (listname.equals("Goats")) {
            api = "https://livestock-notes.example/Kids_goat_note_list.php?";
        } else {
            api = "https://livestock-notes.example/Kits_note_list.php?";
        }

        client.get(api, params, new JsonHttpResponseHandler() {
            @Override
            public void onStart() {
                Log.e("params", api + params);
                kitslist.clear();
            }

            @Override
            public void onSuccess(int statusCode, Header[] headers, JSONObject response) {
                // An object reply, not an array, is the case this screen reports as having no
                // notes, and the divider view is hidden as well.
                dialog.dismiss();
                Toast.makeText(Kits_Note_List.this, "No Data Found. !", Toast.LENGTH_SHORT).show();
                line.setVisibility(View.INVISIBLE);
            }

            @Override
            public void onSuccess(int statusCode, Header[] headers, JSONArray response) {
                for (int i = 0; i < response.length(); i++) {
                    Log.e("response_size: ", response.length() + "");
                    // A row with any of the six keys missing throws inside the try and is skipped,
                    // while the rows around it still load.
                    try {
                        JSONObject obj = response.getJSONObject(i);
                        kitslist.add(new Kits_Note_Class(obj.getString("id"),
                                obj.getString("userid"),
                                obj.getString("dbid"),
                                obj.getString("Date"),
                                obj.getString("Titale"),
                                obj.getString("Note")));

                    } catch (JSONException e) {
                        e.printStackTrace();
                        Log.e("errorinfo: ", e.getMessage() + "");
                    }
                }
                //sorting date order into descending manner
                for (int i = 1; i < kitslist.size(); i++) {
                    for (int j = i; j > 0; j--) {
                        // This is an insertion sort on String.compareTo, so it orders the date
                        // text, newest first: "2021-06-01" vs "2021-05-03" gives a positive
                        // result, the two swap and June moves up. The inner loop stops at the
                        // first entry that does not move.
                        if (kitslist.get(j).getDate().compareTo(kitslist.get(j - 1).getDate()) > 0) {
                            Kits_Note_Class tmp = kitslist.get(j - 1);
                            kitslist.set(j - 1, kitslist.get(j));
                            kitslist.set(j, tmp);
                        } else {
                            break;
                        }
                    }
                }

                // the first entry has no predecessor, so it gets a placeholder date
                if (kitslist.size() != 0)
                    kitslist.get(0).setPreviousMemberDate("2000-00-00");

                // Runs after sorting, so every entry holds the date of the entry shown above it:
                // for sorted dates A, B, C, B gets A and C gets B.
                for (int i = 1; i < kitslist.size(); i++) {
                    kitslist.get(i).setPreviousMemberDate(kitslist.get(i - 1).getDate());
                }
                // A new adapter is made on each load over the same list object.
                KitsNoteAdapter adapter = new KitsNoteAdapter(Kits_Note_List.this, kitslist);
                list_view.setAdapter(adapter);
                dialog.dismiss();
            }

            @Override
            public void onFailure(int statusCode, Header[] headers, Throwable e, JSONObject response) {
                dialog.dismiss();
                // The body is logged when it parsed as JSON, otherwise a fixed message is logged.
                if (response != null) {
                    Log.e("info", new String(String.valueOf(response)));
                } else {
                    Log.e("info", "Something got very very wrong");
                }
            }
        });
    }
    /**
     * Reads from the "pref" store, not from "kitsid" or "spnvalue"; a missing key returns "0".
     */
    private String getpreferences(String pref) {
        SharedPreferences sharedPreferences = getSharedPreferences("pref", 0);
        String id = sharedPreferences.getString(pref, "0");
        return id;
    }
}
