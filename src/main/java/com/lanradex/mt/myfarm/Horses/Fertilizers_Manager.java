/*
 * Shows a form for one fertilizer inventory record and posts it to a remote server, either as a
 * new record or as an edit of an existing one. onCreate binds every field, makes the usage-unit
 * choices depend on the fertilizer-type position, and opens a date picker from the purchase date
 * field. When the launching Intent carries a "Dbid" extra, the screen switches to edit mode: the
 * add button is hidden, the edit button shown, and getDataFromDb fills each field from the Intent
 * extra of the same name. Both submit paths read all fields as raw strings, add the stored user
 * id, show a blocking progress dialog and, on success, return to Semen_List and close this screen.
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
import android.widget.AdapterView;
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

/**
 * Activity for entering or editing a fertilizer record; it holds no record object, and the views
 * themselves are the only copy of the entered values until a submit reads them.
 */
public class Fertilizers_Manager extends AppCompatActivity {
    /**
     * Text fields whose contents are sent as plain strings with no parsing or validation, so an
     * empty field is posted as an empty value.
     */
    EditText edt_N, edt_P, edt_K, edt_Ca, edt_Mg, edt_S, edt_B, edt_Mn, edt_Cl, edt_Mo, edt_Cu, edt_Zn, edt_Fe, edt_Na,edt_Purchase_Date, edt_Fertilizer_Name, edt_Quantity, edt_Batch, edt_Serial, edt_Supplier, edt_Cost;;
    Spinner spn_Usage_Unit, spn_Fertilizer_Type;
    Button btnAddFertilizers, btnEditFertilizers;
    /**
     * Server id of the record being edited; set only when the Intent has a "Dbid" extra, and sent
     * as "id" by updateHealthValue.
     */
    String Dbid;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_fertilizers__manager);
        edt_Purchase_Date = (EditText) findViewById(R.id.edt_Purchase_Date);
        edt_Fertilizer_Name = (EditText) findViewById(R.id.edt_Fertilizer_Name);
        edt_N = (EditText) findViewById(R.id.edt_N);
        edt_P = (EditText) findViewById(R.id.edt_P);
        edt_K = (EditText) findViewById(R.id.edt_K);
        edt_Quantity=(EditText)findViewById(R.id.edt_Quantity);
        edt_Batch=(EditText)findViewById(R.id.edt_Batch);
        edt_Serial=(EditText)findViewById(R.id.edt_Serial);
        edt_Supplier=(EditText)findViewById(R.id.edt_Supplier);
        edt_Cost=(EditText)findViewById(R.id.edt_Cost);
        edt_Ca=(EditText)findViewById(R.id.edt_Ca);
        edt_Mg=(EditText)findViewById(R.id.edt_Mg);
        edt_S=(EditText)findViewById(R.id.edt_S);
        edt_B=(EditText)findViewById(R.id.edt_B);
        edt_Mn=(EditText)findViewById(R.id.edt_Mn);
        edt_Cl=(EditText)findViewById(R.id.edt_Cl);
        edt_Mo=(EditText)findViewById(R.id.edt_Mo);
        edt_Cu=(EditText)findViewById(R.id.edt_Cu);
        edt_Zn=(EditText)findViewById(R.id.edt_Zn);
        edt_Fe=(EditText)findViewById(R.id.edt_Fe);
        edt_Na=(EditText)findViewById(R.id.edt_Na);

        spn_Fertilizer_Type=(Spinner) findViewById(R.id.spn_Fertilizer_Type);
        spn_Usage_Unit = (Spinner) findViewById(R.id.spn_Usage_Unit);
        btnAddFertilizers = (Button) findViewById(R.id.btnAddFertilizers);
        btnEditFertilizers = (Button) findViewById(R.id.btnEditFertilizers);

        // Rebuilds the usage-unit list whenever the fertilizer type changes, so the unit choices
        // always match the selected type.
        spn_Fertilizer_Type.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> adapterView, View view, int i, long l) {
                // The current unit is captured before the adapter is replaced, because setAdapter
                // discards the old selection.
                Object previous = spn_Usage_Unit.getSelectedItem();
                // Type position 2 selects the liquid unit list; every other position, including 0
                // and 1, selects the solid list.
                if(i==2){
                    ArrayAdapter adapter = ArrayAdapter.createFromResource(Fertilizers_Manager.this,
                            R.array.usge_unit_liquid, android.R.layout.simple_spinner_item);
                    adapter.setDropDownViewResource(android.R.layout.simple_spinner_item);
                    spn_Usage_Unit.setAdapter(adapter);
                }
                else {
                    ArrayAdapter adapter = ArrayAdapter.createFromResource(Fertilizers_Manager.this,
                            R.array.usge_unit_solid, android.R.layout.simple_spinner_item);
                    adapter.setDropDownViewResource(android.R.layout.simple_spinner_item);
                    spn_Usage_Unit.setAdapter(adapter);
                }
                // Keeps the previous unit only if an equal item exists in the new list;
                // getPosition returns -1 otherwise, and the spinner is left on the new list's
                // default item.
                if (previous != null) {
                    int p = ((ArrayAdapter) spn_Usage_Unit.getAdapter()).getPosition(previous);
                    if (p >= 0) spn_Usage_Unit.setSelection(p);
                }

            }

            @Override
            public void onNothingSelected(AdapterView<?> adapterView) {

            }
        });

        edt_Purchase_Date.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The picker opens on the current date taken from the device calendar.
                final Calendar c = Calendar.getInstance();
                int mYear = c.get(Calendar.YEAR); // current year
                int mMonth = c.get(Calendar.MONTH); // current month
                int mDay = c.get(Calendar.DAY_OF_MONTH); // current day
                // date picker dialog
                DatePickerDialog datePickerDialog = new DatePickerDialog(Fertilizers_Manager.this,
                        new DatePickerDialog.OnDateSetListener() {

                            @Override
                            public void onDateSet(DatePicker view, int year,
                                                  int monthOfYear, int dayOfMonth) {
                                // DatePicker months are zero-based, so 1 is added; values are not
                                // zero-padded, so month index 2 and day 5 give "year-3-5".
                                edt_Purchase_Date.setText(year + "-" + (monthOfYear + 1) + "-" + dayOfMonth);
                            }
                        }, mYear, mMonth, mDay);
                datePickerDialog.show();
            }

        });

        // A "Dbid" extra marks edit mode; without it the screen stays in add mode with the add
        // button visible and Dbid left null.
        if (getIntent().hasExtra("Dbid")) {
            btnAddFertilizers.setVisibility(View.GONE);
            btnEditFertilizers.setVisibility(View.VISIBLE);

            Dbid = getIntent().getStringExtra("Dbid");

            Log.e("Dbid", Dbid);

            // Runs after the type listener is attached, so the selections made while filling
            // fields go through that listener once the spinner lays out.
            getDataFromDb();
        }

    }


    /**
     * Fills the form from Intent extras passed by the caller rather than from any query; a missing
     * extra yields null and leaves that field empty.
     */
    private void getDataFromDb() {
        edt_Purchase_Date.setText(getIntent().getStringExtra("Purchase_Date"));
        edt_Fertilizer_Name.setText(getIntent().getStringExtra("Fertilizer_Name"));
        edt_N.setText(getIntent().getStringExtra("N"));
        edt_P.setText(getIntent().getStringExtra("P"));
        edt_K.setText(getIntent().getStringExtra("K"));
        edt_Quantity.setText(getIntent().getStringExtra("Quantity"));
        edt_Batch.setText(getIntent().getStringExtra("Batch"));
        edt_Serial.setText(getIntent().getStringExtra("Serial"));
        edt_Supplier.setText(getIntent().getStringExtra("Supplier"));
        edt_Cost.setText(getIntent().getStringExtra("Cost"));
        edt_Ca.setText(getIntent().getStringExtra("Ca"));
        edt_Mg.setText(getIntent().getStringExtra("Mg"));
        edt_S.setText(getIntent().getStringExtra("S"));
        edt_B.setText(getIntent().getStringExtra("B"));
        edt_Mn.setText(getIntent().getStringExtra("Mn"));
        edt_Cl.setText(getIntent().getStringExtra("Cl"));
        edt_Mo.setText(getIntent().getStringExtra("Mo"));
        edt_Cu.setText(getIntent().getStringExtra("Cu"));
        edt_Zn.setText(getIntent().getStringExtra("Zn"));
        edt_Fe.setText(getIntent().getStringExtra("Fe"));
        edt_Na.setText(getIntent().getStringExtra("Na"));
        String Fertilizers_Type = getIntent().getStringExtra("Fertilizer_Type");
        // The type adapter is set here from the fertilizer_type array so that getPosition can
        // match the passed type string against its items.
        ArrayAdapter adapter = ArrayAdapter.createFromResource(this, R.array.fertilizer_type, android.R.layout.simple_spinner_item);
        adapter.setDropDownViewResource(android.R.layout.simple_spinner_item);
        spn_Fertilizer_Type.setAdapter(adapter);

        if (Fertilizers_Type != null) {
            int spinnerPosition = adapter.getPosition(Fertilizers_Type);
            spn_Fertilizer_Type.setSelection(spinnerPosition);
        }

        String uD = getIntent().getStringExtra("Usage_Unit");
        // The unit list is chosen with the same rule as the type listener (position 2 means
        // liquid), so the stored unit can be matched immediately; when the listener later fires,
        // it finds the same item in the same list and keeps it.
        ArrayAdapter adapter1 = ArrayAdapter.createFromResource(this, spn_Fertilizer_Type.getSelectedItemPosition() == 2 ? R.array.usge_unit_liquid : R.array.usge_unit_solid, android.R.layout.simple_spinner_item);
        adapter1.setDropDownViewResource(android.R.layout.simple_spinner_item);
        spn_Usage_Unit.setAdapter(adapter1);

        // Without a "Usage_Unit" extra the unit spinner keeps its first item.
        if (uD != null) {
            int spinnerPosition = adapter1.getPosition(uD);
            spn_Usage_Unit.setSelection(spinnerPosition);
        }

    }

    /**
     * Click handler for the add button; it takes the View parameter an onClick handler receives
     * and delegates to addHealth.
     */
    public void addFertilizersonOnClickButton(View view) {
        addHealth();


    }

    /**
     * Click handler for the edit button, visible only in edit mode; delegates to
     * updateHealthValue.
     */
    public void updateFertilizersonOnClickButton(View view) {
        updateHealthValue();

    }

    /**
     * Posts the form as a new record; the dialog blocks the screen until one of the response
     * callbacks dismisses it.
     */
    public void addHealth() {
        final ProgressDialog dialog = new ProgressDialog(Fertilizers_Manager.this);
        dialog.setMessage("Please Wait..");
        dialog.setIndeterminate(true);
        // Not cancelable, so the user cannot submit again while this request is pending.
        dialog.setCancelable(false);
        dialog.show();

        String Selected_Purchase_Date = edt_Purchase_Date.getText().toString();
        String SelectedFertilizer_Name = edt_Fertilizer_Name.getText().toString();
        String SelectedN = edt_N.getText().toString();
        String SelectedP = edt_P.getText().toString();
        String SelectedK = edt_K.getText().toString();
        String SelectedQ = edt_Quantity.getText().toString();
        String SelectedBatch = edt_Batch.getText().toString();
        String SelectedSerial = edt_Serial.getText().toString();
        String SelectedSupplier = edt_Supplier.getText().toString();
        String SelectedCost = edt_Cost.getText().toString();
        String SelectedCa = edt_Ca.getText().toString();
        String SelectedMg = edt_Mg.getText().toString();
        String SelectedS = edt_S.getText().toString();
        String SelectedB = edt_B.getText().toString();
        String SelectedMn = edt_Mn.getText().toString();
        String SelectedCl = edt_Cl.getText().toString();
        String SelectedMo = edt_Mo.getText().toString();
        String SelectedCu = edt_Cu.getText().toString();
        String SelectedZn = edt_Zn.getText().toString();
        String SelectedFe = edt_Fe.getText().toString();
        String SelectedNa = edt_Na.getText().toString();
        // The spinner items are sent as their display strings, not as positions.
        String Selected_Fertilizer_Type = spn_Fertilizer_Type.getSelectedItem().toString();
        String Selected_Usage_Unit = spn_Usage_Unit.getSelectedItem().toString();

        AsyncHttpClient client = new AsyncHttpClient();
        RequestParams params = new RequestParams();

        // The user id comes from shared preferences and is "0" when none was stored.
        params.put("userid", getpreferences("id"));
        params.put("Purchase_Date", Selected_Purchase_Date);
        params.put("Fertilizer_Name", SelectedFertilizer_Name);
        params.put("N", SelectedN);
        params.put("P", SelectedP);
        params.put("K", SelectedK);
        params.put("Quantity", SelectedQ);
        params.put("Batch",SelectedBatch);
        params.put("Serial",SelectedSerial);
        params.put("Supplier",SelectedSupplier);
        params.put("Cost",SelectedCost);
        params.put("Ca",SelectedCa);
        params.put("Mg",SelectedMg);
        params.put("S",SelectedS);
        params.put("B",SelectedB);
        params.put("Mn",SelectedMn);
        params.put("Cl",SelectedCl);
        params.put("Mo",SelectedMo);
        params.put("Cu",SelectedCu);
        params.put("Zn",SelectedZn);
        params.put("Fe",SelectedFe);
        params.put("Na",SelectedNa);
        params.put("Fertilizer_Type", Selected_Fertilizer_Type);
        params.put("Usage_Unit", Selected_Usage_Unit);
        // Sends all values as form parameters; the handler callbacks update dialogs, toasts and
        // activities directly.
        client.post("http://livestock-records.example/add_Fertilizers_inventory.php?", params, new JsonHttpResponseHandler() {
            @Override
            public void onStart() {
                // Logs the target and the parameters before the request is sent.
                Log.e("params", "http://livestock-records.example/add_Fertilizers_inventory.php?" + String.valueOf(params));
            }

            @Override
            public void onSuccess(int statusCode, Header[] headers, JSONObject response) {

                Log.e("response", "" + response);
                dialog.dismiss();
                Toast.makeText(Fertilizers_Manager.this, "Added Successfully !!", Toast.LENGTH_SHORT).show();

                Intent intent = new Intent(Fertilizers_Manager.this, Semen_List.class);
                // With CLEAR_TOP, if Semen_List is already in the back stack, the activities above
                // it are removed instead of a second copy being stacked.
                intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                startActivity(intent);
                // Finishing removes this form, so Back does not return to a submitted record.
                finish();

            }

            @Override
            public void onSuccess(int statusCode, Header[] headers, JSONArray arr) {
                Log.e("response", "" + arr);
                dialog.dismiss();
                Toast.makeText(Fertilizers_Manager.this, "Added Successfully !!", Toast.LENGTH_SHORT).show();

                Intent intent = new Intent(Fertilizers_Manager.this, Semen_List.class);
                intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                startActivity(intent);
                finish();

            }

            @Override
            public void onFailure(int statusCode, Header[] headers, Throwable throwable, JSONObject errorResponse) {
                Log.e("errorResponse", "" + errorResponse);
                Log.e("throwable", "" + throwable);
                if (errorResponse != null) {
                    Log.e("info", new String(String.valueOf(errorResponse)));
                } else {
                    Log.e("info", "Something got very very wrong");
                }
                dialog.dismiss();
                Toast.makeText(Fertilizers_Manager.this, "Failed, please try again", Toast.LENGTH_SHORT).show();
            }
        });
    }

    /**
     * Reads a string from the private "pref" preference file, returning "0" when the key is
     * absent; used here only for the user id.
     */
    private String getpreferences(String id) {

        SharedPreferences regpref = getSharedPreferences("pref", MODE_PRIVATE);
        String check = regpref.getString(id, "0");
        return check;
    }


    /**
     * Same flow as addHealth, but it adds the record id and posts to the edit endpoint, with an
     * update message on success.
     */
    public void updateHealthValue() {
        final ProgressDialog dialog = new ProgressDialog(Fertilizers_Manager.this);
        dialog.setMessage("Please Wait..");
        dialog.setIndeterminate(true);
        dialog.setCancelable(false);
        dialog.show();

        String Selected_Purchase_Date = edt_Purchase_Date.getText().toString();
        String SelectedFertilizer_Name = edt_Fertilizer_Name.getText().toString();
        String SelectedN = edt_N.getText().toString();
        String SelectedP = edt_P.getText().toString();
        String SelectedK = edt_K.getText().toString();
        String SelectedQ = edt_Quantity.getText().toString();
        String SelectedBatch = edt_Batch.getText().toString();
        String SelectedSerial = edt_Serial.getText().toString();
        String SelectedSupplier = edt_Supplier.getText().toString();
        String SelectedCost = edt_Cost.getText().toString();
        String SelectedCa = edt_Ca.getText().toString();
        String SelectedMg = edt_Mg.getText().toString();
        String SelectedS = edt_S.getText().toString();
        String SelectedB = edt_B.getText().toString();
        String SelectedMn = edt_Mn.getText().toString();
        String SelectedCl = edt_Cl.getText().toString();
        String SelectedMo = edt_Mo.getText().toString();
        String SelectedCu = edt_Cu.getText().toString();
        String SelectedZn = edt_Zn.getText().toString();
        String SelectedFe = edt_Fe.getText().toString();
        String SelectedNa = edt_Na.getText().toString();
        String Selected_Fertilizer_Type = spn_Fertilizer_Type.getSelectedItem().toString();
        String Selected_Usage_Unit = spn_Usage_Unit.getSelectedItem().toString();

        AsyncHttpClient client = new AsyncHttpClient();
        RequestParams params = new RequestParams();
        // Dbid is the value read in onCreate; the edit button that leads here is shown only in
        // edit mode, so it is set on this path.
        params.put("id", Dbid);
        params.put("userid", getpreferences("id"));
        params.put("Purchase_Date", Selected_Purchase_Date);
        params.put("Fertilizer_Name", SelectedFertilizer_Name);
        params.put("N", SelectedN);
        params.put("P", SelectedP);
        params.put("K", SelectedK);
        params.put("Quantity", SelectedQ);
        params.put("Batch",SelectedBatch);
        params.put("Serial",SelectedSerial);
        params.put("Supplier",SelectedSupplier);
        params.put("Cost",SelectedCost);
        params.put("Ca",SelectedCa);
        params.put("Mg",SelectedMg);
        params.put("S",SelectedS);
        params.put("B",SelectedB);
        params.put("Mn",SelectedMn);
        params.put("Cl",SelectedCl);
        params.put("Mo",SelectedMo);
        params.put("Cu",SelectedCu);
        params.put("Zn",SelectedZn);
        params.put("Fe",SelectedFe);
        params.put("Na",SelectedNa);
        params.put("Fertilizer_Type", Selected_Fertilizer_Type);
        params.put("Usage_Unit", Selected_Usage_Unit);
        // Edit endpoint; the parameter set matches the add request apart from the extra "id".
        client.post("http://livestock-records.example/edit_Fertilizers_inventory.php?", params, new JsonHttpResponseHandler() {
            @Override
            public void onStart() {
                Log.e("params", "http://livestock-records.example/edit_Fertilizers_inventory.php?" + String.valueOf(params));
            }

            @Override
            public void onSuccess(int statusCode, Header[] headers, JSONObject response) {

                Log.e("response", "" + response);
                dialog.dismiss();
                Toast.makeText(Fertilizers_Manager.this, "Update Successfully !!", Toast.LENGTH_SHORT).show();

                Intent intent = new Intent(Fertilizers_Manager.this, Semen_List.class);
                intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                startActivity(intent);
                // As in the add path, success leaves Semen_List on top and closes this form.
                finish();

            }

            @Override
            public void onSuccess(int statusCode, Header[] headers, JSONArray arr) {
                Log.e("response", "" + arr);
                dialog.dismiss();
                Toast.makeText(Fertilizers_Manager.this, "Update Successfully !!", Toast.LENGTH_SHORT).show();

                Intent intent = new Intent(Fertilizers_Manager.this, Semen_List.class);
                intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                startActivity(intent);
                finish();

            }

            @Override
            public void onFailure(int statusCode, Header[] headers, Throwable throwable, JSONObject errorResponse) {
                Log.e("errorResponse", "" + errorResponse);
                Log.e("throwable", "" + throwable);
                if (errorResponse != null) {
                    Log.e("info", new String(String.valueOf(errorResponse)));
                } else {
                    Log.e("info", "Something got very very wrong");
                }
                dialog.dismiss();
                Toast.makeText(Fertilizers_Manager.this, "Failed, please try again", Toast.LENGTH_SHORT).show();
            }
        });
    }

}
