/*
 * Form screen for a medication given to birds, used both to add a treatment record and to edit an
 * existing one on the server. onCreate binds ten fields, attaches date pickers to the start and
 * end dates, and reads the owner id and type from the launching intent. If the intent carries a
 * MedicineBirdClass under "BirdMedicineObj", the form is filled and only the update button shows;
 * otherwise only the save button shows. Both actions post every field plus owner_id, owner_type
 * and the stored user id to Utility.API. A progress dialog blocks the screen meanwhile, and on a
 * JSON object reply the app opens ActivityBirdsMedicationList and closes this screen.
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
import android.widget.Button;
import android.widget.DatePicker;
import android.widget.EditText;
import android.widget.Toast;

import com.lanradex.mt.myfarm.R;
import com.lanradex.mt.myfarm.models.MedicineBirdClass;
import com.loopj.android.http.AsyncHttpClient;
import com.loopj.android.http.JsonHttpResponseHandler;
import com.loopj.android.http.RequestParams;

import cz.msebera.android.httpclient.Header;

import java.util.Calendar;

import org.json.JSONObject;

public class ActivityBirdMedication extends AppCompatActivity {

    private EditText edt_bird_name;
    private EditText ed_dosage_start_date;
    private EditText ed_dosage_end_date;
    private EditText ed_supplier_name;
    private EditText ed_vet_contact;
    private EditText ed_administeredby;
    private EditText ed_dosep_animal_pd;
    private EditText ed_medicinename;
    private EditText ed_treatment_reason;
    private EditText ed_description;

    /**
     * Taken from the intent extras "id" and "type" and sent unchanged with both add and update;
     * getStringExtra yields null when an extra is absent.
     */
    private String owner_id;
    private String owner_type;

    private Button btnadd;
    private Button btnedit;
    /**
     * Server id of the record under edit. It is set only in edit mode and sent only by the update
     * request.
     */
    private int medic_update_id;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_bird_medication);

        edt_bird_name = (EditText) findViewById(R.id.bird_name);
        ed_dosage_start_date= (EditText) findViewById(R.id.dosage_start_date);
        ed_dosage_end_date= (EditText) findViewById(R.id.dosage_end_date);
        ed_supplier_name= (EditText) findViewById(R.id.supplier_name);
        ed_vet_contact= (EditText) findViewById(R.id.vet_contact);
        ed_administeredby= (EditText) findViewById(R.id.administeredby);
        ed_dosep_animal_pd= (EditText) findViewById(R.id.dosep_animal_pd);
        ed_medicinename= (EditText) findViewById(R.id.medicinename);
        ed_treatment_reason= (EditText) findViewById(R.id.treatment_reason);
        ed_description=(EditText) findViewById(R.id.description);

        // Both dose dates use the same picker, and each field is set independently of the other.
        addDatePicker(ed_dosage_start_date);
        addDatePicker(ed_dosage_end_date);


        btnadd = (Button) findViewById(R.id.save);
        btnedit= (Button) findViewById(R.id.update);

        // Add a BirdMedication
        btnadd.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                addBirdMedication();

            }
        });

        //Edit a BirdMedication
        btnedit.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                updateBirdMedication();
            }
        });

        //Getting data from intent and setting it components
        owner_id=getIntent().getStringExtra("id");
        owner_type=getIntent().getStringExtra("type");

        // checking objects for editing
        if(getIntent().hasExtra("BirdMedicineObj")){

            // The cast requires a MedicineBirdClass under this key. Filling the form before
            // storing the id does no harm, because setMedicDataToEdit does not read
            // medic_update_id.
            MedicineBirdClass birdMedicObj= (MedicineBirdClass) getIntent().getSerializableExtra("BirdMedicineObj");
            setMedicDataToEdit(birdMedicObj);
            medic_update_id=birdMedicObj.getId();
            Log.e("info",""+medic_update_id);

            // One button is hidden in each branch, so the screen either adds or updates.
            btnadd.setVisibility(View.GONE);
            btnedit.setVisibility(View.VISIBLE);
        }
        else {
            btnadd.setVisibility(View.VISIBLE);
            btnedit.setVisibility(View.GONE);
        }


    }

    /**
     * Copies a stored record into the form. Most getters are joined with an empty string so
     * setText receives text; the description, bird name and administered-by values are passed
     * straight through.
     */
    private void setMedicDataToEdit(MedicineBirdClass birdMedicObj) {

        ed_description.setText(birdMedicObj.getDescription());
        edt_bird_name.setText(birdMedicObj.getBird_name());
        ed_administeredby.setText(birdMedicObj.getAdministeredby());
        ed_dosage_end_date.setText(birdMedicObj.getDosage_end_date()+"");
        ed_dosage_start_date.setText(birdMedicObj.getDosage_start_date()+"");
        ed_dosep_animal_pd.setText(birdMedicObj.getDosep_animal_pd()+"");
        ed_medicinename.setText(birdMedicObj.getMedicinename()+"");
        ed_supplier_name.setText(birdMedicObj.getSupplier_name()+"");
        ed_treatment_reason.setText(birdMedicObj.getTreatment_reason()+"");
        ed_vet_contact.setText(birdMedicObj.getVet_contact()+"");
    }

    /**
     * A tap opens a picker on today's date and writes the choice as year/month/day, with the
     * zero-based month raised by one. The first day of the twelfth month of year Y is written as
     * "Y/12/1".
     */
    private void addDatePicker( final EditText ed_) {

        ed_.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {


                // A new Calendar is read on each tap, so the picker ignores any date already in
                // the field.
                final Calendar c = Calendar.getInstance();
                int mYear = c.get(Calendar.YEAR); // current year
                int mMonth = c.get(Calendar.MONTH); // current month
                int mDay = c.get(Calendar.DAY_OF_MONTH); // current day

                // date picker dialog
                DatePickerDialog datePickerDialog = new DatePickerDialog(ActivityBirdMedication.this,
                        new DatePickerDialog.OnDateSetListener() {

                            @Override
                            public void onDateSet(DatePicker view, int year,
                                                  int monthOfYear, int dayOfMonth) {
                                // set day of month , month and year value in the edit text
                                ed_.setText(year + "/"
                                        + (monthOfYear + 1) + "/" + dayOfMonth);

                            }
                        }, mYear, mMonth, mDay);
                datePickerDialog.show();

            }
        });

    }

    /**
     * Posts the form as add_Birds_Medication. The call is asynchronous; the handler below closes
     * the dialog and, on success, moves to the medication list.
     */
    public void addBirdMedication(){


        final ProgressDialog dialog = new ProgressDialog(ActivityBirdMedication.this);
        dialog.setMessage("Please Wait..");
        dialog.setIndeterminate(true);
        // The dialog cannot be cancelled, so only one of the handlers below removes it.
        dialog.setCancelable(false);
        dialog.show();

        // Each value gets a trailing comma, so a dose typed as 5 is sent as "5," and an empty
        // field as ",".
        String administeredby=ed_administeredby.getText().toString()+",";
        String bird_name=edt_bird_name.getText().toString()+",";
        String dosage_start_date=ed_dosage_start_date.getText().toString()+",";
        String dosep_animal_pd=ed_dosep_animal_pd.getText().toString()+",";
        String medicinename=ed_medicinename.getText().toString()+",";
        String supplier_name=ed_supplier_name.getText().toString()+",";
        String treatment_reason=ed_treatment_reason.getText().toString()+",";
        String vet_contact=ed_vet_contact.getText().toString()+",";
        String description=ed_description.getText().toString()+",";
        String dosage_end_date=ed_dosage_end_date.getText().toString()+",";

        AsyncHttpClient client = new AsyncHttpClient();
        final RequestParams params = new RequestParams();

        //getting dbid from shared preferences
        SharedPreferences pref = getSharedPreferences("allflock", 0);
        int dbid = pref.getInt("Flock_an_id", 0);

        params.put("request_for","add_Birds_Medication");
        params.put("userid", getpreferences("id"));
        params.put("dbid", dbid);
        params.put("bird_name", bird_name);
        // Sent exactly as read from the intent in onCreate.
        params.put("owner_id", owner_id);
        params.put("owner_type", owner_type);
        params.put("administeredby", administeredby);
        params.put("dosage_start_date", dosage_start_date);
        params.put("dosep_animal_pd", dosep_animal_pd);
        params.put("medicinename", medicinename);
        params.put("supplier_name", supplier_name);
        params.put("treatment_reason", treatment_reason);
        params.put("vet_contact", vet_contact);
        params.put("dosage_end_date", dosage_end_date);
        params.put("description", description);

        client.post(Utility.API, params, new JsonHttpResponseHandler() {
            @Override
            public void onStart() {
                // Logs the endpoint followed by the encoded parameters before the request goes
                // out.
                Log.e("params",Utility.API+String.valueOf(params));
            }

            @Override
            public void onSuccess(int statusCode, Header[] headers, JSONObject response) {
                Log.e("response",""+response);
                dialog.dismiss();
                Toast.makeText(ActivityBirdMedication.this, "Medication Added Successfully !!", Toast.LENGTH_SHORT).show();


                // CLEAR_TOP reuses a list screen already in the task and drops what sits above it;
                // finish() removes this form as well.
                Intent intent = new Intent(ActivityBirdMedication.this, ActivityBirdsMedicationList.class);
                intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                startActivity(intent);
                finish();

            }

            // Called when the body is not valid JSON. The raw text is logged, and the form stays
            // open with its input.
            @Override
            public void onFailure(int statusCode, Header[] headers, String responseString, Throwable throwable) {
                dialog.dismiss();
                Log.e("responseString",""+responseString);
                Log.e("throwable",""+throwable);
            }

            @Override
            public void onFailure(int statusCode, Header[] headers, Throwable throwable, JSONObject errorResponse) {
                dialog.dismiss();
                Log.e("errorResponse",""+errorResponse);
                Log.e("throwable",""+throwable);
                if(errorResponse != null) {
                    Log.e("info", new String(String.valueOf(errorResponse)));
                } else {
                    Log.e("info", "Something got very very wrong");
                }
            }

        });
    }

    /**
     * Returns the string stored under the key in "pref", or "0" when it is absent.
     */
    private String getpreferences(String key){
        final SharedPreferences pref = getSharedPreferences("pref", 0); // 0 - for private mode
        return pref.getString(key,"0");
    }

    /**
     * Sends request_for update_Birds_Medication with the record id, the form fields, owner_id and owner_type. The
     * dialog handling is the same as in addBirdMedication.
     */
    public void updateBirdMedication(){


        // The dialog cannot be cancelled, so it stays until a response callback runs.
        final ProgressDialog dialog = new ProgressDialog(ActivityBirdMedication.this);
        dialog.setMessage("Please Wait..");
        dialog.setIndeterminate(true);
        dialog.setCancelable(false);
        dialog.show();

        // Each field gets the same trailing comma as in the add request.
        String administeredby=ed_administeredby.getText().toString()+",";
        String bird_name=edt_bird_name.getText().toString()+",";
        String dosage_start_date=ed_dosage_start_date.getText().toString()+",";
        String dosep_animal_pd=ed_dosep_animal_pd.getText().toString()+",";
        String medicinename=ed_medicinename.getText().toString()+",";
        String supplier_name=ed_supplier_name.getText().toString()+",";
        String treatment_reason=ed_treatment_reason.getText().toString()+",";
        String vet_contact=ed_vet_contact.getText().toString()+",";
        String description=ed_description.getText().toString()+",";
        String dosage_end_date=ed_dosage_end_date.getText().toString()+",";

        AsyncHttpClient client = new AsyncHttpClient();
        final RequestParams params = new RequestParams();

        // The record is identified by id rather than dbid, so the "allflock" value is not part of
        // an update.
        params.put("request_for","update_Birds_Medication");
        params.put("userid", getpreferences("id"));
        params.put("id", medic_update_id);
        params.put("bird_name", bird_name);
        params.put("owner_id", owner_id);
        params.put("owner_type", owner_type);
        params.put("administeredby", administeredby);
        params.put("dosage_start_date", dosage_start_date);
        params.put("dosep_animal_pd", dosep_animal_pd);
        params.put("medicinename", medicinename);
        params.put("supplier_name", supplier_name);
        params.put("treatment_reason", treatment_reason);
        params.put("vet_contact", vet_contact);
        params.put("dosage_end_date", dosage_end_date);
        params.put("description", description);

        client.post(Utility.API, params, new JsonHttpResponseHandler() {
            @Override
            public void onStart() {
                Log.e("params",Utility.API+String.valueOf(params));
            }

            @Override
            public void onSuccess(int statusCode, Header[] headers, JSONObject response) {
                Log.e("response",""+response);
                dialog.dismiss();
                Toast.makeText(ActivityBirdMedication.this, "Medication updated Successfully !!", Toast.LENGTH_SHORT).show();


                // Same navigation as after adding: the list is brought forward and this form is
                // finished.
                Intent intent = new Intent(ActivityBirdMedication.this, ActivityBirdsMedicationList.class);
                intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                startActivity(intent);
                finish();

            }

            @Override
            public void onFailure(int statusCode, Header[] headers, String responseString, Throwable throwable) {
                dialog.dismiss();
                Log.e("responseString",""+responseString);
                Log.e("throwable",""+throwable);
            }

            // A JSON error body is logged when present; a null body logs a fixed message instead.
            @Override
            public void onFailure(int statusCode, Header[] headers, Throwable throwable, JSONObject errorResponse) {
                dialog.dismiss();
                Log.e("errorResponse",""+errorResponse);
                Log.e("throwable",""+throwable);
                if(errorResponse != null) {
                    Log.e("info", new String(String.valueOf(errorResponse)));
                } else {
                    Log.e("info", "Something got very very wrong");
                }
            }

        });
    }
}
