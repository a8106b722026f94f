/*
 * Records or edits a single breeding service for a goat dam. The screen fills its dam and buck
 * spinners from a breeder list fetched from the server, and it derives nest-in, due and weaning
 * dates by adding day counts kept in shared preferences to the chosen service date. It then sends
 * the whole form as an add or an edit request. After an add succeeds, a second request registers
 * reminder dates for the dam, and only then does the screen return to ServiceActivity_goat. The
 * add path depends on this order: the progress dialog is created in the add request's start
 * callback and animal_id is set in its success callback, and events_ad_db reads both later.
 */
package com.lanradex.mt.myfarm.activitys;

import android.annotation.TargetApi;
import android.app.DatePickerDialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.ParseException;
import android.os.Build;
import android.os.Bundle;
import android.provider.Settings;
import android.support.v7.app.AlertDialog;
import android.support.v7.app.AppCompatActivity;
import android.util.Log;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.DatePicker;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.Spinner;
import android.widget.Toast;

import com.lanradex.mt.myfarm.R;
import com.lanradex.mt.myfarm.db.DatabaseHelper;
import com.lanradex.mt.myfarm.models.Servicing_goat_Class;
import com.loopj.android.http.AsyncHttpClient;
import com.loopj.android.http.JsonHttpResponseHandler;
import com.loopj.android.http.RequestParams;

import cz.msebera.android.httpclient.Header;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Calendar;
import java.util.Date;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Holds the form widgets and the state shared between its callbacks. The three derived dates and
 * the breeder lists are filled asynchronously and read later by the add and update methods.
 */
public class ServicingManager_goat extends AppCompatActivity {
    DatabaseHelper helper = new DatabaseHelper(this);
    EditText ServicedateView, penView, outcomedateView, kids_bornView, outcomenoteView;
    Spinner sowIDSp, boarIDSp, methodologyView;
    Button updateMating, addMating;
    private String matingId;
    /**
     * These are null until the service-date picker or getMatingFromDb computes them. They are sent
     * as the nestin, due and weaned parameters in both add and edit requests. Their text form
     * follows whichever date pattern last computed them.
     */
    private String dateDue, nestindate, dateweaned;
    /**
     * Set only in the add request's success callback, to the dam spinner's full "ID Name" text.
     * events_ad_db then sends it as both the dam's record id and its name.
     */
    String animal_id;
    LinearLayout linearsource, linearbuckidmethodology;
    EditText txt_Seman;
    EditText txt_Technician;
    EditText txt_Dose;
    EditText txt_Hour;
    EditText txt_Source;
    EditText txt_Comment;
    RadioButton pregnancyRB, falsepregnancyRB, pregnancyterminatedRB, notsuccessfulRB, misscarriageRB;
    LinearLayout lv_known_sire, lv_unknown_sire;
    Spinner sp_sireid;
    EditText txt_sire_owner, txt_breeding_loction, txt_telephone, txt_address;
    /**
     * The breeder lists come in pairs. boar and sow hold "ID Name" display text, while boar1 and
     * sow1 hold the bare ID. Each pair is appended together, so the same index means the same
     * animal in both lists. Index 0 is always the "Choose..." placeholder.
     */
    ArrayList<String> boar = new ArrayList<>();
    ArrayList<String> boar1 = new ArrayList<>();
    ArrayList<String> sow = new ArrayList<>();
    ArrayList<String> sow1 = new ArrayList<>();

    /**
     * The three str_ fields hold the formatted reminder dates. The three date_ fields below are
     * their Date sources, and born_Date is the parsed service date they are offset from. All are
     * written only by events_ad_db.
     */
    String str_pregnancyDay;

    String str_nestBox;

    String str_birthDay;

    Date born_Date;


    Date date_pregnancyDay;


    Date date_nestBox;

    Date date_birthDay;

    Date myDate;
    /**
     * Created in the add request's start callback and dismissed by the reminder request's
     * callbacks or by the add failure path. The edit request keeps its own dialog instead.
     */
    ProgressDialog dialog;

    /**
     * Assigned in onCreate after getAllBreeders is called. The breeder callback does not read it,
     * so that order is harmless. events_ad_db reads its day offsets from here.
     */
    SharedPreferences sharedPref;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_servicing_manager_goat);
        // Starts the asynchronous breeder download before any view is bound. The spinner adapters
        // and edit-mode selections are applied only when the response arrives, by which time
        // findViewById has run.
        getAllBreeders();
        sharedPref = this.getSharedPreferences("BreedChain", Context.MODE_PRIVATE);
        ServicedateView = (EditText) findViewById(R.id.txt_Servicedate_MM);
        penView = (EditText) findViewById(R.id.txt_pen);
        sowIDSp = (Spinner) findViewById(R.id.txt_DoeID_MM);
        boarIDSp = (Spinner) findViewById(R.id.txt_BuckID_MM);
        outcomedateView = (EditText) findViewById(R.id.txt_outcome_date);
        kids_bornView = (EditText) findViewById(R.id.txt_kids_born);
        outcomenoteView = (EditText) findViewById(R.id.txt_outcome_note);
        addMating = (Button) findViewById(R.id.addMating);
        updateMating = (Button) findViewById(R.id.updateMating);
        methodologyView = (Spinner) findViewById(R.id.spn_sourcefield);
        linearsource = (LinearLayout) findViewById(R.id.linearmethodology);
        linearbuckidmethodology = (LinearLayout) findViewById(R.id.linearbuckidmethodology);
        txt_Seman = (EditText) findViewById(R.id.txt_semen);
        txt_Technician = (EditText) findViewById(R.id.txt_Technician);
        txt_Dose = (EditText) findViewById(R.id.txt_Dose);
        txt_Hour = (EditText) findViewById(R.id.txt_Hour);
        txt_Source = (EditText) findViewById(R.id.txt_Source);
        txt_Comment = (EditText) findViewById(R.id.txt_Comment);
        pregnancyRB = (RadioButton) findViewById(R.id.rb_Pregnancy_LMP);
        falsepregnancyRB = (RadioButton) findViewById(R.id.rb_False_Pregnancy_LMP);
        pregnancyterminatedRB = (RadioButton) findViewById(R.id.rb_Pregnancy_Terminated_LMP);
        notsuccessfulRB = (RadioButton) findViewById(R.id.rb_Not_Successful_LMP);
        misscarriageRB = (RadioButton) findViewById(R.id.rb_Miscarriage_LMP);
        lv_known_sire = findViewById(R.id.lv_known_sire);
        lv_unknown_sire = findViewById(R.id.lv_unknown_sire);
        sp_sireid = findViewById(R.id.sp_sireid);
        txt_sire_owner = findViewById(R.id.txt_sire_owner);
        txt_breeding_loction = findViewById(R.id.txt_breeding_loction);
        txt_telephone = findViewById(R.id.txt_telephone);
        txt_address = findViewById(R.id.txt_address);
        // Swaps between the known-sire and unknown-sire panels. addMating later uses which panel
        // is visible to decide whether a buck ID is sent at all.
        sp_sireid.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> arg0, View arg1, int arg2, long arg3) {

                // Position 1 of the sire-type spinner is treated as the unknown-sire case. Every
                // other position, including 0, shows the known-sire panel.
                if (arg2 == 1) {
                    lv_known_sire.setVisibility(View.GONE);
                    lv_unknown_sire.setVisibility(View.VISIBLE);

                } else {
                    lv_known_sire.setVisibility(View.VISIBLE);
                    lv_unknown_sire.setVisibility(View.GONE);

                }

            }
            public void onNothingSelected(AdapterView<?> arg0) {

            }
        });
        // Opens a date picker on today's date. It stores the chosen outcome date only as display
        // text, and nothing derives further dates from it.
        outcomedateView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                final Calendar calendar = Calendar.getInstance();
                int mYear = calendar.get(Calendar.YEAR);
                int  mMonth = calendar.get(Calendar.MONTH);
                int mDay = calendar.get(Calendar.DAY_OF_MONTH);

                DatePickerDialog datePickerDialog = new DatePickerDialog(ServicingManager_goat.this,
                        new DatePickerDialog.OnDateSetListener() {

                            @Override
                            public void onDateSet(DatePicker view, int year,
                                                  int monthOfYear, int dayOfMonth) {

                                // DatePicker months are zero-based, hence the +1. The result has
                                // no zero padding and puts the day first, so the fifth day of
                                // month 3 shows as "5/3/" followed by the year.
                                outcomedateView.setText(dayOfMonth + "/"
                                        + (monthOfYear + 1) + "/" + year);

                            }
                        }, mYear, mMonth, mDay);
                datePickerDialog.show();
            }
        });
        // The service date drives every derived date. Picking one writes the field text and then
        // immediately recomputes nestindate, dateDue and dateweaned from it.
        ServicedateView.setOnClickListener(new View.OnClickListener() {
            @TargetApi(Build.VERSION_CODES.N)
            @Override
            public void onClick(View v) {

                final Calendar calendar = Calendar.getInstance();
                int mYear = calendar.get(Calendar.YEAR);
                int  mMonth = calendar.get(Calendar.MONTH);
                int mDay = calendar.get(Calendar.DAY_OF_MONTH);

                DatePickerDialog datePickerDialog = new DatePickerDialog(ServicingManager_goat.this,
                        new DatePickerDialog.OnDateSetListener() {

                            @Override
                            public void onDateSet(DatePicker view, int year,
                                                  int monthOfYear, int dayOfMonth) {
                                // Written year first with slashes and no padding, for example
                                // month 3 day 5 becomes ".../3/5". The yyyy/MM/dd parser below
                                // still accepts the single digits, and parseDateevent relies on
                                // the same slash form.
                                ServicedateView.setText(year + "/"
                                        + (monthOfYear + 1) + "/" + dayOfMonth);
                                SharedPreferences sharedPref = ServicingManager_goat.this.getSharedPreferences(
                                        "BreedChain",Context.MODE_PRIVATE);
                                int wening, nestbox, birthDueDate;
                                // The three offsets are whole-day counts stored as strings. A
                                // missing key yields "" and parseInt throws, so the method returns
                                // without touching the three date fields, which keep any earlier
                                // values.
                                try {
                                    wening = Integer.parseInt(sharedPref.getString("Weaning",""));
                                    nestbox = Integer.parseInt(sharedPref.getString("Nestbox",""));
                                    birthDueDate = Integer.parseInt(sharedPref.getString("BirthdayDue",""));
                                } catch (NumberFormatException e) {
                                    return;
                                }
                                // The pattern matches the text just written above. Reading the
                                // date back from the field, rather than from the picker arguments,
                                // ties the derived dates to exactly what the user sees.
                                SimpleDateFormat sdf = new SimpleDateFormat("yyyy/MM/dd");
                                Date startDate1;
                                try {
                                    startDate1 = sdf.parse(ServicedateView.getText().toString());
                                    Calendar c1 = Calendar.getInstance();
                                    c1.setTime(startDate1);
                                    // Setting DAY_OF_YEAR past the year's end relies on Calendar's
                                    // default leniency to roll into the next year. For example,
                                    // with a nest-box offset of 30, service day 10 gives day 40,
                                    // and service day 350 gives day 380, which becomes early next
                                    // year.
                                    c1.set(Calendar.DAY_OF_YEAR, c1.get(Calendar.DAY_OF_YEAR) + nestbox);
                                    Date renewdate1 = c1.getTime();
                                    nestindate = sdf.format(renewdate1);
                                    //Due Birthday
                                    Calendar c = Calendar.getInstance();
                                    c.setTime(startDate1);
                                    // The due date is measured from the service date, not from the
                                    // nest-in date. With a due offset of 150, service day 10 gives
                                    // due day 160.
                                    c.set(Calendar.DAY_OF_YEAR, c.get(Calendar.DAY_OF_YEAR) + birthDueDate);
                                    Date renewDate = c.getTime();
                                    dateDue = sdf.format(renewDate);
                                    //weening
                                    Date date1 = sdf.parse(dateDue);
                                    Calendar c2 = Calendar.getInstance();
                                    c2.setTime(date1);
                                    c2.set(Calendar.DAY_OF_YEAR, c2.get(Calendar.DAY_OF_YEAR) + wening);
                                    Date renewDate2 = c2.getTime();
                                    String strwening = sdf.format(renewDate2);
                                    dateweaned = sdf.format(renewDate2);
                                } catch (ParseException e) {
                                    e.printStackTrace();
                                } catch (java.text.ParseException e) {
                                    e.printStackTrace();
                                }



                            }
                        },mYear, mMonth, mDay);
                datePickerDialog.show();
            }
        });

        // Position 1 of the methodology spinner hides the buck selector and shows the insemination
        // detail fields. Any other position shows the buck selector. updateMatingDb reads the buck
        // spinner only while that selector is visible.
        methodologyView.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> arg0, View arg1, int arg2, long arg3) {

                if (arg2 == 1) {
                    linearbuckidmethodology.setVisibility(View.GONE);
                    linearsource.setVisibility(View.VISIBLE);

                } else {
                    linearbuckidmethodology.setVisibility(View.VISIBLE);
                    linearsource.setVisibility(View.GONE);

                }

            }
            public void onNothingSelected(AdapterView<?> arg0) {

            }
        });




        // An incoming matingId switches the screen to edit mode: the add button is hidden, the
        // update button is shown, and the form is filled from the intent extras. The spinner
        // selections for edit mode are applied separately, by getAllBreeders, when the breeder
        // list arrives.
        if (getIntent().hasExtra("matingId")) {
            matingId = getIntent().getStringExtra("matingId");
            addMating.setVisibility(View.GONE);
            updateMating.setVisibility(View.VISIBLE);
            getMatingFromDb(matingId);
        } else {
            // In add mode only the update button is hidden. The add button keeps whatever
            // visibility the layout gives it.
            updateMating.setVisibility(View.GONE);
        }
    }
    /**
     * Fills the form from intent extras rather than from a database query. The caller is expected
     * to pass every field of the existing record as a string extra, and the Outcome extra must be
     * present because equals is called on it directly.
     */
    private void getMatingFromDb(String matingId) {
        Servicing_goat_Class servicing = new Servicing_goat_Class();

        ServicedateView.setText(getIntent().getStringExtra("seved"));
        penView.setText(getIntent().getStringExtra("unitno"));
        kids_bornView.setText(getIntent().getStringExtra("Born"));
        outcomedateView.setText(getIntent().getStringExtra("Outdate"));
        outcomenoteView.setText(getIntent().getStringExtra("Outnote"));
        // Checks at most one radio button, matching the exact labels that addMating and
        // updateMatingDb write. An unrecognised outcome leaves all of them unchecked.
        if (getIntent().getStringExtra("Outcome").equals("Pregnancy")) {
            pregnancyRB.setChecked(true);
        }else if (getIntent().getStringExtra("Outcome").equals("False Pregnancy")) {
            falsepregnancyRB.setChecked(true);
        }else if (getIntent().getStringExtra("Outcome").equals("Pregnancy Terminated")) {
            pregnancyterminatedRB.setChecked(true);
        }else if (getIntent().getStringExtra("Outcome").equals("Not Successful")) {
            notsuccessfulRB.setChecked(true);
        }else if (getIntent().getStringExtra("Outcome").equals("Miscarriage")) {
            misscarriageRB.setChecked(true);
        }
        // The buck spinner itself is restored later, in getAllBreeders. Here only the sire-type
        // choice and the unknown-sire details are restored.
        String boarExtra = getIntent().getStringExtra("boar");
        // This if has no braces, so its body is the whole if/else below. The sire-type spinner and
        // panels are set only when the stored buck is empty, absent, the placeholder or "Unknown".
        // A stored buck ID leaves them at their defaults.
        if ( boarExtra == null || boarExtra.equals("") || boarExtra.equals("Choose...") || boarExtra.equals("Unknown") )

            if (getIntent().getStringExtra("Creating_to_opt").startsWith("Known"))
            {
                sp_sireid.setSelection(0);
                lv_known_sire.setVisibility(View.VISIBLE);
                lv_unknown_sire.setVisibility(View.GONE);


            }
            else
            {
                sp_sireid.setSelection(1);
                lv_known_sire.setVisibility(View.GONE);
                lv_unknown_sire.setVisibility(View.VISIBLE);
                txt_sire_owner.setText(getIntent().getStringExtra("Sire_ownr"));
                txt_breeding_loction.setText(getIntent().getStringExtra("Breeding_loction"));
                txt_telephone.setText(getIntent().getStringExtra("Telephone"));
                txt_address.setText(getIntent().getStringExtra("Address"));

            }



        //get Dates
        SharedPreferences sharedPref = this.getSharedPreferences(
                "BreedChain",Context.MODE_PRIVATE);
        // These read the same three settings as the service-date picker, in the same roles:
        // nest-box offset, due offset and weaning offset after the due date. Invalid settings end
        // the method early here as well.
        int farrowing, nestin, pigletsBorn;
        try {
            farrowing = Integer.parseInt(sharedPref.getString("Weaning",""));
            nestin = Integer.parseInt(sharedPref.getString("Nestbox",""));
            pigletsBorn = Integer.parseInt(sharedPref.getString("BirthdayDue",""));
        } catch (NumberFormatException e) {
            return;
        }
        // This parser expects dash-separated text. A service date in the picker's slash form
        // throws java.text.ParseException, which is caught, leaving the three dates null until the
        // user picks a new service date.
        SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd");

        Date startDate1;
        try {
            // The chain below repeats the picker's arithmetic: nest-in and due dates from the
            // service date, then weaning from the formatted due date.
            startDate1 = sdf.parse(ServicedateView.getText().toString().trim());
            Calendar c1 = Calendar.getInstance();
            c1.setTime(startDate1);
            c1.set(Calendar.DAY_OF_YEAR, c1.get(Calendar.DAY_OF_YEAR) + nestin);
            Date renewdate1 = c1.getTime();
            nestindate = sdf.format(renewdate1);
            //Due Birthday
            Calendar c = Calendar.getInstance();
            c.setTime(startDate1);
            c.set(Calendar.DAY_OF_YEAR, c.get(Calendar.DAY_OF_YEAR) + pigletsBorn);
            Date renewDate = c.getTime();
            dateDue = sdf.format(renewDate);
            //weening
            Date date1 = sdf.parse(dateDue);
            Calendar c2 = Calendar.getInstance();
            c2.setTime(date1);
            c2.set(Calendar.DAY_OF_YEAR, c2.get(Calendar.DAY_OF_YEAR) + farrowing);
            Date renewDate2 = c2.getTime();
            String strwening = sdf.format(renewDate2);
            dateweaned = sdf.format(renewDate2);
        } catch (ParseException e) {
            e.printStackTrace();
        } catch (java.text.ParseException e) {
            e.printStackTrace();
        }
    }

    /**
     * Builds the request for a new service record from the form. When offline, it offers the Wi-Fi
     * settings instead of sending. When online, it sends the record, and on success it chains into
     * events_ad_db for the reminder dates.
     */
    public void addMating() {

        // The pen field is free text, so this blocks only the literal placeholder. The
        // service-date check happens earlier, in addMatingOnClick.
        if ( penView.getText().toString().equals("Choose...")
                ) {
            Toast.makeText(this, "Please Insert Required Data!", Toast.LENGTH_SHORT).show();
        } else {
            // Stays empty when no outcome radio button is checked, and is sent that way.
            String outcome = "";

            if (pregnancyRB.isChecked()) {
                outcome = "Pregnancy";
            } else if (falsepregnancyRB.isChecked()) {
                outcome = "False Pregnancy";
            } else if (pregnancyterminatedRB.isChecked()) {
                outcome = "Pregnancy Terminated";
            } else if (notsuccessfulRB.isChecked()) {
                outcome = "Not Successful";
            } else if (misscarriageRB.isChecked()) {
                outcome = "Miscarriage";
            }

            String dateserved = ServicedateView.getText().toString();
            String piglet = kids_bornView.getText().toString();
            String unitno = penView.getText().toString();
            String piglernosborn = outcomedateView.getText().toString();
            String Methodology = methodologyView.getSelectedItem().toString();
            String Seman = txt_Seman.getText().toString();
            String Technician = txt_Technician.getText().toString();
            String Dose = txt_Dose.getText().toString();
            String Hour = txt_Hour.getText().toString();
            String Source = txt_Source.getText().toString();
            String Comment = txt_Comment.getText().toString();
            String outnote = outcomenoteView.getText().toString();
            // Spinner items have the form "ID Name", so taking the first space-separated token
            // yields the dam ID alone. For example, "D12 Bella" becomes "D12", and the placeholder
            // stays "Choose..." until it is cleared below.
            String sow = sowIDSp.getSelectedItem().toString();
            List<String> sowIDArray = Arrays.asList(sow.split(" "));
            String temp = sowIDArray.get(0);
            String boar = "";
            // A buck ID is sent only while the known-sire panel is visible. For an unknown sire,
            // sire_id goes out empty and the owner and location fields carry the details instead.
            if (lv_known_sire.getVisibility() != View.GONE )
            { boar = Arrays.asList(boarIDSp.getSelectedItem().toString().split(" ")).get(0); }
            String Creating_to_opt = sp_sireid.getSelectedItem().toString();
            String Sire_ownr = txt_sire_owner.getText().toString();
            String Breeding_loction = txt_breeding_loction.getText().toString();
            String Telephone = txt_telephone.getText().toString();
            String Address = txt_address.getText().toString();


            // The placeholder is sent to the server as an empty ID, never as the label text.
            if (boar.equals("Choose...")) {
                boar = "";
            }
            if (temp.equals("Choose...")) {
                temp = "";
            }


            final Servicing_goat_Class servicing = new Servicing_goat_Class();
            servicing.setDateserved(dateserved);
            servicing.setUnitno(unitno);
            servicing.setSowID(temp);
            servicing.setBoarID(boar);
            servicing.setFarrowprepartion(nestindate);
            servicing.setDateDue(dateDue);
            servicing.setPigletsborn(piglernosborn);
            servicing.setDateweaned(dateweaned);
            servicing.setMethodology(Methodology);
            servicing.setSeman(Seman);
            servicing.setTechnician(Technician);
            servicing.setDose(Dose);
            servicing.setHour(Hour);
            servicing.setSource(Source);
            servicing.setComment(Comment);
            servicing.setOutdate(piglernosborn);
            servicing.setOutnote(outnote);
            servicing.setOutcome(outcome);
            servicing.setKitsborn(piglet);
            servicing.setCreating_to_opt(Creating_to_opt);
            servicing.setSire_ownr(Sire_ownr);
            servicing.setBreeding_loction(Breeding_loction);
            servicing.setTelephone(Telephone);
            servicing.setAddress(Address);



            // Offline adds never reach the server. Both dialog buttons leave without saving: one
            // opens Wi-Fi settings over this screen, the other closes it.
            if (!isDeviceOnline()) {
                AlertDialog.Builder alertDialogBuilder = new AlertDialog.Builder(this);
                // set dialog message
                alertDialogBuilder.setMessage("Connect to Internet to get notification for this mating.")
                        .setCancelable(false)

                        .setPositiveButton("Connect to internet", new DialogInterface.OnClickListener() {
                            public void onClick(final DialogInterface dialog, final int id) {
                                startActivity(new Intent(Settings.ACTION_WIFI_SETTINGS));
                            }
                        })
                        .setNegativeButton("Add Mating", new DialogInterface.OnClickListener() {
                            // Closes the screen without sending, so the entered form is discarded.
                            public void onClick(DialogInterface dialog, int id) {
                                ServicingManager_goat.this.finish();
                            }
                        });

                // create alert dialog
                AlertDialog alertDialog = alertDialogBuilder.create();

                // show it
                alertDialog.show();
            } else {
                // The outcome date text is sent as outcome_date. The three derived dates are sent
                // as they currently stand, which may be null if no service date was picked or the
                // settings were invalid.
                AsyncHttpClient client = new AsyncHttpClient();
                RequestParams params = new RequestParams();
                // The user id comes from the separate "pref" store and falls back to "0" when
                // missing.
                params.put("userid",getpreferences("id"));
                params.put("service_date", dateserved);
                params.put("kids_born",piglet );
                params.put("pen", unitno);
                params.put("nestin_date", nestindate);
                params.put("date_due", dateDue);
                params.put("weaned_date", dateweaned);
                params.put("dam_id", temp);
                params.put("sire_id", boar);
                params.put("methodology", Methodology);
                params.put("semen", Seman);
                params.put("technician", Technician);
                params.put("dose", Dose);
                params.put("hour", Hour);
                params.put("source", Source);
                params.put("comment", Comment);
                params.put("outcome", outcome);
                params.put("outcome_note", outnote);
                params.put("outcome_date", piglernosborn);
                params.put("Creating_to_opt", Creating_to_opt);
                params.put("Sire_ownr", Sire_ownr);
                params.put("Breeding_loction", Breeding_loction);
                params.put("Telephone", Telephone);
                params.put("Address", Address);

                //Send request to the php file
                client.get("http://herdbook.example/add_service_goat.php?", params, new JsonHttpResponseHandler(){

                    // The progress dialog goes into the activity field rather than a local,
                    // because events_ad_db's callbacks dismiss this same dialog after the second
                    // request.
                    @Override
                    public void onStart() {
                        Log.e("params", "http://herdbook.example/add_service_goat.php?"+params);

                        // Called before a request is started

                        dialog = new ProgressDialog(ServicingManager_goat.this);
                        dialog.setIndeterminate(true);
                        dialog.setMessage("Please Wait..");
                        dialog.setCancelable(false);
                        dialog.show();
                    }
                    @Override
                    public void onSuccess(int statusCode, Header[] headers, JSONObject response) {

                        // Captures the full spinner text, ID and name together, before the screen
                        // changes. The reminder request uses it as its animal identifier.
                        animal_id=sowIDSp.getSelectedItem().toString();

                        // The dialog stays up while the reminder request runs. Navigation back to
                        // the list happens only in that request's callbacks.
                        events_ad_db();

                    }

                    @Override
                    public void onFailure(int statusCode, Header[] headers, Throwable throwable, JSONObject errorResponse) {
                        // Only the JSON-typed failure is overridden here, so the toast below
                        // covers error bodies that parse as a JSON object.
                        if (errorResponse != null) {
                            Log.e("info", new String(String.valueOf(errorResponse)));
                        } else {
                            Log.e("info", "Something got very very wrong");
                        }
                        // Guarded because the dialog field may already be gone or never shown.
                        if (dialog != null && dialog.isShowing()) {
                            dialog.dismiss();
                        }
                        Toast.makeText(ServicingManager_goat.this, "Could not add service, please try again.",
                                Toast.LENGTH_SHORT).show();

                    }
                });

            }

        }
    }

    /**
     * Every request reads the user id through this from the "pref" store. "0" is returned when the
     * key is absent.
     */
    private String getpreferences(String name){
        SharedPreferences prefs = getSharedPreferences("pref",
                Context.MODE_PRIVATE);
        String pref = prefs.getString(name, "0");

        return pref;
    }

    /**
     * Button handler for adding. It rejects an empty service date or a placeholder pen before
     * delegating to addMating.
     */
    public void addMatingOnClick(View view) {

        String dateserved = ServicedateView.getText().toString();
        String piglet = penView.getText().toString();
        String sow = sowIDSp.getSelectedItem().toString();
        String boar = boarIDSp.getSelectedItem().toString();
        // matches takes a regular expression. "" matches only empty text, and in "Choose..." each
        // dot matches any single character, so any "Choose" followed by exactly three characters
        // is rejected.
        if (dateserved.matches("") ||
                piglet.matches("Choose...")
                ) {
            Toast.makeText(this, "Please Insert Required Data!", Toast.LENGTH_SHORT).show();
        } else {
            addMating();
        }
    }

    /**
     * Button handler for editing. It sends without any required-field check.
     */
    public void updateMatingOnClick(View view) {
        updateMatingDb();
    }

    /**
     * Builds the same parameter set as addMating, plus the record id, and sends it as an edit. On
     * success it returns to the list with no reminder request.
     */
    private void updateMatingDb() {
        String outcome = "";
        if (pregnancyRB.isChecked()) {
            outcome = "Pregnancy";
        } else if (falsepregnancyRB.isChecked()) {
            outcome = "False Pregnancy";
        } else if (pregnancyterminatedRB.isChecked()) {
            outcome = "Pregnancy Terminated";
        } else if (notsuccessfulRB.isChecked()) {
            outcome = "Not Successful";
        } else if (misscarriageRB.isChecked()) {
            outcome = "Miscarriage";
        }

        String dateserved = ServicedateView.getText().toString();
        String piglet = kids_bornView.getText().toString();
        String unitno = penView.getText().toString();

        String sow = sowIDSp.getSelectedItem().toString();
        List<String> sowIDArray = Arrays.asList(sow.split(" "));
        String temp = sowIDArray.get(0);

        String boar = "";
        // Unlike addMating, this reads the buck based on the methodology panel. A buck ID is sent
        // whenever the buck selector is visible, whatever the sire type.
        if (linearbuckidmethodology.getVisibility() != View.GONE )
        { boar = Arrays.asList(boarIDSp.getSelectedItem().toString().split(" ")).get(0); }


        String Methodology = methodologyView.getSelectedItem().toString();
        String Seman = txt_Seman.getText().toString();
        String Technician = txt_Technician.getText().toString();
        String Dose = txt_Dose.getText().toString();
        String Hour = txt_Hour.getText().toString();
        String Source = txt_Source.getText().toString();
        String Comment = txt_Comment.getText().toString();



        String piglernosborn = outcomedateView.getText().toString();
        String outnote = outcomenoteView.getText().toString();

        String Creating_to_opt = sp_sireid.getSelectedItem().toString();
        String Sire_ownr = txt_sire_owner.getText().toString();
        String Breeding_loction = txt_breeding_loction.getText().toString();
        String Telephone = txt_telephone.getText().toString();
        String Address = txt_address.getText().toString();
        // Only the buck placeholder is blanked here. The dam token is sent as read.
        if (boar.equals("Choose...")) {boar = "";}
        final Servicing_goat_Class servicing = new Servicing_goat_Class();

        servicing.setDateserved(dateserved);
        servicing.setUnitno(unitno);
        servicing.setSowID(temp);
        servicing.setBoarID(boar);
        servicing.setFarrowprepartion(nestindate);
        servicing.setDateDue(dateDue);
        servicing.setPigletsborn(piglernosborn);
        servicing.setDateweaned(dateweaned);
        servicing.setMethodology(Methodology);
        servicing.setSeman(Seman);
        servicing.setTechnician(Technician);
        servicing.setDose(Dose);
        servicing.setHour(Hour);
        servicing.setSource(Source);
        servicing.setComment(Comment);
        servicing.setOutdate(piglernosborn);
        servicing.setOutnote(outnote);
        servicing.setOutcome(outcome);
        servicing.setKitsborn(piglet);
        servicing.setCreating_to_opt(Creating_to_opt);
        servicing.setSire_ownr(Sire_ownr);
        servicing.setBreeding_loction(Breeding_loction);
        servicing.setTelephone(Telephone);
        servicing.setAddress(Address);
        AsyncHttpClient client = new AsyncHttpClient();
        RequestParams params = new RequestParams();
        // The id received in the launching intent identifies which record the server edits.
        params.put("id",matingId);
        params.put("userid",getpreferences("id"));
        params.put("service_date", dateserved);
        params.put("kids_born",piglet );
        params.put("pen", unitno);
        params.put("nestin_date", nestindate);
        params.put("date_due", dateDue);
        params.put("weaned_date", dateweaned);
        params.put("dam_id", temp);
        params.put("sire_id", boar);
        params.put("methodology", Methodology);
        params.put("semen", Seman);
        params.put("technician", Technician);
        params.put("dose", Dose);
        params.put("hour", Hour);
        params.put("source", Source);
        params.put("comment", Comment);
        params.put("outcome", outcome);
        params.put("outcome_note", outnote);
        params.put("outcome_date", piglernosborn);
        params.put("Creating_to_opt", Creating_to_opt);
        params.put("Sire_ownr", Sire_ownr);
        params.put("Breeding_loction", Breeding_loction);
        params.put("Telephone", Telephone);
        params.put("Address", Address);

        //Send request to the php file
        client.get("http://herdbook.example/edit_service_goat.php?", params, new JsonHttpResponseHandler(){
            // This handler keeps its own dialog, separate from the activity field, so the add
            // path's dialog is unaffected.
            ProgressDialog dialog;
            @Override
            public void onStart() {
                // Called before a request is started
                Log.e("params", "http://herdbook.example/edit_service_goat.php?"+params);

                dialog = new ProgressDialog(ServicingManager_goat.this);
                dialog.setIndeterminate(true);
                dialog.setMessage("Please Wait..");
                dialog.setCancelable(false);
                dialog.show();
            }
            // On success it closes the dialog and confirms the change to the user.
            @Override
            public void onSuccess(int statusCode, Header[] headers, JSONObject response) {
                dialog.dismiss();
                Toast.makeText(ServicingManager_goat.this, "Service Updated Successfully !!",
                        Toast.LENGTH_SHORT).show();

                Intent i = new Intent(ServicingManager_goat.this,ServiceActivity_goat.class);
                // CLEAR_TOP brings back an existing list screen, removing activities above it
                // rather than stacking a second copy. finish then closes this form.
                i.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                startActivity(i);
                ServicingManager_goat.this.finish();


            }

            @Override
            public void onFailure(int statusCode, Header[] headers, Throwable throwable, JSONObject errorResponse) {
                if (errorResponse != null) {
                    Log.e("info", new String(String.valueOf(errorResponse)));
                } else {
                    Log.e("info", "Something got very very wrong");
                }
                if (dialog != null && dialog.isShowing()) {
                    dialog.dismiss();
                }
                Toast.makeText(ServicingManager_goat.this, "Could not update service, please try again.",
                        Toast.LENGTH_SHORT).show();

            }
        });
    }

    /**
     * Reports whether an active network exists and is connected. A null network info, as when no
     * network is active, counts as offline.
     */
    private boolean isDeviceOnline() {
        ConnectivityManager cm =
                (ConnectivityManager) getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo netInfo = cm.getActiveNetworkInfo();
        if (netInfo != null && netInfo.isConnected()) {
            return true;
        }
        return false;
    }

    /**
     * Downloads the user's breeders and splits them into dam and buck lists for the two spinners.
     * In edit mode it also restores the record's methodology, buck, dam and insemination fields
     * once the lists exist.
     */
    public void getAllBreeders() {
        // Clearing before reseeding keeps repeated calls from duplicating entries and keeps the
        // placeholder at index 0.
        sow.removeAll(sow);
        sow1.removeAll(sow1);
        boar.removeAll(boar);
        boar1.removeAll(boar1);
        sow.add("Choose...");
        sow1.add("Choose...");
        boar.add("Choose...");
        boar1.add("Choose...");
        AsyncHttpClient client = new AsyncHttpClient();
        RequestParams params = new RequestParams();
        params.put("userid",getpreferences("id"));

        //Send request to the php file
        client.get("http://herdbook.example/breeders_got_list.php?", params, new JsonHttpResponseHandler(){

            @Override
            public void onStart() {
                // Called before a request is started
                Log.e("params","http://herdbook.example/breeders_got_list.php?"+ String.valueOf(params));
            }

            @Override
            public void onSuccess(int statusCode, Header[] headers, JSONArray response) {
                // Each element must carry a bredid and a Name. An element missing either is logged
                // and skipped, without stopping the loop.
                for ( int i = 0 ; i < response.length() ; i++) {
                    try {
                        JSONObject jsonobject = response.getJSONObject(i);
                        String breedID = jsonobject.getString("bredid");
                        // The first character of the breeder ID picks the list: "D" for dams, "B"
                        // for bucks. IDs starting with anything else are dropped.
                        String temp = String.valueOf(breedID.charAt(0));
                        temp = temp.toString();
                        if (temp.equals("D")) {

                            String name = jsonobject.getString("Name");
                            // Both lists of a pair are appended together, so index i in the
                            // display list and the ID list refers to the same animal. The position
                            // lookups below depend on this.
                            sow.add(breedID + " " + name);
                            sow1.add(breedID);
                        } else if (temp.equals("B")) {
                            String name = jsonobject.getString("Name");
                            boar.add(breedID + " " + name);
                            boar1.add(breedID);
                        }
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                }

                // The "sow" extra marks edit mode for the spinners. The methodology extra must
                // then be present, since toString is called on it.
                if (getIntent().hasExtra("sow")) {
                    // Only the exact text "Natural" selects methodology position 0 and restores
                    // the buck. Any other value selects position 1 and restores the insemination
                    // text fields instead.
                    if (getIntent().getStringExtra("methodology").toString().equals("Natural"))
                    {
                        methodologyView.setSelection(0);
                        String bb = getIntent().getStringExtra("boar").toString();
                        // This ID-only adapter is never attached. It exists only to find the
                        // stored bare buck ID's index, which equals its index in the displayed "ID
                        // Name" list. For example, "B7" at index 2 of boar1 selects "B7 Rex" at
                        // index 2 of boar.
                        ArrayAdapter<String> bbb = new ArrayAdapter<String>(ServicingManager_goat.this,
                                android.R.layout.simple_spinner_item, boar1
                        );
                        bbb.setDropDownViewResource(android.R.layout.simple_spinner_item);
                        ArrayAdapter<String> boarA = new ArrayAdapter<String>(ServicingManager_goat.this,
                                android.R.layout.simple_spinner_item, boar
                        );
                        boarA.setDropDownViewResource(android.R.layout.simple_spinner_item);
                        boarIDSp.setAdapter(boarA);
                        if (bb !=null)
                        {
                            // getPosition returns -1 when the stored ID is not in the downloaded
                            // list.
                            int spinnerPosition = bbb.getPosition(bb);
                            boarIDSp.setSelection(spinnerPosition);
                        }


                    }
                    else {
                        // Position 1 also fires the methodology listener, which shows the
                        // insemination panel these fields belong to.
                        methodologyView.setSelection(1);
                        txt_Seman.setText(getIntent().getStringExtra("seman"));
                        txt_Technician.setText(getIntent().getStringExtra("technicion"));
                        txt_Dose.setText(getIntent().getStringExtra("dose"));
                        txt_Hour.setText(getIntent().getStringExtra("hour"));
                        txt_Source.setText(getIntent().getStringExtra("source"));
                        txt_Comment.setText(getIntent().getStringExtra("comment"));
                    }
                    // The dam is restored in both methodology branches, using the same trick as
                    // the buck: look up the index in the ID-only list, then select that index in
                    // the displayed list.
                    String sw =  getIntent().getStringExtra("sow").toString();;
                    ArrayAdapter<String> sow2 = new ArrayAdapter<String>(ServicingManager_goat.this,
                            android.R.layout.simple_spinner_item, sow1
                    );
                    sow2.setDropDownViewResource(android.R.layout.simple_spinner_item);
                    ArrayAdapter<String> soww = new ArrayAdapter<String>(ServicingManager_goat.this,
                            android.R.layout.simple_spinner_item, sow

                            );
                    soww.setDropDownViewResource(android.R.layout.simple_spinner_item);
                    sowIDSp.setAdapter(soww);
                    if (sw !=null)
                    {

                        int spinnerPosition = sow2.getPosition(sw);
                        sowIDSp.setSelection(spinnerPosition);
                    }

                }
                else
                {
                    // In add mode both spinners show the full lists with the placeholder selected
                    // first.
                    ArrayAdapter<String> boarA = new ArrayAdapter<String>(ServicingManager_goat.this,
                            android.R.layout.simple_spinner_item, boar
                    );
                    boarA.setDropDownViewResource(android.R.layout.simple_spinner_item);
                    boarIDSp.setAdapter(boarA);
                    ArrayAdapter<String> soww = new ArrayAdapter<String>(ServicingManager_goat.this,
                            android.R.layout.simple_spinner_item, sow

                    );
                    soww.setDropDownViewResource(android.R.layout.simple_spinner_item);
                    sowIDSp.setAdapter(soww);

                }
                Log.e("response",""+response.toString());


            }

            // On failure it only logs, so the spinners keep no adapter and show nothing.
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
     * Converts the picker's slash form into dash form, zero-padding month and day. For example,
     * month 3 day 5 becomes "-03-05". Unparseable text makes it return null.
     */
    public String parseDateevent(String time) {

        String inputPattern = "yyyy/MM/dd";

        String outputPattern = "yyyy-MM-dd";
        SimpleDateFormat inputFormat = new SimpleDateFormat(inputPattern);
        SimpleDateFormat outputFormat = new SimpleDateFormat(outputPattern);
        String str = null;
        try {
            // Parsing and reformatting, rather than replacing characters, is what adds the zero
            // padding for single-digit months and days.
            str = outputFormat.format(inputFormat.parse(time));
        } catch (java.text.ParseException e) {
            e.printStackTrace();
        }
        return str;


    }

    /**
     * Called only after a successful add. It computes three reminder dates from the service date
     * and registers them on the server, then returns to the list whatever the outcome. It relies
     * on the dialog and animal_id set by the add request.
     */
    public void events_ad_db() {

        // Unlike the date computations above, missing keys default to "10" days here. All three
        // offsets are counted from the service date.
        int earlyPregnancyhow = Integer.parseInt(sharedPref.getString("Pregenancy", "10"));

        int earlyPregnancyCheckhow = Integer.parseInt(sharedPref.getString("Nestbox", "10"));

        int Weaninghow = Integer.parseInt(sharedPref.getString("BirthdayDue", "10"));

        SimpleDateFormat dateFormat = new SimpleDateFormat("yyyy-MM-dd");

        try {
            // The field holds yyyy/M/d text, so it is normalised to dashes first. If parsing
            // fails, born_Date keeps its earlier value.
            born_Date = dateFormat.parse(parseDateevent(ServicedateView.getText().toString()));

        } catch (java.text.ParseException e) {
            e.printStackTrace();
        }

        //calculate date by adding days to it
        date_pregnancyDay = addDay(born_Date, earlyPregnancyhow);
        date_nestBox = addDay(born_Date, earlyPregnancyCheckhow);
        date_birthDay = addDay(born_Date, Weaninghow);


        // Worked example: offsets of 21, 30 and 150 from service day 10 give reminders on days 31,
        // 40 and 160, formatted with dashes.
        SimpleDateFormat simpleDateFormat = new SimpleDateFormat("yyyy-MM-dd");
        try {
            str_pregnancyDay = simpleDateFormat.format(date_pregnancyDay);
        } catch (ParseException e) {
            e.printStackTrace();
        }

        SimpleDateFormat simpleDateFormat1 = new SimpleDateFormat("yyyy-MM-dd");
        try {
            str_nestBox = simpleDateFormat1.format(date_nestBox);
        } catch (ParseException e) {
            e.printStackTrace();
        }

        SimpleDateFormat simpleDateFormat2 = new SimpleDateFormat("yyyy-MM-dd");
        try {
            str_birthDay = simpleDateFormat2.format(date_birthDay);
        } catch (ParseException e) {
            e.printStackTrace();
        }

        AsyncHttpClient client = new AsyncHttpClient();
        RequestParams params = new RequestParams();
        params.put("userid",getpreferences("id"));
        // The full "ID Name" spinner text is sent in both fields, so the server receives the name
        // appended to the ID in each.
        params.put("db_id", animal_id);
        params.put("name", animal_id);
        params.put("Pregenancy", str_pregnancyDay);
        params.put("Nestbox", str_nestBox);
        params.put("BirthdayDue", str_birthDay);



        // The server may answer with either a JSON object or an array, so both success overrides
        // lead to the same navigation.
        client.get("http://herdbook.example/add_notification_goat.php?", params, new JsonHttpResponseHandler(){

            @Override
            public void onStart() {
                // Called before a request is started
                Log.e("params","http://herdbook.example/add_notification_goat.php?"+ String.valueOf(params));
            }

            // It dismisses the dialog left over from the add request, then replaces this form with
            // the list screen.
            @Override
            public void onSuccess(int statusCode, Header[] headers, JSONObject response) {

                if (dialog.isShowing()) {
                    dialog.dismiss();
                }
                Intent i = new Intent(ServicingManager_goat.this,ServiceActivity_goat.class);
                i.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                startActivity(i);
                ServicingManager_goat.this.finish();
            }

            // Same exit as the object case, for array responses.
            @Override
            public void onSuccess(int statusCode, Header[] headers, JSONArray response) {

                if (dialog.isShowing()) {
                    dialog.dismiss();
                }
                Intent i = new Intent(ServicingManager_goat.this,ServiceActivity_goat.class);
                i.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                startActivity(i);
                ServicingManager_goat.this.finish();
            }

            // onFinish runs after success or failure as well, so the dialog is also dismissed here
            // if still showing.
            @Override
            public void onFinish() {

                if (dialog.isShowing()) {
                    dialog.dismiss();
                }
            }

            // The service itself is already saved at this point. Only the reminders failed, so the
            // user is told that and is still taken back to the list.
            @Override
            public void onFailure(int statusCode, Header[] headers, Throwable throwable, JSONObject errorResponse) {
                if (errorResponse != null) {
                    Log.e("info", new String(String.valueOf(errorResponse)));
                } else {
                    Log.e("info", "Something got very very wrong");
                }

                if (dialog.isShowing()) {
                    dialog.dismiss();
                }
                Toast.makeText(ServicingManager_goat.this, "Service added, but its notification could not be set.",
                        Toast.LENGTH_SHORT).show();
                Intent i = new Intent(ServicingManager_goat.this,ServiceActivity_goat.class);
                i.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                startActivity(i);
                ServicingManager_goat.this.finish();

            }

            // Non-JSON error bodies are routed into the JSON failure handler, so every failure
            // follows the same message and navigation path.
            @Override
            public void onFailure(int statusCode, Header[] headers, String responseString, Throwable throwable) {
                onFailure(statusCode, headers, throwable, (JSONObject) null);
            }
        });

    }

    /**
     * Returns a new Date offset by i days (negative values go back). The input Date must not be
     * null, because setTime reads it.
     */
    public static Date addDay(Date date, int i) {
        Calendar cal = Calendar.getInstance();
        cal.setTime(date);
        // add carries the overflow into later months and years. For example, day-of-year 360 plus
        // 10 lands early in the following year.
        cal.add(Calendar.DAY_OF_YEAR, i);

        return cal.getTime();
    }
}
