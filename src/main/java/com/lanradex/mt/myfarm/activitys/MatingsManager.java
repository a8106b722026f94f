/*
 * Lets the user record a mating between a doe and a buck, or edit an existing one, and works out
 * the follow-up dates that come from it. On start it requests the user's breeders from the server
 * and uses them to fill the cage, dam and sire spinners. When the launching intent carries a
 * "matingId" extra, the screen switches to edit mode and fills the form from the other intent
 * extras. Picking a bred date computes nest-box, due, pregnancy-check and weaning dates from day
 * counts kept in the "BreedChain" preferences, and stores them in fields that the save paths read
 * later. Saving sends the record to the server first and writes it to the local database only
 * after a successful reply; a new mating also sends a notification request before the screen
 * returns to the matings list.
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
import android.widget.TextView;
import android.widget.Toast;

import com.lanradex.mt.myfarm.R;
import com.lanradex.mt.myfarm.db.DatabaseHelper;
import com.lanradex.mt.myfarm.models.MatingClass;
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

public class MatingsManager extends AppCompatActivity {

    EditText outcomedateView, outcomenoteView;
    RadioButton pregnancyRB, falsepregnancyRB, pregnancyterminatedRB, notsuccessfulRB, misscarriageRB;

    Spinner cageView, damIDView, sireIDView, sp_sireid;
    EditText dateBreedView;
    Button addMating, updateMating;
    EditText bornView;
    EditText txt_sire_owner, txt_breeding_loction, txt_telephone, txt_address;
    LinearLayout lv_known_sire, lv_unknown_sire;
    /**
     * These four derived dates are dd/MM/yyyy strings. They stay null until a bred date is picked,
     * or until an edited mating's stored date has been parsed. The add and update requests send
     * whatever they hold at the moment of saving.
     */
    private String dateweaned;
    private String nestindate;
    private String dateDue;
    private String pregnancy_List;
    /**
     * Holds the "extendvalue" extra with "1" appended. An extra of "1" therefore gives "11", which
     * getAllBreeders treats as the edit flow that preselects spinner entries. A missing extra
     * gives "null1".
     */
    String value;
    /**
     * animal_id is set in addMating's success callback to the dam spinner's full label. The str_*
     * fields hold yyyy-MM-dd strings built by events_ad_db for the notification request.
     */
    String animal_id, str_pregnancyDay, str_nestBox, str_birthDay;
    /**
     * The "BreedChain" preferences, read by events_ad_db. It is assigned in onCreate just after
     * the breeder request is started.
     */
    SharedPreferences sharedPref;
    private String matingId;

    /**
     * Local database. Rows are inserted or updated only from server success callbacks.
     */
    DatabaseHelper helper = new DatabaseHelper(this);
    /**
     * sire holds the "id name" labels shown in the sire spinner, and sire1 holds the bare ids in
     * the same order, so a position in one list names the same breeder in the other. dam and dam1
     * pair up the same way. getAllBreeders starts every list with "Choose...".
     */
    ArrayList<String> sire = new ArrayList<String>();
    ArrayList<String> sire1 = new ArrayList<String>();
    ArrayList<String> dam = new ArrayList<String>();
    ArrayList<String> dam1 = new ArrayList<String>();
    ArrayList<String> cage = new ArrayList<String>();
    ArrayList<String> name = new ArrayList<String>();
    LinearLayout ln_cage, ln_doeid, ln_buck;
    TextView tv_cage, tv_buckid, tv_damid;
    ProgressDialog dialog;
    /**
     * Stays true until the user picks a bred date on this screen. updateMatingDb uses it to tell
     * whether the bred date field still holds the stored text or the picker's yyyy/M/d text.
     */
    Boolean breddates = true;

    /**
     * born_Date is the bred date as parsed by events_ad_db. The other three are that date plus the
     * pregnancy, nest-box and birth-due day counts.
     */
    Date born_Date, date_pregnancyDay, date_birthDay, date_nestBox, myDate;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_matings_manager);
        value = getIntent().getStringExtra("extendvalue") + "1".toString();

        // The breeder request runs asynchronously and its callbacks are posted back to the main
        // thread. They therefore run only after onCreate returns, by which time the spinner fields
        // below have been assigned.
        getAllBreeders();

        sharedPref = this.getSharedPreferences("BreedChain", MODE_PRIVATE);

        dateBreedView = (EditText) this.findViewById(R.id.txt_dateBred_MM);
        cageView = (Spinner) this.findViewById(R.id.txt_cage_MM);
        damIDView = (Spinner) this.findViewById(R.id.txt_DamID_MM);
        sireIDView = (Spinner) this.findViewById(R.id.txt_sireID_MM);
        bornView = (EditText) this.findViewById(R.id.txt_born_MM);

        addMating = (Button) this.findViewById(R.id.addMating);
        updateMating = (Button) this.findViewById(R.id.updateMating);

        ln_cage = (LinearLayout) findViewById(R.id.ln_cageid);
        ln_doeid = (LinearLayout) findViewById(R.id.ln_doeid);
        ln_buck = (LinearLayout) findViewById(R.id.ln_buckid);
        tv_cage = (TextView) findViewById(R.id.tv_cage_mm);
        tv_buckid = (TextView) findViewById(R.id.tv_buckid_mm);
        tv_damid = (TextView) findViewById(R.id.tv_damid_mm);
        outcomedateView = (EditText) this.findViewById(R.id.txt_outcome_date);
        outcomenoteView = (EditText) this.findViewById(R.id.txt_outcome_note);
        pregnancyRB = (RadioButton) this.findViewById(R.id.rb_Pregnancy_LMP);
        falsepregnancyRB = (RadioButton) this.findViewById(R.id.rb_False_Pregnancy_LMP);
        pregnancyterminatedRB = (RadioButton) this.findViewById(R.id.rb_Pregnancy_Terminated_LMP);
        notsuccessfulRB = (RadioButton) this.findViewById(R.id.rb_Not_Successful_LMP);
        misscarriageRB = (RadioButton) this.findViewById(R.id.rb_Miscarriage_LMP);

        lv_known_sire = (LinearLayout) findViewById(R.id.lv_known_sire);
        lv_unknown_sire = (LinearLayout) findViewById(R.id.lv_unknown_sire);

        sp_sireid = (Spinner) findViewById(R.id.sp_sireid);
        txt_sire_owner = (EditText) findViewById(R.id.txt_sire_owner);
        txt_breeding_loction = (EditText) findViewById(R.id.txt_breeding_loction);
        txt_telephone = (EditText) findViewById(R.id.txt_telephone);
        txt_address = (EditText) findViewById(R.id.txt_address);

        sp_sireid.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
                // Position 1 of the creating-to spinner shows the owner, location, telephone and
                // address fields for a sire from elsewhere. Any other position, including 0, shows
                // the known-sire spinner. addMating and updateMatingDb check lv_known_sire's
                // visibility to decide whether to send a sire id.
                if (position == 1) {
                    lv_known_sire.setVisibility(View.GONE);
                    lv_unknown_sire.setVisibility(View.VISIBLE);
                } else {
                    lv_known_sire.setVisibility(View.VISIBLE);
                    lv_unknown_sire.setVisibility(View.GONE);

                }
            }

            @Override
            public void onNothingSelected(AdapterView<?> parent) {

            }
        });


        outcomedateView.setOnClickListener(new View.OnClickListener() {
            @TargetApi(Build.VERSION_CODES.N)
            @Override
            public void onClick(View v) {
                // The dialog opens on today's date. The outcome date is written as d/M/yyyy
                // without zero padding and sent exactly as shown; nothing on this screen parses
                // it.
                final Calendar cldr = Calendar.getInstance();
                int day = cldr.get(Calendar.DAY_OF_MONTH);
                int month = cldr.get(Calendar.MONTH);
                int year = cldr.get(Calendar.YEAR);

                DatePickerDialog picker = new DatePickerDialog(MatingsManager.this,
                        new DatePickerDialog.OnDateSetListener() {
                            @Override
                            public void onDateSet(DatePicker view, int year, int month, int day) {
                                outcomedateView.setText(day + "/" + (month + 1) + "/" + year);
                            }
                        }, year, month, day);

                picker.show();
            }
        });
        dateBreedView.setOnClickListener(new View.OnClickListener() {
            @TargetApi(Build.VERSION_CODES.N)
            @Override
            public void onClick(View v) {

                final Calendar cldr = Calendar.getInstance();
                int day = cldr.get(Calendar.DAY_OF_MONTH);
                int month = cldr.get(Calendar.MONTH);
                int year = cldr.get(Calendar.YEAR);

                DatePickerDialog picker = new DatePickerDialog(MatingsManager.this,
                        new DatePickerDialog.OnDateSetListener() {
                            @Override
                            public void onDateSet(DatePicker view, int year, int month, int day) {

                                // The bred date is shown as yyyy/M/d. parseDateToYYYYMMDD below
                                // and parseDateevent in events_ad_db both expect this order.
                                dateBreedView.setText(year + "/" + (month + 1) + "/" + day);
                                // Marks the field as holding picker text, so updateMatingDb sends
                                // it as it is instead of converting it from dd-MM-yyyy.
                                breddates = false;
                                SharedPreferences sharedPref = getSharedPreferences("BreedChain", MODE_PRIVATE);
                                int l_da, l_nd, l_due, l_PD;
                                // All four day counts must parse. If any preference is missing or
                                // not a number, the listener returns and the derived dates keep
                                // their earlier values, which are null when none have been
                                // computed yet.
                                try {
                                    l_da = Integer.parseInt(sharedPref.getString("Weaning", ""));
                                    l_nd = Integer.parseInt(sharedPref.getString("Nestbox", ""));
                                    l_due = Integer.parseInt(sharedPref.getString("BirthdayDue", ""));
                                    l_PD = Integer.parseInt(sharedPref.getString("Pregenancy", ""));
                                } catch (NumberFormatException e) {
                                    return;
                                }


                                SimpleDateFormat sdf = new SimpleDateFormat("dd/MM/yyyy");
                                try {
                                    // Converts yyyy/M/d to dd/MM/yyyy and then to a Date. Parsing
                                    // in SimpleDateFormat is lenient by default, so an unpadded
                                    // month or day is accepted.
                                    Date date = sdf.parse(parseDateToYYYYMMDD(dateBreedView.getText().toString()));
                                    //Adding days to calendar instance
                                    Calendar ca_nd = Calendar.getInstance();
                                    ca_nd.setTime(date);
                                    // Calendar is lenient by default, so a DAY_OF_YEAR beyond the
                                    // year's end rolls into the next year. For example, day 350 of
                                    // a 365-day year plus a Nestbox count of 28 gives 378, which
                                    // lands on day 13 of the following year.
                                    ca_nd.set(Calendar.DAY_OF_YEAR, ca_nd.get(Calendar.DAY_OF_YEAR) + l_nd);
                                    Date newDate = ca_nd.getTime();
                                    nestindate = sdf.format(newDate);

                                    Calendar d1 = Calendar.getInstance();
                                    d1.setTime(date);
                                    d1.set(Calendar.DAY_OF_YEAR, d1.get(Calendar.DAY_OF_YEAR) + l_due);
                                    Date newDate1 = d1.getTime();
                                    dateDue = sdf.format(newDate1);

                                    Calendar d2 = Calendar.getInstance();
                                    d2.setTime(date);
                                    d2.set(Calendar.DAY_OF_YEAR, d2.get(Calendar.DAY_OF_YEAR) + l_PD);
                                    Date newDate2 = d2.getTime();
                                    pregnancy_List = sdf.format(newDate2);
                                    // The due date is parsed back from its formatted string so
                                    // that weaning can be counted from it. With BirthdayDue 31 and
                                    // Weaning 42, weaning falls 73 days after the bred date.
                                    Date date1 = sdf.parse(dateDue);

                                    //Weaning date is counted from the due date
                                    Calendar c = Calendar.getInstance();
                                    c.setTime(date1);
                                    c.set(Calendar.DAY_OF_YEAR, c.get(Calendar.DAY_OF_YEAR) + l_da);

                                    Date newDate3 = c.getTime();
                                    sdf.format(newDate3);
                                    dateweaned = sdf.format(newDate3);

                                } catch (ParseException e) {
                                    e.printStackTrace();
                                } catch (java.text.ParseException e) {
                                    e.printStackTrace();
                                }
                            }
                        }, year, month, day);
                picker.show();


            }
        });
        // Edit mode: only the update button is shown, and the form and derived dates are filled
        // before the user acts.
        if (getIntent().hasExtra("matingId")) {
            matingId = getIntent().getStringExtra("matingId");
            addMating.setVisibility(View.GONE);
            updateMating.setVisibility(View.VISIBLE);
            getMatingFromDb(matingId);
        } else {
            // New-mating mode: the three spinners are shown and only the add button stays visible.
            cageView.setVisibility(View.VISIBLE);
            damIDView.setVisibility(View.VISIBLE);
            sireIDView.setVisibility(View.VISIBLE);
            updateMating.setVisibility(View.GONE);
        }

    }

    /**
     * Fills the edit form from the launching intent's extras and recomputes the derived dates from
     * the bred date passed in. Edit mode expects that date in the stored dd-MM-yyyy form.
     */
    private void getMatingFromDb(String matingId) {
        MatingClass matingClass = new MatingClass();
        matingClass = helper.getMatingById(matingId);

        dateBreedView.setText(getIntent().getStringExtra("Bred"));
        outcomedateView.setText(getIntent().getStringExtra("Outdate"));
        outcomenoteView.setText(getIntent().getStringExtra("Outnote"));
        // The Outcome extra must be present, because equals is called on it. A value other than
        // the five labels leaves every outcome button unchecked.
        String s_outcome = getIntent().getStringExtra("Outcome");
        if (s_outcome.equals("Pregnancy")) {
            pregnancyRB.setChecked(true);
        } else if (s_outcome.equals("False Pregnancy")) {
            falsepregnancyRB.setChecked(true);
        } else if (s_outcome.equals("Pregnancy Terminated")) {
            pregnancyterminatedRB.setChecked(true);
        } else if (s_outcome.equals("Not Successful")) {
            notsuccessfulRB.setChecked(true);
        } else if (s_outcome.equals("Miscarriage")) {
            misscarriageRB.setChecked(true);
        }
        bornView.setText(getIntent().getStringExtra("Born"));


        // The creating-to choice is restored only when no sire id was passed, meaning an empty
        // value or the placeholder; Creating_to_opt must then be present. "Known Sire" selects
        // position 0. Any other value selects position 1 and refills the unknown-sire contact
        // fields.
        if ("".equals(getIntent().getStringExtra("SireID")) || "Choose...".equals(getIntent().getStringExtra("SireID"))) {
            if (getIntent().getStringExtra("Creating_to_opt").equals("Known Sire")) {
                sp_sireid.setSelection(0);
                lv_known_sire.setVisibility(View.VISIBLE);
                lv_unknown_sire.setVisibility(View.GONE);
            } else {
                sp_sireid.setSelection(1);

                lv_known_sire.setVisibility(View.GONE);
                lv_unknown_sire.setVisibility(View.VISIBLE);

                txt_sire_owner.setText(getIntent().getStringExtra("Sire_ownr"));
                txt_breeding_loction.setText(getIntent().getStringExtra("Breeding_loction"));
                txt_telephone.setText(getIntent().getStringExtra("Telephone"));
                txt_address.setText(getIntent().getStringExtra("Address"));

            }
        }


        SharedPreferences sharedPref = getSharedPreferences("BreedChain", MODE_PRIVATE);
        int l_da, l_nd, l_due, l_PD;
        // These are the same four counts the date picker uses. If one is missing or not numeric,
        // the method returns here and nestindate, dateDue, pregnancy_List and dateweaned stay null
        // for a later update.
        try {
            l_da = Integer.parseInt(sharedPref.getString("Weaning", ""));
            l_nd = Integer.parseInt(sharedPref.getString("Nestbox", ""));
            l_due = Integer.parseInt(sharedPref.getString("BirthdayDue", ""));
            l_PD = Integer.parseInt(sharedPref.getString("Pregenancy", ""));
        } catch (NumberFormatException e) {
            return;
        }


        SimpleDateFormat sdf = new SimpleDateFormat("dd/MM/yyyy");

        try {
            // The stored dd-MM-yyyy text is rewritten as dd/MM/yyyy before it is parsed with sdf.
            Date date = sdf.parse(parseDateToddMMyyyy(dateBreedView.getText().toString()));
            //Adding days to calendar instance
            Calendar ca_nd = Calendar.getInstance();
            ca_nd.setTime(date);
            ca_nd.set(Calendar.DAY_OF_YEAR, ca_nd.get(Calendar.DAY_OF_YEAR) + l_nd);
            Date newDate = ca_nd.getTime();
            nestindate = sdf.format(newDate);

            Calendar d1 = Calendar.getInstance();
            d1.setTime(date);
            d1.set(Calendar.DAY_OF_YEAR, d1.get(Calendar.DAY_OF_YEAR) + l_due);
            Date newDate1 = d1.getTime();
            dateDue = sdf.format(newDate1);

            Calendar d2 = Calendar.getInstance();
            d2.setTime(date);
            d2.set(Calendar.DAY_OF_YEAR, d2.get(Calendar.DAY_OF_YEAR) + l_PD);
            Date newDate2 = d2.getTime();
            pregnancy_List = sdf.format(newDate2);
            // This repeats the date picker's arithmetic step for step. Any change to how the dates
            // are derived has to be made in both places to keep new and edited matings consistent.
            Date date1 = sdf.parse(dateDue);

            //Weaning date is counted from the due date
            Calendar c = Calendar.getInstance();
            c.setTime(date1);
            c.set(Calendar.DAY_OF_YEAR, c.get(Calendar.DAY_OF_YEAR) + l_da);

            Date newDate3 = c.getTime();
            sdf.format(newDate3);
            dateweaned = sdf.format(newDate3);

        } catch (ParseException e) {
            e.printStackTrace();
        } catch (java.text.ParseException e) {
            e.printStackTrace();
        }


    }


    /**
     * Checks that a cage and a bred date are set, then gathers the form into a MatingClass and a
     * matching set of request parameters. When offline it offers the Wi-Fi settings; otherwise it
     * sends an "addmating" request. The local insert and the notification request happen only
     * inside the server's success callback.
     */
    public void addMating() {
        if (!cageView.getSelectedItem().toString().equals("Choose...") && !dateBreedView.getText().toString().equals("")) {

            String out_com = "";
            // The outcome label comes from the first checked radio button in this order; if none
            // is checked it is an empty string. These are the same labels getMatingFromDb matches
            // when restoring a record.
            if (pregnancyRB.isChecked()) {
                out_com = "Pregnancy";
            } else if (falsepregnancyRB.isChecked()) {
                out_com = "False Pregnancy";
            } else if (pregnancyterminatedRB.isChecked()) {
                out_com = "Pregnancy Terminated";
            } else if (notsuccessfulRB.isChecked()) {
                out_com = "Not Successful";
            } else if (misscarriageRB.isChecked()) {
                out_com = "Miscarriage";
            }


            String dateBred = dateBreedView.getText().toString();
            String cage = cageView.getSelectedItem().toString();
            String born = bornView.getText().toString();
            String outcomedate = outcomedateView.getText().toString();
            String outcomenote = outcomenoteView.getText().toString();
            // Dam labels are "id name", so the first space-separated token is the id; a label of
            // D7 followed by a name gives "D7". The "Choose..." placeholder has no space and is
            // sent unchanged.
            String DamID = Arrays.asList(damIDView.getSelectedItem().toString().split(" ")).get(0);
            String SireID = "";
            // The sire id stays empty while the unknown-sire panel is showing. The owner,
            // location, telephone and address fields are sent in both cases.
            if (lv_known_sire.getVisibility() == View.GONE) {

            } else {
                SireID = Arrays.asList(sireIDView.getSelectedItem().toString().split(" ")).get(0);
            }

            String Creatingto = sp_sireid.getSelectedItem().toString();
            String Sire_ownr = txt_sire_owner.getText().toString();
            String Breeding_loction = txt_breeding_loction.getText().toString();
            String Telephone = txt_telephone.getText().toString();
            String Address = txt_address.getText().toString();


            final MatingClass mating = new MatingClass();
            mating.setDatebred(dateBred);
            mating.setCage(cage);
            mating.setDamID(DamID);
            mating.setSireID(SireID);
            mating.setNestIn(nestindate);
            mating.setDateDue(dateDue);
            mating.setBorn(born);
            mating.setDateweaned(dateweaned);
            mating.setOutdate(outcomedate);
            mating.setOutnote(outcomenote);
            mating.setOutcome(out_com);

            mating.setCreating_to_opt(Creatingto);
            mating.setSire_ownr(Sire_ownr);
            mating.setBreeding_loction(Breeding_loction);
            mating.setTelephone(Telephone);
            mating.setAddress(Address);


            // Offline path: the dialog offers either the Wi-Fi settings or "Add Mating", which
            // closes the screen. On this path no request is made and helper.insertMating is not
            // called.
            if (!isDeviceOnline()) {
                AlertDialog.Builder builder = new AlertDialog.Builder(this);
                builder.setMessage("Connect to Internet to get notification for this mating.")
                        .setCancelable(false)
                        .setPositiveButton("Connect to internet", new DialogInterface.OnClickListener() {
                            public void onClick(final DialogInterface dialog, final int id) {
                                startActivity(new Intent(Settings.ACTION_WIFI_SETTINGS));
                            }

                        })
                        .setNegativeButton("Add Mating", new DialogInterface.OnClickListener() {
                            public void onClick(final DialogInterface dialog, final int id) {
                                finish();
                            }
                        });
                final AlertDialog alert = builder.create();
                alert.show();

            } else {
                RequestParams params = new RequestParams();
                params.put("request_for", "addmating");
                // The user id comes from the "pref" preferences and is "0" if none is stored.
                params.put("userid", getpreferences("id"));
                params.put("Bred", dateBred);
                params.put("Cage", cage);
                params.put("DamID", DamID);
                params.put("SireID", SireID);
                params.put("Born", born);
                params.put("nestindate", nestindate);
                params.put("dateDue", dateDue);
                // Birth_Due and dateDue carry the same value.
                params.put("Birth_Due", dateDue);
                params.put("Pregnancy_List", pregnancy_List);
                params.put("Weaneddate", dateweaned);
                params.put("outcome", out_com);
                params.put("outcome_note", outcomenote);
                params.put("outcome_date", outcomedate);
                params.put("Creating_to_opt", Creatingto);
                params.put("Sire_ownr", Sire_ownr);
                params.put("Breeding_loction", Breeding_loction);
                params.put("Telephone", Telephone);
                params.put("Address", Address);

                AsyncHttpClient client = new AsyncHttpClient();
                final MatingClass finalMating1 = mating;
                client.get(Utility.API, params, new JsonHttpResponseHandler() {
                    @Override
                    public void onStart() {
                        // The progress dialog opened here stays up through events_ad_db, whose
                        // callbacks dismiss it on either success or failure.
                        Log.e("params", Utility.API + String.valueOf(params));
                        dialog = new ProgressDialog(MatingsManager.this);
                        dialog.setIndeterminate(true);
                        dialog.setMessage("Please Wait..");
                        dialog.setCancelable(false);
                        dialog.show();
                    }

                    @Override
                    public void onSuccess(int statusCode, Header[] headers, JSONObject response) {

                        // The local row is inserted only after the server replies with success.
                        // animal_id then takes the dam spinner's full label for the notification
                        // request, and that request's success closes this screen.
                        helper.insertMating(finalMating1);
                        animal_id = damIDView.getSelectedItem().toString();
                        events_ad_db();

                    }


                    @Override
                    public void onFailure(int statusCode, Header[] headers, Throwable
                            throwable, JSONObject errorResponse) {

                        // On failure nothing is stored locally and the form stays open, so the
                        // user can try again.
                        dialog.dismiss();
                        if (errorResponse != null) {
                            Log.e("info", new String(String.valueOf(errorResponse)));
                        } else {
                            Log.e("info", "Something got very very wrong");
                        }
                    }

                });
            }

        } else {
            Toast.makeText(this, "Please Insert Required Data!", Toast.LENGTH_SHORT).show();
        }
    }

    /**
     * Reads a key from the "pref" preferences file, which is separate from "BreedChain", and
     * returns "0" when the key is missing.
     */
    private String getpreferences(String key) {
        SharedPreferences sp1 = MatingsManager.this.getSharedPreferences("pref", 0);
        return sp1.getString(key, "0");
    }


    /**
     * Add button handler. It looks the views up again and checks the bred date and cage before
     * calling addMating, which repeats the same check. matches() takes a regex: "" matches only
     * empty text, and each dot in "Choose..." matches any one character, so "Choose" followed by
     * any three characters also counts as unselected.
     */
    public void addMatingOnClick(View v) {
        EditText dateBred = (EditText) this.findViewById(R.id.txt_dateBred_MM);
        Spinner damID = (Spinner) this.findViewById(R.id.txt_DamID_MM);
        Spinner sireID = (Spinner) this.findViewById(R.id.txt_sireID_MM);
        Spinner cage_id = (Spinner) this.findViewById(R.id.txt_cage_MM);

        String dateBred_String = dateBred.getText().toString();
        String damID_String = damID.getSelectedItem().toString();
        String sireID_String = sireID.getSelectedItem().toString();
        String cage_String = cage_id.getSelectedItem().toString();

        if (dateBred_String.matches("") || cage_String.matches("Choose...")) {
            Toast.makeText(this, "Please Insert Required Data!", Toast.LENGTH_SHORT).show();
        } else
            //Saving the matings
        {
            addMating();
        }
    }

    /**
     * Update button handler. Only the bred date is required; unlike the add path, the cage is not
     * checked.
     */
    public void updateMatingOnClick(View v) {

        EditText dateBred = (EditText) this.findViewById(R.id.txt_dateBred_MM);

        String dateBred_String = dateBred.getText().toString();

        if (dateBred_String.matches("")) {
            Toast.makeText(this, "Please Insert Required Data!", Toast.LENGTH_SHORT).show();
        } else
            //Saving the matings
        {
            updateMatingDb();
        }
    }

    /**
     * Builds the same fields and parameters as addMating, but with request_for "updatemating" and
     * the mating's id. It does not check connectivity first. On success it updates the local row
     * under matingId and returns to the list.
     */
    private void updateMatingDb() {

        String out_com = "";
        if (pregnancyRB.isChecked()) {
            out_com = "Pregnancy";
        } else if (falsepregnancyRB.isChecked()) {
            out_com = "False Pregnancy";
        } else if (pregnancyterminatedRB.isChecked()) {
            out_com = "Pregnancy Terminated";
        } else if (notsuccessfulRB.isChecked()) {
            out_com = "Not Successful";
        } else if (misscarriageRB.isChecked()) {
            out_com = "Miscarriage";
        }

        String dateBred = "";

        // An unchanged bred date still has the stored dd-MM-yyyy form
        if (breddates) {
            // Converts dd-MM-yyyy to yyyy-MM-dd. If the text does not fit that pattern, the
            // conversion returns null, and null is what gets stored and sent.
            dateBred = parseDateToddMMyyyyss(dateBreedView.getText().toString());

        } else {
            // A bred date picked on this screen goes out in the picker's yyyy/M/d form.
            dateBred = dateBreedView.getText().toString();
        }
        String cage = cageView.getSelectedItem().toString();
        String born = bornView.getText().toString();
        String DamID = Arrays.asList(damIDView.getSelectedItem().toString().split(" ")).get(0);
        String SireID = "";
        if (lv_known_sire.getVisibility() == View.GONE) {
        } else {
            SireID = Arrays.asList(sireIDView.getSelectedItem().toString().split(" ")).get(0);
        }


        String Creatingto = sp_sireid.getSelectedItem().toString();
        String Sire_ownr = txt_sire_owner.getText().toString();
        String Breeding_loction = txt_breeding_loction.getText().toString();
        String Telephone = txt_telephone.getText().toString();
        String Address = txt_address.getText().toString();
        String outcomedate = outcomedateView.getText().toString();
        String outcomenote = outcomenoteView.getText().toString();

        final MatingClass mating = new MatingClass();
        mating.setDatebred(dateBred);
        mating.setCage(cage);
        mating.setDamID(DamID);
        mating.setSireID(SireID);
        mating.setNestIn(nestindate);
        mating.setDateDue(dateDue);
        mating.setBorn(born);
        mating.setDateweaned(dateweaned);
        mating.setOutdate(outcomedate);
        mating.setOutnote(outcomenote);
        mating.setOutcome(out_com);

        mating.setCreating_to_opt(Creatingto);
        mating.setSire_ownr(Sire_ownr);
        mating.setBreeding_loction(Breeding_loction);
        mating.setTelephone(Telephone);
        mating.setAddress(Address);

        RequestParams params = new RequestParams();
        params.put("request_for", "updatemating");
        params.put("id", matingId);
        params.put("userid", getpreferences("id"));
        params.put("Bred", dateBred);
        params.put("Cage", cage);
        params.put("DamID", DamID);
        params.put("SireID", SireID);
        params.put("Born", born);
        // These come from getMatingFromDb or the date picker, whichever ran last. If neither
        // computed them, they are null.
        params.put("nestindate", nestindate);
        params.put("dateDue", dateDue);
        params.put("Birth_Due", dateDue);
        params.put("Pregnancy_List", pregnancy_List);
        params.put("Weaneddate", dateweaned);
        params.put("outcome", out_com);
        params.put("outcome_note", outcomenote);
        params.put("outcome_date", outcomedate);
        params.put("Creating_to_opt", Creatingto);
        params.put("Sire_ownr", Sire_ownr);
        params.put("Breeding_loction", Breeding_loction);
        params.put("Telephone", Telephone);
        params.put("Address", Address);

        AsyncHttpClient client = new AsyncHttpClient();
        client.get(Utility.API, params, new JsonHttpResponseHandler() {
            @Override
            public void onStart() {
                Log.e("params", Utility.API + String.valueOf(params));
                dialog = new ProgressDialog(MatingsManager.this);
                dialog.setIndeterminate(true);
                dialog.setMessage("Please Wait..");
                dialog.setCancelable(false);
                dialog.show();
            }

            @Override
            public void onSuccess(int statusCode, Header[] headers, JSONObject response) {

                dialog.dismiss();
                // The local row is updated only after the server reports success, so a failed
                // request leaves the database unchanged.
                helper.updateMating(mating, matingId);
                Toast.makeText(MatingsManager.this, "Mating Updated Successfully !!", Toast.LENGTH_SHORT).show();
                Intent back3 = new Intent(MatingsManager.this, MatingsActivity.class);
                // With CLEAR_TOP, an existing MatingsActivity in the back stack is brought forward
                // and the activities above it are cleared, instead of a second list being stacked;
                // finish closes this screen either way.
                back3.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                startActivity(back3);
                finish();

            }


            @Override
            public void onFailure(int statusCode, Header[] headers, Throwable
                    throwable, JSONObject errorResponse) {

                // On failure the form stays filled so the user can retry, and the local row is
                // left as it was.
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
     * Returns true only when there is an active network that reports itself connected. Only
     * addMating calls it.
     */
    private boolean isDeviceOnline() {
        ConnectivityManager connMgr = (ConnectivityManager)
                getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo networkInfo = connMgr.getActiveNetworkInfo();
        return (networkInfo != null && networkInfo.isConnected());
    }

    /**
     * Clears and refills the cage, sire and dam lists from the server's breeder list, then
     * attaches them to the spinners. In the edit flow it also preselects the cage, sire and dam
     * passed in the intent extras.
     */
    public void getAllBreeders() {
        // Passing a list its own contents to removeAll empties it. Each list then gets "Choose..."
        // first, so real breeders start at index 1.
        sire.removeAll(sire);
        sire1.removeAll(sire1);
        dam.removeAll(dam);
        dam1.removeAll(dam1);
        cage.removeAll(cage);
        name.removeAll(name);
        sire.add("Choose...");
        sire1.add("Choose...");
        dam.add("Choose...");
        dam1.add("Choose...");
        cage.add("Choose...");
        name.add("Choose...");
        RequestParams params1 = new RequestParams();
        params1.put("request_for", "breederslist");
        params1.put("userid", getpreferences("id"));

        AsyncHttpClient client = new AsyncHttpClient();
        client.get(Utility.API, params1, new JsonHttpResponseHandler() {
            @Override
            public void onStart() {
                Log.e("params", Utility.API + String.valueOf(params1));

            }

            @Override
            public void onSuccess(int statusCode, Header[] headers, JSONArray response) {

                for (int i = 0; i < response.length(); i++) {

                    // A record that lacks a field stops at that lookup and is logged. Entries
                    // added before the failure remain; for example, its cage has already been
                    // added when a missing id is found.
                    try {
                        JSONObject jo = response.getJSONObject(i);
                        // Every breeder adds its cage, including repeats, so a cage shared by
                        // several breeders appears once per breeder.
                        cage.add(jo.getString("cage"));
                        String id = jo.getString("id");
                        // Breeder ids start with D for does and B for bucks
                        String sex = String.valueOf(id.charAt(0)).toString();


                        // Ids starting with any other character appear only in the cage list.
                        if (sex.equals("D")) {
                            dam.add(id + " " + jo.getString("name"));
                            dam1.add(id);
                            name.add(jo.getString("name"));

                        } else if (sex.equals("B")) {
                            sire.add(id + " " + jo.getString("name"));
                            sire1.add(id);

                        }

                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                }


                if (value.equals("11")) {
                    // The Cage, SireID and DamID extras must be present in this flow, since
                    // toString is called on each. For the cage, only the first space-separated
                    // token is looked up among the cage entries.
                    String cage_ = getIntent().getStringExtra("Cage").toString();
                    List<String> split_cage = Arrays.asList(cage_.split(" "));
                    String final_id = split_cage.get(0);
                    ArrayAdapter<String> spinnerArrayAdapter6 = new ArrayAdapter<String>(MatingsManager.this, android.R.layout.simple_spinner_item, cage);
                    spinnerArrayAdapter6.setDropDownViewResource(android.R.layout.simple_spinner_item);
                    cageView.setAdapter(spinnerArrayAdapter6);
                    if (final_id != null) {
                        int spinnerPosition = spinnerArrayAdapter6.getPosition(final_id);
                        cageView.setSelection(spinnerPosition);
                    }

                    String defaultValue_sire = getIntent().getStringExtra("SireID").toString();
                    ArrayAdapter<String> adapter_sire_1 = new ArrayAdapter<String>(MatingsManager.this,
                            android.R.layout.simple_spinner_item, sire1);
                    adapter_sire_1.setDropDownViewResource(android.R.layout.simple_spinner_item);
                    ArrayAdapter<String> spinnerArrayAdapter2 = new ArrayAdapter<String>(MatingsManager.this,
                            android.R.layout.simple_spinner_item, sire);
                    spinnerArrayAdapter2.setDropDownViewResource(android.R.layout.simple_spinner_item);
                    sireIDView.setAdapter(spinnerArrayAdapter2);
                    if (defaultValue_sire != null) {
                        // The position is looked up in sire1, which holds bare ids, and then
                        // applied to the spinner that shows sire labels. This works because both
                        // lists were filled in the same order.
                        int spinnerPosition = adapter_sire_1.getPosition(defaultValue_sire);
                        sireIDView.setSelection(spinnerPosition);
                    }

                    String defaultValue = getIntent().getStringExtra("DamID").toString();
                    ArrayAdapter<String> adapter_dam_1 = new ArrayAdapter<String>(MatingsManager.this, android.R.layout.simple_spinner_item, dam1);
                    adapter_dam_1.setDropDownViewResource(android.R.layout.simple_spinner_item);
                    ArrayAdapter<String> spinnerArrayAdapter4 = new ArrayAdapter<String>(MatingsManager.this,
                            android.R.layout.simple_spinner_item, dam);
                    spinnerArrayAdapter4.setDropDownViewResource(android.R.layout.simple_spinner_item);
                    damIDView.setAdapter(spinnerArrayAdapter4);
                    if (defaultValue != null) {
                        // The dam selection works the same way: the id's position in dam1 matches
                        // the label's position in dam.
                        int spinnerPosition = adapter_dam_1.getPosition(defaultValue);
                        damIDView.setSelection(spinnerPosition);
                    }

                } else {

                    // New-mating flow: plain adapters with "Choose..." selected first and no
                    // preselection.
                    ArrayAdapter<String> spinnerArrayAdapter6 = new ArrayAdapter<String>(MatingsManager.this, android.R.layout.simple_spinner_item, cage);
                    spinnerArrayAdapter6.setDropDownViewResource(android.R.layout.simple_spinner_item);
                    cageView.setAdapter(spinnerArrayAdapter6);
                    ArrayAdapter<String> spinnerArrayAdapter2 = new ArrayAdapter<String>(MatingsManager.this, android.R.layout.simple_spinner_item, sire);
                    spinnerArrayAdapter2.setDropDownViewResource(android.R.layout.simple_spinner_item);
                    sireIDView.setAdapter(spinnerArrayAdapter2);
                    ArrayAdapter<String> spinnerArrayAdapter = new ArrayAdapter<String>(MatingsManager.this, android.R.layout.simple_spinner_item, dam);
                    spinnerArrayAdapter.setDropDownViewResource(android.R.layout.simple_spinner_item);
                    damIDView.setAdapter(spinnerArrayAdapter);
                }
                Log.e("response", "" + response.toString());

            }


            @Override
            public void onFailure(int statusCode, Header[] headers, Throwable
                    throwable, JSONObject errorResponse) {


                // On failure only the error is logged; the spinners get no adapter from this call.
                if (errorResponse != null) {
                    Log.e("info", new String(String.valueOf(errorResponse)));
                } else {
                    Log.e("info", "Something got very very wrong");
                }
            }

        });
    }

    /**
     * Converts dd-MM-yyyy to yyyy-MM-dd and returns null when the text does not parse.
     * updateMatingDb uses it for a bred date that was not picked again.
     */
    public String parseDateToddMMyyyyss(String time) {
        String inputPattern = "dd-MM-yyyy";
        String outputPattern = "yyyy-MM-dd";
        SimpleDateFormat inputFormat = new SimpleDateFormat(inputPattern);
        SimpleDateFormat outputFormat = new SimpleDateFormat(outputPattern);

        Date date = null;
        String str = null;

        try {
            date = inputFormat.parse(time);
            str = outputFormat.format(date);
        } catch (java.text.ParseException e) {
            e.printStackTrace();
        }
        return str;
    }

    /**
     * Converts dd-MM-yyyy to dd/MM/yyyy, the form the date arithmetic in getMatingFromDb parses.
     * Returns null when the text does not parse.
     */
    public String parseDateToddMMyyyy(String time) {
        String inputPattern = "dd-MM-yyyy";
        String outputPattern = "dd/MM/yyyy";
        SimpleDateFormat inputFormat = new SimpleDateFormat(inputPattern);
        SimpleDateFormat outputFormat = new SimpleDateFormat(outputPattern);

        Date date = null;
        String str = null;

        try {
            date = inputFormat.parse(time);
            str = outputFormat.format(date);
        } catch (java.text.ParseException e) {
            e.printStackTrace();
        }
        return str;
    }


    /**
     * Converts the picker's yyyy/M/d text to zero-padded dd/MM/yyyy. Lenient parsing accepts the
     * unpadded month and day. Returns null on a parse failure.
     */
    public String parseDateToYYYYMMDD(String time) {
        String inputPattern = "yyyy/MM/dd";
        String outputPattern = "dd/MM/yyyy";
        SimpleDateFormat inputFormat = new SimpleDateFormat(inputPattern);
        SimpleDateFormat outputFormat = new SimpleDateFormat(outputPattern);

        Date date = null;
        String str = null;

        try {
            date = inputFormat.parse(time);
            str = outputFormat.format(date);
        } catch (java.text.ParseException e) {
            e.printStackTrace();
        }
        return str;
    }

    /**
     * Converts yyyy/M/d picker text to yyyy-MM-dd for events_ad_db. Returns null on a parse
     * failure.
     */
    public String parseDateevent(String time) {
        String inputPattern = "yyyy/MM/dd";
        String outputPattern = "yyyy-MM-dd";
        SimpleDateFormat inputFormat = new SimpleDateFormat(inputPattern);
        SimpleDateFormat outputFormat = new SimpleDateFormat(outputPattern);

        Date date = null;
        String str = null;

        try {
            date = inputFormat.parse(time);
            str = outputFormat.format(date);
        } catch (java.text.ParseException e) {
            e.printStackTrace();
        }
        return str;
    }


    /**
     * Computes the pregnancy-check, nest-box and birth-due dates from the bred date and sends them
     * with the dam's label to a notification endpoint. Its callbacks close the progress dialog
     * that addMating opened, and on success return to the matings list.
     */
    public void events_ad_db() {

        // Unlike the picker path, a missing count falls back to 10 days here. A stored value that
        // is not a number makes parseInt throw.
        int l_PD = Integer.parseInt(sharedPref.getString("Pregenancy", "10"));
        int l_nd = Integer.parseInt(sharedPref.getString("Nestbox", "10"));
        int l_bd = Integer.parseInt(sharedPref.getString("BirthdayDue", "10"));

        SimpleDateFormat df = new SimpleDateFormat("yyyy-MM-dd");

        try {
            // Called from addMating's success callback, so the field still holds the picker's
            // yyyy/M/d text. It is normalized to yyyy-MM-dd and parsed back. If parsing fails,
            // born_Date keeps its earlier value.
            born_Date = df.parse(parseDateevent(dateBreedView.getText().toString()));

        } catch (java.text.ParseException e) {
            e.printStackTrace();
        }


        // Each date is counted from the bred date, so Nestbox 28 puts the nest-box date 28 days
        // later. The weaning date is not part of this request.
        date_pregnancyDay = addDay(born_Date, l_PD);
        date_nestBox = addDay(born_Date, l_nd);
        date_birthDay = addDay(born_Date, l_bd);


        SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd");
        try {
            str_pregnancyDay = sdf.format(date_pregnancyDay);
        } catch (ParseException e) {
            e.printStackTrace();
        }
        try {
            str_nestBox = sdf.format(date_nestBox);
        } catch (ParseException e) {
            e.printStackTrace();
        }
        try {
            str_birthDay = sdf.format(date_birthDay);
        } catch (ParseException e) {
            e.printStackTrace();
        }


        AsyncHttpClient client = new AsyncHttpClient();
        RequestParams params = new RequestParams();

        params.put("userid", getpreferences("id"));
        // animal_id is the dam's full spinner label, sent as both db_id and name.
        params.put("db_id", animal_id);
        params.put("name", animal_id);
        params.put("Pregenancy", str_pregnancyDay);
        params.put("Nestbox", str_nestBox);
        params.put("BirthdayDue", str_birthDay);


        // This request goes to its own fixed endpoint rather than Utility.API.
        client.get("http://notify-service.example/add_notification.php?", params, new JsonHttpResponseHandler() {
            @Override
            public void onStart() {
                Log.e("params", "http://notify-service.example/add_notification.php?" + String.valueOf(params));
            }


            // There are two onSuccess overloads, one for a JSON array reply and one for a JSON
            // object reply. Both close the dialog and return to the list.
            @Override
            public void onSuccess(int statusCode, Header[] headers, JSONArray response) {


                // This is the dialog created in addMating's onStart.
                if (dialog.isShowing()) {
                    dialog.dismiss();
                }

                Intent back = new Intent(MatingsManager.this, MatingsActivity.class);
                back.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                startActivity(back);
                finish();


            }

            @Override
            public void onSuccess(int statusCode, Header[] headers, JSONObject response) {

                if (dialog.isShowing()) {
                    dialog.dismiss();
                }
                Intent back1 = new Intent(MatingsManager.this, MatingsActivity.class);
                back1.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                startActivity(back1);
                finish();
            }


            @Override
            public void onFailure(int statusCode, Header[] headers, Throwable
                    throwable, JSONObject errorResponse) {

                // By this point addMating's success callback has already inserted the mating
                // locally. Only the dialog closes, and the screen stays open.
                if (errorResponse != null) {
                    Log.e("info", new String(String.valueOf(errorResponse)));
                } else {
                    Log.e("info", "Something got very very wrong");
                }
                if (dialog.isShowing()) {
                    dialog.dismiss();
                }
            }

            @Override
            public void onFinish() {


            }

        });

    }

    /**
     * Returns a new Date that is i days after date, using Calendar.add, which carries over into
     * the next month or year. A negative i moves backwards.
     */
    public static Date addDay(Date date, int i) {
        Calendar cal = Calendar.getInstance();
        cal.setTime(date);
        cal.add(Calendar.DAY_OF_YEAR, i);
        return cal.getTime();
    }

}
