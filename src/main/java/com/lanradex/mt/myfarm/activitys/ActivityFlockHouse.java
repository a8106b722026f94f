/*
 * Records how many birds of a flock were placed in a house on a given date and posts that to the
 * server. onCreate binds the form and starts two separate GET requests that fill houseList and
 * flockList with names for the two spinners. It also attaches a date picker to the date field and
 * wires the save button to addFlockhouse. addFlockhouse needs both spinners to have a selection,
 * which exists only after both lists have loaded. On success it opens the flock list and finishes
 * this screen.
 */
package com.lanradex.mt.myfarm.activitys;

import android.app.DatePickerDialog;
import android.app.ProgressDialog;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.util.Log;
import android.view.View;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.DatePicker;
import android.widget.EditText;
import android.widget.Spinner;
import android.widget.Toast;

import com.lanradex.mt.myfarm.R;
import com.loopj.android.http.AsyncHttpClient;
import com.loopj.android.http.JsonHttpResponseHandler;
import com.loopj.android.http.RequestParams;

import cz.msebera.android.httpclient.Header;

import java.util.ArrayList;
import java.util.Calendar;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class ActivityFlockHouse extends AppCompatActivity {
    Spinner spn_house,spn_flocks;
    EditText ed_date_placed,ed_number_placed;
    Button btn_submit;
    /**
     * Static, so these lists belong to the class rather than to one screen. Each load clears its
     * list in onStart before refilling it, which keeps names from piling up across visits.
     */
    public static ArrayList<String>houseList=new ArrayList<>();
    public static ArrayList<String>flockList=new ArrayList<>();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_flock_house);
        spn_house=(Spinner)findViewById(R.id.houses);
        spn_flocks=(Spinner)findViewById(R.id.flock_list);
        ed_date_placed=(EditText)findViewById(R.id.date_placed);
        ed_number_placed=(EditText)findViewById(R.id.number_placed);
        // The two requests run at the same time, each with its own blocking dialog. Their replies
        // can arrive in either order, and each fills only its own spinner.
        getHouses();
        getFlocks();
        addDatePicker(ed_date_placed);
        btn_submit=(Button)findViewById(R.id.save);
        btn_submit.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                addFlockhouse();
            }
        });
    }

    /**
     * Tapping the field opens a picker preset to today, and the chosen date replaces the field's
     * text.
     */
    private void addDatePicker(final EditText ed_date) {
        ed_date.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                final Calendar calendar = Calendar.getInstance();
                int day = calendar.get(Calendar.DAY_OF_MONTH);
                int month = calendar.get(Calendar.MONTH);
                int year = calendar.get(Calendar.YEAR);

                DatePickerDialog datePickerDialog = new DatePickerDialog(ActivityFlockHouse.this, new DatePickerDialog.OnDateSetListener() {

                    @Override
                    public void onDateSet(DatePicker view, int year, int month,
                                          int dayOfMonth) {


                        // DatePicker months are zero-based, hence the +1. Choosing the third
                        // month, day 5, of year Y gives month 2 here and the text "Y/3/5", with no
                        // zero padding.
                        ed_date.setText(year + "/" + (month + 1) + "/" + dayOfMonth);
                    }
                }, year, month, day);

                datePickerDialog.show();
            }
        });
    }

    public void getFlocks(){

        final ProgressDialog dialog;
        dialog = new ProgressDialog(this);
        dialog.setIndeterminate(true);
        dialog.setMessage("Please Wait..");
        dialog.setCancelable(false);
        dialog.show();

        AsyncHttpClient client = new AsyncHttpClient();
        RequestParams params = new RequestParams();
        params.put("request_for","Flock_name_list");
        // When no id is stored, "0" is sent.
        params.put("userid",getpreferences("id"));


        client.get(Utility.API, params,new JsonHttpResponseHandler() {
            @Override
            public void onStart() {
                Log.e("params",Utility.API+String.valueOf(params));
                flockList.clear();
            }

            @Override
            public void onSuccess(int status, Header[] head, JSONArray response) {
                // Each element contributes its "name" string; an element without one is skipped,
                // so the spinner shows only the names that parsed.
                for(int i=0;i<response.length();i++) {

                    try {
                        JSONObject jo = response.getJSONObject(i);
                        flockList.add(jo.getString("name"));
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                }
               // A new ArrayAdapter is built from the filled list. Until this runs, the flock
               // spinner has no items and getSelectedItem returns null.
               add_flock_data();
                dialog.dismiss();
            }

            @Override
            public void onFailure(int statusCode, Header[] headers, Throwable throwable, JSONObject errorResponse) {
                // Failure leaves flockList empty, so the spinner has no selection and
                // addFlockhouse refuses to submit.
                dialog.dismiss();
                if(errorResponse!=null)
                    Log.e("info",new String(String.valueOf(errorResponse)));
                else
                    Log.e("info","Something got very very wrong");
            }
        });
    }

    private void add_flock_data() {
        ArrayAdapter a = new ArrayAdapter<>(ActivityFlockHouse.this,R.layout.spinner_item1,flockList);
        spn_flocks.setAdapter(a);
    }

    public void getHouses(){

        final ProgressDialog dialog;
        dialog = new ProgressDialog(this);
        dialog.setIndeterminate(true);
        dialog.setMessage("Please Wait..");
        dialog.setCancelable(false);
        dialog.show();

        AsyncHttpClient client = new AsyncHttpClient();
        RequestParams params = new RequestParams();
        params.put("request_for","house_name_list");
        params.put("userid",getpreferences("id"));


        client.get(Utility.API, params,new JsonHttpResponseHandler() {
            @Override
            public void onStart() {
                Log.e("params",Utility.API+String.valueOf(params));
                houseList.clear();
            }

            @Override
            public void onSuccess(int status, Header[] head, JSONArray response) {
                for(int i=0;i<response.length();i++) {

                    try {
                        JSONObject jo = response.getJSONObject(i);
                        // Same parsing as the flock list: one name per element, and elements that
                        // fail are skipped.
                        houseList.add(jo.getString("name"));
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                }
                // The house spinner gets its items only here, after the reply.
                add_house_data();
                dialog.dismiss();
            }

            @Override
            public void onFailure(int statusCode, Header[] headers, Throwable throwable, JSONObject errorResponse) {
                dialog.dismiss();
                if(errorResponse!=null)
                    Log.e("info",new String(String.valueOf(errorResponse)));
                else
                    Log.e("info","Something got very very wrong");
            }
        });
    }

    private void add_house_data() {
        ArrayAdapter a = new ArrayAdapter<String>(ActivityFlockHouse.this,R.layout.spinner_item1,houseList);
        spn_house.setAdapter(a);
    }

    /**
     * Returns "0" if no id has been stored in the private "pref" file.
     */
    private String getpreferences(String key) {
        SharedPreferences prefs = getSharedPreferences("pref", MODE_PRIVATE);
        String id = prefs.getString(key, "0");
        return id;
    }

    public void addFlockhouse(){
        // getSelectedItem returns null while a spinner has no adapter or an empty one. That holds
        // until its list loads, or when the list came back empty.
        if(spn_flocks.getSelectedItem()==null||spn_house.getSelectedItem()==null){
            Toast.makeText(ActivityFlockHouse.this,"Please select a flock and a house",Toast.LENGTH_SHORT).show();
            return;
        }
        final ProgressDialog dialog;
        dialog = new ProgressDialog(this);
        dialog.setMessage("Please Wait..");
        dialog.setIndeterminate(true);
        dialog.setCancelable(false);
        dialog.show();

        // Every value is sent with a trailing comma. A date field reading "Y/3/5" goes out as
        // "Y/3/5,", and a count of 12 goes out as "12,". An empty field is sent as a lone ",".
        String distri_date=ed_date_placed.getText().toString()+",";
        String dis_number=ed_number_placed.getText().toString()+",";

        // Despite the variable names, these carry the selected flock and house names, not ids.
        // Both spinners are checked above to have a selected item before this point.
        String flock_id=spn_flocks.getSelectedItem().toString()+",";
        String house_id=spn_house.getSelectedItem().toString()+",";

        AsyncHttpClient client = new AsyncHttpClient();
        RequestParams params = new RequestParams();
        // The request type selects the server-side action; the user id comes from the same
        // preference the loads use.
        params.put("request_for","add_Birds_House_Flock");
        params.put("userid",getpreferences("id"));

        params.put("date_placed",distri_date);
        params.put("number_placed",dis_number);
        params.put("flock",flock_id);
        params.put("house",house_id);
        // A POST, unlike the loads; only a JSON object reply reaches the onSuccess below.
        client.post(Utility.API,params,new JsonHttpResponseHandler() {
            @Override
            public void onStart() {
                Log.e("params",Utility.API+String.valueOf(params));
            }
            @Override
            public void onSuccess(int statusCode, Header[] headers, JSONObject response) {
                Log.e("response",""+response);
                dialog.dismiss();
                Toast.makeText(ActivityFlockHouse.this,"Flock Distribution Added Successfully !!",Toast.LENGTH_SHORT).show();
                //launch the Flock List page and clear the backstack of activities so user cannot go back to this page by clicking -
                //back button and update details into the database again
                Intent intent=new Intent(ActivityFlockHouse.this,ActivityFlockList.class);
                // If a flock list screen is already in the task, CLEAR_TOP brings it forward and
                // closes the screens above it instead of stacking a second copy.
                intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                startActivity(intent);
                finish();
            }
            @Override
            public void onFailure(int statusCode, Header[] headers, Throwable throwable,JSONObject errorResponse) {
                // Failure logs and closes the dialog. The user gets no toast and stays on the form.
                dialog.dismiss();
                Log.e("errorResponse",""+errorResponse);
                Log.e("throwable",""+throwable);
                if(errorResponse!=null)
                    Log.e("info",new String(String.valueOf(errorResponse)));
                else
                    Log.e("info","Something got very very wrong");
            }
        });
    }
}
