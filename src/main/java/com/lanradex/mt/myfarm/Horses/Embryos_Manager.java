/*
 * Shows a form for one embryos inventory entry and posts it to the server, either as a new entry
 * or as an edit of an existing one. onCreate binds the views, fills the sex spinner and attaches a
 * date picker to the collection date field. When the launching intent carries a Dbid extra,
 * onCreate switches to edit mode and copies the other extras into the fields. The add and update
 * handlers read the same fields, add the stored user id and post them asynchronously. On success
 * the activity opens Semen_List and closes itself; on failure it only logs and removes the wait
 * dialog.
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
import android.widget.RadioButton;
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

public class Embryos_Manager extends AppCompatActivity {
    Button  btnAddEmbryos, btnEditEmbryos;
    EditText edt_Tank, edt_Name, edt_Dam, edt_Sire, edt_Grade, edt_Stage, edt_Status, edt_Collection_Date,
            edt_cost,edt_Comment, edt_Quantity;
    Spinner spn_Sex;
    RadioButton rb_Yes, rb_No;
/**
 * Server id of the entry being edited. It stays null unless the intent had a Dbid extra, and
 * updateHealthValue sends it as the id parameter.
 */
String Dbid;
    /**
     * Both buttons are looked up here, but only edit mode changes their visibility, so the
     * add-mode state comes from the layout itself.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_embryos__manager);

        edt_Tank = findViewById(R.id.edt_Tank);
        edt_Name = findViewById(R.id.edt_Name);
        edt_Dam = findViewById(R.id.edt_Dam);
        edt_Sire = findViewById(R.id.edt_Sire);
        edt_Grade = findViewById(R.id.edt_Grade);
        edt_Stage = findViewById(R.id.edt_Stage);
        edt_Status = findViewById(R.id.edt_Status);
        edt_Collection_Date = findViewById(R.id.edt_Collection_Date);
        edt_cost = findViewById(R.id.edt_cost);
        edt_Comment = findViewById(R.id.edt_Comment);
        edt_Quantity = findViewById(R.id.edt_Quantity);
        spn_Sex = findViewById(R.id.spn_Sex);
        btnAddEmbryos = findViewById(R.id.btnAddEmbryos);
        btnEditEmbryos = findViewById(R.id.btnEditEmbryos);

        rb_Yes = findViewById(R.id.rb_Yes);
        rb_No = findViewById(R.id.rb_No);

        // The spinner's choices come from the sex_array_bird resource; getDataFromDb later looks
        // up a saved value by its text in the same array.
        ArrayAdapter<CharSequence> adapter = ArrayAdapter.createFromResource(this,
                R.array.sex_array_bird, android.R.layout.simple_spinner_item);
        adapter.setDropDownViewResource(android.R.layout.simple_spinner_item);
        spn_Sex.setAdapter(adapter);



        // Tapping the date field opens a picker instead of a keyboard, and the chosen date
        // overwrites whatever text the field held.
        edt_Collection_Date.setOnClickListener(new View.OnClickListener() {

            public void onClick(View v) {
                // The picker opens on today's date each time, not on the date already in the
                // field.
                final Calendar calendar = Calendar.getInstance();
                int year = calendar.get(Calendar.YEAR);
                int month = calendar.get(Calendar.MONTH);
                int day = calendar.get(Calendar.DAY_OF_MONTH);

                DatePickerDialog datePic = new DatePickerDialog(Embryos_Manager.this, new DatePickerDialog.OnDateSetListener() {
                    @Override
                    public void onDateSet(DatePicker view, int year, int monthOfYear, int dayOfMonth) {
                        // DatePicker months are zero-based, so one is added, and no zero padding
                        // is applied: the third month and fifth day become year-3-5.
                        edt_Collection_Date.setText(year + "-" + (monthOfYear + 1) + "-" + dayOfMonth);
                    }
                }, year, month, day);
                datePic.show();
            }
        });
        //Get data from Previous Intent


        if (getIntent().hasExtra("Dbid")) {
            // Edit mode is chosen only by the presence of the Dbid extra; it swaps which button is
            // visible and prefills the form from the other extras.
            btnAddEmbryos.setVisibility(View.GONE);
            btnEditEmbryos.setVisibility(View.VISIBLE);
            Dbid = getIntent().getStringExtra("Dbid");
            Log.e("Dbid", Dbid);
            getDataFromDb();
        }

    }
    // Fill the form from the intent extras
    private void getDataFromDb() {
        // Each extra is read by its own key; a missing key gives null, which setText shows as an
        // empty field.
        edt_Tank.setText(getIntent().getStringExtra("Tank"));
        edt_Name.setText(getIntent().getStringExtra("Name"));
        edt_Dam.setText(getIntent().getStringExtra("Dam"));
        edt_Sire.setText(getIntent().getStringExtra("Sire"));
        edt_Grade.setText(getIntent().getStringExtra("Grade"));
        edt_Stage.setText(getIntent().getStringExtra("Stage"));
        edt_Status.setText(getIntent().getStringExtra("Status"));
        edt_Collection_Date.setText(getIntent().getStringExtra("Collection_Date"));
        edt_cost.setText(getIntent().getStringExtra("cost"));
        edt_Comment.setText(getIntent().getStringExtra("Comment"));
        edt_Quantity.setText(getIntent().getStringExtra("Quantity"));
        // Only the exact text Yes checks rb_Yes; any other value selects rb_No.
        if (getIntent().getStringExtra("sale").equals("Yes")) {
            rb_Yes.setChecked(true);
        } else {
            rb_No.setChecked(true);
        }


        // The spinner is reset with a fresh adapter over the same array, and the saved Sex text is
        // matched against its items to pick the selected row.
        String compareValue = getIntent().getStringExtra("Sex");
        ArrayAdapter<CharSequence> adapter = ArrayAdapter.createFromResource(this,
                R.array.sex_array_bird, android.R.layout.simple_spinner_item);
        adapter.setDropDownViewResource(android.R.layout.simple_spinner_item);
        spn_Sex.setAdapter(adapter);

        // With no Sex extra the spinner keeps its first item selected.
        if (compareValue != null) {
            int spinnerPosition = adapter.getPosition(compareValue);
            spn_Sex.setSelection(spinnerPosition);
        }
    }
    // Click here to add a new embryos inventory entry
    public void addEmbryosOnClickButton(View v) {
        // The View argument is ignored; all input is taken from the form fields.
        addHealth();
    }
    // Click here to update the embryos inventory entry
    public void updateEmbryosOnClickButton(View v) {
        updateHealthValue();
    }
    // Sends a new embryos inventory entry to the server
    public void addHealth() {
        // The dialog cannot be cancelled, so the user waits until a response handler dismisses it.
        final ProgressDialog progress = new ProgressDialog(this);

        progress.setMessage("Please Wait..");


        progress.setIndeterminate(true);
        progress.setCancelable(false);
        progress.show();

        // Every field is read as raw text, without trimming or validation, so empty fields are
        // posted as empty strings.
        String str_Tank = edt_Tank.getText().toString();
        String Name = edt_Name.getText().toString();
        String Dam = edt_Dam.getText().toString();
        String Sire = edt_Sire.getText().toString();
        String Grade = edt_Grade.getText().toString();
        String Stage = edt_Stage.getText().toString();
        String Status = edt_Status.getText().toString();
        String Collection_Date = edt_Collection_Date.getText().toString();
        String cost = edt_cost.getText().toString();
        String Quantity = edt_Quantity.getText().toString();
        String Comment = edt_Comment.getText().toString();
        String Sex = spn_Sex.getSelectedItem().toString();
        // For_Sale is sent as Yes, No, or an empty string when neither radio button is checked.
        String radio = "";

        if (rb_Yes.isChecked()) {
            radio = "Yes";
        } else if (rb_No.isChecked()) {
            radio = "No";
        }

        AsyncHttpClient client = new AsyncHttpClient();
        RequestParams params = new RequestParams();

        // userid comes from the pref store and falls back to the text 0 when no id has been saved.
        params.put("userid", getpreferences("id"));
        params.put("Tank", str_Tank);
        params.put("Name", Name);
        params.put("Dam", Dam);
        params.put("Sire", Sire);
        params.put("Grade", Grade);
        params.put("Stage", Stage);
        params.put("Status", Status);
        params.put("Collection_Date", Collection_Date);
        // The server key here is Cost with a capital C, while the intent extra read in
        // getDataFromDb uses cost.
        params.put("Cost", cost);
        params.put("Comment", Comment);
        params.put("Sex", Sex);
        params.put("For_Sale", radio);
        params.put("Quantity", Quantity);
                String api;
                api = "https://farmapp.example/add_Embryos_inventory.php?";

                // The request runs asynchronously, so the form stays open behind the wait dialog
                // until one of the callbacks below runs.
                client.post(api, params, new JsonHttpResponseHandler() {
                    @Override
                    public void onStart() {
                        // Logs the endpoint followed by the encoded parameters as the request
                        // starts.
                        Log.e("params", api + String.valueOf(params));
                    }

                    // When the response returned by REST has Http
                    // response code '200'
                    @Override
                    public void onSuccess(int statusCode, Header[] headers,
                                          JSONObject response) {

                        Log.e("response", "" + response);
                        // A JSON object reply counts as success whatever its content; the body is
                        // only logged.
                        progress.dismiss();

                        Toast.makeText(Embryos_Manager.this, "Added Successfully !!", Toast.LENGTH_SHORT).show();
                        Intent intent = new Intent(Embryos_Manager.this, Semen_List.class);
                        // CLEAR_TOP removes activities above an existing Semen_List in the task,
                        // and finish closes this form so back does not return to it.
                        intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                        startActivity(intent);
                        finish();
                    }





                    // A JSON array reply is handled exactly like an object reply.
                    @Override
                    public void onSuccess(int statusCode, Header[] headers, JSONArray response) {
                        Log.e("response", "" + response);
                        progress.dismiss();

                        Toast.makeText(Embryos_Manager.this, "Added Successfully !!", Toast.LENGTH_SHORT).show();
                        Intent intent = new Intent(Embryos_Manager.this, Semen_List.class);
                        intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                        startActivity(intent);
                        finish();



                    }







                    // A failure logs and closes the dialog. No message is shown to the user.
                    @Override
                    public void onFailure(int statusCode, Header[] headers,
                                          String responseString, Throwable throwable) {
                        Log.e("responseString", "" + responseString);
                        progress.dismiss();
                    }

                    @Override
                    public void onFailure(int statusCode, Header[] headers,
                                          Throwable throwable, JSONObject errorResponse) {
                        // Here the status code and throwable are logged, but the user again gets
                        // no message.
                        progress.dismiss();

                        Log.e("errorResponse", "" + errorResponse);
                        Log.e("throwable", "" + throwable);
                        // errorResponse can be null, so it is checked before logging.
                        if (errorResponse != null) {
                            Log.e("info",
                                    new String(String.valueOf(errorResponse)));
                        } else {
                            Log.e("info", "Something got very very wrong");
                        }
                    }
                });



            }
    /**
     * Reads a string from the private pref store. Absent keys return the text 0, so a missing key
     * never yields null.
     */
    private String getpreferences(String key){
        SharedPreferences shared = getSharedPreferences("pref", MODE_PRIVATE);
        String s = (shared.getString(key, "0"));
        return s;
    }
    // Sends the edited embryos inventory entry to the server
    public void updateHealthValue() {
        // Same wait dialog as in addHealth, shown before the fields are read.
        final ProgressDialog progress = new ProgressDialog(this);

        progress.setMessage("Please Wait..");


        progress.setIndeterminate(true);
        progress.setCancelable(false);
        progress.show();



        // The fields are read the same way as in addHealth; only the id parameter and the endpoint
        // differ.
        String str_Tank = edt_Tank.getText().toString();
        String Name = edt_Name.getText().toString();
        String Dam = edt_Dam.getText().toString();
        String Sire = edt_Sire.getText().toString();
        String Grade = edt_Grade.getText().toString();
        String Stage = edt_Stage.getText().toString();
        String Status = edt_Status.getText().toString();
        String Collection_Date = edt_Collection_Date.getText().toString();
        String cost = edt_cost.getText().toString();
        String Comment = edt_Comment.getText().toString();
        String Quantity = edt_Quantity.getText().toString();
        String Sex = spn_Sex.getSelectedItem().toString();
        String radio = "";

        if (rb_Yes.isChecked()) {
            radio = "Yes";
        } else if (rb_No.isChecked()) {
            radio = "No";
        }

        AsyncHttpClient client = new AsyncHttpClient();
        RequestParams params = new RequestParams();

        // Dbid identifies the row to edit. It is only set when the activity was opened with a Dbid
        // extra, which is also when onCreate shows the edit button.
        params.put("id", Dbid);
        params.put("userid", getpreferences("id"));
        params.put("Tank", str_Tank);
        params.put("Name", Name);
        params.put("Dam", Dam);
        params.put("Sire", Sire);
        params.put("Grade", Grade);
        params.put("Stage", Stage);
        params.put("Status", Status);
        params.put("Collection_Date", Collection_Date);
        params.put("Cost", cost);
        params.put("Comment", Comment);
        params.put("Sex", Sex);
        params.put("For_Sale", radio);
        params.put("Quantity", Quantity);
        String api;
        api = "https://farmapp.example/edit_Embryos_inventory.php?";
        // The callbacks mirror addHealth, with an update message in place of the add message.
        client.post(api, params, new JsonHttpResponseHandler() {
            @Override
            public void onStart() {
                Log.e("params", api + String.valueOf(params));
            }

            @Override
            public void onSuccess(int statusCode, Header[] headers, JSONObject response) {
                Log.e("response", "" + response);
                progress.dismiss();
                Toast.makeText(Embryos_Manager.this, "Update Successfully !!", Toast.LENGTH_SHORT).show();
                Intent intent = new Intent(Embryos_Manager.this, Semen_List.class);
                // On success the form returns to Semen_List the same way as after an add.
                intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                startActivity(intent);
                finish();            }

            @Override
            public void onSuccess(int statusCode, Header[] headers, JSONArray response) {
                Log.e("response", "" + response);
                progress.dismiss();

                Toast.makeText(Embryos_Manager.this, "Update Successfully !!", Toast.LENGTH_SHORT).show();
                Intent intent = new Intent(Embryos_Manager.this, Semen_List.class);
                intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                startActivity(intent);
                finish();
            }



            @Override
            public void onFailure(int statusCode, Header[] headers,
                                  String responseString, Throwable throwable) {
                // A text or unparsable reply ends here: it is logged, the dialog closes and the
                // form stays open with its values.
                Log.e("responseString", "" + responseString);
                progress.dismiss();
            }

            @Override
            public void onFailure(int statusCode, Header[] headers,
                                  Throwable throwable, JSONObject errorResponse) {
                progress.dismiss();

                Log.e("errorResponse", "" + errorResponse);
                Log.e("throwable", "" + throwable);
                if (errorResponse != null) {
                    Log.e("info",
                            new String(String.valueOf(errorResponse)));
                } else {
                    Log.e("info", "Something got very very wrong");
                }
            }
        });
    }


}
