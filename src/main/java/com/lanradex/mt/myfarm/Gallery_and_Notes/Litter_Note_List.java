/*
 * Shows the notes for one litter, clutch or similar group. onCreate binds the views and then calls
 * getCattleMobActivities. That method reads the chosen animal type and group id from shared
 * preferences, picks the matching list endpoint and sends a GET with the user and group ids. A
 * JSON array reply is parsed into Note_Class entries in kitslist, sorted newest date first, linked
 * to each entry's predecessor date and handed to LitterNoteAdapter; a single JSON object reply is
 * treated as no data. The add control opens Litter_Note_Manager, and the progress dialog shown
 * before the request is dismissed in each overridden callback.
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

public class Litter_Note_List extends AppCompatActivity {
    Toolbar toolbar;
    TextView tvtitle,line;
    ImageView img_add;
    ListView list_view;
    /**
     * Rows for the list view. Only the array callback fills it, and the same list object is passed
     * to the adapter, so it is cleared when a request starts rather than replaced.
     */
    private ArrayList<Note_Class> kitslist = new ArrayList<Note_Class>();
    /**
     * Endpoint chosen in getCattleMobActivities; kept as a field so the response handler's onStart
     * can log it.
     */
    String api;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_kits_note_list);

        setTitle("Notes List");

        toolbar = (Toolbar) findViewById(R.id.toolbar);
        tvtitle = (TextView) findViewById(R.id.tvtitle);
        // Animal type is stored under spnvalue/animals and read with Rabbits as the default; here
        // only Chicken changes the toolbar colour.
        SharedPreferences sharedPreferences = getSharedPreferences("spnvalue", 0);
        String name = sharedPreferences.getString("animals", "Rabbits");
        if (name.equals("Chicken")) {
            toolbar.setBackgroundColor(getResources().getColor(R.color.colorPrimary_birds));
        }

        tvtitle.setText(" Notes List ");
        list_view = (ListView) findViewById(R.id.list_view);
        line = (TextView) findViewById(R.id.line);
        // The list is loaded once per creation of this activity, so a fresh instance of this
        // screen is what brings a refreshed list.
        getCattleMobActivities();
    }

    /**
     * Public with a single View parameter, the form a layout onClick attribute calls. It starts
     * the manager without an id extra, which puts that screen in add mode.
     */
    public void onClickNewAdd(View view) {
        Intent intent = new Intent(Litter_Note_List.this,Litter_Note_Manager.class);
        startActivity(intent);
    }
    private void getCattleMobActivities() {
        // Not cancelable, so the user waits until one of the callbacks below dismisses it.
        final ProgressDialog progressDialog = new ProgressDialog(Litter_Note_List.this);
        progressDialog.setIndeterminate(true);
        progressDialog.setMessage("Please Wait..");
        progressDialog.setCancelable(false);
        progressDialog.show();

        SharedPreferences sharedPreferences  = getSharedPreferences("litrsid", 0);
        // Group id is stored under litrsid/Litr_an_id; "0" is sent when nothing has been stored.
        String dbid = sharedPreferences.getString("Litr_an_id", "0");

        //Http request
        AsyncHttpClient client = new AsyncHttpClient();
        final RequestParams params = new RequestParams();
        params.put("userid", getpreferences("id"));
        params.put("dbid",dbid);

        SharedPreferences sharedPreferences2 = getSharedPreferences("spnvalue", 0);
        String name = sharedPreferences2.getString("animals", "Rabbits");
        // Rabbits and any unlisted type share the litter endpoint; Chicken uses the clutches one
        // and Goats the goat one.
        if(name.equals("Rabbits")){
            api = "http://notes-host.example/Litter_note_list.php?";
        }
        else if(name.equals("Chicken")){
            api = "http://notes-host.example/Clutches_note_list.php?";
        }
        else if(name.equals("Goats")){
            api = "http://notes-host.example/Litter_Goat_note_list.php?";
        }
        else{
            api = "http://notes-host.example/Litter_note_list.php?";
        }
        client.get(api, params, new JsonHttpResponseHandler() {
            @Override
            public void onStart() {
                Log.e("params", api + String.valueOf(params));
                // Emptied before parsing so that entries from an earlier load in this instance are
                // not appended twice.
                kitslist.clear();
            }

            @Override
            public void onSuccess(int statusCode, Header[] headers, JSONObject response) {
                // An object reply, rather than an array, is taken to mean there are no notes: this
                // branch only reports that and hides the line view, and the list stays empty.
                progressDialog.dismiss();
                Toast.makeText(Litter_Note_List.this, "No Data Found. !", Toast.LENGTH_SHORT).show();
                line.setVisibility(View.INVISIBLE);

            }
            @Override
            public void onSuccess(int statusCode, Header[] headers, JSONArray response) {
                for (int i = 0; i < response.length(); i++) {

                    Log.e("response_size: ", "" + response.length());

                    // A row missing any of the six keys throws here and is logged and skipped, so
                    // the rest of the array still loads.
                    try {
                        JSONObject guardObject = response.getJSONObject(i);

                        kitslist.add(new Note_Class(guardObject.getString("id"),
                                guardObject.getString("userid"),
                                guardObject.getString("dbid"),
                                guardObject.getString("Date"),
                                guardObject.getString("Titale"),
                                guardObject.getString("Note")));

                    } catch (JSONException e) {
                        e.printStackTrace();
                        Log.e("errorinfo: ", "" + e.getMessage());
                    }
                }

                // insertion sort, newest date first
                for(int i = 1; i < kitslist.size();i++){
                    for(int j = i; j >0; j--){
                        // Dates are compared as strings, so 2023-05-01 moves ahead of 2023-04-30
                        // because '5' sorts after '4'. An equal or older date stops the inner
                        // loop, which keeps server order among equal dates.
                        if(kitslist.get(j).getDate().compareTo(kitslist.get(j-1).getDate()) > 0){
                            Note_Class tmp =  kitslist.get(j-1);
                            kitslist.set(j-1,kitslist.get(j));
                            kitslist.set(j,tmp);
                        }else{
                            break;
                        }
                    }
                }
                // The first row has no predecessor, so it gets a placeholder date that is not a
                // real calendar date; the size check skips this on an empty list.
                if(kitslist.size()!=0){
                    kitslist.get(0).setPreviousMemberDate("2000-00-00");
                }
                // Each later row records the date of the row above it. For example, sorted dates
                // 2024-05-02, 2024-05-02, 2024-05-01 get previous dates placeholder, 2024-05-02,
                // 2024-05-02, and only the second row matches its own date.
                for(int i = 1;i<kitslist.size();i++){
                    kitslist.get(i).setPreviousMemberDate(kitslist.get(i-1).getDate());
                }


                // The adapter is built only after sorting and linking, because it reads kitslist
                // in its final order.
                LitterNoteAdapter adapter = new LitterNoteAdapter(Litter_Note_List.this, kitslist);
                list_view.setAdapter(adapter);

                progressDialog.dismiss();

            }

            @Override
            public void onFailure(int statusCode, Header[] headers, Throwable throwable, JSONObject errorResponse) {
                // Failures show nothing to the user; only the log records the error body when one
                // was returned.
                progressDialog.dismiss();

                if (errorResponse != null) {
                    Log.e("info", new String(String.valueOf(errorResponse)));
                } else {
                    Log.e("info", "Something got very very wrong");
                }
            }
        });
    }
    /**
     * Reads a value from the pref store and returns "0" when the key is absent; used for the user
     * id sent with requests.
     */
    private String getpreferences(String key) {
        SharedPreferences sharedPreferences = getSharedPreferences("pref", 0);
        return sharedPreferences.getString(key, "0");
    }
}
