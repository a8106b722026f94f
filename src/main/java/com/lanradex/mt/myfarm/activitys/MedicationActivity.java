/*
 * Records a new course of medication, or edits an existing one, for one animal of the species
 * stored under "animals" in the "spnvalue" preferences: rabbits, pigs or goats. On creation it
 * fetches that species' animal IDs from the server into the spinner and wires both date fields to
 * pickers. When the activity is launched with a "matingId" extra it switches to edit mode: it
 * relabels the button and fills the form from intent extras. addmedicationOnClick validates the
 * form and, by button label and species, calls one of six senders. Each sender sends the fields as
 * a GET request and, only in its success callback, hands the same values to DatabaseHelper and
 * starts Madicine_manager. The species string, the button label and matingId are the shared state
 * that decide which request each call makes.
 */
package com.lanradex.mt.myfarm.activitys;

import android.annotation.TargetApi;
import android.app.DatePickerDialog;
import android.app.ProgressDialog;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Build;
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
import com.lanradex.mt.myfarm.db.DatabaseHelper;
import com.lanradex.mt.myfarm.models.MedicineClass;
import com.loopj.android.http.AsyncHttpClient;
import com.loopj.android.http.JsonHttpResponseHandler;
import com.loopj.android.http.RequestParams;

import cz.msebera.android.httpclient.Header;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Keeps the form views as fields so the six senders and the async callbacks can still read them
 * after onCreate has returned.
 */
public class MedicationActivity extends AppCompatActivity {
    /**
     * Constructed with the activity as its context; it is written to only from success callbacks,
     * after the server has answered an add or update.
     */
    DatabaseHelper helper = new DatabaseHelper(this);
    EditText medicine_name, start_date, End_date, add_note, admini_by, dose_per_animal, supplier_name, vet_no, treatmant_reason;
    Spinner Rabbit_id;
    Button addmedicine;
    /**
     * Set by the start-date picker to the picked date moved forward by the stored "Nestbox" day
     * count, formatted as yyyy/MM/dd.
     */
    private String strstartdate;
    /**
     * End-date counterpart of strstartdate, derived the same way from the End_date picker.
     */
    private String strenddate;
    /**
     * Backing list for the spinner. Each ID fetch clears it and puts the "Choose..." placeholder
     * at index 0 before appending server IDs, so the first row is the one that validation rejects.
     */
    ArrayList<String> animalid = new ArrayList<>();
    /**
     * Species key compared by exact string against "Rabbits", "Pigs" and "Goats", both when
     * loading IDs and when choosing a sender. Any other value loads no list and sends nothing.
     */
    String animal;
    /**
     * Loading dialog of the ID fetch only; each sender's response handler declares its own dialog
     * field that shadows this one.
     */
    ProgressDialog dialog;
    /**
     * Record ID taken from the "matingId" extra. It stays 0 in add mode; in edit mode it is sent
     * as the "id" param and passed to updateMadicine.
     */
    private int matingId;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_medication);

        // Mode 0 is MODE_PRIVATE. A missing "animals" key falls back to "Rabbits", so with nothing
        // saved the rabbit IDs are loaded.
        SharedPreferences p = getSharedPreferences("spnvalue", 0);
        String s = p.getString("animals", "Rabbits");
        animal = s;

        // The spinner is bound before the fetch starts because the fetch's callback sets its
        // adapter; that callback touches only this spinner and the loading dialog, so the other
        // views can be bound afterwards.
        Rabbit_id = (Spinner) findViewById(R.id.spn_rabbit_id__IEM);
        if (animal.equals("Rabbits")) {
            getAllBreedersrabbit();
        } else if (animal.equals("Pigs")) {
            // Pigs and goats use their own list requests, but all three fill the same spinner and
            // the same animalid list.
            getAllBreederspig();
        }else if (animal.equals("Goats")) {
            getAllBreedersgoat();
        }


        medicine_name = (EditText) findViewById(R.id.txt_madicine_name_madi);
        Rabbit_id = (Spinner) findViewById(R.id.spn_rabbit_id__IEM);
        treatmant_reason = (EditText) findViewById(R.id.txt_Treatment_reason_madi);
        start_date = (EditText) findViewById(R.id.txt_start_date_IEM);
        End_date = (EditText) findViewById(R.id.txt_end_date_IEM);
        dose_per_animal = (EditText) findViewById(R.id.txt_dose_animal_per_day_IEM);
        supplier_name = (EditText) findViewById(R.id.txt_supplier_name_IEM);
        add_note = (EditText) findViewById(R.id.txt_Add_notes_IEM);
        admini_by = (EditText) findViewById(R.id.txt_administered_by_IEM);
        vet_no = (EditText) findViewById(R.id.txt_Vetno_IEM);
        addmedicine = (Button) findViewById(R.id.addmadication);


        // Opens a date picker preset to today. Picking a date writes it into the field and then
        // derives strstartdate from it.
        start_date.setOnClickListener(new View.OnClickListener() {
            @TargetApi(Build.VERSION_CODES.N)
            @Override
            public void onClick(View v) {
                final Calendar c = Calendar.getInstance();
                int mYear = c.get(Calendar.YEAR);
                int mMonth = c.get(Calendar.MONTH);
                int mDay = c.get(Calendar.DAY_OF_MONTH);

                // The picker reports a 0-based month, which onDateSet converts before display.
                DatePickerDialog dp = new DatePickerDialog(MedicationActivity.this, new DatePickerDialog.OnDateSetListener() {


                    @Override
                    public void onDateSet(DatePicker view, int year, int monthOfYear,
                                          int dayOfMonth) {
                        // Months are shifted by one because DatePicker counts from 0. Parts are
                        // not zero-padded, so month index 2 and day 5 are written as ".../3/5",
                        // and the yyyy/MM/dd parser below still reads them.
                        start_date.setText(year + "/" + (monthOfYear + 1) + "/" + dayOfMonth);

                        // The derived date needs all three day counts saved under "BreedChain". If
                        // any of them is empty, the field keeps the picked date and strstartdate
                        // is left as it was.
                        SharedPreferences preferences = getSharedPreferences("BreedChain", 0);
                        if (preferences.getString("Weaning", "").isEmpty() || preferences.getString("Nestbox", "").isEmpty() || preferences.getString("BirthdayDue", "").isEmpty()) return;
                        String firstDate = preferences.getString("Weaning", "");
                        // parseInt needs each stored value to be a decimal integer string; of the
                        // three, only the Nestbox count feeds the calculation below.
                        Integer converted_data_of_first = Integer.parseInt(firstDate);
                        String secondDate = preferences.getString("Nestbox", "");
                        Integer converted_data_of_second = Integer.parseInt(secondDate);
                        String thirdDate = preferences.getString("BirthdayDue", "");
                        Integer converted_data_of_third = Integer.parseInt(thirdDate);


                        // This pattern matches the text written into the field just above, so
                        // parsing it back yields the picked day at midnight.
                        SimpleDateFormat sdf = new SimpleDateFormat("yyyy/MM/dd");
                        try {
                            // picked date shifted forward by the "Nestbox" day count
                            Date date231 = sdf.parse(start_date.getText().toString());
                            Calendar cal11 = Calendar.getInstance();
                            cal11.setTime(date231);
                            // Setting DAY_OF_YEAR past the length of the year relies on Calendar's
                            // default leniency. For example, day 360 plus a count of 10 gives day
                            // 370, which in a 365-day year normalises to day 5 of the following
                            // year.
                            cal11.set(Calendar.DAY_OF_YEAR, cal11.get(Calendar.DAY_OF_YEAR) + converted_data_of_second);
                            Date nextDate11 = cal11.getTime();


                            // Reformatted with the same pattern, so strstartdate is zero-padded
                            // even though the field text is not.
                            strstartdate = sdf.format(nextDate11);
                        } catch (android.net.ParseException e) {
                            e.printStackTrace();
                        } catch (java.text.ParseException e) {
                            e.printStackTrace();
                        }
                    }
                }, mYear, mMonth, mDay);
                // Showing the dialog returns at once; the field changes only when the user
                // confirms a date.
                dp.show();
            }
        });

        // Same flow as the start date, writing End_date and strenddate instead.
        End_date.setOnClickListener(new View.OnClickListener() {
            @TargetApi(Build.VERSION_CODES.N)
            @Override
            public void onClick(View v) {
                final Calendar c = Calendar.getInstance();
                int mYear = c.get(Calendar.YEAR);
                int mMonth = c.get(Calendar.MONTH);
                int mDay = c.get(Calendar.DAY_OF_MONTH);

                DatePickerDialog dp = new DatePickerDialog(MedicationActivity.this, new DatePickerDialog.OnDateSetListener() {


                    @Override
                    public void onDateSet(DatePicker view, int year, int monthOfYear,
                                          int dayOfMonth) {
                        // Same unpadded year/month/day format as the start field, with the month
                        // shifted from 0-based.
                        End_date.setText(year + "/" + (monthOfYear + 1) + "/" + dayOfMonth);

                        SharedPreferences preferences = getSharedPreferences("BreedChain", 0);
                        // Same guard as for the start date: with any BreedChain value empty, only
                        // the field text changes.
                        if (preferences.getString("Weaning", "").isEmpty() || preferences.getString("Nestbox", "").isEmpty() || preferences.getString("BirthdayDue", "").isEmpty()) return;
                        String firstDate = preferences.getString("Weaning", "");
                        Integer converted_data_of_first = Integer.parseInt(firstDate);
                        String secondDate = preferences.getString("Nestbox", "");
                        Integer converted_data_of_second = Integer.parseInt(secondDate);
                        String thirdDate = preferences.getString("BirthdayDue", "");
                        Integer converted_data_of_third = Integer.parseInt(thirdDate);


                        SimpleDateFormat sdf = new SimpleDateFormat("yyyy/MM/dd");
                        try {
                            // picked date shifted forward by the "Nestbox" day count
                            Date date231 = sdf.parse(End_date.getText().toString());
                            Calendar cal11 = Calendar.getInstance();
                            cal11.setTime(date231);
                            // Same lenient day-of-year shift by the Nestbox count as for the start
                            // date.
                            cal11.set(Calendar.DAY_OF_YEAR, cal11.get(Calendar.DAY_OF_YEAR) + converted_data_of_second);
                            Date nextDate11 = cal11.getTime();


                            strenddate = sdf.format(nextDate11);
                        } catch (android.net.ParseException e) {
                            e.printStackTrace();
                        } catch (java.text.ParseException e) {
                            e.printStackTrace();
                        }
                    }
                }, mYear, mMonth, mDay);
                dp.show();
            }
        });

        // The presence of the extra, not its value, selects edit mode; an extra holding 0 still
        // switches to update.
        if (getIntent().hasExtra("matingId")) {
            matingId = getIntent().getIntExtra("matingId", 0);

            // This label is the mode flag: addmedicationOnClick compares the button text against
            // this exact string, so the two must stay identical or edits will be sent as adds.
            addmedicine.setText("UPDATE MEDICINE");
            getMatingFromDb(matingId);
        }
    }


    /**
     * Fills the text fields from string extras of the launching intent instead of querying the
     * database. A missing extra gives null, which setText shows as an empty field, so validation
     * then asks for that field.
     */
    private void getMatingFromDb(int id) {


        // The "treatmentid" extra carries the treatment reason text, the same value that the
        // senders store through settreatmentid.
        String treatment_reason_ = getIntent().getStringExtra("treatmentid");
        String medicine_name_ = getIntent().getStringExtra("medicinename");
        String start_date_of_dosages_ = getIntent().getStringExtra("startdate");
        String end_date_of_dosages_ = getIntent().getStringExtra("enddate");
        String dose_per_animal_ = getIntent().getStringExtra("doseanimal");
        String supplier_name_ = getIntent().getStringExtra("suppname");
        String administered_by_ = getIntent().getStringExtra("adminiby");
        String additional_notes_ = getIntent().getStringExtra("addnote");
        String vet_contact_ = getIntent().getStringExtra("vetno");

        treatmant_reason.setText(treatment_reason_);
        medicine_name.setText(medicine_name_);
        start_date.setText(start_date_of_dosages_);
        End_date.setText(end_date_of_dosages_);
        dose_per_animal.setText(dose_per_animal_);
        supplier_name.setText(supplier_name_);
        admini_by.setText(administered_by_);
        add_note.setText(additional_notes_);
        vet_no.setText(vet_contact_);

    }

    /**
     * Chooses update or add from the button label, checks that every text field is filled and an
     * animal is chosen, then routes to the sender for the current species.
     */
    public void addmedicationOnClick(View view) {

        if (addmedicine.getText().toString().equals("UPDATE MEDICINE")) {

            String medicine_name_ = medicine_name.getText().toString();
            String breder_id_ = Rabbit_id.getSelectedItem().toString();
            String treatment_reaso_ = treatmant_reason.getText().toString();
            String start_date_ = start_date.getText().toString();
            String end_date_ = End_date.getText().toString();
            String dose_per_animal_ = dose_per_animal.getText().toString();
            String supplier_name_ = supplier_name.getText().toString();
            String add_notes_ = add_note.getText().toString();
            String administered_by_ = admini_by.getText().toString();
            String vet_no_ = vet_no.getText().toString();

            // matches takes a regular expression: the empty pattern matches only empty text, and
            // in "Choose..." each dot matches any one character, which covers the placeholder row.
            // Any failing check shows a single toast and sends nothing.
            if (medicine_name_.matches("") || breder_id_.matches("Choose...") || treatment_reaso_.matches("") || start_date_.matches("") || end_date_.matches("") ||
                    dose_per_animal_.matches("") || supplier_name_.matches("") || add_notes_.matches("") || administered_by_.matches("") || vet_no_.matches("")) {
                Toast.makeText(this, "Please Insert Required Data!", Toast.LENGTH_SHORT).show();
            } else if (animal.equals("Rabbits")) {

                updateMatingDb();
            } else if (animal.equals("Pigs")) {

                updateMatingDbpig();
            }else if (animal.equals("Goats")) {

                updateMatingDbgoat();
            }
        } else {

            String medicine_name_ = medicine_name.getText().toString();
            String breder_id_ = Rabbit_id.getSelectedItem().toString();
            String treatment_reaso_ = treatmant_reason.getText().toString();
            String start_date_ = start_date.getText().toString();
            String end_date_ = End_date.getText().toString();
            String dose_per_animal_ = dose_per_animal.getText().toString();
            String supplier_name_ = supplier_name.getText().toString();
            String add_notes_ = add_note.getText().toString();
            String administered_by_ = admini_by.getText().toString();
            String vet_no_ = vet_no.getText().toString();

            if (medicine_name_.matches("") || breder_id_.matches("Choose...") || treatment_reaso_.matches("") || start_date_.matches("") || end_date_.matches("") ||
                    dose_per_animal_.matches("") || supplier_name_.matches("") || add_notes_.matches("") || administered_by_.matches("") || vet_no_.matches("")) {
                Toast.makeText(this, "Please Insert Required Data!", Toast.LENGTH_SHORT).show();
            } else if (animal.equals("Rabbits")) {
                addMating();
            } else if (animal.equals("Pigs")) {
                addMatingpig();
            }else if (animal.equals("Goats")) {
                addMatinggoat();
            }
        }
    }

    /**
     * Sends the edited rabbit record to Utility.API with request_for=updatemedication. On success
     * it passes the same values to helper.updateMadicine under matingId and returns to
     * Madicine_manager.
     */
    private void updateMatingDb() {

        String medicine_name_ = medicine_name.getText().toString();
        String breder_id_ = Rabbit_id.getSelectedItem().toString();
        String treatment_reaso_ = treatmant_reason.getText().toString();
        String start_date_ = start_date.getText().toString();
        String end_date_ = End_date.getText().toString();
        String dose_per_animal_ = dose_per_animal.getText().toString();
        String supplier_name_ = supplier_name.getText().toString();
        String add_notes_ = add_note.getText().toString();
        String administered_by_ = admini_by.getText().toString();
        String vet_no_ = vet_no.getText().toString();


        // Built before the request so the success callback stores exactly the values that were
        // sent, whatever happens to the form while the request is pending.
        MedicineClass Medicine = new MedicineClass();
        Medicine.setmedicinename(medicine_name_);
        Medicine.setrabbitid(breder_id_);
        Medicine.settreatmentid(treatment_reaso_);
        Medicine.setstartdate(start_date_);
        Medicine.setenddate(end_date_);
        Medicine.setdoseanimal(dose_per_animal_);
        Medicine.setsuppname(supplier_name_);
        Medicine.setaddnote(add_notes_);
        Medicine.setadminiby(administered_by_);
        Medicine.setvetno(vet_no_);

        // A new client per call; nothing is shared between requests.
        AsyncHttpClient client = new AsyncHttpClient();
        RequestParams params = new RequestParams();
        params.put("request_for", "updatemedication");
        params.put("userid", getpreferences("id"));
        // Concatenating with "" turns the int into the string the request carries; the add senders
        // omit this key.
        params.put("id", "" + matingId);
        params.put("treatment_reason", treatment_reaso_);
        params.put("medicine_name", medicine_name_);
        // Rabbit requests name the animal rabbit_id, while the pig and goat requests use
        // animal_id.
        params.put("rabbit_id", breder_id_);
        params.put("start_date_of_dosages", start_date_);
        params.put("end_date_of_dosages", end_date_);
        params.put("dose_per_animal", dose_per_animal_);
        params.put("supplier_name", supplier_name_);
        params.put("administered_by", administered_by_);
        params.put("additional_notes", add_notes_);
        params.put("vet_contact", vet_no_);

        // The params are encoded into the query string of a GET request, and the handler callbacks
        // arrive asynchronously after this method has returned.
        client.get(Utility.API, params, new JsonHttpResponseHandler() {

            // Handler-local dialog that shadows the activity field, so the ID-loading dialog is
            // not touched here.
            ProgressDialog dialog;

            @Override
            public void onStart() {
                Log.e("params", Utility.API + String.valueOf(params));
                dialog = new ProgressDialog(MedicationActivity.this);
                dialog.setIndeterminate(true);
                dialog.setMessage("Please Wait..");
                // Not cancelable, so the back key cannot close it; only a dismiss call in a
                // callback ends the wait.
                dialog.setCancelable(false);
                dialog.show();
            }

            @Override
            public void onSuccess(int statusCode, Header[] headers, JSONObject response) {
                dialog.dismiss();
                helper.updateMadicine(Medicine, matingId);
                Toast.makeText(MedicationActivity.this, "Medicine Updated Successfully !!", Toast.LENGTH_SHORT).show();
                Intent intent = new Intent(MedicationActivity.this, Madicine_manager.class);
                // CLEAR_TOP finishes any activities above an existing Madicine_manager in the
                // task, this one included, instead of stacking another copy on top.
                intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                startActivity(intent);
            }

            @Override
            public void onFailure(int statusCode, Header[] headers, Throwable throwable, JSONObject errorResponse) {
                dialog.dismiss();
                // Shown before logging so the user learns the update did not go through; the form
                // stays filled for another try.
                Toast.makeText(MedicationActivity.this, "Request failed, please try again", Toast.LENGTH_SHORT).show();
                // errorResponse may be null, so it is checked before being logged.
                if (errorResponse != null) {
                    Log.e("info", new String(String.valueOf(errorResponse)));
                } else {
                    Log.e("info", "Something got very very wrong");
                }
            }
        });
    }

    /**
     * Pig counterpart of updateMatingDb: it uses a separate pig edit endpoint, sends no
     * request_for key and names the animal animal_id.
     */
    private void updateMatingDbpig() {

        String medicine_name_ = medicine_name.getText().toString();
        String breder_id_ = Rabbit_id.getSelectedItem().toString();
        String treatment_reaso_ = treatmant_reason.getText().toString();
        String start_date_ = start_date.getText().toString();
        String end_date_ = End_date.getText().toString();
        String dose_per_animal_ = dose_per_animal.getText().toString();
        String supplier_name_ = supplier_name.getText().toString();
        String add_notes_ = add_note.getText().toString();
        String administered_by_ = admini_by.getText().toString();
        String vet_no_ = vet_no.getText().toString();


        MedicineClass Medicine = new MedicineClass();
        Medicine.setmedicinename(medicine_name_);
        // The selected spinner text goes through setrabbitid for every species, so the local
        // record has one animal-ID column whatever the species.
        Medicine.setrabbitid(breder_id_);
        Medicine.settreatmentid(treatment_reaso_);
        Medicine.setstartdate(start_date_);
        Medicine.setenddate(end_date_);
        Medicine.setdoseanimal(dose_per_animal_);
        Medicine.setsuppname(supplier_name_);
        Medicine.setaddnote(add_notes_);
        Medicine.setadminiby(administered_by_);
        Medicine.setvetno(vet_no_);

        AsyncHttpClient client = new AsyncHttpClient();
        RequestParams params = new RequestParams();

        params.put("userid", getpreferences("id"));
        params.put("id", "" + matingId);
        params.put("treatment_reason", treatment_reaso_);
        params.put("medicine_name", medicine_name_);
        params.put("animal_id", breder_id_);
        params.put("start_date_of_dosages", start_date_);
        params.put("end_date_of_dosages", end_date_);
        params.put("dose_per_animal", dose_per_animal_);
        params.put("supplier_name", supplier_name_);
        params.put("administered_by", administered_by_);
        params.put("additional_notes", add_notes_);
        params.put("vet_contact", vet_no_);

        // The client joins the encoded params onto this endpoint for the GET; the endpoint alone
        // identifies the action, since no request_for is sent.
        client.get("http://livestock-records.example/edit_medication_pig.php?", params, new JsonHttpResponseHandler() {

            ProgressDialog dialog;

            @Override
            public void onStart() {
                Log.e("params", "http://livestock-records.example/edit_medication_pig.php?" + String.valueOf(params));
                dialog = new ProgressDialog(MedicationActivity.this);
                dialog.setIndeterminate(true);
                dialog.setMessage("Please Wait..");
                dialog.setCancelable(false);
                dialog.show();
            }

            @Override
            public void onSuccess(int statusCode, Header[] headers, JSONObject response) {
                dialog.dismiss();
                // Same success path as the rabbit update: the values go to updateMadicine under
                // matingId, then the app returns to the manager screen.
                helper.updateMadicine(Medicine, matingId);
                Toast.makeText(MedicationActivity.this, "Medicine Updated Successfully !!", Toast.LENGTH_SHORT).show();
                Intent intent = new Intent(MedicationActivity.this, Madicine_manager.class);
                intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                startActivity(intent);
            }

            @Override
            public void onFailure(int statusCode, Header[] headers, Throwable throwable, JSONObject errorResponse) {
                if (errorResponse != null) {
                    Log.e("info", new String(String.valueOf(errorResponse)));
                } else {
                    Log.e("info", "Something got very very wrong");
                }
            }
        });
    }

    /**
     * Goat counterpart of the pig update; only the goat edit endpoint differs.
     */
    private void updateMatingDbgoat() {

        String medicine_name_ = medicine_name.getText().toString();
        String breder_id_ = Rabbit_id.getSelectedItem().toString();
        String treatment_reaso_ = treatmant_reason.getText().toString();
        String start_date_ = start_date.getText().toString();
        String end_date_ = End_date.getText().toString();
        String dose_per_animal_ = dose_per_animal.getText().toString();
        String supplier_name_ = supplier_name.getText().toString();
        String add_notes_ = add_note.getText().toString();
        String administered_by_ = admini_by.getText().toString();
        String vet_no_ = vet_no.getText().toString();


        MedicineClass Medicine = new MedicineClass();
        Medicine.setmedicinename(medicine_name_);
        Medicine.setrabbitid(breder_id_);
        Medicine.settreatmentid(treatment_reaso_);
        Medicine.setstartdate(start_date_);
        Medicine.setenddate(end_date_);
        Medicine.setdoseanimal(dose_per_animal_);
        Medicine.setsuppname(supplier_name_);
        Medicine.setaddnote(add_notes_);
        Medicine.setadminiby(administered_by_);
        Medicine.setvetno(vet_no_);

        AsyncHttpClient client = new AsyncHttpClient();
        RequestParams params = new RequestParams();

        params.put("userid", getpreferences("id"));
        params.put("id", "" + matingId);
        params.put("treatment_reason", treatment_reaso_);
        params.put("medicine_name", medicine_name_);
        params.put("animal_id", breder_id_);
        params.put("start_date_of_dosages", start_date_);
        params.put("end_date_of_dosages", end_date_);
        params.put("dose_per_animal", dose_per_animal_);
        params.put("supplier_name", supplier_name_);
        params.put("administered_by", administered_by_);
        params.put("additional_notes", add_notes_);
        params.put("vet_contact", vet_no_);

        // The params match updateMatingDbpig key for key; only the target changes.
        client.get("http://livestock-records.example/edit_medication_goat.php?", params, new JsonHttpResponseHandler() {

            ProgressDialog dialog;

            @Override
            public void onStart() {
                Log.e("params", "http://livestock-records.example/edit_medication_goat.php?" + String.valueOf(params));
                dialog = new ProgressDialog(MedicationActivity.this);
                dialog.setIndeterminate(true);
                dialog.setMessage("Please Wait..");
                dialog.setCancelable(false);
                dialog.show();
            }

            @Override
            public void onSuccess(int statusCode, Header[] headers, JSONObject response) {
                dialog.dismiss();
                // The local update uses the same helper call for all three species, keyed by
                // matingId.
                helper.updateMadicine(Medicine, matingId);
                Toast.makeText(MedicationActivity.this, "Medicine Updated Successfully !!", Toast.LENGTH_SHORT).show();
                Intent intent = new Intent(MedicationActivity.this, Madicine_manager.class);
                intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                startActivity(intent);
            }

            @Override
            public void onFailure(int statusCode, Header[] headers, Throwable throwable, JSONObject errorResponse) {
                if (errorResponse != null) {
                    Log.e("info", new String(String.valueOf(errorResponse)));
                } else {
                    Log.e("info", "Something got very very wrong");
                }
            }
        });
    }

    /**
     * Creates a rabbit record: the same fields as the update minus "id", with
     * request_for=addmedication, and on success insertMedicine instead of updateMadicine.
     */
    public void addMating() {

        String medicine_name_ = medicine_name.getText().toString();
        String breder_id_ = Rabbit_id.getSelectedItem().toString();
        String treatment_reaso_ = treatmant_reason.getText().toString();
        String start_date_ = start_date.getText().toString();
        String end_date_ = End_date.getText().toString();
        String dose_per_animal_ = dose_per_animal.getText().toString();
        String supplier_name_ = supplier_name.getText().toString();
        String add_notes_ = add_note.getText().toString();
        String administered_by_ = admini_by.getText().toString();
        String vet_no_ = vet_no.getText().toString();


        MedicineClass Medicine = new MedicineClass();
        Medicine.setmedicinename(medicine_name_);
        Medicine.setrabbitid(breder_id_);
        Medicine.settreatmentid(treatment_reaso_);
        Medicine.setstartdate(start_date_);
        Medicine.setenddate(end_date_);
        Medicine.setdoseanimal(dose_per_animal_);
        Medicine.setsuppname(supplier_name_);
        Medicine.setaddnote(add_notes_);
        Medicine.setadminiby(administered_by_);
        Medicine.setvetno(vet_no_);

        AsyncHttpClient client = new AsyncHttpClient();
        RequestParams params = new RequestParams();
        // This key selects the action on the shared Utility.API endpoint, whereas the pig and goat
        // adds call per-species scripts.
        params.put("request_for", "addmedication");
        params.put("userid", getpreferences("id"));
        params.put("treatment_reason", treatment_reaso_);
        params.put("medicine_name", medicine_name_);
        params.put("rabbit_id", breder_id_);
        params.put("start_date_of_dosages", start_date_);
        params.put("end_date_of_dosages", end_date_);
        params.put("dose_per_animal", dose_per_animal_);
        params.put("supplier_name", supplier_name_);
        params.put("administered_by", administered_by_);
        params.put("additional_notes", add_notes_);
        params.put("vet_contact", vet_no_);

        // Same GET-with-params call as the rabbit update, to the same endpoint; the two differ
        // only by request_for and the "id" key.
        client.get(Utility.API, params, new JsonHttpResponseHandler() {

            ProgressDialog dialog;

            @Override
            public void onStart() {
                Log.e("params", Utility.API + String.valueOf(params));
                dialog = new ProgressDialog(MedicationActivity.this);
                dialog.setIndeterminate(true);
                dialog.setMessage("Please Wait..");
                dialog.setCancelable(false);
                dialog.show();
            }

            @Override
            public void onSuccess(int statusCode, Header[] headers, JSONObject response) {
                dialog.dismiss();
                // The local row is inserted only after the server answers with a JSON object; the
                // response body itself is not read.
                helper.insertMedicine(Medicine);
                Toast.makeText(MedicationActivity.this, "Medicine Added Successfully !!", Toast.LENGTH_SHORT).show();
                Intent intent = new Intent(MedicationActivity.this, Madicine_manager.class);
                intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                startActivity(intent);
            }

            @Override
            public void onFailure(int statusCode, Header[] headers, Throwable throwable, JSONObject errorResponse) {
                if (errorResponse != null) {
                    Log.e("info", new String(String.valueOf(errorResponse)));
                } else {
                    Log.e("info", "Something got very very wrong");
                }
            }
        });
    }

    /**
     * Pig add: calls the pig add script with animal_id and no request_for, then inserts locally on
     * success.
     */
    public void addMatingpig() {

        String medicine_name_ = medicine_name.getText().toString();
        String breder_id_ = Rabbit_id.getSelectedItem().toString();
        String treatment_reaso_ = treatmant_reason.getText().toString();
        String start_date_ = start_date.getText().toString();
        String end_date_ = End_date.getText().toString();
        String dose_per_animal_ = dose_per_animal.getText().toString();
        String supplier_name_ = supplier_name.getText().toString();
        String add_notes_ = add_note.getText().toString();
        String administered_by_ = admini_by.getText().toString();
        String vet_no_ = vet_no.getText().toString();


        MedicineClass Medicine = new MedicineClass();
        Medicine.setmedicinename(medicine_name_);
        Medicine.setrabbitid(breder_id_);
        Medicine.settreatmentid(treatment_reaso_);
        Medicine.setstartdate(start_date_);
        Medicine.setenddate(end_date_);
        Medicine.setdoseanimal(dose_per_animal_);
        Medicine.setsuppname(supplier_name_);
        Medicine.setaddnote(add_notes_);
        Medicine.setadminiby(administered_by_);
        Medicine.setvetno(vet_no_);

        AsyncHttpClient client = new AsyncHttpClient();
        RequestParams params = new RequestParams();

        params.put("userid", getpreferences("id"));
        params.put("treatment_reason", treatment_reaso_);
        params.put("medicine_name", medicine_name_);
        params.put("animal_id", breder_id_);
        params.put("start_date_of_dosages", start_date_);
        params.put("end_date_of_dosages", end_date_);
        params.put("dose_per_animal", dose_per_animal_);
        params.put("supplier_name", supplier_name_);
        params.put("administered_by", administered_by_);
        params.put("additional_notes", add_notes_);
        params.put("vet_contact", vet_no_);

        // The endpoint alone marks this as a pig add, so the params carry no action key.
        client.get("http://livestock-records.example/add_medication_pig.php?", params, new JsonHttpResponseHandler() {

            ProgressDialog dialog;

            @Override
            public void onStart() {
                Log.e("params", "http://livestock-records.example/add_medication_pig.php?" + String.valueOf(params));
                dialog = new ProgressDialog(MedicationActivity.this);
                dialog.setIndeterminate(true);
                dialog.setMessage("Please Wait..");
                dialog.setCancelable(false);
                dialog.show();
            }

            @Override
            public void onSuccess(int statusCode, Header[] headers, JSONObject response) {
                dialog.dismiss();
                // Same insert-then-navigate order as the rabbit add.
                helper.insertMedicine(Medicine);
                Toast.makeText(MedicationActivity.this, "Medicine Added Successfully !!", Toast.LENGTH_SHORT).show();
                Intent intent = new Intent(MedicationActivity.this, Madicine_manager.class);
                intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                startActivity(intent);
            }

            @Override
            public void onFailure(int statusCode, Header[] headers, Throwable throwable, JSONObject errorResponse) {
                if (errorResponse != null) {
                    Log.e("info", new String(String.valueOf(errorResponse)));
                } else {
                    Log.e("info", "Something got very very wrong");
                }
            }
        });
    }

    /**
     * Goat add: identical to the pig add except for the goat add script.
     */
    public void addMatinggoat() {

        String medicine_name_ = medicine_name.getText().toString();
        String breder_id_ = Rabbit_id.getSelectedItem().toString();
        String treatment_reaso_ = treatmant_reason.getText().toString();
        String start_date_ = start_date.getText().toString();
        String end_date_ = End_date.getText().toString();
        String dose_per_animal_ = dose_per_animal.getText().toString();
        String supplier_name_ = supplier_name.getText().toString();
        String add_notes_ = add_note.getText().toString();
        String administered_by_ = admini_by.getText().toString();
        String vet_no_ = vet_no.getText().toString();


        MedicineClass Medicine = new MedicineClass();
        Medicine.setmedicinename(medicine_name_);
        Medicine.setrabbitid(breder_id_);
        Medicine.settreatmentid(treatment_reaso_);
        Medicine.setstartdate(start_date_);
        Medicine.setenddate(end_date_);
        Medicine.setdoseanimal(dose_per_animal_);
        Medicine.setsuppname(supplier_name_);
        Medicine.setaddnote(add_notes_);
        Medicine.setadminiby(administered_by_);
        Medicine.setvetno(vet_no_);

        AsyncHttpClient client = new AsyncHttpClient();
        RequestParams params = new RequestParams();

        params.put("userid", getpreferences("id"));
        params.put("treatment_reason", treatment_reaso_);
        params.put("medicine_name", medicine_name_);
        params.put("animal_id", breder_id_);
        params.put("start_date_of_dosages", start_date_);
        params.put("end_date_of_dosages", end_date_);
        params.put("dose_per_animal", dose_per_animal_);
        params.put("supplier_name", supplier_name_);
        params.put("administered_by", administered_by_);
        params.put("additional_notes", add_notes_);
        params.put("vet_contact", vet_no_);

        // Only this endpoint distinguishes the goat add from the pig add.
        client.get("http://livestock-records.example/add_medication_goat.php?", params, new JsonHttpResponseHandler() {

            ProgressDialog dialog;

            @Override
            public void onStart() {
                Log.e("params", "http://livestock-records.example/add_medication_goat.php?" + String.valueOf(params));
                dialog = new ProgressDialog(MedicationActivity.this);
                dialog.setIndeterminate(true);
                dialog.setMessage("Please Wait..");
                dialog.setCancelable(false);
                dialog.show();
            }

            @Override
            public void onSuccess(int statusCode, Header[] headers, JSONObject response) {
                dialog.dismiss();
                // Inserted locally only after the server's success callback, as for the other
                // species.
                helper.insertMedicine(Medicine);
                Toast.makeText(MedicationActivity.this, "Medicine Added Successfully !!", Toast.LENGTH_SHORT).show();
                Intent intent = new Intent(MedicationActivity.this, Madicine_manager.class);
                intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                startActivity(intent);
            }

            @Override
            public void onFailure(int statusCode, Header[] headers, Throwable throwable, JSONObject errorResponse) {
                if (errorResponse != null) {
                    Log.e("info", new String(String.valueOf(errorResponse)));
                } else {
                    Log.e("info", "Something got very very wrong");
                }
            }
        });
    }

    /**
     * Reads a string from the "pref" file. A missing key gives "0", so a request still carries
     * userid=0 when no user ID has been saved.
     */
    private String getpreferences(String key) {
        SharedPreferences p = getSharedPreferences("pref", 0);
        String s = p.getString(key, "0");
        return s;
    }

    /**
     * Loads the user's rabbit IDs into the spinner: it shows a blocking dialog, resets animalid to
     * the placeholder, then fills the list from the server's array in the success callback.
     */
    public void getAllBreedersrabbit() {
        dialog = new ProgressDialog(this);
        dialog.setIndeterminate(true);
        dialog.setMessage("Please Wait..");
        dialog.setCancelable(false);
        // Not cancelable; the success or failure callback closes it.
        dialog.show();
        // removeAll with the list itself empties it, so a repeated fetch does not duplicate IDs.
        animalid.removeAll(animalid);
        animalid.add("Choose...");
        AsyncHttpClient client = new AsyncHttpClient();
        RequestParams params1 = new RequestParams();
        // Only the user ID is sent; the server decides which animals belong to the user.
        params1.put("userid", getpreferences("id"));
        client.get("http://livestock-records.example/breedid_list.php?", params1, new JsonHttpResponseHandler() {

            @Override
            public void onStart() {
                Log.e("params", "http://livestock-records.example/breedid_list.php?" + String.valueOf(params1));
            }

            @Override
            public void onSuccess(int statusCode, Header[] headers, JSONArray response) {

                for (int i = 0; i < response.length() - 1; i++) {
                    try {
                        JSONObject jsonObject = response.getJSONObject(i);
                        // One element can add up to three spinner rows, one for each of bredid,
                        // litterid and kits_id present, in that order. An element with only bredid
                        // and kits_id adds two rows; one with none of the keys adds nothing.
                        if (jsonObject.has("bredid")) {
                            String bredid = jsonObject.getString("bredid");
                            animalid.add(bredid);
                        }
                        if (jsonObject.has("litterid")) {
                            String bredid = jsonObject.getString("litterid");
                            animalid.add(bredid);
                        }
                        if (jsonObject.has("kits_id")) {
                            String bredid = jsonObject.getString("kits_id");
                            animalid.add(bredid);
                        }
                    } catch (JSONException e) {
                        e.printStackTrace();
                        dialog.dismiss();
                    }
                }

                // A new adapter over the same list replaces any earlier one; it is set after the
                // loop so the spinner gets every ID at once.
                ArrayAdapter<String> adapter_to = new ArrayAdapter<String>(MedicationActivity.this, android.R.layout.simple_spinner_item, animalid);
                Rabbit_id.setAdapter(adapter_to);
                // The drop-down rows use the same simple item layout as the closed spinner.
                adapter_to.setDropDownViewResource(android.R.layout.simple_spinner_item);

                dialog.dismiss();

                Log.e("response", "" + response.toString());
            }

            @Override
            public void onSuccess(int statusCode, Header[] headers, JSONObject response) {
                dialog.dismiss();
                Log.e("response", "" + response.toString());
            }

            @Override
            public void onFailure(int statusCode, Header[] headers, Throwable throwable, JSONObject errorResponse) {
                // Closes the dialog so the non-cancelable wait ends on failure too.
                dialog.dismiss();
                if (errorResponse != null) {
                    Log.e("info", new String(String.valueOf(errorResponse)));
                } else {
                    Log.e("info", "Something got very very wrong");
                }
            }
        });
    }

    /**
     * Goat version of the ID load, using the goat breeder list; an object body only closes the
     * dialog.
     */
    public void getAllBreedersgoat() {
        dialog = new ProgressDialog(this);
        dialog.setIndeterminate(true);
        dialog.setMessage("Please Wait..");
        dialog.setCancelable(false);
        dialog.show();
        // Cleared and re-seeded with the placeholder as in the rabbit load, so validation treats
        // the first row the same way.
        animalid.removeAll(animalid);
        animalid.add("Choose...");
        AsyncHttpClient client = new AsyncHttpClient();
        RequestParams params1 = new RequestParams();
        params1.put("userid", getpreferences("id"));
        client.get("http://livestock-records.example/breeder_id_goat_list.php?", params1, new JsonHttpResponseHandler() {

            @Override
            public void onStart() {
                Log.e("params", "http://livestock-records.example/breeder_id_goat_list.php?" + String.valueOf(params1));
            }

            @Override
            public void onSuccess(int statusCode, Header[] headers, JSONObject response) {


                // No IDs are read from an object body, so the spinner is left as it was.
                dialog.dismiss();
            }

            @Override
            public void onSuccess(int statusCode, Header[] headers, JSONArray response) {

                // For example, a three-element array yields between zero and nine rows after the
                // placeholder, depending on which of the three keys each element has.
                for (int i = 0; i < response.length(); i++) {
                    try {
                        JSONObject jsonObject = response.getJSONObject(i);
                        if (jsonObject.has("bredid")) {
                            String bredid = jsonObject.getString("bredid");
                            animalid.add(bredid);
                        }
                        if (jsonObject.has("litterid")) {
                            String bredid = jsonObject.getString("litterid");
                            animalid.add(bredid);
                        }
                        if (jsonObject.has("kits_id")) {
                            String bredid = jsonObject.getString("kits_id");
                            animalid.add(bredid);
                        }
                    } catch (JSONException e) {
                        e.printStackTrace();
                        dialog.dismiss();
                    }
                }

                // Adapter replaced after the loop, as in the rabbit load.
                ArrayAdapter<String> adapter_to = new ArrayAdapter<String>(MedicationActivity.this, android.R.layout.simple_spinner_item, animalid);
                Rabbit_id.setAdapter(adapter_to);
                adapter_to.setDropDownViewResource(android.R.layout.simple_spinner_item);

                dialog.dismiss();

                Log.e("response", "" + response.toString());
            }


            @Override
            public void onFailure(int statusCode, Header[] headers, Throwable throwable, JSONObject errorResponse) {
                if (errorResponse != null) {
                    Log.e("info", new String(String.valueOf(errorResponse)));
                } else {
                    Log.e("info", "Something got very very wrong");
                }
            }
        });
    }

    /**
     * Pig ID load. It also accepts an object body whose entries are keyed by index strings, and
     * both body shapes end with the spinner bound to animalid.
     */
    public void getAllBreederspig() {
        dialog = new ProgressDialog(this);
        dialog.setMessage("Please Wait..");
        dialog.setIndeterminate(true);
        dialog.setCancelable(false);
        dialog.show();
        // Same reset-and-placeholder step as the other loads.
        animalid.removeAll(animalid);
        animalid.add("Choose...");
        AsyncHttpClient client = new AsyncHttpClient();
        RequestParams params1 = new RequestParams();
        params1.put("userid", getpreferences("id"));
        client.get("http://livestock-records.example/breeder_idpig_list.php?", params1, new JsonHttpResponseHandler() {

            @Override
            public void onStart() {
                Log.e("params", "http://livestock-records.example/breeder_idpig_list.php?" + String.valueOf(params1));
            }

            @Override
            public void onSuccess(int statusCode, Header[] headers, JSONArray response) {

                for (int i = 0; i < response.length() - 1; i++) {
                    try {
                        JSONObject jsonObject = response.getJSONObject(i);
                        if (jsonObject.has("bredid")) {
                            String bredid = jsonObject.getString("bredid");
                            animalid.add(bredid);
                        }
                        if (jsonObject.has("litterid")) {
                            String bredid = jsonObject.getString("litterid");
                            animalid.add(bredid);
                        }
                        if (jsonObject.has("kits_id")) {
                            String bredid = jsonObject.getString("kits_id");
                            animalid.add(bredid);
                        }
                    } catch (JSONException e) {
                        e.printStackTrace();
                        dialog.dismiss();
                    }
                }

                // Bound only after all elements are read, as in the other loads.
                ArrayAdapter<String> adapter_to = new ArrayAdapter<String>(MedicationActivity.this, android.R.layout.simple_spinner_item, animalid);
                Rabbit_id.setAdapter(adapter_to);
                adapter_to.setDropDownViewResource(android.R.layout.simple_spinner_item);

                dialog.dismiss();

                Log.e("response", "" + response.toString());
            }

            @Override
            public void onSuccess(int statusCode, Header[] headers, JSONObject response) {

                // entries keyed "0", "1", ... in an object instead of an array
                for (int i = 0; i < response.length() - 1; i++) {
                    try {
                        // getJSONObject with a string key throws JSONException when a key such as
                        // "2" is absent; the catch closes the dialog and the loop goes on to the
                        // next index.
                        JSONObject jsonObject = response.getJSONObject(String.valueOf(i));
                        if (jsonObject.has("bredid")) {
                            String bredid = jsonObject.getString("bredid");
                            animalid.add(bredid);
                        }
                        if (jsonObject.has("litterid")) {
                            String bredid = jsonObject.getString("litterid");
                            animalid.add(bredid);
                        }
                        if (jsonObject.has("kits_id")) {
                            String bredid = jsonObject.getString("kits_id");
                            animalid.add(bredid);
                        }
                    } catch (JSONException e) {
                        e.printStackTrace();
                        dialog.dismiss();
                    }
                }

                // Same adapter step as the array path, so either body shape leaves the spinner
                // bound to animalid.
                ArrayAdapter<String> adapter_to = new ArrayAdapter<String>(MedicationActivity.this, android.R.layout.simple_spinner_item, animalid);
                Rabbit_id.setAdapter(adapter_to);
                adapter_to.setDropDownViewResource(android.R.layout.simple_spinner_item);

                dialog.dismiss();

                // Logs the raw object body after the spinner has been filled.
                Log.e("response", "" + response.toString());
            }


            @Override
            public void onFailure(int statusCode, Header[] headers, Throwable throwable, JSONObject errorResponse) {
                if (errorResponse != null) {
                    Log.e("info", new String(String.valueOf(errorResponse)));
                } else {
                    Log.e("info", "Something got very very wrong");
                }
            }
        });
    }

}
