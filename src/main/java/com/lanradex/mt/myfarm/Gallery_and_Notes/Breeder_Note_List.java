/*
 * Loads the current breeder's notes from a server and shows them newest first in a list. onCreate
 * tints the toolbar for the stored species choice and starts one fetch. The fetch picks an
 * endpoint from that same species value, sends the user id and breeder id kept in shared
 * preferences, and fills kitslist from a JSON array reply. The list is then sorted, each note is
 * given the date of the note above it, and the list is handed to BreederNoteAdapter. Adding a note
 * opens Breeder_Note_Manager, which comes back here once a save succeeds.
 */
package com.lanradex.mt.myfarm.Gallery_and_Notes;

import android.app.ProgressDialog;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.Toolbar;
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

public class Breeder_Note_List extends AppCompatActivity {

    Toolbar toolbar;
    TextView tvtitle;
    ListView list_view;
    ImageView img_add;
    /**
     * Shared by the response handler and the adapter: cleared when a request starts, then filled
     * and reordered in place before being passed to the adapter.
     */
    private ArrayList<Note_Class> kitslist = new ArrayList<>();
    /**
     * Endpoint chosen for each request; it is a field so the anonymous handler's onStart can log
     * it.
     */
    String api;
    /**
     * Hidden when the server answers with a JSON object instead of an array.
     */
    TextView line;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_kits_note_list);
        setTitle("Notes List");
        toolbar = (Toolbar) findViewById(R.id.toolbar);
        tvtitle = (TextView)findViewById(R.id.tvtitle);

        SharedPreferences spinner_values = getSharedPreferences("spnvalue", MODE_PRIVATE);
        // The species choice is read under key "animals", and a missing value counts as "Rabbits",
        // so only an explicit "Chicken" changes the toolbar colour.
        String spnPosition = spinner_values.getString("animals", "Rabbits");


        if(spnPosition.equals("Chicken")) {
            toolbar.setBackgroundColor(getResources().getColor(R.color.colorPrimary_birds));
        }

        tvtitle.setText(" Notes List ");

        list_view = (ListView)findViewById(R.id.list_view);
        line = (TextView)findViewById(R.id.line);

        // Runs after the view lookups because the response handler writes to list_view and line.
        getCattleMobActivities();
    }

    public void onClickNewAdd(View view) {
        // No "id" extra is passed, so the manager opens in add mode.
        startActivity(new Intent(Breeder_Note_List.this, Breeder_Note_Manager.class));
    }

    private void getCattleMobActivities() {
        final ProgressDialog dialog = new ProgressDialog(Breeder_Note_List.this);
        dialog.setIndeterminate(true);
        dialog.setMessage("Please Wait..");
        dialog.setCancelable(false);
        // Not cancelable, so the screen stays blocked until one of the overridden callbacks below
        // dismisses it.
        dialog.show();

        SharedPreferences prefsKits = getSharedPreferences("bridrsid", MODE_PRIVATE);
        // The breeder whose notes are listed; "0" when none was stored.
        String dbid = prefsKits.getString("Breeder_an_id", "0");

        AsyncHttpClient client = new AsyncHttpClient();
        final RequestParams params = new RequestParams();
        params.put("userid", getpreferences("id"));
        params.put("dbid", dbid);

        SharedPreferences spinner_values = getSharedPreferences("spnvalue", MODE_PRIVATE);
        String spnPosition = spinner_values.getString("animals", "Rabbits");

        // Rabbits and any unrecognised species share one endpoint; Chicken and Goats each have
        // their own.
        if(spnPosition.equals("Rabbits")){
            api ="http://notes-server.example/Breeder_note_list.php?";
        }
        else if(spnPosition.equals("Chicken")){
            api ="http://notes-server.example/Birds_note_list.php?";
        }
        else if(spnPosition.equals("Goats")){
            api ="http://notes-server.example/Breeder_Goat_note_list.php?";
        }
        else {
            api ="http://notes-server.example/Breeder_note_list.php?";
        }

        client.get(api, params,new JsonHttpResponseHandler() {
            @Override
            public void onStart() {
                Log.e("params", api + String.valueOf(params));
                // Clearing here keeps a repeated fetch from appending duplicates to the reused
                // list.
                kitslist.clear();
            }

            @Override
            public void onSuccess(int statusCode, Header[] headers, JSONObject response) {
                dialog.dismiss();
                Toast.makeText(Breeder_Note_List.this,"No Data Found. !",Toast.LENGTH_SHORT).show();
                line.setVisibility(View.INVISIBLE);
            }

            @Override
            public void onSuccess(int statusCode, Header[] headers, JSONArray response) {
                for (int i = 0; i<response.length(); i++) {
                    Log.e("response_size: ","" + response.length());
                    // An element missing any of the six keys throws, is logged and skipped, and
                    // the rest of the array is still read.
                    try {
                        JSONObject jsonObject = response.getJSONObject(i);

                        Note_Class Note_Class = new Note_Class(jsonObject.getString("id"),
                                jsonObject.getString("userid"),
                                jsonObject.getString("dbid"),
                                jsonObject.getString("Date"),
                                jsonObject.getString("Titale"),
                                jsonObject.getString("Note"));

                        kitslist.add(Note_Class);

                    } catch (JSONException e) {
                        e.printStackTrace();
                        Log.e("errorinfo: ",""+e.getMessage());
                    }
                }

                // insertion sort, newest date first
                int j = 0;
                for (int i = 1; i < kitslist.size(); i++) {

                    j = i;
                    // Dates are compared as strings, character by character, and a larger string
                    // moves up. Example with dates a, c, b: i=1 moves c above a, giving c, a, b;
                    // i=2 moves b above a, giving c, b, a, and stops because b is not greater than
                    // c.
                    while( j > 0 && kitslist.get(j).getDate().compareTo(kitslist.get(j-1).getDate()) > 0 )
                    {
                        Note_Class temp = kitslist.get(j-1);
                        kitslist.set(j-1, kitslist.get(j));
                        kitslist.set(j, temp);
                        j = j - 1;
                    }
                }


                // The top note has no note above it, so it gets a fixed date string; each later
                // note gets the date of the note just above it in sorted order.
                if(kitslist.size()!=0)
                    kitslist.get(0).setPreviousMemberDate("2000-00-00");

                for(int x =1; x<kitslist.size(); x++)
                    kitslist.get(x).setPreviousMemberDate(kitslist.get(x - 1).getDate());

                // A new adapter is built for each response over the same list instance.
                BreederNoteAdapter adapter = new BreederNoteAdapter(Breeder_Note_List.this, kitslist);
                list_view.setAdapter(adapter);
                dialog.dismiss();
            }

            @Override
            public void onFailure(int statusCode, Header[] headers, Throwable throwable, JSONObject errorResponse) {
                dialog.dismiss();
                // A failed load is only logged, and the user sees no message.
                if (errorResponse != null) {
                    Log.e("info", new String(String.valueOf(errorResponse)));
                } else {
                    Log.e("info", "Something got very very wrong");
                }
            }
        });
    }

    /**
     * Reads a value from the "pref" file and returns "0" when the key is absent; here it supplies
     * the user id.
     */
    private String getpreferences(String s) {
        SharedPreferences retrieve_value = getSharedPreferences("pref", MODE_PRIVATE);
        return retrieve_value.getString(s, "0");
    }


}
