/*
 * Adds a new movement record for the current horse or edits an existing one. Started with the
 * extra "Dbid", it switches to edit mode: the add button is hidden, the edit button is shown, and
 * the fields are filled from the intent's extras. Both buttons build the same form parameters with
 * getFormParams. The add button adds the stored horse id and the edit button adds the record id,
 * then both post through send. On a JSON reply the screen reopens Movement_List and finishes; on
 * failure it stays open with the entered values.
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
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.DatePicker;
import android.widget.EditText;
import android.widget.Toast;

import com.lanradex.mt.myfarm.R;
import com.loopj.android.http.AsyncHttpClient;
import com.loopj.android.http.JsonHttpResponseHandler;
import com.loopj.android.http.RequestParams;

import cz.msebera.android.httpclient.Header;

import java.util.Calendar;

import org.json.JSONArray;
import org.json.JSONObject;

public class Movement_Manager extends AppCompatActivity {
    EditText edt_Departure_Date, edt_Return_Date, edt_Movement_To, edt_Movement_Reason, edt_Transport_Type,
            edt_Personnel, edt_Cost, edt_Comment;
    CheckBox chk_roundtrip;
    Button btnAddMovement, btnEditMovement;
    /**
     * Record id from the "Dbid" extra; it is set only in edit mode and is sent as "id" by
     * updateMovementOnClickButton.
     */
    String Dbid;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_movement_manager);

        edt_Departure_Date = (EditText) findViewById(R.id.edt_Departure_Date);
        edt_Return_Date = (EditText) findViewById(R.id.edt_Return_Date);
        edt_Movement_To = (EditText) findViewById(R.id.edt_Movement_To);
        edt_Movement_Reason = (EditText) findViewById(R.id.edt_Movement_Reason);
        edt_Transport_Type = (EditText) findViewById(R.id.edt_Transport_Type);
        edt_Personnel = (EditText) findViewById(R.id.edt_Personnel);
        edt_Cost = (EditText) findViewById(R.id.edt_Cost);
        edt_Comment = (EditText) findViewById(R.id.edt_Comment);
        chk_roundtrip = (CheckBox) findViewById(R.id.chk_roundtrip);
        btnAddMovement = (Button) findViewById(R.id.btnAddMovement);
        btnEditMovement = (Button) findViewById(R.id.btnEditMovement);

        // Tapping either date field opens a date picker that overwrites the field's text.
        setDatePicker(edt_Departure_Date);
        setDatePicker(edt_Return_Date);

        // The presence of "Dbid", not its value, selects edit mode; without it the form starts
        // empty in add mode.
        if (getIntent().hasExtra("Dbid")) {
            btnAddMovement.setVisibility(View.GONE);
            btnEditMovement.setVisibility(View.VISIBLE);
            Dbid = getIntent().getStringExtra("Dbid");
            Log.e("Dbid", Dbid);
            getDataFromDb();
        }
    }

    private void setDatePicker(final EditText field) {
        field.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The picker opens on today's date each time, not on the date already in the
                // field.
                final Calendar c = Calendar.getInstance();
                DatePickerDialog datePickerDialog = new DatePickerDialog(Movement_Manager.this,
                        new DatePickerDialog.OnDateSetListener() {
                            @Override
                            public void onDateSet(DatePicker view, int year, int monthOfYear, int dayOfMonth) {
                                // DatePicker months start at 0, hence the +1. The parts are not
                                // zero-padded, so 5 March 2024 is written as "2024-3-5".
                                field.setText(year + "-" + (monthOfYear + 1) + "-" + dayOfMonth);
                            }
                        }, c.get(Calendar.YEAR), c.get(Calendar.MONTH), c.get(Calendar.DAY_OF_MONTH));
                datePickerDialog.show();
            }
        });
    }

    private void getDataFromDb() {
        edt_Departure_Date.setText(getIntent().getStringExtra("Departure_Date"));
        edt_Return_Date.setText(getIntent().getStringExtra("Return_Date"));
        edt_Movement_To.setText(getIntent().getStringExtra("Movement_To"));
        edt_Movement_Reason.setText(getIntent().getStringExtra("Movement_Reason"));
        edt_Transport_Type.setText(getIntent().getStringExtra("Transport_Type"));
        edt_Personnel.setText(getIntent().getStringExtra("Personnel"));
        edt_Cost.setText(getIntent().getStringExtra("Cost"));
        edt_Comment.setText(getIntent().getStringExtra("Comment"));
        // Only the exact string "Yes" checks the box. A missing extra gives null, and
        // "Yes".equals(null) is false, so the box stays unchecked.
        chk_roundtrip.setChecked("Yes".equals(getIntent().getStringExtra("roundtrip")));
    }

    public void addMovementOnClickButton(View view) {
        SharedPreferences sharedPreferences = getSharedPreferences("horseid", 0);
        RequestParams params = getFormParams();
        // Defaults to "0" when no horse id is stored.
        params.put("horse_id", sharedPreferences.getString("horse_id", "0"));
        send("http://livestock-api.example/add_Movement.php?", params, "Added Successfully !!");
    }

    public void updateMovementOnClickButton(View view) {
        RequestParams params = getFormParams();
        // Dbid comes from the "Dbid" extra read in onCreate and is null in add mode.
        params.put("id", Dbid);
        send("http://livestock-api.example/edit_Movement.php?", params, "Update Successfully !!");
    }

    private RequestParams getFormParams() {
        RequestParams params = new RequestParams();
        params.put("Movement_Reason", edt_Movement_Reason.getText().toString());
        params.put("Transport_Type", edt_Transport_Type.getText().toString());
        // Sent as "Yes" or "No", the same values getDataFromDb compares against.
        params.put("Roundtrip", chk_roundtrip.isChecked() ? "Yes" : "No");
        params.put("Departure_Date", edt_Departure_Date.getText().toString());
        params.put("Movement_To", edt_Movement_To.getText().toString());
        params.put("Personnel", edt_Personnel.getText().toString());
        params.put("Cost", edt_Cost.getText().toString());
        params.put("Return_Date", edt_Return_Date.getText().toString());
        params.put("Comment", edt_Comment.getText().toString());
        return params;
    }

    /**
     * Shared by add and update: api is the endpoint, params holds the form and message is the
     * toast shown on success.
     */
    private void send(final String api, final RequestParams params, final String message) {
        final ProgressDialog dialog = new ProgressDialog(Movement_Manager.this);
        dialog.setMessage("Please Wait..");
        dialog.setIndeterminate(true);
        dialog.setCancelable(false);
        dialog.show();

        AsyncHttpClient client = new AsyncHttpClient();
        client.post(api, params, new JsonHttpResponseHandler() {
            @Override
            public void onStart() {
                Log.e("params", api + String.valueOf(params));
            }

            // Either a JSON object or a JSON array reply counts as success; the reply's content is
            // not read.
            @Override
            public void onSuccess(int statusCode, Header[] headers, JSONObject response) {
                done();
            }

            @Override
            public void onSuccess(int statusCode, Header[] headers, JSONArray response) {
                done();
            }

            private void done() {
                dialog.dismiss();
                Toast.makeText(Movement_Manager.this, message, Toast.LENGTH_SHORT).show();
                Intent i = new Intent(Movement_Manager.this, Movement_List.class);
                // CLEAR_TOP removes any activities above an existing Movement_List in the task,
                // and finish() removes this form, so Back from the list does not return to it.
                i.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                startActivity(i);
                finish();
            }

            // A failure with a non-JSON body lands here. This overload and the JSON one below both
            // just close the dialog and log, leaving the form filled for another try.
            @Override
            public void onFailure(int statusCode, Header[] headers, String responseString, Throwable throwable) {
                dialog.dismiss();
                Log.e("info", String.valueOf(responseString));
            }

            @Override
            public void onFailure(int statusCode, Header[] headers, Throwable throwable, JSONObject response) {
                dialog.dismiss();
                if (response != null) {
                    Log.e("info", new String(String.valueOf(response)));
                } else {
                    Log.e("info", "Something got very very wrong");
                }
            }
        });
    }
}
