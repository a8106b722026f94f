/*
 * Shows the notes saved for the current flock, newest first. onCreate tints the toolbar when the
 * stored animal choice is Chicken and fetches the notes straight away. If the GET reply is a JSON
 * array, it is parsed into kitslist and sorted by date. Each note is then given the date of the
 * note before it, and the list goes to FlockNoteAdapter. A JSON object reply is treated as meaning
 * there is no data.
 */
package com.lanradex.mt.myfarm.Flock_ops;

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

import com.lanradex.mt.myfarm.Gallery_and_Notes.Note_Class;
import com.lanradex.mt.myfarm.R;
import com.loopj.android.http.AsyncHttpClient;
import com.loopj.android.http.JsonHttpResponseHandler;
import com.loopj.android.http.RequestParams;

import cz.msebera.android.httpclient.Header;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class Flock_Note_List extends AppCompatActivity {

	
        String api;
        /**
         * Rebuilt on every fetch: it is cleared when the request starts and filled only from an
         * array reply.
         */
        private ArrayList<Note_Class> kitslist = new ArrayList<>();
        ListView list_view;
        TextView tvtitle,line;
        ImageView img_add;
        Toolbar toolbar;
        
        @Override
        protected void onCreate(Bundle savedInstanceState) {
            super.onCreate(savedInstanceState);
            setContentView(R.layout.activity_kits_note_list);
            setTitle("Notes List");
            toolbar = (Toolbar) findViewById(R.id.toolbar);
            tvtitle = (TextView) findViewById(R.id.tvtitle);
            SharedPreferences pref = getSharedPreferences("spnvalue", 0);
            // Defaults to Rabbits when nothing is stored, so the toolbar keeps its layout colour
            // unless Chicken was saved.
            String spinnervalue = pref.getString("animals","Rabbits");
            if (spinnervalue.equals("Chicken")) {
                toolbar.setBackgroundColor(getResources().getColor(R.color.colorPrimary_birds));
            }
            tvtitle.setText(" Notes List ");
            list_view = (ListView) findViewById(R.id.list_view);
            line = (TextView) findViewById(R.id.line);
    
            getCattleMobActivities();
        }
    
        /**
         * Opens the note editor without an id extra, which starts it in add mode; the public
         * single-View signature is the shape a layout onClick attribute needs.
         */
        public void onClickNewAdd(View v) {
            Intent intent = new Intent(Flock_Note_List.this, Flock_Note_Manager.class);
            startActivity(intent);
        }
        
        private void getCattleMobActivities() {
    
            final ProgressDialog progress = new ProgressDialog(this);
            progress.setIndeterminate(true);
            progress.setMessage("Please Wait..");
            progress.setCancelable(false);
            progress.show();
    
            SharedPreferences breeder_pref = getSharedPreferences("flockid", 0);
            // The flock id comes from the flockid preferences file, defaults to 0 and is sent as a
            // string.
            String breeder_id = String.valueOf(breeder_pref.getInt("Flock_an_id", 0));
            
            AsyncHttpClient client = new AsyncHttpClient();
            final RequestParams params = new RequestParams();
            params.put("userid", getpreferences("id"));
            params.put("dbid", breeder_id);
            api = "http://agri-records.example/Flock_Note_List.php?";
            client.get(api, params, new JsonHttpResponseHandler() {
    
                @Override
                public void onStart() {
                    // Clearing the list before any reply arrives keeps a repeated fetch from
                    // appending duplicates to earlier results.
                    Log.e("params", api + String.valueOf(params));
                    // called before request is started
                    kitslist.clear();
                }
    
                @Override
                public void onSuccess(int statusCode, Header[] headers, JSONObject response) {
                    // An object instead of an array is taken to mean the flock has no notes; the
                    // list stays empty and the separator line is hidden.
                    progress.dismiss();
                    Toast.makeText(Flock_Note_List.this, "No Data Found. !", Toast.LENGTH_SHORT).show();
                    line.setVisibility(View.INVISIBLE);
                }
    
                @Override
                public void onSuccess(int statusCode, Header[] headers, JSONArray response) {
    
                    for (int i = 0; i < response.length(); i++) {
                        Log.e("response_size: ", "" + response.length());
                        // A note missing any of these keys throws a JSONException and is skipped,
                        // and the loop goes on with the remaining entries.
                        try {
                            JSONObject jsonObject = response.getJSONObject(i);
                            kitslist.add(new Note_Class(jsonObject.getString("id"), jsonObject.getString("userid"),
                                    jsonObject.getString("dbid"),
                                    jsonObject.getString("Date"), jsonObject.getString("Titale"),
                                    jsonObject.getString("Note")));
    
                        } catch (JSONException e) {
                            e.printStackTrace();
                            Log.e("errorinfo: ", "" + e.getMessage());
                        }
                    }
                    // insertion sort, newest date first
                    int j;
                    // Dates are compared as plain strings; if two date strings first differ at the
                    // month digit, 5 against 4, compareTo is positive and the entry with 5 moves
                    // ahead.
                    for (int i = 1; i < kitslist.size(); i++) {
                        for (j = i; j > 0; j--) {
                            if ((kitslist.get(j).getDate()).compareTo(kitslist.get(j - 1).getDate()) > 0) {
                                Note_Class temp2Obj = kitslist.get(j - 1);
                                kitslist.set(j - 1, kitslist.get(j));
                                kitslist.set(j, temp2Obj);
                            } else {
                                // Stopping at the first neighbour that is not smaller is what
                                // makes this an insertion sort: everything left of i is already
                                // ordered, and equal dates keep their reply order.
                                break;
                            }
                        }
                    }
    
                    // Each note records the date of the note shown above it; the first note has no
                    // predecessor, so it gets a fixed placeholder string instead.
                    if (kitslist.size() != 0)
                        kitslist.get(0).setPreviousMemberDate("2000-00-00");
                    for (int i = 1; i < kitslist.size(); i++)
                        kitslist.get(i).setPreviousMemberDate(kitslist.get(i - 1).getDate());
    
                    FlockNoteAdapter adapter = new FlockNoteAdapter(Flock_Note_List.this, kitslist);
                    list_view.setAdapter(adapter);
                    progress.dismiss();
                }
    
                @Override
                public void onFailure(int statusCode, Header[] headers, Throwable throwable, JSONObject errorResponse) {
                    // Both failure overloads only dismiss the dialog and log, so the list stays
                    // empty as cleared in onStart.
                    progress.dismiss();
    
                    if (errorResponse != null) {
                        Log.e("info", new String(String.valueOf(errorResponse)));
                    } else {
                        Log.e("info", "Something got very very wrong");
                    }
    
                }

                @Override
                public void onFailure(int statusCode, Header[] headers, String responseString, Throwable throwable) {
                    progress.dismiss();
                    Log.e("info", String.valueOf(responseString));
                }
            });
        }
    
       
        /**
         * Returns the string stored under the key in the pref file, or "0" if the key is missing;
         * it supplies the userid for the request.
         */
        private String getpreferences(String value) {
            SharedPreferences sharedPreferences = getSharedPreferences("pref", 0);
            return sharedPreferences.getString(value, "0");
        }
 
}
