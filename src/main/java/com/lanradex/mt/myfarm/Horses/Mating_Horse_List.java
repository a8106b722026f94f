/*
 * Lists the user's horse matings. onCreate wires the row click and calls getFeeds once, which
 * fetches the records for the stored user id and shows four fields of each in a ListView. Each row
 * keeps every key of its JSON object, so a click can forward the whole record to Mating_Manager.
 * onClickNewAdd opens the same screen empty.
 */
package com.lanradex.mt.myfarm.Horses;

import android.app.ProgressDialog;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.util.Log;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.SimpleAdapter;
import android.widget.Toast;

import com.lanradex.mt.myfarm.R;
import com.loopj.android.http.AsyncHttpClient;
import com.loopj.android.http.JsonHttpResponseHandler;
import com.loopj.android.http.RequestParams;

import cz.msebera.android.httpclient.Header;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class Mating_Horse_List extends AppCompatActivity {
    String api;
    ListView list_view;
    /**
     * One map per row with every JSON value stored as a String; cleared in onStart before each
     * load.
     */
    ArrayList<HashMap<String, String>> list = new ArrayList<>();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_mating_horse_list);
        list_view = (ListView) findViewById(R.id.list_view);

        // a row opens Mating_Manager in edit mode with the row's fields as extras
        list_view.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                Intent i = new Intent(Mating_Horse_List.this, Mating_Manager.class);
                // Every key is passed on as an extra, with id renamed to Dbid: a row with id "7"
                // and Breeder "x" gives extras Dbid "7" and Breeder "x".
                for (Map.Entry<String, String> field : list.get(position).entrySet()) {
                    i.putExtra(field.getKey().equals("id") ? "Dbid" : field.getKey(), field.getValue());
                }
                startActivity(i);
            }
        });
        getFeeds();
    }

    /**
     * Opens Mating_Manager with no extras, so it receives no Dbid.
     */
    public void onClickNewAdd(View view) {
        Intent intent = new Intent(this, Mating_Manager.class);
        startActivity(intent);
    }

    /**
     * Sends userid as a GET parameter. An array fills the list, an object is read as no records
     * and shows a toast, and an object-shaped failure only closes the dialog and logs.
     */
    public void getFeeds() {
        final ProgressDialog dialog = new ProgressDialog(this);
        dialog.setIndeterminate(true);
        dialog.setMessage("Please Wait..");
        dialog.setCancelable(false);
        dialog.show();

        AsyncHttpClient client = new AsyncHttpClient();
        final RequestParams params = new RequestParams();
        params.put("userid", getpreferences("id"));

        api = "http://stable-records.example/mating_horse_list.php?";
        client.get(api, params, new JsonHttpResponseHandler() {
            @Override
            public void onStart() {
                Log.e("params", api + params);
                // Clearing on start drops rows from an earlier load before new ones arrive.
                list.clear();
            }

            @Override
            public void onSuccess(int statusCode, Header[] headers, JSONArray response) {
                for (int i = 0; i < response.length(); i++) {
                    try {
                        JSONObject jsonObject = response.getJSONObject(i);
                        HashMap<String, String> row = new HashMap<>();
                        // All keys are copied, not just the four shown, and getString turns
                        // numbers into their text.
                        Iterator<String> keys = jsonObject.keys();
                        while (keys.hasNext()) {
                            String key = keys.next();
                            row.put(key, jsonObject.getString(key));
                        }
                        list.add(row);
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                }
                // A row lacking one of the four displayed keys shows that view empty; the other
                // keys are kept only for the click.
                SimpleAdapter adapter = new SimpleAdapter(Mating_Horse_List.this, list, R.layout.mating_horse_list_row,
                        new String[]{"Breeding_Date", "Breeding_Method", "Breeder", "foaling_due"},
                        new int[]{R.id.txt_Breeding_Date, R.id.txt_Breeding_Method, R.id.txt_Breeder, R.id.txt_foaling_due});
                list_view.setAdapter(adapter);
                dialog.dismiss();
            }

            @Override
            public void onSuccess(int statusCode, Header[] headers, JSONObject response) {
                // The list was already cleared in onStart, but the ListView keeps whatever adapter
                // it had.
                Toast.makeText(Mating_Horse_List.this, "No Data Found..!", Toast.LENGTH_SHORT).show();
                dialog.dismiss();
            }

            @Override
            public void onFailure(int statusCode, Header[] headers, Throwable throwable, JSONObject error) {
                dialog.dismiss();
                if (error != null) {
                    Log.e("info", new String(String.valueOf(error)));
                } else {
                    Log.e("info", "Something got very very wrong");
                }
            }
        });
    }

    /**
     * A missing key reads as "0".
     */
    public String getpreferences(String key) {
        SharedPreferences sharedPref = getSharedPreferences("pref", MODE_PRIVATE);
        return sharedPref.getString(key, "0");
    }
}
