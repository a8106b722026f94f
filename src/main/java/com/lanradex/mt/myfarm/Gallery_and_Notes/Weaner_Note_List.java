/*
 * Fetches the weaner notes for the currently selected animal record from a remote service and
 * shows them in a list, newest first. onCreate binds the views and starts the fetch. The endpoint
 * depends on the animal type saved in the "spnvalue" preferences, and for Pigs no request is sent
 * at all. A JSON array reply becomes Note_Class objects, which are sorted by date string, linked
 * to the date of the note before them and handed to WeanerNoteAdapter. A single JSON object reply
 * is treated as "no data", and onClickNewAdd opens Weaner_Note_Manager to add a note.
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

public class Weaner_Note_List extends AppCompatActivity {

    TextView line;
    ListView list_view;
    ImageView img_add;
    /**
     * Holds the notes from the latest fetch and backs the adapter; onStart empties it so a
     * repeated fetch does not append to older entries.
     */
    private ArrayList<Note_Class> kitslist=new ArrayList<Note_Class>();
    /**
     * Kept as a field so the anonymous response handler's onStart can log the chosen endpoint.
     */
    String api;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_kits_note_list);
        setTitle("Notes List");
        list_view=(ListView)findViewById(R.id.list_view);
        line=(TextView)findViewById(R.id.line);
        getCattleMobActivities();


    }

    /**
     * Starts the manager without an "id" extra, so the manager stays in add mode with its add
     * button visible.
     */
    public  void onClickNewAdd(View v){
        Intent intent = new Intent(Weaner_Note_List.this, Weaner_Note_Manager.class);
        startActivity(intent);
    }

    private void getCattleMobActivities()
    {

        final ProgressDialog dialog = new ProgressDialog(this);
        dialog.setIndeterminate(true);
        dialog.setMessage("Please Wait..");
        dialog.setCancelable(false);
        dialog.show();
        SharedPreferences prfds = getSharedPreferences("weansid", Context.MODE_PRIVATE);
        // The record id falls back to "0" when no weaner record id has been stored.
        final String cat_db_id = prfds.getString("Wean_an_id", "0");
        AsyncHttpClient client = new AsyncHttpClient();
        RequestParams params = new RequestParams();
        final SharedPreferences prefs = getSharedPreferences("spnvalue", Context.MODE_PRIVATE);
        // With no animal saved, "Rabbits" is used, so the rabbit endpoint is requested.
        String animal = prefs.getString("animals", "Rabbits");
        params.put("userid",getpreferences("id"));
        params.put("dbid",cat_db_id);
        // Rabbits and any unlisted animal share one endpoint, Goats have their own, and Pigs
        // return early after closing the dialog, leaving the list untouched.
        if (animal.equals("Rabbits")) {
            api="http://livestock-notes.example/Weaner_note_list.php?";
        } else if (animal.equals("Pigs")) {
            // no endpoint for pigs
            dialog.dismiss();
            Toast.makeText(Weaner_Note_List.this, "Notes are not available for Pigs", Toast.LENGTH_SHORT).show();
            return;
        }else if (animal.equals("Goats")){
            api="http://livestock-notes.example/Weaner_Goat_note_list.php?";
        }
        else {
            api="http://livestock-notes.example/Weaner_note_list.php?";
        }

        client.get( api, params, new JsonHttpResponseHandler() {
            @Override
            public void onStart() {
                // called before request is started
                Log.e("params", api + String.valueOf(params));
                kitslist.clear();
            }
            @Override
            public void onSuccess(int statusCode, Header[] headers, JSONObject response) {
                // a single object instead of an array means there are no notes
                dialog.dismiss();
                Toast.makeText(Weaner_Note_List.this, "No Data Found. !", Toast.LENGTH_SHORT).show();
                line.setVisibility(View.INVISIBLE);

            }
            @Override
            public void onSuccess(int statusCode, Header[] headers, JSONArray response) {
                // A note missing any of the six keys throws JSONException, which is logged, and
                // that note is skipped while the rest are still added.
                for (int i = 0; i < response.length(); i++) {
                    Log.e("response_size: ",""+response.length());
                    try {
                        JSONObject firstEvent = response.getJSONObject(i);
                        kitslist.add(new Note_Class(firstEvent.getString("id"),
                                firstEvent.getString("userid"),
                                firstEvent.getString("dbid"),
                                firstEvent.getString("Date"),
                                firstEvent.getString("Titale"),
                                firstEvent.getString("Note")));
                    }
                    catch (JSONException e) {
                        e.printStackTrace();
                        Log.e("errorinfo: ",""+e.getMessage());
                    }
                }

                // insertion sort, newest date first
                int j, cur;
                Note_Class temp;
                // Insertion sort on the raw date strings: a larger string moves toward the front,
                // so "2023-05-10" lands before "2023-04-30". Equal dates keep their arrival order
                // because only a strictly greater compare swaps.
                for(cur=1; cur<kitslist.size(); cur++) {
                    for (j = cur; j > 0 && kitslist.get(j).getDate().compareTo(kitslist.get(j - 1).getDate())>0; j--) {
                        temp = kitslist.get(j-1);
                        kitslist.set(j-1, kitslist.get(j));
                        kitslist.set(j, temp);
                    }
                }
                // The guard keeps an empty reply from failing on get(0); the first note gets the
                // fixed string "2000-00-00" as its previous date.
                if (kitslist.size() != 0) {
                    kitslist.get(0).setPreviousMemberDate("2000-00-00");
                }

                // After sorting, each later note records the date of the note directly above it,
                // e.g. sorted dates A, B, C give B previous A and C previous B.
                for (int l = 1; l < kitslist.size(); l++) {
                    kitslist.get(l).setPreviousMemberDate(kitslist.get(l - 1).getDate());
                }
                WeanerNoteAdapter adapter = new WeanerNoteAdapter(Weaner_Note_List.this, kitslist);
                list_view.setAdapter(adapter);

                // The dialog closes only after the adapter is bound, so the screen is blocked
                // until the list is ready.
                dialog.dismiss();
            }
            @Override
            public void onFailure(int statusCode, Header[] headers, Throwable throwable, JSONObject errorResponse) {
                dialog.dismiss();
                if (errorResponse != null) {
                    Log.e("info",new String(String.valueOf(errorResponse)));
                } else {
                    Log.e("info","Something got very very wrong");
                }
            }
            @Override
            public void onFailure(int statusCode, Header[] headers, Throwable throwable, JSONArray errorResponse) {
                dialog.dismiss();
                Log.e("info",String.valueOf(errorResponse));
            }
            @Override
            public void onFailure(int statusCode, Header[] headers, String responseString, Throwable throwable) {
                dialog.dismiss();
                Log.e("info",String.valueOf(responseString));
            }
        });
    }


    /**
     * Reads a key from the "pref" file, giving "0" when it is absent; here it supplies the
     * "userid" request parameter.
     */
    private String getpreferences(String getpreference_id){
        SharedPreferences prefs = getSharedPreferences("pref", Context.MODE_PRIVATE);
        String userid = prefs.getString(getpreference_id, "0");
        return userid;
    }
}
