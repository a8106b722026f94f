/*
 * Lets the user create a new clutch record or edit an existing one, and sends the form to the
 * server API. onCreate binds the views and attaches date pickers. It then starts two asynchronous
 * GET requests that fill the sire and dam spinners with the user's bird names. When the launching
 * intent carries a ClutchClass under "ClutchObj", the form is prefilled, its id is kept in
 * clutch_update_id and only the update button is shown; otherwise only the save button is shown.
 * The spinner callbacks read clutch_update_id to decide whether to preselect the stored dam and
 * sire. Either button posts all form fields and, on success, returns to the clutch list.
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
import com.lanradex.mt.myfarm.models.ClutchClass;
import com.loopj.android.http.AsyncHttpClient;
import com.loopj.android.http.JsonHttpResponseHandler;
import com.loopj.android.http.RequestParams;

import cz.msebera.android.httpclient.Header;

import java.util.ArrayList;
import java.util.Calendar;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class ActivityAddClutch extends AppCompatActivity {
    Spinner spn_dam,spn_sire;
    EditText ed_no_of_males,ed_no_of_females,ed_died,ed_comment,
            ed_date_paired,ed_date_split,ed_laid,ed_hatched,ed_yard,
            ed_date_hatched,ed_date_laid;
    Button btnadd,btnEdit;
    /**
     * Names shown in the dam spinner. getHens clears this list and puts a placeholder at index 0
     * when its request starts, then appends one name per returned bird.
     */
    ArrayList dam_list=new ArrayList();
    /**
     * Names shown in the sire spinner, filled by getCocks in the same way, with its own
     * placeholder at index 0.
     */
    ArrayList sire_list=new ArrayList();
    /**
     * Record being edited, read from the intent extra. It stays null in add mode and is only read
     * when clutch_update_id is non-zero.
     */
    private ClutchClass Clutch_update_obj;
    /**
     * Id of the record being edited. A value of 0 means add mode: set_dam_data and set_sire_data
     * then skip preselection. UpdateClutch sends this value as "id".
     */
    private int clutch_update_id=0;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_add_clutch);
        ed_no_of_males = findViewById(R.id.no_of_males);
        ed_no_of_females = findViewById(R.id.no_of_females);
        ed_died = findViewById(R.id.died);
        ed_comment = findViewById(R.id.comment);
        spn_dam = findViewById(R.id.dam);
        spn_sire = findViewById(R.id.sire);
        ed_date_paired = findViewById(R.id.date_paired);
        ed_date_split = findViewById(R.id.date_split);
        ed_date_hatched = findViewById(R.id.date_hatched);
        ed_date_laid = findViewById(R.id.date_laid);
        ed_laid = findViewById(R.id.laid);
        ed_hatched = findViewById(R.id.hatched);
        ed_yard = findViewById(R.id.yard);

        // Each of the four date fields opens a date dialog on click instead of being typed into.
        addDatePicker(ed_date_paired);
        addDatePicker(ed_date_split);
        addDatePicker(ed_date_hatched);
        addDatePicker(ed_date_laid);

        btnadd = findViewById(R.id.save);
        btnEdit = findViewById(R.id.update_clutch);

        btnEdit.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                UpdateClutch();
            }
        });
        btnadd.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                addClutch();
            }
        });

        // Both requests are asynchronous, so the spinners have no adapter until a response
        // arrives. The callbacks read clutch_update_id and Clutch_update_obj at that point, and
        // both are assigned further down in this same onCreate call.
        getCocks();
        getHens();

        // The presence of the "ClutchObj" extra alone decides between edit mode and add mode.
        if (getIntent().hasExtra("ClutchObj")) {
            Clutch_update_obj = (ClutchClass) getIntent().getSerializableExtra("ClutchObj");
            clutch_update_id = Clutch_update_obj.getId();
            setDataToEdit(Clutch_update_obj);
            btnadd.setVisibility(View.GONE);
            btnEdit.setVisibility(View.VISIBLE);
        } else {
            btnadd.setVisibility(View.VISIBLE);
            btnEdit.setVisibility(View.GONE);
        }


    }


    /**
     * Copies the record's values into the text fields. Appending "" turns each numeric value into
     * text, so setText receives a CharSequence. The dam and sire spinners are not set here because
     * their lists may not be loaded yet; set_dam_data and set_sire_data preselect them once the
     * names arrive.
     */
    private void setDataToEdit(ClutchClass clutchClass) {


        ed_yard.setText(clutchClass.getYard());
        ed_no_of_males.setText(clutchClass.getMale() + "");
        ed_no_of_females.setText(clutchClass.getFemales() + "");
        ed_died.setText(clutchClass.getDied() + "");
        ed_comment.setText(clutchClass.getComment());
        ed_date_paired.setText(clutchClass.getDate_paired());
        ed_date_split.setText(clutchClass.getDate_split());
        ed_date_hatched.setText(clutchClass.getDate_hatched());
        ed_date_laid.setText(clutchClass.getDate_laid());
        ed_laid.setText(clutchClass.getLaid() + "");
        ed_hatched.setText(clutchClass.getHatched() + "");
        ed_date_hatched.setText(clutchClass.getDate_hatched());


    }

    /**
     * Builds an adapter over staticArray and selects the entry equal to sSpinnerVal.
     * ArrayAdapter.getPosition finds that entry by equals comparison.
     */
    public void setSpinnerData(Spinner mySpinner, final Context activity, String sSpinnerVal, ArrayList staticArray) {
        ArrayAdapter adapter = new ArrayAdapter(activity, R.layout.spinner_item1, staticArray);
        mySpinner.setAdapter(adapter);
        mySpinner.setSelection(adapter.getPosition(sSpinnerVal));
    }

    /**
     * Called from getHens' success callback after all names are in dam_list. In edit mode it
     * selects the record's dam; in add mode the spinner starts on the placeholder at index 0.
     */
    private void set_dam_data() {
        if (clutch_update_id != 0) {
            setSpinnerData(spn_dam, this, Clutch_update_obj.getDam(), dam_list);
        } else {
            ArrayAdapter adapter=new ArrayAdapter(ActivityAddClutch.this,R.layout.spinner_item1,dam_list);
            spn_dam.setAdapter(adapter);
        }
    }

    /**
     * Same as set_dam_data for the sire spinner, using sire_list and the record's sire.
     */
    private void set_sire_data() {
        if (clutch_update_id != 0) {
            setSpinnerData(spn_sire, this, Clutch_update_obj.getSire(), sire_list);
        } else {
            ArrayAdapter adapter=new ArrayAdapter(ActivityAddClutch.this,R.layout.spinner_item1,sire_list);
            spn_sire.setAdapter(adapter);

        }
    }

    /**
     * Requests the user's hen names with request_for "hens_name_list" and expects a JSON array of
     * objects with a "name" field. An element without "name" throws JSONException, which is only
     * printed, so the loop moves on. Example: [{"name":"A"},{"x":1},{"name":"B"}] yields dam_list
     * = ["select dam", "A", "B"].
     */
    public void getHens() {
        AsyncHttpClient client = new AsyncHttpClient();
        RequestParams params = new RequestParams();
        params.put("request_for", "hens_name_list");
        params.put("userid", getpreferences("id"));

        client.get(Utility.API, params, new JsonHttpResponseHandler() {

            @Override
            public void onStart() {
                Log.e("params", Utility.API + String.valueOf(params));
                // The list is reset before each request, so calling getHens again replaces the
                // names instead of duplicating them.
                dam_list.clear();
                dam_list.add("select dam");

            }

            @Override
            public void onSuccess(int statusCode, Header[] headers, JSONArray response) {
                for (int i = 0; i < response.length(); i++) {
                    JSONObject object= null;
                    try {
                        object = response.getJSONObject(i);
                        dam_list.add(object.getString("name"));
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }

                }
                // The adapter is attached only after the loop, so the spinner shows the complete
                // list at once.
                set_dam_data();


            }

            // On failure the error is only logged and set_dam_data is never called. The dam
            // spinner keeps no adapter, and addClutch's null check then refuses to submit.
            @Override
            public void onFailure(int statusCode, Header[] headers, Throwable throwable, JSONObject errorResponse) {
                if (errorResponse != null) {
                    Log.e("info", new String(String.valueOf(errorResponse)));
                } else {
                    Log.e("info", "Something got very very wrong");
                }
            }
        });
    }
    /**
     * Same flow as getHens, but for the sire spinner: request_for "cocks_name_list", placeholder
     * "select sire", and names collected into sire_list.
     */
    public void getCocks() {
        final ArrayList cocks_list = new ArrayList();
        AsyncHttpClient client = new AsyncHttpClient();
        RequestParams params = new RequestParams();
        params.put("request_for", "cocks_name_list");
        params.put("userid", getpreferences("id"));

        client.get(Utility.API, params, new JsonHttpResponseHandler() {

            @Override
            public void onStart() {
                Log.e("params", Utility.API + String.valueOf(params));
                sire_list.clear();
                sire_list.add("select sire");

            }

            @Override
            public void onSuccess(int statusCode, Header[] headers, JSONArray response) {
                for (int i = 0; i < response.length(); i++) {
                    JSONObject object= null;
                    try {
                        object = response.getJSONObject(i);
                        sire_list.add(object.getString("name"));
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }

                }
                set_sire_data();


            }

            @Override
            public void onFailure(int statusCode, Header[] headers, Throwable throwable, JSONObject errorResponse) {
                if (errorResponse != null) {
                    Log.e("info", new String(String.valueOf(errorResponse)));
                } else {
                    Log.e("info", "Something got very very wrong");
                }
            }
        });
    }
    /**
     * Makes the field open a DatePickerDialog on click and writes the picked date back into that
     * field.
     */
    private void addDatePicker(final EditText ed_) {
        ed_.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The dialog always opens on the current date, not on a date already in the field.
                final Calendar c = Calendar.getInstance();
                int mYear = c.get(Calendar.YEAR);
                int mMonth = c.get(Calendar.MONTH);
                int mDay = c.get(Calendar.DAY_OF_MONTH);


                DatePickerDialog datePickerDialog = new DatePickerDialog(ActivityAddClutch.this,
                        new DatePickerDialog.OnDateSetListener() {

                            @Override
                            public void onDateSet(DatePicker view, int year,
                                                  int monthOfYear, int dayOfMonth) {
                                // DatePicker months are zero-based, hence the +1. No zero padding
                                // is applied, so monthOfYear 0 with dayOfMonth 7 is written as
                                // year + "/1/7".
                                ed_.setText(year + "/"
                                        + (monthOfYear + 1) + "/" + dayOfMonth);
                            }
                        }, mYear, mMonth, mDay);
                datePickerDialog.show();
            }
        });
    }
    /**
     * Posts a new clutch with request_for "add_Birds_Clutch". Only the save button calls it, and
     * that button is visible only in add mode.
     */
    public void addClutch() {

        // getSelectedItem is null while a spinner has no adapter, which is the case until its name
        // request succeeds. Returning here keeps the toString calls below from being reached with
        // nothing selected.
        if (spn_dam.getSelectedItem() == null || spn_sire.getSelectedItem() == null) {
            Toast.makeText(ActivityAddClutch.this, "Dam and sire lists are not loaded yet", Toast.LENGTH_SHORT).show();
            return;
        }
        final ProgressDialog pDialog = new ProgressDialog(ActivityAddClutch.this);
        pDialog.setMessage("Please Wait..");
        pDialog.setIndeterminate(true);
        // The dialog cannot be cancelled and is dismissed when the request finishes.
        pDialog.setCancelable(false);
        pDialog.show();
        // Each form value is sent with "," appended. A spinner left on its placeholder sends the
        // placeholder text, for example "select dam,".
        String str_dam = spn_dam.getSelectedItem().toString()+",";
        String str_sire = spn_sire.getSelectedItem().toString()+",";
        String str_date_paired = ed_date_paired.getText().toString()+",";
        String str_date_split = ed_date_split.getText().toString()+",";
        String str_laid = ed_laid.getText().toString()+",";
        String str_hatched = ed_hatched.getText().toString()+",";
        String str_yard = ed_yard.getText().toString()+",";
        String str_date_hatched = ed_date_hatched.getText().toString()+",";
        String str_date_laid = ed_date_laid.getText().toString()+",";
        String str_no_of_females = ed_no_of_females.getText().toString()+",";
        String str_no_of_males = ed_no_of_males.getText().toString()+",";
        String str_died = ed_died.getText().toString()+",";
        String str_comment = ed_comment.getText().toString()+",";



        AsyncHttpClient client = new AsyncHttpClient();
        RequestParams params = new RequestParams();
        params.put("request_for", "add_Birds_Clutch");
        // userid comes from stored preferences and is "0" when no id is stored.
        params.put("userid", getpreferences("id"));
        params.put("dam", str_dam);
        params.put("sire",str_sire );
        params.put("date_paired", str_date_paired);
        params.put("date_split", str_date_split);
        params.put("laid", str_laid);
        params.put("hatched", str_hatched);
        params.put("yard", str_yard);
        params.put("date_hatched", str_date_hatched);
        params.put("date_laid", str_date_laid);
        params.put("male", str_no_of_males);
        params.put("female", str_no_of_females);
        params.put("died", str_died);
        params.put("comment", str_comment);

        client.post(Utility.API, params, new JsonHttpResponseHandler() {

            @Override
            public void onStart() {
                Log.e("params", Utility.API + String.valueOf(params));


            }

            @Override
            public void onSuccess(int statusCode, Header[] headers, JSONObject response) {
                Log.e("response", response + "");
                // On success the dialog is dismissed and the clutch list is opened.
                // FLAG_ACTIVITY_CLEAR_TOP removes the activities above an existing list instance,
                // and finish closes this form.
                pDialog.dismiss();
                Toast.makeText(ActivityAddClutch.this, "Clutch Added Successfully !!", Toast.LENGTH_SHORT).show();
                Intent i = new Intent(ActivityAddClutch.this, ActivityClutchList.class);
                i.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                startActivity(i);
                finish();

            }

            @Override
            public void onFailure(int statusCode, Header[] headers, Throwable throwable, JSONObject errorResponse) {
                // Dismissing the dialog on failure returns control to the form with its inputs
                // intact, so the user can try again.
                pDialog.dismiss();
                Toast.makeText(ActivityAddClutch.this, "Something went wrong, please try again", Toast.LENGTH_SHORT).show();
                Log.e("errorResponse", errorResponse + "");
                Log.e("throwable", throwable + "");
                if (errorResponse != null) {
                    Log.e("info", new String(String.valueOf(errorResponse)));
                } else {
                    Log.e("info", "Something got very very wrong");
                }
            }
        });
    }
    /**
     * Posts the edited clutch with request_for "update_Birds_Clutch", the same fields as
     * addClutch, and the id of the record being edited. Only the update button calls it, and that
     * button is shown only in edit mode.
     */
    public void UpdateClutch() {

        final ProgressDialog pDialog = new ProgressDialog(ActivityAddClutch.this);
        pDialog.setMessage("Please Wait..");
        pDialog.setIndeterminate(true);
        pDialog.setCancelable(false);
        pDialog.show();
        String str_dam = spn_dam.getSelectedItem().toString()+",";
        String str_sire = spn_sire.getSelectedItem().toString()+",";
        String str_date_paired = ed_date_paired.getText().toString()+",";
        String str_date_split = ed_date_split.getText().toString()+",";
        String str_laid = ed_laid.getText().toString()+",";
        String str_hatched = ed_hatched.getText().toString()+",";
        String str_yard = ed_yard.getText().toString()+",";
        String str_date_hatched = ed_date_hatched.getText().toString()+",";
        String str_date_laid = ed_date_laid.getText().toString()+",";
        String str_no_of_females = ed_no_of_females.getText().toString()+",";
        String str_no_of_males = ed_no_of_males.getText().toString()+",";
        String str_died = ed_died.getText().toString()+",";
        String str_comment = ed_comment.getText().toString()+",";



        AsyncHttpClient client = new AsyncHttpClient();
        RequestParams params = new RequestParams();
        params.put("request_for", "update_Birds_Clutch");
        params.put("userid", getpreferences("id"));
        // clutch_update_id is the id taken from the intent's ClutchClass in onCreate.
        params.put("id", clutch_update_id);
        params.put("dam", str_dam);
        params.put("sire", str_sire);
        params.put("date_paired", str_date_paired);
        params.put("date_split", str_date_split);
        params.put("laid", str_laid);
        params.put("hatched", str_hatched);
        params.put("yard", str_yard);
        params.put("date_hatched", str_date_hatched);
        params.put("date_laid", str_date_laid);
        params.put("male", str_no_of_males);
        params.put("female", str_no_of_females);
        params.put("died", str_died);
        params.put("comment", str_comment);

        client.post(Utility.API, params, new JsonHttpResponseHandler() {

            @Override
            public void onStart() {
                Log.e("params", Utility.API + String.valueOf(params));


            }

            @Override
            public void onSuccess(int statusCode, Header[] headers, JSONObject response) {
                Log.e("response", response + "");
                // The success and failure handling matches addClutch, ending on the clutch list.
                pDialog.dismiss();
                Toast.makeText(ActivityAddClutch.this, "Clutch Added Successfully !!", Toast.LENGTH_SHORT).show();
                Intent i = new Intent(ActivityAddClutch.this, ActivityClutchList.class);
                i.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                startActivity(i);
                finish();

            }

            @Override
            public void onFailure(int statusCode, Header[] headers, Throwable throwable, JSONObject errorResponse) {
                pDialog.dismiss();
                Toast.makeText(ActivityAddClutch.this, "Something went wrong, please try again", Toast.LENGTH_SHORT).show();
                Log.e("errorResponse", errorResponse + "");
                Log.e("throwable", throwable + "");
                if (errorResponse != null) {
                    Log.e("info", new String(String.valueOf(errorResponse)));
                } else {
                    Log.e("info", "Something got very very wrong");
                }
            }
        });
    }
    /**
     * Reads a string from the private "pref" preferences file and returns "0" when the key is
     * absent. Every request here asks for key "id".
     */
    private String getpreferences(String key) {
        SharedPreferences sp = getSharedPreferences("pref", MODE_PRIVATE);
        String id = sp.getString(key, "0");
        return id;
    }


}
