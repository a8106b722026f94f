/*
 * An Android screen that collects one seed purchase record from text fields and a usage-unit
 * spinner and posts it as form parameters to a remote PHP endpoint, either to create a record or
 * to edit an existing one. Launching it with a "Dbid" extra switches it to edit mode: the add
 * button is hidden, the edit button is shown, and the fields are prefilled from further intent
 * extras. Both submit paths read the same widgets, attach the user id kept in shared preferences,
 * and show a blocking progress dialog. On a JSON success they return to Semen_List and close this
 * screen; the overridden failure callbacks dismiss the dialog and log.
 */
package com.lanradex.mt.myfarm.Horses;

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
import com.loopj.android.http.AsyncHttpClient;
import com.loopj.android.http.JsonHttpResponseHandler;
import com.loopj.android.http.RequestParams;

import cz.msebera.android.httpclient.Header;

import java.util.Calendar;

import org.json.JSONArray;
import org.json.JSONObject;

public class Seeds_Manager extends AppCompatActivity {
    /**
     * Bound once in onCreate; both submit methods read their current text when the request is
     * built.
     */
    EditText edt_Purchase_Date, edt_Seed_Name, edt_Variety, edt_Dressing, edt_Quantity, edt_Cost, edt_Batch, edt_Supplier, edt_TGW;

    Button btnAddSeed, btnEditSeed;

    /**
     * Record id taken from the "Dbid" extra and sent as "id" by updateHealthValue; it stays null
     * when the screen opens in add mode.
     */
    String Dbid;

    Spinner spn_Usage_Unit;

    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.activity_seeds_class);

        edt_Purchase_Date = (EditText) findViewById(R.id.edt_Purchase_Date);
        edt_Seed_Name = (EditText) findViewById(R.id.edt_Seed_Name);
        edt_Variety = (EditText) findViewById(R.id.edt_Variety);
        edt_Dressing = (EditText) findViewById(R.id.edt_Dressing);
        edt_Quantity = (EditText) findViewById(R.id.edt_Quantity);
        edt_Cost = (EditText) findViewById(R.id.edt_Cost);
        edt_Batch = (EditText) findViewById(R.id.edt_Batch);
        edt_Supplier = (EditText) findViewById(R.id.edt_Supplier);
        edt_TGW = (EditText) findViewById(R.id.edt_TGW);

        spn_Usage_Unit = (Spinner) findViewById(R.id.spn_Usage_Unit);

        btnAddSeed = (Button) findViewById(R.id.btnAddSeed);
        btnEditSeed = (Button) findViewById(R.id.btnEditSeed);

        // Built from the same string-array resource that getDataFromDb uses, so a stored unit
        // string can be matched back to a position.
        ArrayAdapter adp = ArrayAdapter.createFromResource(Seeds_Manager.this, R.array.usge_unit_solid, android.R.layout.simple_spinner_item);
        adp.setDropDownViewResource(android.R.layout.simple_spinner_item);
        spn_Usage_Unit.setAdapter(adp);

        edt_Purchase_Date.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View view) {
                // The picker opens on today's date as its starting value.
                final Calendar c = Calendar.getInstance();
                int mYear = c.get(Calendar.YEAR); // current year
                int mMonth = c.get(Calendar.MONTH); // current month
                int mDay = c.get(Calendar.DAY_OF_MONTH); // current day
                // date picker dialog
                DatePickerDialog picker = new DatePickerDialog(Seeds_Manager.this,
                        new DatePickerDialog.OnDateSetListener() {

                            @Override
                            public void onDateSet(DatePicker view, int year,
                                                  int monthOfYear, int dayOfMonth) {
                                // set day of month , month and year value in the edit text
                                edt_Purchase_Date.setText(year
                                        + "-" + (monthOfYear + 1) + "-" + dayOfMonth);

                            }
                        }, mYear, mMonth, mDay);
                picker.show();
            }
        });

        // Only the presence of the extra selects edit mode; the other prefill extras are not
        // checked here.
        if (getIntent().hasExtra("Dbid")) {
            btnAddSeed.setVisibility(View.GONE);
            btnEditSeed.setVisibility(View.VISIBLE);
            Dbid = getIntent().getStringExtra("Dbid");
            Log.e("Dbid", Dbid);
            // Runs after every view is bound, because it writes into the fields and replaces the
            // spinner adapter.
            getDataFromDb();
        }
    }

    /**
     * Fills the form from intent string extras, not from any store; a missing extra yields null,
     * which setText shows as empty text.
     */
    private void getDataFromDb() {
        edt_Purchase_Date.setText(getIntent().getStringExtra("Purchase_Date"));
        edt_Seed_Name.setText(getIntent().getStringExtra("Seed_Name"));
        edt_Variety.setText(getIntent().getStringExtra("Variety"));
        edt_Dressing.setText(getIntent().getStringExtra("Dressing"));
        edt_Quantity.setText(getIntent().getStringExtra("Quantity"));
        edt_Cost.setText(getIntent().getStringExtra("Cost"));
        edt_Batch.setText(getIntent().getStringExtra("Batch"));
        edt_Supplier.setText(getIntent().getStringExtra("Supplier"));
        edt_TGW.setText(getIntent().getStringExtra("TGW"));

        String vEndForm = getIntent().getStringExtra("Usage_Unit");

        // Replaces the adapter set in onCreate with a new one over the same array, so positions
        // match those the user sees.
        ArrayAdapter dateAdapter = ArrayAdapter.createFromResource(this, R.array.usge_unit_solid, android.R.layout.simple_spinner_item);
        dateAdapter.setDropDownViewResource(android.R.layout.simple_spinner_item);
        spn_Usage_Unit.setAdapter(dateAdapter);
        if (vEndForm != null) {
            // The extra has to equal an entry's text exactly for getPosition to find it.
            int spinnerPosition = dateAdapter.getPosition(vEndForm);
            spn_Usage_Unit.setSelection(spinnerPosition);
        }
    }

    /**
     * Has the public void (View) signature used for layout onClick handlers; it ignores the view
     * and only forwards to addHealth.
     */
    public void addSeedonOnClickButton(View view) {

        addHealth();
    }

    public void updateSeedonOnClickButton(View view) {

        updateHealthValue();
    }

    /**
     * Sends a new record; no field is validated, so empty strings are posted as they are.
     */
    public void addHealth() {
        final ProgressDialog dialog = new ProgressDialog(this);
        dialog.setMessage("Please Wait..");
        dialog.setIndeterminate(true);
        // Non-cancelable, so the dialog stays up until one of the response callbacks dismisses it.
        dialog.setCancelable(false);
        dialog.show();

        String Purchase_Date = edt_Purchase_Date.getText().toString();
        String Seed_Name = edt_Seed_Name.getText().toString();
        String Variety = edt_Variety.getText().toString();
        String Dressing = edt_Dressing.getText().toString();

        String Quantity = edt_Quantity.getText().toString();
        String Cost = edt_Cost.getText().toString();
        String Batch = edt_Batch.getText().toString();
        String Supplier = edt_Supplier.getText().toString();
        String TGW = edt_TGW.getText().toString();
        String Usage_Unit = spn_Usage_Unit.getSelectedItem().toString();

        AsyncHttpClient client = new AsyncHttpClient();
        final RequestParams params = new RequestParams();
        // The user id comes from preferences and falls back to "0" when it was never stored.
        params.put("userid", getpreferences("id"));/////////dynamic userid
        params.put("Purchase_Date", Purchase_Date);
        params.put("Seed_Name", Seed_Name);
        params.put("Variety", Variety);
        params.put("Dressing", Dressing);
        params.put("Quantity", Quantity);
        params.put("Cost", Cost);
        params.put("Batch", Batch);
        params.put("Supplier", Supplier);
        params.put("TGW", TGW);
        params.put("Usage_Unit", Usage_Unit);

        // The parameters are sent as a form-encoded POST; the handler's callbacks run on the
        // looper of the thread that started the request, which here is the UI thread of the click.
        client.post("http://seed-records.example/add_Seeds_inventory.php?", params, new JsonHttpResponseHandler() {

            @Override
            public void onStart() {
                // Logs the endpoint followed by the encoded parameter string, before the response
                // arrives.
                Log.e("params", "http://seed-records.example/add_Seeds_inventory.php?" + params);
            }

            @Override
            public void onSuccess(int statusCode, Header[] headers, JSONObject response) {
                Log.e("response", "" + response);
                dialog.dismiss();
                Toast.makeText(Seeds_Manager.this, "Added Successfully !!", Toast.LENGTH_SHORT).show();
                Intent intent = new Intent(Seeds_Manager.this, Semen_List.class);
                // If Semen_List is already in the task, the activities above it are closed and it
                // comes to the front; finish() then also removes this screen.
                intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                startActivity(intent);
                finish();
            }

            @Override
            public void onSuccess(int statusCode, Header[] headers, JSONArray timeline) {
                Log.e("response", "" + timeline);
                dialog.dismiss();
                Toast.makeText(Seeds_Manager.this, "Added Successfully !!", Toast.LENGTH_SHORT).show();
                Intent intent = new Intent(Seeds_Manager.this, Semen_List.class);
                intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                startActivity(intent);
                finish();
            }

            @Override
            public void onFailure(int statusCode, Header[] headers, Throwable throwable, JSONObject errorResponse) {
                dialog.dismiss();
                Log.e("errorResponse", "" + errorResponse);
                Log.e("throwable", "" + throwable);
                if (errorResponse != null) {
                    Log.e("info", new String(String.valueOf(errorResponse)));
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

            @Override
            public void onFailure(int statusCode, Header[] headers, Throwable throwable, JSONArray errorResponse) {
                dialog.dismiss();
                Log.e("errorResponse", "" + errorResponse);
                Log.e("throwable", "" + throwable);
            }
        });
    }

    /**
     * Reads the private "pref" file; the "0" default is what callers send when the key is absent.
     */
    private String getpreferences(String key) {
        SharedPreferences pref = getSharedPreferences("pref", Context.MODE_PRIVATE);
        return pref.getString(key, "0");
    }

    /**
     * Mirrors addHealth but adds the record id and posts to the edit endpoint; it relies on Dbid
     * having been set in onCreate's edit branch.
     */
    public void updateHealthValue() {
        final ProgressDialog dialog = new ProgressDialog(this);
        dialog.setMessage("Please Wait..");
        dialog.setIndeterminate(true);
        dialog.setCancelable(false);
        dialog.show();

        String Purchase_Date = edt_Purchase_Date.getText().toString();
        String Seed_Name = edt_Seed_Name.getText().toString();
        String Variety = edt_Variety.getText().toString();
        String Dressing = edt_Dressing.getText().toString();

        String Quantity = edt_Quantity.getText().toString();
        String Cost = edt_Cost.getText().toString();
        String Batch = edt_Batch.getText().toString();
        String Supplier = edt_Supplier.getText().toString();
        String TGW = edt_TGW.getText().toString();
        String Usage_Unit = spn_Usage_Unit.getSelectedItem().toString();

        AsyncHttpClient client = new AsyncHttpClient();
        final RequestParams params = new RequestParams();
        // Identifies which record the edit applies to; all other fields are sent in full, not only
        // the changed ones.
        params.put("id", Dbid);
        params.put("userid", getpreferences("id"));/////////dynamic userid
        params.put("Purchase_Date", Purchase_Date);
        params.put("Seed_Name", Seed_Name);
        params.put("Variety", Variety);
        params.put("Dressing", Dressing);
        params.put("Quantity", Quantity);
        params.put("Cost", Cost);
        params.put("Batch", Batch);
        params.put("Supplier", Supplier);
        params.put("TGW", TGW);
        params.put("Usage_Unit", Usage_Unit);

        client.post("http://seed-records.example/edit_Seeds_inventory.php?", params, new JsonHttpResponseHandler() {

            @Override
            public void onStart() {
                // Logs the edit endpoint together with the parameters, including the record id.
                Log.e("params", "http://seed-records.example/edit_Seeds_inventory.php?" + params);
            }

            @Override
            public void onSuccess(int statusCode, Header[] headers, JSONObject response) {
                Log.e("response", "" + response);
                dialog.dismiss();
                Toast.makeText(Seeds_Manager.this, "Update Successfully !!", Toast.LENGTH_SHORT).show();
                Intent intent = new Intent(Seeds_Manager.this, Semen_List.class);
                intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                startActivity(intent);
                finish();
            }

            @Override
            public void onSuccess(int statusCode, Header[] headers, JSONArray timeline) {
                Log.e("response", "" + timeline);
                dialog.dismiss();
                Toast.makeText(Seeds_Manager.this, "Update Successfully !!", Toast.LENGTH_SHORT).show();
                Intent intent = new Intent(Seeds_Manager.this, Semen_List.class);
                intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                startActivity(intent);
                finish();
            }

            @Override
            public void onFailure(int statusCode, Header[] headers, Throwable throwable, JSONObject errorResponse) {
                dialog.dismiss();
                Log.e("errorResponse", "" + errorResponse);
                Log.e("throwable", "" + throwable);
                if (errorResponse != null) {
                    Log.e("info", new String(String.valueOf(errorResponse)));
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
}
