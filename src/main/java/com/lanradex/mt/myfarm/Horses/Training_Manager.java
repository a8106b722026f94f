/*
 * Shows a form for creating or editing one training record of a horse and posts it to a web
 * service. Without a Dbid extra, the add button submits through addHealth, which sends the horse
 * id stored in the "horseid" preferences. With a Dbid extra, the edit button is shown and the
 * fields are prefilled from intent extras. updateHealthValue then sends that id instead of the
 * horse id. Both paths read the same form fields and show a blocking dialog. On any JSON success
 * they return to Training_List, which fetches the list again.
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

public class Training_Manager extends AppCompatActivity {

    /**
     * The two date fields open a date picker when clicked. The rest are read as plain text when a
     * request is sent.
     */
    EditText edt_Arrival_Date,edt_Departure,edt_Training_Center,edt_Trainer,edt_Training_Fee,edt_Target_Competition,edt_Comment;
    Spinner spn_trainingtyp;
    Button btnAddTraining,btnEditTraining;
    /**
     * Server id of the record being edited. It is assigned only when the Dbid extra is present, so
     * it stays null in add mode.
     */
    String Dbid;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_training__manager);

        edt_Arrival_Date=(EditText)findViewById(R.id.txt_Arrival_Date);
        edt_Departure=(EditText)findViewById(R.id.txt_Departure);
        edt_Training_Center=(EditText)findViewById(R.id.txt_Training_Center);
        edt_Trainer=(EditText)findViewById(R.id.txt_Trainer);
        edt_Training_Fee=(EditText)findViewById(R.id.txt_Training_Fee);
        edt_Target_Competition=(EditText) findViewById(R.id.txt_Target_Competition);
        edt_Comment=(EditText) findViewById(R.id.txt_Comment);
        spn_trainingtyp=(Spinner)findViewById(R.id.spn_trainingtyp);
        btnAddTraining=(Button)findViewById(R.id.btnAddTraining);
        btnEditTraining=(Button)findViewById(R.id.btnEditTraining);

        /*snipper Item selection*/
        ArrayAdapter pt = ArrayAdapter.createFromResource(this, R.array.training, android.R.layout.simple_spinner_item);
        // Spinner entries come from the training string array. getDataFromDb repeats this adapter
        // setup with the dropdown layout.
        pt.setDropDownViewResource(android.R.layout.simple_spinner_item);
        spn_trainingtyp.setAdapter(pt);
        edt_Arrival_Date.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The picker opens on today's date, not on the date already in the field.
                Calendar cal = Calendar.getInstance();
                int year = cal.get(Calendar.YEAR);
                int month = cal.get(Calendar.MONTH);
                int day = cal.get(Calendar.DAY_OF_MONTH);

                DatePickerDialog dialog = new DatePickerDialog(Training_Manager.this, new DatePickerDialog.OnDateSetListener() {
                    @Override
                    public void onDateSet(DatePicker view, int year, int monthOfYear, int dayOfMonth) {
                        // monthOfYear is zero-based, hence the +1. Month and day are not
                        // zero-padded, so picking 5 March 2024 yields "2024-3-5".
                        edt_Arrival_Date.setText(year + "-"  + (monthOfYear+1) + "-"+ dayOfMonth);
                    }
                }, year, month, day);
                dialog.show();
            }
        });
        edt_Departure.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Calendar cal = Calendar.getInstance();
                int year = cal.get(Calendar.YEAR);
                int month = cal.get(Calendar.MONTH);
                int day = cal.get(Calendar.DAY_OF_MONTH);

                DatePickerDialog dialog = new DatePickerDialog(Training_Manager.this, new DatePickerDialog.OnDateSetListener() {
                    @Override
                    public void onDateSet(DatePicker view, int year, int monthOfYear, int dayOfMonth) {
                        // Same format as the arrival date, for example "2024-3-5".
                        edt_Departure.setText(year + "-"  +  (monthOfYear+1) + "-"+ dayOfMonth);
                    }
                }, year, month, day);
                dialog.show();
            }
        });


        // The Dbid extra selects edit mode: the add button is hidden, the edit button is shown,
        // and the form is prefilled from the extras.
        if (getIntent().hasExtra("Dbid")){
            btnAddTraining.setVisibility(View.GONE);
            btnEditTraining.setVisibility(View.VISIBLE);
            Dbid=getIntent().getStringExtra("Dbid");
            Log.e("Dbid",Dbid);
            getDataFromDb();
        }

    }

    /**
     * Copies each field from the extras the calling screen supplied. A missing extra gives null,
     * which setText shows as an empty field.
     */
    private void getDataFromDb() {
        edt_Arrival_Date.setText(getIntent().getStringExtra("Arrival_Date"));
        edt_Departure.setText(getIntent().getStringExtra("Departure"));
        edt_Training_Center.setText(getIntent().getStringExtra("Training_Center"));
        edt_Trainer.setText(getIntent().getStringExtra("Trainer"));
        edt_Training_Fee.setText(getIntent().getStringExtra("Training_Fee"));
        edt_Target_Competition.setText(getIntent().getStringExtra("Target_Competition"));
        edt_Comment.setText(getIntent().getStringExtra("Comment"));

        String cmp = getIntent().getStringExtra("trainingtyp");
        // Rebuilds the spinner adapter with the dropdown item layout, replacing the one set in
        // onCreate.
        ArrayAdapter pt = ArrayAdapter.createFromResource(this, R.array.training, android.R.layout.simple_spinner_item);
        pt.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
        spn_trainingtyp.setAdapter(pt);
        // The stored training type is matched by its text against the array entries to find the
        // position to select.
        if (cmp != null) {
            int spinnerPosition = pt.getPosition(cmp);
            spn_trainingtyp.setSelection(spinnerPosition);
        }
    }

    /**
     * Button callbacks. Each takes the clicked View and delegates to the request method for its
     * mode, reading the form as it stands at click time.
     */
    public void addTrainingOnClickButton(View view){
        addHealth();
    }
    public void updateTrainingOnClickButton(View view){
        updateHealthValue();
    }

    /* Add Data to Api*/
    public void addHealth() {
        // The non-cancelable dialog keeps the form blocked until a response handler dismisses it.
        final ProgressDialog dialog = new ProgressDialog(this);
        dialog.setMessage("Please Wait..");
        dialog.setIndeterminate(true);
        dialog.setCancelable(false);
        dialog.show();
        SharedPreferences sp = this.getSharedPreferences("horseid", Context.MODE_PRIVATE);
        // Same preference file and key that Training_List reads, so the record is added for the
        // horse whose list was shown. The default is "0".
        String horseid = sp.getString("horse_id", "0");

        String Txt_trainingtyp = spn_trainingtyp.getSelectedItem().toString();
        String Txt_Arrival_Date=edt_Arrival_Date.getText().toString();
        String Txt_Departure=edt_Departure.getText().toString();
        String Txt_Training_Center=edt_Training_Center.getText().toString();
        String Txt_Trainer=edt_Trainer.getText().toString();
        String Txt_Training_Fee=edt_Training_Fee.getText().toString();
        String Txt_Target_Competition=edt_Target_Competition.getText().toString();
        String Txt_Comment=edt_Comment.getText().toString();

        TrainingClass model = new TrainingClass();
        model.setHorse_id(horseid);
        model.setTraining_type(Txt_trainingtyp);
        model.setArrival_date(Txt_Arrival_Date);
        model.setDeparture(Txt_Departure);
        model.setTraining_center(Txt_Training_Center);
        model.setTrainer(Txt_Trainer);
        model.setTraining_fee(Txt_Training_Fee);
        model.setTarget_competition(Txt_Target_Competition);
        model.setComment(Txt_Comment);

        AsyncHttpClient client = new AsyncHttpClient();
        final RequestParams params = new RequestParams();

        // Server-side field names. The add request sends horse_id, whereas the edit request sends
        // the record id in its place.
        params.put("horse_id", horseid);
        params.put("training_type", Txt_trainingtyp);
        params.put("arrival_date", Txt_Arrival_Date);
        params.put("departure", Txt_Departure);
        params.put("training_center", Txt_Training_Center);
        params.put("trainer", Txt_Trainer);
        params.put("training_fee", Txt_Training_Fee);
        params.put("target_competition", Txt_Target_Competition);
        params.put("comment", Txt_Comment);

        // RequestParams passed to post are sent as a form-encoded request body.
        client.post("http://backend.example/add_training.php?", params, new JsonHttpResponseHandler() {
            @Override
            public void onStart() {
                Log.e("params", "http://backend.example/add_training.php?" + String.valueOf(params));
            }

            // Either a JSON object or a JSON array counts as success. The body's content is only
            // logged, not inspected.
            @Override
            public void onSuccess(int i, Header[] headers, JSONObject response) {
                Log.e("response", response + "");
                dialog.dismiss();
                Toast.makeText(Training_Manager.this, "Added Successfully !!", Toast.LENGTH_SHORT).show();
                Intent intent = new Intent(Training_Manager.this, Training_List.class);
                // With CLEAR_TOP, an existing Training_List in the back stack is brought forward
                // with everything above it removed. In the standard launch mode it is recreated,
                // so its onCreate fetches the records again. finish() closes this form in either
                // case.
                intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                startActivity(intent);
                finish();
            }


            @Override
            public void onSuccess(int i, Header[] headers, JSONArray response) {
                Log.e("response", response + "");
                dialog.dismiss();
                Toast.makeText(Training_Manager.this, "Added Successfully !!", Toast.LENGTH_SHORT).show();
                Intent intent = new Intent(Training_Manager.this, Training_List.class);
                intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                startActivity(intent);
                finish();
            }

            // Called when the body cannot be parsed as JSON. The dialog is closed and the user is
            // asked to retry.
            @Override
            public void onFailure(int i, Header[] headers, String responseString, Throwable throwable) {
                dialog.dismiss();
                Log.e("throwable", throwable + "");
                Toast.makeText(Training_Manager.this, "Something went wrong, please try again", Toast.LENGTH_SHORT).show();
            }


            // errorResponse may be null, so it is checked before being logged a second time as
            // info.
            @Override
            public void onFailure(int i, Header[] headers, Throwable throwable, JSONObject errorResponse) {
                dialog.dismiss();
                Toast.makeText(Training_Manager.this, "Something went wrong, please try again", Toast.LENGTH_SHORT).show();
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
    /*update training data*/
    public void updateHealthValue() {
        // Same flow as addHealth, but the record is identified by Dbid and no horse id is sent. It
        // therefore relies on edit mode having set Dbid, the same branch that shows the edit
        // button.
        final ProgressDialog dialog = new ProgressDialog(this);
        dialog.setMessage("Please Wait..");
        dialog.setIndeterminate(true);
        dialog.setCancelable(false);
        dialog.show();

        // The form is read again here, so any changes made to the prefilled values are what get
        // sent.
        String Txt_trainingtyp = spn_trainingtyp.getSelectedItem().toString();
        String Txt_Arrival_Date=edt_Arrival_Date.getText().toString();
        String Txt_Departure=edt_Departure.getText().toString();
        String Txt_Training_Center=edt_Training_Center.getText().toString();
        String Txt_Trainer=edt_Trainer.getText().toString();
        String Txt_Training_Fee=edt_Training_Fee.getText().toString();
        String Txt_Target_Competition=edt_Target_Competition.getText().toString();
        String Txt_Comment=edt_Comment.getText().toString();

        TrainingClass model = new TrainingClass();
        model.setTraining_type(Txt_trainingtyp);
        model.setArrival_date(Txt_Arrival_Date);
        model.setDeparture(Txt_Departure);
        model.setTraining_center(Txt_Training_Center);
        model.setTrainer(Txt_Trainer);
        model.setTraining_fee(Txt_Training_Fee);
        model.setTarget_competition(Txt_Target_Competition);
        model.setComment(Txt_Comment);

        AsyncHttpClient client = new AsyncHttpClient();
        final RequestParams params = new RequestParams();

        // Dbid holds the string taken from the intent extra in onCreate.
        params.put("id", Dbid);
        params.put("training_type", Txt_trainingtyp);
        params.put("arrival_date", Txt_Arrival_Date);
        params.put("departure", Txt_Departure);
        params.put("training_center", Txt_Training_Center);
        params.put("trainer", Txt_Trainer);
        params.put("training_fee", Txt_Training_Fee);
        params.put("target_competition", Txt_Target_Competition);
        params.put("comment", Txt_Comment);

        client.post("http://backend.example/edit_training.php?", params, new JsonHttpResponseHandler() {
            @Override
            public void onStart() {
                Log.e("params", "http://backend.example/edit_training.php?" + String.valueOf(params));
            }

            // Success handling mirrors addHealth, with an update message, and returns to a freshly
            // loaded Training_List.
            @Override
            public void onSuccess(int i, Header[] headers, JSONObject response) {
                Log.e("response", response + "");
                dialog.dismiss();
                Toast.makeText(Training_Manager.this, "Update Successfully !!", Toast.LENGTH_SHORT).show();
                Intent intent = new Intent(Training_Manager.this, Training_List.class);
                intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                startActivity(intent);
                finish();
            }


            @Override
            public void onSuccess(int i, Header[] headers, JSONArray response) {
                Log.e("response", response + "");
                dialog.dismiss();
                Toast.makeText(Training_Manager.this, "Update Successfully !!", Toast.LENGTH_SHORT).show();
                Intent intent = new Intent(Training_Manager.this, Training_List.class);
                intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                startActivity(intent);
                finish();
            }

            // A non-JSON error body only leads to a retry message and a log of the throwable.
            @Override
            public void onFailure(int i, Header[] headers, String responseString, Throwable throwable) {
                dialog.dismiss();
                Log.e("throwable", throwable + "");
                Toast.makeText(Training_Manager.this, "Something went wrong, please try again", Toast.LENGTH_SHORT).show();
            }


            // Same handling as the add request: the dialog is closed, a retry message is shown,
            // and the possibly null error body is checked before logging.
            @Override
            public void onFailure(int i, Header[] headers, Throwable throwable, JSONObject errorResponse) {
                dialog.dismiss();
                Toast.makeText(Training_Manager.this, "Something went wrong, please try again", Toast.LENGTH_SHORT).show();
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
}
