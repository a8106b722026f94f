/*
 * Records a medication treatment for a flock, either as a new entry or as an edit of an existing
 * one, by posting the form's fields to a web service. onCreate wires the views and picks the mode.
 * When the launching intent carries a BirdEditObj extra, the form is prefilled from it, the record
 * id and activity kind are kept in fields, and only the update button shows; otherwise only the
 * save button shows. Each path blocks the screen with a non-cancelable progress dialog and posts
 * asynchronously. On a JSON-object success it returns to the flock activity list and closes this
 * screen.
 */
package com.lanradex.mt.myfarm.Flock_ops;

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
import com.lanradex.mt.myfarm.activitys.Utility;
import com.loopj.android.http.AsyncHttpClient;
import com.loopj.android.http.JsonHttpResponseHandler;
import com.loopj.android.http.RequestParams;

import cz.msebera.android.httpclient.Header;

import java.util.Calendar;

import org.json.JSONArray;
import org.json.JSONObject;

public class Flock_Medicate_Activity extends AppCompatActivity {

    private Spinner ed_medical_typ
            ;
    private EditText ed_dosage_start_date,ed_dosage_end_date,ed_supplier_name,ed_vet_contact,
            ed_administeredby,ed_dosep_animal_pd,ed_medicinename,ed_description,
            ed_medical_reason
            ;
    private Button btnadd,btnedit;
    /**
     * request_for and medic_update_id are set only in edit mode, from the object passed in the
     * intent, and are sent by updateBirdMedication; in add mode they stay null.
     */
    private String request_for,owner_id,owner_type,medic_update_id;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_flock__medicate_);

        ed_medical_typ = (Spinner) findViewById(R.id.ed_medical_typ);
        ed_dosage_start_date = (EditText) findViewById(R.id.dosage_start_date);
        ed_dosage_end_date = (EditText) findViewById(R.id.dosage_end_date);
        ed_supplier_name = (EditText) findViewById(R.id.supplier_name);
        ed_vet_contact = (EditText) findViewById(R.id.vet_contact);
        ed_administeredby = (EditText) findViewById(R.id.administeredby);
        ed_dosep_animal_pd = (EditText) findViewById(R.id.dosep_animal_pd);
        ed_medicinename = (EditText) findViewById(R.id.medicinename);
        ed_medical_reason = (EditText) findViewById(R.id.treatment_reason);
        ed_description = (EditText) findViewById(R.id.description);


        addDatePicker(ed_dosage_start_date);
        addDatePicker(ed_dosage_end_date);

        btnadd = (Button) findViewById(R.id.save);
        btnedit = (Button) findViewById(R.id.update);


        btnadd.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                addBirdMedication();
            }

        });
        btnedit.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                updateBirdMedication();
            }
        });

        owner_id=getIntent().getStringExtra("id");
        owner_type=getIntent().getStringExtra("type");

        // The presence of this extra alone selects edit mode; its value must be an
        // Activities_Flock_Class or the cast below throws.
        if (getIntent().hasExtra("BirdEditObj")) {
            Activities_Flock_Class afc=(Activities_Flock_Class)getIntent().getSerializableExtra("BirdEditObj");
            setMedicDataToEdit(afc);
            medic_update_id=afc.getId();
            request_for=afc.getActivity();
            Log.e("info",""+medic_update_id);
            // Only one of the two buttons is visible at a time, so the user can reach only the
            // request path that matches the mode.
            btnadd.setVisibility(View.GONE);
            btnedit.setVisibility(View.VISIBLE);
        }
        else {
            btnadd.setVisibility(View.VISIBLE);
            btnedit.setVisibility(View.GONE);
        }
    }




    /**
     * Copies each stored attribute of the record into its form field, so the update request
     * resends unchanged values along with the edited ones.
     */
    private void setMedicDataToEdit(Activities_Flock_Class afc){
        ed_description.setText(afc.getDescription());
        ed_administeredby.setText(afc.getAdministerd_by());
        ed_dosage_end_date.setText(String.valueOf(afc.getDosage_end()));
        ed_dosage_start_date.setText(String.valueOf(afc.getDosage_start()));
        ed_dosep_animal_pd.setText(String.valueOf(afc.getDose_ani_prday()));
        ed_medicinename.setText(""+afc.getMedicine_name());
        ed_supplier_name.setText(""+afc.getSupplier_name());
        ed_medical_reason.setText(""+ afc.getMedical_reson());
        ed_vet_contact.setText(""+afc.getVet_contact());
        // Selects the spinner row whose text equals the stored medical type by asking the adapter
        // for that value's position; the cast requires the spinner's adapter to be an
        // ArrayAdapter, otherwise it throws.
        ed_medical_typ.setSelection(((ArrayAdapter<CharSequence>) ed_medical_typ.getAdapter()).getPosition(afc.getMedical_id()));

    }

    /**
     * Makes tapping the given field open a date picker that starts on today's date and writes the
     * chosen date back into that same field; the field is final so the inner listener can reach
     * it.
     */
    private void addDatePicker(final EditText ed_) {
        ed_.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Process to get Current Date
                final Calendar c = Calendar.getInstance();
                int mYear = c.get(Calendar.YEAR);
                int mMonth = c.get(Calendar.MONTH);
                int mDay = c.get(Calendar.DAY_OF_MONTH);

                // DatePicker Dialog
                DatePickerDialog datePickerDialog = new DatePickerDialog(Flock_Medicate_Activity.this,
                        new DatePickerDialog.OnDateSetListener() {
                            @Override
                            public void onDateSet(DatePicker view, int year,
                                                  int monthOfYear, int dayOfMonth) {

                                // DatePicker months are zero-based, hence the +1; no zero padding
                                // is added, so month index 2 and day 7 produce year/3/7.
                                ed_.setText(year + "/" + (monthOfYear + 1) + "/" + dayOfMonth);

                            }
                        }, mYear, mMonth, mDay);
                datePickerDialog.show();
            }
        });


    }

    /**
     * Reads every form field on the UI thread before the request starts, then posts a new
     * medication record for the flock id stored in preferences, so edits made while the request
     * runs are not sent.
     */
    public void addBirdMedication() {

        final ProgressDialog alertDialog = new ProgressDialog(this);
        alertDialog.setMessage("Please Wait..");
        alertDialog.setIndeterminate(true);
        alertDialog.setCancelable(false);
        // The user cannot dismiss the dialog, so it stays up until one of the response callbacks
        // below dismisses it.
        alertDialog.show();

        String medTyp = ed_medical_typ.getSelectedItem().toString()+",";

        String administerd_by=ed_administeredby.getText().toString()+",";
        String dosage_start= ed_dosage_start_date.getText().toString()+",";
        String dos_ani_prday= ed_dosep_animal_pd.getText().toString()+",";
        String medicin_name= ed_medicinename.getText().toString()+",";
        String supllier_name= ed_supplier_name.getText().toString()+",";
        String medical_reson= ed_medical_reason.getText().toString()+",";
        String vet_con= ed_vet_contact.getText().toString()+",";
        String dose_end= ed_dosage_end_date.getText().toString()+",";
        String description= ed_description.getText().toString()+",";


        AsyncHttpClient client = new AsyncHttpClient();
        final RequestParams params = new RequestParams();
        // The flock id comes from the allflock preferences file under Flock_an_id and falls back
        // to 0 when that key is absent.
        SharedPreferences pref = getSharedPreferences("allflock", 0);
        int bird_id = pref.getInt("Flock_an_id", 0);

        params.put("userid", getpreferences("id"));
        params.put("dbid", bird_id);

        params.put("Medical_id", medTyp);
        params.put("Administerd_by", administerd_by);
        params.put("Dosage_start", dosage_start);
        params.put("Dose_ani_prday", dos_ani_prday);
        params.put("Medicine_name", medicin_name);
        params.put("Supplier_name", supllier_name);
        params.put("Medical_reson", medical_reson);
        params.put("Vet_contact", vet_con);
        params.put("Dosage_end", dose_end);
        params.put("Description", description);

        // The callbacks run after the request finishes; which overload runs depends on whether the
        // reply parsed as a JSON object, a JSON array or neither.
        client.post("http://agri-records.example/add_Flock_Medicate.php?", params, new JsonHttpResponseHandler() {
            @Override
            public void onStart() {
                Log.e("params","http://agri-records.example/add_Flock_Medicate.php?"+String.valueOf(params));
                // called before request is started
            }

            @Override
            public void onSuccess(int statusCode, Header[] headers, JSONObject response) {
                Log.e("response", "" + response);
                // Only a JSON object reply counts as a completed add: the user gets a confirmation
                // and is sent back to the activity list.
                alertDialog.dismiss();

                Toast.makeText(Flock_Medicate_Activity.this, "Medication Added Successfully !!", Toast.LENGTH_SHORT).show();
                Intent intent = new Intent(Flock_Medicate_Activity.this, Activities_Activity_Flock.class);
                // CLEAR_TOP closes any activities stacked above an existing
                // Activities_Activity_Flock in the task, and finish() removes this screen as well.
                intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                startActivity(intent);
                finish();

            }

            // A JSON array reply only clears the progress dialog; no message is shown and the
            // screen stays open with its input.
            @Override
            public void onSuccess(int statusCode, Header[] headers, JSONArray response) {
                alertDialog.dismiss();
            }

            // Both failure shapes that carry no JSON object forward to the JSONObject overload
            // with a null body, so all three failure overloads end in the same toast and logging.
            @Override
            public void onFailure(int statusCode, Header[] headers, Throwable throwable, JSONArray errorResponse) {
                onFailure(statusCode, headers, throwable, (JSONObject) null);
            }

            @Override
            public void onFailure(int statusCode, Header[] headers, String responseString, Throwable throwable) {
                onFailure(statusCode, headers, throwable, (JSONObject) null);
            }


            @Override
            public void onFailure(int statusCode, Header[] headers, Throwable throwable, JSONObject errorResponse) {
                alertDialog.dismiss();
                Toast.makeText(Flock_Medicate_Activity.this, "Could not add medication, please try again", Toast.LENGTH_SHORT).show();

                Log.e("errorResponse", "" + errorResponse);
                Log.e("throwable", "" + throwable);
                // errorResponse is null whenever one of the forwarding overloads called this, so
                // the else branch logs a generic line instead of a body.
                if (errorResponse != null) {
                    Log.e("info", new String(String.valueOf(errorResponse)));

                } else {
                    Log.e("info", "Something got very very wrong");
                }
            }
        });

    }



    /**
     * Reads a string from the pref preferences file and returns "0" when the key is absent; here
     * it supplies the userid sent with each request.
     */
    private String getpreferences(String value) {
        SharedPreferences sharedPreferences = getSharedPreferences("pref", 0);
        return sharedPreferences.getString(value, "0");
    }

    /**
     * Posts the edited record to the edit endpoint held in Utility, identified by medic_update_id
     * and sent with request_for, the activity kind taken from the edited object; unlike the add
     * path it sends no flock id.
     */
    public void updateBirdMedication() {

        final ProgressDialog alertDialog = new ProgressDialog(this);
        alertDialog.setMessage("Please Wait..");
        alertDialog.setIndeterminate(true);
        alertDialog.setCancelable(false);
        alertDialog.show();

        String medTyp = ed_medical_typ.getSelectedItem().toString();

        String administerd_by=ed_administeredby.getText().toString();
        String dosage_start= ed_dosage_start_date.getText().toString();
        String dos_ani_prday= ed_dosep_animal_pd.getText().toString();
        String medicin_name= ed_medicinename.getText().toString();
        String supllier_name= ed_supplier_name.getText().toString();
        String medical_reson= ed_medical_reason.getText().toString();
        String vet_con= ed_vet_contact.getText().toString();
        String dose_end= ed_dosage_end_date.getText().toString();
        String description= ed_description.getText().toString();


        AsyncHttpClient client = new AsyncHttpClient();
        final RequestParams params = new RequestParams();


        params.put("request_for", request_for);
        params.put("userid", getpreferences("id"));
        params.put("id", medic_update_id);
        params.put("Medical_id", medTyp);
        params.put("Administerd_by", administerd_by);
        params.put("Dosage_start", dosage_start);
        params.put("Dose_ani_prday", dos_ani_prday);
        params.put("Medicine_name", medicin_name);
        params.put("Supplier_name", supllier_name);
        params.put("Medical_reson", medical_reson);
        params.put("Vet_contact", vet_con);
        params.put("Dosage_end", dose_end);
        params.put("Description", description);

        client.post(Utility.Flock_edit_URL, params, new JsonHttpResponseHandler() {
            @Override
            public void onStart() {
                Log.e("params",Utility.Flock_edit_URL+String.valueOf(params));
                // called before request is started
            }

            @Override
            public void onSuccess(int statusCode, Header[] headers, JSONObject response) {
                Log.e("response", "" + response);
                alertDialog.dismiss();

                Toast.makeText(Flock_Medicate_Activity.this, "Medication updated Successfully !!", Toast.LENGTH_SHORT).show();
                Intent intent = new Intent(Flock_Medicate_Activity.this, Activities_Activity_Flock.class);
                intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                startActivity(intent);
                finish();

            }


            // On failure the dialog is dismissed and the error is only logged; the user sees no
            // message.
            @Override
            public void onFailure(int statusCode, Header[] headers, Throwable throwable, JSONObject errorResponse) {
                alertDialog.dismiss();

                Log.e("errorResponse", "" + errorResponse);
                Log.e("throwable", "" + throwable);
                if (errorResponse != null) {
                    Log.e("info", new String(String.valueOf(errorResponse)));

                } else {
                    Log.e("info", "Something got very very wrong");
                }
            }
        });

    }

}
