/*
 * Shows a form for creating or editing one house record and posts it to Utility.API. onCreate
 * binds the views and fills the house type spinner. If a HouseClass arrives under the "HouseObj"
 * extra, it prefills the form, keeps the house's id and shows the update button instead of the
 * save button. addHouse and updateHouse build the same parameters from the form; the update adds
 * the kept id and a different request_for value. On a JSON object reply, both reopen
 * ActivityHouseList and finish this screen.
 */
package com.lanradex.mt.myfarm.activitys;

import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.res.Resources;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.util.Log;
import android.view.View;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.EditText;
import android.widget.RadioButton;
import android.widget.Spinner;
import android.widget.Toast;

import com.lanradex.mt.myfarm.R;
import com.lanradex.mt.myfarm.models.HouseClass;
import com.loopj.android.http.AsyncHttpClient;
import com.loopj.android.http.JsonHttpResponseHandler;
import com.loopj.android.http.RequestParams;

import cz.msebera.android.httpclient.Header;

import org.json.JSONObject;

public class ActivityAddHouse extends AppCompatActivity {


    EditText ed_house_name, ed_location, ed_capacity;
    RadioButton rb_active, rb_inactive, rb_grower, rb_layer;
    Spinner spn_house_type;
    Button btnadd, btnEditHouse;

    /**
     * Server id of the house being edited. It stays 0 unless the "HouseObj" extra is present, and
     * only updateHouse reads it.
     */
    private int house_update_id;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_add_house);


        spn_house_type = findViewById(R.id.house_type);

        ed_house_name = findViewById(R.id.house_name);
        ed_location = findViewById(R.id.location);
        rb_active = findViewById(R.id.rb_active);
        rb_inactive = findViewById(R.id.rb_inactive);
        rb_grower = findViewById(R.id.rb_grower);
        rb_layer = findViewById(R.id.rb_layer);
        ed_capacity = findViewById(R.id.capacity);
        btnEditHouse = findViewById(R.id.update_house);
        btnadd = findViewById(R.id.save);
        // The spinner is filled before setDataToEdit runs further down, so the positions it
        // selects exist in the adapter.
        setSpinnerPadding(spn_house_type, ActivityAddHouse.this, R.array.house_type_array);


        btnadd.setOnClickListener(new View.OnClickListener() {
                                      @Override
                                      public void onClick(View v) {

                                          addHouse();
                                      }
                                  }

        );


        btnEditHouse.setOnClickListener(new View.OnClickListener() {
                                      @Override
                                      public void onClick(View v) {

                                          updateHouse();
                                      }
                                  }

        );





        // Edit mode depends only on this extra. The cast assumes it holds a HouseClass, and the id
        // is saved for updateHouse.
        if (getIntent().hasExtra("HouseObj")) {
            HouseClass houseObj = (HouseClass) getIntent().getSerializableExtra("HouseObj");
            setDataToEdit(houseObj);
            house_update_id = houseObj.getId();

            btnadd.setVisibility(View.GONE);
            btnEditHouse.setVisibility(View.VISIBLE);

        } else {
            btnadd.setVisibility(View.VISIBLE);
            btnEditHouse.setVisibility(View.GONE);
        }



    }

    /**
     * Fills the form from an existing house. getStatus(), getPeriod() and getHouse_type() must not
     * return null, since equals is called on each result.
     */
    private void setDataToEdit(HouseClass houseObj) {

        ed_house_name.setText(houseObj.getHouse_name());
        ed_location.setText(houseObj.getLocation());
        ed_capacity.setText("" + houseObj.getCapacity());

        // Only the exact strings "Active" and "Inactive" check a radio button; any other status
        // leaves both unchecked.
        if (houseObj.getStatus().equals("Active"))
            rb_active.setChecked(true);
        else if (houseObj.getStatus().equals("Inactive"))
            rb_inactive.setChecked(true);

        // The period follows the same rule: only "Grower" or "Layer" checks a button, and the
        // comparison is case-sensitive.
        if (houseObj.getPeriod().equals("Grower"))
            rb_grower.setChecked(true);
        else if (houseObj.getPeriod().equals("Layer"))
            rb_layer.setChecked(true);

        // Positions 1 to 3 assume the order of house_type_array. These are separate ifs, but each
        // compares against a different string, so at most one of them selects.
        if (houseObj.getHouse_type().equals("Floor"))
            spn_house_type.setSelection(1);
        if (houseObj.getHouse_type().equals("Cage"))
            spn_house_type.setSelection(2);
        if (houseObj.getHouse_type().equals("Free_Range"))
            spn_house_type.setSelection(3);


    }

    /**
     * Binds a spinner to the string array resource array_res, drawing each entry with the
     * spinner_item1 layout.
     */
    public void setSpinnerPadding(Spinner s, Context con, int array_res) {

        String[] array;
        Resources res = getResources();
        array = res.getStringArray(array_res);

        ArrayAdapter<String> aa = new ArrayAdapter<String>(con, R.layout.spinner_item1, array);
        s.setAdapter(aa);


    }


    /**
     * Posts a new house. The non-cancelable progress dialog stays up until one of the response
     * handlers dismisses it.
     */
    public void addHouse() {

        final ProgressDialog dialog = new ProgressDialog(this);
        dialog.setMessage("Please Wait..");
        dialog.setIndeterminate(true);
        dialog.setCancelable(false);
        dialog.show();


        // Text fields and the spinner value get a trailing comma, so a capacity of 100 is sent as
        // "100,".
        String name = ed_house_name.getText().toString() + ",";
        String capacity = ed_capacity.getText().toString() + ",";
        String location = ed_location.getText().toString() + ",";
        String type = spn_house_type.getSelectedItem().toString() + ",";

        // Period and status are sent without that comma. Each stays empty when neither of its
        // radio buttons is checked, and the later test wins if both are.
        String period = "";
        if (rb_layer.isChecked()) {
            period = "Layer";
        }
        if (rb_grower.isChecked()) {
            period = "Grower";
        }

        String status = "";
        if (rb_active.isChecked()) {
            status = "Active";
        }
        if (rb_inactive.isChecked()) {
            status = "Inactive";
        }


        AsyncHttpClient client = new AsyncHttpClient();
        final RequestParams params = new RequestParams();
        params.put("request_for", "add_Birds_House");
        // The user id is "0" when none has been stored in preferences.
        params.put("userid", getpreferences("id"));
        params.put("name", name);
        params.put("location", location);
        params.put("type", type);
        params.put("period", period);
        params.put("status", status);
        params.put("capacity", capacity);


        client.post(Utility.API, params, new JsonHttpResponseHandler() {
            @Override
            public void onStart() {
                // called before request is started
                Log.e("params", Utility.API + String.valueOf(params));
            }

            // On a JSON object reply, the dialog closes and ActivityHouseList is started with
            // CLEAR_TOP, which removes activities above an existing instance; then this screen
            // finishes.
            @Override
            public void onSuccess(int statusCode, Header[] headers, JSONObject response) {

                Log.e("response", "" + response);

                dialog.dismiss();

                Toast.makeText(ActivityAddHouse.this, "House Added Successfully !!", Toast.LENGTH_SHORT).show();
                Intent intent = new Intent(ActivityAddHouse.this, ActivityHouseList.class);
                intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                startActivity(intent);
                ActivityAddHouse.this.finish();
            }

            // Failure only closes the dialog and logs the reply, so the form keeps its values for
            // another attempt.
            @Override
            public void onFailure(int statusCode, Header[] headers, Throwable throwable, JSONObject response) {
                dialog.dismiss();
                Log.e("errorResponse", "" + response);

                Log.e("throwable", "" + throwable);
                if (response != null) {
                    Log.e("info", new String(String.valueOf(response)));
                } else {
                    Log.e("info", "Something got very very wrong");
                }
            }

            @Override
            public void onFailure(int statusCode, Header[] headers, String responseString, Throwable throwable) {
                dialog.dismiss();
                Log.e("errorResponse", "" + responseString);

                Log.e("throwable", "" + throwable);
            }

        });
    }


    /**
     * Builds the same parameters as addHouse, with request_for "Update_Birds_House" plus the id
     * saved in onCreate. The update button is only shown in edit mode, so house_update_id is set
     * by the time this runs.
     */
    public void updateHouse() {

        final ProgressDialog dialog = new ProgressDialog(this);
        dialog.setMessage("Please Wait..");
        dialog.setIndeterminate(true);
        dialog.setCancelable(false);
        dialog.show();


        String name = ed_house_name.getText().toString() + ",";
        String capacity = ed_capacity.getText().toString() + ",";
        String location = ed_location.getText().toString() + ",";
        String type = spn_house_type.getSelectedItem().toString() + ",";

        String period = "";
        if (rb_layer.isChecked()) {
            period = "Layer";
        }
        if (rb_grower.isChecked()) {
            period = "Grower";
        }

        String status = "";
        if (rb_active.isChecked()) {
            status = "Active";
        }
        if (rb_inactive.isChecked()) {
            status = "Inactive";
        }


        AsyncHttpClient client = new AsyncHttpClient();
        final RequestParams params = new RequestParams();
        params.put("request_for", "Update_Birds_House");
        params.put("userid", getpreferences("id"));
        params.put("id", house_update_id);
        params.put("name", name);
        params.put("location", location);
        params.put("type", type);
        params.put("period", period);
        params.put("status", status);
        params.put("capacity", capacity);


        client.post(Utility.API, params, new JsonHttpResponseHandler() {
            @Override
            public void onStart() {
                // called before request is started
                Log.e("params", Utility.API + String.valueOf(params));
            }

            // Same navigation as addHouse, differing only in the toast text.
            @Override
            public void onSuccess(int statusCode, Header[] headers, JSONObject response) {

                Log.e("response", "" + response);

                dialog.dismiss();

                Toast.makeText(ActivityAddHouse.this, "House Updated Successfully !!", Toast.LENGTH_SHORT).show();
                Intent intent = new Intent(ActivityAddHouse.this, ActivityHouseList.class);
                intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                startActivity(intent);
                ActivityAddHouse.this.finish();
            }

            @Override
            public void onFailure(int statusCode, Header[] headers, Throwable throwable, JSONObject response) {
                dialog.dismiss();
                Log.e("errorResponse", "" + response);

                Log.e("throwable", "" + throwable);
                if (response != null) {
                    Log.e("info", new String(String.valueOf(response)));
                } else {
                    Log.e("info", "Something got very very wrong");
                }
            }

            @Override
            public void onFailure(int statusCode, Header[] headers, String responseString, Throwable throwable) {
                dialog.dismiss();
                Log.e("errorResponse", "" + responseString);

                Log.e("throwable", "" + throwable);
            }

        });
    }

    /**
     * Reads a string from the private "pref" preferences file, returning "0" when the key is
     * missing.
     */
    private String getpreferences(String key) {

        SharedPreferences prefs = getSharedPreferences("pref", MODE_PRIVATE);
        String restoredText = prefs.getString(key, "0");
        return restoredText;

    }


}
