/*
 * Collects one spray inventory record on a form and posts it to a remote PHP endpoint, either as a
 * new entry or as an edit of an existing one. An intent carrying a "Dbid" extra switches the
 * screen to edit mode: the add button is hidden, the edit button is shown, and the fields are
 * prefilled from the other intent extras. Both save paths read the form when the button is tapped,
 * add the stored user id from shared preferences, and send everything as form parameters through
 * an asynchronous HTTP client. A blocking progress dialog stays up until a callback fires. On
 * success the screen opens Semen_List and finishes; on failure it stays open and shows a toast.
 */
package com.lanradex.mt.myfarm.Horses;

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

import java.util.Calendar;

import org.json.JSONArray;
import org.json.JSONObject;

public class Spray_Manager extends AppCompatActivity {
    /**
     * Form inputs. Their text is read only when a save button is tapped, so whatever is on screen
     * at that moment is what gets sent.
     */
    EditText edt_Purchase_Date,edt_Spray_Name,edt_Spray_Type,edt_Quantity,edt_Cost,edt_Batch,edt_Supplier,edt_Active_Inqredients,
            edt_Harvest_Interval,edt_Expiry_Date;
    /**
     * Usage unit choice; the text of the selected item is sent as Usage_Unit.
     */
    Spinner spn_Usage_Unit;
    Button btnAddSpray,btnEditSpray;
    /**
     * Server id of the record being edited. It is set only when the intent carries "Dbid" and
     * stays null in add mode.
     */
    String Dbid;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_spray__manager);
        edt_Purchase_Date=(EditText)findViewById(R.id.edt_Purchase_Date);
        edt_Spray_Name=(EditText)findViewById(R.id.edt_Spray_Name);
        edt_Spray_Type=(EditText)findViewById(R.id.edt_Spray_Type);
        edt_Quantity=(EditText)findViewById(R.id.edt_Quantity);
        edt_Cost=(EditText)findViewById(R.id.edt_Cost);
        edt_Batch=(EditText)findViewById(R.id.edt_Batch);
        edt_Supplier=(EditText)findViewById(R.id.edt_Supplier);
        edt_Active_Inqredients=(EditText)findViewById(R.id.edt_Active_Inqredients);
        edt_Harvest_Interval=(EditText)findViewById(R.id.edt_Harvest_Interval);
        edt_Expiry_Date=(EditText)findViewById(R.id.edt_Expiry_Date);
        spn_Usage_Unit=(Spinner)findViewById(R.id.spn_Usage_Unit);
        btnAddSpray=(Button)findViewById(R.id.btnAddSpray);
        btnEditSpray=(Button)findViewById(R.id.btnEditSpray);
        // Tapping the purchase date field opens a date picker that starts on the current date.
        edt_Purchase_Date.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                final Calendar c = Calendar.getInstance();
                int mYear = c.get(Calendar.YEAR);
                int mMonth = c.get(Calendar.MONTH);
                int mDay = c.get(Calendar.DAY_OF_MONTH);
                DatePickerDialog datePickerDialog = new DatePickerDialog(Spray_Manager.this,
                        new DatePickerDialog.OnDateSetListener() {
                            @Override
                            public void onDateSet(DatePicker view, int year,
                                                  int monthOfYear, int dayOfMonth) {
                                // Calendar months start at 0, hence the +1. The parts are not
                                // zero-padded, so monthOfYear 2 and dayOfMonth 5 give year-3-5.
                                edt_Purchase_Date.setText(
                                        year + "-" + (monthOfYear + 1) + "-" + dayOfMonth);
                            }
                        }, mYear, mMonth, mDay);
                datePickerDialog.show();
            }
        });
        // Same picker as above, writing into the expiry date field in the same unpadded
        // year-month-day form.
        edt_Expiry_Date.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                final Calendar c = Calendar.getInstance();
                int mYear = c.get(Calendar.YEAR);
                int mMonth = c.get(Calendar.MONTH);
                int mDay = c.get(Calendar.DAY_OF_MONTH);
                DatePickerDialog datePickerDialog = new DatePickerDialog(Spray_Manager.this,
                        new DatePickerDialog.OnDateSetListener() {
                            @Override
                            public void onDateSet(DatePicker view, int year,
                                                  int monthOfYear, int dayOfMonth) {
                                edt_Expiry_Date.setText(
                                        year + "-" + (monthOfYear + 1) + "-" + dayOfMonth);
                            }
                        }, mYear, mMonth, mDay);
                datePickerDialog.show();
            }
        });
        // The presence of the key, not its value, selects edit mode. The buttons are swapped so
        // the visible one is the button that leads to updateHealthValue.
        if (getIntent().hasExtra("Dbid")) {
            btnAddSpray.setVisibility(View.GONE);
            btnEditSpray.setVisibility(View.VISIBLE);
            Dbid = getIntent().getStringExtra("Dbid");
            Log.e("Dbid", Dbid);
            // Runs after Dbid is stored, so the form is filled only in edit mode.
            getDataFromDb();
        }
    }
    /**
     * Copies each record field from the intent extras into the form. A missing extra yields null,
     * which leaves that field empty.
     */
    private void getDataFromDb() {
        edt_Purchase_Date.setText(getIntent().getStringExtra("Purchase_Date"));
        edt_Spray_Name.setText(getIntent().getStringExtra("Spray_Name"));
        edt_Spray_Type.setText(getIntent().getStringExtra("Spray_Type"));
        edt_Quantity.setText(getIntent().getStringExtra("Quantity"));
        edt_Cost.setText(getIntent().getStringExtra("Cost"));
        edt_Batch.setText(getIntent().getStringExtra("Batch"));
        edt_Supplier.setText(getIntent().getStringExtra("Supplier"));
        edt_Active_Inqredients.setText(getIntent().getStringExtra("Active_Inqredients"));
        edt_Harvest_Interval.setText(getIntent().getStringExtra("Harvest_Interval"));
        edt_Expiry_Date.setText(getIntent().getStringExtra("Expiry_Date"));
        String usge_unit_solid = getIntent().getStringExtra("usge_unit_solid");
        // The spinner's adapter, built from the usge_unit_solid string array, is attached here on
        // the edit path, before the saved unit is selected.
        ArrayAdapter<CharSequence> adapter = ArrayAdapter.createFromResource(Spray_Manager.this,
                R.array.usge_unit_solid, android.R.layout.simple_spinner_item);
        adapter.setDropDownViewResource(android.R.layout.simple_spinner_item);
        spn_Usage_Unit.setAdapter(adapter);
        // getPosition returns -1 when the saved text is not exactly one of the array entries.
        if (usge_unit_solid != null) {
            int spinnerPosition = adapter.getPosition(usge_unit_solid);
            spn_Usage_Unit.setSelection(spinnerPosition);
        }
    }

    /**
     * Public void method taking a View, the shape a layout's onClick attribute calls. It only
     * forwards to addHealth.
     */
    public void addSprayonOnClickButton(View view) {
        addHealth();
    }
    /**
     * Same onClick shape, forwarding to updateHealthValue.
     */
    public void updateSprayonOnClickButton(View view) {
        updateHealthValue();
    }

    /**
     * Sends a new record. The progress dialog cannot be cancelled, so the user waits until one of
     * the four callbacks dismisses it.
     */
    public void addHealth() {
        final ProgressDialog dialog = new ProgressDialog(this);
        dialog.setMessage("Please Wait..");
        dialog.setIndeterminate(true);
        dialog.setCancelable(false);
        dialog.show();
        final String Purchase_Date = edt_Purchase_Date.getText().toString();
        final String Spray_Name = edt_Spray_Name.getText().toString();
        final String Spray_Type = edt_Spray_Type.getText().toString();
        final String Quantity = edt_Quantity.getText().toString();
        final String Cost = edt_Cost.getText().toString();
        final String Batch = edt_Batch.getText().toString();
        final String Supplier = edt_Supplier.getText().toString();
        final String Active_Inqredients = edt_Active_Inqredients.getText().toString();
        final String Harvest_Interval = edt_Harvest_Interval.getText().toString();
        final String Expiry_Date = edt_Expiry_Date.getText().toString();
        final String Usage_Unit = spn_Usage_Unit.getSelectedItem().toString();

        AsyncHttpClient client = new AsyncHttpClient();
        final RequestParams params = new RequestParams();
        // userid comes from the "id" preference, or the string "0" when none is stored.
        params.put("userid", getpreferences("id"));
        params.put("Purchase_Date", Purchase_Date);
        params.put("Spray_Name", Spray_Name);
        params.put("Spray_Type", Spray_Type);
        params.put("Active_Inqredients", Active_Inqredients);
        params.put("Quantity", Quantity);
        params.put("Cost", Cost);
        params.put("Batch", Batch);
        params.put("Supplier", Supplier);
        params.put("Harvest_Interval", Harvest_Interval);
        params.put("Usage_Unit", Usage_Unit);
        params.put("Expiry_Date", Expiry_Date);

        // The call returns at once; the outcome arrives later through the handler below, which
        // owns dismissing the dialog.
        client.post("http://api-server.example/add_Spray_inventory.php?", params, new JsonHttpResponseHandler() {
            @Override
            public void onStart() {
                // Logs the endpoint followed by the encoded parameters before the request goes
                // out.
                Log.e("params","http://api-server.example/add_Spray_inventory.php?"+String.valueOf(params));
            }

            @Override
            public void onSuccess(int i, Header[] headers, JSONObject response) {
                Log.e("response",""+response);
                dialog.dismiss();
                Toast.makeText(Spray_Manager.this, "Added Successfully !!", Toast.LENGTH_SHORT).show();
                Intent i1 = new Intent(Spray_Manager.this, Semen_List.class);
                // CLEAR_TOP removes the activities above an existing Semen_List in the task, and
                // finish() removes this screen as well.
                i1.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                startActivity(i1);
                finish();
            }


            @Override
            public void onSuccess(int i, Header[] headers, JSONArray response) {
                Log.e("response",""+response);
                dialog.dismiss();
                Toast.makeText(Spray_Manager.this, "Added Successfully !!", Toast.LENGTH_SHORT).show();
                Intent i1 = new Intent(Spray_Manager.this, Semen_List.class);
                i1.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                startActivity(i1);
                finish();
            }

            @Override
            public void onFailure(int i, Header[] headers, Throwable throwable, JSONObject errorResponse) {
                dialog.dismiss();
                Toast.makeText(Spray_Manager.this, "Could not save, please try again", Toast.LENGTH_SHORT).show();
                Log.e("errorResponse",""+errorResponse);
                Log.e("throwable",""+throwable);
                if (errorResponse != null) {
                    Log.e("info", new String(String.valueOf(errorResponse)));
                } else {
                    Log.e("info", "Something got very very wrong");
                }
            }

            @Override
            public void onFailure(int i, Header[] headers, String responseString, Throwable throwable) {
                dialog.dismiss();
                Toast.makeText(Spray_Manager.this, "Could not save, please try again", Toast.LENGTH_SHORT).show();
                Log.e("responseString",""+responseString);
                Log.e("throwable",""+throwable);
            }

        });

    }
    /**
     * Reads a string from the private "pref" preferences file and returns "0" when the key is
     * absent.
     */
    private String getpreferences(String key) {
        SharedPreferences sharedPreferences = getSharedPreferences("pref", MODE_PRIVATE);
        return sharedPreferences.getString(key, "0");
    }
    /**
     * Same flow as addHealth, but it posts to the edit endpoint and also sends the record id
     * captured from the launching intent.
     */
    public void updateHealthValue() {
        final ProgressDialog dialog = new ProgressDialog(this);
        dialog.setMessage("Please Wait..");
        dialog.setIndeterminate(true);
        dialog.setCancelable(false);
        dialog.show();
        final String Purchase_Date = edt_Purchase_Date.getText().toString();
        final String Spray_Name = edt_Spray_Name.getText().toString();
        final String Spray_Type = edt_Spray_Type.getText().toString();
        final String Quantity = edt_Quantity.getText().toString();
        final String Cost = edt_Cost.getText().toString();
        final String Batch = edt_Batch.getText().toString();
        final String Supplier = edt_Supplier.getText().toString();
        final String Active_Inqredients = edt_Active_Inqredients.getText().toString();
        final String Harvest_Interval = edt_Harvest_Interval.getText().toString();
        final String Expiry_Date = edt_Expiry_Date.getText().toString();
        final String Usage_Unit = spn_Usage_Unit.getSelectedItem().toString();
        // Dbid is copied into a local when the request is built.
        final String id = Dbid;

        AsyncHttpClient client = new AsyncHttpClient();
        final RequestParams params = new RequestParams();
        // The id goes first; the remaining parameters mirror addHealth key for key.
        params.put("id", id);
        params.put("userid", getpreferences("id"));
        params.put("Purchase_Date", Purchase_Date);
        params.put("Spray_Name", Spray_Name);
        params.put("Spray_Type", Spray_Type);
        params.put("Active_Inqredients", Active_Inqredients);
        params.put("Quantity", Quantity);
        params.put("Cost", Cost);
        params.put("Batch", Batch);
        params.put("Supplier", Supplier);
        params.put("Harvest_Interval", Harvest_Interval);
        params.put("Usage_Unit", Usage_Unit);
        params.put("Expiry_Date", Expiry_Date);

        client.post("http://api-server.example/edit_Spray_inventory.php?", params, new JsonHttpResponseHandler() {
            @Override
            public void onStart() {
                Log.e("params","http://api-server.example/edit_Spray_inventory.php?"+String.valueOf(params));
            }

            @Override
            public void onSuccess(int i, Header[] headers, JSONObject response) {
                Log.e("response",""+response);
                dialog.dismiss();
                Toast.makeText(Spray_Manager.this, "Update Successfully !!", Toast.LENGTH_SHORT).show();
                Intent i1 = new Intent(Spray_Manager.this, Semen_List.class);
                i1.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                startActivity(i1);
                finish();
            }

            @Override
            public void onSuccess(int i, Header[] headers, JSONArray response) {
                Log.e("response",""+response);
                dialog.dismiss();
                Toast.makeText(Spray_Manager.this, "Update Successfully !!", Toast.LENGTH_SHORT).show();
                Intent i1 = new Intent(Spray_Manager.this, Semen_List.class);
                i1.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                startActivity(i1);
                finish();
            }

            @Override
            public void onFailure(int i, Header[] headers, Throwable throwable, JSONObject errorResponse) {
                dialog.dismiss();
                Toast.makeText(Spray_Manager.this, "Could not save, please try again", Toast.LENGTH_SHORT).show();
                Log.e("errorResponse",""+errorResponse);
                Log.e("throwable",""+throwable);
                if (errorResponse != null) {
                    Log.e("info", new String(String.valueOf(errorResponse)));
                } else {
                    Log.e("info", "Something got very very wrong");
                }
            }

            @Override
            public void onFailure(int i, Header[] headers, String responseString, Throwable throwable) {
                dialog.dismiss();
                Toast.makeText(Spray_Manager.this, "Could not save, please try again", Toast.LENGTH_SHORT).show();
                Log.e("responseString",""+responseString);
                Log.e("throwable",""+throwable);
            }

        });

    }


}
