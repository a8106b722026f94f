/*
 * Shows a form for recording a mating between a hen and a rooster, either as a new record or as an
 * edit of an existing one. On create it fires two GET requests, for hen names and rooster names.
 * Each fills a static list behind a spinner, with a prompt item at index 0. The rooster response
 * decides the mode: if the launching intent carries a "MatingObj" extra, the form is prefilled,
 * that record's id is kept and only the update button is shown; otherwise only the add button is
 * shown. Add and update both POST every field and return to the mating list on success.
 */
package com.lanradex.mt.myfarm.activitys;

import android.app.DatePickerDialog;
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
import android.widget.DatePicker;
import android.widget.EditText;
import android.widget.Spinner;
import android.widget.Toast;

import com.lanradex.mt.myfarm.R;
import com.lanradex.mt.myfarm.models.MatingBirdClass;
import com.loopj.android.http.AsyncHttpClient;
import com.loopj.android.http.JsonHttpResponseHandler;
import com.loopj.android.http.RequestParams;

import cz.msebera.android.httpclient.Header;

import java.util.ArrayList;
import java.util.Calendar;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class ActivityAddMating extends AppCompatActivity {
    EditText ed_yard,ed_date_paired,ed_date_split,
            ed_total_eggs_laid,ed_date_last_laid,
            ed_date_started_laying;
    Spinner spn_hen,spn_rooster;
    Button btnadd, btnEdit;

    /**
     * Static, so these lists are shared by every instance of this screen; each request's onStart
     * clears and reseeds its list, so reloading replaces the names rather than appending to them.
     */
    public static ArrayList<String> henArray = new ArrayList<String>();
    public static ArrayList<String> roosterArray = new ArrayList<String>();

    /**
     * Stays 0 until the rooster list arrives in edit mode; updateMating sends it as "id".
     */
    private int mating_update_id;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_add_mating);

        spn_hen = (Spinner)findViewById(R.id.hen);
        spn_rooster = (Spinner)findViewById(R.id.rooster);
        ed_yard = (EditText)findViewById(R.id.yard);
        ed_date_paired = (EditText)findViewById(R.id.date_paired);
        ed_date_split = (EditText)findViewById(R.id.date_split);
        ed_total_eggs_laid = (EditText)findViewById(R.id.total_eggs_laid);
        ed_date_last_laid = (EditText)findViewById(R.id.date_last_laid);
        ed_date_started_laying = (EditText)findViewById(R.id.date_started_laid);


        // Runs after every view is bound because the response handlers use the spinners, text
        // fields and both buttons. Button visibility is only set once the rooster request
        // succeeds.
        load_hens_and_cocks();

        addDatePicker(ed_date_paired);
        addDatePicker(ed_date_split);
        addDatePicker(ed_date_last_laid);
        addDatePicker(ed_date_started_laying);

        btnadd = (Button)findViewById(R.id.save);
        btnEdit = (Button)findViewById(R.id.update_mating);

        btnadd.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                addMating();

            }
        });

        btnEdit.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                updateMating();
            }
        });


    }


    private void load_hens_and_cocks() {

        // One non-cancelable dialog serves both requests, but only the rooster request's handlers
        // dismiss it, on success or on failure.
        final ProgressDialog progressDialog = new ProgressDialog(this);
        progressDialog.setMessage("Please Wait..");
        progressDialog.setIndeterminate(true);
        progressDialog.setCancelable(false);
        progressDialog.show();

        AsyncHttpClient client = new AsyncHttpClient();
        final RequestParams params = new RequestParams();
        params.put("request_for", "hens_name_list");
        // getpreferences returns "0" when no "id" is stored, so the request then carries userid
        // "0".
        params.put("userid", getpreferences("id"));

        client.get(Utility.API, params, new JsonHttpResponseHandler() {
            @Override
            public void onStart() {

                Log.e("params", Utility.API + params);

                henArray.clear();
                // The prompt sits at index 0, so a freshly built spinner shows it as the default
                // selection.
                henArray.add("select hen");

            }


            @Override
            public void onSuccess(int statusCode, Header[] header, JSONArray array) {

                // Each element must be an object with a string "name". An element that fails to
                // parse is logged and skipped, and the remaining names still load.
                for (int i = 0; i < array.length(); i++) {

                    try {
                        JSONObject object = array.getJSONObject(i);
                        henArray.add(object.getString("name"));


                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                }
                // The cocks' answer may have come first and set the spinners up without the hens.
                if (spn_hen.getAdapter() != null)
                    setSpinnerData(spn_hen, ActivityAddMating.this, getIntent().hasExtra("MatingObj") ? ((MatingBirdClass) getIntent().getSerializableExtra("MatingObj")).getHen() : henArray.get(0), henArray);
            }

            @Override
            public void onFailure(int statusCode, Header[] header, Throwable throwable, JSONObject errorResponse) {
                if (errorResponse != null) {

                    Log.e("info", new String(String.valueOf(errorResponse)));

                } else {

                    Log.e("info", "Something got very very wrong");
                }
            }

        }); //end henList..


        //Rooster List

        AsyncHttpClient rClient = new AsyncHttpClient();
        final RequestParams Rparams = new RequestParams();
        Rparams.put("request_for", "cocks_name_list");
        Rparams.put("userid", getpreferences("id"));

        rClient.get(Utility.API, Rparams, new JsonHttpResponseHandler() {
            @Override
            public void onStart() {

                Log.e("params", Utility.API + Rparams);

                roosterArray.clear();
                roosterArray.add("select rooster");

            }


            @Override
            public void onSuccess(int statusCode, Header[] header, JSONArray array) {

                for (int i = 0; i < array.length(); i++) {

                    try {
                        JSONObject object = array.getJSONObject(i);
                        roosterArray.add(object.getString("name"));


                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                }
                // The presence of the "MatingObj" extra alone chooses edit mode over add mode.
                if (getIntent().hasExtra("MatingObj")) {

                    MatingBirdClass bclass = (MatingBirdClass) getIntent().getSerializableExtra("MatingObj");

                    setSpinnerData(spn_rooster, ActivityAddMating.this, bclass.getRooster(), roosterArray);
                    // The hen spinner is rebuilt here with whatever hen names have arrived so far;
                    // if the hen response comes later, its handler rebuilds it again with the full
                    // list.
                    setSpinnerData(spn_hen, ActivityAddMating.this, bclass.getHen(), henArray);
                    setDataToEdit(bclass);

                    mating_update_id = bclass.getId();
                    Log.e("info", "" + mating_update_id);

                    // Hiding the add button in edit mode leaves updateMating as the only save
                    // path, so the kept id is always sent.
                    btnadd.setVisibility(View.GONE);
                    btnEdit.setVisibility(View.VISIBLE);
                } else {

                    btnadd.setVisibility(View.VISIBLE);
                    btnEdit.setVisibility(View.GONE);
                    // In add mode the spinners get plain adapters, so each opens on its prompt
                    // item.
                    add_roosterdata();
                    add_hen_data();

                }
                progressDialog.dismiss();


            }

            @Override
            public void onFailure(int statusCode, Header[] header, Throwable throwable, JSONObject errorResponse) {
                // The dialog cannot be cancelled by the user, so this dismissal is what unblocks
                // the screen when the rooster list fails.
                progressDialog.dismiss();
                Toast.makeText(ActivityAddMating.this, "Could not load the rooster list", Toast.LENGTH_SHORT).show();
                if (errorResponse != null) {

                    Log.e("info", new String(String.valueOf(errorResponse)));

                } else {

                    Log.e("info", "Something got very very wrong");
                }
            }

        });


    }//end function

    /**
     * Copies the stored values into the text fields. The egg count is concatenated with "" so that
     * setText receives text rather than an int, which TextView would treat as a resource id.
     */
    private void setDataToEdit(MatingBirdClass bclass){

        ed_yard.setText(bclass.getYard());
        ed_date_paired.setText(bclass.getDate_paired());
        ed_date_split.setText(bclass.getDate_split());
        ed_total_eggs_laid.setText(""+bclass.getTotal_eggs_laid());
        ed_date_last_laid.setText(bclass.getDate_last_laid());
        ed_date_started_laying.setText(bclass.getDate_started_laying());



    }

    /**
     * Reads every field and both spinner selections, appends a comma to each value, and POSTs them
     * with request_for "add_Birds_Mating". For example, a yard typed as "A1" with an egg count of
     * 12 is sent as "A1," and "12,".
     */
    public void addMating(){

        final ProgressDialog dialog = new ProgressDialog(ActivityAddMating.this);
        dialog.setMessage("Please Wait..");
        dialog.setIndeterminate(true);
        dialog.setCancelable(false);
        dialog.show();


        final String yard_= ed_yard.getText().toString()+",";
        final String date_paired_= ed_date_paired.getText().toString()+",";
        final String  date_split= ed_date_split.getText().toString()+",";
        final String  total_eggs_laid= ed_total_eggs_laid.getText().toString()+",";
        final String date_last_laid= ed_date_last_laid.getText().toString()+",";
        final String date_started_laying= ed_date_started_laying.getText().toString()+",";
        // If the spinner still shows its prompt, the prompt text itself is sent, for example
        // "select hen,".
        final String hen= spn_hen.getSelectedItem().toString()+",";
        final String rooster= spn_rooster.getSelectedItem().toString()+",";

        AsyncHttpClient client=new AsyncHttpClient();
        final RequestParams params=new RequestParams();

        params.put("request_for", "add_Birds_Mating");
        params.put("userid",getpreferences("id"));
        params.put("yard",yard_);
        params.put("date_paired",date_paired_);
        params.put("date_split",date_split);
        params.put("total_eggs_laid",total_eggs_laid);
        params.put("date_last_laid",date_last_laid);
        params.put("date_started_laying",date_started_laying);
        params.put("hen",hen);
        params.put("rooster",rooster);


        client.post(Utility.API,params, new JsonHttpResponseHandler(){
            @Override
            public void onStart(){
                Log.e("params",Utility.API+params);

            }

            @Override
            public void onSuccess(int statusCode, Header[] header, JSONObject jsonObject) {
                Log.e("response", "" + jsonObject);
                dialog.dismiss();
                Toast.makeText(ActivityAddMating.this, "Mating Added Successfully !!", Toast.LENGTH_SHORT).show();
                Intent intent = new Intent(ActivityAddMating.this, ActivityMatingList.class);
                // FLAG_ACTIVITY_CLEAR_TOP closes any activities stacked above an existing mating
                // list and brings that list forward; finish() then removes this form.
                intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                startActivity(intent);
                finish();


            }


            // this method is called when server returns error like 404 or 502 etc.
            @Override
            public void onFailure(int statusCode, Header[] header, Throwable throwable, JSONObject errorResponse) {

                dialog.dismiss();
                Toast.makeText(ActivityAddMating.this, "Could not save the mating, please try again", Toast.LENGTH_SHORT).show();
                Log.e("errorResponse", ""+errorResponse);
                Log.e("throwable", ""+throwable);

                if (errorResponse != null) {

                    Log.e("info", new String(String.valueOf(errorResponse)));

                } else {
                    Log.e("info", "Something got very very wrong");
                }
            }
        });


    }

    /**
     * Follows the same steps as addMating, but uses request_for "update_Birds_Mating" and adds the
     * kept record id.
     */
    public void updateMating(){

        final ProgressDialog dialog = new ProgressDialog(ActivityAddMating.this);
        dialog.setMessage("Please Wait..");
        dialog.setIndeterminate(true);
        dialog.setCancelable(false);
        dialog.show();


        final String yard_= ed_yard.getText().toString()+",";
        final String date_paired_= ed_date_paired.getText().toString()+",";
        final String  date_split= ed_date_split.getText().toString()+",";
        final String  total_eggs_laid= ed_total_eggs_laid.getText().toString()+",";
        final String date_last_laid= ed_date_last_laid.getText().toString()+",";
        final String date_started_laying= ed_date_started_laying.getText().toString()+",";
        final String hen= spn_hen.getSelectedItem().toString()+",";
        final String rooster= spn_rooster.getSelectedItem().toString()+",";

        AsyncHttpClient client=new AsyncHttpClient();
        final RequestParams params=new RequestParams();

        params.put("request_for", "update_Birds_Mating");
        params.put("userid",getpreferences("id"));
        // Holds the id taken from the "MatingObj" extra, or 0 if the screen was not opened in edit
        // mode.
        params.put("id",mating_update_id);
        params.put("yard",yard_);
        params.put("date_paired",date_paired_);
        params.put("date_split",date_split);
        params.put("total_eggs_laid",total_eggs_laid);
        params.put("date_last_laid",date_last_laid);
        params.put("date_started_laying",date_started_laying);
        params.put("hen",hen);
        params.put("rooster",rooster);


        client.post(Utility.API,params, new JsonHttpResponseHandler(){
            @Override
            public void onStart(){
                Log.e("params",Utility.API+params);

            }

            @Override
            public void onSuccess(int statusCode, Header[] header, JSONObject jsonObject) {
                Log.e("response", "" + jsonObject);
                dialog.dismiss();
                Toast.makeText(ActivityAddMating.this, "Mating Added Successfully !!", Toast.LENGTH_SHORT).show();
                Intent intent = new Intent(ActivityAddMating.this, ActivityMatingList.class);
                intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                startActivity(intent);
                finish();


            }


            // this method is called when server returns error like 404 or 502 etc.
            @Override
            public void onFailure(int statusCode, Header[] header, Throwable throwable, JSONObject errorResponse) {

                dialog.dismiss();
                Toast.makeText(ActivityAddMating.this, "Could not update the mating, please try again", Toast.LENGTH_SHORT).show();
                Log.e("errorResponse", ""+errorResponse);
                Log.e("throwable", ""+throwable);

                if (errorResponse != null) {

                    Log.e("info", new String(String.valueOf(errorResponse)));

                } else {
                    Log.e("info", "Something got very very wrong");
                }
            }
        });

    }

    /**
     * Makes a tap on the given field open a date picker and write the chosen date into that field.
     */
    private void addDatePicker(final EditText ed_) {

        ed_.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                // The picker always opens on today's date, not on the date already in the field.
                final Calendar c = Calendar.getInstance();
                int year = c.get(Calendar.YEAR);
                int month = c.get(Calendar.MONTH);
                int day = c.get(Calendar.DAY_OF_MONTH);

                DatePickerDialog datePickerDialog = new DatePickerDialog(ActivityAddMating.this,


                        new DatePickerDialog.OnDateSetListener() {
                            @Override
                            public void onDateSet(DatePicker view, int year, int monthOfYear, int dayOfMonth) {
                                // DatePicker months are zero-based, hence the +1. No zero padding
                                // is added, so picking the 5th of March produces year + "/3/5".
                                ed_.setText((year) + "/" + (monthOfYear + 1) + "/" + (dayOfMonth));

                            }
                        }, year, month, day);
                datePickerDialog.show();
            }
        });


    } //end DatePicker

    /**
     * Fills the spinner from a string-array resource, using this activity's resources whatever
     * context is passed in.
     */
    public void setSpinnerPadding( android.widget.Spinner spinner , Context context, int string_array_id){

        String[] country_list=  getResources().getStringArray(string_array_id);
        ArrayAdapter adapter_country = new ArrayAdapter(context,
                R.layout.spinner_item1, country_list);
        spinner.setAdapter(adapter_country);


    }

    /**
     * Replaces the spinner's adapter with one built on the given list, then selects the first item
     * whose text equals value.
     */
    public void setSpinnerData(Spinner spinner, Context context, String value, ArrayList<String> list) {
        final ArrayAdapter<String> spinnerArrayAdapter = new ArrayAdapter<String>(
                context,
                R.layout.spinner_item1,
                list
        );

        spinner.setAdapter(spinnerArrayAdapter);

        // ArrayAdapter.getPosition returns -1 when no item equals value.
        int spinnerPosition = spinnerArrayAdapter.getPosition(value);

        spinner.setSelection(spinnerPosition);

    }

    /**
     * Used only in add mode, after the rooster list has loaded.
     */
    private void add_hen_data() {

        ArrayAdapter dataAdapter = new ArrayAdapter(this,
                R.layout.spinner_item1, henArray);
        spn_hen.setAdapter(dataAdapter);

    }

    private void add_roosterdata() {

        ArrayAdapter dataAdapter = new ArrayAdapter(this,
                R.layout.spinner_item1, roosterArray);
        spn_rooster.setAdapter(dataAdapter);

    }

    /**
     * Reads the given key from the private "pref" preferences file and returns "0" when the key is
     * absent.
     */
    private String getpreferences(String args) {
        SharedPreferences preferences = getSharedPreferences("pref", Context.MODE_PRIVATE);
        String myid = preferences.getString(args, "0");
        return myid;
    }

}
