/*
 * Shows a livestock market list and a filtered search for it, choosing the server endpoints by the
 * animal type stored under "animals" in the "spnvalue" preferences, with "Rabbits" as the default.
 * onCreate builds the sex and country spinners and loads the full list once. onClickSearch
 * switches the header, buttons and filter panel into search mode. onClickDone copies the filter
 * inputs into the str_ fields and calls getSearch_Data, which reads them. Both requests clear the
 * shared static tasks list and refill it from a JSON array reply. onBackPressed leaves search mode
 * when the header reads "Search".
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
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.Spinner;
import android.widget.TextView;
import android.widget.Toast;

import com.lanradex.mt.myfarm.R;
import com.lanradex.mt.myfarm.adapters.Buy_Sell_Adapter_Goat;
import com.lanradex.mt.myfarm.models.Buy_Sell_Class;
import com.loopj.android.http.AsyncHttpClient;
import com.loopj.android.http.JsonHttpResponseHandler;
import com.loopj.android.http.RequestParams;

import cz.msebera.android.httpclient.Header;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class Buy_Sell_Activity_Goat extends AppCompatActivity {
    /**
     * This static list is shared across instances. It is cleared when either request starts and is
     * the list handed to each new Buy_Sell_Adapter_Goat.
     */
    public static ArrayList<Buy_Sell_Class> tasks = new ArrayList<>();
    Buy_Sell_Adapter_Goat adapter;
    ListView buyselllist;
    TextView tv_headrtitl;
    EditText edt_keyword;
    Button btn_search, btn_sell, btn_done;
    /**
     * onClickDone fills the str_ fields and getSearch_Data reads them. url is reassigned before
     * each request and is also read inside the handlers' onStart.
     */
    String str_keyword, str_sex, str_spinnercountry, str_breed, str_pricefrom, str_priceto, url;
    /**
     * This list is filled only in onCreate, so an animal value other than the three handled leaves
     * the sex spinner with no entries.
     */
    ArrayList<String> sex = new ArrayList<String>();
    Spinner spn_sex, spinnercountry;
    EditText edt_breed, edt_pricefrom, edt_priceto;
    LinearLayout search_layout;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_buy_sell_goat);
        buyselllist = (ListView) findViewById(R.id.buyselllist);
        tv_headrtitl = (TextView) findViewById(R.id.tv_headrtitl);
        edt_keyword = (EditText) findViewById(R.id.edt_keyword);
        btn_search = (Button) findViewById(R.id.btn_search);
        btn_sell = (Button) findViewById(R.id.btn_sell);
        btn_done = (Button) findViewById(R.id.btn_done);
        spn_sex = (Spinner) findViewById(R.id.spn_sex);
        edt_breed = (EditText) findViewById(R.id.edt_breed);
        edt_pricefrom = (EditText) findViewById(R.id.edt_pricefrom);
        edt_priceto = (EditText) findViewById(R.id.edt_priceto);
        spinnercountry = (Spinner) findViewById(R.id.spinnercountry);
   search_layout = (LinearLayout) findViewById(R.id.search_layout);

        // Pigs get Sow/Boar, while Rabbits and Goats both get Doe/Buck. "Select" is always first
        // and is mapped to an empty filter in onClickDone.
        String value = getSharedPreferences("spnvalue", Context.MODE_PRIVATE).getString("animals", "Rabbits");
        if(value.equals("Rabbits")){
            sex.add("Select");
            sex.add("Doe");
            sex.add("Buck");
        }else if(value.equals("Pigs")){
            sex.add("Select");
            sex.add("Sow");
            sex.add("Boar");
        }else if(value.equals("Goats")){
            sex.add("Select");
            sex.add("Doe");
            sex.add("Buck");
        }
        ArrayAdapter<String> myAdapter1 = new ArrayAdapter<String>(Buy_Sell_Activity_Goat.this, R.layout.spinner_item, sex);
        spn_sex.setAdapter(myAdapter1);
        // The drop-down resource is set after setAdapter on the same adapter object, so the
        // spinner still uses it when the list opens.
        myAdapter1.setDropDownViewResource(android.R.layout.simple_spinner_item);

        ArrayAdapter<String> myAdapter2 = new ArrayAdapter<String>(Buy_Sell_Activity_Goat.this, R.layout.spinner_item, getResources().getStringArray(R.array.countries_array));
        spinnercountry.setAdapter(myAdapter2);
        myAdapter2.setDropDownViewResource(android.R.layout.simple_spinner_item);

        // The full list loads only here, not in onResume, so returning to this screen keeps the
        // last shown results.
        getAllBuy_Sell();


    }

    public void onClickNewsell(View view) {
        Intent intent = new Intent(Buy_Sell_Activity_Goat.this, Buy_Sell_Manager_Goat.class);
        // CLEAR_TOP reuses an existing Buy_Sell_Manager_Goat below in the stack, and finish()
        // removes this screen.
        intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
        startActivity(intent);
        finish();
    }
    /**
     * Enters search mode. The header text "Search" set here is what onBackPressed checks to know
     * the mode.
     */
    public void onClickSearch(View view) {
        tv_headrtitl.setText("Search");
        btn_search.setVisibility(View.GONE);
        btn_sell.setVisibility(View.GONE);
        btn_done.setVisibility(View.VISIBLE);
        search_layout.setVisibility(View.VISIBLE);

        // Sex and the text filters are reset on each entry into search mode, but the country
        // spinner keeps its previous choice.
        spn_sex.setSelection(0);
        edt_keyword.setText("");
        edt_breed.setText("");
        edt_pricefrom.setText("");
        edt_priceto.setText("");
    }
    /**
     * Gathers the filters and starts the search. The fields must be assigned before getSearch_Data
     * runs, because that method reads them.
     */
    public void onClickDone(View view) {

        str_keyword = edt_keyword.getText().toString();

        // The placeholder entries are turned into empty strings, so "Select Country" and "Select"
        // send no filter value instead of the label.
        if (spinnercountry.getSelectedItem().toString().equals("Select Country")) {
            str_spinnercountry = "";
        } else {
            str_spinnercountry = spinnercountry.getSelectedItem().toString();
        }
        if (spn_sex.getSelectedItem().toString().equals("Select")) {
            str_sex = "";
        } else {
            str_sex = spn_sex.getSelectedItem().toString();
        }
        str_breed = edt_breed.getText().toString();
        str_pricefrom = edt_pricefrom.getText().toString();
        str_priceto = edt_priceto.getText().toString();
        getSearch_Data();
    }
    /**
     * Loads all listings for the current user from the endpoint that matches the stored animal
     * type.
     */
    public void getAllBuy_Sell() {

        final ProgressDialog dialog = new ProgressDialog(Buy_Sell_Activity_Goat.this);
        dialog.setIndeterminate(true);
        dialog.setMessage("Please Wait..");
        dialog.setCancelable(false);
        dialog.show();


        AsyncHttpClient client = new AsyncHttpClient();
        RequestParams params = new RequestParams();
        params.put("userid", getpreferences("id"));
        // The preference is read again here instead of reusing the value from onCreate, so the url
        // always follows the current setting.
        String value = getSharedPreferences("spnvalue", Context.MODE_PRIVATE).getString("animals", "Rabbits");
        if(value.equals("Rabbits")){
            url  = "http://livestock-app.example/buyandsell_list_rabbit.php?";
        }else if(value.equals("Pigs")){
            url  = "http://livestock-app.example/buyandsell_list_pig.php?";
        }else if(value.equals("Goats")){
            url  = "http://livestock-app.example/buyandsell_list.php?";
        }
        client.get(url, params, new JsonHttpResponseHandler() {
            @Override
            public void onStart() {
                Log.e("params", url + String.valueOf(params));
                tasks.clear();

            }


            @Override
            public void onSuccess(int statusCode, Header[] headers, JSONArray response) {

                // Every array index is read. For example, a 3-element array yields up to 3
                // listings.
                for (int i = 0; i < response.length(); i++) {
                    try {
                        JSONObject breedobj = response.getJSONObject(i);

                        // The argument order must match the Buy_Sell_Class constructor, and the
                        // key names must match the server's field names exactly as written,
                        // including case.
                        tasks.add(new Buy_Sell_Class(breedobj.getString("id"),
                                breedobj.getString("userid"),
                                breedobj.getString("animal_id"),
                                breedobj.getString("location"),
                                breedobj.getString("price"),
                                breedobj.getString("neqotiable"),
                                breedobj.getString("photo"),
                                breedobj.getString("dob"),
                                breedobj.getString("colour"),
                                breedobj.getString("breed"),
                                breedobj.getString("sex"),
                                breedobj.getString("email"),
                                breedobj.getString("Contact"),
                                breedobj.getString("farmname"),
                                breedobj.getString("Address"),
                                breedobj.getString("currency"),
                                breedobj.getString("unit"),
                                breedobj.getString("weight")));

                    } catch (JSONException e) {
                        // A missing key in one listing skips that listing only, and the loop goes
                        // on with the next one.
                        e.printStackTrace();
                    }
                }

                Log.e("response", "" + response.toString());


                adapter = new Buy_Sell_Adapter_Goat(Buy_Sell_Activity_Goat.this, tasks);
                buyselllist.setAdapter(adapter);
                dialog.dismiss();


            }

            @Override
            public void onSuccess(int statusCode, Header[] headers, JSONObject response) {
                dialog.dismiss();
                Toast.makeText(Buy_Sell_Activity_Goat.this, "No Data Found!...", Toast.LENGTH_SHORT).show();
            }

            @Override
            public void onFailure(int status, Header[] headers, Throwable t, JSONObject response) {
                if (response != null) {
                    Log.e("info", new String(String.valueOf(response)));

                } else {
                    Log.e("info", "Something got very very wrong");

                }
                dialog.dismiss();
            }



        });
    }

    /**
     * Reads a value from the "pref" preferences, returning "0" when the key is absent.
     */
    private String getpreferences(String key) {
        SharedPreferences prefs = getSharedPreferences("pref", 0);
        String restoredText = prefs.getString(key, "0");
        return restoredText;
    }


    /**
     * Sends the six filter fields to the search endpoint for the current animal type. Unlike
     * getAllBuy_Sell, it does not send a userid.
     */
    public void getSearch_Data() {

        final ProgressDialog dialog = new ProgressDialog(Buy_Sell_Activity_Goat.this);
        dialog.setIndeterminate(true);
        dialog.setMessage("Please Wait..");
        dialog.setCancelable(false);
        dialog.show();


        AsyncHttpClient client = new AsyncHttpClient();
        RequestParams params = new RequestParams();
        // Filters the user left blank go out as empty strings, not omitted.
        params.put("key", str_keyword);
        params.put("sex", str_sex);
        params.put("breed", str_breed);
        params.put("from", str_pricefrom);
        params.put("to", str_priceto);
        params.put("country", str_spinnercountry);
        String value = getSharedPreferences("spnvalue", Context.MODE_PRIVATE).getString("animals", "Rabbits");
        if(value.equals("Rabbits")){
            url  = "http://livestock-app.example/search_buysell_rabbit.php?";
        }else if(value.equals("Pigs")){
            url  = "http://livestock-app.example/search_buysell_pig.php?";
        }else if(value.equals("Goats")){
            url  = "http://livestock-app.example/search_buysell.php?";
        }
        client.get(url, params, new JsonHttpResponseHandler() {
            @Override
            public void onStart() {
                Log.e("params", url + String.valueOf(params));
                // Notifying the existing adapter after the clear empties the visible list while
                // the search is running.
                tasks.clear();
                if (adapter != null) {
                    adapter.notifyDataSetChanged();
                }

            }


            @Override
            public void onSuccess(int statusCode, Header[] headers, JSONArray response) {

                for (int i = 0; i < response.length(); i++) {
                    try {
                        JSONObject breedobj = response.getJSONObject(i);

                        tasks.add(new Buy_Sell_Class(breedobj.getString("id"),
                                breedobj.getString("userid"),
                                breedobj.getString("animal_id"),
                                breedobj.getString("location"),
                                breedobj.getString("price"),
                                breedobj.getString("neqotiable"),
                                breedobj.getString("photo"),
                                breedobj.getString("dob"),
                                breedobj.getString("colour"),
                                breedobj.getString("breed"),
                                breedobj.getString("sex"),
                                breedobj.getString("email"),
                                breedobj.getString("Contact"),
                                breedobj.getString("farmname"),
                                breedobj.getString("Address"),
                                breedobj.getString("currency"),
                                breedobj.getString("unit"),
                                breedobj.getString("weight")));

                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                }

                Log.e("response", "" + response.toString());


                adapter = new Buy_Sell_Adapter_Goat(Buy_Sell_Activity_Goat.this, tasks);
                buyselllist.setAdapter(adapter);
                // On success the screen returns to list mode, the same state that onBackPressed
                // restores.
                tv_headrtitl.setText("Livestock Market");
                btn_search.setVisibility(View.VISIBLE);
                btn_sell.setVisibility(View.VISIBLE);
                btn_done.setVisibility(View.GONE);
                search_layout.setVisibility(View.GONE);
                dialog.dismiss();


            }

            @Override
            public void onSuccess(int statusCode, Header[] headers, JSONObject response) {
                dialog.dismiss();
                Toast.makeText(Buy_Sell_Activity_Goat.this, "No Data Found!...", Toast.LENGTH_SHORT).show();
            }

            @Override
            public void onFailure(int status, Header[] headers, Throwable t, JSONObject response) {
                if (response != null) {
                    Log.e("info", new String(String.valueOf(response)));

                } else {
                    Log.e("info", "Something got very very wrong");

                }
                dialog.dismiss();
            }


        });
    }

    @Override
    public void onBackPressed() {
        // The header text works as the mode flag: back from search mode only restores list mode
        // and keeps the current results, while back from list mode closes the activity.
        if (tv_headrtitl.getText().toString().equals("Search")) {
            tv_headrtitl.setText("Livestock Market");
            btn_search.setVisibility(View.VISIBLE);
            btn_sell.setVisibility(View.VISIBLE);
            btn_done.setVisibility(View.GONE);
            search_layout.setVisibility(View.GONE);
        } else {
            super.onBackPressed();
        }
    }
}
