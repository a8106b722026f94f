/*
 * Collects medication records for farm animals through a form whose rows of text fields are added
 * at run time, then sends all rows to a remote server in one request. adddata appends one row of
 * ten fields and advances dynamicid, which the parallel arrays and every submit method share as
 * the row count. The submit button picks insertrabbit, insertpig or insertgoat from the animal
 * type stored under "animals" in the "spnvalue" preferences. Each of those joins every row's value
 * for a field into one comma-terminated string and sends the strings as GET parameters, with the
 * user id from the "pref" preferences. It shows a blocking progress dialog while waiting, and on a
 * JSON-object reply returns to Madicine_manager.
 */
package com.lanradex.mt.myfarm.activitys;

import android.annotation.SuppressLint;
import android.app.DatePickerDialog;
import android.app.ProgressDialog;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.res.Resources;
import android.os.Bundle;
import android.text.InputType;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.DatePicker;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.Toast;

import com.lanradex.mt.myfarm.R;
import com.lanradex.mt.myfarm.db.DatabaseHelper;
import com.lanradex.mt.myfarm.models.MedicineClass;
import com.greysonparrelli.permiso.PermisoActivity;
import com.loopj.android.http.AsyncHttpClient;
import com.loopj.android.http.JsonHttpResponseHandler;
import com.loopj.android.http.RequestParams;

import cz.msebera.android.httpclient.Header;

import java.util.Calendar;

import org.json.JSONObject;

public class ActivityMedicine extends PermisoActivity {

    ProgressDialog dialog;
    LinearLayout  linearfirst;
    /**
     * Parallel arrays: index i of every array belongs to row i, so a row's fields are always read
     * together at the same index. Slots from dynamicid upward are null, and the fixed size of
     * 10000 is the most rows adddata can place.
     */
    LinearLayout[] dynamiclinear = new LinearLayout[10000];
    EditText[] dynamicedittxtTreatmentReason = new EditText[10000];
    EditText[] dynamicedittxtMedicineName = new EditText[10000];
    EditText[] dynamicedittxtRabbitID = new EditText[10000];
    EditText[] dynamicedittxtStartDateOfDosage = new EditText[10000];
    EditText[] dynamicedittxtEndDateofDosage = new EditText[10000];
    EditText[] dynamicedittxtDosePerAnimalPerday = new EditText[10000];
    EditText[] dynamicedittxtSupplierName = new EditText[10000];
    EditText[] dynamicedittxtAdministeredBy = new EditText[10000];
    EditText[] dynamicedittxtAdditionalNotes = new EditText[10000];
    EditText[] dynamicedittxtVetContact = new EditText[10000];
    /**
     * Number of rows built so far and the index the next adddata call fills; the submit loops read
     * only indexes 0 to dynamicid-1.
     */
    int dynamicid=0;
    Button btnadd,btnaddbreeder;
    DatabaseHelper helper = new DatabaseHelper(this);
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_medicine);
        linearfirst = (LinearLayout) findViewById(R.id.linearfirst);
        btnadd = (Button) findViewById(R.id.btnadd);
        btnaddbreeder = (Button) findViewById(R.id.btnaddbreeder);
        // Builds the first row before any click, so dynamicid is at least 1 from here on and a
        // submit always has one row to read.
        adddata();

        // The animal type is read once and captured by the submit listener, so a value stored
        // elsewhere while this screen is open is not seen until the activity is created again. It
        // falls back to "Rabbits" when nothing is stored.
        SharedPreferences pref = getSharedPreferences("spnvalue", 0); // 0 - for private mode
        final String animal = pref.getString("animals", "Rabbits"); // getting String

        // Each press appends one more empty row below the existing ones.
        btnadd.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                adddata();
            }
        });

        // Submit button: sends every row at once, in a single request for the animal type read
        // above.
        btnaddbreeder.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Log.e("dynamicedittxtcategory",""+dynamicedittxtTreatmentReason);

                // The loop body acts only on its last pass (i == dynamicid-1), so the chosen
                // insert runs exactly once per click, whatever the row count; with dynamicid at 0
                // nothing would run.
                for (int i = 0; i < dynamicid; i++) {


                    if (i == (dynamicid-1)) {

                        // The comparison is exact and case-sensitive; an animal value other than
                        // these three strings sends nothing and shows no message.
                        if(animal.equals("Rabbits")) {
                            insertrabbit();
                        }
                        else if(animal.equals("Pigs"))
                        {
                            insertpig();
                        }
                        else if(animal.equals("Goats"))
                        {
                            insertgoat();
                        }

                    }
                }
            }
        });


    }

    /**
     * Sends every row for rabbits to Utility.API as an addmedication request; unlike the pig and
     * goat senders, it adds request_for and names the id field rabbit_id.
     */
    public void insertrabbit()
    {
        String treatmentReason = "";
        String medicineName = "";
        String rabbitID = "";
        String startDateOfDosage = "";
        String endDateofDosage = "";
        String dosePerAnimalPerday = "";
        String supplierName = "";
        String administeredBy = "";
        String additionalNotes = "";
        String vetContact = "";

            // Each field's values are joined in row order, each followed by a comma, so the
            // receiver can split on commas. Commas the user typed become spaces to keep the item
            // count equal to the row count. Example with two rows whose treatment reasons are
            // "cough" and "mites, ears": the result is "cough,mites  ears,". Empty fields still
            // add a comma, so blank rows keep their place.
            for (int i = 0; i < dynamicid; i++) {

                treatmentReason = treatmentReason + dynamicedittxtTreatmentReason[i].getText().toString().replace(",", " ") + ",";
                medicineName = medicineName + dynamicedittxtMedicineName[i].getText().toString().replace(",", " ") + ",";
                rabbitID = rabbitID + dynamicedittxtRabbitID[i].getText().toString().replace(",", " ") + ",";
                // Dates skip the comma replacement because only the date picker sets them, in
                // year/month/day form, which has no commas.
                startDateOfDosage = startDateOfDosage + dynamicedittxtStartDateOfDosage[i].getText().toString() + ",";
                endDateofDosage = endDateofDosage + dynamicedittxtEndDateofDosage[i].getText().toString() + ",";
                dosePerAnimalPerday = dosePerAnimalPerday + dynamicedittxtDosePerAnimalPerday[i].getText().toString().replace(",", " ") + ",";
                supplierName = supplierName + dynamicedittxtSupplierName[i].getText().toString().replace(",", " ") + ",";
                administeredBy = administeredBy + dynamicedittxtAdministeredBy[i].getText().toString().replace(",", " ") + ",";
                additionalNotes = additionalNotes + dynamicedittxtAdditionalNotes[i].getText().toString().replace(",", " ") + ",";
                vetContact = vetContact + dynamicedittxtVetContact[i].getText().toString().replace(",", " ") + ",";

            }

            // Holds the same joined, comma-terminated strings as the request, one setter per
            // field.
            MedicineClass mc = new MedicineClass();
            mc.setmedicinename(medicineName);
            mc.setrabbitid(rabbitID);
            mc.settreatmentid(treatmentReason);
            mc.setstartdate(startDateOfDosage);
            mc.setenddate(endDateofDosage);
            mc.setdoseanimal(dosePerAnimalPerday);
            mc.setsuppname(supplierName);
            mc.setaddnote(additionalNotes);
            mc.setadminiby(administeredBy);
            mc.setvetno(vetContact);



            // A new client for each submit. The request runs off the UI thread, and the handler
            // callbacks below come back on the calling thread, so they can touch dialogs and start
            // activities.
            AsyncHttpClient client = new AsyncHttpClient();

            RequestParams params = new RequestParams();
            params.put("request_for", "addmedication");
            // The user id comes from the "pref" preferences and is "0" when none is stored.
            params.put("userid", getpreferences("id"));
            params.put("treatment_reason", treatmentReason);
            params.put("medicine_name", medicineName);
            params.put("rabbit_id", rabbitID);
            params.put("start_date_of_dosages", startDateOfDosage);
            params.put("end_date_of_dosages", endDateofDosage);
            params.put("dose_per_animal", dosePerAnimalPerday);
            params.put("supplier_name", supplierName);
            params.put("administered_by", administeredBy);
            params.put("additional_notes", additionalNotes);
            params.put("vet_contact", vetContact);


            // Parameters travel as a GET query string, so notes from every row all end up in the
            // request address.
            client.get(Utility.API, params, new JsonHttpResponseHandler() {
                // Each request owns its own dialog, separate from the activity's dialog field, and
                // the callbacks below only ever dismiss this one.
                ProgressDialog dialog;

                @Override
                public void onStart() {

                    // Logs the endpoint followed by the encoded parameters under the "params" tag.
                    Log.e("params", Utility.API + String.valueOf(params));
                    dialog = new ProgressDialog(ActivityMedicine.this);
                    dialog.setIndeterminate(true);
                    dialog.setMessage("Please Wait..");
                    // Not cancelable, so the user cannot tap submit again until the request ends
                    // and a callback dismisses the dialog.
                    dialog.setCancelable(false);
                    dialog.show();

                }

                @Override
                public void onSuccess(int statusCode, Header[] headers, JSONObject response) {
                    dialog.dismiss();
                    Toast.makeText(ActivityMedicine.this, "Medicine Added Successfully !!", Toast.LENGTH_SHORT).show();
                    Intent i = new Intent(ActivityMedicine.this, Madicine_manager.class);
                    // If Madicine_manager is already in the task, CLEAR_TOP finishes the
                    // activities above it, this form included, instead of stacking another copy on
                    // top.
                    i.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                    startActivity(i);
                }

                @Override
                public void onFinish() {
                    if (dialog != null && dialog.isShowing()) {
                        dialog.dismiss();
                    }
                }

                @Override
                public void onFailure(int statusCode, Header[] headers, String responseString, Throwable throwable) {
                    Toast.makeText(ActivityMedicine.this, "Could not add medicine, please try again", Toast.LENGTH_SHORT).show();
                }

                @Override
                public void onFailure(int statusCode, Header[] headers, Throwable throwable, JSONObject errorResponse) {
                    dialog.dismiss();
                    Toast.makeText(ActivityMedicine.this, "Could not add medicine, please try again", Toast.LENGTH_SHORT).show();

                    if (errorResponse != null) {
                        Log.e("info", new String(String.valueOf(errorResponse)));
                    } else {
                        Log.e("info", "Something got very very wrong");
                    }

                }
            });
        }



    /**
     * Same row collection as insertrabbit, sent to the fixed pig endpoint; no request_for is sent,
     * and the animal id field is named animal_id.
     */
    public void insertpig()
    {
        String treatmentReason = "";
        String medicineName = "";
        String rabbitID = "";
        String startDateOfDosage = "";
        String endDateofDosage = "";
        String dosePerAnimalPerday = "";
        String supplierName = "";
        String administeredBy = "";
        String additionalNotes = "";
        String vetContact = "";

        // Rows are joined exactly as in insertrabbit, so the same comma-terminated format and
        // blank-row placeholders apply.
        for (int i = 0; i < dynamicid; i++) {

            treatmentReason = treatmentReason + dynamicedittxtTreatmentReason[i].getText().toString().replace(",", " ") + ",";
            medicineName = medicineName + dynamicedittxtMedicineName[i].getText().toString().replace(",", " ") + ",";
            rabbitID = rabbitID + dynamicedittxtRabbitID[i].getText().toString().replace(",", " ") + ",";
            startDateOfDosage = startDateOfDosage + dynamicedittxtStartDateOfDosage[i].getText().toString() + ",";
            endDateofDosage = endDateofDosage + dynamicedittxtEndDateofDosage[i].getText().toString() + ",";
            dosePerAnimalPerday = dosePerAnimalPerday + dynamicedittxtDosePerAnimalPerday[i].getText().toString().replace(",", " ") + ",";
            supplierName = supplierName + dynamicedittxtSupplierName[i].getText().toString().replace(",", " ") + ",";
            administeredBy = administeredBy + dynamicedittxtAdministeredBy[i].getText().toString().replace(",", " ") + ",";
            additionalNotes = additionalNotes + dynamicedittxtAdditionalNotes[i].getText().toString().replace(",", " ") + ",";
            vetContact = vetContact + dynamicedittxtVetContact[i].getText().toString().replace(",", " ") + ",";

        }

        MedicineClass mc = new MedicineClass();
        mc.setmedicinename(medicineName);
        mc.setrabbitid(rabbitID);
        mc.settreatmentid(treatmentReason);
        mc.setstartdate(startDateOfDosage);
        mc.setenddate(endDateofDosage);
        mc.setdoseanimal(dosePerAnimalPerday);
        mc.setsuppname(supplierName);
        mc.setaddnote(additionalNotes);
        mc.setadminiby(administeredBy);
        mc.setvetno(vetContact);



        AsyncHttpClient client = new AsyncHttpClient();

        RequestParams params = new RequestParams();
        // Same "pref" user id lookup. The missing request_for and the animal_id key are the only
        // parameter differences from the rabbit request.
        params.put("userid", getpreferences("id"));
        params.put("treatment_reason", treatmentReason);
        params.put("medicine_name", medicineName);
        params.put("animal_id", rabbitID);
        params.put("start_date_of_dosages", startDateOfDosage);
        params.put("end_date_of_dosages", endDateofDosage);
        params.put("dose_per_animal", dosePerAnimalPerday);
        params.put("supplier_name", supplierName);
        params.put("administered_by", administeredBy);
        params.put("additional_notes", additionalNotes);
        params.put("vet_contact", vetContact);


        // Replies are handled as in the rabbit request: a dialog while waiting, Madicine_manager
        // on a JSON-object reply, and a toast on failure.
        client.get("http://livestock-records.example/add_medication_pig.php?", params, new JsonHttpResponseHandler() {
            ProgressDialog dialog;

            @Override
            public void onStart() {

                Log.e("params", "http://livestock-records.example/add_medication_pig.php?" + String.valueOf(params));
                dialog = new ProgressDialog(ActivityMedicine.this);
                dialog.setIndeterminate(true);
                dialog.setMessage("Please Wait..");
                dialog.setCancelable(false);
                dialog.show();

            }

            @Override
            public void onSuccess(int statusCode, Header[] headers, JSONObject response) {
                dialog.dismiss();
                Toast.makeText(ActivityMedicine.this, "Medicine Added Successfully !!", Toast.LENGTH_SHORT).show();
                Intent i = new Intent(ActivityMedicine.this, Madicine_manager.class);
                i.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                startActivity(i);
            }

            @Override
            public void onFinish() {
                if (dialog != null && dialog.isShowing()) {
                    dialog.dismiss();
                }
            }

            @Override
            public void onFailure(int statusCode, Header[] headers, String responseString, Throwable throwable) {
                Toast.makeText(ActivityMedicine.this, "Could not add medicine, please try again", Toast.LENGTH_SHORT).show();
            }

            @Override
            public void onFailure(int statusCode, Header[] headers, Throwable throwable, JSONObject errorResponse) {
                dialog.dismiss();
                Toast.makeText(ActivityMedicine.this, "Could not add medicine, please try again", Toast.LENGTH_SHORT).show();

                if (errorResponse != null) {
                    Log.e("info", new String(String.valueOf(errorResponse)));
                } else {
                    Log.e("info", "Something got very very wrong");
                }

            }
        });
    }



    /**
     * Goat counterpart of insertpig: same fields, same keys, different fixed endpoint.
     */
    public void insertgoat()
    {
        String treatmentReason = "";
        String medicineName = "";
        String rabbitID = "";
        String startDateOfDosage = "";
        String endDateofDosage = "";
        String dosePerAnimalPerday = "";
        String supplierName = "";
        String administeredBy = "";
        String additionalNotes = "";
        String vetContact = "";

        // Same joining as the other two senders, reading the same shared arrays; only the endpoint
        // differs from insertpig.
        for (int i = 0; i < dynamicid; i++) {

            treatmentReason = treatmentReason + dynamicedittxtTreatmentReason[i].getText().toString().replace(",", " ") + ",";
            medicineName = medicineName + dynamicedittxtMedicineName[i].getText().toString().replace(",", " ") + ",";
            rabbitID = rabbitID + dynamicedittxtRabbitID[i].getText().toString().replace(",", " ") + ",";
            startDateOfDosage = startDateOfDosage + dynamicedittxtStartDateOfDosage[i].getText().toString() + ",";
            endDateofDosage = endDateofDosage + dynamicedittxtEndDateofDosage[i].getText().toString() + ",";
            dosePerAnimalPerday = dosePerAnimalPerday + dynamicedittxtDosePerAnimalPerday[i].getText().toString().replace(",", " ") + ",";
            supplierName = supplierName + dynamicedittxtSupplierName[i].getText().toString().replace(",", " ") + ",";
            administeredBy = administeredBy + dynamicedittxtAdministeredBy[i].getText().toString().replace(",", " ") + ",";
            additionalNotes = additionalNotes + dynamicedittxtAdditionalNotes[i].getText().toString().replace(",", " ") + ",";
            vetContact = vetContact + dynamicedittxtVetContact[i].getText().toString().replace(",", " ") + ",";

        }

        MedicineClass mc = new MedicineClass();
        mc.setmedicinename(medicineName);
        mc.setrabbitid(rabbitID);
        mc.settreatmentid(treatmentReason);
        mc.setstartdate(startDateOfDosage);
        mc.setenddate(endDateofDosage);
        mc.setdoseanimal(dosePerAnimalPerday);
        mc.setsuppname(supplierName);
        mc.setaddnote(additionalNotes);
        mc.setadminiby(administeredBy);
        mc.setvetno(vetContact);



        AsyncHttpClient client = new AsyncHttpClient();

        RequestParams params = new RequestParams();
        // The parameter set matches insertpig key for key.
        params.put("userid", getpreferences("id"));
        params.put("treatment_reason", treatmentReason);
        params.put("medicine_name", medicineName);
        params.put("animal_id", rabbitID);
        params.put("start_date_of_dosages", startDateOfDosage);
        params.put("end_date_of_dosages", endDateofDosage);
        params.put("dose_per_animal", dosePerAnimalPerday);
        params.put("supplier_name", supplierName);
        params.put("administered_by", administeredBy);
        params.put("additional_notes", additionalNotes);
        params.put("vet_contact", vetContact);


        client.get("http://livestock-records.example/add_medication_goat.php?", params, new JsonHttpResponseHandler() {
            ProgressDialog dialog;

            @Override
            public void onStart() {

                Log.e("params", "http://livestock-records.example/add_medication_goat.php?" + String.valueOf(params));
                dialog = new ProgressDialog(ActivityMedicine.this);
                dialog.setIndeterminate(true);
                dialog.setMessage("Please Wait..");
                dialog.setCancelable(false);
                dialog.show();

            }

            @Override
            public void onSuccess(int statusCode, Header[] headers, JSONObject response) {
                dialog.dismiss();
                Toast.makeText(ActivityMedicine.this, "Medicine Added Successfully !!", Toast.LENGTH_SHORT).show();
                Intent i = new Intent(ActivityMedicine.this, Madicine_manager.class);
                i.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                startActivity(i);
            }

            @Override
            public void onFinish() {
                if (dialog != null && dialog.isShowing()) {
                    dialog.dismiss();
                }
            }

            @Override
            public void onFailure(int statusCode, Header[] headers, String responseString, Throwable throwable) {
                Toast.makeText(ActivityMedicine.this, "Could not add medicine, please try again", Toast.LENGTH_SHORT).show();
            }

            @Override
            public void onFailure(int statusCode, Header[] headers, Throwable throwable, JSONObject errorResponse) {
                dialog.dismiss();
                Toast.makeText(ActivityMedicine.this, "Could not add medicine, please try again", Toast.LENGTH_SHORT).show();

                if (errorResponse != null) {
                    Log.e("info", new String(String.valueOf(errorResponse)));
                } else {
                    Log.e("info", "Something got very very wrong");
                }

            }
        });
    }




    /**
     * Returns the string stored under key p in the "pref" preferences, or "0" when absent; this is
     * a different file from the "spnvalue" one read in onCreate.
     */
    private String getpreferences(String p) {
        SharedPreferences pref = getSharedPreferences("pref", 0); // 0 - for private mode
        String id = pref.getString(p, "0"); // getting String

        return id;
    }

    /**
     * Builds one row, registers its views in the arrays at index dynamicid, and then advances the
     * counter. Each call must finish that last step, or the next call would overwrite this row's
     * slots.
     */
    @SuppressLint("ResourceAsColor")
    public void adddata()
    {
        // Row container: full width, as tall as its tallest child, with a 10dp gap above it and
        // its children laid out side by side.
        dynamiclinear[dynamicid] = new LinearLayout(this);
        LinearLayout.LayoutParams editParams;
        editParams = new LinearLayout.LayoutParams(
                LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT);
        editParams.setMargins(0,dpToPx(10), 0, 0);
        dynamiclinear[dynamicid].setLayoutParams(editParams);
        dynamiclinear[dynamicid].setOrientation(LinearLayout.HORIZONTAL);
        // Attached to linearfirst before it is filled, so each new row appears below the previous
        // ones.
        linearfirst.addView(dynamiclinear[dynamicid]);

        dynamicedittxtTreatmentReason[dynamicid] = new EditText(this);
        // This 150dp-wide params object is reused for every later field in the row, so all ten
        // fields share one width.
        editParams = new LinearLayout.LayoutParams(
                dpToPx(150), LinearLayout.LayoutParams.WRAP_CONTENT);
        dynamicedittxtTreatmentReason[dynamicid].setLayoutParams(editParams);
        dynamicedittxtTreatmentReason[dynamicid].setHint("Treatment Reason");
        dynamicedittxtTreatmentReason[dynamicid].setVisibility(View.VISIBLE);
        dynamicedittxtTreatmentReason[dynamicid].setInputType(InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_VARIATION_NORMAL);
        dynamicedittxtTreatmentReason[dynamicid].setSingleLine(true);
        dynamicedittxtTreatmentReason[dynamicid].setTextSize(15);
        dynamicedittxtTreatmentReason[dynamicid].setText("");
        // Every field's tag is its row index, the same index it holds in the arrays.
        dynamicedittxtTreatmentReason[dynamicid].setTag(dynamicid);
        dynamiclinear[dynamicid].addView(dynamicedittxtTreatmentReason[dynamicid]);


        dynamicedittxtMedicineName[dynamicid] = new EditText(this);
        dynamicedittxtMedicineName[dynamicid].setLayoutParams(editParams);
        dynamicedittxtMedicineName[dynamicid].setHint("Medicine Name");
        dynamicedittxtMedicineName[dynamicid].setInputType(InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_VARIATION_NORMAL);
        dynamicedittxtMedicineName[dynamicid].setSingleLine(true);
        dynamicedittxtMedicineName[dynamicid].setTextSize(15);
        dynamicedittxtMedicineName[dynamicid].setTag(dynamicid);
        dynamiclinear[dynamicid].addView(dynamicedittxtMedicineName[dynamicid]);

        dynamicedittxtRabbitID[dynamicid] = new EditText(this);
        dynamicedittxtRabbitID[dynamicid].setLayoutParams(editParams);
        dynamicedittxtRabbitID[dynamicid].setHint("Animal I.D");
        dynamicedittxtRabbitID[dynamicid].setInputType(InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_VARIATION_NORMAL);
        dynamicedittxtRabbitID[dynamicid].setSingleLine(true);
        dynamicedittxtRabbitID[dynamicid].setTextSize(15);
        dynamicedittxtRabbitID[dynamicid].setTag(dynamicid);
        dynamiclinear[dynamicid].addView(dynamicedittxtRabbitID[dynamicid]);


        dynamicedittxtStartDateOfDosage[dynamicid] = new EditText(this);
        dynamicedittxtStartDateOfDosage[dynamicid].setLayoutParams(editParams);
        dynamicedittxtStartDateOfDosage[dynamicid].setHint("Start Date Of Dosage");
        dynamicedittxtStartDateOfDosage[dynamicid].setInputType(InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_VARIATION_NORMAL);
        dynamicedittxtStartDateOfDosage[dynamicid].setSingleLine(true);
        dynamicedittxtStartDateOfDosage[dynamicid].setTextSize(15);
        dynamicedittxtStartDateOfDosage[dynamicid].setTag(dynamicid);
        // Not focusable by touch, so a tap fires the click listener instead of opening the
        // keyboard; dates can only be entered through the picker.
        dynamicedittxtStartDateOfDosage[dynamicid].setFocusableInTouchMode(false);
        dynamiclinear[dynamicid].addView(dynamicedittxtStartDateOfDosage[dynamicid]);

        dynamicedittxtStartDateOfDosage[dynamicid].setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(final View view) {
                // The picker opens on today's date each time, not on a date already in the field.
                Calendar mCurrentDate = Calendar.getInstance();
                final int year = mCurrentDate.get(Calendar.YEAR);
                final int month = mCurrentDate.get(Calendar.MONTH);
                int day = mCurrentDate.get(Calendar.DAY_OF_MONTH);

                DatePickerDialog mDatePicker = new DatePickerDialog(ActivityMedicine.this, new DatePickerDialog.OnDateSetListener() {
                    @Override
                    public void onDateSet(DatePicker datepicker, int selectedyear, int selectedmonth, int selectedday) {

                        // dynamicid has moved on by the time a date is picked, so the row is found
                        // from the tapped view's tag rather than from the counter.
                        int tag = Integer.parseInt(view.getTag().toString());
                        // Picker months count from 0, hence the +1: choosing the first month
                        // stores 1. Month and day are not zero-padded, so a single-digit day stays
                        // one digit.
                        dynamicedittxtStartDateOfDosage[tag].setText(selectedyear+"/"+(selectedmonth+1)+"/"+selectedday);

                    }
                }, year, month, day);


                mDatePicker.show();
            }
        });


        dynamicedittxtEndDateofDosage[dynamicid] = new EditText(this);
        dynamicedittxtEndDateofDosage[dynamicid].setLayoutParams(editParams);
        dynamicedittxtEndDateofDosage[dynamicid].setHint("End Date of Dosage");
        dynamicedittxtEndDateofDosage[dynamicid].setInputType(InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_VARIATION_NORMAL);
        dynamicedittxtEndDateofDosage[dynamicid].setSingleLine(true);
        dynamicedittxtEndDateofDosage[dynamicid].setTextSize(15);
        dynamicedittxtEndDateofDosage[dynamicid].setTag(dynamicid);
        // Same no-keyboard setup and picker flow as the start date, writing into the end-date
        // array.
        dynamicedittxtEndDateofDosage[dynamicid].setFocusableInTouchMode(false);
        dynamiclinear[dynamicid].addView(dynamicedittxtEndDateofDosage[dynamicid]);

        dynamicedittxtEndDateofDosage[dynamicid].setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(final View view) {
                Calendar mCurrentDate = Calendar.getInstance();
                final int year = mCurrentDate.get(Calendar.YEAR);
                final int month = mCurrentDate.get(Calendar.MONTH);
                int day = mCurrentDate.get(Calendar.DAY_OF_MONTH);

                DatePickerDialog mDatePicker = new DatePickerDialog(ActivityMedicine.this, new DatePickerDialog.OnDateSetListener() {
                    @Override
                    public void onDateSet(DatePicker datepicker, int selectedyear, int selectedmonth, int selectedday) {

                        // The row index again comes from the tag, for the same reason as in the
                        // start-date listener.
                        int tag = Integer.parseInt(view.getTag().toString());
                        dynamicedittxtEndDateofDosage[tag].setText(selectedyear+"/"+(selectedmonth+1)+"/"+selectedday);

                    }
                }, year, month, day);


                mDatePicker.show();
            }
        });


        dynamicedittxtDosePerAnimalPerday[dynamicid] = new EditText(this);
        dynamicedittxtDosePerAnimalPerday[dynamicid].setLayoutParams(editParams);
        dynamicedittxtDosePerAnimalPerday[dynamicid].setHint("Dose Per Animal Per day");
        // Dose is free text, not a numeric input type, so units can be typed with the amount;
        // commas in it become spaces at submit time.
        dynamicedittxtDosePerAnimalPerday[dynamicid].setInputType(InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_VARIATION_NORMAL);
        dynamicedittxtDosePerAnimalPerday[dynamicid].setSingleLine(true);
        dynamicedittxtDosePerAnimalPerday[dynamicid].setTextSize(15);
        dynamicedittxtDosePerAnimalPerday[dynamicid].setTag(dynamicid);
        dynamiclinear[dynamicid].addView(dynamicedittxtDosePerAnimalPerday[dynamicid]);


        dynamicedittxtSupplierName[dynamicid] = new EditText(this);
        dynamicedittxtSupplierName[dynamicid].setLayoutParams(editParams);
        dynamicedittxtSupplierName[dynamicid].setHint("Supplier Name");
        dynamicedittxtSupplierName[dynamicid].setInputType(InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_VARIATION_NORMAL);
        dynamicedittxtSupplierName[dynamicid].setSingleLine(true);
        dynamicedittxtSupplierName[dynamicid].setTextSize(15);
        dynamicedittxtSupplierName[dynamicid].setTag(dynamicid);
        dynamiclinear[dynamicid].addView(dynamicedittxtSupplierName[dynamicid]);

        dynamicedittxtAdministeredBy[dynamicid] = new EditText(this);
        dynamicedittxtAdministeredBy[dynamicid].setLayoutParams(editParams);
        dynamicedittxtAdministeredBy[dynamicid].setHint("Administered By");
        dynamicedittxtAdministeredBy[dynamicid].setText("");
        dynamicedittxtAdministeredBy[dynamicid].setInputType(InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_VARIATION_NORMAL);
        dynamicedittxtAdministeredBy[dynamicid].setSingleLine(true);
        dynamicedittxtAdministeredBy[dynamicid].setTextSize(15);
        dynamicedittxtAdministeredBy[dynamicid].setVisibility(View.VISIBLE);
        dynamicedittxtAdministeredBy[dynamicid].setTag(dynamicid);
        dynamiclinear[dynamicid].addView(dynamicedittxtAdministeredBy[dynamicid]);

        dynamicedittxtAdditionalNotes[dynamicid] = new EditText(this);
        dynamicedittxtAdditionalNotes[dynamicid].setLayoutParams(editParams);
        dynamicedittxtAdditionalNotes[dynamicid].setHint("Additional Notes");
        dynamicedittxtAdditionalNotes[dynamicid].setText("");
        dynamicedittxtAdditionalNotes[dynamicid].setInputType(InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_VARIATION_NORMAL);
        dynamicedittxtAdditionalNotes[dynamicid].setSingleLine(true);
        dynamicedittxtAdditionalNotes[dynamicid].setTextSize(15);
        dynamicedittxtAdditionalNotes[dynamicid].setTag(dynamicid);
        dynamicedittxtAdditionalNotes[dynamicid].setVisibility(View.VISIBLE);
        dynamiclinear[dynamicid].addView(dynamicedittxtAdditionalNotes[dynamicid]);


        dynamicedittxtVetContact[dynamicid] = new EditText(this);
        dynamicedittxtVetContact[dynamicid].setLayoutParams(editParams);
        dynamicedittxtVetContact[dynamicid].setHint("Vet Contact");
        dynamicedittxtVetContact[dynamicid].setText("");
        dynamicedittxtVetContact[dynamicid].setInputType(InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_VARIATION_NORMAL);
        dynamicedittxtVetContact[dynamicid].setSingleLine(true);
        dynamicedittxtVetContact[dynamicid].setTextSize(15);
        dynamicedittxtVetContact[dynamicid].setVisibility(View.VISIBLE);
        dynamicedittxtVetContact[dynamicid].setTag(dynamicid);
        dynamiclinear[dynamicid].addView(dynamicedittxtVetContact[dynamicid]);


        // Advancing last means a row is counted only once all ten of its array slots are filled,
        // so the submit loops never read a null field.
        dynamicid++;
    }

    /**
     * Converts density-independent pixels to pixels with the display density and truncates the
     * fraction: at density 2.0, 10dp gives 20px, and at 1.33, 150dp gives 199.5, stored as 199.
     */
    public static int dpToPx(int dp) {
        // Resources.getSystem() reads the device's display metrics without needing a Context,
        // which lets this method be static.
        return (int) (dp * Resources.getSystem().getDisplayMetrics().density);
    }

}
